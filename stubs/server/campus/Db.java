// Stand-in for the campus server's data store, which can't be had here: the seed file, held in memory.
package campus;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The seed's sections and tables, e.g. rows("news.pages"). Writes change the rows in place;
 * nothing is written back to the file.
 */
public class Db {
	/** The tables that hold pages, i.e. what pages/getNewsDetail, pages/getPageById and /html/<id> look in. */
	public static final String[] PAGE_TABLES = { "news.pages", "notices.pages", "campus.pages", "yingxin.articles" };
	public static final String[] CATAGORY_TABLES = { "news.catagories", "campus.catagories", "yingxin.catagories" };

	private JsonObject seed;
	private int nextId;

	void load(String path) throws IOException {
		try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		}
		nextId = 1;
	}

	/** The JSON at "section.key" (or a top-level "key"), or null. */
	public JsonElement value(String path) {
		JsonElement e = seed;
		for (String part : path.split("\\.")) {
			e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(part) : null;
		}
		return e;
	}

	/** The array at path, made (empty) on first use when the seed has none. */
	public JsonArray array(String path) {
		JsonElement e = value(path);
		if (e == null) {
			int dot = path.lastIndexOf('.');
			JsonObject parent = seed;
			if (dot > 0) {
				if (value(path.substring(0, dot)) == null) {
					seed.add(path.substring(0, dot), new JsonObject());
				}
				parent = value(path.substring(0, dot)).getAsJsonObject();
			}
			e = new JsonArray();
			parent.add(path.substring(dot + 1), e);
		}
		return e.getAsJsonArray();
	}

	/** The rows (objects) of a table; the list is a view, add new rows with insert(). */
	public List<JsonObject> rows(String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : array(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	public List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject row : rows(table)) {
			if (value != null && value.equals(str(row, key))) {
				list.add(row);
			}
		}
		return list;
	}

	public JsonObject find(String table, String key, String value) {
		List<JsonObject> list = where(table, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	public int count(String table, String key, String value) {
		return where(table, key, value).size();
	}

	public JsonObject insert(String table, JsonObject row) {
		array(table).add(row);
		return row;
	}

	public boolean delete(String table, JsonObject row) {
		return array(table).remove(row);
	}

	/** A new id, unique in this run: prefix + number. */
	public String newId(String prefix) {
		return prefix + "_" + (nextId++);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public JsonObject user(String id) {
		return find("users", "id", id);
	}

	/** A page of any area, by id. */
	public JsonObject page(String id) {
		for (String t : PAGE_TABLES) {
			JsonObject p = find(t, "id", id);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	public JsonObject catagory(String id) {
		for (String t : CATAGORY_TABLES) {
			JsonObject c = find(t, "id", id);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** A user as TSiteUser reads it: the row without password. */
	public static JsonObject userView(JsonObject user) {
		JsonObject v = user.deepCopy();
		v.remove("password");
		return v;
	}

	/** The text of row[key]; null when absent or JSON null. */
	public static String str(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static String str(JsonObject row, String key, String def) {
		String s = str(row, key);
		return s == null ? def : s;
	}

	public static boolean bool(JsonObject row, String key) {
		JsonElement e = row.get(key);
		return e != null && e.isJsonPrimitive() && e.getAsBoolean();
	}
}
