/*
 * Silent update check started when the fragment sets up its views: it stores the fetched info in
 * the fragment, then posts 2 or 3 so the handler shows or hides the upgrade red dot.
 */
package com.telvarex.seller.setting.ui;

class HintPointThread extends Thread{
	
	final MainSettingFragment fragment;
	
	HintPointThread(MainSettingFragment fragment){
		this.fragment = fragment;
	}
	
	public void run(){
		//读取服务器上的最新版本号等信息
		fragment.updateInfo = fragment.updateChecker.fetchUpdateInfo();
		
		if( fragment.updateChecker.isNewerVersion(fragment.updateInfo)){
			fragment.handler.sendEmptyMessage( 2);
		}else{
			fragment.handler.sendEmptyMessage( 3);
		}

	}
}
