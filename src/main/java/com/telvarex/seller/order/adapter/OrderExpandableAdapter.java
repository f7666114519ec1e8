/*
 * Backs an ExpandableListView of orders: each group is an OrderInfo from orders, and each child is
 * an OrderDetail from that group's getItems(). Headers and order rows are inflated once, their
 * subviews cached in a GroupHolder or ChildHolder set as the view's tag, and refilled on every
 * get...View call. getChildView first copies the detail's values into the adapter's fields and
 * then writes them to the views, so those fields hold only the row bound last. The state code read
 * from each detail picks the state text and its left icon.
 */
package com.telvarex.seller.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.bean.OrderInfo;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;

import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter
{

	/**
	 * Elements are OrderInfo groups, cast at each read; group positions index straight into this
	 * list.
	 */
	private List orders;
	private Context context;
	/**
	 * The fields from totalPrice to originalPriceText are overwritten by each getChildView call
	 * and describe only the row bound last.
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
	
	
	public OrderExpandableAdapter(Context context, List orders)
	{
		this.context = context;
		this.orders = orders;
	}

	/**
	 * Wraps the count in the goods label, e.g. "3" gives "(共3件商品)".
	 */
	public String formatGoodsCount(String goods)
	{
		return "(共" + goods + "件商品)";
	}

	/**
	 * Wraps the distance in the metres label, e.g. "500" gives "约500米".
	 */
	public String formatDistance(String distances)
	{
		return "约" + distances + "米";
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		LogUtils.debug("jdoe", "getchild");
		return ((OrderInfo) orders.get(groupPosition)).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		LogUtils.debug("jdoe", "getChildId");
		// Ids repeat across groups: the second child of every group gets id 1.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildHolder holder;
		// A recycled row already carries its ChildHolder as tag, so views are looked up only when
		// a new row is inflated.
		if (convertView == null)
		{
			 
			convertView = LayoutInflater.from(context).inflate(R.layout.list_order_item, null);
			holder=new ChildHolder(this);
			holder.orderId=(TextView)convertView.findViewById(R.id.tv_orderid);
			holder.consigneeName=(TextView)convertView.findViewById(R.id.tv_consignee_name);
			holder.consigneeTel=(TextView)convertView.findViewById(R.id.tv_consignee_tel);
			holder.orderState=(TextView)convertView.findViewById(R.id.tv_order_state);
			holder.deliverState=(ImageView)convertView.findViewById(R.id.tv_deliver_state);
			holder.arrow=(ImageView)convertView.findViewById(R.id.iv_arrow);
			holder.totalPrice=(TextView)convertView.findViewById(R.id.tv_total_price);
			holder.originalPrice=(TextView)convertView.findViewById(R.id.tv_orogin_price);
			// The strike-through flag is set once at creation and stays on the recycled view.
			holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.totalGoods=(TextView)convertView.findViewById(R.id.tv_total_goods);
			holder.distances=(TextView)convertView.findViewById(R.id.tv_distances);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ChildHolder)convertView.getTag();
		}

		// The three state icons are loaded again on every call; setCompoundDrawables draws with
		// the drawable's own bounds, so each one gets bounds from its minimum size first.
		Resources res = context.getResources();
		Drawable complete = res.getDrawable(R.drawable.order_complete);
		Drawable canceled = res.getDrawable(R.drawable.order_canced);
		Drawable refuse = res.getDrawable(R.drawable.order_refuse);
		complete.setBounds(0, 0, complete.getMinimumWidth(), complete.getMinimumHeight());
		canceled.setBounds(0, 0, canceled.getMinimumWidth(), canceled.getMinimumHeight());
		refuse.setBounds(0, 0, refuse.getMinimumWidth(), refuse.getMinimumHeight());
		
		// A null detail skips all binding and leaves a recycled row showing the order it held
		// before.
		OrderDetail order=(OrderDetail)((OrderInfo) orders.get(groupPosition)).getItems().get(childPosition);
		if(order!=null)
		{
			holder.item=order;
			// Values come from the detail as follows: order number to the id view, trade number to
			// the name view, receiver name to the tel view, rating as original price, evaluate
			// status as goods count, discount as distance, and count as the state code.
			orderCode = String.valueOf(holder.item.getStatus());
			orderId = holder.item.getOrderNo();
			consigneeName = holder.item.getTradeNo();
			consigneeTel = holder.item.getReceiverName();
			totalPrice = holder.item.getTotalPrice();
			originalPrice=holder.item.getRating();
			// Both prices use the same format string, so equal amounts produce equal texts.
			originalPriceText= String.format(context.getResources().getString(R.string.order_list_total_price), originalPrice);
			totalPriceText = String.format(context.getResources().getString(R.string.order_list_total_price), totalPrice);
			goodsCountText = String.valueOf(holder.item.getEvaluateStatus());
			distanceText = String.valueOf(holder.item.getDiscount());
			orderState = holder.item.getCount();
			deliverFlag = holder.item.getTypeCode();
			
	

			// Empty values are written as "" so a recycled row does not keep the previous order's
			// text.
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
			
			// Unlike the fields above, an empty total text leaves the view's old value.
			if(!CommonUtils.isEmpty(totalPriceText))
				holder.totalPrice.setText(totalPriceText);
			
			
			// The struck-through original price appears only when it is non-zero and its text
			// differs from the total's, e.g. 20 against 15 shows it, while 0 or an amount equal to
			// the total hides it.
			if(originalPrice!=0&&!CommonUtils.isEmpty(originalPriceText)&&!CommonUtils.isEmpty(totalPriceText)&&!originalPriceText.equalsIgnoreCase(totalPriceText))
			{
				holder.originalPrice.setVisibility(View.VISIBLE);
				holder.originalPrice.setText(originalPriceText);
			}

			else
				holder.originalPrice.setVisibility(View.GONE);
			
			
			if( !CommonUtils.isEmpty(goodsCountText))
				holder. totalGoods.setText(formatGoodsCount(goodsCountText));
			
			if (!CommonUtils.isEmpty(distanceText))
				holder.distances.setText(formatDistance(distanceText));

			
			
				// order status codes
				switch (orderState)
				{
				// Codes 4 and 8 show finished with the complete icon. Codes 5 and 7 show cancelled
				// with the cancel icon. Code 6 shows the same text with the refuse icon. Code 10
				// shows send_finished. Any other code hides orderState, as a new row has it.
				case 4:
				case 8:

					holder.orderState.setVisibility(View.VISIBLE);
					holder.orderState.setText(context.getResources().getString(R.string.finished_order));
					holder.orderState.setCompoundDrawables(complete, null, null, null);
					break;
				case 5:
				case 7:
					holder.orderState.setVisibility(View.VISIBLE);
					holder.orderState.setText(context.getResources().getString(R.string.order_already_cancel));
					holder.orderState.setCompoundDrawables(canceled, null, null, null);
					break;
				case 6:
					holder.orderState.setVisibility(View.VISIBLE);
					holder.orderState.setText(context.getResources().getString(R.string.order_already_cancel));
					holder.orderState.setCompoundDrawables(refuse, null, null, null);
					break;
				case 10:
					holder.orderState.setVisibility(View.VISIBLE);
					holder.orderState.setText(context.getResources().getString(R.string.send_finished));
					holder.orderState.setCompoundDrawables(complete, null, null, null);
					break;
				default:
					holder.orderState.setVisibility(View.GONE);
					break;
				}
			}

		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		LogUtils.debug("jdoe", "getChildrenCount");
		// The child count is the size of this group's item list.
		return ((OrderInfo) orders.get(groupPosition)).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return orders.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return orders.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Group ids are positions, and hasStableIds reports them as stable.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupHolder holder;
		if (convertView == null)
		{
			// The header is inflated once; later calls recover the holder from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_counts, null);
			holder = new GroupHolder(this);
			holder.submitTime = (TextView) convertView.findViewById(R.id.submit_order_time);
			holder.orderCounts = (TextView) convertView.findViewById(R.id.order_counts);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupHolder) convertView.getTag();
		}
		OrderInfo group = (OrderInfo) orders.get(groupPosition);
		if (group != null)
		{
			holder.order = group;
			// The time view shows the group's order number and the count gets a 单 suffix, e.g. 3
			// gives "3单".
			holder.submitTime.setText(group.getOrderNo());
			holder.orderCounts.setText(group.getCount() + "单");
			// The arrow background is set on every bind so a recycled header follows the current
			// state: arrow_down when expanded, arrow_up when collapsed.
			if (isExpanded)
			{
				holder.arrow.setBackgroundResource(R.drawable.arrow_down);
			}
			else
			{
				holder.arrow.setBackgroundResource(R.drawable.arrow_up);
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
