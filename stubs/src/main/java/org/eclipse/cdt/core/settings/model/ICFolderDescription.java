// Stand-in for CDT's ICFolderDescription: the settings of a folder of a configuration.
package org.eclipse.cdt.core.settings.model;

public interface ICFolderDescription {

	ICLanguageSetting[] getLanguageSettings();
}
