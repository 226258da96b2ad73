// Part of the CDT stand-in: a folder's settings, one language setting per language id.
package org.eclipse.cdt.internal.core.settings.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;

public final class FolderDescription implements ICFolderDescription {

	private final Map<String, LanguageSetting> languageSettings = new LinkedHashMap<>();

	public FolderDescription(String... languageIds) {
		for (String languageId : languageIds) {
			languageSettings.put(languageId, new LanguageSetting(languageId));
		}
	}

	@Override
	public ICLanguageSetting[] getLanguageSettings() {
		return languageSettings.values().toArray(new ICLanguageSetting[0]);
	}
}
