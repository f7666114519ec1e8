/*
 * Renders categories for MainShopFragment as rows that show the name and goods count. The layout
 * depends on fragment state read at bind time: isEditMode, isFilteredType and getSelectedTypeId.
 * In edit mode, rows expose edit and delete controls whose listeners call back into the fragment
 * through the package-visible fragment field. Outside edit mode, the selected row gets a check
 * icon. A change to that fragment state shows only after the list is redrawn.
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
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.shop.ui.MainShopFragment;

import java.util.List;

/**
 * Lists GoodsType items as categories for MainShopFragment. It follows the fragment's edit mode and
 * highlights the fragment's selected type.
 */
public class GoodTypeAdapter extends ArrayAdapter {

	private Context context;

	MainShopFragment fragment;

	public GoodTypeAdapter(final MainShopFragment fragment, final Context context, final int id, final int field, final List list) {
		super(context, id, field, list);
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodTypeViewHolder holder;
		GoodsType type = (GoodsType) getItem(position);
		// A fresh row is inflated when there is nothing to recycle, when the view has no holder
		// tag, or when the tag's nameView was never set. Otherwise the stored holder is reused.
		if (convertView == null || convertView.getTag() == null || (convertView.getTag() != null && ((GoodTypeViewHolder) convertView.getTag()).nameView == null)) {
			holder = new GoodTypeViewHolder(this);
			LayoutInflater li = LayoutInflater.from(context);
			convertView = li.inflate(R.layout.good_type_item, null);
			holder.typeId = -1;
			holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
			holder.chooseIcon = (ImageView) convertView.findViewById(R.id.choose);
			holder.editButtons = convertView.findViewById(R.id.edit_btns);
			holder.editView = convertView.findViewById(R.id.edit);
			holder.deleteView = convertView.findViewById(R.id.delete);
			holder.dragHandle = convertView.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
		} else {
			holder = (GoodTypeViewHolder) convertView.getTag();
		}
		if (type != null) {
			if (fragment.isEditMode()) {
				if (fragment.isFilteredType(type)) {
					holder.editButtons.setVisibility(View.GONE);
				} else {
					holder.editButtons.setVisibility(View.VISIBLE);
					// A getEdit of 0 blocks editing. INVISIBLE rather than GONE keeps the buttons'
					// space, so these rows line up with editable ones.
					if (type.getEdit() == 0) {
						// 不能编辑和删除
						holder.editView.setVisibility(View.INVISIBLE);
						holder.deleteView.setVisibility(View.INVISIBLE);
					} else {
						holder.editView.setVisibility(View.VISIBLE);
						holder.deleteView.setVisibility(View.VISIBLE);
					}

				}

				// In edit mode the check icon is always hidden, and selection is shown by text
				// color alone.
				holder.chooseIcon.setVisibility(View.INVISIBLE);

				// Selection is matched by comparing getId with the fragment's selected
				// id.
				if (fragment.getSelectedTypeId() == type.getId()) {
					holder.nameView.setTextColor(context.getResources().getColor(R.color.deep_red2));

				} else {
					holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_text2));

				}
			} else {
				holder.editButtons.setVisibility(View.GONE);
				if (fragment.getSelectedTypeId() == type.getId()) {

					holder.nameView.setTextColor(context.getResources().getColor(R.color.deep_red2));

					holder.chooseIcon.setVisibility(View.VISIBLE);
				} else {
					holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_text2));
					holder.chooseIcon.setVisibility(View.INVISIBLE);
				}
			}

			// Example: a name of "Seasonal Drinks" with 8 goods gives "Seasonal Drinks (8)", which
			// is 19 characters. That exceeds 15, so it is cut to "Seasonal Dri..." and the count
			// is lost.
			StringBuffer sb = new StringBuffer(type.getName()).append(" (").append(type.getGoodsCount()).append(")");
			holder.typeName = type.getName();

			String name = sb.toString();
			if (name.length() > 15) {
				name = name.substring(0, 12) + "...";
			}
			holder.nameView.setText(name);
			// Listeners are rebuilt only when the row now shows a different id. They keep the
			// GoodsType object seen at that bind, so a later object with the same id is not picked
			// up.
			if (type.getId() != holder.typeId) {
				holder.typeId = type.getId();
				holder.editView.setOnClickListener(new EditTypeListener(this, type));
				holder.deleteView.setOnClickListener(new DeleteTypeListener(this, type));
			}
		}
		return convertView;
	}
}
