/*
 * Shows one news list for the channel id in field 8 of the first '%' segment of the "tzm"
 * preference. The list is bound through a SimpleCursorAdapter to the cursor from
 * DataBaseHelper.getList. With two or fewer entries Datafromnet1 fills it, otherwise Topfresh3
 * runs while the cached rows stay visible. The footer button starts Loadfromsql1, the top button
 * Topfresh1 and a pull Topfresh2, each for this one channel. A row tap looks its title up in the
 * table and opens News.
 */
package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

public class Tab5 extends Activity {
	/**
	 * The value "title" serves as the DataBaseHelper name, as the table that newsclick queries,
	 * and as the "database" extra sent to News. maxnet "20" is passed to the network tasks.
	 */
	private String database = "title", titleid, newstype, maxnet = "20";
	private MyListView list1;
	private SharedPreferences sp_read;
	private String[] titlelistzu, titlezu;
	private Button toprefreshbutton, foot_loadmore;
	private ProgressBar toprefresh, progressbar, foot_progressbar;
	private Cursor cursor1;
	private SimpleCursorAdapter adapter1;
	private Button home;
	private TextView foot_text;
	private boolean isfirstin1 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab5);
		list1 = (MyListView) findViewById(R.id.newslist1);
		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list1.addFooterView(getLayoutInflater().inflate(R.layout.foot, null));
		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);

		sp_read = getSharedPreferences("Zd_pub", MODE_PRIVATE);
		// A missing key gives "", which splits into one empty field, so the [8] lookup below would
		// throw. The first '%' segment needs at least nine '#' fields. For example,
		// "a#b#c#d#e#f#g#h#i%x" gives titleid "i".
		titlezu = sp_read.getString("tzm", "").split("%");
		titlelistzu = titlezu[0].split("#");
		titleid = titlelistzu[8];
		newstype = "1";
		list1.setOnItemClickListener(new newsclick());
		if (isfirstin1) {
			progressbar.setVisibility(View.VISIBLE);
			DataBaseHelper dbh1 = new DataBaseHelper(Tab5.this, database, null,
					1);
			// The adapter maps newstitle to R.id.username and newstime to R.id.userip. newsclick
			// reads the title back from R.id.username.
			cursor1 = dbh1.getList(titleid);
			adapter1 = new SimpleCursorAdapter(this, R.layout.user, cursor1,
					new String[] { "newstitle", "newstime" }, new int[] { R.id.username, R.id.userip });
			list1.setAdapter(adapter1);
			progressbar.setVisibility(View.GONE);
			isfirstin1 = false;
			// Two or fewer entries from getCount count as an empty cache and are loaded by
			// Datafromnet1 behind the main progress bar. Otherwise Topfresh3 runs behind the small
			// top progress bar.
			if (list1.getCount() <= 2) {
				Datafromnet1 listurl1 = new Datafromnet1(newstype, titleid,
						database, Tab5.this, list1, progressbar,
						toprefreshbutton, maxnet, adapter1, cursor1);
				listurl1.execute();
			} else {
				Topfresh3 topfresh = new Topfresh3(newstype, titleid, database,
						Tab5.this, toprefresh, toprefreshbutton, maxnet,
						adapter1, cursor1);
				topfresh.execute();
			}
		}
		// This screen never replaces cursor1, adapter1 or newstype, so these bindings last for the
		// whole activity.
		foot_loadmore.setOnClickListener(new foot(list1, cursor1, adapter1,
				newstype));
		toprefreshbutton.setOnClickListener(new topbutton(cursor1, adapter1,
				newstype));
		// The pull listener reads newstype, titleid, adapter1 and cursor1 from the fields when the
		// pull fires.
		list1.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				Topfresh2 topfresh = new Topfresh2(newstype, titleid, database,
						Tab5.this, list1, toprefreshbutton, adapter1, cursor1);
				topfresh.execute();
			}
		});
	}

	class newsclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The row is found by its displayed title, and only the first returned row with that
			// newstitle is used. Rows that share a title therefore open the same article. With no
			// match, the cursor ends after the last row and nothing starts.
			TextView titletext = (TextView) view.findViewById(R.id.username);
			String newstitle = titletext.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab5.this, database, null, 1);
			SQLiteDatabase sq = dbh.getReadableDatabase();
			Cursor cursor = sq.query(database, new String[] { "newsid",
					"newstitle", "newstime", "newstype", "newsmemo" },
					"newstitle=?", new String[] { newstitle }, null, null,
					null, null);
			cursor.moveToNext();
			Intent intent = new Intent(Tab5.this, News.class);
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid",
						cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle",
						cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime",
						cursor.getString(cursor.getColumnIndex("newstime")));
				intent.putExtra("newstype",
						cursor.getString(cursor.getColumnIndex("newstype")));
				intent.putExtra("newsmemo",
						cursor.getString(cursor.getColumnIndex("newsmemo")));
				intent.putExtra("database", database);
				startActivity(intent);
			}
			// The cursor is closed before the helper and database, whether or not a row matched.
			if (dbh != null) {
				cursor.close();
				dbh.close();
				sq.close();
			}

		}

	}

	class foot implements View.OnClickListener {
		private MyListView list;
		private Cursor cursor;
		private SimpleCursorAdapter adapter;
		private String newstype;

		public foot(MyListView list, Cursor cursor,
				SimpleCursorAdapter adapter, String newstype) {
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}

		@Override
		public void onClick(View v) {
			// Each click starts a new Loadfromsql1 with the captured list, adapter, cursor and
			// newstype, plus titleid and the footer widgets as they stand at click time.
			Loadfromsql1 listurl1 = new Loadfromsql1(titleid, database,
					Tab5.this, list, foot_progressbar, foot_loadmore,
					foot_text, toprefreshbutton, adapter, cursor, newstype);
			listurl1.execute();
		}

	}

	class topbutton implements View.OnClickListener {
		private Cursor cursor;
		private SimpleCursorAdapter adapter;
		private String newstype;

		public topbutton(Cursor cursor, SimpleCursorAdapter adapter,
				String newstype) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}

		@Override
		public void onClick(View view) {
			Topfresh1 topfresh = new Topfresh1(newstype, titleid, database,
					Tab5.this, toprefresh, toprefreshbutton, maxnet, adapter,
					cursor);
			topfresh.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// 关掉各列表的游标
		adapter1.changeCursor(null);
		super.onDestroy();
	}
}
