/*
 * Declares the contract for an inspector item holding an arbitrary-precision integer, with a
 * bounded range, a selectable display radix and settings for showing the value as an array of bit
 * buttons. The static convertToRadix helper needs no item instance. Its optional BigInteger bounds
 * have the same type as getMinValue and getMaxValue.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.core.defs.Types;

import java.math.BigInteger;

public abstract interface IPEInspectorIntegerItem
  extends IPEInspectorItem
{
  @NonNull
  public abstract BigInteger getValue();
  
  @NonNull
  public abstract BigInteger getMinValue();
  
  @NonNull
  public abstract BigInteger getMaxValue();
  
  @NonNull
  public abstract String getMinValue_Reason();
  
  @NonNull
  public abstract String getMaxValue_Reason();
  
  public abstract boolean acceptValueOutsideSpecifiedRange();
  
  public abstract Types.@NonNull TIntgBase getDefaultRadix();
  
  public abstract Types.TIntgBase getValueRadix();
  
  public abstract void setValueRadix(Types.TIntgBase radix);
  
  public abstract int getEnabledRadixes();
  
  public abstract String[] getEnabledRadixList();
  
  public abstract Types.IntegerItemStyle getUI_IntegerStyle();
  
  public abstract int getUI_ButtonsArrayCount();
  
  public abstract Types.IntegerItemFirstBit getUI_ButtonsArrayFirstBit();
  
  @NonNull
  public abstract String getUI_ButtonCaptionBitSet();
  
  @NonNull
  public abstract String getUI_ButtonCaptionBitClear();
  
  @NonNull
  public abstract String getUI_ButtonLabelPrefix();
  
  public abstract int getUI_ButtonLabelStartIndex();
  
  // Reformats a decimal text in the given radix, clamping it to the optional range
  @NonNull
  public static String convertToRadix(Types.@NonNull TIntgBase radix, @NonNull String inputText, boolean displayPrefix, @Nullable BigInteger minimalValue, @Nullable BigInteger maximumValue)
  {
    boolean negative = false;
    String text = inputText;
    // The minus sign is taken off only when a prefix is shown, so the radix prefix can sit between
    // the sign and the digits. replace removes every hyphen, so "-1-2" parses as 12.
    if ((displayPrefix) && (text.startsWith("-")))
    {
      negative = true;
      text = text.replace("-", "");
    }
    BigInteger parsedNum = BigInteger.ZERO;
    long parseLong;
    try
    {
      parsedNum = new BigInteger(text);
    }
    catch (NumberFormatException e)
    {
      parsedNum = BigInteger.ZERO;
    }
    if (negative) {
      parsedNum = parsedNum.negate();
    }
    // The range is compared with the signed value. The minimum is applied
    // before the maximum, so when min > max the maximum wins.
    if ((minimalValue != null) && (minimalValue.compareTo(parsedNum) > 0)) {
      parsedNum = minimalValue;
    }
    if ((maximumValue != null) && (maximumValue.compareTo(parsedNum) < 0)) {
      parsedNum = maximumValue;
    }
    // With a prefix, the sign is recomputed from the clamped value and only the magnitude is
    // formatted. For example, "-12" with minimum -5 parses to -12, clamps to -5, and radix10
    // yields "5", which becomes "-5" at the end. Without a prefix, negative stays false and the
    // signed value goes to the formatter as it is.
    if (displayPrefix)
    {
      negative = parsedNum.signum() < 0;
      parsedNum = parsedNum.abs();
    }
    switch (radix)
    {
    case radix10: 
      text = parsedNum.toString();
      break;
    case radix16: 
      text = (displayPrefix ? "0x" : "") + NumberFormatter.formatHexadecimal(parsedNum, 1);
      break;
    case radix8: 
      // Octal goes through a long. A value outside the long range, such as 2^63, is formatted
      // directly from the BigInteger.
      parseLong = 0L;
      try
      {
        parseLong = parsedNum.longValueExact();
      }
      catch (ArithmeticException e)
      {
        text = (displayPrefix ? "0" : "") + parsedNum.toString(8);
        break;
      }
      text = (displayPrefix ? "0" : "") + NumberFormatter.formatOctal(parseLong, 2);
      break;
    case radix2: 
      text = (displayPrefix ? "0b" : "") + NumberFormatter.formatBinary(parsedNum, 1);
    }
    // The sign is added once, in front of any prefix, giving forms such as "-0b..." rather than
    // "0b-...".
    text = (negative ? "-" : "") + text;
    return text;
  }
}
