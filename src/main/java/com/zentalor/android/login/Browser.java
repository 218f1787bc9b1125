/*
 * Opens the URL passed in the "url" extra inside a WebView with JavaScript on, keeping every link
 * in the app and showing a loading dialog while each page loads. When a finished page's URL
 * contains "verifier" the activity returns RESULT_OK, and when it contains "denied" it returns
 * RESULT_CANCELED; either way the URL goes back in the "url" extra.
 */
package com.zentalor.android.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentalor.android.R;

public class Browser extends Activity {

	private WebView webView;
	private final Activity activity = Browser.this;

	ProgressDialog loadingDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		webView=(WebView)findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);

		this.loadingDialog = new ProgressDialog(this);

		// Assumes the starting intent has extras; the URL is read from them.
		Bundle extra=getIntent().getExtras();
		String url=extra.getString("url");

		webView.setWebViewClient(new BrowserClient());
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and leaves the activity only when there is no
		// page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class BrowserClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Skips the dialog once the activity is finishing, so it is not shown on a closing
			// window.
			if (!Browser.this.isFinishing()) {
				if(loadingDialog != null){
		        loadingDialog.setMessage("Loading...");
		        loadingDialog.show();
				}
			}


		}


		/**
		 * Loads every link in this same WebView; returning true tells it the load was already done
		 * here.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (!Browser.this.isFinishing()) {
				if(loadingDialog != null){
		        loadingDialog.dismiss();
				}
			}

			Intent resultIntent = new Intent("result");
			// "verifier" is checked first, so a URL containing both words counts as success.
			if(url.contains("verifier")){
				resultIntent.putExtra("url", url);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}else if(url.contains("denied")){
				resultIntent.putExtra("url", url);
				setResult(Activity.RESULT_CANCELED, resultIntent);
				finish();
			}
		}
	}

}
