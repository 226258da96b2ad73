/*
 * Abstract base for project tree nodes, which holds the node type and the shared TPE_Sts state and
 * supplies defaults for subclasses to override. The constructor sets the type to ntBEAN, asserts
 * that the state is present and then calls setNewNumbId. Lookup, identity text and toString all
 * build on getNumbId and getNodeName.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_ChangedItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;

public abstract class TPrjNode extends IPEProjectObject {

	public Cnfgrtns.TNodeType NodeType;
	public @NonNull TPE_Sts peSts;

	public int getNumbId() {
		return 0;
	}
	
	public void setNewNumbId() {
	}

	public boolean getEnabled() {
		return false;
	}
	
	public abstract @NonNull String getNodeName();
	
	public void setNodeName(@NonNull String newName) {
	}
		
	public TPrjNode(@NonNull TPE_Sts PE_Sts) {
		super();
		this.NodeType = Cnfgrtns.TNodeType.ntBEAN;
   	    DelphiSystem.Assert (PE_Sts != null, "TPrjNode.create: (PE_Sts <> nil)");
		peSts = PE_Sts;
		// Because this call is made from the constructor, an override runs before the subclass's
		// own fields are initialized.
		setNewNumbId();
	}
	
	public void Destroy() {
	}
	
	/**
	 * Returns this only when a positive id equals getNumbId, so the default id 0, or any
	 * non-positive id, never matches.
	 */
	public TPrjNode findNumbId(int NumbId) {
	    if (NumbId > 0)
	        if (getNumbId() == NumbId)
	            return this;
	        else
	            return null;
	    else
	        return null;
	}


	public @NonNull String getNodeNameWithType() {
		return getNodeName();
	}

	public String getNodeNameWithEnhType() {
		return getNodeNameWithType();
	}

	public void _setNodeName(@NonNull String NewName) {
	    return;
	}

	public void changedErrorText() {
	}

	/**
	 * Uses the messages of the project held in peSts when there is one, and otherwise the ones
	 * from Messages.get().
	 */
	public @NonNull Messages getMessages() {
		TProject project = peSts.Project; 
		return (project!=null) ? project.getMessages() : Messages.get();
	}

	public abstract void propChanged(@Nullable ScriptRunReason_ChangedItem oldItem, ScriptRunReason_ChangedItem newItem);

	public @NonNull String getSubDirectory() {
	    return "";
	}

	public String getProjectNodeName() {
		return "project node";
	}

	@Deprecated
    public String getID() {
        return Integer.toString(getNumbId());
    }

	/**
	 * Delegates to the deprecated getID, which renders getNumbId as decimal text, so overriding
	 * getID changes both methods.
	 */
	public @NonNull String ID() {
        return getID();
    }

    public @Nullable TXMLDOC_Storage setValueXML(@NonNull String Symbol, @NonNull String Value) {	    
        return null;
    }

    @Override
	public String toString()
	{
		String nodeNameWithEnhType = getNodeNameWithEnhType(); 
		String nodeID              = getID(); 
		// A TCompPred node adds its function name, giving for example "[Pin1, 3, f]". When the
		// enhanced name is null, the inherited toString is used instead.
		String funcName = (this instanceof TCompPred) ? ", " + ((TCompPred) this).getFunctionName() : "";
		
		return  (nodeNameWithEnhType == null)  ? super.toString()
		                                       : "[" + nodeNameWithEnhType + ", " + nodeID + funcName + "]";
	}

}
