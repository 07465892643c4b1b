/*
 * Default factory that wraps a status code in a plain AuthResponse.
 */
package com.dortara.hapticmedia.b;

class ResponseFactory
{
    public AuthResponse create(int code, String body)
    {
        return new AuthResponse(code, body);
    }
}
