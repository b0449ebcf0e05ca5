/*
 * main starts TsmServerStub on the port given as the first argument, publishes its host and port
 * as system properties, and runs the start test through JUnit. The test reads those properties
 * into BaseNFCConfig before it launches the activity. Failure traces go to stderr, and the exit
 * status is 0 only when the test passes.
 */
package cn.drarara.nfc.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.drarara.nfc.core.common.js.CameraJsWebviewActivity;
import cn.drarara.nfc.core.stub.TsmServerStub;
import cn.drarara.nfc.core.util.BaseNFCConfig;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: runs the TSM stand-in on this machine, then the manifest's own Application and
 * launcher activity under Robolectric, the Android host here, with BaseNFCConfig pointed at the
 * stand-in. Says what the screen loaded and which bridges are bound.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		// args[0] is required: a missing argument throws ArrayIndexOutOfBoundsException, and a
		// non-number throws NumberFormatException.
		TsmServerStub tsm = new TsmServerStub(Integer.parseInt(args[0]));
		InetSocketAddress address = tsm.getAddress();
		// System properties are JVM-wide, so they reach the test even though Robolectric runs it
		// in its own class loader, where static fields set here are not shared.
		System.setProperty("tsm.host", address.getHostString());
		System.setProperty("tsm.port", String.valueOf(address.getPort()));
		System.out.println("TSM stand-in answering on " + address.getHostString() + ":" + address.getPort());
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Stops the server only after the whole test run has finished.
		tsm.stop();
		// The exit code tells the calling command whether the test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		BaseNFCConfig config = BaseNFCConfig.getInstance();
		// Set before the activity is built, so addresses the screen builds from the config point
		// at this machine's server.
		config.setBaseUrl(System.getProperty("tsm.host"));
		config.setBasePort(System.getProperty("tsm.port"));
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup drives the activity through create, start, post-create, resume and visible, so the
		// page has loaded and the bridges are bound by the time it returns.
		CameraJsWebviewActivity activity = Robolectric
				.buildActivity(CameraJsWebviewActivity.class, launcher).setup().get();
		WebView webView = activity.getWebView();
		ShadowWebView shadow = shadowOf(webView);
		String url = shadow.getLastLoadedUrl();
		System.out.println("screen " + activity.getClass().getSimpleName() + " loaded " + url);
		// Reports each of the three bridge names the launcher is expected to bind, printing not
		// bound when one is missing.
		for (String bridge : new String[] { "nfc_default", "nfc_camera", "nfc_swp" }) {
			Object bound = shadow.getJavascriptInterface(bridge);
			System.out.println("bridge " + bridge + ": " + (bound == null ? "not bound" : bound.getClass().getSimpleName()));
		}
		// the host's part once the page is in: the WebView reports it finished
		shadow.getWebViewClient().onPageFinished(webView, url);
		// Collapses whitespace for printing. substring(0, 40) needs at least 40 characters, or it
		// throws.
		String injected = shadow.getLastLoadedUrl().replaceAll("\\s+", " ");
		System.out.println("after the page finished, injected " + injected.substring(0, 40) + "...");
		// Finishing lets the activity leave BaseApplication's stack.
		activity.finish();
	}
}
