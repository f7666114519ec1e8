/*
 * Wraps an AlertDialog that uses R.layout.custom_dialog, with an optional title, message, two
 * clickable item rows, a four-wheel start/end time picker and cancel/confirm buttons. The
 * constructor shows the dialog and binds all views, so the setters only fill in and unhide
 * sections afterwards. setTimeRange gives the wheels their 00–23 and 00–59 labels and selects an
 * "HH:mm" start and end. getTimeRange reads the wheels back as "HH:mm-HH:mm". cancel, dismiss and
 * showDialog forward to the wrapped AlertDialog.
 */
package com.telvarex.seller.setting.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.shop.utilwheel.NumericWheelAdapter;
import com.telvarex.seller.shop.utilwheel.WheelViewLeftHour;
import com.telvarex.seller.shop.utilwheel.WheelViewLeftMins;
import com.telvarex.seller.shop.utilwheel.WheelViewRightHour;
import com.telvarex.seller.shop.utilwheel.WheelViewRightMins;

/**
 * 
 * 功能描述：此表盘是自定义表盘
 * 样式：包含标题、内容描述、时间的选择范围和取消确定按钮
 * 
 */
public class TimeRangeDialog implements DialogInterface {
	public final LayoutInflater inflater;

	private LinearLayout titleLayout;
	private View buttonLayout;
	private TextView titleView;
	private TextView messageView;
	private TextView cancelButton;
	private TextView confirmButton;
	private LinearLayout dialLayout;

	private RelativeLayout itemGroupLayout;
	RelativeLayout item1Layout;
	RelativeLayout item2Layout;

	private RelativeLayout wheelLayout;
	private RelativeLayout textLayout;

	Context context;
	AlertDialog dialog;

	private WheelViewLeftHour startHourWheel;
	private WheelViewLeftMins startMinsWheel;
	private WheelViewRightHour endHourWheel;
	private WheelViewRightMins endMinsWheel;

	private String startTime;
	private String endTime;
	private View dividerView;

	public TimeRangeDialog(Context context) {

		this.context = context;
		// show() runs before setContentView because AlertDialog installs its own content the first
		// time it is shown, which would replace a layout set earlier. Every later findViewById
		// depends on this order.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.custom_dialog);
		bindViews(window);
	}

	public void alignTitleLeft() {
		this.titleView.setGravity(Gravity.LEFT);
	}

	/**
	 * Looks up each view once from the dialog window. Each cast must match the view type declared
	 * in custom_dialog, or a ClassCastException is thrown here.
	 */
	private void bindViews(Window window) {
		titleView = (TextView) window.findViewById(R.id.tv_title);
		messageView = (TextView) window.findViewById(R.id.tv_message);
		cancelButton = (TextView) window.findViewById(R.id.tv_cancel);
		confirmButton = (TextView) window.findViewById(R.id.tv_confirm);
		titleLayout = (LinearLayout) window.findViewById(R.id.layout_title);
		buttonLayout = window.findViewById(R.id.layout_btn);
		dialLayout = (LinearLayout) window.findViewById(R.id.layout_dial);

		itemGroupLayout = (RelativeLayout) window
				.findViewById(R.id.rl_custom_itemgroup);
		textLayout = (RelativeLayout) window.findViewById(R.id.rl_custom_text);
		wheelLayout = (RelativeLayout) window.findViewById(R.id.rl_custom_wheel);
		item1Layout = (RelativeLayout) window.findViewById(R.id.custom_layout_item1);
		item2Layout = (RelativeLayout) window.findViewById(R.id.custom_layout_item2);
		startHourWheel = (WheelViewLeftHour) window
				.findViewById(R.id.start_hour);
		startMinsWheel = (WheelViewLeftMins) window
				.findViewById(R.id.start_mins);
		endHourWheel = (WheelViewRightHour) window.findViewById(R.id.end_hour);
		endMinsWheel = (WheelViewRightMins) window.findViewById(R.id.end_mins);
		dividerView = window.findViewById(R.id.divider2);
	}

	/**
	 * Each wheel gets a zero-padded numeric adapter, five visible rows and cyclic scrolling. The
	 * adapters must exist before setSelectedTime runs, because it matches the given times against
	 * their labels.
	 */
	private void initWheels(String start, String end) {
		startHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		startHourWheel.setCyclic(true);
		startHourWheel.setVisibleItems(5);
		startMinsWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		startMinsWheel.setVisibleItems(5);
		startMinsWheel.setCyclic(true);
		endHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		endHourWheel.setVisibleItems(5);
		endHourWheel.setCyclic(true);
		endMinsWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		endMinsWheel.setVisibleItems(5);
		endMinsWheel.setCyclic(true);
		// 初始化时间范围
		setSelectedTime(start, end);
	}

	// 显示标题
	public void setTitle(int id) {
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setText(id);
	}

	/**
	 * A null listener is ignored, so a listener set earlier stays attached.
	 */
	public void setConfirmListener(android.view.View.OnClickListener listener) {
		if (listener == null) {
			return;
		}
		confirmButton.setOnClickListener(listener);
	}

	public void setItemListeners(android.view.View.OnClickListener listener1,
			android.view.View.OnClickListener listener2) {
		itemGroupLayout.setVisibility(View.VISIBLE);
		item1Layout.setOnClickListener(listener1);
		item2Layout.setOnClickListener(listener2);
	}

