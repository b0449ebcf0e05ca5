package cn.drarara.nfc.core.stub;

import cn.drarara.nfc.core.bean.res.ResData;
import cn.drarara.nfc.core.util.cons.ResConst;
import cn.drarara.nfc.core.util.http.IOUtils;
import cn.drarara.nfc.core.util.http.applet.response.IResponse;
import cn.drarara.nfc.core.util.http.base.request.IRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * STAND-IN, not the real TSM server, which commands other machines and can't be had here. A small
 * HTTP server on loopback that takes the JSON the request classes post (BaseReq's fields, command
 * first) and computes each answer from the request: log upload, the two data transfers, version
 * check, user validation, activation and customer list. Payments are a billing service: they
 * always answer unpaid. Any other command answers IResponse.RESULT_NOSUPORT.
 */
public class TsmServerStub implements HttpHandler {
	private final int latestVersion;
	private final HttpServer server;
	/** ICCIDs of the cards activated with TSM01002 */
	private final Set<String> activated = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Starts answering on an ephemeral loopback port at every path.
	 *
	 * @param latestVersion the newest app versionCode that checkVersion compares with
	 */
	public TsmServerStub(int latestVersion) throws IOException {
		this.latestVersion = latestVersion;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public InetSocketAddress getAddress() {
		return server.getAddress();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = answer(IOUtils.stream2String(exchange.getRequestBody())).toJSONString()
				.getBytes(StandardCharsets.UTF_8);
		String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (acceptEncoding != null && acceptEncoding.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String body) {
		JSONObject req;
		try {
			req = JSONObject.parseObject(body);
		} catch (JSONException e) {
			req = null;
		}
		if (req == null) {
			return result(IResponse.RESULT_FORMAT_ERROR, "not a JSON request");
		}
		String command = String.valueOf(req.getString("command"));
		String iccid = String.valueOf(req.getString("iccid"));
		if (command.equals(IRequest.SPTSM_LOG_UPLOAD)) {
			System.out.println("TSM log from " + iccid + ": " + req.getString("log"));
			return result(IResponse.RESULT_SUCCESS, "log kept");
		} else if (command.equals(IRequest.SPTSM_DATATRANSFER_VAS)) {
			JSONObject data = new JSONObject();
			data.put("iface", req.getString("iface"));
			data.put("request", JSON.parse(req.getString("data")));
			return result(IResponse.RESULT_SUCCESS, "ok").fluentPut("data", data.toJSONString());
		} else if (command.equals(IRequest.SPTSM_DATATRANSFER)) {
			ResData resData = new ResData(ResConst.SUCCESS, req.getString("service"));
			resData.setBODY(req.getString("data"));
			return result(IResponse.RESULT_SUCCESS, "ok").fluentPut("data", resData.toString());
		} else if (command.equals(IRequest.SPTSM_CHECKVERSION)) {
			long versionCode = req.getLongValue("versionCode");
			return result(IResponse.RESULT_SUCCESS, versionCode < latestVersion
					? "update due: version " + latestVersion + " is out"
					: "up to date: version " + versionCode);
		} else if (command.equals(IRequest.SPTSM_ACTIVEUSER)) {
			activated.add(iccid);
			return result(IResponse.RESULT_SUCCESS, "activated");
		} else if (command.equals(IRequest.SPTSM_VALIDATIONUSER)) {
			return result(IResponse.RESULT_SUCCESS, "ok").fluentPut("upPwd", activated.contains(iccid));
		} else if (command.equals(IRequest.SPTSM_CUSTOMERLIST)) {
			JSONArray customers = new JSONArray();
			if (activated.contains(iccid)) {
				customers.add(new JSONObject().fluentPut("iccid", iccid).fluentPut("msisdn", req.getString("msisdn")));
			}
			return result(IResponse.RESULT_SUCCESS, "ok").fluentPut("customers", customers);
		} else if (command.startsWith("PAY")) {
			return result(ResConst.ERROR_CODE_BALANCENOTENOUGH, "unpaid");
		}
		return result(IResponse.RESULT_NOSUPORT, "command not supported: " + command);
	}

	private static JSONObject result(int resultCode, String resultMessage) {
		return new JSONObject().fluentPut("resultCode", resultCode).fluentPut("resultMessage", resultMessage);
	}
}
