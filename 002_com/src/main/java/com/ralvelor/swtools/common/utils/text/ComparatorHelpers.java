package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigInteger;
import java.util.Locale;

public final class ComparatorHelpers {

    private ComparatorHelpers() {
    }

    /**
     * Compares signal names.
     *
     * @param name1 the first signal name.
     * @param name2 the second signal name.
     * @return the value {@code 0} if the argument string is equal to this string; a value less
     *         than {@code 0} if this string is lexicographically less than the string argument; and
     *         a value greater than {@code 0} if this string is lexicographically greater than the
     *         string argument.
     */
    public static final int compareSignalNames(@NonNull String name1, @NonNull String name2) {
        return compareAscendingNatural(name1, name2);
    }

    /**
     * Compares the given strings using the ascending alphabetical order.
     *
     * @param str1 the first string to compare.
     * @param str2 the second string to compare.
     * @return the value {@code 0} if the argument string is equal to this string; a value less
     *         than {@code 0} if this string is lexicographically less than the string argument; and
     *         a value greater than {@code 0} if this string is lexicographically greater than the
     *         string argument.
     */
    public static final int compareAscending(@NonNull String str1, @NonNull String str2) {
        return str1.compareTo(str2);
    }

    /**
     * Compares the given strings using the ascending alphabetical order, while taking into account
     * the numeric value present inside the strings.
     *
     * @param str1 the first string to compare.
     * @param str2 the second string to compare.
     * @return the value {@code 0} if the argument string is equal to this string; a value less
     *         than {@code 0} if this string is lexicographically less than the string argument; and
     *         a value greater than {@code 0} if this string is lexicographically greater than the
     *         string argument.
     */
    public static final int compareAscendingNatural(@NonNull String str1, @NonNull String str2) {
        // Both strings are upper-cased with the root locale, so letter case never decides the
        // order, and "abc" against "ABC" returns 0.
        char[] chars1 = str1.toUpperCase(Locale.ROOT).toCharArray();
        char[] chars2 = str2.toUpperCase(Locale.ROOT).toCharArray();
        int len = Math.min(str1.length(), str2.length());
        for (int i = 0; i < len; i++) {
            // Digit runs that start at the same index in both strings are compared by numeric
            // value, so "item2" sorts before "item10" (2 < 10), unlike plain compareTo.
            if (Character.isDigit(chars1[i]) && Character.isDigit(chars2[i])) {
                BigInteger n1 = BigInteger.ZERO;
                BigInteger n2 = BigInteger.ZERO;
                int j;
                for (j = i; j < chars1.length && Character.isDigit(chars1[j]); j++)
                    n1 = n1.multiply(BigInteger.TEN).add(BigInteger.valueOf(chars1[j] - '0'));

                int k;
                for (k = i; k < chars2.length && Character.isDigit(chars2[k]); k++)
                    n2 = n2.multiply(BigInteger.TEN).add(BigInteger.valueOf(chars2[k] - '0'));

                // Each run is accumulated in base ten, e.g. "123" gives ((1*10)+2)*10+3 = 123.
                int diff = n1.compareTo(n2);
                if (diff != 0)
                    return diff;
                // Equal values with different digit counts are ordered by run length: "A07"
                // against "A7" gives end indices 3 and 2, so "A07" sorts after "A7".
                if (j != k)
                    return j - k;
                // continue with the first character after the number (the loop increments i)
                i = j - 1;
            } else {

                // At a mixed position a digit sorts before any other character, so "A1" comes
                // before "AB".
                if (Character.isDigit(chars1[i])) {
                    return -1;
                }
                if (Character.isDigit(chars2[i])) {
                    return 1;
                }
                int diff = chars1[i] - chars2[i];
                if (diff != 0) {
                    return diff;

                }
            }
        }
        // When one string is a prefix of the other, the shorter one sorts first.
        return str1.length() - str2.length();
    }

    /**
     * Compares the given strings using the descending alphabetical order.
     *
     * @param str1 the first string to compare.
     * @param str2 the second string to compare.
     * @return the value {@code 0} if the argument string is equal to this string; a value less
     *         than {@code 0} if this string is lexicographically less than the string argument; and
     *         a value greater than {@code 0} if this string is lexicographically greater than the
     *         string argument.
     */
    public static final int compareDescending(@NonNull String str1, @NonNull String str2) {
        // Descending order is ascending order with the arguments swapped.
        return compareAscending(str2, str1);
    }

    /**
     * Compares the given strings using the descending alphabetical order, while taking into account
     * the numeric value present inside the strings.
     *
     * @param str1 the first string to compare.
     * @param str2 the second string to compare.
     * @return the value {@code 0} if the argument string is equal to this string; a value less
     *         than {@code 0} if this string is lexicographically less than the string argument; and
     *         a value greater than {@code 0} if this string is lexicographically greater than the
     *         string argument.
     */
    public static final int compareDescendingNatural(@NonNull String str1, @NonNull String str2) {
        // Swapping the arguments reverses the natural order as well, including the digit rules.
        return compareAscendingNatural(str2, str1);
    }
}
