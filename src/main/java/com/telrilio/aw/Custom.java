package com.telrilio.aw;

/**
 * The Class Custom.
 */
public class Custom {
}
