/*
 * Wizard page where the user picks a processor through a ProcessorSelectionContainer, which
 * reports back by two callbacks: one sets page completion, the other advances to the next page or
 * finishes the wizard. Each time the page is marked complete, the selected MCU is written into the
 * wizard data's common configuration, so later pages and performFinish can read it. On becoming
 * visible the page refreshes its title, search title, tree focus and status message. The title
 * depends on whether the container is switching processors and on the wizard mode.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.containers.ProcessorSelectionContainer;
import com.ralvelor.swtools.kex.selector.IMcuSelectionWritable;

import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;

public class NewConfigurationProcessorPage extends NewConfigWizardPage {
	protected static final Logger LOGGER = LogManager.getLogger(NewConfigurationProcessorPage.class);

	/**
	 * Field initializers run before the constructor body, so the container exists when the
	 * constructor calls setTitleBasedOnMode and setPageComplete.
	 */
	ProcessorSelectionContainer selectionContainer = new ProcessorSelectionContainer(
			canFinish -> this.setPageComplete(canFinish), finish -> finishOrNextPage());

	protected NewConfigurationProcessorPage(String pageName, WizardData wizardData) {
		super(pageName, wizardData);
		// Starts incomplete so Next and Finish stay disabled until the container reports a
		// selection; with false the override writes no MCU.
		setPageComplete(false);
		setTitleBasedOnMode();
	}

	private void setTitleBasedOnMode() {
		/*
		 * Switch mode and Zephyr mode have their own titles, any other case keeps
		 * the default one.
		 */
		if (selectionContainer.isSwitchingProcessor()) {
			setTitle(Messages.get().NewConfigDialog_PageTitleForSwitch);
		} else if (wizardData.getMode().equals(WizardData.Mode.CREATE_NEW_ZEPHYR)) {
			setTitle(Messages.get().NewConfigDialog_PageTitleForZephyr);
		} else {
			setTitle(Messages.get().NewConfigDialog_PageTitle);
		}
	}

	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
		composite.setLayout(new GridLayout());

		selectionContainer.createControls(composite);

		setControl(composite);

		// When switching processors no description is set.
		if (!selectionContainer.isSwitchingProcessor()) {
			setDescription(Messages.get().NewConfigDialog_TipForImportMex);
		}
	}

	/**
	 * Go to next page if possible or perform finish if not.
	 */
	void finishOrNextPage() {
		// A null next page means this is the last shown page, so the wizard finishes instead.
		IWizardPage nextPage = getNextPage();
		if (nextPage != null) {
			getContainer().showPage(nextPage);
		} else {
			IWizard wizard = getWizard();
			assert wizard != null;
			// The shell closes only when performFinish returns true, so a refused finish keeps the
			// dialog open.
			if (wizard.performFinish()) {
				Objects.requireNonNull(wizard.getContainer()).getShell().close();
			}
		}
	}

	public ProcessorSelectionContainer getSelectionContainer() {
		return selectionContainer;
	}

	@Override
	public void setPageComplete(boolean complete) {

		// The MCU is stored only on completion; the cast requires the common config to implement
		// IMcuSelectionWritable.
		if (complete) {
			((IMcuSelectionWritable) wizardData.newConfiguration.getCommonConfig())
					.setMcu(UtilsText.safeString(selectionContainer.getSelectedMcu()));
		}
		super.setPageComplete(complete);
	}

	/**
	 * Checks if the page is valid. It will set error/success messages
	 * appropriately.
	 */
	@Override
	protected void validatePage() {
		// With this development property on, the offline check is skipped and any warning is
		// cleared.
		if (SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
			this.setMessage(null, IMessageProvider.WARNING);
		} else {
			// An empty list of online processors is treated as offline mode.
			if (getSelectionContainer().getOnlineDataInfo().getOnlineProcessorsWeb().isEmpty()) {
				this.setMessage(Messages.get().NewConfigDialog_OfflineMode, IMessageProvider.WARNING);
			} else {
				// Clears an earlier offline warning before the switching info may replace it.
				this.setMessage(null, IMessageProvider.WARNING);
				if (selectionContainer.isSwitchingProcessor()) {
					this.setMessage(com.ralvelor.swtools.utils.Messages.get().SelectPackageDialog_WarningSwitching,IMessageProvider.INFORMATION);
				}
			}
		}
		// Reached on every path, so this page never leaves an error shown.
		setErrorMessage(null);
	}

	/**
	 * The Wizard/Dialog has been changed to the specified visible state, Some
	 * controls on the WizardPage need to refresh after a setVisible is done.
	 *
	 * @param visible the new visible state
	 */
	@Override
	public void setVisible(boolean visible) {

		// The superclass is made visible first so the tree can take focus afterwards.
		super.setVisible(visible);

		if (visible) {
			setTitleBasedOnMode();
			selectionContainer.setSearchTitle();
			FilteredTree tree = selectionContainer.getTree();
			if (tree != null) {
				tree.setFocus();
			}
			// Template creation is allowed again each time the page is shown.
			selectionContainer.setCreateFromTemplateAllowed(true);
			validatePage();
		}
	}

	@Override
	protected boolean canBeShown() {
		return wizardData.getMode().selectBoardProcessor();
	}
}
