/*
 * Reads and writes CDT build variables for a project's configurations. getValueVariableForProject
 * expands a macro string against the project's first configuration. The two setters find the
 * configuration whose name matches and look up the existing variable there. They then store a user
 * macro, with either a given value or whatever the user enters in CDT's variable dialog, and save
 * the project description so the change persists. Each setter acts only when the project
 * description, user-variable supplier and variable manager are all present; otherwise it does
 * nothing and still returns OK.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.util;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.ui.properties.NewVarDialog;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

/**
 * Stateless helpers; every method is static and works on the description it fetches itself.
 */
public class VariableCheckerUtil {

    /**
     * Returns "" when the project has no CDT description or no configurations, because the loop
     * body never runs.
     */
    public static String getValueVariableForProject(IProject project, String macro) throws CoreException {
        String value = "";
        ICConfigurationDescription config;
        
        ICProjectDescription desc = CCorePlugin.getDefault().getProjectDescription(project, true);
        if (desc != null) {
            
            ICConfigurationDescription[] configs = desc.getConfigurations();
            // only the first configuration is resolved
            for (ICConfigurationDescription cfg : configs) {
                config = cfg;

                try {
                    ICdtVariableManager cdtVariableManager = CCorePlugin.getDefault().getCdtVariableManager();
                    // The empty second and third arguments are the text used for unknown macros
                    // and the list delimiter, so unknown references expand to nothing and list
                    // values are joined with no separator.
                    value = cdtVariableManager.resolveValue(macro, "", "", config);
                    break;
                } catch (Exception je) {
                    // Any failure, including unchecked ones, is wrapped in an ERROR CoreException,
                    // so callers handle a single exception type.
                    IStatus status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.cle.s32v.s32v234.app.ui", je.getMessage(), je);
                    throw new CoreException(status);
                }
            }
        }
        
        return value;
    }
        
    public static IStatus setValueVariableForConfiguration(IProject project, String macroName, String config, String value) throws CoreException {
        
        // A writable description is requested because this same object is passed back to
        // setProjectDescription to save the change.
        final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project, true);
        final IUserVarSupplier fUserSup = CCorePlugin.getUserVarSupplier();
        final ICdtVariableManager mngr = CCorePlugin.getDefault().getCdtVariableManager();

        // Section to Create a new macro
        if (projectDescription != null && fUserSup != null && mngr != null) {
            ICConfigurationDescription[] configs = projectDescription.getConfigurations();
            for (ICConfigurationDescription cfg : configs) {
                // The name match is exact and case-sensitive. With a null config name no
                // configuration matches, and the method returns OK without changing anything.
                if (cfg.getName().equals(config)) {
                    // The existing variable supplies the name and value type, so the new user
                    // macro keeps the same type and only the value changes.
                    final ICdtVariable cdtVar = mngr.getVariable(macroName, cfg);

                    // set the value
                    fUserSup.createMacro(cdtVar.getName(), cdtVar.getValueType(), value, cfg);
                    
                    // save the project description                    
                    CoreModel.getDefault().setProjectDescription(project, projectDescription);
                }
            }
        }
        
        // OK is returned whether or not any configuration matched, so the status does not show
        // that a write happened.
        return Status.OK_STATUS;
    }

    public static IStatus setVariableFromDialog(IProject project, String macroName, String config, String value) throws CoreException {
        // A writable description, as in setValueVariableForConfiguration, because it is saved
        // after the dialog.
        final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project, true);
        final IUserVarSupplier fUserSup = CCorePlugin.getUserVarSupplier();
        final ICdtVariableManager mngr = CCorePlugin.getDefault().getCdtVariableManager();

        // Section to Create a new macro
        if (projectDescription != null && fUserSup != null && mngr != null) {
            ICConfigurationDescription[] configs = projectDescription.getConfigurations();
            for (ICConfigurationDescription cfg : configs) {
                if (cfg.getName().equals(config)) {
                    // The current variable is passed to the dialog as its starting point.
                    final ICdtVariable cdtVar = mngr.getVariable(macroName, cfg);

                    // Open a dialog for editing the configuration and let the user to configure it
                    NewVarDialog dlg =
                        new NewVarDialog(Display.getDefault().getActiveShell(), cdtVar, cfg, null);
                    
                    // If the user cancels, nothing is stored or saved for this configuration.
                    if (dlg.open() == Dialog.OK) {
                        // The dialog's result carries the name, type and value the user entered,
                        // so all three may differ from the original variable.
                        final ICdtVariable definedMacro = dlg.getDefinedMacro();
                        fUserSup.createMacro(definedMacro, cfg);
                        // save the project description
                        CoreModel.getDefault().setProjectDescription(project, projectDescription);
                    }
                }
            }

        }
        
        // OK is returned even when the user cancelled or no configuration matched.
        return Status.OK_STATUS;
    }
    
}
