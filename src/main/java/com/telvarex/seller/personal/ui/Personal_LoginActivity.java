/*
 * Login screen: prefills phone and password, checks the typed values, and sends a login request
 * with what 0. LoginHandler handles the reply, reading password and loadingDialog from this
 * activity. Prefill comes first from a UserInfo extra, which PersonalCallbacks sends after failure
 * code 338. It then comes from the default_ preference pair, which overwrites the fields when both
 * keys are non-empty. The back key goes to BackPressHandler.
 */
package com.telvarex.seller.personal.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.BackPressHandler;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.personal.model.UserInfo;
import com.telvarex.seller.util.AesCipher;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.MaxLengthTextWatcher;
import com.telvarex.seller.util.PrefsUtil;

public class Personal_LoginActivity extends BaseActivity implements View.OnClickListener{

	private Button loginButton;
	private EditText phoneEdit;
	private EditText pwdEdit;
	private String phone;
	private BackPressHandler backPressHandler;
	/**
	 * Package-visible so LoginHandler can pass the exact value sent on to PersonalCallbacks.
	 */
	String password;
	LoadingDialog loadingDialog;
	private Handler loginHandler = new LoginHandler(this);
	
	private final long backExitInterval = 2000;
	
	private void bindViews() {
	    loginButton = (Button) findViewById(R.id.btn_login);
        phoneEdit = (EditText) findViewById(R.id.edit_login_phone);
        pwdEdit = (EditText) findViewById(R.id.edit_login_pwd);

        backPressHandler = new BackPressHandler(this);
	}
	
	private void setupListeners() {
	    loginButton.setOnClickListener(this);

        // Extra put by PersonalCallbacks.handleLoginResult on failure code 338. Without it the
        // fields stay empty until fillSavedAccount runs.
        UserInfo info = (UserInfo) getIntent().getSerializableExtra(
                "com.seller.personal.mysetting");
        if (info != null) {
            phoneEdit.setText(info.getPhone());
            pwdEdit.setText(info.getPassword());
        }

        // Length limits are 11 for the phone and 16 for the password.
        phoneEdit.addTextChangedListener(new MaxLengthTextWatcher(
                11, phoneEdit,
                Personal_LoginActivity.this,
                "\u624b\u673a\u53f7\u7801\u4e0d\u5141\u8bb8\u8d85\u8fc7", "\u4f4d"));
        pwdEdit.addTextChangedListener(new MaxLengthTextWatcher(
                16, pwdEdit,
                Personal_LoginActivity.this,
                "\u5bc6\u7801\u4e0d\u5141\u8bb8\u8d85\u8fc7", "\u4f4d"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_login);
		
		bindViews();
		
		// Listeners need the views bound first, and fillSavedAccount runs last so the saved
		// default_ account takes precedence over the intent extra.
		setupListeners();
		
		fillSavedAccount();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // Back is fully delegated; its return value decides whether the key is consumed.
		    return backPressHandler.handleBackKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            doLogin();

            break;

        default:
            break;
        }
    }
	
	private void doLogin() {
        if (!AppContext.instance.isNetworkAvailable()) {
            ViewUtils.showToastMessage(getApplicationContext(), getString(R.string.network_not_connected));
            return;
        }
        
		phone = phoneEdit.getText().toString().trim();
		// Stored in fields because LoginHandler reads password later and the check methods read
		// both.
		password = pwdEdit.getText().toString().trim();
		if (validateInputs()) {
			String tip = getString(R.string.login_waiting);
			if(loadingDialog==null){
				loadingDialog = LoadingDialog.createDialog(this);
			}
			loadingDialog.setTip(tip);
			loadingDialog.show();
			ApiServiceHolder.getInstance().login(this, loginHandler,
				    0, phone,
					password);
		}
	}
	
	private Boolean validateInputs() {
		// && short-circuits, so only the first failing check shows a toast. For example, a
		// 5-character password passes the first two checks and fails the length check.
		return checkPhone() && checkPassword() && checkPasswordLength();
	}

	private Boolean checkPhone() {
		if(CommonUtils.isBlank(phone)){
			ViewUtils.showToastMessage(this, getResources().getString(R.string.login_inputtip_phone_null));
			return false;
		}
		return true;
	}
	
	private Boolean checkPassword() {
		if (CommonUtils.isBlank(password)) {
			ViewUtils.showToastMessage(this, getResources().getString(R.string.login_inputtip_pwd_null));
			return false;
		}

		return true;
	}

	private Boolean checkPasswordLength() {
		if (password.length() < 6) {
			ViewUtils.showToastMessage(this, getResources().getString(R.string.login_inputtip_pwd_length));
			return false;
		}

		return true;
	}
	
	public void fillSavedAccount() {
        String savedAccountPhone = PrefsUtil.getString(this,
        		"personal",
        		"default_userphone_key", "");

        String savedAccountPwd = PrefsUtil.getString(this,
        		"personal",
        		"default_userpwd_key", "");

        // Both keys must be non-empty. If decryption throws, the phone is still filled but the
        // password field keeps whatever setupListeners put there.
        if (!savedAccountPhone.equals("") && !savedAccountPwd.equals("")) {
            phoneEdit.setText(savedAccountPhone);
            String rawPwd;
            try {
                rawPwd = AesCipher.decrypt(savedAccountPwd);
                pwdEdit.setText(rawPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
}
