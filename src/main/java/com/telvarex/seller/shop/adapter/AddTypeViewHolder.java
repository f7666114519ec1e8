/*
 * Caches one AddTypeListAdapter row's views, its bound GoodsType and that type's getId, so a
 * recycled view is refilled without another findViewById.
 */
package com.telvarex.seller.shop.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.shop.model.GoodsType;

public class AddTypeViewHolder {

	public ImageView iconView;
	public TextView nameView;
	public RelativeLayout layout;
	public GoodsType goodsType;
	public int classId;

	final AddTypeListAdapter adapter;

	public AddTypeViewHolder(final AddTypeListAdapter owner) {
		super();
		adapter = owner;

	}
}
