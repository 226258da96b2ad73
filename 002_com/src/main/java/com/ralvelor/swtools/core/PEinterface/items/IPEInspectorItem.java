package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.defs.Types;

import java.util.List;

/** Interface providing access to the parameters of the each item in Components Inspector tree.
 * 
 * @see InspItem
*/
public interface IPEInspectorItem extends IYamlStorable
{
    
    /* -- Constant values */

    /** Inspector row that is in OK state.
     */
    static final byte STATUS_OK = 0x00;
    /** Inspector row that is in error state.
     */
    static final byte STATUS_ERROR = 0x01;
    /** Inspector row that is in warning state.
     */
    static final byte STATUS_WARNING = 0x02;
    /** Inspector row that is in hint state.
     */
    static final byte STATUS_HINT = 0x03;

    /** @see #getHintForUI(boolean, int)
     */
    static final int GET_HINT4UI_NO_ERROR_MESSAGE = 0x0001;
    /** @see #getHintForUI(boolean, int)
     */
    static final int GET_HINT4UI_NO_INFO_ABOUT_SELECTED_VALUE = 0x0002;
    /** @see #getHintForUI(boolean, int)
     */
    static final int GET_HINT4UI_GRAPHICAL_INSPECTOR = 0x0004;
    /** @see #getHintForUI(boolean, int)
     */
    static final int GET_HINT4UI_EXTRATEXT_PREFERED_IN_TOOLTIP_IN_GRAPHICAL_INSPECTOR = 0x0008;
    /** @see #getHintForUI(boolean, int)
     */
    static final int GET_HINT4UI_NO_DEBUG_INFO = 0x8000;

    
    /* -- Methods */

    /** Get inspector row status.
     * 
     * @return Inspector row status.
     * @see #STATUS_OK
     * @see #STATUS_ERROR
     */
    byte getStatus();
    
    
    /** <code>IdSymbol</code> of the item.
     *
     * @return <code>IdSymbol</code> of the item.
     */
    @NonNull String getIdSymbol();
    /** Text value of the item (property/enum).
     * <br/>
     * Text is value for the property or special text for the group, enum, etc. It does not usually include
     * property name (if it is property).
     *
     * @return Value/text of the item.
     *
     * @see #setText(String)
     * @see #setTextOnBackground(String)
     *
     */
    @NonNull String getText();

    /** Set text (<code>Value</code> of the property) of the item.
     * 
     * @param text Text (<code>Value</code> to be set.
     * @see #getText()
     */
    void setText(@Nullable String text);

    /** Set text (<code>Value</code> of the property) of the item in the background task.
     *
     * @param text Text (<code>Value</code> to be set.
     * @see #getText()
     */
    void setTextOnBackground(@Nullable String text);

    /** ReadOnly attribute of the item visible to the Top.
     * This function returns TRUE if the item is really "seen" as ReadOnly in the UI, considering also its parents.
     *
     * @return True if the item is seen as ReadOnly.
     * @see #getItemReadOnly()
     * @see #getTrueReadOnly()
     */
    boolean getReadOnly();

    /** ReadOnly attribute directly of the item.
     * This one just returns if the item itself is marked as read only (but note it does not take the value from the
     * parent item - in case of groups).
     *
     * @return True if the item is marked ReadOnly directly.
     * @see #getReadOnly()
     */
    boolean getTrueReadOnly();

    /** ReadOnly attribute of the item itself, ignoring the state of parent (group) items.
     *
     * @return True if the item itself is read only.
     * @see #getReadOnly()
     */
    boolean getItemReadOnly();

    /** Get item's name (a name visible in the inspector's UI).
     *
     * @return Name of the item as used in the inspector's UI.
     */
    @NonNull String getItemName();
    /** Get ReadOnly attribute of the item as it is specified by user.
     *
     * @return True if the item is marked read only by user.
     */
    boolean getUserReadOnly();
    
    /** Get disabled state of the item caused by a conditional group.
     *
     * @param purePropertyItem If true pure item (not group) state is taken.
     * @return Disabled by conditional group state of the item.
     * @see #getItemReadOnly()
     */
    boolean isDisabledByCondGroup(boolean purePropertyItem);
    /** Returns true when item is currently hidden by some enum group depending on item in GUI.
     */
    boolean isHiddenByEnumGroupInNewUI();
    /** Assuming the parent group is selected (or doesn't exist), this method returns true when item is visible in the inspector's UI.
     */
    boolean isVisibleInUI();
    
    /** Get the value of the DisplayItemIn property of the item.
     * This is not a complete visibility check - see comments for {@link #isVisibleInUI()}.
     *
     * @return DisplayItemIn type as defined by the property.
     * @see #isVisibleInUI()
     */
    @NonNull Types.DisplayItemIn getVisibleIn();

    /** Get <code>ExtraText</code> of the item (if set).
     * If <code>ExtraText</code> is not set for the item, the function returns empty string.
     *
     * @return <code>ExtraText</code> of the item (if set)
     */
    @NonNull String getExtraText();

    /** Get extra item value of the item.
     *
     * @param extraValueID Extra value ID.
     * @return Extra value of the item or null.
     * @see #setExtraValue(Object)
     */
    @Nullable Object getExtraValue(int extraValueID);
    /** Set extra item value of the item.
     *
     * @param extraValue Extra value to be set or null to reset it.
     * @return Extra value of the item or null.
     * @see #getExtraValue(int)
     */
    @Nullable Object setExtraValue(@Nullable Object extraValue);
    
