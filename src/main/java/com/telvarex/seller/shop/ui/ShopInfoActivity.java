/*
 * Shows a shop passed in as the "shop_info" extra and lets the user edit its name, opening hours,
 * fees, phone, address, icon and paused state. A save runs checkInput, builds a Shop from the
 * views with collectShopInfo and compares it with the original through ShopComparator; if anything
 * differs or a new icon is pending, it shows a loading dialog and either uploads the icon (reply
 * code 1) or sends the edit (reply code 2) to ShopInfoHandler. Leaving compares the same way, asks
 * for confirmation unless forceLeave is set, and returns resultShopInfo with result code 8. A new
 * icon comes from the camera or gallery, passes through a square crop and is held in pendingIcon
 * until saved.
 */
package com.telvarex.seller.shop.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;
import com.telvarex.seller.shop.model.Shop;
import com.telvarex.seller.shop.model.ShopComparator;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.PathUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Display and edit shop info
 * 
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Two-decimal format, e.g. 5f shows "5.00"; checkInput also uses it to parse the starting fee.
	 */
	private static DecimalFormat priceFormat = new DecimalFormat("0.00");
	private static DecimalFormat feeFormat = new DecimalFormat("");
	/**
	 * Request codes that onActivityResult switches on; requestCrop is the one startCrop uses.
	 */
	private final int requestPickKitKat = 4;
	private final int requestPick = 5;
	private final int requestCamera = 1;
	private final int requestCrop = 2;
	private final int requestOther = 3;
	
	/**
	 * The launching intent; exitWithConfirm reuses it to carry the shop back as the result.
	 */
	Intent intent;
	LoadingDialog loadingDialog = null;
	TimeRangeDialog iconDialog = null;
	TimeRangeDialog timeDialog = null;
	/**
	 * Receives the upload and edit replies under the request codes 1 and 2 passed in saveShopInfo.
	 */
	Handler handler = new ShopInfoHandler(this);
	TextView openTimeView;
	private TextView backView;
	private TextView finishView;
	private MyImageView iconView;
	private TextView nameView;
	private EditText nameEdit;
	private RelativeLayout openTimeLayout;
	private EditText distributeFeeEdit;
	private EditText beginFeeEdit;
	private EditText phoneEdit;
	private TextView addressView;
	private EditText addressEdit;
	private ImageView pauseView;
	private TextView instructionView;

	private Shop shopInfo;
	private ShopComparator shopInfoDiffer = null;
	private Boolean enabled = false;
	/**
	 * When true, exitWithConfirm skips the confirmation and returns resultShopInfo even if the
	 * views differ from the original.
	 */
	Boolean forceLeave = false;
	/**
	 * Mirrors the pause switch and is written into the collected shop as its featured flag.
	 */
	private Boolean paused = false;
	
	/**
	 * Defaults for the time picker, replaced by the shop's own times in fillShopInfo.
	 */
	String startTime = "00:00";
	String endTime = "23:59";
	
	/**
	 * Non-null means a cropped icon that has not been uploaded yet; it alone counts as an unsaved
	 * change.
	 */
	private Bitmap pendingIcon = null;
	Shop resultShopInfo;
	
	/** 
	 * Initiate views 
	 */
	private void initViews(){
		
		backView = (TextView)findViewById(R.id.tv_shopinfo_back);
		finishView = (TextView)findViewById(R.id.tv_shopinfo_finish);
		openTimeLayout = (RelativeLayout)findViewById(R.id.rl_shopline_opentime);
		iconView = (MyImageView)findViewById(R.id.iv_shopline_icon);
		
		nameView = (TextView)findViewById(R.id.tv_shopline_name);
		nameEdit = (EditText)findViewById(R.id.edit_shopline_name);
		openTimeView = (TextView)findViewById(R.id.tv_shopline_opentime);
		distributeFeeEdit = (EditText)findViewById(R.id.tv_shopline_distributefee);
		beginFeeEdit = (EditText)findViewById(R.id.tv_shopline_beginfee);		
		phoneEdit = (EditText)findViewById(R.id.tv_shopline_phone);
		addressView = (TextView)findViewById(R.id.tv_shopline_address);
		addressEdit = (EditText)findViewById(R.id.edit_shopline_address);
		pauseView = (ImageView)findViewById(R.id.iv_shopline_pause);
		instructionView = (TextView)findViewById(R.id.tv_instruction);
		
		backView.setOnClickListener(this);
		finishView.setOnClickListener(this);
		iconView.setOnClickListener(this);
		openTimeLayout.setOnClickListener(this);
		pauseView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		nameView.setOnClickListener(this);		
	}
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored entirely and does not reach the superclass.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case requestCamera: {
			// The camera result is read from the fixed file shop_tempheader.png on external
			// storage, so it needs mounted storage and otherwise shows a no-SD toast.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory() + "/shop_tempheader.png");
				startCrop(Uri.fromFile(tempFile));
			} else {
				ViewUtils.showToast(this,
						R.string.addgoods_dialog_noSD);
			}
			break;
		}
		case requestCrop: {
			// cropped image returned
			if (data != null) {
				setIconFromIntent(data);
				iconDialog.dismiss();
				iconDialog = null;
			}
			break;
		}

		case requestPickKitKat: {
			// On this path the picked URI is turned into a file path first; if no path is found
			// the method returns without calling the superclass.
			Uri mUri = data.getData();
			String filePath = PathUtil.getPath(this, mUri);
			if(filePath != null){
				File cutFile = new File(filePath);
				startCrop(Uri.fromFile(cutFile));
			}else{
				return;
			}
			break;
		}
		case requestPick: {
			// On this path the picked URI goes to the crop as is.
			Uri mUri = data.getData();
			startCrop(mUri);
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * After click imageview, set the url icon on top
	 * @param data data from camera
	 */

	private void setIconFromIntent(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			pendingIcon = extras.getParcelable("data");
			iconView.setImageBitmap(pendingIcon);
			iconView.invalidate();
		}
	}

	/**
	 * 
	 * @param info shop info to fill into views
	 */
	private void fillShopInfo(Shop info){
		// Shop fields hold the shop: brand is the icon URL, description and imageUrl are the
		// opening and closing times, price is the distribution fee, weight is the starting fee,
		// model is the phone, barcode is the address, and featured is the paused flag.
		// collectShopInfo writes back the same mapping.
		if(!CommonUtils.isBlank(info.getBrand())){
			iconView.loadImage(info.getBrand(), "LOADING_SHOP_IMG");
		}
		// The name is written to both the label and the edit field, and the label stays visible
		// until it is tapped.
		nameView.setText(info.getProductName());
		nameEdit.setText(info.getProductName());
		openTimeView.setText(info.getDescription()
				+ "-" + info.getImageUrl());
		distributeFeeEdit.setText(priceFormat.format(info.getPrice()));
		beginFeeEdit.setText(feeFormat.format(info.getWeight()));
		phoneEdit.setText(info.getModel().toString().trim());
		addressView.setText(info.getBarcode());
		addressEdit.setText(info.getBarcode());
		// The switch starts from the shop's own paused state, which a save sends back.
		paused = info.getFeatured();
		if(info.getFeatured()){
			pauseView.setImageResource(R.drawable.shopinfo_pauseon);
			instructionView.setVisibility(View.VISIBLE);
		}else{
			pauseView.setImageResource(R.drawable.shopinfo_pauseoff);
		}

		startTime = info.getDescription();
		endTime = info.getImageUrl();
	}

	private void initData(){		
		shopInfoDiffer = new  ShopComparator();
		intent = getIntent();
		if(intent!=null){
			// shopInfo stays the baseline for every comparison and supplies the brand and fallback
			// times to collectShopInfo.
			shopInfo = (Shop) intent.getExtras().get("shop_info");
			fillShopInfo(shopInfo);
		}
	}

	@Override
	public void onBackPressed() {
		exitWithConfirm();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shopinfo_back:
			ViewUtils.hideKeyboard(this, nameEdit);
			exitWithConfirm();
			break;
		case R.id.tv_shopinfo_finish:
			ViewUtils.hideKeyboard(this, nameEdit);
			saveShopInfo();
			break;
		case R.id.iv_shopline_icon:
			showIconPicker();
			break;
		case R.id.tv_shopline_name:
			// Tapping the label swaps it for the edit field, puts the cursor after the last
			// character and opens the keyboard; the address row works the same way.
			nameView.setVisibility(View.GONE);
			nameEdit.setVisibility(View.VISIBLE);
			nameEdit.requestFocus();
			Selection.setSelection(nameEdit.getText(),nameEdit.getText().toString().length());
			ViewUtils.showKeyboard(this, nameEdit);
			break;
		case R.id.rl_shopline_opentime:
			showTimePicker();
			break;
		case R.id.tv_shopline_address:
			addressView.setVisibility(View.GONE);				
			addressEdit.setVisibility(View.VISIBLE);
			addressEdit.requestFocus();
			Selection.setSelection(addressEdit.getText(),addressEdit.getText().toString().length());
			ViewUtils.showKeyboard(this, addressEdit);
			break;
		case R.id.iv_shopline_pause:
			togglePause();
			break;
		default:
			break;
		}
	}

	/** 
	 * Check input and send data back to server
	 */
	private void saveShopInfo(){
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(this,
					getString(R.string.network_not_connected));
		} else if (checkInput()) {
			Shop info = collectShopInfo();
			// Without any difference and without a new icon, only a no-change toast is shown and
			// nothing is sent.
			if (shopInfoDiffer.compareShops(shopInfo,info) != 0 || pendingIcon != null) {
				String msg = getString(R.string.dialog_shopinfo_edit_loading);
				if(loadingDialog == null){
					loadingDialog = LoadingDialog.createDialog(this);
				}
				loadingDialog.setTip(msg);
				// The loading dialog cannot be cancelled by the user, so it stays until code
				// elsewhere closes it.
				loadingDialog.setCancelable(false);
				loadingDialog.show();
				// With a new icon the upload goes first; otherwise the edited shop is sent
				// directly.
				if (pendingIcon != null) {
					ApiServiceHolder.getInstance().uploadImage(this, handler,
							1,pendingIcon);
				}else{
					ApiServiceHolder.getInstance().editShopInfo(this, handler,
							2, info);
				}
			}else{
				ViewUtils.showToast(this,
						R.string.dialog_shopinfo_nonechange);
			}
		}
	}

	private boolean checkInput(){
		// Checks run in order name, starting fee, phone, address, icon, fee range and phone
		// format; only the first failure shows a toast, and true is returned only if all pass.
		boolean checked = false;
		// check shop name
		if (nameEdit.getText().toString().trim() == null
				|| nameEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this,
					R.string.shopinfo_null_name);
			// check shop beginning fee
		} else if (beginFeeEdit.getText().toString().trim() == null
				|| beginFeeEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this,R.string.shopinfo_null_beginfee);
			// check phone number
		} else if (phoneEdit.getText().toString().trim() == null
				|| phoneEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this,
					R.string.shopinfo_null_phone);
			// check shop address
		} else if (addressEdit.getText().toString().trim() == null
				|| addressEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this,
					R.string.shopinfo_null_address);
			// check icon for new shop
		} else if (pendingIcon == null && !iconView.isLoadComplete()) {
			ViewUtils.showToast(this,
					R.string.shopinfo_null_icon);
			// max price need integer type
		} else {
			// The fee is parsed with priceFormat and cut to an integer, e.g. "999.9" gives 999 and
			// passes while "1000" fails; text such as "abc" throws ParseException, leaves 0 and
			// passes this check.
			float beginFee = 0;
			try {
				beginFee = (float) priceFormat.parse(
						beginFeeEdit.getText().toString().trim()).intValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (beginFee >= 1000.0f) {
				ViewUtils.showToast(this,R.string.shopinfo_max_beginfee);
			} else {
				if (!CommonUtils.isPhoneNumber(phoneEdit.getText()
						.toString().trim())) {
					ViewUtils.showToast(this,
							R.string.shopinfo_phone_format);
				} else {
					checked = true;
				}
			}
		}
		return checked;
	}

	private void exitWithConfirm(){
		// The collected shop and the original are compared the same way as on save, so leaving and
		// saving agree on what counts as unsaved.
		if (shopInfoDiffer.compareShops(shopInfo,collectShopInfo()) != 0 || pendingIcon != null) {
			if (!forceLeave) {
				String okMsg = getString(R.string.dialog_shopinfo_leave_ok);
				String cancelMsg = getString(R.string.dialog_shopinfo_leave_cancel);
				TimeRangeDialog dialog = new TimeRangeDialog(this);
				dialog.setMessage(R.string.dialog_shopinfo_leave_nosave);
				dialog.setConfirmButton(okMsg,new LeaveOkListener(this,dialog));
				dialog.setCancelButton(cancelMsg,new LeaveCancelListener(this,dialog));
			} else {
				// With forceLeave set, the stored result is returned without asking, even though
				// the views differ.
				intent.putExtra("shop_info", resultShopInfo);
				// Result code 8 together with the "shop_info" extra is what the calling screen
				// receives.
				setResult(8,intent);
				finish();
			}
		} else {
			// When nothing changed and no forced leave is pending, the original shop is returned
			// unchanged.
			if (!forceLeave) {
				resultShopInfo = shopInfo;
			}
			intent.putExtra("shop_info", resultShopInfo);
			setResult(8,intent);
			finish();
		}
	}
	/**
	 * Collect all input from views into one line format
	 * @return information collected
	 */
	final Shop collectShopInfo(){
		String name = nameEdit.getText().toString().trim();
		String openTime = openTimeView.getText().toString().trim();
		// The hours label is split on "-", e.g. "09:00-21:30" gives "09:00" and "21:30"; without a
		// dash the original shop's times are kept.
		String[] timeArray = openTime.split("-");
		String openTime1 = "";
		String openTime2 = "";
		if(timeArray.length > 1){
			openTime1 = timeArray[0];
			openTime2 = timeArray[1];
		}else{
			openTime1 = shopInfo.getDescription();
			openTime2 = shopInfo.getImageUrl();
		}
		// in case of error/null returned
		float distributeFee = 0;
		try{
			distributeFee = Float
					.parseFloat(distributeFeeEdit.getText().toString().trim());
		}catch(Exception e){}
		// in case of error/null returned
		float beginFee = 0;
		try{
			beginFee = Float
					.parseFloat(beginFeeEdit.getText().toString().trim());
		}catch(Exception e){}
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		Boolean featured = paused;
		Shop info = new Shop();
		info.setProductName(name);
		info.setDescription(openTime1);
		info.setImageUrl(openTime2);
		info.setPrice(distributeFee);
		info.setWeight(beginFee);
		info.setModel(phone);
		info.setBarcode(address);
		info.setFeatured(featured);
		// The brand always comes from the original shop, so a new icon never shows up in the
		// comparison, which is why pendingIcon is checked on its own.
		info.setBrand(shopInfo.getBrand());
		return info;
	}

	/** 
	 * Show Icon chooser dialog which allows user pick an icon 
	 */
	private void showIconPicker() {
		String cancelMsg = getString(R.string.dialog_shopinfo_leave_cancel);
		// Kept in a field so that a returned crop result can dismiss this dialog.
		iconDialog = new TimeRangeDialog(this);
		iconDialog.setTitle(R.string.dialog_shopinfo_changeicon);
		iconDialog.setCancelButton(cancelMsg,new IconCancelListener(this),true);
		iconDialog.setItemListeners(new IconCameraListener(this),
				new IconGalleryListener(this));
	}

	/** 
	 * Show time picker which allows user pick a time range 
	 */
	private void showTimePicker() {
		String okMsg = getString(R.string.dialog_shopinfo_leave_ok);
		timeDialog = new TimeRangeDialog(this);
		// The picker opens on the current range, which fillShopInfo sets from the shop.
		timeDialog.setTimeRange(startTime, endTime);
		timeDialog.setTitle(R.string.dialog_shopinfo_saletime);
		timeDialog.setCancelButton(okMsg,
				new SaleTimeConfirmListener(this), true);
	}

	/** 
	 * Toggle between pause and resume status 
	 */
	private void togglePause() {
		// Flips the flag and keeps the switch image and the instruction text in step with it,
		// matching the states set in fillShopInfo.
		if (paused) {
			pauseView.setImageResource(R.drawable.shopinfo_pauseoff);
			paused = false;
			instructionView.setVisibility(View.GONE);
		} else {
			pauseView.setImageResource(R.drawable.shopinfo_pauseon);
			paused = true;
			instructionView.setVisibility(View.VISIBLE);
		}
	}

	public void startCrop(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 320 by 320 and returned as a bitmap in the
		// "data" extra, which setIconFromIntent reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCrop);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopinfo);
		
		// Views are looked up before initData because fillShopInfo writes straight into them.
		initViews();
		initData();
	}
}
