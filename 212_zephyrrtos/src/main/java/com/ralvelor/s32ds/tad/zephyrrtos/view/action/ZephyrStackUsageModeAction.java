/*
 * Toolbar toggle that switches the INIT_STACKS flag on the model's RTOS from its checked state.
 * While the view is not paused, it clears cached data and asks the controller to fetch again, so
 * stack figures reflect the new mode.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.view.action;

import com.ralvelor.s32ds.tad.common.view.TadView;
import com.ralvelor.s32ds.tad.zephyrrtos.Activator;
import com.ralvelor.s32ds.tad.zephyrrtos.Messages;
import com.ralvelor.s32ds.tad.zephyrrtos.model.ZephyrTadModel;
import com.ralvelor.s32ds.tad.zephyrrtos.model.zephyr.ZephyrRTOSConfig;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ZephyrStackUsageModeAction extends Action {
	private ZephyrTadModel tadModel;
	private TadView tadView;

	public ZephyrStackUsageModeAction(ZephyrTadModel tadModel, TadView tadView) {
		this.tadModel = tadModel;
		this.tadView = tadView;
	}

	@Override
	public void run() {
		if (isEnabled()) {
			// The checked state is read after the toggle, so checking enables the flag and
			// unchecking disables it.
			tadModel.getRTOS().enableMacro(ZephyrRTOSConfig.INIT_STACKS, isChecked());
			// When paused, only the flag changes; the cache stays until the view next requests
			// data.
			if (!tadView.isViewPaused()) {
				tadModel.getDataCache().clear();
				tadView.showProgressBar();
				tadView.getController().requestData();
			}
		}
	}
	
	/*
	 * @see org.eclipse.jface.action.Action#getText()
	 */
	@Override
	public String getText() {		
		return Messages.Label_StackUsageMode;
	}

	/*
	 * @see org.eclipse.jface.action.Action#getToolTipText()
	 */
	@Override
	public String getToolTipText() {		
		return Messages.Label_StackUsageMode_Tooltip;
	}

	/*
	 * @see org.eclipse.jface.action.Action#getImageDescriptor()
	 */
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Activator.getDefault().getImageDescriptor("com.ralvelor.s32ds.tad.zephyrrtos.image.init_stacks.enabled");
	}
}
