// Stand-in for the host's provider registry: providers by interface, with the host's own method provider registered.
package com.ralsario.jz.replugin;

import android.util.Log;

import com.ralsario.jz.replugin.iprovider.IMyMethodProvider;

import java.util.HashMap;
import java.util.Map;

public class ProviderHelper {

    private static final ProviderHelper INSTANCE = new ProviderHelper();

    private final Map<Class<?>, Object> providers = new HashMap<>();

    private ProviderHelper() {
        providers.put(IMyMethodProvider.class, new HostMethodProvider());
    }

    public static ProviderHelper instance() {
        return INSTANCE;
    }

    /** Registers a plug-in's implementation of a provider interface. */
    public synchronized boolean registerPluginProvider(String plugin, Class<?> iface, Object impl) {
        if (iface == null || !iface.isInstance(impl)) {
            return false;
        }
        providers.put(iface, impl);
        Log.d("ProviderHelper", plugin + " registered " + iface.getName());
        return true;
    }

    /** The provider registered for the interface, or null. */
    public synchronized Object getProvider(Class<?> iface) {
        return providers.get(iface);
    }
}
