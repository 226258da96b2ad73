/*
 * Stores and reloads the names and file paths of the global variables chosen for display, as
 * children of a memento held in the plug-in's preference store under an id supplied by the caller.
 * The service passes the launch configuration name as that id. Saving writes one child per
 * variable, with the variable's name and OS file path. Restoring does not build new models: it
 * returns those models from the given current collection that match a saved child on both name and
 * path, so variables that no longer exist are dropped.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.memento;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;
import com.ralvelor.s32ds.ext.rcp.runtime.ui.memento.RcpMementos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IMemento;

public class GlobalVariablesToShowMemento extends RcpMementos<Collection<GlobalVariableModel>> {

	private static final String GLOBAL_VARIABLE_CHILD = "GlobalVariableModel_";
	private static final String GLOBAL_VARIBLE_NAME = "global_varaible_name";
	private static final String GLOBAL_VARIABLE_PATH = "global_varaiable_path";

	public GlobalVariablesToShowMemento(String mementoId) {
		super("GlobalVariablesToShowContextMemento", mementoId);
	}

	@Override
	protected void saveToMemento(IMemento memento, Collection<GlobalVariableModel> globalVaraibleModels) {
		int number = 0;
		for (GlobalVariableModel globalVariable : globalVaraibleModels) {
			// Children are named with a running index, for example GlobalVariableModel_0 and
			// GlobalVariableModel_1, following the collection's iteration order.
			IMemento memSpaceChild = memento.createChild(GLOBAL_VARIABLE_CHILD + String.valueOf(number++));
			memSpaceChild.putString(GLOBAL_VARIBLE_NAME, globalVariable.getName());
			memSpaceChild.putString(GLOBAL_VARIABLE_PATH, globalVariable.getFilePath().toOSString());
		}
	}

	@Override
	protected Collection<GlobalVariableModel> restoreFromMemento(IMemento memento,
			Collection<GlobalVariableModel> globalVariablesToShow) {
		IMemento[] globalVaraibles = memento.getChildren();
		// No saved children yields an empty list, so nothing is restored.
		if (globalVaraibles.length == 0) {
			return Collections.emptyList();
		}

		List<GlobalVariableModel> returnList = new ArrayList<>();
		// The result follows the order of the given collection, not the saved order, and a model
		// is kept only if a child matches both its name and its path.
		for (GlobalVariableModel globalVariableModel : globalVariablesToShow) {
			if (Arrays.stream(globalVaraibles)
					.anyMatch(child -> child.getString(GLOBAL_VARIBLE_NAME).equals(globalVariableModel.getName())
							&& child.getString(GLOBAL_VARIABLE_PATH)
									.equals(globalVariableModel.getFilePath().toOSString()))) {
				returnList.add(globalVariableModel);
			}
		}

		return returnList;
	}

	@Override
	protected IPreferenceStore getPreferenceStore() {
		return Activator.getInstance().getPreferenceStore();
	}

}
