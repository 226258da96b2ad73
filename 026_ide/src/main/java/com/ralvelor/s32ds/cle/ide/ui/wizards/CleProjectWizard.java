package com.ralvelor.s32ds.cle.ide.ui.wizards;

/**
 * Holds constants only; instances carry no state.
 */
public class CleProjectWizard {	
	/** Id of the new-wizard category for CLE wizards. */
	public static String CLE_WIZARD_CATEGORY = "com.ralvelor.s32ds.cle.ide.ui.newWizards.category.cle";
}
