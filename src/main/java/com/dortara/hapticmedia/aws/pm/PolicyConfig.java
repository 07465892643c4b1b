package com.dortara.hapticmedia.aws.pm;

import android.content.Context;

import com.dortara.hapticmedia.a.Credentials;

/**
 * What the native policy manager is started with: the calling app, the customer's access key and
 * the SDK's name and version.
 */
public final class PolicyConfig {
    final String packageName;
    final String accessKey;
    final String sdkName;

    /**
     * Private, so instances come only from create().
     */
    private PolicyConfig(String packageName, String accessKey, String sdkName) {
        this.packageName = packageName;
        this.accessKey = accessKey;
        this.sdkName = sdkName;
    }

    /**
     * Only the package name is taken from the context, which is not kept.
     */
    public static PolicyConfig create(Context context, Credentials credentials, String sdkName) {
        return new PolicyConfig(context.getPackageName(), credentials.getAccessKey(), sdkName);
    }
}
