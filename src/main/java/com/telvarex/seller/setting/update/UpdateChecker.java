/*
 * Checks for app updates and installs them. fetchUpdateInfo reads an XML description of the latest
 * release from a fixed URL into a SettingItem, and isNewerVersion compares its version code with
 * the installed one from PackageManager. installApk opens the system installer for a downloaded
 * package only after confirming that it has the same package name and signing certificates as the
 * installed app.
 */
package com.telvarex.seller.setting.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.telvarex.seller.setting.model.SettingItem;
import com.telvarex.seller.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateChecker {
	
	private Context context = null;
	
	private SettingItem updateInfo = null;
	
	public UpdateChecker(Context context){
		this.context = context;
	}

	/**
	 * Returns null when the response is not 200 or the request fails before the document start.
	 * Otherwise it returns a SettingItem holding whichever known tags appeared: name to name,
	 * version to value, versionCode to type, desc to remark, url to description. Errors are
	 * logged, not thrown.
	 */
	public SettingItem fetchUpdateInfo() {
		int type = XmlPullParser.END_DOCUMENT;
		HttpURLConnection conn = null;
		InputStream is = null;
		SettingItem info = null;
		
		try {
			URL url = new URL("http://app.example/seller.xml");
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// The connection gives up after 2 seconds, and so does each read.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			
			//如果连接成功
			if(conn.getResponseCode() == 200){
				//获得服务器响应的输入流对象
				is = conn.getInputStream();
				//获得pull解析器对象
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				//初始化解析器数据
				parser.setInput(is, "UTF-8");
				//得到当前解析事件
				type = parser.getEventType();
				
				//只要不解析到文档的结尾，就一直循环。
				while (type != XmlPullParser.END_DOCUMENT) {
					switch(type){
					case XmlPullParser.START_DOCUMENT:
						// The item is created at the document start, so the tag branches below can
						// fill it.
						info = new SettingItem();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if("name".equalsIgnoreCase(tagName)){
							info.setName(parser.nextText());							
						}else if("version".equalsIgnoreCase(tagName)){
							info.setValue(parser.nextText());
						}else if("versionCode".equalsIgnoreCase(tagName)){
							// A non-numeric versionCode throws NumberFormatException, which the
							// catch below handles, and the item is returned with the fields read
							// so far.
							info.setType(Integer.parseInt(parser.nextText()));
						}else if("desc".equalsIgnoreCase(tagName)){
							info.setRemark(parser.nextText());
						}else if("url".equalsIgnoreCase(tagName)){
							info.setDescription(parser.nextText());
						}
						break;
					}				
					// nextText in the branches leaves the parser on the matching end tag, so
					// next() here moves past it.
					type = parser.next();
				}	
			}			
		}catch(Exception e){
			e.printStackTrace();
		} finally{
			// Closing runs whether parsing succeeded or not, and each resource is closed only if
			// it was opened.
			try {
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return info;
	}
	
	/**
	 * Throws SecurityException instead of launching the installer when the package check fails,
	 * including when apkfile is null; the NEW_TASK flag lets the activity start from a
	 * non-activity context.
	 */
	public void installApk(File apkfile) {    
        if (!matchesInstalledPackage(apkfile)) {
            throw new SecurityException("APK package or signature does not match the installed application");
        }
        Intent intent = new Intent();    
        intent.setAction(android.content.Intent.ACTION_VIEW);    
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");    
        context.startActivity(intent);    
    }   
	
	/**
	 * False for a missing or non-regular file, an archive that cannot be parsed, one without
	 * signatures, or one with another package name; otherwise true only if the archive's signature
	 * array equals the installed app's, element by element in order.
	 */
	private boolean matchesInstalledPackage(File apkfile) {
		if (apkfile == null || !apkfile.isFile()) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !"com.telvarex.seller".equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo("com.telvarex.seller", PackageManager.GET_SIGNATURES);
			Signature[] current = installed.signatures;
			return current != null && Arrays.equals(current, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * True only when the fetched versionCode, stored as type, is higher than the installed one:
	 * for example, 12 against 11 gives true. A null updateInfo raises a NullPointerException that
	 * the catch turns into false.
	 */
	public boolean isNewerVersion(SettingItem updateInfo){
		boolean update = false;
		
    	int oldVersion = this.getCurrentVersionCode();
    	
    	try {
			if (updateInfo.getType() > oldVersion) {
			   update = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    
    	return update;
	}
	
	/**
	 * Installed versionCode of this package, or -1 if the package lookup fails.
	 */
	public int getCurrentVersionCode(){
		int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.telvarex.seller", 0);
            versionCode = pi.versionCode;
            LogUtils.debug("jdoe", "version is " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionCode;
	}
	
}
