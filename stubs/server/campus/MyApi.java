// Stand-in for the campus server, which can't be had here: the endpoints of login, settings, profile, "my" lists and queries.
package campus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MyApi implements Api {
	private final Random random = new Random();

	@Override
	public void register(CampusServer s) {
		s.on("user/getValidSms", this::sendSms);
		s.on("user/activateAccount", this::activate);
		s.on("user/register", this::register);
		s.on("user/resetPasswordByPhone", this::resetPassword);
		s.on("user/changePassword", this::changePassword);
		s.on("user/logout", c -> {
			c.logout();
			c.ok("已退出登录");
		});
		s.on("user/changeUserInfo", this::changeUserInfo);
		s.on("file/UpdateUserAvatar", this::uploadAvatar);
		s.on("feedback/add", this::feedback);
		s.on("app/registergreement", c -> c.html("<h3>注册协议</h3>" + Db.str(c.db.value("my").getAsJsonObject(), "register_agreement")));
		s.on("bbs/listMyQuestions", this::myQuestions);
		s.on("bbs/listMyRepliedQuetions", this::myAnsweredQuestions);
		s.on("collection/listMyCollectQuestions", c -> myCollections(c, "question"));
		s.on("collection/listMyCollectPages", c -> myCollections(c, "page"));
		s.on("collection/delete", this::deleteCollection);
		s.on("posts/getMyPagePosts", this::myPosts);
		s.on("kingo/getXueNianSelectListData", this::terms);
		s.on("kingo/queryStudentScoreSummary", this::scoreSummary);
		s.on("kingo/queryStudentScoreDetail", c -> {
			if (c.requireUser() != null) {
				c.list(grades(c));
			}
		});
		s.on("kingo/queryStudentSchedule", this::schedule);
		s.on("yikatong/queryAccountBalance", this::balance);
		s.on("yikatong/queryConsumeSummary", this::consumeSummary);
		s.on("yikatong/queryConsumeDetail", c -> {
			if (c.requireUser() != null) {
				List<JsonObject> rows = transactions(c);
				rows.sort(Comparator.comparing((JsonObject t) -> Db.str(t, "consume_time")).reversed());
				c.list(rows);
			}
		});
	}

	// ---- account: the SMS code stands in for the gateway; it is kept in my.sms and printed to the log

	/** type "reg" (register) needs a phone not yet in use; "act" (bind phone, reset password) any phone. */
	void sendSms(Call c) {
		String phone = c.param("mobile_no"), type = c.param("type");
		if (phone == null || !phone.matches("\\d{11}")) {
			c.fail("手机号码不正确");
		} else if ("reg".equals(type) && userByPhone(c.db, phone) != null) {
			c.fail("该手机号已注册");
		} else {
			JsonObject sms = new JsonObject();
			sms.addProperty("mobile_no", phone);
			sms.addProperty("type", type);
			sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
			sms.addProperty("create_time", Db.now());
			c.db.insert("my.sms", sms);
			System.out.println("[campus] SMS to " + phone + ": 验证码 " + Db.str(sms, "code"));
			c.ok("验证码已发送");
		}
	}

	/** True when code is the latest one sent to the phone for that type; the code is then used up. */
	private static boolean useCode(Call c, String phone, String type, String code) {
		JsonObject last = null;
		for (JsonObject sms : c.db.where("my.sms", "mobile_no", phone)) {
			if (type.equals(Db.str(sms, "type"))) {
				last = sms;
			}
		}
		if (last == null || code == null || !code.equals(Db.str(last, "code"))) {
			c.fail("验证码错误");
			return false;
		}
		c.db.delete("my.sms", last);
		return true;
	}

	private static JsonObject userByPhone(Db db, String phone) {
		return phone.isEmpty() ? null : db.find("users", "mobile_no", phone);
	}

	/** Binds the phone to the not yet activated account (student number), sets its password and activates it. */
	void activate(Call c) {
		String name = c.param("username"), phone = c.param("mobile_no"), pwd = c.param("password");
		JsonObject user = c.db.find("users", "stu_work_no", name);
		JsonObject owner = phone == null ? null : userByPhone(c.db, phone);
		if (user == null) {
			c.fail("账号不存在");
		} else if (Db.bool(user, "is_activated")) {
			c.fail("账号已激活，请直接登录");
		} else if (owner != null && owner != user) {
			c.fail("该手机号已绑定其他账号");
		} else if (pwd == null || pwd.length() < 6) {
			c.fail("密码不能少于6位");
		} else if (useCode(c, phone, "act", c.param("act_code"))) {
			user.addProperty("mobile_no", phone);
			user.addProperty("password", pwd);
			user.addProperty("is_activated", true);
			c.ok("激活成功，请登录");
		}
	}

	/** A new account named by its phone number; the user logs in with phone and password. */
	void register(Call c) {
		String phone = c.param("mobile_no"), pwd = c.param("password");
		if (phone == null || !phone.matches("\\d{11}")) {
			c.fail("手机号码不正确");
		} else if (userByPhone(c.db, phone) != null) {
			c.fail("该手机号已注册");
		} else if (pwd == null || pwd.length() < 6) {
			c.fail("密码不能少于6位");
		} else if (useCode(c, phone, "reg", c.param("act_code"))) {
			JsonObject u = new JsonObject();
			u.addProperty("id", c.db.newId("u"));
			u.addProperty("stu_work_no", "");
			u.addProperty("username", phone);
			u.addProperty("password", pwd);
			u.addProperty("nickname", "用户" + phone.substring(7));
			u.addProperty("gender", "");
			u.addProperty("mobile_no", phone);
			u.addProperty("user_avatar", "");
			u.addProperty("user_signature", "");
			u.addProperty("home_address", "");
			u.addProperty("is_enable", true);
			u.addProperty("is_activated", true);
			c.db.insert("users", u);
			c.ok("注册成功");
		}
	}

	void resetPassword(Call c) {
		String phone = c.param("mobile_no"), pwd = c.param("password");
		JsonObject user = phone == null ? null : userByPhone(c.db, phone);
		if (user == null) {
			c.fail("该手机号未绑定账号");
		} else if (pwd == null || pwd.length() < 6) {
			c.fail("密码不能少于6位");
		} else if (useCode(c, phone, "act", c.param("act_code"))) {
			user.addProperty("password", pwd);
			c.ok("密码已重置，请登录");
		}
	}

	void changePassword(Call c) {
		JsonObject u = c.requireUser();
		String pwd = c.param("newpassword");
		if (u == null) {
			return;
		} else if (!Db.str(u, "password").equals(c.param("oldpassword"))) {
			c.fail("原密码错误");
		} else if (pwd == null || pwd.isEmpty()) {
			c.fail("新密码不能为空");
		} else {
			u.addProperty("password", pwd);
			c.ok("密码修改成功");
		}
	}

	// ---- profile and feedback

	/** Each of nickname, gender and user_signature that is sent replaces the user's value. */
	void changeUserInfo(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			for (String key : new String[] { "nickname", "gender", "user_signature" }) {
				if (c.param(key) != null) {
					u.addProperty(key, c.param(key));
				}
			}
			c.ok("修改成功", Db.userView(u));
		}
	}

	/** Keeps the multipart "file" and points user_avatar at it. */
	void uploadAvatar(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			String url = c.upload("file");
			if (url == null) {
				c.fail("请选择图片");
			} else {
				u.addProperty("user_avatar", url);
				c.ok("头像上传成功", url);
			}
		}
	}

	void feedback(Call c) {
		String type = c.param("feedback_type"), content = c.param("feedback_content"), contact = c.param("contact_information");
		JsonObject u = c.user();
		if (c.db.find("my.feedback_types", "id", type) == null) {
			c.fail("反馈类型不正确");
		} else if (content == null || content.isEmpty() || contact == null || contact.isEmpty()) {
			c.fail("请填写反馈内容和联系方式");
		} else {
			JsonObject f = new JsonObject();
			f.addProperty("id", c.db.newId("fb"));
			f.addProperty("feedback_type", type);
			f.addProperty("feedback_content", content);
			f.addProperty("contact_information", contact);
			f.addProperty("user_id", u == null ? null : Db.str(u, "id"));
			f.addProperty("create_time", Db.now());
			c.db.insert("my.feedback", f);
			c.ok("提交成功，感谢您的反馈");
		}
	}

	// ---- "my" lists

	void myQuestions(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			c.list(QaApi.questionsOf(c, Db.str(u, "id"), true));
		}
	}

	void myAnsweredQuestions(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			c.list(QaApi.repliedBy(c, Db.str(u, "id"), true));
		}
	}

	/** The user's collections of a type, newest first: {id (the collection's), question | page}. */
	void myCollections(Call c, String type) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		List<JsonObject> cols = c.db.where("my.collections", "related_user_id", Db.str(u, "id"));
		cols.sort(Comparator.comparing((JsonObject col) -> Db.str(col, "create_time", "")).reversed());
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject col : cols) {
			JsonObject target = !type.equals(Db.str(col, "c_type")) ? null
					: type.equals("page") ? c.db.page(Db.str(col, "c_id")) : c.db.find("qa.questions", "id", Db.str(col, "c_id"));
			if (target != null) {
				JsonObject item = new JsonObject();
				item.addProperty("id", Db.str(col, "id"));
				item.add(type, type.equals("page") ? c.page(target) : QaApi.question(c, target));
				items.add(item);
			}
		}
		c.list(items);
	}

	/** The user's favourite of a page or question (my.collections, c_type "page" or "question"), or null. */
	static JsonObject collection(Db db, JsonObject user, String type, String cId) {
		for (JsonObject row : db.where("my.collections", "c_id", cId)) {
			if (type.equals(Db.str(row, "c_type")) && Db.str(user, "id").equals(Db.str(row, "related_user_id"))) {
				return row;
			}
		}
		return null;
	}

	/** Keeps the user's favourite of an item, once. */
	static void collect(Call c, JsonObject u, String type, String cId) {
		if (collection(c.db, u, type, cId) != null) {
			c.fail("已经收藏过了");
			return;
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", c.db.newId("col"));
		row.addProperty("c_id", cId);
		row.addProperty("c_type", type);
		row.addProperty("related_user_id", Db.str(u, "id"));
		row.addProperty("create_time", Db.now());
		c.db.insert("my.collections", row);
		c.ok("收藏成功");
	}

	/** Drops the user's favourite of an item; notThere is the refusal when there is none. */
	static void uncollect(Call c, JsonObject u, String type, String cId, String notThere) {
		JsonObject row = collection(c.db, u, type, cId);
		if (row == null) {
			c.fail(notThere);
		} else {
			c.db.delete("my.collections", row);
			c.ok("已取消收藏");
		}
	}

	/** Removes one of the user's collections: id is the collection's id or the collected item's id. */
	void deleteCollection(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		String id = c.param("id");
		for (JsonObject col : c.db.where("my.collections", "related_user_id", Db.str(u, "id"))) {
			if (id != null && (id.equals(Db.str(col, "id")) || id.equals(Db.str(col, "c_id")))) {
				c.db.delete("my.collections", col);
				c.ok("已取消收藏");
				return;
			}
		}
		c.fail("收藏不存在");
	}

	/** The user's news comments, newest first. */
	void myPosts(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			c.list(NewsApi.posts(c.db, c.db.where("news.posts", "post_user_id", Db.str(u, "id"))));
		}
	}

	// ---- kingo (grades, timetable): the logged-in student's rows

	/** The terms the student has grades in, newest first: {text, xuenian, xueqi}. */
	void terms(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject t : c.db.rows("kingo.terms")) {
			for (JsonObject g : c.db.where("kingo.grades", "user_id", Db.str(u, "id"))) {
				if (Db.str(t, "xuenian").equals(Db.str(g, "xdxn")) && Db.str(t, "xueqi").equals(Db.str(g, "xdxq"))) {
					items.add(t);
					break;
				}
			}
		}
		items.sort(Comparator.comparing((JsonObject t) -> Db.str(t, "xuenian") + Db.str(t, "xueqi")).reversed());
		c.list(items);
	}

	/** The student's grades of the term that xuenian and xueqi name. */
	private static List<JsonObject> grades(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : c.db.where("kingo.grades", "user_id", Db.str(c.user(), "id"))) {
			if (Db.str(g, "xdxn").equals(c.param("xuenian")) && Db.str(g, "xdxq").equals(c.param("xueqi"))) {
				rows.add(g);
			}
		}
		return rows;
	}

	/** Per course type, the credits obtained (courses passed with 60 or more). */
	void scoreSummary(Call c) {
		if (c.requireUser() == null) {
			return;
		}
		Map<String, Double> credits = new LinkedHashMap<>();
		for (JsonObject g : grades(c)) {
			double got = Double.parseDouble(Db.str(g, "kscj")) >= 60 ? Double.parseDouble(Db.str(g, "xf")) : 0;
			credits.merge(Db.str(g, "course_type"), got, Double::sum);
		}
		List<JsonObject> items = new ArrayList<>();
		for (Map.Entry<String, Double> e : credits.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("course_type", e.getKey());
			row.addProperty("obtained_credit", e.getValue().toString().replaceAll("\\.0$", ""));
			items.add(row);
		}
		c.list(items);
	}

	/**
	 * The week's timetable: the week sent ("03"), else the current one counted from kingo.term_start;
	 * outside the term's weeks the reply is "假期无课表". data {school_week, days: 7 x {date, daynum, courses}}.
	 */
	void schedule(Call c) throws Exception {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(day.parse(c.db.value("kingo.term_start").getAsString()));
		long days = (day.parse(day.format(new java.util.Date())).getTime() - cal.getTimeInMillis()) / 86400000L;
		int week = c.param("week") != null ? c.intParam("week", 0) : days < 0 ? 0 : (int) (days / 7) + 1;
		if (week < 1 || week > c.db.value("kingo.weeks").getAsInt()) {
			c.fail("假期无课表");
			return;
		}
		cal.add(Calendar.DATE, (week - 1) * 7);
		JsonArray dayList = new JsonArray();
		for (int d = 1; d <= 7; d++, cal.add(Calendar.DATE, 1)) {
			List<JsonObject> courses = new ArrayList<>();
			for (JsonObject k : c.db.where("kingo.courses", "user_id", Db.str(u, "id"))) {
				String[] weeks = Db.str(k, "weeks").split("-");
				if (Db.str(k, "day").equals("" + d) && week >= Integer.parseInt(weeks[0]) && week <= Integer.parseInt(weeks[1])) {
					JsonObject v = k.deepCopy();
					v.addProperty("jieshu", Db.str(k, "lesson_step"));
					v.addProperty("zhoushu", Db.str(k, "weeks") + "周");
					v.addProperty("course_info", Db.str(k, "course_name") + "@" + Db.str(k, "class_room"));
					courses.add(v);
				}
			}
			courses.sort(Comparator.comparing((JsonObject k) -> Integer.parseInt(Db.str(k, "lesson_step").split(",")[0])));
			JsonObject one = new JsonObject();
			one.addProperty("date", new SimpleDateFormat("MM-dd").format(cal.getTime()));
			one.addProperty("daynum", "" + d);
			JsonArray list = new JsonArray();
			courses.forEach(list::add);
			one.add("courses", list);
			dayList.add(one);
		}
		JsonObject data = new JsonObject();
		data.addProperty("school_week", "" + week);
		data.add("days", dayList);
		c.ok("", data);
	}

	// ---- yikatong (campus card)

	void balance(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			JsonObject account = c.db.find("yikatong.accounts", "user_id", Db.str(u, "id"));
			if (account == null) {
				c.fail("未开通一卡通");
			} else {
				c.ok("", account);
			}
		}
	}

	/** The student's transactions from starttime to endtime (dates, both days included). */
	private static List<JsonObject> transactions(Call c) {
		String from = c.param("starttime"), to = c.param("endtime");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : c.db.where("yikatong.transactions", "user_id", Db.str(c.user(), "id"))) {
			String date = Db.str(t, "consume_time").substring(0, 10);
			if (from != null && to != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
				rows.add(t);
			}
		}
		return rows;
	}

	/** Per merchant and direction, the sum of the amounts in the range. */
	void consumeSummary(Call c) {
		if (c.requireUser() == null) {
			return;
		}
		Map<String, JsonObject> sums = new LinkedHashMap<>();
		for (JsonObject t : transactions(c)) {
			JsonObject sum = sums.computeIfAbsent(Db.str(t, "consumption_merchant_name") + "/" + Db.str(t, "consume_dir"), k -> {
				JsonObject row = new JsonObject();
				row.addProperty("consumption_merchant_name", Db.str(t, "consumption_merchant_name"));
				row.addProperty("consume_dir", t.get("consume_dir").getAsInt());
				row.addProperty("consumption_amount", 0.0);
				return row;
			});
			sum.addProperty("consumption_amount", Math.round((sum.get("consumption_amount").getAsDouble() + t.get("consumption_amount").getAsDouble()) * 100) / 100.0);
		}
		c.list(new ArrayList<>(sums.values()));
	}
}
