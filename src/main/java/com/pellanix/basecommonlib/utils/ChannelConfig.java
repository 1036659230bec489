package com.pellanix.basecommonlib.utils;

/**
 * The selected environment (1 PRODUCT, 2 TEST, 3 JOIN, 4 RELEASE), written by
 * AppConfig.setEnvironment, and the channel-id table mode AppInfoUtils.getChannelCode uses.
 */
public class ChannelConfig {
    public static int environment = 1;
    public static int channelMode = 1;
}
