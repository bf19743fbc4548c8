/*
 * Shows cached news titles for three categories in three lists, one visible at a time, and starts
 * web tasks that fill, refresh or extend those cached lists. onCreate reads the site id and the
 * three category ids from preferences, binds list 1 to a database cursor, and fetches or refreshes
 * it. Tab clicks switch visibility, build lists 2 and 3 on their first visit, and rebind the
 * shared top refresh button, the footer fields and the pull-to-refresh listener to the visible
 * list. The counters cpage1 to cpage3 are set to 1 by first loads and pull-to-refresh and advanced
 * by the foot handler. Tapping a row finds it by title in the database and opens Newsws with its
 * columns, and onDestroy releases the cursors.
 */
package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromws;
import net.sydanix.utils.LoadmoreWS;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfreshws;
import net.sydanix.utils.Topfreshws1;
import net.sydanix.utils.Topfreshws2;

/**
 * Three-tab news list screen. Each tab has its own list, footer, cursor, adapter and page counter,
 * but they share one top refresh button and the progress views.
 */
public class Tab3 extends Activity {

	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private TextView textbar1;
	private TextView textbar2;
	private TextView textbar3;
	private RelativeLayout title_bo1;
	private RelativeLayout title_bo2;
	private RelativeLayout title_bo3;
	private MyListView list1;
	private MyListView list2;
	private MyListView list3;
	private ProgressBar toprefresh;// 刷新列表progressbar
	private Button home;
	private ProgressBar progressbar;// 点击按钮加载列表progressbar
	private TextView listtext;// progressbar相对应的text
	private SharedPreferences sp_read;
	/**
	 * Parts of the stored "tzm" preference split on "%"; only element 1 is read.
	 */
	private String[] titlezu;
	/**
	 * Element 1 of titlezu split on "#": index 0 is the site id, and indexes 1, 2 and 3 are the
	 * category ids of the first, second and third tab.
	 */
	private String[] titlelistzu;
	/**
	 * Category id of the tab shown last. The pull-to-refresh listeners read this field when they
	 * fire, while foot and topbutton keep the value they were built with.
	 */
	private String titleid;
	private String siteid;
	// 传递内容类型
	private String newstype = "77";
	/**
	 * Used as the database name given to DataBaseHelper and as the table name queried in
	 * newsclick, and passed on to every web task and to Newsws.
	 */
	private String database = "ws";
	/**
	 * Tab switch handler shared by the three header layouts. Each case shows its own list and
	 * marker, colours its own title, sets titleid, makes sure the list has data, and then rebinds
	 * the shared controls to that list.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());
				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				titleid = titlelistzu[1];
				// 第一次初始化list数目为0，选择第一个菜单，更新tab
				if (list1.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab3.this, list1, progressbar,
							toprefreshbutton, newstype, adapter1, cursor1);

					listurl1.execute();
					// The page counter starts over whenever a full fetch is started, so the next
					// load-more asks for page 2.
					cpage1 = 1;
				}
				// toprefreshbutton is shared by all tabs and each list has its own footer. Their
				// listeners are rebound on every tab click so they act on the list that is now visible.
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list1.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list1.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list1.findViewById(R.id.foot_progressbar);
				foot_loadmore.setOnClickListener(new foot(list1, cursor1,
						adapter1, newstype, cpage1, titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list1,
						cursor1, adapter1, newstype, cpage1, titleid));
				// The listener reads cpage1 and titleid when a pull happens, not when it is set,
				// and always hands page 1 to Topfreshws2.
				list1.setonRefreshListener(new MyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						cpage1 = 1;
						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab3.this,
								toprefresh, toprefreshbutton, cpage1, adapter1,
								cursor1, list1);
						topfresh.execute();
					}
				});

				break;

			case R.id.layout2:
				title_bo2.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list2.setOnItemClickListener(new newsclick());
				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				titleid = titlelistzu[2];
				// Lists 2 and 3 get their cursor and adapter only on the first visit. Until then
				// adapter2 and cursor2 are null, which is why onDestroy checks them.
				if (isfirstin2) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab3.this,
							database, null, 1);

					cursor2 = dbh1.getList(titleid);
					adapter2 = new SimpleCursorAdapter(Tab3.this, R.layout.user,
							cursor2, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list2.setAdapter(adapter2);
					list2.setOnItemClickListener(new newsclick());
					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin2 = false;
					// Same rule onCreate uses for list 1: with at most 2 entries a full Datafromws
					// fetch is started; otherwise the cached rows stay and Topfreshws refreshes
					// them.
					if (list2.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab3.this, list2, progressbar,
								toprefreshbutton, newstype, adapter2, cursor2);
						listurl1.execute();
						cpage2 = 1;
					} else {
						// 刷新只发出请求
						Topfreshws topfresh = new Topfreshws(siteid, newstype,
								titleid, database, Tab3.this, toprefresh,
								toprefreshbutton, cpage2, adapter2, cursor2,
								list2);
						topfresh.execute();
						cpage2 = 1;
					}

				} else if (list2.getCount() <= 2) {

					// On later visits a fetch starts only if the list is still near empty;
					// otherwise cpage2 keeps its load-more position.
					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab3.this, list2, progressbar,
							toprefreshbutton, newstype, adapter2, cursor2);
					listurl1.execute();
					cpage2 = 1;

				}
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list2.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list2.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list2.findViewById(R.id.foot_progressbar);
				// foot and topbutton capture cursor2 and adapter2 as they are at this moment, so
				// they are rebuilt here after the first visit creates them.
				foot_loadmore.setOnClickListener(new foot(list2, cursor2,
						adapter2, newstype, cpage2, titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list2,
						cursor2, adapter2, newstype, cpage2, titleid));
				list2.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						cpage2 = 1;
						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab3.this,
								toprefresh, toprefreshbutton, cpage2, adapter2,
								cursor2, list2);
						topfresh.execute();
					}
				});
				break;
			case R.id.layout3:
				title_bo3.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				list3.setOnItemClickListener(new newsclick());

				textbar3.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				titleid = titlelistzu[3];
				// Mirrors the second tab, using list3, cursor3, adapter3 and cpage3.
				if (isfirstin3) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab3.this,
							database, null, 1);

					cursor3 = dbh1.getList(titleid);
					adapter3 = new SimpleCursorAdapter(Tab3.this, R.layout.user,
							cursor3, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list3.setAdapter(adapter3);
					list3.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin3 = false;
					if (list3.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab3.this, list3, progressbar,
								toprefreshbutton, newstype, adapter3, cursor3);
						listurl1.execute();
						cpage3 = 1;
					} else {
						Topfreshws topfresh = new Topfreshws(siteid, newstype,
								titleid, database, Tab3.this, toprefresh,
								toprefreshbutton, cpage3, adapter3, cursor3,
								list3);
						topfresh.execute();
						cpage3 = 1;
					}

				} else if (list3.getCount() <= 2) {
					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab3.this, list3, progressbar,
							toprefreshbutton, newstype, adapter3, cursor3);
					listurl1.execute();
					cpage3 = 1;

				}
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list3.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list3.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list3.findViewById(R.id.foot_progressbar);
				foot_loadmore.setOnClickListener(new foot(list3, cursor3,
						adapter3, newstype, cpage3, titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list3,
						cursor3, adapter3, newstype, cpage3, titleid));
				list3.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						cpage3 = 1;
						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab3.this,
								toprefresh, toprefreshbutton, cpage3, adapter3,
								cursor3, list3);
						topfresh.execute();
					}
				});

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 数据库
	 */
	private SimpleCursorAdapter adapter1;
	private SimpleCursorAdapter adapter2;
	private SimpleCursorAdapter adapter3;
	private Cursor cursor1;
	private Cursor cursor2;
	private Cursor cursor3;
	// 获取列表菜单首页
	private boolean isfirstin1 = true;
	private boolean isfirstin2 = true;
	private boolean isfirstin3 = true;
	private ProgressBar foot_progressbar;
	private Button foot_loadmore;
	private TextView foot_text;
	private Button toprefreshbutton;//顶部刷新列表
	// 列表页数
	private int cpage1 = 1;
	private int cpage2 = 1;
	private int cpage3 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3);
		list1 = (MyListView) findViewById(R.id.newslist1);// 申明

		list2 = (MyListView) findViewById(R.id.newslist2);// 申明

		list3 = (MyListView) findViewById(R.id.newslist3);// 申明

		progressbar = (ProgressBar) findViewById(R.id.listfresh);// 申明
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);// 申明
		toprefreshbutton=(Button)findViewById(R.id.toprefreshbutton);
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listtext = (TextView) findViewById(R.id.listtext);// 申明
		LayoutInflater layoutInflater = getLayoutInflater();
		// 得到底部footview
		// Each list has its own footer; a tab switch rebinds the footer fields to the visible one.
		list1.addFooterView(layoutInflater.inflate(R.layout.foot, null));
		list2.addFooterView(layoutInflater.inflate(R.layout.foot, null));
		list3.addFooterView(layoutInflater.inflate(R.layout.foot, null));

		// These lookups search the whole window and serve only until the first tab switch, which
		// replaces them with the visible list's own footer views through list.findViewById.
		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);

		layout1 = (RelativeLayout) findViewById(R.id.layout1);// 申明
		layout2 = (RelativeLayout) findViewById(R.id.layout2);// 申明
		layout3 = (RelativeLayout) findViewById(R.id.layout3);// 申明
		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);// 申明
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);// 申明
		title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);// 申明
		textbar1 = (TextView) findViewById(R.id.title_bar1);// 申明
		textbar2 = (TextView) findViewById(R.id.title_bar2);// 申明
		textbar3 = (TextView) findViewById(R.id.title_bar3);// 申明
		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		layout3.setOnClickListener(onClickListener);
		// The "tzm" value must hold at least one "%" and, after it, at least four "#"-separated
		// fields, because index 3 is read on the third tab; otherwise the splits below throw. For
		// example, "a%s#c1#c2#c3" gives siteid "s" and category ids c1, c2 and c3.
		sp_read = getSharedPreferences("Zd_pub", Context.MODE_PRIVATE);
		String titlelist = sp_read.getString("tzm", "");
		titlezu = titlelist.split("%");
		titlelistzu = titlezu[1].split("#");
		titleid = titlelistzu[1];
		siteid=titlelistzu[0];

		// Only list2 and title_bo2 are hidden here; list3 and title_bo3 keep the visibility the
		// layout gives them.
		list2.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);

		// The first tab is built here because it is shown at start; tabs 2 and 3 wait for their
		// first click.
		DataBaseHelper dbh1 = new DataBaseHelper(Tab3.this, database, null, 1);

		cursor1 = dbh1.getList(titleid);

		adapter1 = new SimpleCursorAdapter(Tab3.this, R.layout.user, cursor1,
				new String[] { "newstitle", "newstime" }, new int[] {
						R.id.username, R.id.userip });
		list1.setAdapter(adapter1);
		list1.setOnItemClickListener(new newsclick());
		if (isfirstin1) {
			// With at most 2 entries nothing useful is cached, so a full fetch runs; otherwise the
			// cached rows are shown and Topfreshws refreshes them.
			if (list1.getCount() <= 2) {
				Datafromws listurl1 = new Datafromws(siteid, titleid,
						database, Tab3.this, list1, progressbar,
						toprefreshbutton, newstype, adapter1, cursor1);
				listurl1.execute();
				cpage1 = 1;
			} else {

				Topfreshws topfresh = new Topfreshws(siteid, newstype,
						titleid, database, Tab3.this, toprefresh,
						toprefreshbutton, cpage1, adapter1, cursor1, list1);
				topfresh.execute();
				cpage1 = 1;
			}
			isfirstin1 = false;
		}

		list1.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				cpage1 = 1;
				Topfreshws2 topfresh = new Topfreshws2(siteid, newstype,
						titleid, database, Tab3.this, toprefresh,
						toprefreshbutton, cpage1, adapter1, cursor1, list1);
				topfresh.execute();
			}
		});
		// The first binding of the footer and the top button targets list 1, with cpage1 at its
		// start value of 1.
		foot_loadmore.setOnClickListener(new foot(list1, cursor1, adapter1,
				newstype, cpage1, titleid));
		toprefreshbutton.setOnClickListener(new topbutton(
				list1, cursor1, adapter1, newstype, cpage1, titleid));
	}

	/**
	 * Load-more handler for a tab's footer button. It holds that tab's list, cursor and adapter,
	 * and pages on with that tab's page count.
	 */
	class foot implements View.OnClickListener {
		private SimpleCursorAdapter adapter;
		private Cursor cursor;
		private String newstype;
		private int cpage;
		private String titleid;
		private MyListView list;

		public foot(MyListView list, Cursor cursor,
				SimpleCursorAdapter adapter, String newstype, int cpage,
				String titleid) {
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;
		}

		@Override
		public void onClick(View v) {
			// The page number is kept in the list's own cpageN field, so paging goes on after
			// switching tabs and starts over only where a refresh or first load sets it back to 1.
			cpage = list == list1 ? ++cpage1 : list == list2 ? ++cpage2 : ++cpage3;
			// The footer views and toprefreshbutton are outer fields read at click time, so they
			// belong to whichever tab was bound last. Example: after a first load cpage2 is 1, and
			// two clicks request pages 2 and 3.
			LoadmoreWS listurl1 = new LoadmoreWS(siteid, titleid,
					database, Tab3.this, list, foot_progressbar,
					foot_loadmore, foot_text, toprefreshbutton, adapter, cursor, cpage);
			listurl1.execute();

		}

	}
	/**
	 * Click handler for the shared top refresh button, bound to one tab's list, cursor, adapter
	 * and category id. Each click asks Topfreshws1 for page 1 and shows progress on toprefresh. It
	 * leaves that tab's cpageN counter as it is.
	 */
	class topbutton implements View.OnClickListener{
		private SimpleCursorAdapter adapter;
		private Cursor cursor;
		private String newstype;
		private int cpage;
		private String titleid;
		private MyListView list;
		public topbutton(MyListView list, Cursor cursor,
				SimpleCursorAdapter adapter, String newstype, int cpage,
				String titleid) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;
			this.list=list;
		}

		@Override
		public void onClick(View v) {
			cpage=1;
			Topfreshws1 topfresh = new Topfreshws1(siteid, newstype,
					titleid, database, Tab3.this, toprefresh,
					toprefreshbutton, cpage, adapter, cursor, list);
			topfresh.execute();
			
		}

	}

	/**
	 * Opens a tapped row in Newsws. The row is found again in the database by its visible title,
	 * so this relies on the adapters mapping newstitle to R.id.username.
	 */
	class newsclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TextView titletext = (TextView) view.findViewById(R.id.username);
			String newstitle = titletext.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab3.this, database, null, 1);
			SQLiteDatabase sq = dbh.getReadableDatabase();
			// The query matches on newstitle only. If two rows share a title, the first row the
			// query returns is opened.
			Cursor cursor = sq.query(database,
					new String[] { "newsid", "newstitle", "newstime",
							"newstype", "newsmemo", "titleid" }, "newstitle=?",
					new String[] { newstitle }, null, null, null, null);
			// On a fresh cursor, moveToNext goes to the first row. With no match the cursor sits
			// after the last row, and no activity starts.
			cursor.moveToNext();
			Intent intent = new Intent(Tab3.this, Newsws.class);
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
				intent.putExtra("titleid",
						cursor.getString(cursor.getColumnIndex("titleid")));
				intent.putExtra("database", database);
				startActivity(intent);
			}
			// The cursor, the helper and the database are closed on every tap, whether or not a
			// match was found.
			if (dbh != null) {
				cursor.close();
				dbh.close();
				sq.close();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// 关掉各列表的游标
		adapter1.changeCursor(null);
		if (adapter2 != null) {
			adapter2.changeCursor(null);
		}
		if (adapter3 != null) {
			adapter3.changeCursor(null);
		}
		super.onDestroy();
	}
}
