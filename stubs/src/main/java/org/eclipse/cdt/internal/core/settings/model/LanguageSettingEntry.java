// Part of the CDT stand-in: a plain language setting entry (kind, name, flags).
package org.eclipse.cdt.internal.core.settings.model;

import java.util.Objects;

import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;

public final class LanguageSettingEntry implements ICLanguageSettingEntry {

	private final int kind;
	private final String name;
	private final int flags;

	public LanguageSettingEntry(int kind, String name, int flags) {
		this.kind = kind;
		this.name = name;
		this.flags = flags;
	}

	@Override
	public int getKind() {
		return kind;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		// Always the name; CDT's macro entries hold a separate value, while its path entries also
		// return the path.
		return name;
	}

	@Override
	public int getFlags() {
		return flags;
	}

	@Override
	public boolean equalsByName(ICSettingEntry entry) {
		return entry != null && entry.getKind() == kind && Objects.equals(entry.getName(), name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LanguageSettingEntry other && other.kind == kind && other.flags == flags
				&& Objects.equals(other.name, name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(kind, name, flags);
	}

	@Override
	public String toString() {
		return name;
	}
}
