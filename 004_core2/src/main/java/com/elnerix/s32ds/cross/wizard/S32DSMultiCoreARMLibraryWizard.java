package com.elnerix.s32ds.cross.wizard;

/**
 * The new project wizard of a multi-core ARM library: the project and its hardware context as for
 * an application, without a debugger, since a library is not launched.
 */
public class S32DSMultiCoreARMLibraryWizard extends S32DSMultiCoreARMApplicationWizard {

	public S32DSMultiCoreARMLibraryWizard() {
		setWindowTitle("New Library Project"); //$NON-NLS-1$
	}

	@Override
	protected boolean isExecutable() {
		return false;
	}
}
