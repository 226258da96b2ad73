// Stand-in for CDT's IWorkingCopyManager: the translation units edited in editors.
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.ui.IEditorInput;

public interface IWorkingCopyManager {

	/** The translation unit of the file the input shows, or null. */
	ITranslationUnit getWorkingCopy(IEditorInput input);
}
