package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.application.PE_API;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TStrgPrev;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Attribute;
import org.jdom.Element;

public class TProjectWithPEAPI extends TProject {

	@Nullable
	private TObjectList FProjectEventsList;
	public int FProjectEventsListRecursionLock;
	
	public  boolean FProjectClearing;
	public boolean               OpenedByCOMAPI;
	
	@Override
	public void _init() {
		if(_init_called) return;
		super._init();
	}
	public void _copy(TProjectWithPEAPI _origin) {
		super._copy(_origin);
		// The clone shares the same handler list object, so registering or releasing a handler on
		// one affects both.
		this.FProjectEventsList = _origin.FProjectEventsList;
		this.FProjectEventsListRecursionLock = _origin.FProjectEventsListRecursionLock;
		this.FProjectClearing = _origin.FProjectClearing;
		this.OpenedByCOMAPI = _origin.OpenedByCOMAPI;

	}
	@Override
	public Object _clone() {
		TProjectWithPEAPI _dest = new TProjectWithPEAPI();
		_dest._copy(this);
		return _dest;
	}


	public TProjectWithPEAPI(){
		_init();
	}
	
	/**
	 * <p><b>Purpose:</b> IPEInterface::setEventHandler, use this function as "overridden"
	 * <p><b>Input parameters:</b>
	 *   EventHandler - event handler for project events
	 * <p><b>Return:</b>
	 *   none
	 * 
	 */
	@Override
    public void setEventHandler(IPEProjectEvents EventHandler) {
		TProjectEvents EventHandlerPtr;
		// The list is created on first registration; the same handler may be added twice and then
		// gets two entries.
		TObjectList prjEventList = FProjectEventsList;
		if(prjEventList == null) {
			FProjectEventsList=prjEventList=TObjectList.create();
			FProjectEventsListRecursionLock = 0;
		}
		EventHandlerPtr = new TProjectEvents();
		EventHandlerPtr.Event = EventHandler;
		synchronized(prjEventList) {
			prjEventList.add(EventHandlerPtr);
		}
	}
	
	/**
	 * <p><b>Purpose:</b> IPEInterface::releaseEventHandler, use this function as "overridden"
	 * <p><b>Input parameters:</b>
	 *   EventHandler - event handler to be released
	 * <p><b>Return:</b>
	 *   0 if the handler was found and released, otherwise an error code
	 * 
	 */
	@Override
    public int releaseEventHandler(IPEProjectEvents EventHandler) {
		int Result = 0;
		int Ind = 0;
		TProjectEvents EventHandlerPtr = null;
		TObjectList ProjectEventList = null;
		
		// This status has its high bit set, so succeeded() treats it as a failure; it is returned
		// when no list exists or the handler is not registered.
		Result = -2147467259; 
		if(FProjectEventsList == null) return Result;
        synchronized(FProjectEventsList) {
	        ProjectEventList = FProjectEventsList;
	        synchronized(ProjectEventList) {
				Ind = ProjectEventList.count();
				// The scan runs from the end and stops at the first match, so a handler registered
				// twice loses only its latest entry per call.
				while(Ind > 0) {
					--Ind;
					EventHandlerPtr =  (TProjectEvents)ProjectEventList.get(Ind);
					// entries released while the list is locked are left as null
					if(EventHandlerPtr != null && EventHandlerPtr.Event == EventHandler) {
						EventHandlerPtr.Event = null;
						SysUtils.DestroyNotNil(EventHandlerPtr);
						EventHandlerPtr = null;
						// While fireEvent or handleShowMessage is walking the list, the slot is
						// nulled instead of deleted so the walker's indexes do not shift;
						// unlockProjectEventList compacts the list once the count drops back to 0.
						if(FProjectEventsListRecursionLock>0)
							ProjectEventList.put(Ind,null);
						else
							ProjectEventList.delete(Ind);
						Result = 0;
						break;
					}
				}
	        }
        }
		return Result;
	}

	private @Nullable TObjectList lockProjectEventList() {
		TObjectList result = FProjectEventsList;
		// The counter is raised even when no list exists yet, so every call must be paired with
		// unlockProjectEventList.
		++FProjectEventsListRecursionLock;
		return result;
	}
	
