/*
 * Lets the seller edit an existing goods entry and send the changes to the server. onCreate binds
 * the views, registers TypeReceiver and fills the form from the Goods in the launching intent. The
 * finish button runs validateInput and then submitGoods, which compares buildGoodsInfo() with the
 * original and sends either an image upload chained to an update, or the update alone. The handler
 * links those two steps by message what 1 and 2, then broadcasts the edited goods. Image picking
 * goes camera or gallery, then the crop activity, then applyCropResult; the type chooser and
 * bargain screen answer through broadcasts to TypeReceiver.
 */
package com.telvarex.seller.shop.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.model.GoodsComparator;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.PathUtil;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/***
 * 修改商品界面
 */
public class EditGoodsActivity extends BaseActivity implements
		OnClickListener {

	/** 编辑时商品的分类id */
	private int selectedTypeId = -1;
	/** 从相机启动 */
	private final int requestCamera = 1;
	/** 裁切图片 */
	private final int requestCrop = 2;
	private final int requestOther = 3;
	/** 从相册 */
	private final int requestPick = 7;
	/** 从相册选择 (KitKat 及以上) */
	private final int requestPickKitKat = 8;

	/**
	 * Static, so this list and the selected flags set on its GoodsType entries are shared by every
	 * instance of this activity; it is filled from the "shop_goodsType" extra and handed to
	 * AddGoodsActivityClassify.
	 */
	static List goodsTypeList;
	/**
	 * Read from the "shop_info_id" extra, -1 when absent, and sent as a string with every
	 * updateGoods call.
	 */
	int shopInfoId;
	private ImageView pauseButton;
	/**
	 * Static, so it keeps its last value between instances; loadGoodsData resets it from the goods
	 * status, togglePromotion flips it, and buildGoodsInfo turns it into status 1 or 0.
	 */
	static boolean promotionOn = false;
	/**
	 * Two fixed decimals for display, so 12.5 shows as "12.50"; validateInput also parses the
	 * price box with it.
	 */
	private static DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Kept in a field so onActivityResult can dismiss the camera/album dialog once a crop result
	 * arrives.
	 */
	TimeRangeDialog dialog;
	LoadingDialog loadingDialog;
	/**
	 * Type names joined by TypeReceiver after the type chooser finishes.
	 */
	String goodsTypeSummary;

	private EditText numberEdit;
	private EditText nameEdit;
	private EditText keywordEdit;
	private EditText priceEdit;
	private EditText normEdit;
	private MyImageView imageView;
	private TextView finishButton;
	private TextView exitButton;
	TextView goodsTypeText;
	private RelativeLayout typeLayout;
	private RelativeLayout tejiaLayout;
	TextView tejiaPriceText;

	/** 从SD卡获取的图片 */
	private Bitmap croppedBitmap = null;
	/**
	 * Type names joined by loadGoodsData from the ids of the goods being edited.
	 */
	private String goodsTypeNames;

	/** 传入的商品信息 */
	private Goods goodsInfo;

	String placeholder = "";
	/**
	 * Promotion details copied from goodsInfo in loadGoodsData, replaced when the bargain screen
	 * broadcasts, and copied back into the goods by buildGoodsInfo.
	 */
	Bargain bargainInfo = new Bargain();
	/**
	 * Ids of the chosen types; seeded from goodsInfo.getItems(), rebuilt by TypeReceiver, and sent
	 * both with updateGoods and to the type chooser.
	 */
	List selectedTypeIds = new ArrayList<Integer>();
	private boolean priceAlreadySet = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private EditGoodsActivity.TypeReceiver typeReceiver;
	/** 用作比较新建的商品对象 */
	private GoodsComparator goodsComparator;

	/** Receives the answers of the image upload and goods update requests. */
	final Handler handler = new Handler() {
		// A reply counts as success only when arg1 is 0; every reply except a successful upload
		// dismisses the loading dialog.
		@Override
		public void handleMessage(final Message msg) {
			// what 1: the uploaded image's path, which the update then sends as the goods image
			if (msg.what == 1 && msg.arg1 == 0) {
				// The uploaded path becomes goodsInfo's remark, and buildGoodsInfo copies that
				// remark into the goods it sends, so the update carries the new image.
				goodsInfo.setRemark(msg.obj.toString());
				// Passing this handler with what 2 routes the update's reply back into the branch
				// below.
				ApiServiceHolder.getInstance().updateGoods(EditGoodsActivity.this, this, 2,
						buildGoodsInfo(), String.valueOf(shopInfoId), selectedTypeIds,
						promotionOn, bargainInfo);
				// Returns before the dismiss so the loading dialog stays up during the follow-on
				// update.
				return;
			}
			// Reaching here means the upload failed or an update replied; either way the wait
			// ends, and only a successful update closes the screen.
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			// what 2: the update; the lists showing the goods get it through the editgoods broadcast
			if (msg.what == 2 && msg.arg1 == 0) {
				Intent intent = new Intent("com.telvarex.seller.shop.comm.GoodsSetting.editgoods");
				intent.putExtra("edit_goodsinfo", buildGoodsInfo());
				// setPackage keeps the broadcast inside this app; GoodsSearchListActivity
				// registers for this action to reload its list.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		}
	};

	/**
	 * The crop was started with return-data true, so the 320x320 bitmap arrives in the "data"
	 * extra; with no extras croppedBitmap keeps its previous value.
	 */
	private void applyCropResult(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			croppedBitmap = (Bitmap) extras.getParcelable("data");
			imageView.setImageBitmap(croppedBitmap);
			imageView.invalidate();
		}
	}

	/**
	 * Creates a new dialog on each call and keeps it in loadingDialog so the handler can dismiss
	 * it.
	 */
	private void showLoading(String msg) {
		loadingDialog = LoadingDialog.createDialog(this);
		loadingDialog.setTip(msg);
		loadingDialog.show();
	}

	/** Toggle promotion on/off. */
	private void togglePromotion() {
		// The special-price row is shown only while the promotion is on; the switch image follows
		// the same state.
		if (promotionOn) {
			pauseButton.setImageResource(R.drawable.shopinfo_pauseoff);
			promotionOn = false;
			tejiaLayout.setVisibility(View.GONE);
		} else {
			pauseButton.setImageResource(R.drawable.shopinfo_pauseon);
			promotionOn = true;
			tejiaLayout.setVisibility(View.VISIBLE);
		}
	}

	/** Bind view fields for manipulating elements. */
	private void bindViews() {
		numberEdit = (EditText) findViewById(R.id.edit_goods_number);
		nameEdit = (EditText) findViewById(R.id.edit_goods_name);
		keywordEdit = (EditText) findViewById(R.id.edit_goods_keyword);

		priceEdit = (EditText) findViewById(R.id.edit_goods_price);

		normEdit = (EditText) findViewById(R.id.edit_goods_norm);
		exitButton = (TextView) findViewById(R.id.editgoods_exit);
		imageView = (MyImageView) findViewById(R.id.edit_goods_img);
		imageView.setOnClickListener(this);
		finishButton = (TextView) findViewById(R.id.ad_shopinfo_finish);
		finishButton.setOnClickListener(this);

		goodsTypeText = (TextView) findViewById(R.id.default_goods_type);

		exitButton.setOnClickListener(this);

		typeLayout = (RelativeLayout) findViewById(R.id.rl_add_goods_type);
		typeLayout.setOnClickListener(this);

		pauseButton = (ImageView) findViewById(R.id.iv_shopline_pause);
		pauseButton.setOnClickListener(this);
		tejiaPriceText = (TextView) findViewById(R.id.tv_display_tejia);
		tejiaLayout = (RelativeLayout) findViewById(R.id.rl_tejia);
		tejiaLayout.setOnClickListener(this);

		// Created here because handleExit and submitGoods use it as soon as the user can tap.
		goodsComparator = new GoodsComparator();
	}

	/** Load goods data table */
	private void loadGoodsData() {
		LogUtils.debug("jdoe", "initGoodsData ");
		Intent intent = getIntent();
		// Assumes the launching intent carries the "shop_goodsinfo" extra; the form fields are
		// filled straight from it.
		if (intent != null) {
			goodsInfo = (Goods) intent.getSerializableExtra("shop_goodsinfo");
			goodsTypeList = (List) intent.getSerializableExtra("shop_goodsType");
			shopInfoId = intent.getIntExtra("shop_info_id", -1);
			numberEdit.setText(goodsInfo.getProvince());
			nameEdit.setText(goodsInfo.getCurrency());
			// An empty remark means the goods has no image yet; then nothing is loaded, and
			// validateInput demands a newly cropped picture.
			if (!goodsInfo.getRemark().equalsIgnoreCase("")) {
				imageView.loadImage(goodsInfo.getRemark(),
						"LOADING_GOODS_IMG");
			}
			keywordEdit.setText(goodsInfo.getCity());
			// Status 1 marks a promotion: totalPrice holds the original price and amount the
			// special one, otherwise amount is the plain price. For example totalPrice 20, amount
			// 15, status 1 shows "20.00" here and 15.0 as the special price.
			if (goodsInfo.getStatus() == 1) {
				priceEdit.setText(priceFormat.format(goodsInfo
						.getTotalPrice()) + "");
			} else {
				priceEdit.setText(priceFormat.format(goodsInfo
						.getAmount()) + "");
			}
			normEdit.setText(goodsInfo.getReceiver());
			// -1 means no type; validateInput rejects the form while it stays -1.
			selectedTypeId = goodsInfo.getItemCount();
			List<Integer> ids = goodsInfo.getItems();
			for (Integer id : ids)
				selectedTypeIds.add(id);

			LogUtils.debug("jdoe", "PromotionType: " + goodsInfo.getStatus()
					+ " isAlreadySetPrice: " + priceAlreadySet);

			if (goodsInfo.getStatus() == 1) {
				// check on sale styles
				pauseButton.setImageResource(R.drawable.shopinfo_pauseon);
				tejiaLayout.setVisibility(View.VISIBLE);
				promotionOn = true;
				tejiaPriceText.setText(goodsInfo.getAmount() + "");
			} else
				promotionOn = false;

			// Copying the promotion fields into bargainInfo lets BargainPriceActivity open with
			// the current values and lets buildGoodsInfo write them back unchanged.
			bargainInfo.setLongitude(goodsInfo.getAmount());
			bargainInfo.setAddress(goodsInfo.getCouponCode());
			bargainInfo.setCity(goodsInfo.getDeliveryTime());
			bargainInfo.setLatitude(goodsInfo.getTotalPrice());
			bargainInfo.setDistrict(goodsInfo.getOrderNo());
			bargainInfo.setZoom(goodsInfo.getQuantity());

			LogUtils.debug("jdoe",
					"original: " + goodsInfo.getTotalPrice() + " price:  "
							+ goodsInfo.getAmount() + " limit: "
							+ goodsInfo.getQuantity());

			// Joins the names of the selected types with "、". For example, matched types named A
			// and B give "A、B". Each match is also flagged with setSelected(true) on the shared
			// type list, which is later passed to AddGoodsActivityClassify.
			StringBuffer sb = new StringBuffer();
			if (goodsTypeList != null && goodsTypeList.size() > 0) {
				for (int i = 0; i < goodsTypeList.size(); i++) {
					for (int j = 0; j < selectedTypeIds.size(); j++) {
						if (((GoodsType) goodsTypeList.get(i)).getId() == (Integer) (selectedTypeIds
								.get(j))) {
							sb.append(((GoodsType) goodsTypeList.get(i))
									.getName()).append("、");
							((GoodsType) goodsTypeList.get(i))
									.setSelected(true);
						}
					}
				}
			}

			// Drops the trailing "、" left by the loop.
			if (sb != null && sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
				goodsTypeNames = sb.toString();
				goodsTypeText.setText(goodsTypeNames);
			}
		}
	}

	/** show a dialog for selecting camera or album image. */
	private void showImageDialog() {
		// The camera item writes to HeaderImagetemp.jpg on external storage, the same file
		// onActivityResult later crops; the album item uses ACTION_GET_CONTENT below API 19 and
		// ACTION_OPEN_DOCUMENT from 19, with separate request codes because the latter's result
		// needs PathUtil to find a file path.
		String cancel = getString(R.string.addgoods_dialog_cancel);
		dialog = new TimeRangeDialog(this);
		dialog.setTitle(R.string.dialog_shopinfo_changeicon);
		dialog.setCancelButton(cancel, new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, true);
		dialog.setItemListeners(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 下面这句指定调用相机拍照后的照片存储的路径
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"HeaderImagetemp.jpg")));
				startActivityForResult(intentFromCapture, requestCamera);
			}
		}, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型

				if (Build.VERSION.SDK_INT < 19) {
					intentFromGallery
							.setAction(Intent.ACTION_GET_CONTENT);
					// 打开相册
					startActivityForResult(intentFromGallery, requestPick);
				} else {
					intentFromGallery.setAction(Intent.ACTION_OPEN_DOCUMENT);
					// 打开相册
					startActivityForResult(intentFromGallery,
							requestPickKitKat);
				}
			}
		});
	}

	/** Handling exit page by displaying a dialog to confirm. */
	private void handleExit() {
		// Leaves at once only when the rebuilt goods compares equal and no new picture was
		// cropped; otherwise the user must confirm losing the edits.
		if (goodsComparator.compareGoods(goodsInfo, buildGoodsInfo()) == 0
				&& croppedBitmap == null)
			finish();
		else
			showLeaveDialog();
	}

	/** Show a dialog to confirm exit */
	private void showLeaveDialog() {
		String confirm = getString(R.string.dialog_shopinfo_leave_ok);
		String cancel = getString(R.string.dialog_shopinfo_leave_cancel);
		// Confirm finishes the activity; cancel only closes the dialog and keeps the edits.
		final TimeRangeDialog dialog = new TimeRangeDialog(this);
		dialog.setMessage(R.string.dialog_editgood_leave_message);
		dialog.setConfirmButton(confirm,
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						EditGoodsActivity.this.finish();
					}
				});
		dialog.setCancelButton(cancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/** Validate user input. */
	private boolean validateInput() {
		// Checks run in order (name, price, unit, type, image, special price) and the first
		// failure shows its toast and returns false.
		if (!(nameEdit.getText().toString().trim() != null && !nameEdit
				.getText().toString().trim().equals(""))) {
			ViewUtils.showToast(this, R.string.addgoods_name_null);
		} else if (!(priceEdit.getText().toString().trim() != null && !priceEdit
				.getText().toString().trim().equals(""))) {
			ViewUtils.showToast(this, R.string.addgoods_price_null);
		} else if (!(normEdit.getText().toString().trim() != null && !normEdit
				.getText().toString().trim().equals(""))) {
			ViewUtils.showToast(this, R.string.addgoods_unit_null);
		} else if (selectedTypeId == -1) {
			ViewUtils.showToast(this, R.string.addgoods_type_null);
		} else if (croppedBitmap == null && !imageView.isLoadComplete()) {
			ViewUtils.showToast(this, R.string.addgoods_image_null);
		} else if (promotionOn
				&& CommonUtils
						.isEmpty(tejiaPriceText.getText().toString().trim())) {
			ViewUtils.showToast(this, R.string.addgoods_special_price_null);
		} else {
			double goodprice = 0;
			try {
				// DecimalFormat.parse reads the leading number, so "12.5abc" gives 12.5, while
				// text not starting with a number throws and is reported as a missing price.
				goodprice = priceFormat.parse(
						priceEdit.getText().toString().trim()).doubleValue();
				LogUtils.debug("asmith", "goodprice is " + goodprice);
			} catch (ParseException e) {
				e.printStackTrace();
				ViewUtils.showToast(this, R.string.addgoods_price_null);
				return false;
			}

			// Prices must stay below 1e9: 999999999.99 passes, 1000000000 is rejected.
			if (goodprice >= 1.0E9) {
				ViewUtils.showToast(this, R.string.addgoods_max_price);
			} else {
				return true;
			}
		}

		return false;
	}

	/** Submit goods data to server. */
	private void submitGoods() {
		Goods newGoodsInfo = buildGoodsInfo();
		LogUtils.debug(
				"jdoe",
				"compare: "
						+ (goodsComparator.compareGoods(goodsInfo,
								newGoodsInfo) == 0));
		// Same test as handleExit: unchanged fields and no new picture means no request is sent.
		if (goodsComparator.compareGoods(goodsInfo, newGoodsInfo) == 0
				&& croppedBitmap == null)
			ViewUtils.showToast(EditGoodsActivity.this,
					R.string.edit_goods_noneed);
		else {
			String msg = getString(R.string.edit_goods_waiting);
			ApiService api = ApiServiceHolder.getInstance();
			// Shown before the request; the handler dismisses it when a reply ends the flow.
			showLoading(msg);
			// With a new image the request sent is uploadImage (what 1); otherwise the goods data
			// goes straight to updateGoods (what 2).
			if (croppedBitmap == null) {
				api.updateGoods(this, handler, 2, newGoodsInfo,
						String.valueOf(shopInfoId), selectedTypeIds,
						promotionOn, bargainInfo);
			} else {
				api.uploadImage(this, handler, 1, croppedBitmap);
			}
		}
	}

	/** Build a <code>Goods</code> model from user input */
	final Goods buildGoodsInfo() {
		// Builds a fresh Goods on every call so it can be compared with goodsInfo; sequence and
		// remark come from the original, since the form does not edit them.
		Goods newGoodsInfo = new Goods();
		newGoodsInfo.setSequence(goodsInfo.getSequence());
		newGoodsInfo.setProvince(numberEdit.getText().toString().trim());
		// Stores the single selectedTypeId; the full id list is set later with setItems.
		newGoodsInfo.addItem(selectedTypeId);
		newGoodsInfo.setCurrency(nameEdit.getText().toString().trim());
		newGoodsInfo.setReceiver(normEdit.getText().toString().trim());
		newGoodsInfo.setRemark(goodsInfo.getRemark());
		newGoodsInfo.setCity(keywordEdit.getText().toString().trim());
		float originalPrice = 0;
		float promotionPrice = 0;
		// Both parses share one try: if the price box cannot be read both stay 0, and if only the
		// special text fails, promotionPrice stays 0. For example price "20" and special "15" give
		// totalPrice 20 and amount 15 with the promotion on, and 20 for both with it off.
		try {
			originalPrice = Float.parseFloat(priceEdit.getText().toString()
					.trim());
			promotionPrice = Float.parseFloat(tejiaPriceText.getText()
					.toString().trim());
		} catch (Exception e) {
		}
		if (promotionOn) {
			newGoodsInfo.setTotalPrice(originalPrice);
			// Also writes the current original price into bargainInfo, so each call to this method
			// updates bargainInfo.
			bargainInfo.setLatitude(originalPrice);
			newGoodsInfo.setAmount(promotionPrice);
		} else {
			newGoodsInfo.setAmount(originalPrice);
			newGoodsInfo.setTotalPrice(originalPrice);
		}

		newGoodsInfo.setItems(selectedTypeIds);
		newGoodsInfo.setStatus(promotionOn ? 1 : 0);

		/** 存到bargainInfo的数据转存 */
		newGoodsInfo.setCouponCode(bargainInfo.getAddress());
		newGoodsInfo.setDeliveryTime(bargainInfo.getCity());
		newGoodsInfo.setOrderNo(bargainInfo.getDistrict());
		newGoodsInfo.setQuantity(bargainInfo.getZoom());

		return newGoodsInfo;
	}

	/** 点击进入商品特价设置界面 */
	public void openBargainSettings() {
		// Requires a price first, since BargainPriceActivity receives it; the result comes back as
		// the "bargain.finished" broadcast to TypeReceiver, not through onActivityResult.
		if (CommonUtils.isEmpty(priceEdit.getText().toString().trim())) {
			ViewUtils.showToastMessage(this, "输入商品价格才能进入商品特价设置界面");
		} else {
			Intent goodsTypeIntent = new Intent(this, BargainPriceActivity.class);
			goodsTypeIntent.putExtra("addOrEditGoods", 2);
			goodsTypeIntent.putExtra("promotiontype", goodsInfo.getStatus());
			goodsTypeIntent.putExtra("addGoodsPrice", priceEdit.getText()
					.toString().trim());
			goodsTypeIntent.putExtra("hasBargain", bargainInfo);

			this.startActivity(goodsTypeIntent);
		}
	}

	/** Crop a picture from the file got from the camera or the album. */
	public void cropImage(Uri uri) {
		// Asks the system crop activity for a square 320x320 image returned inline, which
		// onActivityResult receives under requestCrop.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCrop);
	}

	/** Receive broadcast messages when a item or goods type is selected */
	public class TypeReceiver extends BroadcastReceiver {
		/**
		 * The outer activity, whose selection fields this receiver rewrites.
		 */
		final EditGoodsActivity ad;

		public TypeReceiver(EditGoodsActivity act) {
			ad = act;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The bargain screen's result replaces bargainInfo, and its longitude becomes the
			// special price shown, e.g. 15.0; if the extra is missing bargainInfo becomes null and
			// the text is left as it was.
			if (intent.getAction().equals("com.telvarex.seller.shop.ui.bargain.finished")) {
				LogUtils.debug("jdoe", "TypeReceiver");
				if (intent != null) {
					/** EditGoods Activity 传进来的商品对象 */
					bargainInfo = (Bargain) intent
							.getSerializableExtra("hasBargain");
					if (bargainInfo != null)
						tejiaPriceText.setText(bargainInfo.getLongitude() + "");
				}
			} else if (intent.getAction().equals(
					"sendbroad_goods_type_finished")) {
				StringBuffer sb = new StringBuffer();

				// Rebuilds the id list from AddGoodsActivityClassify.selectedTypes, keeping only
				// the entries flagged with isSelected. The type id that validateInput checks
				// follows it: the first id, or -1 when none is chosen.
				ad.selectedTypeIds.clear();
				for (int i = 0; i < AddGoodsActivityClassify.selectedTypes.size(); i++) {
					if (((GoodsType) AddGoodsActivityClassify.selectedTypes.get(i))
							.isSelected()) {
						ad.selectedTypeIds
								.add(((GoodsType) AddGoodsActivityClassify.selectedTypes
										.get(i)).getId());
					}
				}
				ad.selectedTypeId = ad.selectedTypeIds.isEmpty() ? -1
						: (Integer) ad.selectedTypeIds.get(0);

				// Rebuilds the displayed names from the new ids as loadGoodsData does; with
				// nothing chosen the label becomes empty.
				if (goodsTypeList != null && goodsTypeList.size() > 0) {
					for (int i = 0; i < goodsTypeList.size(); i++) {
						for (int j = 0; j < ad.selectedTypeIds.size(); j++) {
							if (((GoodsType) goodsTypeList.get(i))
									.getId() == (Integer) (ad.selectedTypeIds
									.get(j))) {
								sb.append(((GoodsType) goodsTypeList.get(i))
										.getName()).append("、");
								((GoodsType) goodsTypeList.get(i))
										.setSelected(true);
							}
						}
					}
				}

				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				goodsTypeSummary = sb.toString();
				goodsTypeText.setText(goodsTypeSummary);
			}
		}
	}

	/** Register Receiver when entering activity */
	public void registerTypeReceiver() {
		// Listens for both the bargain result and the type chooser result; onCreate calls it
		// before loadGoodsData.
		typeReceiver = new EditGoodsActivity.TypeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telvarex.seller.shop.ui.bargain.finished");
		filter.addAction("sendbroad_goods_type_finished");
		registerReceiver(typeReceiver, filter);
	}

	/** 接收打开相机或相册后返回的图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String sdStatus = Environment.getExternalStorageState();
		String path = null;

		// A result code of 0 is a cancelled picker, camera or crop, which is ignored.
		if (resultCode == 0)
			return;

		switch (requestCode) {
		case requestCamera:
			// The camera wrote to external storage, so the crop is started only when it is
			// mounted.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) // 检测sd是否可用
				ViewUtils.showToast(this, R.string.addgoods_dialog_noSD);
			else {
				String fileName = Environment.getExternalStorageDirectory()
						+ "/HeaderImagetemp.jpg";
				cropImage(Uri.fromFile(new File(fileName)));
			}
			break;
		case requestCrop:
			// Shows the cropped bitmap and closes the camera/album dialog.
			if (data != null) {
				applyCropResult(data);
				dialog.dismiss();
			}
			break;
		case requestPick:
			cropImage(data.getData());
			break;
		case requestPickKitKat:
			// A document picked from API 19 on is turned into a file path by PathUtil; without one
			// the result is dropped.
			path = PathUtil.getPath(this, data.getData());
			if (path != null)
				cropImage(Uri.fromFile(new File(path)));
			else
				return;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.editgoods_exit:
			handleExit();
			break;
		case R.id.ad_shopinfo_finish:
			// Validation and submission run only while the network is available.
			if (!AppContext.instance.isNetworkAvailable())
				ViewUtils.showToastMessage(this,
						getString(R.string.network_not_connected));
			else
				if (validateInput())
					submitGoods();

			break;
		case R.id.edit_goods_img:
			showImageDialog();
			break;
		case R.id.rl_add_goods_type:
			// The chooser receives the shared type list and current ids and reports its choice by
			// the "sendbroad_goods_type_finished" broadcast.
			Intent goodsTypeIntent = new Intent(this,
					AddGoodsActivityClassify.class);
			goodsTypeIntent.putExtra("shop_goodsType",
					(Serializable) goodsTypeList);
			goodsTypeIntent.putExtra("default_class_id", 1);
			goodsTypeIntent.putExtra("default_class_typeid",
					(Serializable) selectedTypeIds);
			goodsTypeIntent.putExtra("classify_from_which", 2);
			this.startActivity(goodsTypeIntent);
			break;
		case R.id.iv_shopline_pause:
			togglePromotion();
			break;
		case R.id.rl_tejia:
			openBargainSettings();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must come first because loadGoodsData writes into the bound views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editgoods);
		bindViews();
		registerTypeReceiver();
		loadGoodsData();
	}

	@Override
	protected void onDestroy() {
		// A repeated unregisterReceiver throws IllegalArgumentException, which the catch absorbs.
		if (typeReceiver != null) {
			try {
				unregisterReceiver(typeReceiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
