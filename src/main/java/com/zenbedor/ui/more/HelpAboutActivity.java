/*
 * Shows the help-and-about screen. onCreate inflates the layout, binds the back button and version
 * label, fills the label with the version name from SysUtil, and makes this activity the button's
 * click listener.
 */
package com.zenbedor.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbedor.R;
import com.zenbedor.ui.BaseActivity;
import com.zenbedor.utils.SysUtil;

public class HelpAboutActivity extends BaseActivity implements View.OnClickListener{


	
	private Button btnBack;
	private TextView version_name_text;


	@Override
	protected void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.helpandabout);

		btnBack = (Button) findViewById(R.id.btnBack);
		version_name_text = (TextView) findViewById(R.id.version_name_text);
		
		btnBack.setOnClickListener(this);

		String versionName = SysUtil.getVersionName(this);
		version_name_text.setText(versionName);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void addListener() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so a matching id closes the
		// screen.
		if (v.getId() == btnBack.getId()) {
			finish();
		}
	}
}
