// Stand-in for the campus server (http://app.campus.example:4567/luterm/m/v1/), which can't be had here.
package campus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The server: routes /luterm/m/v1/<path> to the handlers that the *Api classes of this package
 * register, serves /files/<name> (seed pictures and uploads) and /html/<page id> (a page's
 * article_content). Data lives in memory, loaded from one seed file.
 */
public class CampusServer {
	public static final String HOST = "http://app.campus.example:4567";
	public static final String BASE = "/luterm/m/v1/";
	public static final int PORT = 4567;

	private static CampusServer shared;

	public final Db db = new Db();
	final Map<String, Api.Handler> routes = new HashMap<>();
	final Map<String, String> sessions = new HashMap<>(); // JSESSIONID -> user id
	final Map<String, byte[]> files = new HashMap<>();
	private final String seedPath;
	private HttpServer http;

	public CampusServer(String seedPath) {
		this.seedPath = seedPath;
	}

	public static void main(String[] args) throws Exception {
		new CampusServer(args.length > 0 ? args[0] : "stubs/seed.json").start(PORT);
	}

	/** The one server that the tests share, started on first use. */
	public static synchronized CampusServer shared() throws Exception {
		if (shared == null) {
			shared = new CampusServer(System.getProperty("campus.seed", "stubs/seed.json"));
			shared.start(PORT);
		}
		return shared;
	}

	/** Adds an endpoint: path is relative to /luterm/m/v1/, e.g. "user/login". */
	public void on(String path, Api.Handler handler) {
		routes.put(path, handler);
	}

	public void start(int port) throws Exception {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		System.out.println("[campus] listening on 127.0.0.1:" + port + ", " + routes.size() + " endpoints, seed " + seedPath);
	}

	public void stop() {
		http.stop(0);
	}

	/** Back to the seed: data reloaded, sessions and uploads dropped, each endpoint its own handler again. */
	public synchronized void reset() throws IOException {
		db.load(seedPath);
		sessions.clear();
		files.clear();
		registerApis();
		for (JsonObject img : db.rows("images")) {
			String[] size = Db.str(img, "size", "120x120").split("x");
			files.put(Db.str(img, "name"), png(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
					Integer.parseInt(Db.str(img, "color"), 16)));
		}
	}

	/** Each area's endpoints. */
	private void registerApis() {
		for (Api api : new Api[] { new HomeApi(), new NewsApi(), new MyApi(), new QaApi() }) {
			api.register(this);
		}
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				byte[] b = files.get(path.substring(7));
				send(ex, b == null ? 404 : 200, contentType(path), b == null ? new byte[0] : b);
			} else if (path.startsWith("/html/")) {
				JsonObject page = db.page(path.substring(6));
				send(ex, page == null ? 404 : 200, "text/html;charset=UTF-8",
						(page == null ? "<p>页面不存在</p>" : html(page)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(BASE) && routes.containsKey(path.substring(BASE.length()))) {
				Call c = new Call(this, ex);
				System.out.println("[campus] " + path.substring(BASE.length()) + " " + c.paramsForLog());
				routes.get(path.substring(BASE.length())).handle(c);
				c.send();
			} else {
				send(ex, 404, "application/json;charset=UTF-8",
						"{\"success\":false,\"code\":-1,\"msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8",
					("{\"success\":false,\"code\":-1,\"msg\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Stores bytes under a new name and gives the address they are served at. */
	public synchronized String saveFile(String originalName, byte[] bytes) {
		int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
		String name = db.newId("f") + (dot < 0 ? "" : originalName.substring(dot).toLowerCase());
		files.put(name, bytes);
		return HOST + "/files/" + name;
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
	}

	/** The HTML that a page's article_content address shows: title, time, publisher and body. */
	private static String html(JsonObject page) {
		String body = page.has("html") ? Db.str(page, "html") : "<p>" + Db.str(page, "article_subtitle", "") + "</p>"; // subtitles are HTML too
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(Db.str(page, "article_title", "")) + "</title></head><body><h3>"
				+ esc(Db.str(page, "article_title", "")) + "</h3><p style=\"color:#888\">" + esc(Db.str(page, "pub_time", ""))
				+ " " + esc(Db.str(page, "pub_username", "")) + "</p>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A one-colour RGB PNG, the seed's pictures. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0); // no filter
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 255);
				raw.write(rgb >> 8 & 255);
				raw.write(rgb & 255);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
