/*
 * Session event listener that does no work and reports every event and phase as passed, with no
 * exception and no skip.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VSessionModel;

public class InitializeRegistersListener implements IValidationSessionEventListener {
	public InitializeRegistersListener() {
	}

	@Override
	public VEventListenerResult onEvent(VSessionModel model, VSessionModel.VEvent vEvent,
			VSessionModel.VEventPhase phase) {

		return new VEventListenerResult(vEvent, phase, true, null);
	}

}
