/*
 * Sets up the TRDC masters tab by giving the generic RDC masters GUI this package's masters tree
 * and the test ID to attach to it.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.GenericRdcMastersGui;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

public class TrdcMastersTab extends GenericRdcMastersGui {

	public TrdcMastersTab(CTabFolder tabFolder, int tabIndex) {
		super(tabFolder, tabIndex);
		setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_MastersConfig);
	}

	@Override
	protected AGenericRdcMastersConfigTree createMastersConfigTree(Composite parent) {
		return new TrdcMastersConfigTree(parent);
	}

	@Override
	protected String getTreeTestId() {
		// A constant identifier that the base class requests through this override for the tree
		// widget.
		return "com.ralvelor.swtools.tee.trdcMastersConfigurationTable"; //$NON-NLS-1$
	}

}
