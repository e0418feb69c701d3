// Stand-in for the app's own web service (a .NET SOAP 1.1 service at /WebService.asmx, namespace
// http://tempuri.org/, plus its /data/uploads/ file folder), which can't be had here.
// Plain JDK: com.sun.net.httpserver for HTTP, javax.xml DOM for reading requests. The state lives in
// memory and every answer is computed from it.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP on port {@code hnf.port} (default 8080), files under /data/uploads/ on port
 * {@code hnf.filePort} (default 80); the current app version is {@code hnf.server.version}
 * (default 2.2.4).
 */
public class WebService {

	private static final String FORM = "手机客户端";
	private static final String NO_RECORD_TIME = "199001010000";
	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

	private static WebService instance;

	private final Path dataDir;
	private final int filePort;
	private final String version;
	private String offered; // the version NeedUpdate takes as current: version, unless a test offers another
	private final List<String[]> tagCatalogue = new ArrayList<String[]>(); // {id, name}

	// state
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final List<Post> posts = new ArrayList<Post>();
	private final Map<String, Image> images = new HashMap<String, Image>();
	private final List<Conv> convs = new ArrayList<Conv>();
	private int nextUid, nextPost, nextImage, nextConv, nextMsg;

	private static class User {
		String uid, email, name, password;
		boolean male;
		String birthday = "19900101", city = "", location = "";
		String height = "0", weight = "0", stepLength = "0", target = "0";
		boolean avatar;
		final Set<String> follows = new LinkedHashSet<String>();
		final Set<String> tags = new LinkedHashSet<String>();
		final TreeMap<String, Integer> steps = new TreeMap<String, Integer>(); // yyyyMMddHHmm -> steps

		User(String uid, String email, String name, String password) {
			this.uid = uid;
			this.email = email;
			this.name = name;
			this.password = password;
		}
	}

	private static class Post {
		int id;
		String uid, content;
		Post repost;
		Image image;
		long time = System.currentTimeMillis();
		final List<Comment> comments = new ArrayList<Comment>();
	}

	private static class Comment {
		String uid, content;
		long time = System.currentTimeMillis();
	}

	private static class Image {
		String id, path, name;
	}

	private static class Conv {
		int id;
		String a, b;
		final List<Msg> msgs = new ArrayList<Msg>();
	}

	private static class Msg {
		int id;
		String from, content;
		long time = System.currentTimeMillis();
		boolean read;
	}

	/** A SOAP Fault answer; the client sees it as an IOException. */
	private static class Fault extends Exception {
		private static final long serialVersionUID = 1L;

		Fault(String message) {
			super(message);
		}
	}

