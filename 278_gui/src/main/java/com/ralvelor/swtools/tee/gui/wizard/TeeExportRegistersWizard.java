/*
 * Exports the register bit-field configuration as CSV through the shared export wizard. When the
 * wizard generates files, the controller singleton supplies the bit-field settings, which are
 * formatted into one CSV file named after the function group. Creating the page controls also
 * attaches a context help ID.
 */
package com.ralvelor.swtools.tee.gui.wizard;

import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.Collection;
import java.util.HashMap;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class TeeExportRegistersWizard extends AExportWizard
{
	private static final String TITLE = Messages.get().TeeExportRegistersWizard_ExportRegistersPageTitle;
	private static final String DEFAULT_EXPORT_NAME = "TEE_registers.csv"; //$NON-NLS-1$

	public TeeExportRegistersWizard()
	{
		// The base wizard receives the page title, the suggested output file name and the tool
		// label "TEE".
		super(TITLE, DEFAULT_EXPORT_NAME, "TEE"); //$NON-NLS-1$
	}


	@Override
	public GenerationResult generateFiles()
	{
		TeeController controller = TeeController.getInstance();
		HashMap<String, String> files = new HashMap<>();

		// When the controller is off, nothing is formatted, so success is returned with an empty
		// file map rather than a failure.
		if (controller.isOn())
		{
			Collection<BitFieldInfo> bitFieldsConfig = controller.getBitFieldsConfig();
			String csvOutput = RegistersUtils.getRegistersBitfieldsCsvFormatString(bitFieldsConfig);
			// The map key is the file name: a function group named X yields the entry X.csv,
			// holding the whole CSV text.
			files.put(controller.getFnGroup().getName() + ".csv", csvOutput);
		}

		return GenerationResult.success(files);
	}


	@Override
	public void createPageControls(Composite pageContainer)
	{
		super.createPageControls(pageContainer);

		//link an eclipse help ID
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// The help ID is the literal prefix, a dot, then the export-registers section's context
		// id; super runs first so the page controls exist before help is attached.
		workbench.getHelpSystem().setHelp(pageContainer, "HREF_CONTEXT_PREFIX." + EnumDocSection.EXPORT_REGISTERS.getContextId());
	}
}
