/*
 * Drives adding and editing goods from the shop tab of a logged-in main screen. The helpers below
 * play the device's camera, gallery, crop screen and barcode camera. Before each test
 * prepareDevice mounts the SD card, gives media players a duration and registers MediaProvider
 * under the media store authority. takePhoto and pickFromAlbum then answer the activities the app
 * starts, in order: camera or gallery first, crop second. The screen helpers find goods, rows and
 * types in the shop list and the classify page, polling AppHost until the views are laid out.
 * Native graphics mode gives bitmaps, JPEG encoding and screenshots real pixels.
 */
package com.telvarex.seller.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.R;
import com.telvarex.seller.common.MyImageView;
import com.telvarex.seller.common.MyRefreshListView;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.shop.model.Goods;
import com.telvarex.seller.shop.ui.AddGoodsActivity;
import com.telvarex.seller.shop.ui.EditGoodsActivity;
import com.telvarex.seller.shop.ui.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

/** Add goods and edit goods, from the shop tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest extends AppTestCase {

	@Before
	public void deviceWithCameraAndGallery() {
		// Runs before each test, so the provider's file list starts empty and its content ids
		// count from 1 again.
		prepareDevice();
	}

	@Test
	public void addGoodsWithCategoriesAndCameraPhoto() {
		MainActivity main = shopTab(loginToMain());
		main.findViewById(R.id.add).performClick();
		// run(300) returns the screen on top after 300 ms, here the add page.
		Activity add = AppHost.run(300);
		assertTrue(add instanceof AddGoodsActivity);
		type(add, R.id.add_goods_name, "测试牙刷");
		type(add, R.id.add_goods_price, "12.5");
		type(add, R.id.add_goods_norm, "支");
		type(add, R.id.add_goods_keyword, "洗护");
		// Types are ticked in this order, and the label joins them with 、 in the same order.
		pickTypes(add, "零食", "日用品");
		assertEquals("零食、日用品", text(add, R.id.default_goods_type));
		add.findViewById(R.id.add_goods_img).performClick();
		// item1 of the picture dialog starts the camera; item2, used below, starts the album.
		dialogItem(R.id.custom_layout_item1).performClick();
		// The colour is checked again in crop, which proves the picture the app reads is the one
		// just written.
		takePhoto(add, 0xff2060c0);
		AppHost.screenshot(add, "goods-add-filled");

		// Finishing uploads the picture and sends the goods. The page returns to main once the
		// reply is in.
		add.findViewById(R.id.ad_shopinfo_finish).performClick();
		AppHost.waitFor("the add goods reply", () -> AppHost.top() == main);
		assertEquals("添加商品成功", latestToast());
		View row = row(main, "测试牙刷");
		// A price typed as 12.5 is shown with two decimals.
		assertEquals("￥12.50", text(row, R.id.goods_price));
		Goods added = goodsNamed(main, "测试牙刷");
		// The ticked types come back as the ids 4 and 6.
		assertEquals(Arrays.asList(4, 6), added.getItems());
		// getRemark holds the picture address. The first upload of a test is stored as
		// /uploads/1.jpg.
		assertTrue(added.getRemark().endsWith("/uploads/1.jpg"));
		AppHost.screenshot(main, "goods-added");
	}

	@Test
	public void addGoodsByBarcodeScanWithAlbumPhotoAndBargainPrice() {
		MainActivity main = shopTab(loginToMain());
		main.findViewById(R.id.add).performClick();
		Activity add = AppHost.run(300);
		add.findViewById(R.id.scanning_goods_number_bt).performClick();
		Activity scan = AppHost.run(300);
		assertTrue(scan instanceof MipcaActivityCapture);
		// The app looks the scanned code up and fills the fields from it, so the wait is for the
		// name to appear back on the add page.
		scanBarcode(scan, "6900000000201");
		AppHost.waitFor("the barcode lookup", () -> AppHost.top() == add && text(add, R.id.add_goods_name).length() > 0);
		assertEquals("6900000000201", text(add, R.id.add_goods_number));
		assertEquals("柠檬汽水 330ml", text(add, R.id.add_goods_name));
		assertEquals("3.5", text(add, R.id.add_goods_price));
		assertEquals("罐", text(add, R.id.add_goods_norm));
		assertEquals("汽水 饮料", text(add, R.id.add_goods_keyword));
		pickTypes(add, "饮料");
		// the goods base has no picture of it: one is still required
		add.findViewById(R.id.ad_shopinfo_finish).performClick();
		// Fails on the picture check, with name, price and type already filled.
		assertEquals(add.getString(R.string.addgoods_image_null), latestToast());
		add.findViewById(R.id.add_goods_img).performClick();
		dialogItem(R.id.custom_layout_item2).performClick();
		pickFromAlbum(add, 0xffe0c020);

		add.findViewById(R.id.iv_shopline_pause).performClick();
		add.findViewById(R.id.rl_tejia).performClick();
		Activity bargain = AppHost.run(300);
		// The bargain page shows the add page's price as the original one.
		assertEquals("¥  3.5", text(bargain, R.id.tv_original));
		type(bargain, R.id.et_tejia, "2.5");
		// Start today and end three days later: offset 0, then 3.
		pickDate(bargain, R.id.layout_start, 0);
		pickDate(bargain, R.id.layout_endtime, 3);
		bargain.findViewById(R.id.ad_shopinfo_finish).performClick();
		AppHost.run(300);
		// The chosen bargain price comes back to the add page.
		assertEquals("2.5", text(add, R.id.tv_display_tejia));
		AppHost.screenshot(add, "goods-add-scanned");

		add.findViewById(R.id.ad_shopinfo_finish).performClick();
		AppHost.waitFor("the add goods reply", () -> AppHost.top() == main);
		View row = row(main, "柠檬汽水 330ml");
		// The row shows the bargain price first and the original second, both with two decimals.
		assertEquals("￥2.50 ￥3.50", text(row, R.id.goods_price));
		Goods added = goodsNamed(main, "柠檬汽水 330ml");
		// getCouponCode holds the bargain start and getDeliveryTime its end, both as ISO dates.
		// getProvince holds the barcode.
		assertEquals(LocalDate.now().toString(), added.getCouponCode());
		assertEquals(LocalDate.now().plusDays(3).toString(), added.getDeliveryTime());
		assertEquals("6900000000201", added.getProvince());
	}

	@Test
	public void addGoodsAndBargainChecks() {
		MainActivity main = shopTab(loginToMain());
		main.findViewById(R.id.add).performClick();
		Activity add = AppHost.run(300);
		add.findViewById(R.id.ad_shopinfo_finish).performClick();
		// The empty page fails on the name first and then on the price, since each tap runs the
		// checks again.
		assertEquals(add.getString(R.string.addgoods_name_null), latestToast());
		type(add, R.id.add_goods_name, "散装糖果");
		add.findViewById(R.id.ad_shopinfo_finish).performClick();
		assertEquals(add.getString(R.string.addgoods_price_null), latestToast());
		type(add, R.id.add_goods_price, "3");

		// With name and price filled, the next check is the network, cut here by nulling it.
		shadowOf(add.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		add.findViewById(R.id.ad_shopinfo_finish).performClick();
		assertEquals(add.getString(R.string.network_not_connected), latestToast());

		add.findViewById(R.id.iv_shopline_pause).performClick();
		add.findViewById(R.id.rl_tejia).performClick();
		Activity bargain = AppHost.run(300);
		// A bargain price equal to the price, 3, is refused.
		type(bargain, R.id.et_tejia, "3");
		bargain.findViewById(R.id.ad_shopinfo_finish).performClick();
		assertEquals(add.getString(R.string.bargain_special_price), latestToast());
		type(bargain, R.id.et_tejia, "2");
		// A start one day ahead and an end one day back put the end before the start. The page
		// refuses it and stays on top.
		pickDate(bargain, R.id.layout_start, 1);
		pickDate(bargain, R.id.layout_endtime, -1);
		bargain.findViewById(R.id.ad_shopinfo_finish).performClick();
		assertEquals(add.getString(R.string.bargain_endtime), latestToast());
		assertTrue(AppHost.run(300) == bargain);
	}

	@Test
	public void editGoodsFieldsThenPhotoAndBargainDates() {
		MainActivity main = shopTab(loginToMain());
		row(main, "5号电池 2粒").findViewById(R.id.edit).performClick();
		Activity edit = AppHost.run(300);
		assertTrue(edit instanceof EditGoodsActivity);
		// The stored price of 6 opens with two decimals.
		assertEquals("6.00", text(edit, R.id.edit_goods_price));
		// unchanged: the exit button just closes the page
		edit.findViewById(R.id.editgoods_exit).performClick();
		assertTrue(AppHost.run(300) == main);

		row(main, "5号电池 2粒").findViewById(R.id.edit).performClick();
		edit = AppHost.run(300);
		// Waits for the current picture to finish loading before the fields are changed.
		waitForImage(edit, R.id.edit_goods_img);
		type(edit, R.id.edit_goods_name, "5号电池 4粒");
		type(edit, R.id.edit_goods_price, "11");
		pickTypes(edit, "日用品");
		edit.findViewById(R.id.ad_shopinfo_finish).performClick();
		AppHost.waitFor("the update goods reply", () -> AppHost.top() == main);
		// The renamed row shows the new price.
		assertEquals("￥11.00", text(row(main, "5号电池 4粒"), R.id.goods_price));

		// the promoted 凉茶 further down: a new photo, and its bargain starting today
		row(main, "凉茶 310ml").findViewById(R.id.edit).performClick();
		edit = AppHost.run(300);
		edit.findViewById(R.id.edit_goods_img).performClick();
		dialogItem(R.id.custom_layout_item1).performClick();
		takePhoto(edit, 0xffc02080);
		edit.findViewById(R.id.rl_tejia).performClick();
		Activity bargain = AppHost.run(300);
		// The bargain page opens with the goods' current bargain price and end date, six days
		// ahead in the starting data.
		assertEquals("3.0", text(bargain, R.id.et_tejia));
		assertEquals(LocalDate.now().plusDays(6).toString(), text(bargain, R.id.et_endtime));
		// Only the start moves, to today. The end stays as it was.
		pickDate(bargain, R.id.layout_start, 0);
		bargain.findViewById(R.id.ad_shopinfo_finish).performClick();
		assertTrue(AppHost.run(300) == edit);
		edit.findViewById(R.id.ad_shopinfo_finish).performClick();
		// Finishing sends the photo upload and then the update. The wait ends when main is back.
		AppHost.waitFor("the upload and update replies", () -> AppHost.top() == main);
		Goods edited = goodsNamed(main, "凉茶 310ml");
		// This is the first upload of the test, hence 1.jpg.
		assertTrue(edited.getRemark().endsWith("/uploads/1.jpg"));
		assertEquals(LocalDate.now().toString(), edited.getCouponCode());
		AppHost.screenshot(main, "goods-edited");
	}

	@Test
	public void leaveDialogsHoldTheBackKeyAndTheirConfirmLeaves() {
		MainActivity main = shopTab(loginToMain());
		main.findViewById(R.id.add).performClick();
		Activity add = AppHost.run(300);
		type(add, R.id.add_goods_price, "8");
		add.findViewById(R.id.iv_shopline_pause).performClick();
		add.findViewById(R.id.rl_tejia).performClick();
		Activity bargain = AppHost.run(300);
		// These changes on the bargain page are what make back ask before leaving.
		type(bargain, R.id.et_special_price, "周末特价");
		pickDate(bargain, R.id.layout_start, 0);
		pickDate(bargain, R.id.layout_endtime, 2);
		bargain.findViewById(R.id.iv_shopline_pause).performClick();
		type(bargain, R.id.et_amount, "2");
		// Back shows the leave question instead of closing. Cancel keeps the page, and a second
		// back's confirm returns to the add page.
		pressBack(bargain);
		assertEquals(bargain.getString(R.string.dialog_addgood_leave_message), ((TextView) dialogItem(R.id.tv_message)).getText().toString());
		dialogItem(R.id.tv_cancel).performClick();
		assertTrue(AppHost.run(300) == bargain);
		pressBack(bargain);
		dialogItem(R.id.tv_confirm).performClick();
		assertTrue(AppHost.run(300) == add);

		// edit goods: a changed name asks first, and its confirm closes the page
		add.finish();
		AppHost.run(300);
		row(main, "打火机").findViewById(R.id.edit).performClick();
		Activity edit = AppHost.run(300);
		type(edit, R.id.edit_goods_name, "防风打火机");
		// A changed name makes the exit button ask first. Its confirm returns to main.
		edit.findViewById(R.id.editgoods_exit).performClick();
		dialogItem(R.id.tv_confirm).performClick();
		assertTrue(AppHost.run(300) == main);
	}

	// ---- the device: camera, gallery and crop screens answered as those apps do

	/**
	 * Stand-in for the platform's media provider, which the framework asks to turn a file:// camera
	 * output into a content:// one (Intent.migrateExtraStreamToClipData, for apps targeting before
	 * API 30) and which a gallery's picked image comes from. Robolectric has none.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Paths in the order they were added. A path's content id is its list position plus one,
		 * so file looks up the id minus one. The list is static and prepareDevice clears it.
		 */
		static final List<String> files = new ArrayList<String>();

		static Uri add(String path) {
			files.add(path);
			// For example, the first path added gets media/1, and file maps 1 back to
			// files.get(0).
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		static File file(Uri uri) {
			// A last segment that is not a number, or an id beyond the list, throws.
			return new File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Only scan_file is answered, with a content uri for the path in arg. Any other method
			// gets an empty bundle.
			if ("scan_file".equals(method)) {
				out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			}
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the real file behind the uri in the mode the caller asked for.
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with the file path in the DATA column, which is how a picked content uri
			// turns into a path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file(uri).getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Insert, delete and update change nothing and report nothing changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A device with its SD card in, the media provider running and sounds that play (200 ms). */
	static void prepareDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every data source reports a 200 ms duration and no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
		MediaProvider.files.clear();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** The camera app: takes a photo into the output the app asked for, then the crop screen. */
	static void takePhoto(Activity screen, int color) {
		// The next activity started for a result must be the camera.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Writes the JPEG through the content resolver into whatever output uri the app passed, so
		// both file and content uris work.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			OutputStream out = screen.getContentResolver().openOutputStream(output);
			photo(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			// A failed write ends the test at once.
			throw new AssertionError(e);
		}
		// Reports success with no data, since the photo is already in the given output.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(screen, color);
	}

	/** The gallery: the user picks a photo saved on the SD card, then the crop screen. */
	static void pickFromAlbum(Activity screen, int color) {
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		// The gallery must be started with ACTION_OPEN_DOCUMENT.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
		// Named by colour, so pictures of different colours get separate files.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + color + ".jpg");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			photo(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(MediaProvider.add(file.getPath())));
		crop(screen, color);
	}

	/** The crop screen: reads the photo it is given and returns the 320x320 crop inline. */
	private static void crop(Activity screen, int color) {
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		// Crop must come next, started with the camera crop action.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// the photo taken or picked (a JPEG: its colours come back nearly the same)
		Bitmap photo = BitmapFactory.decodeFile(crop.intent.getData().getPath());
		// Pixel (8,8) must be within 8 of the colour in red and in blue. JPEG at quality 90 shifts
		// a flat colour only slightly.
		assertEquals(Color.red(color), Color.red(photo.getPixel(8, 8)), 8);
		assertEquals(Color.blue(color), Color.blue(photo.getPixel(8, 8)), 8);
		// Scales the 64x64 picture to 320x320 and returns the bitmap in the data extra.
		Bitmap cropped = Bitmap.createScaledBitmap(photo, 320, 320, true);
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// settle lets the app handle the crop result before the caller goes on.
		AppHost.settle();
	}

	private static Bitmap photo(int color) {
		// A 64x64 bitmap in a single colour.
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** The camera sees this barcode: the host creates the preview surface, the camera gives one frame. */
	static void scanBarcode(Activity scan, String code) {
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Loops over a copy, so a callback that changes the holder's list during surfaceCreated
		// cannot break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// A 480x240 matrix of the code's bars.
		BitMatrix label = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 480, 240);
		byte[] frame = new byte[label.getWidth() * label.getHeight()];
		for (int y = 0; y < label.getHeight(); y++) {
			for (int x = 0; x < label.getWidth(); x++) {
				// One luminance byte per pixel, in row order: bars are 0 (black) and spaces 255
				// (white), a greyscale frame of width times height.
				frame[y * label.getWidth() + x] = (byte) (label.get(x, y) ? 0 : 255);
			}
		}
		// The camera must accept the frame, or no scan takes place.
		assertTrue(com.mining.app.zxing.camera.CameraManager.offerFrame(frame, label.getWidth(), label.getHeight()));
	}

	/** Opens the date dialog of this row, moves its day wheel by days, and sets it. */
	static void pickDate(Activity bargain, int rowId, int days) {
		bargain.findViewById(rowId).performClick();
		AppHost.run(100);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		NumberPicker day = (NumberPicker) d.findViewById(R.id.np_date);
		// Zero keeps the dialog's own day, so no change event is sent.
		if (days != 0) {
			// as the picker tells a turn of its wheel
			int from = day.getValue();
			// setValue does not call the listener, so it is called here with the old and new
			// values, as a turn of the wheel would.
			day.setValue(from + days);
			shadowOf(day).getOnValueChangeListener().onValueChange(day, from, from + days);
		}
		// The positive button sets the date, and run(100) lets the row update.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.run(100);
	}

	static String loadUrl(Activity page, int id) {
		return ((MyImageView) page.findViewById(id)).getLoadUrl();
	}

	static void waitForImage(Activity page, int id) {
		MyImageView image = (MyImageView) page.findViewById(id);
		// Polls until the view reports that its image has loaded.
		AppHost.waitFor("the image", () -> image.isLoadComplete());
	}

	// ---- screens

	/** Opens the shop tab and waits for its shop header and first goods page. */
	static MainActivity shopTab(MainActivity main) {
		main.findViewById(R.id.rb_mainactivity_shop).performClick();
		// Both the goods list and the shop name must be filled. run(500) then lets the rest of the
		// tab settle.
		AppHost.waitFor("the shop tab", () -> goods(main).size() > 0 && text(main, R.id.shop_name).length() > 0);
		AppHost.run(500);
		return main;
	}

	/** The goods the shop tab's list holds. */
	static List<Goods> goods(Activity main) {
		List<Goods> l = new ArrayList<Goods>();
		ListView list = goodsList(main);
		for (int i = 0; i < list.getCount(); i++) {
			// Skips list positions that are not goods, such as header rows of the refresh list.
			if (list.getItemAtPosition(i) instanceof Goods) {
				l.add((Goods) list.getItemAtPosition(i));
			}
		}
		return l;
	}

	static Goods goodsNamed(Activity main, String name) {
		for (Goods o : goods(main)) {
			// getCurrency holds the goods' name here. The first match wins, and no match fails the
			// test.
			if (name.equals(o.getCurrency())) {
				return o;
			}
		}
		throw new AssertionError("no goods " + name);
	}

	static ListView goodsList(Activity main) {
		// The refresh list wraps the ListView that holds the rows.
		return (ListView) ((MyRefreshListView) main.findViewById(R.id.goods_list)).getRefreshableView();
	}

	/** The goods row with this name, shown as "name（unit）", scrolled to and laid out. */
	static View row(Activity main, String name) {
		ListView list = goodsList(main);
		for (int i = 0; i < list.getCount(); i++) {
			Object goods = list.getItemAtPosition(i);
			// Scrolls only when the goods lie outside the visible range, because a row view exists
			// only once it is laid out.
			if (goods instanceof Goods && name.equals(((Goods) goods).getCurrency())
					&& (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition())) {
				list.setSelection(i);
			}
		}
		View[] found = new View[1];
		// Each poll runs 100 ms and then looks at the laid-out rows for the name followed by the
		// full-width bracket of the unit, so a name that only begins another one does not match.
		AppHost.waitFor("the goods row " + name, () -> {
			AppHost.run(100);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView t = (TextView) list.getChildAt(i).findViewById(R.id.goods_name);
				if (t != null && t.getText().toString().startsWith(name + "（")) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Ticks these types on the classify page opened from the add or edit page, then finish. */
	static void pickTypes(Activity page, String... names) {
		page.findViewById(R.id.rl_add_goods_type).performClick();
		Activity classify = AppHost.run(300);
		ListView list = (ListView) classify.findViewById(R.id.list);
		// Waits until classify is still on top and its type rows are laid out.
		AppHost.waitFor("the goods types", () -> AppHost.run(50) == classify && list.getChildCount() > 0);
		for (String name : names) {
			boolean tapped = false;
			// Only rows laid out on screen are searched, so a type further down is not found and
			// fails the assert below.
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (name.equals(text(row, R.id.type_name))) {
					row.findViewById(R.id.relative_click).performClick();
					tapped = true;
				}
			}
			assertTrue(name, tapped);
		}
		classify.findViewById(R.id.add_finish).performClick();
		AppHost.run(300);
	}

	/** A view of the dialog on top (TimeRangeDialog and the like). */
	static View dialogItem(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog must be showing, so a closed one is never clicked.
		assertTrue(d.isShowing());
		// Searched through the dialog's window, which holds its custom content views.
		return d.getWindow().findViewById(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
