/*
 * Declares plain and status-carrying drop-down value lists for an item, plus a static helper that
 * maps a value's status to a code from 0 to 3.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;

import java.util.List;

public abstract interface IPEInspectorItemWithDropDown
{
  @NonNull
  public abstract List<IInspectorDropDownValue> getDropDownValues();
  
  @NonNull
  public abstract List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus();
  
  /**
   * Bit 15 (0x8000) takes precedence and gives 1. Otherwise only the low 14 bits (mask 0x3FFF) are
   * read: 0, 1 and 2 map to themselves and any other value maps to 3. For example 0x8002 gives 1,
   * 0x4002 gives 2 and 5 gives 3.
   */
  public static int convertStatusToEnumerationError(IInspectorDropDownValueAndStatus popupItem)
  {
    if ((popupItem.getStatus() & 0x8000) != 0) {
      return 1;
    }
    switch (popupItem.getStatus() & 0x3FFF)
    {
    case 0: 
      return 0;
    case 1: 
      return 1;
    case 2: 
      return 2;
    }
    return 3;
  }
}
