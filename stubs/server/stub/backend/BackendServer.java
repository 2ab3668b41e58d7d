/*
 * 应用后台服务的替身：真正的后台无法获得，这里用 JDK 自带的 HttpServer 在 127.0.0.1:80 上提供同样的接口。
 * 数据放在内存里，启动时从种子数据 stub/backend/seed.json 载入，每个回答都由存着的数据和请求内容算出。
 * 另有一个假的短信收件箱（smsCode）供测试读取验证码。
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	private static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	/** 登录前就能访问的接口，不校验 userid/token */
	private static final List<String> OPEN = Arrays.asList("su_code", "su_login", "su_version", "su_postdoucument");
	private static final int PAGE = 10;

	private final HttpServer server;
	private final JSONObject db; // 种子数据，运行中的变化直接改在这里
	private final Map<String, String> sms = new HashMap<String, String>(); // 手机号 -> 最后一次发出的验证码
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // 上传的图片
	private final Random random = new Random();
	private int nextId = 1000;

	/** 载入新的种子数据并在 127.0.0.1:80 上开始服务 */
	public static BackendServer start() throws IOException {
		return new BackendServer();
	}

	private BackendServer() throws IOException {
		db = JSON.parseObject(new String(read(BackendServer.class.getClassLoader().getResourceAsStream("stub/backend/seed.json")), UTF8));
		resolveTimes(db, System.currentTimeMillis());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** 停止服务并释放 80 端口 */
	public void stop() {
		server.stop(0);
	}

	/** 假的短信收件箱：最后一次发给该手机号的验证码，没有时为 null */
	public synchronized String smsCode(String mobile) {
		return sms.get(mobile);
	}

	/** 供测试读取：该用户存着的数据（如 su_updajinwei 存的 location、su_addupbaidu 存的 channelid），没有时为 null */
	public synchronized JSONObject user(String id) {
		JSONObject u = find(list(db, "users"), "id", id);
		return u == null ? null : JSON.parseObject(u.toJSONString());
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = read(ex.getRequestBody());
			if (path.endsWith(".shun")) {
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				Map<String, String> p = type != null && type.startsWith("multipart/") ? multipart(body, type) : form(new String(body, UTF8));
				JSONObject answer = call(path.substring(path.lastIndexOf('/') + 1, path.length() - 5), p);
				if (answer == null) {
					answer = envelope("0001", "接口不存在", new JSONArray());
				}
				send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(UTF8));
			} else if (path.startsWith("/shunroad/")) {
				String rel = path.substring("/shunroad/".length());
				byte[] data = null;
				if (rel.startsWith("upload/")) {
					data = uploads.get(rel);
				} else if (rel.startsWith("files/") && !rel.contains("..")) {
					InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("stub/backend/" + rel);
					data = in == null ? null : read(in);
				}
				if (data == null) {
					send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				} else {
					send(ex, 200, contentType(rel), data);
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF8));
			}
		} finally {
			ex.close();
		}
	}

	// ================================ 接口 ================================

	/** 按路径最后一段分派；未知接口返回 null */
	private JSONObject call(String name, Map<String, String> p) {
		try {
			JSONObject u = OPEN.contains(name) ? null : me(p);
			switch (name) {
			case "su_code": { // 发验证码
				String mobile = mobile(p.get("mobile"));
				String code = String.format("%06d", random.nextInt(1000000));
				sms.put(mobile, code);
				return ok(obj("code", code));
			}
			case "su_login": { // 手机号登录，新号码即注册；每次登录换新 token
				String mobile = mobile(p.get("mobile"));
				u = find(list(db, "users"), "mobile", mobile);
				if (u == null) {
					u = obj("id", id(), "mobile", mobile, "nickname", "", "headerimage", "", "sex", "", "address", "", "password", "",
							"money", "0.00", "notdisturb", "0", "mute", "0");
					list(db, "users").add(u);
				}
				u.put("token", UUID.randomUUID().toString().replace("-", ""));
				return ok(userInfo(u));
			}
			case "su_version": {
				JSONObject v = db.getJSONObject("version");
				return ok(obj("versionCode", v.getIntValue("versionCode"), "versionName", v.getString("versionName"), "url", v.getString("url")));
			}
			case "su_postdoucument": { // 各种文档的路径
				String doc = db.getJSONObject("documents").getString(p.get("type"));
				if (doc == null) {
					throw fail("文档不存在");
				}
				return ok(obj("name", doc));
			}
			case "su_login2": { // 首页：用户信息与当前寄件状态
				JSONObject info = userInfo(u);
				JSONObject r = activeRelease(u);
				JSONArray reOrder = new JSONArray(), obuser = new JSONArray();
				if (r != null) {
					reOrder.add(obj("id", r.getString("id"), "name", company(r.getString("companyid")).getString("name"), "area", r.getString("area")));
					JSONObject c = courier(r.getString("courier"));
					if ("2".equals(r.getString("state")) && c != null) {
						obuser.add(obj("id", c.getString("id"), "name", c.getString("name"), "mobile", c.getString("mobile"), "headerimage", c.getString("headerimage"),
								"stats", stars(c), "countNum", c.getString("count"), "statstime2", r.getString("accepttime")));
					}
				}
				info.put("re_order", reOrder);
				info.put("obuser", obuser);
				return ok(info);
			}
			case "su_updajinwei": // 用户当前位置
				u.put("location", obj("clongitude", p.get("clongitude"), "clatitude", p.get("clatitude"), "address", p.get("address"), "area", p.get("area")));
				return ok();
			case "su_listalluser2": { // 附近 10 公里内的快递员，由近到远
				final double lat = number(p.get("clatitude")), lng = number(p.get("clongitude"));
				List<JSONObject> near = new ArrayList<JSONObject>();
				for (JSONObject c : list(db, "couriers")) {
					if (km(lat, lng, c.getDoubleValue("clatitude"), c.getDoubleValue("clongitude")) <= 10) {
						near.add(c);
					}
				}
				Collections.sort(near, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(km(lat, lng, a.getDoubleValue("clatitude"), a.getDoubleValue("clongitude")),
								km(lat, lng, b.getDoubleValue("clatitude"), b.getDoubleValue("clongitude")));
					}
				});
				JSONArray out = new JSONArray();
				for (JSONObject c : near) {
					out.add(obj("id", c.getString("id"), "name", c.getString("name"), "clatitude", c.getString("clatitude"), "clongitude", c.getString("clongitude")));
				}
				return ok(out);
			}
			case "su_advertisementalist": {
				JSONArray out = new JSONArray();
				for (JSONObject a : list(db, "adverts")) {
					out.add(obj("image", a.getString("image"), "url", a.getString("url")));
				}
				return ok(out);
			}
			case "su_delelereorder": { // 取消寄件，并记一条“取消订单”消息
				JSONObject r = find(list(u, "releases"), "id", p.get("id"));
				if (r == null || !("1".equals(r.getString("state")) || "2".equals(r.getString("state")))) {
					throw fail("该寄件不存在或已结束");
				}
				r.put("state", "3");
				list(u, "messages").add(obj("id", id(), "type", "2", "numberNO", r.getString("number"), "prompttime", now(),
						"release_orderid", r.getString("id"), "taskuserid", r.getString("courier"), "orderid", ""));
				return ok();
			}
			case "su_redustorder": { // 重新发布被取消的寄件
				JSONObject r = find(list(u, "releases"), "id", p.get("id"));
				if (r == null || !"3".equals(r.getString("state"))) {
					throw fail("该寄件不能重新发布");
				}
				r.put("state", "1");
				r.put("courier", "");
				r.put("accepttime", "");
				r.put("addtime", now());
				return ok();
			}
			case "su_promptList": { // 消息，新的在前
				JSONArray out = new JSONArray();
				for (JSONObject m : page(newest(list(u, "messages"), "prompttime"), p.get("page"))) {
					out.add(obj("id", m.getString("id"), "type", m.getString("type"), "numberNO", m.getString("numberNO"), "prompttime", m.getString("prompttime"),
							"release_orderid", m.getString("release_orderid"), "taskuserid", m.getString("taskuserid"), "orderid", m.getString("orderid")));
				}
				return ok(out);
			}
			case "su_taskorderaction2": { // 消息里的快递员（distance 即评分）
				JSONObject m = find(list(u, "messages"), "id", p.get("id"));
				JSONObject c = m == null ? null : courier(m.getString("taskuserid"));
				if (c == null) {
					throw fail("暂无快递员信息");
				}
				return ok(obj("headerimage", c.getString("headerimage"), "name", c.getString("name"), "distance", stars(c),
						"countNum", c.getString("count"), "mobile", c.getString("mobile")));
			}
			case "su_pingjia": { // 评价快递员
				JSONObject c = courier(p.get("id"));
				if (c == null) {
					throw fail("快递员不存在");
				}
				int star = (int) Math.round(number(p.get("evaluation_star")));
				if (star < 1 || star > 5) {
					throw fail("请打分");
				}
				if (empty(p.get("context"))) {
					throw fail("评论内容不能为空");
				}
				String nick = empty(u.getString("nickname")) ? u.getString("mobile").substring(0, 3) + "****" + u.getString("mobile").substring(7) : u.getString("nickname");
				list(c, "comments").add(obj("nickname", nick, "evaluation_star", String.valueOf(star), "context", p.get("context"), "addtime", now(),
						"userid", u.getString("id"), "orderid", p.get("orderid")));
				return ok();
			}
			case "su_discountlist": { // 快递员详情与一页评价
				JSONObject c = courier(p.get("id"));
				if (c == null) {
					throw fail("快递员不存在");
				}
				JSONArray comments = new JSONArray();
				for (JSONObject m : page(newest(list(c, "comments"), "addtime"), p.get("page"))) {
					comments.add(obj("nickname", m.getString("nickname"), "evaluation_star", m.getString("evaluation_star"), "context", m.getString("context"), "addtime", m.getString("addtime")));
				}
				return ok(obj("headerimage", c.getString("headerimage"), "nickname", c.getString("name"), "mobile", c.getString("mobile"),
						"num", c.getString("count"), "countcorse", stars(c), "discountList", comments));
			}
			case "su_listcontact": { // conttype 1 寄件人 2 收件人
				JSONArray out = new JSONArray();
				for (JSONObject c : list(u, "contacts")) {
					if (c.getString("conttype").equals(p.get("conttype"))) {
						out.add(obj("id", c.getString("id"), "name", c.getString("name"), "mobile", c.getString("mobile"), "address", c.getString("address"),
								"area", c.getString("area"), "zipcode", c.getString("zipcode"), "thedefault", c.getString("thedefault")));
					}
				}
				return ok(out);
			}
			case "su_addcontact":
			case "su_upaddcontact": { // 新增 / 修改联系人；设为默认时清掉同类的其他默认
				String type = p.get("conttype");
				JSONObject c = null;
				if ("su_upaddcontact".equals(name)) {
					c = find(list(u, "contacts"), "id", p.get("id"));
					if (c == null) {
						throw fail("联系人不存在");
					}
					if (!"1".equals(type) && !"2".equals(type)) {
						type = c.getString("conttype");
					}
				} else if (!"1".equals(type) && !"2".equals(type)) {
					throw fail("联系人类型有误");
				}
				if (empty(p.get("nickname")) || empty(p.get("mobile"))) {
					throw fail("姓名和手机号不能为空");
				}
				if (c == null) {
					c = obj("id", id());
					list(u, "contacts").add(c);
				}
				String isDefault = "1".equals(p.get("thedefault")) ? "1" : "0";
				c.putAll(obj("conttype", type, "name", p.get("nickname"), "mobile", p.get("mobile"), "address", str(p.get("address")), "area", str(p.get("area")),
						"areadelte", str(p.get("areadelte")), "zipcode", str(p.get("zipcode")), "thedefault", isDefault));
				for (JSONObject other : list(u, "contacts")) {
					if ("1".equals(isDefault) && other != c && type.equals(other.getString("conttype"))) {
						other.put("thedefault", "0");
					}
				}
				return ok();
			}
			case "su_getsh_region": { // id 下一级的地区
				JSONArray out = new JSONArray();
				for (JSONObject r : list(db, "regions")) {
					if (r.getString("parent").equals(p.get("id"))) {
						out.add(obj("id", r.getIntValue("id"), "name", r.getString("name")));
					}
				}
				return ok(out);
			}
			case "su_companylist": {
				JSONArray out = new JSONArray();
				for (JSONObject c : list(db, "companies")) {
					out.add(obj("id", c.getString("id"), "name", c.getString("name")));
				}
				return ok(out);
			}
			case "su_releaseadd": { // 发布寄件，等待快递员接单
				JSONObject sender = find(list(u, "contacts"), "id", p.get("user_contid"));
				JSONObject to = find(list(u, "contacts"), "id", p.get("user_contactid"));
				if (sender == null || !"1".equals(sender.getString("conttype"))) {
					throw fail("请选择寄件人");
				}
				if (to == null || !"2".equals(to.getString("conttype"))) {
					throw fail("请选择收件人");
				}
				if (company(p.get("express_companyid")) == null) {
					throw fail("请选择快递公司");
				}
				String id = id();
				list(u, "releases").add(obj("id", id, "number", "JJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "state", "1",
						"sender", sender.getString("id"), "addressee", to.getString("id"), "companyid", p.get("express_companyid"), "area", to.getString("areadelte"),
						"context", str(p.get("context")), "courier", "", "addtime", now(), "accepttime", ""));
				return ok(obj("id", id));
			}
			case "su_billnumber": { // 用户各订单的快递单
				JSONArray out = new JSONArray();
				for (JSONObject o : newest(list(u, "orders"), "ordertime")) {
					for (JSONObject b : list(o, "bills")) {
						out.add(obj("name", company(b.getString("companyid")).getString("name"), "number", b.getString("number")));
					}
				}
				return ok(out);
			}
			case "su_listuserdetalts":
				return ok(userInfo(u));
			case "su_updateuser": { // 修改个人资料
				String mobile = p.get("mobile");
				if (mobile != null && !mobile.equals(u.getString("mobile"))) {
					JSONObject other = find(list(db, "users"), "mobile", mobile(mobile));
					if (other != null) {
						throw fail("该手机号已被使用");
					}
				}
				for (String key : new String[] { "nickname", "headerimage", "sex", "address", "mobile" }) {
					if (p.containsKey(key)) {
						u.put(key, p.get(key));
					}
				}
				return ok();
			}
			case "sf_updateimage": { // 上传图片（multipart：userid、token、file）
				String file = p.get("file"), fileName = str(p.get("filename"));
				if (empty(file)) {
					throw fail("请选择图片");
				}
				String ext = fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "png";
				String path = "upload/" + id() + "." + ext;
				uploads.put(path, file.getBytes(ISO));
				return ok(obj("image", path));
			}
			case "su_orderPager": { // 我的订单：day 天内，type 0待收货 1待支付 2已完成 3全部 4已取消，每页 10 条
				int day = (int) number(p.get("day"));
				String type = p.get("type");
				long since = System.currentTimeMillis() - day * 86400000L;
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject o : newest(list(u, "orders"), "ordertime")) {
					if (millis(o.getString("ordertime")) >= since && ("3".equals(type) || o.getString("ustatus").equals(type))) {
						found.add(o);
					}
				}
				JSONArray out = new JSONArray();
				for (JSONObject o : page(found, p.get("page"))) {
					out.add(obj("id", o.getString("id"), "ordernum", o.getString("ordernum"), "price", o.getString("price"), "ordertime", o.getString("ordertime"),
							"arrivetime", o.getString("arrivetime"), "paytime", o.getString("paytime"), "ustatus", o.getString("ustatus")));
				}
				return ok(out);
			}
			case "su_loaduorderaction": { // 订单详情（含快递员与快递单）
				JSONObject o = order(u, p.get("id"));
				JSONObject c = courier(o.getString("courier"));
				JSONArray bills = new JSONArray();
				for (JSONObject b : list(o, "bills")) {
					JSONArray images = new JSONArray();
					for (Object image : b.getJSONArray("images")) {
						images.add(obj("image", image));
					}
					bills.add(obj("name", company(b.getString("companyid")).getString("name"), "number", b.getString("number"), "bilimage", images));
				}
				return ok(obj("id", o.getString("id"), "userid", c.getString("id"), "headerimage", c.getString("headerimage"), "nickname", c.getString("name"),
						"countcorse", stars(c), "countNum", c.getString("count"), "mobile", c.getString("mobile"), "ordernum", o.getString("ordernum"),
						"ordertime", o.getString("ordertime"), "num", o.getString("num"), "weigh", o.getString("weigh"), "price", o.getString("price"),
						"ustatus", o.getString("ustatus"), "billall", bills));
			}
			case "su_paymentinterface": { // 付款页：快递员、运费与账户余额
				JSONObject o = unpaid(u, p.get("id"));
				JSONObject c = courier(o.getString("courier"));
				return ok(obj("headerimage", c.getString("headerimage"), "name", c.getString("name"), "stats", stars(c), "commentNum", c.getString("count"),
						"mobile", c.getString("mobile"), "num", o.getString("num"), "price", o.getString("price"), "money", u.getString("money")));
			}
			case "su_putmoney": { // 余额支付
				JSONObject o = unpaid(u, p.get("id"));
				double balance = u.getDoubleValue("money"), price = o.getDoubleValue("price");
				if (balance < price) {
					throw fail("余额不足");
				}
				u.put("money", String.format(Locale.ROOT, "%.2f", balance - price));
				o.put("ustatus", "2");
				o.put("paytime", now());
				list(u, "wallet").add(obj("id", id(), "name", "支付订单" + o.getString("ordernum"), "money", "-" + o.getString("price"), "addtime", now()));
				return ok();
			}
			case "su_mymoney": { // 我的钱包：余额与一页收支记录
				JSONArray records = new JSONArray();
				for (JSONObject w : page(newest(list(u, "wallet"), "addtime"), p.get("page"))) {
					records.add(obj("id", w.getString("id"), "name", w.getString("name"), "money", w.getString("money"), "addtime", w.getString("addtime")));
				}
				return ok(obj("money", u.getString("money"), "moneyhand", records));
			}
			case "su_opennotdisturb":
			case "su_opennotMute": { // type 1 开 0 关
				String type = p.get("type");
				if (!"0".equals(type) && !"1".equals(type)) {
					throw fail("参数有误");
				}
				u.put("su_opennotMute".equals(name) ? "mute" : "notdisturb", type);
				return ok();
			}
			case "su_updatepassword": // 支付密码
				if (empty(p.get("password"))) {
					throw fail("密码不能为空");
				}
				u.put("password", p.get("password"));
				return ok();
			case "su_feedbackadd":
				if (empty(p.get("context"))) {
					throw fail("反馈内容不能为空");
				}
				list(db, "feedback").add(obj("userid", u.getString("id"), "context", p.get("context"), "addtime", now()));
				return ok();
			case "su_addupbaidu": // 推送通道
				u.put("channelid", str(p.get("channelid")));
				return ok();
			default:
				return null;
			}
		} catch (Fail f) {
			return envelope(f.code, f.getMessage(), new JSONArray());
		}
	}

	// ================================ 数据 ================================

	/** 校验 userid/token，不是该用户当前的一对时答 0017 */
	private JSONObject me(Map<String, String> p) {
		JSONObject u = find(list(db, "users"), "id", p.get("userid"));
		if (u == null || empty(p.get("token")) || !p.get("token").equals(u.getString("token"))) {
			throw new Fail("0017", "您的账号已在别处登录");
		}
		return u;
	}

	private JSONObject userInfo(JSONObject u) {
		JSONObject r = activeRelease(u);
		return obj("id", u.getString("id"), "toke", u.getString("token"), "type", "0", "password", u.getString("password"), "mobile", u.getString("mobile"),
				"address", u.getString("address"), "blackfrozen", "0", "isfe", "0", "nickname", u.getString("nickname"), "headerimage", u.getString("headerimage"),
				"isre_order", r == null ? "0" : r.getString("state"), "sex", u.getString("sex"), "notdisturb", u.getString("notdisturb"), "mute", u.getString("mute"));
	}

	/** 最新的进行中寄件（1 等待接单，2 已接单），没有时为 null */
	private JSONObject activeRelease(JSONObject u) {
		for (JSONObject r : newest(list(u, "releases"), "addtime")) {
			if ("1".equals(r.getString("state")) || "2".equals(r.getString("state"))) {
				return r;
			}
		}
		return null;
	}

	private JSONObject courier(String id) {
		return find(list(db, "couriers"), "id", id);
	}

	private JSONObject company(String id) {
		return find(list(db, "companies"), "id", id);
	}

	private JSONObject order(JSONObject u, String id) {
		JSONObject o = find(list(u, "orders"), "id", id);
		if (o == null) {
			throw fail("订单不存在");
		}
		return o;
	}

	private JSONObject unpaid(JSONObject u, String id) {
		JSONObject o = order(u, id);
		if (!"1".equals(o.getString("ustatus"))) {
			throw fail("该订单不是待支付状态");
		}
		return o;
	}

	/** 快递员评分：评价星数的平均值取整，没有评价时 5 星 */
	private static String stars(JSONObject c) {
		List<JSONObject> comments = list(c, "comments");
		double sum = 0;
		for (JSONObject m : comments) {
			sum += m.getDoubleValue("evaluation_star");
		}
		return String.valueOf(comments.isEmpty() ? 5 : Math.round(sum / comments.size()));
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	// ================================ 工具 ================================

	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static Fail fail(String message) {
		return new Fail("0001", message);
	}

	private static JSONObject envelope(String error, String information, JSONArray datas) {
		return obj("error", error, "information", information, "datas", datas);
	}

	private static JSONObject ok(Object... items) {
		JSONArray datas = new JSONArray();
		for (Object item : items) {
			if (item instanceof JSONArray) {
				datas.addAll((JSONArray) item);
			} else {
				datas.add(item);
			}
		}
		return envelope("0000", "成功", datas);
	}

	/** 按顺序放入键值对的 JSONObject */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	/** o 里的数组 key，没有时建一个空的 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<JSONObject> list(JSONObject o, String key) {
		if (o.getJSONArray(key) == null) {
			o.put(key, new JSONArray());
		}
		return (List) o.getJSONArray(key);
	}

	private static JSONObject find(List<JSONObject> items, String key, String value) {
		for (JSONObject o : items) {
			if (o.getString(key) != null && o.getString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** 按时间字段从新到旧排好的副本（同一时刻后加的在前） */
	private static List<JSONObject> newest(List<JSONObject> items, final String timeKey) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(items);
		Collections.reverse(sorted);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString(timeKey).compareTo(a.getString(timeKey));
			}
		});
		return sorted;
	}

	/** 第 page 页（从 1 开始），每页 10 条 */
	private static List<JSONObject> page(List<JSONObject> items, String page) {
		int from = (Math.max(1, (int) number(page)) - 1) * PAGE;
		return from >= items.size() ? new ArrayList<JSONObject>() : items.subList(from, Math.min(items.size(), from + PAGE));
	}

	private static String mobile(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw fail("手机号格式不正确");
		}
		return mobile;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			throw fail("参数有误");
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	private static long millis(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 种子里的相对时间（如 -2d3h、-25m）换成启动时刻往前推的时间 */
	private static void resolveTimes(Object node, long now) {
		Pattern offset = Pattern.compile("(\\d+)([dhm])");
		if (node instanceof JSONArray) {
			for (Object item : (JSONArray) node) {
				resolveTimes(item, now);
			}
		} else if (node instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
				if (e.getValue() instanceof String && ((String) e.getValue()).matches("-(\\d+[dhm])+")) {
					long ms = 0;
					Matcher m = offset.matcher((String) e.getValue());
					while (m.find()) {
						ms += Long.parseLong(m.group(1)) * ("d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L);
					}
					e.setValue(new SimpleDateFormat(TIME).format(new Date(now - ms)));
				} else {
					resolveTimes(e.getValue(), now);
				}
			}
		}
	}

	/** 两点间的距离（公里，haversine） */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 应用发来的表单：a=1&b=2，值按 application/x-www-form-urlencoded 解码 */
	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				p.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF8));
			}
		}
		return p;
	}

	/** multipart/form-data：文字字段按 UTF-8 取值；文件字段的字节以 ISO-8859-1 原样放进字符串，文件名放在 filename */
	private static Map<String, String> multipart(byte[] body, String contentType) {
		Map<String, String> p = new HashMap<String, String>();
		byte[] delimiter = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2, next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			String part = new String(body, start, Math.max(0, next - 2 - start), ISO);
			int split = part.indexOf("\r\n\r\n");
			if (split > 0) {
				String head = part.substring(0, split), value = part.substring(split + 4);
				String name = attribute(head, "name"), fileName = attribute(head, "filename");
				if (fileName != null) {
					p.put("filename", new String(fileName.getBytes(ISO), UTF8));
					p.put(name, value);
				} else if (name != null) {
					p.put(name, new String(value.getBytes(ISO), UTF8));
				}
			}
			at = next;
		}
		return p;
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] target, int from) {
		outer: for (int i = from; i <= data.length - target.length; i++) {
			for (int j = 0; j < target.length; j++) {
				if (data[i + j] != target[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
