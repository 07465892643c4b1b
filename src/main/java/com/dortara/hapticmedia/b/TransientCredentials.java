/*
 * Credentials kept only in memory: save and load do nothing, so values set through populate never
 * reach preferences.
 */
package com.dortara.hapticmedia.b;

import android.content.SharedPreferences;

final class TransientCredentials extends SessionCredentials
{
    @Override
    public final void save(SharedPreferences prefs)
    {
    }

    @Override
    public final void load(SharedPreferences prefs)
    {
    }
}
