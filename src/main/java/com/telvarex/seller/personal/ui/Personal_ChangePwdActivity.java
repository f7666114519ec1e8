/*
 * Password-change screen: reads the old and new passwords and checks them locally. For a valid
 * pair it shows a loading dialog and sends the change request with what 1 to ChangePwdHandler,
 * which reads newPwdEdit and loadingDialog when the reply arrives. An eye icon toggles whether the
 * new password is shown. Both the field and the dialog are package-visible for that handler.
 */
package com.telvarex.seller.personal.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.BaseActivity;
import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.util.CommonUtils;

public class Personal_ChangePwdActivity extends BaseActivity implements
        View.OnClickListener {

    private Button saveButton;
    private EditText oldPwdEdit;
    EditText newPwdEdit;
    private TextView exitView;
    private ImageView showPwdView;
    private Boolean pwdVisible = false;
    /**
     * Created lazily by submitChange and set back to null by ChangePwdHandler after the reply.
     */
    LoadingDialog loadingDialog;

    @SuppressLint("HandlerLeak")
    public Handler handler = new ChangePwdHandler(this);

    /**
     * Returns checkInputs' result; the valid flag is never changed.
     */
    private Boolean isInputValid(String oldPwdStr, String newPwdStr) {
        Boolean valid = true;
        if (!checkInputs(oldPwdStr, newPwdStr)) {
            return false;
        }
        return valid;
    }

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.btn_changepwd_save);
        saveButton.setOnClickListener(this);
        oldPwdEdit = (EditText) findViewById(R.id.edit_oldpwd);
        newPwdEdit = (EditText) findViewById(R.id.edit_newpwd);
        exitView = (TextView) findViewById(R.id.iv_changepwd_exit);
        exitView.setOnClickListener(this);

        showPwdView = (ImageView) findViewById(R.id.img_changepwd_showpwd);
        showPwdView.setOnClickListener(Personal_ChangePwdActivity.this);
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: an empty old password,
     * an old one under 6 characters, an empty new one, then a new one under 6. For example, old
     * "abc" fails at the second check with length 3, and the new password is not looked at.
     */
    private Boolean checkInputs(String oldPwd, String newPwd) {
        Boolean valid = true;
        if (CommonUtils.isEmpty(oldPwd)) {
            ViewUtils.showToast(this, R.string.personal_old_pwd_null);
            return false;
        }
        if (oldPwd.length() < 6) {
            ViewUtils.showToast(this, R.string.personal_old_pwd_length_null);
            return false;
        }
        if (CommonUtils.isEmpty(newPwd)) {
            ViewUtils.showToast(this, R.string.personal_new_pwd_null);
            return false;
        }
        if (newPwd.length() < 6) {
            ViewUtils.showToast(this, R.string.personal_new_pwd_length_null);
            return false;
        }
        return valid;
    }

    private void submitChange() {
        // Without a network nothing is validated or sent and no dialog is shown.
        if (!AppContext.instance.isNetworkAvailable()) {
            ViewUtils.showToastMessage(this, getString(R.string.network_not_connected));
            return;
        }
        // Both values are trimmed before validation and sending, so surrounding spaces do not
        // count toward the 6-character minimum.
        String oldPwdStr = oldPwdEdit.getText().toString().trim();
        String newPwdStr = newPwdEdit.getText().toString().trim();
        String tip = getString(R.string.personal_changepwd_changing_tip);
        if (isInputValid(oldPwdStr, newPwdStr)) {
            if(loadingDialog==null){
                loadingDialog = LoadingDialog.createDialog(this);
            }
            loadingDialog.setTip(tip);
            loadingDialog.show();
            ApiServiceHolder.getInstance().changePassword(this, handler,
                    1, oldPwdStr, newPwdStr);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_changepwd);

        bindViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_changepwd_exit:
            finish();
            break;
        case R.id.img_changepwd_showpwd:
            // pwdVisible tracks the current mode. Each tap flips it and swaps the new-password
            // field between visible-password and masked-password input types, along with the icon.
            // The old-password field is not changed here.
            if (!pwdVisible) {
                newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                pwdVisible = true;
                showPwdView.setImageResource(R.drawable.personal_pwd_show);
            } else {
                newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                pwdVisible = false;
                showPwdView.setImageResource(R.drawable.personal_pwd_hide);
            }
            newPwdEdit.setSelection(newPwdEdit.getText().toString().length());
            break;
        case R.id.btn_changepwd_save:
            submitChange();
            break;

        default:
            break;
        }
    }
}
