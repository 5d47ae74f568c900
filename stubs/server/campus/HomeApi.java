// Stand-in for the campus server, which can't be had here: the endpoints of the start path (login, profile, home),
// the app store, notices and the freshmen guide.
package campus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class HomeApi implements Api {
	/** The home arc has five slots. */
	static final int QUICK_SLOTS = 5;

	@Override
	public void register(CampusServer s) {
		s.on("user/login", this::login);
		s.on("user/getUserinfo", this::userInfo);
		s.on("user/islogin", this::isLogin);
		s.on("pages/getHomeRecommendPages", this::recommendPages);
		s.on("appstore/getUserHomeQuickLauch", this::quickLaunch);
		s.on("appstore/getStoreAPPs", this::storeApps);
		s.on("appstore/installapp", this::installApp);
		s.on("appstore/removeapp", this::removeApp);
		s.on("appstore/replaceQuickLauch", this::replaceQuickLaunch);
		s.on("notice/getNoticeList", this::notices);
		s.on("pages/getPageById", this::pageById);
		s.on("yingxin/getYingxinHomeData", c -> c.list(c.db.rows("yingxin.catagories")));
		s.on("yingxin/getYXListDataByCatagoryId", this::yingxinArticles);
		s.on("yingxin/admissionQuery", this::admission);
	}

	/** username is a student number, phone number or user name; code 3 when the account is not yet activated. */
	void login(Call c) {
		String name = c.param("username"), pwd = c.param("password");
		if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
			c.fail("账号和密码不能为空");
			return;
		}
		JsonObject user = null;
		for (JsonObject u : c.db.rows("users")) {
			if (name.equals(Db.str(u, "stu_work_no")) || name.equals(Db.str(u, "mobile_no")) || name.equals(Db.str(u, "username"))) {
				user = u;
				break;
			}
		}
		if (user == null || !pwd.equals(Db.str(user, "password"))) {
			c.fail(Call.BAD_PASSWORD, "用户名或密码错误");
		} else if (!Db.bool(user, "is_activated")) {
			c.fail(Call.NEED_ACTIVATION, "账号尚未激活，请先绑定手机");
		} else {
			c.login(user);
			user.addProperty("last_login_time", Db.now());
			c.ok("登录成功", Db.userView(user));
		}
	}

	void userInfo(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			c.ok("", Db.userView(u));
		}
	}

	/** data is true when the session has a user. */
	void isLogin(Call c) {
		c.ok("", c.user() != null);
	}

	/** The recommended news pages, newest first. */
	void recommendPages(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject p : c.db.rows("news.pages")) {
			if (Db.bool(p, "article_is_recommends")) {
				items.add(c.page(p));
			}
		}
		items.sort(Comparator.comparing((JsonObject p) -> Db.str(p, "pub_time", "")).reversed());
		c.list(items);
	}

	/** The user's quick-launch slots in order; without a login, the default slots. */
	void quickLaunch(Call c) {
		JsonObject u = c.user();
		JsonObject mine = u == null ? null : userApps(c.db, u);
		JsonArray ids = mine == null ? c.db.array("apps.default_quick_launch") : mine.getAsJsonArray("quick_launch");
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement id : ids) {
			JsonObject app = c.db.find("apps.items", "id", id.getAsString());
			if (app != null) {
				items.add(appView(app, mine == null ? c.db.array("apps.default_installed") : mine.getAsJsonArray("installed"), ids));
			}
		}
		c.list(items);
	}

	/** The user's row of apps.users ({user_id, installed, quick_launch}), made from the defaults on first use. */
	public static JsonObject userApps(Db db, JsonObject user) {
		JsonObject row = db.find("apps.users", "user_id", Db.str(user, "id"));
		if (row == null) {
			row = new JsonObject();
			row.addProperty("user_id", Db.str(user, "id"));
			row.add("installed", db.array("apps.default_installed").deepCopy());
			row.add("quick_launch", db.array("apps.default_quick_launch").deepCopy());
			db.insert("apps.users", row);
		}
		return row;
	}

	/** An app as TSiteApps reads it, with is_installed and is_in_quick_launch from the given id lists. */
	public static JsonObject appView(JsonObject app, JsonArray installed, JsonArray quickLaunch) {
		JsonObject v = app.deepCopy();
		v.addProperty("is_installed", installed.contains(app.get("id")));
		v.addProperty("is_in_quick_launch", quickLaunch.contains(app.get("id")));
		return v;
	}

	/** Every app, with the user's installed and quick-launch state; without a login, the defaults. */
	void storeApps(Call c) {
		JsonObject u = c.user();
		JsonObject mine = u == null ? null : userApps(c.db, u);
		JsonArray installed = mine == null ? c.db.array("apps.default_installed") : mine.getAsJsonArray("installed");
		JsonArray quick = mine == null ? c.db.array("apps.default_quick_launch") : mine.getAsJsonArray("quick_launch");
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject app : c.db.rows("apps.items")) {
			items.add(appView(app, installed, quick));
		}
		c.list(items);
	}

	void installApp(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject app = c.db.find("apps.items", "id", c.param("appid"));
		JsonArray installed = userApps(c.db, u).getAsJsonArray("installed");
		if (app == null) {
			c.fail("应用不存在");
		} else if (installed.contains(app.get("id"))) {
			c.fail("应用已安装");
		} else {
			installed.add(app.get("id"));
			c.ok("安装成功");
		}
	}

	/** Uninstalling also takes the app out of the quick-launch slots. */
	void removeApp(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject mine = userApps(c.db, u);
		JsonElement id = new JsonPrimitive(String.valueOf(c.param("appid")));
		if (!mine.getAsJsonArray("installed").remove(id)) {
			c.fail("应用未安装");
		} else {
			mine.getAsJsonArray("quick_launch").remove(id);
			c.ok("卸载成功");
		}
	}

	/** new_app_id takes old_app_id's slot; when old_app_id is no slot's app ("null" for an empty slot), the next free one. */
	void replaceQuickLaunch(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject mine = userApps(c.db, u);
		JsonArray quick = mine.getAsJsonArray("quick_launch");
		JsonElement oldId = new JsonPrimitive(String.valueOf(c.param("old_app_id")));
		JsonElement newId = new JsonPrimitive(String.valueOf(c.param("new_app_id")));
		int slot = -1;
		for (int i = 0; i < quick.size(); i++) {
			slot = quick.get(i).equals(oldId) ? i : slot;
		}
		if (!mine.getAsJsonArray("installed").contains(newId)) {
			c.fail("请先安装应用");
		} else if (quick.contains(newId)) {
			c.fail("应用已在快捷方式中");
		} else if (slot >= 0) {
			quick.set(slot, newId);
			c.ok("设置成功");
		} else if (quick.size() >= QUICK_SLOTS) {
			c.fail("快捷方式已满");
		} else {
			quick.add(newId);
			c.ok("设置成功");
		}
	}

	/** Notices, newest first, paged by start/limit. */
	void notices(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject p : c.db.rows("notices.pages")) {
			items.add(c.page(p));
		}
		items.sort(Comparator.comparing((JsonObject p) -> Db.str(p, "pub_time", "")).reversed());
		c.list(items);
	}

	void pageById(Call c) {
		JsonObject p = c.db.page(c.param("pageid"));
		if (p == null) {
			c.fail("页面不存在");
		} else {
			c.ok("", c.page(p));
		}
	}

	/** The articles of one freshmen catagory, sorted and paged as asked. */
	void yingxinArticles(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject p : c.db.where("yingxin.articles", "catagory", c.param("catagoryid"))) {
			items.add(c.page(p));
		}
		c.list(items);
	}

	/** data 1 admitted, 0 not admitted (msg says which); no record for the exam and id number fails. */
	void admission(Call c) {
		String zkzh = c.param("zkzh"), idno = c.param("idno");
		JsonObject a = c.db.find("yingxin.admissions", "zkzh", zkzh);
		if (a == null || idno == null || !idno.equalsIgnoreCase(Db.str(a, "idno"))) {
			c.fail("没有找到录取信息，请核对准考证号和身份证号");
		} else if (Db.bool(a, "admitted")) {
			c.ok("恭喜" + Db.str(a, "real_name") + "同学，你已被" + Db.str(a, "major_name") + "专业录取", 1);
		} else {
			c.ok(Db.str(a, "real_name") + "同学，很遗憾，你未被录取", 0);
		}
	}
}
