package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

/**
 * Base of every reported property and collector: getName() is its attribute name, getValue() its
 * value.
 */
public abstract class Collector {
    private String name;

    public Collector(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Both collectors shown build this from getName() and their value through JsonEntry.
     */
    public abstract JSONObject getValue();
}
