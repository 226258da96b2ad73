package com.ralvelor.swtools.common.ui.utils.services;

import org.eclipse.swt.SWT;

public class Rap {
	private static final String RAP_PLATFORM = "rap"; // NON-NLS-1$

	/**
	 * Check if RAP workbench is active
	 *
	 * @return <code>true</code> if RAP is started
	 */
	public static boolean isActive() {
		// Compared case-insensitively, so any capitalisation of the platform name counts as RAP.
		return RAP_PLATFORM // NON-NLS
				.equalsIgnoreCase(SWT.getPlatform());
	}

}
