/*
 * Base view for DDR views. On construction it instantiates the class of each extension registered
 * at the view-config extension point and keeps one that implements IDDRViewConfigProvider. Its
 * part-control and focus methods do nothing.
 */
package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.widgets.Composite;

/**
 * Common 'master' class for DDR views. This is used to configure the Views using the extension point
 */

public class DDRViewBase extends ToolView {
    @Nullable
    private IDDRViewConfigProvider ddrViewConfigProvider;
    
    public DDRViewBase() {
        IConfigurationElement[] config = IDDRViewConfigProvider.getConfigProviders();
        try {
            // When several extensions qualify, later ones overwrite earlier ones, so the last
            // wins. A CoreException stops the loop, is logged, and keeps any provider already
            // found.
            for(IConfigurationElement e : config) {
                final Object o = e.createExecutableExtension("class");
                if (o instanceof IDDRViewConfigProvider) {
                    this.ddrViewConfigProvider = (IDDRViewConfigProvider)o;
                }
            }
        } catch (CoreException ex) {
            LOGGER.warning(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Null when no registered extension produced an IDDRViewConfigProvider.
     */
    public @Nullable IDDRViewConfigProvider getDdrViewConfigProvider() {
        return ddrViewConfigProvider;
    }

    @Override
    public void createPartControl(@Nullable Composite parent) {
        
    }

    @Override
    public void setFocus() {
        
    }
}
