package com.elnerix.s32ds.cross.wizard.handler;

import com.elnerix.s32ds.cross.core.model.DefaultParameterHandler;
import com.elnerix.s32ds.cross.core.model.context.AbstractContext;
import com.elnerix.s32ds.cross.core.model.context.CProjectMasterContext;
import com.elnerix.s32ds.cross.core.model.context.ChangeResult;
import com.elnerix.s32ds.cross.core.model.context.ContextChange;
import com.elnerix.s32ds.cross.core.model.data.DataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * Offers the debuggers a C project can use: those of {@link #createDebuggerMap} whose plug-in
 * is installed.
 */
public class DebuggerHandler extends DefaultParameterHandler {

	/** The registry group of the debugger data sets. */
	public static final String DEBUGGER_SET = "debuggerSet"; //$NON-NLS-1$

	@Override
	public ChangeResult onInit(String tag, Object value, AbstractContext context) {
		ChangeResult result = super.onInit(tag, value, context);
		if (!(context instanceof CProjectMasterContext)) {
			return result;
		}
		CProjectMasterContext masterContext = (CProjectMasterContext) context;
		List<String> debuggers = new ArrayList<String>();
		for (Map.Entry<String, String> entry : createDebuggerMap(masterContext).entrySet()) {
			if (Platform.getBundle(entry.getKey()) != null && !debuggers.contains(entry.getValue())) {
				debuggers.add(entry.getValue());
			}
		}
		ContextChange change = new ContextChange(context, tag);
		change.addDataSet(new DataSet(DEBUGGER_SET, masterContext.getCoreNatureId(), debuggers));
		List<ContextChange> changes = new ArrayList<ContextChange>(result.getChanges());
		changes.add(change);
		return new ChangeResult(changes);
	}

	/**
	 * The debuggers for the context, as the id of the plug-in that brings each one to the
	 * debugger's id. Subclasses add theirs to the returned, changeable map.
	 */
	protected Map<String, String> createDebuggerMap(CProjectMasterContext context) {
		return new LinkedHashMap<String, String>();
	}
}
