package com.telrilio.aw;

/**
 * The Class Ration.
 */
public class Ration {
}
