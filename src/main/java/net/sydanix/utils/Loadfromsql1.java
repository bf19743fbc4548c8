/*
 * Load-more for a cached column: instead of fetching, it asks the local table for up to 20 rows
 * past those already shown. Shuaxin's onPostExecute then widens the list by that count, or shows
 * foot_text when the count is zero.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多: 从本地表再显示 20 条, 没有了就在 foot_text 说明。
 */
public class Loadfromsql1 extends Shuaxin {
	public Loadfromsql1(String titleid, String database, Context context, MyListView list,
			ProgressBar foot_progressbar, Button foot_loadmore, TextView foot_text, Button toprefreshbutton,
			SimpleCursorAdapter adapter, Cursor cursor, String newstype) {
		super(context, database, titleid, null, foot_progressbar, foot_loadmore, adapter, null);
		// Set after super because Shuaxin's constructor takes no footer; onPostExecute reads it.
		this.foot_text = foot_text;
	}

	// 返回本地还有的条数, 至多 20
	@Override
	protected Integer doInBackground(Void... params) {
		// Example: with 20 rows shown and 25 stored, the limit is 40, the cursor holds 25, and the
		// result is 5.
		Cursor c = dbh.getList(titleid, yiyou + 20);
		int you = c.getCount() - yiyou;
		c.close();
		return you;
	}
}
