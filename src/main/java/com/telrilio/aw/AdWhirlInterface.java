/*
 * Empty type taken by AdWhirlLayout.setAdWhirlInterface, which ignores it.
 */
package com.telrilio.aw;

public interface AdWhirlInterface {
}
