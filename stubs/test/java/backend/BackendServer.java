/*
 * Stand-in for the seller app's backend (api.shop-backend.example) and the upgrade site (app.example):
 * an in-memory HTTP server on 127.0.0.1:80 (stubs/hosts maps both host names there) for tests and
 * local runs. It answers POST /v1.3/api/index.php (form field "data" = the request JSON that
 * EncryptedRequestParams builds), POST /v1.3/api/upload.php (multipart part "up_img") and GET of the
 * uploaded images and of the starting data's images (stubs/images), GET /seller.xml (the upgrade
 * XML) and GET of the file its <url> names. State comes
 * from stubs/backend-data.json (or -Dbackend.data=file) and lives in memory. A seller is tied to later
 * calls by the session cookie that seller_login sets.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class BackendServer implements HttpHandler {

	static final String COOKIE = "SELLERSID";
	static final String UPLOAD_URL = "http://api.shop-backend.example/uploads/";

	private static final String SERVER_KEY = "backend.BackendServer.server";
	private static final String HANDLER_KEY = "backend.BackendServer.handler";
	/** Guards the state; start()/stop() lock elsewhere, so stop() never waits on a request. */
	private static final Object STATE = new Object();
	private static BackendData data;
	private static boolean log;
	/** The decoded "data" JSON of the last request to index.php (null if it had none). */
	private static JsonObject lastRequest;
	/** The actions posted to index.php since the last reset. */
	private static final java.util.Set<String> actions = new java.util.HashSet<String>();
	/** answerNext(): the action whose next request gets the given answer instead, or null. */
	private static String nextAction, nextMsg;
	private static int nextCode;

	private BackendServer() {
	}

	/**
	 * Starts the server once per JVM (again after stop()); loads the starting data the first time.
	 * The one HttpServer is kept in the system properties (JVM-wide), because each Robolectric
	 * sandbox loads this class anew: a start() from another class loader points it at that
	 * loader's state.
	 */
	public static void start() {
		synchronized (HttpServer.class) { // one lock for all class loaders
			synchronized (STATE) {
				if (data == null) {
					reset();
				}
			}
			HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
			boolean created = server == null;
			if (created) {
				try {
					// Listens where the app's host name points (stubs/hosts: 127.0.0.1).
					server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.shop-backend.example"), 80), 0);
				} catch (IOException e) {
					throw new IllegalStateException("cannot listen on api.shop-backend.example:80", e);
				}
			}
			Object handler = System.getProperties().get(HANDLER_KEY);
			if (created || handler.getClass() != BackendServer.class) {
				if (!created) {
					server.removeContext("/");
				}
				handler = new BackendServer();
				server.createContext("/", (HttpHandler) handler);
				System.getProperties().put(HANDLER_KEY, handler);
			}
			if (created) {
				server.start();
				System.getProperties().put(SERVER_KEY, server);
			}
		}
	}

	/** Stops answering (connections are refused) until the next start(); the state is kept. */
	public static void stop() {
		synchronized (HttpServer.class) { // one lock for all class loaders
			HttpServer server = (HttpServer) System.getProperties().remove(SERVER_KEY);
			System.getProperties().remove(HANDLER_KEY);
			if (server != null) {
				server.stop(0);
			}
		}
	}

	/** Reloads the starting data; drops all sessions, uploads, the last request and an answerNext. */
	public static void reset() {
		File f = new File(System.getProperty("backend.data", "stubs/backend-data.json"));
		synchronized (STATE) {
			try {
				data = BackendData.load(f);
				lastRequest = null;
				actions.clear();
				nextAction = null;
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
			}
		}
	}

	/** Whether the app posted this action to index.php since the last reset. */
	public static boolean received(String action) {
		synchronized (STATE) {
			return actions.contains(action);
		}
	}

	/** The decoded "data" JSON of the last request the app posted to index.php, null before any. */
	public static JsonObject lastRequest() {
		synchronized (STATE) {
			return lastRequest;
		}
	}

	/**
	 * The next request of this action gets this answer instead (e.g. 338 to seller_login, the
	 * "log in again" a live server gives for reasons the starting data cannot bring about).
	 */
	public static void answerNext(String action, int code, String msg) {
		synchronized (STATE) {
			nextAction = action;
			nextCode = code;
			nextMsg = msg;
		}
	}

	public static void main(String[] args) {
		log = true;
		start();
		System.out.println("Backend stand-in on 127.0.0.1:80 with data "
				+ System.getProperty("backend.data", "stubs/backend-data.json"));
		for (BackendData.Seller s : data.sellers) {
			System.out.println("  seller " + s.username + " (seller_uid " + s.uid + ")");
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			synchronized (STATE) {
				route(ex, ex.getRequestURI().getPath(), ex.getRequestMethod());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path, String method) throws IOException {
		String upgradePath = data.upgrade.has("url") ? URI.create(data.upgrade.get("url").getAsString()).getPath() : null;
		if ("POST".equals(method) && "/v1.3/api/index.php".equals(path)) {
			api(ex);
		} else if ("POST".equals(method) && "/v1.3/api/upload.php".equals(path)) {
			upload(ex);
		} else if ("GET".equals(method) && path.matches("/uploads/\\d+\\.jpg")) {
			int n = Integer.parseInt(path.substring(9, path.length() - 4));
			if (n >= 1 && n <= data.uploads.size()) {
				send(ex, 200, "image/jpeg", data.uploads.get(n - 1));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} else if ("GET".equals(method) && path.matches("/images/[\\w-]+\\.png")) {
			// images of the starting data (goods "image" urls): the files in images/ beside the data file
			File f = new File(new File(System.getProperty("backend.data", "stubs/backend-data.json"))
					.getAbsoluteFile().getParentFile(), path.substring(1));
			send(ex, f.isFile() ? 200 : 404, "image/png", f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath())
					: "not found".getBytes(StandardCharsets.UTF_8));
		} else if ("GET".equals(method) && "/seller.xml".equals(path)) {
			send(ex, 200, "text/xml; charset=UTF-8", upgradeXml().getBytes(StandardCharsets.UTF_8));
		} else if ("GET".equals(method) && path.equals(upgradePath)) {
			send(ex, 200, "application/vnd.android.package-archive", data.upgradeFile);
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void api(HttpExchange ex) throws IOException {
		String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String json = null;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && "data".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
				json = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		SellerActions.Reply reply;
		JsonObject request = null;
		try {
			JsonElement e = json == null ? null : JsonParser.parseString(json);
			request = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			request = null;
		}
		lastRequest = request;
		if (request != null && request.has("action")) {
			actions.add(request.get("action").getAsString());
		}
		if (request == null) {
			reply = new SellerActions.Reply(SellerActions.BAD_REQUEST, "请求格式错误", null);
		} else if (request.has("action") && request.get("action").getAsString().equals(nextAction)) {
			nextAction = null;
			reply = new SellerActions.Reply(nextCode, nextMsg, null);
		} else {
			reply = new SellerActions(data).handle(request, sessionId(ex));
		}
		if (reply.newSession != null) {
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + reply.newSession + "; Path=/");
		} else if (reply.endSession) {
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0; Expires=Thu, 01-Jan-1970 00:00:00 GMT");
		}
		if (log) {
			System.out.println("<- " + json + "\n-> " + reply.body);
		}
		sendJson(ex, reply);
	}

	private void upload(HttpExchange ex) throws IOException {
		String sid = sessionId(ex);
		if (sid == null || !data.sessions.containsKey(sid)) {
			sendJson(ex, new SellerActions.Reply(SellerActions.NOT_LOGGED_IN, "登录已失效，请重新登录", null));
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		byte[] image = b < 0 ? null : part(readAll(ex.getRequestBody()),
				type.substring(b + 9).replace("\"", "").split(";")[0].trim(), "up_img");
		if (image == null || image.length == 0) {
			sendJson(ex, new SellerActions.Reply(SellerActions.BAD_REQUEST, "没有收到图片", null));
			return;
		}
		data.uploads.add(image);
		JsonObject r = new JsonObject();
		r.addProperty("file_path", UPLOAD_URL + data.uploads.size() + ".jpg");
		if (log) {
			System.out.println("<- upload " + image.length + " bytes\n-> " + r);
		}
		sendJson(ex, new SellerActions.Reply(SellerActions.OK, "上传成功", r));
	}

	/** The content of the multipart/form-data part with the given name, or null. */
	static byte[] part(byte[] body, String boundary, String name) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delim, 0);
		while (start >= 0) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + delim.length);
			if (headEnd < 0 || next < 0) {
				return null;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
			if (head.contains("name=\"" + name + "\"")) {
				byte[] content = new byte[next - headEnd - 4];
				System.arraycopy(body, headEnd + 4, content, 0, content.length);
				return content;
			}
			start = next + 2;
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] what, int from) {
		outer: for (int i = from; i <= a.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (a[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The upgrade XML that setting/update/UpdateChecker parses. */
	private String upgradeXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n");
		for (String tag : new String[] { "name", "version", "versionCode", "desc", "url" }) {
			String v = data.upgrade.has(tag) ? data.upgrade.get(tag).getAsString() : "";
			v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append("  <").append(tag).append('>').append(v).append("</").append(tag).append(">\n");
		}
		return sb.append("</update>\n").toString();
	}

	private static String sessionId(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
			for (String c : header.split(";")) {
				String t = c.trim();
				if (t.startsWith(COOKIE + "=") && t.length() > COOKIE.length() + 1) {
					return t.substring(COOKIE.length() + 1);
				}
			}
		}
		return null;
	}

	private static void sendJson(HttpExchange ex, SellerActions.Reply reply) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", reply.body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
