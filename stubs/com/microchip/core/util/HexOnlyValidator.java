/*
 * Replacement for the vendor's utility library, written from its callers in this program: the
 * setters they call, nothing else.
 */
package com.microchip.core.util;

/**
 * Validator of hex-only text whose value spans a range of bits.
 */
public class HexOnlyValidator {

    private int maxBitCount;
    private int minBitCount;

    public void setMaxBitCount(int maxBitCount) {
        this.maxBitCount = maxBitCount;
    }

    public void setMinBitCount(int minBitCount) {
        this.minBitCount = minBitCount;
    }
}
