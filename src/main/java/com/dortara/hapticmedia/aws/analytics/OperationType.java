package com.dortara.hapticmedia.aws.analytics;

/**
 * DynamoDB operations a SignedRequest is built for; ordinalMap gives each its 1-based case index.
 */
enum OperationType {
    BATCH_WRITE_ITEM,
    PUT_ITEM;

    // case index of each operation, indexed by ordinal
    static final int[] ordinalMap = new int[values().length];

    static {
        // Indices start at 1, so 0, the array default, matches no case.
        ordinalMap[BATCH_WRITE_ITEM.ordinal()] = 1;
        ordinalMap[PUT_ITEM.ordinal()] = 2;
    }
}