	private WebService(String host, int port, int filePort, String version) throws IOException {
		this.filePort = filePort;
		this.version = version;
		dataDir = Files.createTempDirectory("hnf-uploads").toRealPath();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(dataDir)));
		Files.write(dataDir.resolve("hnf.apk"), ("hnf " + version + " package (stand-in)\n").getBytes(StandardCharsets.UTF_8));
		try (InputStream in = WebService.class.getResourceAsStream("tags.txt")) {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (!line.isEmpty()) {
					tagCatalogue.add(line.split("\\s+", 2));
				}
			}
		}
		reset();
		final HttpServer soap = HttpServer.create(new InetSocketAddress(host, port), 0);
		// The context "/" answers every path, not only /WebService.asmx.
		soap.createContext("/", this::soap);
		final HttpServer files = HttpServer.create(new InetSocketAddress(host, filePort), 0);
		files.createContext("/data/uploads/", this::file);
		for (HttpServer s : new HttpServer[] { soap, files }) {
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "webservice");
				t.setDaemon(true);
				return t;
			}));
		}
		// The servers' dispatcher threads take the daemon flag of the thread that starts them, so
		// a test JVM is not held open by them.
		Thread starter = new Thread(() -> {
			soap.start();
			files.start();
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static synchronized WebService start() {
		if (instance == null) {
			try {
				instance = new WebService(System.getProperty("hnf.host", "localhost"), Integer.getInteger("hnf.port", 8080), Integer.getInteger("hnf.filePort", 80),
						System.getProperty("hnf.server.version", "2.2.4"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	public static void main(String[] args) throws InterruptedException {
		WebService ws = start();
		System.out.println("web service: SOAP on port " + Integer.getInteger("hnf.port", 8080) + ", files on port "
				+ ws.filePort + " from " + ws.dataDir);
		new CountDownLatch(1).await();
	}

	/** For tests: NeedUpdate takes v as the current version (so the app's own is out of date) until reset(). */
	public synchronized void offerVersion(String v) {
		offered = v;
	}

	/** Empties all state: users, follows, posts, comments, messages, tags of users, step records, uploaded files. */
	public synchronized void reset() {
		offered = version;
		users.clear();
		posts.clear();
		images.clear();
		convs.clear();
		nextUid = 100;
		nextPost = 1;
		nextImage = 1;
		nextConv = 1;
		nextMsg = 1;
		for (String dir : new String[] { "avatar", "weibo" }) {
			delete(dataDir.resolve(dir));
		}
	}

	private static void delete(Path p) {
		try {
			if (Files.isDirectory(p)) {
				try (var list = Files.list(p)) {
					list.forEach(WebService::delete);
				}
			}
			Files.deleteIfExists(p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void soap(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		try {
			// Every request other than a POST gets a Fault here; an ASP.NET .asmx service answers
			// a GET with a help page, or with the service description for ?WSDL.
			if (!"POST".equals(ex.getRequestMethod())) {
				throw new Fault("POST a SOAP 1.1 request");
			}
			Element call;
			try (InputStream in = ex.getRequestBody()) {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				Element env = f.newDocumentBuilder().parse(in).getDocumentElement();
				call = firstElement(firstElement(env, "Body"), null);
			}
			if (call == null) {
				throw new Fault("no call in the SOAP body");
			}
			Map<String, String> p = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element e = (Element) n;
					boolean nil = "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
					p.put(e.getLocalName(), nil ? "" : e.getTextContent().trim());
				}
			}
			// The method comes only from the body element's name, and the SOAPAction header is
			// never read, whereas an ASP.NET .asmx service routes by SOAPAction by default.
			String method = call.getLocalName();
			String host = ex.getRequestHeaders().getFirst("Host");
			String result;
			synchronized (this) {
				result = call(method, p, host == null ? "localhost" : host.replaceFirst(":\\d+$", ""));
			}
			body = "<" + method + "Response xmlns=\"http://tempuri.org/\">" + o(method + "Result", result) + "</" + method
					+ "Response>";
		} catch (Fault e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(e.getMessage())
					+ "</faultstring></soap:Fault>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		send(ex, status, out);
	}

	private void file(HttpExchange ex) throws IOException {
		String rel = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/data/uploads/".length()), StandardCharsets.UTF_8);
		Path f = dataDir.resolve(rel).normalize();
		if (!"GET".equals(ex.getRequestMethod()) || !f.startsWith(dataDir) || !Files.isRegularFile(f)) {
			send(ex, 404, "not found\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = f.getFileName().toString();
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
						: "application/octet-stream");
		send(ex, 200, Files.readAllBytes(f));
	}

	private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Element firstElement(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- answers as XML

	/** A value element; an empty value is an empty element, which the client reads as anyType{}. */
	private static String v(String name, Object value) {
		String s = String.valueOf(value);
		return s.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + esc(s) + "</" + name + ">";
	}

	/** An element around already written children (or an escaped value). */
	private static String o(String name, String... children) {
		String s = String.join("", children);
		return s.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + s + "</" + name + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- the methods

	private String call(String m, Map<String, String> p, String host) throws Fault {
		switch (m) {
		case "Login":
			return login(p.get("email"), p.get("password"));
		case "Register":
			return esc(register(p.get("email"), p.get("uname"), p.get("password")));
		case "GetWeiBo":
			return weiboList(feed(p.get("uid")), p);
		case "GetTopWeiBo": {
			String uid = p.get("uid");
			List<Post> l = new ArrayList<Post>();
			for (Post x : posts) {
				if ("0".equals(uid) || x.uid.equals(uid)) {
					l.add(x);
				}
			}
			return weiboList(l, p);
		}
		case "GetAtmeWeiBo":
			return weiboList(containing("@" + name(p.get("uid")), users.containsKey(p.get("uid"))), p);
		case "SearchWeiBo":
			return weiboList(containing(p.get("content"), true), p);
		case "PublishWeiBo":
			return publish(p);
		case "UploadWeiBoImage":
			return uploadImage(p.get("uid"), p.get("pic"), p.get("extensions"));
		case "PostUserHead":
			return postHead(p.get("uid"), p.get("headpic"));
		case "GetComment":
			return comments(p.get("id"));
		case "PostComment":
			return postComment(p.get("uid"), p.get("weibo_id"), p.get("content"));
		case "GetMessageList":
			return messageList(p.get("uid"), num(p.get("count"), 20), num(p.get("page"), 1));
		case "GetMessageContent":
			return messageContent(num(p.get("list_Id"), 0), p.get("uid"));
		case "SendMessage":
			return sendMessage(p.get("UID"), p.get("fdUID"), p.get("content"));
		case "GetNewNumber":
			return String.valueOf(unread(p.get("uid")));
		case "GetFollowFriend":
			return followFriends(p.get("UID"), num(p.get("count"), 20), num(p.get("page"), 1));
		case "PostFollow":
		case "DeleteFollow":
			return follow(p.get("UID"), p.get("fID"), m.equals("PostFollow"));
		case "GetUserInfo":
			return userInfo(p.get("uid"));
		case "PostUserInfo":
			return postUserInfo(p);
		case "GetWeiBoUserInfo":
			return weiboUserInfo(p.get("UID"), p.get("selfId"));
		case "GetAllTag":
			return allTags(p.get("uid"));
		case "PostTag":
		case "DeleteTag":
			return tag(p.get("uid"), p.get("tag_id"), m.equals("PostTag"));
		case "GetUserByTag":
		case "GetUserByCity":
			return usersBy(p, m.equals("GetUserByTag"));
		case "GetAllTopic":
			return allTopics(num(p.get("count"), 20), num(p.get("page"), 1));
		case "GetUpdateTime": {
			User u = users.get(p.get("uid"));
			return u == null || u.steps.isEmpty() ? NO_RECORD_TIME : u.steps.lastKey();
		}
		case "UpdateSteps":
			return updateSteps(p.get("uid"), p.get("udate"), p.get("steps"));
		case "GetUserStepLength": {
			User u = users.get(p.get("uid"));
			return String.valueOf(u == null ? 0 : total(u));
		}
		case "UserRank":
			return rank();
		case "GetUserCount":
			return userCount();
		case "NeedUpdate":
			return offered.equals(p.get("version")) ? "0"
					: esc("http://" + host + (filePort == 80 ? "" : ":" + filePort) + "/data/uploads/hnf.apk");
		default:
			throw new Fault("unknown method " + m);
		}
	}

	private String login(String email, String password) {
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(String.valueOf(email)) && u.password.equals(password)) {
				return v("UID", u.uid) + v("UName", u.name);
			}
		}
		return v("UID", "0") + v("UName", "");
	}

	/** The new uid, or "3" email taken, "4" name taken, "0" a field missing. */
	private String register(String email, String name, String password) {
		if (email == null || email.isEmpty() || name == null || name.isEmpty() || password == null || password.isEmpty()) {
			return "0";
		}
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email)) {
				return "3";
			}
			if (u.name.equals(name)) {
				return "4";
			}
		}
		User u = new User(String.valueOf(nextUid++), email, name, password);
		users.put(u.uid, u);
		return u.uid;
	}

	private String name(String uid) {
		User u = users.get(uid);
		return u == null ? "" : u.name;
	}

	// ---- posts

	private List<Post> feed(String uid) {
		User me = users.get(uid);
		List<Post> l = new ArrayList<Post>();
		for (Post x : posts) {
			if (me != null && (x.uid.equals(uid) || me.follows.contains(x.uid))) {
				l.add(x);
			}
		}
		return l;
	}

	private List<Post> containing(String text, boolean ok) {
		List<Post> l = new ArrayList<Post>();
		for (Post x : posts) {
			if (ok && text != null && !text.isEmpty() && x.content.contains(text)) {
				l.add(x);
			}
		}
		return l;
	}

	/** Newest first; "id" is the 1-based index of the first post, "count" the most to give. */
	private String weiboList(List<Post> l, Map<String, String> p) {
		List<Post> newest = new ArrayList<Post>(l);
		newest.sort(Comparator.comparingInt((Post x) -> x.id).reversed());
		StringBuilder sb = new StringBuilder();
		for (Post x : slice(newest, num(p.get("id"), 1) - 1, num(p.get("count"), 20))) {
			sb.append(weibo(x));
		}
		return sb.toString();
	}

	private String weibo(Post x) {
		Post r = x.repost;
		String repost = r == null ? o("Repost", v("Pic", ""), v("UID", "0"), v("UName", ""), v("Content", ""), v("CTime", ""),
				v("CTimeSpan", ""))
				: o("Repost", v("Pic", pic(r)), v("UID", r.uid), v("UName", name(r.uid)), v("Content", r.content),
						v("CTime", ctime(r.time)), v("CTimeSpan", span(r.time)));
		int forwards = 0;
		for (Post y : posts) {
			forwards += y.repost == x ? 1 : 0;
		}
		return o("WeiBo", v("CommentCount", x.comments.size()), v("TranspondCount", forwards), repost,
				v("ImageID", x.image == null ? "0" : x.image.id), v("Pic", pic(x)), v("ID", x.id), v("UID", x.uid),
				v("UName", name(x.uid)), v("Content", x.content), v("CTime", ctime(x.time)), v("CTimeSpan", span(x.time)),
				v("Form", FORM));
	}

	private static String pic(Post x) {
		return x.image == null ? "" : x.image.path;
	}

	private String publish(Map<String, String> p) {
		Post x = new Post();
		x.uid = p.get("uid");
		x.content = p.get("content") == null ? "" : p.get("content");
		String tid = p.get("transpond_id");
		if (tid != null && !tid.isEmpty() && !tid.equals("0")) {
			x.repost = post(tid);
			if (x.repost == null) {
				return "0";
			}
		}
		x.image = images.get(p.get("image_id"));
		if (!users.containsKey(x.uid)) {
			return "0";
		}
		x.id = nextPost++;
		posts.add(x);
		return "1";
	}

	private Post post(String id) {
		for (Post x : posts) {
			if (String.valueOf(x.id).equals(id)) {
				return x;
			}
		}
		return null;
	}

	private byte[] decode(String base64) throws Fault {
		try {
			return Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
		} catch (IllegalArgumentException e) {
			throw new Fault("bad base64: " + e.getMessage());
		}
	}

	private void write(String rel, byte[] data) {
		try {
			Path f = dataDir.resolve(rel);
			Files.createDirectories(f.getParent());
			Files.write(f, data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stores the picture; the answer is [ImageID, ImagePath (under /data/uploads/), ImageName]. */
	private String uploadImage(String uid, String pic, String ext) throws Fault {
		if (!users.containsKey(uid)) {
			throw new Fault("unknown user " + uid);
		}
		byte[] data = decode(pic);
		Image i = new Image();
		i.id = String.valueOf(nextImage++);
		i.name = i.id + "." + (ext != null && ext.matches("[A-Za-z0-9]{1,5}") ? ext : "jpg");
		i.path = "weibo/" + uid + "/" + i.name;
		write(i.path, data);
		images.put(i.id, i);
		return v("ImageID", i.id) + v("ImagePath", i.path) + v("ImageName", i.name);
	}

	private String postHead(String uid, String pic) throws Fault {
		User u = users.get(uid);
		if (u == null) {
			return "0";
		}
		byte[] data = decode(pic);
		write("avatar/" + uid + "/big.jpg", data);
		write("avatar/" + uid + "/middle.jpg", data);
		u.avatar = true;
		return "1";
	}

	private String comments(String weiboId) {
		Post x = post(weiboId);
		StringBuilder sb = new StringBuilder();
		for (int i = x == null ? -1 : x.comments.size() - 1; i >= 0; i--) {
			Comment c = x.comments.get(i);
			sb.append(o("Comment", v("ReplyUID", c.uid), v("UName", name(c.uid)), v("Content", c.content),
					v("CTime", ctime(c.time)), v("CtimeSpan", span(c.time))));
		}
		return sb.toString();
	}

	private String postComment(String uid, String weiboId, String content) {
		Post x = post(weiboId);
		if (x == null || !users.containsKey(uid)) {
			return "0";
		}
		Comment c = new Comment();
		c.uid = uid;
		c.content = content == null ? "" : content;
		x.comments.add(c);
		return "1";
	}

	// ---- private messages

	private List<Conv> convsOf(String uid) {
		List<Conv> l = new ArrayList<Conv>();
		for (Conv c : convs) {
			if ((c.a.equals(uid) || c.b.equals(uid)) && !c.msgs.isEmpty()) {
				l.add(c);
			}
		}
		l.sort(Comparator.comparingInt((Conv c) -> c.msgs.get(c.msgs.size() - 1).id).reversed());
		return l;
	}

	/** Messages from uid in c that the other one has not read yet. */
	private static int unreadFrom(Conv c, String uid) {
		int n = 0;
		for (Msg m : c.msgs) {
			n += m.from.equals(uid) && !m.read ? 1 : 0;
		}
		return n;
	}

	/** Each conversation: [LastUID, ID, Count, Content, CTime, CTimeSpan, MessageUserList (the other one first)]. */
	private String messageList(String uid, int count, int page) {
		StringBuilder sb = new StringBuilder();
		for (Conv c : slice(convsOf(uid), (page - 1) * count, count)) {
			Msg last = c.msgs.get(c.msgs.size() - 1);
			String other = c.a.equals(uid) ? c.b : c.a;
			String people = "";
			for (String u : new String[] { other, uid }) {
				people += o("MessageUser", v("UID", u), v("UName", name(u)), v("NewCount", unreadFrom(c, u)));
			}
			sb.append(o("Message", v("LastUID", last.from), v("ID", c.id), v("Count", c.msgs.size()), v("Content", last.content),
					v("CTime", ctime(last.time)), v("CTimeSpan", span(last.time)), o("MessageUserList", people)));
		}
		return sb.toString();
	}

	/** Oldest first; the messages to uid become read. */
	private String messageContent(int listId, String uid) {
		StringBuilder sb = new StringBuilder();
		for (Conv c : convs) {
			if (c.id == listId && (c.a.equals(uid) || c.b.equals(uid))) {
				for (Msg m : c.msgs) {
					if (!m.from.equals(uid)) {
						m.read = true;
					}
					sb.append(o("MessageContent", v("FromUID", m.from), v("ID", m.id), v("FromUName", name(m.from)),
							v("Content", m.content), v("CTime", ctime(m.time)), v("CTimeSpan", span(m.time))));
				}
			}
		}
		return sb.toString();
	}

	private String sendMessage(String uid, String to, String content) {
		if (!users.containsKey(uid) || !users.containsKey(to) || uid.equals(to)) {
			return "0";
		}
		Conv conv = null;
		for (Conv c : convs) {
			if (c.a.equals(uid) && c.b.equals(to) || c.a.equals(to) && c.b.equals(uid)) {
				conv = c;
			}
		}
		if (conv == null) {
			conv = new Conv();
			conv.id = nextConv++;
			conv.a = uid;
			conv.b = to;
			convs.add(conv);
		}
		Msg m = new Msg();
		m.id = nextMsg++;
		m.from = uid;
		m.content = content == null ? "" : content;
		conv.msgs.add(m);
		return "1";
	}

	private int unread(String uid) {
		int n = 0;
		for (Conv c : convsOf(uid)) {
			n += unreadFrom(c, c.a.equals(uid) ? c.b : c.a);
		}
		return n;
	}

	// ---- people

	private String followFriends(String uid, int count, int page) {
		User me = users.get(uid);
		StringBuilder sb = new StringBuilder();
		if (me != null) {
			for (String f : slice(new ArrayList<String>(me.follows), (page - 1) * count, count)) {
				User u = users.get(f);
				sb.append(o("Friend", v("UID", u.uid), v("UName", u.name), v("Sex", u.male ? "1" : "0")));
			}
		}
		return sb.toString();
	}

	private String follow(String uid, String fid, boolean add) {
		User me = users.get(uid);
		if (me == null || !users.containsKey(fid) || uid.equals(fid)) {
			return "0";
		}
		return (add ? me.follows.add(fid) : me.follows.remove(fid)) ? "1" : "0";
	}

	private int fans(String uid) {
		int n = 0;
		for (User u : users.values()) {
			n += u.follows.contains(uid) ? 1 : 0;
		}
		return n;
	}

	private static String address(User u) {
		return u.location.isEmpty() ? "0" : u.location;
	}

	private String userInfo(String uid) {
		User u = users.containsKey(uid) ? users.get(uid) : new User("0", "", "", "");
		return v("UID", u.uid) + v("UName", u.name) + v("Pic", u.avatar ? "avatar/" + u.uid + "/middle.jpg" : "0")
				+ v("Sex", u.male ? "true" : "false") + v("Birthday", u.birthday) + v("Address", address(u))
				+ v("Height", u.height) + v("Weight", u.weight) + v("StepLength", u.stepLength) + v("Target", u.target)
				+ v("Follows", u.follows.size()) + v("Fans", fans(u.uid));
	}

	private String postUserInfo(Map<String, String> p) {
		User u = users.get(p.get("uid"));
		if (u == null) {
			return "0";
		}
		String sex = p.get("sex");
		if (sex != null && !sex.isEmpty()) {
			u.male = sex.equals("true") || sex.equals("1");
		}
		u.birthday = given(p.get("birth"), u.birthday);
		u.city = given(p.get("city"), u.city);
		u.location = given(p.get("location"), u.location);
		u.height = given(p.get("height"), u.height);
		u.weight = given(p.get("weight"), u.weight);
		u.stepLength = given(p.containsKey("stepLenght") ? p.get("stepLenght") : p.get("step"), u.stepLength);
		u.target = given(p.get("target"), u.target);
		return "1";
	}

	private static String given(String value, String old) {
		return value == null || value.isEmpty() ? old : value;
	}

	private String weiboUserInfo(String uid, String selfId) {
		User u = users.containsKey(uid) ? users.get(uid) : new User("0", "", "", "");
		User me = users.get(selfId);
		List<String> names = new ArrayList<String>();
		for (String[] t : tagCatalogue) {
			if (u.tags.contains(t[0])) {
				names.add(t[1]);
			}
		}
		return v("UID", u.uid) + v("UName", u.name) + v("Sex", u.male ? "1" : "0") + v("Address", address(u))
				+ v("Fans", fans(u.uid)) + v("Follows", u.follows.size())
				+ v("IsFollow", me != null && me.follows.contains(u.uid)) + v("Tags", String.join(" ", names));
	}

	private String allTags(String uid) {
		User u = users.get(uid);
		StringBuilder sb = new StringBuilder();
		for (String[] t : tagCatalogue) {
			sb.append(o("Tag", v("ID", t[0]), v("Name", t[1]), v("Has", u != null && u.tags.contains(t[0]))));
		}
		return sb.toString();
	}

	private String tag(String uid, String tagId, boolean add) {
		User u = users.get(uid);
		boolean known = false;
		for (String[] t : tagCatalogue) {
			known |= t[0].equals(tagId);
		}
		if (u == null || !known) {
			return "0";
		}
		return (add ? u.tags.add(tagId) : u.tags.remove(tagId)) ? "1" : "0";
	}

	/** Other users carrying the tag, or (by city) other users of the same city, any city when none is given. */
	private String usersBy(Map<String, String> p, boolean byTag) {
		String uid = p.get("uid");
		User me = users.get(uid);
		String city = p.get("city");
		List<User> l = new ArrayList<User>();
		for (User u : users.values()) {
			if (!u.uid.equals(uid) && (byTag ? u.tags.contains(p.get("tagid"))
					: city == null || city.isEmpty() || city.equals(u.city))) {
				l.add(u);
			}
		}
		int count = num(p.get("count"), 20);
		StringBuilder sb = new StringBuilder();
		for (User u : slice(l, (num(p.get("page"), 1) - 1) * count, count)) {
			sb.append(o("User", v("UID", u.uid), v("UName", u.name), v("Sex", u.male ? "1" : "0"), v("Address", address(u)),
					v("IsFollow", me != null && me.follows.contains(u.uid))));
		}
		return sb.toString();
	}

	/** Every #name# in the posts: [ID (order of first use), Count (posts naming it), Name], most used first. */
	private String allTopics(int count, int page) {
		Map<String, int[]> topics = new LinkedHashMap<String, int[]>(); // name -> {id, posts}
		for (Post x : posts) {
			Set<String> seen = new LinkedHashSet<String>();
			Matcher mt = TOPIC.matcher(x.content);
			while (mt.find()) {
				seen.add(mt.group(1));
			}
			for (String t : seen) {
				topics.computeIfAbsent(t, k -> new int[] { topics.size() + 1, 0 })[1]++;
			}
		}
		List<Map.Entry<String, int[]>> l = new ArrayList<Map.Entry<String, int[]>>(topics.entrySet());
		l.sort((a, b) -> a.getValue()[1] != b.getValue()[1] ? b.getValue()[1] - a.getValue()[1] : a.getValue()[0] - b.getValue()[0]);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, int[]> e : slice(l, (page - 1) * count, count)) {
			sb.append(o("Topic", v("ID", e.getValue()[0]), v("Count", e.getValue()[1]), v("Name", e.getKey())));
		}
		return sb.toString();
	}

	// ---- steps

	/** "1" stored, "0" unknown user, bad figures or a record already there for that time. */
	private String updateSteps(String uid, String udate, String steps) {
		User u = users.get(uid);
		if (u == null || udate == null || !udate.matches("\\d{12}") || u.steps.containsKey(udate)) {
			return "0";
		}
		try {
			u.steps.put(udate, Integer.parseInt(steps));
		} catch (NumberFormatException e) {
			return "0";
		}
		return "1";
	}

	private static long total(User u) {
		long n = 0;
		for (int s : u.steps.values()) {
			n += s;
		}
		return n;
	}

	/** Every user with the steps of today's records, most first. */
	private String rank() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		List<Object[]> l = new ArrayList<Object[]>();
		for (User u : users.values()) {
			long n = 0;
			for (int s : u.steps.subMap(today, today + "9999").values()) {
				n += s;
			}
			l.add(new Object[] { u, n });
		}
		l.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
		StringBuilder sb = new StringBuilder();
		for (Object[] e : l) {
			User u = (User) e[0];
			sb.append(o("Rank", v("uid", u.uid), v("uname", u.name), v("steps", e[1])));
		}
		return sb.toString();
	}

	private String userCount() {
		Set<String> cities = new LinkedHashSet<String>();
		long steps = 0;
		for (User u : users.values()) {
			if (!u.city.isEmpty()) {
				cities.add(u.city);
			}
			steps += total(u);
		}
		return v("UserNo", users.size()) + v("CityNo", cities.size()) + v("StepNo", steps);
	}

	// ---------------------------------------------------------------- helpers

	private static int num(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static <T> List<T> slice(List<T> l, int from, int count) {
		int a = Math.min(Math.max(from, 0), l.size());
		return l.subList(a, Math.min(a + Math.max(count, 0), l.size()));
	}

	private static String ctime(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	private static String span(long t) {
		long s = Math.max(0, (System.currentTimeMillis() - t) / 1000);
		return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
	}
}
