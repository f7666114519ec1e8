/*
 * Shows the about-us page. On creation it binds the exit button and the web view, shows a loading
 * dialog and requests the content. AboutusHandler then renders that content in the web view on
 * success, or closes the activity on failure. The exit button simply finishes the activity.
 */
package com.telvarex.seller.setting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;

public class Setting_AboutusActivity extends BaseActivity implements View.OnClickListener{

	private TextView exitButton;
	/**
	 * Package-visible so AboutusHandler can load the returned HTML into it.
	 */
	WebView aboutWebView;
	
	/**
	 * Created on demand in loadAboutus; AboutusHandler dismisses and nulls it when the result
	 * arrives.
	 */
	LoadingDialog			loadingDialog;
	
	final Handler handler = new AboutusHandler(this);
		
	private void bindViews() {
		exitButton = (TextView)findViewById(R.id.iv_aboutus_exit);
		aboutWebView = (WebView)findViewById(R.id.aboutusWeb);
	}
	
	private void setupListeners() {
		exitButton.setOnClickListener(this);
		
		loadAboutus();
	}
	
	private void loadAboutus(){
		String tip = getString(R.string.setting_aboutus_waiting);
		
		if( null == loadingDialog) loadingDialog = LoadingDialog.createDialog( Setting_AboutusActivity.this );
		loadingDialog.setTip(tip );
		loadingDialog.show();
		
		// the result arrives in the handler with what == 1
		ApiServiceHolder.getInstance().getAboutus(Setting_AboutusActivity.this, handler, 1);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_aboutus_exit:
			finish();
			break;
			
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.setting_aboutus);
        
        bindViews();
        setupListeners();
    }

}
