// Stand-in for EEF's EditingContextAdapter (no registry serves EEF): runs the model changes of
// a widget in the editing context of the form.
package org.eclipse.eef.core.api;

import org.eclipse.core.runtime.IStatus;

public interface EditingContextAdapter {

	/**
	 * Runs the change on the models and tells how it went.
	 */
	IStatus performModelChange(Runnable effect);
}
