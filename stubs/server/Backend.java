// Stand-in for the app's backend: in-memory state and the JSON/HTML answers of every API path.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

class Backend {

	static class User {
		String user_id, username, password, email, mobile, head_pic, sex;
		boolean blocked;
	}

	static class Comment {
		String id, videoId, userId, text;
		long time;
	}

	static class Letter {
		String id, from, to, text;
		long time;
		boolean read;
	}

	final JsonObject data;
	final List<JsonObject> videos = new ArrayList<JsonObject>();
	final Map<String, JsonObject> videoById = new HashMap<String, JsonObject>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, String> accounts = new HashMap<String, String>();
	final Map<String, Integer> plays = new HashMap<String, Integer>();
	final Map<String, String> playIds = new HashMap<String, String>();
	final List<Comment> comments = new ArrayList<Comment>();
	final Set<String> requests = new LinkedHashSet<String>();
	final Set<String> friends = new LinkedHashSet<String>();
	final List<Letter> letters = new ArrayList<Letter>();
	final Map<String, List<String>> playlists = new HashMap<String, List<String>>();
	final Map<String, LinkedHashMap<String, Long>> history = new HashMap<String, LinkedHashMap<String, Long>>();
	final Map<String, Integer> searchLog = new LinkedHashMap<String, Integer>();
	final Map<String, String> wxTokens = new HashMap<String, String>();
	final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
	final Map<String, List<Map<String, String>>> events = new HashMap<String, List<Map<String, String>>>();
	int seq = 1000;

	Backend(String file) throws Exception {
		InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		data = JsonParser.parseReader(in).getAsJsonObject();
		in.close();
		for (JsonElement e : data.getAsJsonArray("videos")) {
			JsonObject v = e.getAsJsonObject();
			videos.add(v);
			videoById.put(str(v, "video_id"), v);
			plays.put(str(v, "video_id"), v.has("hints") ? v.get("hints").getAsInt() : 0);
		}
		for (User u : new Gson().fromJson(data.get("users"), User[].class))
			users.put(u.user_id, u);
		for (JsonElement e : data.getAsJsonArray("friends"))
			befriend(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
		for (JsonElement e : data.getAsJsonArray("requests"))
			requests.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
		for (JsonElement e : data.getAsJsonArray("letters"))
			letter(str(e.getAsJsonObject(), "from"), str(e.getAsJsonObject(), "to"), str(e.getAsJsonObject(), "text"));
		for (JsonElement e : data.getAsJsonArray("comments"))
			comment(str(e.getAsJsonObject(), "video_id"), str(e.getAsJsonObject(), "user_id"), str(e.getAsJsonObject(), "text"));
	}

	// ---- helpers

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static JsonObject o(Object... kv) {
		JsonObject j = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
			else j.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return j;
	}

	static JsonObject env(String code, JsonElement d) {
		return d == null ? o("code", code) : o("code", code, "data", d);
	}

	static JsonObject ok(JsonElement d) {
		return env("N00000", d);
	}

	static JsonArray arr(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) a.add(e);
		return a;
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static <T> List<T> page(List<T> l, String p, String s) {
		int size = Math.max(1, num(s, 10));
		int from = (Math.max(1, num(p, 1)) - 1) * size;
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	synchronized void event(String kind, String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		m.put("time", String.valueOf(System.currentTimeMillis()));
		if (!events.containsKey(kind)) events.put(kind, new ArrayList<Map<String, String>>());
		events.get(kind).add(m);
	}

	User user(String apiKey) {
		String id = sessions.get(apiKey);
		return id == null ? null : users.get(id);
	}

	User byName(String name) {
		for (User u : users.values()) if (u.username.equals(name)) return u;
		return null;
	}

	boolean taken(String field, String value, User except) {
		if (empty(value)) return false;
		for (User u : users.values())
			if (u != except && value.equalsIgnoreCase(field.equals("email") ? u.email : u.mobile)) return true;
		return false;
	}

	JsonObject profile(User u) {
		return o("user_id", u.user_id, "username", u.username, "email", u.email, "mobile", u.mobile,
				"head_pic", u.head_pic, "headpic", u.head_pic, "sex", u.sex, "user_is_effective", u.blocked ? "0" : "1");
	}

	JsonObject contact(User me, User u) {
		JsonObject j = profile(u);
		j.addProperty("friend_type", friends.contains(me.user_id + ">" + u.user_id) ? "1"
				: requests.contains(me.user_id + ">" + u.user_id) || requests.contains(u.user_id + ">" + me.user_id) ? "0" : "2");
		return j;
	}

	JsonObject video(JsonObject v) {
		JsonObject j = new JsonObject();
		for (Map.Entry<String, JsonElement> e : v.entrySet())
			if (!e.getKey().equals("members") && !e.getKey().equals("pics") && !e.getKey().equals("text"))
				j.add(e.getKey(), e.getValue());
		j.addProperty("hints", String.valueOf(plays.get(str(v, "video_id"))));
		return j;
	}

	List<JsonObject> pics(JsonObject v) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (v.has("pics")) {
			for (JsonElement e : v.getAsJsonArray("pics")) {
				JsonObject p = e.getAsJsonObject().deepCopy();
				p.addProperty("video_id", str(v, "video_id"));
				l.add(p);
			}
		} else {
			l.add(o("video_id", str(v, "video_id"), "img_url", str(v, "video_img_url"), "description", str(v, "video_name"),
					"img_source", str(v, "video_img_source")));
		}
		return l;
	}

	void befriend(String a, String b) {
		friends.add(a + ">" + b);
		friends.add(b + ">" + a);
	}

	void letter(String from, String to, String text) {
		Letter l = new Letter();
		l.id = String.valueOf(++seq);
		l.from = from;
		l.to = to;
		l.text = text;
		l.time = System.currentTimeMillis();
		letters.add(l);
	}

	void comment(String videoId, String userId, String text) {
		Comment c = new Comment();
		c.id = String.valueOf(++seq);
		c.videoId = videoId;
		c.userId = userId;
		c.text = text;
		c.time = System.currentTimeMillis();
		comments.add(c);
	}

	JsonObject commentJson(Comment c) {
		User u = users.get(c.userId);
		return o("comment_id", c.id, "comment_message", c.text, "user_id", c.userId, "video_id", c.videoId,
				"create_time", String.valueOf(c.time), "head_pic", u.head_pic, "username", u.username,
				"video_name", videoById.containsKey(c.videoId) ? str(videoById.get(c.videoId), "video_name") : "");
	}

	List<JsonObject> userRows(Collection<String> ids) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (String id : ids) if (users.containsKey(id)) l.add(profile(users.get(id)));
		return l;
	}

