/*
 * Wraps one expression operand (a Boolean, Long, String, BigInteger, BigRational, IFunction or any
 * other object) with a Type taken from its runtime class and an optional bit width, and implements
 * the expression operators on it. The static of factories choose the representation and hand out
 * shared instances for the two booleans and for longs 0 to 255. Binary operators dispatch on both
 * operand types in a fixed order: String where supported, then BigRational, then BigInteger, then
 * long. The other operand is widened through getRational, getBigInteger or getLong, and long
 * arithmetic that overflows is redone in BigInteger. In many operators the integer result takes
 * the larger operand width from resolveWidth, and combinations that no branch accepts end in
 * unsupportedArguments, which throws IllegalArgumentException.
 */
package com.ralvelor.swtools.common.utils.expression;

import static com.ralvelor.swtools.common.utils.expression.IValue.Type.BIG_INTEGER;
import static com.ralvelor.swtools.common.utils.expression.IValue.Type.BIG_RATIONAL;
import static com.ralvelor.swtools.common.utils.expression.IValue.Type.BOOLEAN;
import static com.ralvelor.swtools.common.utils.expression.IValue.Type.FUNCTION;
import static com.ralvelor.swtools.common.utils.expression.IValue.Type.LONG;
import static com.ralvelor.swtools.common.utils.expression.IValue.Type.OBJECT;
import static com.ralvelor.swtools.common.utils.expression.IValue.Type.STRING;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@link Value} represents value that {@link Expression} operates with.
 * 
 */
public class Value implements IValue
{
    /**
     * Width in bits assumed for a BigInteger whose width is unspecified, used by shiftLeft and
     * nxorBitwise; shiftLeft also uses it as the upper bound on the width it records for a
     * BigInteger result.
     */
    private static final int MAX_SIZE_BIGINTEGER = 256;

    /**
     * Each inner array is one operand-type combination an operator accepts. These tables only feed
     * the text of the IllegalArgumentException built by unsupportedArguments; the real dispatch is
     * done by the type checks inside each operator.
     */
    @NonNull
    private static final Type @NonNull [] @NonNull [] NUMBER_TYPES = {{LONG}, {BIG_INTEGER}, {BIG_RATIONAL}};

    @NonNull
    private static final Type @NonNull [] @NonNull [] INTEGER_TYPES = {{LONG}, {BIG_INTEGER}};

    /**
     * Pairs are ordered as receiver then argument, so for power the first entry is the base type
     * and the second the exponent type.
     */
    @NonNull
    private static final Type @NonNull [] @NonNull [] NUMBER_INTEGER_TYPES = {{LONG, LONG}, {BIG_INTEGER, LONG}, {BIG_RATIONAL, LONG}, {LONG, BIG_INTEGER}, {BIG_INTEGER, BIG_INTEGER}
                                                                                     , {BIG_RATIONAL, BIG_INTEGER}};

    @NonNull
    private static final Type @NonNull [] @NonNull [] INTEGER_INTEGER_TYPES = {{LONG, LONG}, {LONG, BIG_INTEGER}, {BIG_INTEGER, LONG}, {BIG_INTEGER, BIG_INTEGER}};

    @NonNull
    private static final Type @NonNull [] @NonNull [] STRING_STRING_TYPES = {{STRING, STRING}};

