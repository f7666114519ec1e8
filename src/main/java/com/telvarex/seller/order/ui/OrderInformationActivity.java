/*
 * Shows one order's detail and lets the seller act on it. An order arrives either as a serialized
 * OrderDetail in the intent, which is bound at once, or from a push whose JSON extra is parsed for
 * an id and then fetched through ApiService with code 15. bindOrder copies the order into fields,
 * and refreshViews redraws every section from them, most sections switching on orderState. Action
 * buttons show the loading dialog and call ApiService with handler codes 11, 12, 13 and 15, and
 * the replies go to OrderStatusHandler. Leaving broadcasts ACTION_ORDER_DETAIL_BACK with
 * orderType.
 */
package com.telvarex.seller.order.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvarex.seller.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.api.ApiService;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.order.bean.GoodsItem;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.bean.OrderTag;
import com.telvarex.seller.order.dialog.DialDialog;
import com.telvarex.seller.order.dialog.RefuseReasonDialog;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class OrderInformationActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView backView;
	TextView titleView;
	private TextView orderIdView;
	private TextView consigneeNameView;
	private TextView consigneeTelView;
	private TextView consigneeAddressView;
	private TextView timesView;
	private TextView goodsPriceView;
	private TextView totalPriceView;
	private TextView originPriceView; // 网页原价
	private TextView goodsAmountView; // 商品数量
	private TextView remarkView;
	private ImageView telephoneView;// 通话
	private LinearLayout goodsListLayout; // 显示商品列表
	private LinearLayout newOrdersLayout; // 新提交未处理的订单显示的视图. gone or visable
	private LinearLayout pendingOrderLayout; // 点击"送出"后显示的视图.
												// gone or visable
	private TextView orderedTimeView;
	private TextView sendingTimeView; // 送出时的时间显示.
	private TextView finishedTimeView;
	private TextView noOrderView; // 未能完成(包括已取消和已退货等)的订单显示的视图
	private TextView noOrdersButton; // 无法送达按钮
	private TextView ordersButton; // 送出按钮
	TextView sendingTimeButton; // "已送达"按钮.
	TextView finishedTimeButton; // "带走"按钮.
	LinearLayout ordersStateLayout; // newOrdersLayout的父视图. gone or visable
	ScrollView scrollView; // 整个可伸缩的布局. gone or visible.
	LinearLayout loadFailureLayout; // 加载失败的显示布局.
	private Button loadButton; // 加载按钮.
	private RelativeLayout zitiLayout; // 自提的布局.
	private LinearLayout redPaperLayout; // 显示送达方式为"红包直减"布局.
	private TextView moneyView; // 红包直减显示的文字.
	private ImageView deliverStateView; // 判断订单状态的图标(普通or自提).
	private String orderIdText;
	private String orderNumber; // 订单编号
	private String consigneeName; // 收件人姓名
	private String consigneeAddress; // 收件地址
	private String consigneeTel; // 收件人电话
	private String remark; // 订单备注
	private String deliveryDistance; // 收件地址距离
	private String goodsTotalPriceText; // 商品总额
	private String originalPriceText; // 网页原价
	private String discountPriceText;
	private String goodsName; // 商品名称
	private String goodsImageUrl; // 商品图片URL
	private String goodsUnitPriceText; // 商品单价
	private String goodsCountText = "0"; // 商品总数量
	private String goodsSpec; // 商品特征
	private String goodsNumText; // 单个商品数量
	String cancelReason; // 无法完成订单的原因

	private float goodsTotalPrice;
	private float originalPrice;
	private float payPrice;
	private float discountAmount;
	private float unitPrice;

	/**
	 * Order being shown, taken from the userOrder extra; bindOrder copies it into the fields
	 * below.
	 */
	OrderDetail order;
	/**
	 * Id sent with every ApiService call in this class; bindOrder reads it from getStatus(), and
	 * the push path reads it from the parsed OrderTag.
	 */
	private int orderIdValue;
	private long orderedTime; // 下单时间
	long sendingTime;
	long readyTime;
	long confirmTime;
	long finishTime;
	private long createTime;

	private int reduceAmount;
	private int fullAmount;
	/**
	 * Drives the title, time, state and time-row switches. At 0 the title falls to the default
	 * new-order text, and the other switches leave their views as laid out.
	 */
	int orderState = 0;
	private String orderType;
	/**
	 * Only 1 shows the red-packet row, so the initial -1 keeps it hidden.
	 */
	private int deliveryType = -1;
	/**
	 * 0 shows the deliver-state icon and, in state 2, the pickup layout in place of the delivery
	 * buttons.
	 */
	private int payState;
	private LoadingDialog loadingDialog;
	private String pushExtra;
	private OrderTag pushOrder = null;
	/**
	 * Raw list of GoodsItem; updateGoodsList casts each element.
	 */
	private List goodsList = new ArrayList(); // 商品信息列表

	SharedPreferences refuseReasonPrefs;
	private ApiService orderService = null;

	public String getStringRes(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * Builds the full/reduce label and drops any part that is zero or negative: reduce 5 and full
	 * 30 give 满30减5, full 0 gives 减5, and both 0 give an empty string.
	 */
	public String formatReduceText(int reduce, int full) {
		StringBuffer buffer = new StringBuffer();
		if (full > 0 && full <= Integer.MAX_VALUE) {
			buffer.append("满");
			buffer.append(full);
		}
		if (reduce > 0 && reduce <= Integer.MAX_VALUE) {
			buffer.append("减");
			buffer.append(reduce);
		}
		return buffer.toString();
	}

	public String formatMultiply(String count) {
		return "×" + count;
	}

	/**
	 * Appends the distance in metres to the address, e.g. text A and distance 350 give A(约350米).
	 */
	public String formatLengthText(String text, String distance) {
		return new StringBuffer().append(text).append("(约").append(distance)
				.append("米)").toString();
	}

	/**
	 * Push intents with action PUSH_ORDERINFO carry only a JSON extra, so the id is parsed and the
	 * detail is fetched. Any other intent is expected to hold a serialized OrderDetail under
	 * userOrder, which is bound directly.
	 */
	public void handleIntent() {
		Intent intent = getIntent();
		if (intent != null && !CommonUtils.isEmpty(intent.getAction())
				&& intent.getAction().equals("PUSH_ORDERINFO")) {
			pushExtra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			JsonObject obj = new Gson().fromJson(pushExtra,
					JsonObject.class);
			pushOrder = ResponseParser.parseOrderQuery(obj);
			// When parsing yields no OrderTag, nothing is requested and the views keep their
			// current content.
			if (pushOrder != null) {
				orderIdValue = pushOrder.getId();
				orderType = pushOrder.getName();
				// The reply to code 15 arrives on handler. orderService must already be set, which
				// onCreate does before it calls here.
				showLoading();
				orderService.requestOrderDetail(this, handler, 15, orderIdValue);
			}
		} else if (intent != null) {
			// The key must match the one used by FinishedChildClickListener.
			order = (OrderDetail) intent.getSerializableExtra("userOrder");
			bindOrder();
		}
	}

	/**
	 * Wraps the count as a total label, e.g. 3 gives (共3件商品).
	 */
	public String formatGoodsCount(String count) {
		return "(共" + count + "件商品)";
	}

	/**
	 * Must run before handleIntent, because binding writes into these views. The original price
	 * gets the strike-through flag added to its existing paint flags.
	 */
	public void bindViews() {
		backView = (TextView) findViewById(R.id.lay_back);
		backView.setOnClickListener(this);
		goodsListLayout = (LinearLayout) findViewById(R.id.layout_goods_info);
		titleView = (TextView) findViewById(R.id.tv_title);
		orderIdView = (TextView) findViewById(R.id.tv_orderid);
		consigneeNameView = (TextView) findViewById(R.id.tv_consignee_name);
		consigneeTelView = (TextView) findViewById(R.id.tv_consignee_tel);
		consigneeAddressView = (TextView) findViewById(R.id.tv_consignee_address);
		timesView = (TextView) findViewById(R.id.tv_times);
		goodsPriceView = (TextView) findViewById(R.id.tv_goods_price);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		originPriceView = (TextView) findViewById(R.id.tv_goods_originprices);
		originPriceView.getPaint().setFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		goodsAmountView = (TextView) findViewById(R.id.tv_goods_amount);
		remarkView = (TextView) findViewById(R.id.tv_fcontent);
		telephoneView = (ImageView) findViewById(R.id.iv_telephone);
		telephoneView.setOnClickListener(this);
		deliverStateView = (ImageView) findViewById(R.id.tv_deliver_state);
		newOrdersLayout = (LinearLayout) findViewById(R.id.layout_new_orders);
		pendingOrderLayout = (LinearLayout) findViewById(R.id.layout_pending_order);
		ordersStateLayout = (LinearLayout) findViewById(R.id.layout_orders_state);
		noOrdersButton = (TextView) findViewById(R.id.tv_state_no_orders);
		noOrdersButton.setOnClickListener(this);
		ordersButton = (TextView) findViewById(R.id.tv_state_orders);
		ordersButton.setOnClickListener(this);
		noOrderView = (TextView) findViewById(R.id.tv_no_order);
		orderedTimeView = (TextView) findViewById(R.id.tv_ordered_time);
		sendingTimeView = (TextView) findViewById(R.id.tv_sending_time);
		finishedTimeView = (TextView) findViewById(R.id.tv_finished_time);
		sendingTimeButton = (TextView) findViewById(R.id.btn_sending_time);
		sendingTimeButton.setOnClickListener(this);
		finishedTimeButton = (TextView) findViewById(R.id.btn_finished_time);
		finishedTimeButton.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.middle_content);
		loadFailureLayout = (LinearLayout) findViewById(R.id.layout_load_failure);
		loadButton = (Button) findViewById(R.id.btn_load);
		loadButton.setOnClickListener(this);
		redPaperLayout = (LinearLayout) findViewById(R.id.layout_redpaper);
		moneyView = (TextView) findViewById(R.id.tv_money);
		zitiLayout = (RelativeLayout) findViewById(R.id.relative_ziti);
	}

	/**
	 * Encloses the text in parentheses, e.g. red gives (red).
	 */
	public String wrapInParens(String text) {
		return new StringBuffer().append("(").append(text).append(")")
				.toString();
	}

	/**
	 * Sends the back action with orderType as an extra, then finishes. In this class orderType is
	 * assigned only on the push path.
	 */
	public void backToList() {
		Intent intent = new Intent();
		intent.setAction(MainOrderFragment.ACTION_ORDER_DETAIL_BACK);
		intent.putExtra("orderType", orderType);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * A null order does nothing. Each field takes the getter shown on its line, e.g. orderIdValue
	 * from getStatus() and orderState from getCount(), and refreshViews reads only these fields,
	 * so this mapping decides what every section shows.
	 */
	public void bindOrder() {
		if (order != null) {
			orderIdText = String.valueOf(order.getStatus());
			orderNumber = order.getOrderNo();
			consigneeName = order.getTradeNo(); // 收货人姓名
			consigneeTel = order.getReceiverName(); // 联系方式
			consigneeAddress = order.getCode(); // 收货地址
			remark = order.getStatusText(); // 备注
			goodsTotalPrice = order.getTotalPrice(); // 商品总价
			originalPrice = order.getRating(); // 商品总原价
			payPrice = order.getPayPrice();
			discountAmount = order.getFreight();
			// All three prices use the same order_price format string, so updatePrice can compare
			// the results as text.
			goodsTotalPriceText = String.format(
					getResources().getString(R.string.order_price),
					goodsTotalPrice);
			originalPriceText = String.format(
					getResources().getString(R.string.order_price),
					originalPrice);
			discountPriceText = String.format(
					getResources().getString(R.string.order_price), payPrice);
			goodsCountText = String.valueOf(order.getEvaluateStatus()); // 商品总数量
			cancelReason = order.getMemo(); // 无法完成的原因
			orderIdValue = order.getStatus(); // 订单id
			orderState = order.getCount(); // 订单状态
			goodsList = order.getGoodsList();
			deliveryDistance = String.valueOf(order.getDiscount()); // 收货地址距离
			orderedTime = order.getCreateTime(); // 下单时间
			sendingTime = order.getPayTime();
			confirmTime = order.getReceiveTime();
			readyTime = order.getFinishTime();
			finishTime = order.getCancelTime();
			createTime = order.getShipTime();
			deliveryType = order.getSelectedIndex();
			payState = order.getTypeCode();

			// Reduce and full amounts come from the page info only for deliveryType 1. Otherwise
			// they keep their earlier values, which updateRedPaper then ignores.
			if (deliveryType == 1) {
				reduceAmount = order.getPageInfo().getPageSize();
				fullAmount = order.getPageInfo().getTotal();
			}
			refreshViews();
		}
	}

	/**
	 * updateDeliverIcon runs last, so it sets the deliver-state icon from payState whatever
	 * updateStateViews did with that icon.
	 */
	public void refreshViews() {
		updateTitle();
		updateAddress();
		updateTime();
		updateRedPaper();
		updateGoodsList();
		updatePrice();
		updateStateViews();
		updateTimeRows();
		updateDeliverIcon();
	}

	public void updateDeliverIcon() {
		if (payState == 0) {
			deliverStateView.setVisibility(View.VISIBLE);
		} else {
			deliverStateView.setVisibility(View.GONE);
		}
	}

	public void updateRedPaper() {
		if (deliveryType == 1) {
			redPaperLayout.setVisibility(View.VISIBLE);
			moneyView.setText(formatReduceText(reduceAmount, fullAmount));
		} else {
			redPaperLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * States 2 and 3 share the pending title, 4, 8 and 10 the finished title, and 5 to 7 the
	 * no-order title. State 1 and any other value use the new-order title.
	 */
	public void updateTitle() {
		switch (orderState) {
		case 1:
			titleView.setText(getStringRes(R.string.new_order_detail));
			break;
		case 2:
		case 3:
			titleView.setText(getStringRes(R.string.pending_order_detail));
			break;
		case 4:
		case 8:
		case 10:
			titleView.setText(getStringRes(R.string.finished_order_detail));
			break;
		case 5:
		case 6:
		case 7:
			titleView.setText(getStringRes(R.string.no_order_detail));
			break;
		default:
			titleView.setText(getStringRes(R.string.new_order_detail));
			break;
		}
	}

	/**
	 * Empty values leave the view's previous text, which matters when onNewIntent binds a second
	 * order into the same views. A non-empty distance replaces the plain address with the address
	 * plus distance.
	 */
	public void updateAddress() {
		if (!CommonUtils.isEmpty(orderNumber)) {
			orderIdView.setText(orderNumber);
		}
		if (!CommonUtils.isEmpty(consigneeName)) {
			consigneeNameView.setText(consigneeName);
		}
		if (!CommonUtils.isEmpty(consigneeTel)) {
			consigneeTelView.setText(consigneeTel);
		}
		if (!CommonUtils.isEmpty(consigneeAddress)) {
			consigneeAddressView.setText(consigneeAddress);
			if (!CommonUtils.isEmpty(deliveryDistance)) {
				consigneeAddressView.setText(formatLengthText(consigneeAddress,
						deliveryDistance));
			}
		}
	}

	/**
	 * Every listed state shows the order time the same way. States outside the list, such as 0 or
	 * 9, leave timesView untouched.
	 */
	public void updateTime() {
		switch (orderState) {
		case 1:
			timesView.setText(CommonUtils.formatDateTime(orderedTime));
			break;
		case 2:
			timesView.setText(CommonUtils.formatDateTime(orderedTime));
			break;
		case 3:
			timesView.setText(CommonUtils.formatDateTime(orderedTime));
			break;
		case 4:
		case 8:
			timesView.setText(CommonUtils.formatDateTime(orderedTime));
			break;
		case 5:
		case 6:
		case 7:
			timesView.setText(CommonUtils.formatDateTime(orderedTime));
			break;
		case 10:
			timesView.setText(CommonUtils.formatDateTime(orderedTime));
			break;
		}
		if (!CommonUtils.isEmpty(remark)) {
			remarkView.setText(remark);
		}

	}

	/**
	 * Clearing first keeps rows from piling up when the order is bound again. An empty or null
	 * list leaves the section blank.
	 */
	public void updateGoodsList() {
		goodsListLayout.removeAllViews();
		if (goodsList == null || goodsList.size() <= 0) {
			return;
		}
		for (int i = 0; i < goodsList.size(); i++) {
			View goodsView = LayoutInflater.from(this).inflate(
					R.layout.shop_detail_item, null);
			MyImageView goodsImageView = (MyImageView) goodsView
					.findViewById(R.id.goodsUrl);
			TextView goodsNameView = (TextView) goodsView
					.findViewById(R.id.tv_goods_name);
			TextView unitPriceView = (TextView) goodsView
					.findViewById(R.id.tv_goods_unit);
			TextView eachPriceView = (TextView) goodsView
					.findViewById(R.id.tv_goods_price);
			TextView eachAmountView = (TextView) goodsView
					.findViewById(R.id.tv_goods_num);
			// The image URL comes from getDescription(), the text in parentheses from
			// getImageUrl(), and the quantity from getGoodsId().
			goodsImageUrl = ((GoodsItem) goodsList.get(i)).getDescription();
			goodsName = ((GoodsItem) goodsList.get(i)).getGoodsName();
			goodsSpec = ((GoodsItem) goodsList.get(i)).getImageUrl();
			unitPrice = ((GoodsItem) goodsList.get(i)).getPrice();
			goodsUnitPriceText = String.format(getResources().getString(
					R.string.order_price), unitPrice);
			goodsNumText = String
					.valueOf(((GoodsItem) goodsList.get(i)).getGoodsId());
			// Without a URL the row shows the goods_defult drawable as its background.
			if (!CommonUtils.isEmpty(goodsImageUrl)) {
				goodsImageView.loadImage(goodsImageUrl, "LOADING_GOODS_IMG");
			} else {
				goodsImageView.setBackgroundResource(R.drawable.goods_defult);
			}
			if (!CommonUtils.isEmpty(goodsName)) {
				if (!CommonUtils.isEmpty(goodsSpec)) {
					// Name and spec combine as name(spec), e.g. Tea and 500ml give Tea(500ml).
					goodsNameView.setText(new StringBuilder(goodsName).append(
							wrapInParens(goodsSpec)).toString());
				} else {
					goodsNameView.setText(goodsName);
				}
			}
			if (!CommonUtils.isEmpty(goodsUnitPriceText)) {
				eachPriceView.setText(goodsUnitPriceText);
			}
			if (!CommonUtils.isEmpty(goodsNumText)) {
				eachAmountView.setText(formatMultiply(goodsNumText));
			}
			goodsListLayout.addView(goodsView);
		}
	}

	/**
	 * The struck-through original price shows only when it is non-zero and its formatted text
	 * differs from the total's. An original of 12.5 against a total of 12.5 formats alike and
	 * stays hidden, as do any prices that round to the same display.
	 */
	public void updatePrice() {
		if (!CommonUtils.isEmpty(goodsTotalPriceText)) {
			totalPriceView.setText("合计:  " + goodsTotalPriceText);
		}
		if (originalPrice != 0 && !CommonUtils.isEmpty(originalPriceText)
				&& !CommonUtils.isEmpty(goodsTotalPriceText)
				&& !goodsTotalPriceText.equalsIgnoreCase(originalPriceText)) {
			originPriceView.setVisibility(View.VISIBLE);
			originPriceView.setText(originalPriceText);
		} else {
			originPriceView.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(goodsCountText)) {
			goodsAmountView.setText(formatGoodsCount(goodsCountText));
		}
	}

	/**
	 * State 2 fills one row, 3 fills two and 4 fills all three. The rows for other states keep
	 * their previous text.
	 */
	public void updateTimeRows() {
		switch (orderState) {
		case 2:
			orderedTimeView.setText(CommonUtils.formatRelativeTime(confirmTime,
					sendingTime));
			break;
		case 3:
			orderedTimeView.setText(CommonUtils.formatRelativeTime(sendingTime,
					confirmTime));
			sendingTimeView.setText(CommonUtils.formatRelativeTime(sendingTime,
					readyTime));
			break;
		case 4:
			orderedTimeView.setText(CommonUtils.formatRelativeTime(sendingTime,
					confirmTime));
			sendingTimeView.setText(CommonUtils.formatRelativeTime(sendingTime,
					readyTime));
			finishedTimeView.setText(CommonUtils.formatRelativeTime(sendingTime,
					finishTime));
			break;
		}

	}

	/**
	 * State 1 shows the accept and refuse buttons. States 2 and 3 show the delivery buttons, with
	 * only the next step enabled and highlighted. States 4, 8 and 10 hide the whole action area,
	 * and 5 to 7 show the reason text.
	 */
	public void updateStateViews() {
		switch (orderState) {
		case 1:
			ordersStateLayout.setVisibility(View.VISIBLE);
			noOrderView.setVisibility(View.GONE);
			pendingOrderLayout.setVisibility(View.GONE);
			newOrdersLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			ordersStateLayout.setVisibility(View.VISIBLE);
			showDeliveringViews();
			updateDeliverIcon();
			// payState 0 swaps the delivery buttons for the pickup layout.
			if (payState == 0) {
				deliverStateView.setVisibility(View.VISIBLE);
				zitiLayout.setVisibility(View.VISIBLE);
				pendingOrderLayout.setVisibility(View.GONE);
			} else {
				zitiLayout.setVisibility(View.GONE);
				deliverStateView.setVisibility(View.GONE);
				pendingOrderLayout.setVisibility(View.VISIBLE);
				sendingTimeView.setVisibility(View.INVISIBLE);
				finishedTimeView.setVisibility(View.INVISIBLE);
				// In state 2 only the sending button is enabled; state 3 reverses this so only the
				// finished button can be pressed.
				finishedTimeButton.setEnabled(false);
				sendingTimeButton.setEnabled(true);
				sendingTimeButton.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.textview_radius_order_state_clicked));
			}
			break;
		case 3:
			ordersStateLayout.setVisibility(View.VISIBLE);
			showDeliveringViews();
			sendingTimeView.setVisibility(View.VISIBLE);
			finishedTimeView.setVisibility(View.INVISIBLE);
			sendingTimeButton.setEnabled(false);
			finishedTimeButton.setEnabled(true);
			sendingTimeButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.textview_radius_order_state));
			finishedTimeButton.setBackgroundDrawable(getResources()
					.getDrawable(
							R.drawable.textview_radius_order_state_clicked));
			break;
		case 4:
		case 8:
		case 10:
			ordersStateLayout.setVisibility(View.GONE);
			break;
		case 5:
		case 6:
		case 7:
			ordersStateLayout.setVisibility(View.VISIBLE);
			telephoneView.setVisibility(View.VISIBLE);
			zitiLayout.setVisibility(View.GONE);
			pendingOrderLayout.setVisibility(View.GONE);
			newOrdersLayout.setVisibility(View.GONE);
			noOrderView.setVisibility(View.VISIBLE);
			noOrderView.setText(buildNoOrderReason());
			break;
		}
	}

	/**
	 * Shared by states 2 and 3 before they set their button state.
	 */
	public void showDeliveringViews() {
		telephoneView.setVisibility(View.VISIBLE);
		newOrdersLayout.setVisibility(View.GONE);
		noOrderView.setVisibility(View.GONE);
		pendingOrderLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back also sends the back broadcast, just as the title bar button does.
		super.onBackPressed();
		backToList();
	}

	/**
	 * Each server action shows the loading dialog first and tags its request with a handler code:
	 * 11 accept, 12 sent, 13 finished, 15 reload the detail.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_back:
			backToList();
			break;
		case R.id.iv_telephone:
			DialDialog dialog= new DialDialog(OrderInformationActivity.this,
					R.style.dial_theme_dialog, consigneeTel,5);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		case R.id.tv_state_no_orders:
			// The dialog gets the handler, service and id so it can send its own refusal request.
			RefuseReasonDialog refuseDialog = new RefuseReasonDialog(
					OrderInformationActivity.this,
					R.style.order_theme_dialog, handler, orderService,
					orderIdValue);
			refuseDialog.setCanceledOnTouchOutside(false);
			refuseDialog.show();

			break;
		case R.id.tv_state_orders:
			showLoading();
			orderService.acceptOrder(this, handler, 11, orderIdValue);
			break;
		case R.id.btn_sending_time:
			showLoading();
			orderService.markOrderSent(this, handler, 12, orderIdValue);
			break;
		case R.id.btn_finished_time:
			showLoading();
			orderService.markOrderFinished(this, handler, 13, orderIdValue);
			break;
		case R.id.btn_load:
			showLoading();
			orderService.requestOrderDetail(this, handler, 15, orderIdValue);
			break;
		}

	}

	/**
	 * Created during instance initialisation, before onCreate, so it exists for every request made
	 * here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new OrderStatusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_information);
		// The service is fetched before handleIntent, whose push path uses it.
		orderService = ApiServiceHolder.getInstance();
		bindViews();
		refuseReasonPrefs = getSharedPreferences("refuseOrderReason", MODE_PRIVATE);

		handleIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes handleIntent read the new intent rather than the one that first started
		// the activity.
		setIntent(intent);
		handleIntent();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Returns the no-order label, four spaces, then the cancel reason if there is one; with no
	 * reason only the label and spaces remain.
	 */
	public String buildNoOrderReason() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getResources().getString(R.string.no_order_reason));
		buffer.append("    ");
		if (!CommonUtils.isEmpty(cancelReason)) {
			buffer.append(cancelReason);
		}
		return buffer.toString();
	}

	/**
	 * Each call closes a dialog still showing before it creates a new one, so hideLoading reaches
	 * the only one.
	 */
	public void showLoading() {
		hideLoading();
		loadingDialog = LoadingDialog.createDialog(this);
		loadingDialog.setTip(getString(R.string.loading_data));
		loadingDialog.show();
	}

	/**
	 * Nulling the field after cancel makes further calls no-ops until showLoading creates another
	 * dialog.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * Broadcasts a bare action with no extras.
	 */
	final void sendAction(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}
}
