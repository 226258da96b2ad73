/*
 * Base for DDR tool views: gives subclasses the DDRController from getInstance in a protected
 * final field, and implements part creation and focus as no-ops.
 */
package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.widgets.Composite;

/**
 * DDRViewBase
 */
public class DDRViewBase extends ToolView {
	final protected DDRController controller = DDRController.getInstance();

	@Override
	public void createPartControl(@Nullable Composite parent) {
		/* nothing to do */
	}

	@Override
	public void setFocus() {
		/* nothing to do */
	}
}
