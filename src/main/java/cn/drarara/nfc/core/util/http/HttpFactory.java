/*
 * Keeps one shared, pooled HTTP client with a 15 s connect timeout and a 30 s read timeout.
 * execute marks each POST as accepting gzip and sends it through that client. No pool limits are
 * set, so the pooling manager's defaults apply.
 */
package cn.drarara.nfc.core.util.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Http客户端工厂
 */
public class HttpFactory {
	/**
	 * Milliseconds, as RequestConfig expects.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * The client leaves a gzip body as sent, so CoreHttpUtil decodes it itself. It speaks plain
	 * http only, the scheme BaseNFCConfig builds: the platform's own org.apache.http.conn.ssl
	 * classes stop httpclient's SSL socket factory from loading.
	 */
	private static final CloseableHttpClient CLIENT = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.disableContentCompression()
			.setDefaultRequestConfig(RequestConfig.custom()
					.setConnectTimeout(CONNECT_TIMEOUT)
					.setSocketTimeout(READ_TIMEOUT).build())
			.build();

	/**
	 * 描述：执行POST请求，接受gzip压缩的应答
	 */
	public static HttpResponse execute(Context context, HttpPost post) throws IOException {
		// setHeader replaces any Accept-Encoding the caller set, so the header is sent exactly
		// once.
		post.setHeader("Accept-Encoding", "gzip");
		return CLIENT.execute(post);
	}
}
