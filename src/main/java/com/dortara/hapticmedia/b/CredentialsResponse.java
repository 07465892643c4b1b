/*
 * A token response that can also carry two session credentials. The first constructor always marks
 * success with 200. The second carries an error code and leaves both credentials null, so callers
 * must check isSuccess before using the getters.
 */
package com.dortara.hapticmedia.b;

import java.net.HttpURLConnection;

final class CredentialsResponse extends AuthResponse
{
    private SessionCredentials secondary;
    private SessionCredentials primary;

    public CredentialsResponse(SessionCredentials prp, SessionCredentials scp)
    {
        super(HttpURLConnection.HTTP_OK, null);
        primary = prp;
        secondary = scp;
    }

    public CredentialsResponse(int code, String body)
    {
        super(code, body);
    }

    public final SessionCredentials getPrimary()
    {
        return primary;
    }

    public final SessionCredentials getSecondary()
    {
        return secondary;
    }
}
