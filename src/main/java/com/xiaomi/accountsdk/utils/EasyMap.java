package com.xiaomi.accountsdk.utils;

import java.util.HashMap;

/**
 * HashMap with chainable puts; easyPutOpt skips null keys, null values and empty strings
 *
 * @param <K> key type
 * @param <V> value type
 */
public class EasyMap<K, V> extends HashMap<K, V> {
    public EasyMap<K, V> easyPut(K key, V value) {
        put(key, value);
        return this;
    }

    /**
     * Only String values get the empty check, so empty collections or arrays are still put.
     */
    public EasyMap<K, V> easyPutOpt(K key, V value) {
        boolean toPut = key != null && value != null;
        if (toPut && value instanceof String) {
            toPut = !((String) value).isEmpty();
        }

        if (toPut) {
            put(key, value);
        }
        return this;
    }
}
