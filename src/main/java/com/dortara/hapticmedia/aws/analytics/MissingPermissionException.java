/*
 * Checked exception that AnalyticsThread throws when the app lacks the internet permission.
 */
package com.dortara.hapticmedia.aws.analytics;

public final class MissingPermissionException extends Exception {
    public MissingPermissionException(String message) {
        super(message);
    }
}