	private void unlockProjectEventList() {
		@Nullable TObjectList ProjectEventList;
		int Ind;
		--FProjectEventsListRecursionLock;
		// Null slots are removed only by the outermost unlock, after no dispatch loop is still
		// indexing the list.
		if(FProjectEventsListRecursionLock == 0) {
			ProjectEventList = FProjectEventsList;
			if(ProjectEventList!=null) {
				synchronized(ProjectEventList) {
					Ind = ProjectEventList.count();
					while(--Ind >= 0)
						if( ( (TProjectEvents)ProjectEventList.get(Ind)) == null)
							ProjectEventList.delete(Ind);
				}
			}
		}
	}
	
	/**
	 * <p><b>Purpose:</b> Fires project event.
	 * <p><b>Input parameters:</b>
	 *   Event - event code
	 * <p><b>Return:</b>
	 *   Returns result of event (it analyzes some events).
	 * 
	 */
	public boolean fireEvent(ProjExt.@NonNull TPEAPIProjectEvent Event, @Nullable TPEAPIProjectObjectEventInfo Param) {
		boolean Result = false;
		TObjectList ProjectEventList = null;
		int Ind = 0;
		TProjectEvents EventHandlerPtr = null;
		int CanContinue = 0;
		// The result stays true unless a query handler returns a failing status; every handler is
		// still called after a veto.
		Result = true;
		ProjectEventList = lockProjectEventList();
		try {
			if(ProjectEventList == null) return Result;
			// count() is read on every pass, so a handler added during dispatch is called in the
			// same pass, and released ones show up as null slots and are skipped.
			for(Ind=0;Ind<= ProjectEventList.count()-1;Ind++) {
				EventHandlerPtr = (TProjectEvents)ProjectEventList.get(Ind);
				if(EventHandlerPtr!=null) {
					try {
						switch(Event){
						case prjevntCHANGED:
							EventHandlerPtr.Event.changed(this);
							break;
						case prjevntQUERY_CLOSING:
							CanContinue = EventHandlerPtr.Event.queryClosing(this);
							if(!succeeded(CanContinue)) Result = false; 
							break;
						case prjevntCLOSING:
							EventHandlerPtr.Event.closing(this);
							break;
						case prjevntSAVED:
							EventHandlerPtr.Event.saved(this);
							break;
						case prjevntQUERY_GENERATE:
							CanContinue = EventHandlerPtr.Event.queryGenerate(this);
							if(!succeeded(CanContinue)) Result = false;
							break;
						case prjevntGENERATION_FAILED:
							EventHandlerPtr.Event.generated(this, -2147467259);
							break;
						case prjevntSUCCESSFULY_GENERATED:
							EventHandlerPtr.Event.generated(this, 0);
							break;
						case prjevntACTIVATED:
							EventHandlerPtr.Event.activated(this);
							break;
						case prjevntQUERY_RELOAD:
							CanContinue = EventHandlerPtr.Event.queryReload(this);
							if(!succeeded(CanContinue)) Result = false;
							break;
						case prjevntRELOADED:
							EventHandlerPtr.Event.reloaded(this);
							break;
						case prjevntOBJECT_ADDED:
				      		if (Param != null){	
				      			EventHandlerPtr.Event.objectAdded(this, Param.ObjectType, new StringBuffer().append(Param.CompId));
				      		}
				      		else {
				      			DelphiSystem.Assert(false, "TProjectWithPEAPI.fireEvent: parameter is null");
				      		}
							break;
						case prjevntOBJECT_DELETED:
							if(Param!=null) {
								EventHandlerPtr.Event.objectDeleted(this, Param.ObjectType, new StringBuffer().append(Param.CompId));
							}
							else {
								DelphiSystem.Assert(false, "TProjectWithPEAPI.fireEvent: parameter is null");
							}
							break;
						// Show-message requests are answered through handleShowMessage, which
						// needs a handler's string result.
						case prjevntSHOW_MESSAGE:
							break;
						default:
							DelphiSystem.Assert(false, "TProjectWithPEAPI.fireEvent: false");
						}
					}
					catch(Exception e) {
						PEDebug.printStackTraceForDebug(e);
					}
				}
			}
			return Result;

		} finally {
			unlockProjectEventList();
		}
	}
	
