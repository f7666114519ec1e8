/*
 * Streams a file over HTTP GET into a local path while showing the progress as a percentage in a
 * progress dialog.
 */
package com.telvarex.seller.setting.update;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
	
	/**
	 * Returns the written file on a 200 response and null for any other status; connecting and
	 * each read time out after 5 seconds, and I/O errors propagate to the caller.
	 */
	public static File downloadFile(String apkUrl, String filePath, ProgressDialog pd) throws IOException{
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        float maxLen = 0F;
        float downLen =0F;
        if (conn.getResponseCode() == 200){
        	maxLen = conn.getContentLength();
        	pd.setMax(100);
        	
					InputStream is = conn.getInputStream();
					File file = new File(filePath);
					//如果指定文件不存在，则创建该文件
					
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[1024*8];
					int len = 0;
					
					while ((len = is.read(buf)) != -1) {
						fos.write(buf,0,len);
						fos.flush();
						//更新下载进度
						downLen += len;
						// Percent of bytes so far over the reported length: for example, 409600 of
						// 1638400 bytes gives 25. Float math keeps the ratio from truncating to 0
						// before the multiply.
						pd.setProgress((int)(downLen/maxLen * 100));
					}
					fos.close();
					is.close();
					conn.disconnect();
					return file;
				
        }
        	
		return null;
	}

}
