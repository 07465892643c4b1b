package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

/**
 * Reports the actuator type under key "actuator_type"; the value is read once, at construction,
 * from native code.
 */
class ActuatorTypeCollector extends com.google.a.a.d {
    private String actuatorType = getActuatorTypeNative();

    public ActuatorTypeCollector() {
        super("actuator_type");
    }

    private native String getActuatorTypeNative();

    @Override
    public final JSONObject b() {
        return new JsonEntry(super.a(), this.actuatorType).toJson();
    }
}
