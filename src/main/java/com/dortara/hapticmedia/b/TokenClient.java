/*
 * Fetches session credentials over HTTP from a token service. fetchCredentials builds a signed
 * TokenRequest for each host and requestWithRetry resends it. sendRequest turns every outcome,
 * exceptions included, into a response through the given factory, and readBody collects the body
 * text. On success, both returned credential sets are saved to the shared preferences.
 */
package com.dortara.hapticmedia.b;

import android.content.SharedPreferences;

import com.dortara.hapticmedia.AnalyticsLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

class TokenClient
{
    private String host;
    private boolean secure;
    private String tenant;
    private SharedPreferences preferences;

    public TokenClient(SharedPreferences prefs, String host, String tenant, boolean secure)
    {
        String hostname = host.toLowerCase();
        this.host = hostname.substring(
                (hostname.startsWith("http://") || hostname.startsWith("https://")) ? hostname.indexOf("://") + 3 : 0,
                (hostname.charAt(hostname.length() - 1) == '/') ? hostname.length() - 1 : hostname.length());
        this.tenant = tenant.toLowerCase();
        this.secure = secure;
        preferences = prefs;
    }

    // Up to three attempts, doubling the connect timeout after each failure.
    private static AuthResponse requestWithRetry(TokenRequest request, ResponseFactory factory)
    {
        // The do-while sends once, then checks cycles-- > 0 at 2 and 1, which gives sends with
        // connect timeouts of 60000, 120000 and 240000 ms.
        int cycles = 2;
        int timeout = 60000;
        AuthResponse r;
        do
        {
            r = sendRequest(request, factory, timeout);
            // Success and 401 both end the loop at once, so a 401 is never retried. Other codes,
            // such as the 404 or 408 that sendRequest produces, are retried.
            if (r.isSuccess())
            {
                return r;
            }
            else if (r.isUnauthorized())
            {
                return r;
            }
            else
            {
                AnalyticsLog.warn(AnalyticsLog.TAG, "Request to Token Vending Machine failed with Code: " + r.getStatusCode());
                timeout <<= 1;
            }
        }

        while (cycles-- > 0);

        // After the last failed attempt, that failed response is returned.
        return r;
    }

    private static AuthResponse sendRequest(TokenRequest request, ResponseFactory factory, int timeout)
    {
        String body = null;
        String urlStr = null;
        // 404 is the fallback code if an exception occurs before a status is read.
        int code = HttpURLConnection.HTTP_NOT_FOUND;
        AuthResponse r = null;

        try
        {
            urlStr = request.getUrl();

            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(timeout);

            // getResponseCode performs the request; readBody asks for the code again and gets the
            // same value without a second request.
            code = urlConnection.getResponseCode();
            body = readBody(urlConnection);

            r = factory.create(code, body);
        }
        catch (SocketTimeoutException timeoutEx)
        {
            // A timeout becomes 408, which requestWithRetry retries with a longer timeout.
            r = factory.create(HttpURLConnection.HTTP_CLIENT_TIMEOUT, "Request Timed Out");
        }
        catch (IOException ioEx)
        {
            String message = (ioEx.getMessage() == null) ? "Null Message" : ioEx.getMessage();
            // These two IOException messages are mapped to 401, so the retry loop stops and the
            // caller treats the key as unauthorized.
            if (message.equals("Received authentication challenge is null") || message.equals("No authentication challenges found"))
            {
                r = factory.create(HttpURLConnection.HTTP_UNAUTHORIZED, "Unauthorized token request");
            }
            else
            {
                r = factory.create(HttpURLConnection.HTTP_NOT_FOUND, "Unable to reach resource at [" + urlStr + "]");
            }
        }
        catch (Exception e)
        {
            // Other exceptions use whatever code and body were reached, for example 404 and a null
            // body if the URL could not be built.
            r = factory.create(code, body);
        }

        return r;
    }

    private static String readBody(HttpURLConnection urlConnection)
    {
        String body = null;

        InputStream in = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);

        try
        {
            int bytesRead;
            byte[] buffer = new byte[1024];
            // A 200 response is read from the input stream and any other code from the error
            // stream, which may be null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                in = urlConnection.getInputStream();
            }
            else
            {
                in = urlConnection.getErrorStream();
            }

            if (in != null)
            {
                while ((bytesRead = in.read(buffer)) != -1)
                {
                    outStream.write(buffer, 0, bytesRead);
                }

                // Decoded with the platform default charset.
                body = outStream.toString();
            }
            else
            {
                // A missing stream and a read error both produce this placeholder body.
                body = "Internal Server Error";
            }
        }
        catch (Exception e)
        {
            body = "Internal Server Error";
        }
        finally
        {
            try
            {
                outStream.close();
            }
            catch (Exception e)
            {
                // closing an in-memory stream; nothing to handle
            }

        }

        return body;
    }

    public final AuthResponse fetchCredentials(String accessKey, String secretKey)
    {
        CredentialsResponse r = null;
        // Hosts are tried in order: the configured host first, then the default host when it
        // differs.
        String defaultHost = AuthConfig.getHost();
        ArrayList<String> hosts = new ArrayList<String>();
        hosts.add(host);

        if (!host.equalsIgnoreCase(defaultHost))
        {
            hosts.add(defaultHost);
        }

        for (String targetHost : hosts)
        {
            TokenRequest request = new TokenRequest(targetHost, secure, tenant, accessKey, secretKey);
            // A proof built from the access key and the request's signing key, passed to the
            // response factory.
            String seedProof = RequestUtils.hmacSha256Hex(accessKey + "IMMR_SALTER", request.getSigningKey());
            // The cast requires the factory to produce CredentialsResponse objects, including for
            // the error responses sendRequest creates; any other type throws ClassCastException.
            r = (CredentialsResponse) requestWithRetry(request, new SignatureResponseFactory(seedProof));

            if (r.isSuccess())
            {
                SessionCredentials scp = r.getSecondary();
                SessionCredentials prp = r.getPrimary();
                // The secondary credentials are saved before the primary ones. A success response
                // must carry both, or save throws NullPointerException.
                scp.save(preferences);
                prp.save(preferences);
                break;
            }

            // A 401 stops before the default host is tried. Other failures move on to the next
            // host, and the last response is returned.
            if (r.isUnauthorized())
            {
                break;
            }
        }

        return r;
    }
}
