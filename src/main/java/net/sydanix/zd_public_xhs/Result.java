/*
 * Search results screen. onCreate starts Sousuo with the keyword and title extras. Sousuo queries
 * the search endpoint, turns the JSON array into one map per row in tiaomu, and binds the maps
 * with a SimpleAdapter. A click indexes tiaomu by position and opens News with that row's fields.
 * listtext is the loading label and, after an empty result, the no-match message.
 */
package net.sydanix.zd_public_xhs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.Wangluo;

/**
 * 搜索结果: 向服务器查标题含 keyword 的新闻 (限 title 所列栏目), 点击打开 News。
 */
public class Result extends Activity {
	/**
	 * Fields copied into each row map and then into the News extras; titleid is not carried.
	 */
	private static final String[] LIE = { "newsid", "newstitle", "newstime", "newstype", "newsmemo" };
	/**
	 * Rows in server order; the click handler relies on list positions matching these indices, as
	 * this ListView has no header.
	 */
	private ArrayList<Map<String, String>> tiaomu = new ArrayList<Map<String, String>>();
	private ListView list;
	private ProgressBar progressbar;
	private TextView listtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		list = (ListView) findViewById(R.id.resultlist);
		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		listtext = (TextView) findViewById(R.id.listtext);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Result.this, News.class);
				for (String lie : LIE) {
					// Each map holds all LIE keys, so every extra is a string, possibly empty.
					intent.putExtra(lie, tiaomu.get(position).get(lie));
				}
				startActivity(intent);
			}
		});
		Intent intent = getIntent();
		// The title extra is sent as the server's title parameter to narrow the search.
		new Sousuo().execute(intent.getStringExtra("keyword"), intent.getStringExtra("title"));
	}

	class Sousuo extends AsyncTask<String, Void, JSONArray> {
		@Override
		protected void onPreExecute() {
			progressbar.setVisibility(View.VISIBLE);
			// Shown with the spinner while the request runs; onPostExecute hides both.
			listtext.setVisibility(View.VISIBLE);
		}

		// 网络出错时为 null
		@Override
		protected JSONArray doInBackground(String... params) {
			try {
				// Any network or JSON error gives null, which is kept apart from an empty array so
				// the user sees a failure toast instead of the no-result text.
				return new JSONArray(Wangluo.du(Result.this,
						"/android/search/?" + Wangluo.canshu("keyword", params[0], "title", params[1]), null));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONArray jieguo) {
			progressbar.setVisibility(View.GONE);
			listtext.setVisibility(View.GONE);
			if (jieguo == null) {
				Toast.makeText(Result.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int i = 0; i < jieguo.length(); i++) {
				JSONObject o = jieguo.optJSONObject(i);
				Map<String, String> hang = new HashMap<String, String>();
				for (String lie : LIE) {
					// optString puts an empty string for any missing field.
					hang.put(lie, o.optString(lie));
				}
				tiaomu.add(hang);
			}
			// Only title and time are shown, in the row layout's two text views.
			list.setAdapter(new SimpleAdapter(Result.this, tiaomu, R.layout.user,
					new String[] { "newstitle", "newstime" }, new int[] { R.id.username, R.id.userip }));
			// Checked after binding, so an empty result shows the message above an empty list.
			if (tiaomu.isEmpty()) {
				listtext.setText("没有找到相关新闻");
				listtext.setVisibility(View.VISIBLE);
			}
		}
	}
}
