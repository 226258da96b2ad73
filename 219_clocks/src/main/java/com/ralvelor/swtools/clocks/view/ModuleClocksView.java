/*
 * Hosts a ModuleClocksWindow in the parent composite, registers that parent as the view's main
 * control, and forwards focus requests to the window once it exists.
 */
package com.ralvelor.swtools.clocks.view;

import com.ralvelor.swtools.clocks.ui.ModuleClocksWindow;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.widgets.Composite;

public class ModuleClocksView extends ToolView {

	@NonNull
	public static final String ID = "com.ralvelor.swtools.clocks.ModuleClocksView"; //$NON-NLS-1$

	private @Nullable ModuleClocksWindow moduleClocksWindow;

	@Override
	public void createPartControl(Composite parent) {
		moduleClocksWindow = new ModuleClocksWindow(parent);
		
		setToolMainControl(parent);
	}

	@Override
	public void setFocus() {
		// Before createPartControl runs the window is null and focus requests are ignored.
		if(moduleClocksWindow != null) {
			moduleClocksWindow.setFocus();
		}
	}

}
