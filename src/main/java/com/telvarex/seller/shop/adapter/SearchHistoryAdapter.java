/*
 * Shows the search keywords given by GoodsSearchListActivity as plain text rows. The keywords list
 * is held by reference, so changes to it appear once the adapter is told its data changed. The
 * activity also serves as the Context for inflation and colors.
 */
package com.telvarex.seller.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.shop.ui.GoodsSearchListActivity;
import com.telvarex.seller.util.LogUtils;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private GoodsSearchListActivity activity;
    private List keywords;

    public SearchHistoryAdapter(GoodsSearchListActivity activity, List keywords) {
        super();
        this.activity = activity;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, and getView then leaves the row as it was.
        return (keywords == null || keywords.isEmpty() || keywords.size() <= position) ? null : keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = (String) getItem(position);
        SearchHistoryViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(activity);
            convertView = li.inflate(R.layout.search_history_item, null);
            holder = new SearchHistoryViewHolder(this);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            // The pressed-state background is built once per inflated row, and recycled rows keep
            // it.
            holder.background.setBackgroundDrawable(ViewUtils.createSelectorDrawable(activity, activity.getResources().getColor(R.color.white),
                    activity.getResources().getColor(R.color.white_bt_p)));
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        LogUtils.debug("luopeng", "input size:" + (keywords.size()-1) + " name:" + name + " position:" + position);
        // Text is written only when it differs from holder.keyword, which skips redundant setText
        // calls on recycled rows. A null keyword leaves the old text in place.
        if (name != null && !name.equals(holder.keyword)) {
            holder.nameView.setText(name);
            holder.keyword = name;
        }
    
        return convertView;
    }
}
