/*
 * Adapts the generic RDC masters tab to XRDC2: the constructor sets the masters configuration tab
 * title, createMastersConfigTree supplies an Xrdc2MastersConfigTree, and getTreeTestId returns a
 * fixed identifier for the tree.
 */
package com.ralvelor.swtools.tee.gui.security_config.xrdc2;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.GenericRdcMastersGui;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("null")
public class Xrdc2MastersGui extends GenericRdcMastersGui {

	public Xrdc2MastersGui(CTabFolder tabFolder, int tabIndex) {
		super(tabFolder, tabIndex);
		
		setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_MastersConfig);
	}

	@Override
	protected AGenericRdcMastersConfigTree createMastersConfigTree(Composite parent) {
		return new Xrdc2MastersConfigTree(parent);
	}

	@Override
	protected String getTreeTestId() {
		return "com.ralvelor.swtools.tee.xrdc2MastersConfigurationTable";
	}

}
