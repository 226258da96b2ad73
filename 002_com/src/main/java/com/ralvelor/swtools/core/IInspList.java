package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.Collection;

/** Interface describing list of <code>InspItem</code>s providing access to them.
 *
 */
public interface IInspList
{
    // - Public functions
    
    /** Get children contained in the list.
     * 
     * @return Children contained in the list.
     *
     *@see InspItem
     */
    public @NonNull InspItem @NonNull [] getChildren();

    /** Retrieve collection of children items supporting flattening.
     * 
     * @param filter Filter condition to be computed before adding an item to the list. If null, no condition is verified.
     * @param checkReadOnly If true, enabled ReadOnly property is inherited from parent.
     * @return Unmodifiable collection of children items supporting flattening.
     */
    public @NonNull Collection<InspItem> getChildrenFlat(@Nullable IPropertyFilter filter, boolean checkReadOnly);
    
    /** List providing access to Error items, if any, of the list.
     *        
     * @return Error items.
     */
    public @NonNull Collection<InspItem> getErrorChildren();
} // class IInspList
