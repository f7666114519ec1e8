/*
 * Robolectric UI tests for the shop info editor, which is opened from the main screen's shop tab.
 * Each test logs in and opens the editor through `open`, then fills or changes its fields. It then
 * checks what the shop header on the main screen shows, or which toast appears, after a finish or
 * a back press. The opening-time wheels are moved by `turnWheel`, which sends slow, synthetic
 * finger drags. The logo steps hand the camera and album flows to GoodsTest helpers.
 */
package com.telvarex.seller.shop;

import static com.telvarex.seller.shop.GoodsTest.dialogItem;
import static com.telvarex.seller.shop.GoodsTest.text;
import static com.telvarex.seller.shop.GoodsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.shop.ui.ShopInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.AppHost;

/** Shop info, opened by the shop tab's edit button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopInfoTest extends AppTestCase {

	/**
	 * Runs before each test and hands device setup to GoodsTest, so the logo steps below that take
	 * a photo or pick from the album work the same way as in the goods tests.
	 */
	@Before
	public void deviceWithCameraAndGallery() {
		GoodsTest.prepareDevice();
	}

	@Test
	public void editShopInfoWithCameraLogoThenGalleryLogoKeepsPause() {
		MainActivity main = GoodsTest.shopTab(loginToMain());
		Activity info = open(main);
		// The editor opens with the saved hours; the wheel drags below shift this range.
		assertEquals("08:00-22:00", text(info, R.id.tv_shopline_opentime));
		info.findViewById(R.id.tv_shopline_name).performClick();
		type(info, R.id.edit_shopline_name, "邻家便利店二号");
		info.findViewById(R.id.tv_shopline_address).performClick();
		type(info, R.id.edit_shopline_address, "幸福路90号");
		info.findViewById(R.id.rl_shopline_opentime).performClick();
		// Gives the time dialog time to lay out before its wheels are dragged, because turnWheel
		// reads the wheel's width and height.
		AppHost.run(100);
		// The start hour moves one item later (08 to 09) and the end hour two items earlier (22 to
		// 20). The assertion after the cancel tap shows that the field keeps the turned hours.
		turnWheel(dialogItem(R.id.start_hour), 1);
		turnWheel(dialogItem(R.id.end_hour), -2);
		dialogItem(R.id.tv_cancel).performClick();
		assertEquals("09:00-20:00", text(info, R.id.tv_shopline_opentime));
		type(info, R.id.tv_shopline_distributefee, "5");
		type(info, R.id.tv_shopline_beginfee, "30");
		type(info, R.id.tv_shopline_phone, "02088886666");
		// Pausing shows the instruction text, and after the save the main screen's name carries
		// the paused suffix.
		info.findViewById(R.id.iv_shopline_pause).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_instruction).getVisibility());
		info.findViewById(R.id.iv_shopline_icon).performClick();
		// The first item of the logo dialog leads to the camera path, where GoodsTest supplies a
		// photo of one solid colour.
		dialogItem(R.id.custom_layout_item1).performClick();
		GoodsTest.takePhoto(info, 0xff30a0a0);
		AppHost.screenshot(info, "shopinfo-filled");

		// The save reply comes back asynchronously, so the test polls until the main screen is on
		// top again before reading the toast and the header.
		info.findViewById(R.id.tv_shopinfo_finish).performClick();
		AppHost.waitFor("the shop save reply", () -> AppHost.top() == main);
		assertEquals("店铺信息已保存", latestToast());
		assertEquals("邻家便利店二号 暂停接单", text(main, R.id.shop_name));
		assertEquals("起送价 ￥30.00", text(main, R.id.shop_price));
		assertEquals("营业时间 09:00-20:00", text(main, R.id.opentime));
		AppHost.screenshot(main, "shopinfo-saved");

		// the paused shop: a new logo from the gallery only, and the shop stays paused
		info = open(main);
		// The pause survives a reopen: the instruction is still shown before anything is touched.
		assertEquals(View.VISIBLE, info.findViewById(R.id.tv_instruction).getVisibility());
		info.findViewById(R.id.iv_shopline_icon).performClick();
		dialogItem(R.id.custom_layout_item2).performClick();
		GoodsTest.pickFromAlbum(info, 0xffa0a030);
		info.findViewById(R.id.tv_shopinfo_finish).performClick();
		AppHost.waitFor("the shop save reply", () -> AppHost.top() == main);
		assertEquals("邻家便利店二号 暂停接单", text(main, R.id.shop_name));
		// The logo address now ends with the second upload, so the gallery image replaced the
		// camera one.
		assertTrue(GoodsTest.loadUrl(main, R.id.shop_img).endsWith("/uploads/2.jpg"));
	}

	@Test
	public void leavingWithChangesAsksFirst() {
		MainActivity main = GoodsTest.shopTab(loginToMain());
		Activity info = open(main);
		// With nothing changed, back leaves at once and opens no dialog.
		info.findViewById(R.id.tv_shopinfo_back).performClick();
		assertTrue("unchanged: leaves at once", AppHost.run(300) == main);

		info = open(main);
		// A single changed field is enough to make back ask first.
		type(info, R.id.tv_shopline_phone, "13912345678");
		info.findViewById(R.id.tv_shopinfo_back).performClick();
		assertEquals(info.getString(R.string.dialog_shopinfo_leave_nosave), ((TextView) dialogItem(R.id.tv_message)).getText().toString());
		// Cancel keeps the editor on top with the edit still in place.
		dialogItem(R.id.tv_cancel).performClick();
		assertTrue(AppHost.run(300) == info);
		// The system back asks the same question. Confirming leaves without saving, so the header
		// stays unchanged and a reopened editor shows the old phone.
		info.onBackPressed();
		dialogItem(R.id.tv_confirm).performClick();
		assertTrue(AppHost.run(300) == main);
		assertEquals("邻家便利店 营业中", text(main, R.id.shop_name));
		info = open(main);
		assertEquals("13800000000", text(info, R.id.tv_shopline_phone));
	}

	@Test
	public void shopInfoChecks() {
		MainActivity main = GoodsTest.shopTab(loginToMain());
		Activity info = open(main);
		// The checks run in this order: phone format, then the begin-fee limit (1000 is refused,
		// 999 passes), then connectivity. Each failure shows a toast and leaves the editor open.
		type(info, R.id.tv_shopline_phone, "12345");
		info.findViewById(R.id.tv_shopinfo_finish).performClick();
		assertEquals(info.getString(R.string.shopinfo_phone_format), latestToast());
		type(info, R.id.tv_shopline_phone, "15912345678");
		type(info, R.id.tv_shopline_beginfee, "1000");
		info.findViewById(R.id.tv_shopinfo_finish).performClick();
		assertEquals(info.getString(R.string.shopinfo_max_beginfee), latestToast());
		type(info, R.id.tv_shopline_beginfee, "999");
		// With no active network info, the app sees no connection.
		shadowOf(info.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		info.findViewById(R.id.tv_shopinfo_finish).performClick();
		assertEquals(info.getString(R.string.network_not_connected), latestToast());
		assertTrue(AppHost.run(300) == info);
	}

	/**
	 * Taps the shop tab's edit button, runs the looper for 300 ms and returns the activity on top,
	 * after asserting that it is the shop info screen.
	 */
	private static Activity open(MainActivity main) {
		main.findViewById(R.id.shop_edit).performClick();
		Activity info = AppHost.run(300);
		assertTrue(info instanceof ShopInfoActivity);
		return info;
	}

	/** Drags the wheel by whole items (up = later values), slowly, as a finger does. */
	private static void turnWheel(View wheel, int items) {
		// One wheel item is taken as 2 * 18 scaled pixels; at a scaledDensity of 2.0 that is 72
		// px.
		float itemHeight = 2 * 18 * wheel.getResources().getDisplayMetrics().scaledDensity;
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, 300 ms apart, each covering a quarter of the distance. For items = 1 at 72
		// px the finger goes to y-18, y-36, y-54 and y-72. A positive count moves the finger up.
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, MotionEvent.ACTION_MOVE, x,
					y - items * itemHeight * i / 4, 0));
		}
		// The lift comes 300 ms after the last move at the same point, so the finger rests before
		// it leaves.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x,
				y - items * itemHeight, 0));
		// Lets the wheel settle onto an item before the caller reads or cancels.
		AppHost.run(500);
	}

}
