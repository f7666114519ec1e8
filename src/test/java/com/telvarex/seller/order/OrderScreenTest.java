/*
 * Robolectric tests of the order screen's actions, each opened from the orders tab with
 * OrderListsTest's helpers: accept, refuse through RefuseReasonDialog, mark sent, mark finished,
 * dial the buyer, and an accept the server refuses. After each action they wait for the screen's
 * title, buttons and texts to change and for the main screen's lists and count lines to reload.
 * otherPhone's order_view reads the order's status straight from the server. Dialogs are found in
 * Robolectric's record of shown dialogs, searched latest first.
 */
package com.telvarex.seller.order;

import static com.telvarex.seller.order.OrderListsTest.children;
import static com.telvarex.seller.order.OrderListsTest.day;
import static com.telvarex.seller.order.OrderListsTest.dayOfMinutesAgo;
import static com.telvarex.seller.order.OrderListsTest.groupCount;
import static com.telvarex.seller.order.OrderListsTest.groupsTab;
import static com.telvarex.seller.order.OrderListsTest.head;
import static com.telvarex.seller.order.OrderListsTest.list;
import static com.telvarex.seller.order.OrderListsTest.orderRows;
import static com.telvarex.seller.order.OrderListsTest.ordersTab;
import static com.telvarex.seller.order.OrderListsTest.otherPhone;
import static com.telvarex.seller.order.OrderListsTest.tap;
import static com.telvarex.seller.order.OrderListsTest.tapRow;
import static com.telvarex.seller.order.OrderListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.dialog.DialDialog;
import com.telvarex.seller.order.dialog.RefuseReasonDialog;
import com.telvarex.seller.order.ui.OrderInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.List;

import host.AppHost;

