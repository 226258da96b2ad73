package com.ralvelor.swtools.common.utils.rational;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Rational numbers implementation using standard Java BigInteger class.
 * Instances of this class are immutable.
 *
 */
public class BigRational extends Number implements Comparable<BigRational> {

  /**
   * Strips zeros at the end of any string, so it is applied only where the text contains a '.', or
   * the zeros of a whole number would go too.
   */
  @NonNull
  private static final Pattern TRAILING_ZEROS_PATTERN         = Pattern.compile("0*$");
  private static final Pattern TRAILING_ZEROS_MATCH           = Pattern.compile("^.*?(0*)$");
  @NonNull
  private static final Pattern LEADING_MINUS_PATTERN          = Pattern.compile("^-");
  @NonNull
  private static final Pattern TRAILING_DOT_PATTERN           = Pattern.compile("\\.$");
  private static final long    serialVersionUID               = 8933007018727336146L;
  @NonNull
  public static final BigRational ZERO                        = new BigRational(0);
  @NonNull
  public static final BigRational ONE                         = new BigRational(1);

  @NonNull
  public static final BigRational TWO                         = new BigRational(2);

  public static final int      DEFAULT_NUMBER_OF_DIGITS       = 4;
  @NonNull
  public static final String   REPLACEMENT_STRING_DEC         = "$1.$2";
  /**
   *  -0,1234123400
   */
  private static final String  ZERO_DOT_FRACTIONS_ZERO_TRAILING = "(^\\-?0(\\.|,)\\d{0,%1$d}\\d0*$)";
  /**
   * -3210.0011
   */
  private static final String  WHOLE_DOT_FRACTION_REGEX       = "(^\\-?[1-9]\\d{0,%1$d}(\\.|,)\\d{0,%1$d})";
  /**
   * -0.1234
   */
  private static final String ZERO_DOT_FRACTION_REGEX        = "(^\\-?0(\\.|,)[1-9]{%2$d})";
  /**
   * -02341231231
   */
  private static final String WHOLE_NUMBERS_REGEX            = "(^\\-?\\d{1,%2$d}(?!\\.))";

  /**
   * Template for String.format: %1$d is the digit count allowed after the first digit and %2$d the
   * total count; formatWithSignificantPlaces passes n - 1 and n. A string matching any alternative
   * is short enough to print without an exponent; ',' is accepted as separator too.
   */
  @NonNull
  public static final String   REGEX_TO_MATCH_NUMBERS_IN_STRING = new StringJoiner("|")
                                                                    .add(WHOLE_NUMBERS_REGEX)
                                                                    .add(WHOLE_DOT_FRACTION_REGEX)
                                                                    .add(ZERO_DOT_FRACTION_REGEX)
                                                                    .add(ZERO_DOT_FRACTIONS_ZERO_TRAILING)                                                                    
                                                                    .toString();

  private static final DecimalFormatSymbols DECIMAL_FORMAT_SYMBOLS = new DecimalFormatSymbols(Locale.ENGLISH);

  static {
    // Fixes '.' as the separator whatever the default locale, so formatted output can be read back
    // by parse.
    DECIMAL_FORMAT_SYMBOLS.setDecimalSeparator('.');
  }

  private static final String EXPONENT_ZERO_STRING = "E0";

  @NonNull
  private final BigInteger num;
  @NonNull
  private final BigInteger den;
  @NonNull
  private static final BigInteger BIG_INTEGER_TWO = BigInteger.ONE.add(BigInteger.ONE);
  
  /**
   * Only NumberFormatException becomes null; "1/0" still throws ArithmeticException and "1/2/3"
   * throws IllegalArgumentException.
   */
  @Nullable
  public static BigRational tryParse(@NonNull String value) {
    try {
      return parse(value);
    } catch (NumberFormatException e) {
      return null;
    }
  }
  
  /**
   * Converts and parses a string into a {@link BigRational} number.
   * 
   * @param value string to be converted
   * @return converted number
   * @exception NumberFormatException if string does not contain a valid {@link BigRational} number
   */

  @NonNull
  public static BigRational parse(@NonNull String value) {
    // Any '/' selects the fraction form, where commas are not converted.
    if (value.contains("/")) {
      return new BigRational(value);
    }

    // Every comma becomes a decimal point, so "1,5" reads as 1.5, and a grouping comma as in
    // "1,000" reads as 1.000, which is 1.
    String localizedDecimalNumber = unlocalizeDecimals(value);
    BigDecimal bigDecimal = new BigDecimal(localizedDecimalNumber);
    return new BigRational(bigDecimal);
  }

  /**
   * Replaces decimal point in the given string with '.'. <br>
   * <br>
   * Example of use:<br>
   * 
   * {@code parseDouble(unlocalizeDecimals("0,2"))}<br>
   * {@code "0,2" -> "0.2" -> 0.2}<br>
   * 
   * @param value string containing a decimal number
   * @return string which contains it's number format with decimal separator "."
   */
  @NonNull
  public static String  unlocalizeDecimals(@NonNull String value) {
    return value.replace(',', '.');
  }

  /**
   * Create a new {@link BigRational} number holding specified integer number.
   * 
   * @param n integer number specified as long integer.
   */
  public BigRational(long n) {
    // Splits n into big-endian two's-complement bytes with arr[0] most significant, the layout
    // BigInteger(byte[]) reads; the arithmetic shift keeps the sign bits, so negative values
    // survive. Example: -2 becomes FF FF FF FF FF FF FF FE.
    byte[] arr = new byte[8];
    arr[7] = (byte) (n & 0xff);
    n >>= 8;
    arr[6] = (byte) (n & 0xff);
    n >>= 8;
    arr[5] = (byte) (n & 0xff);
    n >>= 8;
    arr[4] = (byte) (n & 0xff);
    n >>= 8;
    arr[3] = (byte) (n & 0xff);
    n >>= 8;
    arr[2] = (byte) (n & 0xff);
    n >>= 8;
    arr[1] = (byte) (n & 0xff);
    n >>= 8;
    arr[0] = (byte) (n & 0xff);
    this.num = new BigInteger(arr);
    assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
    this.den = BigInteger.ONE;
  }

  /**
   * Create a new {@link BigRational} number holding BigDecimal number.
   * 
   * @param value is a signed decimal number represented by {@link BigDecimal}
   */
  public BigRational(@NonNull BigDecimal value) {
    // The value becomes its unscaled digits over 10^scale, reduced by check(), so 0.50 is held as
    // 1/2. A negative scale after stripping, as for 1.2E+3, leaves a whole number over 1.
    BigDecimal strippedValue = value.stripTrailingZeros();
    int scale = strippedValue.scale();
    BigInteger tnum =  (scale > 0 ? strippedValue.movePointRight(scale) : strippedValue).toBigInteger();
    BigInteger tden =  (scale > 0 ? BigDecimal.ONE.movePointRight(scale) : BigDecimal.ONE).toBigInteger();
    assert tnum != null && tden!= null;
    BigRational res = check(false, tnum, tden);
    this.num = res.num;
    this.den = res.den;
  }

  /**
   * Create a new {@link BigRational} number holding specified integer number.
   * 
   * @param n integer number specified as standard integer.
   */
  public BigRational(int n) {
    // Same big-endian two's-complement layout as the long constructor, over four bytes.
    byte[] arr = new byte[4];
    arr[3] = (byte) (n & 0xff);
    n >>= 8;
    arr[2] = (byte) (n & 0xff);
    n >>= 8;
    arr[1] = (byte) (n & 0xff);
    n >>= 8;
    arr[0] = (byte) (n & 0xff);
    this.num = new BigInteger(arr);
    assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
    this.den = BigInteger.ONE;
  }

