package com.ralvelor.swtools.ddr.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.widgets.Composite;

/**
 * Base view of the DDR tool. It creates no content.
 */
public class DDRViewBase extends ToolView {

	/**
	 * Leaves the parent empty; no controls are created here.
	 */
	@Override
	public void createPartControl(@Nullable Composite parent) {
	}

	@Override
	public void setFocus() {
	}
}
