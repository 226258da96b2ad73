/*
 * Manages one optional tab in a CTabFolder that shows a security peripheral config's interrupt
 * masking and interrupt security settings as two trees stacked in a vertical sash. refresh creates
 * the tab at tabIndex when either interrupt list has entries, and disposes it when both are empty.
 * It then reloads both trees' nodes and titles from the trust model and sets the tab's problem
 * decorator. setInput and setTeeProfile only swap the data, so a refresh must follow; softRefresh
 * only redraws the existing trees and decorator. Value edits in the trees are passed to
 * TeeController's setMask and setInterruptSecurity.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.SecureFlag;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class InterruptsTab implements IConfigGui {
	private CTabFolder tabFolder;
	private TeeProfile teeProfile;
	private ISecurityPeripheralConfig securityPeripheralConfig;
	/**
	 * Position where the tab item is inserted when it is created; changing it later does not move
	 * an existing tab.
	 */
	private int tabIndex;
	
	/**
	 * Null while no tab exists; set when refresh builds the tab and cleared when refresh removes
	 * it.
	 */
	private @Nullable MaskTree interruptsMaskingTree;
	private @Nullable MaskTree interruptsSecurityTree;
	private @Nullable CTabItem tabItem;
	
	/**
	 * Turns a masked flag into the secure or non-secure label through SecureFlag.byMasked; any
	 * other value shows empty text.
	 */
	private static final Function<MaskedFlag, String> SECURITY_TEXT_FUNCTION = flag -> {
		switch (SecureFlag.byMasked(flag)) {
		case SECURE: return Messages.get().InterruptsGui_Secure;
		case NON_SECURE: return Messages.get().InterruptsGui_NonSecure;
		default: return "";
		}
	};
	
	public InterruptsTab(
		CTabFolder tabFolder,
		TeeProfile teeProfile,
		ISecurityPeripheralConfig securityPeripheralConfig,
		int tabIndex
	) {
		this.tabFolder = tabFolder;
		this.teeProfile = teeProfile;
		this.securityPeripheralConfig = securityPeripheralConfig;
		this.setTabIndex(tabIndex);
		// Refreshing here creates the tab at once when interrupts exist. The peripheral config
		// must be non-null, otherwise the interrupt lookups throw NullPointerException.
		this.refresh();
	}

	public void decorateTab() {
		if (this.tabItem != null){
			// The decorator image is picked from the highest problem severity of both interrupt
			// lists.
			this.tabItem.setImage(TeeImages.getDecoratorImage(this.getHighestProblemSeverityLevel()));
		}
	}

	public void refresh() {
		final boolean haveMaskingConfigs = !getInterruptMaskingConfigs().isEmpty();
		final boolean haveSecurityConfigs = !getInterruptSecurityConfigs().isEmpty();

		if (!haveMaskingConfigs && !haveSecurityConfigs) {
			if (this.tabItem != null) {
				disposeTab();
				// The fields are cleared so that a later refresh that finds interrupts again
				// builds a new tab in the next branch.
				this.tabItem = null;
				this.interruptsMaskingTree = null;
				this.interruptsSecurityTree = null;
			}
		} else if (
			   (haveMaskingConfigs && this.interruptsMaskingTree == null)
			|| (haveSecurityConfigs && this.interruptsSecurityTree == null)
		) {
			// Both trees are always built together. If only security configs exist, the masking
			// tree is still created, and refreshTree hides it because its node array is empty. The
			// tab title uses the masking title text.
			CTabItem tabItem = new CTabItem(this.tabFolder, SWT.NONE, this.tabIndex);
			tabItem.setText(Messages.get().CommonConfigTabs_TabItemTitle_InterruptMasking);
			final Composite tabComposite = ConfigTabUtils.createCompositeForTab(this.tabFolder);
			final SashForm sashForm = new SashForm(tabComposite, SWT.VERTICAL);
			sashForm.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
			tabItem.setControl(tabComposite);
	
			TeeController controller = TeeController.getInstance();
			this.interruptsMaskingTree = new MaskTree(
				sashForm,
				controller::setMask,
				getInterruptsMaskingTitle(),
				MaskTree.MASK_TEXT_FUNCTION,
				false,
				"com.ralvelor.swtools.tee.interruptsMaskingTable"
			);
			this.interruptsSecurityTree = new MaskTree(
				sashForm,
				controller::setInterruptSecurity,
				getInterruptsSecurityTitle(),
				SECURITY_TEXT_FUNCTION,
				false,
				"com.ralvelor.swtools.tee.interruptsSecurityTable"
			);

			this.tabItem = tabItem;
		}

		// This runs on every refresh, also for trees that already exist, so new nodes and
		// trust-model titles take effect; after the tab is disposed both trees are null and
		// nothing happens.
		refreshTree(this.interruptsMaskingTree, this.createInterruptsMaskingInput(), getInterruptsMaskingTitle());
		refreshTree(this.interruptsSecurityTree, this.createInterruptsSecurityInput(), getInterruptsSecurityTitle());
		this.decorateTab();
	}
	
	
	/**
	 * Hides a tree with no nodes; for example, 0 masking configs gives setVisibility(false) while
	 * the security tree stays visible.
	 */
	static private <CT extends IProblematicConfig, VT> void refreshTree(@Nullable final AEnumTree<CT, VT> tree, TreeNode[] nodes, String title) {
		if (tree != null) {
			tree.setVisibility(nodes.length > 0);
			tree.setInput(nodes);
			tree.setValueColumnTitle(title);
			tree.setHeaderTitle(title);
			tree.refresh();
		}
	}

	public void select(IProblematicConfig config) {
		// The tab is brought to the front first. Configs that are not InterruptConfig only switch
		// the tab, and an InterruptConfig is selected in both trees.
		final CTabItem interruptsTabItemLoc = this.tabItem;
		if (interruptsTabItemLoc != null) {
			interruptsTabItemLoc.getParent().setSelection(interruptsTabItemLoc);
		}
		if (config instanceof InterruptConfig) {
			if (this.interruptsMaskingTree != null) {
				this.interruptsMaskingTree.select((InterruptConfig)config);
			}
			if (this.interruptsSecurityTree != null) {
				this.interruptsSecurityTree.select((InterruptConfig)config);
			}
		}
	}

	public void disposeTab() {
		if (this.tabItem != null){
			// The control is fetched before the item is disposed and is then disposed explicitly.
			// This method leaves the fields set; refresh clears them after calling it.
			final Control tabControl = this.tabItem.getControl();
			this.tabItem.dispose();
			if (tabControl != null) {
				tabControl.dispose();
			}
		}
	}

	public void setTabIndex(int tabIndex){
		this.tabIndex = tabIndex;
	}

	public void setTeeProfile(TeeProfile teeProfile){
		this.teeProfile = teeProfile;
		// Unlike setInput, the peripheral config is taken from the profile itself.
		this.securityPeripheralConfig = teeProfile.getSecurityPeripheralConfig();
	}
	
	/**
	 * Replaces the profile and the peripheral config whose interrupts are shown. The trees show
	 * the new data only after the next refresh.
	 */
	public void setInput(TeeProfile teeProfile, ISecurityPeripheralConfig securityPeripheralConfig) {
		this.teeProfile = teeProfile;
		this.securityPeripheralConfig = securityPeripheralConfig;
	}

	/**
	 * Neither creates nor disposes the tab and keeps the current node arrays, so it suits value
	 * changes only; a change to either list needs refresh.
	 */
	public void softRefresh() {
		if (this.interruptsMaskingTree != null){
			this.interruptsMaskingTree.refresh();
		}
		if (this.interruptsSecurityTree != null){
			this.interruptsSecurityTree.refresh();
		}
		decorateTab();
		
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		List<InterruptConfig> allConfigs = new ArrayList<>();
		allConfigs.addAll(getInterruptSecurityConfigs());
		allConfigs.addAll(getInterruptMaskingConfigs());
		// Problems come from this tab's stored profile, not from the controller's current profile.
		return ProblemUtils.getHighestSeverityLevel(this.teeProfile.getProblems().getProblemsForConfigs(allConfigs));
	}

	@Override
	public int getTabCount() {
		// Uses the same emptiness test as refresh, so the result is 1 exactly when refresh would
		// keep a tab.
		return (getInterruptMaskingConfigs().isEmpty() && getInterruptSecurityConfigs().isEmpty())? 0 : 1;
	}
	
	
	private InterruptsConfig getInterruptConfig() {
		return this.securityPeripheralConfig.getInterruptsConfig();
	}
	
	private Collection<InterruptConfig> getInterruptMaskingConfigs() {
		return getInterruptConfig().getInterruptMaskingConfigs();
	}

	private Collection<InterruptConfig> getInterruptSecurityConfigs() {
		return getInterruptConfig().getInterruptSecurityConfigs();
	}
	
	private TreeNode[] createInterruptsMaskingInput() {
		// Each config is wrapped in a childless TreeNode, in the collection's order.
		return getInterruptMaskingConfigs().stream().map(TreeNode::new).toArray(TreeNode[]::new);
	}

	private TreeNode[] createInterruptsSecurityInput() {
		return getInterruptSecurityConfigs().stream().map(TreeNode::new).toArray(TreeNode[]::new);
	}
	
	
	private TrustModel getTrustModel() {
		return this.securityPeripheralConfig.getTrustModel();
	}
	
	/**
	 * The trust model supplies the text used for the value column and header of each tree.
	 */
	private String getInterruptsMaskingTitle() {
		return getTrustModel().getInterruptsMaskingTitle();
	}
	
	private String getInterruptsSecurityTitle() {
		return getTrustModel().getInterruptsSecurityTitle();
	}
}
