package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.items.events.IPEInspectorListItemEventListener;

/** Interface providing access to the list items (which can have number of children according to number of items).
 * 
*/
public interface IPEInspectorListItem extends IPEInspectorGroupPredItem
{
    // - Public functions
    
    /** Get number of items in the list (according to current item's value).
     *
     * @return Number of items in the list.
     */
    int getItemsCount();

    /** Get the root name, from which item names are composed.
     * 
     * Final item names look like this (if root name is "[sensor]"):
     * <pre>
     * [sensor] 1    ::= root name + " " + "1"
     * [sensor] 2    ::= root name + " " + "2"
     * [sensor] 3    ::= root name + " " + "3"
     * ...
     * [sensor] 23   ::= root name + " " + "23"
     * </pre>
     * @return  Root item name.
     * 
     * @see #getItemsSymbol()
     */
    @NonNull String getItemsName();

    /** Get root pattern from which item symbols are composed.
     * 
     * Final item symbolic names look like this (if root symbol is "[#]"):
     * <pre>
     * [[#]] 1    ::= root symbol + " " + "1"
     * [[#]] 2    ::= root symbol + " " + "2"
     * [[#]] 3    ::= root symbol + " " + "3"
     * ...
     * [[#]] 23   ::= root symbol + " " + "23"
     * </pre>
     * @return  Root item symbol.
     * 
     * @see #getItemsName()
     */
    @NonNull String getItemsSymbol();
    
    /** Get index of the first item in the list.
     *
     * @return Index of the first item in the list.
     */
    int getItemsNameFirstIndex();
    
    /**
     * Get the ItemsFile.
     * 
     * @return The ItemsFile of the item.
     */
    @Nullable String getItemsFile();
    
    /** Add listener to the changes in the list.
     * 
     * @param listener Reference to the listener.
     */
    void addItemChangedListener(@NonNull IPEInspectorListItemEventListener listener);

    /** Remove listener from the list changes.
     * 
     * @param listener Reference to the listener.
     */
    void removeItemChangedListener(IPEInspectorListItemEventListener listener);
 
    /** Whether reordering of the items in the list is enabled.
     *
     * @return True if the items in the list can be reordered.
     */
    boolean getItemsReorderingEnabled();

    /** Create a new item.
     * An item should be usually created by calling this method, and then added into its list
     * at the defined position using addItem().
     * 
     * @return The new item or null if it was not successfully created.
     * 
     * @see #addItem(int, IPEInspectorItem)
     */
    IPEInspectorItem newItem();

    /** Add new item at the certain index or at the end of the items array.
     * The item that is going to be added should be created by calling newItem() method, but must not be already included in the array.
     * <br/>
     * Note that it is not permitted to add the same item multiple times in the array.
     * 
     * @param idx Index of the item in the array/list.
     * @param item The item that is going to be added to the list.
     * 
     * @see #newItem()
     * @see #getItemsNameFirstIndex()
     */
    void addItem(int idx, IPEInspectorItem item);

    /** Delete item with a certain index.
     * 
     * @param idx Index of the item in the array.
     * @return True if the operation was successful or false otherwise.
     * 
     * @see #delItem(IPEInspectorItem)
     */
    boolean delItem(int idx);
    
    /** Delete item from the array.
     * 
     * @param item The item that is going to be deleted from the array/list.
     * @return True if the operation was successful or false otherwise.
     * @see #delItem(int)
     */
    boolean delItem(IPEInspectorItem item);

    /** Move item on the target position in the list.
     * 
     * @param sourceIndex Current position of the item.
     * @param destinationIndex Target position of the item.
     * @return True if the operation was successful or false otherwise.
     */
    boolean moveItem(int sourceIndex, int destinationIndex);

    /** Minimal number of items which is needed to be present in the list.
     *
     * @return Minimum required number of items.
     */
    int getMinItems();

    /** Maximal number of items which is needed to be present in the list.
     * 
     * @return Maximum requested number of items.
     */
    int getMaxItems();
        
    /** Allows the item to check all its children items regarding suitability for their assignment to their parent.
     *
     * @param allowCheck True if checks of children items are allowed.
     */
    void setChildrenCheckAllowed(boolean allowCheck);
    
    /** Check whether checks of children items (relatively to the type of the list) is allowed by the user request. 
     * 
     * @return True if checks of the list children/items are allowed.
     */
    boolean getChildrenCheckAllowed();

    /** Get reference for rows in a table generated for list items.
     *
     * @param index Index of the row.
     * @return Reference for rows in a table generated for list items.
     */
    @NonNull String getTableRowReference(int index);
} // interface IPEInspectorListItem
