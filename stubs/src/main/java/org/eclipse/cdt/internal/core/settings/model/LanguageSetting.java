// Part of the CDT stand-in: the entries of one language, kept by kind.
package org.eclipse.cdt.internal.core.settings.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;

public final class LanguageSetting implements ICLanguageSetting {

	private final String languageId;
	private final Map<Integer, List<ICLanguageSettingEntry>> entries = new ConcurrentHashMap<>();

	public LanguageSetting(String languageId) {
		this.languageId = languageId;
	}

	@Override
	public String getLanguageId() {
		return languageId;
	}

	@Override
	public List<ICLanguageSettingEntry> getSettingEntriesList(int kind) {
		List<ICLanguageSettingEntry> result = new ArrayList<>();
		for (Map.Entry<Integer, List<ICLanguageSettingEntry>> byKind : entries.entrySet()) {
			if ((byKind.getKey() & kind) != 0) {
				result.addAll(byKind.getValue());
			}
		}
		return result;
	}

	@Override
	public void setSettingEntries(int kind, List<ICLanguageSettingEntry> newEntries) {
		entries.put(kind, new ArrayList<>(newEntries));
	}
}
