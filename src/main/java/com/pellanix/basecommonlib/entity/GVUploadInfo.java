package com.pellanix.basecommonlib.entity;

/**
 * Temporary object-storage credentials and the place where a user's game archives go.
 * expiration is GMT, as "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
public class GVUploadInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String gameArchiveBucket;
    private String gameArchiveUploadPath;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getGameArchiveBucket() {
        return gameArchiveBucket;
    }

    public String getGameArchiveUploadPath() {
        return gameArchiveUploadPath;
    }
}
