package com.dortara.hapticmedia.aws.analytics;

/**
 * Latest session keys; all null until onCredentialsReady supplies them.
 */
final class Keys {
    String accessKey;
    String secretKey;
    String sessionToken;

    Keys() {
        this.accessKey = null;
        this.secretKey = null;
        this.sessionToken = null;
    }
}
