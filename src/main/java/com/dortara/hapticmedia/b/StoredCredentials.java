package com.dortara.hapticmedia.b;

import android.content.SharedPreferences;

/**
 * The session kept in the sender's preferences; a missing entry loads as null, which reads as
 * expired.
 */
final class StoredCredentials extends SessionCredentials
{
    @Override
    public final void save(SharedPreferences prefs)
    {
        // commit() writes synchronously, so the session is on disk when save returns.
        prefs.edit().putString("accessKey", accessKey).putString("secretKey", secretKey)
                .putString("securityToken", securityToken).putString("expirationDate", expirationDate).commit();
    }

    @Override
    public final void load(SharedPreferences prefs)
    {
        // Each field is null when absent.
        populate(prefs.getString("accessKey", null), prefs.getString("secretKey", null),
                prefs.getString("securityToken", null), prefs.getString("expirationDate", null));
    }
}
