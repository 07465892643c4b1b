package com.dortara.hapticmedia;

import com.dortara.hapticmedia.aws.analytics.Collector;
import com.dortara.hapticmedia.aws.analytics.JsonEntry;

import org.json.JSONObject;

/**
 * Reports the class name of the caller that created the SyncPlayer.
 */
final class CallingPackageProperty extends Collector {
    private String callingPackageName;

    public CallingPackageProperty(SyncPlayer player) {
        super("calling_package_name");
    }

    @Override
    public final JSONObject getValue() {
        JsonEntry packageName = new JsonEntry(super.getName(), this.callingPackageName);
        return packageName.toJson();
    }

    /**
     * Walks the current stack and records the first frame after this class's frame and the
     * player's own frames.
     */
    public final void captureCallingPackage() {
        int i = Thread.currentThread().getStackTrace().length;
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();

        // the caller is the frame right after the one of this class and those of the player
        int x;
        for(x = 0; x < i; ++x) {
            if(stackElements[x].getClassName().equals(this.getClass().getName())) {
                ++x;
                break;
            }
        }
        while(stackElements[x].getClassName().equals(SyncPlayer.class.getName())) {
            ++x;
        }

        // If no frame of this class is found, x equals the array length and the indexing throws.
        this.callingPackageName = stackElements[x].getClassName();
    }
}
