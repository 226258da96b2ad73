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
 * Allows to extend the properties tree in the inspector with functionality what is needed by some component when some
 * property is in some non-default mode. Nested properties are properties that can be only (or better) edited in the
 * table (extended table).
 */
public class PropertyProvider
  {
    /**
     * The inspector list that supplies root elements and the flat property collection.
     */
    private IInspList list;
    /**
     * When true, includeNestedProperties keeps every non-null item regardless of its graphical
     * visibility.
     */
    private boolean showHiddenProperties = false;

    public PropertyProvider(IInspList list)
      {
        this.list = list;
      }

    public IInspList getInspList()
      {
        return list;
      }

    /**
     *
     * @return all properties listed in the inspector.
     */
    public Collection<InspItem> getAllProperties()
      {
        Collection<InspItem> c = list.getChildrenFlat(null, false);
        Collection<InspItem> imported = new ArrayList<InspItem>();
        if (!imported.isEmpty())
          c.addAll(imported);
        return c;
      }

    /**
     * Method returns children that are associated with the item in the actual context of the inspector.
     *
     * @param eachParent
     * @return
     */
    @NonNull
    public Collection<InspItem> getChildren(InspItem eachParent)
      {
        // Items without children get an immutable empty list, so callers must not add to the
        // result.
        if (eachParent.hasChildren())
          {
            Collection<InspItem> p = eachParent.getChildrenCopy();
            // Not necessary to list also 'children of children'. This is valid only for GUIs for which table style is assigned.
            return includeNestedProperties(p);
          }
        else
          {
            return Collections.emptyList();
          }
      }

    /**
     * @see #getChildren(InspItem)
     *
     *      Creates a flat collection of all children (children of children).
     */
    @NonNull
    public Collection<InspItem> getChildrenRecursive(InspItem eachParent, @Nullable IFilter<InspItem> filter)
      {
        // Depth-first order: each child is followed directly by its own descendants. Only children
        // that pass visibility filtering are listed or descended into.
        Collection<InspItem> children = getChildren(eachParent);
        ArrayList<InspItem> l = new ArrayList<InspItem>(children.size());
        for (InspItem itm : children)
          {
            l.add(itm);
            if (hasChildren(itm))
              {
                // The filter only controls descent. A rejected child is still in the result, but
                // none of its descendants are.
                if (filter != null && filter.accept(itm) == false)
                  continue;
                l.addAll(getChildrenRecursive(itm, filter));
              }
          }
        return l;
      }

    /**
     * Method returns elements that are assigned to the ROOT - that is to the invisible parent of the inspector.
     *
     * @return
     */
    @NonNull
    public Collection<InspItem> getElements()
      {
        InspItem[] elements = list.getChildren();
        // The root children go through the same visibility filter as any other child list.
        return includeNestedProperties(Arrays.asList(elements));
      }

    /**
     * Method returns list of visible InspItems that are associated with the input 'elements'. Some of the elements of the input list
     * can be processed so that the returning list may differ from the original.
     *
     */
    @NonNull
    public Collection<InspItem> getElements(Collection<InspItem> elements)
      {
        return includeNestedProperties(elements);
      }

    /**
     * Method returns the non-null input items that can be displayed (or all of them when hidden properties are shown).
     *
     */
    @NonNull
    protected Collection<InspItem> includeNestedProperties(Collection<InspItem> elementsIn)
      {
        // A new list is always built, so callers may change the result without touching the input.
        // Null entries are dropped.
        ArrayList<InspItem> resultList = new ArrayList<InspItem>();
          { // Add itemsIn to the output list...
            for (InspItem item : elementsIn)
              {
                if (item == null)
                  continue;
                // Check also property visibility...
                if (item.getVisibleIn().canBeDisplayedInGraphical() || showHiddenProperties)
                  {
                    resultList.add(item);
                  }
              }
          }
        return resultList;
      }

    /**
     * Method returns the first visible property for the given element.
     *
     * @param element
     * @return the element itself
     */
    public InspItem getFirstVisibleProperty(InspItem element)
      {
        // Every InspItem counts as visible here, so the input is returned unchanged.
        return element; // InspItem is visible in Inspector always!
      }

    /**
     * Method returns 'parent' of the property, what can be the property itself (in that case, the property is visible
     * in the current context at the inspector) or an ancestor.
     *
     * @param p
     * @return
     */
    public @Nullable
    InspItem getParentVisibleProperty(InspItem p)
      {
        // Returns the direct parent without checking whether that parent is visible.
        return (InspItem) p.getParent();
      }

    /**
     * Method returns true if the InspItem has some children to be edited (rendered) in the current context.
     *
     * @param prop
     * @return
     */
    public boolean hasChildren(InspItem prop)
      {
        // An item that reports children can still give false when none of them can be displayed.
        if (prop.hasChildren())
          {
            return !getChildren(prop).isEmpty();
          }
        else
          {
            return false;
          }
      }

    /**
     * Only affects collections built after this call. Results returned earlier are not updated.
     */
    public void setShowHiddenProperties(boolean b)
      {
        showHiddenProperties = b;
      }
  }
