/*
 * e logs at error level and log at info level, both through android.util.Log, and both print only
 * while logSwitch and consoleSwitch are true. The tag comes from Config.tag. One static Config is
 * shared by every call, and its setters return that same instance so calls can be chained. A
 * change applies to every later log line.
 */
package com.pellanix.basecommonlib.utils;

import android.util.Log;

/**
 * The app's logger. AppConfig.setEnvironment configures it; nothing is printed while the log
 * switch is off.
 */
public class BmLogUtils {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    /**
     * The message is passed as given, so callers format throwables themselves, as BaseSubscriber
     * does with String.valueOf.
     */
    public static void e(String tag, String msg) {
        if (CONFIG.logSwitch && CONFIG.consoleSwitch) {
            Log.e(CONFIG.tag(tag), msg);
        }
    }

    public static void log(String tag, String msg) {
        if (CONFIG.logSwitch && CONFIG.consoleSwitch) {
            Log.i(CONFIG.tag(tag), msg);
        }
    }

    /**
     * logSwitch, consoleSwitch and tagSwitch all start true, so with no configuration every call
     * prints under the caller's own tag.
     */
    public static class Config {
        private boolean logSwitch = true;
        private boolean logFileSwitch;
        private boolean consoleSwitch = true;
        private boolean logButtonSwitch;
        private String dir;
        private String globalTag = "";
        private String logViewTag = "";
        private boolean tagSwitch = true;
        private int maxCount = 1;

        /** With the tag switch off every line goes out under the global tag. */
        private String tag(String tag) {
            // Example: with tagSwitch false and globalTag "Box", e("AdvertLoader", …) goes out
            // under "Box". With globalTag still "", the caller's tag is kept, so the empty default
            // is never used as a tag.
            return tagSwitch || globalTag.isEmpty() ? tag : globalTag;
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setLogFileSwitch(boolean logFileSwitch) {
            this.logFileSwitch = logFileSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setLogButtonSwitch(boolean logButtonSwitch) {
            this.logButtonSwitch = logButtonSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLogViewTag(String logViewTag) {
            this.logViewTag = logViewTag;
            return this;
        }

        public Config setTagSwitch(boolean tagSwitch) {
            this.tagSwitch = tagSwitch;
            return this;
        }

        public Config setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
