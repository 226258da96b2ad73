package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Implement common utilities.
 */
public abstract class DynamicHelpProvider implements IDynamicHelp {

	/**
	 * The {@link Class} to document.
	 */
	@NonNull
	protected Class<?> fileToDocument;

	/**
	 * Constructor.
	 * 
	 * @param fileToDocument
	 *            the {@link Class} to document
	 */
	public DynamicHelpProvider(@NonNull Class<?> fileToDocument) {
		this.fileToDocument = fileToDocument;
	}

	/**
	 * Returns true if the given element should be made visible
	 * 
	 * @param visibility
	 *            visibility of the element to check
	 * @return <code>true</code> if the element is visible
	 */
	protected static boolean isVisible(Visibility visibility) {
		// Public items are always shown. Hardware-development and internal items are shown only
		// while PEDebug.isFSLdebug() is true. A null visibility matches nothing, so it is never
		// shown.
		boolean retVal = (visibility == Visibility.VISIBILITY_PUBLIC)
				|| (PEDebug.isFSLdebug() && (visibility == Visibility.VISIBILITY_HW_DEVELOPMENT))
				|| (PEDebug.isFSLdebug() && (visibility == Visibility.VISIBILITY_INTERNAL));

		return retVal;
	}
}