  /**
   * Create a new {@link BigRational} number holding specified integer number.
   * 
   * @param n integer number specified as standard short integer (signed 16-bit integer).
   */
  public BigRational(short n) {
    // Same layout over two bytes; the shift on a short keeps the sign bits as well.
    byte[] arr = new byte[2];
    arr[1] = (byte) (n & 0xff);
    n >>= 8;
    arr[0] = (byte) (n & 0xff);
    this.num = new BigInteger(arr);
    assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
    this.den = BigInteger.ONE;
  }

  /**
   * Create a new {@link BigRational} number holding specified integer number.
   * 
   * @param n integer number specified as standard byte (signed octet).
   */
  public BigRational(byte n) {
    // A single byte is already two's complement, so -1 stays -1.
    byte[] arr = new byte[1];
    arr[0] = n;
    this.num = new BigInteger(arr);
    assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
    this.den = BigInteger.ONE;
  }

  /**
   * Create a new {@link BigRational} number holding specified rational number. If the rational is not specified in a
   * irreducible form it is reduced.
   * 
   * @param n numerator of the rational specified as long integer.
   * @param d denominator of the rational specified as long integer.
   */
  public BigRational(long n, long d) {
    // Zero is rejected before conversion, which is why check() is later called with testZ false.
    if (d == 0) {
      throw new ArithmeticException("Denominator is zero");
    } else {
      byte[] arr = new byte[8];
      arr[7] = (byte) (n & 0xff);
      n >>= 8;
      arr[6] = (byte) (n & 0xff);
      n >>= 8;
      arr[5] = (byte) (n & 0xff);
      n >>= 8;
      arr[4] = (byte) (n & 0xff);
      n >>= 8;
      arr[3] = (byte) (n & 0xff);
      n >>= 8;
      arr[2] = (byte) (n & 0xff);
      n >>= 8;
      arr[1] = (byte) (n & 0xff);
      n >>= 8;
      arr[0] = (byte) (n & 0xff);
      BigInteger tnum = new BigInteger(arr);
      arr[7] = (byte) (d & 0xff);
      d >>= 8;
      arr[6] = (byte) (d & 0xff);
      d >>= 8;
      arr[5] = (byte) (d & 0xff);
      d >>= 8;
      arr[4] = (byte) (d & 0xff);
      d >>= 8;
      arr[3] = (byte) (d & 0xff);
      d >>= 8;
      arr[2] = (byte) (d & 0xff);
      d >>= 8;
      arr[1] = (byte) (d & 0xff);
      d >>= 8;
      arr[0] = (byte) (d & 0xff);
      BigInteger tden = new BigInteger(arr);
      BigRational res = check(false, tnum, tden);
      this.num = res.num;
      this.den = res.den;
    }
  }

  /**
   * Create a new {@link BigRational} number holding specified rational number. If the rational is not specified in a
   * irreducible form it is reduced.
   * 
   * @param n numerator of the rational specified as standard integer.
   * @param d denominator of the rational specified as standard integer.
   */
  public BigRational(int n, int d) {
    if (d == 0) {
      throw new ArithmeticException("Denominator is zero");
    } else {
      byte[] arr = new byte[4];
      arr[3] = (byte) (n & 0xff);
      n >>= 8;
      arr[2] = (byte) (n & 0xff);
      n >>= 8;
      arr[1] = (byte) (n & 0xff);
      n >>= 8;
      arr[0] = (byte) (n & 0xff);
      BigInteger tnum = new BigInteger(arr);
      arr[3] = (byte) (d & 0xff);
      d >>= 8;
      arr[2] = (byte) (d & 0xff);
      d >>= 8;
      arr[1] = (byte) (d & 0xff);
      d >>= 8;
      arr[0] = (byte) (d & 0xff);
      BigInteger tden = new BigInteger(arr);
      BigRational res = check(false, tnum, tden);
      this.num = res.num;
      this.den = res.den;
    }
  }

  /**
   * Create a new {@link BigRational} number holding specified rational number. If the rational is not specified in a
   * irreducible form it is reduced.
   * 
   * @param n numerator of the rational specified as standard short integer (signed 16-bit integer).
   * @param d denominator of the rational specified as standard short integer (signed 16-bit integer).
   */
  public BigRational(short n, short d) {
    if (d == 0) {
      throw new ArithmeticException("Denominator is zero");
    } else {
      byte[] arr = new byte[2];
      arr[1] = (byte) (n & 0xff);
      n >>= 8;
      arr[0] = (byte) (n & 0xff);
      BigInteger tnum = new BigInteger(arr);
      arr[1] = (byte) (d & 0xff);
      d >>= 8;
      arr[0] = (byte) (d & 0xff);
      BigInteger tden = new BigInteger(arr);
      BigRational res = check(false, tnum, tden);
      this.num = res.num;
      this.den = res.den;
    }
  }

  /**
   * Create a new {@link BigRational} number holding specified rational number. If the rational is not specified in a
   * irreducible form it is reduced.
   * 
   * @param n numerator of the rational specified as standard byte (signed octet).
   * @param d denominator of the rational specified as standard byte (signed octet).
   */
  public BigRational(byte n, byte d) {
    if (d == 0) {
      throw new ArithmeticException("Denominator is zero");
    } else {
      byte[] arr = new byte[1];
      arr[0] = n;
      BigInteger tnum = new BigInteger(arr);
      arr[0] = d;
      BigInteger tden = new BigInteger(arr);
      BigRational res = check(false, tnum, tden);
      this.num = res.num;
      this.den = res.den;
    }
  }

  /**
   * Create a new {@link BigRational} number holding specified rational number described by string. If the rational is
   * not specified in a irreducible form it is reduced.
   * 
   * @param s string with the rational's definition.
   */
  public BigRational(@NonNull String s) {
    // Only "n" and "n/d" are accepted, each part parsed by BigInteger, so signs are allowed but
    // spaces are not. Example: "-3/-6" reduces to 1/2. More than one '/' throws
    // IllegalArgumentException, and a zero denominator throws ArithmeticException from check().
    String ps[] = s.split("/");
    if (ps.length == 2) {
      BigRational res = check(true, new BigInteger(ps[0]), new BigInteger(ps[1]));
      this.num = res.num;
      this.den = res.den;
    } else if (ps.length == 1) {
      this.num = new BigInteger(ps[0]);
      assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
      this.den = BigInteger.ONE;
    } else {
      throw new IllegalArgumentException("For input string: \"" + s + "\"");
    }
  }

  /**
   * Create a new {@link BigRational} number holding rational number defined by {@link BigInteger} classes. If the
   * rational is not specified in a irreducible form it is reduced.
   * 
   * @param n {@link BigInteger} holding the numerator of the rational.
   * @param d {@link BigInteger} holding the denominator of the rational.
   */
  public BigRational(@NonNull BigInteger n, @NonNull BigInteger d) {
    BigRational res = check(true, n, d);
    this.num = res.num;
    this.den = res.den;
  }

  /**
   * Create a new {@link BigRational} number holding specified integer number stored inside {@link BigInteger} class.
   * 
   * @param n {@link BigInteger} holding the integer number.
   */
  public BigRational(@Nullable BigInteger n) {
    assert BigInteger.ZERO != null : "Internal error - operation failed (ZERO)";
    // A null argument yields zero rather than throwing.
    if (n == null) {
      this.num = BigInteger.ZERO;
    } else {
      this.num = n;
    }
    assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
    this.den = BigInteger.ONE;
  }

