/*
 * Stand-in for the app's backend (the web service that com.fx168.anxin.FX168 calls), which can't be had here.
 * A small HTTP server on 127.0.0.1 answering /<FX168 method name> with the JSON each parser reads, computed from
 * the data files in stubs/server/data (system property standin.data) and the request; it also serves
 * /img/<name>.png, /chart/<Target>.html, /news/<Id>.html and the open-account pages /open/WapMakeOpen.aspx and
 * /open/WapSimulationOne.aspx. Watch-lists, comments and advice are kept in memory.
 *
 * Quote-list codes (Code=, several may be joined with ","): an exchange SHFE, DCE, CZCE, CFFEX (SSE, SZSE for the
 * indices), a product (CU AL ZN AU AG RB RU, M Y P C J I, SR CF TA FG RM, IF TF, IDX), a list (ZLHY main contracts,
 * ZZSP home tiles, index) or a contract id (quotes.txt). News categories: see news.txt. Calendar: DayType "2" is
 * the week of Date, any other value the day; Type "3" (home) keeps at most 3 entries a section.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
	private static final String[] TYPES = { "Min01", "Min05", "Min30", "Min60", "Day", "Week", "Month" };
	// how far the candles of each period move, and their volume, against the daily series in quotes.txt
	private static final double[] SCALE = { 0.15, 0.3, 0.5, 0.7, 1, 1.8, 3 }, VOLUME = { 1 / 240.0, 1 / 48.0, 0.125, 0.25, 1, 5, 21 };
	private static final String[] SECTIONS = { "JJZB", "CJDSYG", "JRYG", "YHDT" };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class Quote {
		String id, name, exchange, product, prev;
		List<String> lists;
		int volume, dec;
		double[] closes;
	}

	private HttpServer server;
	private final File dir = new File(System.getProperty("standin.data", "stubs/server/data"));
	private LocalDateTime time;
	private final List<Quote> quotes = new ArrayList<Quote>();
	private List<String[]> news, calendar, rates, gold, branches, charts;
	private String[] banks, organs;
	private final Map<String, Set<String>> watch = new HashMap<String, Set<String>>();
	private final Map<String, List<String>> comments = new HashMap<String, List<String>>();
	private final List<String[]> advice = new ArrayList<String[]>();

	public static StandInServer start(int port) {
		try {
			System.setProperty("java.awt.headless", "true");
			StandInServer s = new StandInServer();
			s.load();
			// no executor: every request runs on the server's one thread, so the state needs no locks
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			s.server.createContext("/", s);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: " + e, e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8168);
		System.out.println("Stand-in server: http://127.0.0.1:" + s.getPort() + "/");
		new CountDownLatch(1).await();
	}

	private List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#"))
				rows.add(line.split("\\|", -1));
		}
		return rows;
	}

	private void load() throws IOException {
		for (String[] r : read("quotes.txt")) {
			if (r[0].equals("@time")) {
				time = LocalDateTime.parse(r[1], TIME);
				continue;
			}
			Quote q = new Quote();
			q.id = r[0];
			q.name = r[1];
			q.exchange = r[2];
			q.product = r[3];
			q.lists = Arrays.asList(r[4].toUpperCase().split(","));
			q.volume = Integer.parseInt(r[5]);
			q.prev = r[6];
			q.dec = decimals(r[6]);
			String[] c = r[7].split(" ");
			q.closes = new double[c.length];
			for (int i = 0; i < c.length; i++)
				q.closes[i] = Double.parseDouble(c[i]);
			quotes.add(q);
		}
		news = read("news.txt");
		Collections.sort(news, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return b[2].compareTo(a[2]);
			}
		});
		calendar = read("calendar.txt");
		rates = read("rates.txt");
		banks = rates.remove(0);
		gold = read("gold.txt");
		organs = gold.remove(0);
		branches = read("branches.txt");
		charts = read("charts.txt");
		for (String[] r : read("comments.txt"))
			comments(r[0]).add(r[1]);
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/img/") && name.matches("[\\w-]+\\.png")) {
				send(ex, 200, "image/png", png(name));
				return;
			}
			String page = null;
			if (path.startsWith("/chart/"))
				page = chart(name.replace(".html", ""));
			else if (path.startsWith("/news/") && news(name.replace(".html", "")) != null) {
				String[] n = news(name.replace(".html", ""));
				page = "<h3>" + n[6] + "</h3>" + html(n, base);
			}
			else if (path.startsWith("/open/"))
				page = open(name);
			if (page != null) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + page
						+ "</body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			parse(p, ex.getRequestURI().getRawQuery());
			parse(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			Object answer = answer(name.toLowerCase(), p, base);
			if (answer == null)
				send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Adds the k=v pairs of a query or form body; keys and values are %-decoded. */
	static void parse(Map<String, String> p, String s) {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (pair.length() > 0)
				p.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)).trim());
		}
	}

	// Once, as the app encodes each value once. Chars up to 0xff stand for the request's bytes;
	// others are UTF-8 encoded.
	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
				i += 2;
			} else if (c == '+')
				b.write(' ');
			else if (c <= 0xff)
				b.write(c);
			else {
				String ch = s.substring(i, i + Character.charCount(s.codePointAt(i)));
				b.writeBytes(ch.getBytes(StandardCharsets.UTF_8));
				i += ch.length() - 1;
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String p(Map<String, String> p, String key, String def) {
		String v = p.get(key);
		return v != null && v.length() > 0 ? v : def;
	}

	private static int num(String s, int def) {
		try {
			return Math.max(1, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static JSONObject o(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject group(JSONArray a) throws JSONException {
		return o("Count", a.length(), "List", a);
	}

	private Object answer(String m, Map<String, String> p, String base) throws JSONException {
		String device = p(p, "EquipmentID", "");
		String code = p(p, "Code", "");
		JSONArray a = new JSONArray();
		if (m.equals("doautologin"))
			return o("LoginStatus", 1, "Version", System.getProperty("standin.version", "1.0.0"), "DbVersion", "1", "Gcode", "");
		if (m.equals("dochartcenter"))
			return o("ChartUrl", base + "chart/" + p(p, "Target", "4001").replaceAll("[^\\w]", "") + ".html");
		if (m.equals("doexchangerate") || m.equals("doexchange") || m.equals("dogoldsilver")) {
			boolean isGold = m.equals("dogoldsilver");
			String want = isGold ? p(p, "KindId", "") : p(p, "Currency", "");
			int side = "2".equals(p(p, "BuyFlag", "1")) ? 1 : 0;
			for (String[] r : isGold ? gold : rates) {
				if (m.equals("doexchangerate")) { // one middle rate a currency, from the first bank that quotes it
					int i = 2;
					while (r[i].equals("-"))
						i++;
					String[] bs = r[i].split("/");
					a.put(o("Currency", r[1], "Bank", banks[i - 1], "Organ", banks[i - 1], "Price",
							fmt((Double.parseDouble(bs[0]) + Double.parseDouble(bs[1])) / 2, decimals(bs[0]))));
				} else if (r[0].equalsIgnoreCase(want) || !isGold && r[1].equals(want)) {
					String[] heads = isGold ? organs : banks;
					for (int i = 1; i < heads.length; i++) {
						String cell = r[isGold ? i : i + 1];
						if (!cell.equals("-"))
							a.put(o("Currency", isGold ? r[0] : r[1], "Bank", heads[i], "Organ", heads[i], "Price", cell.split("/")[side]));
					}
				}
			}
			return group(a);
		}
		if (m.equals("doforeignexchangelist") || m.equals("doquotelist") || m.equals("doforeignsearchlist")
				|| m.equals("douserquotelist")) {
			List<String> codes = Arrays.asList(code.toUpperCase().split("[,;\\s]+"));
			for (Quote q : quotes) {
				boolean hit;
				if (m.equals("douserquotelist"))
					hit = watch(device).contains(q.id);
				else if (m.equals("doforeignsearchlist"))
					hit = code.length() > 0 && (q.id + " " + q.name).toLowerCase().contains(code.toLowerCase());
				else
					hit = code.length() > 0 && (codes.contains(q.id.toUpperCase()) || codes.contains(q.exchange)
							|| codes.contains(q.product) || !Collections.disjoint(codes, q.lists));
				if (hit) {
					double cur = q.closes[q.closes.length - 1], tick = Math.pow(10, -q.dec);
					a.put(o("Name", q.name, "Prices", fmt(cur, q.dec), "LastPrices", q.prev, "ForeignID", q.id, "TradeCode", q.id,
							"IsClick", 1, "Isvol", 0, "BidPrice1", fmt(cur - tick, q.dec), "AskPrice1", fmt(cur + tick, q.dec),
							"TotalAmount", "" + q.volume));
				}
			}
			return o("Count", a.length(), "List", a);
		}
		Quote q = quote(p(p, "bCode", p(p, "ForeignID", p(p, "code", ""))));
		if (m.equals("douserquote")) {
			String type = p(p, "type", "");
			if (q == null || !type.equals("0") && !type.equals("1"))
				return o("Result", 0, "ResultContent", q == null ? "没有这个合约" : "type只能是1(添加)或0(删除)");
			if (type.equals("1"))
				watch(device).add(q.id);
			else
				watch(device).remove(q.id);
			return o("Result", 1, "ResultContent", type.equals("1") ? "已加入自选" : "已删除自选");
		}
		if (m.equals("doforeignexchangearticle")) {
			if (q == null)
				return new JSONObject();
			JSONObject day = candles(q, 4, "", 1).getJSONObject(0);
			return o("CurrentPrices", fmt(q.closes[q.closes.length - 1], q.dec), "LastPrices", q.prev, "OpenQuotation",
					fmt(day.getDouble("Open"), q.dec), "High", fmt(day.getDouble("High"), q.dec), "Low",
					fmt(day.getDouble("Low"), q.dec), "SaveFlag", watch(device).contains(q.id) ? "1" : "0", "Time",
					time.format(TIME), "TradeCode", q.id, "Amount", q.volume);
		}
		if (m.equals("dogetquotationdata")) {
			int t = 4;
			for (int i = 0; i < TYPES.length; i++)
				if (TYPES[i].equalsIgnoreCase(p(p, "dataType", "")))
					t = i;
			return o("Exchange", q == null ? "" : q.exchange, "BreedCode", q == null ? "" : q.product, "DataType", TYPES[t],
					"Quotes", q == null ? a : candles(q, t, p(p, "date", ""), num(p(p, "count", "240"), 240)));
		}
		if (m.equals("dogetnewslist") || m.equals("dogettopnewslist")) {
			boolean top = m.equals("dogettopnewslist");
			String t = p(p, "Time", ""), dir = p(p, "Direction", ""), kw = p(p, "keyword", "").toLowerCase();
			String cats = top ? p(p, "column", "") : code.equalsIgnoreCase("all") ? "" : code;
			int count = num(p(p, "Count", top ? "3" : "20"), 20);
			for (String[] n : news) {
				if (a.length() < count && (cats.length() == 0 || !Collections.disjoint(split(n[1]), split(cats)))
						&& (!top || n[3].equals("1")) && (n[6] + n[7]).toLowerCase().contains(kw)
						&& (t.length() == 0 || !dir.equals("2") || n[2].compareTo(t) < 0)
						&& (t.length() == 0 || !dir.equals("1") || n[2].compareTo(t) > 0)) {
					int end = n[7].indexOf('。');
					a.put(o("NewsId", n[0], "NewsTitle", n[6], "NewsTime", n[2], "NewsContent", end < 0 ? n[7] : n[7].substring(0, end + 1),
							"IsHot", Integer.parseInt(n[3]), "IsRecommend", n[4], "ClickNum", Integer.parseInt(n[5])));
				}
			}
			return o("Count", a.length(), "NewsList", a, "MaxID", a.length() == 0 ? "" : a.getJSONObject(0).get("NewsId"),
					"MinID", a.length() == 0 ? "" : a.getJSONObject(a.length() - 1).get("NewsId"));
		}
		String[] n = news(p(p, "Id", p(p, "NewsId", "")));
		if (m.equals("dogetnewscontent"))
			return o("ADUrl", "", "NewsTitle", n == null ? "" : n[6], "NewsTime", n == null ? "" : n[2], "NewsContent",
					n == null ? "" : html(n, base), "CommentNum", n == null ? "0" : "" + comments(n[0]).size(), "ShareUrl",
					n == null ? "" : base + "news/" + n[0] + ".html");
		if (m.equals("dogetnewsreviewlist")) {
			List<String> c = n == null ? new ArrayList<String>() : comments(n[0]);
			for (int i = c.size() - 1 - (num(p(p, "Page", "1"), 1) - 1) * 20; i >= 0 && a.length() < 20; i--)
				a.put(o("ReviewContent", c.get(i)));
			return o("Count", c.size(), "ReviewList", a);
		}
		if (m.equals("dopostnewsreview")) {
			String text = p(p, "ReviewsContent", "");
			if (n == null || text.length() == 0)
				return o("Result", 0, "ResultContent", n == null ? "没有这条资讯" : "评论内容不能为空");
			comments(n[0]).add(text);
			return o("Result", 1, "ResultContent", "评论成功");
		}
		if (m.equals("dopostadvice")) {
			String text = p(p, "Countent", "");
			if (text.length() == 0)
				return o("Result", 0, "ResultContent", "请填写您的意见");
			advice.add(new String[] { device, p(p, "UserName", ""), text });
			return o("Result", 1, "ResultContent", "提交成功，感谢您的意见（第" + advice.size() + "条）");
		}
		if (m.equals("dogetcalendarlist"))
			return calendar(p);
		if (m.equals("dogetibranchdata")) {
			for (String[] r : branches) {
				String[] c = r[2].split(";");
				JSONArray ch = new JSONArray();
				for (int i = 0; i < c.length; i++)
					ch.put(o("Name", c[i], "id", Integer.parseInt(r[0]) * 100 + i + 1));
				a.put(o("id", Integer.parseInt(r[0]), "Name", r[1], "ChildCount", "" + c.length, "ChildBranch", ch));
			}
			return group(a);
		}
		return null;
	}

	/** Newest first: at most count candles, none older than since ("" = no limit). */
	private JSONArray candles(Quote q, int t, String since, int count) throws JSONException {
		JSONArray a = new JSONArray();
		double[] c = q.closes;
		double cur = c[c.length - 1], f = SCALE[t];
		LocalDateTime d = time;
		for (int i = c.length - 1; i >= 0 && a.length() < count; i--) {
			String date = d.format(TIME);
			if (since.length() > 0 && date.compareTo(since) < 0)
				break;
			double close = cur + (c[i] - cur) * f, open = i > 0 ? cur + (c[i - 1] - cur) * f : close;
			double spread = Math.abs(close - open) * 0.4 + Math.pow(10, -q.dec);
			a.put(o("Date", date, "Open", round(open, q.dec), "High", round(Math.max(open, close) + spread, q.dec), "Low",
					round(Math.min(open, close) - spread, q.dec), "Close", round(close, q.dec), "Volume",
					(long) (q.volume * VOLUME[t] * (0.5 + i * 7 % 10 / 10.0))));
			switch (t) {
			case 0: d = d.minusMinutes(1); break;
			case 1: d = d.minusMinutes(5); break;
			case 2: d = d.minusMinutes(30); break;
			case 3: d = d.minusHours(1); break;
			case 4:
				do
					d = d.minusDays(1);
				while (d.getDayOfWeek().getValue() > 5);
				break;
			case 5: d = d.minusWeeks(1); break;
			default: d = d.minusMonths(1);
			}
		}
		return a;
	}

	private JSONObject calendar(Map<String, String> p) throws JSONException {
		String s = p(p, "Date", "").replaceAll("\\D", "");
		LocalDate d = LocalDate.now();
		try {
			d = LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			// "" or a bad date: today
		}
		boolean week = p(p, "DayType", "").equals("2");
		int max = p(p, "Type", "").equals("3") ? 3 : Integer.MAX_VALUE;
		if (week)
			d = d.minusDays(d.getDayOfWeek().getValue() - 1);
		JSONArray[] lists = { new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray() };
		for (int day = 0; day < (week ? 7 : 1); day++, d = d.plusDays(1)) {
			String key = d.format(DateTimeFormatter.BASIC_ISO_DATE);
			boolean dated = false;
			for (String[] r : calendar)
				dated |= r[1].equals(key);
			if (!dated)
				key = "W" + d.getDayOfWeek().getValue();
			for (String[] r : calendar) {
				int k = Arrays.asList(SECTIONS).indexOf(r[0]);
				if (!r[1].equals(key) || lists[k].length() >= max)
					continue;
				if (k == 0)
					lists[k].put(o("Time", (week ? d.toString().substring(5) + " " : "") + r[2], "Currency", r[3], "Content", r[4],
							"BValue", r[5], "PValue", r[6], "ChangeValue", r[7], "Level", Integer.parseInt(r[8])));
				else if (k == 1)
					lists[k].put(o("Content", r[3], "FinancialDate", d.toString(), "FinancialTime", r[2]));
				else
					lists[k].put(o("Content", r[2]));
			}
		}
		JSONObject out = new JSONObject();
		for (int k = 0; k < SECTIONS.length; k++)
			out.put(SECTIONS[k], o("Count", lists[k].length(), "list", lists[k]));
		return out;
	}

	private String html(String[] n, String base) {
		return "<p><img src=\"" + base + "img/n" + n[0] + ".png\" width=\"300\" height=\"200\"></p><p>" + n[7] + "</p>";
	}

	private String chart(String target) {
		for (String[] r : charts) {
			if (!r[0].equals(target))
				continue;
			String[] vs = r[3].split(" ");
			double max = 0;
			for (String v : vs)
				max = Math.max(max, Math.abs(Double.parseDouble(v.split(":")[1])));
			StringBuilder sb = new StringBuilder("<h3>" + r[1] + "（" + r[2] + "）</h3><table>");
			for (String v : vs) {
				String[] pv = v.split(":");
				int w = (int) (Math.abs(Double.parseDouble(pv[1])) * 200 / max);
				sb.append("<tr><td>" + pv[0] + "</td><td>" + pv[1] + "</td><td><div style=\"background:#c33;height:12px;width:" + w
						+ "px\"></div></td></tr>");
			}
			return sb + "</table>";
		}
		return "<p>暂无该指标数据（" + target + "）</p>";
	}

	private String open(String name) {
		String form = "<form action=\"#\">姓名 <input name=\"name\"><br>手机 <input name=\"phone\"><br>";
		if (name.equalsIgnoreCase("WapSimulationOne.aspx"))
			return "<h3>模拟开户</h3>" + form + "邮箱 <input name=\"email\"><br><input type=\"submit\" value=\"申请模拟账户\"></form>";
		if (name.equalsIgnoreCase("WapMakeOpen.aspx"))
			return "<h3>预约开户</h3>" + form + "营业部 <input name=\"branch\"><br><input type=\"submit\" value=\"提交预约\"></form>";
		return null;
	}

	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		int h = name.hashCode();
		g.setColor(new Color(0x203040 + (h & 0x3f3f3f)));
		g.fillRect(0, 0, 300, 200);
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(30, 60 + (h & 63), 240, 16);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private Quote quote(String id) {
		for (Quote q : quotes)
			if (q.id.equalsIgnoreCase(id))
				return q;
		return null;
	}

	private String[] news(String id) {
		for (String[] n : news)
			if (n[0].equals(id))
				return n;
		return null;
	}

	private Set<String> watch(String device) {
		if (!watch.containsKey(device))
			watch.put(device, new LinkedHashSet<String>());
		return watch.get(device);
	}

	private List<String> comments(String id) {
		if (!comments.containsKey(id))
			comments.put(id, new ArrayList<String>());
		return comments.get(id);
	}

	private static List<String> split(String s) {
		return Arrays.asList(s.toLowerCase().split("[|,]"));
	}

	private static int decimals(String s) {
		return s.indexOf('.') < 0 ? 0 : s.length() - s.indexOf('.') - 1;
	}

	private static String fmt(double v, int dec) {
		return BigDecimal.valueOf(v).setScale(dec, RoundingMode.HALF_UP).toPlainString();
	}

	private static double round(double v, int dec) {
		return Double.parseDouble(fmt(v, dec));
	}
}
