/*
 * Stand-in for the seller app's backend (api.shop-backend.example) and the upgrade site (app.example):
 * the in-memory state (sellers, shops, goods types, goods, orders, barcode base, about text, upgrade
 * info, sessions, uploads) and its loader from the starting-data JSON file (stubs/backend-data.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BackendData {

	/** Kinds of the built-in goods types (the app recognises them by their names). */
	static final String ALL = "all", DISCOUNT = "discount", NONE = "none";

	static final class Seller {
		int uid, subUid;
		String username, pwdDigest;
		JsonObject shop; // the seller_getSellerInfo fields except uid
		final List<GoodsType> types = new ArrayList<GoodsType>();
		final List<Goods> goods = new ArrayList<Goods>();
		final List<Order> orders = new ArrayList<Order>();
	}

	static final class GoodsType {
		int id, sort;
		String name, kind; // kind null = the seller's own type
	}

	static final class Goods {
		int id;
		String name, unit, keywords, barCode, image, memo;
		float price;
		boolean hot, selled;
		final List<Integer> types = new ArrayList<Integer>();
		Promotion promo;
	}

	static final class Promotion {
		float price, originalPrice;
		String begin, end, desc;
		int limit;
	}

	static final class Order {
		int id, buyerUid, status, deliver, redpaperId, redpaperAmount, redpaperLimit;
		float distance;
		String orderNo, receiver, address, mobile, remark, whynot;
		long placed, taken, sent, finished, cancelled; // unix seconds, 0 = not yet
		final List<Line> lines = new ArrayList<Line>();
	}

	static final class Line {
		int goodsId, amount;
		float price;
		String name, image, unit;
		boolean hot;
	}

	final List<Seller> sellers = new ArrayList<Seller>();
	final Map<String, JsonObject> goodsBase = new LinkedHashMap<String, JsonObject>();
	String about;
	int hotLimit;
	JsonObject upgrade;
	byte[] upgradeFile;
	int nextTypeId, nextGoodsId;
	final Map<String, Seller> sessions = new HashMap<String, Seller>();
	final List<byte[]> uploads = new ArrayList<byte[]>();

	static BackendData load(File file) throws IOException {
		JsonObject root = JsonParser.parseString(
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		Map<String, String> builtinNames = builtinTypeNames();
		long now = System.currentTimeMillis() / 1000;
		BackendData d = new BackendData();
		d.about = str(root, "about", "");
		d.hotLimit = root.has("hot_limit") ? root.get("hot_limit").getAsInt() : 10;
		for (JsonElement e : arr(root, "goodsbase")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			d.goodsBase.put(o.remove("barcode").getAsString(), o);
		}
		d.upgrade = root.has("upgrade") ? root.getAsJsonObject("upgrade") : new JsonObject();
		d.upgradeFile = str(d.upgrade, "file", "").getBytes(StandardCharsets.UTF_8);
		for (JsonElement se : arr(root, "sellers")) {
			JsonObject so = se.getAsJsonObject();
			Seller s = new Seller();
			s.uid = so.get("seller_uid").getAsInt();
			s.subUid = so.get("seller_sub_uid").getAsInt();
			s.username = so.get("username").getAsString();
			s.pwdDigest = md5(so.get("password").getAsString());
			s.shop = so.getAsJsonObject("shop").deepCopy();
			for (JsonElement te : arr(so, "types")) {
				JsonObject to = te.getAsJsonObject();
				GoodsType t = new GoodsType();
				t.id = to.get("id").getAsInt();
				t.kind = str(to, "kind", null);
				t.name = t.kind != null && builtinNames.containsKey(t.kind) ? builtinNames.get(t.kind)
						: to.get("name").getAsString();
				t.sort = s.types.size() + 1;
				s.types.add(t);
				d.nextTypeId = Math.max(d.nextTypeId, t.id + 1);
			}
			for (JsonElement ge : arr(so, "goods")) {
				Goods g = readGoods(ge.getAsJsonObject());
				s.goods.add(g);
				d.nextGoodsId = Math.max(d.nextGoodsId, g.id + 1);
			}
			for (JsonElement oe : arr(so, "orders")) {
				s.orders.add(readOrder(oe.getAsJsonObject(), s, now));
			}
			d.sellers.add(s);
		}
		return d;
	}

	private static Goods readGoods(JsonObject o) {
		Goods g = new Goods();
		g.id = o.get("id").getAsInt();
		g.name = o.get("name").getAsString();
		g.price = o.get("price").getAsFloat();
		g.unit = str(o, "unit", "");
		g.keywords = str(o, "keywords", "");
		g.barCode = str(o, "bar_code", "");
		g.image = str(o, "image", "");
		g.memo = str(o, "memo", "");
		g.hot = o.has("hot") && o.get("hot").getAsInt() == 1;
		g.selled = !o.has("selled") || o.get("selled").getAsInt() == 1;
		for (JsonElement t : arr(o, "types")) {
			g.types.add(t.getAsInt());
		}
		if (o.has("promotion")) {
			// begin/end are day offsets from today, stored as yyyy-MM-dd like the app sends them
			JsonObject p = o.getAsJsonObject("promotion");
			g.promo = new Promotion();
			g.promo.price = p.get("price").getAsFloat();
			g.promo.originalPrice = g.price;
			g.promo.begin = LocalDate.now().plusDays(p.get("begin").getAsInt()).toString();
			g.promo.end = LocalDate.now().plusDays(p.get("end").getAsInt()).toString();
			g.promo.desc = str(p, "desc", "");
			g.promo.limit = p.has("limit") ? p.get("limit").getAsInt() : 0;
		}
		return g;
	}

	private static Order readOrder(JsonObject o, Seller s, long now) {
		Order r = new Order();
		r.id = o.get("id").getAsInt();
		r.status = o.get("order_status").getAsInt();
		r.buyerUid = o.get("uid").getAsInt();
		r.receiver = str(o, "reciever", "");
		r.address = str(o, "reciever_address", "");
		r.mobile = str(o, "reciever_mobile", "");
		r.remark = str(o, "fcontent", "");
		r.whynot = str(o, "whynot", "");
		r.distance = o.has("distance") ? o.get("distance").getAsFloat() : 0;
		r.deliver = o.has("deliver_goods") ? o.get("deliver_goods").getAsInt() : 1;
		if (o.has("redpaper")) {
			JsonObject p = o.getAsJsonObject("redpaper");
			r.redpaperId = p.get("id").getAsInt();
			r.redpaperAmount = p.get("amount").getAsInt();
			r.redpaperLimit = p.get("limit").getAsInt();
		}
		r.placed = when(o.get("placed").getAsString(), now);
		r.orderNo = day(r.placed).replace("-", "") + String.format("%05d", r.id);
		// the step times follow the status: taken 5, sent 15, finished 45, cancelled 10 minutes
		// after the order was placed, never later than now
		if (r.status >= 2 && r.status != 5 && r.status != 6 && r.status != 7) {
			r.taken = Math.min(now, r.placed + 5 * 60);
		}
		if (r.status == 3 || r.status == 4 || r.status == 8 || r.status == 10) {
			r.sent = Math.min(now, r.placed + 15 * 60);
		}
		if (r.status == 4 || r.status == 8 || r.status == 10) {
			r.finished = Math.min(now, r.placed + 45 * 60);
		}
		if (r.status == 5 || r.status == 6 || r.status == 7) {
			r.cancelled = Math.min(now, r.placed + 10 * 60);
		}
		for (JsonElement le : arr(o, "lines")) {
			JsonObject lo = le.getAsJsonObject();
			Line l = new Line();
			l.goodsId = lo.get("goods_id").getAsInt();
			l.amount = lo.get("amount").getAsInt();
			for (Goods g : s.goods) {
				if (g.id == l.goodsId) {
					l.name = g.name;
					l.price = g.promo != null ? g.promo.price : g.price;
					l.image = g.image;
					l.unit = g.unit;
					l.hot = g.hot;
				}
			}
			if (l.name == null) {
				throw new IllegalArgumentException("order " + r.id + " names unknown goods " + l.goodsId);
			}
			r.lines.add(l);
		}
		return r;
	}

	/** "-25m" = 25 minutes ago; "-2d 09:15" = two days ago at 09:15 in the JVM's time zone. */
	static long when(String spec, long now) {
		String s = spec.trim();
		if (s.endsWith("m")) {
			return now + Long.parseLong(s.substring(0, s.length() - 1)) * 60;
		}
		int d = s.indexOf('d');
		return LocalDate.now().plusDays(Long.parseLong(s.substring(0, d)))
				.atTime(LocalTime.parse(s.substring(d + 1).trim()))
				.atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** The local date (yyyy-MM-dd) of a unix time, as the app's CommonUtils.formatDate gives it. */
	static String day(long epochSecond) {
		return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	/**
	 * The built-in types' names as the app has them (all_type, discount_type, un_type in
	 * src/main/res/values/strings_shop.xml, or -Dbackend.strings=file); missing ones keep the data's names.
	 */
	private static Map<String, String> builtinTypeNames() throws IOException {
		Map<String, String> names = new HashMap<String, String>();
		File f = new File(System.getProperty("backend.strings", "src/main/res/values/strings_shop.xml"));
		if (f.isFile()) {
			String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			String[][] keys = { { "all_type", ALL }, { "discount_type", DISCOUNT }, { "un_type", NONE } };
			for (String[] k : keys) {
				Matcher m = Pattern.compile("<string\\s+name=\"" + k[0] + "\"\\s*>([^<]*)</string>").matcher(xml);
				if (m.find()) {
					names.put(k[1], m.group(1).trim());
				}
			}
		}
		return names;
	}

	static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonObject o, String key, String def) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
	}
}
