/*
 * Shows a seller's shop header and a paged, pull-to-refresh list of goods, narrowed by a chosen
 * goods type and a secondary filter. onCreateView builds the views, registers a broadcast receiver
 * and, when online, requests the shop info. Each request goes through ApiServiceHolder with a
 * numeric request code, and results arrive through the single goodsRequestListener, while the
 * static helpers let other classes in this package reach the private update methods. goodsTypes
 * holds the committed types; goodsTypesBackup is the working copy shown and edited in the type
 * popup. showTypePopup copies goodsTypes into the backup, and onTypesSaved or refreshGoodsTypeView
 * copy the backup back.
 */
package com.telvarex.seller.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.baseclass.PagingFragment;
import com.telvarex.seller.common.EditDialog;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.common.MyRefreshListView;
import com.telvarex.seller.common.MySortListView;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;
import com.telvarex.seller.shop.adapter.GoodTypeAdapter;
import com.telvarex.seller.shop.adapter.GoodsAdapter;
import com.telvarex.seller.shop.adapter.TypeChoiceAdapter;
import com.telvarex.seller.shop.comm.GoodsActionController;
import com.telvarex.seller.shop.comm.GoodsHandler;
import com.telvarex.seller.shop.comm.GoodsReceiver;
import com.telvarex.seller.shop.model.Shop;
import com.telvarex.seller.shop.model.GoodsFilter;
import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.DisplayUtils;
import com.telvarex.seller.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainShopFragment extends PagingFragment implements View.OnClickListener {

	private final String logTag = "jdoe";

	private MySortListView typeSortList;

	private ListView secondaryList;
	private TypeChoiceAdapter secondaryAdapter;

	private GoodsAdapter goodsAdapter;
	/**
	 * Accumulates every page loaded so far; the same instance is given to GoodsAdapter and
	 * goodsRequestListener, so both see the rows handleGoodsResult adds.
	 */
	private List goodsList = new ArrayList();
	private List goodsTypes = new ArrayList();
	/**
	 * These lists are only cleared and refilled in place, never reassigned, so the instances
	 * handed to goodsController and typeListAdapter stay the ones the methods below change.
	 */
	private List goodsTypesBackup = new ArrayList();

	private final int OPTION_FIRST = 1;
	private final int OPTION_SECOND = 2;
	private final int OPTION_THIRD = 3;
	private final int OPTION_FOURTH = 4;
	private final int OPTION_FIFTH = 5;
	private final int OPTION_SIXTH = 6;
	private final int OPTION_SEVENTH = 7;
	private final int OPTION_EIGHTH = 8;
	private final int OPTION_NINTH = 9;
	/**
	 * OPTION_TENTH is the request code that links the shop_edit launch in onClick to the branch in
	 * onActivityResult.
	 */
	private final int OPTION_TENTH = 10;
	private final int OPTION_ELEVENTH = 11;

	/**
	 * 0 means no type has been chosen yet, and updateGoodsTypes then picks the first type. Type
	 * ids are the getId values, which this class uses as the key for matching types.
	 */
	int selectedTypeId = 0;
	private List secondaryTypes = new ArrayList();
	/**
	 * The active secondary filter; its selected column and row are sent with every goods page
	 * request, and it starts as the first entry built by initSecondaryTypes.
	 */
	GoodsFilter selectedFilter;

	/**
	 * Starts as an empty Shop so getProductId can be read before real data is set, and is replaced
	 * by the shop returned from ShopInfoActivity in onActivityResult.
	 */
	Shop shopInfo = new Shop();

	MyRefreshListView goodsListView;
	private GoodsActionController goodsController;

	TextView typeButton1;
	TextView typeButton2;
	private View searchView;
	private View addView;
	private View typeButtonsView;
	private TextView typeFinishView;
	EditDialog addTypeDialog;
	EditDialog editTypeDialog;
	TimeRangeDialog deleteTypeDialog;
	PopupWindow secondaryPopup;
	PopupWindow typePopup;
	private View titleView;

	private TextView priceView;
	private TextView shopNameView;
	private MyImageView shopImageView;
	private TextView openTimeView;
	private View shopInfoView;
	private View shopEditView;
	private View goodsButtonsView;
	private View goodsShowView;
	private View goodsDividerView;
	private View netErrorView;
	private TextView clickToGetView;
	private View rootView;

	/**
	 * Page number of the latest goods request: reloadGoodsFirstPage resets it to 1 and
	 * loadMoreGoods raises it before requesting.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * Set by handleGoodsResult to whether the last page came back full: with pageSize 20, a page
	 * of 20 rows keeps it true and a page of 13 makes it false.
	 */
	boolean hasMore = true;

	Activity activity;

	LoadingDialog loadingDialog;
	/**
	 * Read by other classes through isEditMode; enterEditMode and exitEditMode flip it and notify
	 * typeListAdapter so the rows redraw.
	 */
	boolean editMode = false;
	GoodTypeAdapter typeListAdapter;

	private GoodsReceiver goodsReceiver = new GoodsBroadcastReceiver(this);
	/**
	 * When false, finishTypeEdit leaves edit mode without sending a save request; onTypesSaved
	 * resets it after a save.
	 */
	boolean typesChanged = false;

	/**
	 * One handler receives every API result here; the request codes 1 (types), 2 (first page), 3
	 * (next page), 4 (shop info), 8 (save types) and 11 (types again) tell the results apart.
	 */
	GoodsHandler goodsRequestListener = new GoodsRequestCallback(this);

	/**
	 * request the goods types again
	 */
	final void refreshGoodsTypes() {
		// Same request as loadGoodsTypes, but sent with a different request code and with activity
		// as the context.
		ApiServiceHolder.getInstance().requestGoodsTypes(activity, goodsRequestListener,
				11, shopInfo.getProductId());
	}

	/**
	 * Copies the edited backup into goodsTypes, so a rename or removal also reaches the lists the
	 * search and add screens read, then notifies typeListAdapter, which also reruns
	 * collectDisabledIndexes through its observer.
	 */
	private void refreshGoodsTypeView() {
		LogUtils.debug(logTag, "MainShopFragment updateGoodsTypeView goodsTypes 1:"
				+ goodsTypes.hashCode());
		goodsTypes.clear();
		goodsTypes.addAll(goodsTypesBackup);
		LogUtils.debug(logTag, "MainShopFragment updateGoodsTypeView goodsTypes 2:"
				+ goodsTypes.hashCode());
		typeListAdapter.notifyDataSetChanged();
	}

	/**
	 * show shop info
	 */
	final void bindShopInfo() {
		if (shopInfo != null) {
			shopEditView.setVisibility(View.VISIBLE);
			goodsDividerView.setVisibility(View.VISIBLE);
			// The controller is given this shop's id so the goods actions it performs target this
			// shop.
			goodsController.setShopId(shopInfo.getProductId());
			String name = shopInfo.getProductName();
			// A true getFeatured value appends the pause text to the name, a false one the open
			// text.
			String txtStatus = shopInfo.getFeatured() ? getString(R.string.shop_pause)
					: getString(R.string.shop_open);
			name = DisplayUtils.truncateText(activity, 17, 17, 20, 20, name);
			name = name + " " + txtStatus;
			shopNameView.setText(name);
			// The value from getWeight fills the float placeholder of the shop_begin_fee format
			// string.
			float begin = shopInfo.getWeight();

			String beginOn = String.format(
					activity.getResources().getString(
							R.string.shop_begin_fee), begin);
			priceView.setText(beginOn);
			priceView.setVisibility(View.VISIBLE);
			// With no brand value the default shop drawable is shown instead of loading an image.
			if (!CommonUtils.isEmpty(shopInfo.getBrand())) {
				shopImageView.loadImage(shopInfo.getBrand(),
						"LOADING_SHOP_IMG");
			} else {
				shopImageView.setImageResource(R.drawable.shop_defult);
			}
			// The description and image url values fill the two placeholders of the shop_open_time
			// format string.
			String backString = String.format(activity.getResources()
					.getString(R.string.shop_open_time), shopInfo
					.getDescription(), shopInfo.getImageUrl());
			openTimeView.setText(backString);
			openTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Brings back the content views and hides the network error view; each view is changed only if
	 * it is in the opposite state, so GONE views stay as they are.
	 */
	private void resetShopInfoVisibility() {
		if (shopInfoView.getVisibility() == View.INVISIBLE) {
			shopInfoView.setVisibility(View.VISIBLE);
		}
		if (goodsButtonsView.getVisibility() == View.INVISIBLE) {
			goodsButtonsView.setVisibility(View.VISIBLE);
		}
		if (goodsShowView.getVisibility() == View.INVISIBLE) {
			goodsShowView.setVisibility(View.VISIBLE);
		}
		if (netErrorView.getVisibility() == View.VISIBLE) {
			netErrorView.setVisibility(View.INVISIBLE);
		}
	}

	private void loadGoodsIfOnline() {
		// Offline, this only shows a toast, and the click2get view calls it again to retry.
		// Online, the shop info is requested first, not the goods.
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(activity,
					getString(R.string.network_not_connected));
		} else {
			// This dialog is dismissed in handleGoodsResult when it is called with hideElements
			// true.
			loadingDialog.show();
			requestShopInfo();
		}
	}

	/**
	 * True while the scroll view has been scrolled down by the shop info height; hideShopInfo and
	 * displayShopInfo toggle it and adjustPopupHeight reads it.
	 */
	private boolean shopInfoHidden = false;

	final void hideShopInfo() {
		LogUtils.debug(logTag, "onTouch hideShopInfo top0:"
				+ scrollView.getScrollCurrY() + " top:" + scrollView.getTop()
				+ "titleView: " + titleView.getHeight() + " shopInfoView"
				+ shopInfoView.getHeight());
		// Acts only when the header is shown and the scroll view is at the top, then scrolls down
		// exactly the header height; the flag is set when the scroll starts, not when it ends.
		if (!shopInfoHidden && (scrollView.getScrollCurrY() == 0)) {
			scrollView.smoothScrollTo(0, shopInfoView.getHeight());
			shopInfoHidden = true;
		}

	}

	final void displayShopInfo() {
		LogUtils.debug(logTag, "onTouch displayShopInfo top0:"
				+ scrollView.getScrollCurrY() + "top:" + scrollView.getTop()
				+ " titleView: " + titleView.getHeight() + "shopInfoView:"
				+ shopInfoView.getHeight());
		// Reverses hideShopInfo only when the scroll position equals the header height, for
		// example 240 with a 240 pixel header; at any other position nothing changes.
		if (shopInfoHidden
				&& (scrollView.getScrollCurrY() == shopInfoView.getHeight())) {
			scrollView.smoothScrollTo(0, 0);
			shopInfoHidden = false;
		}
	}

	MyScrollView scrollView;

	/**
	 * Depends on initViews having assigned these fields; the popup buttons get their listeners
	 * later, in showTypePopup.
	 */
	private void bindClickListeners() {
		typeButton1.setOnClickListener(this);
		typeButton2.setOnClickListener(this);
		searchView.setOnClickListener(this);
		addView.setOnClickListener(this);
		shopEditView.setOnClickListener(this);
		clickToGetView.setOnClickListener(this);
	}

	/**
	 * With hideElements true the results replace goodsList and the list scrolls to the top; with
	 * false they are appended to the pages already shown.
	 */
	private void handleGoodsResult(Message msg, boolean hideElements) {
		if (hideElements) {
			loadingDialog.dismiss();
			resetShopInfoVisibility();
		}
		// Only an arg1 of zero carrying a List changes goodsList and hasMore; any other result
		// just ends the refresh below.
		if (msg.arg1 == 0) {
			if (msg.obj != null && msg.obj instanceof List) {
				List resultList = (List) msg.obj;
				if (hideElements) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					goodsList.clear();
				}
				goodsList.addAll(resultList);
				goodsAdapter.notifyDataSetChanged();

				if (hideElements && resultList.size() > 0) {
					goodsListView.setPosition(0);
				}
				hasMore = resultList.size() == pageSize;
			}
		}
		// Ends the pull-to-refresh animation whether the request succeeded or not.
		goodsListView.onRefreshComplete();

		// grow the root once by the height of the shop info view
		if (firstLayoutPending) {
			rootView.getLayoutParams().height = rootView.getHeight()
					+ shopInfoView.getHeight();
			firstLayoutPending = false;
		}
	}

	private boolean firstLayoutPending = true;

	private void initViews(View view) {

		goodsDividerView = view.findViewById(R.id.shop_goods_divider);

		rootView = view.findViewById(R.id.root);
		titleView = view.findViewById(R.id.rl_title);
		scrollView = (MyScrollView) view.findViewById(R.id.content);
		clickToGetView = (TextView) view.findViewById(R.id.click2get);
		netErrorView = view.findViewById(R.id.net_error);
		shopInfoView = view.findViewById(R.id.shop_info);
		loadingDialog = LoadingDialog.createDialog(getActivity());

		// The controller gets the goodsTypes instance itself, so later in-place changes to that
		// list reach it without another call.
		goodsController = new GoodsActionController(getActivity());
		goodsController.setGoodsTypes(goodsTypes);
		goodsAdapter = new GoodsAdapter(goodsList, goodsController);
		LogUtils.debug(logTag, "MainShopFragment initView goodsTypes: "
				+ goodsTypes.hashCode());
		goodsListView = (MyRefreshListView) view
				.findViewById(R.id.goods_list);
		// BOTH enables pulling down and pulling up, and both gestures are handed to
		// RefreshListener.
		goodsListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		goodsListView.setOnRefreshListener(new RefreshListener(this));
		((ListView) goodsListView.getRefreshableView())
				.setOnTouchListener(new ListTouchListener(this));
		goodsListView.setAdapter(goodsAdapter);

		goodsButtonsView = view.findViewById(R.id.goods_btns);
		typeButton1 = (TextView) view.findViewById(R.id.btn_type1);
		typeButton2 = (TextView) view.findViewById(R.id.btn_type2);

		searchView = view.findViewById(R.id.btn_search);
		addView = view.findViewById(R.id.add);

		goodsShowView = view.findViewById(R.id.goods_show);
		shopEditView = view.findViewById(R.id.shop_edit);

		initShopInfoViews(view);

		// The listener is wired to the same list and adapter instances used above, so rows it
		// writes show in goodsListView.
		goodsRequestListener.setContext(activity);
		goodsRequestListener.setController(goodsController);
		goodsRequestListener.setGoodsList(goodsList);
		goodsRequestListener.setAdapter(goodsAdapter);
		goodsReceiver.setHandler(goodsRequestListener);
		// Registered each time the view is built, and unregistered in onDestroyView().
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.telvarex.seller.shop.comm.GoodsSetting.comm");
		intentFilter.addAction("com.telvarex.seller.shop.comm.GoodsSetting.editgoods");
		intentFilter.addAction("com.telvarex.seller.shop.comm.GoodsSetting.addgoods");
		activity.registerReceiver(goodsReceiver, intentFilter);

	}

	/**
	 * Fits a popup into the space under the goods buttons: for example a 1200 pixel goods area,
	 * 100 pixel buttons and 16dp as 32 pixels give 1068, less a 300 pixel header when it is shown,
	 * so 768.
	 */
	private void adjustPopupHeight(PopupWindow popup) {
		int maxHeight = goodsShowView.getHeight() - goodsButtonsView.getHeight()
				- DisplayUtils.dpToPx(activity, 16);
		if (shopInfoHidden) {
			popup.setHeight(maxHeight);
		} else {
			popup.setHeight(maxHeight - shopInfoView.getHeight());
		}
	}

	/**
	 * These static helpers let other classes in this package call the fragment's private methods.
	 */
	static void handleGoodsResult(MainShopFragment fragment, Message msg, boolean hideElements) {
		fragment.handleGoodsResult(msg, hideElements);
	}

	static void applyTypeRename(MainShopFragment fragment, GoodsType renamed) {
		fragment.applyTypeRename(renamed);
	}

	static void updateGoodsTypes(MainShopFragment fragment, List list) {
		fragment.updateGoodsTypes(list);
	}

	private void showTypeName(String name) {
		// Names longer than 6 characters become their first 5 plus "...", so "Vegetables" shows as
		// "Veget..."; a name of exactly 6 characters is kept whole.
		if (name != null && name.length() > 6) {
			name = name.substring(0, 5) + "...";
		}
		typeButton1.setText(name);
	}

	private void updateGoodsTypes(List list) {
		// A null list keeps the current lists, but the first-type default below is still applied.
		if (list != null) {
			goodsTypes.clear();
			goodsTypes.addAll(list);
			goodsTypesBackup.clear();
			goodsTypesBackup.addAll(goodsTypes);
		}
		// Picks the first type only when none is chosen yet; it sets the id and label but does not
		// request goods itself.
		if (selectedTypeId == 0 && goodsTypes.size() > 0) {
			selectedTypeId = ((GoodsType) goodsTypes.get(0)).getId();
			typeButton1.setText(((GoodsType) goodsTypes.get(0)).getName());
		}
		// The popup adapter is notified only while the popup is showing, since it is refreshed
		// again when the popup opens.
		if (typePopup != null && typePopup.isShowing()) {
			typeListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The finish view and the button row always swap visibility; the null checks are needed
	 * because both views exist only after showTypePopup has inflated the popup.
	 */
	private void setTypeButtonsVisible(boolean visible) {
		if (typeFinishView != null) {
			if (visible) {
				typeFinishView.setVisibility(View.INVISIBLE);
			} else {
				typeFinishView.setVisibility(View.VISIBLE);
			}
		}
		if (typeButtonsView != null) {
			if (visible) {
				typeButtonsView.setVisibility(View.VISIBLE);
			} else {
				typeButtonsView.setVisibility(View.INVISIBLE);
			}
		}
	}

	static boolean hasTypeName(MainShopFragment fragment, String name) {
		return fragment.hasTypeName(name);
	}

	/**
	 * takes over the new name of a goods type
	 */
	private void applyTypeRename(GoodsType renamed) {
		for (GoodsType type : (List<GoodsType>) goodsTypesBackup) {
			if (type.getId() != renamed.getId()) {
				continue;
			}
			type.setName(renamed.getName());
			if (renamed.getId() == selectedTypeId) {
				showTypeName(renamed.getName());
			}
			break;
		}
		refreshGoodsTypeView();
	}

	static void removeGoodsType(MainShopFragment fragment, GoodsType removed) {
		fragment.removeGoodsType(removed);
	}

	static void showTypeName(MainShopFragment fragment, String name) {
		fragment.showTypeName(name);
	}

	/**
	 * Checks the committed goodsTypes list with an exact, case-sensitive name match.
	 */
	private boolean hasTypeName(String name) {
		for (GoodsType type : (List<GoodsType>) goodsTypes) {
			if (type.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * drops a deleted goods type and falls back to the first type if it was selected
	 */
	private void removeGoodsType(GoodsType removed) {
		for (GoodsType type : (List<GoodsType>) goodsTypesBackup) {
			if (type.getId() == removed.getId()) {
				goodsTypesBackup.remove(type);
				break;
			}
		}
		refreshGoodsTypeView();
		// If the selected type was removed and others remain, the first type becomes selected and
		// page one is requested again; if none remain, selectedTypeId keeps the removed id.
		if (removed.getId() == selectedTypeId && goodsTypesBackup.size() > 0) {
			GoodsType first = (GoodsType) goodsTypesBackup.get(0);
			typeButton1.setText(first.getName());
			selectedTypeId = first.getId();
			reloadGoodsFirstPage();
		}
	}

	private void openSearch() {
		Intent searchIntent = new Intent(getActivity(), GoodsSearchListActivity.class);
		// ArrayList is Serializable, so the full committed type list travels in the intent.
		searchIntent.putExtra("shop_goodsType", (Serializable) goodsTypes);
		searchIntent.putExtra("shop_info_id", shopInfo.getProductId());
		startActivity(searchIntent);
	}

	/**
	 * Builds the four secondary filter choices; the first one also becomes selectedFilter, so page
	 * requests start with column -1 and row -1 until another choice is made.
	 */
	private void initSecondaryTypes() {
		GoodsFilter sel = new GoodsFilter();
		sel.setIndex(1);
		sel.setSelectedRow(-1);
		sel.setSelectedColumn(-1);
		sel.setLabel(getActivity().getString(R.string.goods_all));
		selectedFilter = sel;
		secondaryTypes.add(sel);

		sel = new GoodsFilter();
		sel.setIndex(1);
		sel.setSelectedRow(1);
		sel.setSelectedColumn(-1);
		sel.setLabel(getActivity().getString(R.string.goods_hot));
		secondaryTypes.add(sel);

		sel = new GoodsFilter();
		sel.setIndex(1);
		sel.setSelectedRow(-1);
		sel.setSelectedColumn(1);
		sel.setLabel(getActivity().getString(R.string.goods_is_sell));
		secondaryTypes.add(sel);

		sel = new GoodsFilter();
		sel.setIndex(1);
		sel.setSelectedRow(-1);
		sel.setSelectedColumn(0);
		sel.setLabel(getActivity().getString(R.string.goods_not_sell));
		secondaryTypes.add(sel);
	}

	/**
	 * Copies goodsTypes without the three filter-only types; walking backwards keeps remove(i)
	 * from shifting items not yet checked, so [all, A, discount, B] gives [A, B].
	 */
	private List buildTypeListForAdd() {
		List list = new ArrayList();
		list.addAll(goodsTypes);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (isFilteredType((GoodsType) list.get(i))) {
				list.remove(i);
			}
		}
		return list;
	}

	/**
	 * request goods info of page one
	 */
	final void reloadGoodsFirstPage() {
		// Relies on selectedFilter, which initSecondaryTypes sets in onCreateView; the filter
		// column is passed before the row.
		currentPage = 1;
		ApiServiceHolder.getInstance().requestGoodsPage(
				activity,
				goodsRequestListener,
				2,
				selectedTypeId, selectedFilter.getSelectedColumn(), selectedFilter.getSelectedRow(),
				currentPage, pageSize);
	}

	/**
	 * request goods info of more page
	 */
	final void loadMoreGoods() {
		// The page number is raised before the request, so the request asks for the page after the
		// last one loaded.
		currentPage++;
		ApiServiceHolder.getInstance()
				.requestGoodsPage(activity, goodsRequestListener,
						3,
						selectedTypeId, selectedFilter.getSelectedColumn(), selectedFilter.getSelectedRow(),
						currentPage, pageSize);
	}

	/**
	 * request shop info
	 */
	private void requestShopInfo() {
		ApiServiceHolder.getInstance().requestSellerInfo(
				getActivity(),
				goodsRequestListener,
				4);
	}

	/**
	 * request the goods types of the shop
	 */
	final void loadGoodsTypes() {
		ApiServiceHolder.getInstance().requestGoodsTypes(
				getActivity(),
				goodsRequestListener,
				1,
				shopInfo.getProductId());
	}

	/**
	 * add goods type name dialog
	 */
	public void showAddTypeDialog() {
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(activity,
					getString(R.string.network_not_connected));
		} else {
			// The dialog is built once and reused, while its listener and input text are set again
			// on every opening.
			if (addTypeDialog == null) {
				addTypeDialog = new EditDialog(getActivity(),
						com.telvarex.seller.R.string.goods_add_type);
				addTypeDialog.setMaxLength(15);
				addTypeDialog.setHint(activity
						.getString(R.string.goods_type_empty));
			}
			addTypeDialog.setConfirmListener(new AddTypeListener(this));
			addTypeDialog.setInputText("");
			addTypeDialog.show();
		}
	}

	/**
	 * rename action for goods type name dialog
	 */
	public void showEditTypeDialog(String oldValue, int typeId) {
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(activity,
					getString(R.string.network_not_connected));
		} else {
			editTypeDialog = null;
			if (editTypeDialog == null) {
				editTypeDialog = new EditDialog(getActivity(),
						com.telvarex.seller.R.string.goods_edit_typename);
				editTypeDialog.setMaxLength(15);
				editTypeDialog.setHint(activity
						.getString(R.string.goods_type_empty)); // 提示从xml中定义
			}
			editTypeDialog.setConfirmListener(new EditTypeListener(this,
					typeId));
			editTypeDialog.setInputText(""); // 清除上次数据
			try {
				if (oldValue.length() > 15) {
					oldValue = oldValue.substring(0, 15);
				}
				editTypeDialog.setInputText(oldValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
			editTypeDialog.show();
		}
	}

	/**
	 * Compares the name with three localized resource strings, so any type whose name equals one
	 * of them is treated as one of those three types.
	 */
	public boolean isFilteredType(GoodsType good) {
		String all_type = activity.getResources().getString(R.string.all_type);
		String discount_type = activity.getResources().getString(
				R.string.discount_type);
		String un_type = activity.getResources().getString(R.string.un_type);
		if (all_type.equals(good.getName())
				|| discount_type.equals(good.getName())
				|| un_type.equals(good.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * delete goods type name dialog
	 */
	public void showDeleteTypeDialog(int typeId) {
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(activity,
					getString(R.string.network_not_connected));
		} else {
			// The dialog is built once; a new listener carrying the current typeId replaces the
			// old one on each opening.
			if (deleteTypeDialog == null) {
				deleteTypeDialog = new TimeRangeDialog(activity,
						getString(R.string.goods_delete_tip));
				deleteTypeDialog.setTitle(activity
						.getString(R.string.goods_delete_confirm));
				deleteTypeDialog.alignTitleLeft();
			}
			deleteTypeDialog.setConfirmListener(new DeleteTypeListener(this,
					typeId));
			deleteTypeDialog.showDialog();
		}
	}

	/**
	 * Must run after typeSortList is assigned; the adapter reads goodsTypesBackup, so popup rows
	 * show the working copy rather than goodsTypes.
	 */
	private void setupPopupList() {
		typeSortList.setDropListener(dragListener);
		typeSortList.setDisableItem(collectDisabledIndexes());
		typeListAdapter = new GoodTypeAdapter(this, getActivity()
				.getApplicationContext(),
				com.telvarex.seller.R.layout.good_type_item, R.id.type_name,
				goodsTypesBackup);
		// Keeps the disabled positions in step with the rows whenever the adapter is notified of a
		// change.
		typeListAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				typeSortList.setDisableItem(collectDisabledIndexes());
			}
		});
		typeSortList.setAdapter(typeListAdapter);
		typeSortList.setOnItemClickListener(new GoodsTypeSelectListener(this));

	}

	private List collectDisabledIndexes() {
		List disableIndexList = new ArrayList();
		// Collects positions in descending order. This runs when the popup is built and on every
		// change of the list it shows, so the positions follow the rows on screen.
		for (int i = goodsTypesBackup.size() - 1; i >= 0; i--) {
			if (isFilteredType((GoodsType) goodsTypesBackup.get(i))) {
				disableIndexList.add(i);
			}
		}
		return disableIndexList;
	}

	private com.mobeta.android.dslv.DragSortListView.DropListener dragListener = new DragListener(
			this);

	public boolean isEditMode() {
		return editMode;
	}

	public int getSelectedTypeId() {
		return selectedTypeId;
	}

	/**
	 * The adapter is notified so rows redraw for edit mode, dragging is turned on and the finish
	 * view replaces the button row.
	 */
	public void enterEditMode() {
		editMode = true;
		typeListAdapter.notifyDataSetChanged();
		typeSortList.setDragEnabled(true);
		setTypeButtonsVisible(false);
	}

	/**
	 * Offline, the popup stays in edit mode; after a save request the exit waits for onTypesSaved,
	 * which commits the backup.
	 */
	public void finishTypeEdit() {
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(activity,
					getString(R.string.network_not_connected));
		} else if (typesChanged) {
			loadingDialog.show();
			ApiServiceHolder.getInstance().saveGoodsTypes(
					activity,
					goodsRequestListener,
					8,
					goodsTypesBackup);
		} else {
			exitEditMode();
		}
	}

	/**
	 * Commits the saved order and names from the backup into goodsTypes before leaving edit mode.
	 */
	public void onTypesSaved() {
		goodsTypes.clear();
		goodsTypes.addAll(goodsTypesBackup);
		exitEditMode();
		typesChanged = false;
	}

	private void exitEditMode() {
		editMode = false;
		typeListAdapter.notifyDataSetChanged();
		typeSortList.setDragEnabled(false);
		setTypeButtonsVisible(true);
	}

	/**
	 * show the types of goods
	 */
	public void showTypePopup() {
		// The backup is reset from goodsTypes on every opening, so unsaved edits from an earlier
		// opening are dropped.
		goodsTypesBackup.clear();
		goodsTypesBackup.addAll(goodsTypes);
		LogUtils.debug(logTag, "MainShopFragment showPopGoodsType goodsTypes: "
				+ goodsTypes.hashCode());
		// The popup and its list are built once and reused by later calls.
		if (typePopup == null) {
			View onLongClickOnViews = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					com.telvarex.seller.R.layout.goods_type_list, null);
			typeFinishView = (TextView) onLongClickOnViews
					.findViewById(R.id.type_finish);
			typeFinishView.setOnClickListener(this);
			typeButtonsView = onLongClickOnViews.findViewById(R.id.type_btns);
			onLongClickOnViews.findViewById(R.id.type_add).setOnClickListener(
					this);
			onLongClickOnViews
					.findViewById(R.id.type_edit)
					.setOnClickListener(this);
			typeSortList = (MySortListView) onLongClickOnViews
					.findViewById(R.id.list);
			setupPopupList();
			typePopup = new PopupWindow(onLongClickOnViews);
			// -1 is the MATCH_PARENT value, so the popup spans the full width.
			typePopup.setWidth(-1);
			typePopup.setBackgroundDrawable(getResources().getDrawable(
					com.telvarex.seller.R.drawable.blackbg));
			typePopup.setOutsideTouchable(true);
			typePopup.setFocusable(true);
			// Focusable with INPUT_METHOD_NEEDED lets the soft keyboard appear over the popup.
			typePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			typePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			typePopup.setOnDismissListener(new TypePopupDismissListener(this));
		}

		adjustPopupHeight(typePopup);
		// Every opening starts outside edit mode, even if the popup was closed while editing.
		exitEditMode();
		typePopup.showAsDropDown(goodsButtonsView, 0,
				DisplayUtils.dpToPx(activity, 8));
		typePopup.update();

	}

	/**
	 * show type choice popupwindow
	 */
	public void showFilterPopup() {
		// Built once over secondaryTypes, then only resized and shown again on later calls.
		if (secondaryPopup == null) {
			View onLongClickOnViews = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					com.telvarex.seller.R.layout.goods_type_list2, null);
			secondaryList = (ListView) onLongClickOnViews
					.findViewById(R.id.list);
			secondaryAdapter = new TypeChoiceAdapter(this,
					getActivity(),
					com.telvarex.seller.R.layout.goods_type_list2,
					R.id.type_name, secondaryTypes);
			secondaryList.setAdapter(secondaryAdapter);
			secondaryList.setOnItemClickListener(new ShopSelectListener(this));
			secondaryPopup = new PopupWindow(onLongClickOnViews);
			secondaryPopup.setWidth(-1);
			secondaryPopup.setBackgroundDrawable(getResources().getDrawable(
					com.telvarex.seller.R.drawable.blackbg));
			secondaryPopup.setOutsideTouchable(true);
			secondaryPopup.setFocusable(true);
			secondaryPopup.setOnDismissListener(new ShopDismissListener(this));
		}
		adjustPopupHeight(secondaryPopup);
		secondaryPopup.showAsDropDown(goodsButtonsView, 0,
				DisplayUtils.dpToPx(activity, 8));
		secondaryPopup.update();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before bindClickListeners, and initSecondaryTypes before any goods
		// page request, since those requests read selectedFilter.
		View rootView = inflater.inflate(R.layout.activity_shop, null);
		initViews(rootView);
		bindClickListeners();
		initSecondaryTypes();
		loadGoodsIfOnline();
		return rootView;

	}

	public GoodsFilter getSelectedFilter() {
		return selectedFilter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OPTION_TENTH is handled: a returned shop replaces shopInfo and the header is
		// redrawn; with no shop returned the old one stays.
		switch (requestCode) {
		case OPTION_TENTH:
			if (data != null
					&& data.getSerializableExtra("shop_info") != null) {
				shopInfo = (Shop) data
						.getSerializableExtra("shop_info");
				bindShopInfo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is cached here, before onCreateView, because initViews and the requests use
		// this field.
		activity = getActivity();
	}

	private void initShopInfoViews(View view) {
		shopNameView = (TextView) view.findViewById(R.id.shop_name);
		priceView = (TextView) view.findViewById(R.id.shop_price);
		shopImageView = (MyImageView) view.findViewById(R.id.shop_img);
		openTimeView = (TextView) view.findViewById(R.id.opentime);
	}

	@Override
	public void onClick(View v) {
		Intent editIntent;
		switch (v.getId()) {
		case R.id.add:
			// The add screen gets the types without the three filter-only ones, while search gets
			// the full list.
			Intent addIntent = new Intent(getActivity(), AddGoodsActivity.class);
			addIntent.putExtra("shop_goodsType",
					(Serializable) buildTypeListForAdd());
			addIntent.putExtra("shop_info_id", shopInfo.getProductId());
			startActivity(addIntent);
			break;
		case R.id.click2get:
			loadGoodsIfOnline();
			break;
		case R.id.shop_edit:
			editIntent = new Intent(getActivity(), ShopInfoActivity.class);
			editIntent.putExtra("shop_info", shopInfo);
			startActivityForResult(editIntent, OPTION_TENTH);
			break;
		case R.id.btn_type1:
			// The type buttons are marked selected before their popups open.
			typeButton1.setSelected(true);
			showTypePopup();
			break;
		case R.id.btn_type2:
			typeButton2.setSelected(true);
			showFilterPopup();
			break;
		case R.id.btn_search:
			openSearch();
			break;

		case R.id.type_finish:
			finishTypeEdit();
			break;
		case R.id.type_add:
			showAddTypeDialog();
			break;
		case R.id.type_edit:
			enterEditMode();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registerReceiver call in initViews, which runs on each onCreateView.
		activity.unregisterReceiver(goodsReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
