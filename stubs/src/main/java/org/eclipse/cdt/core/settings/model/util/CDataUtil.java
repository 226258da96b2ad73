// Stand-in for CDT's CDataUtil: makes setting entries.
package org.eclipse.cdt.core.settings.model.util;

import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.internal.core.settings.model.LanguageSettingEntry;

public final class CDataUtil {

	private CDataUtil() {
	}

	/** An include-path entry for the path, with the given flags. */
	public static ICLanguageSettingEntry createCIncludePathEntry(String path, int flags) {
		return new LanguageSettingEntry(ICSettingEntry.INCLUDE_PATH, path, flags);
	}
}
