package com.dortara.hapticmedia.b;

/**
 * One session request to the token service: the URL carries the access key, a UTC timestamp and
 * their HMAC under the secret key; the signing key (the timestamp's HMAC under the secret key) is
 * what the service's answer must be proved with.
 */
final class TokenRequest
{
    private String url;
    private String signingKey;

    public TokenRequest(String host, boolean secure, String tenant, String accessKey, String secretKey)
    {
        // One timestamp is shared by the URL and the signing key.
        String timestamp = RequestUtils.utcTimestamp();
        // The proof key covers the timestamp alone; the URL's signature covers the access key
        // followed by the timestamp, e.g. "AK10" plus the timestamp.
        signingKey = RequestUtils.hmacSha256Hex(timestamp, secretKey);
        // Each query value is percent-encoded; secure picks https.
        url = (secure ? "https://" : "http://") + host + "/" + tenant + "/token?uid=" + RequestUtils.percentEncode(accessKey)
                + "&timestamp=" + RequestUtils.percentEncode(timestamp)
                + "&signature=" + RequestUtils.percentEncode(RequestUtils.hmacSha256Hex(accessKey + timestamp, secretKey));
    }

    public final String getUrl()
    {
        return url;
    }

    public final String getSigningKey()
    {
        return signingKey;
    }
}
