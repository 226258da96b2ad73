/*
 * Listens for changes to one string list and passes them on to the macro processor's
 * errorOutputChange, along with the list it was built for, so the processor can tell which list
 * changed.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.core.service.runtime.classes.ITStringListEventsListener;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;

public class TMacroProcessor_Events implements ITStringListEventsListener {

	private TMacroProcessor macroProcessor;
	private TStringList sender;

	public TMacroProcessor_Events(TMacroProcessor macroProcessor, TStringList sender) {
		this.macroProcessor = macroProcessor;
		this.sender = sender;
	}

	@Override
	public void changed() {
		macroProcessor.errorOutputChange(sender);
	}


}
