package net.sydanix.zd_public_xhs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.content.Context;

public class ZhuyeTest extends Ceshi {
	@Test
	public void startSavesTzmAndEachButtonOpensItsScreen() {
		Zhuye zhuye = kai(Zhuye.class, null);
		assertEquals(zhuye.getString(R.string.tzm), zhuye.getSharedPreferences("Zd_pub", Context.MODE_PRIVATE).getString("tzm", ""));
		int[] anniu = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6, R.id.serch };
		Class<?>[] ye = { Tab1.class, Tab2.class, Tab3.class, Tab4.class, Tab5.class, Tab6.class, Serch.class };
		for (int i = 0; i < anniu.length; i++) {
			dian(zhuye, anniu[i]);
			assertEquals(ye[i].getName(), xiayige().getComponent().getClassName());
		}
	}
}
