/*
 * Shows two news lists, one at a time, for the channel ids stored in fields 6 and 7 of the first
 * '%' segment of the "tzm" preference. Each list is bound through a SimpleCursorAdapter to the
 * cursor from DataBaseHelper.getList. When a list counts two or fewer entries, Datafromnet1 fills
 * it; otherwise a top-refresh task runs while the cached rows stay visible. Tapping layout1 or
 * layout2 swaps visibility and highlight, resets titleid, and rebinds the footer, the shared
 * refresh button and the pull listener to that list. Every later task therefore uses the titleid
 * of the tab chosen last, and tapping a row opens News with that row's stored fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

public class Tab4 extends Activity {
	/**
	 * The value "title" serves as the DataBaseHelper name, as the table that newsclick queries,
	 * and as the "database" extra sent to News. maxnet "20" goes to every network task started
	 * here.
	 */
	private String database = "title", titleid, newstype, maxnet = "20";
	private MyListView list1, list2;
	private Datafromnet1 listurl;
	private SharedPreferences sp_read;
	private String[] titlelistzu, titlezu;
	private Button toprefreshbutton, foot_loadmore;
	private ProgressBar toprefresh, progressbar, foot_progressbar;
	private Cursor cursor1, cursor2;
	private SimpleCursorAdapter adapter1, adapter2;
	private Button home;
	private TextView listtext, foot_text, textbar1, textbar2;
	/**
	 * isfirstin2 stays true until tab two is first opened, and that is when cursor2 and adapter2
	 * are built. Until then both are null, which onDestroy allows for.
	 */
	private boolean isfirstin1 = true, isfirstin2 = true;
	private RelativeLayout layout1, layout2, title_bo1, title_bo2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4);
		list1 = (MyListView) findViewById(R.id.newslist1);
		list2 = (MyListView) findViewById(R.id.newslist2);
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
		listtext = (TextView) findViewById(R.id.listtext);
		// 每个列表有自己的底部, 换栏目时再取可见列表的
		list1.addFooterView(getLayoutInflater().inflate(R.layout.foot, null));
		list2.addFooterView(getLayoutInflater().inflate(R.layout.foot, null));
		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
		textbar1 = (TextView) findViewById(R.id.title_bar1);
		textbar2 = (TextView) findViewById(R.id.title_bar2);
		layout1.setOnClickListener(onClickListener); // 为Layout1添加点击事件的监听
		layout2.setOnClickListener(onClickListener); // 为Layout2添加点击事件的监听
		sp_read = getSharedPreferences("Zd_pub", MODE_PRIVATE);
		// A missing key gives "", which splits into one empty field, so the [6] lookup below would
		// throw. The first '%' segment needs at least eight '#' fields, because tab two reads
		// index 7. For example, "a#b#c#d#e#f#g#h%x" gives "g" here and "h" for tab two.
		titlezu = sp_read.getString("tzm", "").split("%");
		titlelistzu = titlezu[0].split("#");
		titleid = titlelistzu[6];
		// newstype is "1" here and in both tab branches.
		newstype = "1";

		// The screen opens on tab one, with list2 and its title strip hidden.
		list2.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);

		list1.setOnItemClickListener(new newsclick());
		if (isfirstin1) {
			progressbar.setVisibility(View.VISIBLE);
			listtext.setVisibility(View.VISIBLE);
			DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this, database, null,
					1);
			// The adapter maps column newstitle to R.id.username and newstime to R.id.userip.
			// newsclick later reads the title back from R.id.username to find the row.
			cursor1 = dbh1.getList(titleid);
			adapter1 = new SimpleCursorAdapter(this, R.layout.user, cursor1,
					new String[] { "newstitle", "newstime" }, new int[] { R.id.username, R.id.userip });
			list1.setAdapter(adapter1);
			progressbar.setVisibility(View.GONE);
			listtext.setVisibility(View.GONE);
			isfirstin1 = false;
			// Two or fewer entries from getCount count as an empty cache, so Datafromnet1 loads
			// the list behind the main progress bar. With more, the cached rows stay on screen and
			// Topfresh3 runs behind the small top progress bar.
			if (list1.getCount() <= 2) {
				Datafromnet1 listurl1 = new Datafromnet1(newstype, titleid,
						database, Tab4.this, list1, progressbar,
						toprefreshbutton, maxnet, adapter1, cursor1);
				listurl1.execute();
			} else {
				Topfresh3 topfresh = new Topfresh3(newstype, titleid, database,
						Tab4.this, toprefresh, toprefreshbutton, maxnet,
						adapter1, cursor1);
				topfresh.execute();
			}
		}
		// foot and topbutton keep the cursor, adapter and newstype passed now. Each tab switch
		// installs new ones, so the buttons act on the list being shown.
		foot_loadmore.setOnClickListener(new foot(list1, cursor1, adapter1,
				newstype));
		toprefreshbutton.setOnClickListener(new topbutton(cursor1, adapter1,
				newstype));
		// The pull listener reads newstype, titleid, adapter1 and cursor1 from the fields when the
		// pull fires, not when it is set.
		list1.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				Topfresh2 topfresh = new Topfresh2(newstype, titleid, database,
						Tab4.this, list1, toprefreshbutton, adapter1, cursor1);
				topfresh.execute();
			}
		});
	}

	/**
	 * Tab switch handler for layout1 and layout2. Each branch resets titleid and newstype, then
	 * rebinds that list's own footer and the shared refresh button to that tab's list.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());
				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				newstype = "1";
				titleid = titlelistzu[6];
				// List one was already built in onCreate, so no first-time setup is needed here.
				// It is only fetched again while it still shows two or fewer entries.
				if (list1.getCount() <= 2) {
					listurl = new Datafromnet1(newstype, titleid, database,
							Tab4.this, list1, progressbar, toprefreshbutton,
							maxnet, adapter1, cursor1);
					listurl.execute();
				}
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list1.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list1.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list1.findViewById(R.id.foot_progressbar);
				// These three fields must point at list1's footer before this listener can run,
				// because foot reads foot_progressbar, foot_loadmore and foot_text from the
				// activity on each click.
				foot_loadmore.setOnClickListener(new foot(list1, cursor1,
						adapter1, newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor1,
						adapter1, newstype));
				list1.setonRefreshListener(new MyListView.OnRefreshListener() {
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid,
								database, Tab4.this, list1, toprefreshbutton,
								adapter1, cursor1);
						topfresh.execute();
					}
				});
				break;

			case R.id.layout2:
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				newstype = "1";
				// Tab two uses the eighth '#' field of the stored value, so that field must exist.
				titleid = titlelistzu[7];
				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				// cursor2, adapter2 and list2's item listener are created only on the first visit,
				// and they stay for later visits. When cached rows exist on this first load,
				// Topfresh1 runs, where list one's first load uses Topfresh3.
				if (isfirstin2) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this, database, null,
							1);
					cursor2 = dbh1.getList(titleid);
					adapter2 = new SimpleCursorAdapter(Tab4.this, R.layout.user,
							cursor2, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list2.setAdapter(adapter2);
					list2.setOnItemClickListener(new newsclick());
					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin2 = false;
					if (list2.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list2, progressbar, toprefreshbutton,
								maxnet, adapter2, cursor2);
						listurl.execute();
					} else {
						Topfresh1 topfresh = new Topfresh1(newstype, titleid,
								database, Tab4.this, toprefresh,
								toprefreshbutton, maxnet, adapter2, cursor2);
						topfresh.execute();
					}
				} else {
					// On later visits, list2 is fetched from the network again only while it shows
					// two or fewer entries.
					if (list2.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list2, progressbar, toprefreshbutton,
								maxnet, adapter2, cursor2);
						listurl.execute();
					}
				}
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list2.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list2.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list2.findViewById(R.id.foot_progressbar);
				foot_loadmore.setOnClickListener(new foot(list2, cursor2,
						adapter2, newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor2,
						adapter2, newstype));
				// This replaces any earlier pull listener on list2, so Topfresh2 gets list2 with
				// adapter2 and cursor2 together with the titleid current at pull time.
				list2.setonRefreshListener(new MyListView.OnRefreshListener() {
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid,
								database, Tab4.this, list2, toprefreshbutton,
								adapter2, cursor2);
						topfresh.execute();
					}
				});
				break;
			}
		}
	};

	class newsclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The row is found by its displayed title, not by position or id. Only the first
			// returned row with that newstitle is used, so rows that share a title open the same
			// article. With no match, moveToNext leaves the cursor after the last row and nothing
			// starts.
			TextView titletext = (TextView) view.findViewById(R.id.username);
			String newstitle = titletext.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab4.this, database, null, 1);
			SQLiteDatabase sq = dbh.getReadableDatabase();
			Cursor cursor = sq.query(database, new String[] { "newsid",
					"newstitle", "newstime", "newstype", "newsmemo" },
					"newstitle=?", new String[] { newstitle }, null, null,
					null, null);
			cursor.moveToNext();
			Intent intent = new Intent(Tab4.this, News.class);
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
			// The cursor is closed before the helper and database on both paths, matched or not.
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
			// Each click starts a new Loadfromsql1. It uses the list, adapter, cursor and newstype
			// captured at construction, plus the titleid and footer widgets current at click time.
			Loadfromsql1 listurl1 = new Loadfromsql1(titleid, database,
					Tab4.this, list, foot_progressbar, foot_loadmore,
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
			// titleid is read at click time, while newstype, adapter and cursor come from the tab
			// that installed this listener.
			Topfresh1 topfresh = new Topfresh1(newstype, titleid, database,
					Tab4.this, toprefresh, toprefreshbutton, maxnet, adapter,
					cursor);
			topfresh.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// 关掉各列表的游标
		adapter1.changeCursor(null);
		if (adapter2 != null) {
			adapter2.changeCursor(null);
		}
		super.onDestroy();
	}
}
