// Part of the CDT stand-in: finds build variables, first among those the user defined for the
// configuration, then among the environment and the Eclipse string variables; resolves ${name}
// references in values, nested references included.
package org.eclipse.cdt.internal.core.cdtvariables;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.cdtvariables.IUserVarSupplier;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.internal.core.settings.model.ConfigurationDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.VariablesPlugin;

public final class CdtVariableManager implements ICdtVariableManager, IUserVarSupplier {

	private static final CdtVariableManager INSTANCE = new CdtVariableManager();

	private CdtVariableManager() {
	}

	public static CdtVariableManager getInstance() {
		return INSTANCE;
	}

	@Override
	public ICdtVariable getVariable(String name, ICConfigurationDescription cfg) {
		if (cfg instanceof ConfigurationDescription) {
			ICdtVariable user = ((ConfigurationDescription) cfg).getUserVariables().get(name);
			if (user != null) {
				return user;
			}
		}
		if ("ConfigName".equals(name) && cfg != null) { //$NON-NLS-1$
			return new CdtVariable(name, ICdtVariable.VALUE_TEXT, cfg.getName());
		}
		if ("ProjName".equals(name) && cfg != null && cfg.getProjectDescription() != null) { //$NON-NLS-1$
			return new CdtVariable(name, ICdtVariable.VALUE_TEXT, cfg.getProjectDescription().getProject().getName());
		}
		String env = System.getenv(name);
		if (env != null) {
			return new CdtVariable(name, ICdtVariable.VALUE_TEXT, env);
		}
		VariablesPlugin variables = VariablesPlugin.getDefault();
		if (variables != null) {
			IValueVariable valueVariable = variables.getStringVariableManager().getValueVariable(name);
			if (valueVariable != null && valueVariable.getValue() != null) {
				return new CdtVariable(name, ICdtVariable.VALUE_TEXT, valueVariable.getValue());
			}
		}
		return null;
	}

	@Override
	public String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter,
			ICConfigurationDescription cfg) throws CdtVariableException {
		// The listDelimiter argument is ignored here, while CDT uses it to join the items of
		// list-valued variables into one string.
		return resolve(value, nonexistentMacrosValue, cfg, new HashSet<>());
	}

	private String resolve(String value, String nonexistent, ICConfigurationDescription cfg, Set<String> resolving)
			throws CdtVariableException {
		if (value == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int index = 0;
		while (index < value.length()) {
			int start = value.indexOf("${", index); //$NON-NLS-1$
			int end = start < 0 ? -1 : value.indexOf('}', start);
			if (start < 0 || end < 0) {
				result.append(value.substring(index));
				break;
			}
			result.append(value, index, start);
			String name = value.substring(start + 2, end);
			ICdtVariable variable = getVariable(name, cfg);
			if (variable == null) {
				result.append(nonexistent != null ? nonexistent : value.substring(start, end + 1));
			} else {
				if (!resolving.add(name)) {
					throw new CdtVariableException(new Status(IStatus.ERROR, "org.eclipse.cdt.core", //$NON-NLS-1$
							"Variable " + name + " refers to itself")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				result.append(resolve(variable.getStringValue(), nonexistent, cfg, resolving));
				resolving.remove(name);
			}
			index = end + 1;
		}
		return result.toString();
	}

	@Override
	public ICdtVariable createMacro(String macroName, int type, String value, ICConfigurationDescription cfg) {
		ICdtVariable variable = new CdtVariable(macroName, type, value);
		if (cfg instanceof ConfigurationDescription) {
			((ConfigurationDescription) cfg).getUserVariables().put(macroName, variable);
		}
		return variable;
	}

	@Override
	public ICdtVariable createMacro(ICdtVariable copy, ICConfigurationDescription cfg) {
		String value;
		try {
			value = copy.getStringValue();
		} catch (CoreException e) {
			value = ""; //$NON-NLS-1$
		}
		return createMacro(copy.getName(), copy.getValueType(), value, cfg);
	}
}
