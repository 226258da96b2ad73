package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Defines a class implementing an IStructuredContentProvider that takes as input any instance of a
 * {@link java.util.List} and displays the content of the list.
 * 
 */
public class ListContentProvider implements IStructuredContentProvider {

    protected static final long serialVersionUID = 4032905029977525733L;

    /** Current list. */
    @Nullable
    private Object list;
    
    @Override
    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
        // Any input is stored as is; whether it is a List is decided later in getElements.
        this.list = newInput;
    }

    @Override
    public void dispose() {
        // Nothing to do.
    }

    @Override
    public Object[] getElements(Object parent) {
        // Non-List input, including null, yields an empty array. For a List, toArray returns a
        // fresh array on every call.
        return list instanceof List ? ((List<?>) list).toArray() : new Object[0];
    }
}
