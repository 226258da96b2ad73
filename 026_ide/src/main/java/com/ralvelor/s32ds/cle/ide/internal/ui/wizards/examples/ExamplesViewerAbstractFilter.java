/*
 * Decides which example entries a JFace viewer shows, and leaves the test for a single example to
 * subclasses. A visual component is kept when any of its groups or child examples is kept. Each of
 * these is tested by calling select again, so a branch survives only if some leaf example inside
 * it passes. Subclasses can turn filtering off entirely, and a list that ends up empty gets a
 * placeholder message instead.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public abstract class ExamplesViewerAbstractFilter extends ViewerFilter {

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // When the subclass reports the filter as not applicable, every element passes without its
        // children being visited.
        if (!isFilterApplicable()) {
            return true;
        }
        boolean result = false;

        // Example: a component whose first group holds two examples, the second of which passes,
        // is kept, and the loop stops at that group.
        if (element instanceof IVisualComponent) {
            IVisualComponent exProject = (IVisualComponent) element;

            if (exProject.getGroups() != null) {
                for (IVisualComponent iter : exProject.getGroups()) {
                    if (select(viewer, parentElement, iter)) {
                        result = true;
                        break;
                    }
                }
            }
            // Child objects are checked when no group matched
            if (!result && exProject.getChildObjects() != null) {
                for (IExampleObject subExmp : exProject.getChildObjects()) {
                    if (select(viewer, parentElement, subExmp)) {
                        result = true;
                        break;
                    }
                }
            }
        } else if (element instanceof IExampleObject) {
            IExampleObject exProject = (IExampleObject) element;
            // Leaf examples go to the subclass test, and elements of any other type are hidden.
            result = select(exProject);
        }
        return result;
    }

    /**
     * Filters the list of projects. If nothing remains and the parent is a list, the empty-list
     * message is returned as the only element.
     */
    @Override
    public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
        Object[] filter = super.filter(viewer, parent, elements);
        if (filter.length == 0 && parent instanceof List<?>) {
            filter = new Object[] { Messages.Examples_empty_list };
        }
        return filter;
    }

    protected abstract boolean isFilterApplicable();

    protected abstract boolean select(IExampleObject exampleObject);
}
