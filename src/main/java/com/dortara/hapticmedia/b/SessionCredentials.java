/*
 * Holds one set of temporary credentials (keys, token, expiry in epoch milliseconds) plus account
 * details; subclasses decide how they persist to SharedPreferences. forType hands out one shared
 * instance per type, so every caller of a type reads and changes the same object. populate fills
 * that object, and isExpired decides when a refresh is due.
 */
package com.dortara.hapticmedia.b;

import android.content.SharedPreferences;

public abstract class SessionCredentials
{
    private static StoredCredentials storedInstance = null;
    private static TransientCredentials transientInstance = null;
    protected String accessKey = null;
    protected String secretKey = null;
    protected String securityToken = null;
    protected String expirationDate = null;
    protected String accountName = null;
    protected String accountType = null;

    protected SessionCredentials()
    {
    }

    /**
     * Type 1 gives the stored kind and type 2 the transient kind; any other value throws
     * IllegalArgumentException. Each instance is created on first request and reused afterwards.
     */
    static SessionCredentials forType(int type)
    {
        switch (type)
        {
            case 1:
                if (storedInstance == null)
                {
                    storedInstance = new StoredCredentials();
                }

                return storedInstance;
            case 2:
                if (transientInstance == null)
                {
                    transientInstance = new TransientCredentials();
                }

                return transientInstance;
            default:
                throw new IllegalArgumentException();
        }
    }

    public abstract void save(SharedPreferences prefs);

    public final void setAccount(String name, String type)
    {
        accountName = name;
        accountType = type;
    }

    final void populate(String accessKey, String secretKey, String token, String expiration)
    {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        securityToken = token;
        expirationDate = expiration;
    }

    /**
     * The expiry string must parse as a long, or NumberFormatException is thrown. A 90 second
     * margin counts near-expiry as expired: at a current time of 1,000,000, an expiry of 1,080,000
     * is below 1,090,000 and so is expired.
     */
    protected final boolean isExpired()
    {
        return (expirationDate == null) || (Long.parseLong(expirationDate) < System.currentTimeMillis() + 90000L);
    }

    public final String getAccessKey()
    {
        return accessKey;
    }

    public abstract void load(SharedPreferences prefs);

    public final String getSecretKey()
    {
        return secretKey;
    }

    public final String getSecurityToken()
    {
        return securityToken;
    }

    public final String getExpirationDate()
    {
        return expirationDate;
    }

    public final String getAccountName()
    {
        return accountName;
    }

    public final String getAccountType()
    {
        return accountType;
    }
}
