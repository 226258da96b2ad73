package com.ralvelor.swtools.mem.validation.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Various math methods
 * 
 **/
public final class MathUtils
{
    public static final int KB = 1024;
    public static final int MB = 1024 * 1024;
    /**
     * 1024^3 = 1073741824 still fits in an int, but larger multiples must be computed as long.
     */
    public static final int GB = 1024 * 1024 * 1024;
    public static final String KB_UNIT_NAME = "KB";
    public static final String MB_UNIT_NAME = "MB";
    public static final String GB_UNIT_NAME = "GB";
    public static final int MB_IN_GB = 1024;
    public static final int BITS_IN_BYTE = 8;
    private static Random RANDOM = new Random();

    private MathUtils()
    {
    }

    /**
     * Checks if a double is integer, with a given comparison precision error
     * 
     * @param n
     *            The number to check
     * @param tolerance
     *            The precision
     * @return true if the double is integer
     */
    public static boolean isInteger(final double n, final double tolerance)
    {
        final double absN = Math.abs(n);
        // The absolute value makes -2.0001 and 2.0001 behave alike. E.g. 2.9995 with tolerance
        // 0.001 counts as an integer.
        if (Math.abs(absN - Math.round(absN)) <= tolerance) {
            return true;
        }
        return false;
    }

    /**
     * Rounds a given value to a given decimal number of digits
     * 
     * @param val
     *            The value to round
     * @param precision
     *            The number of decimal digits
     * @return A rounded number
     */
    public static double round(final double val, final int precision)
    {
        // E.g. round(3.14159, 2) = Math.round(314.159) / 100 = 3.14.
        return (double) Math.round(val * Math.pow(10, precision)) / Math.pow(10, precision);
    }

    /**
     * Builds an array of random values, each made of the given number of
     * random bytes
     * 
     * @param arraySize
     *            The number of values
     * @param elementSize
     *            The number of bytes per value
     * @return The array of random values
     */
    public static Long[] getRandomArray(int arraySize, int elementSize)
    {
        assert arraySize >= 0 && elementSize >= 1;
        final List<Long> list = new ArrayList<>(arraySize);
        final byte[] bytes = new byte[elementSize];
        while (arraySize-- != 0) {
            RANDOM.nextBytes(bytes);
            long value = 0;
            for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
                // Bytes are assembled big-endian, so {0x01, 0xFF} gives 511. With eight bytes the
                // value can be negative, and beyond eight the earlier bytes are shifted out.
                value = (value << Byte.SIZE) + (bytes[byteIndex] & 0xFF);
            }
            list.add(new Long(value));
        }

        return list.toArray(new Long[list.size()]);
    }

    /**
     * Get the higher or less power of 2 of a given positive number
     * 
     * @param n
     *            The number to manipulate
     * @param upperBound
     *            If true - returns the higher power of 2, else - the lower
     * @return The desired power of 2
     */
    public static long getPowerOf2(long n, final boolean upperBound)
    {
        if (n <= 0) {
            throw new IllegalArgumentException("The number should be positive!");
        }

        // n & (n - 1) clears the lowest set bit, so zero means exactly one bit is set.
        if ((n & (n - 1)) == 0) { // Power of 2
            return n;
        }

        // E.g. n = 5 gives 4 as the lower and 8 as the upper result. The upper result fits in a
        // long only for n below 2^62.
        return Long.highestOneBit(n) << (upperBound ? 1 : 0);
    }
}
