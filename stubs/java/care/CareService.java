// Stand-in for the care service, a server that can't be had: a small HTTPS server on a loopback port,
// reached through a CONNECT proxy beside it. The app's URLs stay as written: start() points the JVM's
// https.proxyHost/https.proxyPort at the proxy and makes the JVM trust the stand-in's own certificate (made
// once with the JDK's keytool for the service's host names), and it answers by path. Its answers come from what it was told: the alert lines that the careperson queued,
// the acknowledgements, its newest version and the file that it was started with.
package care;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CareService {
	private static SSLContext tls;
	private final HttpsServer server;
	private final ServerSocket proxy;
	private final int newestVersion;
	private final Path apk;
	private final Map<String, String> waiting = new ConcurrentHashMap<>();
	/** Each account's last acknowledged position. */
	public final Map<String, String> acknowledged = new ConcurrentHashMap<>();

	private CareService(int newestVersion, Path apk) throws Exception {
		this.newestVersion = newestVersion;
		this.apk = apk;
		if (tls == null)
			tls = certificate();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::answer);
		server.start();
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(this::tunnel).start();
	}

	/** Starts the stand-in and sends this JVM's https requests to it. */
	public static CareService start(int newestVersion, Path apk) throws Exception {
		CareService care = new CareService(newestVersion, apk);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(care.proxy.getLocalPort()));
		return care;
	}

	public void stop() throws IOException {
		proxy.close();
		server.stop(0);
	}

	/** A key and a self-signed certificate for the service's host names, trusted by this JVM alone. */
	private static SSLContext certificate() throws Exception {
		Path store = Files.createTempDirectory("care").resolve("care.p12");
		char[] password = "care-pass".toCharArray();
		new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", store.toString(),
				"-storepass", new String(password), "-alias", "care", "-keyalg", "EC", "-dname", "CN=service.example",
				"-ext", "SAN=dns:service.example,dns:www.service.example,dns:monitor-service.example").start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store.toFile())) {
			keys.load(in, password);
		}
		KeyManagerFactory mine = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		mine.init(keys, password);
		TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trusted.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(mine.getKeyManagers(), trusted.getTrustManagers(), null);
		return context;
	}

	/** The proxy: answers each CONNECT and joins that connection to the HTTPS server. */
	private void tunnel() {
		while (!proxy.isClosed()) {
			try {
				Socket app = proxy.accept(), https = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
				InputStream request = app.getInputStream();
				for (int ends = 0, c; ends < 4 && (c = request.read()) >= 0;)
					ends = c == '\r' || c == '\n' ? ends + 1 : 0; // the CONNECT request's head
				app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				pump(app, https);
				pump(https, app);
			} catch (IOException closed) {
			}
		}
	}

	private static void pump(Socket from, Socket to) {
		new Thread(() -> {
			try (from; to) {
				from.getInputStream().transferTo(to.getOutputStream());
			} catch (IOException closed) {
			}
		}).start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String account = query.getOrDefault("Account", "");
		String text = null;
		byte[] body = null;
		switch (exchange.getRequestURI().getPath()) {
		case "/AgeValdeRa.php":
			text = waiting.getOrDefault(account, "Null, , , ," + newestVersion);
			break;
		case "/AccountConfig.php":
			waiting.put(account, query.get("Alert"));
			text = "Queued for " + account + ": " + query.get("Alert");
			break;
		case "/AgeCareAck.php":
			waiting.remove(account);
			acknowledged.put(account, query.get("GPS"));
			text = "Acknowledged " + account + " at " + query.get("GPS");
			break;
		case "/ValdeRa.apk":
			body = Files.readAllBytes(apk);
			break;
		}
		if (text != null)
			body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}
}
