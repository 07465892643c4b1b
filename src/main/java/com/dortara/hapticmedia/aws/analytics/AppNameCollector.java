/*
 * Reports the application's display label under the name application_name, wrapped as a string
 * attribute.
 */
package com.dortara.hapticmedia.aws.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * Reports the application label; it is looked up each time getValue() runs, not at construction.
 */
final class AppNameCollector extends Collector {
    private String appName;
    private Context context;

    public AppNameCollector(Context context) {
        super("application_name");
        this.context = context;
    }

    @Override
    public final JSONObject getValue() {
        PackageManager pkgMgr = this.context.getPackageManager();
        try {
            // The label is resolved from the app's own ApplicationInfo through PackageManager.
            this.appName = pkgMgr.getApplicationInfo(this.context.getPackageName(), 0).loadLabel(pkgMgr).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the fixed value NOT_FOUND is reported instead of
            // failing the payload.
            this.appName = "NOT_FOUND";
        }
        return new JsonEntry(super.getName(), this.appName).toJson();
    }
}
