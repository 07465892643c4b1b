package com.dortara.hapticmedia;

/**
 * Each state is given a case index counted from 1; states that are not listed stay 0.
 */
final class PlayerStateMap {
    // case index of each player state, indexed by ordinal
    static final int[] STATE_INDEX = new int[PlayerState.values().length];

    static {
        // Each store is guarded on its own, so a constant missing from PlayerState at runtime
        // skips only that entry.
        try {
            STATE_INDEX[PlayerState.NOT_INITIALIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[PlayerState.INITIALIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[PlayerState.PLAYING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[PlayerState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[PlayerState.PAUSED_DUE_TO_TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[PlayerState.PAUSED_DUE_TO_BUFFERING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[PlayerState.STOPPED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
