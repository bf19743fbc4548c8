/*
 * Refreshes one column from the list endpoint, asking for at most maxnet items of the given type
 * and column; toprefresh spins and the top button stays disabled meanwhile.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * 顶部按钮刷新: 取该栏目最新的 maxnet 条, 刷新时显示 toprefresh。
 */
public class Topfresh1 extends Shuaxin {
	public Topfresh1(String newstype, String titleid, String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, String maxnet, SimpleCursorAdapter adapter, Cursor cursor) {
		super(context, database, titleid, "/android/list/?"
				+ Wangluo.canshu("newstype", newstype, "titleid", titleid, "max", maxnet), toprefresh,
				toprefreshbutton, adapter, null);
	}
}
