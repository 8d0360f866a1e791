// Stand-in for the app's backend hosts and outside look-ups: one local HTTP (and HTTPS) server for every host in stubs/hosts.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * Serves canned answers for the app's backend and outside services on one loopback HTTP server at
 * port 80 and, when a keystore can be made, an HTTPS server at 443, with both sharing one daemon
 * pool of eight threads and a single handler. handle() sends pictures, HLS playlists and segments,
 * and the apk straight from generated bytes, and passes everything else to backend.handle, which
 * answers from data.json. Tests steer it through the static publishRelease, setCanCache and
 * setRanges, and read recorded calls through events(). start() must come first, since the other
 * static methods use backend.
 */
public class ReplacementServer implements HttpHandler {

	static final String KEYSTORE = System.getProperty("java.io.tmpdir") + "/replacement-server.p12";
	/** The loopback address stubs/hosts points at (127.0.0.1 unless -Dserver.address says another). */
	static final String ADDRESS = System.getProperty("server.address", "127.0.0.1");
	static final char[] PASS = "changeit".toCharArray();
	static Backend backend;
	static final Map<String, byte[]> cache = new HashMap<String, byte[]>();

	public static synchronized void start() {
		if (backend != null) return;
		try {
			System.setProperty("java.awt.headless", "true");
			backend = new Backend("stubs/server/data.json");
			ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "replacement-server");
					t.setDaemon(true);
					return t;
				}
			});
			final HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 50);
			http.createContext("/", new ReplacementServer());
			http.setExecutor(pool);
			final HttpsServer https = https();
			if (https != null) {
				https.createContext("/", new ReplacementServer());
				https.setExecutor(pool);
			}
			// the servers' dispatcher threads inherit the daemon flag of the thread that starts them
			Thread t = new Thread(new Runnable() {
				public void run() {
					http.start();
					if (https != null) https.start();
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (BindException e) {
			System.err.println("replacement server: port in use, using the server already running there: " + e);
		} catch (Exception e) {
			backend = null;
			throw new RuntimeException(e);
		}
	}

	/** Recorded events of one kind: device, feedback, crash, install, duration, share, fav, netstate, playduration, mail, download. */
	public static List<Map<String, String>> events(String kind) {
		if (backend == null) return new ArrayList<Map<String, String>>();
		synchronized (backend) {
			List<Map<String, String>> l = backend.events.get(kind);
			return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
		}
	}

	/** Publishes a new release record, as the backend's operators would; updateCheck answers it. */
	public static void publishRelease(String name, int forcedUpdate) {
		synchronized (backend) {
			backend.data.getAsJsonObject("release").addProperty("name", name);
			backend.data.getAsJsonObject("release").addProperty("forced_update", forcedUpdate);
		}
	}

	/** Lets devices cache videos ("1") or not ("0"), as the backend's operators would; devCheck answers it. */
	public static void setCanCache(String value) {
		synchronized (backend) {
			backend.data.addProperty("can_cache", value);
		}
	}

	/** Answers range requests (true), or ignores them with 200 and the whole file (false), as some servers do. */
	public static void setRanges(boolean answer) {
		ranges = answer;
	}

	static volatile boolean ranges = true;

	// HTTPS on 127.0.0.1:443 with a self-signed key made by keytool; this JVM's HttpsURLConnection trusts it.
	static HttpsServer https() {
		try {
			return httpsServer();
		} catch (Exception e) {
			System.err.println("replacement server: no https: " + e);
			return null;
		}
	}

	static HttpsServer httpsServer() throws Exception {
		// Robolectric puts Conscrypt first, which breaks the JDK TLS curve table (built once per JVM): build it without
		java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
		java.security.Security.removeProvider("Conscrypt");
		SSLContext warm = SSLContext.getInstance("TLS", "SunJSSE");
		warm.init(null, null, null);
		warm.createSSLEngine();
		if (conscrypt != null) java.security.Security.insertProviderAt(conscrypt, 1);
		File ks = new File(KEYSTORE);
		if (!ks.exists()) {
			ks.getParentFile().mkdirs();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.weixin.qq.com",
					"-ext", "SAN=dns:api.weixin.qq.com,dns:api.weibo.com,dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", KEYSTORE, "-storepass", "changeit", "-keypass", "changeit")
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !ks.exists()) {
				p.destroy();
				System.err.println("replacement server: keytool failed, no https");
				return null;
			}
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(ks);
		store.load(in, PASS);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(store, PASS);
		SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
		server.init(kmf.getKeyManagers(), null, null);
		TrustManagerFactory own = TrustManagerFactory.getInstance("PKIX");
		own.init(store);
		TrustManagerFactory sys = TrustManagerFactory.getInstance("PKIX");
		sys.init((KeyStore) null);
		final X509TrustManager ownTm = (X509TrustManager) own.getTrustManagers()[0];
		final X509TrustManager sysTm = (X509TrustManager) sys.getTrustManagers()[0];
		SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
		client.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] c, String a) throws java.security.cert.CertificateException {
				sysTm.checkClientTrusted(c, a);
			}

			public void checkServerTrusted(X509Certificate[] c, String a) throws java.security.cert.CertificateException {
				try {
					ownTm.checkServerTrusted(c, a);
				} catch (java.security.cert.CertificateException e) {
					sysTm.checkServerTrusted(c, a);
				}
			}

			public X509Certificate[] getAcceptedIssuers() {
				return sysTm.getAcceptedIssuers();
			}
		} }, null);
		SSLContext.setDefault(client);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(server));
		return https;
	}

	public void handle(HttpExchange ex) {
		try {
			String raw = ex.getRequestURI().getRawPath();
			String[] s = raw.split("/", -1);
			for (int i = 0; i < s.length; i++) s[i] = decode(s[i]);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			type = type == null ? "" : type;
			Map<String, String> f = form(ex.getRequestURI().getRawQuery());
			if (!type.startsWith("multipart/")) f.putAll(form(new String(body, StandardCharsets.UTF_8)));
			String low = raw.toLowerCase();
			String ext = low.substring(low.lastIndexOf('.') + 1);
			if (backend.files.containsKey(raw)) {
				send(ex, 200, "image/jpeg", backend.files.get(raw));
			} else if (raw.startsWith("/video/cutPicPreview/")) {
				send(ex, 200, "image/jpeg", image(raw, "jpg"));
			} else if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif")) {
				send(ex, 200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg", image(raw, ext));
			} else if (ext.equals("m3u8")) {
				// The playlist always lists one 10-second segment, named after the md5 of the
				// folder just above the file, so every video plays the same short clip.
				String ts = Backend.md5(s[s.length - 2]) + ".ts";
				send(ex, 200, "application/vnd.apple.mpegurl",
						("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n" + ts
								+ "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
			} else if (ext.equals("ts") && s.length > 2 && s[s.length - 1].equalsIgnoreCase(Backend.md5(s[s.length - 2]) + ".ts")) {
				sendRange(ex, "video/mp2t", ts(s[s.length - 2]));
			} else if (ext.equals("apk")) {
				sendRange(ex, "application/vnd.android.package-archive", apk());
			} else if (raw.startsWith("/user/changeHeadPic/")) {
				String url = backend.headPic(s[3], type.startsWith("multipart/") ? part(body, type) : body);
				if (url == null) json(ex, Backend.env("E000010", null));
				else send(ex, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
			} else {
				Object r = backend.handle(raw, s, f);
				if (r instanceof JsonElement) json(ex, (JsonElement) r);
				else if (r instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) r).getBytes(StandardCharsets.UTF_8));
				else send(ex, 404, "application/json; charset=utf-8", "{\"code\":\"E00001\"}".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(ex, 500, "application/json; charset=utf-8", "{\"code\":\"E00001\"}".getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static Map<String, String> form(String q) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (q == null || q.isEmpty()) return m;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			try {
				if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (Exception ignored) {
			}
		}
		return m;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	// the file part of a multipart body (the part with a filename, else the first part)
	static byte[] part(byte[] body, String type) {
		String b = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		int start = all.indexOf("filename=");
		if (start < 0) start = all.indexOf(b);
		start = all.indexOf("\r\n\r\n", start) + 4;
		int end = all.indexOf("\r\n" + b, start);
		return all.substring(start, end < 0 ? all.length() : end).getBytes(StandardCharsets.ISO_8859_1);
	}

	static void json(HttpExchange ex, JsonElement j) throws Exception {
		send(ex, 200, "application/json; charset=utf-8",
				new GsonBuilder().disableHtmlEscaping().create().toJson(j).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
		// video segments come at a slow phone network's pace (about 10 KB/s), so a download can be paused and resumed
		int step = type.equals("video/mp2t") ? 1024 : b.length;
		for (int i = 0; !head && i < b.length; i += step) {
			try {
				if (i > 0) Thread.sleep(100);
				ex.getResponseBody().write(b, i, Math.min(step, b.length - i));
				ex.getResponseBody().flush();
			} catch (java.io.IOException gone) {
				return;
			}
		}
	}

	static void sendRange(HttpExchange ex, String type, byte[] b) throws Exception {
		String range = ex.getRequestHeaders().getFirst("Range");
		backend.event("download", "path", ex.getRequestURI().getPath(), "range", range);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		// Only the first range of a multi-range header is answered, never a multipart/byteranges
		// reply. For example, "bytes=-500" on the 18800-byte segment gives from=18300 and
		// to=18799, and "bytes=20000-" gives 416.
		if (!ranges || range == null || !range.startsWith("bytes=")) {
			send(ex, 200, type, b);
			return;
		}
		String[] p = range.substring(6).split(",")[0].trim().split("-", -1);
		int from = p[0].isEmpty() ? Math.max(0, b.length - Backend.num(p[1], 0)) : Backend.num(p[0], 0);
		int to = p[0].isEmpty() || p[1].isEmpty() ? b.length - 1 : Math.min(b.length - 1, Backend.num(p[1], b.length - 1));
		if (from >= b.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		send(ex, 206, type, Arrays.copyOfRange(b, from, to + 1));
	}

	// a small solid-colour placeholder image, colour taken from the path
	static byte[] image(String path, String ext) throws Exception {
		synchronized (cache) {
			if (!cache.containsKey(path)) {
				BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				// The colour is the low 24 bits of the path's hash, so each path always gets the
				// same colour and separate paths can share one.
				g.setColor(new Color(path.hashCode() & 0xffffff));
				g.fillRect(0, 0, 64, 64);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, ext.equals("jpeg") ? "jpg" : ext, out);
				cache.put(path, out.toByteArray());
			}
			return cache.get(path);
		}
	}

	// one MPEG-TS file of null packets (188 bytes each), the same for the same directory name
	static byte[] ts(String dir) {
		byte[] b = new byte[188 * 100];
		for (int i = 0; i < b.length; i += 188) {
			b[i] = 0x47;
			b[i + 1] = 0x1f;
			b[i + 2] = (byte) 0xff;
			b[i + 3] = 0x10;
			// Each packet's payload is filled with the low byte of the folder name's hash, which
			// is why a segment depends only on that name.
			Arrays.fill(b, i + 4, i + 188, (byte) dir.hashCode());
		}
		return b;
	}

	/**
	 * The apk is not an installable package, only a stored zip whose single entry holds the
	 * release record 40 times. It is cached on the first call, so a later publishRelease leaves
	 * the downloaded file unchanged.
	 */
	static byte[] apk() throws Exception {
		synchronized (cache) {
			if (!cache.containsKey("apk")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				zip.setLevel(0);
				zip.putNextEntry(new ZipEntry("assets/release.txt"));
				String text = backend.data.getAsJsonObject("release").toString() + "\n";
				for (int i = 0; i < 40; i++) zip.write(text.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
				zip.close();
				cache.put("apk", out.toByteArray());
			}
			return cache.get("apk");
		}
	}
}
