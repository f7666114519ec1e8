/*
 * Caches the name label and check icon of one filter row, so TypeChoiceAdapter can restyle a
 * recycled row without repeating findViewById.
 */
package com.telvarex.seller.shop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.shop.model.GoodsFilter;

/**
 * Row cache for TypeChoiceAdapter. category holds the GoodsFilter last bound.
 */
public class TypeChoiceViewHolder {

    public int typeId;
    public TextView nameView;
    public ImageView checkIcon;
    
    final TypeChoiceAdapter adapter;
    public GoodsFilter category;

    public TypeChoiceViewHolder(final TypeChoiceAdapter owner) {
        super();
        adapter = owner;

    }
}
