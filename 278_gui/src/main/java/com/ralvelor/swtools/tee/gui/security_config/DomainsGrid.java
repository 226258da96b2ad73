/*
 * Shows the domain configs of one security peripheral config in a grid with domain and name
 * columns, plus add and delete toolbar buttons. setInput stores the peripheral config, gives its
 * domain list to the table viewer and re-evaluates the buttons. Until setInput is called the field
 * is null, so add and remove do nothing, contains and select return false, and the severity query
 * returns -1. Adding and removing go through the TeeController singleton, and the grid then
 * adjusts its layout or selection.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

public class DomainsGrid extends ATableWithToolbar {
	/**
	 * Built once from the DOMAIN and NAME column types and shared by every instance.
	 */
	private static final List<IGridVerticalItem> COLUMNS = GridVerticalColumn.createVerticalItems(new ColumnType[] {ColumnType.DOMAIN, ColumnType.NAME});
	
	@Nullable
	private ISecurityPeripheralConfig securityPeripheralConfig;
	
	public DomainsGrid(final Composite parent, final String storageKeyPrefix, final String testId, String title) {
		super(parent, storageKeyPrefix, testId, title, COLUMNS, true, false, 0, null);
	}
	
	@Override
	protected void createButtons(CompositeWithHeader header, SelectionListener btnAddSelectionListener, SelectionListener btnDelSelectionListener) {
		// The buttons are enabled only while the domains config is not full, or while its last
		// domain can be removed. Both checks report disabled while no config has been set by
		// setInput.
		header.createAddButton(Messages.get().DomainsTable_Add_Tooltip, btnAddSelectionListener, () -> securityPeripheralConfig != null && !requireDomainsConfig().isFull());
		header.createDeleteButton(Messages.get().DomainsTable_Del_Tooltip, btnDelSelectionListener, () -> securityPeripheralConfig != null && requireDomainsConfig().canRemoveLastDomain());
	}
	
	/**
	 * Re-runs the enablement checks registered in createButtons; call it after the domain list
	 * changes elsewhere, since the grid does not watch the config.
	 */
	public void updateButtonsEnabledState() {
		getMainComposite().updateButtonStates();
	}
	
	/**
	 * Throws NullPointerException while no config is set, so callers test the field first;
	 * setInput instead relies on being given a non-null config.
	 */
	private DomainsConfig requireDomainsConfig() {
		return Objects.requireNonNull(securityPeripheralConfig).getDomainsConfig();
	}
	
	@Override
	protected void addItem(final SelectionEvent e) {
		// The field is read once into a local so the null test and the controller call use the
		// same reference.
		final ISecurityPeripheralConfig securityPeripheralConfigLoc = securityPeripheralConfig;
		if (securityPeripheralConfigLoc != null) {
			TeeController.getInstance().addDomainConfig(securityPeripheralConfigLoc);
			// Only on macOS does the grid request a new layout after a domain is added.
			if (OSDetect.isMac()) {
				getTableViewer().getGrid().requestLayout();
			}
		}
	}
	
	@Override
	protected void removeItems(final SelectionEvent e) {
		final ISecurityPeripheralConfig securityPeripheralConfigLoc = securityPeripheralConfig;
		if (securityPeripheralConfigLoc != null) {
			// The index is read before the removal changes the list. It is not passed to the
			// controller, so the controller decides which domain goes. The index only picks the
			// row to select afterwards, against the list re-read after the removal.
			final int selectionIndex = getTableViewer().getGrid().getSelectionIndex();
			TeeController.getInstance().removeDomainConfig(securityPeripheralConfigLoc);
			List<DomainConfig> domainsConfigs = requireDomainsConfig().getDomainsConfigs();
			getTableViewer().setSelection(TeeTables.createSelectionAfterItemRemoval(selectionIndex, domainsConfigs));
		}
	}
	
	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		this.securityPeripheralConfig = securityPeripheralConfig;
		// A null argument fails here with NullPointerException, after the field has already been
		// overwritten.
		getTableViewer().setInput(requireDomainsConfig().getDomainsConfigs());
		updateButtonsEnabledState();
	}

	public boolean contains(IProblematicConfig config) {
		if (securityPeripheralConfig != null) {
			// Uses the list's contains, so matching follows the configs' equals.
			return requireDomainsConfig().getDomainsConfigs().contains(config);
		} else {
			return false;
		}
	}

	public boolean select(IProblematicConfig config) {
		if (contains(config)) {
			// The second argument asks the viewer to reveal the selected row.
			getTableViewer().setSelection(new StructuredSelection(config), true);
			return true;
		} else {
			return false;
		}
	}

	public int getHighestProblemSeverityLevel() {
		if (securityPeripheralConfig != null) {
			TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
			// Takes the highest severity among the profile's problems recorded for these domain
			// configs.
			return ProblemUtils.getHighestSeverityLevel(problems.getProblemsForConfigs(requireDomainsConfig().getDomainsConfigs()));
		} else {
			// -1 marks that no config has been set.
			return -1;
		}
	}
}
