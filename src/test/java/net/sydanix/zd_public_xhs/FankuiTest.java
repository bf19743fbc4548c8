/*
 * Tests the News and Newsws detail screens and the feedback screens they lead to. It checks that
 * the extras reach the views and that feedback targets Send or Sendws. A valid submit must reach
 * the local server and report success. Invalid input must be refused before sending. A stopped
 * server must report failure while keeping the typed text.
 */
package net.sydanix.zd_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

/** News, Newsws 和反馈 */
public class FankuiTest extends Ceshi {
	/**
	 * Opens c with fixed extras, checks the three displayed texts, clicks feedback, and returns
	 * the intent it started.
	 */
	private Intent xinwen(Class<? extends News> c) {
		Intent intent = new Intent().putExtra("newsid", "5").putExtra("newstitle", "标题五").putExtra("newstime",
				"2026-01-01 08:00").putExtra("newsmemo", "正文五").putExtra("newstype", "1");
		News news = kai(c, intent);
		assertEquals("标题五", wenzi(news, R.id.newstitle));
		assertEquals("2026-01-01 08:00", wenzi(news, R.id.newstime));
		assertEquals("正文五", wenzi(news, R.id.newsmemo));
		dian(news, R.id.fk);
		return xiayige();
	}

	private static String wenzi(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 填好手机号和内容后提交, 返回服务器收到的 */
	private String fa(Activity send, String sjh, String content) {
		((TextView) send.findViewById(R.id.sjh)).setText(sjh);
		((TextView) send.findViewById(R.id.edit1)).setText(content);
		// Captures standard output only around the submit click, because the assertions rely on
		// the received form being printed there; finally restores the stream even if the click
		// throws.
		PrintStream old = System.out;
		ByteArrayOutputStream shoudao = new ByteArrayOutputStream();
		System.setOut(new PrintStream(shoudao, true, StandardCharsets.UTF_8));
		try {
			dian(send, R.id.tj);
		} finally {
			System.setOut(old);
		}
		return shoudao.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void feedbackFromNewsReachesServerAndNumberIsKept() {
		Intent intent = xinwen(News.class);
		assertEquals(Send.class.getName(), intent.getComponent().getClassName());
		Send send = kai(Send.class, intent);
		String shoudao = fa(send, "13800000000", "很好");
		// newsid and newstype are expected together, in that order, in the received text.
		assertTrue(shoudao, shoudao.contains("sjh=13800000000") && shoudao.contains("newsid=5 newstype=1")
				&& shoudao.contains("content=很好"));
		assertTrue(wenzi(send, R.id.headtext).contains("已提交"));
		assertTrue(toast().contains("已提交"));
		assertEquals("", wenzi(send, R.id.edit1));
		// A fresh Send must show the last number, so the number has to persist across instances.
		assertEquals("13800000000", wenzi(kai(Send.class, intent), R.id.sjh));
	}

	@Test
	public void feedbackFromNewswsCarriesTheTitle() {
		Intent intent = xinwen(Newsws.class);
		assertEquals(Sendws.class.getName(), intent.getComponent().getClassName());
		Sendws send = kai(Sendws.class, intent);
		String shoudao = fa(send, "13800000000", "很好");
		// For Sendws the title sits between newstype and content in the received text.
		assertTrue(shoudao, shoudao.contains("newsid=5 newstype=1 newstitle=标题五 content=很好"));
		assertTrue(wenzi(send, R.id.headtext).contains("已提交"));
	}

	@Test
	public void sendChecksNumberAndTextBeforeSending() {
		Send send = kai(Send.class, new Intent());
		// Empty output means nothing was sent; the cases are an empty number, a number starting
		// with 2, a ten-digit number, and then empty content.
		assertEquals("", fa(send, "", "很好"));
		assertEquals("请输入手机号", toast());
		assertEquals("", fa(send, "23800000000", "很好"));
		assertEquals("请正确输入手机号", toast());
		assertEquals("", fa(send, "1380000000", "很好"));
		assertEquals("请正确输入手机号", toast());
		assertEquals("", fa(send, "13800000000", ""));
		assertEquals("请输入反馈内容", toast());
	}

	@Test
	public void serverDownSaysSendingFailed() {
		// Stopping the server first makes the post fail to connect, so Fktonet reports false.
		server.stop(0);
		Sendws send = kai(Sendws.class, new Intent());
		fa(send, "13800000000", "很好");
		assertTrue(wenzi(send, R.id.headtext).contains("失败"));
		// Failure keeps the typed text and re-enables submit for a retry.
		assertEquals("很好", wenzi(send, R.id.edit1));
		assertTrue(send.findViewById(R.id.tj).isEnabled());
	}
}
