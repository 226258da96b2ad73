/*
 * Declares an inspector item that has drop-down values, an integer index, a type-spec name and an
 * optional custom BigInteger value.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

public abstract interface IPEInspectorEnumItem
  extends IPEInspectorItemWithDropDown, IPEInspectorItem
{
  public abstract int getIndex();
  
  public abstract String getTypeSpecName();
  
  @Nullable
  public abstract BigInteger getCustomValue();
}
