/*
 * Fetches one page of the Tab3 list from the wslist endpoint, by site, column, type and page
 * number, then stores new rows and redisplays. Unlike Topfresh1 it also takes the list, so the
 * pull header resets at the end.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Tab3 的刷新: 从服务器取第 cpage 页, 刷新时显示 toprefresh; 打开, 按钮和下拉都用它。
 */
public class Topfreshws extends Shuaxin {
	public Topfreshws(String siteid, String newstype, String titleid, String database, Context context,
			ProgressBar toprefresh, Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter, Cursor cursor,
			MyListView list) {
		super(context, database, titleid, "/android/wslist/?" + Wangluo.canshu("siteid", siteid, "titleid", titleid,
				"newstype", newstype, "cpage", String.valueOf(cpage)), toprefresh, toprefreshbutton, adapter, list);
	}
}
