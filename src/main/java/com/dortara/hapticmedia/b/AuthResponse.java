/*
 * Judges a token request by HTTP status alone. The body argument is dropped, and only exactly 200
 * counts as success, so 201 or 204 count as failures.
 */
package com.dortara.hapticmedia.b;

import java.net.HttpURLConnection;

class AuthResponse
{
    private final int statusCode;

    public AuthResponse(int code, String body)
    {
        statusCode = code;
    }

    public final boolean isSuccess()
    {
        return (statusCode == HttpURLConnection.HTTP_OK);
    }

    public final boolean isUnauthorized()
    {
        return (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED);
    }

    public final int getStatusCode()
    {
        return statusCode;
    }
}
