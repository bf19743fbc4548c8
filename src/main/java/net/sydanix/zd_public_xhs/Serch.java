/*
 * Search screen: the submit button opens Result with the typed keyword and, under "title", the
 * first "%"-separated segment of the "tzm" preference. An empty keyword does nothing, and the back
 * button closes the screen.
 */
package net.sydanix.zd_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

public class Serch extends Activity{
	private EditText edittext;
	private Button tjb,fhb;
	private String[] titlezu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch);
		edittext = (EditText) findViewById(R.id.edit1);
		tjb = (Button) findViewById(R.id.tj);
		tjb.setOnClickListener(new tjcl());
		fhb = (Button) findViewById(R.id.fh);
		fhb.setOnClickListener(new fhcl());
		SharedPreferences sp_read = getSharedPreferences("Zd_pub", MODE_PRIVATE);
		// With "tzm" set to "a#b%c" this gives ["a#b", "c"], so only "a#b" is sent on as the
		// title.
		titlezu = sp_read.getString("tzm" ,"").split("%");
	}

	class tjcl implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(edittext.getText().toString().length()!=0){
				Intent intent = new Intent(Serch.this, Result.class);
				intent.putExtra("keyword", edittext.getText().toString());
				intent.putExtra("title" ,titlezu[0]);
				startActivity(intent);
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
