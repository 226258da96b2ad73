/*
 * Wraps one immutable operand of an expression evaluator together with a type tag and an optional
 * bit width, and implements the arithmetic, bitwise, comparison and logical operators as methods
 * that return a new value. The valueOf factories pick the tag from the Java type, hand out shared
 * instances for booleans and small non-negative longs, and move longs declared wider than 64 bits
 * into BigInteger. Binary operators dispatch on the pair of tags, promoting to the widest numeric
 * form present (BIG_RATIONAL over BIG_INTEGER over LONG) and converting the other operand with the
 * matching getter; the result width is mostly the larger of the two widths. Unsupported
 * combinations end in unsupportedArguments, which builds a message from the static type tables and
 * throws.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * All three instance fields are final, so a Value is never reassigned after construction; that is
 * what lets valueOf hand the same cached instance to every caller.
 */
public class Value implements IValue {
    
    /**
     * The boolean is boxed into realValue and the width stays unspecified, since booleans carry no
     * bit width.
     */
    protected Value(boolean value) {
        this.realValue = value;
        this.type = Type.BOOLEAN;
        this.width = WIDTH_UNSPECIFIED;
    }
    
    protected Value(@NonNull Object value) {
        this(value, WIDTH_UNSPECIFIED);
    }
    
    /**
     * Derives the tag from the runtime class of value. A class outside the known kinds becomes
     * OBJECT only when no width is given; with a width it is rejected with
     * IllegalArgumentException. Overload resolution also sends BigInteger arguments that come with
     * a width here, as from valueOf(BigInteger, int), so they are tagged BIG_INTEGER.
     */
    private Value(@NonNull Object value, int width) {
        this.realValue = value;
        this.width = width;
        
        if (value instanceof Boolean) {
            this.type = Type.BOOLEAN;
        } else if (value instanceof Long) {
            this.type = Type.LONG;
        } else if (value instanceof String) {
            this.type = Type.STRING;
        } else if (value instanceof BigRational) {
            this.type = Type.BIG_RATIONAL;
        } else if (value instanceof BigInteger) {
            this.type = Type.BIG_INTEGER;
        } else if (value instanceof IFunction) {
            this.type = Type.FUNCTION;
        } else if (width != WIDTH_UNSPECIFIED) {
            throw new IllegalArgumentException("Unsupported value type");
        } else {
            this.type = Type.OBJECT;
        }
    }

    protected Value(@NonNull BigRational value) {
        this.realValue = value;
        this.type = Type.BIG_RATIONAL;
        this.width = WIDTH_UNSPECIFIED;
    }

    protected Value(@NonNull BigInteger value) {
        this.realValue = value;
        this.type = Type.BIG_INTEGER;
        this.width = WIDTH_UNSPECIFIED;
    }

    /**
     * Used by valueOf(long, int) for widths up to 64; the caller's width is stored as given.
     */
    protected Value(long value, int width) {
        this.realValue = value;
        this.type = Type.LONG;
        this.width = width;
    }

    /**
     * The width defaults to the bit length of the value: 300 gives 64 - 55 = 9, 0 gives 0, and any
     * negative value gives 64 because its top bit is set.
     */
    protected Value(long value) {
        this(value, 64 - Long.numberOfLeadingZeros(value));
    }

    /**
     * Returns one of the two shared instances, so booleans never allocate.
     */
    public static @NonNull Value valueOf(boolean value) {
        return value ? BOOLEAN_TRUE : BOOLEAN_FALSE;
    }

    public static @NonNull Value valueOf(@NonNull String value) {
        return new Value(value);
    }

    /**
     * Cache entries all have unspecified width, so a cached instance is returned only when width
     * is WIDTH_UNSPECIFIED; valueOf(5, 8) builds a new value. Widths above 64 move the number into
     * a BigInteger so later operations take the BIG_INTEGER branches, e.g. valueOf(1, 70) is
     * tagged BIG_INTEGER with width 70.
     */
    public static @NonNull Value valueOf(long value, int width) {
        if (value >= 0 && value < LONG_VALUE_CACHE_SIZE) {
            Value cachedValue = LONG_VALUE_CACHE[(int) value];

            if (cachedValue.getWidth() == width) {
                return LONG_VALUE_CACHE[(int) value];
            }
        }

        if (width > 64) {
            return new Value(BigInteger.valueOf((long) value), width);
        } else {
            return new Value(value, width);
        }
    }

