/*
 * Imports register bit-field states into the tool configuration through a one-page Eclipse import
 * wizard. Callers can preset the register file path and whether a tool switch is needed before the
 * page is shown. On finish, settings from every tool-specific registers import settings provider
 * are merged into one map. That map is passed, with the page's bit-field info and function group
 * name, to the first importer ImportHelper returns.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportRegistersWizard extends KExWizard implements IImportWizard {

    /**
     * Collected once, when the wizard is created; performFinish merges each provider's settings at
     * finish time.
     */
    protected final Collection<IToolSpecificRegistersImportSettings> toolSpecificSettings = ImportHelper.getToolSpecificRegistersImportSettings();

    private ImportRegistersWizardPage mainPage = new ImportRegistersWizardPage("Import Registers Wizard page", this);

    @Override
    public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selectionPar) {
        this.setWindowTitle(Messages.get().ImportConfigurationWizard_ImportWizardTitle);
    }

    public void setRegistersFilePath(String path) {
        this.mainPage.setRegistersFilePath(path);
    }

    public void setToolSwitchNeeded(boolean toolSwitchNeeded) {
        this.mainPage.setToolSwichNeeded(toolSwitchNeeded);
    }

    @Override
    public void addPages() {
        super.addPages();
        this.addPage(this.mainPage);
    }

    @Override
    public boolean performFinish() {
        Map<String, String> settings = new HashMap<>();
        // Because putAll runs in collection order, a key supplied by several providers keeps the
        // value from the last one.
        this.toolSpecificSettings.forEach(x -> settings.putAll(x.getSpecificSettings()));
        Collection<@NonNull BitFieldInfo> bitFieldInfo = mainPage.getBitFieldInfo();
        // When the page supplies no bit-field info, nothing is imported and the wizard does not
        // finish.
        if (bitFieldInfo != null) {
            return ImportRegistersWizard.importBitFields(mainPage.getFunctionGroupName(),
                    bitFieldInfo, settings);
        }
        return false;

    }

    private static boolean importBitFields(String functionGroup,
            Collection<@NonNull BitFieldInfo> bitFieldsInfo, @Nullable Map<@NonNull String, @NonNull String> specificSettings) {
        Collection<@NonNull IToolImporter> importers = ImportHelper.getImporters();

        // only the first available importer is used
        for (IToolImporter importer : importers) {
            // An empty group name selects the importer overload that takes no function group.
            if (functionGroup.isEmpty()) {
                return importer.importConfigurationFromBitFieldState(bitFieldsInfo, specificSettings);
            } else {
                return importer.importConfigurationFromBitFieldState(bitFieldsInfo, functionGroup, specificSettings);
            }
        }

        // Reached only when ImportHelper returns no importers, so the wizard reports failure.
        return false;
    }
}
