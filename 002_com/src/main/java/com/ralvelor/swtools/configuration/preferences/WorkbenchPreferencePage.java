package com.ralvelor.swtools.configuration.preferences;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.progress.UIJob;

/**
 * Helper methods for workbench related preferences.
 *
 */
public class WorkbenchPreferencePage {

	/**
	 * Returns true if component repository URL is set on system directory of shared repository.
	 *
	 * @param descriptor
	 *            - component repository descriptor.
	 * @param systemDirectory
	 *            - system (shared) repository.
	 *
	 * @return true == it is equal, false = not.
	 */
	public static boolean isRepositoryURLSetOnSystemDirectoryOrSharedRepository(@NonNull IComponentRepositoryDescriptor descriptor, @NonNull String systemDirectory) {
		String descriptorURL = descriptor.getRealURLWithoutMacros();
		try {
			// Canonical paths make the same directory compare equal however it is written; if this
			// fails, whatever was resolved so far is compared as is.
			systemDirectory = UtilsText.safeString(new File(systemDirectory).getCanonicalPath());
			descriptorURL = new File(descriptorURL).getCanonicalPath();
		} catch (IOException e) {
			// do nothing
		}

		// Predefined descriptors never count as set on the system directory.
		if (descriptorURL.equals(systemDirectory) && !descriptor.isPredefined()) {
			return true;
		} else {
			return false;
		}
	}

	public static void restartWorkbenchInUIJob(@NonNull final IWorkbench workbench) {
		UIJob job = new UIJob(Messages.WorkbenchPreferencePage_JobTitle) {
			@SuppressWarnings("null")
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (Rap.isActive()) {
					// restart is not supported
					assert false;
				} else {
					// restart method is looked up reflectively
					try {
						// A workbench without a public no-arg restart method throws here, and the
						// exception is only asserted.
						workbench.getClass().getMethod("restart").invoke(workbench); //$NON-NLS-1$
					} catch( Exception e) {
						assert false;
					}
				}
				// OK is returned even when the restart was not done.
				return Status.OK_STATUS;
			}
		};
		// A system job is hidden from the progress UI and starts only after a 1000 ms delay.
		job.setSystem(true);
		job.schedule(1000);
	}
}
