package com.pellanix.basecommonlib.bean;

/**
 * One config entry of the config server: its key and its encoded value (see StringUtils.decodeValue).
 */
public class SingleKeyBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