	/**
	 * <p><b>Purpose:</b> Close current project.
	 * <p><b>Input parameters:</b>
	 *   none
	 * <p><b>Return:</b>
	 *   Returns 0.
	 * 
	 */
	@Override
    public int Close() {
		int Result = 0;
		Result = 0;
		// The not-saved flag is dropped before asking handlers, and 0 is returned even when a
		// handler vetoes or clearing fails.
		setPrjNotSaved(false);
		if(!queryClose(false)) return Result;
		if(!clearProject(Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)) return Result;
		// The handler list is destroyed only after a successful clear and close; a vetoed close
		// keeps all handlers.
		SysUtils.DestroyNotNil(FProjectEventsList);
		FProjectEventsList = null;
		return Result;
	}
	
	/**
	 * <p><b>Purpose:</b> Inform about the project change.
	 * <p><b>Input parameters:</b>
	 *   UndoAction - action description for UNDO purposes (will be displayed in Edit/Undo menu)
	 * <p><b>Return:</b>
	 *   none
	 * 
	 */
	@Override
    public void prjChanged(String UndoAction) {
		
		// While loading, unless pasting, neither the base change handling nor the changed event
		// runs.
		if(ProjectLoading && !ProjectPasting)
			return;
		super.prjChanged(UndoAction);
		fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	}
	
