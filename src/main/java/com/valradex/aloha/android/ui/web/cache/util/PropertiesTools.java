/*
 * Loads and saves java.util.Properties files; errors are printed, not thrown.
 */
package com.valradex.aloha.android.ui.web.cache.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertiesTools {

    public static Properties loadConfig(String file) {
        Properties properties = new Properties();
        try (FileInputStream s = new FileInputStream(file)) {
            properties.load(s);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // A missing or unreadable file yields an empty Properties rather than null.
        return properties;
    }

    public static void saveConfig(String file, Properties properties) {
        // Opened with append false, so each save overwrites the whole file.
        try (FileOutputStream s = new FileOutputStream(file, false)) {
            properties.store(s, "");
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
