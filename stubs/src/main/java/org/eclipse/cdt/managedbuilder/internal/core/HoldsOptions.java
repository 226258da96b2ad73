// Part of the CDT managed-build stand-in: a build object holding options.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;

public abstract class HoldsOptions extends BuildObject implements IHoldsOptions {

	private final List<Option> options = new ArrayList<>();

	protected HoldsOptions(String id, String name) {
		super(id, name);
	}

	public void addOption(Option option) {
		options.add(option);
	}

	/** Adds the option in place of those deriving from the same super-class. */
	public void replaceOption(Option option) {
		if (option.getSuperClass() != null) {
			options.removeIf(o -> o.derivesFrom(option.getSuperClass().getId()));
		}
		options.add(option);
	}

	protected List<Option> options() {
		return options;
	}

	@Override
	public IOption[] getOptions() {
		return options.toArray(new IOption[0]);
	}

	@Override
	public IOption getOptionBySuperClassId(String id) {
		for (Option option : options) {
			if (option.derivesFrom(id)) {
				return option;
			}
		}
		return null;
	}
}