	/**
	 * <p><b>Purpose:</b> Add object into the current project.
	 * <p><b>Input parameters:</b>
	 *   objectType - type of the object to be added
	 *   content - "PEObject" element describing the object
	 *   compRef - reference of the component to be added
	 * <p><b>Return:</b>
	 *   Returns the added or found project node, or null.
	 * 
	 */
	@Override
    public TPrjNode addProjectObject(int objectType, Element content, IComponentReference compRef) {
		TPrjNode Result = null;
		StringBuffer BeanType = new StringBuffer();
		String Name = ""; 
		String AllocatePeripheralName = "";
		boolean execInitChgScript = true;
	    TCompPred 		Bean = null;
	    
		// The caller's value is saved, then the global is forced to inALL; the finally block
		// restores the caller's value.
		Config.TNewBeanInCnfgrtns NewBeanInCnfgrtns = Config.CnfNewBeanInCnfgrtns;
		Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inALL;
		
		try {
			
			
			if(!"PEObject".equals(content.getName()))
				return Result;
				
			Element child = content.getChild("Item");
			Attribute attr = child.getAttribute("Name");
			if(attr != null){
				Name = attr.getValue();
			}
			
			attr = child.getAttribute("BeanType");
			if(attr != null){
				BeanType.setLength(0);
				BeanType.append(attr.getValue());
			}
			
			attr = child.getAttribute("EnableInAllConfigs");
			if(attr != null){
				// Only the exact value "false" limits the new component to the active
				// configuration.
				if("false".equals(attr.getValue()))
					Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
			}
			
			attr = child.getAttribute("allocatePeripheral");
			if(attr != null){
				AllocatePeripheralName = attr.getValue();
			}
			
			attr = child.getAttribute("execInitChgScript");
			if(attr != null){
				// Any value other than the exact "true" turns the init change script off; if the
				// attribute is absent it stays on.
				if("true".equals(attr.getValue()))
					execInitChgScript = true;
				else
					execInitChgScript = false;
			}

			// An empty name is accepted only for types 4 and 8, which share no bit with 0xc in the
			// other types; those components keep their default node name.
			if(	("".equals(Name)) && (objectType & 0xc) == 0) 
				return null;
				
			if (Name == null) 
				return null; 
			switch(objectType){
				case 2:
					assert false;
					return Result;
				case 4:
				case 8:
					assert (compRef != null ) ;
					try {
						Bean = addComp(compRef, UtilsText.safeString(AllocatePeripheralName), execInitChgScript);
					} catch (Exception e) {
						Bean = null;
		            	PEDebug.printStackTraceForDebug(e);
						// The failure is reported to the owner and null is returned instead of the
						// exception.
						FPE_Sts.ErrAdapter.addOwnerError(1, getProjectName(), "Error during adding component into project: "+e.getMessage());
					}
					if(Bean != null){
						if( !"".equals(Name))
							Bean.setNodeName(Name);
						Result = Bean;
					}
					return Result;
				case 16:
				case 64:
					// For types 16 and 64 an existing node is looked up by file name without
					// extension, ignoring case; nothing new is created.
					TPrjNode Node = findItemByCaseInsensitiveName(Utils_Files.extractFileNameOnly(Name), Cnfgrtns.ntUSR_PROG_MASK);
					if(Node != null){
						Result = Node;
						return Result;
					}
					assert false;
					break;
				default:
					if (PEDebug.isFSLdebug())
						if (FPE_Sts.ErrAdapter != null) FPE_Sts.ErrAdapter.addOwnerError(257,"Plug-in Diagnostics","addProjectObject - Object can't be added.");
					return Result;
			}
		} finally {
			Config.CnfNewBeanInCnfgrtns = NewBeanInCnfgrtns;
		}
		return null;
	}
	
	
	public int unSafe_removeProjectObject(/*in*/int ObjectType,/*in*/int CompId){
		int Result = 0;
		TPrjNode PrjNode = null;
		// 1 is this method's own failure code; removeProjectObject maps every non-zero result to
		// its error status.
		Result = 1/*ERROR*/;
		switch(ObjectType){
			case 1:
			case 4:
			case 8:
			case 64:
				// Type 1 keeps the default ntBEAN mapping; 4, 8 and 64 map to CPU, bean and
				// document nodes.
				Cnfgrtns.TNodeType NT = Cnfgrtns.TNodeType.ntBEAN; 
				switch(ObjectType){
				case 4:
					NT=Cnfgrtns.TNodeType.ntCPU;
					break;
				case 8:
					NT=Cnfgrtns.TNodeType.ntBEAN;
					break;
				case 64:
					NT=Cnfgrtns.TNodeType.ntDOC;
					break;
				}
				PrjNode = findNumbId(NT, CompId);
				if(PrjNode != null){
					deletePrjItemAndFree(PrjNode);
					Result = 0; // OK
				}
				break;
			case 2:
				assert false;
				break;
			case 16:
				assert false;
				break;
		}
		return Result;
	}
	
	
	/**
	 * <p><b>Purpose:</b> Remove object from the current project.
	 * <p><b>Input parameters:</b>
	 *   ObjectType - type of the object to be removed
	 *   ID - numeric identifier of the object
	 * <p><b>Return:</b>
	 *   Returns 0 on success, otherwise an error code.
	 * 
	 */
	@Override
    public int removeProjectObject(/*in*/int ObjectType,StringBuffer ID){
		int Result = 0;
		int CompNumb = 0;
		Result = -2147467259; // error
	    try {
	    	// A non-numeric ID is logged and returned as the error status without touching the
	    	// project.
	    	CompNumb = SysUtilsReplacement.strToInt(ID.toString());
	    }
	    catch(Exception e){
	    	PEDebug.printStackTraceForDebug(e);
	    	return Result; // error
		}
	    // These types cannot be removed through this interface.
	    switch(ObjectType){
	    case 0:
	    case 32:
	    case 128:
	    	return Result; // error
	    }
	    if(unSafe_removeProjectObject(ObjectType, CompNumb) == 0)
	      Result = 0;
	    return Result;
	}
	
	
	@Override
    public int command(/*const*/String commandName, /*const*/String parameters, IProgressMonitor monitor) {
		int Result = 0;
		TCompnt Bean = null;
		TStrgPrev compNameItem;
		String CompID = "";
		String name = "";

		Result = -1;
		if ("autoconnect".equalsIgnoreCase(commandName)){
			assert(false);
		}
		else if ("renameComp".equalsIgnoreCase(commandName)){
			assert parameters != null;
			// Parameters are a list whose first item is the component id and second item the new
			// name; an empty item in either place returns -1.
			CompID = Utils.itemFromCList(parameters, 1, true);
			name = Utils.itemFromCList(parameters, 2, true);
			if(CompID.length()==0 || name.length()==0 )
				return Result;
			Bean = findBean(SysUtilsReplacement.strToInt(CompID));
			if (Bean != null) {
				// 1 means the component was found, even if neither rename path applies.
				Result = 1;
				compNameItem = (TStrgPrev)Bean.PropList.findBySymbol("DeviceName");
				// The DeviceName property is preferred; the component name is set directly only
				// for unsupported components.
				if(compNameItem != null) {
					compNameItem.setEditedText(name);
				}
				else {
					if(Bean.isUnsupported()) {
						Bean.set_CompName(name);
					}
				}
				if(!ProjectLoading || ProjectPasting) {
					fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
				}
			}
		}
		return Result;
	}
	
