/*
 * Declares the base contract for inspector items: a status code, identity and text, several
 * read-only flags, visibility, extra text and values, hint texts, and the automatic-value and
 * property-model flags. Items extend IYamlStorable, so each can be stored as YAML. getParent links
 * an item to its enclosing group, so callers can walk up the tree that
 * IPEInspectorGroupPredItem.getChildren walks down.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.defs.Types;

import java.util.List;

public abstract interface IPEInspectorItem
  extends IYamlStorable
{
  /**
   * Status codes in the byte range returned by getStatus. validate in
   * IPEInspectorItemWithDropDownCustom returns the same byte type.
   */
  public static final byte STATUS_OK = 0;
  public static final byte STATUS_ERROR = 1;
  public static final byte STATUS_WARNING = 2;
  public static final byte STATUS_HINT = 3;
  /**
   * Flags with distinct power-of-two values (1, 2, 4, 8 and 32768), so several can be OR-ed into
   * one int, such as the flags argument of getHintForUI. For example, 1 | 4 gives 5, which sets
   * both GET_HINT4UI_NO_ERROR_MESSAGE and GET_HINT4UI_GRAPHICAL_INSPECTOR.
   */
  public static final int GET_HINT4UI_NO_ERROR_MESSAGE = 1;
  public static final int GET_HINT4UI_NO_INFO_ABOUT_SELECTED_VALUE = 2;
  public static final int GET_HINT4UI_GRAPHICAL_INSPECTOR = 4;
  public static final int GET_HINT4UI_EXTRATEXT_PREFERED_IN_TOOLTIP_IN_GRAPHICAL_INSPECTOR = 8;
  public static final int GET_HINT4UI_NO_DEBUG_INFO = 32768;
  
  public abstract byte getStatus();
  
  @NonNull
  public abstract String getIdSymbol();
  
  @NonNull
  public abstract String getText();
  
  public abstract void setText(@Nullable String text);
  
  public abstract void setTextOnBackground(@Nullable String text);
  
  public abstract boolean getReadOnly();
  
  public abstract boolean getTrueReadOnly();
  
  public abstract boolean getItemReadOnly();
  
  @NonNull
  public abstract String getItemName();
  
  public abstract boolean getUserReadOnly();
  
  public abstract boolean isDisabledByCondGroup(boolean purePropertyItem);
  
  public abstract boolean isHiddenByEnumGroupInNewUI();
  
  public abstract boolean isVisibleInUI();
  
  public abstract Types.@NonNull DisplayItemIn getVisibleIn();
  
  @NonNull
  public abstract String getExtraText();
  
  /**
   * getExtraValue selects by an int id, but setExtraValue takes no id and returns an Object, so
   * the two are not a symmetric get/set pair.
   */
  @Nullable
  public abstract Object getExtraValue(int extraValueID);
  
  @Nullable
  public abstract Object setExtraValue(@Nullable Object extraValue);
  
  @NonNull
  public abstract String getUI_DetailText();
  
  public abstract Types.@NonNull ItemDisplayExtraText getUI_DisplayExtraText();
  
  @Nullable
  public abstract String getValueBeforeReqValue();
  
  public abstract boolean isReadOnlyBeforeReqValue();
  
  public abstract boolean isRecommendedDropDownValuesSupportedByThePropertyType();
  
  @Nullable
  public abstract List<String> getRecommendedDropDownValues();
  
  @NonNull
  public abstract String getEditorID();
  
  @NonNull
  public abstract String getEditorData();
  
  public abstract boolean isPropertyModelAutomaticValueAssigned();
  
  public abstract boolean isPropertyModelAssignableToThePropertyType();
  
  public abstract boolean isPropertyModelAssigned();
  
  public abstract boolean isPropertyModelAutomaticValueAssignable();
  
  public abstract boolean isAutomaticValueAssignable();
  
  public abstract boolean isAutomaticValueAssigned();
  
  public abstract boolean isDefaultValueAutoSelected();
  
  public abstract boolean canBeAutomaticValueTurnedOff();
  
  public abstract void userChangeNotify(@Nullable String reqValue);
  
  public abstract boolean getDestroying();
  
  @NonNull
  public abstract String getHintForUI(boolean extended, int flags);
  
  @NonNull
  public abstract String getHintDefault();
  
  @NonNull
  public abstract String getAutoSelectedValue();
  
  @NonNull
  public abstract String getAutoSelectedText();
  
  public abstract boolean wasNeverEnabledInChgScript();
  
  @NonNull
  public abstract Object getMutexForUserChange();
  
  public abstract boolean isInTheListWithUICheckBoxesOnly();
  
  public abstract String getGroupIndex();
  
  public abstract String getCompleteGroupSuffix();
  
  @Nullable
  public abstract IPEInspectorGroupPredItem getParent();
}
