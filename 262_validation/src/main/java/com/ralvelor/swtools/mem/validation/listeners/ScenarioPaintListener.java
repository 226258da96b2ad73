/*
 * Delegates painting to the validation model's onPaint and passes the event through as received.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

public class ScenarioPaintListener implements PaintListener {

	private VPresentationModel data;
	
	public ScenarioPaintListener(VPresentationModel data) {
		this.data = data;
	}
	
	@Override
	public void paintControl(@Nullable PaintEvent e) {
		
		ValidationPresentationModel vData = this.data.getValidationModel();
		
		// Until a validation model is available, this listener ignores paint events.
		if (vData != null) {
			vData.onPaint(e);
		}
	}
}
