/*
 * Binds each Goods in the list to a goods_item row with an image, a name, a price and action
 * buttons. Each button click goes through a small listener class back to the GoodsActionController
 * given at construction, passing either the Goods or its getSequence. The parts tied to the item's
 * identity are refreshed only when the row's sequence changes. The sale and hot state are
 * recomputed on every getView. Past the end of the list getItem returns null, and only the top
 * margin is adjusted.
 */
package com.telvarex.seller.shop.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.shop.comm.GoodsActionController;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;

import java.util.List;

/**
 * Lists Goods items and routes the edit, delete, sell and hot actions to the
 * GoodsActionController.
 */
public class GoodsAdapter extends BaseAdapter {

    private List goodsList;
    private Context context;
    /**
     * Package-visible so the row listeners can reach it. It also supplies the Context at
     * construction.
     */
    GoodsActionController callback;

    public GoodsAdapter(List list, GoodsActionController callback) {
        super();
        this.goodsList = list;
        this.callback = callback;
        context = callback.getContext();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return (goodsList == null || position >= goodsList.size()) ? null : goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A row is inflated when none can be recycled or when the recycled view carries no tag.
        // The holder's goodsId starts at -1, so the first bind always fills the cached parts.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(callback.getContext());
            convertView = li.inflate(R.layout.goods_item, null);
            holder = new GoodsViewHolder(this);
            holder.goodsId = -1;
            holder.imageView = (MyImageView) convertView.findViewById(R.id.goods_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_price);
            holder.editView = convertView.findViewById(R.id.edit);
            holder.sellView = (TextView) convertView.findViewById(R.id.sell);
            holder.deleteView = (TextView) convertView.findViewById(R.id.delete);
            holder.hotView = (TextView) convertView.findViewById(R.id.hot);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.icon_hot);
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.notSellBackground = convertView.findViewById(R.id.not_sell_bg);
            holder.bottomDivider = convertView.findViewById(R.id.divider3);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // Runs for every position, including null items. The first row gets a 1px top margin and
        // all others get 0, so a recycled first row does not carry its margin elsewhere.
        RelativeLayout.LayoutParams layoutParm  = (android.widget.RelativeLayout.LayoutParams)holder.topDivider.getLayoutParams();
        if(position == 0)
            layoutParm.topMargin = 1;
        else
            layoutParm.topMargin = 0;
        Goods goods = (Goods) getItem(position);
        if (goods != null) {
            // Name, image, price and the edit and delete listeners are refreshed only when this
            // row's goods sequence differs from the one last bound. The sell and hot parts below
            // run on every call.
            if (holder.goodsId != goods.getSequence()) {
                LogUtils.debug("luopeng", "getView update id" + goods.getSequence());
                holder.goodsId = goods.getSequence();
                String name = goods.getCurrency();
                // Example: currency "Tea" with receiver "Gift" shows "Tea（Gift）" in full-width
                // parentheses. An empty receiver leaves just the currency text.
                if (!CommonUtils.isEmpty(goods.getReceiver())) {
                    name += "（" + goods.getReceiver() + "）";
                }
                holder.nameView.setText(name);
                holder.imageView.loadImage(goods.getRemark(), "LOADING_GOODS_IMG");

                if (goods.getStatus() == 0) {
                    // 无折扣
                    String price = String.format(context.getResources().getString(R.string.price), goods.getAmount());
                    holder.priceView.setText(price);
                } else {
                    String price = String.format(context.getResources().getString(R.string.prmotion_price), goods.getAmount(), goods.getTotalPrice());
                    SpannableString spanString = new SpannableString(price);
                    // Example: for the text "￥8.00 ￥10.00", the second ￥ is at index 6, so
                    // "￥10.00" through the end gets the originalPrice style and a strikethrough.
                    // With no second ￥ (-1), the text is shown without spans.
                    int priceStartIndex = CommonUtils.indexOfNth(price, "￥", 2);
                    if (priceStartIndex != -1) {
                        spanString.setSpan(new TextAppearanceSpan(context, R.style.originalPrice), priceStartIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new StrikethroughSpan(), priceStartIndex, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.priceView.setText(spanString);
                }
                holder.editView.setOnClickListener(new EditGoodsListener(this, goods));
                // The delete listener captures only the id. The edit, sell and hot listeners
                // capture the Goods itself.
                holder.deleteView.setOnClickListener(new DeleteGoodsListener(this, holder.goodsId));
            }

            // 每次都需要更新        
            LogUtils.debug("luopeng", "getView comm id" + goods.getSequence() + " position:" + position);
            // Sell state is read on every bind because it can change while the sequence stays the
            // same. The not-sell overlay shows only when isPaid is false.
            if (goods.isPaid()) {
                // 在售
                holder.sellView.setText(context.getResources().getString(R.string.goods_set_not_sell));
                holder.notSellBackground.setVisibility(View.INVISIBLE);
            } else {
                // 未在售
                holder.sellView.setText(context.getResources().getString(R.string.goods_set_sell));
                holder.notSellBackground.setVisibility(View.VISIBLE);
            }
            // A new SellToggleListener is bound each time, so it holds the Goods object now at
            // this position.
            holder.sellView.setOnClickListener(new SellToggleListener(this, goods));

            // There are three hot states. Shipped shows the cancel text with the hot icon. Not
            // shipped but discounted (getStatus not 0) shows the discount icon and removes the hot
            // button and the bottom divider. Any other item shows the set-hot text with no icon.
            if (goods.isShipped()) {
                //已热卖
                holder.hotView.setText(context.getResources().getString(R.string.goods_cancel_hot));
                holder.hotIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_hot));
                holder.hotIcon.setVisibility(View.VISIBLE);
                holder.hotView.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                if (goods.getStatus() != 0) {
                    // 有折扣不能热卖
                    holder.hotIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_discount));
                    holder.hotIcon.setVisibility(View.VISIBLE);
                    holder.hotView.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.GONE);
                } else {
                    holder.hotView.setText(context.getResources().getString(R.string.goods_set_hot));
                    holder.hotIcon.setVisibility(View.GONE);
                    holder.hotView.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }

            holder.hotView.setOnClickListener(new HotToggleListener(this, goods));
        }
        return convertView;
    }
}
