/*
 * Tests the column lists of Tab1, Tab2, Tab4 and Tab5 against the local server. It covers the
 * first load and both button and pull refresh, with new rows on top. It also covers switching
 * columns, opening a row, and reuse of cached rows with the server up or down. Finally it checks
 * local paging through load-more and that each column keeps its own footer.
 */
package net.sydanix.zd_public_xhs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;

/** Tab1, Tab2, Tab4, Tab5 的栏目列表 */
public class LiebiaoTest extends Ceshi {
	@Test
	public void tab1LoadsRefreshesSwitchesAndOpensNews() throws Exception {
		// Column 11 gets two rows with different times and column 12 gets one, so Tab1's first
		// list should show only column 11, newest first.
		tian("11", "1", "1", "旧闻", "2026-01-01 08:00");
		tian("11", "1", "2", "新闻", "2026-01-02 08:00");
		tian("12", "1", "3", "二栏", "2026-01-03 08:00");
		Tab1 tab = kai(Tab1.class, null);
		ListView list1 = liebiao(tab, R.id.newslist1);
		assertEquals(asList("新闻", "旧闻"), biaoti(list1));
		// The empty-list spinner must be hidden again once the first load finishes.
		assertFalse(kejian(tab, R.id.listfresh));

		tian("11", "1", "4", "按钮刷出", "2026-01-04 08:00");
		dian(tab, R.id.toprefreshbutton);
		// The new row sorts on top by its later time, and the earlier rows stay because Shuaxin
		// never shrinks the shown count.
		assertEquals(asList("按钮刷出", "新闻", "旧闻"), biaoti(list1));
		assertFalse(kejian(tab, R.id.toprefresh));

		tian("11", "1", "5", "下拉刷出", "2026-01-05 08:00");
		la(list1);
		assertEquals(asList("下拉刷出", "按钮刷出", "新闻", "旧闻"), biaoti(list1));
		tian("11", "1", "6", "再拉刷出", "2026-01-06 08:00");
		// A second pull works only if the first one cleared the refreshing flag.
		la(list1);
		assertEquals("再拉刷出", biaoti(list1).get(0));

		dian(tab, R.id.layout2);
		ListView list2 = liebiao(tab, R.id.newslist2);
		assertEquals(asList("二栏"), biaoti(list2));
		// Row 0 is counted past the pull header; the intent must carry that row's id, title and
		// body from the local table.
		dianhang(list2, 0);
		Intent news = xiayige();
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		assertEquals("3", news.getStringExtra("newsid"));
		assertEquals("二栏", news.getStringExtra("newstitle"));
		assertEquals("正文3", news.getStringExtra("newsmemo"));
	}

	@Test
	public void secondOpenShowsCacheAndRefreshesAndServerDownKeepsIt() throws Exception {
		tian("11", "1", "1", "旧闻", "2026-01-01 08:00");
		// The first open stores 旧闻 locally; the second open shows the cache and refreshes, adding
		// the newer row on top.
		kai(Tab1.class, null);
		tian("11", "1", "2", "新闻", "2026-01-02 08:00");
		Tab1 tab = kai(Tab1.class, null);
		assertEquals(asList("新闻", "旧闻"), biaoti(liebiao(tab, R.id.newslist1)));

		server.stop(0);
		// With the server stopped, the cached rows still show, the failure toast appears, and the
		// top button is enabled again.
		tab = kai(Tab1.class, null);
		assertEquals(asList("新闻", "旧闻"), biaoti(liebiao(tab, R.id.newslist1)));
		assertTrue(toast().contains("网络连接失败"));
		assertTrue(tab.findViewById(R.id.toprefreshbutton).isEnabled());
	}

	@Test
	public void emptyListWithServerDownSaysSoAndStaysUsable() {
		server.stop(0);
		Tab1 tab = kai(Tab1.class, null);
		// No rows and no server: the list stays empty, but the spinner is hidden and the button
		// usable.
		assertEquals(asList(), biaoti(liebiao(tab, R.id.newslist1)));
		assertTrue(toast().contains("网络连接失败"));
		assertFalse(kejian(tab, R.id.listfresh));
		assertTrue(tab.findViewById(R.id.toprefreshbutton).isEnabled());
	}

