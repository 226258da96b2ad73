package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The wizard for importing register set for a chosen functional group
 */
public class ImportRegistersWizard extends KExWizard implements IImportWizard {
	/** The main page of the wizard */
	private ImportRegistersWizardPage mainPage;

	/**
	 * Constructor;
	 */
	public ImportRegistersWizard() {
		// The page exists from construction, so the setters below work before addPages is called.
		this.mainPage = new ImportRegistersWizardPage("Import Registers Wizard page", this); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.ui.IImportWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
		// nothing to do
	}

	/**
	 * @param path the path of the registers file
	 */
	public void setRegistersFilePath(String path) {
		this.mainPage.setRegistersFilePath(path);
	}

	/**
	 * @param toolSwitchNeeded whether switching the tool is needed
	 */
	public void setToolSwitchNeeded(boolean toolSwitchNeeded) {
		// Passed through to the page unchanged.
		this.mainPage.setToolSwichNeeded(toolSwitchNeeded);
	}

	/**
	 * Add all pages to this wizard.
	 *
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		super.addPages();
		addPage(this.mainPage);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		Collection<@NonNull BitFieldInfo> bitFieldInfo = this.mainPage.getBitFieldInfo();

		// Without bit field info, finish returns false and the wizard stays open.
		if (bitFieldInfo != null) {
			importBitFields(this.mainPage.getFunctionGroupName(), bitFieldInfo);
			return true;
		}

		return false;
	}

	/**
	 * This method imports a collection of bitField into all available importers by sending a functional group name along with bit fields info.
	 *
	 * @param functionGroup selection of functional group where the bitFields information will be imported
	 * @param bitFieldsInfo bitFields and values information to be imported
	 */
	private static void importBitFields(String functionGroup, Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
		Collection<@NonNull IToolImporter> importers = ImportHelper.getImporters();

		// Every importer receives the bit fields, not only one matching a tool.
		for (IToolImporter importer : importers) {
			// An empty group name selects the overload that takes no functional group.
			if (functionGroup.isEmpty()) {
				importer.importConfigurationFromBitFieldState(bitFieldsInfo);
			} else {
				importer.importConfigurationFromBitFieldState(bitFieldsInfo, functionGroup);
			}
		}
	}

	/**
	 * The wizard can be finished when its main page is complete.
	 *
	 * @return <code>true</code> if the main page is complete
	 */
	@Override
	public boolean canFinish() {
		// Finishing depends only on the main page, as it is the only page added here.
		return this.mainPage.isPageComplete();
	}
}
