/*
 * Tests the request and reply path of ApiServiceHolder. Each call gets the app, a Replies handler
 * and a what code, and its outcome arrives as one Message. In that Message, what echoes the code,
 * arg1 is 0 or an error code, and obj is the parsed account or the error text. The failure cases
 * stop the backend or answer with an HTML page.
 */
package com.telvarex.seller.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvarex.seller.AppTestCase;
import com.telvarex.seller.common.AppInfo;
import com.telvarex.seller.personal.model.UserInfo;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;
import com.telvarex.seller.util.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import host.AppHost;

/** The app's requests through SellerApi and the outcomes ResponseCallback reports. */
@RunWith(RobolectricTestRunner.class)
public class SellerApiTest extends AppTestCase {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Replies replies = new Replies();

	/** The app runs (its splash is up) while the calls are made, as they are made from its screens. */
	@Before
	public void launchApp() {
		AppHost.launch();
	}

	/** The caller's side: a plain handler on the main looper that keeps each message it gets. */
	static class Replies extends Handler {
		final List<Message> got = new ArrayList<Message>();

		Replies() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies the message, since the looper recycles the original once
			// handleMessage returns.
			got.add(Message.obtain(msg));
		}

		/**
		 * Lets the looper run until a message has arrived and returns the oldest one, so replies
		 * are taken in arrival order.
		 */
		Message await() {
			AppHost.waitFor("the reply", () -> !got.isEmpty());
			return got.remove(0);
		}
	}

	@Test
	public void loginSendsTheCommonParamsAndReportsTheAccount() throws Exception {
		ApiServiceHolder.getInstance().login(app, replies, 7, PHONE, PASSWORD);
		Message m = replies.await();

		JsonObject data = BackendServer.lastRequest();
		assertEquals("seller_login", data.get("action").getAsString());
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				data.get("appver").getAsString());
		assertEquals(AppInfo.getUniqueId(app), data.get("deviceid").getAsString());
		assertEquals("Android", data.get("os").getAsString());
		assertEquals(Build.VERSION.RELEASE, data.get("osver").getAsString());
		JsonObject params = data.getAsJsonObject("params");
		assertEquals(PHONE, params.get("username").getAsString());
		// The password goes out as its Md5Utils digest, not as typed, and isbuyer is 0.
		assertEquals(Md5Utils.md5(PASSWORD), params.get("userpwd").getAsString());
		assertEquals(0, params.get("isbuyer").getAsInt());

		// what 7 is the code passed in. arg1 0 means success, and obj holds the account from the
		// reply, user 1001 of the starting data.
		assertEquals(7, m.what);
		assertEquals(0, m.arg1);
		UserInfo user = (UserInfo) m.obj;
		assertEquals(PHONE, user.getPhone());
		assertEquals(1001, user.getUserId());
	}

	@Test
	public void refusedRequestReportsTheServersCodeAndText() {
		ApiServiceHolder.getInstance().login(app, replies, 7, PHONE, "wrong");
		Message m = replies.await();
		assertEquals(7, m.what);
		// A refused login reports the server's code 101 in arg1 and its message text in obj.
		assertEquals(101, m.arg1);
		assertEquals("用户名或密码错误", m.obj);
	}

	@Test
	public void notLoggedInOpensTheLoginScreen() {
		ApiServiceHolder.getInstance().getAboutus(app, replies, 3);
		Message m = replies.await();
		assertEquals(3, m.what);
		// Code 338 reaches the caller like any other refusal, and the app also opens the login
		// screen by itself.
		assertEquals(338, m.arg1);
		assertEquals("登录已失效，请重新登录", m.obj);
		// Over the splash, which stays until its animation ends (the looper's clock stands still).
		AppHost.waitFor("the login screen", () -> AppHost.top() instanceof Personal_LoginActivity);
	}

	@Test
	public void noUsableReplyReportsMinusOne() throws Exception {
		// With the backend stopped, no connection is made: arg1 is -1 and obj holds the network
		// failure text.
		BackendServer.stop();
		try {
			ApiServiceHolder.getInstance().login(app, replies, 7, PHONE, PASSWORD);
			Message m = replies.await();
			assertEquals(-1, m.arg1);
			assertEquals("网络连接失败", m.obj);

			// A server bound to the backend host's address on port 80 answers with HTML. A reply
			// that is not JSON also gives -1, but with the server data error text.
			HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.shop-backend.example"), 80), 0);
			page.createContext("/", new HtmlPage());
			page.start();
			try {
				ApiServiceHolder.getInstance().login(app, replies, 7, PHONE, PASSWORD);
				m = replies.await();
			} finally {
				page.stop(0);
			}
			assertEquals(-1, m.arg1);
			assertEquals("服务器数据异常", m.obj);
		} finally {
			// Restarts the backend even when an assertion fails, so that later tests find it
			// running.
			BackendServer.start();
		}
	}

	/** A server in front of the backend that answers with a web page, not JSON. */
	static class HtmlPage implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html");
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
