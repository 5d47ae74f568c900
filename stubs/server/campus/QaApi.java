// Stand-in for the campus server, which can't be had here: the endpoints of Q&A forum.
package campus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Topics, questions and answers live in the seed's "qa" section, favourites in my.collections
 * (c_type "question"), votes in qa.votes ({answer_id, user_id, kind}). An anonymous post shows no
 * author and stays out of its author's public lists.
 */
public class QaApi implements Api {

	@Override
	public void register(CampusServer s) {
		s.on("bbs/getHotQuestions", this::hot);
		s.on("bbs/getAllTopics", c -> c.list(c.db.rows("qa.topics")));
		s.on("bbs/listQuestionsByTopicId", this::byTopic);
		s.on("bbs/queryQuestions", this::query);
		s.on("bbs/images/uploadImage", this::uploadImage);
		s.on("bbs/addQuestion", this::addQuestion);
		s.on("bbs/getQuestionDetailById", this::detail);
		s.on("bbs/getAnswersByQuestionId", this::answers);
		s.on("collection/CollectQuestion", this::collect);
		s.on("collection/removeCollectQuestion", this::removeCollect);
		s.on("bbs/addAnswer", this::addAnswer);
		s.on("bbs/supportAnswer", c -> vote(c, "support"));
		s.on("bbs/againstAnswer", c -> vote(c, "against"));
		s.on("bbs/getUserInfo", this::userInfo);
		s.on("bbs/listUserQuestions", c -> c.list(questionsOf(c, c.param("user_id"), false)));
		s.on("bbs/listUserRepliedQuetions", c -> c.list(repliedBy(c, c.param("user_id"), false)));
	}

