/*
 * Runs the same fetch, store and redisplay as Topfresh1, passing its arguments through unchanged,
 * so whichever progress bar the caller hands in is shown while the request runs.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * 列表为空时从网上读取: 同 Topfresh1, 读取时显示 listfresh。
 */
public class Datafromnet1 extends Topfresh1 {
	public Datafromnet1(String newstype, String titleid, String database, Context context, MyListView list,
			ProgressBar progressbar, Button toprefreshbutton, String maxnet, SimpleCursorAdapter adapter,
			Cursor cursor) {
		super(newstype, titleid, database, context, progressbar, toprefreshbutton, maxnet, adapter, cursor);
	}
}
