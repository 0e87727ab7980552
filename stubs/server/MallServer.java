/*
 * Stand-in for the mall's server, which cannot be had here: a small JDK-only HTTP server on
 * 127.0.0.1 port 80 that answers the app's sync calls from the data files in stubs/data and
 * records the winner and contact forms posted to it. The app's host names reach it through the
 * hosts file stubs/hosts (-Djdk.net.hosts.file=stubs/hosts), so no URL in the code changes.
 *
 * Data: <name>.txt holds one item a line, "yyyyMMdd {json}": the day the item changed, then the
 * item exactly as the app binds it; <name>-deleted.txt holds "yyyyMMdd id" lines. Each POST is
 * appended to the post log as one line: its path, a space, then its form body as sent.
 *
 * Run alone: java stubs/server/MallServer.java [dataDir [postLog]]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class MallServer {

	public static final Path DATA = Paths.get("stubs", "data");
	public static final Path POST_LOG = Paths.get("target", "mall-posts.txt");

	private final Path data;
	private final Path postLog;

	MallServer(Path data, Path postLog) {
		this.data = data;
		this.postLog = postLog;
	}

	public static HttpServer start(Path data, Path postLog) throws IOException {
		MallServer mall = new MallServer(data, postLog);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", mall::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Path data = args.length > 0 ? Paths.get(args[0]) : DATA;
		Path postLog = args.length > 1 ? Paths.get(args[1]) : POST_LOG;
		start(data, postLog);
		System.out.println("Mall server on 127.0.0.1:80, data " + data + ", posts to " + postLog);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("POST")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				if (postLog.getParent() != null)
					Files.createDirectories(postLog.getParent());
				Files.writeString(postLog, path + " " + body + "\n", StandardCharsets.ISO_8859_1,
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/images/") && Files.isRegularFile(file(path))) {
				send(ex, 200, "image/png", Files.readAllBytes(file(path)));
			} else if (path.endsWith("/deleted.json") && Files.isRegularFile(deletedFile(path))) {
				List<String> items = new ArrayList<>();
				for (String[] line : since(deletedFile(path), param(ex, "date")))
					items.add("{\"deleted_item\":{\"item_id\":" + line[1] + ",\"updated_at\":\"" + line[0] + "\"}}");
				sendJson(ex, items);
			} else if (path.endsWith(".json") && Files.isRegularFile(itemsFile(path))) {
				List<String> items = new ArrayList<>();
				for (String[] line : since(itemsFile(path), param(ex, "date_a")))
					items.add(line[1]);
				sendJson(ex, items);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private Path file(String path) {
		return data.resolve(path.substring(1)).normalize();
	}

	// stores/deleted.json -> stores-deleted.txt
	private Path deletedFile(String path) {
		return data.resolve(path.substring(1, path.length() - "/deleted.json".length()) + "-deleted.txt");
	}

	// stores.json -> stores.txt
	private Path itemsFile(String path) {
		return data.resolve(path.substring(1, path.length() - ".json".length()) + ".txt");
	}

	/** The lines whose day is on or after the given yyyyMMdd day (all of them without one). */
	private static List<String[]> since(Path file, String day) throws IOException {
		List<String[]> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] parts = line.trim().split(" ", 2);
			if (parts.length == 2 && (day == null || parts[0].compareTo(day) >= 0))
				lines.add(parts);
		}
		return lines;
	}

	private static String param(HttpExchange ex, String name) {
		String query = ex.getRequestURI().getQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return pair.substring(name.length() + 1);
		return null;
	}

	private static void sendJson(HttpExchange ex, List<String> items) throws IOException {
		send(ex, 200, "application/json", ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
