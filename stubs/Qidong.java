// Android 宿主的替身: 在 Robolectric 里启动主页, 把 "server" 指向本机的新闻服务器替身,
// 再逐个按主页的按钮, 说出每个屏幕显示的文字。用法见 README。
package stubs;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import net.sydanix.zd_public_xhs.Zhuye;

@RunWith(RobolectricTestRunner.class)
public class Qidong {
	@Test
	public void qidong() throws Exception {
		String server = System.getProperty("server", "http://127.0.0.1:8080");
		RuntimeEnvironment.getApplication().getSharedPreferences("Zd_pub", Context.MODE_PRIVATE).edit().putString("server", server)
				.commit();
		Activity zhuye = Robolectric.buildActivity(Zhuye.class).setup().get();
		System.out.println("主页 (server " + server + "):" + shuo(zhuye));
		ViewGroup anniu = (ViewGroup) zhuye.findViewById(net.sydanix.zd_public_xhs.R.id.tab1).getParent();
		for (int i = 0; i < anniu.getChildCount(); i++) {
			Button b = (Button) anniu.getChildAt(i);
			b.performClick();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> ye = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(ye, intent).setup().get();
			// 等联网的任务做完
			for (int t = 0; t < 20; t++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			System.out.println("按 [" + b.getText() + "] 打开 " + ye.getSimpleName() + ":" + shuo(a));
		}
	}

	// 屏幕上看得见的文字
	private static String shuo(Activity a) {
		StringBuilder sb = new StringBuilder();
		shuo(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void shuo(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof WebView) {
			sb.append(" [网页 ").append(((WebView) v).getUrl()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shuo(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