	List<String> others(Set<String> pairs, String me, boolean incoming) {
		List<String> l = new ArrayList<String>();
		for (String p : pairs) {
			String[] ab = p.split(">");
			if (incoming ? ab[1].equals(me) : ab[0].equals(me)) l.add(incoming ? ab[0] : ab[1]);
		}
		return l;
	}

	User login(User u, String apiKey) {
		sessions.put(apiKey, u.user_id);
		return u;
	}

	User newUser(String name, String password, String email, String mobile, String headPic, String sex) {
		User u = new User();
		int max = 0;
		for (String id : users.keySet()) max = Math.max(max, num(id, 0));
		u.user_id = String.valueOf(max + 1);
		u.username = name;
		u.password = password;
		u.email = email == null ? "" : email.trim();
		u.mobile = mobile == null ? "" : mobile.trim();
		u.head_pic = headPic == null ? "" : headPic;
		u.sex = empty(sex) ? "1" : sex;
		users.put(u.user_id, u);
		return u;
	}

	synchronized String headPic(String apiKey, byte[] img) {
		User u = user(apiKey);
		if (u == null) return null;
		String path = "/upload/head/" + u.user_id + "_" + (++seq) + ".jpg";
		files.put(path, img);
		u.head_pic = "http://api.tvservice.example:80" + path;
		return u.head_pic;
	}

	// ---- routes; s = percent-decoded path segments (s[0] is empty), f = form and query values

