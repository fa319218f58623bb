// Stand-in for the MAG ad and user server (api/mobile.php, api/insert.php, api/update.php and the
// ad images under files/ads/) and for the IP-location service at http://ip-api.com/json, which
// the JVM's proxy settings lead here. One in-process HTTP server on 127.0.0.1; its ad settings,
// MAG ads and location table come from server/data.json, and the users, clicks and impressions
// it is sent are kept for the run.
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MagServer {
	private static MagServer sInstance;

	private final HttpServer mServer;
	private JSONObject mData;
	public final List<Map<String, String>> users = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> impressions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The images served, by name. */
	public final List<String> images = Collections.synchronizedList(new ArrayList<String>());

	/** Starts the server once and points mag_url and the HTTP proxy at it; each call resets its data. */
	public static synchronized MagServer start() throws IOException {
		if (sInstance == null) {
			sInstance = new MagServer();
			String port = String.valueOf(sInstance.mServer.getAddress().getPort());
			System.setProperty("mag_url", "http://127.0.0.1:" + port + "/MAG/");
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
		}
		sInstance.reset();
		return sInstance;
	}

	private MagServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		mServer.start();
	}

	public synchronized void reset() throws IOException {
		try (InputStream in = MagServer.class.getResourceAsStream("server/data.json")) {
			mData = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		users.clear();
		clicks.clear();
		impressions.clear();
		images.clear();
	}

	/** The ad settings of one app, as the data file gives them. */
	public synchronized JSONObject app(String appsId) {
		return mData.optJSONObject("apps").optJSONObject(appsId);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		// Only the bare /json path is answered, for the caller's own address; a path naming
		// another IP gets 404 here, while ip-api.com looks that IP up.
		if (path.equals("/json")) {
			String address = exchange.getRemoteAddress().getAddress().getHostAddress();
			JSONObject location = mData.getJSONObject("locations").optJSONObject(address);
			JSONObject answer = location == null
					? new JSONObject().put("status", "fail").put("message", "reserved range")
					: new JSONObject(location.toString()).put("status", "success");
			sendJson(exchange, answer.put("query", address));
		} else if (path.startsWith("/MAG/files/ads/")) {
			String name = path.substring("/MAG/files/ads/".length());
			InputStream in = name.contains("/") || !name.endsWith(".png") ? null
					: MagServer.class.getResourceAsStream("server/" + name);
			if (in == null) {
				send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			images.add(name);
			try (InputStream image = in) {
				send(exchange, 200, "image/png", image.readAllBytes());
			}
		} else if (path.equals("/MAG/api/mobile.php")) {
			sendJson(exchange, get(parse(exchange.getRequestURI().getRawQuery())));
		} else if (path.equals("/MAG/api/insert.php") || path.equals("/MAG/api/update.php")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			sendJson(exchange, post(parse(body)));
		} else {
			send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized JSONObject get(Map<String, String> q) throws JSONException {
		String kind = String.valueOf(q.get("kind"));
		if (kind.equals("user_status")) {
			Map<String, String> user = user(q.get("apps_id"), q.get("device_id"));
			String status = user == null ? "no data" : Objects.equals(user.get("token"), q.get("token")) ? "exists" : "token";
			return ok(status);
		} else if (kind.equals("apps_ads")) {
			JSONObject app = app(String.valueOf(q.get("apps_id")));
			if (app == null) return ok("no data");
			if (!app.optBoolean("active")) return error("apps " + q.get("apps_id") + " is not active");
			return ok(new JSONArray().put(app));
		} else if (kind.equals("mag_ads_info")) {
			JSONObject ad = mData.getJSONObject("mag_ads").optJSONObject(String.valueOf(q.get("mag_ads_id")));
			return ok(ad == null ? "no data" : ad);
		}
		return error("unknown kind " + kind);
	}

	private synchronized JSONObject post(Map<String, String> form) throws JSONException {
		String kind = String.valueOf(form.get("kind"));
		if (kind.equals("user")) {
			users.add(form);
		} else if (kind.equals("ads_click")) {
			clicks.add(form);
		} else if (kind.equals("ads_impression")) {
			impressions.add(form);
		} else if (kind.equals("update_token")) {
			Map<String, String> user = user(form.get("apps_id"), form.get("device_id"));
			if (user == null) return error("no user of device " + form.get("device_id"));
			user.put("token", form.get("token"));
		} else {
			return error("unknown kind " + kind);
		}
		return ok("success");
	}

	/** The user of this app on this device, or null. */
	public Map<String, String> user(String appsId, String deviceId) {
		synchronized (users) {
			for (Map<String, String> user : users)
				if (String.valueOf(appsId).equals(user.get("apps_id")) && String.valueOf(deviceId).equals(user.get("device_id")))
					return user;
		}
		return null;
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("json_code", "1").put("data", data);
	}

	private static JSONObject error(String message) throws JSONException {
		return new JSONObject().put("json_code", "0").put("error_message", message);
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> values = new HashMap<String, String>();
		if (query == null) return values;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
