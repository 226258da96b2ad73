/*
 * Declares the contract for an inspector item that holds child items as a group. Children are
 * added, removed and looked up by symbol, base symbol, name or index. The group also carries
 * expansion state and UI layout settings for tabs, wrapped columns and tables. It extends
 * IPEInspectorItem: getChildren returns that base type while the lookup methods return InspItem,
 * so callers move between the two views. getYamlWithChildItem builds a YAML-storable form and
 * takes an optional list of child items.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.List;

public abstract interface IPEInspectorGroupPredItem
  extends IPEInspectorItem
{
  public abstract void addItem(InspItem item);
  
  public abstract void addItem(int index, InspItem item);
  
  public abstract boolean delItem(InspItem item);
  
  public abstract boolean isExpanded();
  
  public abstract boolean setExpanded(boolean set);
  
  public abstract int getExpandedAdv();
  
  public abstract Types.@NonNull GroupItemStyle getUI_GroupStyle();
  
  public abstract boolean getUI_DisplayedAtTab();
  
  public abstract Types.UI_Layout getUI_Layout();
  
  public abstract int getUI_NumColumnsInWrappedLayout();
  
  public abstract int getUI_MaxTableColsInMasterDetail();
  
  @NonNull
  public abstract String getUI_TableColumnSymbols();
  
  @NonNull
  public abstract String getUI_TableFilterKeySymbol();
  
  @NonNull
  public abstract String getUI_TableFirstColumnLabel();
  
  public abstract int getUI_TableNumRowsDisplayed();
  
  public abstract Types.@Nullable GroupValueSelectionStyle getUI_ValueSelectionStyle();
  
  public abstract int getUI_TableRowStartIndex();
  
  public abstract boolean getUI_TableWidthIsFixed();
  
  public abstract boolean getUI_GrabVerticalSpace();
  
  public abstract boolean hasChildren();
  
  @NonNull
  public abstract List<@NonNull IPEInspectorItem> getChildren();
  
  @Nullable
  public abstract InspItem getFirstChild();
  
  @Nullable
  public abstract InspItem findChildBySymbol(@NonNull String symbolName);
  
  @Nullable
  public abstract InspItem findChildByBaseSymbol(@NonNull String baseSymbol);
  
  public abstract int getChildIndex(@NonNull IPEInspectorItem item);
  
  @Nullable
  public abstract InspItem findChildByName(@NonNull String name);
  
  @NonNull
  public abstract IYamlStorable getYamlWithChildItem(@Nullable List<InspItem> childItems);
  
  /**
   * Four expansion modes. No method in this interface takes or returns this enum, since expansion
   * is exposed here only as a boolean (isExpanded, setExpanded) and an int (getExpandedAdv).
   */
  public static enum TExpanded
  {
    expNO,  expYES,  expALWAYS,  expNEVER;
    
    private TExpanded() {}
  }
}
