/*
 * Gathers the disable, visible and limit-value rules listed under a constraints element, and lets
 * callers fetch one rule of each kind by component id.
 */
package com.ralvelor.swtools.common.uct.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "constraints", strict = false)
public class ConstraintsTable
{
    @ElementList(inline = true, required = false)
    private List<DisableState> disableStates;

    @ElementList(inline = true, required = false)
    private List<VisibleState> visibleStates;

    @ElementList(inline = true, required = false)
    private List<LimitValues> limitValues;

    /**
     * Each list starts empty, so the getters and lookups still work when no entries of that kind
     * are present.
     */
    public ConstraintsTable()
    {
        super();
        this.disableStates = new ArrayList<>();
        this.visibleStates = new ArrayList<>();
        this.limitValues = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes the caller makes show up in later lookups.
     */
    public List<DisableState> getDisableStates()
    {
        return disableStates;
    }

    /**
     * A linear search: with duplicate ids, the first entry in list order is returned, and null is
     * returned when nothing matches. The other two lookups work the same way.
     */
    @Nullable
    public DisableState getDisableStateById(String id)
    {
        for (DisableState disableState : disableStates)
        {
            if (id.equals(disableState.getId()))
            {
                return disableState;
            }
        }

        return null;
    }

    public List<VisibleState> getVisibleStates()
    {
        return visibleStates;
    }

    @Nullable
    public VisibleState getVisibleStateById(String id)
    {
        for (VisibleState visibleState : visibleStates)
        {
            if (id.equals(visibleState.getId()))
            {
                return visibleState;
            }
        }

        return null;
    }

    public List<LimitValues> getLimitValues()
    {
        return limitValues;
    }

    @Nullable
    public LimitValues getLimitValuesById(String id)
    {
        for (LimitValues limitValuesRange : limitValues)
        {
            if (id.equals(limitValuesRange.getId()))
            {
                return limitValuesRange;
            }
        }

        return null;
    }
}
