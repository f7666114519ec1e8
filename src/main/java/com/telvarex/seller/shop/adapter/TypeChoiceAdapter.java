/*
 * Renders GoodsFilter items as filter rows for MainShopFragment, showing getLabel and marking the
 * item that matches the fragment's getSelectedFilter. Selection is read from the fragment on each
 * getView, so a new choice appears once the list is redrawn. Rows are cached through a
 * TypeChoiceViewHolder stored as the view tag.
 */
package com.telvarex.seller.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.shop.model.GoodsFilter;
import com.telvarex.seller.shop.ui.MainShopFragment;

import java.util.List;

/**
 * Lists the goods filters for MainShopFragment. The fragment's selected filter is shown in red
 * with a check icon.
 */
public class TypeChoiceAdapter extends ArrayAdapter {
    private Context context;

    private MainShopFragment fragment;

    public TypeChoiceAdapter(final MainShopFragment fragment, final Context context, final int id, final int field, final List list) {
        super(context, id, field, list);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeChoiceViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(context);
            // Reuses the category row layout, so only the type_name and choose views are looked
            // up. The other controls in that layout are not touched here.
            convertView = li.inflate(R.layout.good_type_item, null);
            holder = new TypeChoiceViewHolder(this);
            holder.typeId = -1;
            holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (TypeChoiceViewHolder) convertView.getTag();
        }
        GoodsFilter category = (GoodsFilter) getItem(position);
        if (category != null) {
            // Replaced on each bind that has a filter, so a recycled holder points at the filter
            // it now shows.
            holder.category = category;
            holder.nameView.setText(category.getLabel());
            // GoodsFilter does not override equals, so only the selected instance itself counts as
            // selected.
            if (category.equals(fragment.getSelectedFilter())) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.deep_red2));
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                // Unselected rows hide the check with INVISIBLE, which keeps its space so labels
                // line up with the selected row.
                holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_text2));
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
