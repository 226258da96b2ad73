// Stand-in for CDT's ICLanguageSetting: the entries of one language in a folder's settings.
package org.eclipse.cdt.core.settings.model;

import java.util.List;

public interface ICLanguageSetting {

	String getLanguageId();

	List<ICLanguageSettingEntry> getSettingEntriesList(int kind);

	void setSettingEntries(int kind, List<ICLanguageSettingEntry> entries);
}
