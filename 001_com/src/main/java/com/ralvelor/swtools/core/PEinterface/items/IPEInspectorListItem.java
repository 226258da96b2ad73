/*
 * Declares a group item whose children form an editable list. Items can be created with newItem,
 * inserted, deleted by index or reference, and moved, with getMinItems and getMaxItems giving
 * count limits. Listeners registered through addItemChangedListener receive change events.
 * getTableRowReference returns a reference string for a given row index.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.items.events.IPEInspectorListItemEventListener;

public abstract interface IPEInspectorListItem
  extends IPEInspectorGroupPredItem
{
  public abstract int getItemsCount();
  
  @NonNull
  public abstract String getItemsName();
  
  @NonNull
  public abstract String getItemsSymbol();
  
  public abstract int getItemsNameFirstIndex();
  
  @Nullable
  public abstract String getItemsFile();
  
  public abstract void addItemChangedListener(@NonNull IPEInspectorListItemEventListener listener);
  
  public abstract void removeItemChangedListener(IPEInspectorListItemEventListener listener);
  
  public abstract boolean getItemsReorderingEnabled();
  
  public abstract IPEInspectorItem newItem();
  
  /**
   * This overload takes IPEInspectorItem, while the inherited addItem(int, InspItem) takes
   * InspItem, so a list item offers both forms.
   */
  public abstract void addItem(int idx, IPEInspectorItem item);
  
  public abstract boolean delItem(int idx);
  
  public abstract boolean delItem(IPEInspectorItem item);
  
  public abstract boolean moveItem(int sourceIndex, int destinationIndex);
  
  public abstract int getMinItems();
  
  public abstract int getMaxItems();
  
  public abstract void setChildrenCheckAllowed(boolean allowCheck);
  
  public abstract boolean getChildrenCheckAllowed();
  
  @NonNull
  public abstract String getTableRowReference(int index);
}