	@Test
	public void footerShowsOlderCachedRowsThenSaysNoneLeft() throws Exception {
		JSONArray huancun = new JSONArray();
		// Builds 25 rows for column 11 whose minute values run 10 to 34, giving each a distinct
		// time for ordering.
		for (int i = 10; i < 35; i++) {
			huancun.put(new JSONObject().put("newsid", "" + i).put("titleid", "11").put("newstitle", "条" + i)
					.put("newstime", "2026-01-01 08:" + i));
		}
		// Writes straight into the local table, so no server call is needed to show them; the name
		// must be the one Tab1 reads, since it is also the table name.
		new DataBaseHelper(RuntimeEnvironment.getApplication(), "title", null, 1).baocun(huancun);
		Tab1 tab = kai(Tab1.class, null);
		ListView list1 = liebiao(tab, R.id.newslist1);
		// Only 20 show at first, getList's default limit.
		assertEquals(20, biaoti(list1).size());
		dian(tab, R.id.foot_loadmore);
		// Load-more asks for 20 past the shown 20, finds 5, and grows the list to 25 with the
		// oldest, 条10, last.
		assertEquals(25, biaoti(list1).size());
		assertEquals("条10", biaoti(list1).get(24));
		assertFalse(kejian(tab, R.id.foot_text));
		dian(tab, R.id.foot_loadmore);
		// A second load-more finds 0 more, so the count stays and the footer message appears.
		assertEquals(25, biaoti(list1).size());
		assertTrue(kejian(tab, R.id.foot_text));
		assertEquals("没有更多新闻了", ((TextView) tab.findViewById(R.id.foot_text)).getText().toString());
		// Switching to column 2 must show that list's own footer, still hidden.
		zijidiye(tab, R.id.layout2, R.id.newslist2);
	}

	@Test
	public void tab2ShowsEachOfItsThreeColumns() throws Exception {
		tian("21", "1", "1", "二之一", "2026-01-01 08:00");
		tian("22", "1", "2", "二之二", "2026-01-01 08:00");
		tian("23", "1", "3", "二之三", "2026-01-01 08:00");
		Tab2 tab = kai(Tab2.class, null);
		// Each column lists only the rows of its own titleid.
		assertEquals(asList("二之一"), biaoti(liebiao(tab, R.id.newslist1)));
		// Load-more with nothing new sets column 1's footer, which zijidiye then checks is not
		// shared.
		dian(tab, R.id.foot_loadmore);
		zijidiye(tab, R.id.layout2, R.id.newslist2);
		assertEquals(asList("二之二"), biaoti(liebiao(tab, R.id.newslist2)));
		zijidiye(tab, R.id.layout3, R.id.newslist3);
		assertEquals(asList("二之三"), biaoti(liebiao(tab, R.id.newslist3)));
		// After switching, only the chosen column's list is visible.
		assertTrue(kejian(tab, R.id.newslist3) && !kejian(tab, R.id.newslist2));
	}

	@Test
	public void tab4ShowsEachOfItsTwoColumns() throws Exception {
		tian("41", "1", "1", "四之一", "2026-01-01 08:00");
		tian("42", "1", "2", "四之二", "2026-01-01 08:00");
		Tab4 tab = kai(Tab4.class, null);
		assertEquals(asList("四之一"), biaoti(liebiao(tab, R.id.newslist1)));
		// Sets column 1's footer so zijidiye can check that column 2's footer is separate.
		dian(tab, R.id.foot_loadmore);
		zijidiye(tab, R.id.layout2, R.id.newslist2);
		assertEquals(asList("四之二"), biaoti(liebiao(tab, R.id.newslist2)));
	}

	@Test
	public void tab5ShowsItsColumnAndOpensNews() throws Exception {
		tian("51", "1", "7", "五之一", "2026-01-01 08:00");
		Tab5 tab = kai(Tab5.class, null);
		assertEquals(asList("五之一"), biaoti(liebiao(tab, R.id.newslist1)));
		// Tab5's single row must open News carrying its newsid.
		dianhang(liebiao(tab, R.id.newslist1), 0);
		assertEquals("7", xiayige().getStringExtra("newsid"));
	}
}
