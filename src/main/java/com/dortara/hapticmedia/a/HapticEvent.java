/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.dortara.hapticmedia.a;

public abstract class HapticEvent {
}
