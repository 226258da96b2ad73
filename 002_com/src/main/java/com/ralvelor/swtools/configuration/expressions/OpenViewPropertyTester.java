/*
 * Answers whether the active page of a workbench window shows any view whose id matches one of the
 * given regular expressions. Only the isViewOpenRegex property on a window receiver is evaluated,
 * every other case yields false, and expectedValue is never consulted.
 */
package com.ralvelor.swtools.configuration.expressions;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * This class enables an evaluation of the 'open view' exists expression
 */
public class OpenViewPropertyTester extends PropertyTester {
    /*---------------------------------------------------------------------------------------------------------------
     * constants
     ---------------------------------------------------------------------------------------------------------------*/
    @NonNull
    private static final String PROPERTY_IS_VIEW_OPEN_REGEX = "isViewOpenRegex";

    /* (non-Javadoc)
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        if (receiver instanceof IWorkbenchWindow) {
            if( PROPERTY_IS_VIEW_OPEN_REGEX.equals(property) ) {
                IWorkbenchWindow window = (IWorkbenchWindow)receiver;
                final IWorkbenchPage page = window.getActivePage();
                // A window with no active page has no views to check, so the test yields false.
                if(page != null) {
                    IViewReference pageViews[] = page.getViewReferences();
                    for(Object argo : args) {
                        if(argo instanceof String) {
                            String regex = (String)argo;
                            for(IViewReference viewRef : pageViews) {
                                // String.matches needs the whole id to match, so the argument
                                // my\.views\..* accepts the id my.views.log but plain views does
                                // not; the first hit ends the search, and arguments that are not
                                // strings are skipped.
                                if(viewRef.getId().matches(regex)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

}
