/*
 * Fixed token-service settings: the default host, the authenticator name that TokenClient receives
 * as tenant, and the secure-connection flag, which is off.
 */
package com.dortara.hapticmedia.b;

final class AuthConfig
{
    private static String host = "tokens.service.example";
    private static String authenticatorName = "IMMR_AUTHENTICATOR";
    private static boolean secure = false;

    public static String getHost()
    {
        return host;
    }

    public static String getAuthenticatorName()
    {
        return authenticatorName;
    }

    public static boolean isSecure()
    {
        return secure;
    }
}
