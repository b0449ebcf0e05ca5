/*
 * Drives the CoreHttpUtil bean from BeanFactoryHelper against a fresh TestServer in each test,
 * which each test's reply() call points BaseNFCConfig at. The tests pin down the JSON each method
 * posts and how replies are parsed, including gzip bodies. They also fix the result codes
 * returned: 10003 after three unanswered attempts or a success reply with no data, 10004 for a
 * reply that isn't JSON, and 10001 with no active network, in which case nothing is posted. A
 * failing resultCode from the server is passed through into ResData.
 */
package cn.drarara.nfc.core.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.drarara.nfc.core.TestServer;
import cn.drarara.nfc.core.bean.res.ResData;
import cn.drarara.nfc.core.util.BaseNFCConfig;
import cn.drarara.nfc.core.util.PreferencesUtil;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.applet.response.CommonDataResp;
import cn.drarara.nfc.core.util.http.applet.response.CommonResp;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreHttpUtilTest {
	private TestServer server;
	private CoreHttpUtil httpUtil;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
	}

	@After
	public void tearDown() {
		// Stops the server so its port and thread don't outlive the test.
		server.close();
	}

	@Test
	public void createCommonRespPostsToTheAppServiceAndParsesTheReply() {
		server.reply("{\"resultCode\":0,\"resultMessage\":\"ok\"}");
		// The request string is posted verbatim, as the body check below shows.
		CommonResp resp = httpUtil.createCommonResp("{\"command\":\"TSM01002\"}");
		assertEquals(Integer.valueOf(0), resp.getResultCode());
		assertEquals("ok", resp.getResultMessage());
		assertEquals("{\"command\":\"TSM01002\"}", server.bodies.get(0));
	}

	@Test
	public void anUnansweredPostIsTriedThreeTimesThenGives10003() {
		// A null reply closes every exchange unanswered, so each attempt fails and the recorded
		// bodies count the attempts.
		server.reply(null);
		assertEquals(Integer.valueOf(10003), httpUtil.createCommonResp("{}").getResultCode());
		assertEquals(3, server.bodies.size());
	}

	@Test
	public void unparsableJsonGives10004() {
		// The server answers 200 with a body that isn't JSON, so the failure comes from parsing,
		// not from the transport.
		server.reply("<html>");
		assertEquals(Integer.valueOf(10004), httpUtil.createCommonResp("{}").getResultCode());
	}

	@Test
	public void aGzipBodyIsDecoded() throws Exception {
		// replyGzip sets Content-Encoding: gzip; the non-ASCII message shows the decoded text
		// keeps its UTF-8 characters.
		server.replyGzip("{\"resultCode\":7,\"resultMessage\":\"压缩\"}");
		CommonResp resp = httpUtil.createCommonResp("{}");
		assertEquals(Integer.valueOf(7), resp.getResultCode());
		assertEquals("压缩", resp.getResultMessage());
	}

	@Test
	public void withoutNetworkTheDataRequestsGive10001AndPostNothing() {
		server.reply("{\"resultCode\":0}");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active NetworkInfo makes Robolectric's ConnectivityManager report that there is
		// no network.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(10001, httpUtil.createCommonDataResp("svc", "{}").getRESULT());
		assertEquals(Integer.valueOf(10001), httpUtil.createPAY01004Resp("{}").getResultCode());
		assertEquals(Integer.valueOf(10001), httpUtil.createCheckVersionResp("{}").getResultCode());
		// The empty body list shows that all three methods return before opening any connection.
		assertTrue(server.bodies.isEmpty());
	}

	@Test
	public void createCommonDataRespUnwrapsResDataAndPassesAFailureCodeThrough() {
		BeanFactoryHelper.getBeanFactory().getBean(PreferencesUtil.class).setMobile("13800000000");
		// The reply's data field is itself a JSON string holding RESULT, MSG and BODY, which
		// createCommonDataResp parses into the ResData it returns.
		server.reply("{\"resultCode\":0,\"data\":\"{\\\"RESULT\\\":100,\\\"MSG\\\":\\\"done\\\",\\\"BODY\\\":\\\"b\\\"}\"}");
		ResData resData = httpUtil.createCommonDataResp("balance", "{\"card\":1}");
		assertEquals(100, resData.getRESULT());
		assertEquals("b", resData.getBODY());
		// The posted envelope carries command TSM01003, the service and data exactly as given, the
		// msisdn stored in PreferencesUtil, and fixed appCode, partner and appVersion values.
		JSONObject req = server.lastRequest();
		assertEquals("TSM01003", req.getString("command"));
		assertEquals("balance", req.getString("service"));
		assertEquals("{\"card\":1}", req.getString("data"));
		assertEquals("13800000000", req.getString("msisdn"));
		assertEquals(BaseNFCConfig.APPCODE_CAMPUS, req.getString("appCode"));
		assertEquals(BaseNFCConfig.PARTNER_CMCC, req.getIntValue("partner"));
		assertEquals(1, req.getIntValue("appVersion"));

		// A non-zero resultCode becomes ResData's RESULT, and resultMessage becomes its MSG.
		server.reply("{\"resultCode\":96,\"resultMessage\":\"no\"}");
		resData = httpUtil.createCommonDataResp("balance", "{}");
		assertEquals(96, resData.getRESULT());
		assertEquals("no", resData.getMSG());

		server.reply("{\"resultCode\":0}");
		assertEquals(10003, httpUtil.createCommonDataResp("balance", "{}").getRESULT());
	}

	@Test
	public void createCommonData4VasRespSendsTheCustomerId() {
		// The customer id set on the config is merged into the caller's data object as customerid,
		// next to the caller's own fields.
		BaseNFCConfig.getInstance().setCustomerId(42L);
		server.reply("{\"resultCode\":0,\"data\":\"x\"}");
		CommonDataResp resp = httpUtil.createCommonData4VasResp("pay.query", JSONObject.parseObject("{\"a\":1}"));
		assertEquals("x", resp.getData());
		JSONObject req = server.lastRequest();
		assertEquals("TSM01004", req.getString("command"));
		assertEquals("pay.query", req.getString("iface"));
		// data is posted as a JSON string, so it must be parsed a second time before its fields
		// can be read.
		JSONObject data = JSONObject.parseObject(req.getString("data"));
		assertEquals(42, data.getIntValue("customerid"));
		assertEquals(1, data.getIntValue("a"));
	}
}
