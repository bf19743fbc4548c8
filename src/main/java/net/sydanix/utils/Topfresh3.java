/*
 * Passes every argument straight to Topfresh1, so it fetches, stores and redisplays exactly as
 * Topfresh1 does.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * 打开时已有缓存: 同 Topfresh1。
 */
public class Topfresh3 extends Topfresh1 {
	public Topfresh3(String newstype, String titleid, String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, String maxnet, SimpleCursorAdapter adapter, Cursor cursor) {
		super(newstype, titleid, database, context, toprefresh, toprefreshbutton, maxnet, adapter, cursor);
	}
}
