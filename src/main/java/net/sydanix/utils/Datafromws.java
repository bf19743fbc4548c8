/*
 * Fetches page 1 of the Tab3 list through Topfreshws and passes the list on so its pull header is
 * reset at the end; newstype arrives eighth here but goes second to Topfreshws.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Tab3 列表为空时读第 1 页, 读取时显示 listfresh。
 */
public class Datafromws extends Topfreshws {
	public Datafromws(String siteid, String titleid, String database, Context context, MyListView list,
			ProgressBar progressbar, Button toprefreshbutton, String newstype, SimpleCursorAdapter adapter,
			Cursor cursor) {
		super(siteid, newstype, titleid, database, context, progressbar, toprefreshbutton, 1, adapter, cursor, list);
	}
}
