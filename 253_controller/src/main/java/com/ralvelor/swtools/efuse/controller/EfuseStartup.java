/*
 * Creates the eFUSE controller singleton during workbench early startup.
 */
package com.ralvelor.swtools.efuse.controller;

import org.eclipse.ui.IStartup;

public class EfuseStartup implements IStartup {
	
	@Override
	public void earlyStartup() {
		EfuseController.getInstance();
	}
	
}
