/*
 * Collects a phone number and a feedback text for one item and submits them through Fkws. It works
 * like the plain feedback form, but onCreate also reads newstitle from the launching Intent, and
 * that title is passed to Fkws with the other values. The stored number under "Zd_pub"/"sjh"
 * prefills the phone field. Submission needs a non-empty phone field of 11 characters starting
 * with "1" and a non-empty text, checked in that order so only the first failing rule shows a
 * toast. On success the number is saved, the device ID read and Fkws started with execute(); the
 * back button just closes the screen.
 */
package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.Fkws;

public class Sendws extends Activity{
	private String sjh,content,newsid,newstype,newstitle;
	private Button tjb,fhb;
	private ProgressBar fkpro;
	private EditText edittext,sjhtext;
	private TextView textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);
		Intent intent = getIntent();
		newsid = intent.getStringExtra("newsid");
		newstitle = intent.getStringExtra("newstitle");
		newstype = intent.getStringExtra("newstype");
		textview = (TextView) findViewById(R.id.headtext);
		edittext = (EditText) findViewById(R.id.edit1);
		sjhtext = (EditText) findViewById(R.id.sjh);
		sjhtext.setInputType(InputType.TYPE_CLASS_PHONE); 
		tjb = (Button) findViewById(R.id.tj);
		tjb.setOnClickListener(new tjcl());
		fhb = (Button) findViewById(R.id.fh);
		fkpro = (ProgressBar) findViewById(R.id.fkpro);
		fhb.setOnClickListener(new fhcl());
		/*************************************读取手机号************************************/
		SharedPreferences sp_read = getSharedPreferences("Zd_pub", MODE_PRIVATE);
		// The "kong" default marks that nothing is stored yet, so the field is only filled when a
		// real value exists.
		sjh = sp_read.getString("sjh" , "kong"); // 读取解析值
		if(!sjh.equals("kong")){
			sjhtext.setText(sjh);
		}
	}

	class tjcl implements OnClickListener{

		@Override
		public void onClick(View v) {
			content = edittext.getText().toString();
			sjh = sjhtext.getText().toString();
			if(sjh == null || sjh.length() == 0){
				Toast.makeText(Sendws.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else{
				// Length and first character are the only checks: "10000000000" passes, a
				// 12-character value fails.
				if(sjh.length() == 11 && sjh.substring(0, 1).equals("1")){
					if(content == null || content.length() == 0){
						Toast.makeText(Sendws.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					}else{
						/**************************************写入手机号*************************************/
						SharedPreferences sp_write = getSharedPreferences("Zd_pub", MODE_PRIVATE);
						Editor edit = sp_write.edit();
						edit.putString("sjh", sjh);
						// commit() is synchronous, so the number is saved before Fkws starts and
						// survives even if that step fails.
						edit.commit();
						/*************************************获取设备号**************************************/
						TelephonyManager mTm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
						String imei = mTm.getDeviceId();
						Fkws fkws = new Fkws(sjh ,imei , newstitle ,content ,newsid , newstype ,Sendws.this , edittext , sjhtext , textview , tjb , fhb , fkpro);
						fkws.execute();
					}
				}else{
					Toast.makeText(Sendws.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	class fhcl implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
}
