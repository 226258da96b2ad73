package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;

/**
 * A single tab in a config folder, so it always counts as one tab.
 */
public abstract class AConfigTab extends CTabItem implements IConfigGui {
	
	/**
	 * Creates the tab at the given index of the folder and sets its CSS class.
	 */
	protected AConfigTab(CTabFolder tabFolder, int tabIndex) {
		// Inserts at tabIndex. SWT throws IllegalArgumentException if the index exceeds the
		// folder's current item count.
		super(tabFolder, SWT.NONE, tabIndex);
		// This key is read by the e4 CSS engine to style the tab with class TEETab.
		setData("org.eclipse.e4.ui.css.CssClassName", "TEETab"); //$NON-NLS-1$ //$NON-NLS-2$
		
	}
	
	/**
	 * Creates one level of tree nodes, one per master, each one of them having
	 * its domain configs as child nodes.
	 */
	public static TreeNode[] acquireInput(@Nullable AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfig) {
		List<TreeNode> input = new ArrayList<>();
		
		// A null config gives an empty array.
		if (rdcConfig != null) {
			CollectionMap<?, ?> masterDomainConfigs = rdcConfig.getConfigurableMasterDomainConfigs();
			masterDomainConfigs.forEach((master, configs) -> {
				TreeNode masterNode = new TreeNode(master);
				masterNode.setChildren(configs.stream().map(TreeNode::new).toArray(TreeNode[]::new));
				// setChildren does not link parents, so each child gets its master set explicitly.
				Arrays.stream(masterNode.getChildren()).forEach(child -> child.setParent(masterNode));
				input.add(masterNode);
			});
		}
		
		return input.toArray(new TreeNode[input.size()]);
	}
	
	/**
	 * Disposing the tab item alone leaves its control in the folder, so the control is disposed
	 * with it.
	 */
	@Override
	public void dispose() {
		final Control control = isDisposed() ? null : getControl();
		super.dispose();
		if (control != null) {
			control.dispose();
		}
	}

	public void decorate() {
		// The icon reflects the highest problem severity in this tab.
		this.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
	}
	
	
	public abstract boolean select(IProblematicConfig config);
	public abstract boolean contains(IProblematicConfig config);
	
	public abstract void softRefresh();
	
	public abstract void refresh();
	
	@Override
	public int getTabCount() {
		return 1;
	}
}
