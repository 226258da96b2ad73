package com.ralvelor.swtools.eclipse.uct;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.eclipse.OpenMexResource;
import com.ralvelor.swtools.framework.ui.newconfig.NewConfigWizard;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Display;

/**
 * Class extending the class providing tool-independent features associated with
 * creating a new configuration, but also providing 
 * specific logic relative to the UCT eclipse launch.
 */
public class UctNewConfigWizard extends NewConfigWizard {
	/**
	 * The currently selected project in the workspace.
	 */
	private IProject prj;

	/**
	 * The command parameter value representing the tool to open for the newly created .MEX configuration via the 
	 * IDE's configuration editor 
	 */
	private String tool;

	/**
	 * Instantiates a new UCT new configuration wizard instance
	 * 
	 * @param parWizardType the wizard type
	 */
	public UctNewConfigWizard(final WizardData.@NonNull WizardType parWizardType) { super(parWizardType); }
	
	/**
	 * Instantiates a new UCT new configuration wizard instance with a target project and tool
	 * 
	 * @param parWizardType the wizard type
	 * @param parProject the currently selected project from the workspace
	 * @param parTool the tool to open after the configuration has been created
	 */
	public UctNewConfigWizard(final WizardData.@NonNull WizardType parWizardType, final @NonNull IProject parProject,
			final @NonNull String parTool) {
		this(parWizardType);
		
		prj = parProject;
		tool = parTool;
	}

	@Override
	public boolean performFinish() {
		// The follow-up steps run only when the base wizard reports success. The result is
		// returned unchanged either way.
		boolean result = super.performFinish();
		if (result) {
			final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
			final String configName = wizardData.newConfiguration.getCommonConfig().getName();
			// The file name is the configuration name plus ".mex" at the project root, e.g.
			// "board" gives board.mex. prj is set only by the three-argument constructor, so the
			// one-argument form fails here.
			IFile mexFile = prj.getFile(configName+".mex");
			// The location is set before the apply and save calls, which both act on this same
			// shared configuration.
			sharedConfig.setLocationPath(mexFile.getLocation());
			SharedConfigurationFactory.applyNewConfig(sharedConfig, sharedConfig);
			ConfigurationUtils.saveConfiguration(Display.getDefault().getActiveShell(), false);
			// The tool opens only when the saved configuration is not empty.
			if (!sharedConfig.isEmpty()) {
				// open the configuration
				OpenMexResource.openToolOrDefault(tool);
			}
		}
		return result;
	}
}
