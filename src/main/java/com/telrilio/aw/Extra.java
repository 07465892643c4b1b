package com.telrilio.aw;

/**
 * The Class Extra.
 */
public class Extra {
}
