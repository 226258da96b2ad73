/*
 * Filter for the SDK explorer that hides inactive macros, while active macros and all other
 * elements remain visible.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.handlers;

import org.eclipse.cdt.core.model.IMacro;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SkipNoActiveMacrosHandler extends SdkFunctionAbstractHandler {

    private final NoActiveMacrosViewerFilter noActiveMacrosViewerFilter = new NoActiveMacrosViewerFilter();

    @Override
    protected ViewerFilter getFilter() {
        return noActiveMacrosViewerFilter;
    }

    private static class NoActiveMacrosViewerFilter extends ViewerFilter {

        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            // The instanceof test runs first, so non-macro elements never reach the cast and are
            // always kept.
            if (element instanceof IMacro && !((IMacro) element).isActive()) {
                return false;
            }
            return true;
        }
    }
}
