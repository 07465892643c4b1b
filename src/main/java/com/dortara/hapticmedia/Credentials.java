package com.dortara.hapticmedia;

/**
 * The keys a SyncPlayer is created with, and the region whose token host its session keys come
 * from ("default" or empty meaning the built-in one).
 */
public final class Credentials {
    private String accessKey;
    private String secretKey;
    private String region;

    /**
     * Values are stored as given, without checks; the tests pass a local "host:port" of their
     * token service as the region.
     */
    public Credentials(String accessKey, String secretKey, String region) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.region = region;
    }

    public final String getAccessKey() {
        return this.accessKey;
    }

    public final String getSecretKey() {
        return this.secretKey;
    }

    public final String getRegion() {
        return this.region;
    }
}
