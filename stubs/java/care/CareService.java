// Stand-in for the care service, a server that can't be had: a small HTTP server on a loopback port.
// The app's URLs stay as written: start() points the JVM's http.proxyHost/http.proxyPort at it, and it
// answers by path. Its answers come from what it was told: the alert lines that the careperson queued,
// the acknowledgements, its newest version and the file that it was started with.
package care;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CareService {
	private final HttpServer server;
	private final int newestVersion;
	private final Path apk;
	private final Map<String, String> waiting = new ConcurrentHashMap<>();
	/** Each account's last acknowledged position. */
	public final Map<String, String> acknowledged = new ConcurrentHashMap<>();

	private CareService(int newestVersion, Path apk) throws IOException {
		this.newestVersion = newestVersion;
		this.apk = apk;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts the stand-in and sends this JVM's http requests to it. */
	public static CareService start(int newestVersion, Path apk) throws IOException {
		CareService care = new CareService(newestVersion, apk);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(care.server.getAddress().getPort()));
		return care;
	}

	public void stop() {
		server.stop(0);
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
