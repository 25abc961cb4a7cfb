/*
 * Replacement for the vendor's utility library, written from its callers in this program: the
 * setters they call, nothing else.
 */
package com.microchip.core.util;

/**
 * Validator of hex text with a given count of digits.
 */
public class HexValidator {

    private int validCount;

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }
}
