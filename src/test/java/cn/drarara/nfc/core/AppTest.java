/*
 * Drives the app through its launcher activity with Robolectric. launch builds
 * CameraJsWebviewActivity fully set up, web returns its ShadowWebView, and bridge casts a bound
 * interface to JsExecutable. The tests cover app-level beans, server round trips through
 * TestServer, SE channels on SimulatedSeManager, photo capture, pick and crop flows written under
 * the external-storage image folder, the file chooser, and link handling.
 */
package cn.drarara.nfc.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.drarara.nfc.core.common.js.CameraJsWebviewActivity;
import cn.drarara.nfc.core.common.js.base.JsExecutable;
import cn.drarara.nfc.core.common.js.webapi.CameraJsExecutor;
import cn.drarara.nfc.core.common.js.webapi.DefaultJsExecutor;
import cn.drarara.nfc.core.common.js.webapi.SwpJsExecutor;
import cn.drarara.nfc.core.stub.SimulatedSeManager;
import cn.drarara.nfc.core.util.BaseNFCConfig;
import cn.drarara.nfc.core.util.DeviceUtil;
import cn.drarara.nfc.core.util.PreferencesUtil;
import cn.drarara.nfc.core.util.factory.BeanFactory;
import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;
import cn.drarara.nfc.core.util.http.CoreHttpUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The app as the manifest starts it: its Application, the launcher screen and its three bridges. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The manifest's Application, so NfcApplication.onCreate has already run when each test
	 * starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<CameraJsWebviewActivity> launch(Intent intent) {
		// setup runs the full launch sequence, so the page is loaded and the bridges are bound on
		// return.
		return Robolectric.buildActivity(CameraJsWebviewActivity.class, intent).setup();
	}

	private CameraJsWebviewActivity launch() {
		// The package manager's launch intent is the same intent a home-screen launch would use.
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
	}

	private static ShadowWebView web(CameraJsWebviewActivity activity) {
		return shadowOf(activity.getWebView());
	}

	private static JsExecutable bridge(CameraJsWebviewActivity activity, String name) {
		// Gives null when no bridge has that name; a bound object that is not a JsExecutable
		// throws ClassCastException.
		return (JsExecutable) web(activity).getJavascriptInterface(name);
	}

	@Test
	public void theApplicationStartsAndTheLauncherLoadsTheRootUrlWithItsBridges() throws Exception {
		assertTrue(app instanceof NfcApplication);
		BeanFactory beans = BeanFactoryHelper.getBeanFactory();
		assertNotNull(beans.getBean(CoreHttpUtil.class));
		assertNotNull(beans.getBean(PreferencesUtil.class));
		// Expects version code 1 from the package info Robolectric provides.
		assertEquals(Integer.valueOf(1), beans.getBean(DeviceUtil.MobileInfo.class).getAppVersion());
		assertNotNull(BaseNFCConfig.getInstance());
		assertTrue(BaseApplication.getSeManager() instanceof SimulatedSeManager);

		CameraJsWebviewActivity activity = launch();
		// The launched screen sits on top of BaseApplication's activity stack.
		assertSame(activity, BaseApplication.getInstance().peek());
		// A launch with no data loads the configured root address followed by /admin.
		assertEquals("http://tsm-server.example:8080/admin", web(activity).getLastLoadedUrl());
		assertTrue(bridge(activity, "nfc_default") instanceof DefaultJsExecutor);
		assertTrue(bridge(activity, "nfc_camera") instanceof CameraJsExecutor);
		assertTrue(bridge(activity, "nfc_swp") instanceof SwpJsExecutor);

		// Finishing the page makes the client inject the asset script as one javascript: URL with
		// newlines removed; the asset is read below to build the expected text.
		web(activity).getWebViewClient().onPageFinished(activity.getWebView(), web(activity).getLastLoadedUrl());
		String js = new String(Files.readAllBytes(Paths.get("src/main/assets/nfc-js-api-V1.0.js")),
				StandardCharsets.UTF_8).replace("\n", "");
		assertEquals("javascript:" + js, web(activity).getLastLoadedUrl());

		// An ACTION_VIEW intent's data URL replaces the root address.
		CameraJsWebviewActivity viewer = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://pages.test/a.html"))).get();
		assertEquals("http://pages.test/a.html", web(viewer).getLastLoadedUrl());

		// shutdownActivities finishes every screen on the stack and leaves it empty.
		BaseApplication.getInstance().shutdownActivities();
		assertTrue(activity.isFinishing());
		assertTrue(viewer.isFinishing());
		assertTrue(BaseApplication.getInstance().isEmptyStack());
	}

	@Test
	public void nfcDefaultReachesTheServerAndHandsItsAnswerToThePage() throws Exception {
		// try-with-resources closes TestServer even when an assertion fails.
		try (TestServer server = new TestServer()) {
			// The answer's data field is itself JSON text. req returns the whole answer, invoke
			// returns only the parsed inner data, and httpPost returns the raw body.
			String reply = "{\"resultCode\":0,\"data\":\"{\\\"RESULT\\\":100,\\\"BODY\\\":\\\"b\\\"}\"}";
			server.reply(reply);
			JsExecutable nfcDefault = bridge(launch(), "nfc_default");

			String req = nfcDefault.executeBindMethod("req", "{\"command\":\"card.query\",\"reqParams\":{\"n\":1}}");
			assertEquals("{\"RESULT\":100,\"BODY\":\"b\"}", JSONObject.parseObject(req).getString("data"));
			// req sends the command as iface, while invoke sends it as service.
			assertEquals("card.query", server.lastRequest().getString("iface"));

			String invoke = nfcDefault.executeBindMethod("invoke", "{\"command\":\"balance\",\"reqParams\":\"{}\"}");
			assertEquals("b", JSONObject.parseObject(invoke).getString("BODY"));
			assertEquals("balance", server.lastRequest().getString("service"));

			// httpPost posts reqParams unchanged to the given url.
			String post = nfcDefault.executeBindMethod("httpPost", "{\"url\":\"" + server.url() + "\",\"reqParams\":\"k=v\"}");
			assertEquals(reply, post);
			assertEquals("k=v", server.bodies.get(server.bodies.size() - 1));

			// A method name the bridge does not know gives null.
			assertNull(nfcDefault.executeBindMethod("unknown", "{}"));
		}
	}

	@Test
	public void nfcSwpDrivesTheSecureElementUntilTheScreenCloses() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// These telephony values feed getMisdn and getUserInfo checked below.
		shadowOf(telephony).setLine1Number("13800000000");
		shadowOf(telephony).setImei("860000000000001");
		shadowOf(telephony).setSubscriberId("460001234567890");
		shadowOf(telephony).setSimSerialNumber("89860000000000000001");
		// An empty intent launches with no page data.
		ActivityController<CameraJsWebviewActivity> controller = launch(new Intent());
		JsExecutable swp = bridge(controller.get(), "nfc_swp");
		// Select-by-name APDU: CLA 00, INS A4, P1 04, P2 00, Lc 07, then the AID, so APPLET_AID
		// must be seven bytes (14 hex digits).
		String select = "00A4040007" + SimulatedSeManager.APPLET_AID;

		// Before openChannel, transferApdu gives null.
		assertNull("no channel yet", swp.executeBindMethod("transferApdu", select));
		// An AID the element does not hold gives "-1"; the known applet gives "0".
		assertEquals("-1", swp.executeBindMethod("openChannel", "A000000099"));
		assertEquals("0", swp.executeBindMethod("openChannel", SimulatedSeManager.APPLET_AID));
		// 9000 means success, 6A82 is the answer when selecting an unknown AID, and 6D00 rejects
		// an unsupported instruction.
		assertEquals("9000", swp.executeBindMethod("transferApdu", select));
		assertEquals("6A82", swp.executeBindMethod("transferApdu", "00A4040005A000000099"));
		assertEquals("6D00", swp.executeBindMethod("transferApdu", "80CA9F7F00"));
		swp.executeBindMethod("closeChannel", "");
		// Once the channel is closed, transfers give null again.
		assertNull(swp.executeBindMethod("transferApdu", select));

		assertEquals("13800000000", swp.executeBindMethod("getMisdn", ""));
		JSONObject info = JSONObject.parseObject(swp.executeBindMethod("getUserInfo", ""));
		assertEquals("860000000000001", info.getString("IMEI"));
		assertEquals("460001234567890", info.getString("IMSI"));
		assertEquals("89860000000000000001", info.getString("SEID"));
		// getUserInfo maps the SIM serial to SEID and the line number to phoneNum.
		assertEquals("13800000000", info.getString("phoneNum"));

		swp.executeBindMethod("openChannel", SimulatedSeManager.APPLET_AID);
		// Destroying the screen must close any open channel.
		controller.pause().stop().destroy();
		assertNull("destroying the screen closed the channel", swp.executeBindMethod("transferApdu", select));
	}

	private static void writeJpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// A 1200x900 image, which saveSmallPhoto halves to 600x450.
			Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static String base64(File file) throws Exception {
		// java.util.Base64's basic encoder adds no line breaks, matching NO_WRAP, so the strings
		// compare equal.
		return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}

	/** takePhotos, then picks the chooser's item; returns the intent started for a result. */
	private static ShadowActivity.IntentForResult takePhotos(CameraJsWebviewActivity activity, String data, int item) {
		// data is embedded as a JSON string with its quotes escaped: {"isCrop":1} becomes
		// "{\"isCrop\":1}".
		String parameters = "{\"callback\":\"onPhoto\",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
		String answer = bridge(activity, "nfc_camera").executeBindMethod("takePhotos", parameters);
		// takePhotos echoes the parameters it received in its data field.
		assertEquals(parameters, JSONObject.parseObject(answer).getString("data"));
		// Idles the main looper so the posted chooser dialog appears.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(chooser.isShowing());
		// Item 0 starts a file pick and item 1 starts a camera capture.
		shadowOf(chooser).clickOnItem(item);
		// null when nothing was started for a result.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void aCapturedPhotoReachesTheCallbackAsTheBase64OfItsSmallCopy() throws Exception {
		CameraJsWebviewActivity activity = launch();
		ShadowActivity.IntentForResult capture = takePhotos(activity, "{}", 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The camera is told to write the large photo to the EXTRA_OUTPUT file.
		File large = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeJpeg(large);
		// RESULT_OK with null data, because the photo was already written to the output file.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		// The small copy has the large file's name without the large_ prefix, in the same folder.
		File small = new File(large.getParentFile(), large.getName().substring("large_".length()));
		assertTrue(small.length() > 0);
		// The page callback is loaded as a javascript: URL with the small copy's Base64 in single
		// quotes.
		assertEquals("javascript:onPhoto('" + base64(small) + "')", web(activity).getLastLoadedUrl());

		capture = takePhotos(activity, "{}", 1);
		large = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeJpeg(large);
		// A cancelled capture must delete the large file written for it.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertFalse("a cancelled capture deletes its temp file", large.exists());

		// executeJsMethod escapes ' as \', a newline as \n and % as \x25 inside the quoted
		// argument.
		bridge(activity, "nfc_camera").executeJsMethod("onPhoto", "it's\n100%");
		assertEquals("javascript:onPhoto('it\\'s\\n100\\x25')", web(activity).getLastLoadedUrl());
	}

	@Test
	public void aPickedFileAndACroppedPhotoReachTheCallback() throws Exception {
		CameraJsWebviewActivity activity = launch();
		ShadowActivity.IntentForResult pick = takePhotos(activity, "{}", 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// picked.jpg in the cache folder is saved as picked.jpeg in the image folder, named after
		// the file without its extension.
		File picked = new File(app.getCacheDir(), "picked.jpg");
		writeJpeg(picked);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		File small = new File(DeviceUtil.getSDcardDir() + DeviceUtil.DEFAULTIMGBASEPATH + "picked.jpeg");
		assertEquals("javascript:onPhoto('" + base64(small) + "')", web(activity).getLastLoadedUrl());

		// isCrop 1 makes a successful capture start a crop activity.
		ShadowActivity.IntentForResult capture = takePhotos(activity, "{\"isCrop\":1}", 1);
		writeJpeg(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries its bitmap in the data extra, which is saved as the only file in
		// the photo subfolder.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		File[] photos = new File(DeviceUtil.getSDcardDir() + DeviceUtil.DEFAULTIMGBASEPATH + "photo").listFiles();
		assertEquals(1, photos.length);
		assertEquals("javascript:onPhoto('" + base64(photos[0]) + "')", web(activity).getLastLoadedUrl());

		// Cropping does not carry over: the next call without isCrop starts nothing after the
		// capture.
		capture = takePhotos(activity, "{}", 1);
		writeJpeg(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertNull("a later call without isCrop does not crop", shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void theFileChooserHandsThePickedUriToThePage() {
		CameraJsWebviewActivity activity = launch();
		WebView webView = activity.getWebView();
		Uri[][] received = new Uri[1][];
		// The lambda stands in for WebView's callback; the params argument is unused and passed as
		// null.
		web(activity).getWebChromeClient().onShowFileChooser(webView, value -> received[0] = value, null);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// 2 is FILE_CHOOSER_REQUEST_CODE.
		assertEquals(2, chooser.requestCode);
		Uri uri = Uri.parse("content://files.test/doc/7");
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The single picked Uri reaches the page as a one-element array.
		assertArrayEquals(new Uri[] { uri }, received[0]);
	}

	@Test
	public void linksOpenConfirmDialogsOrLoadInPlaceAndBackGoesBackInThePage() {
		CameraJsWebviewActivity activity = launch();
		WebView webView = activity.getWebView();
		WebViewClient client = web(activity).getWebViewClient();

		// A tel: link is consumed and opens a confirm dialog; confirming starts ACTION_DIAL with
		// the same URI.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the click runs before the started intent is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// A mailto: link is confirmed the same way and starts ACTION_SENDTO.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:card%40drarara.test"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());

		// An http link loads in the same WebView.
		client.shouldOverrideUrlLoading(webView, "http://pages.test/next.html");
		assertEquals("http://pages.test/next.html", web(activity).getLastLoadedUrl());

		// A load error is reported to the user as a toast.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "down", "http://pages.test/next.html");
		assertEquals("信息加载出错了", ShadowToast.getTextOfLatestToast());

		// When the page can go back, the back key is consumed and calls goBack once instead of
		// closing the screen.
		web(activity).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web(activity).getGoBackInvocations());
	}
}
