/*
 * Reports Build.MODEL, read once at construction, as a string attribute named model.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.os.Build;

import org.json.JSONObject;

final class ModelCollector extends Collector {
    private String model = Build.MODEL;

    public ModelCollector() {
        super("model");
    }

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.model).toJson();
    }
}
