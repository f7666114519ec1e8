/*
 * Stand-in for the seller app's backend (api.shop-backend.example) and the upgrade site (app.example):
 * the actions of /v1.3/api/index.php. Each one reads the request's params, works on the in-memory
 * state (BackendData) and answers {"code":0,"msg":"...","result":...} in the shapes the app's
 * util/ResponseParser reads. Codes: 0 ok, 338 not logged in, 509 goods rule refused, others refused.
 */
package backend;

import backend.BackendData.Goods;
import backend.BackendData.GoodsType;
import backend.BackendData.Line;
import backend.BackendData.Order;
import backend.BackendData.Promotion;
import backend.BackendData.Seller;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SellerActions {

	static final int OK = 0, BAD_REQUEST = 1, LOGIN_REFUSED = 101, OLD_PWD_WRONG = 102,
			TYPE_REFUSED = 201, GOODS_REFUSED = 301, ORDER_NOT_FOUND = 401, ORDER_STATE = 402,
			BARCODE_UNKNOWN = 404, NOT_LOGGED_IN = 338, GOODS_RULE = 509;

	/** One reply; newSession / endSession tell the HTTP side what to do with the cookie. */
	static final class Reply {
		final JsonObject body = new JsonObject();
		String newSession;
		boolean endSession;

		Reply(int code, String msg, JsonElement result) {
			body.addProperty("code", code);
			body.addProperty("msg", msg);
			body.add("result", result != null ? result : new JsonObject());
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	private final BackendData d;

	SellerActions(BackendData d) {
		this.d = d;
	}

	/** request = the decoded "data" JSON; sid = the session cookie's value or null. */
	Reply handle(JsonObject request, String sid) {
		String action = request.has("action") ? request.get("action").getAsString() : "";
		JsonObject p = request.has("params") && request.get("params").isJsonObject()
				? request.getAsJsonObject("params") : new JsonObject();
		if ("seller_login".equals(action)) {
			return login(p, sid);
		}
		Seller s = sid == null ? null : d.sessions.get(sid);
		if (s == null) {
			return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
		}
		switch (action) {
		case "seller_about": {
			JsonArray a = new JsonArray();
			a.add(d.about);
			return ok("成功", a);
		}
		case "seller_editPwd":
			if (!s.pwdDigest.equalsIgnoreCase(str(p, "userpwd_old"))) {
				return fail(OLD_PWD_WRONG, "原密码错误");
			}
			if (str(p, "userpwd_new").length() != 32) {
				return fail(BAD_REQUEST, "新密码无效");
			}
			s.pwdDigest = str(p, "userpwd_new").toLowerCase();
			return ok("密码修改成功", null);
		case "users_logout": {
			d.sessions.remove(sid);
			Reply r = ok("已退出登录", null);
			r.endSession = true;
			return r;
		}
		case "seller_getSellerInfo":
			return ok("成功", shopJson(s));
		case "seller_edit":
			return editShop(s, p);
		case "storegoods_selectgoodstypesv1": {
			JsonObject r = new JsonObject();
			JsonArray types = new JsonArray();
			for (GoodsType t : sortedTypes(s)) {
				JsonObject o = typeJson(t);
				o.addProperty("amount", goodsOfType(s, t).size());
				types.add(o);
			}
			r.add("types", types);
			return ok("成功", r);
		}
		case "storegoods_addgoodstypes":
		case "storegoods_updategoodstypes":
		case "storegoods_delgoodstypes":
			return editType(s, action, p);
		case "storegoods_setgoodstypesort": {
			int next = 1;
			for (JsonElement e : arr(p, "types")) {
				GoodsType t = findType(s, num(e.getAsJsonObject(), "id", -1));
				if (t != null) {
					t.sort = num(e.getAsJsonObject(), "class_sort", next);
					next = t.sort + 1;
				}
			}
			return ok("排序已保存", null);
		}
		case "storegoods_selectgoodslist": {
			String name = str(p, "name").trim().toLowerCase();
			List<Goods> found = new ArrayList<Goods>();
			for (Goods g : sortedGoods(s)) {
				if (g.name.toLowerCase().contains(name)) {
					found.add(g);
				}
			}
			return goodsPage(s, found, p);
		}
		case "storegoods_selectbyclasshotselled": {
			// no class_id = all goods; a class_id that names no type gives none
			GoodsType t = findType(s, num(p, "class_id", 0));
			int hot = num(p, "is_hot", -1), selled = num(p, "is_selled", -1);
			List<Goods> found = new ArrayList<Goods>();
			List<Goods> candidates = !p.has("class_id") ? sortedGoods(s)
					: t == null ? new ArrayList<Goods>() : goodsOfType(s, t);
			for (Goods g : candidates) {
				if ((hot == -1 || g.hot == (hot == 1)) && (selled == -1 || g.selled == (selled == 1))) {
					found.add(g);
				}
			}
			return goodsPage(s, found, p);
		}
		case "storegoods_setgoodshot":
		case "storegoods_setgoodsselled":
		case "storegoods_delgoods":
			return goodsState(s, action, p);
		case "storegoods_addgoods":
		case "storegoods_updategoods":
			return saveGoods(s, action, p);
		case "goodsbase_selectgoodsbasebybarcode": {
			JsonObject b = d.goodsBase.get(str(p, "barcode").trim());
			return b == null ? fail(BARCODE_UNKNOWN, "条码库中没有该商品") : ok("成功", b.deepCopy());
		}
		case "order_counts": {
			JsonObject r = new JsonObject();
			for (String tab : new String[] { "new", "wait", "ok", "no" }) {
				r.addProperty(tab, ordersOf(s, tab, null).size());
			}
			return ok("成功", r);
		}
		case "order_lists":
			return orderList(s, p);
		case "order_view": {
			Order o = findOrder(s, num(p, "id", -1));
			return o == null ? fail(ORDER_NOT_FOUND, "订单不存在") : ok("成功", orderJson(s, o, true));
		}
		case "order_toggle":
			return toggleOrder(s, p);
		case "order_cancel": {
			Order o = findOrder(s, num(p, "id", -1));
			if (o == null) {
				return fail(ORDER_NOT_FOUND, "订单不存在");
			}
			if (o.status != 1 && o.status != 2 && o.status != 3) {
				return fail(ORDER_STATE, "订单状态已变化，请刷新");
			}
			o.status = 6;
			o.cancelled = now();
			o.whynot = str(p, "whynot");
			JsonObject r = new JsonObject();
			r.addProperty("currenttime", now());
			return ok("订单已取消", r);
		}
		default:
			return fail(BAD_REQUEST, "未知的接口: " + action);
		}
	}

	private Reply login(JsonObject p, String oldSid) {
		String user = str(p, "username").trim();
		for (Seller s : d.sellers) {
			if (s.username.equals(user) && s.pwdDigest.equalsIgnoreCase(str(p, "userpwd"))) {
				if (oldSid != null) {
					d.sessions.remove(oldSid);
				}
				JsonObject r = new JsonObject();
				r.addProperty("seller_sub_uid", s.subUid);
				r.addProperty("seller_uid", s.uid);
				r.addProperty("username", s.username);
				r.addProperty("userpwd", s.pwdDigest);
				Reply reply = ok("登录成功", r);
				reply.newSession = new BigInteger(130, RANDOM).toString(32);
				d.sessions.put(reply.newSession, s);
				return reply;
			}
		}
		return fail(LOGIN_REFUSED, "用户名或密码错误");
	}

	// ---- shop

	private JsonObject shopJson(Seller s) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", s.uid);
		for (Map.Entry<String, JsonElement> e : s.shop.entrySet()) {
			o.add(e.getKey(), e.getValue().deepCopy());
		}
		return o;
	}

	private Reply editShop(Seller s, JsonObject p) {
		for (String k : new String[] { "begin_fee", "delivery_fee" }) {
			if (p.has(k) && flt(p, k, -1) < 0) {
				return fail(BAD_REQUEST, "费用格式错误");
			}
		}
		String[] texts = { "shop_logo", "shop_name", "open_time", "closed_time", "tel", "shop_address" };
		for (String k : texts) {
			if (p.has(k)) {
				s.shop.addProperty(k, str(p, k));
			}
		}
		for (String k : new String[] { "begin_fee", "delivery_fee" }) {
			if (p.has(k)) {
				s.shop.addProperty(k, round(flt(p, k, 0)));
			}
		}
		if (p.has("pause_order")) {
			s.shop.addProperty("pause_order", num(p, "pause_order", 0) == 1 ? 1 : 0);
		}
		return ok("店铺信息已保存", shopJson(s));
	}

	// ---- goods types

	private List<GoodsType> sortedTypes(Seller s) {
		List<GoodsType> l = new ArrayList<GoodsType>(s.types);
		Collections.sort(l, new TypeOrder());
		return l;
	}

	private static final class TypeOrder implements Comparator<GoodsType> {
		public int compare(GoodsType a, GoodsType b) {
			return a.sort != b.sort ? Integer.compare(a.sort, b.sort) : Integer.compare(a.id, b.id);
		}
	}

	private GoodsType findType(Seller s, int id) {
		for (GoodsType t : s.types) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	private JsonObject typeJson(GoodsType t) {
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		o.addProperty("name", t.name);
		o.addProperty("normal_img", "");
		o.addProperty("hilight_img", "");
		o.addProperty("edit", t.kind == null ? 1 : 0);
		return o;
	}

	/** Goods shown under a type: all, on promotion, without an own type, or of that type. */
	private List<Goods> goodsOfType(Seller s, GoodsType t) {
		List<Goods> l = new ArrayList<Goods>();
		for (Goods g : sortedGoods(s)) {
			if (BackendData.ALL.equals(t.kind) || (BackendData.DISCOUNT.equals(t.kind) && g.promo != null)
					|| (BackendData.NONE.equals(t.kind) && ownTypes(s, g).isEmpty())
					|| (t.kind == null && g.types.contains(t.id))) {
				l.add(g);
			}
		}
		return l;
	}

	private Reply editType(Seller s, String action, JsonObject p) {
		boolean add = action.endsWith("addgoodstypes");
		GoodsType t = add ? null : findType(s, num(p, "id", -1));
		if (!add && t == null) {
			return fail(TYPE_REFUSED, "分类不存在");
		}
		if (!add && t.kind != null) {
			return fail(TYPE_REFUSED, "系统分类不能修改或删除");
		}
		if (action.endsWith("delgoodstypes")) {
			s.types.remove(t);
			for (Goods g : s.goods) {
				g.types.remove(Integer.valueOf(t.id));
			}
			return ok("分类已删除", typeJson(t));
		}
		String name = str(p, "class_name").trim();
		if (name.length() == 0) {
			return fail(TYPE_REFUSED, "分类名称不能为空");
		}
		for (GoodsType o : s.types) {
			if (o != t && o.name.equals(name)) {
				return fail(TYPE_REFUSED, "分类名称已存在");
			}
		}
		if (add) {
			t = new GoodsType();
			t.id = d.nextTypeId++;
			t.sort = s.types.isEmpty() ? 1 : sortedTypes(s).get(s.types.size() - 1).sort + 1;
			s.types.add(t);
		}
		t.name = name;
		return ok(add ? "分类已添加" : "分类已修改", typeJson(t));
	}

	// ---- goods

	private List<Goods> sortedGoods(Seller s) {
		List<Goods> l = new ArrayList<Goods>(s.goods);
		Collections.sort(l, new NewestGoodsFirst());
		return l;
	}

	private static final class NewestGoodsFirst implements Comparator<Goods> {
		public int compare(Goods a, Goods b) {
			return Integer.compare(b.id, a.id);
		}
	}

	private Goods findGoods(Seller s, int id) {
		for (Goods g : s.goods) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	/** The goods' own types that still exist (deleted types drop out). */
	private List<Integer> ownTypes(Seller s, Goods g) {
		List<Integer> l = new ArrayList<Integer>();
		for (Integer id : g.types) {
			GoodsType t = findType(s, id);
			if (t != null && t.kind == null) {
				l.add(id);
			}
		}
		return l;
	}

	/** GOODS_L (list item, class_id an array) or GOODS_1 (single goods, class_id one int). */
	private JsonObject goodsJson(Seller s, Goods g, boolean listItem) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("name", g.name);
		o.addProperty("price", g.promo != null ? g.promo.price : g.price);
		o.addProperty("nImg", g.image);
		o.addProperty("sImg", g.image);
		o.addProperty("unit", g.unit);
		o.addProperty("memo", g.memo);
		o.addProperty("isselled", g.selled ? 1 : 0);
		o.addProperty("hot", g.hot ? 1 : 0);
		List<Integer> own = ownTypes(s, g);
		if (listItem) {
			JsonArray ids = new JsonArray();
			for (Integer id : own) {
				ids.add(id);
			}
			o.add("class_id", ids);
		} else {
			o.addProperty("class_id", own.isEmpty() ? builtinId(s, BackendData.NONE) : own.get(0));
		}
		o.addProperty("keywords", g.keywords);
		o.addProperty("bar_code", g.barCode);
		Promotion pr = g.promo;
		o.addProperty("promotion_type", pr != null ? 1 : 0);
		o.addProperty("original_price", pr != null ? pr.originalPrice : g.price);
		o.addProperty("promotion_desc", pr != null ? pr.desc : "");
		o.addProperty("begin_time", pr != null ? pr.begin : "");
		o.addProperty("end_time", pr != null ? pr.end : "");
		o.addProperty("promotion_limit", pr != null ? pr.limit : 0);
		return o;
	}

	private int builtinId(Seller s, String kind) {
		for (GoodsType t : s.types) {
			if (kind.equals(t.kind)) {
				return t.id;
			}
		}
		return 0;
	}

	private Reply goodsPage(Seller s, List<Goods> all, JsonObject p) {
		int size = Math.max(1, num(p, "pagesize", 20)), page = Math.max(1, num(p, "pagenum", 1));
		JsonArray goods = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			goods.add(goodsJson(s, all.get(i), true));
		}
		JsonObject r = new JsonObject();
		r.add("goods", goods);
		r.addProperty("hasMore", page * size < all.size() ? 1 : 0);
		return ok("成功", r);
	}

	private Reply goodsState(Seller s, String action, JsonObject p) {
		Goods g = findGoods(s, num(p, "id", -1));
		if (g == null) {
			return fail(GOODS_REFUSED, "商品不存在");
		}
		if (action.endsWith("setgoodshot")) {
			boolean hot = num(p, "is_hot", 0) == 1;
			if (hot && !g.hot) {
				if (!g.selled) {
					return fail(GOODS_RULE, "下架的商品不能推荐");
				}
				int n = 0;
				for (Goods o : s.goods) {
					n += o.hot ? 1 : 0;
				}
				if (n >= d.hotLimit) {
					return fail(GOODS_RULE, "推荐商品最多" + d.hotLimit + "个");
				}
			}
			g.hot = hot;
			return ok(hot ? "已推荐" : "已取消推荐", goodsJson(s, g, false));
		}
		if (action.endsWith("setgoodsselled")) {
			g.selled = num(p, "is_selled", 0) == 1;
			return ok(g.selled ? "已上架" : "已下架", goodsJson(s, g, false));
		}
		s.goods.remove(g);
		return ok("商品已删除", goodsJson(s, g, false));
	}

	private Reply saveGoods(Seller s, String action, JsonObject p) {
		boolean add = action.endsWith("addgoods");
		Goods g = add ? new Goods() : findGoods(s, num(p, "good_id", -1));
		if (g == null) {
			return fail(GOODS_REFUSED, "商品不存在");
		}
		String name = str(p, "goods_name").trim();
		if (name.length() == 0) {
			return fail(GOODS_REFUSED, "商品名称不能为空");
		}
		float price = flt(p, "price", -1);
		if (price < 0) {
			return fail(GOODS_REFUSED, "商品价格无效");
		}
		// class_id: [{"id":n},...] as the app sends it; a single id is taken too
		List<Integer> types = new ArrayList<Integer>();
		JsonElement c = p.get("class_id");
		JsonArray ids = c != null && c.isJsonArray() ? c.getAsJsonArray() : new JsonArray();
		if (c != null && c.isJsonPrimitive()) {
			ids.add(c);
		}
		for (JsonElement e : ids) {
			int id = e.isJsonObject() ? num(e.getAsJsonObject(), "id", -1) : e.getAsInt();
			GoodsType t = findType(s, id);
			if (t != null && t.kind == null && !types.contains(id)) {
				types.add(id);
			}
		}
		Promotion pr = null;
		if (p.has("has_bargain") && p.get("has_bargain").isJsonObject()) {
			JsonObject b = p.getAsJsonObject("has_bargain");
			pr = new Promotion();
			pr.price = flt(b, "price", price);
			pr.originalPrice = flt(b, "original_price", price);
			pr.begin = str(b, "begin_time");
			pr.end = str(b, "end_time");
			pr.desc = str(b, "promotion_desc");
			pr.limit = num(b, "limit", 0);
		}
		if (add) {
			g.id = d.nextGoodsId++;
			g.selled = true;
			g.memo = "";
			s.goods.add(g);
		}
		g.name = name;
		g.price = round(price);
		g.barCode = str(p, "bar_code");
		g.unit = str(p, "unit");
		g.keywords = str(p, "keywords");
		g.image = str(p, "image_big").length() > 0 ? str(p, "image_big") : str(p, "image_small");
		g.types.clear();
		g.types.addAll(types);
		g.promo = pr;
		return ok(add ? "商品已添加" : "商品已修改", goodsJson(s, g, false));
	}

	// ---- orders

	/** The tab an order status belongs to. */
	static String tab(int status) {
		switch (status) {
		case 1:
			return "new";
		case 2:
		case 3:
			return "wait";
		case 4:
		case 8:
		case 10:
			return "ok";
		default:
			return "no";
		}
	}

	/** The seller's orders of a tab (and of one day if given), newest first. */
	private List<Order> ordersOf(Seller s, String tab, String day) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : s.orders) {
			if (tab(o.status).equals(tab) && (day == null || day.equals(BackendData.day(o.placed)))) {
				l.add(o);
			}
		}
		Collections.sort(l, new NewestOrderFirst());
		return l;
	}

	private static final class NewestOrderFirst implements Comparator<Order> {
		public int compare(Order a, Order b) {
			return a.placed != b.placed ? Long.compare(b.placed, a.placed) : Integer.compare(b.id, a.id);
		}
	}

	private Order findOrder(Seller s, int id) {
		for (Order o : s.orders) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	private Reply orderList(Seller s, JsonObject p) {
		String tab = str(p, "order_status"), day = str(p, "submit_order_time").trim();
		if (!"new".equals(tab) && !"wait".equals(tab) && !"ok".equals(tab) && !"no".equals(tab)) {
			return fail(BAD_REQUEST, "订单状态无效");
		}
		int size = Math.max(1, num(p, "pagesize", 10)), page = Math.max(1, num(p, "pagenum", 1));
		JsonArray items = new JsonArray();
		JsonObject r = new JsonObject();
		if (("ok".equals(tab) || "no".equals(tab)) && day.length() == 0) {
			// finished / not-taken orders come as day groups first
			Map<String, Integer> groups = new LinkedHashMap<String, Integer>();
			for (Order o : ordersOf(s, tab, null)) {
				String key = BackendData.day(o.placed);
				groups.put(key, groups.containsKey(key) ? groups.get(key) + 1 : 1);
			}
			List<String> days = new ArrayList<String>(groups.keySet());
			for (int i = (page - 1) * size; i < Math.min(days.size(), page * size); i++) {
				JsonObject g = new JsonObject();
				g.addProperty("submit_order_time", days.get(i));
				g.addProperty("order_counts", groups.get(days.get(i)));
				items.add(g);
			}
		} else {
			List<Order> l = ordersOf(s, tab, day.length() == 0 ? null : day);
			for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++) {
				items.add(orderJson(s, l.get(i), false));
			}
			r.addProperty("currenttime", now());
		}
		r.add("items", items);
		return ok("成功", r);
	}

	private Reply toggleOrder(Seller s, JsonObject p) {
		Order o = findOrder(s, num(p, "id", -1));
		if (o == null) {
			return fail(ORDER_NOT_FOUND, "订单不存在");
		}
		int from = num(p, "oldstatus", -1), to = num(p, "newstatus", -1);
		if (!((from == 1 && to == 2) || (from == 2 && to == 3) || (from == 3 && to == 10))) {
			return fail(BAD_REQUEST, "不支持的订单操作");
		}
		if (o.status != from) {
			return fail(ORDER_STATE, "订单状态已变化，请刷新");
		}
		o.status = to;
		if (to == 2) {
			o.taken = now();
		} else if (to == 3) {
			o.sent = now();
		} else {
			o.finished = now();
		}
		return ok("订单状态已更新", orderJson(s, o, true));
	}

	/** ORDER: one order with its goods and the shop; currenttime added for order_view/toggle. */
	private JsonObject orderJson(Seller s, Order o, boolean withTime) {
		JsonObject j = new JsonObject();
		if (withTime) {
			j.addProperty("currenttime", now());
		}
		float goodsCost = 0;
		JsonArray lines = new JsonArray();
		for (Line l : o.lines) {
			JsonObject lj = new JsonObject();
			lj.addProperty("goods_id", l.goodsId);
			lj.addProperty("amount", l.amount);
			lj.addProperty("price", l.price);
			JsonObject info = new JsonObject();
			info.addProperty("name", l.name);
			info.addProperty("sImg", l.image);
			info.addProperty("unit", l.unit);
			info.addProperty("hot", l.hot ? 1 : 0);
			lj.add("goodInfo", info);
			lines.add(lj);
			goodsCost += l.amount * l.price;
		}
		boolean redpaper = o.redpaperId != 0 && goodsCost >= o.redpaperLimit;
		j.addProperty("id", o.id);
		j.addProperty("show_order_id", o.orderNo);
		j.addProperty("uid", o.buyerUid);
		j.addProperty("seller_uid", s.uid);
		j.addProperty("order_status", o.status);
		j.addProperty("distance", o.distance);
		j.addProperty("goodsCost", round(goodsCost));
		j.addProperty("original_price", round(goodsCost));
		j.addProperty("total_price", round(redpaper ? goodsCost - o.redpaperAmount : goodsCost));
		j.addProperty("reciever", o.receiver);
		j.addProperty("reciever_address", o.address);
		j.addProperty("reciever_mobile", o.mobile);
		j.addProperty("fcontent", o.remark);
		j.addProperty("faddtime", o.placed);
		j.addProperty("canceltime", o.cancelled);
		j.addProperty("takeordertime", o.taken);
		j.addProperty("sendtime", o.sent);
		j.addProperty("finishtime", o.finished);
		j.addProperty("whynot", o.whynot);
		j.addProperty("deliver_goods", o.deliver);
		j.addProperty("promotion_type", redpaper ? 1 : 0);
		j.addProperty("redpaper_id", o.redpaperId);
		j.addProperty("redpaper_amount", o.redpaperAmount);
		j.addProperty("redpaper_limit", o.redpaperLimit);
		j.add("goodsList", lines);
		JsonObject shop = new JsonObject();
		for (String k : new String[] { "shop_name", "shop_logo", "shop_address", "tel" }) {
			shop.add(k, s.shop.has(k) ? s.shop.get(k).deepCopy() : new JsonPrimitive(""));
		}
		j.add("shopInfo", shop);
		return j;
	}

	// ---- helpers

	private static Reply ok(String msg, JsonElement result) {
		return new Reply(OK, msg, result);
	}

	private static Reply fail(int code, String msg) {
		return new Reply(code, msg, null);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static float round(float f) {
		return Math.round(f * 100) / 100f;
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int num(JsonObject o, String key, int def) {
		try {
			return Integer.parseInt(str(o, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static float flt(JsonObject o, String key, float def) {
		try {
			return Float.parseFloat(str(o, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
