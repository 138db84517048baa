package miui.cloud.common;

/** Stand-in for MIUI's XWrapper: a mutable holder shared between threads. */
public class XWrapper<T> {
    private volatile T mValue;

    public void set(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }
}
