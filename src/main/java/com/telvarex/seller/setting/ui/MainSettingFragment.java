/*
 * Builds the settings page, which shows the app version and the account phone and routes clicks to
 * password change, update check, logout and about-us. Worker threads and dialog listeners reach
 * back into the package-visible fields here and report by posting numbered messages to handler,
 * whose MainSettingHandler does the UI follow-up. updateInfo is written by the check threads and
 * must be set before showUpgradeDialog or downloadUpgrade read it. loadingDialog is shared by the
 * logout and update-check flows; it is created on demand and nulled by the handler once either
 * finishes.
 */
package com.telvarex.seller.setting.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvarex.seller.R;
import com.telvarex.seller.AppContext;
import com.telvarex.seller.baseclass.PagingFragment;
import com.telvarex.seller.common.LoadingDialog;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.personal.ui.Personal_ChangePwdActivity;
import com.telvarex.seller.setting.dialog.TimeRangeDialog;
import com.telvarex.seller.setting.model.SettingItem;
import com.telvarex.seller.setting.update.UpdateChecker;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.PrefsUtil;

import java.io.File;

public class MainSettingFragment extends PagingFragment implements View.OnClickListener{
	
	/**
	 * Messages 1 to 3 and 11 to 14 from workers and listeners are dispatched here; a Handler built
	 * with no arguments binds to the looper of the thread that constructs the fragment.
	 */
	public Handler handler = new MainSettingHandler(this);	

	private RelativeLayout changePwdLayout;
	private RelativeLayout upgradeLayout;
	private RelativeLayout logoutLayout;
	private RelativeLayout aboutLayout;
	
	private TextView 	versionText;
	private TextView 	telephoneText;
	/**
	 * Red dot beside the upgrade row, made visible by message 2 and hidden by message 3.
	 */
	ImageView	upgradeHintPoint;
	
	private AppContext appContext;
	UpdateChecker updateChecker;
 	
	/**
	 * Shared by logout and the manual update check; it is null whenever neither is pending,
	 * because the handler nulls it after dismissing.
	 */
	LoadingDialog loadingDialog;
	View rootView;
	
	/**
	 * Result of the latest fetchUpdateInfo call; it is null when that fetch got no 200 response or
	 * failed before the document start.
	 */
	SettingItem updateInfo;
	/**
	 * Progress bar for the package download; ApkDownloader sets its maximum to 100 and updates it
	 * after each buffer it writes.
	 */
	ProgressDialog			downloadDialog;	
	
	private void bindViews() {
		changePwdLayout = (RelativeLayout)rootView.findViewById(R.id.layout_changepwd);
		upgradeLayout = (RelativeLayout)rootView.findViewById(R.id.layout_upgrade);
		logoutLayout = (RelativeLayout)rootView.findViewById(R.id.layout_logout);
		aboutLayout = (RelativeLayout)rootView.findViewById(R.id.layout_about);
		
		versionText = (TextView)rootView.findViewById(R.id.tv_version);
		telephoneText = (TextView)rootView.findViewById(R.id.tv_telephone);
		
		upgradeHintPoint = (ImageView)rootView.findViewById(R.id.iv_upgrade_hidepoint);
	}
	
	/**
	 * Needs initFragment and bindViews to have run, since it uses appContext and the found views;
	 * it ends by starting the silent update check.
	 */
	private void setupViews(){
		
		versionText.setText(appContext.getPackageInfo().versionName);
		telephoneText.setText(getAccountText());
		
		//设置点击事件监听器
		changePwdLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		//检测是否有更新，如果有则显示红点提示
		new HintPointThread(this).start();
		
	}
	
	
	/**
	 * 检查更新，只有在用户主动点击"检查更新"时才使用。前台显示loading dialog
	 */
	private void checkUpgrade(){
		if(null == loadingDialog) loadingDialog = LoadingDialog.createDialog( getActivity() );
		loadingDialog.setTip("检查更新中...");
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		
		// The result comes back as message 11, which opens the upgrade dialog, or as message 12,
		// which shows an "already latest" toast.
		new UpgradeCheckThread(this).start();
	}
	

	/**
	 * Builds the logout confirmation: "yes" runs LogoutConfirmListener and "no" runs
	 * CancelDialogListener, and each receives this dialog so it can dismiss it.
	 */
	private void showLogoutDialog(){
		String msg = getString(R.string.personal_logout_confirm);
		String yes = getString(R.string.personal_logout_confirm_yes);
		String no = getString(R.string.personal_logout_confirm_no);
		
		TimeRangeDialog logoutDialog = new TimeRangeDialog( getActivity() );
		logoutDialog.setMessage( msg);
		logoutDialog.setConfirmButton(yes, new LogoutConfirmListener(this, logoutDialog));
		logoutDialog.setCancelButton(no,new CancelDialogListener(this, logoutDialog) );
		
	}
	
