/*
 * Stores string settings in a Java properties file named config inside the app's private config
 * directory. Every getString and setString reloads the whole file. setString then changes one key
 * and rewrites the file, so each write is a full load, modify and store cycle. The single shared
 * instance keeps the Context from its first creation, and later contexts are ignored.
 */
package com.telvarex.seller.common;

import android.content.Context;

import com.telvarex.seller.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 本地配置文件存储管理
 *
 */
public class ConfigStore {
    private static ConfigStore instance;
    private Context context;

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
            instance.context = context;
        }
        return instance;
    }

    private void saveProperties(Properties properties) {
        FileOutputStream outfile = null;
        try {
            File dir = context.getDir("config", Context.MODE_PRIVATE);
            File file = new File(dir, "config");
            outfile = new FileOutputStream(file);
            // The null comment argument writes no header comment, only the timestamp line that
            // Properties.store adds.
            properties.store(outfile, null);
            outfile.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outfile.close();
            } catch (Exception e) {
            }
        }
    }

    public String getString(String key) {
        Properties properties = loadProperties();
        if (properties != null) {
            return properties.getProperty(key);
        }
        return null;
    }

    public Properties loadProperties() {
        Properties properties = new Properties();
        FileInputStream filein = null;
        try {
            File dir = context.getDir("config",
                    Context.MODE_PRIVATE);
            LogUtils.debug(ConfigStore.class.getSimpleName(), "dirconf  path===" + dir.getPath());

            File file = new File(dir.getPath() + File.separator + "config");
            filein = new FileInputStream(file.getPath());
            // Any failure, including a missing file on first run, is swallowed and leaves
            // properties empty. getString then returns null, and setString starts from an empty
            // set.
            properties.load(filein);
        } catch (Exception e) {
        } finally {
            try {
                filein.close();
            } catch (Exception e) {
            }
        }
        return properties;
    }

    public void setString(String key, String value) {
        Properties properties = loadProperties();
        properties.setProperty(key, value);
        saveProperties(properties);
    }
}
