/*
 * SWT control for a config set that draws a horizontal separator and a label across the row, lets
 * the base class create its own label control, then places every child control inside a bordered
 * three-column composite. The widgets it creates are kept in fields so that dispose can release
 * them after the base class.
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
    private Label separator;
    @Nullable
    private Label label;
    @Nullable
    private Composite contentComposite;
	
	public DDRConfigSetControl(IChildProvidable childProvidable, IControllerWrapper controllerWrapper) {
		super(childProvidable, new ControlOptions(childProvidable), controllerWrapper);
		
	}

	@Override
	public void create(@NonNull Composite composite, int colSpan) {
	    // Separator and label are created before super.create, so in the grid they come above the
	    // base class's widgets, each spanning the full colSpan.
	    separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	    separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, colSpan, 1));
	    label = new Label(composite, SWT.NONE);
	    label.setLayoutData(new GridData(SWT.LEAD, SWT.TOP, false, false, colSpan, 1));
	    super.create(composite, colSpan);
	    if (labelControl != null) {
		// The base label is narrowed to colSpan - 1 columns, which leaves one column of the row
		// free.
		labelControl.setLayoutData(new GridData(SWT.LEAD, SWT.CENTER, false, false, colSpan - 1, 1));
	    }
	    // The layout has three columns to match the span of 3 that each child is created with
	    // below.
	    GridLayout layout = new GridLayout(3, false);
	    layout.marginWidth = 8;
	    layout.horizontalSpacing = 8;
	    Composite contentCompositeLoc = new Composite(composite, SWT.BORDER);
	    contentCompositeLoc.setLayout(layout);
	    contentCompositeLoc.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, colSpan, 1));
	    for (IChildControl childControl : children) {
		childControl.create(contentCompositeLoc, 3);
	    }
	    // The field is set only after every child has been created inside the composite.
	    contentComposite = contentCompositeLoc;
	}    
    
    @Override
    public void dispose() {
        // The base is disposed first, then the separator, the label and the content box this
        // control created itself.
        super.dispose();
        if (this.separator != null) {
            separator.dispose();
        }
        if (this.label != null) {
            label.dispose();
        }
        if (contentComposite != null) {
            contentComposite.dispose();
        }
    }

}
