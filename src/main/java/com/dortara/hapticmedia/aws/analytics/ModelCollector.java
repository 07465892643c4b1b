package com.dortara.hapticmedia.aws.analytics;

import android.os.Build;

import org.json.JSONObject;

/**
 * Reports the device model from Build under key "model".
 */
final class ModelCollector extends com.google.a.a.d {
    private String model = Build.MODEL;

    public ModelCollector() {
        super("model");
    }

    @Override
    public final JSONObject b() {
        return new JsonEntry(super.a(), this.model).toJson();
    }
}
