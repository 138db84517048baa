package cn.sybedor.android.utils;

/**
 * An object kept in a pool: recycle hands it back for a later obtain.
 */
public interface IObtainable {
	void recycle();
}
