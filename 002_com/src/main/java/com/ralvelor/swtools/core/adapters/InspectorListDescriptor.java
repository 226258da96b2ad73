package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.core.InspList;

/**
 * Descriptor of a standard inspector page showing a list of inspector items.
 */
public class InspectorListDescriptor implements IInspectorDescriptor {

    private String id;

    private String name;

    /**
     * May be null, e.g. for a page without items.
     */
    private InspList list;

    public InspectorListDescriptor(String id, String name, InspList list) {
        this.id = id;
        this.name = name;
        this.list = list;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getInput() {
        return list;
    }

    @Override
    public String toString() {
        return "InspectorListDescriptor [id=" + id + ", name=" + name + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
