package com.ralvelor.swtools.common.utils.rational;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * This class allows to operate BigRational number. Every BigRational number is hold as numerator
 * and denominator which are BigIntegers.
 */
public class BigRational extends Number implements Comparable<BigRational> {

    /**
     * Number is Serializable. Deserialization runs no constructor, so the reduced form is not
     * checked for such instances.
     */
    private static final long serialVersionUID = 8933007018727336146L;

    @NonNull
    public static final BigRational ZERO = new BigRational(0);
    @NonNull
    public static final BigRational ONE = new BigRational(1);
    @NonNull
    public static final BigRational TWO = new BigRational(2);

    public static final int DEAULT_NUMBER_OF_DIGITS = 4;

    /**
     * num and den stay reduced, with den positive, through every constructor except the
     * three-argument one. Integer inputs get den 1, which is already reduced.
     */
    @NonNull
    private final BigInteger num;

    @NonNull
    private final BigInteger den;

    /*
     * Examples:
     * 0
     * 3.14
     * -1e-3
     * -12/1234
     */
    public static @Nullable BigRational tryParse(@NonNull String text) {
        // Empty or malformed text yields null. The pattern in parse keeps zero denominators off
        // the fraction path, so only NumberFormatException is expected.
        try {
            return parse(text);
        } catch (NumberFormatException exc) {
            return null;
        }
    }

    public static @NonNull BigRational parse(@NonNull String text) {
        // The fraction path takes only optionally signed integers without leading zeros. Zero
        // numerators and zero denominators never reach it: 0/5 and 1/0 go to BigDecimal, which
        // rejects them with NumberFormatException.
        if (text.matches("-?[1-9][0-9]*\\/-?[1-9][0-9]*")) {
            return new BigRational(text);
        } else {
            // try to parse as a decimal number
            BigDecimal decimal = new BigDecimal(text);
            // BigDecimal accepts signs, fractions and exponents, so -1e-3 becomes -1/1000.
            return new BigRational(decimal);
        }
    }

    /**
     * Big-endian two's-complement bytes. The arithmetic shift keeps the sign, so -1 fills every
     * byte with FF.
     */
    public BigRational(long numerator) {
        final byte[] arr = new byte[8];
        long rest = numerator;
        arr[7] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[6] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[5] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[4] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        // BigInteger reads the array as a signed big-endian value, so the sign needs no separate
        // handling and Long.MIN_VALUE comes out exact.
        num = new BigInteger(arr);
        assert BigInteger.ONE != null;
        // An integer is already reduced, so check is not needed.
        den = BigInteger.ONE;
    }

    public BigRational(@NonNull BigDecimal bd) {
        // Stripping first keeps the scale minimal: 2.50 becomes 2.5, and 100 becomes 1E+2, whose
        // negative scale is handled as an integer.
        BigDecimal s = bd.stripTrailingZeros();
        int scale = s.scale();
        // Only a positive scale needs a power of ten below. For zero or negative scale,
        // toBigInteger is already exact.
        if (scale > 0) {
            s = s.movePointRight(scale);
        }
        BigInteger number = s.toBigInteger();
        // s is reused to build 10^scale as the denominator. For example, 3.14 has scale 2, becomes
        // 314/100 and reduces to 157/50.
        s = BigDecimal.ONE;
        if (scale > 0) {
            s = s.movePointRight(scale);
        }
        BigInteger denominator = s.toBigInteger();
        assert number != null && denominator != null;
        // reduce to canonical form so that equal numbers have equal hash codes
        final BigRational res = check(false, number, denominator);
        this.num = res.num;
        this.den = res.den;
    }

    public BigRational(int numerator) {
        final byte[] arr = new byte[4];
        int rest = numerator;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        num = new BigInteger(arr);
        assert BigInteger.ONE != null;
        den = BigInteger.ONE;
    }

    public BigRational(short numerator) {
        final byte[] arr = new byte[2];
        int rest = numerator;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        num = new BigInteger(arr);
        assert BigInteger.ONE != null;
        den = BigInteger.ONE;
    }

    /**
     * A one-byte array is read as a signed value, so -128 to 127 map directly.
     */
    public BigRational(byte numerator) {
        final byte[] arr = new byte[1];
        arr[0] = numerator;
        num = new BigInteger(arr);
        assert BigInteger.ONE != null;
        den = BigInteger.ONE;
    }

    public BigRational(long numerator, long denominator) {
        final byte[] arr = new byte[8];
        // Zero is rejected before any work, which lets check run with testZ false.
        if (denominator == 0L) {
            throw new ArithmeticException("Denominator is zero");
        }
        long rest = numerator;
        arr[7] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[6] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[5] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[4] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        final BigInteger num = new BigInteger(arr);
        rest = denominator;
        arr[7] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[6] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[5] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[4] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        final BigInteger den = new BigInteger(arr);
        // Reduces the pair and moves a negative sign up, so (4, -6) becomes -2/3.
        final BigRational res = check(false, num, den);
        this.num = res.num;
        this.den = res.den;
    }

    public BigRational(int numerator, int denominator) {
        final byte[] arr = new byte[4];
        if (denominator == 0) {
            throw new ArithmeticException("Denominator is zero");
        }
        int rest = numerator;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        final BigInteger num = new BigInteger(arr);
        rest = denominator;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        final BigInteger den = new BigInteger(arr);
        final BigRational res = check(false, num, den);
        this.num = res.num;
        this.den = res.den;
    }

