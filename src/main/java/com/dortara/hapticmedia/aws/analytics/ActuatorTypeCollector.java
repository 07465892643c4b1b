/*
 * Reports a string from a native call, made once when the collector is constructed, as a string
 * attribute named actuator_type.
 */
package com.dortara.hapticmedia.aws.analytics;

import org.json.JSONObject;

class ActuatorTypeCollector extends Collector {
    private String actuatorType = getActuatorTypeNative();

    public ActuatorTypeCollector() {
        super("actuator_type");
    }

    private native String getActuatorTypeNative();

    @Override
    public final JSONObject getValue() {
        return new JsonEntry(super.getName(), this.actuatorType).toJson();
    }
}
