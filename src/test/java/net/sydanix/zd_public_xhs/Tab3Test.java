package net.sydanix.zd_public_xhs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.widget.ListView;

/** Tab3 按页的列表 */
public class Tab3Test extends Ceshi {
	@Test
	public void pagesRefreshesSwitchesAndOpensNewsws() throws Exception {
		for (int i = 10; i < 33; i++) {
			tian("31", "77", "" + i, "条" + i, "2026-01-01 08:" + i);
		}
		tian("32", "77", "99", "另一栏", "2026-01-01 08:00");
		Tab3 tab = kai(Tab3.class, null);
		ListView list1 = liebiao(tab, R.id.newslist1);
		assertEquals(20, biaoti(list1).size());
		assertEquals("条32", biaoti(list1).get(0));

		dian(tab, R.id.foot_loadmore);
		assertEquals(23, biaoti(list1).size());
		assertEquals("条10", biaoti(list1).get(22));
		assertFalse(kejian(tab, R.id.foot_text));
		dian(tab, R.id.foot_loadmore);
		assertEquals(23, biaoti(list1).size());
		assertTrue(kejian(tab, R.id.foot_text));

		tian("31", "77", "40", "按钮刷出", "2026-01-02 08:00");
		dian(tab, R.id.toprefreshbutton);
		assertEquals("按钮刷出", biaoti(list1).get(0));
		assertEquals(24, biaoti(list1).size());
		tian("31", "77", "41", "下拉刷出", "2026-01-03 08:00");
		la(list1);
		assertEquals("下拉刷出", biaoti(list1).get(0));

		zijidiye(tab, R.id.layout2, R.id.newslist2);
		ListView list2 = liebiao(tab, R.id.newslist2);
		assertEquals(asList("另一栏"), biaoti(list2));
		dianhang(list2, 0);
		Intent news = xiayige();
		assertEquals(Newsws.class.getName(), news.getComponent().getClassName());
		assertEquals("99", news.getStringExtra("newsid"));
		assertEquals("32", news.getStringExtra("titleid"));
	}

	@Test
	public void pagingGoesOnAfterSwitchingTabs() throws Exception {
		for (int i = 10; i < 55; i++) {
			tian("31", "77", "" + i, "条" + i, "2026-01-01 08:" + i);
		}
		Tab3 tab = kai(Tab3.class, null);
		dian(tab, R.id.foot_loadmore);
		assertEquals(40, biaoti(liebiao(tab, R.id.newslist1)).size());
		dian(tab, R.id.layout2);
		dian(tab, R.id.layout1);
		dian(tab, R.id.foot_loadmore);
		assertEquals(45, biaoti(liebiao(tab, R.id.newslist1)).size());
	}

	@Test
	public void cachedListStaysWhenServerIsDown() throws Exception {
		tian("31", "77", "1", "一条", "2026-01-01 08:00");
		kai(Tab3.class, null);
		server.stop(0);
		Tab3 tab = kai(Tab3.class, null);
		assertEquals(asList("一条"), biaoti(liebiao(tab, R.id.newslist1)));
		assertTrue(toast().contains("网络连接失败"));
		dian(tab, R.id.foot_loadmore);
		assertTrue(tab.findViewById(R.id.foot_loadmore).isEnabled());
		assertEquals(asList("一条"), biaoti(liebiao(tab, R.id.newslist1)));
	}
}
