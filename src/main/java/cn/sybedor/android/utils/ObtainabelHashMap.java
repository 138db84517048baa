/*
 * Keeps a shared free list of empty maps, chained through their next field and guarded by
 * mPoolSync. Callers take a map with obtain and hand it back with recycle instead of allocating a
 * new one. Recycling also recycles any IObtainable values, so nested pooled maps and lists go back
 * to their pools together.
 */
package cn.sybedor.android.utils;

import java.util.HashMap;

public class ObtainabelHashMap<K,V> extends HashMap<K,V> implements IObtainable{
	private static ObtainabelHashMap<?,?> mPool;
	private static Object mPoolSync = new Object();
	private static int mPoolSize = 0;

	private ObtainabelHashMap<?,?> next;

	public static <K,V> ObtainabelHashMap<K,V> obtain() {
		@SuppressWarnings("unchecked")
		ObtainabelHashMap<K,V> map;
		synchronized (mPoolSync) {
			if (mPool != null) {
	            map = (ObtainabelHashMap<K,V>) mPool;
	            mPool = map.next;
	            map.next = null;
	            mPoolSize--;
	            map.clear();
	            return map;
	        }
		}
		return new ObtainabelHashMap<K, V>();
	}

	@Override
	public void recycle() {
		synchronized (mPoolSync) {
            // Once 500 maps are pooled, this map is not linked in, but its values are still
            // recycled and it is still cleared.
            if (mPoolSize < 500) {
                mPoolSize++;
                next = mPool;
                mPool = this;
            }

            for (V item : this.values()) {
        		if (item instanceof IObtainable) {
        			((IObtainable)item).recycle();
        		}
            }

            clear();
        }
	}

	/**
	 * Private, so instances come only from obtain.
	 */
	private ObtainabelHashMap() {
	}
}
