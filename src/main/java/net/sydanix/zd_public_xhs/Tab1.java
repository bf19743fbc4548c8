/*
 * Shows two switchable news lists, each backed by a SimpleCursorAdapter over a cursor from
 * DataBaseHelper.getList for one category id taken from the "tzm" preference. The first list is
 * built in onCreate, the second only on its first selection. A list showing two or fewer items is
 * filled through Datafromnet1; otherwise a Topfresh task runs over the cached cursor. The refresh
 * button, pull-to-refresh and the footer's load-more start Topfresh1, Topfresh2 and Loadfromsql1.
 * Each tab switch resets the shared fields newstype and titleid and then rebinds those listeners,
 * because the listeners read titleid from the outer field when they fire.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.MyListView.OnRefreshListener;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

public class Tab1 extends Activity{
	private Cursor cursor1, cursor2;
	/**
	 * database is both the name given to DataBaseHelper and the table queried in newsclick; maxnet
	 * is passed unchanged to the fetch and top-refresh tasks.
	 */
	private String database = "title", maxnet = "20",newstype, titleid;
	private String[] titlezu, titlelistzu;
	private ProgressBar toprefresh, progressbar, foot_progressbar;
	private TextView listtext,foot_text,textbar1,textbar2;
	private Button toprefreshbutton, home, foot_loadmore;
	private boolean isfirstin1 = true, isfirstin2 = true;
	/**
	 * adapter2 and cursor2 stay null until the second list is first selected.
	 */
	private SimpleCursorAdapter adapter1, adapter2;
	private SharedPreferences sp_read;
	private Datafromnet1 listurl;
	private MyListView list1, list2;
	private RelativeLayout layout1, layout2, title_bo1, title_bo2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1);
		list1 = (MyListView) findViewById(R.id.newslist1);
		list2 = (MyListView) findViewById(R.id.newslist2);
		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tab1.this.finish();
			}
		});
		listtext = (TextView) findViewById(R.id.listtext);
		
		// Each list has its own footer. The footer fields and the load-more listener are rebound to
		// the visible list's footer on every tab switch.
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
		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		/*********************************************************上面为初始化********************************************************/
		/**************************************************读取标题，列表**************************************************/
		sp_read = getSharedPreferences("Zd_pub", MODE_PRIVATE);
		titlezu = (sp_read.getString("tzm", "")).split("%");		// 读取解析值
		// With "tzm" = "x#A#B%y", titlezu[0] is "x#A#B", titlelistzu becomes ["x", "A", "B"], the
		// first list uses "A" and the second "B". The first segment therefore needs at least two
		// "#" separators, or indexing element 1 or 2 throws.
		titlelistzu = titlezu[0].split("#");
		titleid = titlelistzu[1];
		newstype = "1";

		list2.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);
		list1.setOnItemClickListener(new newsclick());
		if (isfirstin1) {
			progressbar.setVisibility(View.VISIBLE);
			listtext.setVisibility(View.VISIBLE);
			DataBaseHelper dbh1 = new DataBaseHelper(Tab1.this, database, null, 1);
			cursor1 = dbh1.getList(titleid);
			adapter1 = new SimpleCursorAdapter(this, R.layout.user, cursor1,
					new String[] { "newstitle", "newstime" }, new int[] {
						R.id.username, R.id.userip });
			list1.setAdapter(adapter1);
			progressbar.setVisibility(View.GONE);
			listtext.setVisibility(View.GONE);
			isfirstin1 = false;
			// At two or fewer items the list is fetched through Datafromnet1 with maxnet; above
			// that the cached rows stay and Topfresh3 runs against cursor1.
			if(list1.getCount() <= 2){
				Datafromnet1 listurl1 = new Datafromnet1(newstype, titleid, database,
						Tab1.this, list1, progressbar, toprefreshbutton, maxnet,
						adapter1, cursor1);
				listurl1.execute();
			}else{
				Topfresh3 topfresh = new Topfresh3(newstype, titleid, database, this, toprefresh, toprefreshbutton ,maxnet, adapter1, cursor1);
				topfresh.execute();
			}
		}
		// foot captures list1, cursor1, adapter1 and newstype now, and topbutton does the same
		// without the list; both read titleid and the footer views from the outer fields only when
		// clicked.
		foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
		toprefreshbutton.setOnClickListener(new topbutton(cursor1, adapter1,newstype));
		
		// The callback reads newstype and titleid when it fires, so it follows whatever the last
		// tab switch set.
		list1.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				Topfresh2 topfresh = new Topfresh2(newstype, titleid, database, Tab1.this, list1,
						toprefreshbutton, adapter1, cursor1);
				topfresh.execute();
			}
		});
	}
	/**
	 * Instance initializers run at construction, before onCreate, so this listener already exists
	 * when layout1 and layout2 register it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			
			case R.id.layout1:			
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());
				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				newstype = "1";
				// titleid must be reset before the listeners below are rebound, since foot,
				// topbutton and the refresh callback read the outer field when triggered.
				titleid = titlelistzu[1];
				if(list1.getCount() <= 2){
					listurl = new Datafromnet1(newstype, titleid, database, Tab1.this, list1,
							progressbar, toprefreshbutton, maxnet, adapter1, cursor1);
					listurl.execute();
				}
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list1.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list1.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list1.findViewById(R.id.foot_progressbar);
				// New listener objects replace those bound to the other list, so load-more and the
				// refresh button act on cursor1 and adapter1 again.
				foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor1, adapter1,newstype));
				list1.setonRefreshListener(new OnRefreshListener() {
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid, database, Tab1.this, list1,
								toprefreshbutton, adapter1, cursor1);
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
				titleid = titlelistzu[2];
				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				// The first selection builds cursor2 and adapter2 from the database, then fetches
				// if two or fewer items show or runs Topfresh1 on the cached rows. Later
				// selections only refetch a near-empty list.
				if (isfirstin2) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab1.this, database, null, 1);
					cursor2 = dbh1.getList(titleid);
					adapter2 = new SimpleCursorAdapter(Tab1.this, R.layout.user, cursor2,
							new String[] { "newstitle", "newstime" }, new int[] {
								R.id.username, R.id.userip });
					list2.setAdapter(adapter2);
					list2.setOnItemClickListener(new newsclick());
					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin2 = false;
					if(list2.getCount() <= 2){
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab1.this, list2, progressbar, toprefreshbutton, maxnet,
								adapter2, cursor2);
						listurl.execute();
					}else{
						Topfresh1 topfresh = new Topfresh1(newstype, titleid, database, Tab1.this, toprefresh, toprefreshbutton  , maxnet, adapter2, cursor2);
						topfresh.execute();
					}
				} else {
					if(list2.getCount() <= 2){
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab1.this, list2, progressbar, toprefreshbutton, maxnet,
								adapter2, cursor2);
						listurl.execute();
					}
				}
				// 取这一栏自己的列表底部
				foot_loadmore = (Button) list2.findViewById(R.id.foot_loadmore);
				foot_text = (TextView) list2.findViewById(R.id.foot_text);
				foot_progressbar = (ProgressBar) list2.findViewById(R.id.foot_progressbar);
				foot_loadmore.setOnClickListener(new foot(list2,cursor2,adapter2,newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor2, adapter2,newstype));
				list2.setonRefreshListener(new OnRefreshListener() {
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid, database,
								Tab1.this, list2, toprefreshbutton, adapter2, cursor2);
						topfresh.execute();
					}
				});
				break;
			}
		}
	};
	/**
	 * Finds the tapped row by matching its displayed title against the newstitle column and opens
	 * News with that row's columns plus the table name. Only the first matching row is used, so
	 * rows sharing a title all open the same one.
	 */
	class newsclick implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView titletext = (TextView) view.findViewById(R.id.username);
			String newstitle = titletext.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab1.this, database, null, 1);
			
			SQLiteDatabase sq = dbh.getReadableDatabase();
			Cursor cursor= sq.query(database, new String[] { "newsid", "newstitle", "newstime", "newstype",  "newsmemo" }, "newstitle=?",  new String[] {newstitle}, null, null, null, null);
			// moveToNext goes from before-first to the first row; on an empty result it lands
			// after the last row, which the isAfterLast check catches, so nothing is opened.
			cursor.moveToNext();
			Intent intent = new Intent(Tab1.this, News.class);
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid",cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle",cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime",cursor.getString(cursor.getColumnIndex("newstime")));
				intent.putExtra("newstype",cursor.getString(cursor.getColumnIndex("newstype")));
				intent.putExtra("newsmemo",cursor.getString(cursor.getColumnIndex("newsmemo")));
				intent.putExtra("database",database);
				startActivity(intent);
			}
			//关闭数据库
			if(dbh != null){
				cursor.close();
				dbh.close();
				sq.close();
			}
		}
		
	}
	
	/**
	 * Starts Topfresh1 on the cursor and adapter it was built with, for the titleid current at
	 * click time, showing progress in toprefresh.
	 */
	class topbutton implements OnClickListener{
		private Cursor cursor;
		private SimpleCursorAdapter adapter;
		private String newstype;
		public topbutton(Cursor cursor,SimpleCursorAdapter adapter,String newstype){
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}
		@Override
		public void onClick(View v) {
			Topfresh1 topfresh = new Topfresh1(newstype, titleid, database, Tab1.this, toprefresh, toprefreshbutton ,maxnet, adapter, cursor);
			topfresh.execute();
		}
		
	}
	
	/**
	 * Runs Loadfromsql1 for the captured list, cursor and adapter, passing the footer widgets the
	 * outer fields point at when clicked; a tab switch rebinds those fields to the visible list's
	 * footer.
	 */
	class foot implements OnClickListener {
		private String newstype;
		private MyListView list;
		private Cursor cursor;
		private SimpleCursorAdapter adapter;

		public foot(MyListView list, Cursor cursor, SimpleCursorAdapter adapter,String newstype){
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}
		@Override
		public void onClick(View v) {
			Loadfromsql1 listurl = new Loadfromsql1(titleid, database, Tab1.this, list, foot_progressbar, foot_loadmore, foot_text, toprefreshbutton, adapter, cursor, newstype);
			listurl.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// 关掉各列表的游标
		adapter1.changeCursor(null);
		// adapter2 exists only after the second list has been selected once, while adapter1 is
		// always built in onCreate.
		if (adapter2 != null) {
			adapter2.changeCursor(null);
		}
		super.onDestroy();
	}
}
