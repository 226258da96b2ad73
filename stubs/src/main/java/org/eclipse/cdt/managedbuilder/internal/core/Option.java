// Part of the CDT managed-build stand-in: an option with its value type and value.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;

public class Option extends BuildObject implements IOption {

	private final Option superClass;
	private String superClassId;
	private final int valueType;
	private final String command;
	private Object value;

	public Option(String id, String name, Option superClass, int valueType, String command, Object value) {
		super(id, name);
		this.superClass = superClass;
		this.valueType = valueType;
		this.command = command;
		this.value = value;
	}

	/** A copy of the option for another holder, with this option as super-class. */
	public Option copy(String id) {
		return new Option(id, getName(), this, valueType, command, value instanceof List ? new ArrayList<>((List<?>) value) : value);
	}

	@Override
	public IOption getSuperClass() {
		return superClass;
	}

	/** Names the super-class by id when it is not known as an object. */
	public void setSuperClassId(String superClassId) {
		this.superClassId = superClassId;
	}

	/** Whether the option's id or that of a super-class is the given one. */
	public boolean derivesFrom(String id) {
		for (Option option = this; option != null; option = option.superClass) {
			if (option.getId().equals(id) || id.equals(option.superClassId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getCommand() {
		return command;
	}

	@Override
	public int getBasicValueType() {
		return valueType <= STRING ? valueType : STRING_LIST;
	}

	public int getValueType() {
		return valueType;
	}

	@Override
	public boolean getBooleanValue() throws BuildException {
		if (valueType != BOOLEAN) {
			throw new BuildException("Option " + getId() + " is not boolean"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Boolean.TRUE.equals(value);
	}

	@Override
	public String getStringValue() throws BuildException {
		if (valueType != STRING && valueType != ENUMERATED) {
			throw new BuildException("Option " + getId() + " is not a string"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return value != null ? value.toString() : ""; //$NON-NLS-1$
	}

	/** The command-line flags the option's value gives. */
	public List<String> getFlags() {
		List<String> flags = new ArrayList<>();
		String prefix = command != null ? command : ""; //$NON-NLS-1$
		if (valueType == BOOLEAN) {
			if (Boolean.TRUE.equals(value) && !prefix.isEmpty()) {
				flags.add(prefix);
			}
		} else if (value instanceof List) {
			for (Object item : (List<?>) value) {
				flags.add(prefix + item);
			}
		} else if (value instanceof String[]) {
			Arrays.stream((String[]) value).forEach(item -> flags.add(prefix + item));
		} else if (value != null && !value.toString().isEmpty()) {
			flags.add(prefix + value);
		}
		return flags;
	}
}
