/*
 * Stand-in for the shop backend (万商购 server) that the app posts to at
 * <URL_BASE><module>/<action>/json. It serves the 42 endpoints the app calls, reading the form
 * fields h, d and time (url-encoded, or multipart for the avatar), and answers in the envelope
 * {"h":{"code","msg"},"d":{"map","list"}}. It works over an in-memory store seeded from
 * shopdata.json beside this class; images it names are one grey placeholder PNG under /img/ (an
 * uploaded avatar is served as it was sent), and the update package its version record names
 * (/app.apk) is a placeholder text.
 * Point the app at it with -Deltaro.url.base=<baseUrl()>shop_as/ws/ (AppConfig.URL_BASE).
 * No SMS can be sent: a verify code is printed and can be read with verifyCode(telNo).
 * A header user who has not logged in since the server started, or has logged out, is answered
 * 1002 (用户已离线) on every call but login.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

	private static final Pattern ROUTE = Pattern.compile(".*/ws/(\\w+)/(\\w+)/json/?");
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final long HOUR = 3600_000L, DAY = 24 * HOUR, CODE_LIFE = 10 * 60_000L;
	/** A grey 200x200 PNG, served for every image the store names. */
	private static final byte[] PLACEHOLDER = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAMgAAADICAAAAACI"
			+ "M/FCAAAAt0lEQVR42u3PQREAAAwCIPsnM5avldhBA9InIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIi"
			+ "IiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIiIi"
			+ "IiIiIiIiIiIiIiIiIiIiIiIiIiIiIiJyBpxZGSdJOQJWAAAAAElFTkSuQmCC");
	/** telNo -> {code, expiry}; static so a test can read the code whatever server made it. */
	private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Set<String> online = new LinkedHashSet<>();
	/** Uploaded avatars (the app's JPEG crops) by file name. */
	private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private JsonObject db;
	private HttpServer http;
	private int seq = 100;

	/** An application error: sent as h.code / h.msg. */
	private static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: the header's user and company, and d's map and list. */
	private static class Req {
		String userId, comId;
		JsonObject map = new JsonObject();
		JsonArray list = new JsonArray();
		Map<String, byte[]> form;
	}

	public static ShopServer start(int port) throws IOException {
		ShopServer s = new ShopServer();
		try (InputStreamReader in = new InputStreamReader(
				ShopServer.class.getResourceAsStream("shopdata.json"), StandardCharsets.UTF_8)) {
			s.db = JsonParser.parseReader(in).getAsJsonObject();
		}
		s.seed();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	private int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The store (users, items, carts, orders, collects, feedbacks, itemFeedbacks, ...). */
	public JsonObject data() {
		return db;
	}

	/** The latest verify code made for a phone number, or null. */
	public static String verifyCode(String telNo) {
		String[] c = CODES.get(telNo);
		return c == null ? null : c[0];
	}

	public static void main(String[] args) throws IOException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ShopServer at " + s.baseUrl() + "  (app: -Deltaro.url.base=" + s.baseUrl() + "shop_as/ws/)");
	}

	// ---- seed ----

	private void seed() {
		long now = System.currentTimeMillis();
		for (JsonObject it : all("items")) {
			JsonObject v = find("vendors", o -> s(o, "vendId").equals(s(it, "vendId")));
			it.addProperty("vendName", s(v, "vendName"));
			it.addProperty("distAmount", v.get("distAmount").getAsDouble());
			if (it.has("startHours")) {
				it.addProperty("startTime", time(now + it.get("startHours").getAsLong() * HOUR));
				it.addProperty("endTime", time(now + it.get("endHours").getAsLong() * HOUR));
			}
		}
		for (JsonObject r : all("saleRecords"))
			r.addProperty("saleTime", time(now - r.get("daysAgo").getAsLong() * DAY));
	}

	// ---- transport ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
			if (path.startsWith("/img/")) {
				byte[] avatar = avatars.get(path.substring(5));
				send(ex, 200, avatar != null ? "image/jpeg" : "image/png", avatar != null ? avatar : PLACEHOLDER);
				return;
			}
			if (path.equals("/notice.html")) {
				send(ex, 200, "text/html; charset=UTF-8", s(db, "notice").getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.equals("/app.apk")) {
				send(ex, 200, "application/vnd.android.package-archive", ("app " + s(db.getAsJsonObject("version"), "versionName")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Matcher m = ROUTE.matcher(path);
			if (!m.matches()) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = read(ex);
			String json;
			synchronized (this) {
				JsonObject reply;
				try {
					reply = dispatch(m.group(1) + "/" + m.group(2), r);
				} catch (Fail f) {
					reply = envelope(f.code, f.getMessage(), null, null);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = envelope(9998, "服务器异常", null, null);
				}
				json = gson.toJson(reply).replace("{base}", base);
			}
			send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// No kept-alive connections: a restart would leave the app's client holding closed ones.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Reads the form (url-encoded or multipart) and parses h and d; a header without comId is 171's (烟台). */
	private Req read(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, byte[]> form = new HashMap<>();
		if (type.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : text.split(Pattern.quote(boundary))) {
				int i = part.indexOf("\r\n\r\n");
				Matcher m = PART_NAME.matcher(i < 0 ? "" : part.substring(0, i));
				if (m.find())
					form.put(m.group(1), part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		} else {
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					form.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
			}
		}
		Req r = new Req();
		r.form = form;
		JsonObject h = json(form.get("h")), d = json(form.get("d"));
		r.userId = str(h, "userId");
		r.comId = str(h, "comId", "171");
		if (d.has("map"))
			r.map = d.getAsJsonObject("map");
		if (d.has("list"))
			r.list = d.getAsJsonArray("list");
		return r;
	}

	private static JsonObject json(byte[] b) {
		return JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static JsonObject envelope(int code, String msg, JsonObject map, JsonArray list) {
		JsonObject h = new JsonObject(), d = new JsonObject(), o = new JsonObject();
		h.addProperty("code", String.valueOf(code));
		h.addProperty("msg", msg);
		d.add("map", map != null ? map : new JsonObject());
		d.add("list", list != null ? list : new JsonArray());
		o.add("h", h);
		o.add("d", d);
		return o;
	}

	private static JsonObject ok(JsonObject map, JsonArray list) {
		return envelope(1000, "操作成功", map, list);
	}

	private static JsonObject ok() {
		return ok(null, null);
	}

	// ---- endpoints ----

	private JsonObject dispatch(String route, Req r) {
		// a header user who is not logged in (session ended by logout or server restart) is offline on every call but login
		JsonObject user = online.contains(r.userId) ? find("users", u -> s(u, "loginId").equals(r.userId)) : null;
		need(r.userId == null || user != null || route.startsWith("login/"), 1002, "用户已离线");
		switch (route) {
		case "public/getComList":
			return ok(null, db.getAsJsonArray("companies"));
		case "public/qryItemCat": {
			JsonArray a = new JsonArray();
			for (JsonObject c : all("categories")) {
				JsonObject o = c.deepCopy();
				o.addProperty("imgUrl", "{base}img/cat" + s(c, "catId") + ".png");
				a.add(o);
			}
			return ok(null, a);
		}
		case "public/qryItemList":
			return ok(null, goodsList(r, itemList(r)));
		case "public/qryIteminfoListFromRecommend": {
			String typeId = str(r.map, "typeId");
			return ok(null, goodsList(r, items(r, it -> typeId == null ? it.get("recommend").getAsBoolean()
					: it.getAsJsonArray("typeIds").contains(new JsonPrimitive(typeId)))));
		}
		case "public/getSingleIteminfo":
			return ok(itemInfo(item(str(r.map, "itemId")), r.userId), null);
		case "public/getLimitSingleIteminfo": {
			long now = System.currentTimeMillis();
			JsonObject best = null;
			for (JsonObject it : items(r, it -> it.has("flash") && ms(it, "endTime") > now))
				if (best == null || ms(it, "startTime") < ms(best, "startTime"))
					best = it;
			need(best != null, 1010, "当前无限时抢购商品！");
			return ok(itemInfo(best, r.userId), null);
		}
		case "public/getSingleItemdetail": {
			JsonObject it = item(str(r.map, "itemId")), m = new JsonObject();
			m.addProperty("detailDesc", s(it, "detailDesc"));
			m.addProperty("detailInstru", s(it, "detailInstru"));
			return ok(m, null);
		}
		case "public/getItemCommentList": {
			List<JsonObject> l = byItem("comments", str(r.map, "itemId"));
			l.sort(Comparator.comparing((JsonObject c) -> s(c, "commTime")).reversed());
			JsonObject m = new JsonObject();
			m.addProperty("commSum", l.size());
			JsonArray a = new JsonArray();
			page(l, r, 20).forEach(a::add);
			return ok(m, a);
		}
		case "public/getItemSaleRecordList": {
			List<JsonObject> l = byItem("saleRecords", str(r.map, "itemId"));
			l.sort(Comparator.comparing((JsonObject c) -> s(c, "saleTime")).reversed());
			String month = time(System.currentTimeMillis()).substring(0, 7);
			JsonObject m = new JsonObject();
			m.addProperty("saleSum", l.size());
			m.addProperty("saleMonth", l.stream().filter(c -> s(c, "saleTime").startsWith(month)).count());
			JsonArray a = new JsonArray();
			for (JsonObject c : page(l, r, 20))
				a.add(pick(c, "saleTime", "nickName", "saleCount"));
			return ok(m, a);
		}
		case "public/getIndexMainAd":
			return ok(null, db.getAsJsonArray("ads"));
		case "public/getActivityZoneList":
			return ok(null, db.getAsJsonArray("zones"));
		case "public/getSaleNoticeHtml5": {
			JsonObject m = new JsonObject();
			m.addProperty("html5", s(db, "notice"));
			return ok(m, null);
		}
		case "public/checkVersion":
			return ok(db.getAsJsonObject("version"), null);
		case "public/addFeedback":
		case "public/feedbackItem":
			r.map.addProperty("userId", r.userId);
			db.getAsJsonArray(route.endsWith("addFeedback") ? "feedbacks" : "itemFeedbacks").add(r.map);
			return ok();

		case "login/login": {
			JsonObject u = find("users", o -> s(o, "loginId").equals(str(r.map, "loginId")));
			need(u != null && s(u, "password").equals(str(r.map, "password")), 1001, "用户名或密码错误");
			online.add(s(u, "loginId"));
			return ok(profile(u), null);
		}
		case "login/logout":
			online.remove(r.userId);
			return ok();

		case "retrievePwd/getVerifyCode": {
			String tel = str(r.map, "telNo"), code = String.format("%06d", random.nextInt(1000000));
			CODES.put(tel, new String[] { code, String.valueOf(System.currentTimeMillis() + CODE_LIFE) });
			System.out.println("[ShopServer] 验证码 " + tel + ": " + code);
			return ok();
		}
		case "retrievePwd/checkVerifyCode":
			checkCode(r);
			need(userByPhone(str(r.map, "telNo")) != null, 1006, "该手机号未注册");
			return ok();
		case "retrievePwd/resetPassword": {
			checkCode(r);
			JsonObject u = userByPhone(str(r.map, "telNo"));
			need(u != null, 1006, "该手机号未注册");
			u.addProperty("password", str(r.map, "password"));
			CODES.remove(str(r.map, "telNo"));
			return ok();
		}
		case "register/checkBaseInfo":
			checkNewUser(r);
			return ok();
		case "register/register": {
			checkNewUser(r);
			String id = str(r.map, "loginId"), tel = str(r.map, "telNo");
			JsonObject u = pick(r.map, "loginId", "password", "nickName", "comId", "crmName");
			u.addProperty("loginPhone", tel);
			u.addProperty("loginEmail", str(r.map, "email", ""));
			u.addProperty("avatar", "");
			u.addProperty("avatarUrl", "{base}img/avatar.png");
			u.addProperty("balance", 0.0);
			u.addProperty("availableBalance", 0.0);
			db.getAsJsonArray("users").add(u);
			JsonObject a = new JsonObject();
			a.addProperty("loginId", id);
			a.addProperty("custName", str(r.map, "personName"));
			a.addProperty("province", "山东省");
			a.addProperty("city", "烟台市");
			a.addProperty("districe", comName(str(r.map, "comId")));
			a.addProperty("street", "");
			a.addProperty("address", str(r.map, "address", ""));
			a.addProperty("mobile", str(r.map, "phoneNo"));
			a.addProperty("location", "L" + (++seq));
			a.addProperty("isDefault", 1);
			db.getAsJsonArray("addresses").add(a);
			CODES.remove(tel);
			return ok();
		}
		}

		// everything below needs a logged-in user
		need(user != null, 1002, "用户已离线");
		String uid = r.userId;
		switch (route) {
		case "userfile/updateAvatar": {
			String name = "avatar_" + uid + "_" + (++seq) + ".jpg";
			avatars.put(name, r.form.get("file"));
			user.addProperty("avatar", name);
			user.addProperty("avatarUrl", "{base}img/" + name);
			return ok();
		}
		case "user/changePassword":
			need(s(user, "password").equals(str(r.map, "oldPassword")), 1007, "原密码错误");
			user.addProperty("password", str(r.map, "newPassword"));
			return ok();
		case "user/qryUserLocation": {
			JsonArray a = new JsonArray();
			for (JsonObject o : filter("addresses", o -> s(o, "loginId").equals(uid)))
				a.add(pick(o, "custName", "province", "city", "districe", "street", "address", "mobile", "location", "isDefault"));
			return ok(null, a);
		}
		case "user/getUserBalanceByMyself":
			return ok(pick(user, "balance", "availableBalance"), null);

		case "user/addMyCollect": {
			JsonObject it = item(str(r.map, "itemId"));
			if (!collected(uid, s(it, "itemId"))) {
				JsonObject c = new JsonObject();
				c.addProperty("loginId", uid);
				c.addProperty("itemId", s(it, "itemId"));
				db.getAsJsonArray("collects").add(c);
			}
			return ok();
		}
		case "user/deleteMyCollect":
			remove("collects", c -> s(c, "loginId").equals(uid) && s(c, "itemId").equals(str(r.map, "itemId")));
			return ok();
		case "user/qryIteminfoListFromMyCollect": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : filter("collects", c -> s(c, "loginId").equals(uid)))
				l.add(0, item(s(c, "itemId")));
			return ok(null, goodsList(r, l));
		}
		case "user/qryIteminfoListFromLastOrder":
		case "user/qryIteminfoListFromRecentlyOrder": {
			List<JsonObject> orders = liveOrders(uid);
			long since = System.currentTimeMillis() - 30 * DAY;
			int batch = orders.stream().mapToInt(o -> o.get("batch").getAsInt()).max().orElse(0);
			Set<String> ids = new LinkedHashSet<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject o = orders.get(i);
				if (route.endsWith("LastOrder") ? o.get("batch").getAsInt() == batch : ms(o, "crtTime") >= since)
					for (JsonElement e : o.getAsJsonArray("lines"))
						ids.add(s(e.getAsJsonObject(), "itemId"));
			}
			List<JsonObject> l = new ArrayList<>();
			for (String id : ids)
				l.add(item(id));
			return ok(null, goodsList(r, l));
		}

		case "order/addCart": {
			JsonObject it = item(str(r.map, "itemId"));
			need(onSale(it), 9999, s(it, "itemTitle") + "已下架");
			int qty = num(r.map, "qty", 0);
			need(qty > 0, 9999, "请输入购买数量");
			JsonObject line = find("carts", c -> s(c, "loginId").equals(uid) && s(c, "itemId").equals(s(it, "itemId")));
			int total = qty + (line == null ? 0 : line.get("qty").getAsInt());
			checkQty(it, total);
			if (line == null) {
				line = new JsonObject();
				line.addProperty("cartId", "C" + (++seq));
				line.addProperty("loginId", uid);
				line.addProperty("itemId", s(it, "itemId"));
				db.getAsJsonArray("carts").add(line);
			}
			line.addProperty("qty", total);
			return qtySum(uid);
		}
		case "order/qryCartItemQty":
			return qtySum(uid);
		case "order/qryCarts":
			return ok(null, cartGroups(uid));
		case "order/updateCartItemQty":
			for (JsonElement e : r.list) {
				JsonObject line = cartLine(uid, str(e.getAsJsonObject(), "cartId"));
				int q = num(e.getAsJsonObject(), "qty", 0);
				if (q > 0) {
					checkQty(item(s(line, "itemId")), q);
					line.addProperty("qty", q);
				} else
					remove("carts", c -> c == line);
			}
			return qtySum(uid);
		case "order/deleteCart":
			for (JsonElement e : r.list) {
				String id = str(e.getAsJsonObject(), "cartId");
				remove("carts", c -> s(c, "loginId").equals(uid) && s(c, "cartId").equals(id));
			}
			return qtySum(uid);
		case "order/validateCartItem":
			validate(uid, r.list);
			return ok();
		case "order/commitOrder":
			commit(uid, user, r);
			return ok();

		case "user/qryUserOrders": {
			List<JsonObject> l = liveOrders(uid);
			Collections.reverse(l);
			JsonArray a = new JsonArray();
			for (JsonObject o : page(l, r, 20))
				a.add(pick(o, "coNum", "vendName", "crtTime", "orderAmt", "status", "itemImgUrl"));
			return ok(null, a);
		}
		case "user/qryUserOrdersDetail": {
			JsonObject o = order(uid, r);
			JsonObject m = pick(o, "statusCode", "custAdrress", "custName", "distType", "mobile");
			m.addProperty("recAmt", String.format("%.2f", o.get("recAmt").getAsDouble()));
			JsonArray a = new JsonArray();
			for (JsonElement e : o.getAsJsonArray("lines"))
				a.add(pick(e.getAsJsonObject(), "itemId", "itemTitle", "qty", "price", "itemImgUrl"));
			return ok(m, a);
		}
		case "user/cancelUserOrder": {
			JsonObject o = order(uid, r);
			need(s(o, "statusCode").equals("10"), 1008, "订单状态不允许取消");
			o.addProperty("statusCode", "90");
			o.addProperty("status", "已取消");
			for (JsonElement e : o.getAsJsonArray("lines")) {
				JsonObject l = e.getAsJsonObject(), it = item(s(l, "itemId"));
				add(it, "whse", l.get("qty").getAsInt());
				if (l.get("act").getAsBoolean())
					add(it, "actWhse", l.get("qty").getAsInt());
			}
			addBalance(user, o.get("balanceUsed").getAsDouble());
			return ok();
		}
		case "user/deleteUserOrder": {
			JsonObject o = order(uid, r);
			need(s(o, "statusCode").equals("90"), 1008, "订单状态不允许删除");
			o.addProperty("deleted", true);
			return ok();
		}
		default:
			throw new Fail(9999, "接口不存在");
		}
	}

	// ---- catalogue ----

	private List<JsonObject> items(Req r, Predicate<JsonObject> p) {
		return filter("items", it -> s(it, "comId").equals(r.comId) && s(it, "isList").equals("1") && p.test(it));
	}

	private List<JsonObject> itemList(Req r) {
		String catId = str(r.map, "catId"), key = str(r.map, "key"), barcode = str(r.map, "barcode"), actType = str(r.map, "actType");
		List<JsonObject> l = items(r, it -> (catId == null || catPath(s(it, "catId")).stream().anyMatch(c -> s(c, "catId").equals(catId)))
				&& (key == null || (s(it, "itemTitle") + s(it, "barcode") + s(it, "vendName")).toLowerCase().contains(key.toLowerCase()))
				&& (barcode == null || s(it, "barcode").equals(barcode))
				&& (actType == null || actType.equals(str(it, "actType")) && isAct(it)));
		String sort = str(r.map, "sortBy", "defult");
		String k = sort.equals("sale_desc") ? "saleQty" : sort.equals("gain_desc") ? "earn" : sort.equals("available") ? "whse" : null;
		l.sort(k == null ? Comparator.comparing((JsonObject it) -> it.get("sortOrder").getAsInt())
				: Comparator.comparing((JsonObject it) -> it.get(k).getAsDouble()).reversed());
		return l;
	}

	/** The category and its parents up to the top grade. */
	private List<JsonObject> catPath(String catId) {
		Map<String, JsonObject> cats = new HashMap<>();
		for (JsonObject c : all("categories"))
			cats.put(s(c, "catId"), c);
		List<JsonObject> path = new ArrayList<>();
		for (JsonObject c = cats.get(catId); c != null; c = cats.get(s(c, "parentCid")))
			path.add(c);
		return path;
	}

	private JsonObject item(String itemId) {
		JsonObject it = find("items", o -> s(o, "itemId").equals(itemId));
		need(it != null, 9999, "商品不存在");
		return it;
	}

	/** The rows of a table (comments, saleRecords) about one item. */
	private List<JsonObject> byItem(String table, String itemId) {
		return filter(table, o -> s(o, "itemId").equals(itemId));
	}

	private static boolean onSale(JsonObject it) {
		return s(it, "isUsed").equals("1") && s(it, "isList").equals("1");
	}

	/** An activity item whose activity has not ended. */
	private static boolean isAct(JsonObject it) {
		return s(it, "isAct").equals("1") && ms(it, "endTime") > System.currentTimeMillis();
	}

	/** An activity item whose activity is on now: the activity price and limits apply. */
	private static boolean running(JsonObject it) {
		return isAct(it) && ms(it, "startTime") <= System.currentTimeMillis();
	}

	private static double unitPrice(JsonObject it) {
		return (running(it) ? it.get("actPrice") : it.get("price")).getAsDouble();
	}

	private static String img(JsonObject it, int n) {
		return "{base}img/item" + s(it, "itemId") + "_" + n + ".png";
	}

	private boolean collected(String uid, String itemId) {
		return uid != null && find("collects", c -> s(c, "loginId").equals(uid) && s(c, "itemId").equals(itemId)) != null;
	}

	private static final String[] ACT_KEYS = { "actWhse", "actPrice", "actPriceName", "limitQty", "startTime", "endTime" };

	/** List rows (GoodsInfo_Model). */
	private JsonArray goodsList(Req r, List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject it : page(l, r, 10)) {
			JsonObject o = pick(it, "itemId", "skuId", "itemTitle", "price", "mPrice", "whse", "saleMutl", "isUsed", "earn",
					"standard", "standardMult");
			o.addProperty("imgUrl", img(it, 1));
			o.addProperty("isAct", isAct(it) ? "1" : "0");
			if (isAct(it))
				copy(it, o, ACT_KEYS);
			o.addProperty("isCollect", collected(r.userId, s(it, "itemId")) ? "1" : "0");
			a.add(o);
		}
		return a;
	}

	/** The detail map (ProductInfo_Model). */
	private JsonObject itemInfo(JsonObject it, String uid) {
		JsonObject o = pick(it, "itemId", "itemTitle", "skuId", "vendName", "distAmount", "price", "mPrice", "whse", "saleMutl",
				"saleQty", "standard", "standardMult");
		JsonArray cats = new JsonArray();
		catPath(s(it, "catId")).forEach(cats::add);
		o.add("catList", cats);
		JsonArray imgs = new JsonArray();
		for (int n = 1; n <= it.get("images").getAsInt(); n++) {
			JsonObject i = new JsonObject();
			i.addProperty("imgUrl", img(it, n));
			imgs.add(i);
		}
		o.add("imgUrlList", imgs);
		o.addProperty("itemImgUrl", img(it, 1));
		o.addProperty("commentSum", byItem("comments", s(it, "itemId")).size());
		o.addProperty("saleRecordSum", byItem("saleRecords", s(it, "itemId")).size());
		o.addProperty("isCollect", collected(uid, s(it, "itemId")) ? "1" : "0");
		o.addProperty("isAct", isAct(it) ? "1" : "0");
		if (isAct(it)) {
			copy(it, o, ACT_KEYS);
			o.addProperty("nowTime", time(System.currentTimeMillis()));
		}
		return o;
	}

	// ---- cart and orders ----

	private JsonObject qtySum(String uid) {
		int sum = 0;
		for (JsonObject c : filter("carts", c -> s(c, "loginId").equals(uid)))
			sum += c.get("qty").getAsInt();
		JsonObject m = new JsonObject();
		m.addProperty("qtySum", String.valueOf(sum));
		return ok(m, null);
	}

	private void checkQty(JsonObject it, int qty) {
		String t = s(it, "itemTitle");
		int mult = Math.max(1, it.get("saleMutl").getAsInt());
		need(qty % mult == 0, 9999, t + "的购买数量须为" + mult + "的倍数");
		need(qty <= it.get("whse").getAsInt(), 9999, t + "库存不足");
		if (running(it)) {
			need(it.get("limitQty").getAsInt() <= 0 || qty <= it.get("limitQty").getAsInt(), 9999, t + "超出限购数量");
			need(qty <= it.get("actWhse").getAsInt(), 9999, t + "活动库存不足");
		}
	}

	private JsonObject cartLine(String uid, String cartId) {
		JsonObject c = find("carts", o -> s(o, "loginId").equals(uid) && s(o, "cartId").equals(cartId));
		need(c != null, 9999, "购物车商品已变更，请刷新后重试");
		return c;
	}

	/** The user's cart as vendor groups, each vendor's lines together. */
	private JsonArray cartGroups(String uid) {
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		for (JsonObject c : filter("carts", c -> s(c, "loginId").equals(uid))) {
			JsonObject it = item(s(c, "itemId"));
			JsonObject g = groups.computeIfAbsent(s(it, "vendId"), v -> {
				JsonObject n = new JsonObject();
				n.addProperty("distAmount", String.format("满%.0f元起送", it.get("distAmount").getAsDouble()));
				n.add("cartList", new JsonArray());
				return n;
			});
			JsonObject o = pick(c, "cartId", "itemId", "qty");
			copy(it, o, "itemTitle", "mPrice", "whse", "standard", "standardMult", "isList", "vendId", "vendName");
			o.addProperty("price", unitPrice(it));
			o.addProperty("saleMult", it.get("saleMutl").getAsInt());
			o.addProperty("isAct", isAct(it) ? "1" : "0");
			if (isAct(it)) {
				o.addProperty("activeTypeName", s(it, "activeTypeName"));
				o.addProperty("limitQty", it.get("limitQty").getAsInt());
				o.addProperty("favPrice", it.get("actPrice").getAsDouble());
				o.addProperty("favCnt", it.get("actWhse").getAsInt());
			}
			o.addProperty("iconUrl", img(it, 1));
			g.getAsJsonArray("cartList").add(o);
		}
		JsonArray a = new JsonArray();
		groups.values().forEach(a::add);
		return a;
	}

	/** Checks the chosen lines against the server's own cart and catalogue; answers 9999 naming the item. */
	private List<JsonObject> validate(String uid, JsonArray chosen) {
		List<JsonObject> lines = new ArrayList<>();
		for (JsonElement e : chosen) {
			JsonObject line = cartLine(uid, str(e.getAsJsonObject(), "cartId")), it = item(s(line, "itemId"));
			need(onSale(it), 9999, s(it, "itemTitle") + "已下架");
			checkQty(it, line.get("qty").getAsInt());
			lines.add(line);
		}
		return lines;
	}

	/** One order per vendor from the chosen cart lines; balance is the app's shown amount ("1,234.50"). */
	private void commit(String uid, JsonObject user, Req r) {
		List<JsonObject> lines = validate(uid, r.list);
		List<JsonObject> addrs = filter("addresses", a -> s(a, "loginId").equals(uid));
		addrs.sort(Comparator.comparing((JsonObject a) -> a.get("isDefault").getAsInt()).reversed());
		JsonObject addr = addrs.stream().filter(a -> s(a, "location").equals(str(r.map, "location"))).findFirst().orElse(addrs.get(0));
		double wanted = Double.parseDouble(str(r.map, "balance", "0").replace(",", ""));
		Map<String, List<JsonObject>> byVendor = new LinkedHashMap<>();
		for (JsonObject l : lines)
			byVendor.computeIfAbsent(s(item(s(l, "itemId")), "vendId"), v -> new ArrayList<>()).add(l);
		long now = System.currentTimeMillis();
		int batch = ++seq;
		for (List<JsonObject> group : byVendor.values()) {
			JsonArray ol = new JsonArray();
			double amt = 0;
			for (JsonObject l : group) {
				JsonObject it = item(s(l, "itemId"));
				int q = l.get("qty").getAsInt();
				JsonObject x = pick(it, "itemId", "itemTitle");
				x.addProperty("qty", q);
				x.addProperty("price", unitPrice(it));
				x.addProperty("itemImgUrl", img(it, 1));
				x.addProperty("act", running(it));
				ol.add(x);
				amt += unitPrice(it) * q;
				add(it, "whse", -q);
				add(it, "saleQty", q);
				if (running(it))
					add(it, "actWhse", -q);
				JsonObject rec = new JsonObject();
				rec.addProperty("itemId", s(it, "itemId"));
				rec.addProperty("nickName", s(user, "nickName").charAt(0) + "**");
				rec.addProperty("saleTime", time(now));
				rec.addProperty("saleCount", q);
				db.getAsJsonArray("saleRecords").add(rec);
			}
			double use = money(Math.max(0, Math.min(wanted, Math.min(user.get("availableBalance").getAsDouble(), amt))));
			wanted -= use;
			addBalance(user, -use);
			JsonObject o = new JsonObject();
			o.addProperty("coNum", "CO" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + (++seq));
			o.addProperty("loginId", uid);
			o.addProperty("batch", batch);
			o.addProperty("vendName", s(item(s(group.get(0), "itemId")), "vendName"));
			o.addProperty("crtTime", time(now));
			o.addProperty("orderAmt", money(amt));
			o.addProperty("balanceUsed", use);
			o.addProperty("recAmt", money(amt - use));
			o.addProperty("statusCode", "10");
			o.addProperty("status", "待确认");
			o.addProperty("distType", "送货上门");
			copy(addr, o, "custName", "mobile");
			o.addProperty("custAdrress", fullAddress(addr));
			o.addProperty("itemImgUrl", img(item(s(group.get(0), "itemId")), 1));
			o.add("lines", ol);
			o.addProperty("deleted", false);
			db.getAsJsonArray("orders").add(o);
		}
		for (JsonObject l : lines)
			remove("carts", c -> c == l);
	}

	/** The user's orders that are not deleted, oldest first. */
	private List<JsonObject> liveOrders(String uid) {
		return filter("orders", o -> s(o, "loginId").equals(uid) && !o.get("deleted").getAsBoolean());
	}

	private JsonObject order(String uid, Req r) {
		JsonObject o = liveOrders(uid).stream().filter(x -> s(x, "coNum").equals(str(r.map, "orderId"))).findFirst().orElse(null);
		need(o != null, 9999, "订单不存在");
		return o;
	}

	/** Adds v to the user's balance and available balance. */
	private static void addBalance(JsonObject user, double v) {
		for (String k : new String[] { "balance", "availableBalance" })
			user.addProperty(k, money(user.get(k).getAsDouble() + v));
	}

	// ---- users ----

	private JsonObject profile(JsonObject u) {
		JsonObject m = pick(u, "loginId", "nickName", "loginPhone", "loginEmail", "comId", "avatar", "avatarUrl");
		m.addProperty("userId", s(u, "loginId"));
		m.addProperty("comName", comName(s(u, "comId")));
		JsonObject a = find("addresses", x -> s(x, "loginId").equals(s(u, "loginId")) && x.get("isDefault").getAsInt() == 1);
		m.addProperty("address", a == null ? "" : fullAddress(a));
		return m;
	}

	private static String fullAddress(JsonObject a) {
		return s(a, "province") + s(a, "city") + s(a, "districe") + s(a, "street") + s(a, "address");
	}

	private String comName(String comId) {
		return s(find("companies", c -> s(c, "comId").equals(comId)), "comName");
	}

	private JsonObject userByPhone(String tel) {
		return find("users", u -> s(u, "loginPhone").equals(tel));
	}

	private static void checkCode(Req r) {
		String[] c = CODES.get(str(r.map, "telNo", ""));
		need(c != null && c[0].equals(str(r.map, "verifyCode")) && Long.parseLong(c[1]) > System.currentTimeMillis(),
				1003, "验证码错误或已过期");
	}

	private void checkNewUser(Req r) {
		String id = str(r.map, "loginId"), tel = str(r.map, "telNo");
		need(find("users", u -> s(u, "loginId").equalsIgnoreCase(id)) == null, 1004, "用户名已存在");
		need(userByPhone(tel) == null, 1004, "该手机号已注册");
		checkCode(r);
	}

	// ---- helpers ----

	private static void need(boolean ok, int code, String msg) {
		if (!ok)
			throw new Fail(code, msg);
	}

	private List<JsonObject> all(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(name))
			l.add(e.getAsJsonObject());
		return l;
	}

	private List<JsonObject> filter(String name, Predicate<JsonObject> p) {
		List<JsonObject> l = all(name);
		l.removeIf(p.negate());
		return l;
	}

	private JsonObject find(String name, Predicate<JsonObject> p) {
		List<JsonObject> l = filter(name, p);
		return l.isEmpty() ? null : l.get(0);
	}

	private void remove(String name, Predicate<JsonObject> p) {
		JsonArray a = db.getAsJsonArray(name);
		for (int i = a.size() - 1; i >= 0; i--)
			if (p.test(a.get(i).getAsJsonObject()))
				a.remove(i);
	}

	/** 1-based pageNo and pageSize, as numbers or numeric strings. */
	private static List<JsonObject> page(List<JsonObject> l, Req r, int size) {
		size = num(r.map, "pageSize", size);
		int from = (Math.max(1, num(r.map, "pageNo", 1)) - 1) * size;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		copy(src, o, keys);
		return o;
	}

	private static void copy(JsonObject src, JsonObject dst, String... keys) {
		for (String k : keys)
			if (src.has(k) && !src.get(k).isJsonNull())
				dst.add(k, src.get(k).deepCopy());
	}

	/** Adds v to a whole-number field (whse, saleQty, actWhse). */
	private static void add(JsonObject o, String key, int v) {
		o.addProperty(key, o.get(key).getAsInt() + v);
	}

	/** A string field, "" when missing (for stored data). */
	private static String s(JsonObject o, String key) {
		return str(o, key, "");
	}

	/** A request field as text, or def when missing or null. */
	private static String str(JsonObject o, String key, String def) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? def : e.getAsString();
	}

	private static String str(JsonObject o, String key) {
		return str(o, key, null);
	}

	private static int num(JsonObject o, String key, int def) {
		try {
			return Integer.parseInt(str(o, key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** A "yyyy-MM-dd HH:mm:ss" field as epoch ms, 0 when missing. */
	private static long ms(JsonObject o, String key) {
		try {
			return o.has(key) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(o, key)).getTime() : 0;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