	/** Most answered first, then newest. */
	void hot(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject q : c.db.rows("qa.questions")) {
			items.add(question(c, q));
		}
		items.sort(Comparator.comparing((JsonObject q) -> q.get("answer_count").getAsInt())
				.thenComparing(q -> Db.str(q, "create_time", "")).reversed());
		c.list(items);
	}

	void byTopic(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject q : c.db.where("qa.questions", "related_topic", c.param("topic_id"))) {
			items.add(question(c, q));
		}
		c.list(items);
	}

	/** Questions whose subject or content holds the text (any case), newest first. */
	void query(Call c) {
		String key = c.param("params") == null ? "" : c.param("params").trim().toLowerCase();
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject q : c.db.rows("qa.questions")) {
			if (!key.isEmpty() && (Db.str(q, "question_subject", "") + "\n" + Db.str(q, "question_content", "")).toLowerCase().contains(key)) {
				items.add(question(c, q));
			}
		}
		items.sort(Comparator.comparing((JsonObject q) -> Db.str(q, "create_time", "")).reversed());
		c.list(items);
	}

	/** data is the address of the stored picture; code 2 is what FilUploads reads as "log in first". */
	void uploadImage(Call c) {
		if (c.requireUser(2) == null) {
			return;
		}
		String url = c.upload("file");
		if (url == null) {
			c.fail("没有收到图片");
		} else {
			c.ok("上传成功", url);
		}
	}

	void addQuestion(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		String subject = c.param("question_subject") == null ? "" : c.param("question_subject").trim();
		JsonArray images = images(c);
		if (c.db.find("qa.topics", "id", c.param("related_topic")) == null) {
			c.fail("请选择问题分类");
		} else if (subject.isEmpty()) {
			c.fail("标题不能为空");
		} else if (images != null) {
			JsonObject q = new JsonObject();
			q.addProperty("id", c.db.newId("q"));
			q.addProperty("related_topic", c.param("related_topic"));
			q.addProperty("author_id", Db.str(u, "id"));
			q.addProperty("question_subject", subject);
			q.addProperty("question_content", c.param("question_content") == null ? "" : c.param("question_content"));
			q.addProperty("create_time", Db.now());
			q.addProperty("is_anonymous", "true".equals(c.param("is_anonymous")));
			q.addProperty("is_allowed_comment", true);
			q.add("images", images);
			c.db.insert("qa.questions", q);
			c.ok("提问成功", question(c, q));
		}
	}

	void detail(Call c) {
		JsonObject q = c.db.find("qa.questions", "id", c.param("question_id"));
		if (q == null) {
			c.fail("问题不存在");
		} else {
			c.ok("", question(c, q));
		}
	}

	void answers(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject a : c.db.where("qa.answers", "question_id", c.param("question_id"))) {
			items.add(answer(c, a));
		}
		c.list(items);
	}

	void collect(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		String id = c.param("c_id");
		if (c.db.find("qa.questions", "id", id) == null) {
			c.fail("问题不存在");
		} else {
			MyApi.collect(c, u, "question", id);
		}
	}

	void removeCollect(Call c) {
		JsonObject u = c.requireUser();
		if (u != null) {
			MyApi.uncollect(c, u, "question", c.param("questionid"), "还没有收藏这个问题");
		}
	}

	/** Text or pictures, or both. */
	void addAnswer(Call c) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		String content = c.param("answer_content") == null ? "" : c.param("answer_content").trim();
		JsonArray images = images(c);
		if (c.db.find("qa.questions", "id", c.param("question_id")) == null) {
			c.fail("问题不存在");
		} else if (images != null && content.isEmpty() && images.size() == 0) {
			c.fail("不能回答空内容");
		} else if (images != null) {
			JsonObject a = new JsonObject();
			a.addProperty("id", c.db.newId("a"));
			a.addProperty("question_id", c.param("question_id"));
			a.addProperty("answer_user_id", Db.str(u, "id"));
			a.addProperty("answer_content", content);
			a.addProperty("answer_time", Db.now());
			a.addProperty("is_anonymous", "true".equals(c.param("is_anonymous")));
			a.addProperty("support_count", 0);
			a.addProperty("against_count", 0);
			a.add("images", images);
			c.db.insert("qa.answers", a);
			c.ok("回答成功", answer(c, a));
		}
	}

	/** One vote of each kind per user and answer. */
	void vote(Call c, String kind) {
		JsonObject u = c.requireUser();
		if (u == null) {
			return;
		}
		JsonObject a = c.db.find("qa.answers", "id", c.param("related_id"));
		boolean up = "support".equals(kind);
		if (a == null) {
			c.fail("回答不存在");
			return;
		}
		for (JsonObject v : c.db.where("qa.votes", "answer_id", Db.str(a, "id"))) {
			if (Db.str(u, "id").equals(Db.str(v, "user_id")) && kind.equals(Db.str(v, "kind"))) {
				c.fail(up ? "您已经赞过了" : "您已经踩过了");
				return;
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("answer_id", Db.str(a, "id"));
		v.addProperty("user_id", Db.str(u, "id"));
		v.addProperty("kind", kind);
		c.db.insert("qa.votes", v);
		String count = up ? "support_count" : "against_count";
		a.addProperty(count, a.get(count).getAsInt() + 1);
		c.ok(up ? "点赞成功" : "踩成功");
	}

	/** A user's public face: nickname, avatar and signature. */
	void userInfo(Call c) {
		JsonObject u = c.db.user(c.param("user_id"));
		if (u == null) {
			c.fail("用户不存在");
			return;
		}
		JsonObject v = new JsonObject();
		for (String key : new String[] { "id", "nickname", "user_avatar", "user_signature" }) {
			v.addProperty(key, Db.str(u, key, ""));
		}
		c.ok("", v);
	}

	// ---- shared with MyApi (bbs/listMyQuestions, bbs/listMyRepliedQuetions)

	/**
	 * A question as EntityWenDa reads it: author and topic names, answer_count, and is_collected
	 * for the session's user (0 not logged in, 1 collected, 2 not). An anonymous one shows no author.
	 */
	public static JsonObject question(Call c, JsonObject row) {
		JsonObject q = row.deepCopy();
		JsonObject author = c.db.user(Db.str(row, "author_id"));
		if (Db.bool(row, "is_anonymous") || author == null) {
			q.addProperty("author_id", "");
		} else {
			q.addProperty("author_nickname", Db.str(author, "nickname", ""));
			q.addProperty("author_avatar", Db.str(author, "user_avatar", ""));
		}
		JsonObject topic = c.db.find("qa.topics", "id", Db.str(row, "related_topic"));
		q.addProperty("related_topic_name", topic == null ? "" : Db.str(topic, "type_name"));
		q.addProperty("answer_count", c.db.count("qa.answers", "question_id", Db.str(row, "id")));
		JsonObject u = c.user();
		q.addProperty("is_collected", u == null ? 0 : MyApi.collection(c.db, u, "question", Db.str(row, "id")) != null ? 1 : 2);
		if (!q.has("images")) {
			q.add("images", new JsonArray());
		}
		return q;
	}

	/** An answer as EntityWenDaAnswer reads it: the answerer's name and avatar unless anonymous. */
	public static JsonObject answer(Call c, JsonObject row) {
		JsonObject a = row.deepCopy();
		JsonObject user = c.db.user(Db.str(row, "answer_user_id"));
		if (Db.bool(row, "is_anonymous") || user == null) {
			a.addProperty("answer_user_id", "");
		} else {
			a.addProperty("answer_user_nickname", Db.str(user, "nickname", ""));
			a.addProperty("answer_user_avatar_url", Db.str(user, "user_avatar", ""));
		}
		if (!a.has("images")) {
			a.add("images", new JsonArray());
		}
		return a;
	}

	/** The questions a user asked; anonymous ones only when the list is the user's own. */
	public static List<JsonObject> questionsOf(Call c, String userId, boolean withAnonymous) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject q : c.db.where("qa.questions", "author_id", userId)) {
			if (withAnonymous || !Db.bool(q, "is_anonymous")) {
				items.add(question(c, q));
			}
		}
		return items;
	}

	/**
	 * The questions a user answered, latest answer first, each with "answers": that user's answers
	 * to it, newest first (MyQaAdapter shows answers[0]); anonymous ones only when the list is the user's own.
	 */
	public static List<JsonObject> repliedBy(Call c, String userId, boolean withAnonymous) {
		List<JsonObject> answers = new ArrayList<>();
		for (JsonObject a : c.db.where("qa.answers", "answer_user_id", userId)) {
			if (withAnonymous || !Db.bool(a, "is_anonymous")) {
				answers.add(a);
			}
		}
		answers.sort(Comparator.comparing((JsonObject a) -> Db.str(a, "answer_time", "")).reversed());
		List<JsonObject> items = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (JsonObject a : answers) {
			JsonObject q = c.db.find("qa.questions", "id", Db.str(a, "question_id"));
			if (q != null && !seen.contains(Db.str(q, "id"))) {
				seen.add(Db.str(q, "id"));
				JsonObject item = question(c, q);
				JsonArray mine = new JsonArray();
				for (JsonObject b : answers) {
					if (Db.str(q, "id").equals(Db.str(b, "question_id"))) {
						mine.add(answer(c, b));
					}
				}
				item.add("answers", mine);
				items.add(item);
			}
		}
		return items;
	}

	// ---- internals

	/** The "images" param (a JSON array of uploaded addresses) as image rows; null after replying when it is not such an array. */
	private static JsonArray images(Call c) {
		JsonArray rows = new JsonArray();
		String param = c.param("images");
		try {
			if (param != null && !param.trim().isEmpty()) {
				for (JsonElement e : JsonParser.parseString(param).getAsJsonArray()) {
					JsonObject img = new JsonObject();
					img.addProperty("org_image_url", e.getAsString());
					img.addProperty("thumb_url", e.getAsString());
					rows.add(img);
				}
			}
		} catch (RuntimeException e) {
			c.fail("图片地址有误");
			return null;
		}
		return rows;
	}
}