    /** Text of the item to be displayed right to the item (value).
     *
     * @return Text to be displayed right to the item.
     */
    @NonNull String getUI_DetailText();

    /** How to display extra text.
     * 
     * @return How to display extra text.
     */
    @NonNull Types.ItemDisplayExtraText getUI_DisplayExtraText();
    
    /** Just helper for the Components Inspector to correctly restore old values.
     * It immediately returns previous string (cached) value.
     *
     * @return Cached last string value.
     */
    @Nullable String getValueBeforeReqValue();
    /** Just helper for the Components Inspector to correctly restore old values.
     * It immediately returns previous ReadOnly state.
     * 
     * @return Last ReadOnly state.
     */
    boolean isReadOnlyBeforeReqValue();

    /** Check whether dropdown values are supported by the property type.
    * It only informs whether the item principially can have the dropdowns.
    * {@link #getRecommendedDropDownValues() } may already return values even when this one returns false.
    *
    * @return True if the property type is able to have dropdown values and their optional status flags listed.
    * @see #getRecommendedDropDownValues() 
    */
    boolean isRecommendedDropDownValuesSupportedByThePropertyType();

    /** A method responsible for generating @values for property.
     * 
     * @return String values in List<String> or null.
     */
    @Nullable List<String> getRecommendedDropDownValues();

    /* -- Misc properties' states and features */

     /** Get ID of the editor associated with this item.
     * If nonempty value is returned, it contains ID of the editor recommended/considered 'appropriate' for the item.
     *
     * @return ID of the editor or empty string.
     */
    @NonNull String getEditorID();

    /** Get data provided by remote editor associated with the item.
     * This method shall be called only on items for which getEditorID() returned non-empty value.
     *
     * @return Editor data or empty string if they are not/cannot be provided.
     */
    @NonNull String getEditorData();

    
    /* -- State driven */

    /** Whether automatically set value (property model) was actually assigned to the item.
     *
     * @return True if the item is currently assigned with Property Model value.
     * @see #isPropertyModelAssignableToThePropertyType()
     */
    boolean isPropertyModelAutomaticValueAssigned();

    /** Test if property model is assignable to this item considering the property type.
     *
     * @return True if property model is assignable to this item.
     */
    boolean isPropertyModelAssignableToThePropertyType();

    boolean isPropertyModelAssigned();

    boolean isPropertyModelAutomaticValueAssignable();

    /** Is it possible to assign automatic value to the item?
     *
     * @return True if automatic value can be assigned to the item.
     */
    boolean isAutomaticValueAssignable();

    /** Whether automatic value is assigned to the item.
     *
     * @return True if automatic value is assigned to the item.
     * @see #isAutomaticValueAssignable()
     */
    boolean isAutomaticValueAssigned();

    /** Whether it is expected current item (value) could be indeed a default one.
     * <br/>
     * True is returned if the current value of the item could be really a one resulting from the automatic/default value assignment.
     *
     * @return True if default value for the item is expected/could be assigned or false if not.
     */
    boolean isDefaultValueAutoSelected();

    /* -- General */
    
    /** Should it be allowed to turn off automatic value assigned to the item?
     *  
     * @return True if automatically assigned value could be turned off.
     */
    boolean canBeAutomaticValueTurnedOff();

    /** Notify the item about the change done by the end user.
     * This notification is just an information for the item that <code>Property</code> has been changed using UI (by end user).  
     * 
     * @param reqValue New requested value of the <code>Item's Property</code> done by the end user.
     */
    void userChangeNotify(@Nullable String reqValue);

    /** Whether is the item in the process of destroying. 
     * 
     * @return True if the item is being destroyed.
     */
    boolean getDestroying();

    /** Text for the UI to be shown to the user.
     * Additional details can be applied which can be tuned up by the flags.
     *
     * @param extended If true additional details have to be prepared.
     * @param flags Tells about specific cases when the text has specific format.
     * @return Message text for the UI.
     */
    @NonNull String getHintForUI(boolean extended, int flags);

    /** Method for getting the default hint of the item.
     *
     * @return Default hint of the item.
     */
    @NonNull String getHintDefault();

    /** Value which was selected (automatically or by User) as a result of this enum item in its enum group.
     *
     * @return Value which is assigned to the enum item or empty string.
     */
    @NonNull String getAutoSelectedValue();

    /** Text which was selected (automatically or by User) as a result of this enum item in its enum group.
     *
     * @return Text which is assigned to the enum item or empty string.
     */
    @NonNull String getAutoSelectedText();

    /** Return whether item was never enabled in ChgScript.
     *
     * @return True if item has never been enabled.
     */
    boolean wasNeverEnabledInChgScript();

    /* -- Support for synchronization of the multithreaded data */
    
    /** Reference (Mutex) object to be locked before doing any action causing item user change.
     * 
     * @return Reference (Mutex) object to be locked before doing any action causing item user change.
     */
    @NonNull Object getMutexForUserChange();
    
    /** Whether the item is in the list displayed with UI checkboxes only.
     *
     * @return True if the item is in the list displayed with checkboxes only.
     */
    boolean isInTheListWithUICheckBoxesOnly();

    /**
     * Get group index of the item.
     */
    String getGroupIndex();

    String getCompleteGroupSuffix();

    /* Convenience for subclasses and friends */
    
    /** Return <b>parent</b> of the <code>item</code>.
     * <p/>
     * This enables also to check whether parent exists.
     *
     * @return Parent of the <code>item</code> or NULL if the item has no Parent.
     */
    @Nullable IPEInspectorGroupPredItem getParent();
} // IPEInspectorItem interface
