// Stand-in for the EvlaTia app's backend server (not the real backend): HTTP(S) front end.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * In-memory replacement of the app's backend. HTTP on 127.0.0.1:${stubserver.port} (default 80); HTTPS on
 * ${stubserver.httpsPort} (default 443) when the PKCS12 keystore ${stubserver.keystore} (default
 * target/stub-server.p12, password ${stubserver.storepass}, default changeit) exists.
 */
public final class StubServer {
	private static boolean started, bound;
	private static final Api API = new Api();

	private StubServer() {
	}

	/** Starts the server once per class copy; returns quietly when the port is already bound (server running). */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.port", 80)), 50);
		} catch (BindException e) {
			return;
		} catch (IOException e) {
			started = false;
			throw new UncheckedIOException(e);
		}
		HttpsServer https = null;
		File ks = new File(System.getProperty("stubserver.keystore", "target/stub-server.p12"));
		if (ks.isFile()) {
			try {
				https = HttpsServer.create(
						new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.httpsPort", 443)), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
			} catch (BindException e) {
				https = null;
			} catch (Exception e) {
				http.stop(0);
				started = false;
				throw new IllegalStateException("cannot start https: " + e, e);
			}
		}
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		HttpServer[] servers = https == null ? new HttpServer[] { http } : new HttpServer[] { http, https };
		// started from a daemon thread so that the servers' dispatcher threads are daemons too
		Thread starter = new Thread(() -> {
			for (HttpServer s : servers) {
				s.createContext("/", StubServer::serve);
				s.setExecutor(pool);
				s.start();
			}
		}, "stub-server-start");
		starter.setDaemon(true);
		starter.start();
		bound = true;
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static SSLContext sslContext(File ks) throws Exception {
		char[] pass = System.getProperty("stubserver.storepass", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		if (!bound) {
			System.err.println("port in use: a stub server is assumed to be running already");
			return;
		}
		System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("stubserver.port", 80));
		while (true)
			Thread.sleep(60_000);
	}

	private static void serve(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getRawPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/images/") || path.startsWith("/V2/images/")) {
				byte[] img = image(path.substring(path.indexOf("/images/") + 8));
				if (img == null) {
					send(ex, new Api.Reply(404, "text/plain; charset=ISO-8859-1", "Not found".getBytes(StandardCharsets.ISO_8859_1)));
				} else {
					send(ex, new Api.Reply(200, imageType(img), img));
				}
				return;
			}
			Map<String, String> params = new LinkedHashMap<>();
			Map<String, Api.Upload> files = new HashMap<>();
			parseQuery(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
			if (lower.startsWith("multipart/form-data"))
				parseMultipart(body, type, params, files);
			else if (body.length > 0)
				parseForm(body, charset(type, StandardCharsets.ISO_8859_1), params);
			String reqType = params.get("reqType");
			// tests stand for a network failure by naming request types here: the connection closes with no reply
			if (Arrays.asList(System.getProperty("stubserver.unreachable", "").split(",")).contains(reqType))
				return;
			Api.Reply reply = API.handle(reqType, params, files);
			send(ex, reply);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, new Api.Reply(500, "text/plain; charset=ISO-8859-1", ("Server error: " + e).getBytes(
					StandardCharsets.ISO_8859_1)));
		}
	}

	private static byte[] image(String rest) {
		Store st = API.store();
		synchronized (st) {
			if (rest.equals("Iconandroid.png"))
				return st.hobbies.isEmpty() ? null
						: st.images.get("hobbyIcons/" + st.hobbies.values().iterator().next().icon);
			return st.images.get(decode(rest, StandardCharsets.UTF_8, false).trim());
		}
	}

	private static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "image/png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, Api.Reply r) throws IOException {
		if (r.contentType() != null)
			ex.getResponseHeaders().set("Content-Type", r.contentType());
		if (!"HEAD".equals(ex.getRequestMethod()) && r.body().length > 0) {
			ex.sendResponseHeaders(r.status(), r.body().length);
			ex.getResponseBody().write(r.body());
		} else {
			ex.sendResponseHeaders(r.status(), -1);
		}
	}

	private static Charset charset(String contentType, Charset dflt) {
		if (contentType != null)
			for (String part : contentType.split(";")) {
				String kv = part.trim();
				if (kv.toLowerCase(Locale.ROOT).startsWith("charset=")) {
					try {
						return Charset.forName(kv.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						return dflt;
					}
				}
			}
		return dflt;
	}

	/** Query values are raw in the app: %xx is decoded (as UTF-8) and '+' stays a literal plus. */
	private static void parseQuery(String raw, Map<String, String> into) {
		split(raw, false, StandardCharsets.UTF_8, into);
	}

	/** Form bodies (UrlEncodedFormEntity): '+' is a space, %xx bytes in the body's charset (ISO-8859-1 unless given). */
	private static void parseForm(byte[] body, Charset cs, Map<String, String> into) {
		split(new String(body, cs), true, cs, into);
	}

	private static void split(String raw, boolean plusIsSpace, Charset cs, Map<String, String> into) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k, cs, plusIsSpace), decode(v, cs, plusIsSpace));
		}
	}

	/** Lenient percent-decoding: a '%' not followed by two hex digits stays as it is. */
	private static String decode(String s, Charset cs, boolean plusIsSpace) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				out.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (c == '+' && plusIsSpace) {
				out.write(' ');
			} else {
				byte[] b = String.valueOf(c).getBytes(cs);
				out.write(b, 0, b.length);
			}
		}
		return out.toString(cs);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	/** multipart/form-data: text parts become parameters, parts with a filename become uploads. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params,
			Map<String, Api.Upload> files) {
		String boundary = null;
		for (String part : type.split(";")) {
			String kv = part.trim();
			if (kv.toLowerCase(Locale.ROOT).startsWith("boundary="))
				boundary = kv.substring(9).replace("\"", "");
		}
		if (boundary == null)
			return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || next < 0 || headEnd > next)
				break;
			String headers = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
			String name = null, filename = null, ctype = null;
			for (String line : headers.split("\r\n")) {
				String l = line.toLowerCase(Locale.ROOT);
				if (l.startsWith("content-disposition:")) {
					name = attr(line, "name");
					filename = attr(line, "filename");
				} else if (l.startsWith("content-type:")) {
					ctype = line.substring(13).trim();
				}
			}
			if (name != null) {
				if (filename != null)
					files.put(name, new Api.Upload(filename, content));
				else
					params.put(name, new String(content, charset(ctype, StandardCharsets.UTF_8)));
			}
			pos = next + 2;
		}
	}

	private static String attr(String header, String key) {
		for (String part : header.split(";")) {
			String kv = part.trim();
			if (kv.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
				String v = kv.substring(key.length() + 1).trim();
				return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