    public BigRational(short numerator, short denominator) {
        final byte[] arr = new byte[2];
        if (denominator == 0) {
            throw new ArithmeticException("Denominator is zero");
        }
        // The compound shift on a short works in int and narrows back, keeping the sign, so -2
        // gives FE then FF.
        short rest = numerator;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        final BigInteger num = new BigInteger(arr);
        rest = denominator;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        final BigInteger den = new BigInteger(arr);
        final BigRational res = check(false, num, den);
        this.num = res.num;
        this.den = res.den;
    }

    public BigRational(byte numerator, byte denominator) {
        final byte[] arr = new byte[1];
        if (denominator == 0) {
            throw new ArithmeticException("Denominator is zero");
        }
        arr[0] = numerator;
        final BigInteger num = new BigInteger(arr);
        arr[0] = denominator;
        final BigInteger den = new BigInteger(arr);
        final BigRational res = check(false, num, den);
        this.num = res.num;
        this.den = res.den;
    }

    public BigRational(@NonNull String s) {
        // String.split drops trailing empty strings, so "5/" yields one token and is read as 5.
        // "1/2/3" yields three tokens and is rejected.
        final String[] tokens = s.split("/");
        if (tokens.length == 2) {
            // A zero denominator throws ArithmeticException, and 6/8 becomes 3/4.
            final BigRational res = check(true, new BigInteger(tokens[0]), new BigInteger(tokens[1]));
            num = res.num;
            den = res.den;
        } else if (tokens.length == 1) {
            // Only integers are accepted here; "3.5" throws NumberFormatException from BigInteger.
            num = new BigInteger(tokens[0]);
            assert BigInteger.ONE != null;
            den = BigInteger.ONE;
        } else {
            throw new IllegalArgumentException("For input string: \"" + s + "\"");
        }
    }

    /**
     * testZ is true, so a zero denominator throws ArithmeticException. This is how divide and swap
     * reject zero.
     */
    public BigRational(@NonNull BigInteger numerator, @NonNull BigInteger denominator) {
        final BigRational res = check(true, numerator, denominator);
        num = res.num;
        den = res.den;
    }

    /**
     * null is read as zero.
     */
    public BigRational(@Nullable BigInteger value) {
        assert BigInteger.ZERO != null;
        if (value == null) {
            value = BigInteger.ZERO;
        }
        num = value;
        assert BigInteger.ONE != null;
        den = BigInteger.ONE;
    }

    /**
     * Shares the immutable BigInteger fields. null gives 0/1.
     */
    public BigRational(@Nullable BigRational value) {
        if (value == null) {
            assert BigInteger.ZERO != null;
            num = BigInteger.ZERO;
            assert BigInteger.ONE != null;
            den = BigInteger.ONE;
        } else {
            num = value.num;
            den = value.den;
        }
    }

    /**
     * Stores the pair exactly as given, with no reduction and no sign handling; check uses it to
     * build its result without calling itself again. The boolean only selects this overload.
     * Callers must pass a reduced pair with a positive denominator, because hashCode and compareTo
     * depend on that form.
     */
    public BigRational(@NonNull BigInteger numerator, @NonNull BigInteger denominator, boolean notused) {
        num = numerator;
        den = denominator;
    }

    public static final @NonNull BigRational valueOf(long value) {
        return new BigRational(value);
    }

    /*
     * This is private method which makes final check of the creating number if it is correct
     * number. This consists in the checking if the denominator is zero, common divisors in the
     * numerator and the denominator and if the denominator is negative, then the numerator
     * has to change the sign. The method will throw exception when testZ is true and the
     * denominator is zero.
     */
    private static @NonNull BigRational check(final boolean testZ,
        @NonNull BigInteger numerator, @NonNull BigInteger denominator) {

        // testZ is false only where the caller has already rejected a zero denominator (the
        // primitive constructors). It is also false where the denominator cannot be zero (the
        // BigDecimal constructor, which uses a power of ten).
        if (testZ && BigInteger.ZERO.equals(denominator)) {
            throw new ArithmeticException("Denominator is zero");
        }
        // gcd is never negative, and gcd(0, d) is |d|, so any zero reduces to 0 over plus or minus
        // 1 and ends as 0/1. For example, 4/6 is divided by 2 to give 2/3.
        final BigInteger d = numerator.gcd(denominator);
        if (!BigInteger.ONE.equals(d)) {
            BigInteger numdiv = numerator.divide(d);
            assert numdiv != null : "Internal error - division failed (num)";
            numerator = numdiv;
            BigInteger dendiv = denominator.divide(d);
            assert dendiv != null : "Internal error - division failed (den)";
            denominator = dendiv;
        }
        BigRational ret;
        // After reduction the sign moves to the numerator, so 2/-3 becomes -2/3. compareTo relies
        // on the denominator being positive.
        if (denominator.compareTo(BigInteger.ZERO) < 0) {
            BigInteger numneg = numerator.negate();
            assert numneg != null : "Internal error - negation failed (num)";
            BigInteger denneg = denominator.negate();
            assert denneg != null : "Internal error - negation failed (den)";
            ret = new BigRational(numneg, denneg, false);
        } else {
            ret = new BigRational(numerator, denominator, false);
        }
        return ret;
    }

    /**
     * Method returns a string representation of the number in format as a fraction. If the
     * denominator is equal to one, then the denominator is not returned, otherwise the numerator
     * and the denominator are separated by a slash without spaces.
     *
     * @return string representation of the number in fraction number
     */
    public @NonNull String toFractionalString() {
        // Integers print without /1. With the reduced form, equal values give the same text.
        if (BigInteger.ONE.equals(den)) {
            return "" + num;
        }
        return num + "/" + den;
    }

