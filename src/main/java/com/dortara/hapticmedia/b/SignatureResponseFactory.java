package com.dortara.hapticmedia.b;

import java.net.HttpURLConnection;

/**
 * Reads the token service's answer: signature="..." followed by a primary and a secondary session,
 * each as accessKey, secretKey, securityToken and expirationDate in quotes. An answer whose
 * signature is not the request's seed proof is refused as unauthorised.
 */
final class SignatureResponseFactory extends ResponseFactory
{
    private String seedProof;

    public SignatureResponseFactory(String seedProof)
    {
        this.seedProof = seedProof;
    }

    @Override
    public AuthResponse create(int code, String body)
    {
        // Non-200 answers pass through with their own code and body.
        if (code != HttpURLConnection.HTTP_OK)
        {
            return new CredentialsResponse(code, body);
        }

        // A null body, a signature other than this request's proof, or a missing secondary section
        // all come back as 401.
        if (body == null || !seedProof.equals(RequestUtils.extractQuotedValue(body, "signature")) || body.indexOf("secondary") < 0)
        {
            return new CredentialsResponse(HttpURLConnection.HTTP_UNAUTHORIZED, body);
        }

        // The secondary session is the stored one the sender hands to its listeners.
        int split = body.indexOf("secondary");
        return new CredentialsResponse(fill(SessionCredentials.forType(2), body.substring(0, split)),
                fill(SessionCredentials.forType(1), body.substring(split)));
    }

    private static SessionCredentials fill(SessionCredentials session, String part)
    {
        session.populate(RequestUtils.extractQuotedValue(part, "accessKey"), RequestUtils.extractQuotedValue(part, "secretKey"),
                RequestUtils.extractQuotedValue(part, "securityToken"), RequestUtils.extractQuotedValue(part, "expirationDate"));
        return session;
    }
}
