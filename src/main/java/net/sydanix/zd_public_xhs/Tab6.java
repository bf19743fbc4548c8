package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

/**
 * Web page screen for field 9 of the saved "tzm" value. Getweb loads the page into the WebView.
 */
public class Tab6 extends Activity {
	private WebView webview;
	private String titleid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab6);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		// Transparent, so the layout behind the page shows through.
		webview.setBackgroundColor(Color.TRANSPARENT);

		TextView content = (TextView) findViewById(R.id.content);
		ProgressBar contentfresh = (ProgressBar) findViewById(R.id.contentfresh);
		Button refresh = (Button) findViewById(R.id.refresh);
		SharedPreferences spf = getSharedPreferences("Zd_pub", MODE_PRIVATE);
		String title = spf.getString("tzm", "");
		String[] titlezu = title.split("%");
		// The first '%' segment of "tzm" needs at least ten '#'-separated fields, or index 9
		// throws.
		titleid = titlezu[0].split("#")[9];
		String url = "http://www.news-portal.example/android/picactivity/?id=" + titleid;

		Getweb getweb = new Getweb(url, Tab6.this, webview, contentfresh,
				content, refresh);
		getweb.execute();
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the starting page, or before any page has loaded, the screen closes. On any
				// other page it steps back in history and returns to portrait.
				if (webview.getUrl() == null || webview.getUrl().equals(
						"http://www.news-portal.example/android/picactivity/?id="
								+ titleid)) {
					finish();
				} else {
					webview.goBack();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				webview.reload(); // 刷新

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击后退按钮
			if (webview.getUrl() == null || webview.getUrl().equals(
					"http://www.news-portal.example/android/picactivity/?id=" + titleid)) {
				finish();
			} else {
				webview.goBack();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// The back key is handled here, so the screen only closes through finish() above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