    /**
     * Method returns a string representation of the number. No format of the string is defined.
     *
     * @return string representation of the number
     */
    @Override
    public @NonNull String toString() {
        return toFractionalString();
    }

    /**
     * 
     * @param fractionDigits number of digits after decimal point
     * @return decimal string representation of the number
     */
    public @NonNull String toString(final int fractionDigits) {

        // This goes through doubleValue, so only about 16 significant digits are meaningful.
        // String.format uses the default locale, so the separator may be a comma. A negative
        // fractionDigits produces an invalid format. 2/3 with 2 digits gives 0.67.
        return String.format("%." + fractionDigits + "f", doubleValue());
    }

    /**
     * Compares to BigRational numbers
     *
     * @param arg the number to be compared
     *
     * @return value of comparation, if smaller 0 is negative, if arg is bigger, 0 is positive and
     * if are indetical, return 0
     */
    @Override
    public int compareTo(BigRational arg) {
        // Cross-multiplication compares a/b with c/d as a*d against c*b. This is only valid
        // because both denominators are positive. For 1/2 versus 2/3 it compares 3 with 4, giving
        // a negative result.
        return this.num.multiply(arg.den).compareTo(arg.num.multiply(this.den));
    }

    /**
     * compare with BigInteger number
     *
     * @param arg argument to compare with
     *
     * @return value positive if greater
     */
    public int compareTo(@NonNull BigInteger arg) {
        return this.num.compareTo(arg.multiply(this.den));
    }