	/**
	 * Called by the handler on message 11, after UpgradeCheckThread has set updateInfo; the body
	 * text joins resource strings with the version name (value) and the change notes (remark).
	 */
	final void showUpgradeDialog(){
	
		String message = getActivity().getResources().getString(R.string.personal_upgrade_remind);
		String upgrade = getActivity().getResources().getString(R.string.personal_upgrade_now);
		String upgradeLater = getActivity().getResources().getString(R.string.personal_upgrade_later);
		String appName = getActivity().getResources().getString(R.string.personal_upgrade_appname);
		String releaseArea = getActivity().getResources().getString(R.string.personal_upgrade_release);
		String itemName = getActivity().getResources().getString(R.string.personal_upgrade_item);
		
		TimeRangeDialog upgradeDialog = new TimeRangeDialog( getActivity());
		upgradeDialog.setTitle(message);
		
		upgradeDialog.setMessage(
				appName + updateInfo.getValue() + releaseArea + "\n" + itemName + updateInfo.getRemark());
		
		upgradeDialog.setConfirmButton(upgrade, new UpgradeConfirmListener(this, upgradeDialog));
		upgradeDialog.setCancelButton(upgradeLater,new LaterDialogListener(this, upgradeDialog) );		
	}

	
	/**
	 * Runs on message 13 and shows a non-cancelable horizontal progress dialog; a new thread then
	 * downloads from the URL stored in updateInfo's description into a fixed folder and file name.
	 */
	final void downloadUpgrade(){
		//开始下载安装包
		downloadDialog = new ProgressDialog( getActivity() );
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMessage( getString(R.string.personal_upgrade_pleasewait) );
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		
		LogUtils.debug("jdoe", "mapkinfo.getUrl() is ==" + updateInfo.getDescription());

		// The save path ends with a slash because ApkDownloadTask joins it directly to the file
		// name.
		new Thread(new ApkDownloadTask(this, updateInfo.getDescription(), "Higo-Seller.apk", "/sdcard/Higo/")).start();
	}
	
	private void initFragment(LayoutInflater inflater){
		// Inflated without a parent; onCreateView returns this view for the framework to attach.
		rootView = inflater.inflate(R.layout.personal_main, null);
		updateChecker = new UpdateChecker(getActivity());
		appContext = (AppContext)getActivity().getApplicationContext();
	}
	

	/**
	 * Order matters here: initFragment creates rootView, updateChecker and appContext, which
	 * bindViews and setupViews rely on.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		initFragment(inflater);
		bindViews();
		setupViews();
		return rootView;
		
	}

	/**
	 * Builds the label plus the phone stored in the "personal" preferences; when none is stored,
	 * the empty default leaves only the label.
	 */
	public String getAccountText(){
		 StringBuffer sb = new StringBuffer();
		 sb.append("当前账号: ");
		 String phone = PrefsUtil.getString(getActivity(), "personal", "personal_userphone_key", "");
		 sb.append(phone);
		 return sb.toString();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns true if the path already exists or mkdir creates it; mkdir creates only the last
	 * level, so a missing parent makes this return false.
	 */
	boolean ensureDirectory(String filePath){
		File dir = new File(filePath);
		boolean doSuccessful = dir.exists();
		if(!doSuccessful){
			doSuccessful = dir.mkdir();
		}
		
		return doSuccessful;	
	}

	@Override
	public void onClick(View v) {
		// Upgrade and about-us need the network and show a toast when offline; password change and
		// logout start without that check.
		switch(v.getId()){
		case R.id.layout_changepwd:
			Intent changePwdIntent = new Intent(getActivity(), Personal_ChangePwdActivity.class);
			getActivity().startActivity(changePwdIntent);
			break;
		case R.id.layout_upgrade:
			if(!AppContext.instance.isNetworkAvailable()){
				ViewUtils.showToastMessage(getActivity(), getString(R.string.network_not_connected));
			}else{
				checkUpgrade();
			}
			break;
		case R.id.layout_logout:
			showLogoutDialog();
			break;
		case R.id.layout_about:
			if(!AppContext.instance.isNetworkAvailable()){
				ViewUtils.showToastMessage(getActivity(), getString(R.string.network_not_connected));
			}else{
				Intent intent = new Intent(getActivity(), Setting_AboutusActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
			
		default:
			break;
		}
	}

}
