/*
 * Holds the server addresses as constants read from AlohaConfig once, when the class is first
 * loaded. Each key matches its constant's name. A later change to the configuration does not
 * update these values for the running process.
 */
package com.ralsario.app.yuesao.services;

import com.valradex.aloha.framework.AlohaConfig;

/** The app's server addresses, read from the settings file (assets/server.properties). */
public class ServerUrls {
    public static final String HOME_URL = AlohaConfig.getProperty("HOME_URL");
    public static final String ORDER_URL = AlohaConfig.getProperty("ORDER_URL");
    public static final String DISCOVERY_URL = AlohaConfig.getProperty("DISCOVERY_URL");
    public static final String MINE_URL = AlohaConfig.getProperty("MINE_URL");
    public static final String MESSAGE_CENTER_URL = AlohaConfig.getProperty("MESSAGE_CENTER_URL");
    public static final String PROTOCOL_URL = AlohaConfig.getProperty("PROTOCOL_URL");
    public static final String PUSH_MESSAGE_URL = AlohaConfig.getProperty("PUSH_MESSAGE_URL");
    public static final String IMAGE_UPLOAD_URL = AlohaConfig.getProperty("IMAGE_UPLOAD_URL");
    public static final String UPDATE_URL = AlohaConfig.getProperty("UPDATE_URL");
    /**
     * The four VR addresses are separate keys, VR_URL_1 to VR_URL_4, each looked up on its own.
     */
    public static final String VR_URL_1 = AlohaConfig.getProperty("VR_URL_1");
    public static final String VR_URL_2 = AlohaConfig.getProperty("VR_URL_2");
    public static final String VR_URL_3 = AlohaConfig.getProperty("VR_URL_3");
    public static final String VR_URL_4 = AlohaConfig.getProperty("VR_URL_4");
}
