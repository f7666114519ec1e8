/*
 * Shows a list of GoodsType items in which the selection state lives on the GoodsType objects
 * themselves. getView binds each row and attaches a TypeClickListener for that row's position. The
 * listener records selectedName and selectedClassId here, flips isSelected in the shared types
 * list and calls notifyDataSetChanged, so getView redraws the icons.
 */
package com.telvarex.seller.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.util.LogUtils;

import java.util.List;

/**
 * List adapter over GoodsType items. Each row shows getName and a selected or unselected icon
 * chosen by isSelected.
 */
public class AddTypeListAdapter extends BaseAdapter {
	
	String selectedName;
	
	int selectedClassId;
	
	/**
	 * Shared with TypeClickListener, which changes its items and hands this same list to
	 * AddGoodsActivityClassify.
	 */
	List types;

	private Context context;

	public AddTypeListAdapter(Context context, List types) {
		super();
		this.context = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null, and getView then leaves the row's earlier text
		// and icon in place.
		return (types == null || position >= types.size()) ? null : types
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddTypeViewHolder holder;
		if (convertView == null) {
			LayoutInflater li = LayoutInflater.from(context);
			convertView = li.inflate(R.layout.add_good_type_item, null);
			holder = new AddTypeViewHolder(this);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.relative_click);
			holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.type_select);
			convertView.setTag(holder);
		} else {
			holder = (AddTypeViewHolder) convertView.getTag();
		}
		GoodsType g = (GoodsType) getItem(position);
		LogUtils.debug("tll", "getView: position: "+ position+"  goodsType: "+ g);
		if (g != null) {
			holder.goodsType = g;
			holder.classId = g.getId();
			holder.nameView.setText(g.getName());
			if(holder.goodsType.isSelected())
			{
				holder.iconView.setImageResource(R.drawable.addgoods_type_selected);
			}
			else
			{
				holder.iconView.setImageResource(R.drawable.addgoods_type_unselect);
			}
			
		}
		// A new listener is bound on every call, because a recycled row may now stand at a
		// different position.
		holder.layout.setOnClickListener(new TypeClickListener(this, position));
		return convertView;
	}
}
