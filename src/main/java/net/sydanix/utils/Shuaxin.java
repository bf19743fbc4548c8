/*
 * Common base for list tasks: it fetches a JSON array from lujing, stores new rows through
 * DataBaseHelper.baocun, and swaps the adapter to a fresh cursor. onPreExecute records how many
 * rows were shown. onPostExecute combines that with the new-row count to size the query, resets
 * the pull header, and sets the footer text. Subclasses mostly differ in path and passed views;
 * Loadfromsql1 replaces the fetch with a local count.
 */
package net.sydanix.utils;

import org.json.JSONArray;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 各列表任务共用: 从服务器取一页新闻存入本地表, 再让列表显示出来。
 * 新的条目较新, 排在上面; 已显示的条数不减。
 */
public class Shuaxin extends AsyncTask<Void, Void, Integer> {
	protected Context context;
	protected String titleid, lujing;
	protected DataBaseHelper dbh;
	protected SimpleCursorAdapter adapter;
	protected ProgressBar progress;
	protected Button anniu;
	protected MyListView list;// 下拉刷新的列表, 结束时复原
	protected TextView foot_text;// 加载更多时, 没有新条目就在此说明
	protected int yiyou;// 开始时已显示的条数

	public Shuaxin(Context context, String database, String titleid, String lujing, ProgressBar progress,
			Button anniu, SimpleCursorAdapter adapter, MyListView list) {
		this.context = context;
		this.titleid = titleid;
		this.lujing = lujing;
		this.progress = progress;
		this.anniu = anniu;
		this.adapter = adapter;
		this.list = list;
		// Each task opens its own version-1 helper on the named database, whose table has that
		// same name.
		dbh = new DataBaseHelper(context, database, null, 1);
	}

	@Override
	protected void onPreExecute() {
		// Read on the UI thread before the fetch, so the later limit covers what the user already
		// saw.
		yiyou = adapter.getCount();
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		anniu.setEnabled(false);
	}

	// 返回新存的条数, 网络出错时为 null
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// Sent as a GET because no form is given; any exception, including a bad JSON body,
			// returns null rather than 0, and onPostExecute treats null as a network failure.
			return dbh.baocun(new JSONArray(Wangluo.du(context, lujing, null)));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Integer xin) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		anniu.setEnabled(true);
		if (list != null) {
			// Runs before the failure check, so the pull header resets even when the request
			// fails.
			list.onRefreshComplete();
		}
		if (xin == null) {
			Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// The shown count never shrinks and never drops below 20; for example, 25 shown plus 3 new
		// gives a limit of 28, and 2 shown plus 0 new gives 20.
		adapter.changeCursor(dbh.getList(titleid, Math.max(20, yiyou + xin)));
		if (foot_text != null) {
			foot_text.setText("没有更多新闻了");
			// The message shows only when this run added nothing.
			foot_text.setVisibility(xin == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