	/**
	 * <p><b>Purpose:</b> Method called from base class TProject.
	 * <p><b>Input parameters:</b>
	 *   NodeData - Node which has been added
	 * <p><b>Return:</b>
	 *   None
	 * 
	 */
	@Override
    public void addPrjItem(TPrjNode NodeData){
	    super.addPrjItem(NodeData);
	    // No object-added events are fired while a project is loading.
	    if(!ProjectLoading)
	    	objectAdded(NodeData.NodeType, NodeData.getNumbId());
	}
	

	  //---------------------------------------------------------------------------
	  // Purpose: Method called from base class TProject
	  // Input parameters:
	  //   NodeData - node which has been deleted
	  // Return:
	  //   true      - item has been deleted
	  //   false     - item not found or error occured
	  //---------------------------------------------------------------------------
	@Override
    public boolean deletePrjItem(TPrjNode NodeData){
		boolean/*BOOL*/ Result;
		int NumbId;
		Cnfgrtns.TNodeType NodeType;
	    // The id and type are read before the base call so the event reports the values the node
	    // had before removal.
	    NumbId = NodeData.getNumbId();	
	    NodeType = NodeData.NodeType;
	    Result = super.deletePrjItem(NodeData);
	    if(Result && !FProjectClearing)
	      objectDeleted(NodeType, NumbId);
	    return Result;
	}
	
	/**
	 * <p><b>Purpose:</b> clear the project; when closing, releases all event handlers
	 * <p><b>Input parameters:</b>
	 *   ClearPrjMode - clearing mode
	 * <p><b>Return:</b>
	 * true - project was cleared
	 * false - project was not cleared
	 */
	@Override
    public boolean clearProject(Project.TClearProjectMode ClearPrjMode) {
		boolean Result= false;
		TObjectList ProjectEventList = null;
		TProjectEvents EventHandlerPtr = null;

		// FProjectClearing also stops deletePrjItem from firing objectDeleted for every node
		// removed while clearing.
		DelphiSystem.Assert(!FProjectClearing,"TProjectWithPEAPI.clearProject: not FProjectClearing");
		FProjectClearing = true;
		try {
			Result = super.clearProject(ClearPrjMode);
			if(Result) {
				if(ClearPrjMode==Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
					fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCLOSING, null);
				if(FProjectEventsList != null)
			        if(ClearPrjMode==Project.TClearProjectMode.cpmCLEAR_AND_CLOSE) {
			        	// Deleting entries while a dispatch loop runs would shift its indexes, so
			        	// closing from inside a project event is not allowed.
			        	DelphiSystem.Assert(FProjectEventsListRecursionLock==0, "Couldn't destroy project inside ProjectEvent !!!");
						ProjectEventList = FProjectEventsList; assert(ProjectEventList!=null);
						synchronized(FProjectEventsList) {
							  while(ProjectEventList.count()>0) {
								EventHandlerPtr = (TProjectEvents)ProjectEventList.get(0);
								try {
									EventHandlerPtr.Event = null;
								}
								catch(Exception e) {
									PEDebug.printStackTraceForDebug(e);
								}
								SysUtils.DestroyNotNil(EventHandlerPtr);
								EventHandlerPtr = null;
								ProjectEventList.delete(0);
							  }
						}
				  	}
	      if(PE_API.PEApplication != null)
	        if(ClearPrjMode==Project.TClearProjectMode.cpmCLEAR_AND_CLOSE) PE_API.PEApplication.projectClosed(this);
	    }
	    } finally {
	      // Reset in finally so a failed clear does not leave the guard set and trip the assertion
	      // on the next call.
	      FProjectClearing = false;
	    }
	      return Result;
	 }
	
