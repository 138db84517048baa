package com.xiaomi.facephoto.brand.sybedor;

/**
 * Item with one extra flag; it adds no behaviour of its own.
 */
public class LivenessDetectionSyncItem extends KetaSyncItem {

    /** If liveness detection is anonymous action */
    public boolean isAnonymous;
}
