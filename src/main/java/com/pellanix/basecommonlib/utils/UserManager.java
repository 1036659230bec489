package com.pellanix.basecommonlib.utils;

/**
 * The signed-in user; token is the API's Authorization when no channel is selected.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public String token;

    public static UserManager getInstance() {
        return INSTANCE;
    }
}