	synchronized Object handle(String rawPath, String[] s, Map<String, String> f) {
		String route = s.length > 2 ? s[1] + "/" + s[2] : rawPath;
		String k = s.length > 3 ? s[3] : "";
		String a4 = s.length > 4 ? s[4] : "", a5 = s.length > 5 ? s[5] : "", a6 = s.length > 6 ? s[6] : "";
		User me = user(k);
		JsonArray none = new JsonArray();
		switch (route) {
		case "check/devCheck": {
			String dev = rawPath.substring("/check/devCheck/".length());
			String apiKey = md5(dev);
			event("device", "devInfo", dev, "apiKey", apiKey, "provinceName", f.get("provinceName"), "cityName", f.get("cityName"));
			User u = user(apiKey);
			return ok(o("apiKey", apiKey, "user_id", u == null ? "" : u.user_id,
					"user_is_effective", u != null && u.blocked ? "0" : "1", "can_cache", str(data, "can_cache")));
		}
		case "check/updateCheck":
			return ok(data.getAsJsonObject("release"));
		case "device/getAdvert":
			return ok(data.getAsJsonObject("advert"));
		case "user/checkEffective":
			return env(me == null ? "E000010" : me.blocked ? "E000032" : "N00000", null);
		case "user/regist": {
			String name = f.get("username");
			if (empty(name) || empty(f.get("password"))) return env("E00001", null);
			if (byName(name) != null) return env("E00002", null);
			if (taken("email", f.get("email"), null)) return env("E00007", null);
			if (taken("mobile", f.get("phone"), null)) return env("E00008", null);
			return ok(profile(newUser(name, f.get("password"), f.get("email"), f.get("phone"), "", "1")));
		}
		case "user/login": {
			User u = byName(f.get("username"));
			if (u == null) return env("E00005", null);
			if (empty(u.password) || !u.password.equalsIgnoreCase(f.get("password"))) return env("E00003", null);
			return ok(profile(login(u, k)));
		}
		case "user/findpass": {
			User u = byName(f.get("username"));
			if (u == null) return env("E00005", null);
			event("mail", "to", u.email, "username", u.username, "token", md5(u.user_id + System.nanoTime()));
			return ok(null);
		}
		case "user/logout":
			sessions.remove(k);
			return ok(null);
		case "user/alterpass":
			if (me == null) return env("E000010", null);
			if (!me.password.equalsIgnoreCase(f.get("oldpass")) || !(empty(f.get("username")) || me.username.equals(f.get("username"))))
				return env("E00003", null);
			if (empty(f.get("alterpass"))) return env("E00001", null);
			me.password = f.get("alterpass");
			return ok(null);
		case "user/binding":
			if (me == null) return env("E000010", null);
			if (f.containsKey("phone")) {
				if (empty(f.get("phone"))) return env("E000014", null);
				if (!f.get("phone").trim().matches("1\\d{10}")) return env("E00001", null);
				if (taken("mobile", f.get("phone"), me)) return env("E00008", null);
				me.mobile = f.get("phone").trim();
			} else {
				if (empty(f.get("email")) || !f.get("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return env("E00001", null);
				if (taken("email", f.get("email"), me)) return env("E00007", null);
				me.email = f.get("email").trim();
			}
			return ok(null);
		case "user/alterSex":
			if (me == null) return env("E000010", null);
			me.sex = a4.equals("0") ? "0" : "1";
			return ok(null);
		case "user/userInfo":
			return me == null ? env("E000010", new JsonObject()) : ok(profile(me));
		case "user/openIdValidate":
			for (String acc : accounts.keySet()) if (acc.endsWith("/" + k)) return ok(null);
			return env("E000036", null);
		case "user/thirdPartyLogin": {
			String acc = f.get("userType") + "/" + f.get("openId");
			if (empty(f.get("openId"))) return env("E00001", null);
			User u = users.get(accounts.get(acc));
			if (u == null) {
				String name = empty(f.get("nickname")) ? "user" + f.get("openId") : f.get("nickname").trim();
				if (byName(name) != null) return env("E00002", null);
				u = newUser(name, "", "", "", f.get("headPic"), f.get("sex"));
				accounts.put(acc, u.user_id);
			}
			return ok(profile(login(u, k)));
		}
		case "user/channelList":
			return ok(data.getAsJsonArray("channels"));
		case "video/videoFocus": {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("focus")) {
				JsonObject fo = e.getAsJsonObject();
				JsonObject v = videoById.get(str(fo, "video_id"));
				if (v == null || !str(fo, "type").equals(k) || !str(fo, "chn_id").equals(a4)) continue;
				l.add(o("focus_id", fo.get("focus_id"), "focus_pic_url", str(fo, "focus_pic_url"), "video_id", str(v, "video_id"),
						"video_name", str(v, "video_name"), "video_date", str(v, "video_date"),
						"video_img_source", str(v, "video_img_source"), "video_type", v.get("video_type")));
			}
			return ok(arr(l));
		}
		case "video/recentVideos":
		case "video/recentUseVideos": {
			Set<String> chn = new HashSet<String>();
			for (String c : a5.split(",")) if (!empty(c) && !c.trim().equals("0")) chn.add(c.trim());
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject v : videos) if (chn.isEmpty() || chn.contains(str(v, "chn_id"))) l.add(video(v));
			return ok(o("total", l.size(), "videos", arr(page(l, k, a4))));
		}
		case "user/videoPlay": {
			JsonObject v = videoById.get(a4);
			if (v == null) return env("E00001", new JsonObject());
			plays.put(a4, plays.get(a4) + 1);
			if (me != null) {
				if (!history.containsKey(me.user_id)) history.put(me.user_id, new LinkedHashMap<String, Long>());
				history.get(me.user_id).remove(a4);
				history.get(me.user_id).put(a4, System.currentTimeMillis());
			}
			String playId = String.valueOf(++seq);
			playIds.put(playId, a4);
			JsonObject j = video(v);
			j.addProperty("play_id", playId);
			return ok(j);
		}
		case "video/recommendVideos": {
			JsonObject cur = videoById.get(a4);
			List<JsonObject> same = new ArrayList<JsonObject>(), rest = new ArrayList<JsonObject>();
			for (JsonObject v : videos)
				if (v != cur) (cur != null && str(v, "chn_id").equals(str(cur, "chn_id")) ? same : rest).add(video(v));
			same.addAll(rest);
			return ok(arr(same.subList(0, Math.min(6, same.size()))));
		}
		case "user/topicVideos": {
			JsonObject t = videoById.get(a4);
			List<JsonObject> l = new ArrayList<JsonObject>();
			if (t != null && t.has("members"))
				for (JsonElement e : t.getAsJsonArray("members"))
					if (videoById.containsKey(e.getAsString())) l.add(video(videoById.get(e.getAsString())));
			return env(l.isEmpty() ? "E00001" : "N00000", arr(l));
		}
		case "user/easyRead": {
			JsonObject v = videoById.get(a4);
			return v == null ? env("E00001", none) : ok(arr(pics(v)));
		}
		case "web/easyread":
		case "web/padeasyread":
			return easyReadHtml(videoById.get(a4));
		case "web/video":
		case "web/pic": {
			JsonObject v = videoById.get(s.length > 4 ? a4 : k);
			if (v == null) return null;
			String img = route.equals("web/pic") ? "/video/cutPicPreview/" + k + "/" + a4 + "/" + a5 : str(v, "video_img_url");
			return html(str(v, "video_name"), "<p>" + str(v, "video_date") + (s.length > 6 ? " " + a5 + "s-" + a6 + "s" : "")
					+ "</p><p><img src=\"" + img + "\" width=\"260\"></p><p><a href=\"" + str(v, "video_url") + "\">播放</a></p>");
		}
		case "video/agreement.jsp":
			return html("用户服务协议", "<p>欢迎注册。使用本服务即表示您同意遵守相关法律法规，不发布违法或侵权内容。</p>");
		case "user/publishComments": {
			if (me == null) return env("E000010", null);
			JsonObject v = videoById.get(a4);
			if (v == null || empty(f.get("comments"))) return env("E00001", null);
			if (v.get("can_comment").getAsInt() == 0) return env("E00015", null);
			comment(a4, me.user_id, f.get("comments"));
			return ok(null);
		}
		case "user/videoAllComments":
		case "user/myComments": {
			boolean mine = route.equals("user/myComments");
			if (mine && me == null) return env("E000010", o("total", 0, "videoComments", none));
			boolean all = mine && (empty(a6) || a6.equals("0"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				Comment c = comments.get(i);
				if ((all || c.videoId.equals(a6)) && (!mine || c.userId.equals(me.user_id))) l.add(commentJson(c));
			}
			return ok(o("total", String.valueOf(l.size()), mine ? "videoComments" : "videoFriendsComments", arr(page(l, a4, a5))));
		}
		case "user/friends":
		case "user/Verifyfriends":
			if (me == null) return env("E000010", none);
			return ok(arr(userRows(route.equals("user/friends") ? others(friends, me.user_id, false) : others(requests, me.user_id, true))));
		case "user/friendIdRequest":
		case "user/acceptFriend":
		case "user/refuseFriend":
		case "user/deleteFriend": {
			if (me == null) return env("E000010", null);
			String id = f.get("friendId");
			if (empty(id)) return env("E000011", null);
			id = id.trim();
			if (route.equals("user/friendIdRequest")) {
				if (id.equals(me.user_id)) return env("E000019", null);
				if (!users.containsKey(id)) return env("E000017", null);
				if (friends.contains(me.user_id + ">" + id)) return env("E000016", null);
				requests.add(me.user_id + ">" + id);
			} else if (route.equals("user/acceptFriend")) {
				if (!requests.remove(id + ">" + me.user_id)) return env("E00001", null);
				requests.remove(me.user_id + ">" + id);
				befriend(me.user_id, id);
			} else if (route.equals("user/refuseFriend")) {
				if (!requests.remove(id + ">" + me.user_id)) return env("E00001", null);
			} else if (!friends.remove(me.user_id + ">" + id) | !friends.remove(id + ">" + me.user_id)) {
				return env("E00001", null);
			}
			return ok(null);
		}
		case "user/mobilesFindUsers": {
			if (me == null) return env("E000010", none);
			Set<String> mobiles = new HashSet<String>();
			for (String m : (f.get("mobiles") == null ? "" : f.get("mobiles")).split("[,;\\s]+")) {
				m = m.replaceAll("[\\s-]", "");
				if (m.startsWith("+86")) m = m.substring(3);
				if (!m.isEmpty()) mobiles.add(m);
			}
			if (mobiles.isEmpty()) return env("E000018", none);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (User u : users.values()) if (u != me && mobiles.contains(u.mobile)) l.add(contact(me, u));
			return ok(arr(l));
		}
		case "user/nameFindUsers": {
			if (me == null) return env("E000010", none);
			String q = f.get("userName") == null ? "" : f.get("userName").trim().toLowerCase();
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (User u : users.values()) if (u != me && !q.isEmpty() && u.username.toLowerCase().contains(q)) l.add(contact(me, u));
			return ok(arr(l));
		}
		case "user/lettersList": {
			if (me == null) return env("E000010", o("lettersList", none));
			Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
			for (int i = letters.size() - 1; i >= 0; i--) {
				Letter l = letters.get(i);
				String other = l.from.equals(me.user_id) ? l.to : l.to.equals(me.user_id) ? l.from : null;
				if (other == null || rows.containsKey(other) || !users.containsKey(other)) continue;
				boolean unread = false;
				for (Letter x : letters) unread |= x.from.equals(other) && x.to.equals(me.user_id) && !x.read;
				User u = users.get(other);
				rows.put(other, o("user_id", other, "username", u.username, "head_pic", u.head_pic, "chat_message", l.text,
						"create_time", String.valueOf(l.time), "chat_type", unread ? "0" : "1"));
			}
			return ok(o("lettersList", arr(page(new ArrayList<JsonObject>(rows.values()), a4, a5))));
		}
		case "user/readLetters": {
			if (me == null) return env("E000010", o("total", 0, "lettersContentList", none));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (int i = letters.size() - 1; i >= 0; i--) {
				Letter x = letters.get(i);
				if (!(x.from.equals(me.user_id) && x.to.equals(a6) || x.from.equals(a6) && x.to.equals(me.user_id))) continue;
				if (x.to.equals(me.user_id)) x.read = true;
				User u = users.get(x.from);
				l.add(o("user_id", x.from, "chat_id", x.id, "receive_user_id", x.to, "chat_message", x.text,
						"username", u.username, "head_pic", u.head_pic, "create_time", String.valueOf(x.time)));
			}
			int total = l.size();
			l = page(l, a4, a5);
			Collections.reverse(l);
			return ok(o("total", total, "lettersContentList", arr(l)));
		}
		case "user/sendLetters":
			if (me == null) return env("E000010", null);
			if (empty(a4)) return env("E000011", null);
			if (!users.containsKey(a4) || empty(f.get("letterContent"))) return env("E00001", null);
			letter(me.user_id, a4, f.get("letterContent"));
			return ok(null);
		case "video/videoPlaylist": {
			if (me == null) return env("E000010", none);
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (String id : list(me)) l.add(video(videoById.get(id)));
			return ok(arr(l));
		}
		case "video/addVideoPlaylist":
			if (me == null) return env("E000010", null);
			if (!videoById.containsKey(a4)) return env("E00001", null);
			if (list(me).contains(a4)) return env("E000013", null);
			list(me).add(a4);
			return ok(null);
		case "video/delVideoPlayInfo":
			if (me == null) return env("E000010", null);
			return env(list(me).remove(a4) ? "N00000" : "E00001", null);
		case "video/videoPlaylistOrder": {
			if (me == null) return env("E000010", null);
			List<String> old = list(me), l = new ArrayList<String>();
			for (String id : (f.get("videoIds") == null ? "" : f.get("videoIds")).split(","))
				if (old.contains(id.trim()) && !l.contains(id.trim())) l.add(id.trim());
			for (String id : old) if (!l.contains(id)) l.add(id);
			playlists.put(me.user_id, l);
			return ok(null);
		}
		case "user/recentVideosRecord": {
			if (me == null) return env("E000010", none);
			List<JsonObject> l = new ArrayList<JsonObject>();
			if (history.containsKey(me.user_id))
				for (Map.Entry<String, Long> e : history.get(me.user_id).entrySet()) {
					JsonObject j = video(videoById.get(e.getKey()));
					j.addProperty("video_type", str(j, "video_type"));
					j.addProperty("create_time", String.valueOf(e.getValue()));
					l.add(0, j);
				}
			return ok(arr(l));
		}
		case "video/hotWords": {
			List<String> words = new ArrayList<String>(searchLog.keySet());
			Collections.sort(words, new Comparator<String>() {
				public int compare(String x, String y) {
					return searchLog.get(y) - searchLog.get(x);
				}
			});
			for (JsonElement e : data.getAsJsonArray("hotwords")) if (!words.contains(e.getAsString())) words.add(e.getAsString());
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (String w : words.subList(0, Math.min(10, words.size()))) l.add(o("hw_id", l.size() + 1, "hotword", w));
			return ok(arr(l));
		}
		case "user/search": {
			StringBuilder sb = new StringBuilder();
			for (int i = 4; i < s.length; i++) sb.append(i > 4 ? "/" : "").append(s[i]);
			String q = sb.toString().trim();
			List<JsonObject> l = new ArrayList<JsonObject>();
			if (q.isEmpty()) return ok(arr(l));
			searchLog.put(q, searchLog.containsKey(q) ? searchLog.get(q) + 1 : 1);
			for (JsonObject v : videos)
				if ((str(v, "video_name") + "\n" + str(v, "video_author")).toLowerCase().contains(q.toLowerCase())) l.add(video(v));
			return ok(arr(l));
		}
		case "user/feedback":
			if (empty(f.get("feedbackContent"))) return env("E00001", null);
			event("feedback", "apiKey", k, "user_id", me == null ? "" : me.user_id, "text", f.get("feedbackContent"));
			return ok(null);
		case "device/errorInfo":
			for (Map<String, String> m : events.containsKey("crash") ? events.get("crash") : new ArrayList<Map<String, String>>())
				if (m.get("text").equals(f.get("errorInfo"))) return ok(null);
			event("crash", "apiKey", k, "text", f.get("errorInfo"));
			return ok(null);
		case "device/storeId":
			event("install", "apiKey", k, "storeId", a4, "version", f.get("version"));
			return ok(null);
		case "device/useDuration":
			event("duration", "apiKey", k, "quitDate", f.get("quitDate"), "useLong", f.get("useLong"));
			return ok(null);
		case "video/shareCollect":
		case "video/favCollect":
			event(route.equals("video/shareCollect") ? "share" : "fav", "apiKey", k, "video_id", a4);
			return ok(null);
		case "device/netState":
			event("netstate", "apiKey", k, "type", a4);
			return ok(null);
		case "video/playDuration": {
			List<String> kv = new ArrayList<String>(Arrays.asList("apiKey", k, "video_id", a4, "play_id", a5));
			for (Map.Entry<String, String> e : f.entrySet()) kv.addAll(Arrays.asList(e.getKey(), e.getValue()));
			event("playduration", kv.toArray(new String[0]));
			return ok(null);
		}
		// Returns the same data-file object whatever is asked; no request value is read.
		case "iplookup/iplookup.php":
			return data.getAsJsonObject("iplookup");
		// Every request gets the one data-file geocode result with status OK; the query values are
		// never read.
		case "maps/api":
			return o("status", "OK", "results", arr(Arrays.asList(data.getAsJsonObject("geocode"))));
		// Any non-empty code is accepted, any number of times, and is always tied to the data
		// file's one openid; WeChat rejects codes it did not issue or that were already used, and
		// checks the appid and secret, which are not read here. Every path under sns/oauth2 lands
		// in this case, so a refresh request, which carries no code, gets 40029.
		case "sns/oauth2": {
			if (empty(f.get("code"))) return o("errcode", 40029, "errmsg", "invalid code");
			String token = md5(f.get("code") + System.nanoTime());
			wxTokens.put(token, str(data.getAsJsonObject("wechat"), "openid"));
			// Tokens kept in wxTokens never expire here, whatever expires_in says, and the
			// refresh_token is not stored anywhere.
			return o("access_token", token, "expires_in", 7200, "refresh_token", md5(token), "openid", wxTokens.get(token), "scope", "snsapi_userinfo");
		}
		case "sns/userinfo": {
			JsonObject wx = data.getAsJsonObject("wechat");
			String openid = wxTokens.get(f.get("access_token") == null ? "" : f.get("access_token"));
			if (openid == null || !openid.equals(f.get("openid"))) return o("errcode", 40001, "errmsg", "invalid credential");
			// WeChat's answer also has province, city, country and privilege; only these four
			// fields are given here.
			return o("openid", openid, "nickname", str(wx, "nickname"), "sex", wx.get("sex"), "headimgurl", str(wx, "headimgurl"));
		}
		}
		return null;
	}

	List<String> list(User me) {
		if (!playlists.containsKey(me.user_id)) playlists.put(me.user_id, new ArrayList<String>());
		return playlists.get(me.user_id);
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ body + "</body></html>";
	}

	String easyReadHtml(JsonObject v) {
		if (v == null) return null;
		StringBuilder sb = new StringBuilder("<script>function showAll(){document.getElementById('pics').style.display='block';}"
				+ "function showText(){document.getElementById('pics').style.display='none';}"
				+ "function pic(u){if(window.dravazo)window.dravazo.clickOnAndroid(u);}</script>");
		sb.append("<p>").append(str(v, "video_date")).append("</p><div id=\"text\">")
				.append(v.has("text") ? str(v, "text") : "<p>" + str(v, "video_name") + "</p>").append("</div><div id=\"pics\">");
		for (JsonObject p : pics(v))
			sb.append("<p><img src=\"").append(str(p, "img_url")).append("\" width=\"100%\" onclick=\"pic('").append(str(p, "img_url"))
					.append("')\"><br>").append(str(p, "description")).append("</p>");
		return html(str(v, "video_name"), sb.append("</div>").toString());
	}
}
