/*
 * Supplies the preference page tree from working copies of string variables, shaped by a map from
 * category name to variable names. initVariables fills workingList with one wrapper per manager
 * value variable named in any category, followed by one header wrapper per category name. The tree
 * methods then match wrapper names against the map. For example, with config {Paths: [A, B]} and
 * manager variables A and C, workingList is [A, header Paths]; the root is Paths and its only
 * child is A.
 */
package com.ralvelor.s32ds.cle.ide.internal.variables.preferences.ui;

import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.CleIdePreferencesActivator;
import com.ralvelor.s32ds.cle.ide.internal.variables.preferences.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.IValueVariable;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class CleIdeVariableContentProvider implements IStructuredContentProvider, ITreeContentProvider {

	/**
	 * Rebuilt by initVariables; dialog edits change these wrappers until saveVariables copies them
	 * to the manager.
	 */
	private List<CleIdeVariableWrapper> workingList = new ArrayList<>();
	private Map<String, List<String>> config = Collections.emptyMap();

	public CleIdeVariableContentProvider(Map<String, List<String>> config) {
		this.config = config;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		List<CleIdeVariableWrapper> list = new ArrayList<>();
		for (CleIdeVariableWrapper w : workingList) {
			// Roots are the wrappers named as a category, which are the headers that initVariables
			// appends.
			if (config.keySet().contains(w.getName())) {
				list.add(w);
			}
		}
		return list.toArray();
	}

	@Override
	public void inputChanged(Viewer v, Object oldInp, Object newInp) {
		if (newInp != null && newInp instanceof IStringVariableManager) {
			initVariables();
		}
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (!(parentElement instanceof CleIdeVariableWrapper)) {
			return null;
		}

		CleIdeVariableWrapper var = (CleIdeVariableWrapper)parentElement;
		final String name = var.getName();

		for (Map.Entry<String, List<String>> entry : config.entrySet()) {
			if (entry.getKey().equals(name)) {
				List<String> values = entry.getValue();
				List<CleIdeVariableWrapper> tmp = new ArrayList<>();
				for (CleIdeVariableWrapper w : workingList) {
					// Children keep workingList order, which is the manager's order, not the order
					// listed in the category.
					if (values.contains(w.getName())) {
						tmp.add(w);
					}
				}
				return tmp.toArray();
			}
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if (!(element instanceof CleIdeVariableWrapper)) {
			return null;
		}
		CleIdeVariableWrapper var = (CleIdeVariableWrapper)element;
		String name = var.getName();
		for (Map.Entry<String, List<String>> entry : config.entrySet()) {
			List<String> values = entry.getValue();
			if (values.contains(name)) {
				// Returns the header of the first category that lists the name; get() relies on
				// initVariables having added a header for every category.
				return workingList.stream().filter(w -> w.getName().equals(entry.getKey())).findFirst().get();
			}
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (!(element instanceof CleIdeVariableWrapper)) {
			return false;
		}
		CleIdeVariableWrapper var = (CleIdeVariableWrapper)element;
		// True for any category header, even one whose variable list is empty.
		return config.containsKey(var.getName());
	}

	public void saveVariables() {
		for (CleIdeVariableWrapper variable : workingList) {
			// Headers are skipped; each other wrapper's value and description are written to its
			// manager variable.
			if (!variable.isHeader()) {
				IValueVariable valueVariable = variable.getInternalVariable();
				valueVariable.setValue(variable.getValue());
				valueVariable.setDescription(variable.getDescription());
			}
		}
	}

	public void initVariables() {
		workingList.clear();
		IStringVariableManager manager = VariablesPlugin.getDefault().getStringVariableManager();
		// Without a manager the list stays empty and the tree shows nothing.
		if (manager == null) {
			CleIdePreferencesActivator.getInstance().logWarning(Messages.CleIdeVariableLabelProvider_variable_manager_is_null);
			return;
		}

		for (IValueVariable var : manager.getValueVariables()) {
			List<String> allValues = config.values().stream().flatMap(x -> x.stream()).collect(Collectors.toList());
			if (allValues.contains(var.getName())) {
				workingList.add(new CleIdeVariableWrapper(var));
			}
		}

		Set<String> keys = config.keySet();
		// Headers are appended after the variables, one per category name.
		List<CleIdeVariableWrapper> list = keys.stream().map(s -> CleIdeVariableWrapper.createHeaderVariable(s)).collect(Collectors.toList());
		workingList.addAll(list);
	}

}
