/*
 * Shows one news item from its Intent extras and offers two buttons: back finishes the activity,
 * and feedback opens the class held in fankui with the item's id, title and type. fankui is
 * protected so a subclass can point feedback to another screen.
 */
package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 看新闻: 标题, 时间和正文来自 Intent; 返回; 反馈转到 Send。
 */
public class News extends Activity {
	protected Class<?> fankui = Send.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// Final so the feedback listener can read the same extras when clicked.
		final Intent intent = getIntent();
		((TextView) findViewById(R.id.newstitle)).setText(intent.getStringExtra("newstitle"));
		((TextView) findViewById(R.id.newstime)).setText(intent.getStringExtra("newstime"));
		((TextView) findViewById(R.id.newsmemo)).setText(intent.getStringExtra("newsmemo"));
		findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fankui is read at click time, so a subclass that sets it in its constructor gets
				// its own target.
				Intent send = new Intent(News.this, fankui);
				send.putExtra("newsid", intent.getStringExtra("newsid"));
				send.putExtra("newstitle", intent.getStringExtra("newstitle"));
				send.putExtra("newstype", intent.getStringExtra("newstype"));
				startActivity(send);
			}
		});
	}
}
