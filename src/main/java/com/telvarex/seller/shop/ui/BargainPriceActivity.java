/*
 * Lets a seller set a special price promotion on a goods item: the original price, a special
 * price, a start and end date, a name and an optional minimum amount. onCreate binds the views
 * with initViews and then fills them from the launching intent in readIntent. For a new item that
 * means just the original price; when editing, it means a saved Bargain. Clicks route through
 * onClick to the limit toggle, the date pickers, the exit check and submit. submit checks the
 * inputs in a fixed order, packs them into a Bargain and broadcasts it within the app before
 * closing.
 */
package com.telvarex.seller.shop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;
import com.telvarex.seller.shop.datetime.DateTimeDialog;
import com.telvarex.seller.shop.model.Bargain;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BargainPriceActivity extends BaseActivity implements OnClickListener{
	
	private LinearLayout startLayout;
	private LinearLayout endLayout;
	private LinearLayout amountLayout;
	
	private TextView finishButton;
	private TextView exitButton;
	
	
	/**
	 * Dates as yyyy-MM-dd text and their millisecond values. submit checks the text for emptiness
	 * but compares the millisecond values, so each text and its value must be kept in step.
	 */
	String startDate;
	String endDate;
	long startMillis;
	long endMillis;
	
	/**
	 * Whether the minimum amount applies. The pause icon toggles it, readIntent turns it on when a
	 * saved amount is not "0", and submit and getLimitAmount read it.
	 */
	private boolean limitEnabled = false;
	private String limitAmount;
	private ImageView pauseButton;
	
	private EditText specialPriceInput;
	private EditText specialPriceNameInput;
	private EditText amountInput;
	
	TextView startTimeView;
	TextView endTimeView;
	private TextView originalPriceView;
	
	/**
	 * 1 adds a goods item and 2 edits one; readIntent uses 1 when the extra is absent.
	 */
	private int addOrEditMode;
	private Intent intent;
	
	private String price;
	
	/**
	 * Stays 0 when no original price is passed in, and then submit turns down every special price
	 * of 0 or more.
	 */
	private float originalPriceValue;
	private float specialPriceValue;
	
	private String logTag = "tll_bargainPriceActivity";
	/**
	 * Only 1 makes readIntent load a saved Bargain in edit mode; any other value reads just the
	 * original price.
	 */
	private int promotionType = -1;
	
	/**
	 * Formats epoch milliseconds as yyyy-MM-dd, the same pattern parseDateToMillis reads.
	 */
	public static String formatDate(Long asdate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(asdate);
    }
	
	/**
	 * 是否可以设置起购量
	 */
	private void toggleLimitEnabled() {
		// The icon, the flag and the amount row change together. Any amount typed stays in the
		// field while hidden, but getLimitAmount ignores it while the flag is off.
		if (limitEnabled) {
			pauseButton.setImageResource(R.drawable.shopinfo_pauseoff);
			limitEnabled = false;
			amountLayout.setVisibility(View.GONE);
		} else {
			pauseButton.setImageResource(R.drawable.shopinfo_pauseon);
			limitEnabled = true;
			amountLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示离开弹出框
	 */
	private void showLeaveDialog() {
		String confirmText = getString(R.string.dialog_shopinfo_leave_ok);
		String cancelText = getString(R.string.dialog_shopinfo_leave_cancel);

		TimeRangeDialog timeRaDialog = new TimeRangeDialog(this);
		timeRaDialog.setMessage(R.string.dialog_addgood_leave_message);
		timeRaDialog.setConfirmButton(confirmText, new LeaveOkListener(this, timeRaDialog));
		timeRaDialog.setCancelButton(cancelText, new LeaveCancelListener(this, timeRaDialog));
	}
	
	/**
	 * Parses a yyyy-MM-dd date to midnight of that day in the default time zone. If parsing fails,
	 * the stack trace is printed and the current time is returned, because d starts as new Date().
	 */
	@SuppressLint("SimpleDateFormat")
	public long parseDateToMillis(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();

		try {
			d = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}
	
	public void initViews() {
		finishButton = (TextView) findViewById(R.id.ad_shopinfo_finish);
		finishButton.setOnClickListener(this);
		
		exitButton = (TextView) findViewById(R.id.addgoods_exit);
		exitButton.setOnClickListener(this);
		
		originalPriceView = (TextView) findViewById(R.id.tv_original);
		specialPriceInput = (EditText) findViewById(R.id.et_tejia);
		
		startTimeView = (TextView) findViewById(R.id.et_starttime);
		endTimeView = (TextView) findViewById(R.id.et_endtime);
		
		specialPriceNameInput = (EditText) findViewById(R.id.et_special_price);
		amountInput = (EditText) findViewById(R.id.et_amount);
		
		pauseButton = (ImageView) findViewById(R.id.iv_shopline_pause);
		pauseButton.setOnClickListener(this);
		
		amountLayout = (LinearLayout) findViewById(R.id.layout_amount);
		
		startLayout = (LinearLayout) findViewById(R.id.layout_start);
		startLayout.setOnClickListener(this);
		
		endLayout = (LinearLayout) findViewById(R.id.layout_endtime);
		endLayout.setOnClickListener(this);
	}
	
	public String formatPrice(String price) {
		StringBuffer priceBuffer = new StringBuffer();
		// Prefixes the yuan sign and two spaces, so "12.5" becomes "¥  12.5".
		priceBuffer.append("¥  ").append(price);

		return priceBuffer.toString();
	}
	
	/**
	 * 读取传入的原价或已有的特价信息
	 */
	public void readIntent() {
		intent = getIntent();
		if(intent != null) {
			addOrEditMode = intent.getIntExtra("addOrEditGoods", 1);
			if (addOrEditMode == 1) {
				price = intent.getStringExtra("addGoodsPrice");

				if (!CommonUtils.isEmpty(price)) {
					originalPriceView.setText(formatPrice(price));
					originalPriceValue = Float.parseFloat(price);
				}

			} else if (addOrEditMode == 2) {
				promotionType = intent.getIntExtra("promotiontype", -1);
				if (promotionType == 1) {

					Bargain bargain = (Bargain) intent.getSerializableExtra("hasBargain");

					// The stored latitude is turned into text, so 12.5 gives "12.5". The raw text
					// set next is replaced by the formatted one further down when it is not empty.
					price = String.valueOf(bargain.getLatitude());
					originalPriceView.setText(price);

					specialPriceInput.setText(String.valueOf(bargain.getLongitude()));

					startDate = bargain.getAddress();
					endDate = bargain.getCity();
					startTimeView.setText(startDate);
					endTimeView.setText(endDate);

					specialPriceNameInput.setText(bargain.getDistrict());

					limitAmount = String.valueOf(bargain.getZoom());
					amountInput.setText(limitAmount);

					LogUtils.debug("tll", "limitAmout: " + limitAmount);
					// getLimitAmount stores 0 when no minimum applies, so a stored "0" leaves the
					// limit off here.
					if (!limitAmount.equalsIgnoreCase("0")) {
						pauseButton.setImageResource(R.drawable.shopinfo_pauseon);
						limitEnabled = true;
						amountLayout.setVisibility(View.VISIBLE);
					}

					if (!CommonUtils.isEmpty(price)) {
						originalPriceView.setText(formatPrice(price));
						originalPriceValue = Float.parseFloat(price);
					}

					// The millisecond values are derived here so submit can compare the loaded
					// dates even if the pickers are never opened.
					startMillis = parseDateToMillis(startDate);
					endMillis = parseDateToMillis(endDate);

				} else {
					price = intent.getStringExtra("addGoodsPrice");

					if (!CommonUtils.isEmpty(price)) {
						originalPriceView.setText(formatPrice(price));
						originalPriceValue = Float.parseFloat(price);
					}
				}
			}	
		}
	}
	
	/**
	 * 注册监听器
	 * 弹出起始时间框
	 */
	public void showStartDatePicker() {
		// Both pickers start at the current time rather than at a date already chosen; the
		// listener gets this activity so it can store the choice.
		DateTimeDialog d = new DateTimeDialog(this, System.currentTimeMillis());
		d.setOnDateTimeSetListener(new StartDateSelectListener(this));
		d.show();
	}
	
	public void showEndDatePicker() {
		DateTimeDialog d = new DateTimeDialog(this, System.currentTimeMillis());
		d.setOnDateTimeSetListener(new EndDateSelectListener(this));
		d.show();
	}
	
	/**
	 * 提交设置信息
	 */
	public void submit() {
		// The checks run in this order and stop at the first failure with a toast. With original
		// 20 and special 20, the second check fails, since the special price must be strictly
		// lower.
		if(CommonUtils.isEmpty(specialPriceInput.getText().toString().trim())) {
			ViewUtils.showToastMessage(this, getString(R.string.bargain_special_price_null));
		}else {
			specialPriceValue = Float.parseFloat(specialPriceInput.getText().toString().trim());
			if(originalPriceValue <= specialPriceValue) {
				ViewUtils.showToastMessage(this, getString(R.string.bargain_special_price));
			} else if(CommonUtils.isEmpty(startDate)){
				ViewUtils.showToastMessage(this, getString(R.string.bargain_starttime_null));
			} else if(CommonUtils.isEmpty(endDate)){
				ViewUtils.showToastMessage(this, getString(R.string.bargain_endtime_null));
			} else if(startMillis >= endMillis) {
				ViewUtils.showToastMessage(this, getString(R.string.bargain_endtime));
			} else if(limitEnabled && CommonUtils.isEmpty(amountInput.getText().toString().trim())) {
				ViewUtils.showToastMessage(this, getString(R.string.bargain_limit));
			} else {
				Bargain bargain = new Bargain();
				
				// The Bargain object only carries the promotion: latitude is the original price,
				// longitude the special price, address and city the start and end dates, district
				// the name, zoom the minimum amount. readIntent reads the same fields back from
				// the "hasBargain" extra.
				bargain.setLatitude(Float.parseFloat(price));
				bargain.setLongitude(Float.parseFloat(specialPriceInput.getText().toString().trim()));
				
				bargain.setAddress(startDate);
				bargain.setCity(endDate);
				
				bargain.setDistrict(getSpecialPriceName());
				// Gives 0 when the limit is off, which readIntent reads back as no limit.
				bargain.setZoom(getLimitAmount());
				
				// The result is broadcast with a fixed action rather than returned with setResult,
				// so the receiver must register for that action. Only this app's receivers get it.
				Intent intent = new Intent();
				intent.setAction("com.telvarex.seller.shop.ui.bargain.finished");
				intent.setPackage(getPackageName());

				Bundle bundle = new Bundle();
				bundle.putSerializable("hasBargain", bargain);

				intent.putExtras(bundle);
				sendBroadcast(intent);
				// finish follows the broadcast, so the page closes as soon as the result is sent.
				finish();
			}
		}
	}
	
	/**
	 * 点击退出
	 */
	public void handleExit() {
		// If any field is empty or the limit is off, the page closes at once. Only a form with the
		// name, both dates and the amount filled and the limit on goes to the leave dialog.
		if(hasIncompleteInput()) {
			finish();
		} else {
			showLeaveDialog();
		}
	}
	
	/**
	 * 有没有填写完全
	 */
	public boolean hasIncompleteInput() {
		if((CommonUtils.isEmpty(specialPriceNameInput.getText().toString().trim())) ||
				CommonUtils.isEmpty(startTimeView.getText().toString().trim()) || 
				CommonUtils.isEmpty(this.endTimeView.getText().toString().trim())||
				CommonUtils.isEmpty(this.amountInput.getText().toString().trim())||((!limitEnabled))) {
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * 获取名称
	 */
	public String getSpecialPriceName() {
		// A blank name falls back to the default string resource.
		if(CommonUtils.isEmpty(this.specialPriceNameInput.getText().toString().trim())) {
			return getString(R.string.bargain_tuangou);
		} else{
			return this.specialPriceNameInput.getText().toString().trim();
		}
	}
	
	public int getLimitAmount() {
		if(limitEnabled) {
			// Parses the trimmed amount; when the limit is on, submit has already checked that it
			// is not empty.
			return Integer.parseInt(this.amountInput.getText().toString().trim());
		}
		
		return 0;
	}
	
	/**
	 * 注册按钮事件
	 */
	@Override
	public void onClick(View view) {
		// The ids match the views given this listener in initViews; any other id does nothing.
		switch (view.getId()) {
		case R.id.iv_shopline_pause:
			toggleLimitEnabled();
			break;
		case R.id.addgoods_exit:
			handleExit();
			break;
			
		case R.id.ad_shopinfo_finish:
			submit();
			break;
			
		case R.id.layout_start:
			showStartDatePicker();
			break;
		
		case R.id.layout_endtime:
			showEndDatePicker();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. initViews must run before
		// readIntent, since readIntent writes into the views that initViews finds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bargain_price);
		
		initViews();
		readIntent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count check keeps a held back key from running the exit check again for every
		// repeat. The first press is not passed on, since its default handling would finish the
		// page past the leave dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleExit();
			return true;
		}
		// Other keys and repeated back events keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
