/*
 * Robolectric tests that drive the main screen's orders tab with synthetic touches (taps,
 * ViewPager swipes and pulls on the pull-to-refresh lists), then read back the rows, count lines,
 * text colors and date groups that the views show. Tests that need more orders call withOrders
 * before logging in: it points the "backend.data" system property at a seed file and restarts
 * BackendServer. The @After method clears that property before resetting, so each test begins on
 * the starting data. otherPhone changes orders on the server over its own HTTP session, so the app
 * only sees the change on its next load. OrderScreenTest reuses the static helpers.
 */
package com.telvarex.seller.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.bean.OrderInfo;
import com.telvarex.seller.order.ui.MainOrderFragment;
import com.telvarex.seller.order.ui.OrderInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import host.AppHost;

/** The orders tab of the main screen: its four tabs, their lists, pulls and date groups. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest extends AppTestCase {

	/** A phone used by touch is in touch mode: lists then select no row. */
	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void startingData() {
		// The property is cleared before the reset so that the backend restarts from its starting
		// data and not from a seed file that withOrders wrote for this test.
		System.clearProperty("backend.data");
		BackendServer.reset();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	@Test
	public void tabsByClickAndSwipeShowCountsAndLists() {
		MainActivity main = ordersTab(loginToMain());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// Page 0 holds the three starting new orders, and the selected tab's label is drawn light
		// red.
		assertEquals("新订单3单", head(main, R.id.new_order_listView));
		assertEquals(Arrays.asList("05001", "05002", "05003"), orderRows(list(main, R.id.new_order_listView)));
		assertEquals(main.getResources().getColor(R.color.light_red), color(main, R.id.tv_new_orders));

		// Tapping a label and swiping both move the pager; the ids tapped and checked here show
		// that pages 0 to 3 are new, pending, finished and not-taken orders.
		tap(main.findViewById(R.id.tv_pending));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("待处理3单", head(main, R.id.pending_order_refreshList));
		assertEquals(Arrays.asList("05004", "05005", "05006"), orderRows(list(main, R.id.pending_order_refreshList)));

		swipe(pager, true);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.light_red), color(main, R.id.tv_finished));
		// Finished orders are grouped by day, newest first, and only days with orders get a group,
		// so day 4 has none here.
		assertEquals(Arrays.asList(day(1) + " 2单", day(2) + " 1单", day(3) + " 2单", day(5) + " 1单"),
				groupRows(groups(main, R.id.finished_pinnedSectionListView)));
		swipe(pager, true);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(Arrays.asList(day(1) + " 1单", day(2) + " 1单", day(4) + " 2单"),
				groupRows(groups(main, R.id.cancel_pinnedSectionListView)));
		// Swiping back and then tapping the first label returns to page 0, and the finished label
		// turns light gray again.
		swipe(pager, false);
		assertEquals(2, pager.getCurrentItem());
		tap(main.findViewById(R.id.tv_new_orders));
		assertEquals(0, pager.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.light_gray_color), color(main, R.id.tv_finished));
	}

	@Test
	public void pullDownReloadsTabAndCounts() {
		MainActivity main = ordersTab(loginToMain());
		// The other phone accepts order 5001 (status 1 to 2) on the server; the app learns of it
		// only through the pull below.
		otherPhone("order_toggle", "{\"id\":5001,\"oldstatus\":1,\"newstatus\":2}");
		ListView news = list(main, R.id.new_order_listView);
		pull(main, R.id.new_order_listView, true);
		// The adapter holds 2 rows besides the orders, so 2 + 2 means two new orders remain, and
		// the count line must agree.
		AppHost.waitFor("the new orders and counts again", () -> news.getAdapter().getCount() == 2 + 2
				&& head(main, R.id.new_order_listView).equals("新订单2单"));
		AppHost.run(100);
		assertEquals(Arrays.asList("05002", "05003"), orderRows(news));
		// the counts came again; the pending list itself waits for its own pull
		tap(main.findViewById(R.id.tv_pending));
		// The count already includes 5001, while the rows are still the old three.
		assertEquals("待处理4单", head(main, R.id.pending_order_refreshList));
		assertEquals(Arrays.asList("05004", "05005", "05006"), orderRows(list(main, R.id.pending_order_refreshList)));

		// Order 5005 goes from status 3 to 10, which puts it among the finished orders.
		otherPhone("order_toggle", "{\"id\":5005,\"oldstatus\":3,\"newstatus\":10}");
		ExpandableListView finished = groupsTab(main, R.id.tv_finished, R.id.finished_pinnedSectionListView);
		pull(main, R.id.finished_pinnedSectionListView, true);
		// The group expected is the date 80 minutes ago: 1 order when that is today, but within 80
		// minutes after midnight it is yesterday, whose group already holds 2 finished orders,
		// giving 3.
		String today = dayOfMinutesAgo(80);
		int orders = (today.equals(day(1)) ? 2 : 0) + 1;
		AppHost.waitFor("the finished groups again", () -> groupCount(finished, today) == orders);
		AppHost.run(100);
		// The refreshed day is the newest group and so the first row.
		assertEquals(today + " " + orders + "单", groupRows(finished).get(0));
	}

	@Test
	public void pullUpLoadsNextPageThenSaysNoMore() throws Exception {
		// This must run before loginToMain, since it restarts the backend with the added orders.
		twoPagesOfOrders();
		MainActivity main = ordersTab(loginToMain());
		ListView news = list(main, R.id.new_order_listView);
		// 3 starting plus 9 added new orders make 12, but the first page shows only 10 (adapter 2
		// + 10).
		assertEquals("新订单12单", head(main, R.id.new_order_listView));
		assertEquals(2 + 10, news.getAdapter().getCount());
		pull(main, R.id.new_order_listView, false);
		AppHost.waitFor("the second page", () -> news.getAdapter().getCount() == 2 + 12);
		// The last row holds 5109, the added new order placed longest ago (109 minutes).
		assertTrue(((OrderDetail) news.getAdapter().getItem(2 + 11)).getOrderNo().endsWith("05109"));
		pull(main, R.id.new_order_listView, false);
		// A pull past the last page only shows the no-more toast and adds nothing.
		assertEquals("没有更多了", latestToast());
		assertEquals(2 + 12, news.getAdapter().getCount());

		ExpandableListView finished = groupsTab(main, R.id.tv_finished, R.id.finished_pinnedSectionListView);
		// 4 starting days (1, 2, 3, 5) plus 9 added days (6 to 14) make 13 groups, 10 of them on
		// the first page; the groups are collapsed, so the count is groups only.
		assertEquals(10, finished.getCount());
		pull(main, R.id.finished_pinnedSectionListView, false);
		AppHost.waitFor("the second page of days", () -> finished.getCount() == 13);
		// A group's order number holds its date; group 12 is the oldest day, 14.
		assertEquals(day(14), ((OrderInfo) finished.getExpandableListAdapter().getGroup(12)).getOrderNo());
		pull(main, R.id.finished_pinnedSectionListView, false);
		assertEquals("没有更多了", latestToast());
		assertEquals(13, finished.getCount());
	}

	@Test
	public void startedAgainTheTabsBeginAtTheirFirstPage() throws Exception {
		twoPagesOfOrders();
		MainActivity main = ordersTab(loginToMain());
		ListView news = list(main, R.id.new_order_listView);
		pull(main, R.id.new_order_listView, false);
		AppHost.waitFor("the second page", () -> news.getAdapter().getCount() == 2 + 12);
		// back twice leaves the app; it starts again in the same process
		pressBack(main);
		pressBack(main);
		// If paging state outlived the first main screen, the restarted list would not give 2 + 10
		// rows and then exactly 2 + 12 after one pull.
		AppHost.settle();
		startApp();
		MainActivity again = ordersTab((MainActivity) AppHost.waitFor("the main screen", () -> AppHost.top() instanceof MainActivity));
		ListView first = list(again, R.id.new_order_listView);
		assertEquals(2 + 10, first.getAdapter().getCount());
		pull(again, R.id.new_order_listView, false);
		AppHost.waitFor("the second page", () -> first.getAdapter().getCount() == 2 + 12);
	}

	/** 12 new orders, and finished orders on 12 days: two pages of 10 each. */
	static void twoPagesOfOrders() throws Exception {
		// Ids 5101 to 5109 are new orders (status 1) placed 101 to 109 minutes ago; ids 5201 to
		// 5209 are finished orders (status 10) at 10:00 on days 6 to 14 ago, one per day.
		List<String> orders = new ArrayList<String>();
		for (int i = 1; i <= 9; i++) {
			orders.add(String.format(ORDER, 5100 + i, 1, "-" + (100 + i) + "m"));
			orders.add(String.format(ORDER, 5200 + i, 10, "-" + (5 + i) + "d 10:00"));
		}
		withOrders(orders);
	}

	/** An order of the seller's: id, order_status, placed. */
	static final String ORDER = "{'id':%d,'order_status':%d,'placed':'%s','uid':2001,'reciever':'张先生','lines':[{'goods_id':101,'amount':1}]}";

	/** The backend starts again on its starting data with these orders added. */
	static void withOrders(List<String> added) throws Exception {
		// Reads stubs/backend-data.json relative to the working directory; the added orders go
		// into the first seller's orders array.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray orders = data.getAsJsonArray("sellers").get(0).getAsJsonObject().getAsJsonArray("orders");
		for (String order : added) {
			// ORDER's single-quoted JSON parses because Gson's JsonParser.parseString reads
			// leniently.
			orders.add(JsonParser.parseString(order));
		}
		// The seed lives in a temp file that is removed when the JVM exits; the backend finds it
		// through the property after the reset.
		File seed = File.createTempFile("orders-", ".json");
		seed.deleteOnExit();
		Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.data", seed.getPath());
		BackendServer.reset();
	}

	@Test
	public void expandingDateGroupsLoadsEachDaysOrders() {
		MainActivity main = ordersTab(loginToMain());
		// new-items badges from push notices: a successful load of the tab's orders clears them
		for (String tab : new String[] { "ok", "no" }) {
			Intent push = new Intent(MainOrderFragment.ACTION_PUSH_NOTIFICATION);
			push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_id\":5008,\"order_type\":\"" + tab + "\"}");
			main.sendBroadcast(push);
		}
		AppHost.run(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_finished).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_no_order).getVisibility());

		ExpandableListView finished = groupsTab(main, R.id.tv_finished, R.id.finished_pinnedSectionListView);
		// Expanding a group fetches that day's orders: 4 groups plus day 1's 2 orders make 6
		// items.
		tapRow(finished, R.id.submit_order_time, day(1));
		AppHost.waitFor("the day's orders", () -> finished.getCount() == 4 + 2);
		AppHost.run(100);
		// Within the day 5008 comes before 5007, and the finished badge is hidden once that load
		// has succeeded.
		assertEquals(Arrays.asList("05008", "05007"), orderRows(finished));
		assertEquals(View.GONE, main.findViewById(R.id.iv_finished).getVisibility());
		tapRow(finished, R.id.submit_order_time, day(3));
		AppHost.waitFor("the other day's orders", () -> finished.getCount() == 4 + 2 + 2);
		// each group keeps its own orders
		assertEquals(Arrays.asList("05008", "05007"), children(finished, 0));
		// Day 3 is group index 2, after days 1 and 2.
		assertEquals(Arrays.asList("05010", "05011"), children(finished, 2));
		tapRow(finished, R.id.tv_orderid, "05007");
		Activity info = AppHost.top();
		assertTrue(info instanceof OrderInformationActivity);
		assertEquals("已完成订单详情", text(info, R.id.tv_title));
		assertTrue(text(info, R.id.tv_orderid).endsWith("05007"));
		tap(info.findViewById(R.id.lay_back));

		// The not-taken tab has 3 groups (days 1, 2 and 4); day 4 (group 2) is expanded first,
		// then day 1 (group 0), and each keeps its own orders.
		ExpandableListView notTaken = groupsTab(main, R.id.tv_no_order, R.id.cancel_pinnedSectionListView);
		tapRow(notTaken, R.id.submit_order_time, day(4));
		AppHost.waitFor("the not-taken day's orders", () -> notTaken.getCount() == 3 + 2);
		tapRow(notTaken, R.id.submit_order_time, day(1));
		AppHost.waitFor("the other not-taken day", () -> notTaken.getCount() == 3 + 2 + 1);
		assertEquals(Arrays.asList("05013"), children(notTaken, 0));
		assertEquals(Arrays.asList("05016", "05015"), children(notTaken, 2));
		assertEquals(View.GONE, main.findViewById(R.id.iv_no_order).getVisibility());
		tapRow(notTaken, R.id.tv_orderid, "05013");
		info = AppHost.top();
		assertEquals("未接单订单详情", text(info, R.id.tv_title));
		// The not-taken screen shows the refusal reason, here the buyer's cancellation.
		assertTrue(text(info, R.id.tv_no_order).endsWith("买家取消订单"));
	}

	@Test
	public void anOrderOfAStateWithoutTextShowsNoStateOnAUsedRow() throws Exception {
		// Order 5017 with status 9, placed 3 days ago at noon, adds a day-3 group to the not-taken
		// tab, making 4 groups.
		withOrders(Arrays.asList(String.format(ORDER, 5017, 9, "-3d 12:00")));
		MainActivity main = ordersTab(loginToMain());
		ExpandableListView notTaken = groupsTab(main, R.id.tv_no_order, R.id.cancel_pinnedSectionListView);
		tapRow(notTaken, R.id.submit_order_time, day(4));
		AppHost.waitFor("the day's orders", () -> notTaken.getCount() == 4 + 2);
		// the new rows come from those that showed the cancelled orders
		tapRow(notTaken, R.id.submit_order_time, day(3));
		AppHost.waitFor("the other day's order", () -> notTaken.getCount() == 4 + 2 + 1);
		AppHost.run(100);
		// Only rows laid out on screen are searched, and the test fails if 5017's row is not among
		// them; its state text must be hidden, not left over from a reused row.
		for (int i = 0; i < notTaken.getChildCount(); i++) {
			TextView no = (TextView) notTaken.getChildAt(i).findViewById(R.id.tv_orderid);
			if (no != null && no.getText().toString().endsWith("05017")) {
				assertEquals(View.GONE, notTaken.getChildAt(i).findViewById(R.id.tv_order_state).getVisibility());
				return;
			}
		}
		fail("no row shows 05017");
	}

	@Test
	public void tappingOrdersOpensOrderScreenAndBackReturns() {
		MainActivity main = ordersTab(loginToMain());
		// Each new order's screen shows its title, number and consignee, and lay_back must return
		// to the same main screen.
		for (String[] order : new String[][] { { "05002", "李女士" }, { "05003", "赵先生" } }) {
			tapRow(list(main, R.id.new_order_listView), R.id.tv_orderid, order[0]);
			Activity info = AppHost.top();
			assertEquals("新订单详情", text(info, R.id.tv_title));
			assertTrue(text(info, R.id.tv_orderid).endsWith(order[0]));
			assertEquals(order[1], text(info, R.id.tv_consignee_name));
			tap(info.findViewById(R.id.lay_back));
			assertEquals(main, AppHost.top());
		}
		tap(main.findViewById(R.id.tv_pending));
		for (String order : new String[] { "05004", "05005" }) {
			tapRow(list(main, R.id.pending_order_refreshList), R.id.tv_orderid, order);
			Activity info = AppHost.top();
			assertEquals("待处理订单详情", text(info, R.id.tv_title));
			assertTrue(text(info, R.id.tv_orderid).endsWith(order));
			// Pending orders leave by the system back instead; 300 ms lets the screen finish.
			info.onBackPressed();
			AppHost.run(300);
			assertEquals(main, AppHost.top());
		}
	}

	@Test
	public void pullWithoutNetworkSaysSoAndEnds() {
		MainActivity main = ordersTab(loginToMain());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, pulls in both directions must end with the no-network
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Had a load gone through, this server change would leave two new orders, so three rows
		// show that none did.
		otherPhone("order_toggle", "{\"id\":5001,\"oldstatus\":1,\"newstatus\":2}");
		// Child 0 of the widget is its top loading row and child 2 its bottom one, with the list
		// between them, as the check below relies on.
		PullToRefreshBase<?> widget = (PullToRefreshBase<?>) main.findViewById(R.id.new_order_listView);
		for (boolean down : new boolean[] { true, false }) {
			ShadowToast.reset();
			pull(main, R.id.new_order_listView, down);
			assertEquals("网络未连接，请检查网络", latestToast());
			// the loading row is gone again and the list is as it was
			assertEquals(View.GONE, widget.getChildAt(down ? 0 : 2).getVisibility());
			assertEquals(3, orderRows(list(main, R.id.new_order_listView)).size());
		}
	}

	// ---- what a user does and sees

	/** Waits until the orders tab of the main screen shows the new and pending lists and the counts. */
	public static MainActivity ordersTab(MainActivity main) {
		// Waits until the count line shows at least one new order and both lists hold more than
		// their 2 extra rows; 100 ms more lets the rows lay out.
		AppHost.waitFor("the order lists", () -> head(main, R.id.new_order_listView).matches("新订单[1-9][0-9]*单")
				&& list(main, R.id.new_order_listView).getCount() > 2 && list(main, R.id.pending_order_refreshList).getCount() > 2);
		AppHost.run(100);
		return main;
	}

	/** The ids (last five digits of the order numbers) of the orders the list shows. */
	static List<String> orderRows(ListView list) {
		// Only laid-out children are read, so rows scrolled away are missed.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView no = (TextView) list.getChildAt(i).findViewById(R.id.tv_orderid);
			if (no != null) {
				// Rows without an order number cell, such as the extra rows, are skipped; a number
				// ending in "05003" gives "05003".
				rows.add(no.getText().toString().substring(no.getText().length() - 5));
			}
		}
		return rows;
	}

	/** The date groups the list shows, as "date count". */
	static List<String> groupRows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only group rows carry submit_order_time, so expanded order rows are skipped.
			if (row.findViewById(R.id.submit_order_time) != null) {
				rows.add(((TextView) row.findViewById(R.id.submit_order_time)).getText() + " "
						+ ((TextView) row.findViewById(R.id.order_counts)).getText());
			}
		}
		return rows;
	}

	/** The orders held under a date group, by their ids. */
	static List<String> children(ExpandableListView list, int group) {
		List<String> ids = new ArrayList<String>();
		// Reads the adapter, not the views, so children off screen count too; group is the group
		// index, with the newest day at 0.
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			String no = ((OrderDetail) list.getExpandableListAdapter().getChild(group, i)).getOrderNo();
			ids.add(no.substring(no.length() - 5));
		}
		return ids;
	}

	/** The order count of the day's date group the list holds, or 0 without one. */
	static int groupCount(ExpandableListView list, String day) {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			OrderInfo group = (OrderInfo) list.getExpandableListAdapter().getGroup(i);
			// A group's order number holds its date, which is matched against day.
			if (group.getOrderNo().equals(day)) {
				return group.getCount();
			}
		}
		return 0;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int color(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getCurrentTextColor();
	}

	/** The inner list of a pull-to-refresh list of the orders tab. */
	static ListView list(Activity main, int id) {
		return (ListView) ((PullToRefreshBase<?>) main.findViewById(id)).getRefreshableView();
	}

	/** The count line above the new and pending lists. */
	static String head(Activity main, int id) {
		return ((TextView) main.findViewById(id).findViewById(R.id.tv_information)).getText().toString();
	}

	/** Waits until the date-group list shows its groups. */
	static ExpandableListView groups(Activity main, int id) {
		// The date-group list is the inner view of the same pull-to-refresh widget, hence the cast
		// of list().
		ExpandableListView groups = (ExpandableListView) list(main, id);
		AppHost.waitFor("the date groups", () -> groups.getCount() > 0);
		AppHost.run(100);
		return groups;
	}

	/** Taps a tab of date groups and waits until it shows them. */
	static ExpandableListView groupsTab(Activity main, int tab, int id) {
		tap(main.findViewById(tab));
		return groups(main, id);
	}

	/** The date (yyyy-MM-dd) the given number of days ago. */
	static String day(int daysAgo) {
		// Uses the JVM's default zone and clock, the same as dayOfMinutesAgo, so the two agree on
		// today.
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	/** The date of a time so many minutes ago. */
	static String dayOfMinutesAgo(int minutes) {
		// Gives yesterday when the run is fewer than that many minutes past midnight: at 00:30
		// with 80 minutes it is the previous day.
		return LocalDateTime.now().minusMinutes(minutes).toLocalDate().toString();
	}

	/** A finger tap at (x, y) of the view, then the screen settles. */
	static void tap(View v, float x, float y) {
		// Both events share the down time t, and the up comes 50 ms later, well short of a long
		// press.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// 300 ms of the app's clock lets click handlers run and any started screen come up.
		AppHost.run(300);
	}

	static void tap(View v) {
		// Taps the center of the view in its own coordinates.
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** Scrolls the list from its top until the row whose cell with the id ends with the text shows; taps it. */
	static void tapRow(ListView list, int id, String text) {
		// Starting at the top makes the search independent of earlier scrolling.
		list.setSelection(0);
		AppHost.run(100);
		for (int tries = 0; tries < 20; tries++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				View cell = row.findViewById(id);
				// The row must end inside the list so that a tap at its center lands on it and not
				// past the bottom edge.
				if (cell instanceof TextView && ((TextView) cell).getText().toString().endsWith(text)
						&& row.getBottom() <= list.getHeight()) {
					// The point is the row's center in the list's coordinates; the list passes the
					// tap to that row.
					tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
					return;
				}
			}
			// Scrolls half a list height per try, so 20 tries cover ten heights before failing.
			list.scrollListBy(list.getHeight() / 2);
			AppHost.run(100);
		}
		fail("no row shows " + text);
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten moves 20 ms apart interpolate linearly (move 5 is halfway), and the up comes 20 ms
		// after the last move, at the end point.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Swipes the pager to the next (or previous) page. */
	static void swipe(ViewPager pager, boolean next) {
		// Next drags right to left from 90% to 10% of the width along the middle, previous drags
		// the reverse; 1000 ms lets the page settle.
		float w = pager.getWidth(), y = pager.getHeight() / 2f;
		drag(pager, next ? w * 0.9f : w * 0.1f, y, next ? w * 0.1f : w * 0.9f, y);
		AppHost.run(1000);
	}

	/** Pulls the list down from its top, or up from its end (scrolled there first), past the threshold; lets go. */
	static void pull(Activity main, int id, boolean down) {
		PullToRefreshBase<?> widget = (PullToRefreshBase<?>) main.findViewById(id);
		// A pull up only starts a load at the list's end, so the last row is selected first.
		if (!down) {
			ListView inner = (ListView) widget.getRefreshableView();
			inner.setSelection(inner.getCount() - 1);
			AppHost.run(100);
		}
		float x = widget.getWidth() / 2f, h = widget.getHeight();
		// Down drags from 20% to 90% of the height and up from 80% to 10%, so 70% of the height
		// either way.
		drag(widget, x, down ? h * 0.2f : h * 0.8f, x, down ? h * 0.9f : h * 0.1f);
		// 300 ms lets the release start a load or show a toast.
		AppHost.run(300);
	}

	/** Does an action on the backend as the seller's other phone would (a session of its own); returns the reply. */
	static String otherPhone(String action, String params) {
		try {
			// MD5 of the account password in UTF-8, written as unsigned hex padded to 32 digits by
			// %032x, so leading zero bytes keep their digits.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(PASSWORD.getBytes(StandardCharsets.UTF_8));
			String pwd = String.format("%032x", new java.math.BigInteger(1, md5));
			// The login sends no cookie and takes the session cookie from the reply; the action
			// then runs under it, apart from the app's session.
			String[] login = post(null, "seller_login", "{\"username\":\"" + PHONE + "\",\"userpwd\":\"" + pwd + "\"}");
			String reply = post(login[1], action, params)[0];
			// A reply without code 0 fails the test, with the reply as the message.
			assertTrue(reply, reply.contains("\"code\":0"));
			return reply;
		} catch (Exception e) {
			// Checked exceptions become assertion failures, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** One request as the app sends it; returns the reply and the session cookie. */
	private static String[] post(String cookie, String action, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop-backend.example/v1.3/api/index.php").openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		// params is inserted raw and so must already be JSON text; the whole JSON is sent
		// URL-encoded as the form field data.
		String json = "{\"action\":\"" + action + "\",\"params\":" + params + "}";
		c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// getInputStream throws for an HTTP error status, and otherPhone turns that into a
		// failure.
		InputStream in = c.getInputStream();
		String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		String set = c.getHeaderField("Set-Cookie");
		// Only the name=value part before the first ";" of Set-Cookie is kept; without that header
		// the given cookie (null at login) comes back.
		return new String[] { reply, set == null ? cookie : set.split(";")[0] };
	}
}
