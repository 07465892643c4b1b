// Stand-in for the AndEngine engine (nothing is drawn): the camera is stretched over the whole view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