/** The order screen: accept, refuse with a reason, mark sent, mark finished, dial the buyer, back. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest extends AppTestCase {

	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void noTouchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
	}

	@Test
	public void acceptMovesOrderToPending() {
		MainActivity main = ordersTab(loginToMain());
		ListView news = list(main, R.id.new_order_listView);
		for (String id : new String[] { "05001", "05003" }) {
			Activity info = open(main, R.id.new_order_listView, id);
			// rows is the adapter count before accepting (2 extra rows plus the orders): the first
			// pass has 5, so it waits for 4 and "新订单2单"; the second has 4, so 3 and "新订单1单".
			int rows = news.getAdapter().getCount();
			tap(info.findViewById(R.id.tv_state_orders));
			AppHost.waitFor("the order accepted", () -> text(info, R.id.tv_title).equals("待处理订单详情"));
			// A pending order can be marked sent but not yet finished.
			assertTrue(info.findViewById(R.id.btn_sending_time).isEnabled());
			assertFalse(info.findViewById(R.id.btn_finished_time).isEnabled());
			AppHost.waitFor("the new orders and counts again", () -> news.getAdapter().getCount() == rows - 1
					&& head(main, R.id.new_order_listView).equals("新订单" + (rows - 3) + "单"));
			tap(info.findViewById(R.id.lay_back));
		}
		assertEquals(Arrays.asList("05002"), orderRows(news));
		tap(main.findViewById(R.id.tv_pending));
		ListView pending = list(main, R.id.pending_order_refreshList);
		// The pending list reloads by itself to 5 orders (3 plus the 2 accepted), with the
		// accepted ones first.
		AppHost.waitFor("the pending orders again", () -> pending.getAdapter().getCount() == 2 + 5);
		AppHost.run(100);
		assertEquals("待处理5单", head(main, R.id.pending_order_refreshList));
		assertEquals(Arrays.asList("05001", "05003", "05004"), orderRows(pending).subList(0, 3));
	}

	@Test
	public void refuseWithListedReasonMovesOrderToNotTaken() {
		MainActivity main = ordersTab(loginToMain());
		Activity info = open(main, R.id.new_order_listView, "05003");
		Dialog reasons = refuseDialog(info);
		// Tapping the rest row checks its own box only.
		tap(reasons.findViewById(R.id.relative_rest));
		assertTrue(((CheckBox) reasons.findViewById(R.id.choose_rest)).isChecked());
		assertFalse(((CheckBox) reasons.findViewById(R.id.choose_no_goods)).isChecked());
		// tv_finished submits the chosen reason.
		tap(reasons.findViewById(R.id.tv_finished));
		AppHost.waitFor("the refusal", () -> "拒接订单成功".equals(latestToast()));
		// Success closes the dialog and turns the screen into a not-taken order that shows the
		// reason.
		assertFalse(reasons.isShowing());
		assertEquals("未接单订单详情", text(info, R.id.tv_title));
		assertEquals("拒单理由：    店铺休息", text(info, R.id.tv_no_order));
		ListView news = list(main, R.id.new_order_listView);
		AppHost.waitFor("the new orders and counts again", () -> news.getAdapter().getCount() == 2 + 2
				&& head(main, R.id.new_order_listView).equals("新订单2单"));
		tap(info.findViewById(R.id.lay_back));
		assertEquals(Arrays.asList("05001", "05002"), orderRows(news));

		ExpandableListView notTaken = groupsTab(main, R.id.tv_no_order, R.id.cancel_pinnedSectionListView);
		// The refused order lands under the date 40 minutes ago: 1 order when that is today, 2
		// just after midnight, when it falls on yesterday, whose not-taken group already has 1.
		String day = dayOfMinutesAgo(40);
		int orders = (day.equals(day(1)) ? 1 : 0) + 1;
		AppHost.waitFor("the not-taken groups again", () -> groupCount(notTaken, day) == orders);
		tapRow(notTaken, R.id.submit_order_time, day);
		// The expanded day is the newest group, index 0.
		AppHost.waitFor("the day's not-taken orders", () -> notTaken.getExpandableListAdapter().getChildrenCount(0) > 0);
		assertTrue(children(notTaken, 0).contains("05003"));
		tapRow(notTaken, R.id.tv_orderid, "05003");
		assertTrue(text(AppHost.top(), R.id.tv_no_order).endsWith("店铺休息"));
	}

	@Test
	public void refuseWithOtherNeedsRemarkOfAtMost25() {
		MainActivity main = ordersTab(loginToMain());
		Activity info = open(main, R.id.new_order_listView, "05002");
		Dialog reasons = refuseDialog(info);
		tap(reasons.findViewById(R.id.relative_other));
		// Choosing "other" without a remark gives a toast, keeps the dialog open and leaves the
		// server status at 1.
		tap(reasons.findViewById(R.id.tv_finished));
		assertEquals("请填写理由", latestToast());
		assertTrue(reasons.isShowing());
		assertTrue(otherPhone("order_view", "{\"id\":5002}").contains("\"order_status\":1"));

		EditText remark = (EditText) reasons.findViewById(R.id.ed_remark);
		// 26 characters are typed one at a time; the field stops at 25 and shows a toast for the
		// 26th.
		String typed = "一二三四五六七八九十一二三四五六七八九十一二三四五六";
		for (char c : typed.toCharArray()) {
			remark.append(String.valueOf(c));
		}
		assertEquals(typed.substring(0, 25), remark.getText().toString());
		assertEquals("最多只能输入25个字", latestToast());
		tap(reasons.findViewById(R.id.tv_finished));
		AppHost.waitFor("the refusal", () -> "拒接订单成功".equals(latestToast()));
		assertEquals("拒单理由：    其他(" + typed.substring(0, 25) + ")", text(info, R.id.tv_no_order));
		// After the refusal the server holds status 6.
		assertTrue(otherPhone("order_view", "{\"id\":5002}").contains("\"order_status\":6"));
	}

	@Test
	public void markSentShowsOrderAsSending() {
		MainActivity main = ordersTab(loginToMain());
		tap(main.findViewById(R.id.tv_pending));
		ListView pending = list(main, R.id.pending_order_refreshList);
		Activity info = open(main, R.id.pending_order_refreshList, "05004");
		assertEquals("待处理订单详情", text(info, R.id.tv_title));
		tap(info.findViewById(R.id.btn_sending_time));
		// Once sent, the finish button is enabled, the send button is disabled and the sent time
		// is shown.
		AppHost.waitFor("the order sent", () -> info.findViewById(R.id.btn_finished_time).isEnabled());
		assertFalse(info.findViewById(R.id.btn_sending_time).isEnabled());
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_sending_time).getVisibility());
		// Waits for the list's item to hold status 3, whose row then reads 配送中; the count stays 3
		// because the order is still pending.
		AppHost.waitFor("the pending orders again", () -> state(pending, "05004") == 3);
		tap(info.findViewById(R.id.lay_back));
		assertEquals("配送中", rowState(pending, "05004"));
		assertEquals("待处理3单", head(main, R.id.pending_order_refreshList));
	}

	@Test
	public void markFinishedMovesOrderToFinished() {
		MainActivity main = ordersTab(loginToMain());
		tap(main.findViewById(R.id.tv_pending));
		ListView pending = list(main, R.id.pending_order_refreshList);
		Activity info = open(main, R.id.pending_order_refreshList, "05005");
		// 05005 is already sent, so only finish is enabled.
		assertFalse(info.findViewById(R.id.btn_sending_time).isEnabled());
		tap(info.findViewById(R.id.btn_finished_time));
		// Finishing closes the order screen by itself.
		AppHost.waitFor("the order screen closed", () -> AppHost.top() == main);
		assertEquals("配送成功", latestToast());
		AppHost.waitFor("the pending orders and counts again", () -> pending.getAdapter().getCount() == 2 + 2
				&& head(main, R.id.pending_order_refreshList).equals("待处理2单"));
		AppHost.run(100);
		assertEquals(Arrays.asList("05004", "05006"), orderRows(pending));

		ExpandableListView finished = groupsTab(main, R.id.tv_finished, R.id.finished_pinnedSectionListView);
		// The same rule as in OrderListsTest: 1 order when 80 minutes ago is today, 3 when it
		// falls in yesterday's group of 2.
		String day = dayOfMinutesAgo(80);
		int orders = (day.equals(day(1)) ? 2 : 0) + 1;
		AppHost.waitFor("the finished groups again", () -> groupCount(finished, day) == orders);
		tapRow(finished, R.id.submit_order_time, day);
		AppHost.waitFor("the day's finished orders", () -> finished.getExpandableListAdapter().getChildrenCount(0) > 0);
		assertTrue(children(finished, 0).contains("05005"));
	}

	@Test
	public void dialBuyerOpensDialerWithNumber() {
		MainActivity main = ordersTab(loginToMain());
		Activity info = open(main, R.id.new_order_listView, "05001");
		tap(info.findViewById(R.id.iv_telephone));
		Dialog dial = shown(DialDialog.class);
		assertTrue(dial.isShowing());
		assertEquals("拨打电话：13700000001", dialogText(dial, R.id.tv_title));
		tap(dial.findViewById(R.id.tv_confirm));
		assertFalse(dial.isShowing());
		// The last intent the app sent elsewhere must dial the buyer's number, and the order
		// screen must stay on top.
		List<Intent> others = AppHost.others();
		Intent intent = others.get(others.size() - 1);
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:13700000001", intent.getData().toString());
		assertEquals(info, AppHost.top());
	}

	@Test
	public void failedActionLeavesOrderAsItWas() {
		MainActivity main = ordersTab(loginToMain());
		Activity info = open(main, R.id.new_order_listView, "05001");
		// the other phone accepts it first: the server refuses this one
		otherPhone("order_toggle", "{\"id\":5001,\"oldstatus\":1,\"newstatus\":2}");
		tap(info.findViewById(R.id.tv_state_orders));
		// The loading dialog closing marks the refused reply as handled.
		AppHost.waitFor("the reply", () -> !shown(LoadingDialog.class).isShowing());
		// The title and the accept button stay as they were, and the list keeps its three rows.
		assertEquals("新订单详情", text(info, R.id.tv_title));
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_state_orders).getVisibility());
		tap(info.findViewById(R.id.lay_back));
		assertEquals(Arrays.asList("05001", "05002", "05003"), orderRows(list(main, R.id.new_order_listView)));
	}

	// ---- helpers

	/** Taps the order's row in the list (on the tab shown) and returns the order screen. */
	private static Activity open(MainActivity main, int listId, String id) {
		tapRow(list(main, listId), R.id.tv_orderid, id);
		Activity info = AppHost.top();
		assertTrue(info instanceof OrderInformationActivity);
		assertTrue(text(info, R.id.tv_orderid).endsWith(id));
		return info;
	}

	private static Dialog refuseDialog(Activity info) {
		tap(info.findViewById(R.id.tv_state_no_orders));
		Dialog reasons = shown(RefuseReasonDialog.class);
		assertTrue(reasons.isShowing());
		return reasons;
	}

	/** The latest dialog of the type that was shown. */
	private static Dialog shown(Class<? extends Dialog> type) {
		// ShadowDialog keeps every shown dialog in order; scanning from the end finds the latest
		// one of the type, subclasses included through isInstance.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i))) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The order status the list holds for the order. */
	private static int state(ListView list, String id) {
		// Reads the adapter's items, including those off screen, and skips any that are not
		// OrderDetail; here getCount of an OrderDetail holds its status, and -1 means the order is
		// absent.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof OrderDetail && ((OrderDetail) item).getOrderNo().endsWith(id)) {
				return ((OrderDetail) item).getCount();
			}
		}
		return -1;
	}

	/** The state text the order's row shows. */
	private static String rowState(ListView list, String id) {
		// Only rows laid out on screen are searched; null means the order's row is not among them.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View cell = row.findViewById(R.id.tv_orderid);
			if (cell != null && ((android.widget.TextView) cell).getText().toString().endsWith(id)) {
				return ((android.widget.TextView) row.findViewById(R.id.tv_order_state)).getText().toString();
			}
		}
		return null;
	}
}
