// Stand-in for the campus server's request handling, which can't be had here: one request and its reply.
package campus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

/**
 * What an endpoint sees: the parameters (query string first, then a form or multipart body),
 * the session's user, and the reply helpers for {success, msg, code, data, items, total}.
 *
 * Codes: 1 done; -1 refused (bad input, not found); 0 "log in first" (what the screens read,
 * see requireUser); 3 account needs phone binding; 2001 wrong name or password.
 */
public class Call {
	public static final int OK = 1, FAILED = -1, NEED_LOGIN = 0, NEED_ACTIVATION = 3, BAD_PASSWORD = 2001;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final Db db;
	private final CampusServer server;
	private final HttpExchange ex;
	private final Map<String, String> query = new LinkedHashMap<>();
	private final Map<String, String> body = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private final Map<String, String> uploadNames = new LinkedHashMap<>();
	private JsonObject reply;
	private String html;

	Call(CampusServer server, HttpExchange ex) throws IOException {
		this.server = server;
		this.db = server.db;
		this.ex = ex;
		parseForm(ex.getRequestURI().getRawQuery(), query);
		byte[] b = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(b, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (b.length > 0) {
			parseForm(new String(b, StandardCharsets.UTF_8), body);
		}
	}

	// ---- request

	/** A parameter from the query string or else the body; null when not sent. */
	public String param(String name) {
		return query.containsKey(name) ? query.get(name) : body.get(name);
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The logged-in user of this session, or null. */
	public JsonObject user() {
		String id = server.sessions.get(sessionId());
		return id == null ? null : db.user(id);
	}

	/** The user; when there is none, replies "log in first" (code 0) and gives null. */
	public JsonObject requireUser() {
		return requireUser(NEED_LOGIN);
	}

	/** As requireUser(), with the code that the calling screen reads as "log in first" (FilUploads reads 2). */
	public JsonObject requireUser(int code) {
		JsonObject u = user();
		if (u == null) {
			fail(code, "请先登录");
		}
		return u;
	}

	/** Starts a new session for the user: the reply sets the JSESSIONID cookie. */
	public void login(JsonObject user) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		server.sessions.put(sid, Db.str(user, "id"));
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
	}

	public void logout() {
		server.sessions.remove(sessionId());
	}

	/** Keeps the file sent in the multipart field and gives its address, or null when none was sent. */
	public String upload(String field) {
		return uploads.containsKey(field) ? server.saveFile(uploadNames.get(field), uploads.get(field)) : null;
	}

	// ---- replies

	public void ok(String msg) {
		reply = new JsonObject();
		reply.addProperty("success", true);
		reply.addProperty("code", OK);
		reply.addProperty("msg", msg);
	}

	/** success with data: a JsonElement, or any value Gson turns into JSON (Boolean, Number, String, ...). */
	public void ok(String msg, Object data) {
		ok(msg);
		reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
	}

	public void fail(String msg) {
		fail(FAILED, msg);
	}

	public void fail(int code, String msg) {
		reply = new JsonObject();
		reply.addProperty("success", false);
		reply.addProperty("code", code);
		reply.addProperty("msg", msg);
	}

	/**
	 * A list reply: the rows sorted by the "sort" parameter ([{"property":..,"direction":"ASC|DESC"}]),
	 * then the page that start/limit (or page/pagesize, page from 1) ask for; total is the count before paging.
	 */
	public void list(Collection<JsonObject> rows) {
		List<JsonObject> all = sorted(new ArrayList<>(rows));
		int start = Math.max(0, intParam("start", 0));
		int limit = intParam("limit", all.size());
		if (param("pagesize") != null) {
			limit = intParam("pagesize", 10);
			start = Math.max(0, (intParam("page", 1) - 1) * limit);
		}
		JsonArray items = new JsonArray();
		for (int i = start; i < all.size() && i < start + limit; i++) {
			items.add(all.get(i));
		}
		ok("");
		reply.addProperty("total", all.size());
		reply.add("items", items);
	}

	/** Replies with an HTML page instead of JSON (pages the app shows in a WebView). */
	public void html(String body) {
		html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	/** The reply being built, for endpoints that add keys of their own. */
	public JsonObject reply() {
		return reply;
	}

	/** A page as the beans read it: article_content is its HTML address, post_count and is_collected computed. */
	public JsonObject page(JsonObject row) {
		JsonObject p = row.deepCopy();
		String id = Db.str(row, "id");
		p.remove("html");
		p.addProperty("article_content", CampusServer.HOST + "/html/" + id);
		p.addProperty("post_count", db.count("news.posts", "post_page_id", id));
		JsonObject u = user();
		p.addProperty("is_collected", u != null && MyApi.collection(db, u, "page", id) != null ? 1 : 0);
		JsonObject cat = db.catagory(Db.str(row, "catagory", ""));
		if (cat != null) {
			p.addProperty("catagory_id", Db.str(cat, "id"));
			p.addProperty("catagory_name", Db.str(cat, "name"));
		}
		return p;
	}

	// ---- internals

	void send() throws IOException {
		if (html != null) {
			CampusServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (reply == null) {
			fail("no reply");
		}
		CampusServer.send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	String paramsForLog() {
		Map<String, String> all = new LinkedHashMap<>(body);
		all.putAll(query);
		all.remove("uainfo");
		all.replaceAll((k, v) -> k.contains("password") ? "***" : v);
		return all + (uploads.isEmpty() ? "" : " files " + uploadNames.values());
	}

	private String sessionId() {
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("(?:^|;\\s*)JSESSIONID=([^;]+)").matcher(cookies == null ? "" : cookies);
		return m.find() ? m.group(1) : "";
	}

	private List<JsonObject> sorted(List<JsonObject> rows) {
		String sort = param("sort");
		if (sort == null || sort.isEmpty()) {
			return rows;
		}
		try {
			JsonArray keys = JsonParser.parseString(sort).getAsJsonArray();
			for (int i = keys.size() - 1; i >= 0; i--) { // stable sorts, last key first
				JsonObject k = keys.get(i).getAsJsonObject();
				Comparator<JsonObject> by = Comparator.comparing(r -> r.get(Db.str(k, "property")), Call::compare);
				rows.sort("DESC".equalsIgnoreCase(Db.str(k, "direction")) ? by.reversed() : by);
			}
		} catch (RuntimeException e) {
			// not a sort the server knows: keep the rows' order
		}
		return rows;
	}

	private static int compare(JsonElement a, JsonElement b) {
		boolean na = a == null || !a.isJsonPrimitive(), nb = b == null || !b.isJsonPrimitive();
		if (na || nb) {
			return Boolean.compare(!na, !nb);
		}
		if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		}
		return a.getAsString().compareTo(b.getAsString());
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void parseMultipart(byte[] b, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(b, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2; // after the boundary's CRLF
			int next = indexOf(b, sep, start);
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2); // without the CRLF before the boundary
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name != null && file != null) {
				uploads.put(name, content);
				uploadNames.put(name, file);
			} else if (name != null) {
				body.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] part, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (b[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
