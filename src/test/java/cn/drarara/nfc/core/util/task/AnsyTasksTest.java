/*
 * Runs each of the program's AsyncTask wrappers against one fixed TestServer reply under
 * Robolectric, with the background executor replaced so that the HTTP post happens inside execute.
 * oneRequestThenPostExecuteAndFinish then idles the main looper and checks the outcome: exactly
 * one post, then onPostExecute with the parsed result, then onFinish. It also shows that a second
 * execute made before delivery posts nothing. The check-version and log-upload tests read the
 * posted JSON to check which fields each task sends.
 */
package cn.drarara.nfc.core.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.drarara.nfc.core.TestServer;
import cn.drarara.nfc.core.bean.res.ResData;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;
import cn.drarara.nfc.core.util.http.applet.response.CommonDataResp;
import cn.drarara.nfc.core.util.http.applet.response.CommonResp;
import cn.drarara.nfc.core.util.http.applet.response.PAY01004Resp;
import cn.drarara.nfc.core.util.http.sptsm.response.CheckVersionResp;
import cn.drarara.nfc.core.util.task.checkverion.CheckVersionAsyncTask;
import cn.drarara.nfc.core.util.task.checkverion.IcheckVersionCallBack;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AnsyTasksTest {
	private TestServer server;
	/** what the callbacks saw, in order */
	private final List<Object> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// doInBackground runs in execute; the results still wait for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// One reply serves every task: resultCode 0, message ok, and a data string holding RESULT
		// 100, which the ResData and CommonDataResp checks read back.
		server = new TestServer().reply("{\"resultCode\":0,\"resultMessage\":\"ok\",\"data\":\"{\\\"RESULT\\\":100}\"}");
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** Runs the main looper and returns the one result, which came before onFinish. */
	private Object oneRequestThenPostExecuteAndFinish() {
		// Results are posted to the looper, so none has arrived yet, even though the request has
		// already been sent.
		assertTrue("no result before the main looper runs", events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.bodies.size());
		assertEquals(2, events.size());
		assertEquals("finish", events.get(1));
		Object result = events.get(0);
		// Clearing both lists lets the next task in the same test start its counts from zero.
		events.clear();
		server.bodies.clear();
		return result;
	}

	@Test
	public void eachTaskDeliversPostExecuteThenFinishAndDropsAnExecuteWhilePending() {
		CommonRespAnsyTask common = new CommonRespAnsyTask(new CommonRespAnsyTaskCallback() {
			public void onPostExecute(CommonResp result) { events.add(result); }
			public void onFinish() { events.add("finish"); }
		});
		common.execute("{}");
		// A second execute while the first result is still pending; the helper's check for a
		// single body shows it sends nothing.
		common.execute("{}");
		assertEquals("ok", ((CommonResp) oneRequestThenPostExecuteAndFinish()).getResultMessage());
		// isFinished is true once the looper has delivered both callbacks.
		assertTrue(common.isFinished());

		CommDataQueryAnsyTask query = new CommDataQueryAnsyTask("svc", new AnsyTaskCallback() {
			public void onPostExecute(ResData result) { events.add(result); }
			public void onFinish() { events.add("finish"); }
		});
		query.execute("{}");
		query.execute("{}");
		assertEquals(100, ((ResData) oneRequestThenPostExecuteAndFinish()).getRESULT());

		CommDataVasQueryAnsyTask vas = new CommDataVasQueryAnsyTask("iface", new VasAnsyTaskCallback() {
			public void onPostExecute(CommonDataResp result) { events.add(result); }
			public void onFinish() { events.add("finish"); }
		});
		vas.execute(new JSONObject());
		vas.execute(new JSONObject());
		// CommonDataResp keeps data as the raw string, whereas CommDataQueryAnsyTask parses the
		// same string into a ResData with RESULT 100.
		assertEquals("{\"RESULT\":100}", ((CommonDataResp) oneRequestThenPostExecuteAndFinish()).getData());

		PAY01004RespAnsyTask pay = new PAY01004RespAnsyTask(new PAY01004RespAnsyTaskCallback() {
			public void onPostExecute(PAY01004Resp result) { events.add(result); }
			public void onFinish() { events.add("finish"); }
		});
		pay.execute("{}");
		pay.execute("{}");
		assertEquals(Integer.valueOf(0), ((PAY01004Resp) oneRequestThenPostExecuteAndFinish()).getResultCode());
	}

	@Test
	public void checkVersionPostsItsFieldsAndReportsTheReply() {
		CheckVersionAsyncTask task = new CheckVersionAsyncTask(new IcheckVersionCallBack() {
			public void onPostExecute(CheckVersionResp result) { events.add(result); }
			public void onCancelled() { events.add("cancelled"); }
		});
		// These three setters supply the mainAppCode, appType and versionCode fields of the posted
		// checkVersion request.
		task.setMainAppCode("2");
		task.setAppType("1");
		task.setVersionCode(5L);
		task.execute();
		// The idle delivers onPostExecute; the body was already posted during execute.
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject req = server.lastRequest();
		assertEquals("checkVersion", req.getString("command"));
		assertEquals("2", req.getString("mainAppCode"));
		assertEquals("1", req.getString("appType"));
		assertEquals(5, req.getIntValue("versionCode"));
		assertEquals("ok", ((CheckVersionResp) events.get(0)).getResultMessage());

		// No idle is needed here, because the post happens inside execute; with no versionCode
		// set, the task sends 1.
		new CheckVersionAsyncTask(null).execute();
		assertEquals("the manifest's versionCode", 1, server.lastRequest().getIntValue("versionCode"));
	}

	@Test
	public void logUploadsPostTheirTextAsTSM01099() {
		// Two arguments are joined as "tag ==== message", while a single argument is sent
		// unchanged, as the next call shows.
		new LogUploadAnsyTask().execute("tag", "message");
		JSONObject req = server.lastRequest();
		assertEquals("TSM01099", req.getString("command"));
		assertEquals("tag ==== message", req.getString("log"));

		new LogUploadAnsyTask().execute("message alone");
		assertEquals("message alone", server.lastRequest().getString("log"));

		CoreHttpUtil httpUtil = BeanFactoryHelper.getBeanFactory().getBean(CoreHttpUtil.class);
		// The log posted starts with the tag, the ==== separator and the exception's toString, and
		// it contains stack frames of this test class, where the exception was created.
		httpUtil.errorLogUpload("Reader", new IllegalStateException("boom"), "ignored");
		String log = server.lastRequest().getString("log");
		assertTrue(log, log.startsWith("Reader ==== java.lang.IllegalStateException: boom"));
		assertTrue(log, log.contains("at cn.drarara.nfc.core.util.task.AnsyTasksTest"));
	}
}