	public void setTitle(String title) {
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Unhides the button bar if it is GONE, then shows, labels and wires the confirm button.
	 * setCancelButton does the same for the cancel side.
	 */
	public void setConfirmButton(String title, View.OnClickListener listener) {
		if (View.GONE == this.buttonLayout.getVisibility()) {
			this.buttonLayout.setVisibility(View.VISIBLE);
		}
		this.confirmButton.setVisibility(View.VISIBLE);
		this.confirmButton.setText(title);
		this.confirmButton.setOnClickListener(listener);

	}

	/**
	 * When hideConfirm is true, the confirm button is also hidden, leaving a single button.
	 */
	public void setCancelButton(String title,
			View.OnClickListener listener, boolean hideConfirm) {
		setCancelButton(title, listener);
		if (hideConfirm) {
			hideConfirmButton();
		}
	}

	/**
	 * Call this before getTimeRange or setSelectedTime, because the wheels get their adapters only
	 * here.
	 */
	public void setTimeRange(String start, String end) {
		wheelLayout.setVisibility(View.VISIBLE);
		initWheels(start, end);
	}

	/**
	 * Each wheel index equals its value because every adapter starts at 0. For example, hour index
	 * 8, minute 5, hour 22 and minute 30 give "08:05-22:30". Both halves are also stored in
	 * startTime and endTime.
	 */
	public String getTimeRange() {

		int startHour = startHourWheel.getCurrentItem();
		int startMins = startMinsWheel.getCurrentItem();
		int endHour = endHourWheel.getCurrentItem();
		int endMins = endMinsWheel.getCurrentItem();
		int startTotal = startHour * 60 + startMins;
		int endTotal = endHour * 60 + endMins;

		String sHour = padTwoDigits(startHour);
		String sMins = padTwoDigits(startMins);
		String eHour = padTwoDigits(endHour);
		String eMins = padTwoDigits(endMins);
		startTime = sHour + ":" + sMins;
		endTime = eHour + ":" + eMins;
		return startTime + "-" + endTime;
	}

	public void setMessage(int messageId) {
		textLayout.setVisibility(View.VISIBLE);
		messageView.setText(messageId);
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		if (listener == null) {
			return;
		}
		cancelButton.setOnClickListener(listener);
	}

	public void setMessage(String msg) {
		textLayout.setVisibility(View.VISIBLE);
		messageView.setText(msg);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		if (View.GONE == this.buttonLayout.getVisibility()) {
			this.buttonLayout.setVisibility(View.VISIBLE);
		}
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setText(text);
		this.cancelButton.setOnClickListener(listener);
	}

	/**
	 * Adds a message and shows confirm and cancel buttons labelled from string resources. Cancel
	 * dismisses the dialog by default, while confirm does nothing until setConfirmListener or
	 * setConfirmButton is called.
	 */
	public TimeRangeDialog(Context context, String message) {
		this(context);
		setMessage(message);
		this.buttonLayout.setVisibility(View.VISIBLE);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.confirmButton.setText(context.getString(R.string.confirm));
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setText(context.getString(R.string.cancel));
		this.cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * Expects "HH:mm" with both parts zero-padded, since parts are compared by string equality
	 * with the "%02d" labels. "8:05" matches no hour label, so the start hour wheel keeps its
	 * position. A string without ':' throws ArrayIndexOutOfBoundsException when index 1 is read.
	 */
	public void setSelectedTime(String start, String end) {
		String[] startTemp = start.split(":");
		String[] endTemp = end.split(":");
		String shour = startTemp[0];
		String smins = startTemp[1];
		String ehour = endTemp[0];
		String emins = endTemp[1];

		// Scans every label linearly. Labels are unique within a wheel, so at most one match moves
		// it.
		for (int i = 0; i < startHourWheel.getAdapter().getItemsCount(); i++) {
			if (startHourWheel.getAdapter().getItem(i).equals(shour)) {

				startHourWheel.setCurrentItem(i, false);
			}

		}
		for (int i = 0; i < startMinsWheel.getAdapter().getItemsCount(); i++) {
			if (startMinsWheel.getAdapter().getItem(i).equals(smins)) {
				startMinsWheel.setCurrentItem(i, false);
			}
		}
		for (int i = 0; i < startHourWheel.getAdapter().getItemsCount(); i++) {
			if (endHourWheel.getAdapter().getItem(i).equals(ehour)) {
				endHourWheel.setCurrentItem(i, false);
			}

		}
		for (int i = 0; i < endMinsWheel.getAdapter().getItemsCount(); i++) {
			if (endMinsWheel.getAdapter().getItem(i).equals(emins)) {
				endMinsWheel.setCurrentItem(i, false);
			}
		}
	}

	/**
	 * Matches "%02d" for values 0 to 99, so 7 becomes "07" and 15 stays "15". This keeps the
	 * output consistent with the wheel labels.
	 */
	public String padTwoDigits(int value) {

		String padded = null;
		if (value < 10) {

			padded = "0" + Integer.toString(value);
		} else {
			padded = Integer.toString(value);
		}
		return padded;
	}

	/**
	 * Hides divider2 together with the confirm button and leaves the cancel button untouched.
	 */
	public void hideConfirmButton() {
		dividerView.setVisibility(View.GONE);
		this.confirmButton.setVisibility(View.GONE);
	}

	@Override
	public void cancel() {
		dialog.cancel();
	}

	/**
	 * Re-shows the same AlertDialog, for example after dismiss, since the constructor has already
	 * shown it once.
	 */
	public void showDialog() {
		dialog.show();
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
