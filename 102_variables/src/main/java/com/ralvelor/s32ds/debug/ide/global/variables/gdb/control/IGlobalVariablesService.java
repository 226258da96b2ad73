/*
 * Declares the global-variables DSF service: one asynchronous request loads the variables, getters
 * read the loaded list and map, methods set or replace the subset to show, and a
 * needRefresh/setNeedRefresh pair signals views that this subset changed.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.gdb.control;

import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;
import com.ralvelor.s32ds.debug.ide.global.variables.model.IGlobalVariablesResult;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.service.IDsfService;

public interface IGlobalVariablesService extends IDsfService {

	public List<GlobalVariableModel> getGlobalVariables();

	public void requestGlobalVariables(DataRequestMonitor<IGlobalVariablesResult> rm);

	public Map<String, SortedSet<GlobalVariableModel>> getPath2GlobalVariables();

	public boolean needRefresh();

	public List<GlobalVariableModel> getGlobalVariablesToShow();

	public void addGlobalVariableInToShowList(List<GlobalVariableModel> globalVariable);

	public void setNeedRefresh();
}
