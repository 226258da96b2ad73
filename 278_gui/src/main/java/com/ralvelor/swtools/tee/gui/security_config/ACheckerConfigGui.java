/*
 * Narrows the tab-managing configuration GUI to the access checkers of one security peripheral.
 * Each tab shows one checker whose type matches the subclass's checkerType. setInput stores the
 * peripheral and rebuilds the tabs. The final Object-typed overrides cast each context to
 * AccessChecker and pass it to the typed abstract methods that subclasses implement.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.custom.CTabFolder;

public abstract class ACheckerConfigGui<T extends AConfigTab> extends AConfigGui<T> {

	/**
	 * Stays null until setInput is called; while it is null there are no tab contexts and so no
	 * tabs.
	 */
	protected @Nullable ISecurityPeripheralConfig securityPeripheralConfig;

	protected ACheckerConfigGui(CTabFolder tabFolder, int tabsIndex) {
		super(tabFolder, tabsIndex);
	}

	protected abstract CheckerType checkerType();

	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		this.securityPeripheralConfig = securityPeripheralConfig;
		// Rebuilds and decorates the tabs right away for the new peripheral.
		refresh();
	}

	@Override
	protected final List<Object> getTabContexts() {
		ISecurityPeripheralConfig securityPeripheralConfigLoc = this.securityPeripheralConfig;
		if (securityPeripheralConfigLoc == null) {
			return Collections.emptyList();
		}
		// Copied into a new list so that removeIf filters only the copy and leaves the trust
		// model's list unchanged.
		List<Object> checkers = new ArrayList<>(securityPeripheralConfigLoc.getTrustModel().getAccessCheckers());
		checkers.removeIf(o -> ((AccessChecker) o).getType() != checkerType());
		return checkers;
	}

	protected abstract void updateTabItem(T configTab, AccessChecker tabContext);

	@Override
	protected final void updateTabItem(T configTab, Object tabContext) {
		updateTabItem(configTab, (AccessChecker) tabContext);
	}

	protected abstract @Nullable T createTabItem(CTabFolder folder, AccessChecker tabContext, int tabIndex);

	@Override
	protected final @Nullable T createTabItem(CTabFolder folder, Object tabContext, int tabIndex) {
		return createTabItem(folder, (AccessChecker) tabContext, tabIndex);
	}
}
