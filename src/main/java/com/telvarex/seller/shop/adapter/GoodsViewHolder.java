/*
 * Plain holder for the views of one goods row, filled in by GoodsAdapter.getView.
 */
package com.telvarex.seller.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.common.MyImageView;

public class GoodsViewHolder {

    /**
     * The getSequence of the last goods whose cached parts were bound. It is -1 until then.
     */
    public int goodsId;
    public MyImageView imageView;
    public TextView nameView;
    public TextView priceView;
    public View editView;
    public TextView sellView;
    public TextView deleteView;
    public TextView hotView;
    public ImageView hotIcon;
    public View topDivider;
    public View notSellBackground;
    public View bottomDivider;
    final GoodsAdapter adapter;

    public GoodsViewHolder(final GoodsAdapter owner) {
        super();
        adapter = owner;

    }
}
