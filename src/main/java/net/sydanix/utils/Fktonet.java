/*
 * Posts one feedback form on a background thread and reports the outcome on the UI. The
 * constructor encodes the form once into biaodan. onPreExecute shows the spinner and disables
 * submit. doInBackground posts the form and reads the reply's result field. onPostExecute restores
 * the controls and shows the message in both the header text and a toast.
 */
package net.sydanix.utils;

import org.json.JSONObject;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 把反馈发到服务器, 发送时显示 fkpro, 之后在 headtext 和 Toast 告诉用户是否收到。
 */
public class Fktonet extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Already URL-encoded body; protected so a subclass can append fields before execute.
	 */
	protected String biaodan;
	private Context context;
	private EditText edittext;
	private TextView textview;
	private Button tjb;
	private ProgressBar fkpro;

	public Fktonet(String sjh, String imei, String content, String newsid, String newstype, Context context,
			EditText edittext, EditText sjhtext, TextView textview, Button tjb, Button fhb, ProgressBar fkpro) {
		biaodan = Wangluo.canshu("sjh", sjh, "imei", imei, "content", content, "newsid", newsid, "newstype", newstype);
		this.context = context;
		this.edittext = edittext;
		this.textview = textview;
		this.tjb = tjb;
		this.fkpro = fkpro;
	}

	@Override
	protected void onPreExecute() {
		fkpro.setVisibility(View.VISIBLE);
		tjb.setEnabled(false);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Only a JSON reply whose result is exactly "ok" counts as success; any network or
			// parse exception yields false.
			return "ok".equals(new JSONObject(Wangluo.du(context, "/android/feedback/", biaodan)).optString("result"));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		fkpro.setVisibility(View.GONE);
		tjb.setEnabled(true);
		String jieguo = ok ? "反馈已提交，谢谢！" : "反馈发送失败，请稍后再试";
		textview.setText(jieguo);
		Toast.makeText(context, jieguo, Toast.LENGTH_SHORT).show();
		// The typed text is cleared only on success, so a failed send keeps it for a retry.
		if (ok) {
			edittext.setText("");
		}
	}
}
