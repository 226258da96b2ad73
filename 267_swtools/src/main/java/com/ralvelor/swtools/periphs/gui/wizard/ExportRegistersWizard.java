/*
 * Exports peripherals register data as CSV files. generateFiles always produces the bitfield
 * values file from a fresh RegistersContentProvider. It adds the register values file only when
 * the MCU has a processor core matching the current functional group's core. The
 * file-name-to-content map is handed to the base export wizard as a success.
 */
package com.ralvelor.swtools.periphs.gui.wizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.RegistersContentProvider;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;
import com.ralvelor.swtools.utils.registers.RegistersDataAdapter;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.util.HashMap;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard to export peripherals registers and bitfields as CSV files.
 */
public class ExportRegistersWizard extends AExportWizard {

    public ExportRegistersWizard() {
        super(Messages.get().ExportRegistersWizard_WizardPageTitle, "", "Peripherals"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public GenerationResult generateFiles() {
        HashMap<@NonNull String, @NonNull String> files = new HashMap<>();
        RegistersContentProvider provider = new RegistersContentProvider();
        files.put("bitfield_values.csv", RegisterCsvStorage.export(provider.getContent())); //$NON-NLS-1$
        Controller controller = Controller.getInstance();
        RegistersDataAdapter adapter = new RegistersDataAdapter(provider);
        // The core lookup can return null; the export then holds only the bitfield file.
        ProcessorCore core = controller.getMcu().getCore(controller.getFunctionalGroup().getCore());
        if (core != null) {
            files.put("register_values.csv", RegisterCsvStorage.exportRegisters(adapter.getRegisters(core))); //$NON-NLS-1$
        }

        return AExportWizard.GenerationResult.success(files);
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // Attaches context help for this wizard by putting a prefix before the export registers
        // section's context id.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(pageContainer, "HREF_CONTEXT_PREFIX." + EnumDocSection.EXPORT_REGISTERS.getContextId()); //$NON-NLS-1$
    }

}
