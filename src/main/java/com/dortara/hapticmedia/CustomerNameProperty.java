package com.dortara.hapticmedia;

import com.google.a.a.d;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports the access key given at creation under the name "customer_name".
 */
final class CustomerNameProperty extends d {
    private String customerName;

    public CustomerNameProperty(SyncPlayer player, String customerName) {
        super("customer_name");
        this.customerName = customerName;
    }

    @Override
    public final JSONObject b() {
        JsonEntry userName = new JsonEntry(super.a(), this.customerName);
        return userName.toJson();
    }
}
