/*
 * Fills the peripherals debug view with content supplied by the single plug-in registered on the
 * debug view extension point, or with a placeholder label when that lookup fails. During init the
 * base view is initialized first; the content is then created, given the peripherals controller
 * and GUI controller, and stored. createPartControl later asks the stored content to build its
 * widgets, and dispose releases it before the base view is disposed. Because the workbench calls
 * init before createPartControl, both setters run before createGui, as IDebugViewContent requires.
 */
package com.ralvelor.swtools.periphs.gui.view.debug;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;
import com.ralvelor.swtools.periphs.gui.view.APeriphsViewBase;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * ViewPart for peripherals debug
 */
public class DebugView extends APeriphsViewBase {

    /**
     * Extension point id looked up in the registry; the placeholder label also shows it so the
     * user can see which contribution is missing.
     */
    private static final String CONTENT_IMPLEMENTATION_EXTENSION_POINT = "com.ralvelor.swtools.peripherals.gui.view.debug_view.implementation"; //$NON-NLS-1$
    /**
     * Attribute of the contribution that names the class to instantiate.
     */
    private static final String CONTENT_IMPLEMENTATION_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

    protected static final Logger LOGGER = LogManager.getLogger(DebugView.class);

    /**
     * The ID of the view as specified by the extension.
     */
    public static final String ID = "com.ralvelor.swtools.periphs.gui.view.debug.DebugView"; //$NON-NLS-1$

    /**
     * Stays null until init has finished, so createPartControl and dispose check it before use.
     */
    @Nullable
    private IDebugViewContent contentImplementation;

    /**
     * The constructor.
     */
    public DebugView() {
        //empty
    }

    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);

        IDebugViewContent implementationLoc;
        implementationLoc = createContentImplementation();
        // Both controllers are set before the content is stored, so no stored content is ever left
        // unconfigured.
        implementationLoc.setController(getController());
        implementationLoc.setGuiController(getGUIController());
        contentImplementation = implementationLoc;
    }

    /**
     * Needs exactly one contribution: with zero or two or more registered, nothing is instantiated
     * and the placeholder is returned. A contribution whose class is the wrong type, or whose
     * creation throws CoreException, is logged and also falls back to the placeholder, so the
     * result is never null.
     */
    private static IDebugViewContent createContentImplementation() {
        IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();

        IConfigurationElement[] registeredExtensions = extensionRegistry.getConfigurationElementsFor(CONTENT_IMPLEMENTATION_EXTENSION_POINT);
        if (registeredExtensions.length == 1) {
            try {
                Object instance = registeredExtensions[0].createExecutableExtension(CONTENT_IMPLEMENTATION_CLASS_ATTRIBUTE);
                if (instance instanceof IDebugViewContent) {
                    return (IDebugViewContent)instance;
                } else {
                    LOGGER.log(Level.SEVERE, "[TOOL] Class \"{0}\" provided by extension point is not content for the Debug view", instance.getClass().getName()); //$NON-NLS-1$
                }
            } catch (CoreException e) {
                LOGGER.log(Level.SEVERE, "[TOOL] Problem occurred during creation of content implementation for Debug view", e); //$NON-NLS-1$
            }
        }
        return createEmptyImplementation();
    }

    /**
     * Placeholder content whose setters and dispose do nothing; it only adds one label with the
     * "no implementation found" message.
     */
    private static IDebugViewContent createEmptyImplementation() {
        return new IDebugViewContent() {
            @Override
            public void setGuiController(APeriphGUIController guiController) {
                // empty
            }

            @Override
            public void setController(APeriphController controller) {
                // empty
            }

            @Override
            public void dispose() {
                // empty
            }

            @Override
            public void createGui(Composite parentComposite) {
                Label label = new Label(parentComposite, SWT.NONE);
                label.setText(MessageFormat.format(Messages.get().DebugView_NoExtensionPointImplementationFound, CONTENT_IMPLEMENTATION_EXTENSION_POINT));
            }
        };
    }


    @Override
    public void createPartControl(Composite parentComposite) {
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        IDebugViewContent implementationLoc = contentImplementation;
        if (implementationLoc != null) {
            implementationLoc.createGui(parentComposite);
        }
    }

    @Override
    public void dispose() {
        // The content is disposed before the base view, while the view's resources still exist.
        IDebugViewContent implementationLoc = contentImplementation;
        if (implementationLoc != null) {
            implementationLoc.dispose();
        }

        super.dispose();
    }

    @Override
    public void setFocus() {
        // empty
    }

}
