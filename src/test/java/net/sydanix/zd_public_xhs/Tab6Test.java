package net.sydanix.zd_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Tab6 的网页 */
public class Tab6Test extends Ceshi {
	private static final String YE = "http://www.news-portal.example/android/picactivity/?id=61";

	@Test
	public void loadsThePageOfField9AndHomeGoesBackOrCloses() {
		Tab6 tab = kai(Tab6.class, null);
		WebView webview = (WebView) tab.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webview);
		assertEquals(YE, shadow.getLastLoadedUrl());
		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(webview, YE, null);
		assertTrue(kejian(tab, R.id.contentfresh));
		client.onPageFinished(webview, YE);
		assertFalse(kejian(tab, R.id.contentfresh));

		webview.loadUrl(YE + "&p=2");
		shadow.setCanGoBack(true);
		dian(tab, R.id.home);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(tab.isFinishing());
		webview.loadUrl(YE);
		dian(tab, R.id.home);
		assertTrue(tab.isFinishing());
	}

	@Test
	public void beforeAnyPageBackAndHomeCloseAndOtherKeysPassOn() {
		Tab6 tab = kai(Tab6.class, null);
		// 替身的 getUrl() 给的是最后载入的地址: 载入 null, 就像页面还没载入时
		((WebView) tab.findViewById(R.id.webview)).loadUrl((String) null);
		assertFalse(tab.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(tab.isFinishing());
		assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(tab.isFinishing());
		dian(tab, R.id.home);
	}

	@Test
	public void failureShowsMessageAndRefresh() {
		Tab6 tab = kai(Tab6.class, null);
		WebView webview = (WebView) tab.findViewById(R.id.webview);
		assertFalse(kejian(tab, R.id.refresh));
		shadowOf(webview).getWebViewClient().onReceivedError(webview, WebViewClient.ERROR_HOST_LOOKUP, "", YE);
		assertTrue(kejian(tab, R.id.content) && kejian(tab, R.id.refresh));
		dian(tab, R.id.refresh);
		assertEquals(1, shadowOf(webview).getReloadInvocations());
	}
}
