/*
 * Searches the shop's goods by keyword and keeps a search history. Typing, focusing or clearing
 * the input shows the history list; Enter or a history tap runs searchGoods, which hides history,
 * saves the keyword and requests page 1, whose result reaches updateGoodsList through
 * goodsCallback. History is stored as one preference string joined by "&;", loaded at start by a
 * what-1 message posted to goodsCallback, and kept newest first in historyItems. goodsReceiver,
 * registered in initData and unregistered in onDestroy, reloads the first page when a goods action
 * or goods edit broadcast arrives.
 */
package com.telvarex.seller.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvarex.seller.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.ClearListener;
import com.telvarex.seller.common.EditTextWithDelete;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.MyRefreshListView;
import com.telvarex.seller.common.TextChangeListener;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.personal.helper.PersonalUtils;
import com.telvarex.seller.shop.adapter.GoodsAdapter;
import com.telvarex.seller.shop.adapter.SearchHistoryAdapter;
import com.telvarex.seller.shop.comm.GoodsActionController;
import com.telvarex.seller.shop.comm.GoodsHandler;
import com.telvarex.seller.shop.comm.GoodsReceiver;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/***
 * 
 * 商品搜索列表界面
 * 
 */
public class GoodsSearchListActivity extends Activity implements
		OnClickListener {

	/** 商店ID */
	private int shopInfoId;

	/** 搜索输入框 */
	EditTextWithDelete searchInput;
	/** 搜索历史列表 */
	private ListView historyListView;
	/** 显示loading数据 */
	LoadingDialog loadingDialog;
	/** 商品列表 */
	protected MyRefreshListView refreshListView;

	/** 商品操作类 */
	private GoodsActionController goodsController;
	/** 搜索历史数据适配器 */
	private SearchHistoryAdapter historyAdapter;
	/** 查询搜索历史key */
	private String historyText;
	/** 查询出来的搜索历史列表 */
	private List historyItems = new ArrayList<String>();
	/** 商品数据适配器 */
	protected GoodsAdapter goodsAdapter;
	/** 商品列表 */
	protected List goodsList = new ArrayList<>();
	/** 页码 */
	private int pageNo = 1;
	/** 每页数量 */
	private int pageSize = 100;
	/** 上拉加载,true 代表加载 false 反之 */
	private boolean loadingMore = false;
	/** 商品类型列表 */
	private List goodsTypes = new ArrayList<>();

	/**
	 * Footer row of the history list; tapping it clears the history, and it is shown only while
	 * history entries exist.
	 */
	private View historyFooter;

	/** 商品列表刷新操作类型 */
	private final int refreshRequestType = 3;
	/** 商品分页操作类型 */
	private final int pageRequestType = 4;
	/** 商品Handler */
	protected GoodsHandler goodsCallback = new GoodsHandler() {
		// After a failed load-more the page step is undone: on page 1 the list is emptied,
		// otherwise pageNo drops by one so the next pull asks for the same page; any other failure
		// just closes the loading dialog.
		protected void handleFinalError() {
			super.handleFinalError();

			LogUtils.debug("bwang", "input handleFinalError");

			if (loadingMore) {
				loadingMore = false;
				// 假如页码==1,清除所有数据返回为空
				if (pageNo == 1)
					goodsList.clear();
				else
					pageNo--;
				goodsAdapter.notifyDataSetChanged();
				refreshListView.onRefreshComplete();
			} else {

				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
			}
		}

		// Replaces the list for a fresh search or refresh and appends to it while loading more.
		protected void handleGoodsItemListSuccess(List itemList) {
			updateGoodsList(itemList, !loadingMore);
		}

		protected void handleHistoryList(List<String> param) {
			updateHistoryList(param);
		}

	};

	/** Receive broadcast messages when goods action occurs */
	private GoodsReceiver goodsReceiver = new GoodsReceiver() {
		// Any matching broadcast reloads page 1 for the current keyword.
		protected void handleRefreshGoods() {
			refreshGoods();
		}
	};

	/** Initialize view elements. */
	private void initViews() {
		searchInput = (EditTextWithDelete) findViewById(R.id.search_input);
		historyListView = (ListView) findViewById(R.id.historylist);
		refreshListView = (MyRefreshListView) findViewById(R.id.goods_list);
		View footer = LayoutInflater.from(this).inflate(
				R.layout.search_history_item2, null);
		RelativeLayout rl = (RelativeLayout) footer.findViewById(R.id.bg);
		rl.setBackgroundDrawable(ViewUtils.createSelectorDrawable(
				GoodsSearchListActivity.this,
				getResources().getColor(R.color.clear_bg),
				getResources().getColor(R.color.white)));
		historyFooter = footer;
		historyListView.addFooterView(historyFooter);
		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearSearchHistory();
			}
		});

		// History is still empty here, so the footer starts hidden.
		updateHistoryVisibility();
	}

	/** 更新输入框下的搜索历史清除框的显示 */
	private void updateHistoryVisibility() {
		if (historyItems.isEmpty())
			historyFooter.setVisibility(View.GONE);
		else
			historyFooter.setVisibility(View.VISIBLE);
	}

	/** 通过搜索框输入关键字搜索商品 */
	private void searchGoods(final String key, boolean isCloseInput) {
		// Without network the search is skipped and any loading dialog is closed; the keyword sent
		// is read from the input box.
		if (!AppContext.instance.isNetworkAvailable()) {
			ViewUtils.showToastMessage(this,
					getString(R.string.network_not_connected));

			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		} else {

			historyListView.setVisibility(View.GONE);
			if (isCloseInput)
				searchInput.clearFocus();

			// 更新商品列表UI
			refreshListView.setVisibility(View.VISIBLE);

			// Each new search restarts at page 1 with request type 2, unlike refreshGoods which
			// uses type 3.
			pageNo = 1;
			String keyword = searchInput.getText().toString();
			saveSearchHistory(keyword);
			ApiServiceHolder.getInstance().searchGoods(
					GoodsSearchListActivity.this, goodsCallback, 2, keyword,
					PersonalUtils.getShopId(this), pageNo, pageSize);
		}

	}

	/** 更新商品列表 */
	private void updateGoodsList(List param, boolean clearAdapterList) {

		// 下拉刷新去掉所有在适配器中的数据
		if (clearAdapterList) {
			// Fresh results close the loading dialog and replace the old list.
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			goodsList.clear();
		}

		// 更新UI显示
		goodsList.addAll(param);
		goodsAdapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();
	}

	/** saveOrUpdate search history. */
	final void saveSearchHistory(String itemTitle) {
		// Blank keywords are ignored and "&;" is stripped because it separates stored entries, so
		// "tea&;cup" is saved as "teacup". A keyword already in historyItems is not stored again.
		if (!CommonUtils.isBlank(itemTitle)) {

			itemTitle = itemTitle.replaceAll("&;", "");
			int index = historyItems.indexOf(itemTitle);
			if (index < 0) {
				// With no shown history the stored string is overwritten rather than appended,
				// matching the state left by clearSearchHistory.
				if (historyItems.isEmpty()) {
					PrefsUtil.putString(getApplicationContext(),
							"goods_search", "goods_search_key", itemTitle);
				} else {
					historyText = PrefsUtil.getString(getApplicationContext(),
							"goods_search", "goods_search_key", "");
					PrefsUtil.putString(getApplicationContext(),
							"goods_search", "goods_search_key", historyText
									+ "&;" + itemTitle);
				}
				// New keywords go to the end of the stored string but the front of historyItems;
				// after "a" then "b" the store holds "a&;b" and the list shows b, a.
				addSearchHistory(itemTitle);
			}
		}
	}

	/** Update view. */
	final void updateView(List itemList, boolean clearAdapterList) {

		// 更新UI显示
		if (!clearAdapterList) {
			// Clears the list when the flag is false, the opposite of updateGoodsList.
			goodsList.clear();
		}
		LogUtils.debug("bwang", "updateView updateCart start");
		LogUtils.debug("bwang", "updateView updateCart end");
		LogUtils.debug("bwang",
				"updateView visible:" + refreshListView.getVisibility());
		goodsList.addAll(itemList);
		goodsAdapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();

	}

	/** 初始化数据 */
	private void initData() {
		Intent intent = getIntent();
		// Needs the "shop_goodsType" extra; shopInfoId falls back to 0.
		goodsTypes.addAll((List) intent.getSerializableExtra("shop_goodsType"));
		shopInfoId = intent.getIntExtra("shop_info_id", 0);

		// 初始化搜索历史数据适配器
		historyAdapter = new SearchHistoryAdapter(this, historyItems);
		historyListView.setAdapter(historyAdapter);

		// Created once here; searchGoods, updateGoodsList and the error handler all call isShowing
		// on it, so initData must run before them.
		loadingDialog = LoadingDialog.createDialog(this);
		// 初始化商品infoAction申明类
		goodsController = new GoodsActionController(this);
		goodsController.setShopId(shopInfoId);
		goodsController.setGoodsTypes(goodsTypes);
		// 初始化adapter
		goodsAdapter = new GoodsAdapter(goodsList, goodsController);

		// 初始化数据UI显示
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// 刷新
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							pageNo = 1;
							refreshGoods();

						}
						// 加载更多
						else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							loadingMore = true;
							searchGoods(searchInput.getText().toString(), false);
						}

					}
				});
		refreshListView.setAdapter(goodsAdapter);

		// Register broadcast
		goodsCallback.setContext(this);
		goodsCallback.setController(goodsController);
		goodsCallback.setGoodsList(goodsList);
		goodsCallback.setAdapter(goodsAdapter);
		goodsReceiver.setHandler(goodsCallback);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telvarex.seller.shop.comm.GoodsSetting.comm");
		// The action EditGoodsActivity broadcasts after a successful update.
		filter.addAction("com.telvarex.seller.shop.comm.GoodsSetting.editgoods");
		registerReceiver(goodsReceiver, filter);
	}

	/** Reload the first page of goods for the current keyword. */
	final void refreshGoods() {
		// Reloads page 1 with the same keyword; loadingMore is left as it is.
		pageNo = 1;
		String keyword = searchInput.getText().toString();
		ApiServiceHolder.getInstance().searchGoods(this, goodsCallback,
				refreshRequestType, keyword,
				PersonalUtils.getShopId(this), pageNo, pageSize);
	}

	/** 绑定监听事件 */
	private void bindListeners() {
		searchInput.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the input still handle the Enter key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					searchGoods(searchInput.getText().toString(), true);

				}

				return false;
			}
		});
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The footer is hidden on every focus change and shown again only when focus
				// arrives with history present.
				historyFooter.setVisibility(View.GONE);
				if (!hasFocus)
					return;
				if (!historyItems.isEmpty()) {
					showHistory();
					updateHistoryVisibility();
				}
			}
		});
		searchInput.setOnClearListener(new ClearListener() {
			public void onClear() {
				showHistory();
				refreshListView.setVisibility(View.GONE);
			}
		});
		searchInput
				.setOnTextChangedListener(new TextChangeListener() {
					public void onTextChange(CharSequence s, int start, int before, int count) {
						LogUtils.debug("bwang", "input onTextChanged" + s);
						showHistory();
						refreshListView.setVisibility(View.GONE);
					}

					public void beforeTextChange(CharSequence s, int start, int count, int after) {
					}

					public void afterTextChange(Editable s) {
					}
				});

		historyListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String historyText = (String) parent
						.getItemAtPosition(position);
				// The chosen entry is put into the box first because searchGoods reads the keyword
				// from the input.
				searchInput.setText(historyText);
				searchGoods(historyText, true);
				historyFooter.setVisibility(View.GONE);
			}
		});

		findViewById(R.id.cancel).setOnClickListener(this);
	}

	/** Remove search history. */
	final void clearSearchHistory() {
		LogUtils.debug("bwang", "input clearSearchHistory");
		// An empty stored string makes selectSearchHistory return an empty list next time.
		PrefsUtil.putString(getApplicationContext(), "goods_search",
				"goods_search_key", "");
		historyItems.clear();
		historyAdapter.notifyDataSetChanged();
		historyFooter.setVisibility(View.GONE);
	}

	/** show search history */
	final void showHistory() {
		historyAdapter.notifyDataSetChanged();
		historyListView.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
	}

	/** load search history items. */
	private void loadHistory() {
		// The history list travels as obj of a what-1 message through goodsCallback.
		Message getHistoryListMsg = goodsCallback.obtainMessage();
		getHistoryListMsg.what = 1;
		getHistoryListMsg.obj = selectSearchHistory();
		goodsCallback.sendMessage(getHistoryListMsg);
	}

	/**
	 * 查询搜索历史
	 */
	private List selectSearchHistory() {
		// 获取搜索历史key
		historyText = PrefsUtil.getString(getApplicationContext(),
				"goods_search", "goods_search_key", "");
		List items = new ArrayList<String>();
		if (!"".equals(historyText)) {
			// Arrays.asList gives a fixed-size view that reverse can still reorder, turning
			// "a&;b&;c" into [c, b, a], newest first.
			items = Arrays.asList(historyText.split("&;"));
			Collections.reverse(items);
		}
		LogUtils.debug("bwang", "input selectSearchHistory:" + items.size());
		return items;
	}

	/** Append search history. */
	public void addSearchHistory(String itemTitle) {
		// Puts the new keyword first and keeps the older entries after it.
		List history = new ArrayList<String>();
		history.add(itemTitle);
		if (!historyItems.isEmpty())
			history.addAll(historyItems);
		historyItems.clear();
		historyItems.addAll(history);
		updateHistoryVisibility();
	}

	/** Update search history items. */
	public void updateHistoryList(List itemList) {
		LogUtils.debug("bwang", "input updateHistoryList");
		historyItems.clear();
		// An empty list leaves historyItems empty without notifying the adapter.
		if (!itemList.isEmpty()) {
			historyItems.addAll(itemList);
			historyAdapter.notifyDataSetChanged();
			updateHistoryVisibility();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_search_list);
		// initViews must run first because initData attaches adapters to the views it binds, and
		// loadHistory needs the callback set up by initData.
		initViews();
		initData();
		bindListeners();
		loadHistory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(goodsReceiver);
	}

}
