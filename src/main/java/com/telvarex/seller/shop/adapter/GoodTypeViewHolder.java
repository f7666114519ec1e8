package com.telvarex.seller.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GoodTypeViewHolder {

	/**
	 * getId of the type whose listeners are attached. It stays -1 until the first bind.
	 */
	public int typeId;
	public TextView nameView;
	public ImageView chooseIcon;
	public View dragHandle;
	public View editButtons;
	public View editView;
	public View deleteView;
	final GoodTypeAdapter adapter;
	/**
	 * Holds the full getName, not the shortened text shown in nameView.
	 */
	public String typeName;

	public GoodTypeViewHolder(final GoodTypeAdapter owner) {
		super();
		adapter = owner;

	}
}
