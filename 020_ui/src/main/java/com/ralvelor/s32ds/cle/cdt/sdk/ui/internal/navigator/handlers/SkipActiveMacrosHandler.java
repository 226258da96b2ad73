/*
 * Filter for the SDK explorer that hides active macros, while inactive macros and all non-macro
 * elements stay visible.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.handlers;

import org.eclipse.cdt.core.model.IMacro;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SkipActiveMacrosHandler extends SdkFunctionAbstractHandler {

    private final ActiveMacrosViewerFilter activeMacrosViewerFilter = new ActiveMacrosViewerFilter();

    @Override
    protected ViewerFilter getFilter() {
        return activeMacrosViewerFilter;
    }

    private static class ActiveMacrosViewerFilter extends ViewerFilter {

        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            // When this filter and the inactive-macro filter are both installed, every macro is
            // hidden.
            if (element instanceof IMacro && ((IMacro) element).isActive()) {
                return false;
            }
            return true;
        }
    }
}
