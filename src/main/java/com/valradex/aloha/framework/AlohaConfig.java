/*
 * Loads server.properties from the app's assets into a shared Properties object. It then copies
 * each entry whose key matches a public static non-final String field of BaseNetworkConstants into
 * that field, trimmed. getProperty loads the file lazily on first use. Both methods lock on the
 * class, so loading and reading never overlap.
 */
package com.valradex.aloha.framework;

import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.framework.network.BaseNetworkConstants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * 服务器配置：读取应用 assets 中的 server.properties，并填充 BaseNetworkConstants 的地址字段
 */
public class AlohaConfig {

    public static final String CONFIG_FILE = "server.properties";

    private static Properties sProperties;

    /**
     * 读取配置文件；与 BaseNetworkConstants 中同名的 String 字段取文件中的值
     */
    public static synchronized void init() {
        Properties props = new Properties();
        try (InputStream in = AlohaApplication.getInstance().getAssets().open(CONFIG_FILE)) {
            props.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is a fatal configuration error, not an empty
            // configuration.
            throw new IllegalStateException("cannot read assets/" + CONFIG_FILE, e);
        }
        sProperties = props;
        // getFields returns only public fields, including inherited ones.
        for (Field field : BaseNetworkConstants.class.getFields()) {
            String value = props.getProperty(field.getName());
            int mod = field.getModifiers();
            // Keys with no matching field are ignored. Final, instance or non-String fields are
            // skipped even when their name matches.
            if (value != null && field.getType() == String.class && Modifier.isStatic(mod)
                    && !Modifier.isFinal(mod)) {
                try {
                    field.set(null, value.trim());
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * 取配置文件中的任意一项，未加载时先加载
     *
     * @return 值，没有该项时为 null
     */
    public static synchronized String getProperty(String key) {
        // Calling getProperty before init triggers the load, so an unreadable file throws here
        // too.
        if (sProperties == null) {
            init();
        }
        String value = sProperties.getProperty(key);
        return value == null ? null : value.trim();
    }
}
