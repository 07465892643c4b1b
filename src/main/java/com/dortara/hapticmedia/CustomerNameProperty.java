package com.dortara.hapticmedia;

import com.dortara.hapticmedia.aws.analytics.Collector;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports the access key given at creation under the name "customer_name".
 */
final class CustomerNameProperty extends Collector {
    private String customerName;

    public CustomerNameProperty(SyncPlayer player, String customerName) {
        super("customer_name");
        this.customerName = customerName;
    }

    @Override
    public final JSONObject getValue() {
        JsonEntry userName = new JsonEntry(super.getName(), this.customerName);
        return userName.toJson();
    }
}
