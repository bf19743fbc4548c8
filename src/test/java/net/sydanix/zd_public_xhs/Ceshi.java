/*
 * Shared base for the app's Robolectric tests. Before each test it starts NewsServer on a free
 * port, backed by a temporary tab-separated file, and points the "server" preference at it. It
 * also stores tzm and makes AsyncTask background work run inline on the calling thread. After each
 * test it stops the server and deletes the file. Helpers add server rows, open activities, click
 * views and read back list titles, toasts and started intents.
 */
package net.sydanix.zd_public_xhs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import stubs.NewsServer;

/**
 * 测试共用: 本机起新闻服务器替身, "server" 指向它, 任务同步执行。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Ceshi {
	protected HttpServer server;
	protected Path file;

	@Before
	public void qi() throws IOException {
		// Each test starts with an empty file, so server rows come only from that test's tian
		// calls.
		file = Files.createTempFile("news", ".tsv");
		// Port 0 asks for any free port; the actual port is read back below.
		server = NewsServer.start(0, file.toString());
		// Runnable::run executes doInBackground inline, so after the main looper is idled the
		// result has reached onPostExecute before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		// Uses the loopback address with the chosen port in place of the default server base; tzm
		// is set to the value the home screen stores.
		RuntimeEnvironment.getApplication().getSharedPreferences("Zd_pub", Context.MODE_PRIVATE).edit()
				.putString("server", "http://127.0.0.1:" + server.getAddress().getPort())
				.putString("tzm", RuntimeEnvironment.getApplication().getString(R.string.tzm)).commit();
	}

	@After
	public void ting() throws IOException {
		server.stop(0);
		Files.delete(file);
	}

	/** 服务器文件加一条: titleid, newstype, newsid, 标题, 时间 */
	protected void tian(String titleid, String newstype, String newsid, String title, String time) throws IOException {
		// Writes one line per row: titleid, newstype, newsid, title, time, and a body built from a
		// fixed prefix plus newsid, so newsid 3 gives 正文3. Tabs or newlines inside the arguments
		// would shift the fields.
		Files.write(file, (titleid + "\t" + newstype + "\t" + newsid + "\t" + title + "\t" + time + "\t正文" + newsid
				+ "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	protected <T extends Activity> T kai(Class<T> c, Intent intent) {
		// setup takes the activity through create, start, resume and visible before returning it.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected void dian(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper delivers posted work, such as task results, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Intent xiayige() {
		// Each call takes the next recorded startActivity intent, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static ListView liebiao(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** 列表各行的标题 */
	protected static List<String> biaoti(ListView list) {
		List<String> t = new ArrayList<>();
		// Skips header and footer positions, so the first entry is the first data row.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			Object o = list.getItemAtPosition(i);
			// Cursor-backed adapters yield the cursor moved to that row, while SimpleAdapter
			// yields the row map; both are read by the newstitle key.
			t.add(o instanceof Cursor ? ((Cursor) o).getString(((Cursor) o).getColumnIndex("newstitle"))
					: (String) ((Map<?, ?>) o).get("newstitle"));
		}
		return t;
	}

	/** 点列表第 i 行 (不算头) */
	protected static void dianhang(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		// Builds a real row view for the listener and adds the header offset to the position.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getItemIdAtPosition(p));
	}

	/** 在列表顶部下拉后松开 */
	protected static void la(ListView list) {
		// Down at y=5 and up at y=300 is a 295-pixel pull, above MyListView's 80-pixel threshold.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 本栏已说没有更多; 换到另一栏, 它的列表底部是自己的: 点它的加载更多才说 */
	protected void zijidiye(Activity a, int layout, int list) {
		dian(a, layout);
		View diye = a.findViewById(list);
		// The other column's footer must start hidden, showing the earlier message belonged only
		// to the first list.
		assertFalse(diye.findViewById(R.id.foot_text).getVisibility() == View.VISIBLE);
		diye.findViewById(R.id.foot_loadmore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One load-more with nothing new makes this footer show its own message.
		assertTrue(diye.findViewById(R.id.foot_text).getVisibility() == View.VISIBLE);
	}

	protected static boolean kejian(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
