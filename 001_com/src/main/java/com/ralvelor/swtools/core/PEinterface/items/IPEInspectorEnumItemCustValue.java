/*
 * Extends the enum item with an optional custom value: a support flag, the value as a BigInteger
 * and as a string, nullable low and high range bounds, and its text.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

public abstract interface IPEInspectorEnumItemCustValue
  extends IPEInspectorEnumItem
{
  public abstract boolean isCustomValueSupported();
  
  @Override
  @Nullable
  public abstract BigInteger getCustomValue();
  
  public abstract String getCustomValueStr();
  
  @Nullable
  public abstract BigInteger getCustomValueRangeLo();
  
  @Nullable
  public abstract BigInteger getCustomValueRangeHi();
  
  public abstract String getTextValue();
}
