/*
 * Load-more for Tab3: fetches server page cpage into the local table through Shuaxin, so the list
 * grows by the number of new rows, and foot_text appears when the page brought none.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Tab3 加载更多: 从服务器取第 cpage 页加到列表下面, 没有新条目就在 foot_text 说明。
 */
public class LoadmoreWS extends Shuaxin {
	public LoadmoreWS(String siteid, String titleid, String database, Context context, MyListView list,
			ProgressBar foot_progressbar, Button foot_loadmore, TextView foot_text, Button toprefreshbutton,
			SimpleCursorAdapter adapter, Cursor cursor, int cpage) {
		// Tab3 的内容类型都是 "77"
		super(context, database, titleid, "/android/wslist/?" + Wangluo.canshu("siteid", siteid, "titleid", titleid,
				"newstype", "77", "cpage", String.valueOf(cpage)), foot_progressbar, foot_loadmore, adapter, null);
		// Set after super, since Shuaxin takes no footer; it is shown only when a run stores
		// nothing.
		this.foot_text = foot_text;
	}
}
