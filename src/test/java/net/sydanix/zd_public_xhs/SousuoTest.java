package net.sydanix.zd_public_xhs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.widget.TextView;

/** Serch 和 Result */
public class SousuoTest extends Ceshi {
	private Result sou(String keyword) {
		Serch serch = kai(Serch.class, null);
		((TextView) serch.findViewById(R.id.edit1)).setText(keyword);
		dian(serch, R.id.tj);
		Intent intent = xiayige();
		return intent == null ? null : kai(Result.class, intent);
	}

	@Test
	public void listsMatchingTitlesInTheColumnsAndOpensNews() throws Exception {
		tian("11", "1", "1", "今日天气晴", "2026-01-01 08:00");
		tian("42", "1", "2", "明日天气雨", "2026-01-02 08:00");
		tian("11", "1", "3", "交通消息", "2026-01-03 08:00");
		tian("31", "77", "4", "别处天气", "2026-01-04 08:00");
		Result result = sou("天气");
		assertEquals(asList("明日天气雨", "今日天气晴"), biaoti(liebiao(result, R.id.resultlist)));
		dianhang(liebiao(result, R.id.resultlist), 1);
		Intent news = xiayige();
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		assertEquals("1", news.getStringExtra("newsid"));
		assertEquals("正文1", news.getStringExtra("newsmemo"));
	}

	@Test
	public void noMatchSaysSoAndEmptyKeywordDoesNothing() throws Exception {
		tian("11", "1", "1", "今日天气晴", "2026-01-01 08:00");
		Result result = sou("地震");
		assertEquals(asList(), biaoti(liebiao(result, R.id.resultlist)));
		assertTrue(kejian(result, R.id.listtext));
		assertEquals("没有找到相关新闻", ((TextView) result.findViewById(R.id.listtext)).getText().toString());
		assertNull(sou(""));
	}
}
