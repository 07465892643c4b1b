/*
 * Wraps a string as the one-field object {"S": value} that every shown collector returns; the
 * constructor's key is not kept, so only the value appears.
 */
package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEntry {
    private String value;

    public JsonEntry(String key, String value) {
        this.value = value;
    }

    public final JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("S", this.value);
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }
}
