/*
 * Runs on a worker thread to download the update package into a directory, then hands the file to
 * the update checker for installing. A missing directory or any exception sends message 14 to the
 * fragment's handler, which dismisses the progress dialog and shows a failure toast.
 */
package com.telvarex.seller.setting.ui;

import java.io.File;

import com.telvarex.seller.setting.update.ApkDownloader;

class ApkDownloadTask implements Runnable{
	
	final MainSettingFragment		fragment;
	
	private String 	url;					//下载地址
	private String 	fileName;		//文件名
	private String	savePath;		//保存地址
	
	public ApkDownloadTask(MainSettingFragment fragment, String url, String fileName, String savePath){
		this.fragment = fragment;
		this.url = url;
		this.fileName = fileName;
		this.savePath = savePath;
	}
	
	@Override
	public void run() {
		try {
			//首先确保目录存在
			if(fragment.ensureDirectory(savePath)){
				File file1 = ApkDownloader.downloadFile(
						url,
						savePath + fileName, 
						fragment.downloadDialog);
				fragment.downloadDialog.dismiss();
				// A non-200 response gives a null file, which fails the package check in
				// installApk; the resulting SecurityException lands in the catch below and also
				// yields message 14.
				fragment.updateChecker.installApk(file1);
			}else{
				fragment.handler.sendEmptyMessage(14);
			}

		} catch (Exception e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(14);
		}

	}

}
