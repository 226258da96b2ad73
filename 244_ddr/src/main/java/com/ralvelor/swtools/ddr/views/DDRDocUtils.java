/*
 * Opens Eclipse help for a documentation section. It builds a context id from a fixed prefix, a
 * dot and the section's id, looks that context up, and displays it only if found. It does nothing
 * without a workbench.
 */
package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class DDRDocUtils {
    
    public static final String CONTEXT_ID_PREFIX = "HREF_CONTEXT_PREFIX";
    public static final String HELP_ICON = "org.eclipse.ui/icons/full/etool16/help_contents.png";
    
    public static void openDocumentation(EnumDocSection docSection) {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench == null) {
            return;
        }
        // For example, a section id "x" is looked up as "HREF_CONTEXT_PREFIX.x".
        IContext context = HelpSystem.getContext(CONTEXT_ID_PREFIX + "." + docSection.getContextId()); //$NON-NLS-1$
        if (context != null) {
            workbench.getHelpSystem().displayHelp(context);
        }
    }
    
}