    /**
     * Values 0 to 255 come from the cache with unspecified width, while others get their bit
     * length as width through Value(long), so valueOf(255) has width -1 and valueOf(256) has width
     * 9.
     */
    public static @NonNull Value valueOf(long value) {
        if (value >= 0 && value < LONG_VALUE_CACHE_SIZE) {
            return LONG_VALUE_CACHE[(int) value];
        }
        return new Value(value);
    }

    public static @NonNull Value valueOf(@NonNull BigRational value) {
        return new Value(value);
    }

    public static @NonNull Value valueOf(@NonNull BigInteger value) {
        return new Value(value);
    }

    public static @NonNull Value valueOf(@NonNull BigInteger value, int width) {
        return new Value(value, width);
    }

    /**
     * Booleans and Longs from 0 to 255 reuse the shared instances; everything else goes through
     * Value(Object), so a boxed Long of 1000 gets an unspecified width, whereas valueOf(long)
     * gives it width 10.
     */
    public static @NonNull Value valueOf(@NonNull Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? BOOLEAN_TRUE : BOOLEAN_FALSE;
        }
        if (value instanceof Long) {
            long longValue = ((Long) value).longValue();
            if (longValue >= 0 && longValue < LONG_VALUE_CACHE_SIZE) {
                return LONG_VALUE_CACHE[(int) longValue];
            }
        }
        return new Value(value);
    }

    /**
     * Casts without checking the tag, so the caller must already know this value is LONG;
     * otherwise a ClassCastException is thrown.
     */
    protected long unsafeLong() {
        return ((Long) this.realValue).longValue();
    }

    /**
     * Same unchecked cast as unsafeLong; the caller must already know the tag is BOOLEAN.
     */
    protected boolean unsafeBoolean() {
        return ((Boolean) this.realValue).booleanValue();
    }

    @Override
    public @NonNull Object getValue() {
        return this.realValue;
    }

    /**
     * Only LONG and BIG_INTEGER convert. A BigInteger outside the long range is not rejected but
     * cut to its low 64 bits and logged, so 2^64 + 5 comes back as 5. Every other tag,
     * BIG_RATIONAL included, throws IllegalStateException.
     */
    @Override
    public long getLong() {
        switch (this.type) {
            case LONG:
                return ((Long) this.realValue).longValue();
            case BIG_INTEGER:
                BigInteger bigInteger = (BigInteger) realValue;
                long result;
                try {
                    result = bigInteger.longValueExact();
                } catch (ArithmeticException e) {
                    result = bigInteger.longValue();
                    LOGGER.severe("Function getLong() was called on BigInteger which contains value bigger than can be stored in type long. Precise value cannot be returned!");
                }
                return result;
            default:
                throw new IllegalStateException("Cannot convert value with type: " + this.type + " to long.");
        }
    }

    /**
     * Widens a LONG, returns a BIG_INTEGER as it is, and turns a BIG_RATIONAL into an integer
     * through toBigIntegerRounded(true), logging when the denominator is not 1 because the
     * fractional part is lost.
     */
    @Override
    public BigInteger getBigInteger() {
        switch (this.type) {
            case LONG:
                return BigInteger.valueOf(((Long) realValue).longValue());
            case BIG_INTEGER:
                return (BigInteger) this.realValue;
            case BIG_RATIONAL:
                BigRational rational = (BigRational) this.realValue;
                if (rational.getDenominator().compareTo(BigInteger.ONE) != 0) {
                    LOGGER.severe("Function getBigInteger() was called on BigRational which contains fractional number. Precise value cannot be returned!");
                }
                return rational.toBigIntegerRounded(true);
            default:
                throw new IllegalStateException("Cannot convert value with type: " + this.type + " to BigInteger.");
        }
    }

    /**
     * Only BOOLEAN converts; numbers are not read as truth values, so a LONG 1 throws here too.
     */
    @Override
    public boolean getBoolean() {
        if (this.type != Type.BOOLEAN) {
            throw new IllegalStateException("Cannot convert value with type: " + this.type + " to boolean.");
        }
        return ((Boolean) this.realValue).booleanValue();
    }

    @Override
    public String toString() {
        return this.realValue.toString();
    }

    /**
     * Unary plus returns this for every tag, strings and booleans included, because nothing is
     * checked.
     */
    @Override
    public @NonNull IValue unaryAdd() {
        return this;
    }

    /**
     * A LONG or BIG_INTEGER keeps its width, while a rational result has none. Non-numeric tags
     * throw through unsupportedArguments.
     */
    @Override
    public @NonNull IValue unarySubtract() {
        switch (this.type) {
            case BIG_RATIONAL:
                return valueOf(((BigRational) this.realValue).negate());
            case LONG:
                return valueOf(-((Long) realValue).longValue(), getWidth());
            case BIG_INTEGER:
                return valueOf(((BigInteger) this.realValue).negate(), getWidth());
            default:
                return unsupportedArguments(NUMBER_TYPES, OperatorType.UNARY_SUBTRACT.toString(), null);
        }
    }

    /**
     * Logical not; getBoolean throws for any tag but BOOLEAN.
     */
    @Override
    public @NonNull IValue negate() {
        return valueOf(!getBoolean());
    }

    /**
     * Flips every bit of the stored number without masking to the width, so ~5 with width 3 gives
     * -6, not 2.
     */
    @Override
    public @NonNull IValue negateBitwise() {
        switch (this.type) {
            case LONG:
                return valueOf(~((Long) realValue).longValue(), getWidth());
            case BIG_INTEGER:
                return valueOf(getBigInteger().not(), getWidth());
            default:
                return unsupportedArguments(INTEGER_TYPES, OperatorType.BIT_NEGATION.toString(), null);
        }
    }

    /**
     * Places value's bits below this value's bits: this is shifted left by the second width and
     * ORed with the second masked to that width, so the second's higher bits (such as the sign
     * bits of a negative long) can't spill into the first part.
     */
    @Override
    public @NonNull IValue concatenateBitwise(@NonNull IValue value) {
        int widthOfSecond = value.getWidth();
        int finalWidth = this.getWidth() + widthOfSecond;

        // BigInteger is used when either side already is one, or when the combined or second width
        // won't fit a long shift; Java takes a long shift count modulo 64, so a shift by 64 would
        // leave the first part unmoved.
        if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER
                || finalWidth > 64 || widthOfSecond >= 64) {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();

            BigInteger maskForSecond = BigInteger.ONE.shiftLeft((int) widthOfSecond).subtract(BigInteger.ONE);
            return valueOf(first.shiftLeft(widthOfSecond).or(second.and(maskForSecond)), finalWidth);
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            long first = getLong();
            long second = value.getLong();
            // An unspecified width falls back to the bit length of the number, so a zero with
            // unspecified width counts as 0 bits and adds nothing to the result.
            int firstWidth = getWidth() != WIDTH_UNSPECIFIED ? getWidth() : 64 - Long.numberOfLeadingZeros(first);
            int secondWidth = widthOfSecond != WIDTH_UNSPECIFIED ? widthOfSecond : 64 - Long.numberOfLeadingZeros(second);
            // Checked again because the fallback widths can differ from the stored ones used in
            // the first test.
            if (firstWidth + secondWidth > 64 || secondWidth >= 64) {
                BigInteger mask = BigInteger.ONE.shiftLeft(secondWidth).subtract(BigInteger.ONE);
                return valueOf(BigInteger.valueOf(first).shiftLeft(secondWidth).or(BigInteger.valueOf(second).and(mask)), firstWidth + secondWidth);
            }

            // Example: 5 of width 3 and 3 of width 2 give (5 << 2) | (3 & 0b11) = 23, that is
            // 0b10111 with width 5.
            long result = (first << secondWidth) | (second & ((1L << secondWidth) - 1));
            return valueOf(result, firstWidth + secondWidth);
        } else {
            return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_CONCATENATION.toString(), value);
        }
    }

    /**
     * Only an integer exponent that fits in an int is accepted; integer results take the larger of
     * the two widths.
     */
    @Override
    public @NonNull IValue power(@NonNull IValue value) {
        if (value.getType() != Type.LONG && value.getType() != Type.BIG_INTEGER) {
            return unsupportedArguments(
                    NUMBER_INTEGER_TYPES, OperatorType.POWER.toString(), value);
        }
        if (value.getLong() > Integer.MAX_VALUE || value.getLong() < Integer.MIN_VALUE) {
            throw new IllegalArgumentException(METHOD_NOT_SUPPORTED_FOR_TYPES);
        }

        int exponent = value.getBigInteger().intValue();

        if (this.type == Type.LONG) {
            // Results whose magnitude reaches 2^53 are computed exactly with BigInteger. A negative
            // exponent gives a fraction that the cast truncates, so 2 to the power -1 becomes 0.
            double pow = Math.pow(unsafeLong(), exponent);
            // Example: 2^60 gives about 1.15e18, above 2^53, so it is recomputed exactly; its bit
            // length is 61, under 64, so it comes back as a long. 3^40, about 1.2e19, has bit
            // length 64 and stays a BigInteger.
            if (Math.abs(pow) >= (double) (1L << 53)) {
                BigInteger exact = getBigInteger().pow(exponent);
                return exact.bitLength() < 64 ? Value.valueOf(exact.longValue(), resolveWidth(value))
                        : Value.valueOf(exact, resolveWidth(value));
            }
            return Value.valueOf((long) pow, resolveWidth(value));
        } else if (this.type == Type.BIG_INTEGER) {
            // BigInteger.pow throws ArithmeticException for a negative exponent.
            return Value.valueOf(getBigInteger().pow(exponent), resolveWidth(value));
        } else if (this.type == Type.BIG_RATIONAL) {
            // Numerator and denominator are raised separately, so (2/3)^2 becomes 4/9; a negative
            // exponent makes BigInteger.pow throw instead of inverting the fraction. The rational
            // result has no width.
            BigRational rational = getRational();
            BigInteger deniminatorPWR = rational.getDenominator().pow(exponent);
            BigInteger numeratorPWR = rational.getNumerator().pow(exponent);
            assert (deniminatorPWR != null && numeratorPWR != null);
            BigRational valueBR = new BigRational(numeratorPWR, deniminatorPWR);

            return Value.valueOf(valueBR);
        }

        return unsupportedArguments(
                NUMBER_INTEGER_TYPES, OperatorType.POWER.toString(),  value);
    }

    /**
     * Promotes to the widest numeric tag found on either side, in the order BIG_RATIONAL,
     * BIG_INTEGER, LONG, and converts the other operand with the matching getter, which throws if
     * it can't convert; divide, modulo, add and subtract follow the same order. The long branch
     * stays in 64-bit arithmetic.
     */
    @Override
    public @NonNull IValue multiply(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return Value.valueOf(getRational().multiply(value.getRational()));

        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return Value.valueOf(getBigInteger().multiply(value.getBigInteger()), resolveWidth(value));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return Value.valueOf(getLong() * value.getLong(), resolveWidth(value));
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.MULTIPLY.toString(), value);
        }
    }

    /**
     * The long and BigInteger branches truncate toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3,
     * and a zero divisor throws ArithmeticException in both.
     */
    @Override
    public @NonNull IValue divide(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return Value.valueOf(getRational().divide(value.getRational()));
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return Value.valueOf(getBigInteger().divide(value.getBigInteger()), resolveWidth(value));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return Value.valueOf(getLong() / value.getLong(), resolveWidth(value));
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.DIVIDE.toString(), value);
        }
    }

    @Override
    public @NonNull IValue modulo(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return Value.valueOf(getRational().modulo(value.getRational()));
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return Value.valueOf(getBigInteger().remainder(value.getBigInteger()), resolveWidth(value));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            // Long % takes the sign of the dividend, like BigInteger.remainder in the BIG_INTEGER
            // branch, so -7 modulo 3 gives -1 on both.
            return Value.valueOf(getLong() % value.getLong(), resolveWidth(value));
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.DIVIDE.toString(), value);
        }
    }

    /**
     * STRING is checked before any number, so a string on either side makes this a concatenation
     * of the getString forms of both operands, whatever the other tag is.
     */
    @Override
    public @NonNull IValue add(@NonNull IValue value) {
        if (this.type == Type.STRING || value.getType() == Type.STRING) {
            return Value.valueOf(getString() + value.getString());
        } else if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return Value.valueOf(getRational().add(value.getRational()));
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return Value.valueOf(getBigInteger().add(value.getBigInteger()), resolveWidth(value));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return Value.valueOf(getLong() + value.getLong(), resolveWidth(value));
        } else {
            return unsupportedArguments(ArraysUtils.join(NUMBER_NUMBER_TYPES, STRING_STRING_TYPES), OperatorType.ADD.toString(), value);
        }
    }

    @Override
    public @NonNull IValue subtract(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return Value.valueOf(getRational().subtract(value.getRational()));
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return Value.valueOf(getBigInteger().subtract(value.getBigInteger()), resolveWidth(value));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return Value.valueOf(getLong() - value.getLong(), resolveWidth(value));
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.SUBTRACT.toString(), value);
        }
    }

    /**
     * WIDTH_UNSPECIFIED is -1, so any specified width wins: 8 and -1 give 8. Only two unspecified
     * widths give -1, which lets small results come back from the cache.
     */
    private int resolveWidth(IValue other) {
        return Math.max(this.getWidth(), other.getWidth());
    }

    /**
     * The width before shifting is the stored width, or else the bit length for a LONG or 256 for
     * a BIG_INTEGER, and the shift count adds to it; e.g. 5 with unspecified width counts as 3
     * bits, so 5 << 4 gives 80 with width 7.
     */
    @Override
    public @NonNull IValue shiftLeft(@NonNull IValue value) {

        if ((value.getType() == Type.LONG || value.getType() == Type.BIG_INTEGER)
                && (this.getType() == Type.LONG || this.getType() == Type.BIG_INTEGER)) {
            int shiftBy = value.getBigInteger().intValue();

            int currentWidth = this.getWidth() != WIDTH_UNSPECIFIED ? this.getWidth() :
                    (this.type == Type.LONG ? (64 - Long.numberOfLeadingZeros(unsafeLong())) : 256);

            int finalWidth = currentWidth + shiftBy;

            // A long is kept only while the grown width fits in 64 bits; beyond that a long shift
            // would drop high bits, so the number moves to BigInteger.
            if (this.type == Type.LONG && finalWidth <= 64) {
                return valueOf(unsafeLong() << shiftBy, finalWidth);
            }

            if (this.type == Type.BIG_INTEGER || finalWidth > 64) {
                // Only the recorded width is capped at 256; the shifted BigInteger itself is not
                // masked.
                return valueOf(getBigInteger().shiftLeft(shiftBy), finalWidth > 256 ? 256 : finalWidth);
            }
        }
        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.SHIFT_LEFT.toString(), value);
    }

    /**
     * Only the tag of the shift count is checked up front, and the value's own tag is picked by
     * the branches below. Both branches shift arithmetically, so -8 >> 1 gives -4, and the width
     * follows resolveWidth.
     */
    @Override
    public @NonNull IValue shiftRight(@NonNull IValue value) {
        if (value.getType() == Type.LONG || value.getType() == Type.BIG_INTEGER) {
            int shiftBy = value.getBigInteger().intValue();

            // Counts of 64 or more go to BigInteger because a long shift takes its count modulo
            // 64: 1 >> 64 on a long would stay 1, while BigInteger gives 0 (or -1 for a negative
            // number).
            if (this.type == Type.LONG && shiftBy < 64) {
                return valueOf(unsafeLong() >> shiftBy, resolveWidth(value));
            }

            if (this.type == Type.BIG_INTEGER || shiftBy >= 64) {
                return valueOf(getBigInteger().shiftRight(shiftBy), resolveWidth(value));
            }
        }
        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.SHIFT_LEFT.toString(), value);
    }

    /**
     * The long branch needs both sides tagged LONG, so a LONG against a non-numeric tag reaches
     * unsupportedArguments.
     */
    @Override
    public @NonNull IValue lowerThan(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return valueOf(getRational().compareTo(value.getRational()) < 0);
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return valueOf(getBigInteger().compareTo(value.getBigInteger()) < 0);
        } else if (this.type == Type.LONG && value.getType() == Type.LONG) {
            return valueOf(unsafeLong() < value.getLong());
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER.toString(), value);
        }
    }

    /**
     * Same dispatch as lowerThan, with ties giving true.
     */
    @Override
    public @NonNull IValue lowerOrEqualTo(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return valueOf(getRational().compareTo(value.getRational()) <= 0);
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return valueOf(getBigInteger().compareTo(value.getBigInteger()) <= 0);
        } else if (this.type == Type.LONG && value.getType() == Type.LONG) {
            return valueOf(unsafeLong() <= value.getLong());
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER.toString(), value);
        }
    }

    /**
     * Mirror of lowerThan with the comparison reversed; the result is one of the shared boolean
     * instances.
     */
    @Override
    public @NonNull IValue higherThan(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return valueOf(getRational().compareTo(value.getRational()) > 0);
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return valueOf(getBigInteger().compareTo(value.getBigInteger()) > 0);
        } else if (this.type == Type.LONG && value.getType() == Type.LONG) {
            return valueOf(unsafeLong() > value.getLong());
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER.toString(), value);
        }
    }

    /**
     * Unlike the three comparisons above, the long branch accepts a LONG on either side, so the
     * other operand goes through getLong, which throws IllegalStateException unless it is LONG or
     * BIG_INTEGER.
     */
    @Override
    public @NonNull IValue higherOrEqualTo(@NonNull IValue value) {
        if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return valueOf(getRational().compareTo(value.getRational()) >= 0);
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return valueOf(getBigInteger().compareTo(value.getBigInteger()) >= 0);
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return valueOf(getLong() >= value.getLong());
        } else {
            return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER_EQUAL.toString(), value);
        }
    }

    /**
     * Branch order decides the meaning: any string makes this a text comparison, so the string "5"
     * equals the number 5 whenever getString gives the same text for both. Then come two booleans,
     * then numbers by widest tag, and anything else by realValue.equals, e.g. two FUNCTION values.
     * Width takes no part, unlike equals(Object).
     */
    @Override
    public @NonNull IValue equal(@NonNull IValue value) {
        if (this.type == Type.STRING || value.getType() == Type.STRING) {
            return valueOf(getString().equals(value.getString()));
        } else if (this.type == Type.BOOLEAN && value.getType() == Type.BOOLEAN) {
            return valueOf(unsafeBoolean() == value.getBoolean());
        } else if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return valueOf(getRational().equals(value.getRational()));
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return valueOf(getBigInteger().equals(value.getBigInteger()));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return valueOf(getLong() == value.getLong());
        } else {
            return valueOf(this.realValue.equals(value.getValue()));
        }
    }

    /**
     * Mirrors equal branch for branch; for two booleans XOR is true exactly when they differ.
     */
    @Override
    public @NonNull IValue notEqual(@NonNull IValue value) {
        if (this.type == Type.STRING || value.getType() == Type.STRING) {
            return valueOf(!getString().equals(value.getString()));
        } else if (this.type == Type.BOOLEAN && value.getType() == Type.BOOLEAN) {
            return valueOf(unsafeBoolean() ^ value.getBoolean());
        } else if (this.type == Type.BIG_RATIONAL || value.getType() == Type.BIG_RATIONAL) {
            return valueOf(!getRational().equals(value.getRational()));
        } else if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            return valueOf(!getBigInteger().equals(value.getBigInteger()));
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            return valueOf(getLong() != value.getLong());
        } else {
            return valueOf(!this.realValue.equals(value.getValue()));
        }
    }

    /**
     * The result width is the larger of the two widths, and the bits are not masked to it.
     */
    @Override
    public @NonNull IValue andBitwise(@NonNull IValue value) {
        if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();

            return valueOf(first.and(second), resolveWidth(value));
        }  else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            long first = getLong();
            long second = value.getLong();
            return valueOf(first & second, resolveWidth(value));
        }  else {
            return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_AND.toString(), value);
        }
    }
    

    /**
     * Same promotion and width rule as andBitwise, with exclusive or.
     */
    @Override
    public @NonNull IValue xorBitwise(@NonNull IValue value) {
        if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();

            return valueOf(first.xor(second), resolveWidth(value));
        }  else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            long first = getLong();
            long second = value.getLong();
            return valueOf(first ^ second, resolveWidth(value));
        }  else {
            return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_XOR.toString(), value);
        }
    }

    /**
     * The result width comes from the right operand alone (256 or 64 when it has none), and the
     * result is masked to it because the complement would otherwise set every bit above. Example:
     * 0b1010 with 0b0110 of width 4 gives 10 ^ ~6 masked to 0b1111, which is 0b0011 = 3.
     */
    @Override
    public @NonNull IValue nxorBitwise(@NonNull IValue value) {
        if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            int widthOfResult = value.getWidth() != WIDTH_UNSPECIFIED ? value.getWidth() : 256;
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();

            BigInteger mask = BigInteger.ONE.shiftLeft(widthOfResult).subtract(BigInteger.ONE);
            BigInteger result = first.xor(second.not()).and(mask);
            return valueOf(result, widthOfResult);
        } else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            // This branch reads this value through unsafeLong, so this must itself be tagged LONG.
            int widthOfResult = value.getWidth() != WIDTH_UNSPECIFIED ? value.getWidth() : 64;
            long result = unsafeLong() ^ ~value.getLong();
            // Width 64 stays unmasked because 1L << 64 equals 1L in Java, which would make the
            // mask 0 and clear the result.
            if (widthOfResult != 64) {
                result &= (1L << widthOfResult) - 1;
                return valueOf(result, widthOfResult);
            } else {
                return valueOf(result, 64);
            }
        } else {
            return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_NXOR_1.toString(), value);
        }
    }
    
    /**
     * Same promotion and width rule as andBitwise, with inclusive or.
     */
    @Override
    public @NonNull IValue orBitwise(@NonNull IValue value) {
        if (this.type == Type.BIG_INTEGER || value.getType() == Type.BIG_INTEGER) {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();

            return valueOf(first.or(second), resolveWidth(value));
        }  else if (this.type == Type.LONG || value.getType() == Type.LONG) {
            long first = getLong();
            long second = value.getLong();
            return valueOf(first | second, resolveWidth(value));
        }  else {
            return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_AND.toString(), value);
        }
    }

    /**
     * Short-circuits: the supplier runs only when this value is true, so the right operand is
     * never evaluated after false; both sides must be BOOLEAN.
     */
    @Override
    public @NonNull IValue and(@NonNull Supplier<@NonNull IValue> value) {
        return valueOf(getBoolean() && value.get().getBoolean());
    }

    /**
     * The supplier runs only when this value is false; both sides must be BOOLEAN.
     */
    @Override
    public @NonNull IValue or(@NonNull Supplier<@NonNull IValue> value) {
        return valueOf(getBoolean() || value.get().getBoolean());
    }

    @Override
    public IValue.@NonNull Type getType() {
        return type;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Works for every tag because it only uses toString of the wrapped object, which is why add
     * and equal can use it for mixed operands.
     */
    @Override
    public @NonNull String getString() {
        return UtilsText.safeString(realValue.toString());
    }

    /**
     * LONG and BIG_INTEGER become whole rationals. Other tags throw IllegalArgumentException,
     * unlike the IllegalStateException of getLong and getBigInteger.
     */
    @Override
    public @NonNull BigRational getRational() {
        if (type == Type.BIG_RATIONAL) {
            return (BigRational) realValue;
        } else if (type == Type.BIG_INTEGER) {
            return new BigRational((BigInteger) realValue);
        } else if (type == Type.LONG) {
            return new BigRational(((Long) realValue).longValue());
        } else {
            throw new IllegalArgumentException("Cannot convert value with type: " + this.type + " to rational.");
        }
    }

    /**
     * Any tag other than FUNCTION throws ExpressionException.
     */
    @Override
    public @NonNull IFunction getFunctionReference() {
        if (type == Type.FUNCTION) {
            return (IFunction) realValue;
        } else {
            throw new ExpressionException("Cannot convert value with type: " + this.type + " to function reference.", Value.class);
        }
    }

    /**
     * Hashes the same three fields that equals compares, so equal values always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + realValue.hashCode();
        result = prime * result + type.hashCode();
        result = prime * result + getWidth();
        return result;
    }

    /**
     * Requires the exact class, so a subclass instance never equals a plain Value, then compares
     * wrapped object, tag and width; a LONG 5 with width 8 differs from the cached 5 with
     * unspecified width.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Value other = (Value) obj;
        if (!realValue.equals(other.realValue)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        return true;
    }
    
    /**
     * Always throws; the IValue return type lets operators end with return
     * unsupportedArguments(...). Within each inner array the type names are joined with the
     * operator text, and the variants are joined by " or ", so a unary table lists the single type
     * names separated by " or ".
     */
    private @NonNull IValue unsupportedArguments(Type @NonNull [] @NonNull [] supportedVariants, @Nullable String operator, @Nullable IValue value) {
        StringBuilder builder = new StringBuilder();
        StringJoiner variantsJoiner = new StringJoiner(" or ");

        for (Type @NonNull [] variant : supportedVariants) {
            StringJoiner typesJoiner = new StringJoiner(operator);

            for (int i = 0; i < variant.length; i++) {
                typesJoiner.add(variant[i].toString());
            }
            variantsJoiner.add(typesJoiner.toString());
        }
        builder.append(METHOD_NOT_SUPPORTED_FOR_TYPES + SUPPORTED_TYPE_S_ARE + variantsJoiner.toString() + ". ");

        // A binary call shows both operand tags around the operator; a unary call, with value
        // null, puts the operator before this value's tag.
        if (value != null) {
            builder.append(GIVEN_TYPES_ARE + getType());
            builder.append(operator + value.getType());
        } else {
            builder.append(GIVEN_TYPE_IS + operator + getType());
        }
        builder.append(".");

        throw new IllegalArgumentException(builder.toString());
    }


    /**
     * Marks a value with no bit width; being -1 lets the max in resolveWidth prefer any real
     * width.
     */
    static final int WIDTH_UNSPECIFIED = -1;

    private static final int MAX_SIZE_BIGINTEGER = 256;

    /**
     * Each inner array is one accepted combination, a single tag for unary operators and
     * left-right pairs for binary ones; the tables only feed the error text built by
     * unsupportedArguments.
     */
    private static final IValue.@NonNull Type @NonNull [] @NonNull [] NUMBER_TYPES = { { IValue.Type.LONG },
            { IValue.Type.BIG_INTEGER }, { IValue.Type.BIG_RATIONAL } };
    private static final IValue.@NonNull Type @NonNull [] @NonNull [] INTEGER_TYPES = { { IValue.Type.LONG },
            { IValue.Type.BIG_INTEGER } };
    private static final IValue.@NonNull Type @NonNull [] @NonNull [] NUMBER_INTEGER_TYPES = { { IValue.Type.LONG, IValue.Type.LONG },
            { IValue.Type.BIG_INTEGER, IValue.Type.LONG }, { IValue.Type.BIG_RATIONAL, IValue.Type.LONG },
            { IValue.Type.LONG, IValue.Type.BIG_INTEGER }, { IValue.Type.BIG_INTEGER, IValue.Type.BIG_INTEGER },
            { IValue.Type.BIG_RATIONAL, IValue.Type.BIG_INTEGER } };
    private static final IValue.@NonNull Type @NonNull [] @NonNull [] INTEGER_INTEGER_TYPES = { { IValue.Type.LONG, IValue.Type.LONG },
            { IValue.Type.LONG, IValue.Type.BIG_INTEGER }, { IValue.Type.BIG_INTEGER, IValue.Type.LONG },
            { IValue.Type.BIG_INTEGER, IValue.Type.BIG_INTEGER } };
    private static final IValue.@NonNull Type @NonNull [] @NonNull [] STRING_STRING_TYPES = { { IValue.Type.STRING, IValue.Type.STRING } };

    private static final IValue.@NonNull Type @NonNull [] @NonNull [] NUMBER_NUMBER_TYPES = { { IValue.Type.LONG, IValue.Type.LONG },
            { IValue.Type.LONG, IValue.Type.BIG_RATIONAL }, { IValue.Type.LONG, IValue.Type.BIG_INTEGER },
            { IValue.Type.BIG_RATIONAL, IValue.Type.BIG_RATIONAL }, { IValue.Type.BIG_RATIONAL, IValue.Type.LONG },
            { IValue.Type.BIG_RATIONAL, IValue.Type.BIG_INTEGER }, { IValue.Type.BIG_INTEGER, IValue.Type.LONG },
            { IValue.Type.BIG_INTEGER, IValue.Type.BIG_RATIONAL }, { IValue.Type.BIG_INTEGER, IValue.Type.BIG_INTEGER } };
    
    /**
     * Receives the precision-loss warnings from getLong and getBigInteger.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Value.class);
    
    @NonNull
    private static final String GIVEN_TYPES_ARE = "Given types are: ";
    @NonNull
    private static final String GIVEN_TYPE_IS = "Given type is: ";
    @NonNull
    private static final String SUPPORTED_TYPE_S_ARE = "Supported type(s) are: ";
    @NonNull
    protected static final String CANNOT_CONVERT_VALUE = "Cannot convert value";
    /**
     * Also used alone as the message when the exponent of power lies outside the int range.
     */
    @NonNull
    protected static final String METHOD_NOT_SUPPORTED_FOR_TYPES = "Method is not supported for given type(s). ";



    /**
     * Covers 0 to 255; the bounds checks in the valueOf methods use it.
     */
    private static final int LONG_VALUE_CACHE_SIZE = 256;

    /**
     * Built through the Object constructor from the boxed constants, so both have tag BOOLEAN and
     * unspecified width.
     */
    @NonNull
    protected static final Value BOOLEAN_TRUE = new Value(Boolean.TRUE);
    @NonNull
    protected static final Value BOOLEAN_FALSE = new Value(Boolean.FALSE);

    /**
     * Declared before the static block so the array exists when the loop fills it, since static
     * initializers run in textual order.
     */
    private static final @NonNull Value @NonNull [] LONG_VALUE_CACHE = new Value[LONG_VALUE_CACHE_SIZE];

    static {
        // cached values are built from boxed Longs, so their width stays unspecified
        for (int i = 0; i < LONG_VALUE_CACHE_SIZE; ++i) {
            Long longValue = Long.valueOf(i);
            assert longValue != null;
            LONG_VALUE_CACHE[i] = new Value(longValue);
        }
    }

    /**
     * Never null by contract; toString, hashCode, equals and getString call it directly.
     */
    @NonNull
    protected final Object realValue;
    /**
     * Set in every constructor to match the class of realValue; the operators rely on it for their
     * unchecked casts.
     */
    protected final IValue.@NonNull Type type;
    /**
     * Bit width or WIDTH_UNSPECIFIED; no constructor checks that the number fits in it.
     */
    protected final int width;
}
/* vim: set ts=4 et nu ai ft=java: */
