package com.torvenix.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server addresses and API keys of the selected environment (PRODUCT, TEST, JOIN or
 * RELEASE), read from environments.properties beside this class. A system property
 * "resource.KEY" overrides KEY in every environment, so runs can point the app at servers on
 * this machine.
 */
public class ResourceConfig {
    private static final Properties VALUES = new Properties();
    private static String environment = "PRODUCT";

    static {
        try (InputStream in = ResourceConfig.class.getResourceAsStream("environments.properties")) {
            VALUES.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setEnvironment(String name) {
        environment = name;
    }

    public static String getString(String key) {
        return System.getProperty("resource." + key, VALUES.getProperty(environment + "." + key));
    }
}
