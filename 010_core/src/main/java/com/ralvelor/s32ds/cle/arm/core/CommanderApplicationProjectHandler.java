/*
 * Commander-view handler that opens the multicore ARM application wizard under the CLE wizard
 * category by passing both identifiers to its superclass.
 */
package com.ralvelor.s32ds.cle.arm.core;

import com.elnerix.s32ds.cdt.core.commanderview.CommanderWizardHandler;
import com.ralvelor.s32ds.cle.ide.ui.wizards.CleProjectWizard;

public class CommanderApplicationProjectHandler extends CommanderWizardHandler {

	private static final String WIZARD_ID = "com.elnerix.s32ds.cross.wizard.S32DSMultiCoreARMApplicationWizard";

	public CommanderApplicationProjectHandler() {
		super(CleProjectWizard.CLE_WIZARD_CATEGORY, WIZARD_ID);
	}
}
