/*
 * Robolectric UI tests for the main screen's shop tab: its header, its goods list with paging and
 * row actions, the type and filter popups, type editing, and the goods search screen. List helpers
 * read the activity held in `screen`, find a goods row by name and scroll it into view. Popup and
 * dialog helpers scan the window manager's windows from the topmost down for a shown view with a
 * given id. Touch helpers build MotionEvent sequences for pulls and drags. Taps settle the looper
 * through AppHost, and backend replies are awaited by polling a condition, so each assertion reads
 * the UI after it has reacted.
 */
package com.telvarex.seller.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.common.MyRefreshListView;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.ui.EditGoodsActivity;
import com.telvarex.seller.shop.ui.GoodsSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import host.AppHost;

/**
 * The shop tab of the main screen and its search screen, against the backend replacement's first
 * seller (8 goods types, 25 goods: 20 a page, newest first); the offline test uses the second
 * seller. The screen is a common phone's, so that the type popup shows most of its rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ShopTabTest extends AppTestCase {
	/**
	 * The first four goods names of page one. They are checked again after a pull-down to show
	 * that a reload starts from page one.
	 */
	static final List<String> PAGE1_HEAD = Arrays.asList("5号电池 2粒", "一次性雨衣", "打火机", "面粉 2.5kg");
	/**
	 * Set by openShopTab or by the login in the offline test. pull, chooseType and chooseFilter
	 * read it directly, so a test must set it before calling them.
	 */
	MainActivity main;
	/** The screen whose goods list the helpers read: the main screen or the search screen. */
	Activity screen;

	@Test
	public void shopTabShowsHeaderTypesAndFirstPage() {
		openShopTab();
		assertEquals("邻家便利店 营业中", text(main, R.id.shop_name));
		assertEquals("起送价 ￥20.00", text(main, R.id.shop_price));
		assertEquals("营业时间 08:00-22:00", text(main, R.id.opentime));
		// the logo is loaded from the shop's logo address in place of the default image
		MyImageView logo = (MyImageView) main.findViewById(R.id.shop_img);
		assertEquals("http://api.shop-backend.example/images/shop.png", logo.getLoadUrl());
		// Polls until the logo drawable no longer comes from the default image resource, which
		// means the download has replaced it.
		AppHost.waitFor("the logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.shop_defult);
		AppHost.run(600);
		AppHost.screenshot(main, "shop-tab");
		assertEquals(View.INVISIBLE, main.findViewById(R.id.net_error).getVisibility());
		assertEquals("全部", text(main, R.id.btn_type1));
		// Twenty rows, one full first page out of the 25 goods.
		assertEquals(20, goods().size());
		assertEquals(PAGE1_HEAD, names().subList(0, 4));
		assertEquals("5号电池 2粒（组）", text(rowView("5号电池 2粒"), R.id.goods_name));
		assertEquals("￥6.00", text(rowView("5号电池 2粒"), R.id.goods_price));

		tap(main.findViewById(R.id.btn_type1));
		assertEquals(Arrays.asList("全部 (25)", "折扣 (1)", "饮料 (6)", "零食 (6)", "水果 (4)", "日用品 (4)", "粮油 (3)",
				"未分类 (3)"), rowLabels(popupList()));
	}

	@Test
	public void typeAndFilterPopupsNarrowTheList() {
		openShopTab();
		// chooseType returns only after the list content has changed, so the assertion reads the
		// new type's goods.
		chooseType("水果");
		assertEquals(Arrays.asList("西瓜", "橙子", "苹果", "香蕉"), names());
		chooseType("零食");
		assertEquals(Arrays.asList("混合坚果 200g", "雪饼 84g", "巧克力 43g", "夹心饼干 116g", "薯片 70g", "纯牛奶 250ml"), names());
		assertEquals("零食", text(main, R.id.btn_type1));

		// The filter narrows the list within the type already chosen, here the snacks.
		chooseFilter("推荐商品");
		assertEquals(Arrays.asList("薯片 70g", "纯牛奶 250ml"), names());
		assertEquals("推荐商品", text(main, R.id.btn_type2));
		chooseFilter("已下架商品");
		assertEquals(Arrays.asList("混合坚果 200g"), names());
		// Five of the six snacks are on sale; the sixth is the off-shelf one found just above.
		chooseFilter("在售商品");
		assertEquals(5, goods().size());
		chooseFilter("全部商品");
		assertEquals(6, goods().size());
	}

	@Test
	public void pullUpLoadsNextPageAndPullDownReloads() {
		openShopTab();
		// A pull at the end loads page two and brings the list to 25. A second pull finds nothing
		// more, so it shows a toast and leaves the count at 25.
		pull(false);
		AppHost.waitFor("page 2", () -> goods().size() == 25);
		assertEquals("矿泉水 550ml", names().get(24));
		pull(false);
		AppHost.waitFor("no more", () -> "没有更多了".equals(latestToast()));
		assertEquals(25, goods().size());

		// A pull at the top reloads from page one, so the list drops back to 20.
		pull(true);
		AppHost.waitFor("page 1 again", () -> goods().size() == 20);
		assertEquals(PAGE1_HEAD, names().subList(0, 4));
	}

	@Test
	public void sellAndHotToggleAfterConfirm() {
		openShopTab();
		for (String name : Arrays.asList("5号电池 2粒", "打火机")) {
			assertEquals("下架", text(rowView(name), R.id.sell));
			confirmRowAction(name, R.id.sell, "确定下架该商品吗？", "下架成功");
			assertEquals("上架", text(rowView(name), R.id.sell));
			// Taking an item off the shelf flips its button label and shows the not-on-sale
			// overlay.
			assertEquals(View.VISIBLE, rowView(name).findViewById(R.id.not_sell_bg).getVisibility());
		}
		confirmRowAction("打火机", R.id.sell, "确定上架该商品吗？", "上架成功");
		assertEquals("下架", text(rowView("打火机"), R.id.sell));
		// The overlay is hidden with INVISIBLE, whereas the hot icon below is removed with GONE.
		assertEquals(View.INVISIBLE, rowView("打火机").findViewById(R.id.not_sell_bg).getVisibility());

		// the dialog's cancel changes nothing
		tap(rowView("一次性雨衣").findViewById(R.id.sell));
		tap(shown(R.id.tv_cancel));
		assertEquals("下架", text(rowView("一次性雨衣"), R.id.sell));

		for (String name : Arrays.asList("一次性雨衣", "花生油 1.8L")) {
			assertEquals("推荐", text(rowView(name), R.id.hot));
			confirmRowAction(name, R.id.hot, "确定推荐该商品吗？", "推荐成功");
			assertEquals("取消推荐", text(rowView(name), R.id.hot));
			assertEquals(View.VISIBLE, rowView(name).findViewById(R.id.icon_hot).getVisibility());
		}
		// Removing a recommendation hides the icon completely.
		confirmRowAction("香蕉", R.id.hot, "确定取消推荐该商品吗？", "已取消推荐");
		assertEquals("推荐", text(rowView("香蕉"), R.id.hot));
		assertEquals(View.GONE, rowView("香蕉").findViewById(R.id.icon_hot).getVisibility());

		// a promoted item shows its discount mark and its two prices, and no hot button
		View promoted = rowView("凉茶 310ml");
		assertEquals(View.GONE, promoted.findViewById(R.id.hot).getVisibility());
		ImageView mark = (ImageView) promoted.findViewById(R.id.icon_hot);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(R.drawable.icon_discount, shadowOf(mark.getDrawable()).getCreatedFromResId());
		assertEquals("￥3.00 ￥4.00", text(promoted, R.id.goods_price));

		chooseFilter("推荐商品");
		// The recommended filter lists the two items just promoted together with those that were
		// already recommended, minus the one whose recommendation was removed.
		assertEquals(Arrays.asList("一次性雨衣", "花生油 1.8L", "薯片 70g", "纯牛奶 250ml", "矿泉水 550ml"), names());
	}

	@Test
	public void deleteAfterConfirmRemovesTheRow() {
		openShopTab();
		for (String name : Arrays.asList("5号电池 2粒", "西瓜")) {
			confirmRowAction(name, R.id.delete, "确定删除该商品吗？", "删除成功");
			// The row disappears on the success reply, without waiting for a reload.
			assertFalse(names().contains(name));
		}
		// The reload shows that the server dropped the items too. The new head of the list is the
		// item that came after the deleted first one.
		pull(true);
		AppHost.waitFor("reload", () -> names().contains("凉茶 310ml") && names().get(0).equals("一次性雨衣"));
		assertFalse(names().contains("西瓜"));
	}

	@Test
	public void editOpensEditGoodsWithTheItem() {
		openShopTab();
		for (String name : Arrays.asList("苹果", "大米 5kg")) {
			tap(rowView(name).findViewById(R.id.edit));
			Activity edit = AppHost.top();
			assertTrue(edit instanceof EditGoodsActivity);
			// The editor receives the goods as a serializable extra, and its getCurrency holds the
			// item's name, as it does throughout these helpers.
			Goods item = (Goods) edit.getIntent().getSerializableExtra("shop_goodsinfo");
			assertEquals(name, item.getCurrency());
			assertEquals(name, text(edit, R.id.edit_goods_name));
			edit.finish();
			// Settles after finishing so the main screen is on top again before the next row is
			// tapped.
			AppHost.settle();
			assertTrue(AppHost.top() instanceof MainActivity);
		}
	}

	@Test
	public void goodsRepliesEditsAndBargainsAreBroadcastOnlyToThisApp() {
		openShopTab();
		confirmRowAction("打火机", R.id.sell, "确定下架该商品吗？", "下架成功");
		tap(rowView("凉茶 310ml").findViewById(R.id.edit));
		Activity edit = AppHost.top();
		GoodsTest.waitForImage(edit, R.id.edit_goods_img);
		GoodsTest.type(edit, R.id.edit_goods_price, "5");
		edit.findViewById(R.id.rl_tejia).performClick();
		// The tap opens a further screen; its finish button returns to the goods editor.
		AppHost.run(300).findViewById(R.id.ad_shopinfo_finish).performClick();
		assertTrue(AppHost.run(300) == edit);
		edit.findViewById(R.id.ad_shopinfo_finish).performClick();
		AppHost.waitFor("the update goods reply", () -> AppHost.top() == main);

		List<String> sent = new ArrayList<String>();
		// The shadow application records each broadcast sent. Only those carrying one of the three
		// goods extras are checked.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (i.hasExtra("goodsseting_msg_obj") || i.hasExtra("edit_goodsinfo") || i.hasExtra("hasBargain")) {
				// Each such broadcast must name this app's package, so it is delivered inside the
				// app only; the assertion message is the action.
				assertEquals(i.getAction(), main.getPackageName(), i.getPackage());
				// Keeps only the part of the action after its last dot. For example, an action
				// ending in ".finished" gives "finished".
				sent.add(i.getAction().substring(i.getAction().lastIndexOf('.') + 1));
			}
		}
		assertEquals(Arrays.asList("comm", "finished", "editgoods"), sent);
	}

	@Test
	public void offlineShowsNetErrorAndTapRetries() {
		// Logs in as the second seller, whose shop has three goods.
		screen = main = (MainActivity) login(startApp(), "13900000000", "654321");
		// Going offline before the tab opens makes its first load fail.
		setOnline(false);
		main.findViewById(R.id.rb_mainactivity_shop).performClick();
		AppHost.settle();
		assertEquals("网络未连接，请检查网络", latestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.net_error).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.shop_info).getVisibility());
		AppHost.screenshot(main, "shop-offline");

		// online but the server unreachable: the request fails and the net-error view stays
		setOnline(true);
		// Online but with the server stopped, the request fails with a different toast from the
		// offline one.
		BackendServer.stop();
		tap(main.findViewById(R.id.click2get));
		AppHost.waitFor("the failure", () -> "网络连接失败".equals(latestToast()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.net_error).getVisibility());
		BackendServer.start();
		tap(main.findViewById(R.id.click2get));
		// The retry after a restart loads this seller's three goods and hides the error view.
		AppHost.waitFor("the first goods page", () -> goods().size() == 3);
		assertEquals("小林水果店 营业中", text(main, R.id.shop_name));
		assertEquals("起送价 ￥15.00", text(main, R.id.shop_price));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.net_error).getVisibility());

		// offline again: a row action, a pull, a type choice and a type add only say so
		setOnline(false);
		// Each reset makes the next assertion read only the toast of its own step.
		ShadowToast.reset();
		tap(rowView("草莓").findViewById(R.id.sell));
		assertEquals("网络未连接，请检查网络", latestToast());
		ShadowToast.reset();
		pull(true);
		assertEquals("网络未连接，请检查网络", latestToast());
		assertEquals(3, goods().size());
		ShadowToast.reset();
		tap(main.findViewById(R.id.btn_type1));
		clickRow(popupList(), "鲜果");
		assertEquals("网络未连接，请检查网络", latestToast());
		// An offline type choice keeps the old label on the type button.
		assertEquals("全部", text(main, R.id.btn_type1));
		ShadowToast.reset();
		tap(shown(R.id.type_add));
		assertEquals("网络未连接，请检查网络", latestToast());
		// No window shows the name input, so the add dialog never opened.
		assertEquals(null, window(R.id.input));
	}

	@Test
	public void searchFindsByNameKeepsHistoryAndClearEmptiesIt() {
		openShopTab();
		tap(main.findViewById(R.id.btn_search));
		screen = AppHost.top();
		assertTrue(screen instanceof GoodsSearchListActivity);
		// A search lists the goods whose names contain the word; each search shows two here.
		search("茶");
		assertEquals(Arrays.asList("凉茶 310ml", "冰红茶 500ml"), names());
		search("果");
		assertEquals(Arrays.asList("苹果", "混合坚果 200g"), names());
		// the rows carry the same actions
		confirmRowAction("苹果", R.id.sell, "确定下架该商品吗？", "下架成功");
		assertEquals("上架", text(rowView("苹果"), R.id.sell));
		confirmRowAction("混合坚果 200g", R.id.delete, "确定删除该商品吗？", "删除成功");
		assertEquals(Arrays.asList("苹果"), names());

		// the searches made are listed, newest first; a tap searches again
		EditText input = (EditText) screen.findViewById(R.id.search_input);
		// Emptying the input brings back the history list in place of the results.
		input.requestFocus();
		input.setText("");
		AppHost.settle();
		ListView history = (ListView) screen.findViewById(R.id.historylist);
		assertEquals(Arrays.asList("果", "茶"), historyRows(history));
		// The third child is the footer, shown below the two entries.
		assertTrue(history.getChildAt(2).isShown());
		// Position 1 is the older search, so tapping it searches that word again and puts it back
		// into the input.
		history.performItemClick(history.getChildAt(1), 1, 1);
		AppHost.waitFor("the results", () -> names().size() == 2);
		assertEquals("茶", input.getText().toString());

		// the history outlives the screen; its footer clears it
		screen.finish();
		screen = main;
		tap(main.findViewById(R.id.btn_search));
		screen = AppHost.top();
		history = (ListView) screen.findViewById(R.id.historylist);
		// Lets the new screen's history list lay out before its children are read.
		AppHost.run(50);
		assertEquals(Arrays.asList("果", "茶"), historyRows(history));
		View footer = history.getChildAt(2);
		tap(footer);
		assertEquals(1, history.getCount()); // the footer only
		assertFalse(footer.isShown());
		screen.finish();
		screen = main;
		tap(main.findViewById(R.id.btn_search));
		assertEquals(1, ((ListView) AppHost.top().findViewById(R.id.historylist)).getCount());
	}

	@Test
	public void addTypeRefusesDuplicateNamesAndCutsLongOnes() {
		openShopTab();
		tap(main.findViewById(R.id.btn_type1));
		// The popup is rebuilt when the add reply arrives, so the test polls until the new row is
		// there.
		addType("冷饮");
		AppHost.waitFor("the new type", () -> rowLabels(popupList()).contains("冷饮 (0)"));
		// Both an existing type and the fixed first type are refused, and the dialog stays open
		// until it is cancelled.
		for (String taken : Arrays.asList("零食", "全部")) {
			ShadowToast.reset();
			addType(taken);
			assertEquals("分类名称已存在", latestToast());
			assertTrue(shown(R.id.input).isShown());
			tap(shown(R.id.tv_cancel));
		}
		// Nine rows: the eight original types plus the one added.
		assertEquals(9, popupList().getCount());
		// the input takes 15 characters at most
		EditText input = addType("一二三四五六七八九十甲乙丙丁戊己");
		assertEquals("一二三四五六七八九十甲乙丙丁戊", input.getText().toString());
		AppHost.waitFor("the second type", () -> rowLabels(popupList()).contains("一二三四五六七八九十甲乙..."));
		assertEquals(10, popupList().getCount());
	}

	@Test
	public void renameAndDeleteTypesInEditMode() {
		openShopTab();
		chooseType("水果");
		tap(main.findViewById(R.id.btn_type1));
		// Switches the popup into edit mode, which shows the edit buttons and drag handles on the
		// movable rows.
		tap(shown(R.id.type_edit));
		ListView list = popupList();
		assertEquals(View.GONE, row(list, "全部").findViewById(R.id.edit_btns).getVisibility());
		assertEquals(View.GONE, row(list, "未分类").findViewById(R.id.edit_btns).getVisibility());
		assertTrue(row(list, "饮料").findViewById(R.id.edit).isShown());

		renameType("饮料", "酒水饮料");
		AppHost.waitFor("the new name", () -> rowLabels(popupList()).contains("酒水饮料 (6)"));
		// Renaming the type currently chosen also updates the type button.
		renameType("水果", "鲜果");
		AppHost.waitFor("the new name", () -> "鲜果".equals(text(main, R.id.btn_type1)));
		ShadowToast.reset();
		renameType("零食", "鲜果");
		assertEquals("分类名称已存在", latestToast());
		tap(shown(R.id.tv_cancel));

		// Deleting another type keeps the chosen one, and its four goods stay listed.
		deleteType("日用品");
		AppHost.waitFor("the type gone", () -> !rowLabels(popupList()).contains("日用品 (4)"));
		assertEquals("鲜果", text(main, R.id.btn_type1));
		assertEquals(4, goods().size());
		// deleting the chosen type falls back to the first one
		deleteType("鲜果");
		AppHost.waitFor("all goods", () -> goods().size() == 20);
		assertEquals("全部", text(main, R.id.btn_type1));
		assertEquals(Arrays.asList("全部 (25)", "折扣 (1)", "酒水饮料 (6)", "零食 (6)", "粮油 (3)", "未分类 (3)"),
				rowLabels(popupList()));
	}

	@Test
	public void dragSortsTypesAndFinishSavesTheOrder() {
		openShopTab();
		tap(main.findViewById(R.id.btn_type1));
		tap(shown(R.id.type_edit));
		ListView list = popupList();
		// fixed types have no handle: a drag from where it would be moves nothing
		assertFalse(row(list, "全部").findViewById(R.id.drag_handle).isShown());
		drag(list, "折扣", "零食");
		// Trace: the order starts as 全部, 折扣, 饮料, 零食, 水果, 日用品, 粮油, 未分类. Moving 粮油 (6) onto 饮料 (2)
		// gives 全部, 折扣, 粮油, 饮料, 零食, 水果, 日用品, 未分类. Moving 饮料 (3) onto 日用品 (6) then gives the sorted
		// list.
		drag(list, "粮油", "饮料");
		drag(list, "饮料", "日用品");
		List<String> sorted = Arrays.asList("全部 (25)", "折扣 (1)", "粮油 (3)", "零食 (6)", "水果 (4)", "日用品 (4)", "饮料 (6)",
				"未分类 (3)");
		assertEquals(sorted, rowLabels(list));
		tap(shown(R.id.type_finish));
		// The type buttons reappear once edit mode has closed after the save.
		AppHost.waitFor("the order saved", () -> shown(R.id.type_btns).isShown());

		// the app started again reads the order back
		startApp();
		// waitFor returns the top activity that met the condition, so the restarted main screen
		// becomes both main and screen.
		screen = main = (MainActivity) AppHost.waitFor("the main screen", () -> AppHost.top() instanceof MainActivity);
		main.findViewById(R.id.rb_mainactivity_shop).performClick();
		AppHost.waitFor("the first goods page", () -> goods().size() > 0);
		tap(main.findViewById(R.id.btn_type1));
		assertEquals(sorted, rowLabels(popupList()));
	}

	@Test
	public void afterADeleteTheAddedTypeStillDrags() {
		openShopTab();
		tap(main.findViewById(R.id.btn_type1));
		addType("冷饮");
		AppHost.waitFor("the new type", () -> rowLabels(popupList()).contains("冷饮 (0)"));
		tap(shown(R.id.type_edit));
		deleteType("日用品");
		AppHost.waitFor("the type gone", () -> !rowLabels(popupList()).contains("日用品 (4)"));
		// 冷饮 now stands where 未分类 stood when the popup was built
		drag(popupList(), "冷饮", "饮料");
		assertEquals(Arrays.asList("全部 (25)", "折扣 (1)", "冷饮 (0)", "饮料 (6)", "零食 (6)", "水果 (4)", "粮油 (3)", "未分类 (3)"),
				rowLabels(popupList()));
	}

	// ---- helpers

	void openShopTab() {
		// Sets both fields, so the list helpers read the main screen until a test switches to the
		// search screen.
		screen = main = loginToMain();
		main.findViewById(R.id.rb_mainactivity_shop).performClick();
		AppHost.waitFor("the first goods page", () -> goods().size() > 0);
	}

	ListView goodsList() {
		// The refresh wrapper holds the real ListView; the helpers read and scroll that inner
		// list.
		return ((MyRefreshListView) screen.findViewById(R.id.goods_list)).getRefreshableView();
	}

	/** The goods the list shows, in order. */
	List<Goods> goods() {
		ListView list = goodsList();
		List<Goods> l = new ArrayList<Goods>();
		// A missing adapter, before the first reply, gives an empty list. Adapter items that are
		// not Goods are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Goods) {
				l.add((Goods) o);
			}
		}
		return l;
	}

	/** The names of the goods the list shows, in order. */
	List<String> names() {
		List<String> l = new ArrayList<String>();
		for (Goods o : goods()) {
			l.add(o.getCurrency());
		}
		return l;
	}

	/** The row the list shows for the goods of that name, scrolled into view. */
	View rowView(String name) {
		ListView list = goodsList();
		int pos = -1;
		// The loop keeps the last match, so if two goods shared a name the later row would be
		// returned.
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof Goods && name.equals(((Goods) o).getCurrency())) {
				pos = i;
			}
		}
		assertTrue("no row " + name, pos >= 0);
		// Scrolls the row into view and lets layout run, so the row becomes a child; its child
		// index is counted from the first visible position.
		list.setSelection(pos);
		AppHost.run(50);
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** Taps a button of a goods row, confirms the dialog it opens and waits for the toast. */
	void confirmRowAction(String name, int button, String question, String done) {
		ShadowToast.reset();
		tap(rowView(name).findViewById(button));
		// The dialog is found through the root of the topmost shown window that has a confirm
		// button.
		View dialog = shown(R.id.tv_confirm).getRootView();
		assertEquals(question, text(dialog, R.id.tv_title));
		tap(dialog.findViewById(R.id.tv_confirm));
		AppHost.waitFor(done, () -> done.equals(latestToast()));
		// A confirmed dialog must be gone once the toast has appeared.
		assertFalse(dialog.isShown());
	}

	void chooseType(String name) {
		// The snapshot is taken before the tap so that waitForList can detect the change.
		List<String> before = names();
		tap(main.findViewById(R.id.btn_type1));
		clickRow(popupList(), name);
		waitForList(before);
	}

	void chooseFilter(String label) {
		List<String> before = names();
		tap(main.findViewById(R.id.btn_type2));
		clickRow(popupList(), label);
		waitForList(before);
	}

	/** Waits for the reply to the goods request sent last (the tests choose lists that differ). */
	void waitForList(List<String> before) {
		AppHost.waitFor("the goods list", () -> !names().equals(before));
	}

	/** Pulls the goods list down at its top (true) or up at its end (false) and lets go. */
	void pull(boolean down) {
		MyRefreshListView v = (MyRefreshListView) main.findViewById(R.id.goods_list);
		ListView list = v.getRefreshableView();
		// The pull starts at the matching edge: the first row for a pull down, the last for a pull
		// up.
		list.setSelection(down ? 0 : list.getCount() - 1);
		AppHost.run(50);
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// Each step is 30 dp, six steps in all; at a density of 2.0 that is 60 px a step and 360
		// px in total.
		float dy = (down ? 1 : -1) * 30 * v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 6; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 6 * dy, 0));
		AppHost.settle();
	}

	/** The list of the popup on top. */
	static ListView popupList() {
		return (ListView) shown(R.id.list);
	}

	/** The texts of the rows of a popup list, as they show when scrolled to. */
	static List<String> rowLabels(ListView list) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Passing a null convertView builds a fresh row for every position, so rows that are
			// off screen are read too.
			l.add(text(list.getAdapter().getView(i, null, list), R.id.type_name));
		}
		return l;
	}

	/** The row of a popup list whose label is the name (with or without its goods count), scrolled into view. */
	static View row(ListView list, String name) {
		List<String> labels = rowLabels(list);
		for (int i = 0; i < labels.size(); i++) {
			String label = labels.get(i);
			// A row matches either its exact label or the name followed by a goods count in
			// brackets.
			if (label.equals(name) || label.startsWith(name + " (")) {
				list.setSelection(i);
				AppHost.run(50);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row " + name + " in " + labels);
	}

	/** Taps the row of a popup list whose label is the name (with or without its goods count). */
	static void clickRow(ListView list, String name) {
		View row = row(list, name);
		int pos = list.getPositionForView(row);
		// Clicks through the ListView, so its item-click listener runs as it would for a real tap.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		AppHost.settle();
	}

	/** Types the words into the search screen's input and presses enter; waits for the results. */
	void search(String words) {
		EditText input = (EditText) screen.findViewById(R.id.search_input);
		input.setText(words);
		// The snapshot is taken after the text is set but before enter is pressed, so only the
		// search reply changes the list.
		List<String> before = names();
		// Sends enter as a down and up pair, which is what starts the search.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitForList(before);
		assertTrue(screen.findViewById(R.id.goods_list).isShown());
	}

	static List<String> historyRows(ListView history) {
		List<String> l = new ArrayList<String>();
		// Only attached children are read. Rows without a name view, such as the footer, are
		// skipped, and so are hidden rows.
		for (int i = 0; i < history.getChildCount(); i++) {
			View name = history.getChildAt(i).findViewById(R.id.name);
			if (name != null && history.getChildAt(i).isShown()) {
				l.add(((TextView) name).getText().toString());
			}
		}
		return l;
	}

	/** Opens the add dialog of the type popup, types the name and confirms; returns the input. */
	static EditText addType(String name) {
		tap(shown(R.id.type_add));
		return typeIntoDialog(name);
	}

	static EditText typeIntoDialog(String name) {
		View dialog = shown(R.id.input).getRootView();
		EditText input = (EditText) dialog.findViewById(R.id.input);
		input.setText(name);
		tap(dialog.findViewById(R.id.tv_confirm));
		return input;
	}

	static void renameType(String name, String newName) {
		tap(row(popupList(), name).findViewById(R.id.edit));
		// The rename dialog opens with the current name already filled in.
		assertEquals(name, ((EditText) shown(R.id.input)).getText().toString());
		typeIntoDialog(newName);
	}

	static void deleteType(String name) {
		tap(row(popupList(), name).findViewById(R.id.delete));
		View dialog = shown(R.id.tv_confirm).getRootView();
		assertEquals("确定删除该分类吗？", text(dialog, R.id.tv_message));
		tap(dialog.findViewById(R.id.tv_confirm));
	}

	/**
	 * Puts a finger on the drag handle of a row of the list (or where it would be), moves it onto
	 * another row and lets go.
	 */
	static void drag(ListView list, String from, String to) {
		// A name that is not found leaves its index at 0, the first row.
		List<String> labels = rowLabels(list);
		int i = 0, j = 0;
		for (int k = 0; k < labels.size(); k++) {
			i = labels.get(k).startsWith(from + " (") ? k : i;
			j = labels.get(k).startsWith(to + " (") ? k : j;
		}
		// Scrolling to the smaller index keeps both rows on screen, as long as they fit together.
		list.setSelection(Math.min(i, j));
		AppHost.run(50);
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		View target = list.getChildAt(j - list.getFirstVisiblePosition());
		// x of the target's handle: on a fixed row, where its handle would be
		View handle = target.findViewById(R.id.drag_handle);
		android.graphics.Rect r = new android.graphics.Rect();
		handle.getDrawingRect(r);
		list.offsetDescendantRectToMyCoords(handle, r);
		float x = r.centerX(), y = row.getTop() + row.getHeight() / 2f;
		float y2 = target.getTop() + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves over 100 ms, each covering a fifth of the distance between the row centres.
		for (int k = 1; k <= 5; k++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, x, y + (y2 - y) * k / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y2, 0));
		// Lets the list redraw after the drop before the caller reads its labels.
		AppHost.run(50);
	}

	/** The view of that id in the topmost shown window (screen, popup or dialog) that has one. */
	static View shown(int id) {
		View w = window(id);
		// Fails, with the id in the message, when no shown window has a view of that id.
		assertNotNull("no window shows " + id, w);
		return w.findViewById(id);
	}

	static View window(int id) {
		// Settles first so windows opened by the last tap are already in the list.
		AppHost.settle();
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Scans from the last added window, which is the topmost, down to the first, and takes the
		// first one that both contains the id and is shown.
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).findViewById(id) != null && views.get(i).isShown()) {
				return views.get(i);
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void tap(View v) {
		assertNotNull(v);
		// A view that is not shown fails here instead of being clicked while hidden.
		assertTrue("not shown: " + v, v.isShown());
		v.performClick();
		AppHost.settle();
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online means a connected Wi-Fi network info; offline means no active network at all.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
