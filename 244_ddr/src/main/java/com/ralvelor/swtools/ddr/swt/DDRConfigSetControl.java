/*
 * Builds the SWT control for a group of child settings. It adds a top label spanning the row and
 * lets the base class create its own controls. It then adds a bordered three-column composite and
 * creates every child control inside it. dispose releases the base parts plus the two widgets
 * created here.
 */
package com.ralvelor.swtools.ddr.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildProvidableControlBase;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DDRConfigSetControl extends ChildProvidableControlBase {
    
    @Nullable
    private Label label;
    @Nullable
    private Composite contentComposite;
    
    public DDRConfigSetControl(IChildProvidable childProvidable, IControllerWrapper controllerWrapper) {
        super(childProvidable, new ControlOptions(childProvidable), controllerWrapper);
    }
    @Override
    public void create(@NonNull Composite composite, int colSpan) {
        label = new Label(composite, SWT.NONE);
        // The label spans all colSpan columns, so the base controls start on the following grid
        // row.
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, colSpan, 1));
        
        super.create(composite, colSpan);
        // labelControl is inherited from the base class. If the base created it, it is re-laid out
        // to span colSpan - 1 columns and centred vertically.
        if (labelControl != null) {
            labelControl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, colSpan - 1, 1));
        }
        
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 8;
        layout.horizontalSpacing = 8;
        // Spans the full row and grows horizontally, so the children's border box stretches with
        // the parent.
        Composite contentCompositeLoc = new Composite(composite, SWT.BORDER);
        contentCompositeLoc.setLayout(layout);
        contentCompositeLoc.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, colSpan, 1));
        
        for (IChildControl childControl : children) {
            // Each child is given column span 3, matching the inner layout's three columns.
            childControl.create(contentCompositeLoc, 3);
        }
        contentComposite = contentCompositeLoc;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The null checks make dispose harmless when it is called before create.
        if (label != null) {
            label.dispose();
        }
        if (contentComposite != null) {
            contentComposite.dispose();
        }
    }
}
