/*
 * Backs a flat ListView in which each element of orders is one OrderDetail, shown with the same
 * row layout the expandable adapter uses. getView inflates a row only when none is recycled,
 * caches its subviews in an OrderListHolder tag, copies the detail's values into the adapter's
 * fields and then writes them to the views. The state code then sets arrow visibility, the deliver
 * icon, and the state text with its right-side delivery icon; a null list reads as empty.
 */
package com.telvarex.seller.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.util.CommonUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter
{

	/**
	 * Elements are OrderDetail, cast at each read; the list may be null, which getCount and
	 * getItem treat as empty.
	 */
	private List orders;
	/**
	 * Created once in the constructor and reused for every row inflation.
	 */
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * The fields through shipTime are overwritten on each getView call and hold only the row bound
	 * last.
	 */
	private float totalPrice;
	private String totalPriceText;
	private String goodsCountText;
	private String distanceText;
	private int orderState = 0;
	private int deliverFlag = 1;
	private String orderCode;
	private String orderId;
	private String consigneeName;
	private String consigneeTel;
	private float originalPrice;
	private String originalPriceText;
	private long submitTime;
	private long payTime;
	private long receiveTime;
	private long finishTime;
	private long cancelTime;
	private long shipTime;
	
	public OrderListAdapter(Context context, List orders)
	{this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(context);
	}

	public String formatGoodsCount(String goods)
	{
		return "(共" + goods + "件商品)";
	}

	public String formatDistance(String distances)
	{
		return "约" + distances + "米";
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int index)
	{
		// Returns null for a null or empty list or an index past the end, e.g. index 3 of a
		// three-item list.
		return orders != null && !orders.isEmpty() && orders.size() > index ? orders.get(index) : null;
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OrderListHolder holder;
		// New rows are inflated and their views found once; recycled rows recover the holder from
		// the tag.
		if (convertView == null)
		{
			holder = new OrderListHolder(this);
			convertView = inflater.inflate(R.layout.list_order_item, null);
			holder.orderId = (TextView) convertView.findViewById(R.id.tv_orderid);
			holder.consigneeName = (TextView) convertView.findViewById(R.id.tv_consignee_name);
			holder.consigneeTel = (TextView) convertView.findViewById(R.id.tv_consignee_tel);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_orogin_price);
			// Strike-through is set once at creation and kept on the recycled view.
			holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.totalGoods = (TextView) convertView.findViewById(R.id.tv_total_goods);
			holder.distances = (TextView) convertView.findViewById(R.id.tv_distances);
			holder.orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.deliverState = (ImageView) convertView.findViewById(R.id.tv_deliver_state);
			convertView.setTag(holder);
		}
		else
		{

			holder = (OrderListHolder) convertView.getTag();
		}
		// Icons are loaded on every call; delivery is the right-side icon for codes 2 and 3, and
		// setCompoundDrawables needs the bounds set below.
		Resources res = context.getResources();
		Drawable delivery = res.getDrawable(R.drawable.distribution);
		Drawable complete = res.getDrawable(R.drawable.order_complete);
		Drawable canceled = res.getDrawable(R.drawable.order_canced);
		Drawable refuse = res.getDrawable(R.drawable.order_refuse);
		delivery.setBounds(0, 0, delivery.getMinimumWidth(), delivery.getMinimumHeight());
		complete.setBounds(0, 0, complete.getMinimumWidth(), complete.getMinimumHeight());
		canceled.setBounds(0, 0, canceled.getMinimumWidth(), canceled.getMinimumWidth());
		refuse.setBounds(0, 0, refuse.getMinimumWidth(), refuse.getMinimumWidth());
		// Each value below is read through orders.get(position), so position must be inside the
		// list.
		if (orders != null && orders.size() > 0)
		{
			// The mapping matches OrderExpandableAdapter: order number to the id view, trade
			// number to the name view, receiver name to the tel view, rating as original price,
			// evaluate status as goods count, discount as distance, count as state code and type
			// code as deliverFlag.
			orderCode = String.valueOf(((OrderDetail) orders.get(position)).getStatus());
			orderId = ((OrderDetail) orders.get(position)).getOrderNo();
			consigneeName = ((OrderDetail) orders.get(position)).getTradeNo();
			consigneeTel = ((OrderDetail) orders.get(position)).getReceiverName();
			totalPrice = ((OrderDetail) orders.get(position)).getTotalPrice();
			originalPrice = ((OrderDetail) orders.get(position)).getRating();
			originalPriceText = String.format(context.getResources().getString(R.string.order_list_total_price),
					originalPrice);
			totalPriceText = String.format(context.getResources().getString(R.string.order_list_total_price),
					totalPrice);
			goodsCountText = String.valueOf(((OrderDetail) orders.get(position)).getEvaluateStatus());
			distanceText = String.valueOf(((OrderDetail) orders.get(position)).getDiscount());
			orderState = ((OrderDetail) orders.get(position)).getCount();
			deliverFlag = ((OrderDetail) orders.get(position)).getTypeCode();

			// The six timestamps are copied from the detail on each call.
			submitTime = ((OrderDetail) orders.get(position)).getCreateTime();
			payTime = ((OrderDetail) orders.get(position)).getPayTime();
			receiveTime = ((OrderDetail) orders.get(position)).getReceiveTime();
			finishTime = ((OrderDetail) orders.get(position)).getFinishTime();
			cancelTime = ((OrderDetail) orders.get(position)).getCancelTime();
			shipTime = ((OrderDetail) orders.get(position)).getShipTime();
			

			// Empty texts are written as "" so a recycled row does not show the previous order's
			// values.
			if (!CommonUtils.isEmpty(orderId))

				holder.orderId.setText(orderId);
			else
				holder.orderId.setText("");

			if (!CommonUtils.isEmpty(consigneeName))
				holder.consigneeName.setText(consigneeName);
			else
				holder.consigneeName.setText("");
			if (!CommonUtils.isEmpty(consigneeTel))
				holder.consigneeTel.setText(consigneeTel);
			else
				holder.consigneeTel.setText("");

			// An empty total text leaves the view's old value in place.
			if (!CommonUtils.isEmpty(totalPriceText))
				holder.totalPrice.setText(totalPriceText);

			// The original price shows struck through only when it is non-zero and its formatted
			// text differs from the total's; e.g. 20 against 15 shows it, and 15 against 15 hides
			// it.
			if (originalPrice != 0 && !CommonUtils.isEmpty(originalPriceText) && !CommonUtils.isEmpty(totalPriceText)
					&& !originalPriceText.equalsIgnoreCase(totalPriceText))
			{
				holder.originalPrice.setVisibility(View.VISIBLE);
				holder.originalPrice.setText(originalPriceText);
			}

			else
				holder.originalPrice.setVisibility(View.GONE);

			// E.g. "3" becomes "(共3件商品)" and a distance of "500" becomes "约500米".
			if (!CommonUtils.isEmpty(goodsCountText))
				holder.totalGoods.setText(formatGoodsCount(goodsCountText));

			if (!CommonUtils.isEmpty(distanceText))
				holder.distances.setText(formatDistance(distanceText));

			// order status codes; a delivery flag of 0 shows the deliver-state icon. A used row first
			// loses the deliver icon and the delivery drawable, which only codes 1 to 3 set again.
			holder.deliverState.setVisibility(View.GONE);
			holder.orderState.setCompoundDrawables(null, null, null, null);
			switch (orderState)
			{
			// Code 1 shows the arrow and hides the state text, and the deliver icon appears only
			// when deliverFlag is 0. Codes 5 to 7 show only the arrow. Codes 4, 8 and 10 show text
			// with no arrow. Code 2 shows either the deliver icon or the no_send text. Code 3
			// shows the sending text. Any other code changes nothing else.
			case 1:
				holder.arrow.setVisibility(View.VISIBLE);
				holder.orderState.setVisibility(View.GONE);
				// Only a type code of 0 shows the deliver icon here.
				if (deliverFlag == 0)
				{
					holder.deliverState.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.deliverState.setVisibility(View.GONE);
				}
				break;

			case 5:
			case 6:
			case 7:

				holder.arrow.setVisibility(View.VISIBLE);
				holder.orderState.setVisibility(View.GONE);
				break;
			case 4:
			case 8:
				holder.arrow.setVisibility(View.GONE);
				holder.orderState.setVisibility(View.VISIBLE);
				holder.orderState.setText(context.getResources().getString(R.string.finished_order));
				break;
			case 10:
				holder.arrow.setVisibility(View.GONE);
				holder.orderState.setVisibility(View.VISIBLE);
				holder.orderState.setText(context.getResources().getString(R.string.send_finished));
				break;
			case 2:
				if (deliverFlag == 0)
				{
					holder.deliverState.setVisibility(View.VISIBLE);
					holder.orderState.setVisibility(View.GONE);
					
				}
				else
				{
					holder.deliverState.setVisibility(View.GONE);
					holder.orderState.setVisibility(View.VISIBLE);
					holder.orderState.setText(context.getResources().getString(R.string.no_send));
					// The delivery icon sits at the right of the no_send text.
					holder.orderState.setCompoundDrawables(null, null, delivery, null);
				}
				break;
			case 3:
				holder.deliverState.setVisibility(View.GONE);
				holder.orderState.setVisibility(View.VISIBLE);
				holder.orderState.setText(context.getResources().getString(R.string.sending));
				holder.orderState.setCompoundDrawables(null, null, delivery, null);
				break;
			}
		}

		return convertView;
	}

}
