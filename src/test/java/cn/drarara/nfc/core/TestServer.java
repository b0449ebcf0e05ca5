/*
 * Runs a JDK HttpServer on a loopback port that records every request body and answers each post
 * with the reply most recently set. reply and replyGzip also write this server's host and port
 * into the BaseNFCConfig singleton, so a test calls one of them before the code under test posts;
 * a null reply drops the connection with no response. handle runs on the server's own thread while
 * the test thread sets replies and reads bodies, which is why the reply fields are volatile and
 * the body list is copy-on-write.
 */
package cn.drarara.nfc.core;

import cn.drarara.nfc.core.util.BaseNFCConfig;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/** A loopback HTTP server for tests: answers every post with the set reply and keeps each body. */
public class TestServer implements HttpHandler, AutoCloseable {
	private final HttpServer server;
	public final List<String> bodies = new CopyOnWriteArrayList<>();
	private volatile byte[] reply;
	private volatile boolean gzip;

	public TestServer() throws IOException {
		// Port 0 lets the OS choose a free port, and the backlog of 0 takes the system default;
		// the real port is read back from getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Points BaseNFCConfig at this server and answers with the given text; null closes unanswered. */
	public TestServer reply(String text) {
		BaseNFCConfig config = BaseNFCConfig.getInstance();
		// Host and port come from the bound socket, so the config holds the port the OS actually
		// chose.
		config.setBaseUrl(server.getAddress().getHostString());
		config.setBasePort(String.valueOf(server.getAddress().getPort()));
		reply = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
		gzip = false;
		return this;
	}

	public TestServer replyGzip(String text) throws IOException {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		// reply(text) is called for its config side effect only; its plain bytes are then replaced
		// by the compressed ones, and gzip is set last because reply resets it to false.
		reply(text);
		reply = zipped.toByteArray();
		gzip = true;
		return this;
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/page";
	}

	public JSONObject lastRequest() {
		// With no body recorded yet, get(-1) throws an IndexOutOfBoundsException.
		return JSONObject.parseObject(bodies.get(bodies.size() - 1));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// The body is kept before the null check, so dropped attempts are counted too;
		// CoreHttpUtilTest counts three retries this way.
		bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (reply == null) {
			exchange.close();
			return;
		}
		if (gzip) {
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		// An empty reply is sent as length -1, meaning no body, because a length of 0 would make
		// HttpServer use chunked encoding instead.
		exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	@Override
	public void close() {
		// A delay of 0 stops the server at once, without waiting for exchanges still open.
		server.stop(0);
	}
}
