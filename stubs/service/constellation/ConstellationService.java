// Stand-in for the constellation web service that GetData asks through the data SDK, which can't
// be reached from here. It answers GET /constellation/getAll?consName=...&type=... on 127.0.0.1
// with a flat JSON forecast computed from the sign, the type and the current date: the same ask
// gives the same answer, other signs and periods give others. An unknown sign or type gets 400.
package constellation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstellationService implements HttpHandler {
	static final List<String> SIGNS = Arrays.asList("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座");
	static final List<String> TYPES = Arrays.asList("today", "tomorrow", "week", "nextweek",
			"month", "year");
	static final String[] COLORS = { "红色", "橙色", "金色", "绿色", "青色", "蓝色", "紫色", "白色" };
	static final String[] STONES = { "石榴石", "紫水晶", "海蓝宝", "钻石", "祖母绿", "珍珠", "红宝石",
			"橄榄石", "蓝宝石", "碧玺", "黄玉", "绿松石" };
	static final String[] PHRASES = { "稳中求进，按计划行事更顺利", "贵人相助，不妨主动开口",
			"宜静不宜动，先观察再决定", "多沟通少争执，误会自然化解", "量入为出，避免冲动消费",
			"注意作息，早睡早起精神好", "灵感不断，适合尝试新方法", "小有波折，耐心应对即可",
			"人缘旺盛，聚会中收获好消息", "专注眼前，细节决定成败" };

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/constellation/getAll", new ConstellationService());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("constellation service on 127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public void handle(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"),
					kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		int status = 200;
		String body;
		try {
			try {
				body = forecast(query.get("consName"), query.get("type"), LocalDate.now()).toString();
			} catch (IllegalArgumentException e) {
				status = 400;
				body = new JSONObject().put("resultcode", "400").put("reason", e.getMessage()).toString();
			}
		} catch (JSONException e) {
			throw new java.io.IOException(e);
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The forecast of one sign for one period containing the given day. */
	public static JSONObject forecast(String sign, String type, LocalDate now) throws JSONException {
		if (!SIGNS.contains(sign) || !TYPES.contains(type)) {
			throw new IllegalArgumentException("unknown consName or type: " + sign + ", " + type);
		}
		LocalDate day = type.equals("tomorrow") ? now.plusDays(1) : now;
		LocalDate monday = now.with(DayOfWeek.MONDAY).plusWeeks(type.equals("nextweek") ? 1 : 0);
		String period = type.startsWith("to") ? ymd(day)
				: type.endsWith("week") ? ymd(monday) + "-" + ymd(monday.plusDays(6))
				: type.equals("month") ? now.getYear() + "年" + now.getMonthValue() + "月"
				: now.getYear() + "年";
		Random random = new Random((sign + type + period).hashCode());
		JSONObject json = new JSONObject().put("name", sign).put("date", period);
		if (type.startsWith("to")) {
			json.put("datetime", period)
					.put("date", day.getYear() * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth())
					.put("all", percent(random)).put("health", percent(random))
					.put("love", percent(random)).put("money", percent(random))
					.put("work", percent(random)).put("number", 1 + random.nextInt(9))
					.put("color", pick(random, COLORS))
					.put("QFriend", SIGNS.get(random.nextInt(SIGNS.size())))
					.put("summary", pick(random, PHRASES) + "；" + pick(random, PHRASES) + "。");
		} else if (type.endsWith("week")) {
			json.put("health", "健康：" + pick(random, PHRASES))
					.put("job", "求职：" + pick(random, PHRASES))
					.put("love", "恋情：" + pick(random, PHRASES))
					.put("money", "财运：" + pick(random, PHRASES))
					.put("work", "工作：" + pick(random, PHRASES));
		} else if (type.equals("month")) {
			json.put("month", now.getMonthValue())
					.put("all", "整体：" + pick(random, PHRASES))
					.put("health", "健康：" + pick(random, PHRASES))
					.put("love", "恋情：" + pick(random, PHRASES))
					.put("money", "财运：" + pick(random, PHRASES))
					.put("work", "工作：" + pick(random, PHRASES));
		} else {
			json.put("year", now.getYear())
					.put("mima", new JSONObject().put("info", pick(random, PHRASES))
							.put("text", list(random, "整体：")))
					.put("career", list(random, "事业：")).put("love", list(random, "恋情："))
					.put("health", list(random, "健康：")).put("finance", list(random, "财运："))
					.put("luckyStone", pick(random, STONES));
		}
		return json;
	}

	private static String ymd(LocalDate d) {
		return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	private static String percent(Random random) {
		return (1 + random.nextInt(100)) + "%";
	}

	private static String pick(Random random, String[] from) {
		return from[random.nextInt(from.length)];
	}

	private static JSONArray list(Random random, String label) throws JSONException {
		return new JSONArray().put(label + pick(random, PHRASES)).put(label + pick(random, PHRASES));
	}
}