	/**
	 * <p><b>Purpose:</b> Object added, inform owner by event
	 * <p><b>Input parameters:</b>
	 *   NodeType - type of the added node
	 *   NumbId - numeric id of the added node
	 * <p><b>Return:</b>
	 *   none
	 * 
	 */
	public void objectAdded(/*in*/Cnfgrtns.TNodeType NodeType,/*in*/int NumbId) {
		TPEAPIProjectObjectEventInfo Info = null;
	    // Only configuration, CPU and bean nodes are reported to handlers.
	    if((NodeType == Cnfgrtns.TNodeType.ntCONFIG)||(NodeType == Cnfgrtns.TNodeType.ntCPU)||(NodeType == Cnfgrtns.TNodeType.ntBEAN)) {
	    	Info = new TPEAPIProjectObjectEventInfo();
	    	// The table is indexed by enum ordinal, so reordering TNodeType changes the reported
	    	// object types.
	    	Info.ObjectType = Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
	    	Info.CompId = NumbId;
	    	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_ADDED, Info);
	    	Info.Destroy();
		}	    
	  }
	
	/**
	 * <p><b>Purpose:</b> Object deleted, inform owner by event
	 * <p><b>Input parameters:</b>
	 *   NodeType - type of the deleted node
	 *   NumbId - numeric id of the deleted node
	 * <p><b>Return:</b>
	 *   none
	 * 
	 */
	public void objectDeleted(/*in*/Cnfgrtns.TNodeType NodeType  ,/*in*/int NumbId) {
		TPEAPIProjectObjectEventInfo Info = null;
	    if(NodeType == Cnfgrtns.TNodeType.ntCONFIG || NodeType == Cnfgrtns.TNodeType.ntCPU || NodeType == Cnfgrtns.TNodeType.ntBEAN ) {
	    	Info = new TPEAPIProjectObjectEventInfo();
	    	Info.ObjectType = Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
	    	Info.CompId = NumbId;
	    	fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_DELETED, Info);
	    	Info.Destroy();
	    }	    
	}
	
	/**
	 * <p><b>Purpose:</b> fires prjevntQUERY_RELOAD or prjevntQUERY_CLOSING event
	 * <p><b>Input parameters:</b>
	 *   ReloadOnly - true to query reload, false to query closing
	 * <p><b>Return:</b>
	 *   true - if the handlers agree to close the project
	 * 
	 */
	public boolean queryClose(boolean ReloadOnly) {
		boolean Result = false;
		if(ReloadOnly) {
			Result = fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_RELOAD, null);
		}
		else
			Result = fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_CLOSING, null);
		return Result;
		  
	}
	
	
	/**
	 * <p><b>Purpose:</b> Set project name
	 * <p><b>Input parameters:</b>
	 * DType - kind of value to be set (2 - project name)
	 * NewValue - new value
	 * <p><b>Return:</b>
	 * 0 on success, otherwise an error code.
	 * 
	 */
	@Override
	public int setProjectDirAndName(/*in*/int DType, /*in*/StringBuffer NewValue){
		int Result = 0;
		Result = 0;
		switch(DType) {
		// Only kind 2 (project name) is supported; it invalidates the project only when a target
		// CPU exists.
		case 2:
			FPE_Sts.ProjectName.setLength(0);
			FPE_Sts.ProjectName.append(NewValue);
			if(FPE_Sts.TgtCpu != null) {
				FPE_Sts.TgtCpu.invalidateChg();
				invalidate();
			}
			break;
		default:
			Result = -2147467259;
		}
	    return Result;
	}

	/**
	 * <p><b>Purpose:</b> Handle Show message event - the first non-empty result is returned
	 * <p><b>Input parameters:</b>
	 *   msgContent - message to be shown
	 * <p><b>Return:</b>
	 *   first non-empty handler result, or empty string
	 * 
	 */
	public @NonNull String handleShowMessage(@NonNull String msgContent) {
		String result = "";
		if(FProjectEventsList != null) {
			try {
				// Unlike fireEvent, the lock is taken inside try, and the body runs only when a
				// list already exists.
				TObjectList projectEventList = lockProjectEventList(); assert(projectEventList != null);
				for(int index = 0; index <= projectEventList.count()-1; index++) {
					TProjectEvents eventHandlerPtr = (TProjectEvents)projectEventList.get(index);
					if(eventHandlerPtr!= null) {
						try {
							result = eventHandlerPtr.Event.showMessage(this, msgContent);
							// The first non-empty answer wins; later handlers are not asked.
							if(!UtilsText.isEmpty(result)) {
								break;
							}
						}
						catch(Exception e) {
							PEDebug.printStackTraceForDebug(e);
						}
					}
				}
			} finally {
				unlockProjectEventList();
			}
		}
		// A null handler result is returned as an empty string.
		return UtilsText.safeString(result);
	}
	
	
	/**
	 * <p><b>Purpose:</b> function IPEInterface.setMacroSymbols
	 * <p><b>Input parameters:</b>
	 *   symbolsList - XML list of symbols
	 * <p><b>Return:</b>
	 *   0 on success, otherwise an error code
	 * 
	 */
	@Override
	public int setMacroSymbols(String symbolsList){
		return unSafe_setMacroSymbols(symbolsList);
	}
	
	int unSafe_setMacroSymbols(String symbolsList){
		int Result = 0;
		String SymbolName = "";
		String ValueString = "";
		StringBuffer Error = new StringBuffer();
		TXMLDOC_Storage Strg;
		  
		TCpu targetCpu = FPE_Sts.TgtCpu;
		// Without a target CPU the call succeeds without effect.
		if(targetCpu==null) return Result;
		// Old plug-in symbols are dropped first, so they are gone even if the new list fails to
		// parse.
		targetCpu.clearPluginExtraSymbols();
		Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);//will be used for loading
		try {
			Error.setLength(0);
			Error.append(Strg.setData(symbolsList));
			// A parse error is reported, but reading continues and the change script still runs.
			if(Error.length() != 0) {
				Result = -2147467259;
				FPE_Sts.ErrAdapter.addOwnerError(288,"setMacroSymbols","Error: "+Error);
			}
			Strg.loadCorrectSection("SymbolsList");
			if(Strg.loadCorrectSection("GlobalSymbols")) { 
				while(Strg.loadCorrectSection("Symbol")) { 
					SymbolName = Strg.loadString("Name", "");
					ValueString = Strg.loadString("Value", "");
					// Symbols with an empty name are skipped; a duplicate is reported and does not
					// change the result.
					if((SymbolName.length() != 0) && !targetCpu.addPluginExtraSymbol(SymbolName,ValueString))
						FPE_Sts.ErrAdapter.addOwnerError(288,"setMacroSymbols.GlobalSymbols","Symbol '"+SymbolName+"' re-defined.");
					Strg.loadCorrectSectionEnd("", "Symbol");
				}
				Strg.loadCorrectSectionEnd("", "GlobalSymbols");
			}
			if(Strg.loadCorrectSection("LocalSymbols")) {
				//local symbols are not supported
				Strg.loadCorrectSectionEnd("", "LocalSymbols");
				DelphiSystem.Assert(false,"setMacroSymbols: LocalSymbols are not supported.");
			}
			// The change script runs inside a transaction that is always finalized, even if the
			// script throws.
			targetCpu.startResChangingTransaction(false);
			try {
				targetCpu.runChgScript(null);
			} 
			finally {
				targetCpu.finalizeResChangingTransaction();
			}
		} finally {
			Strg.Destroy();
		}

		invalidate();
		return Result;
	}
	/**
	 * Only the high bit is tested: 0 and 1 succeed, and any negative status fails.
	 */
	public boolean succeeded(/*const*/int Status){
		if( ( Status & 0x80000000 ) == 0 )
		  return true;
		return false;
	  }

}