  /**
   * Create a new {@link BigRational} number as a copy of operand {@link BigRational} number.
   * 
   * @param br {@link BigRational} number of which the value should be copied.
   */
  public BigRational(@Nullable BigRational br) {
    // A null source yields zero.
    if (br == null) {
      assert BigInteger.ZERO != null : "Internal error - operation failed (ZERO)";
      this.num = BigInteger.ZERO;
      assert BigInteger.ONE != null : "Internal error - operation failed (ONE)";
      this.den = BigInteger.ONE;
    } else {
      this.num = br.num;
      this.den = br.den;
    }
  }

  /**
   * Constructor which creates a new {@link BigRational} number holding rational number defined by
   * {@link BigInteger} classes. Operand rational number is supposed to be irreducible - usually a resulting value from
   * check(true, ...) function. Third parameter is used only to create this constructor distinguishable from the other.
   * 
   * @param n {@link BigInteger} holding the numerator of the rational.
   * @param d {@link BigInteger} holding the denominator of the rational.
   * @param notused this parameter is not used and only serves to distinct this constructor from the others.
   */
  public BigRational(@NonNull BigInteger n, @NonNull BigInteger d, boolean notused) {
    // Stores both parts as given with no reduction or sign handling; the caller must pass a
    // positive denominator coprime with the numerator, as check() returns, because compareTo
    // relies on the positive denominator.
    this.num = n;
    this.den = d;
  }

  /**
   * Create a new {@link BigRational} number holding specified integer number.
   * 
   * @param n integer number specified as standard long number.
   */
  @NonNull
  public final static BigRational valueOf(long n) {
    return new BigRational(n);
  }

