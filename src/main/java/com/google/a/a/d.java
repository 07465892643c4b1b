package com.google.a.a;

import org.json.JSONObject;

/**
 * Base of every reported property and collector: a() is its attribute name, b() its value.
 */
public abstract class d {
    private String name;

    public d(String name) {
        this.name = name;
    }

    public String a() {
        return this.name;
    }

    public abstract JSONObject b();
}
