/*
 * Pools linked lists the same way the map pool does. obtain pops a list off a synchronized free
 * list or allocates a new one. recycle pushes the list back, recycles each IObtainable element and
 * then clears it.
 */
package cn.sybedor.android.utils;

import java.util.LinkedList;

public class ObtainabelList<E> extends LinkedList<E> implements IObtainable{
	private static ObtainabelList<?> mPool;
	private static Object mPoolSync = new Object();
	private static int mPoolSize = 0;

	private ObtainabelList<?> next;

	public static <E> ObtainabelList<E> obtain() {
		@SuppressWarnings("unchecked")
		ObtainabelList<E> list;
		synchronized (mPoolSync) {
			if (mPool != null) {
	            list = (ObtainabelList<E>) mPool;
	            mPool = list.next;
	            list.next = null;
	            mPoolSize--;
	            list.clear();
	            return list;
	        }
		}
		return new ObtainabelList<E>();
	}

	@Override
	public void recycle() {
		synchronized (mPoolSync) {
            // The list pool holds at most 80 lists; past that the list is not kept, though its
            // elements are still recycled and it is still cleared.
            if (mPoolSize < 80) {
                mPoolSize++;
                next = mPool;
                mPool = this;
            }

            for (E item : this) {
        		if (item instanceof IObtainable) {
        			((IObtainable)item).recycle();
        		}
            }

            clear();
        }
	}

	private ObtainabelList() {
	}
}
