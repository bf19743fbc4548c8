/*
 * Shows three news lists, one per tab. Each list is backed by a cursor over a local SQLite table
 * and is loaded from the network when that list is nearly empty. onCreate binds the views, reads
 * the column ids from shared preferences and fills the first tab. The header click listener
 * switches tabs, builds the second and third adapters on first use, and rebinds the footer
 * load-more, top refresh button and pull-to-refresh to the selected list. The current tab's column
 * id is kept in titleid, which the handlers read at the moment they fire. Tapping a row finds the
 * item by its title and opens it in News, and onDestroy closes the cursors.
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

public class Tab2  extends Activity{
	private Button toprefreshbutton,foot_loadmore,home;
	private MyListView list1,list2,list3;
	private Datafromnet1 listurl;
	private ProgressBar progressbar,toprefresh,foot_progressbar;
	private TextView listtext,textbar1,textbar2,textbar3,foot_text;
	private RelativeLayout title_bo1,title_bo2,title_bo3;
	/**
	 * database is both the DataBaseHelper database name and the table queried in newsclick.
	 * newstype is "1" on every path shown. titleid holds the visible tab's column id.
	 */
	private String newstype,database="title",maxnet="20",titleid;
	private RelativeLayout layout1,layout2,layout3;
	/**
	 * cursor2/adapter2 and cursor3/adapter3 stay null until their tab is first opened, and
	 * onDestroy checks for that.
	 */
	private Cursor cursor1,cursor2,cursor3;
	private SimpleCursorAdapter adapter1,adapter2,adapter3;
    private SharedPreferences sp_read;
    /**
     * titlezu is the preference string split on %, and titlelistzu is its first segment split on
     * #. Indexes 3, 4 and 5 give the column ids of tabs one, two and three.
     */
    private String titlezu[],titlelistzu[];
    /**
     * A flag is set false once that tab's cursor and adapter are built, so later visits reuse
     * them. isfirstin1 starts true, so onCreate always builds tab one.
     */
    private boolean isfirstin1=true,isfirstin2=true,isfirstin3=true;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab2);
        //绑定控件//
        list1=(MyListView)findViewById(R.id.newslist1);
        list2=(MyListView)findViewById(R.id.newslist2);
        list3=(MyListView)findViewById(R.id.newslist3);
        progressbar=(ProgressBar) findViewById(R.id.listfresh);
        toprefresh=(ProgressBar)findViewById(R.id.toprefresh);
        toprefreshbutton=(Button) findViewById(R.id.toprefreshbutton);
        home=(Button) findViewById(R.id.home); //返回主页按钮
        home.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}});
        
        listtext=(TextView) findViewById(R.id.listtext);  
        // Each list has its own footer. The footer fields and the load-more button are rebound to
        // the visible list's footer on every tab switch.
        list1.addFooterView(getLayoutInflater().inflate(R.layout.foot, null));
        list2.addFooterView(getLayoutInflater().inflate(R.layout.foot, null));
        list3.addFooterView(getLayoutInflater().inflate(R.layout.foot, null));
        foot_loadmore=(Button)findViewById(R.id.foot_loadmore);
        foot_text=(TextView)findViewById(R.id.foot_text);
        foot_progressbar=(ProgressBar)findViewById(R.id.foot_progressbar);
        
        layout1=(RelativeLayout)findViewById(R.id.layout1);
        layout2=(RelativeLayout)findViewById(R.id.layout2);
        layout3=(RelativeLayout)findViewById(R.id.layout3);
        
        title_bo1=(RelativeLayout)findViewById(R.id.title_bo1);
        title_bo2=(RelativeLayout)findViewById(R.id.title_bo2);
        title_bo3=(RelativeLayout)findViewById(R.id.title_bo3);
        
        textbar1=(TextView) findViewById(R.id.title_bar1);
        textbar2=(TextView) findViewById(R.id.title_bar2);
        textbar3=(TextView) findViewById(R.id.title_bar3);
        
        layout1.setOnClickListener(onClickListener);
        layout2.setOnClickListener(onClickListener);
        layout3.setOnClickListener(onClickListener);
         
        //读取栏目名//
  		sp_read = getSharedPreferences("Zd_pub", Activity.MODE_PRIVATE);//读取配置文件
  		
		// If the key is missing, "" splits into one empty element and titlelistzu[3] throws. The
		// stored value therefore needs at least four #-fields in its first %-segment, and six once
		// tabs two and three open. For example, "a#b#c#11#12#13%x" gives the ids 11, 12 and 13.
		titlezu=sp_read.getString("tzm", "").split("%");
		titlelistzu=titlezu[0].split("#");
		titleid=titlelistzu[3];
		newstype="1";
		list2.setVisibility(View.GONE);
		list3.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);
		title_bo3.setVisibility(View.GONE);
		list1.setOnItemClickListener(new newsclick());
		if(isfirstin1){
			progressbar.setVisibility(View.VISIBLE);
			listtext.setVisibility(View.VISIBLE);
			// Tab one's stored rows are read synchronously on the UI thread. The cursor stays open
			// for the adapter's whole life and is closed in onDestroy.
			DataBaseHelper dbh1 = new DataBaseHelper(Tab2.this,database,null,1);
			cursor1 = dbh1.getList(titleid);
			adapter1 = new SimpleCursorAdapter(Tab2.this,R.layout.user,cursor1,new String[]{"newstitle","newstime"},new int[]{R.id.username,R.id.userip});
			list1.setAdapter(adapter1);
			progressbar.setVisibility(View.GONE);
			listtext.setVisibility(View.GONE);
			isfirstin1=false;
			//判断是否本地是否有信息//
			if(list1.getCount()<=2){
			//网上读取信息//
			Datafromnet1 listurl1=new Datafromnet1(newstype,titleid,database,Tab2.this,list1,progressbar,toprefreshbutton,maxnet,adapter1,cursor1);
			listurl1.execute();
			}else{Topfresh3 topfresh = new Topfresh3(newstype,titleid,database,Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter1,cursor1);
			topfresh.execute();
			}
		}
	//点击加载更多//
	foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
		
	//按钮刷新//
   toprefreshbutton.setOnClickListener(new topbutton(cursor1,adapter1,newstype)) ;
   
   //下拉刷新//
   list1.setonRefreshListener(new MyListView.OnRefreshListener() {
       

		@Override
		public void onRefresh() {
			Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab2.this,list1,toprefreshbutton,adapter1,cursor1);
			topfresh.execute();
			
		}
   });
		
	     }
    /**
     * Shared by the three tab headers. Each case sets titleid and rebinds the buttons, so
     * later clicks and refreshes act on the selected tab.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {   
    	@Override
    	public void onClick(View v) {//点击不同按钮执行的动作
    	// Every case shows one header bar and one list, highlights its title text and sets titleid
    	// from titlelistzu. Each then replaces the footer, top button and pull-to-refresh
    	// handlers, so later actions follow the selected tab.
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
    		newstype="1";
    		titleid=titlelistzu[3];
    		// Tab one has no first-visit branch because onCreate already built adapter1. It only
    		// fetches from the network while the list still has two or fewer entries.
    		if(list1.getCount()<=2){//判断是否有本地信息
    		//执行从网上读取数据
    		listurl=new Datafromnet1(newstype,titleid,database,Tab2.this,list1,progressbar,toprefreshbutton,maxnet,adapter1,cursor1);
       		listurl.execute();
       		}
    		//点击加载更多//
    		foot_loadmore=(Button)list1.findViewById(R.id.foot_loadmore);//这一栏自己的列表底部
    		foot_text=(TextView)list1.findViewById(R.id.foot_text);
    		foot_progressbar=(ProgressBar)list1.findViewById(R.id.foot_progressbar);
    		// New foot and topbutton objects carry this tab's cursor and adapter, replacing the
    		// previous tab's handlers on the shared button and on this footer button.
    		foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
    	   toprefreshbutton.setOnClickListener(new topbutton(cursor1,adapter1,newstype)) ;
    	   //下拉刷新//
    	   list1.setonRefreshListener(new MyListView.OnRefreshListener() {
    	       

    			@Override
    			public void onRefresh() {
    				Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab2.this,list1,toprefreshbutton,adapter1,cursor1);
    				topfresh.execute();
    				
    			}
    	   });
    		
            break;
    	case R.id.layout2:
    		title_bo1.setVisibility(View.GONE);
    		title_bo2.setVisibility(View.VISIBLE);
    		title_bo3.setVisibility(View.GONE);
    		list1.setVisibility(View.GONE);
    		list2.setVisibility(View.VISIBLE);
    		list3.setVisibility(View.GONE);
    		newstype="1";
    		// Tab two uses the fifth #-field, so titlelistzu must have at least five elements
    		// here.
    		titleid=titlelistzu[4];
    		textbar2.setTextColor(getResources().getColor(R.color.title));
    		textbar1.setTextColor(getResources().getColor(R.color.black));
    		textbar3.setTextColor(getResources().getColor(R.color.black));
    		// On the first visit this builds cursor2 and adapter2 and attaches the row click. If
    		// rows already exist, Topfresh1 refreshes from the top, where tab one's start-up used
    		// Topfresh3.
    		if(isfirstin2){
    			progressbar.setVisibility(View.VISIBLE);
    			listtext.setVisibility(View.VISIBLE);
    			DataBaseHelper dbh1 = new DataBaseHelper(Tab2.this,database,null,1);
    			cursor2 = dbh1.getList(titleid);
    			adapter2 = new SimpleCursorAdapter(Tab2.this,R.layout.user,cursor2,new String[]{"newstitle","newstime"},new int[]{R.id.username,R.id.userip});
    			list2.setAdapter(adapter2);
    			list2.setOnItemClickListener(new newsclick());
    			progressbar.setVisibility(View.GONE);
    			listtext.setVisibility(View.GONE);
    			isfirstin2=false;
    			//判断是否本地是否有信息//
    			if(list2.getCount()<=2){
    			//网上读取信息//
    			listurl=new Datafromnet1(newstype,titleid,database,Tab2.this,list2,progressbar,toprefreshbutton,maxnet,adapter2,cursor2);
        		listurl.execute();
    			}else{Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter2,cursor2);
    			topfresh.execute();}
    		}else{
    			if(list2.getCount()<=2){
    	    		//执行从网上读取数据
    	    		listurl=new Datafromnet1(newstype,titleid,database,Tab2.this,list2,progressbar,toprefreshbutton,maxnet,adapter2,cursor2);
    	       		listurl.execute();
    	       		}
    		}
    		
    		//点击加载更多//
    		foot_loadmore=(Button)list2.findViewById(R.id.foot_loadmore);//这一栏自己的列表底部
    		foot_text=(TextView)list2.findViewById(R.id.foot_text);
    		foot_progressbar=(ProgressBar)list2.findViewById(R.id.foot_progressbar);
    		foot_loadmore.setOnClickListener(new foot(list2,cursor2,adapter2,newstype));
    	   toprefreshbutton.setOnClickListener(new topbutton(cursor2,adapter2,newstype)) ;
    	   //下拉刷新//
    	   list2.setonRefreshListener(new MyListView.OnRefreshListener() {
    		       

    				@Override
    				public void onRefresh() {
    					Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab2.this,list2,toprefreshbutton,adapter2,cursor2);
    				   topfresh.execute();
    					
    				}
    		   });
    		
    		
    		
            break;
    	case R.id.layout3:
    		title_bo1.setVisibility(View.GONE);
    		title_bo2.setVisibility(View.GONE);
    		title_bo3.setVisibility(View.VISIBLE);
    		list1.setVisibility(View.GONE);
    		list2.setVisibility(View.GONE);
    		list3.setVisibility(View.VISIBLE);
    		newstype="1";
    		// Tab three uses the sixth #-field, index 5.
    		titleid=titlelistzu[5];
    		textbar3.setTextColor(getResources().getColor(R.color.title));
    		textbar1.setTextColor(getResources().getColor(R.color.black));
    		textbar2.setTextColor(getResources().getColor(R.color.black));
    		// This is the same lazy setup as tab two, using cursor3, adapter3 and list3.
    		if(isfirstin3){
    			progressbar.setVisibility(View.VISIBLE);
    			listtext.setVisibility(View.VISIBLE);
    			DataBaseHelper dbh1 = new DataBaseHelper(Tab2.this,database,null,1);
    			cursor3 = dbh1.getList(titleid);
    			adapter3 = new SimpleCursorAdapter(Tab2.this,R.layout.user,cursor3,new String[]{"newstitle","newstime"},new int[]{R.id.username,R.id.userip});
    			list3.setAdapter(adapter3);
    			list3.setOnItemClickListener(new newsclick());
    			progressbar.setVisibility(View.GONE);
    			listtext.setVisibility(View.GONE);
    			isfirstin3=false;
    			if(list3.getCount()<=2){
    			//网上读取信息//
    			listurl=new Datafromnet1(newstype,titleid,database,Tab2.this,list3,progressbar,toprefreshbutton,maxnet,adapter3,cursor3);
        		listurl.execute();
    			}else{Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter3,cursor3);
    			topfresh.execute();}
    		}else{
    			if(list3.getCount()<=2){
    	    		//执行从网上读取数据
    	    		listurl=new Datafromnet1(newstype,titleid,database,Tab2.this,list3,progressbar,toprefreshbutton,maxnet,adapter3,cursor3);
    	       		listurl.execute();
    	       		}
    		}
    		
    		//点击加载更多//
    		foot_loadmore=(Button)list3.findViewById(R.id.foot_loadmore);//这一栏自己的列表底部
    		foot_text=(TextView)list3.findViewById(R.id.foot_text);
    		foot_progressbar=(ProgressBar)list3.findViewById(R.id.foot_progressbar);
    		foot_loadmore.setOnClickListener(new foot(list3,cursor3,adapter3,newstype));
    	   toprefreshbutton.setOnClickListener(new topbutton(cursor3,adapter3,newstype)) ;
    	   
    	   
    	   //下拉刷新//
    	   list3.setonRefreshListener(new MyListView.OnRefreshListener() {
    		       

    				@Override
    				public void onRefresh() {
    					Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,Tab2.this,list3,toprefreshbutton,adapter3,cursor3);
    					topfresh.execute();
    					
    				}
    		   });
    		break;
    		
    	}
    	}
    } ;
    
    //监听器对函数//
  class topbutton implements android.view.View.OnClickListener{   //点击刷新监听器
    	private Cursor cursor;
    	private SimpleCursorAdapter adapter;
    	private String newstype; 
    	/**
    	 * Refresh-button handler fixed to one tab's cursor, adapter and newstype. titleid is not
    	 * stored; it is read from the activity on click, so it is the id of the tab selected last.
    	 */
    	public topbutton(Cursor cursor,SimpleCursorAdapter adapter,String newstype){
    		this.cursor=cursor;
			this.adapter=adapter;
			this.newstype=newstype;
    	}

		@Override
		public void onClick(View v) {
			// Topfresh1 receives the shared toprefresh bar and button together with this
			// instance's adapter and cursor.
			Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter,cursor);
			topfresh.execute();
		}
    }
    
    
  /**
   * Load-more handler for one list. The list, cursor, adapter and newstype are fixed when it is
   * built. The footer views and titleid are read from the activity fields on click, so they belong
   * to the tab selected last.
   */
  class foot implements android.view.View.OnClickListener{   //点击加载更多监听器
  	private Cursor cursor;
  	private SimpleCursorAdapter adapter;
  	private String newstype; 
  	private MyListView list;
  	public foot(MyListView list,Cursor cursor,SimpleCursorAdapter adapter,String newstype){
  		this.list=list;
  		this.cursor=cursor;
			this.adapter=adapter;
			this.newstype=newstype;
  	}

		@Override
		public void onClick(View v) {
			Loadfromsql1 listurl1=new Loadfromsql1(titleid,database,Tab2.this,list,foot_progressbar,foot_loadmore,foot_text,toprefreshbutton,adapter,cursor,newstype);
     		listurl1.execute();
		}
  }
  
  
  
  /**
   * Opens the tapped news item. The row only shows its title, so the item is looked up again by an
   * exact-title query. With duplicate titles the first row returned is used, and with no match
   * nothing is started.
   */
  class newsclick implements  android.widget.AdapterView.OnItemClickListener{   //点击列表监听器

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView titletext = (TextView)view.findViewById(R.id.username);
			String newstitle=titletext.getText().toString();//获取点击文本的标题//
			//根据标题从数据库获取该新闻的信息//
			DataBaseHelper dbh = new DataBaseHelper(Tab2.this,database,null,1);
			SQLiteDatabase sq =dbh.getReadableDatabase();	
			Cursor cursor = sq.query(database, new String[]{"newsid","newstitle","newstime","newstype","newsmemo"}, "newstitle=?",new String[]{newstitle}, null, null, null, null); 
			// From the cursor's initial position, moveToNext lands on the first row. isAfterLast
			// is then true only when the query matched nothing.
			cursor.moveToNext();	
			//传递新闻数据给下属看新闻的类////////////
			Intent intent=new Intent(Tab2.this,News.class);
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid", cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle", cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime", cursor.getString(cursor.getColumnIndex("newstime")));
				intent.putExtra("newstype", cursor.getString(cursor.getColumnIndex("newstype")));
				intent.putExtra("newsmemo", cursor.getString(cursor.getColumnIndex("newsmemo")));
				intent.putExtra("database", database);
				startActivity(intent);
				}
			// Closes the cursor before the helper and the database it came from.
			if(dbh!=null){ cursor.close();dbh.close();sq.close();}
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
