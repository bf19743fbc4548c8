/*
 * Sends the same feedback post as Fktonet, with the news title appended as one more encoded field.
 */
package net.sydanix.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Sendws 的反馈: 同 Fktonet, 另带新闻标题。
 */
public class Fkws extends Fktonet {
	public Fkws(String sjh, String imei, String newstitle, String content, String newsid, String newstype,
			Context context, EditText edittext, EditText sjhtext, TextView textview, Button tjb, Button fhb,
			ProgressBar fkpro) {
		super(sjh, imei, content, newsid, newstype, context, edittext, sjhtext, textview, tjb, fhb, fkpro);
		// Runs after super has built the form, so newstitle comes after newstype; canshu already
		// encodes it, so only the joining ampersand is added.
		biaodan += "&" + Wangluo.canshu("newstitle", newstitle);
	}
}