    @NonNull
    private static final Type @NonNull [] @NonNull [] NUMBER_NUMBER_TYPES = {{LONG, LONG}, {LONG, BIG_RATIONAL}, {LONG, BIG_INTEGER}, {BIG_RATIONAL, BIG_RATIONAL},
                                                                             {BIG_RATIONAL, LONG}, {BIG_RATIONAL, BIG_INTEGER}, {BIG_INTEGER, LONG}, {BIG_INTEGER, BIG_RATIONAL},
                                                                             {BIG_INTEGER, BIG_INTEGER}};

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Value.class);
    /**
     * Message fragments that unsupportedArguments joins into its exception text.
     */
    @NonNull
    private static final String GIVEN_TYPES_ARE = "Given types are: ";
    @NonNull
    private static final String GIVEN_TYPE_IS = "Given type is: ";
    @NonNull
    private static final String SUPPORTED_TYPE_S_ARE = "Supported type(s) are: ";
    /**
     * MessageFormat pattern: {0} is the stored value, {1} its Type and {2} the name of the
     * requested target, such as "long".
     */
    protected static final String CONVERSION_ERROR_MESSAGE = "Cannot convert value ({0}) with type: {1} to {2}.";
    @NonNull
    protected static final String METHOD_NOT_SUPPORTED_FOR_TYPES = "Method is not supported for given type(s). ";

    /**
     * Sentinel for no width. Because resolveWidth takes the maximum, any real width of 0 or more
     * wins over it, and two unspecified widths stay -1.
     */
    static final int WIDTH_UNSPECIFIED = -1;

    /**
     * Values 0 to 255 are built once; of(long), of(long, int) and of(Object) return these shared
     * instances instead of allocating new ones.
     */
    private static final int LONG_VALUE_CACHE_SIZE = 256;
    @SuppressWarnings("null")
    @NonNull
    private static final Value @NonNull [] LONG_VALUE_CACHE = new Value[LONG_VALUE_CACHE_SIZE];

    /**
     * @deprecated Use {@link Value#of(boolean) } instead.
     * @param value - new object value
     * @return new Object {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(boolean value)
    {
        return of(value);
    }

    /**
     * @deprecated Use {@link Value#of(String)} instead.
     * @param value - new object value
     * @return new String {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(@NonNull String value)
    {
        return of(value);
    }

    /**
     * @deprecated use {@link Value#of(long, int)} instead.
     * @param value - new object value
     * @param width - signal width of value in case of semantic meaning
     * @return new Long {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(long value, int width)
    {
        return of(value, width);
    }

    /**
     * @deprecated use {@link Value#of(long)} instead.
     * @param value - new object value
     * @return new Long {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(long value)
    {
        return of(value);
    }

    /**
     * @deprecated use {@link Value#of(BigRational)} instead.
     * @param value - new object value
     * @return new BigRational {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(@NonNull BigRational value)
    {
        return of(value);
    }

    /**
     * @deprecated use {@link Value#of(BigInteger)} instead.
     * @param value - new object value
     * @return new BigInteger {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(@NonNull BigInteger value)
    {
        return of(value);
    }

    /**
     * @deprecated use {@link Value#of(BigInteger, int)} instead.
     * @param value - new object value
     * @param width - signal width of value
     * @return new BigInteger {@link Value}
     */
    @Deprecated
    public static @NonNull Value valueOf(@NonNull BigInteger value, int width)
    {
        return of(value, width);
    }

    /**
     * @deprecated use {@link Value#of(Object)} instead.
     * @param value - new object value
     * @return new Object {@link Value}
     */
    @SuppressWarnings("null")
    @Deprecated
    public static @NonNull Value valueOf(@NonNull Object value)
    {
        return of(value);
    }

    /**
     * Runs after LONG_VALUE_CACHE is allocated because static initializers execute in textual
     * order. Passing a boxed Long selects the Value(Object) constructor rather than Value(long),
     * so every cached entry has type LONG and width WIDTH_UNSPECIFIED.
     */
    static
    {
        for (int i = 0; i < LONG_VALUE_CACHE_SIZE; i++)
        {
            Long longValue = Long.valueOf(i);
            assert longValue != null;
            LONG_VALUE_CACHE[i] = new Value(longValue);
        }
    }

    @SuppressWarnings("null")
    public static @NonNull Value of(boolean value)
    {
        // Always one of two shared instances, so creating a boolean never allocates.
        return value ? BOOLEAN_TRUE : BOOLEAN_FALSE;
    }

    @SuppressWarnings("null")
    public static @NonNull Value of(@NonNull String string)
    {
        // Resolves to Value(Object), which tags the string as STRING with no width; strings are
        // not cached.
        return new Value(string);
    }

    /**
     * The cache only serves a request whose width equals the cached width WIDTH_UNSPECIFIED. For
     * example, of(5, -1) returns the cached 5, while of(5, 3) creates a new Value with width 3.
     */
    @SuppressWarnings("null")
    public static @NonNull Value of(long value, int width)
    {
        if (value >= 0 && value < LONG_VALUE_CACHE_SIZE)
        {
            Value castedValue = LONG_VALUE_CACHE[(int)value];
            if (castedValue.getWidth() == width)
            {
                return LONG_VALUE_CACHE[(int)value];
            }
        }
        // A width above 64 stores the number as BIG_INTEGER with that width, so of(5, 100) gives a
        // BigInteger 5 of width 100.
        if (width > 64)
        {
            return new Value(BigInteger.valueOf(value), width);
        }

        return new Value(value, width);
    }

    /**
     * Values 0 to 255 come from the cache with width WIDTH_UNSPECIFIED. Any other value goes
     * through Value(long) and gets its bit length as width, so 300 gets 9 and every negative value
     * gets 64.
     */
    @SuppressWarnings("null")
    public static @NonNull Value of(long value)
    {
        if (value >= 0 && value < LONG_VALUE_CACHE_SIZE)
        {
            return LONG_VALUE_CACHE[(int)value];
        }
        return new Value(value);
    }

    @SuppressWarnings("null")
    public static @NonNull Value of(@NonNull BigRational value)
    {
        return new Value(value);
    }

    @SuppressWarnings("null")
    public static @NonNull Value of(@NonNull BigInteger value)
    {
        return new Value(value);
    }

    @SuppressWarnings("null")
    public static @NonNull Value of(@NonNull BigInteger value, int width)
    {
        // Goes through the private Value(Object, int) constructor, which tags a BigInteger as
        // BIG_INTEGER and keeps the given width.
        return new Value(value, width);
    }

    /**
     * Only Boolean and Long are special-cased. A Long outside the cache goes to Value(Object) and
     * keeps width WIDTH_UNSPECIFIED, unlike of(long), which derives it: of((Object) 300L) has
     * width -1 where of(300L) has width 9. An Integer is not a Long, so it ends up with type
     * OBJECT.
     */
    @SuppressWarnings("null")
    public static @NonNull Value of(@NonNull Object object)
    {
        if (object instanceof Boolean)
        {
            // Casting the Object to boolean unboxes the Boolean checked above.
            return (boolean)object ? BOOLEAN_TRUE : BOOLEAN_FALSE;
        }
        if (object instanceof Long)
        {
            long longValue = (long)object;
            if (longValue >= 0 && longValue < LONG_VALUE_CACHE_SIZE)
            {
                return LONG_VALUE_CACHE[(int)longValue];
            }
        }

        return new Value(object);
    }

    /**
     * Shared instances returned by every boolean factory; built through Value(Object), so they get
     * type BOOLEAN and width WIDTH_UNSPECIFIED.
     */
    @NonNull
    protected static final Value BOOLEAN_TRUE = new Value(Boolean.TRUE);
    @NonNull
    protected static final Value BOOLEAN_FALSE = new Value(Boolean.FALSE);

    /**
     * The wrapped object. Its runtime class decides type, and the unchecked casts in the getters
     * and unsafe accessors rely on the two matching.
     */
    @NonNull
    protected final Object realValue;
    @NonNull
    protected final Type type;
    /**
     * Bit width of the value, or WIDTH_UNSPECIFIED. It is part of equals and hashCode but ignored
     * by the equal and notEqual operators.
     */
    protected final int width;

    /**
     * @param object - new object value
     */
    protected Value(@NonNull Object object)
    {
        this(object, WIDTH_UNSPECIFIED);
    }

    /**
     * The type is derived from the runtime class, checked in a fixed order. An unrecognised class
     * is accepted as OBJECT only with an unspecified width; giving such an object a width throws
     * IllegalArgumentException.
     */
    private Value(@NonNull Object object, int width)
    {
        this.realValue = object;
        this.width = width;
        if (object instanceof Boolean)
        {
            this.type = BOOLEAN;
        }
        else if (object instanceof Long)
        {
            this.type = LONG;
        }
        else if (object instanceof String)
        {
            this.type = STRING;
        }
        else if (object instanceof BigRational)
        {
            this.type = BIG_RATIONAL;
        }
        else if (object instanceof BigInteger)
        {
            this.type = BIG_INTEGER;
        }
        else if (object instanceof IFunction)
        {
            this.type = FUNCTION;
        }
        else if (width == WIDTH_UNSPECIFIED)
        {
            this.type = OBJECT;
        }
        else
        {
            throw new IllegalArgumentException("Unsupported value type");
        }
    }

    /**
     * @param object - new object value
     */
    protected Value(@NonNull BigRational object)
    {
        this.realValue = object;
        this.type = BIG_RATIONAL;
        this.width = WIDTH_UNSPECIFIED;
    }

    /**
     * @param object - new object value
     */
    protected Value(@NonNull BigInteger object)
    {
        this.realValue = object;
        this.type = BIG_INTEGER;
        this.width = WIDTH_UNSPECIFIED;
    }

    /**
     * @param object - new object value
     * @param width - signal width of value
     */
    protected Value(long object, int width)
    {
        this.realValue = object;
        this.type = LONG;
        this.width = width;
    }

    /**
     * @param object - new object value
     */
    protected Value(long object)
    {
        // Width is the number of significant bits: 300 gives 64 - 55 = 9, 0 gives 0, and any
        // negative value gives 64 because its top bit is set.
        this(object, 64 - Long.numberOfLeadingZeros(object));
    }

    /**
     * @param object - new object value
     */
    protected Value(boolean object)
    {
        this.realValue = object;
        this.type = BOOLEAN;
        this.width = WIDTH_UNSPECIFIED;
    }

    /**
     * Casts without checking the type, so the caller must already know the type is LONG; otherwise
     * a ClassCastException follows.
     */
    protected long unsafeLong()
    {
        return (Long)realValue;
    }

    /**
     * Same contract as unsafeLong, but the caller must know the type is BOOLEAN.
     */
    protected boolean unsafeBoolean()
    {
        return (Boolean)realValue;
    }

    @Override
    public @NonNull Object getValue()
    {
        return realValue;
    }

    /**
     * A BIG_INTEGER that does not fit is not rejected: it keeps only its low 64 bits and logs at
     * SEVERE. BIG_RATIONAL, BOOLEAN, STRING, FUNCTION and OBJECT throw IllegalStateException.
     */
    @Override
    public long getLong()
    {
        long result;
        switch (type)
        {
            case LONG:
                result = (long)realValue;
                break;
            case BIG_INTEGER:
                BigInteger value = (BigInteger)realValue;
                try
                {
                    result = value.longValueExact();
                }
                catch (ArithmeticException arithmeticException)
                {
                    // longValue keeps the low-order 64 bits, so 2^64 + 5 yields 5.
                    result = value.longValue();
                    LOGGER.severe("Function getLong() was called on BigInteger which contains value bigger than can be stored in type long. Precise value cannot be returned!");
                }
                break;
            default:
                throw new IllegalStateException(MessageFormat.format(CONVERSION_ERROR_MESSAGE, realValue, type, "long"));
        }
        return result;
    }

    /**
     * A rational is converted with toBigIntegerRounded(true); a fractional one (denominator other
     * than one) is only logged at FINE, not rejected. Non-numeric types throw
     * IllegalStateException.
     */
    @SuppressWarnings("null")
    @Override
    public BigInteger getBigInteger()
    {
        switch (type)
        {
            case BIG_RATIONAL:
                BigRational bigRational = (BigRational)realValue;
                if (bigRational.getDenominator().compareTo(BigInteger.ONE) != 0)
                {
                    LOGGER.log(Level.FINE, "Function getBigInteger() was called on BigRational {0} which contains fractional number. Precise value cannot be returned!",
                            bigRational.toString());
                }
                return bigRational.toBigIntegerRounded(true);
            case LONG:
                return BigInteger.valueOf((long)realValue);
            case BIG_INTEGER:
                return (BigInteger)realValue;

            default:
                throw new IllegalStateException(MessageFormat.format(CONVERSION_ERROR_MESSAGE, realValue, type, "BigInteger"));
        }
    }

    @Override
    public boolean getBoolean()
    {
        if (type != BOOLEAN)
        {
            throw new IllegalStateException(MessageFormat.format(CONVERSION_ERROR_MESSAGE, realValue, type, "boolean"));
        }
        return (boolean)realValue;
    }

    @Override
    public String toString()
    {
        return realValue.toString();
    }

    /**
     * The type is not checked, so even a STRING or BOOLEAN is returned unchanged as the same
     * instance.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue unaryAdd()
    {
        // Does nothing
        return this;
    }

    /**
     * The width is carried over unchanged, so a cached long with width WIDTH_UNSPECIFIED gives a
     * result with that same width: negating 5 yields -5 with width -1.
     */
    @SuppressWarnings({"null"})
    @Override
    public @NonNull IValue unarySubtract()
    {
        switch (type)
        {
            case BIG_RATIONAL:
                return Value.of(((BigRational)realValue).negate());
            case LONG:
                return Value.of(-(long)realValue, getWidth());
            case BIG_INTEGER:
                return Value.of(((BigInteger)realValue).negate(), getWidth());
            default:
                return unsupportedArguments(NUMBER_TYPES, OperatorType.UNARY_SUBTRACT.toString(), null);
        }
    }

    /**
     * getBoolean throws IllegalStateException for any non-boolean, so this is logical negation
     * only.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue negate()
    {
        return Value.of(!getBoolean());
    }

    /**
     * Flips every bit of the two's complement form, so 5 becomes -6. The width is kept, but the
     * result is not masked to it.
     */
    @Override
    public @NonNull IValue negateBitwise()
    {
        switch (type)
        {
            case LONG:
                return Value.of(~(long)realValue, getWidth());
            case BIG_INTEGER:
                return Value.of(getBigInteger().not(), getWidth());
            default:
                return unsupportedArguments(INTEGER_TYPES, OperatorType.BIT_NEGATION.toString(), null);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws IllegalArgumentException <ul>
     *             <li> if arguments are not of following types:
     *             <li> Integers and Integer
     *             <li> Integers and BigInteger
     *             <li> BigIntegers and Integer
     *             <li> or BigIntegers and BigIntegers.
     */
    @Override
    public @NonNull IValue concatenateBitwise(@NonNull IValue value)
    {
        // The first operand is shifted left by the width of the second, and the second, masked to
        // its width, fills the freed low bits. The BigInteger branch is taken whenever either side
        // is BIG_INTEGER or the combined width cannot fit a long.
        int widthOfSecond = value.getWidth();
        int finalWidth = getWidth() + widthOfSecond;
        // Both widths here are the raw stored ones, so an unspecified width counts as -1 in this
        // sum.
        if (type == Type.BIG_INTEGER || (value.getType() == Type.BIG_INTEGER) || finalWidth > 64 || widthOfSecond >= 64)
        {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();
            @NonNull
            BigInteger maskForSecond = BigInteger.ONE.shiftLeft(widthOfSecond).subtract(BigInteger.ONE);
            return Value.of(first.shiftLeft(widthOfSecond).or(second.and(maskForSecond)), finalWidth);
        }

        // If only one side is LONG, the getter called on the other side throws
        // IllegalStateException for a non-integer.
        if (type == LONG || value.getType() == LONG)
        {
            long first = getLong();
            long second = value.getLong();
            // An unspecified width falls back to the bit length. Cached 5 and 3 give widths 3 and
            // 2, so the result is 5 << 2 | 3 = 23 with width 5.
            int firstWidth = getWidth() != WIDTH_UNSPECIFIED ? getWidth() : 64 - Long.numberOfLeadingZeros(first);
            int secondWidth = widthOfSecond != WIDTH_UNSPECIFIED ? widthOfSecond : 64 - Long.numberOfLeadingZeros(second);
            int resultWidth = firstWidth + secondWidth;
            // Re-checked after substituting bit lengths, since a long shift by 64 or more would
            // wrap its distance and bits past bit 63 would be lost.
            if (resultWidth > 64 || secondWidth >= 64)
            {
                BigInteger mask = BigInteger.ONE.shiftLeft(secondWidth).subtract(BigInteger.ONE);
                return Value.of(BigInteger.valueOf(first).shiftLeft(secondWidth).or(BigInteger.valueOf(second).and(mask)), resultWidth);
            }
            // The mask keeps only the secondWidth low bits of the second value, so a negative
            // second operand cannot overwrite the first operand's bits with its sign extension.
            long result = first << secondWidth | (second & ((1L << secondWidth) - 1));
            return Value.of(result, resultWidth);
        }
        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_CONCATENATION.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Integers and Integer
     *             <li> Integers and BigInteger
     *             <li> Rationals and Integer
     *             <li> Rationals and BigInteger
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue power(@NonNull IValue value)
    {
        // The exponent must be an integer type. The receiver is checked later, and a non-numeric
        // receiver ends at the final unsupportedArguments call.
        if (value.getType() != LONG && value.getType() != BIG_INTEGER)
        {
            return unsupportedArguments(NUMBER_INTEGER_TYPES, OperatorType.POWER.toString(), value);
        }

        // Rejects exponents outside int range, since the BigInteger.pow calls below take an int.
        if (value.getLong() > Integer.MAX_VALUE || value.getLong() < Integer.MIN_VALUE)
        {
            throw new IllegalArgumentException(METHOD_NOT_SUPPORTED_FOR_TYPES);
        }
        int exponent = value.getBigInteger().intValue();

        if (type == LONG)
        {
            // The double is only used to detect large results. Results whose magnitude reaches
            // 2^53 are recomputed exactly with BigInteger rather than cast from the double.
            double pow = Math.pow(unsafeLong(), exponent);
            if (Math.abs(pow) >= (double)(1L << 53))
            {
                BigInteger exact = getBigInteger().pow(exponent);
                // A bit length below 64 means the value fits a signed long. 2^62 has bit length 63
                // and returns to a long, while 3^40, about 1.2e19, has bit length 64 and stays a
                // BigInteger.
                if (exact.bitLength() < 64)
                {
                    return Value.of(exact.longValue(), resolveWidth(value));
                }
                return Value.of(exact, resolveWidth(value));
            }
            else
            {
                // Below 2^53 an integer result is exactly representable as a double, so the cast
                // loses nothing. A negative exponent gives a fraction that the cast truncates
                // toward zero: 2 to the -1 is 0.5 and becomes 0.
                return Value.of((long)pow, resolveWidth(value));
            }
        }
        else if (type == BIG_INTEGER)
        {
            // BigInteger.pow throws ArithmeticException for a negative exponent; the same holds
            // for the rational branch below.
            return Value.of(getBigInteger().pow(exponent), resolveWidth(value));
        }
        else if (type == BIG_RATIONAL)
        {
            // Raises numerator and denominator separately, so (2/3)^2 = 4/9. The result carries no
            // width.
            @NonNull
            BigRational bigRational = getRational();
            @NonNull
            BigInteger denominatorPWR = bigRational.getDenominator().pow(exponent);
            @NonNull
            BigInteger numeratorPWR = bigRational.getNumerator().pow(exponent);
            assert denominatorPWR != null && numeratorPWR != null;
            @NonNull
            BigRational valueBR = new BigRational(numeratorPWR, denominatorPWR);
            return Value.of(valueBR);
        }

        return unsupportedArguments(NUMBER_INTEGER_TYPES, OperatorType.POWER.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     * 
     */
    @SuppressWarnings({"null"})
    @Override
    public @NonNull IValue multiply(@NonNull IValue value)
    {
        // Dispatch order is BigRational, then BigInteger, then long, so the widest representation
        // present decides the path. The result width is the larger operand width and does not grow
        // with the product: widths 8 and 4 give 8.
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            // getRational throws IllegalStateException if either operand is not a number.
            return Value.of(getRational().multiply(value.getRational()));
        }
        int resolvedWidth = resolveWidth(value);
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().multiply(value.getBigInteger()), resolvedWidth);
        }
        if (type == LONG || (value.getType() == LONG))
        {
            // multiplyExact throws on overflow, and the product is then redone in BigInteger, so
            // Long.MAX_VALUE * 2 becomes a BIG_INTEGER.
            try
            {
                return Value.of(Math.multiplyExact(getLong(), value.getLong()), resolvedWidth);
            }
            catch (ArithmeticException exception)
            {
                return Value.of(getBigInteger().multiply(value.getBigInteger()), resolvedWidth);
            }
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.MULTIPLY.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     * @throws ArithmeticException if the divisor is zero
     * 
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue divide(@NonNull IValue value)
    {
        // Rational division keeps the exact fraction, so 7 / (1/2) gives 14 as a BigRational. The
        // integer branches truncate toward zero, so 7 / 2 = 3 and -7 / 2 = -3. A zero divisor
        // throws ArithmeticException on both integer paths.
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().divide(value.getRational()));
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().divide(value.getBigInteger()), resolveWidth(value));
        }
        if (type == LONG || (value.getType() == LONG))
        {
            return Value.of(getLong() / value.getLong(), resolveWidth(value));
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.DIVIDE.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     * @throws ArithmeticException if the divisor is zero
     * 
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue modulo(@NonNull IValue value)
    {
        // Only the integer branches carry a width, via resolveWidth; the rational result is
        // created without one.
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().modulo(value.getRational()));
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            // BigInteger.remainder keeps the sign of the dividend and throws ArithmeticException for a
            // zero divisor, like the long path below, so -7 mod 3 gives -1 on both.
            return Value.of(getBigInteger().remainder(value.getBigInteger()), resolveWidth(value));
        }
        if (type == LONG || (value.getType() == LONG))
        {
            return Value.of(getLong() % value.getLong(), resolveWidth(value));
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.DIVIDE.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             <li> String and any value
     *             </ul>
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue add(@NonNull IValue value)
    {
        // String concatenation takes priority over arithmetic, so if either side is a STRING both
        // are turned into text: "a" + 5 gives "a5" and 5 + "a" gives "5a". Any type, including
        // BOOLEAN, is accepted as the other side.
        if (type == STRING || (value.getType() == STRING))
        {
            return Value.of(new StringBuilder(getString()).append(value.getString()).toString());
        }
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().add(value.getRational()));
        }
        // Computed after the string and rational branches, because those create values without a
        // width.
        int resolvedWidth = resolveWidth(value);
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().add(value.getBigInteger()), resolvedWidth);
        }
        if (type == LONG || (value.getType() == LONG))
        {
            // A resolved width of 64 sends the sum straight to BigInteger even without overflow.
            // Every negative long built by of(long) has width 64, so -1 + -1 yields a BIG_INTEGER
            // -2 with width 64.
            if (resolvedWidth > 63)
            {
                return Value.of(getBigInteger().add(value.getBigInteger()), resolvedWidth);
            }
            try
            {
                // addExact throws on overflow and the sum is redone with BigInteger. For example,
                // Long.MAX_VALUE (width 63) + 1 becomes a BIG_INTEGER.
                return Value.of(Math.addExact(getLong(), value.getLong()), resolvedWidth);
            }
            catch (ArithmeticException exception)
            {
                return Value.of(getBigInteger().add(value.getBigInteger()), resolvedWidth);
            }
        }
        // The accepted-types list joins the number pairs with the string pair for the message.
        return unsupportedArguments(ArraysUtils.join(NUMBER_NUMBER_TYPES, STRING_STRING_TYPES), OperatorType.ADD.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue subtract(@NonNull IValue value)
    {
        // Same dispatch as add, but without the string case or the early width check, so overflow
        // is caught by subtractExact alone: Long.MIN_VALUE - 1 becomes a BIG_INTEGER.
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().subtract(value.getRational()));
        }
        int resolvedWidth = resolveWidth(value);
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().subtract(value.getBigInteger()), resolvedWidth);
        }

        if (type == LONG || (value.getType() == LONG))
        {
            try
            {
                return Value.of(Math.subtractExact(getLong(), value.getLong()), resolvedWidth);
            }
            catch (ArithmeticException exception)
            {
                return Value.of(getBigInteger().subtract(value.getBigInteger()), resolvedWidth);
            }
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.SUBTRACT.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Integer (Long or BigInteger) and Integer
     *             </ul>
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue shiftLeft(@NonNull IValue value)
    {
        // Both operands must be integers, and shiftBy is the int value of the argument. The result
        // width is the receiver's width plus the shift; an unspecified width is replaced by the
        // bit length of a long, or by 256 for a BigInteger.
        if ((value.getType() == LONG || value.getType() == BIG_INTEGER) && (getType() == LONG || getType() == BIG_INTEGER))
        {
            int shiftBy = value.getBigInteger().intValue();
            int currentWidth;
            if (getWidth() != WIDTH_UNSPECIFIED)
            {
                currentWidth = getWidth();
            }
            else
            {
                currentWidth = getType() == LONG ? 64 - Long.numberOfLeadingZeros(unsafeLong()) : MAX_SIZE_BIGINTEGER;
            }
            // Cached 5 has bit length 3, so 5 << 3 gives finalWidth 6 and the long 40. A long of
            // width 60 shifted by 10 gives finalWidth 70 and goes to BigInteger.
            int finalWidth = currentWidth + shiftBy;
            // Staying below 64 bits avoids losing high bits and keeps the shift distance under 64,
            // where a long shift would otherwise reduce the distance modulo 64.
            if (type == LONG && finalWidth < 64)
            {
                return Value.of(unsafeLong() << shiftBy, finalWidth);
            }
            else if ((type == BIG_INTEGER) || finalWidth >= 64)
            {
                // Only the recorded width is capped at 256; the BigInteger itself is not truncated
                // to it.
                return Value.of(getBigInteger().shiftLeft(shiftBy), finalWidth > MAX_SIZE_BIGINTEGER ? MAX_SIZE_BIGINTEGER : finalWidth);
            }
        }
        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.SHIFT_LEFT.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Integer (Long or BigInteger) and Integer
     *             </ul>
     */
    @SuppressWarnings({"null"})
    @Override
    public @NonNull IValue shiftRight(@NonNull IValue value)
    {
        // This is an arithmetic shift that keeps the sign, so -8 >> 1 = -4. The width is the
        // larger operand width and does not shrink.
        if (value.getType() == LONG || value.getType() == BIG_INTEGER)
        {
            int shiftBy = value.getBigInteger().intValue();

            // A long shift uses only the low six bits of its distance, so distances of 64 or more
            // go to BigInteger.shiftRight. There, 5 shifted by 64 gives 0 and -5 gives -1.
            if (type == LONG && shiftBy < 64)
            {
                return Value.of(unsafeLong() >> shiftBy, resolveWidth(value));
            }
            else if ((type == BIG_INTEGER) || shiftBy >= 64)
            {
                return Value.of(getBigInteger().shiftRight(shiftBy), resolveWidth(value));
            }
        }
        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.SHIFT_LEFT.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     */
    @SuppressWarnings({"null"})
    @Override
    public @NonNull IValue lowerThan(@NonNull IValue value)
    {
        // Mixed numeric types are compared after widening both sides to BigRational or BigInteger,
        // so 1/2 < 1 is compared as rationals and a long against a BigInteger as BigIntegers.
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().compareTo(value.getRational()) < 0);
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().compareTo(value.getBigInteger()) < 0);
        }

        // Requiring both sides to be LONG means a LONG against a non-number ends in
        // unsupportedArguments rather than in a getter's IllegalStateException.
        if (type == LONG && (value.getType() == LONG))
        {
            return Value.of(unsafeLong() < value.getLong());
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue lowerOrEqualTo(@NonNull IValue value)
    {
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().compareTo(value.getRational()) <= 0);
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().compareTo(value.getBigInteger()) <= 0);
        }

        if (type == LONG && (value.getType() == LONG))
        {
            return Value.of(unsafeLong() <= value.getLong());
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue higherThan(@NonNull IValue value)
    {
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().compareTo(value.getRational()) > 0);
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().compareTo(value.getBigInteger()) > 0);
        }

        if (type == LONG && (value.getType() == LONG))
        {
            return Value.of(unsafeLong() > value.getLong());
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER.toString(), value);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws NullPointerException if some of arguments of {@link Value} instances are <code>null</code>.
     * @throws IllegalArgumentException if arguments are not of following types:
     *             <ul>
     *             <li> Number (Long, BigInteger or BigRational) and Number
     *             </ul>
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue higherOrEqualTo(@NonNull IValue value)
    {
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().compareTo(value.getRational()) >= 0);
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().compareTo(value.getBigInteger()) >= 0);
        }

        // Unlike lowerThan, lowerOrEqualTo and higherThan, this test uses ||, so a LONG compared
        // with a non-number reaches getLong and throws IllegalStateException.
        if (type == LONG || (value.getType() == LONG))
        {
            return Value.of(getLong() >= value.getLong());
        }
        return unsupportedArguments(NUMBER_NUMBER_TYPES, OperatorType.HIGHER_EQUAL.toString(), value);
    }

    @SuppressWarnings({"null"})
    @Override
    public @NonNull IValue equal(@NonNull IValue value)
    {
        // If either side is a STRING, the texts are compared, so "5" equal 5 is true. Width is
        // ignored throughout, so a 5 of width 3 equals the cached 5.
        if (type == STRING || (value.getType() == STRING))
        {
            return Value.of(getString().equals(value.getString()));
        }

        // When only one side is BOOLEAN and the other is a number, a later branch calls
        // getRational, getBigInteger or getLong on the boolean, and an IllegalStateException
        // results.
        if (type == BOOLEAN && value.getType() == BOOLEAN)
        {
            return Value.of(unsafeBoolean() == value.getBoolean());
        }

        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(getRational().equals(value.getRational()));
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(getBigInteger().equals(value.getBigInteger()));
        }

        if (type == LONG || (value.getType() == LONG))
        {
            return Value.of(getLong() == value.getLong());
        }
        // Remaining pairs, such as two OBJECT or two FUNCTION values, fall back to the wrapped
        // objects' own equals.
        return Value.of(realValue.equals(value.getValue()));
    }

    @SuppressWarnings({"null"})
    @Override
    public @NonNull IValue notEqual(@NonNull IValue value)
    {
        // Mirrors equal branch for branch; for two booleans, XOR is true exactly when they differ.
        if (type == STRING || (value.getType() == STRING))
        {
            return Value.of(!getString().equals(value.getString()));
        }

        if (type == BOOLEAN && value.getType() == BOOLEAN)
        {
            return Value.of(unsafeBoolean() ^ value.getBoolean());
        }
        if (type == BIG_RATIONAL || value.getType() == BIG_RATIONAL)
        {
            return Value.of(!getRational().equals(value.getRational()));
        }
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            return Value.of(!getBigInteger().equals(value.getBigInteger()));
        }

        if (type == LONG || (value.getType() == LONG))
        {
            return Value.of(getLong() != value.getLong());
        }
        return Value.of(!realValue.equals(value.getValue()));
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull IValue andBitwise(@NonNull IValue value)
    {
        // Long operands are combined in two's complement, so negative values keep their sign bits:
        // -1 & 5 = 5. The width is the larger operand width.
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();
            return Value.of(first.and(second), resolveWidth(value));
        }

        if (type == LONG || (value.getType() == LONG))
        {
            long first = getLong();
            long second = value.getLong();
            return Value.of(first & second, resolveWidth(value));
        }

        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_AND.toString(), value);
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull IValue xorBitwise(@NonNull IValue value)
    {
        // Same widening and width rule as andBitwise; for example, 5 ^ 3 = 6.
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();
            return Value.of(first.xor(second), resolveWidth(value));
        }

        if (type == LONG || (value.getType() == LONG))
        {
            long first = getLong();
            long second = value.getLong();
            return Value.of(first ^ second, resolveWidth(value));
        }

        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_XOR.toString(), value);
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull IValue nxorBitwise(@NonNull IValue value)
    {
        // Computes first XOR NOT second and masks it to the width of the second operand; the
        // receiver's width is not consulted.
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            // An unspecified width becomes 256. For example, 10 (1010) with 6 (0110) of width 4:
            // NOT 6 ends in 1001, XOR with 1010 ends in 0011, so the result is 3 with width 4.
            int widthOfResult = value.getWidth() != WIDTH_UNSPECIFIED ? value.getWidth() : MAX_SIZE_BIGINTEGER;
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();
            BigInteger mask = BigInteger.ONE.shiftLeft(widthOfResult).subtract(BigInteger.ONE);
            BigInteger result = (first.xor(second.not())).and(mask);

            return Value.of(result, widthOfResult);
        }
        if (type == LONG || (value.getType() == LONG))
        {
            // With an unspecified second width the result is left unmasked at width 64: cached 5
            // and 3 give 5 ^ ~3 = -7.
            int widthOfResult = value.getWidth() != WIDTH_UNSPECIFIED ? value.getWidth() : 64;
            // unsafeLong requires the receiver itself to hold a Long.
            long result = unsafeLong() ^ ~value.getLong();
            // The long result is masked to the width of the second operand and labelled with it.
            if (widthOfResult != 64)
            {
                // The mask keeps the low widthOfResult bits; a width of 4 uses the mask 15.
                return Value.of(result & ((1L << widthOfResult) - 1), widthOfResult);
            }

            return Value.of(result, 64);
        }

        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_NXOR_1.toString(), value);
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull IValue orBitwise(@NonNull IValue value)
    {
        // Same widening and width rule as andBitwise; for example, 5 | 3 = 7.
        if (type == BIG_INTEGER || (value.getType() == BIG_INTEGER))
        {
            BigInteger first = getBigInteger();
            BigInteger second = value.getBigInteger();
            return Value.of(first.or(second), resolveWidth(value));
        }

        if (type == LONG || (value.getType() == LONG))
        {
            long first = getLong();
            long second = value.getLong();
            return Value.of(first | second, resolveWidth(value));
        }

        return unsupportedArguments(INTEGER_INTEGER_TYPES, OperatorType.BIT_AND.toString(), value);
    }

    /**
     * The right operand is a Supplier, so it is only evaluated when needed: false and X returns
     * false without calling get. Both sides must be BOOLEAN, otherwise getBoolean throws
     * IllegalStateException.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull IValue and(@NonNull Supplier<@NonNull IValue> rightValue)
    {
        return Value.of(getBoolean() && rightValue.get().getBoolean());
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull IValue or(@NonNull Supplier<@NonNull IValue> rightValue)
    {
        // Short-circuits the same way: true or X returns true without evaluating X.
        return Value.of(getBoolean() || rightValue.get().getBoolean());
    }

    @Override
    public @NonNull Type getType()
    {
        return type;
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull String getString()
    {
        // Accepts every type because it works from the wrapped object's toString; add, equal and
        // notEqual rely on this for mixed string operands.
        return UtilsText.safeString(realValue.toString());
    }

    /**
     * {@inheritDoc}
     * 
     * @throws IllegalStateException if value type is {@link Type#BOOLEAN}, {@link Type#FUNCTION}, {@link Type#STRING} or {@link Type#OBJECT}.
     */
    @SuppressWarnings("null")
    @Override
    public @NonNull BigRational getRational()
    {
        // Long and BigInteger are converted to a new BigRational on each call; this is how the
        // arithmetic and comparison operators widen integers when either side is rational.
        if (type == BIG_RATIONAL)
        {
            return (BigRational)realValue;
        }
        if (type == BIG_INTEGER)
        {
            return new BigRational((BigInteger)realValue);
        }
        if (type == LONG)
        {
            return new BigRational((long)realValue);
        }
        throw new IllegalStateException(MessageFormat.format(CONVERSION_ERROR_MESSAGE, realValue, type, "rational"));
    }

    @SuppressWarnings("null")
    @Override
    public @NonNull IFunction getFunctionReference()
    {
        // Unlike the other getters, a wrong type here throws ExpressionException instead of
        // IllegalStateException.
        if (type == FUNCTION)
        {
            return (IFunction)realValue;
        }
        throw new ExpressionException(MessageFormat.format(CONVERSION_ERROR_MESSAGE, realValue, type, "function reference"), Value.class);
    }

    @Override
    public int hashCode()
    {
        // Combines the same three fields that equals compares, so equal Values hash alike. The
        // width is included, so the cached 5 (width -1) and of(5, 3) differ here even though the
        // equal operator reports them equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + realValue.hashCode();
        result = prime * result + type.hashCode();
        result = prime * result + getWidth();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires exactly the same class, so a subclass instance never equals a plain Value with
        // the same content.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Value other = (Value)obj;
        if (!realValue.equals(other.realValue))
        {
            return false;
        }
        if (type != other.type)
        {
            return false;
        }
        if (width != other.width)
        {
            return false;
        }
        return true;
    }

    /**
     * Never returns normally; the IValue return type only lets operators write return
     * unsupportedArguments(...). The types in each variant are joined with the operator text as
     * separator, variants are joined with " or ", and the actual operand types follow. operator
     * must be non-null, because StringJoiner rejects a null delimiter.
     */
    private @NonNull IValue unsupportedArguments(@NonNull Type @NonNull []@NonNull [] supportedVariants, @Nullable String operator, @Nullable IValue value)
    {
        StringBuilder builder = new StringBuilder();
        StringJoiner variantsJoiner = new StringJoiner(" or ");
        for (@NonNull
        Type @NonNull []variant : supportedVariants)
        {
            // A single-type variant has no separator slot, so unary entries list just the type
            // name.
            StringJoiner typesJoiner = new StringJoiner(operator);
            for (int j = 0; j < variant.length; j++)
            {
                typesJoiner.add(variant[j].toString());
            }
            variantsJoiner.add(typesJoiner.toString());
        }
        builder.append(new StringBuilder(METHOD_NOT_SUPPORTED_FOR_TYPES).append(SUPPORTED_TYPE_S_ARE).append(variantsJoiner.toString()).append(".").append(" ").toString());
        // A null value marks a unary call, where the operator is written before the receiver's
        // type; for a binary call it goes between the two given types.
        if (value != null)
        {
            builder.append(new StringBuilder(GIVEN_TYPES_ARE).append(getType()).toString());
            builder.append(new StringBuilder(String.valueOf(operator)).append(value.getType()).toString());
        }
        else
        {
            builder.append(new StringBuilder(GIVEN_TYPE_IS).append(operator).append(getType()).toString());
        }
        builder.append(".");

        throw new IllegalArgumentException(builder.toString());
    }

    /**
     * An unspecified width of -1 loses to any real one: widths 8 and -1 give 8, widths 3 and 5
     * give 5, and two unspecified widths stay -1.
     */
    private int resolveWidth(IValue value)
    {
        return Math.max(getWidth(), value.getWidth());
    }
}
