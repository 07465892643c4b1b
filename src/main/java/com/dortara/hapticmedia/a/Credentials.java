/*
 * Holds an access key and a secret key, set only in the constructor; AnalyticsThread passes it to
 * each AnalyticsSender it creates.
 */
package com.dortara.hapticmedia.a;

public final class Credentials {
    private String accessKey;
    private String secretKey;

    public Credentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public final String getAccessKey() {
        return this.accessKey;
    }

    public final String getSecretKey() {
        return this.secretKey;
    }
}
