package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;

/**
 * Application errors objects
 * 
 * TErrorRootNode = class (TObject)
 *
 *The owner could be a component or rather another item
 */
public class TErrorRootNode extends TObject {
	/**
	 * This is compared by content with getProjectNodeStrId results to tell apart owners that share
	 * a name.
	 */
	public StringBuffer PrjNodeId; // string id of the owner project node
	public TPrjNode ErrorPrjNode; // owner project node data
	public TStringList ErrorMessages; // second level of tree structure: error messages with TErrorMsgNode objects

	/**
	 * Delphi method TErrorRootNode._init
	 */
	@Override
	public void _init() {
		if(_init_called) return;
		super._init();
		PrjNodeId = new StringBuffer();
	}
	
	/**
	 * Delphi method TErrorRootNode.Create
	 */
	public TErrorRootNode() {
		this._init();
		ErrorMessages= new TStringList(2);
	}
	
	/**
	 * Delphi method TErrorRootNode.Destroy
	 */
	public void Destroy(){
		// This frees the messages without touching the adapter counters. Callers delete messages
		// through deleteErrMsg first whenever the counters must stay correct.
		Utils_Mem.freeStringsWithObjects(ErrorMessages);
		ErrorMessages = null; // to clean the var
		super.Destroy();
	}
}
