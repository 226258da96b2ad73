/*
 * Masters configuration tab for XTRDC, reusing the layout and behaviour of GenericRdcMastersGui
 * and supplying only the XTRDC tree and the test id that the generic tab asks for through its two
 * overrides.
 */
package com.ralvelor.swtools.tee.gui.security_config.xtrdc;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.GenericRdcMastersGui;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

public class XtrdcMastersTab extends GenericRdcMastersGui {

    /**
     * @param tabFolder the tab folder parent container
     * @param tabIndex the tab index
     */
    public XtrdcMastersTab(CTabFolder tabFolder, int tabIndex) {
        super(tabFolder, tabIndex);
        this.setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_MastersConfig);
    }

    @Override
    protected AGenericRdcMastersConfigTree createMastersConfigTree(Composite parent) {
        // Called by the generic tab to build its tree; returning XtrdcMastersConfigTree is what
        // gives the tab its XTRDC columns.
        return new XtrdcMastersConfigTree(parent);
    }

    @Override
    protected String getTreeTestId() {
        return "com.ralvelor.swtools.tee.xtrdcMastersConfigurationTable"; //$NON-NLS-1$
    }
}
