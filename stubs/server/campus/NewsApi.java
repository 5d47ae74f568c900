// Stand-in for the campus server, which can't be had here: the endpoints of news and campus.
package campus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * News categories and pages, comments (news.posts, on pages of any area) and their votes
 * (news.votes, one per user and comment), page favourites (my.collections, c_type "page"),
 * campus categories and pages, photo galleries and their images.
 */
public class NewsApi implements Api {
	/** How many pages pages/getHotnews gives. */
	static final int HOT_COUNT = 10;

	@Override
	public void register(CampusServer s) {
		s.on("catagory/getNewsCatagorys", c -> c.list(active(c.db.rows("news.catagories"))));
		s.on("pages/getNewsByCatagoryId", c -> c.list(pages(c, "news.pages", c.param("catagoryid"))));
		s.on("pages/getHotnews", this::hotNews);
		s.on("pages/getNewsDetail", this::newsDetail);
		s.on("pages/getPagePosts", this::pagePosts);
		s.on("posts/getUserPagePosts", this::userPosts);
		s.on("posts/addPagePost", this::addPost);
		s.on("zancai/zanPost", c -> vote(c, true));
		s.on("zancai/caiPost", c -> vote(c, false));
		s.on("collection/CollectPage", this::collect);
		s.on("collection/removeCollectPage", this::removeCollect);
		s.on("xiaoyuan/getXYCatagorys", c -> c.list(active(c.db.rows("campus.catagories"))));
		s.on("xiaoyuan/getPagesByCatagoryId", c -> c.list(pages(c, "campus.pages", c.param("catagoryid"))));
		s.on("gallery/getXYFGGallerys", this::galleries);
		s.on("gallery/getImagesByGalleryId", this::images);
	}

	static List<JsonObject> active(List<JsonObject> rows) {
		rows.removeIf(r -> !Db.bool(r, "is_active"));
		return rows;
	}

	/** The pages of a category in the seed's order; create_time (what the news list sorts by) is the publish time. */
	static List<JsonObject> pages(Call c, String table, String catagory) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject p : c.db.where(table, "catagory", catagory)) {
			JsonObject v = c.page(p);
			if (!v.has("create_time")) {
				v.addProperty("create_time", Db.str(p, "pub_time"));
			}
			items.add(v);
		}
		return items;
	}

	/** The most read news pages (page_vp, which each detail read counts up). */
	void hotNews(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject p : c.db.rows("news.pages")) {
			items.add(c.page(p));
		}
		items.sort(Comparator.comparing((JsonObject p) -> p.has("page_vp") ? p.get("page_vp").getAsInt() : 0).reversed());
		c.list(items.subList(0, Math.min(HOT_COUNT, items.size())));
	}

	/** A page of any area by id; the read is counted. */
	void newsDetail(Call c) {
		JsonObject p = c.db.page(c.param("id"));
		if (p == null) {
			c.fail("文章不存在");
			return;
		}
		p.addProperty("page_vp", (p.has("page_vp") ? p.get("page_vp").getAsInt() : 0) + 1);
		c.ok("", c.page(p));
	}

	/** A page's comments; without a sort, newest first. */
	void pagePosts(Call c) {
		c.list(posts(c.db, c.db.where("news.posts", "post_page_id", c.param("pageid"))));
	}

	/** A user's comments, newest first, each with the title of its page; only for a logged-in reader. */
	void userPosts(Call c) {
		if (c.requireUser() == null) {
			return;
		}
		if (c.db.user(c.param("userid")) == null) {
			c.fail("用户不存在");
			return;
		}
		c.list(posts(c.db, c.db.where("news.posts", "post_user_id", c.param("userid"))));
	}

	/** Comments as MUserPostModel reads them, newest first: author's nickname, avatar, signature and page title filled in. */
	public static List<JsonObject> posts(Db db, List<JsonObject> rows) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject post : rows) {
			JsonObject v = post.deepCopy();
			JsonObject u = db.user(Db.str(post, "post_user_id"));
			if (u != null) {
				v.addProperty("post_user_nickname", Db.str(u, "nickname"));
				v.addProperty("post_user_avatar_url", Db.str(u, "user_avatar"));
				v.addProperty("post_user_signature", Db.str(u, "user_signature"));
			}
			JsonObject page = db.page(Db.str(post, "post_page_id"));
			if (page != null) {
				v.addProperty("post_page_title", Db.str(page, "article_title"));
			}
			items.add(v);
		}
		items.sort(Comparator.comparing((JsonObject p) -> Db.str(p, "post_time", "")).reversed());
		return items;
	}

	/** related_id is the page, post_content the text; the page must allow comments. */
	void addPost(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject page = c.db.page(c.param("related_id"));
		String text = c.param("post_content");
		if (page == null) {
			c.fail("文章不存在");
		} else if (!Db.bool(page, "allow_post")) {
			c.fail("该文章不允许评论");
		} else if (text == null || text.trim().isEmpty()) {
			c.fail("评论内容不能为空");
		} else {
			JsonObject post = new JsonObject();
			post.addProperty("post_id", c.db.newId("p"));
			post.addProperty("post_page_id", Db.str(page, "id"));
			post.addProperty("post_user_id", Db.str(u, "id"));
			post.addProperty("post_time", Db.now());
			post.addProperty("post_content", text);
			post.addProperty("zan_count", 0);
			post.addProperty("cai_count", 0);
			c.db.insert("news.posts", post);
			c.ok("评论成功");
		}
	}

	/** related_id is the comment; a user votes on a comment once, up (zan) or down (cai). */
	void vote(Call c, boolean zan) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject post = c.db.find("news.posts", "post_id", c.param("related_id"));
		if (post == null) {
			c.fail("评论不存在");
			return;
		}
		for (JsonObject v : c.db.where("news.votes", "related_id", Db.str(post, "post_id"))) {
			if (Db.str(u, "id").equals(Db.str(v, "related_user_id"))) {
				c.fail(Db.bool(v, "is_zanorcai") ? "您已经赞过了" : "您已经踩过了");
				return;
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("id", c.db.newId("v"));
		v.addProperty("related_id", Db.str(post, "post_id"));
		v.addProperty("related_user_id", Db.str(u, "id"));
		v.addProperty("related_type", "post");
		v.addProperty("is_zanorcai", zan);
		v.addProperty("zan_time", Db.now());
		c.db.insert("news.votes", v);
		String key = zan ? "zan_count" : "cai_count";
		post.addProperty(key, (post.has(key) ? post.get(key).getAsInt() : 0) + 1);
		c.ok(zan ? "点赞成功" : "踩成功");
	}

	/** c_id is the page. */
	void collect(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject page = c.db.page(c.param("c_id"));
		if (page == null) {
			c.fail("文章不存在");
		} else {
			MyApi.collect(c, u, "page", Db.str(page, "id"));
		}
	}

	/** pageid is the page (not the collection row). */
	void removeCollect(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			MyApi.uncollect(c, u, "page", c.param("pageid"), "尚未收藏");
		}
	}

	/** The galleries with their image_count; the screen pages with start/limit and sorts by create_time. */
	void galleries(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject g : c.db.rows("campus.galleries")) {
			JsonObject v = g.deepCopy();
			v.addProperty("image_count", c.db.count("campus.images", "related_gallery", Db.str(g, "id")));
			items.add(v);
		}
		c.list(items);
	}

	void images(Call c) {
		String id = c.param("gallery_id");
		if (c.db.find("campus.galleries", "id", id) == null) {
			c.fail("图集不存在");
		} else {
			c.list(c.db.where("campus.images", "related_gallery", id));
		}
	}
}
