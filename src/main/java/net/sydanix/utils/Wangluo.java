/*
 * Handles network access. du opens the configured server plus a path, optionally posts a form, and
 * returns the whole body as UTF-8 text. canshu builds the encoded name=value strings that callers
 * put into paths and forms.
 */
package net.sydanix.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;

/**
 * 联网: 由设置 "server" 拼出调用地址, 读回答。
 */
public class Wangluo {
	public static final String MOREN = "http://www.news-portal.example";

	/**
	 * 读 lujing 的回答; biaodan 为 null 时 GET, 否则 POST 这个表单。
	 */
	public static String du(Context context, String lujing, String biaodan) throws IOException {
		// The base comes from the Zd_pub preference "server", falling back to MOREN; the path is
		// appended directly, so it must begin with a slash.
		String server = context.getSharedPreferences("Zd_pub", Context.MODE_PRIVATE).getString("server", MOREN);
		HttpURLConnection conn = (HttpURLConnection) new URL(server + lujing).openConnection();
		// Ten-second limits on connecting and on each read make a silent server end in an
		// IOException instead of a hung task.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (biaodan != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(biaodan.getBytes("UTF-8"));
			out.close();
		}
		// For HTTP error statuses getInputStream throws an IOException, which callers treat as
		// failure.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream huida = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies 4096-byte chunks into memory until the stream reports its end.
		for (int n; (n = in.read(buf)) > 0;) {
			huida.write(buf, 0, n);
		}
		in.close();
		return huida.toString("UTF-8");
	}

	/**
	 * 名, 值, 名, 值… 拼成编码后的 "名=值&名=值"。
	 */
	public static String canshu(String... mingzhi) {
		StringBuilder sb = new StringBuilder();
		try {
			// Arguments come as name, value pairs; names are appended as given, only values are
			// encoded, and a null value becomes empty. An odd count throws
			// ArrayIndexOutOfBoundsException. Example: ("a", "x y", "b", null) gives a=x+y&b=.
			for (int i = 0; i < mingzhi.length; i += 2) {
				String zhi = mingzhi[i + 1] == null ? "" : mingzhi[i + 1];
				sb.append(i == 0 ? "" : "&").append(mingzhi[i]).append('=').append(URLEncoder.encode(zhi, "UTF-8"));
			}
		} catch (IOException e) {
			// UTF-8 support is guaranteed by the platform, so this wrap only satisfies the checked
			// exception.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
