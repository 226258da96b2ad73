/*
 * Keeps a list of external event handlers for a project and sends them lifecycle notices (changed,
 * query-close, closing, reload, generation) and object add and delete notices. It also offers
 * API-style operations that return int status codes: adding objects from an XML element, removing
 * them by numeric id, a rename command, renaming the project, and loading macro symbols. The
 * handler list and its nesting counter are shared state. While a dispatch loop runs, releasing a
 * handler leaves a null slot, and the outermost unlock removes those slots. Close asks handlers
 * first, then clearProject in close mode fires CLOSING, drops every handler and tells the
 * application.
 */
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

import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Attribute;
import org.jdom.Element;

public class TProjectWithPEAPI extends TProject 
{
	/**
	 * Created lazily by setEventHandler, and destroyed and set to null by Close. While
	 * FProjectEventsListRecursionLock is above zero it may hold null slots.
	 */
	@Nullable 
	private TObjectList FProjectEventsList;                     
	/**
	 * Nesting depth of the dispatch loops in fireEvent and handleShowMessage. While it is
	 * positive, releaseEventHandler must not shift list indexes.
	 */
	public int FProjectEventsListRecursionLock;  
	/**
	 * True only while clearProject runs; deletePrjItem reads it to suppress per-object delete
	 * notices during bulk clearing.
	 */
	public boolean FProjectClearing;             
	public boolean OpenedByCOMAPI;                 
	
	@Override
	public void _init()
	{
		// Returns at once when the inherited flag shows initialization already ran, so the base
		// setup is not repeated.
		if(_init_called) return;
		super._init();
	}
	
	public void _copy(TProjectWithPEAPI _origin)
	{
		super._copy(_origin);	
		// Copies the list reference, not its entries, so the copy and the origin then share one
		// handler list and its monitor.
		FProjectEventsList = _origin.FProjectEventsList;
		FProjectEventsListRecursionLock = _origin.FProjectEventsListRecursionLock;
		FProjectClearing = _origin.FProjectClearing;
		OpenedByCOMAPI = _origin.OpenedByCOMAPI;
	}
	
	@Override
	public Object _clone()
	{
		// The no-arg constructor runs _init before _copy overwrites the fields.
		TProjectWithPEAPI dest = new TProjectWithPEAPI();
		dest._copy(this); 
		return dest;
	}
	
