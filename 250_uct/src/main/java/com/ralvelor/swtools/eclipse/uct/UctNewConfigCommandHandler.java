package com.ralvelor.swtools.eclipse.uct;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.framework.commands.NewConfigurationCommandHandler;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

public class UctNewConfigCommandHandler extends NewConfigurationCommandHandler {
	/**
	 * The currently selected project to add the new configuration to
	 */
	private IProject prj;
	
	/**
	 * The command parameter value representing the tool to open for the newly created .MEX configuration via the 
	 * IDE's configuration editor 
	 */
	private String tool; 

	/**
	 * Instantiates a new UCT new configuration command handler
	 * 
	 * @param prj the SDK project to add the configuration to
	 */
	public UctNewConfigCommandHandler(final IProject prj) {
		super();
		this.prj = prj;
	}
	
	@Override
	public Object execute(final ExecutionEvent parEvent) throws ExecutionException {
		// Stored before delegating because launchWizard reads this field; it stays null until an
		// execute call has run.
		tool = parEvent.getParameter("tool");
		return super.execute(parEvent);
	}
	
	/**
	 * Launches the super class's wizard with the selected project as passed to the constructor and the
	 * tool to use for editing purposes to open after the configuration creation is complete. 
	 */
	public void launchWizard(final WizardData.@NonNull WizardType wizardType) {
		// The project comes from the constructor and the tool from the latest execute call, so a
		// wizard launched before execute gets a null tool.
		final UctNewConfigWizard wizard = new UctNewConfigWizard(wizardType, this.prj, this.tool);
		WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
		wd.setTitle(wizard.getWindowTitle());
		wd.open();
	}
}
