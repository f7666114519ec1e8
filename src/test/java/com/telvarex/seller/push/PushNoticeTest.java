package com.telvarex.seller.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.order.ui.OrderInformationActivity;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import host.AppHost;

/**
 * Pushed order notices, delivered by the push stand-in as the service delivers them: its
 * broadcast, with the order's JSON extra, to the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest extends AppTestCase {
	/** Order 5001 of the starting data: new, for 张先生. */
	private static final String NEW_ORDER = "{\"order_id\":5001,\"order_type\":\"new\"}";

	@Test
	public void noticeShowsTheOrdersDotAndItsTabBadgeForTheLoggedInAccount() {
		MainActivity main = loginToMain();
		// The alias the service pushes to: "storeuser" + the account's id (seller_sub_uid 1).
		AppHost.waitFor("the alias", () -> "storeuser1".equals(JPushInterface.getAlias()));
		// The first load of the new orders clears their badge: let it end first.
		AppHost.waitFor("the new orders", () -> shows(main.getWindow().getDecorView(), "张先生"));
		assertEquals(View.GONE, main.findViewById(R.id.order_point).getVisibility());

		JPushInterface.deliverNotification(main, NEW_ORDER);
		AppHost.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.order_point).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_new_orders).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_pending).getVisibility());

		// Logging out clears the alias: no more notices for this account.
		main.findViewById(R.id.rb_mainactivity_setting).performClick();
		AppHost.settle();
		main.findViewById(R.id.layout_logout).performClick();
		AppHost.waitFor("the logout question", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		AppHost.waitFor("the login screen", () -> AppHost.top() instanceof Personal_LoginActivity);
		AppHost.waitFor("the cleared alias", () -> "".equals(JPushInterface.getAlias()));
	}

	@Test
	public void openedNoticeLoadsAndShowsItsOrder() {
		MainActivity main = loginToMain();
		int id = JPushInterface.deliverNotification(main, NEW_ORDER);
		JPushInterface.openNotification(main, id, NEW_ORDER);

		Activity order = AppHost.waitFor("the order screen", () -> AppHost.top() instanceof OrderInformationActivity);
		assertEquals("PUSH_ORDERINFO", order.getIntent().getAction());
		// The notice carries only the id and type: the order comes from order_view.
		AppHost.waitFor("the order", () -> text(order, R.id.tv_consignee_name).equals("张先生"));
		assertTrue(BackendServer.received("order_view"));
		assertEquals("13700000001", text(order, R.id.tv_consignee_tel));
		assertEquals("幸福路12号3单元401(约800.0米)", text(order, R.id.tv_consignee_address));
		assertEquals(View.VISIBLE, order.findViewById(R.id.tv_state_orders).getVisibility());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Whether a shown text view under v reads the text. */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
