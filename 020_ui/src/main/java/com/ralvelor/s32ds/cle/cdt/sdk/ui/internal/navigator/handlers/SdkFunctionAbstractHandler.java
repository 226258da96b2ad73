/*
 * Toggles one filter on the SDK explorer tree: a subclass supplies the filter through getFilter,
 * and each run of the command adds it if no filter of the same class is installed, or removes the
 * installed one if there is. When the active part is not the SDK explorer, the command does
 * nothing.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.handlers;

import com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator.SdkExplorer;

import java.util.Arrays;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class SdkFunctionAbstractHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        if (part instanceof SdkExplorer) {
            SdkExplorer sdkExplorer = (SdkExplorer) part;
            TreeViewer viewer = sdkExplorer.getCommonViewer();
            // Filters are matched by runtime class rather than by instance, so the toggle works
            // even if the installed filter is a different object than the one getFilter returns.
            ViewerFilter found = findFilter(viewer);
            if (found != null) {
                // Only the first filter of the matching class is removed.
                viewer.removeFilter(found);
            } else {
                viewer.addFilter(getFilter());
            }
        }
        return null;
    }

    private ViewerFilter findFilter(TreeViewer viewer) {
        ViewerFilter[] viewerFilters = viewer.getFilters();
        Object[] filters = Arrays.stream(viewerFilters).filter(x -> x.getClass().equals(getFilter().getClass())).toArray();
        ViewerFilter found = null;
        if (filters.length > 0) {
            found = (ViewerFilter) filters[0];
        }
        return found;
    }

    protected abstract ViewerFilter getFilter();
}
