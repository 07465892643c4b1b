/*
 * Obtains temporary session credentials for the analytics client and refreshes them from a token
 * service when the stored ones are missing or close to expiry. The constructor picks a preferences
 * file for the credential pair and resolves the token host. loadCredentials then loads the shared
 * stored credentials and, if needed, asks TokenClient to fetch new ones, reporting each stage to
 * the registered listeners. Listeners must be added before loadCredentials runs, or they will not
 * receive its callbacks.
 */
package com.dortara.hapticmedia.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortara.hapticmedia.a.AbortException;
import com.dortara.hapticmedia.a.Credentials;
import com.dortara.hapticmedia.a.EventListener;
import com.dortara.hapticmedia.a.HapticEvent;
import com.dortara.hapticmedia.aws.pm.PolicyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnalyticsSender extends HapticEvent
{
    private static final String CLASSNAME = AnalyticsSender.class.getSimpleName();
    private List<EventListener> listeners;
    private SharedPreferences preferences;
    private Credentials provider;
    private String host;
    private PolicyManager policyManager;

    public AnalyticsSender(Context context, Credentials credentials, String hostUrl)
    {
        // The preferences file name is the hex HMAC of the access key keyed by the secret key, so
        // each credential pair keeps its session data in its own file.
        preferences = context.getSharedPreferences(RequestUtils.hmacSha256Hex(credentials.getAccessKey(),
                credentials.getSecretKey()), Context.MODE_PRIVATE);
        provider = credentials;
        listeners = new ArrayList<EventListener>();
        host = hostUrl;
        // A null, empty or "default" host falls back to the configured token host, which also
        // keeps TokenClient from receiving an empty string it cannot normalize.
        if (hostUrl == null || hostUrl.isEmpty() || hostUrl.equalsIgnoreCase("default"))
        {
            host = AuthConfig.getHost();
        }
    }

    public final SessionCredentials loadCredentials() throws AbortException
    {
        SessionCredentials scp = SessionCredentials.forType(1);
        scp.load(preferences);
        for (Iterator<EventListener> i = listeners.iterator(); i.hasNext();)
        {
            EventListener o = i.next();
            o.onCredentialsLoaded(scp);
        }

        // A refresh happens only when the loaded expiry is absent or within 90 seconds. A refresh
        // saves new credentials to preferences, but this method does not reload scp afterwards.
        if (scp.isExpired())
        {
            TokenClient client = new TokenClient(preferences, host, AuthConfig.getAuthenticatorName(),
                    AuthConfig.isSecure());
            AuthResponse r = client.fetchCredentials(provider.getAccessKey(), provider.getSecretKey());
            if (r.isUnauthorized())
            {
                for (Iterator<EventListener> i = listeners.iterator(); i.hasNext();)
                {
                    EventListener o = i.next();
                    o.onUnauthorized();
                }

                throw new AbortException();
            }

            // Any other failed status is not fatal: listeners hear onRefreshFailed and the caller
            // gets the old credentials, with no onCredentialsReady callback.
            if (!r.isSuccess())
            {
                for (Iterator<EventListener> i = listeners.iterator(); i.hasNext();)
                {
                    EventListener o = i.next();
                    o.onRefreshFailed();
                }

                return scp;
            }
        }

        for (Iterator<EventListener> i = listeners.iterator(); i.hasNext();)
        {
            EventListener o = i.next();
            o.onCredentialsReady(scp);
        }

        return scp;
    }

    public final synchronized void addListener(EventListener args)
    {
        listeners.add(args);
    }

    public final synchronized void setPolicyManager(PolicyManager manager)
    {
        policyManager = manager;
    }
}
