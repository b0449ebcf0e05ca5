/*
 * A WebViewClient that, after every page load finishes, reads a script from the app's assets and
 * runs it in the page through a javascript: URL. Links starting with tel: and mailto: open a
 * confirmation dialog and hand off to the dialer or mail app only when the positive button is
 * pressed. All other URLs are loaded in the same WebView. A load error shows a short toast.
 */
package cn.drarara.nfc.core.common.js.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;

/** 
 * MyWebViewClient
 * 
 */
public class MyWebViewClient extends WebViewClient {
	private Context mContext;

	public MyWebViewClient(Context context) {
		this.mContext = context;

	}

	private String getJs() {
		return getFromAssets("nfc-js-api-V1.0.js");
	}

	/**
	 * Reads the asset line by line and joins the lines with nothing between them, because readLine
	 * strips line endings. Returns null on any exception.
	 */
	private String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(mContext
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
			bufReader.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// If the asset can't be read, the URL becomes javascript:null.
		view.loadUrl("javascript:" + getJs());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		try {
			if (url.startsWith("tel:")) {// 拨打电话
				showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The negative button shares this listener, so the button check keeps
						// Cancel from dialling.
						if (DialogInterface.BUTTON_POSITIVE == which) {
							Intent intent = new Intent(
									Intent.ACTION_DIAL, Uri.parse(url));
							mContext.startActivity(intent);
						}
					}
				}, "拨打电话", url, "拨出", "取消");
				return true;
			} else if (url.startsWith("mailto:")) {// 发送邮件

				// The decoded form is used only for the dialog text. The intent still uses the raw
				// url.
				String mailUri = URLDecoder.decode(url, "utf-8");
				showAlertWithCancel(mContext, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (DialogInterface.BUTTON_POSITIVE == which) {
							Intent intent = new Intent(
									Intent.ACTION_SENDTO, Uri.parse(url));
							mContext.startActivity(intent);
						}
					}
				}, "发邮件", mailUri.replace("mailto:",
						"发送至："), "确定", "取消");
				return true;
			}
			view.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(this.mContext, "信息加载出错了", Toast.LENGTH_SHORT).show();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	private void showAlertWithCancel(Context context,
			DialogInterface.OnClickListener dialogOnClickListener,
			String... titleMsg) {

		showAlert(context, true, dialogOnClickListener, titleMsg);

	}
	
	/**
	 * Maps titleMsg by position. One entry gives a default title with that entry as the message.
	 * Two or more give the title and the message, and a third gives the positive label. For
	 * example, the tel call passes (拨打电话, url, 拨出, 取消): the title is 拨打电话, the message is the url
	 * and the positive label is 拨出. The fourth entry is unused because the negative label is
	 * hardcoded.
	 */
	private void showAlert(Context context, boolean showCancel,
			DialogInterface.OnClickListener dialogOnClickListener,
			String... titleMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (titleMsg.length == 1) {
			builder.setTitle("温馨提示");
			builder.setMessage(titleMsg[0]);
		} else if (titleMsg.length > 1) {
			builder.setTitle(titleMsg[0]);
			builder.setMessage(titleMsg[1]);
		}

		if (titleMsg.length < 3)
			builder.setPositiveButton("确定", dialogOnClickListener);
		else
			builder.setPositiveButton(titleMsg[2], dialogOnClickListener);
		// Back can't dismiss the dialog, so the user must choose a button.
		builder.setCancelable(false);
		if (showCancel)
			builder.setNegativeButton("取消", dialogOnClickListener);
		builder.show();
	}
}