	public TProjectWithPEAPI() 
	{
		super();
		_init();
	}
	
	
	@Override
    public void setEventHandler(IPEProjectEvents EventHandler)      
    { 
        TObjectList prjEventList = FProjectEventsList;
        // The counter is reset only when a new list is created. Each call appends a new wrapper,
        // so a handler registered twice gets two entries.
        if (prjEventList == null){
            FProjectEventsList = prjEventList = TObjectList.create();
            FProjectEventsListRecursionLock = 0;
        }

        TProjectEvents EventHandlerPtr = new TProjectEvents();
        EventHandlerPtr.event = EventHandler;
        synchronized (prjEventList)
        {
            prjEventList.add(EventHandlerPtr);
        }
    }

    
    @Override
    public int releaseEventHandler(IPEProjectEvents EventHandler)   
    {
        int result = 0;
        int Ind = 0;
        TProjectEvents EventHandlerPtr = null;
        TObjectList ProjectEventList = null;

        // Stays the failure value unless a matching entry is found. Its sign bit is set, so
        // succeeded() reports it as a failure.
        result = -2147467259;

        if (FProjectEventsList != null)
        {
            synchronized (FProjectEventsList)
            {
                ProjectEventList = FProjectEventsList;
                synchronized (ProjectEventList)
                {
                    Ind = ProjectEventList.count();
                    // Scans from the end and stops at the first match, so with duplicate
                    // registrations only the most recently added entry goes per call.
                    while (Ind > 0)
                    {
                        Ind--;
                        EventHandlerPtr = (TProjectEvents)ProjectEventList.get(Ind);
                        // entries released during event dispatch are left as null placeholders
                        if (EventHandlerPtr != null && EventHandlerPtr.event == EventHandler)
                        {
                            EventHandlerPtr.event = null;
                            SysUtils.DestroyNotNil(EventHandlerPtr);
                            EventHandlerPtr = null;
                            // Deleting during a dispatch would shift later entries under the
                            // running loop's index and skip one; a null slot keeps positions, and
                            // unlockProjectEventList removes it later.
                            if (FProjectEventsListRecursionLock > 0)
                            {
                                ProjectEventList.put(Ind, null);
                            }
                            else
                            {
                                ProjectEventList.delete(Ind);
                            }
                            result = 0; 
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

	/**
	 * Returns the current list, which may be null, and raises the nesting counter. Each call must
	 * be paired with unlockProjectEventList in a finally block.
	 */
	@Nullable
	private TObjectList lockProjectEventList() 
	{
		TObjectList result = FProjectEventsList;
		FProjectEventsListRecursionLock++;
		return result; 
	}
	
	
	private void unlockProjectEventList()
	{
		TProjectEvents EventHandlerPtr;
		int Ind;
		TObjectList ProjectEventList;
		
		FProjectEventsListRecursionLock--;
		// Only the outermost unlock compacts, because an inner one would still have an outer loop
		// iterating the same list.
		if (FProjectEventsListRecursionLock == 0) 
		{
			ProjectEventList = FProjectEventsList;
			if (ProjectEventList != null) 
			{
				synchronized (ProjectEventList) 
				{
					// Walks downward so a delete never moves an entry not yet visited; for
					// example, [A, null, B] becomes [A, B].
					for(Ind = ProjectEventList.count(); --Ind >= 0;) 
					{
						EventHandlerPtr = (TProjectEvents)ProjectEventList.get(Ind);
						if (EventHandlerPtr == null) 
						{
				  			ProjectEventList.delete(Ind);
						}
					}
				}
			}
		}
		  
	}
	
	
	
	/**
	 * Returns true unless some query handler answers with a status whose sign bit is set. Every
	 * handler is still called after a veto. count() is read on each pass, so handlers appended
	 * during dispatch are called in the same pass.
	 */
	public boolean fireEvent(ProjExt.@NonNull TPEAPIProjectEvent event, @Nullable TPEAPIProjectObjectEventInfo param)
	{
		  boolean result = false;
		  TObjectList ProjectEventList = null;
		  int Ind = 0;
		  TProjectEvents EventHandlerPtr = null;
		  int CanContinue = 0;

		  result = true;
		  ProjectEventList = lockProjectEventList();
		  try
		  {
		    if (ProjectEventList != null)
		    {
		      for (Ind = 0; Ind <= ProjectEventList.count() - 1; Ind++)
		      {
		        EventHandlerPtr = (TProjectEvents)ProjectEventList.get(Ind);
		        if (EventHandlerPtr != null)
		          {
		    	  try
		    	  {
				            switch (event)
				            {
				              case prjevntCHANGED:
				                EventHandlerPtr.event.changed(this);
				                break;
				              case prjevntQUERY_CLOSING:
				                CanContinue = EventHandlerPtr.event.queryClosing(this);
							 	// One veto is enough; result never returns to true within this
							 	// call.
							 	if (!succeeded(CanContinue))
								  result = false; 
				                break;
				              case prjevntCLOSING:
				                EventHandlerPtr.event.closing(this);
				                break;
				              case prjevntSAVED:
				                EventHandlerPtr.event.saved(this);
				                break;
				              case prjevntQUERY_GENERATE:
				                CanContinue = EventHandlerPtr.event.queryGenerate(this);
							 	if (!succeeded(CanContinue))
								  result = false; 
				                break;
				              case prjevntGENERATION_FAILED:
				                // Passes the same negative value used elsewhere as the failure
				                // status.
				                EventHandlerPtr.event.generated(this, -2147467259);
				                break;
				              case prjevntSUCCESSFULY_GENERATED:
				                EventHandlerPtr.event.generated(this, 0);
				                break;
				              case prjevntACTIVATED:
				                EventHandlerPtr.event.activated(this);
				                break;
				              case prjevntQUERY_RELOAD:
				                CanContinue = EventHandlerPtr.event.queryReload(this);
							 	if (!succeeded(CanContinue))
								  result = false; 
				                break;
				              case prjevntRELOADED:
				                EventHandlerPtr.event.reloaded(this);
				                break;
				              // Does nothing here; message text is gathered by handleShowMessage,
				              // which needs a reply.
				              case prjevntSHOW_MESSAGE:
								break;
						      case prjevntOBJECT_ADDED:
								// The id is sent as decimal text, the form removeProjectObject
								// parses back with strToInt.
								if(param != null)
  									EventHandlerPtr.event.objectAdded(this, param.objectType,  new StringBuffer().append(String.valueOf(param.compId)));
								else
	            					DelphiSystem.assertTrue(false, "TProjectWithPEAPI.fireEvent: parameter is null");
								break;
							case prjevntOBJECT_DELETED:
								if(param != null)
  									EventHandlerPtr.event.objectDeleted(this, param.objectType,  new StringBuffer().append(String.valueOf(param.compId)));
								else
	            					DelphiSystem.assertTrue(false, "TProjectWithPEAPI.fireEvent: parameter is null");
								break;
					
				              default:
				                DelphiSystem.assertTrue(false, "TProjectWithPEAPI.fireEvent: false");
				                break;
				            }
				    }
		            catch (Exception _e)
		            {
		    	      // A throwing handler is logged and skipped so the remaining handlers still
		    	      // get the event.
		    	      PEDebug.printStackTraceForDebug(_e);
		            }  
		          }        
		      }
		    }
		  }
		  finally
		  {
		    unlockProjectEventList();
		  }
		  return result;
		}

	
	@Override
	public int Close()
	{
		int OutResult = 0;				   
		OutResult = 0;
		// Close returns 0 on every path; a veto or a failed clear only stops the rest of the
		// steps.
		setPrjNotSaved(false);
		if (!queryClose(false))
		  return OutResult;
		if (!clearProject(Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)) 
			return OutResult;
		// clearProject has already emptied the list in close mode; here the list object itself
		// goes, so a later setEventHandler starts a new one.
		SysUtils.DestroyNotNil(FProjectEventsList);
		FProjectEventsList = null;
		return OutResult;
	}	
	

	@Override
    public void prjChanged(String UndoAction)
	{
	  // While loading and not pasting, the change is ignored entirely, including the base handling
	  // and the CHANGED event.
	  if (ProjectLoading && !ProjectPasting)
	    return;
	  super.prjChanged(UndoAction);
	  fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
	}
	
	
	
	@Override
	public TPrjNode addProjectObject(int ObjectType, Element content, IComponentReference compRef)
	{
		  TPrjNode result = null;
		  StringBuffer BeanType = new StringBuffer();
		  String Name = "";
		  String AllocatePeripheralName = "";
		  boolean execInitChgScript = true;
		  TCompPred Bean = null;
		  
		  // The global is forced to inALL for the duration of this call.
		  // EnableInAllConfigs="false" narrows it to inACTIVE, and the finally block puts the
		  // caller's value back, so that choice never outlives this call.
		  Config.TNewBeanInCnfgrtns NewBeanInCnfgrtns = Config.CnfNewBeanInCnfgrtns;
		  // Example: with EnableInAllConfigs="false" the global is inACTIVE while the bean is
		  // added, then back to the caller's value.
		  Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inALL;
		  try
		  {
		      // Returns null unless the element is PEObject with an Item child; the attributes
		      // below are read from that child.
		      if(!"PEObject".equals(content.getName()))
		          return result;
		      Element child = content.getChild("Item");
		      Attribute attr = child.getAttribute("Name");
		      if(attr != null) 
		    	  Name = attr.getValue();
		      attr = child.getAttribute("BeanType");
		      if(attr != null) 
		      {
		    	  BeanType.setLength(0);
		    	  BeanType.append(attr.getValue());
		      }
		      attr = child.getAttribute("EnableInAllConfigs");
		      if(attr != null && "false".equals(attr.getValue()))
		    	  Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
		      attr = child.getAttribute("allocatePeripheral");
		      if(attr != null) 
		    	  AllocatePeripheralName = attr.getValue();
		      attr = child.getAttribute("execInitChgScript");
		      if(attr != null)
		      {
		          // Defaults to true when absent; any value other than exactly "true" turns the
		          // script run off.
		          if("true".equals(attr.getValue()))
		        	  execInitChgScript = true;
		          else	
		        	  execInitChgScript = false;	  
		      }
		      // An empty Name is allowed only when ObjectType has bit 4 or 8 set. For example, 16
		      // & 0xc = 0 gives null, while 4 goes on and the bean keeps its own name.
		      if("".equals(Name) && (ObjectType & 0xc) == 0)
		    	  return null;
		      if (Name == null)
		    	  return null;		      
		  
		      switch (ObjectType)
		      {
		        case 2:
		          assert(false);
		          break;
		          
		        case 4:
		        case 8:

		          assert(compRef != null);
		          try 
		          {
		        	  // Types 4 and 8 add a new component from compRef. A failure is logged and
		        	  // reported through ErrAdapter, and the result stays null.
		        	  Bean = addComp(compRef, UtilsText.safeString(AllocatePeripheralName), execInitChgScript);
		          }
		          catch (Exception e)
		          {
		        	  Bean = null;
		        	  PEDebug.printStackTraceForDebug(e);
		              FPE_Sts.ErrAdapter.addOwnerError(1, getProjectName(),"Error during adding component into project: " + e.getMessage());
		          }
		          if(Bean != null)
		          {
		              if("".equals(Name) == false)
		                  Bean.setNodeName(Name);
		        	  result = Bean;
		          }    
		          break;
		    
		        case 16:
		        case 64:
		        {    
		              // Types 16 and 64 add nothing. They return an existing user-program node
		              // whose name matches extractFileNameOnly(Name), ignoring case.
		              TPrjNode Node =  findItemByCaseInsensitiveName(Utils_Files.extractFileNameOnly(Name), Cnfgrtns.ntUSR_PROG_MASK);
		              if(Node != null)
		            	  result = Node;
		              else
		            	  assert(false);   
		            break;
		        }
		        default:
		        {  
		          // Other types return null; the diagnostic is reported only in debug mode.
		          if (PEDebug.isFSLdebug() && FPE_Sts.ErrAdapter != null)
		        	  FPE_Sts.ErrAdapter.addOwnerError(257, "Plug-in Diagnostics", "addProjectObject - Object can't be added.");
		          break;
		        }
		      }
		  }
		  finally
		  {
			  // Restores the caller's value on every exit, including the early returns above.
			  Config.CnfNewBeanInCnfgrtns = NewBeanInCnfgrtns;
		  }
		  return result;
		}
    
		  
		/**
		 * Returns 0 when a matching node was found and deleted, otherwise 1. Types 2 and 16 are
		 * not handled.
		 */
		public int unSafe_removeProjectObject(int ObjectType, int CompId)
		{
		  int result = 0;
		  TPrjNode PrjNode = null;
		  Cnfgrtns.TNodeType NT;
		  
		  result = 1;
		  
		  switch(ObjectType)
		  {
		    case 2:
		      assert(false);
		      break;
		      
		    case 1:
		    case 4:
		    case 8:
		    case 64:
		    	NT = Cnfgrtns.TNodeType.ntBEAN;
		    	// Maps 4 to ntCPU, 8 and 1 to ntBEAN (1 keeps the initial value), and 64 to ntDOC.
		    	switch(ObjectType)
		    	{
		    		case 4:
		    			NT = Cnfgrtns.TNodeType.ntCPU;
		    			break;
		    		case 8:
		    			NT = Cnfgrtns.TNodeType.ntBEAN;
		    			break;
		    		case 64:
		    			NT = Cnfgrtns.TNodeType.ntDOC;
		    			break;
		    		default: break;
		    	}
		        PrjNode = findNumbId(NT, CompId);
		        if(PrjNode != null)
		        {
		          deletePrjItemAndFree(PrjNode);
		          result = 0;
		  	    }
		  			
		  	    break;
		  				  	  	
		    case 16:
				assert(false);
		        break;
		        
		    default:  break;
		  }
		  return result;
		}
    
	
	@Override
    public int removeProjectObject(int ObjectType, StringBuffer ID)      
	{
	  int result=0;
	  int CompNumb=0;
	  result = -2147467259;
	  try
	  {
		  // ID must be decimal integer text; a parse failure returns the failure code without a
		  // lookup.
		  CompNumb = SysUtilsReplacement.strToInt(ID.toString());
	  }
	  catch (Exception _e)
	  {
		  PEDebug.printStackTraceForDebug(_e);
		  return result;  
	  }		 
	  // Types 0, 32 and 128 are rejected before any lookup. Example: type 8 with ID "12" deletes
	  // bean 12 if it exists and returns 0.
	  if (ObjectType == 0 || ObjectType == 32 || ObjectType == 128)
		    return result;
	  if(unSafe_removeProjectObject(ObjectType, CompNumb) == 0)
	    result  = 0;
	  
	  return result;
	}
    

	@Override
    public int command(String commandName, String parameters, IProgressMonitor monitor)
    {
      int result=0;
      TCompnt Bean = null;
      String CompID;
      String name;
      
      CompID = "";
      name = "";
      // Returns -1 for unknown commands, for missing renameComp items, or when no bean has the id,
      // and 1 once the bean is found.
      result = -1;
     
      if("autoconnect".equalsIgnoreCase(commandName))
      {
    	  assert(false);
      }
      else if("renameComp".equalsIgnoreCase(commandName))
      {
    	  assert(parameters != null);
    	  // Item 1 is the component id and item 2 the new name; both must be non-empty.
    	  CompID = Utils.itemFromCList(parameters, 1, true);
    	  name = Utils.itemFromCList(parameters, 2, true);
    	  if(CompID.length() == 0 || name.length() == 0)
    		  return result;
    	  Bean = findBean(SysUtilsReplacement.strToInt(CompID));
    	  if(Bean == null)
    	  	return result;
    	  result = 1;
          // Renames through the DeviceName property when present; otherwise only an unsupported
          // bean gets its name set directly. Any other bean is left unchanged, yet 1 is still
          // returned.
          TStrgPrev compNameItem = (TStrgPrev)Bean.PropList.findBySymbol("DeviceName"); 
          if(compNameItem != null)
          {
        	compNameItem.setEditedText(name); 
          }
          else
          {
              if(Bean.isUnsupported())
            	  Bean.set_CompName(name); 
          } 
      	  // Same rule as prjChanged: no CHANGED event while loading unless pasting.
      	  if (!ProjectLoading || ProjectPasting){
              fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCHANGED, null);
      	  }     
      }	
      return result;	
    }
	
	
	@Override
    public void addPrjItem(TPrjNode NodeData)
    {
	  super.addPrjItem(NodeData); 
      // Items added while loading produce no OBJECT_ADDED notice.
      if (ProjectLoading)
    	  return;
      objectAdded(NodeData.NodeType, NodeData.getNumbId());
    }
	
	
	@Override
	 public boolean deletePrjItem(TPrjNode NodeData)
	 {
		boolean result = false;
	  	int NumbId;
	  	Cnfgrtns.TNodeType NodeType;
	  	
	  	// Read before the base call so the notice uses the values the node had before deletion.
	  	NumbId = NodeData.getNumbId();
	  	NodeType = NodeData.NodeType;
	  	result = super.deletePrjItem(NodeData); 
	  	// Notifies only when deletion succeeded and no bulk clear is running.
	  	if(result)
	  	  if(!FProjectClearing)
	  	    objectDeleted(NodeType, NumbId);
	  	return result;
	 }

	
	@Override
	 public boolean clearProject(Project.TClearProjectMode ClearPrjMode)
	{
		boolean result = false;
		TObjectList ProjectEventList = null;
		TProjectEvents EventHandlerPtr = null;
 
		// Not reentrant: the flag must be false on entry. The finally block resets it even if the
		// base clear throws.
		DelphiSystem.assertTrue(!FProjectClearing, 
				   "TProjectWithPEAPI.clearProject: not FProjectClearing");
		FProjectClearing = true; 
		try
		{    	
                result = super.clearProject(ClearPrjMode);
		
		if (result){
			  // CLOSING fires while handlers are still registered, so they can see the project
			  // before they are dropped.
			  if (ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
				fireEvent(ProjExt.TPEAPIProjectEvent.prjevntCLOSING, null);
		  
			  if (FProjectEventsList != null){
				  if (ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_AND_CLOSE){
					// Removing entries during a dispatch would break the running loop, so clearing
					// in close mode requires the nesting counter to be zero.
					DelphiSystem.assertTrue(FProjectEventsListRecursionLock == 0, 
     							"Couldn't destroy project inside ProjectEvent !!!");
					ProjectEventList = FProjectEventsList;
					assert(ProjectEventList != null);
					synchronized (Objects.requireNonNull(FProjectEventsList)) 
					{
						while (ProjectEventList.count() > 0)
						{
							EventHandlerPtr = (TProjectEvents)ProjectEventList.get(0);			
							try 
							{
							  EventHandlerPtr.event = null;
							}  
							catch (Exception _e)
							{
							  PEDebug.printStackTraceForDebug(_e);
							}				
							SysUtils.DestroyNotNil(EventHandlerPtr);
							EventHandlerPtr = null;
							ProjectEventList.delete(0);
						}
					}
				  }
			  }
       
			  // The application is told only after the handlers are gone, and only in close mode.
			  if(PE_API.PEApplication != null && ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_AND_CLOSE)
				  PE_API.PEApplication.projectClosed(this);
      	}	  
		}
		finally
		{
			FProjectClearing = false;
		}  
		return result;
	}
	
	
	
	public void objectAdded(Cnfgrtns.TNodeType NodeType, int NumbId)
	{

	  TPEAPIProjectObjectEventInfo Info = null;
	  // Only config, CPU and bean nodes are reported; other node types add silently.
	  if (NodeType == Cnfgrtns.TNodeType.ntCONFIG || NodeType == Cnfgrtns.TNodeType.ntCPU || NodeType == Cnfgrtns.TNodeType.ntBEAN)
	  {
	    Info = new TPEAPIProjectObjectEventInfo();
	    // The table is indexed by ordinal, so its order must follow TNodeType's declaration order.
	    Info.objectType = Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
	    Info.compId = NumbId; 
	    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_ADDED, Info);
	    // Info lives only for this dispatch; handlers receive copies of its fields, not the
	    // object.
	    Info.Destroy();
	  }
	}
	
	
	
	public void objectDeleted(Cnfgrtns.TNodeType NodeType, int NumbId)
	{

		TPEAPIProjectObjectEventInfo Info = null;
		  // Same filter and table as objectAdded.
		  if (NodeType == Cnfgrtns.TNodeType.ntCONFIG || NodeType == Cnfgrtns.TNodeType.ntCPU || NodeType == Cnfgrtns.TNodeType.ntBEAN)
		  {
		    Info = new TPEAPIProjectObjectEventInfo();
			Info.objectType = Cnfgrtns.NODE_TYPE_2_OBJECT_TYPE[NodeType.ordinal()];
			Info.compId = NumbId; 
		    fireEvent(ProjExt.TPEAPIProjectEvent.prjevntOBJECT_DELETED, Info);
		    Info.Destroy();
		  }
	}



	public boolean queryClose(boolean ReloadOnly)
	{
	  boolean result = false;
	 
	  // Returns true when no handler vetoes, including when none are registered.
	  if (ReloadOnly)
	    result = fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_RELOAD, null);
	  else
	    result = fireEvent(ProjExt.TPEAPIProjectEvent.prjevntQUERY_CLOSING, null);
	  return result;
	}  
	
	
	
	@Override
	public int setProjectDirAndName(int DType,StringBuffer NewValue)
	{
		int OutResult = 0;
		OutResult = 0;
	    switch(DType)
	    {
	      // Only DType 2, the project name, is supported; other values return the failure code and
	      // change nothing.
	      case 2:
	        FPE_Sts.ProjectName.setLength(0);
	        FPE_Sts.ProjectName.append(NewValue);
	        // With a target CPU present, its change state and the project are invalidated so the
	        // new name is picked up.
	        if(FPE_Sts.TgtCpu != null)
	        {
	          FPE_Sts.TgtCpu.invalidateChg();
	          invalidate();
	        }
	        break;
	        
	      default:
	        OutResult = -2147467259;
	        break;
	    }
	  return OutResult;
	}
	
	
	/**
	 * Asks handlers in list order; the first non-empty reply wins and ends the loop. A throwing
	 * handler is logged and the next is tried. Returns an empty string when there are no handlers
	 * or no reply.
	 */
	public @NonNull String handleShowMessage(@NonNull String msgContent)   
	{
		String result = "";
		int index;
		
		if(FProjectEventsList != null)
		{
		  try
		  {
		    TObjectList ProjectEventList = lockProjectEventList();
		    assert(ProjectEventList != null);
		    for(index = 0; index <= ProjectEventList.count() - 1; index++)
		    {
		      TProjectEvents EventHandlerPtr = (TProjectEvents)ProjectEventList.get(index);
		      if(EventHandlerPtr != null)
		      {
		        try 
		        {
		          result = EventHandlerPtr.event.showMessage(this,msgContent);
		          if(!UtilsText.isEmpty(result))
		            break;
		        } 
		        catch (Exception _e) 
		        {
		          PEDebug.printStackTraceForDebug(_e);
		        }
		      }
		    }
		  }
		  finally
		  {
			  unlockProjectEventList();
		  }      
		}
		return UtilsText.safeString(result);	
	}

	
	
	@Override
	public int setMacroSymbols(String symbolsList){
       return unSafe_setMacroSymbols(symbolsList);
	}
	
    
    
	int unSafe_setMacroSymbols(String symbolsList){  

	   int result = 0;
	   String ValueString = "";
	   StringBuffer Error = new StringBuffer();

	   TCpu targetCpu = FPE_Sts.TgtCpu;
	   // Without a target CPU this returns 0 and changes nothing.
	   if(targetCpu == null)
	     return result;

	   // Existing plugin symbols are cleared first, so each call replaces the whole set.
	   targetCpu.clearPluginExtraSymbols();	
	   
	   TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
	   try
	   {
	     Error.setLength(0);
	     Error.append(Strg.setData(symbolsList));
	     
	     // A parse error is reported and sets the failure code, but reading continues.
	     if(Error.length() != 0)
	     {
	   	   result = -2147467259;
	       FPE_Sts.ErrAdapter.addOwnerError(288, "setMacroSymbols","Error: " + Error);
	     }
	
	     // Expected layout: SymbolsList, then GlobalSymbols, holding Symbol sections each with
	     // Name and Value.
	     Strg.loadCorrectSection("SymbolsList");
	     // GlobalSymbols
	     if(Strg.loadCorrectSection("GlobalSymbols"))
	     {
	       while(Strg.loadCorrectSection("Symbol"))
	       {
	         String SymbolName = Strg.loadString("Name", "");
	         ValueString = Strg.loadString("Value", "");
	    
	         if (SymbolName.length() != 0)
	         {
	        	 // A name that is already defined is reported but does not change the returned
	        	 // status.
	        	 if(targetCpu.addPluginExtraSymbol(SymbolName, ValueString) == false)
	        	 {
	        		 FPE_Sts.ErrAdapter.addOwnerError(288, "setMacroSymbols.GlobalSymbols","Symbol '"+SymbolName+"' re-defined.");			 
	        	 }
	         }
	         Strg.loadCorrectSectionEnd("", "Symbol");
	       } 
	       Strg.loadCorrectSectionEnd("", "GlobalSymbols");
	     } 
	
	     if(Strg.loadCorrectSection("LocalSymbols"))
	     {
	       Strg.loadCorrectSectionEnd("", "LocalSymbols");
	       DelphiSystem.assertTrue(false, "setMacroSymbols: LocalSymbols are not supported.");
	     }  
	
	     // The change script runs inside a resource-changing transaction that is finalized even if
	     // the script throws.
	     targetCpu.startResChangingTransaction(false);
	     try
	     {
	   	   targetCpu.runChgScript(null);
	     }
	     finally
	     {
	   	   targetCpu.finalizeResChangingTransaction();
	     }
	   }
	   finally
	   {
	     Strg.Destroy();
	   }
	   invalidate();
	   return result;
	}

	/**
	 * Tests only the sign bit: 0 and 1 succeed, while -2147467259 has bit 31 set and fails.
	 */
	public boolean succeeded(int Status)
	{
		if((Status & 0x80000000) == 0)
			return true;
		else
			return false;
	}		
}
