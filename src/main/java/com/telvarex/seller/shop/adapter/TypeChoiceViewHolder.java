package com.telvarex.seller.shop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.shop.model.Selection2;

/**
 * Row cache for TypeChoiceAdapter. category holds the Selection2 last bound.
 */
public class TypeChoiceViewHolder {

    public int typeId;
    public TextView nameView;
    public ImageView checkIcon;
    
    final TypeChoiceAdapter adapter;
    public Selection2 category;

    public TypeChoiceViewHolder(final TypeChoiceAdapter owner) {
        super();
        adapter = owner;

    }
}
