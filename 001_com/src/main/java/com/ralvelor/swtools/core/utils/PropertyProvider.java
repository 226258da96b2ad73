/*
 * Supplies InspItem lists from an IInspList to tables and trees. It drops null items and, unless
 * showHiddenProperties is set, items whose visibility says they cannot be displayed graphically.
 * getElements gives top-level items, getChildren gives one level, and getChildrenRecursive
 * flattens a subtree. hasChildren uses the same filtering, so an item whose children are all
 * hidden counts as a leaf. Calling setShowHiddenProperties changes the result of later calls only.
 */
package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.filters.IFilter;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 *	Class to provide list of properties to the tables and trees
 *
 */
public class PropertyProvider {
	
	private IInspList list;
	
	private boolean showHiddenProperties = false;
	
	public PropertyProvider(IInspList list) {
		this.list = list;
	}
	
	public IInspList getInspList(){
		return list;
	}

    /**
     * Returns the list's flat collection as it comes, without the visibility filtering applied
     * elsewhere.
     */
    public Collection<InspItem> getAllProperties(){
        Collection<InspItem> childrenFlat = list.getChildrenFlat(null,false);
        Collection<InspItem> importedProperties = new ArrayList<InspItem>();
        if (!importedProperties.isEmpty())
            childrenFlat.addAll(importedProperties);
        return childrenFlat;
    }
	 
	public @NonNull Collection<InspItem> getChildren(InspItem parent){
        if (!parent.hasChildren())
            return Collections.emptyList();
        return includeNestedProperties(parent.getChildrenCopy());
	}
	
	/**
	 * Depth-first pre-order: each child is followed by its descendants. The filter only decides
	 * whether to descend, because the item itself is always added. Example: children A (with child
	 * A1) and B, with a filter rejecting A, give [A, B].
	 */
	public @NonNull Collection<InspItem> getChildrenRecursive(InspItem parent,@Nullable IFilter<InspItem> filter){
	    Collection<InspItem> collection = getChildren(parent);
	    ArrayList<InspItem> result = new ArrayList<InspItem>(collection.size());
	    for (InspItem itm : collection) {
            result.add(itm);
            if (hasChildren(itm)) {
                if (filter==null || filter.accept(itm))
                    result.addAll(getChildrenRecursive(itm,filter));
            }
        }
	    return result;
	}

	public @NonNull Collection<InspItem> getElements(){
        InspItem[] children = list.getChildren();
        return includeNestedProperties(Arrays.asList(children));
	}
	
	public @NonNull Collection<InspItem> getElements(Collection<InspItem> properties){
	    return includeNestedProperties(properties);
	}
	
	/**
	 * Returns a new list without null items and, unless hidden properties are shown,
	 * without items that cannot be displayed in the graphical view
	 */
	protected @NonNull Collection<InspItem> includeNestedProperties(Collection<InspItem> properties){
	    ArrayList<InspItem> resultList = new ArrayList<InspItem>();
	    for (InspItem item : properties) {
	        if (item==null || (!item.getVisibleIn().canBeDisplayedInGraphical() && !showHiddenProperties))
	            continue;
	        resultList.add(item);
	    }
	    return resultList;
	}

	public InspItem getFirstVisibleProperty(InspItem item){
	    return item;
	}
	
	public @Nullable InspItem getParentVisibleProperty(InspItem item){
        return (InspItem)item.getParent();
    }
	
	/**
	 * The raw hasChildren check comes first, so building the filtered list is skipped for items
	 * with no children at all.
	 */
	public boolean hasChildren(InspItem parent){
	    if (parent.hasChildren())
	        return !getChildren(parent).isEmpty();
		return false;
	}

	public void setShowHiddenProperties(boolean b) {
		showHiddenProperties = b;
	}
}
