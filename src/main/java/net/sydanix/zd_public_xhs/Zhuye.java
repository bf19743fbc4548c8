/*
 * Home screen: on create it saves the tzm string resource into the Zd_pub preferences, then gives
 * each of seven buttons a listener that starts the activity at the same index in YE.
 */
package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;

/**
 * 主页: 每个栏目一个按钮, 各栏目的 home 按钮回到这里。启动时存下栏目号 "tzm"。
 */
public class Zhuye extends Activity {
	/**
	 * ANNIU and YE are parallel arrays: button i opens page i, so both must keep the same order
	 * and length.
	 */
	private static final int[] ANNIU = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6,
			R.id.serch };
	private static final Class<?>[] YE = { Tab1.class, Tab2.class, Tab3.class, Tab4.class, Tab5.class,
			Tab6.class, Serch.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuye);
		Editor edit = getSharedPreferences("Zd_pub", MODE_PRIVATE).edit();
		edit.putString("tzm", getString(R.string.tzm));
		// commit writes synchronously, so the value is stored before any page can be opened.
		edit.commit();
		for (int i = 0; i < ANNIU.length; i++) {
			// Copied to a final local so each listener keeps its own target.
			final Class<?> ye = YE[i];
			findViewById(ANNIU[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Zhuye.this, ye));
				}
			});
		}
	}
}
