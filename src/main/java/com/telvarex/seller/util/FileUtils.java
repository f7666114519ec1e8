/*
 * Creates named folders under the app's internal cache directory and lists directory contents.
 * listSubDirectories returns absolute path strings of immediate non-hidden subdirectories;
 * listFiles recurses and returns File objects for every file found, hidden ones included. A path
 * that is not a directory gives an empty list.
 */
package com.telvarex.seller.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	public static String createCacheDir(Context context, String name) {
		
		LogUtils.debug("FileUtils", "context.getCacheDir().getAbsolutePath()=="+context.getCacheDir().getAbsolutePath());
		
		// The returned path ends with a slash, so callers can append a file name directly.
		String cacheDir = context.getCacheDir().getAbsolutePath() + "/" + name + "/";//放在应用的cache目录下，在sd卡上面是看不到的
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return cacheDir;
	}
	public static List listSubDirectories(String path){
		List list=new ArrayList();
		SecurityManager s = new SecurityManager();
		File f = new File(path);
		s.checkRead(path);
		if (f.isDirectory()) {
			for(File d:f.listFiles()){
				if(d.isDirectory() && !d.getName().startsWith(".")){
					list.add(d.getAbsolutePath());
				}
			}
		}
		return list;
	}
	
	public static List listFiles(String path){
		List list=new ArrayList();
		SecurityManager s = new SecurityManager();
		File f = new File(path);
		s.checkRead(path);
		if (f.isDirectory()) {
			for(File d:f.listFiles()){
				if(d.isFile()){
					list.add(d);
				}else{
					String newPath=d.getAbsolutePath();
					list.addAll(listFiles(newPath));
				}
			}
		}
		return list;
	}

}
