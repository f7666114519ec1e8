/*
 * Binds a list of OrderDetail objects to order rows in a PinnedSectionListView, grouping rows by
 * product name. buildIndexMap records the position of the first row for each product name. getView
 * shows the section header text only on that row, so runs of one product read as a section.
 * getSectionView reuses getView to build a fresh header view for pinning. Row clicks go through
 * OrderDetailClickListener, which reads items and context straight from this adapter.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinnedSectionOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Maps each product name to the first position with that name. A later buildIndexMap call only
     * adds names not yet present and never moves an existing entry.
     */
    public Map indexMap = new HashMap();

    /**
     * Raw list, also read by OrderDetailClickListener. Every element is cast to OrderDetail
     * wherever it is used.
     */
    List items;
    Context context;

    /**
     * This and the following fields are scratch values set during getView. They hold whichever row
     * was bound last.
     */
    private String orderCode;
    private float totalPrice;

    private String orderId;
    private String consigneeName;
    private String consigneeTel;

    private long createTime;
    private long payTime;
    private long receiveTime;
    private long finishTime;
    private long cancelTime;
    private long shipTime;

    private String totalPriceText;
    private String originPriceText;
    private String totalGoodsText;
    private String distanceText;

    private float originalPrice;

    final PinnedSectionListView listView;

    /**
     * 格式化商品个数
     */
    public String formatGoodsCount(String totalGoods) {
        // For example, "3" gives "(共3商品)".
        return "(" + "共" + totalGoods + "商品)";
    }

    /**
     * 格式化距离
     */
    public String formatDistance(String distance) {
        // For example, "120" gives "约120米".
        return "约" + distance + "米";
    }

    public PinnedSectionOrderAdapter(final PinnedSectionListView listView,
                                     Context context, List items) {
        this.listView = listView;
        LogUtils.debug(listView.logTag, "PinnedSectionLvAdapter");
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // The map is filled once here from the list as passed in, using each item's productName.
        buildIndexMap(items);
    }

    public View getSectionView(int position) {
        // A null convertView forces a new row to be inflated and bound for this position, so no
        // recycled list row is returned. The cast requires the layout's root to be a ViewGroup.
        ViewGroup vg = (ViewGroup) getView(position, null, listView);
        // 取出包含在adapter视图里面的布局文件
        return vg.getChildAt(0);
    }

    public void buildIndexMap(List items) {
        LogUtils.debug(listView.logTag, "sortLetter");

        // Only the first position of each name is stored. With names A, A, B, A the map is {A=0,
        // B=2}, so the A at position 3 gets no header.
        for (int i = 0; i < items.size(); i++) {
            if (!indexMap.containsKey(((OrderDetail) items.get(i)).productName)) {
                indexMap.put(((OrderDetail) items.get(i)).productName, i);
            }
        }
    }

    public OrderDetail getItemAt(int position) {
        // Returns null for a null or empty list and for any position at or past the end. The
        // scroll listener relies on this when it asks for the row after the last one.
        if (items == null || items.isEmpty() || items.size() <= position)
            return null;
        return (OrderDetail) items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // On first use the row layout is inflated and its child views are cached in a ViewHolder
        // stored as the tag. A recycled row takes its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.list_order_headview_item, null);
            holder.headView = (TextView) convertView
                    .findViewById(R.id.tv_headview);
            holder.layoutAll = (LinearLayout) convertView.findViewById(R.id.layout_all);

            holder.orderIdView = (TextView) convertView
                    .findViewById(R.id.tv_orderid);
            holder.consigneeNameView = (TextView) convertView
                    .findViewById(R.id.tv_consignee_name);
            holder.consigneeTelView = (TextView) convertView
                    .findViewById(R.id.tv_consignee_tel);
            holder.totalPriceView = (TextView) convertView
                    .findViewById(R.id.tv_total_price);
            holder.originPriceView = (TextView) convertView
                    .findViewById(R.id.tv_orogin_price);
            // The strike-through flag is added once, when the view is created. Recycled rows keep
            // it.
            holder.originPriceView.getPaint().setFlags(
                    holder.originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.totalGoodsView = (TextView) convertView
                    .findViewById(R.id.tv_total_goods);
            holder.distancesView = (TextView) convertView
                    .findViewById(R.id.tv_distances);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.iv_arrow);
            holder.orderStateView = (TextView) convertView
                    .findViewById(R.id.tv_order_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null or empty list, the row comes back without any data bound.
        if (items != null && items.size() > 0) {
            orderCode = String.valueOf(((OrderDetail) items.get(position)).getStatus());
            orderId =  ((OrderDetail) items.get(position)).getOrderNo();
            // consigneeName takes getTradeNo and consigneeTel takes getReceiverName. These values
            // fill the name and phone views below.
            consigneeName = ((OrderDetail) items.get(position)).getTradeNo();
            consigneeTel =((OrderDetail) items.get(position)).getReceiverName();
            totalPrice = ((OrderDetail) items.get(position)).getTotalPrice();
            // originalPrice comes from getRating and is formatted with the same resource as the
            // total. This makes the two texts directly comparable below.
            originalPrice = ((OrderDetail) items.get(position)).getRating();
            originPriceText = String.format(context.getResources()
                    .getString(R.string.order_list_total_price), originalPrice);
            totalPriceText = String.format(context.getResources()
                    .getString(R.string.order_list_total_price), totalPrice);
            totalGoodsText = String.valueOf(((OrderDetail) items.get(position)).getEvaluateStatus());
            distanceText = String.valueOf(((OrderDetail) items.get(position)).getDiscount());
            createTime = ((OrderDetail) items.get(position)).getCreateTime();
            payTime = ((OrderDetail) items.get(position)).getPayTime();
            receiveTime = ((OrderDetail) items.get(position)).getReceiveTime();
            finishTime = ((OrderDetail) items.get(position)).getFinishTime();
            cancelTime = ((OrderDetail) items.get(position)).getCancelTime();
            shipTime = ((OrderDetail) items.get(position)).getShipTime();

            // An empty number, name or phone clears what a recycled row showed.
            if (!CommonUtils.isEmpty(orderId))
                holder.orderIdView.setText(orderId);
            else
                holder.orderIdView.setText("");
            if (!CommonUtils.isEmpty(consigneeName))
                holder.consigneeNameView.setText(consigneeName);
            else
                holder.consigneeNameView.setText("");
            if (!CommonUtils.isEmpty(consigneeTel))
                holder.consigneeTelView.setText(consigneeTel);
            else
                holder.consigneeTelView.setText("");
            // If the formatted total is empty, the view keeps its previous text.
            if (!CommonUtils.isEmpty(totalPriceText))
                holder.totalPriceView.setText(totalPriceText);
            // The struck-through price shows only when it is nonzero and its text differs from the
            // total's, ignoring case. For example, original 20.0 and total 20.0 format alike and
            // hide it, and an original of 0 always hides it.
            if (originalPrice != 0
                    && !CommonUtils.isEmpty(originPriceText)
                    && !CommonUtils.isEmpty(totalPriceText)
                    && !originPriceText.equalsIgnoreCase(totalPriceText)) {
                holder.originPriceView.setVisibility(View.VISIBLE);
                holder.originPriceView.setText(originPriceText);
            } else {
                holder.originPriceView.setVisibility(View.GONE);
            }
            // Like the total, an empty count or distance text leaves the recycled view's text
            // unchanged.
            if (!CommonUtils.isEmpty(totalGoodsText))
                holder.totalGoodsView.setText(formatGoodsCount(totalGoodsText));
            if (!CommonUtils.isEmpty(distanceText))
                holder.distancesView.setText(formatDistance(distanceText));

            // Header text is set on every row. The visibility check below decides where it shows.
            holder.headView.setText(((OrderDetail) items.get(position)).getProductName());

            Integer firstIndex = (Integer) indexMap
                    .get(((OrderDetail) items.get(position)).getProductName());
            LogUtils.debug("xiaoming", "getView maps:" + indexMap
                    + " position:" + position + " dataType:" + ((OrderDetail) items.get(position)).getProductName()
                    + " index:" + firstIndex);
            // firstIndex is unboxed for the comparison. With the map {A=0, B=2}, position 2 shows
            // its header and position 1 hides it. A name missing from the map also hides it.
            if (firstIndex != null && firstIndex == position)
                holder.headView.setVisibility(View.VISIBLE);
            else
                holder.headView.setVisibility(View.GONE);
            holder.headView.setTag(position);
            // A new listener per bind captures this position and replaces the one from the row's
            // previous use.
            holder.layoutAll.setOnClickListener(new OrderDetailClickListener(PinnedSectionOrderAdapter.this, position));

            // The order state comes from getCount. Cases 1 and 5 to 7 show the arrow only. Cases
            // 2, 3, 4, 8 and 10 hide the arrow and show a text label, with 4 and 8 sharing one
            // label. Cases 0 and 11, and any value not listed, leave both views as the recycled
            // row had them.
            int orderState = ((OrderDetail) items.get(position)).getCount();
            LogUtils.debug("xiaoming", "PinnedSetionListView getView order_state:" + orderState);
            switch (orderState) {
                case 0:
                    break;
                case 1:
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.arrowView.setVisibility(View.GONE);
                    holder.orderStateView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setText(context.getResources().getString(R.string.no_send));
                    break;
                case 3:
                    holder.arrowView.setVisibility(View.GONE);
                    holder.orderStateView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setText(context.getResources().getString(R.string.sending));
                    break;
                case 4:
                    holder.arrowView.setVisibility(View.GONE);
                    holder.orderStateView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setText(context.getResources().getString(R.string.finished_order));
                    break;
                case 5:
                case 6:
                case 7:
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.arrowView.setVisibility(View.GONE);
                    holder.orderStateView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setText(context.getResources().getString(R.string.finished_order));
                    break;
                case 10:
                    holder.arrowView.setVisibility(View.GONE);
                    holder.orderStateView.setVisibility(View.VISIBLE);
                    holder.orderStateView.setText(context.getResources().getString(R.string.send_finished));
                    break;
                case 11:
                    break;
            }
        }
        return convertView;
    }
}
