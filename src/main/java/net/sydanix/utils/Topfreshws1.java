/*
 * Forwards every argument unchanged to Topfreshws, so it behaves identically; only its type is
 * distinct.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * 顶部按钮刷新: 同 Topfreshws。
 */
public class Topfreshws1 extends Topfreshws {
	public Topfreshws1(String siteid, String newstype, String titleid, String database, Context context,
			ProgressBar toprefresh, Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter, Cursor cursor,
			MyListView list) {
		super(siteid, newstype, titleid, database, context, toprefresh, toprefreshbutton, cpage, adapter, cursor, list);
	}
}