    @Override
    public boolean equals(Object arg) {
        if (arg == this) {
            return true;
        }
        if (arg == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals a BigRational with
        // the same value.
        if (arg.getClass() != this.getClass()) {
            return false;
        }
        BigRational b = (BigRational) arg;
        if (this.compareTo(b) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This agrees with equals only while the fields are reduced. A reduced 1/2 and an
        // unreduced 2/4 would compare equal but produce different text and so different hashes.
        return toFractionalString().hashCode();
    }

    /**
     * Method returns a double value of the number, from fraction number gets to double number with
     * enough precise.
     *
     * @return double value of the number
     */
    @Override
    public double doubleValue() {
        BigDecimal numerator = new BigDecimal(this.num);
        BigDecimal denominator = new BigDecimal(this.den);
        // 40 significant digits with HALF_EVEN avoid the ArithmeticException an unbounded divide
        // throws for 1/3. Tiny magnitudes keep their digits until double underflow. Values too
        // large for a double become infinite.
        BigDecimal quotient = numerator.divide(denominator, new MathContext(40, RoundingMode.HALF_EVEN));
        return quotient.doubleValue();
    }

    /**
     * Method returns a numerator value of number.
     *
     * @return numerator of the number
     */
    public @NonNull BigInteger getNumerator() {
        return num;
    }

    /**
     * Method returns a denominator value of number.
     *
     * @return denominator of the number
     */
    public @NonNull BigInteger getDenominator() {
        return den;
    }

    /**
     * Method returns value of number as big decimal.
     *
     * @return decimal representation
     */
    public @NonNull BigDecimal toBigDecimal() {
        BigDecimal numerator = new BigDecimal(this.getNumerator());
        BigDecimal denominator = new BigDecimal(this.getDenominator());
        // DECIMAL128 keeps 34 significant digits with HALF_EVEN, so a non-terminating value such
        // as 1/3 is rounded instead of throwing.
        BigDecimal result = numerator.divide(denominator, MathContext.DECIMAL128);
        assert result != null;
        return result;
    }

    /**
     * Method returns big integer value of number. BigInteger with exact value. If the denominator
     * is not one then the NumberFormatException is thrown. A result value of numerator is
     * returned.
     *
     * @return big integer representation
     */
    public @NonNull BigInteger toBigInteger() throws NumberFormatException {
        // This uses the BigInteger overload, comparing 1 with den*1, so it is zero only when den
        // is 1. Because the fraction is reduced, den 1 means the value is an integer.
        if (ONE.compareTo(den) == 0) {
            return num;
        }
        throw new NumberFormatException("Not possible to convert number into integer without loss of precision!");
    }

    /**
     * Method returns big integer value of number, but value may be rounded to the nearest integer.
     *
     * @param isRoundedUp to set if the value will be rounded up else rounded down
     *
     * @return big integer representation of number
     */
    public @NonNull BigInteger toBigIntegerRounded(boolean isRoundedUp)
        throws NumberFormatException {
        // new BigDecimal(BigInteger) has scale 0, and this divide keeps the dividend's scale, so
        // the quotient is rounded to an integer. The flag only matters at exact halves: 5/2 gives
        // 3 or 2, and -5/2 gives -3 or -2. 7/3 gives 2 either way.
        final BigInteger result = new BigDecimal(num).divide(new BigDecimal(den), isRoundedUp ? RoundingMode.HALF_UP
            : RoundingMode.HALF_DOWN).toBigInteger();
        assert result != null;
        return result;
    }

    public @NonNull BigInteger toBigIntegerRounded(RoundingMode rounding) throws NumberFormatException {
        // Same integer-scale division with any RoundingMode. Because the fraction is reduced,
        // RoundingMode.UNNECESSARY throws ArithmeticException whenever den is not 1.
        final BigInteger result = new BigDecimal(num).divide(new BigDecimal(den),
            rounding).toBigInteger();
        assert result != null;
        return result;
    }

    public @NonNull String toExactDecimalString() {
        // toBigDecimal rounds to 34 digits; converting back and comparing shows whether that
        // expansion is exact.
        final BigDecimal decimal = toBigDecimal();

        // If the decimal represents the exact value
        final BigRational rationalFromDecimal = new BigRational(decimal);
        // An exact value such as 1/4 prints as 0.25, while 1/3 falls back to the fraction 1/3. A
        // terminating decimal that needs more than 34 significant digits also falls back.
        if (rationalFromDecimal.compareTo(this) == 0) {
            // Because strip after exponent i.e. 2.5E+1 could be exact, but perfect garbage for end
            // users
            return UtilsText.safeString(decimal.stripTrailingZeros().toPlainString());
        } else {
            return this.toString();
        }
    }

    public @NonNull String toExactDecimalString(int numOfDigits) {
        final BigDecimal decimal = toBigDecimal();

        // If the decimal represents the exact value
        final BigRational rationalFromDecimal = new BigRational(decimal);
        if (rationalFromDecimal.compareTo(this) == 0) {
            // Because strip after exponent i.e. 2.5E+1 could be exact, but perfect garbage for end
            // users
            return UtilsText.safeString(decimal.stripTrailingZeros().toPlainString());
        } else {
            // This goes through the double. With fraction digits, trailing zeros are cut, then a
            // bare trailing dot. 2/3
            // with 4 digits gives 0.6667, and 1/3000000 goes from 0.0000 to 0. and then to 0.
            return numOfDigits > 0
                ? this.toString(numOfDigits).replaceAll("0*$", "").replaceAll("\\.$", "")
                : this.toString(numOfDigits);
        }
    }

    /**
     * Adds argument to this number. Denominator of this number may change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg argument
     *
     * @return this number + arg
     */
    public @NonNull BigRational add(@NonNull BigRational arg) {
        // Cross-multiplied sum over the product of the denominators, reduced by the constructor:
        // 1/6 + 1/3 = (6 + 3)/18 = 1/2.
        BigInteger numerator = arg.num.multiply(den).add(num.multiply(arg.den));
        BigInteger denominator = arg.den.multiply(den);
        assert numerator != null : "Internal error - operation failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Adds a big integer to this number. Denominator of the result will not change. The result can
     * not be negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any
     * nonzero result will be in a canonical form, i.e. numerator and denominatore have no common
     * divisors greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be add to number
     *
     * @return this number + arg
     */
    public @NonNull BigRational add(@NonNull BigInteger arg) {
        // (num + arg*den)/den keeps a gcd of 1 with den, so the denominator stays the same: 1/3 +
        // 2 = 7/3.
        BigInteger numerator = arg.multiply(den).add(num);
        assert numerator != null : "Internal error - operation failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Adds a byte to this number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be add to number
     *
     * @return this number + arg
     */
    public @NonNull BigRational add(byte arg) {
        byte[] arr = new byte[1];
        arr[0] = arg;
        // Same as add(BigInteger) after a sign-preserving byte conversion.
        BigInteger numerator = den.multiply(new BigInteger(arr)).add(num);
        assert numerator != null : "Internal error - operation failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Adds a short to this number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be add to number
     *
     * @return this number + arg
     */
    public @NonNull BigRational add(short arg) {
        byte[] arr = new byte[2];
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = den.multiply(new BigInteger(arr)).add(num);
        assert numerator != null : "Internal error - operation failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Adds an integer to this number. Denominator of the result will not change. The result can not
     * be negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any
     * nonzero result will be in a canonical form, i.e. numerator and denominatore have no common
     * divisors greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be add to number
     *
     * @return this number + arg
     */
    public @NonNull BigRational add(int arg) {
        byte[] arr = new byte[4];
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = den.multiply(new BigInteger(arr)).add(num);
        assert numerator != null : "Internal error - operation failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Adds an long to this number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be add to number
     *
     * @return this number + arg
     */
    public @NonNull BigRational add(long arg) {
        byte[] arr = new byte[8];
        arr[7] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[6] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[5] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[4] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = den.multiply(new BigInteger(arr)).add(num);
        assert numerator != null : "Internal error - operation failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Subtract a BigRational number from number. The result can not be negative zero, but could be
     * zero. Zero result has numerator 0 and denominator 1. Any nonzero result will be in a
     * canonical form, i.e. numerator and denominatore have no common divisors greater than 1 and
     * the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be subtract from number
     *
     * @return this number - arg
     */
    public @NonNull BigRational subtract(@NonNull BigRational arg) {
        // Example: 1/2 - 1/3 = (3 - 2)/6 = 1/6.
        BigInteger numerator = num.multiply(arg.den).subtract(arg.num.multiply(den));
        BigInteger denominator = arg.den.multiply(den);
        assert numerator != null : "Internal error - operation failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Subtract a big integer from number. Denominator of the result will not change. The result can
     * not be negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any
     * nonzero result will be in a canonical form, i.e. numerator and denominatore have no common
     * divisors greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be subtract from the number
     *
     * @return this number - arg
     */
    public @NonNull BigRational subtract(@NonNull BigInteger arg) {
        // The denominator stays the same: 7/3 - 2 = 1/3.
        BigInteger numerator = num.subtract(arg.multiply(den));
        assert numerator != null : "Internal error - cannot subtract";
        return new BigRational(numerator, den);
    }

    /**
     * Subtract a long from number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be subtract from the number
     *
     * @return this number - arg
     */
    public @NonNull BigRational subtract(long arg) {
        byte[] arr = new byte[8];
        arr[7] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[6] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[5] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[4] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = num.subtract(new BigInteger(arr).multiply(den));
        assert numerator != null : "Internal error - cannot subtract";
        return new BigRational(numerator, den);
    }

    /**
     * Subtract an int from number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be subtract from the number
     *
     * @return this number - arg
     */
    public @NonNull BigRational subtract(int arg) {
        byte[] arr = new byte[4];
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = num.subtract(new BigInteger(arr).multiply(den));
        assert numerator != null : "Internal error - cannot subtract";
        return new BigRational(numerator, den);
    }

    /**
     * Subtract a short from number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be subtract from the number
     *
     * @return this number - arg
     */
    public @NonNull BigRational subtract(short arg) {
        byte[] arr = new byte[2];
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = num.subtract(new BigInteger(arr).multiply(den));
        assert numerator != null : "Internal error - cannot subtract";
        return new BigRational(numerator, den);
    }

    /**
     * Subtract a byte from number. Denominator of the result will not change. The result can not be
     * negative zero, but could be zero. Zero result has numerator 0 and denominator 1. Any nonzero
     * result will be in a canonical form, i.e. numerator and denominatore have no common divisors
     * greater than 1 and the denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - to be subtract from the number
     *
     * @return this number - arg
     */
    public @NonNull BigRational subtract(byte arg) {
        byte[] arr = new byte[1];
        arr[0] = arg;
        BigInteger numerator = num.subtract(new BigInteger(arr).multiply(den));
        assert numerator != null : "Internal error - cannot subtract";
        return new BigRational(numerator, den);
    }

    /**
     * Method negates the number.
     *
     * @return number with opposite sign
     */
    public @NonNull BigRational negate() {
        BigInteger numNeg = num.negate();
        assert numNeg != null : "Internal error - cannot negate";
        return new BigRational(numNeg, den);
    }

    /**
     * Multiplies a BigRational argument num with this number. The result will be in a canonical
     * form, i.e. numerator and denominatore have no common divisors greater than 1 and the
     * denominator is positive. The zero has canonical form 0/1.
     *
     * @param arg - number to be multiply
     *
     * @return this number * arg
     */
    public @NonNull BigRational multiply(@NonNull BigRational arg) {
        // Multiplied without cancelling first, then reduced: 2/3 * 3/4 = 6/12 = 1/2.
        BigInteger numerator = arg.num.multiply(this.num);
        BigInteger denominator = arg.den.multiply(this.den);
        assert numerator != null : "Internal error - multiplication failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Multiplies a big integer to this number. The result will be in a canonical form, i.e.
     * numerator and denominatore have no common divisors greater than 1 and the denominator is
     * positive. The zero has canonical form 0/1.
     *
     * @param arg - number to be multiply
     *
     * @return this number * arg
     */
    public @NonNull BigRational multiply(@NonNull BigInteger arg) {
        // The denominator may shrink: 1/6 * 4 = 4/6 = 2/3.
        BigInteger numerator = arg.multiply(num);
        assert numerator != null : "Internal error - multiplication failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Multiplies a long to this number. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The
     * zero has canonical form 0/1.
     *
     * @param arg - number to be multiply
     *
     * @return this number * arg
     */
    public @NonNull BigRational multiply(long arg) {
        byte[] arr = new byte[8];
        arr[7] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[6] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[5] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[4] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = num.multiply(new BigInteger(arr));
        assert numerator != null : "Internal error - multiplication failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Multiplies an integer to this number. The result will be in a canonical form, i.e. numerator
     * and denominatore have no common divisors greater than 1 and the denominator is positive. The
     * zero has canonical form 0/1.
     *
     * @param arg - number to be multiply
     *
     * @return this number * arg
     */
    public @NonNull BigRational multiply(int arg) {
        byte[] arr = new byte[4];
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = num.multiply(new BigInteger(arr));
        assert numerator != null : "Internal error - multiplication failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Computes remainder of dividing this number by arg.
     *
     * @param arg argument
     *
     * @return this % arg
     */
    public @NonNull BigRational modulo(@NonNull BigRational arg) {
        // ZERO is 0/1, the form every zero reduces to, so equals catches every zero argument.
        if (arg.equals(BigRational.ZERO)) {
            throw new ArithmeticException("Modulo argument is zero");
        }
        // For a/b and c/d, ad/bc is (a*d)/(b*c), the integer part of this/arg truncated toward
        // zero.
        BigInteger ad = this.getNumerator().multiply(arg.getDenominator());
        // Example: -7/2 mod 3/2 gives ad = -14 and bc = 6, so the quotient is -2 and the result is
        // -7/2 + 3 = -1/2. For 7/2 mod -3/2 the result is 1/2.
        BigInteger bc = this.getDenominator().multiply(arg.getNumerator());
        // quotient is truncated toward zero, so the result has the sign of this number
        return subtract(new BigRational(ad.divide(bc)).multiply(arg));
    }

    /**
     * Multiplies a short to this number. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The
     * zero has canonical form 0/1.
     *
     * @param arg - number to be multiply
     *
     * @return this number * arg
     */
    public @NonNull BigRational multiply(short arg) {
        byte[] arr = new byte[2];
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger numerator = num.multiply(new BigInteger(arr));
        assert numerator != null : "Internal error - multiplication failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Multiplies a byte to this number. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The
     * zero has canonical form 0/1.
     *
     * @param arg - number to be multiply
     *
     * @return this number * arg
     */
    public @NonNull BigRational multiply(byte arg) {
        byte[] arr = new byte[1];
        arr[0] = arg;
        BigInteger numerator = num.multiply(new BigInteger(arr));
        assert numerator != null : "Internal error - multiplication failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Divides this number by a BigRational number. The result will be in a canonical form, i.e.
     * numerator and denominatore have no common divisors greater than 1 and the denominator is
     * positive. The zero has canonical form 0/1. If arg is zero then ArithmeticException is
     * thrown.
     *
     * @param arg - number to be divide by
     *
     * @return this number / arg
     */
    public @NonNull BigRational divide(@NonNull BigRational arg) {
        BigInteger numerator = this.num.multiply(arg.den);
        // A zero arg makes this product zero, and the constructor throws ArithmeticException. A
        // negative arg has its sign moved to the numerator.
        BigInteger denominator = this.den.multiply(arg.num);
        assert numerator != null : "Internal error - multiplication failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Divides this number by a big integer. The result will be in a canonical form, i.e. numerator
     * and denominatore have no common divisors greater than 1 and the denominator is positive. The
     * zero has canonical form 0/1. If arg is zero then ArithmeticException is thrown.
     *
     * @param arg - number to be divide by
     *
     * @return this number / arg
     */
    public @NonNull BigRational divide(@NonNull BigInteger arg) {
        // A zero arg gives a zero denominator, which the constructor rejects with
        // ArithmeticException.
        BigInteger denominator = this.den.multiply(arg);
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(num, denominator);
    }

    /**
     * Divides this number by a long. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The zero
     * has canonical form 0/1. If arg is zero then ArithmeticException is thrown.
     *
     * @param arg - number to be divide by
     *
     * @return this number / arg
     */
    public @NonNull BigRational divide(long arg) {
        byte[] arr = new byte[8];
        arr[7] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[6] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[5] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[4] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger denominator = den.multiply(new BigInteger(arr));
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(num, denominator);
    }

    /**
     * Divides this number by an integer. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The zero
     * has canonical form 0/1. If arg is zero then ArithmeticException is thrown.
     *
     * @param arg - number to be divide by
     *
     * @return this number / arg
     */
    public @NonNull BigRational divide(int arg) {
        byte[] arr = new byte[4];
        arr[3] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[2] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger denominator = den.multiply(new BigInteger(arr));
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(num, denominator);
    }

    /**
     * Divides this number by a short. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The zero
     * has canonical form 0/1. If arg is zero then ArithmeticException is thrown.
     *
     * @param arg number to be divide by
     *
     * @return this number / arg
     */
    public @NonNull BigRational divide(short arg) {
        byte[] arr = new byte[2];
        arr[1] = (byte) (arg & 0xFF);
        arg >>= 8;
        arr[0] = (byte) (arg & 0xFF);
        BigInteger denominator = den.multiply(new BigInteger(arr));
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(num, denominator);
    }

    /**
     * Divides this number by a byte. The result will be in a canonical form, i.e. numerator and
     * denominatore have no common divisors greater than 1 and the denominator is positive. The zero
     * has canonical form 0/1. If arg is zero then ArithmeticException is thrown.
     *
     * @param arg - number to be divide by
     *
     * @return this number / arg
     */
    public @NonNull BigRational divide(byte arg) {
        byte[] arr = new byte[1];
        arr[0] = arg;
        BigInteger denominator = den.multiply(new BigInteger(arr));
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(num, denominator);
    }

    /**
     * Method swaps a numerator and denominator. Numerator will have previous value of denominator,
     * and vice versa the denominator will have previous value of numerator. If the original number
     * is 0/1, then ArithmeticException is thrown.
     *
     * @return number with swaped numbers in fraction
     */
    public @NonNull BigRational swap() {
        // For zero the new denominator is 0 and the constructor throws ArithmeticException. The
        // sign stays in the numerator: -2/3 becomes -3/2.
        return new BigRational(den, num);
    }

    /**
     * Computes sum of big rational numbers sequence. Every argument must be different from null.
     *
     * @param args - passing array of numbers
     *
     * @return this number + arg0 + arg1 + arg2 + ...
     */
    public @NonNull BigRational sum(@NonNull BigRational... args) {
        BigInteger numerator = this.num;
        BigInteger denominator = this.den;
        for (BigRational arg : args) {
            // BigInteger.compareTo returns exactly -1, 0 or 1, so these cases are complete. When
            // one denominator divides the other, only the numerator is scaled, which keeps the
            // running denominator small. For 1/6 + 1/3, 2*1 is added to give 3/6.
            switch (arg.den.compareTo(denominator)) {
                case -1:
                    if (denominator.mod(arg.den).compareTo(BigInteger.ZERO) == 0) {
                        numerator = numerator.add(denominator.divide(arg.den).multiply(arg.num));
                    } else {
                        // Otherwise the fractions are cross-multiplied. The running fraction is
                        // only reduced at the end, so the numbers can grow over many arguments.
                        numerator = arg.num.multiply(denominator).add(
                            numerator.multiply(arg.den));
                        denominator = arg.den.multiply(denominator);
                    }
                    break;

                case 0:
                    numerator = numerator.add(arg.num);
                    break;

                case 1:
                    if (arg.den.mod(denominator).compareTo(BigInteger.ZERO) == 0) {
                        // The running denominator divides arg.den, so the running numerator is
                        // rescaled and arg.den is adopted. 1/2 + 1/6 becomes 3/6 + 1/6 = 4/6,
                        // reduced to 2/3 at the end.
                        numerator = arg.num.add(arg.den.divide(denominator).multiply(numerator));
                        denominator = arg.den;
                    } else {
                        numerator = arg.num.multiply(denominator).add(
                            numerator.multiply(arg.den));
                        denominator = arg.den.multiply(denominator);
                    }
                    break;

                default:
                    assert false : "Method compareTo failed - returned unexpected result";
            }
        }
        assert numerator != null : "Internal error - multiplication failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        // Reduction happens only here. With no arguments the result has the value of this.
        return new BigRational(numerator, denominator);
    }

    /**
     * Computes sum of big integers sequence. Every argument must be different from null.
     *
     * @param args - passing array of big integer numbers
     *
     * @return this number + arg0 + arg1 + arg2 + ...
     */
    public @NonNull BigRational sum(@NonNull BigInteger... args) {
        // The integers are summed first and then scaled by den once: 1/3 + 2 + 5 = (1 + 7*3)/3 =
        // 22/3.
        BigInteger numerator = BigInteger.ZERO;
        for (BigInteger arg : args) {
            numerator = numerator.add(arg);
        }
        numerator = num.add(numerator.multiply(den));
        assert numerator != null : "Internal error - operation failed (num)";
        return new BigRational(numerator, den);
    }

    /**
     * Computes sum of big rational numbers sequence.
     *
     * @param args - array of big rational numbers
     *
     * @return arg0 + arg1 + arg2 + ... elements
     */
    public static @NonNull BigRational sum0(@NonNull BigRational... args) {
        // Starts from 0/1, so an empty argument list gives zero.
        BigInteger numerator = BigInteger.ZERO;
        BigInteger denominator = BigInteger.ONE;
        for (BigRational arg : args) {
            switch (arg.den.compareTo(denominator)) {
                case -1:
                    if (denominator.mod(arg.den).compareTo(BigInteger.ZERO) == 0) {
                        numerator = numerator.add(denominator.divide(arg.den).multiply(arg.num));
                    } else {
                        numerator = arg.num.multiply(denominator).add(
                            numerator.multiply(arg.den));
                        denominator = arg.den.multiply(denominator);
                    }
                    break;
                case 0:
                    numerator = numerator.add(arg.num);
                    break;
                case 1:
                    if (arg.den.mod(denominator).compareTo(BigInteger.ZERO) == 0) {
                        numerator = arg.num.add(arg.den.divide(denominator).multiply(numerator));
                        denominator = arg.den;
                    } else {
                        numerator = arg.num.multiply(denominator).add(
                            numerator.multiply(arg.den));
                        denominator = arg.den.multiply(denominator);
                    }
                    break;
                default:
                    assert false : "Method compareTo failed - returned unexpected result";
            }
        }
        assert numerator != null : "Internal error - multiplication failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Computes product of big rational numbers sequence.
     *
     * @param args - array of passing big rational numbers
     *
     * @return this number * arg0 * arg1 * arg2 * ... elements
     */
    public @NonNull BigRational product(@NonNull BigRational... args) {
        // Nothing cancels until the end. With no arguments the value of this is returned.
        BigInteger numerator = this.num;
        BigInteger denominator = this.den;
        for (BigRational arg : args) {
            numerator = numerator.multiply(arg.num);
            denominator = denominator.multiply(arg.den);
        }
        assert numerator != null : "Internal error - multiplication failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Computes products of rational numbers.
     *
     * @param args - array of the numbers to be multiply
     *
     * @return arg0 * arg1 * arg2 * ... elements
     */
    public static @NonNull BigRational product1(@NonNull BigRational... args) {
        // The empty product is 1.
        BigInteger numerator = BigInteger.ONE;
        BigInteger denominator = BigInteger.ONE;
        for (BigRational arg : args) {
            numerator = numerator.multiply(arg.num);
            denominator = denominator.multiply(arg.den);
        }
        assert numerator != null : "Internal error - multiplication failed (num)";
        assert denominator != null : "Internal error - multiplication failed (den)";
        return new BigRational(numerator, denominator);
    }

    /**
     * Same sign-preserving encoding as the constructors: -1 gives four FF bytes and reads back as
     * -1.
     */
    public static @NonNull BigInteger NewBigInteger(int val) {
        final byte[] arr = new byte[4];
        int rest = val;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        return new BigInteger(arr);
    }

    public static @NonNull BigInteger NewBigInteger(long val) {
        final byte[] arr = new byte[8];
        long rest = val;
        arr[7] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[6] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[5] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[4] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[3] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[2] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[1] = (byte) (rest & 0xFF);
        rest >>= 8;
        arr[0] = (byte) (rest & 0xFF);
        return new BigInteger(arr);
    }

    @NonNull
    private static final BigInteger BIG_INTEGER_TWO = BigInteger.ONE.add(BigInteger.ONE);

    /**
     * Computes BigInteger value 10**exponent.
     *
     * @param exponent (positive exponent)
     *
     * @return 10**exponent
     */
    private static final @NonNull BigInteger pwr10(@NonNull BigInteger exponent) {
        // Precondition: the exponent must be at least 1. fromDecimal returns before calling this
        // when the exponent is zero.
        if (BigInteger.ZERO.compareTo(exponent) > 0) {
            throw new ArithmeticException("Negative exponent not supported in pwr10");
        }
        if (BigInteger.ONE.compareTo(exponent) == 0) {
            final BigInteger ten = BigInteger.TEN;
            assert ten != null;
            return ten;
        }
        // Square-and-multiply. pwr10(5) computes pwr10(2) = 100, then 100*100*10 = 100000.
        // Recursion depth grows with log2 of the exponent.
        final BigInteger expDiv2 = exponent.divide(BIG_INTEGER_TWO);
        assert expDiv2 != null;
        final BigInteger subres = pwr10(expDiv2);
        if (exponent.mod(BIG_INTEGER_TWO).compareTo(BigInteger.ONE) == 0) {
            final BigInteger res = subres.multiply(subres).multiply(BigInteger.TEN);
            assert res != null;
            return res;
        } else {
            final BigInteger res = subres.multiply(subres);
            assert res != null;
            return res;
        }
    }

    /**
     * Parses String and constructs BigRational. String must be an unsigned decimal number with an
     * optional fraction and an optional exponent, i.e. [0-9]*[.[0-9]+][[Ee][+|-][0-9]+]
     *
     * @param s - the String to be parsed into BigRational number
     *
     * @return BigRational number parsed from the String object
     */
    public static @NonNull BigRational fromDecimal(@NonNull String s) {
        // Every rejection throws ArithmeticException rather than NumberFormatException, and a
        // leading sign is rejected.
        final char[] num = s.toCharArray();
        if (num.length < 1) {
            throw new ArithmeticException("Decimal number format of " + s);
        }
        final StringBuilder numerator = new StringBuilder();
        final StringBuilder denominator = new StringBuilder();
        int pos = 0;
        // A leading dot is read as a leading 0, so ".5" becomes 05/10 = 1/2.
        if (num[0] == '.') {
            numerator.append('0');
        } else if (Character.isDigit(num[0])) {
            while ((pos < num.length) && Character.isDigit(num[pos])) {
                numerator.append(num[pos++]);
            }
            if (pos >= num.length) {
                return new BigRational(new BigInteger(numerator.toString()));
            }
        } else {
            throw new ArithmeticException("Decimal number format of " + s);
        }

        // The denominator starts at 1 and gains a 0 for each fractional digit, so "3.14" builds
        // 314 over 100.
        denominator.append('1');
        if (num[pos] == '.') {
            pos++;
            // A dot at the very end is rejected. "5.e3" is still accepted, because the fraction
            // may be empty when an exponent follows.
            if (pos >= num.length) {
                throw new ArithmeticException("Decimal number format of " + s);
            }

            while ((pos < num.length) && Character.isDigit(num[pos])) {
                numerator.append(num[pos++]);
                denominator.append('0');
            }
            if (pos >= num.length) {
                return new BigRational(
                    new BigInteger(numerator.toString()), new BigInteger(denominator.toString()));
            }
        }
        // Anything after the mantissa other than e or E reaches the final throw.
        if ((num[pos] == 'e') || (num[pos] == 'E')) {
            pos++;
            if (pos >= num.length) {
                throw new ArithmeticException("Decimal number format of " + s);
            }
            int sign = 1;
            if (num[pos] == '+') {
                pos++;
            } else if (num[pos] == '-') {
                sign = -1;
                pos++;
            }
            // A sign with no digits after it is rejected.
            if (pos >= num.length) {
                throw new ArithmeticException("Decimal number format of " + s);
            }
            final StringBuilder exp = new StringBuilder();
            while ((pos < num.length) && Character.isDigit(num[pos])) {
                exp.append(num[pos++]);
            }
            if (pos < num.length) {
                throw new ArithmeticException("Decimal number format of " + s);
            }
            final BigInteger expBI = new BigInteger(exp.toString());
            // pwr10 must not receive zero, so e0 returns the mantissa directly.
            if (expBI.compareTo(BigInteger.ZERO) == 0) {
                return new BigRational(new BigInteger(numerator.toString()),
                    new BigInteger(denominator.toString()));
            }
            final BigInteger exp10 = pwr10(expBI);
            final BigInteger numeratorBI;
            final BigInteger denominatorBI;
            // A positive exponent scales the numerator and a negative one scales the denominator:
            // "1.5e-3" is 15/(10*1000) = 3/2000.
            if (sign > 0) {
                numeratorBI = new BigInteger(numerator.toString()).multiply(exp10);
                assert numeratorBI != null;
                denominatorBI = new BigInteger(denominator.toString());
            } else {
                numeratorBI = new BigInteger(numerator.toString());
                denominatorBI = new BigInteger(denominator.toString()).multiply(exp10);
                assert denominatorBI != null;
            }
            return new BigRational(numeratorBI, denominatorBI);
        }
        throw new ArithmeticException("Decimal number format of " + s);
    }

    /**
     * Returns a BigRational number whose value is the absolute value of this number.
     *
     * @return abs(this number)
     */
    public @NonNull BigRational abs() {
        BigInteger absoluteNumerator = num.abs();
        assert absoluteNumerator != null;
        BigInteger absoluteDenominator = den.abs();
        assert absoluteDenominator != null;
        return new BigRational(absoluteNumerator, absoluteDenominator);
    }

    /**
     * @see java.lang.Number#floatValue()
     */
    @Override
    public float floatValue() {
        // This keeps 34 significant digits, so tiny values do not collapse to zero before float
        // underflow.
        return toBigDecimal().floatValue();
    }

    /**
     * @see java.lang.Number#intValue()
     */
    @Override
    public int intValue() {
        // Rounds half away from zero rather than truncating: 7/2 gives 4 and -7/2 gives -4. Values
        // outside the int range keep only their low 32 bits.
        return toBigIntegerRounded(true).intValue();
    }

    /**
     * @see java.lang.Number#longValue()
     */
    @Override
    public long longValue() {
        // Same rounding as intValue. Values outside the long range keep only their low 64 bits.
        return toBigIntegerRounded(true).longValue();
    }

}
