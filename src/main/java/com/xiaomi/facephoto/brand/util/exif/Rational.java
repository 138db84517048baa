/*
 * Holds an unchangeable numerator and denominator pair, compared field by field and printed as
 * "n/d".
 */
package com.xiaomi.facephoto.brand.util.exif;

public class Rational {

    /**
     * Values are kept as given, never reduced and with no check on a zero denominator, so equals
     * treats 1/2 and 2/4 as different.
     */
    private final long mNumerator;
    private final long mDenominator;

    public Rational(long numerator, long denominator) {
        mNumerator = numerator;
        mDenominator = denominator;
    }
    public long getNumerator() {
        return mNumerator;
    }
    public long getDenominator() {
        return mDenominator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof Rational) {
            Rational other = (Rational) obj;
            return mNumerator == other.mNumerator && mDenominator == other.mDenominator;
        }
        return false;
    }

    @Override
    public String toString() {
        return mNumerator + "/" + mDenominator;
    }
}
