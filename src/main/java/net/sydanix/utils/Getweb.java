/*
 * Drives a WebView load and mirrors its state in three views: a spinner while loading, and an
 * error text plus a refresh button on failure. execute registers this object as the client and
 * then loads the page, so the callbacks below fire for that load.
 */
package net.sydanix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 把页面载入 WebView: 载入时显示 contentfresh, 取不到时在 content 说明并显示刷新按钮。
 */
public class Getweb extends WebViewClient {
	private String url;
	private WebView webview;
	private ProgressBar contentfresh;
	private TextView content;
	private Button refresh;

	public Getweb(String url, Context context, WebView webview, ProgressBar contentfresh, TextView content,
			Button refresh) {
		this.url = url;
		this.webview = webview;
		this.contentfresh = contentfresh;
		this.content = content;
		this.refresh = refresh;
	}

	public void execute() {
		webview.setWebViewClient(this);
		// The client must be set before loadUrl, or the first page's callbacks would go elsewhere.
		webview.loadUrl(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		contentfresh.setVisibility(View.VISIBLE);
		// Each page start hides an earlier error, so a retry begins without the old message or
		// button.
		content.setVisibility(View.GONE);
		refresh.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		contentfresh.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Shows the failure text and the refresh button; both stay visible until the next
		// onPageStarted hides them.
		content.setText("页面加载失败，请检查网络后刷新");
		content.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.VISIBLE);
	}
}
