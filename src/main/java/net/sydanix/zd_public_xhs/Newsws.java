package net.sydanix.zd_public_xhs;

/**
 * Tab3 的新闻: 同 News, 反馈转到 Sendws。
 */
public class Newsws extends News {
	public Newsws() {
		fankui = Sendws.class;
	}
}
