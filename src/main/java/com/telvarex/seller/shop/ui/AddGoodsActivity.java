/*
 * Collects a new product's barcode, name, price, keyword, spec, category, image and optional
 * special price, and submits it through ApiService. Tapping the image opens a dialog whose
 * listeners start camera or gallery activities; their results come back to onActivityResult, go
 * through the system crop intent, and the cropped bitmap lands in goodsBitmap. Scan results,
 * bargain settings and category choices arrive as broadcasts to AddGoodsReceiver, which writes
 * straight into this activity's package-visible fields. Submission either uploads the bitmap (tag
 * 1) or sends the goods (tag 2), with replies going to handler. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.telvarex.seller.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.api.ApiService;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;
import com.telvarex.seller.shop.model.Bargain;
import com.telvarex.seller.shop.model.GoodsInfo;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.MaxLengthTextWatcher;
import com.telvarex.seller.util.PathUtil;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品页面
 */
public class AddGoodsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Package-visible so AddGoodsReceiver can write a scanned barcode here.
	 */
	EditText numberEdit;// 商品条码

	MyImageView goodsImage;// 商品图片

	EditText nameEdit;// 商品名称

	EditText priceEdit;// 商品单价

	EditText keywordEdit;// 商品关键字

	private TextView typeText;

	EditText normEdit;// 商品规格

	private TextView finishButton;// 完成

	private TextView exitButton;// 退出

	private ImageButton scanButton;// 扫码按钮

	LoadingDialog waitDialog;

	private RelativeLayout typeLayout;// 商品分类

	/**
	 * AddGoodsReceiver writes the joined category names here, and validateForm rejects the form
	 * while it is blank.
	 */
	TextView defaultTypeText;

	private ImageView pauseSwitch;
	/**
	 * AddGoodsReceiver writes the bargain value here, and validateForm requires it to be non-blank
	 * while specialPriceEnabled is true.
	 */
	TextView tejiaText;// 特价文字显示
	private RelativeLayout tejiaLayout;// 特价设置页面跳转

	/** 图片dialog */
	TimeRangeDialog imageDialog;

	private SharedPreferences prefs;

	private String defaultTypeName;
	String shopInfoId;

	/**
	 * Request codes matched in onActivityResult. The scanner is started with the literal 20
	 * instead.
	 */
	private final int requestPhotoData = 7;// 相册图片返回
	private final int requestPhotoPath = 8;// 相册路径返回
	private final int requestCamera = 1;// 拍照图片
	private final int requestCrop = 2;// 裁剪图片
	private final int requestSpare = 3;

	/**
	 * Set only from a crop result. When it is non-null, submitGoods uploads the image instead of
	 * sending the goods.
	 */
	Bitmap goodsBitmap = null;// 商品图片

	/**
	 * validateForm rejects -1, and isFormEmpty treats any value of 0 or more as filled in.
	 * loadDefaultType sets it to 1 on create and on every resume.
	 */
	int goodsTypeId = -1;// 商品类别

	/**
	 * validateForm accepts a missing bitmap only while this is true.
	 */
	boolean imageSelected = false;// 是否选择图片
	
	boolean specialPriceEnabled = false;// 是否设置特价
	
	/**
	 * Static and shared by all instances; it is used only to parse the price in validateForm.
	 */
	private static DecimalFormat priceFormat = new DecimalFormat("0.00");// 数字格式化
	
	/**
	 * Comes from the launch intent and is handed on unchanged to the category page.
	 */
	private List goodsTypes;// 商品分类列表

	/**
	 * Refilled by AddGoodsReceiver from the category page's selection and sent with addGoods.
	 */
	List goodsTypeIds = new ArrayList();// 商品分类列表
	
	/**
	 * Stays null until the bargain broadcast arrives, and is sent with addGoods whether or not it
	 * is set.
	 */
	Bargain bargainInfo;   // 特价

	/**
	 * ApiService calls made here and in AddGoodsReceiver deliver their results to this handler,
	 * tagged 0, 1 or 2.
	 */
	public final Handler handler = new AddGoodsHandler(this);

	private AddGoodsReceiver scanReceiver;

	// 其他Activity返回时数据处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled camera, gallery, crop or
		// scan returns here without calling super.
		if (resultCode == 0)
			return;

		switch (requestCode) {
		// Takes the photo from the fixed file HeaderImagetemp.jpg on external storage and sends it
		// to crop. If storage is not mounted, only a toast is shown.
		case requestCamera:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/HeaderImagetemp.jpg");
				Uri uri = Uri.fromFile(temp);
				cropImage(uri);

			} else {
				ViewUtils.showToast(this, R.string.addgoods_dialog_noSD);
			}
			break;

		case requestPhotoData:
			cropImage(data.getData());
			break;
		// Request code 20 is the scanner. Only a log is written here; the barcode itself is
		// handled in AddGoodsReceiver's SCAN_CODE_ACTION branch.
		case 20: {
			Log.e("yehj", "SCANNIN_GREQUEST_CODE");

		}
			break;
		case requestPhotoPath: {
			// Turns the gallery URI into a file path. A null path returns early, skipping both the
			// crop and super.
			String imagePath = PathUtil.getPath(this, data.getData());
			if (imagePath != null) {
				cropImage(Uri.fromFile(new File(imagePath)));
			} else {
				return;
			}
			break;
		}
		// cropImage asks for return-data, so the bitmap comes back in the extras. The image dialog
		// is dismissed and the tip hidden only when data arrives.
		case requestCrop:
			if (data != null) {
				setPickedBitmap(data);
				imageDialog.dismiss();
				imgTipLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	private void setPickedBitmap(Intent data) {

		// Reads the extras key "data". With no extras, goodsBitmap keeps its earlier value.
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			goodsBitmap = (Bitmap) bundle.getParcelable("data");

			goodsImage.setImageBitmap(goodsBitmap);

			goodsImage.invalidate();

		}

	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shopline_pause:
			toggleSpecialPrice();// 设置特价点击事件
			break;
		case R.id.addgoods_exit:
			// Leaves without asking only when isFormEmpty reports nothing entered; otherwise a
			// confirm dialog decides.
			if (isFormEmpty()) {
				finish();
			} else {
				// 确认离开
				confirmLeave();
			}
			break;
		case R.id.ad_shopinfo_finish:

			// Network is checked before validation, so an offline tap shows only the network
			// toast.
			if (!AppContext.instance.isNetworkAvailable()) {
				// 网络问题
				ViewUtils.showToastMessage(getApplicationContext(),
						getString(R.string.network_not_connected));
			} else {
				if (validateForm()) {
					// 上传商品信息
					submitGoods();

				}
			}
			break;
		case R.id.scanning_goods_number_bt: {
			Intent intent = new Intent();
			intent.setClass(AddGoodsActivity.this, MipcaActivityCapture.class);
			// Started for result with 20, which onActivityResult recognises.
			startActivityForResult(intent, 20);

			break;
		}
		case R.id.add_goods_img:
			showImageDialog();
			break;
		case R.id.rl_add_goods_type:
			// Passes the full category list, the current id, and 1 as classify_from_which.
			Intent it = new Intent(this, AddGoodsActivityClassify.class);
			it.putExtra("shop_goodsType", (Serializable) goodsTypes);
			it.putExtra("default_class_id", goodsTypeId);
			it.putExtra("classify_from_which", 1);
			startActivity(it);
			break;
		case R.id.rl_tejia:
			openBargainSettings();
			break;	
		}
	}

	/** 特价设置页面跳转 */
	public void openBargainSettings() {
		
		// The trimmed price text is required. It is passed as addGoodsPrice together with
		// addOrEditGoods set to 1.
		String bargainPrice = priceEdit.getText().toString().trim();
		if(CommonUtils.isEmpty(bargainPrice)){
			ViewUtils.showToastMessage(AddGoodsActivity.this, "输入商品价格才能进入商品特价设置界面");
		}else {
			Intent it = new Intent(this,BargainPriceActivity.class);
			it.putExtra("addOrEditGoods", 1);
			it.putExtra("addGoodsPrice", bargainPrice);
			startActivity(it);
		}
		
	}

	/** 设置特价点击事件 */
	private void toggleSpecialPrice() {
		// Flips the flag, the switch image and the bargain row's visibility together. Turning it
		// off leaves bargainInfo and tejiaText as they were.
		if(specialPriceEnabled){
			//关闭特价
			pauseSwitch.setImageResource(R.drawable.shopinfo_pauseoff);
			specialPriceEnabled = false;
			tejiaLayout.setVisibility(View.GONE);
		}else {
			//开启特价
			pauseSwitch.setImageResource(R.drawable.shopinfo_pauseon);
			specialPriceEnabled = true;
			tejiaLayout.setVisibility(View.VISIBLE);
		}
	}

	// 初始化控件
	private RelativeLayout imgTipLayout;
	/**
	 * Must run after setContentView because every lookup here depends on the addgoods layout. It
	 * finishes by calling initData.
	 */
	private void initViews() {
		typeLayout = (RelativeLayout) findViewById(R.id.rl_add_goods_type);// 商品分类
		imgTipLayout = (RelativeLayout) findViewById(R.id.addgoods_img_tip);
		typeText = (TextView) findViewById(R.id.add_goods_type);
		defaultTypeText = (TextView) findViewById(R.id.default_goods_type);
		exitButton = (TextView) findViewById(R.id.addgoods_exit);
		scanButton = (ImageButton) findViewById(R.id.scanning_goods_number_bt);

		goodsImage = (MyImageView) findViewById(R.id.add_goods_img);
		numberEdit = (EditText) findViewById(R.id.add_goods_number);
		nameEdit = (EditText) findViewById(R.id.add_goods_name);
		keywordEdit = (EditText) findViewById(R.id.add_goods_keyword);
		priceEdit = (EditText) findViewById(R.id.add_goods_price);
		normEdit = (EditText) findViewById(R.id.add_goods_norm);
		finishButton = (TextView) findViewById(R.id.ad_shopinfo_finish);

		finishButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);

		goodsImage.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		// Caps the name and keyword at 30 characters and the spec at 15, each with its own message
		// text.
		nameEdit.addTextChangedListener(new MaxLengthTextWatcher(30, nameEdit,
				this, "商品名称不允许超过", "个字符"));
		keywordEdit.addTextChangedListener(new MaxLengthTextWatcher(30,
				keywordEdit, this, "关键字不允许超过", "个字符"));
		normEdit.addTextChangedListener(new MaxLengthTextWatcher(15, normEdit,
				this, "商品规格不允许超过", "个字符"));
		
		pauseSwitch = (ImageView) findViewById(R.id.iv_shopline_pause);
		pauseSwitch.setOnClickListener(this);
		tejiaText = (TextView) findViewById(R.id.tv_display_tejia);
		tejiaLayout = (RelativeLayout) findViewById(R.id.rl_tejia);
		tejiaLayout.setOnClickListener(this);
		initData();

	}

	// 初始化数据
	private void initData() {
		loadGoodsTypes();
		loadDefaultType();

	}

	// 从启动Intent获取商品分类
	private void loadGoodsTypes() {
		// The launch intent must carry "shop_goodsType"; without it goodsTypes is null and size()
		// throws.
		Intent intent = getIntent();
		goodsTypes = (List) intent.getSerializableExtra("shop_goodsType");
		LogUtils.debug("tll", "size: "+goodsTypes.size());
		for(int i = 0; i<goodsTypes.size();i++){
			LogUtils.debug("tll", "add name: "+((GoodsType)goodsTypes.get(i)).getName()
					+"add  id: "+((GoodsType)goodsTypes.get(i)).getId());
		}
		// Marks only the type with id 1 as selected, matching the id loadDefaultType sets. For
		// example, ids 1, 4 and 7 leave only 1 selected.
		for(int i= 0;i<goodsTypes.size();i++){
			if(((GoodsType)goodsTypes.get(i)).getId() == 1){
				((GoodsType)goodsTypes.get(i)).setSelected(true);
			}else{
				((GoodsType)goodsTypes.get(i)).setSelected(false);
			}
		}
		// A missing extra defaults to 0, which becomes "0"; an id of 15 becomes "15".
		shopInfoId = intent.getIntExtra("shop_info_id", 0) + "";

	}

	// 注册广播
	private void registerScanReceiver() {
		scanReceiver = new AddGoodsReceiver(this);
		// 注册过滤
		IntentFilter scanFilter = new IntentFilter();
		scanFilter.addAction("SCAN_CODE_ACTION");
		scanFilter.addAction("com.telvarex.seller.shop.ui.bargain.finished");
		scanFilter.addAction("sendbroad_goods_type_finished");
		// From API 33, registering with RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
		// this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			AddGoodsActivity.this.registerReceiver(scanReceiver, scanFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			AddGoodsActivity.this.registerReceiver(scanReceiver, scanFilter);
		}
	}

	/** 供广播接收器显示等待对话框 */
	static void showProgress(AddGoodsActivity activity, String wait) {
		activity.showProgress(wait);
	}

	/** 显示等待对话框 */
	private void showProgress(String wait) {
		// Each call builds a new dialog and overwrites waitDialog.
		waitDialog = LoadingDialog.createDialog(this);
		waitDialog.setTip(wait);
		waitDialog.show();

	}

	/**
	 * 显示上传、拍照选择对话框
	 */
	private void showImageDialog() {

		String cancelText = getString(R.string.addgoods_dialog_cancel);// 取消

		// A new dialog is built on every tap. It is kept in imageDialog so the crop result can
		// dismiss it.
		imageDialog = new TimeRangeDialog(this);
		imageDialog.setTitle(R.string.dialog_shopinfo_changeicon);// 标题
		imageDialog.setCancelButton(cancelText,
				new CancelImageListener(this), true);
		imageDialog.setItemListeners(new TakePhotoListener(this),
				new PickAlbumListener(this));
	}

	/** 提交商品信息 */
	private void submitGoods() {
		// The progress dialog is shown before either branch runs.
		ApiService apiService = ApiServiceHolder.getInstance();
		showProgress(getString(R.string.addgoods_waiting));// 显示加载动画

		if (goodsBitmap == null) {
			// 不需要上传图片
			GoodsInfo goods = new GoodsInfo();
			goods.setLogo(numberEdit.getText().toString().trim());// 商品条码

			goods.setCount(goodsTypeId);// 商品分类

			goods.setShopCode(nameEdit.getText().toString().trim());// 商品名称

			goods.setPhone(normEdit.getText().toString().trim());// 商品规格

			goods.setShopName(goodsImage.getLoadUrl()); // 图片路径

			goods.setShopAddress(keywordEdit.getText().toString().trim());// 关键字
			// validateForm has already parsed the price, so the fallback to 0 applies only if the
			// text fails Float parsing. For example, "12.5" gives 12.5f.
			float price = 0;
			try {
				price = Float.parseFloat(priceEdit.getText().toString().trim());
			} catch (Exception e) {
			}
			goods.setRating(price);// 商品单价

			// Sent with tag 2, along with shopInfoId, the selected category ids, the special-price
			// flag and bargainInfo.
			apiService.addGoods(this, handler, 2, goods, shopInfoId,
					goodsTypeIds, specialPriceEnabled,bargainInfo);
		} else {
			// 需要上传图片
			apiService.uploadImage(this, handler, 1, goodsBitmap);
		}
	}

	// 验证表单
	private boolean validateForm() {

		// Checks run in order: name, price, spec, category text, category id, image, special
		// price, then the price value. The first failure shows its toast and returns false.
		double price = 0;

		if (nameEdit.getText().toString().trim() == null
				|| nameEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this, R.string.addgoods_name_null);
		} else if (priceEdit.getText().toString().trim() == null
				|| priceEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this, R.string.addgoods_price_null);
		} else if (normEdit.getText().toString().trim() == null
				|| normEdit.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this, R.string.addgoods_unit_null);
		} else if (defaultTypeText.getText().toString().trim() == null
				|| defaultTypeText.getText().toString().trim().equals("")) {
			ViewUtils.showToast(this, R.string.adds_tyep_null);
		} else if (goodsTypeId == -1) {
			ViewUtils.showToast(this, R.string.addgoods_type_null);
		} else if(goodsBitmap == null && !imageSelected) {
			ViewUtils.showToast(this, R.string.addgoods_image_null);
		}
		else if(specialPriceEnabled && CommonUtils.isEmpty(tejiaText.getText().toString().trim())) {
			ViewUtils.showToast(this, R.string.addgoods_special_price_null);
		}
		else {

			try {
				// Text the "0.00" format cannot parse (such as ".") counts as no price.
				// For example, "999999999.99" passes and "1000000000" is rejected.
				price = priceFormat.parse(
						priceEdit.getText().toString().trim()).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
				ViewUtils.showToast(this, R.string.addgoods_price_null);
				return false;
			}
			// The cap is exclusive, so 999999999.99 is accepted.
			if (price >= 1000000000) {
				ViewUtils.showToast(this, R.string.addgoods_max_price);
			} else
				return true;
		}
		return false;
	}

	// 判断表单是否为空
	private boolean isFormEmpty() {
		// True only when all five text fields are blank, there is no category id of 0 or more, and
		// no image is both picked and loaded.
		return (nameEdit.getText().toString().trim() == null || nameEdit
				.getText().toString().trim().equals(""))
				&& (priceEdit.getText().toString().trim() == null || priceEdit
						.getText().toString().trim().equals(""))
				&& (normEdit.getText().toString().trim() == null || normEdit
						.getText().toString().trim().equals(""))
				&& (numberEdit.getText().toString().trim() == null || numberEdit
						.getText().toString().trim().equals(""))
				&& (keywordEdit.getText().toString().trim() == null || keywordEdit
						.getText().toString().trim().equals("")) && !(goodsTypeId >= 0 )
				&& !(goodsBitmap != null && goodsImage.isLoadComplete());
	}

	/**
	 * 确认离开
	 */
	private void confirmLeave() {
		String ok = getString(R.string.dialog_shopinfo_leave_ok);
		String cancel = getString(R.string.dialog_shopinfo_leave_cancel);
		// Both listeners get the dialog so they can close it.
		TimeRangeDialog dialog = new TimeRangeDialog(this);
		dialog.setMessage(R.string.dialog_addgood_leave_message);// 消息内容
		dialog.setConfirmButton(ok, new LeaveOkListener(this, dialog));
		dialog.setCancelButton(cancel, new LeaveCancelListener(this, dialog));
	}

	/** 加载默认类型 */
	public void loadDefaultType() {
		// Runs on create and on every resume. It resets the label, reads defaultTypeName from the
		// "add_goods_pref" preferences, and forces goodsTypeId back to 1.
		String tag = getString(R.string.add_goods_type_text);// 类型

		typeText.setText(tag);
		prefs = getSharedPreferences("add_goods_pref", MODE_PRIVATE);
		defaultTypeName = prefs.getString("defaultTypeName", "");
		
		goodsTypeId = 1;

	}

	/** 裁剪图片方法实现 */
	public void cropImage(Uri uri) {
		// Asks for a square 1:1 crop scaled to 320×320. With return-data the bitmap comes back in
		// the result extras under requestCrop.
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

	/** 清空表单 */
	public void clearForm() {
		// Called by AddGoodsReceiver before it writes a scanned barcode. Category, goodsBitmap and
		// special-price state are not reset here.
		numberEdit.setText("");
		goodsImage.loadImage("", "LOADING_GOODS_IMG");
		nameEdit.setText("");
		priceEdit.setText("");
		keywordEdit.setText("");
		normEdit.setText("");
	}

	/** 创建方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout comes first, then the views, then the receiver, because the receiver writes into
		// those views.
		setContentView(R.layout.addgoods);
		initViews();
		registerScanReceiver();
	}

	/** 销毁方法 */
	@Override
	protected void onDestroy() {
		LogUtils.debug("yehj", "unregisterReceiver");

		// The null check guards against unregistering a receiver that was never created.
		if (scanReceiver != null) {
			this.unregisterReceiver(scanReceiver);
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Because of this call, returning from another page resets goodsTypeId to 1.
		loadDefaultType();
	}

}
