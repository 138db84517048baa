/*
 * Wraps a map from string keys to FaceShareManager.UserCard values in a Serializable holder; the
 * setter stores the given map reference and the getter returns that same reference.
 */
package com.xiaomi.facephoto.common;

import com.xiaomi.facephoto.brand.FaceShareManager;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

    private Map<String, FaceShareManager.UserCard> userCardMap;

    public Map<String, FaceShareManager.UserCard> getUserCardMap() {
        return userCardMap;
    }

    public void setUserCardMap(Map<String, FaceShareManager.UserCard> userCardMap) {
        this.userCardMap = userCardMap;
    }
}