  /**
   * Method used to create a canonical {@link BigRational} number representation - made of two {@link BigInteger}
   * objects.
   * 
   * @param testZ if set to true then it is tested if the denominator is not zero. An exception is issued if it is.
   * @param numerator {@link BigInteger} holding the numerator of the rational.
   * @param denominator {@link BigInteger} holding the denominator of the rational.
   * @return a {@link BigRational} number - new internal canonical representation holding the same number value as the
   *         corresponding operands numerator and denominator.
   */
  @NonNull
  private static BigRational check(boolean testZ, @NonNull BigInteger numerator, @NonNull BigInteger denominator) {
    // Reduces by the gcd and moves any sign to the numerator, so the result has a positive
    // denominator with no common factor. Example: 6/-4 has gcd 2, giving 3/-2 and then -3/2. A
    // zero numerator becomes 0/1, since gcd(0, d) is |d|. With testZ false the caller must already
    // have ruled out a zero denominator.
    if (testZ && BigInteger.ZERO.equals(denominator)) {
      throw new ArithmeticException("Denominator is zero");
    }
    BigInteger d;
    d = numerator.gcd(denominator);
    if (!BigInteger.ONE.equals(d)) {
      BigInteger numdiv = numerator.divide(d);
      assert numdiv != null : "Internal error - division failed (num)";
      numerator = numdiv;
      BigInteger dendiv = denominator.divide(d);
      assert dendiv != null : "Internal error - division failed (den)";
      denominator = dendiv;
    }
    BigRational ret;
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
   * Evaluates the greatest common divisor of this and other number defined as largest common divisor of common
   * denominator of the two numbers.
   * 
   * @param other is a operand to the function. Its used compute the greatest common divisor together with this number.
   * @return a {@link BigRational} representing the largest common divisor.
   */
  @NonNull
  public BigRational gcd(@NonNull BigRational other) {
    // gcd(a/b, c/d) is gcd(a*d, b*c) over b*d, then reduced. Example: 1/2 and 1/3 give gcd(3, 2) =
    // 1 over 6, which is 1/6.
    return new BigRational(num.multiply(other.den).gcd(den.multiply(other.num)), den.multiply(other.den));
  }

  /**
   * String representation of the {@link BigRational} number. Rational numbers with denominator equal to one are
   * expressed as integers and rational numbers with denominator larger than one are expressed as fractions.
   * 
   * @return a string representation of the this number
   */
  @NonNull
  public String toFractionalString() {
    if (BigInteger.ONE.equals(den)) {
      return new StringBuilder().append(num).toString();
    } else {
      return new StringBuilder().append(num).append("/").append(den).toString();
    }
  }

  @Override
  @NonNull
  public String toString() {
    return toFractionalString();
  }
  
  /**
   * 
   * String representation of the {@link BigRational} number in a decimal form with corresponding number of fraction digits.
   * 
   * @param fractionDigits maximum number of fraction digits.
   * @return a string representation of the this number
   */
  @NonNull
  public String toString(int fractionDigits) {
    // The "0.0" pattern keeps at least one fraction digit, so 2 prints as "2.0"; a maximum of 0
    // also lowers the minimum, giving "2". DecimalFormat rounds HALF_EVEN by default and formats
    // the DECIMAL128 value, so output holds at most 34 significant digits.
    DecimalFormat format = new DecimalFormat("0.0", DECIMAL_FORMAT_SYMBOLS);
    format.setMaximumFractionDigits(fractionDigits);
    return format.format(toBigDecimal());
  }

  /**
   * Compares this {@link BigRational} number with the operand {@link BigRational} number. Check this call to
   * BigInteger.compareTo(BigInteger val);
   * 
   * @param arg operand to which this number is compared.
   * @return -1, 0 or 1 as this {@link BigRational} number is numerically less than, equal to, or greater than operand.
   */
  @Override
  public int compareTo(@NonNull BigRational arg) {
    // Cross-multiplication orders correctly only because both denominators are positive; a
    // negative one would flip the result. Values are compared, so 5/10 and 1/2 compare as equal.
    return num.multiply(arg.den).compareTo(arg.num.multiply(den));
  }

  /**
   * Compares this {@link BigRational} number with the operand {@link BigInteger} number. Check this call to
   * BigInteger.compareTo(BigInteger val);
   * 
   * @param arg operand to which this number is compared.
   * @return -1, 0 or 1 as this {@link BigRational} number is numerically less than, equal to, or greater than operand.
   */
  public int compareTo(@NonNull BigInteger arg) {
    // Compares num with arg * den, which keeps the order only for a positive den.
    return num.compareTo(arg.multiply(den));
  }

  /**
   * Compares this {@link BigRational} number with an operand - this is essential for operations like List.indexOf
   * (Object o);
   * 
   * @param arg operand to which this number is compared.
   * @return true if it is equal, false otherwise.
   */
  @Override
  public boolean equals(Object arg) {
    if (arg == this)
      return true;
    if (arg == null)
      return false;
    if (arg.getClass() != this.getClass())
      return false;

    BigRational b = (BigRational) arg;
    // Equality is by value through compareTo, not by the stored numerator and denominator.
    if (compareTo(b) == 0) {
      return true;
    }
    return false;
  }

  /**
   *
   * Implemented for collection support (hashSets)
   *
   * @return the hash code of this number
   */
  @Override
  public int hashCode() {
    // The hash comes from the stored numerator and denominator, so it agrees with equals only for
    // instances held in the reduced form check() produces.
    return toFractionalString().hashCode();
  }

  /**
   *
   * @return the double value represented by this {@link BigRational} number - routine implemented using BigDecimal
   *         classes and therefore can be used to compute correctly rounded result.
   */
  @Override
  public double  doubleValue() {
    BigDecimal bdnum = new BigDecimal(num);
    BigDecimal bdden = new BigDecimal(den);
    // 40 significant digits with HALF_EVEN are kept before conversion, so tiny magnitudes keep
    // their digits until double underflow.
    BigDecimal divres = bdnum.divide(bdden, new MathContext(40, RoundingMode.HALF_EVEN));
    return divres.doubleValue();
  }

  /**
   * Get the canonical representation numerator of the {@link BigRational} number. The numerator can be negative, zero
   * or positive.
   * 
   * @return a {@link BigInteger} representing this number's numerator.
   */
  @NonNull
  public BigInteger getNumerator() {
    return num;
  }

  /**
   * Get the canonical representation denominator part of the {@link BigRational} number. The denominator is always
   * positive.
   * 
   * @return a {@link BigInteger} representing this number's denominator.
   */
  @NonNull
  public BigInteger getDenominator() {
    return den;
  }

  /**
   * Converts this {@link BigRational} number into an arbitrary precision decimal value. The MathContext result is the
   * same as with <strong>DECIMAL128</strong>.
   * 
   * @return {@link BigDecimal} with the best prevision. The result is rounded according to the MathContext.DECIMAL128
   *         settings.
   */
  @NonNull
  public BigDecimal toBigDecimal() {
    BigDecimal bdnum = new BigDecimal(this.getNumerator());
    BigDecimal bdden = new BigDecimal(this.getDenominator());
    BigDecimal divres = bdnum.divide(bdden, MathContext.DECIMAL128);
    assert divres != null;
    return divres;
  }

  /**
   * Converts this {@link BigRational} number into an arbitrary precision decimal value with provided scale and rounding
   * mode.
   * 
   * @param scale the desired scale for the resulting {@code BigDecimal} value
   * @param roundingMode {@code RoundingMode} to be used
   * @return {@link BigDecimal} converted value.
   */
  @NonNull
  public BigDecimal toBigDecimal(int scale, RoundingMode roundingMode) {
    BigDecimal bdnum = new BigDecimal(this.getNumerator());
    BigDecimal bdden = new BigDecimal(this.getDenominator());
    BigDecimal divres = bdnum.divide(bdden, scale, roundingMode);
    assert divres != null;
    return divres;
  }

  /**
   * Converts this instance to the {@link BigInteger} type.
   * 
   * @return the integer value represented by this instance.
   * @throws NumberFormatException if this instance cannot be fully converted to {@link BigInteger} without loss
   */
  @NonNull
  public BigInteger toBigInteger() throws NumberFormatException {
    // ONE.compareTo(den) uses the BigInteger overload, so this tests den == 1; with a reduced
    // denominator that means the value is whole.
    if (ONE.compareTo(den) == 0) {
      return num;
    } else {
      throw new NumberFormatException("Not possible to convert number into integer without loss of precision!");
    }
  }

  /**
   * Converts this instance to the {@link BigInteger} type, based on whether the resulting value should be rounded up or
   * down.
   * 
   * @return the rounded integer value represented by this instance.
   */
  @NonNull
  public BigInteger toBigIntegerRounded(boolean roundUp) throws NumberFormatException {
    // The divisions keep the numerator's scale of 0, so the quotient is already whole; roundUp
    // only decides exact halves. Example: 5/2 gives 3 or 2, -5/2 gives -3 or -2, and 7/3 gives 2
    // either way.
    BigInteger bigInteger = new BigDecimal(num).divide(new BigDecimal(den), roundUp ? RoundingMode.HALF_UP : RoundingMode.HALF_DOWN).toBigInteger();
    assert bigInteger != null;
    return bigInteger;
  }

  /**
   * Converts this instance to the {@link BigInteger} type, using the given rounding mode.
   * 
   * @return the rounded integer value represented by this instance.
   */
  @NonNull
  public BigInteger toBigIntegerRounded(RoundingMode rounding) throws NumberFormatException {
    // The quotient has scale 0, so rounding picks the integer; RoundingMode.UNNECESSARY throws
    // ArithmeticException for a value that is not whole.
    BigInteger result = new BigDecimal(num).divide(new BigDecimal(den), rounding)
        .toBigInteger();
    assert result != null;
    return result;
  }

  /**
   * Converts this instance to a decimal number {@link String} without loss of precision.
   * 
   * @return the decimal string representation of this instance without loss of precision
   */
  @NonNull
  public String toExactDecimalString() {
    // toBigDecimal rounds to 34 significant digits; converting back and comparing shows whether
    // that rounding lost anything. Example: 1/8 gives "0.125", while 1/3 falls back to "1/3".
    BigDecimal bigDecimal = toBigDecimal();
    BigRational decimal = new BigRational(bigDecimal);
    if (decimal.compareTo(this) == 0) {
      return UtilsText.safeString(bigDecimal.stripTrailingZeros().toPlainString());
    } else {
      return toString();
    }
  }

  /**
   * Converts this instance to a decimal number {@link String} without loss of precision if this instance fits to the
   * specified decimal representation - i.e., {@link BigRational#fitsToDecimalNumber(int)} returns
   * true for the same value. Otherwise the value is rounded to the specified number of decimal digits.
   * 
   * @param decimalDigits - number of decimal digits to be used if value cannot be represented without loss of precision
   * @return the decimal string representation of this instance without loss of precision or its rounded
   * representation
   */
  @NonNull
  public String toExactDecimalString(int decimalDigits) {
    // When the value fits, division at decimalDigits places is exact, so HALF_UP never changes a
    // digit. Example: 3/8 with 3 digits gives "0.375", and 2 with any count gives "2".
    if (fitsToDecimalNumber(decimalDigits)) {
      BigDecimal bigDecimal = toBigDecimal(decimalDigits, RoundingMode.HALF_UP);
      DecimalFormat df = new DecimalFormat("0");
      df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
      df.setMaximumFractionDigits(decimalDigits);
      return UtilsText.safeString(df.format(bigDecimal.stripTrailingZeros()));
    } else {
      // Otherwise rounding goes through toString(int), which is HALF_EVEN. Example: 41/20 (2.05)
      // with 1 digit gives "2.0", then "2." and finally "2".
      String rounded = toString(decimalDigits);
      // without a decimal separator the trailing zeros belong to the whole part
      if (rounded.indexOf('.') == -1) {
        return rounded;
      }
      String withTrailingZeros = TRAILING_ZEROS_PATTERN.matcher(rounded).replaceAll("");
      return TRAILING_DOT_PATTERN.matcher(withTrailingZeros).replaceAll("");
    }
  }

  /**
   * Returns true if this instance can be fully represented by a decimal number with the specified number of decimal
   * digits.
   * 
   * @param maxDecimalDigits - number of decimal digits
   * @return true if this instance can be fully represented by a decimal number with the specified number of
   *         digits, false otherwise
   */
  public boolean fitsToDecimalNumber(int maxDecimalDigits) {
    // The value fits k places exactly when den divides 10^k. Example: 8 divides 1000 but not 100,
    // so 3/8 fits 3 places and not 2. A negative count throws ArithmeticException from pow.
    return (BigInteger.TEN.pow(maxDecimalDigits)).mod(den).compareTo(BigInteger.ZERO) == 0;
  }

  /**
   * Addition of two rational numbers.
   * 
   * @param arg operand BigRational to be added to this number.
   * @return result of the addition as a new BigRational number.
   */
  @NonNull
  public BigRational add(@NonNull BigRational arg) {
    // a/b + c/d = (c*b + a*d)/(b*d); the constructor reduces the sum.
    BigInteger tn = arg.num.multiply(den).add(num.multiply(arg.den));
    BigInteger td = arg.den.multiply(den);
    assert tn != null : "Internal error - operation failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(tn, td);
  }

  /**
   * Addition of this number and an operand BigInteger number.
   * 
   * @param arg operand BigInteger to be added to this number.
   * @return result of the addition as a new BigRational number.
   */
  @NonNull
  public BigRational add(@NonNull BigInteger arg) {
    // Adding an integer keeps den; the constructor still reduces.
    BigInteger tn = arg.multiply(den).add(num);
    assert tn != null : "Internal error - operation failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Addition of this number and an operand byte integer number.
   * 
   * @param arg operand byte integer to be added to this number.
   * @return result of the addition as a new BigRational number.
   */
  @NonNull
  public BigRational add(byte arg) {
    byte[] arr = new byte[1];
    arr[0] = arg;
    BigInteger targ = new BigInteger(arr);
    BigInteger tn = den.multiply(targ).add(num);
    assert tn != null : "Internal error - operation failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Addition of this number and an operand short integer number.
   * 
   * @param arg operand short integer to be added to this number.
   * @return result of the addition as a new BigRational number.
   */
  @NonNull
  public BigRational add(short arg) {
    byte[] arr = new byte[2];
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger targ = new BigInteger(arr);
    BigInteger tn = den.multiply(targ).add(num);
    assert tn != null : "Internal error - operation failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Addition of this number and an operand integer number.
   * 
   * @param arg operand integer to be added to this number.
   * @return result of the addition as a new BigRational number.
   */
  @NonNull
  public BigRational add(int arg) {
    byte[] arr = new byte[4];
    arr[3] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[2] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger targ = new BigInteger(arr);
    BigInteger tn = den.multiply(targ).add(num);
    assert tn != null : "Internal error - operation failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Addition of this number and an operand long integer number.
   * 
   * @param arg operand long integer to be added to this number.
   * @return result of the addition as a new BigRational number.
   */
  @NonNull
  public BigRational add(long arg) {
    byte[] arr = new byte[8];
    arr[7] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[6] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[5] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[4] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[3] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[2] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger targ = new BigInteger(arr);
    BigInteger tn = den.multiply(targ).add(num);
    assert tn != null : "Internal error - operation failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Subtraction of an operand BigRational number from this number.
   * 
   * @param arg operand BigRational to be subtracted.
   * @return result of the subtraction as a new BigRational number.
   */
  @NonNull
  public BigRational subtract(@NonNull BigRational arg) {
    BigInteger tn = num.multiply(arg.den).subtract(arg.num.multiply(den));
    BigInteger td = arg.den.multiply(den);
    assert tn != null : "Internal error - operation failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(tn, td);
  }

  /**
   * Subtraction of an operand BigInteger number from this number.
   * 
   * @param arg operand BigInteger to be subtracted.
   * @return result of the subtraction as a new BigRational number.
   */
  @NonNull
  public BigRational subtract(@NonNull BigInteger arg) {
    BigInteger tn = num.subtract(arg.multiply(den));
    assert tn != null : "Internal error - cannot subtract";
    return new BigRational(tn, den);
  }

  /**
   * Subtraction of an operand long integer number from this number.
   * 
   * @param arg operand long integer to be subtracted.
   * @return result of the subtraction as a new BigRational number.
   */
  @NonNull
  public BigRational subtract(long arg) {
    byte[] arr = new byte[8];
    arr[7] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[6] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[5] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[4] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[3] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[2] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger tn = num.subtract(new BigInteger(arr).multiply(den));
    assert tn != null : "Internal error - cannot subtract";
    return new BigRational(tn, den);
  }

  /**
   * Subtraction of an operand integer number from this number.
   * 
   * @param arg operand integer to be subtracted.
   * @return result of the subtraction as a new BigRational number.
   */
  @NonNull
  public BigRational subtract(int arg) {
    byte[] arr = new byte[4];
    arr[3] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[2] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger tn = num.subtract(new BigInteger(arr).multiply(den));
    assert tn != null : "Internal error - cannot subtract";
    return new BigRational(tn, den);
  }

  /**
   * Subtraction of an operand short integer number from this number.
   * 
   * @param arg operand short integer to be subtracted.
   * @return result of the subtraction as a new BigRational number.
   */
  @NonNull
  public BigRational subtract(short arg) {
    byte[] arr = new byte[2];
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger tn = num.subtract(new BigInteger(arr).multiply(den));
    assert tn != null : "Internal error - cannot subtract";
    return new BigRational(tn, den);
  }

  /**
   * Subtraction of an operand byte integer number from this number.
   * 
   * @param arg operand byte integer to be subtracted.
   * @return result of the subtraction as a new BigRational number.
   */
  @NonNull
  public BigRational subtract(byte arg) {
    byte[] arr = new byte[1];
    arr[0] = arg;
    BigInteger tn = num.subtract(new BigInteger(arr).multiply(den));
    assert tn != null : "Internal error - cannot subtract";
    return new BigRational(tn, den);
  }

  /**
   * Negation of this number.
   * 
   * @return the negation of this BigRational number.
   */
  @NonNull
  public BigRational negate() {
    BigInteger targ = this.num.negate();
    assert targ != null : "Internal error - cannot negate";
    return new BigRational(targ, this.den);
  }

  /**
   * Multiplication of this number and an operand BigRational number.
   * 
   * @param arg operand BigRational to be multiplied.
   * @return result of the multiplication as a new BigRational number.
   */
  @NonNull
  public BigRational multiply(@NonNull BigRational arg) {
    BigInteger tn = arg.num.multiply(num);
    BigInteger td = arg.den.multiply(den);
    assert tn != null : "Internal error - multiplication failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return check(false, tn, td);
  }

  /**
   * Multiplication of this number and an operand BigInteger number.
   * 
   * @param arg operand BigInteger to be multiplied.
   * @return result of the multiplication as a new BigRational number.
   */
  @NonNull
  public BigRational multiply(@NonNull BigInteger arg) {
    // Cancelling arg against den first keeps the product reduced without a second gcd, provided
    // this is reduced, since num is then coprime with den.
    BigRational targ = check(false, arg, den);
    return new BigRational(targ.num.multiply(num), targ.den, false);
  }

  /**
   * Multiplication of this number and an operand long integer number.
   * 
   * @param arg operand long to be multiplied.
   * @return result of the multiplication as a new BigRational number.
   */
  @NonNull
  public BigRational multiply(long arg) {
    BigInteger tn = num.multiply(BigInteger.valueOf(arg));
    assert tn != null : "Internal error - multiplication failed (num)";
    return check(false, tn, den);
  }

  /**
   * Multiplication of this number and an operand integer number.
   * 
   * @param arg operand integer to be multiplied.
   * @return result of the multiplication as a new BigRational number.
   */
  @NonNull
  public BigRational multiply(int arg) {
    BigInteger tn = num.multiply(BigInteger.valueOf(arg));
    assert tn != null : "Internal error - multiplication failed (num)";
    return check(false, tn, den);
  }

  /**
   * Remainder of this number after subtracting the integer multiple of the operand given by truncated division.
   * 
   * @param arg operand BigRational to be used as a modulus.
   * @return the remainder as a new BigRational number.
   */
  @NonNull
  public BigRational modulo(@NonNull BigRational arg) {
    // ad/bc is this / arg truncated toward zero by BigInteger.divide, so the remainder takes the
    // sign of this. Example: 7/2 mod 1 has quotient 3 and remainder 1/2; -7/2 mod 1 has -3 and
    // -1/2.
    if (arg.equals(ZERO)) {
      throw new ArithmeticException("Modulo argument is zero");
    }
    BigInteger ad = getNumerator().multiply(arg.getDenominator());
    BigInteger bc = getDenominator().multiply(arg.getNumerator());
    return subtract(new BigRational(ad.divide(bc)).multiply(arg));
  }

  /**
   * Multiplication of this number and an operand short integer number.
   * 
   * @param arg operand short integer to be multiplied.
   * @return result of the multiplication as a new BigRational number.
   */
  @NonNull
  public BigRational multiply(short arg) {
    byte[] arr = new byte[2];
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger tn = num.multiply(new BigInteger(arr));
    assert tn != null : "Internal error - multiplication failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Multiplication of this BigRational number and an operand byte integer number.
   * 
   * @param arg operand byte integer to be multiplied.
   * @return result of the multiplication as a new BigRational number.
   */
  @NonNull
  public BigRational multiply(byte arg) {
    byte[] arr = new byte[1];
    arr[0] = arg;
    BigInteger tn = num.multiply(new BigInteger(arr));
    assert tn != null : "Internal error - multiplication failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Division of this BigRational nubmer by an operand BigRational number.
   * 
   * @param arg operand BigRational to be used as a divisor.
   * @return result of the division as a new BigRational number.
   */
  @NonNull
  public BigRational divide(@NonNull BigRational arg) {
    BigInteger tn = num.multiply(arg.den);
    BigInteger td = den.multiply(arg.num);
    assert tn != null : "Internal error - multiplication failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    // A zero divisor makes td zero, which check(true, ...) rejects.
    return check(true, tn, td);
  }

  /**
   * Division of this BigRational nubmer by an operand BigInteger number.
   * 
   * @param arg operand BigInteger to be used as a divisor.
   * @return result of the division as a new BigRational number.
   */
  @NonNull
  public BigRational divide(@NonNull BigInteger arg) {
    // Cancels num against arg and moves arg's sign to the numerator, so multiplying by den keeps a
    // positive denominator. A zero arg throws from check().
    BigRational targ = check(true, num, arg);
    return new BigRational(targ.num, targ.den.multiply(den), false);
  }

  /**
   * Division of this BigRational nubmer by an operand long integer number.
   * 
   * @param arg operand long integer to be used as a divisor.
   * @return result of the division as a new BigRational number.
   */
  @NonNull
  public BigRational divide(long arg) {
    // A zero arg gives a zero denominator, rejected by check(true, ...); a negative one has its
    // sign moved to the numerator.
    BigInteger td = den.multiply(BigInteger.valueOf(arg));
    assert td != null : "Internal error - multiplication failed (den)";
    return check(true, this.num, td);
  }

  /**
   * Division of this BigRational nubmer by an operand integer number.
   * 
   * @param arg operand integer to be used as a divisor.
   * @return result of the division as a new BigRational number.
   */
  @NonNull
  public BigRational divide(int arg) {
    BigInteger td = den.multiply(BigInteger.valueOf(arg));
    assert td != null : "Internal error - multiplication failed (den)";
    return check(true, num, td);
  }

  /**
   * Division of this BigRational nubmer by an operand short integer number.
   * 
   * @param arg operand short integer to be used as a divisor.
   * @return result of the division as a new BigRational number.
   */
  @NonNull
  public BigRational divide(short arg) {
    byte[] arr = new byte[2];
    arr[1] = (byte) (arg & 0xff);
    arg >>= 8;
    arr[0] = (byte) (arg & 0xff);
    BigInteger td = den.multiply(new BigInteger(arr));
    assert td != null : "Internal error - multiplication failed (den)";
    // The two-argument constructor reduces and rejects a zero divisor.
    return new BigRational(num, td);
  }

  /**
   * Division of this BigRational nubmer by an operand byte integer number.
   * 
   * @param arg operand byte to be used as a divisor.
   * @return result of the division as a new BigRational number.
   */
  @NonNull
  public BigRational divide(byte arg) {
    byte[] arr = new byte[1];
    arr[0] = arg;
    BigInteger td = den.multiply(new BigInteger(arr));
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(num, td);
  }

  /**
   * Swap or invert this number - swap of numerator and denominator.
   * 
   * @return the swap of this BigRational number.
   */
  @NonNull
  public BigRational swap() {
    // num becomes the denominator, so swapping zero throws ArithmeticException; a negative sign
    // moves back to the numerator.
    return new BigRational(den, num);
  }

  /**
   * Adds every argument to this and reduces once at the end; no arguments returns this value. When
   * one denominator divides the other, the larger is kept and only the numerator is scaled,
   * keeping intermediate numbers smaller; otherwise the denominators are multiplied. Example: 1/6
   * plus 1/3 scales 1 by 2 to get 3/6, reduced to 1/2.
   */
  @NonNull
  public BigRational sum(@NonNull BigRational... args) {
    BigInteger tn;
    BigInteger td;
    tn = num;
    td = den;
    for (BigRational arg : args) {
      // The cases rely on BigInteger.compareTo returning exactly -1, 0 or 1.
      switch (arg.den.compareTo(td)) {
        case -1: {
          if (td.mod(arg.den).compareTo(BigInteger.ZERO) == 0) {
            tn = tn.add(td.divide(arg.den).multiply(arg.num));
            continue;
          }
          tn = arg.num.multiply(td).add(tn.multiply(arg.den));
          td = arg.den.multiply(td);
          break;
        }
        case 0: {
          tn = tn.add(arg.num);
          continue;
        }
        case 1: {
          if (arg.den.mod(td).compareTo(BigInteger.ZERO) == 0) {
            tn = arg.num.add(arg.den.divide(td).multiply(tn));
            td = arg.den;
            continue;
          }
          tn = arg.num.multiply(td).add(tn.multiply(arg.den));
          td = arg.den.multiply(td);
          break;
        }
        default: {
          assert false : "Method compareTo failed - returned unexpected result";
          break;
        }
      }
    }
    assert tn != null : "Internal error - multiplication failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(tn, td);
  }

  /**
   * The integers are summed first, then scaled once by den.
   */
  @NonNull
  public BigRational sum(@NonNull BigInteger... args) {
    BigInteger sum;
    sum = BigInteger.ZERO;
    for (BigInteger arg : args) {
      sum = sum.add(arg);
    }
    BigInteger tn = num.add(sum.multiply(den));
    assert tn != null : "Internal error - operation failed (num)";
    return new BigRational(tn, den);
  }

  /**
   * Same merging as sum, starting from 0/1, so no arguments gives zero.
   */
  @NonNull
  public static BigRational sum0(@NonNull BigRational... args) {
    BigInteger tn;
    BigInteger td;
    tn = BigInteger.ZERO;
    td = BigInteger.ONE;
    for (BigRational arg : args) {
      switch (arg.den.compareTo(td)) {
        case -1: {
          if (td.mod(arg.den).compareTo(BigInteger.ZERO) == 0) {
            tn = tn.add(td.divide(arg.den).multiply(arg.num));
            continue;
          }
          tn = arg.num.multiply(td).add(tn.multiply(arg.den));
          td = arg.den.multiply(td);
          break;
        }
        case 0: {
          tn = tn.add(arg.num);
          continue;
        }
        case 1: {
          if (arg.den.mod(td).compareTo(BigInteger.ZERO) == 0) {
            tn = arg.num.add(arg.den.divide(td).multiply(tn));
            td = arg.den;
            continue;
          }
          tn = arg.num.multiply(td).add(tn.multiply(arg.den));
          td = arg.den.multiply(td);
          break;
        }
        default: {
          assert false : "Method compareTo failed - returned unexpected result";
          break;
        }
      }
    }
    assert tn != null : "Internal error - multiplication failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(tn, td);
  }

  /**
   * Multiplies all numerators and all denominators and reduces once at the end; no arguments
   * returns this value.
   */
  @NonNull
  public BigRational product(@NonNull BigRational... args) {
    BigInteger tn = num;
    BigInteger td = den;
    for (BigRational arg : args) {
      tn = tn.multiply(arg.num);
      td = td.multiply(arg.den);
    }
    assert tn != null : "Internal error - multiplication failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(tn, td);
  }

  /**
   * Starts from 1/1, so no arguments gives one.
   */
  @NonNull
  public static BigRational product1(@NonNull BigRational... args) {
    BigInteger tn = BigInteger.ONE;
    BigInteger td = BigInteger.ONE;
    for (BigRational arg : args) {
      tn = tn.multiply(arg.num);
      td = td.multiply(arg.den);
    }
    assert tn != null : "Internal error - multiplication failed (num)";
    assert td != null : "Internal error - multiplication failed (den)";
    return new BigRational(tn, td);
  }

  /**
   * Same big-endian two's-complement layout as the constructors, so the result equals n including
   * its sign.
   */
  @NonNull
  public static BigInteger NewBigInteger(int n) {
    byte[] arr = new byte[4];
    arr[3] = (byte) (n & 0xff);
    n >>= 8;
    arr[2] = (byte) (n & 0xff);
    n >>= 8;
    arr[1] = (byte) (n & 0xff);
    n >>= 8;
    arr[0] = (byte) (n & 0xff);
    return new BigInteger(arr);
  }

  @NonNull
  public static BigInteger NewBigInteger(long n) {
    byte[] arr = new byte[8];
    arr[7] = (byte) (n & 0xff);
    n >>= 8;
    arr[6] = (byte) (n & 0xff);
    n >>= 8;
    arr[5] = (byte) (n & 0xff);
    n >>= 8;
    arr[4] = (byte) (n & 0xff);
    n >>= 8;
    arr[3] = (byte) (n & 0xff);
    n >>= 8;
    arr[2] = (byte) (n & 0xff);
    n >>= 8;
    arr[1] = (byte) (n & 0xff);
    n >>= 8;
    arr[0] = (byte) (n & 0xff);
    return new BigInteger(arr);
  }

  /**
   * Computes 10^a by repeated squaring: halve the exponent, square the result, and multiply by ten
   * once more when a is odd. Example: a = 5 halves to 2, which halves to 1 giving 10; that squares
   * to 100, then 100 * 100 * 10 = 100000. The recursion only ends at a = 1, so a must be at least
   * 1.
   */
  private static final @NonNull BigInteger pwr10(@NonNull BigInteger a) {
    // Only works for 1 <= a
    BigInteger t;
    if (BigInteger.ZERO.compareTo(a) > 0) {
      throw new ArithmeticException("Negative exponent not supported in pwr10");
    } else if (BigInteger.ONE.compareTo(a) == 0) {
      return BigInteger.TEN;
    } else {
      BigInteger a1 = a.divide(BIG_INTEGER_TWO);
      assert a1 != null;
      t = pwr10(a1);
      if (a.mod(BIG_INTEGER_TWO).compareTo(BigInteger.ONE) == 0) {
        BigInteger t1 = t.multiply(t).multiply(BigInteger.TEN);
        assert t1 != null;
        return t1;
      } else {
        BigInteger t1 = t.multiply(t);
        assert t1 != null;
        return t1;
      }
    }
  }

  /**
   * Converts a string representing a decimal number into a rational number.
   * 
   * @param num string with the decimal number.
   * @return the BigRational number holding an exact value of the converted decimal number.
   */
  @NonNull
  public static BigRational fromDecimal(@NonNull String num) {
    // Accepts digits, an optional '.' with at least one digit after it, and an optional 'e' or 'E'
    // exponent with an optional sign and at least one digit. No leading sign is accepted, and
    // every malformed form throws ArithmeticException rather than NumberFormatException. The
    // mantissa is kept as its digits over a power of ten: "12.5e3" gives 125/10 times 1000,
    // reduced to 12500.
    char numchars[] = num.toCharArray();
    StringBuilder ns;
    StringBuilder ds;
    BigInteger ex;
    if (numchars.length < 1) {
      throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
    }
    ns = new StringBuilder();
    ds = new StringBuilder();
    int pos = 0;
    // A leading '.' gets a '0' whole part, so ".5" becomes 05/10, reduced to 1/2.
    if (numchars[0] == '.') {
      ns.append('0');
    } else if (Character.isDigit(numchars[0])) {
      while (pos < numchars.length && Character.isDigit(numchars[pos])) {
        ns.append(numchars[pos++]);
      }
      if (pos >= numchars.length) {
        return new BigRational(new BigInteger(ns.toString()));
      }
    } else {
      throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
    }
    // The denominator starts at 1 and gains one '0' per fraction digit, so it is 10 to the number
    // of fraction digits.
    ds.append('1');
    if (numchars[pos] == '.') {
      ++pos;
      // A '.' with nothing after it, as in "5.", is rejected.
      if (pos >= numchars.length) {
        throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
      }
      while (pos < numchars.length && Character.isDigit(numchars[pos])) {
        ns.append(numchars[pos++]);
        ds.append('0');
      }
      if (pos >= numchars.length) {
        return new BigRational(new BigInteger(ns.toString()), new BigInteger(ds.toString()));
      }
    }
    if (numchars[pos] == 'e' || numchars[pos] == 'E') {
      ++pos;
      if (pos >= numchars.length) {
        throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
      }
      int sign;
      if (numchars[pos] == '+') {
        sign = 1;
        ++pos;
      } else if (numchars[pos] == '-') {
        sign = -1;
        ++pos;
      } else {
        sign = 1;
      }
      if (pos >= numchars.length) {
        throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
      }
      StringBuilder exS = new StringBuilder();
      while (pos < numchars.length && Character.isDigit(numchars[pos])) {
        exS.append(numchars[pos++]);
      }
      if (pos < numchars.length) {
        throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
      }
      BigInteger ex0 = new BigInteger(exS.toString());
      // A zero exponent returns here, so pwr10 is never called with 0.
      if (ex0.compareTo(BigInteger.ZERO) == 0) {
        return new BigRational(new BigInteger(ns.toString()), new BigInteger(ds.toString()));
      }
      ex = pwr10(ex0);
      BigInteger tnum;
      BigInteger tden;
      // A positive exponent scales the numerator, a negative one the denominator; the constructor
      // then reduces.
      if (sign > 0) {
        tnum = new BigInteger(ns.toString()).multiply(ex);
        assert tnum != null;
        tden = new BigInteger(ds.toString());
      } else {
        tnum = new BigInteger(ns.toString());
        tden = new BigInteger(ds.toString()).multiply(ex);
        assert tden != null;
      }
      return new BigRational(tnum, tden);
    } else {
      throw new ArithmeticException(new StringBuilder().append("Decimal number format of ").append(num).toString());
    }
  }

  /**
   * Evaluates the absolute value of this number.
   * 
   * @return the absolute value of this number stored into BigRational number.
   */
  @NonNull
  public BigRational abs() {
    BigInteger absoluteNumerator = num.abs();
    assert absoluteNumerator != null;
    BigInteger absoluteDenominator = den.abs();
    assert absoluteDenominator != null;
    // den is already positive, so only the sign of num changes; the constructor reduces again.
    return new BigRational(absoluteNumerator, absoluteDenominator);
  }

  
  
  @Override
  public float floatValue() {
    BigDecimal bdnum = this.toBigDecimal();
    return bdnum.floatValue();
  }

  @Override
  public int intValue() {
    // Rounds to nearest with halves away from zero; BigInteger.intValue then keeps only the low 32
    // bits of a value outside int range.
    return toBigIntegerRounded(true).intValue();
  }

  @Override
  public long longValue() {
    // Same rounding; longValue keeps only the low 64 bits of a larger value.
    return toBigIntegerRounded(true).longValue();    
  }

  /**
   * Returns number of digits whole part of the rational number and its fraction representation.
   * 
   * @return number of digits in the whole part and also number of digits in the fraction part.
   */
  public int[] getDigitsCount() {
    // Formats up to 64 fraction digits from the 34-digit DECIMAL128 value, then drops trailing
    // zeros and the sign before counting. Example: -25/2 prints "-12.5", giving {2, 1}. A whole
    // number prints as "2.0", loses its zero, and split drops the empty remainder, so 2 gives {1,
    // 0}.
    int[] result = new int[2];
    final int digitsCount = 64;
    String string = toString(digitsCount);
    string = TRAILING_ZEROS_PATTERN.matcher(string).replaceAll("");
    string = LEADING_MINUS_PATTERN.matcher(string).replaceAll("");
    @NonNull
    String[] parts = string.split("\\.");
    if (parts.length > 0) {
      String wholePart = parts[0];
      result[0] = wholePart.length();
    }
    if (parts.length > 1) {
      String decimalPart = parts[1];
      result[1] = decimalPart.length();
    }
    return result;
  }

  //TODO: find a way to not use BigDecimals, and only use fractions to check whether they fit or not.
  @NonNull
  private BigRational roundWithMode(int decimalDigitsCount, RoundingMode roundingMode) {
    // Works on the DECIMAL128 value, so at most 34 significant digits survive before rounding. A
    // MathContext counts significant digits, not places after the point, so the precision is set
    // to the whole-part digit count plus decimalDigitsCount.
    BigDecimal rationalAsBigDecimal = toBigDecimal();
    BigDecimal epsilon = BigDecimal.ONE;
    if (rationalAsBigDecimal.signum() < 0) {
      epsilon = epsilon.negate();
    }

    // Shifting by one away from zero gives every value a nonzero whole part, so precision minus
    // scale counts whole-part digits even below one; the shift is undone after rounding. Example:
    // 0.1234 with 2 digits becomes 1.1234, precision 5 minus scale 4 plus 2 is 3, FLOOR gives
    // 1.12, and subtracting one leaves 0.12. Because the shift follows the sign, FLOOR on -0.1234
    // gives -1.13 and then -0.13.
    rationalAsBigDecimal = rationalAsBigDecimal.add(epsilon);
    int precision = rationalAsBigDecimal.precision() - rationalAsBigDecimal.scale() + decimalDigitsCount;
    // A negative digit count rounds to a whole number, the same as zero.
    if (decimalDigitsCount < 0) {
      precision = rationalAsBigDecimal.precision() - rationalAsBigDecimal.scale();
    }
    // MathContext rejects a negative precision, and a precision of 0 means no rounding at all.
    if (precision < 0) {
      precision = 0;
    }
    MathContext mathContext = new MathContext(precision, roundingMode);
    BigDecimal roundedResult = rationalAsBigDecimal.round(mathContext);
    roundedResult = roundedResult.subtract(epsilon);
    return new BigRational(roundedResult);
  }

  @NonNull
  public BigRational floor(int decimalDigitsCount) {
    return roundWithMode(decimalDigitsCount, RoundingMode.FLOOR);
  }

  @NonNull
  public BigRational ceil(int decimalDigitsCount) {
    return roundWithMode(decimalDigitsCount, RoundingMode.CEILING);
  }

  @NonNull
  public BigRational round(int decimalDigitsCount) {
    return roundWithMode(decimalDigitsCount, RoundingMode.HALF_UP);
  }

  /**
   * @return whether the number held by this instance is an integer.
   */
  public boolean isInteger() {
    if (BigInteger.ONE.compareTo(den) == 0) {
      return true;
    }
    return false;
  }

  /*
   * //TODO: simplify
   */
  @NonNull
  public String formatWithSignificantPlaces(int numberOfSignificantPlaces) {

    DecimalFormat df0;
    String formattedString;
    String retVal;
    char decsep = DECIMAL_FORMAT_SYMBOLS.getDecimalSeparator();
    // Fills the number templates with n - 1 and n. A plain result matching one of them is cut to n
    // significant characters; anything else goes to scientific notation. Example with n = 3: 12.5
    // stays "12.5", while 0.000123 and 123456 give "1.23E-4" and "1.23E5".
    Pattern r = Pattern.compile(String.format(REGEX_TO_MATCH_NUMBERS_IN_STRING, numberOfSignificantPlaces - 1,
        numberOfSignificantPlaces));
    RoundingMode roundingMode = RoundingMode.DOWN;
    // The DOWN-truncated value sets how many decimal places the plain form gets and feeds the
    // scientific form; the plain form itself is rounded HALF_EVEN by toString(int).
    MathContext mathcontext = new MathContext(numberOfSignificantPlaces, roundingMode);
    BigDecimal toBigDecimal = new BigDecimal(String.valueOf(this.toBigDecimal().toPlainString()), mathcontext);
    int precision = toBigDecimal.precision();
    int scale = toBigDecimal.scale();
    // n minus the whole-part digits: 12.5 with n = 3 has precision 3 and scale 1, giving 3 - 2 = 1
    // place.
    int decimalPlaces = numberOfSignificantPlaces - (precision - scale);
    // Needed because format cannot handle negative decimalplaces
    if (decimalPlaces < 0) {
      decimalPlaces = 0;
    }
    formattedString = toString(decimalPlaces);
    Matcher match = r.matcher(formattedString);
    if (match.matches()) {
      int offset = 0;
      // Sign char does count
      if (toBigDecimal.signum() == -1) {
        offset++;
      }

      String beforeSep;
      int pos = formattedString.indexOf(decsep);
      if (pos != -1) {
        beforeSep = formattedString.substring(0, pos);
        offset++;
      } else {
        beforeSep = formattedString;
      }
      if ("0".equals(beforeSep)) {
        // Add one extra for the 0 before the comma
        offset++;
      }
      // endPos counts n digits plus the characters that are not significant: the minus sign, the
      // separator and a whole part of exactly "0". Example: "12.5" with n = 3 gives 3 + 1 = 4, the
      // whole string.
      int endPos = numberOfSignificantPlaces + offset;
      if (endPos > formattedString.length()) {
        endPos = formattedString.length();
      }
      retVal = formattedString.substring(0, endPos);
      if (retVal.indexOf(decsep) != -1) {
        // Strip trailing zeros (will make them significant?)
        Matcher matcher = TRAILING_ZEROS_MATCH.matcher(retVal);
        // The pattern matches any string, so find() always succeeds; group 1 holds the trailing
        // zeros, stripped only when a separator is present so zeros of a whole number such as
        // "100" stay.
        matcher.find();
        if (matcher.start(1) - matcher.end(1) != 0) {
          retVal = new StringBuilder(retVal).replace(matcher.start(1), matcher.end(1), "").toString();
        }
      }
      // A separator left at the end, as in "10." after stripping, is dropped.
      if (retVal.endsWith(String.valueOf(decsep))) {
        retVal = retVal.substring(0, retVal.length() - String.valueOf(decsep).length());
      }
      return retVal;
    } else {
      // Scientific form with one integer digit and up to n - 1 fraction digits, truncated by DOWN.
      df0 = new DecimalFormat("0.0" + EXPONENT_ZERO_STRING, DECIMAL_FORMAT_SYMBOLS);
      df0.setRoundingMode(roundingMode);
      df0.setMaximumFractionDigits(numberOfSignificantPlaces - 1);
      df0.setMaximumIntegerDigits(1);
      df0.setMinimumIntegerDigits(1);
      String fraString = df0.format(toBigDecimal);
      // A zero exponent is dropped so the text reads as a plain number.
      if (fraString.endsWith(EXPONENT_ZERO_STRING)) {
        fraString = fraString.substring(0, fraString.length() - EXPONENT_ZERO_STRING.length());
      }
      return fraString;
    }


  }

}
