/*
 * Keeps downloaded page bodies as ".html" files in the web cache directory, keyed by a hash of the
 * request URL, and records each key's expiration time in a properties file that is saved after
 * every change. put writes an entry, get returns the file path only when the key is registered and
 * its file still exists, and isOutTime compares the stored expiration with the clock. remove and
 * clear drop both the registry entry and the file. One shared instance is reached through
 * getInstance, and refresh replaces it with a fresh one loaded from disk.
 */
package com.valradex.aloha.android.ui.web.cache;

import com.valradex.aloha.android.ui.web.cache.util.DateUtil;
import com.valradex.aloha.android.ui.web.cache.util.FileUtil;
import com.valradex.aloha.android.ui.web.cache.util.PropertiesTools;
import com.valradex.aloha.framework.AlohaPath;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;

public class LimitedAgeDiskCache {
    private  static LimitedAgeDiskCache limitedAgeDiskCache = null;
    private LinkedHashMap fileCache;
    public  String cacheDir = AlohaPath.getWebCachePath();
    /**
     * Holds only the file name here; the constructor prefixes cacheDir by plain string
     * concatenation, with no separator added.
     */
    private String registerCacheFilePath = "registerCache.properties";
    private Properties registerCacheProperties = null;
    private int cacheSize = 1024 * 1024;

    /**
     * Creates the cache directory and an empty registry file if either is missing, then loads the
     * registry. Creation failures are only printed, so loading still runs.
     */
    private LimitedAgeDiskCache() {
        registerCacheFilePath = cacheDir + registerCacheFilePath;
        File registerCacheFile = new File(registerCacheFilePath);
        File getCacheDir = new File(cacheDir);
        try {
            if (!getCacheDir.exists()) {
                getCacheDir.mkdirs();
            }
            if (!registerCacheFile.exists()) {
                registerCacheFile.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        registerCacheProperties = PropertiesTools.loadConfig(registerCacheFilePath);
    }


    /**
     * Always builds a new instance, which re-reads the registry file, and makes it the one
     * getInstance returns.
     */
    public static LimitedAgeDiskCache refresh() {
        limitedAgeDiskCache = new LimitedAgeDiskCache();
        return limitedAgeDiskCache;
    }

    /**
     * Creates the instance on first use; there is no locking here.
     */
    public static LimitedAgeDiskCache getInstance() {
        if (limitedAgeDiskCache == null) {
            limitedAgeDiskCache = new LimitedAgeDiskCache();
        }

        return limitedAgeDiskCache;
    }

    /**
     * Saves the expiration before writing the body, so the key is registered even if the file
     * write then fails. A null object leaves an empty file. Returns false on every path, so
     * callers get the stored path from get.
     */
    public boolean put(String md5path, CacheObject cacheObject) {
        String md5 = getkey(md5path);
        registerCacheProperties.put(md5, cacheObject.getExpirationTime());
        PropertiesTools.saveConfig(registerCacheFilePath, registerCacheProperties);

        String filePath = cacheDir + md5 + ".html";
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();

            if (cacheObject.getObject() != null) {
                FileUtil.fileWriter(filePath, cacheObject.getObject().toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * For the subscribe action, the key is cut before the character that precedes "?", so every
     * query string on that action maps to one key. The key is the decimal String.hashCode, which
     * can be negative, such as "-123".
     */
    private String getkey(String path) {
        String keyPath = path;
        if (path.contains("/h5/mysubscribe_getMysubpagesy.action?")) {
            keyPath = path.substring(0, path.indexOf("?") - 1);
        }
        String md5 = keyPath.hashCode() + "";
        return md5;
    }

    /**
     * A key that is registered but has no file is unregistered on the spot, and null is returned.
     */
    public String get(String u) {
        String md5path = getkey(u);
        String path = null;
        if (registerCacheProperties.containsKey(md5path)) {
            String filePath = cacheDir + md5path + ".html";
            File file = new File(filePath);
            if (!file.exists()) {
                remove(md5path);
            } else {
                path = filePath;
            }
        }
        return path;
    }

    /**
     * Counts as expired when there is no entry. An expiration equal to the current millisecond
     * still counts as fresh.
     */
    public boolean isOutTime(String u) {
        Long curTime = new Date().getTime();
        String md5path = getkey(u);
        if (registerCacheProperties.get(md5path) != null) {
            Date expirationTime = DateUtil.Date2StringyyyyMMddHHmmss(registerCacheProperties.get(md5path).toString());
            if (curTime <= expirationTime.getTime()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each key whose expiration is earlier than now goes through remove, which deletes its
     * registry entry and its file.
     */
    private void removeExpirationTimeData() {
        Long curTime = new Date().getTime();
        for (Enumeration e = registerCacheProperties.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if (key == null) {
                break;
            }
            if (registerCacheProperties.get(key) != null) {
                Date expirationTime = DateUtil.Date2StringyyyyMMddHHmmss(registerCacheProperties.get(key).toString());
                if (curTime > expirationTime.getTime()) {
                    remove(key.toString());
                }
            }
        }
    }

    /**
     * Reloads the registry from disk before deleting the key, so the saved file, not the in-memory
     * copy, decides what stays. The body file is deleted even when the registry file is missing.
     */
    public void remove(String md5path) {
        File registerCacheFile = new File(registerCacheFilePath);
        if (registerCacheFile.exists()) {
            registerCacheProperties = PropertiesTools.loadConfig(registerCacheFilePath);
            registerCacheProperties.remove(md5path);
            PropertiesTools.saveConfig(registerCacheFilePath, registerCacheProperties);
        }
        String filePath = cacheDir + md5path + ".html";
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }


    }

    /**
     * Removes every registered key along with its body file, whatever its expiration.
     */
    public void clear() {
        Set<Object> keys = registerCacheProperties.keySet();
        Iterator<Object> ko = keys.iterator();
        Long curTime = new Date().getTime();
        while (ko.hasNext()) {
            Object key = ko.next();
            remove(key.toString());
        }
    }
}
