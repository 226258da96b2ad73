// Stand-in for CDT's ICLanguageSettingEntry: a setting entry of a language (include path, macro).
package org.eclipse.cdt.core.settings.model;

public interface ICLanguageSettingEntry extends ICSettingEntry {
}
