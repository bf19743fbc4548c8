/*
 * Pull-to-refresh form of Topfresh1: no spinner and a fixed limit of 20. The list is set after
 * super so Shuaxin resets its header when done.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;

/**
 * 下拉刷新: 同 Topfresh1, 结束时复原列表的刷新状态。
 */
public class Topfresh2 extends Topfresh1 {
	public Topfresh2(String newstype, String titleid, String database, Context context, MyListView list,
			Button toprefreshbutton, SimpleCursorAdapter adapter, Cursor cursor) {
		super(newstype, titleid, database, context, null, toprefreshbutton, "20", adapter, cursor);
		this.list = list;
	}
}
