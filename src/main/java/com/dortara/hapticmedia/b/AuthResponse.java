package com.dortara.hapticmedia.b;

class AuthResponse
{
    private final int statusCode;

    public AuthResponse(int code, String body)
    {
        statusCode = code;
    }

    public final boolean isSuccess()
    {
        return (statusCode == 200);
    }

    public final boolean isUnauthorized()
    {
        return (statusCode == 401);
    }

    public final int getStatusCode()
    {
        return statusCode;
    }
}
