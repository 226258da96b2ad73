/*
 * Lays out the settings control for a struct so that its main control and its name label each take
 * a full grid row aligned to the top, and shows the label in bold with an error decoration. The
 * base create builds both controls first, and this class then replaces their layout data.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class StructControl extends ChildProvidableControlBase {
	
	public StructControl(@NonNull StructConfig structConfig, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
        super(structConfig, controlOptions, controllerWrapper);
    }

    @Override
	public void create(@NonNull Composite parentComposite, int numColumns) {
		// Whether the label is hidden comes from the control options.
		super.create(parentComposite, numColumns);
		// Either control can be absent after the base create, so each one is checked before its
		// layout data is replaced.
		if (this.mainControl != null) {
			// Fills horizontally and grabs extra width but not extra height, spanning all
			// numColumns; for example, with numColumns 3 the control takes the whole row.
			this.mainControl.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, true, false, numColumns, 1));
		}
		if (this.labelControl != null) {
			this.labelControl.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, true, false, numColumns, 1));
		}
	}

	@Override
	@Nullable
	public Control createLabelControl(@NonNull Composite parentComposite) {
		// The base returns the composite holding its name label, kept as labelControlInternal;
		// bolding and decoration are applied only when that label exists.
		Control labelComposite = super.createLabelControl(parentComposite);
		Label label = labelControlInternal;
		if (label != null) {
	        FontFactory.changeStyle(label, SWT.BOLD);
	        // The error decoration is anchored at the label's top-left corner.
	        createErrorDecoration(label, SWT.TOP | SWT.LEFT);
		}
        return labelComposite;
    }
}
