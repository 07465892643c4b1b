/*
 * Checked exception that AnalyticsThread throws when the table identifier maps to no table.
 */
package com.dortara.hapticmedia.aws.analytics;

public final class InvalidTableException extends Exception {
    public InvalidTableException(String message) {
        super(message);
    }
}
