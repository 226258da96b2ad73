package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class TProject extends IPEProject
{
  /* Internal project data */
  @NonNull TObjectList[] PrjList;
  private int fCodeGenReferenceNumber;
  private ProjectPEclient clientProject;
  
  public @NonNull TPE_Sts FPE_Sts;
  protected TCpu FMainCpu;          /* The main CPU object */
  public TStringList OneBeanInstances;    /* Registered one-instance components */
  
  private @NonNull Map<String, String> fRegisteredSetItemValue = new ConcurrentHashMap<String, String>();
  protected boolean fProjectCheckNeeded = false;
  private List<Integer> projectInitCompSequence =null; //list containing component IDs in the init call sequence. First component is first element and so on.
  private static Object fRegisteredSetItemValueProcessLock;  
  private Set<String> peripheralsCoveredByInitComponents = new HashSet<String>();
  
  /**
   * Counts nested disableAutomaticPeripheralReconnections calls that are not yet matched by
   * enableAutomaticPeripheralReconnections. Any value above zero means reconnections are disabled.
   */
  private int automaticPeripheralReconnectionsDisabledLevel = 0; //counter incremented by disableAutomaticPeripheralReconnections() and decremented by enableAutomaticPeripheralReconnections()
  /**
   * This is a stack of one bit per nesting level, with the newest level in the LSB. For example,
   * disable(false) followed by disable(true) gives 0b10. The value stays nonzero while any open
   * level disabled reconnection for read-only properties. A long holds only 64 levels; deeper
   * nesting shifts the oldest bits out.
   */
  private long automaticPeripheralReconnectionsForReadOnlyDisabled = 0; //bit on position of reconnections disabled level from LSB is set when disableAutomaticPeripheralReconnections(false) is called

  
  public void compNameChanged_processNodeList(TObjectList prjNodeList, TPrjNode prjNode, String oldName, String newName) {
    TPrjNode Prj_Node = null;
    TCompnt Compo = null;
    String Txt = "";
    
    // Walks backwards and skips the renamed node itself. Only components named with either the old
    // or the new name are rechecked.
    int Ind = prjNodeList.count();
    while(Ind > 0) 
    {
      Ind = Ind-1; 
      Prj_Node = (TPrjNode)prjNodeList.get(Ind);
      if (Prj_Node== prjNode) 
      {
        continue;
      }
      
      Txt = Prj_Node.getNodeName();
      if( oldName.contentEquals(Txt)
          || newName.contentEquals(Txt))
      {
        if (!(Prj_Node instanceof TCompnt)) {
          continue;
        }
        
        Compo = (TCompnt)Prj_Node;
        
        Compo.doBeanCheck(false, false, null);
      }
    }
    
  }
    
  public void compNameChanged(@Nullable TPrjNode prjNode, @NonNull String oldName, @NonNull String newName) {
    // A disabled node skips rechecking the other nodes. A null node rechecks them.
    // doCompNameChanged always runs.
    if(!(prjNode!=null && !prjNode.getEnabled()))
    {
      compNameChanged_processNodeList(getFBeanList(), prjNode, oldName, newName);
      compNameChanged_processNodeList(getFCpuList() , prjNode, oldName, newName);
      compNameChanged_processNodeList(getFUsrProgList() , prjNode, oldName, newName);
    }
    doCompNameChanged(prjNode, oldName, newName);
  }

  
  public void setBeanEnaDis(TCompnt component, boolean setEnabled) 
  {
    TCpu cpu;
    boolean wasError;
    
    if (component==null || (component.getCompEnabled()==setEnabled))
        return;
    
    // The error state is captured before the change because enabling or disabling may alter it. A
    // full check() later runs only when a component that had errors is disabled.
    wasError = component.getCompErrorsOnly()!=0;
    cpu = getTargetProcessor();
    // All resource changes from the enable/disable happen in one CPU transaction. The finally
    // block closes the transaction and clears the processor flag even if setCompEnabled throws.
    if (cpu!=null) {
      cpu.startResChangingTransaction(false);
    }
    try {
      if(component instanceof TCpu) {
        ((TCpu)component).turnOnEnablingDisablingProcessor(); 
      }
      component.setCompEnabled(setEnabled);
    } 
    finally {
      if(component instanceof TCpu) {
        ((TCpu)component).turnOffEnablingDisablingProcessor(); 
      }
      if (cpu!=null) {
        cpu.finalizeResChangingTransaction();
      }
    }
    
    
    
    if (component.OneInstance.length()!=0) {
      if (!setEnabled) {
        int Ind;
        // A component may appear in the list more than once, so every occurrence is removed.
        while(true) {  
          Ind = OneBeanInstances.indexOfObject(component);
          if(Ind>=0) {
            OneBeanInstances.delete(Ind);
          }else {
            break;
          }
        }
      } 
      else {
        processOneBeanInstance(component);
      }
    }
    
    component.setDirtyTimingFlag(true);
    FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
    prjChanged("Enable/Disable component");

    // Passing the same old and new name makes other components that share this name recheck
    // themselves.
    compNameChanged(component, component.getCompName(), component.getCompName());

    // While MP is running, the project is only marked for a later check instead of being checked
    // now.
    if (FPE_Sts.MP.isRunning()) {
      invalidate();
      return;
    }

    checkComponentDirtyTimingFlg(false);
    
    if (!setEnabled && wasError) {
      check();
    }
    
    if (component.getCompEnabled()) {
      component.doBeanCheck(false, true, null);
    }

    // Other enabled components with the same OneInstance key are rechecked, because their conflict
    // state depends on this one.
    if (component.OneInstance.length()!=0) {
      TCompnt TmpBean=null;
      while(true) {
        TmpBean = getNextEnabledCompnt(TmpBean);
        if (TmpBean == null) {
          break;
        }
        if (TmpBean != component && component.OneInstance.equals(TmpBean.OneInstance)) {
          TmpBean.doBeanCheck(false, false, null);
        }
      }
    }
  }

  public void processRegistered_setItemValues(IProgressMonitor monitor) {
    
    // Returns early without taking the lock when nothing has been registered.
    if(fRegisteredSetItemValue.isEmpty()) {
      return;
    }
    
    synchronized (fRegisteredSetItemValueProcessLock) {
      SubMonitor subMonitor=SubMonitor.convert(monitor, fRegisteredSetItemValue.size());
      while(!fRegisteredSetItemValue.isEmpty()) {
        Map.Entry<String, String> entry =null;
        try {
          Set <Map.Entry<String, String>> entries = fRegisteredSetItemValue.entrySet();
          if(entries==null) {
            return;
          }
          entry = (Map.Entry<String, String>) CollectionsUtils.first(entries);
          assert(entry != null);
          
          String Nam = entry.getKey();
          // Keys have the form "componentId,symbol". PP is a 1-based position just past the comma.
          // For "45,Sym", indexOf gives 2 and PP is 3. Copy(Nam,1,2) then gives "45", and the
          // 0-based substring from 3 gives "Sym". A key with no comma gives PP 0, which fails the
          // assertion.
          int PP = 1+Nam.indexOf(",");
          DelphiSystem.assertTrue(PP>0, "TProject.processRegistered_setItemValues: PP > 0");
          // A non-numeric ID becomes Integer.MAX_VALUE instead of throwing. The lookup then finds
          // no component and only logs an error.
          int Numb = SysUtilsReplacement.strToIntDef(SYSTEM.Copy(Nam,1,PP-1), Integer.MAX_VALUE); // Peripheral component ID
          TCompnt compnt = (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN,Numb);
          if(compnt!=null) {
            // PP is the next character after comma = start of property symbol 
            InspItem Itm = compnt.findBySymbol(UtilsText.safeSubString(Nam, PP));
            if(Itm!=null) {
              String valueToSet = entry.getValue();
              assert(valueToSet !=null);
              Itm.setText(valueToSet);
            }else {
              Utils_Console.logConsoleError_Internal("Registered %set command failed, property not found");
            }
          }else {
            Utils_Console.logConsoleError_Internal("Registered %set command failed, component not found");
          }
        }catch(Exception e) {
          PEDebug.printStackTraceForDebug(e);
        }
        
        // The entry is removed even when applying it threw. This way every registered value is
        // attempted once and the loop moves on.
        if(entry !=null) {
          fRegisteredSetItemValue.remove(entry.getKey() );
        }
        
        subMonitor.worked(1);
      }
      
      subMonitor.done();
    }
  
  }
  
  public void checkComponentDirtyTimingFlg(boolean evenIfDisabled) 
  { 
    // Reentrancy guard. doBeanCheck may lead back here, and the flag stops a nested pass while one
    // is already running.
    if(FPE_Sts.InsideAppTmgCheck || FPE_Sts.InsideBeanTmgCheck) 
    {
      return;
    }
    
    FPE_Sts.InsideAppTmgCheck = true;
    try {
      TCompnt comp;
      TObjectList compList = getFBeanList();
      if (compList != null) {
        for(Object compObject: compList) {
          comp = (TCompnt) compObject;
          if (comp.getDirtyTimingFlag() && (comp.getCompEnabled() || evenIfDisabled)) {
            comp.doBeanCheck(false, false, null);
          }
        }
      }  
    }finally {
       FPE_Sts.InsideAppTmgCheck = false;
    }
  }

  /*
   * \brief Return the main CPU
   * \return Main CPU
   */
  public @Nullable TCpu getTargetProcessor()
  {
    return FMainCpu;
  }

  protected boolean prepareGenerationOrder_usesSharedResourceBean(TCompnt shrCompnt, TCompnt ownCompnt)
  {
    TCompnt inhrCompnt = shrCompnt;
    boolean ret;
    do
    {
      inhrCompnt = shrCompnt.getNext_Compnt(inhrCompnt);
      if (inhrCompnt==shrCompnt)
        return false;
      ret=prepareGenerationOrder_usesSharedResourceBean(inhrCompnt, ownCompnt);
    } while (!ret);
    
    return true;
  }
  
  /*
   *  \brief Compares two components for the generation order; returns true if component is to be placed before prevComp.
   *   
   *  \param options not used
   *  \param component, other component
   */
  protected boolean prepareGenerationOrder_processBeanPrior(int options,TCompnt component, TCompnt prevComp) {
    if(prepareGenerationOrder_usesSharedResourceBean(component, prevComp))
      return true;
    if(prepareGenerationOrder_usesSharedResourceBean(prevComp, component))
      return false;
    
    return false;
  }

  /*
   *  Updates invalidated change scripts of all enabled components.
   */
  public void updateInvalidatedComponentChgScripts()
  {
    TCompnt compnt=null;
    while((compnt=getNextEnabledCompnt(compnt))!=null) {
      compnt.updateInvalidatedChg();
    }
  }

  /*
  * \brief Decode component parameter.
  * \param Param          String containing ASCII BeanID in Param, decimal number
  *                       will be recognized.
  * \param ParamIndex     Index of the cell containing the decimal value.
  * \return Component or null if the cell is empty or "null".
  */
  private @Nullable TCompnt decodeBeanParam(@NonNull String Param, int ParamIndex)
  {
     // ParamIndex selects a field of the C-list string. An empty field or "null" in any case
     // yields null, and any other text must be a decimal ID.
     String ParStr = Utils.itemFromCList(Param, ParamIndex, true);
     if (ParStr.length()==0 || ParStr.equalsIgnoreCase("null"))
       return null;

     int CompID = SysUtilsReplacement.strToInt(ParStr);
     return findBean(CompID);
  }

  /*
 * \brief Get some information about the project and the CPU.
 * \param infoType : string identification of the information
 * \param param    : Parameters for the info request, depending on infoType
 * \return : String with the result in XML format
 */
public String getProjectInfo(String infoType, String param){

	StringBuilder Output = new StringBuilder();
	TStringList TmpList = null;
	int i = 0;
	int Cnt = 0;
	TCompnt Bean = null;
	int PP = 0;
	StringBuffer Items = new StringBuffer();
	String SearchSymbol = "";
	TInspItem Itm = null;

	// A missing CPU takes precedence over every infoType, including unknown ones.
	if(FMainCpu == null) {
		Output.setLength(0);
		Output.append("<Result>No CPU selected</Result>");
	}
	else if (infoType.equalsIgnoreCase("CpuPackage")) {
		assert(false);
		Output.setLength(0);
	}
	else if (infoType.equalsIgnoreCase("GetPeripheralPins")) {
		/*
		 * param contains the peripheral name (e.g. "ADC0").
		 * The pins of the peripheral are returned as <Pin> nodes inside <PeripheralPins>.
		 */
		TmpList = CpuUtils.getPinsForPeripheral(FPE_Sts, Utils.itemFromCList(UtilsText.safeString(param), 1, true));
		Output.setLength(0);
		Output.append("<PeripheralPins>");

		if(TmpList != null) {
			// Pins are appended in reverse list order. The list is destroyed afterwards.
			Cnt = TmpList.count() - 1;
			for (i = Cnt; i >= 0; i--) {
				Output.append("<Pin>");
				Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
				Output.append("</Pin>");
			}
			TmpList.Destroy();
		}
		Output.append("</PeripheralPins>");
	}
	else if (infoType.equalsIgnoreCase("GetVariantItemPopupValues")) {
		/*
		 * Parameters: Component ID;Semicolon separated list of TVrntItem symbols
		 * E.g. GetVariantItemPopupValues 45;AA1;BB1;
		 *
		 * Every found TVrntItem is written as <Item><Symbol>...</Symbol></Item> inside <VrntItemPopup>.
		 */
      /* Get TBean from the param string */
      Bean = decodeBeanParam(UtilsText.safeString(param), 1);
      if(Bean!=null) {
        Output.setLength(0);
        Output.append("<VrntItemPopup>");

        /* Get the symbol list from the parameter */
        Items.setLength(0);
        // Skips the component ID and its ';'. For "45;AA1;BB1;", indexOf gives 2 and the 1-based
        // start is 4, which leaves "AA1;BB1;".
        Items.append(SYSTEM.Copy(param, 1+param.indexOf(";")+1, param.length()));
        while(true) 
        {
          /* Take the next symbol */
          PP = 1 + Items.indexOf(";")-1;
          if (PP<=0)
          {
            PP = Items.length();
          }
          if (PP<=0)
          {
            break;
          }
          
          SearchSymbol=SYSTEM.Copy(UtilsText.safeToString(Items),1,PP);
          Itm= (TInspItem)Bean.findBySymbol(SearchSymbol);
          if(Itm!=null && Itm instanceof TVrntItem) {
            Output.append("<Item><Symbol>");
            Output.append(SearchSymbol);
            Output.append("</Symbol>");
            Output.append("</Item>");
          }
          /* Take off the found item from parameters, PP+1 skips also found ';' character */
          SYSTEM.Delete(Items, 1, PP+1);
       }
       Output.append("</VrntItemPopup>");
      }
		
	}
	else if (infoType.equalsIgnoreCase("GetGenUserModulesSmartChangesDescr")) {
		Output.setLength(0);
	}
	else if (infoType.equalsIgnoreCase("GetDBVersion")) {
		Output.setLength(0);
		Output.append("<DBVersion>");
		Output.append(FPE_Sts.TgtCpu.getDBVersion());
		Output.append("</DBVersion>");
		// The DB version reply ends with CRLF, unlike the other replies.
		Output.append(PE_API_constants.CRLF);
	}
	else if (infoType.equalsIgnoreCase("GetPeripheralProperties")) {
		DelphiSystem.assertTrue(false, "TProject.getProjectInfo: not implemented");
	}
	else if (infoType.equalsIgnoreCase("GetPortProperties")) {
		DelphiSystem.assertTrue(false, "TProject.getProjectInfo: not implemented");
	}
	else if (infoType.equalsIgnoreCase("GetPinProperties")) {
		DelphiSystem.assertTrue(false, "TProject.getProjectInfo: not implemented");
	}
	else if (infoType.equalsIgnoreCase("GetPeripheralUserName")) {
		  DelphiSystem.assertTrue(false, "TProject.getProjectInfo: not implemented");
	}
	else if (infoType.equalsIgnoreCase("SetPeripheralUsername")) {
		  DelphiSystem.assertTrue(false, "TProject.getProjectInfo: not implemented");
	}
	else {  //E_UnknownInfo
		Output.setLength(0);
		Output.append("<Result>Unknown CPU information request command!</Result>");
	}

	return Output.toString();
}
  
  public int check_Project()
  { 
    /* \brief Check if CPU has been selected.
     * \return Project status information:
     *         0 CPU not selected
     *         1 Checking fails.
     *         2 Checking OK, but the project is still called 'Untitled'
     *         3 Project not generated yet.
     *         4 Project generated.
     */

    if (FPE_Sts.TgtCpu==null)
    {
      return 0;
    }

    if (!check())
      return 1;

    if (getProjectName().equalsIgnoreCase("Untitled"))
      return 2;

    if (getPrjNotGenerated())
      return 3;

    return 4;
  }
  
  @Override
  public int checkProject() {
    return check_Project();
  }
  
  /*
   * \brief Node lists of the project, one per node type.
   */
  public @NonNull TObjectList getFCnfgList()
  {
    // PrjList is indexed by the ordinal of the node type. Reordering Cnfgrtns.TNodeType changes
    // which list each getter returns.
    return PrjList[Cnfgrtns.TNodeType.ntCONFIG.ordinal()];
  }
  public @NonNull TObjectList getFCpuList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntCPU.ordinal()];
  }
  public @NonNull TObjectList getFBeanList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntBEAN.ordinal()];
  }
  public @NonNull TObjectList getFUsrProgList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntUSR_PROG.ordinal()];
  }
  public @NonNull TObjectList getFGenProgList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntGEN_PROG.ordinal()];
  }
  public @NonNull TObjectList getFExtProgList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntEXTERN_PROG.ordinal()];
  }
  public TObjectList getFBeanProgList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntBEAN_PROG.ordinal()];
  }
  public @NonNull TObjectList getFDocsList()
  {
    return PrjList[Cnfgrtns.TNodeType.ntDOC.ordinal()];
  }

  public int getCodeGenReference() {
    return fCodeGenReferenceNumber;
  }

  public void setCodeGenReference(int codeGenReference) {
    this.fCodeGenReferenceNumber = codeGenReference;
  }

  public ProjectPEclient getClientProject() {
    return clientProject;
  }

  public void setClientProject(ProjectPEclient clientProject) {
    this.clientProject = clientProject;
  }

  
  /**
   * Returns null when no init sequence exists. Otherwise it returns a copy taken while holding the
   * lock on the list, so callers cannot change the project's sequence.
   */
  public List<Integer> getComponentsInitSequence() {
    List<Integer> initSeq = projectInitCompSequence;
    if (initSeq == null) {
      return null;
    }
    
    List<Integer> initSequence = new Vector<Integer>();
    synchronized(initSeq){
      initSequence.addAll(initSeq);
    }
    return initSequence;
  }
  
  public String getInAllSpeedModesMessageSuffix() {
    return " in all speed modes";
  }

  public void changePeripheralNameInAllComponents(@NonNull String oldName, @NonNull String newName)
  {
    TCompnt compnt=null;
    while((compnt=getNextEnabledCompnt(compnt))!=null) {
      compnt.changePeripheralNameInAllProperties(oldName, newName);     
    }
    
    if(FPE_Sts.TgtCpu!=null) {
      FPE_Sts.TgtCpu.changePeripheralNameInAllProperties(oldName, newName);
    }
  }

  public Set<String> getPeripheralsCoveredByInitComponents() {
    return peripheralsCoveredByInitComponents;
  }
  
  /**
   * Requires a client project to have been set. The local flag is set before the client is
   * notified.
   */
  public void invalidate(){
    fProjectCheckNeeded = true;
    getClientProject().invalidate();
  }
  
  public boolean isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties() {
    if(automaticPeripheralReconnectionsDisabledLevel > 0) {
      return true;
    }
    return false;
  }
  
  public boolean isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() {
    if(automaticPeripheralReconnectionsForReadOnlyDisabled > 0) {
      return true;
    }
    return false;  
  }
  
  public void disableAutomaticPeripheralReconnections(boolean readOnlyPropertiesMayChanged) {
    automaticPeripheralReconnectionsDisabledLevel++;
    // Pushes a new level. The new LSB is set only when read-only properties may not change.
    automaticPeripheralReconnectionsForReadOnlyDisabled <<= 1;
    if(!readOnlyPropertiesMayChanged) {
      automaticPeripheralReconnectionsForReadOnlyDisabled += 1;
    }
  }
  
  public void enableAutomaticPeripheralReconnections() {
    assert(automaticPeripheralReconnectionsDisabledLevel>0);
    if (automaticPeripheralReconnectionsDisabledLevel > 0) {
      --automaticPeripheralReconnectionsDisabledLevel;
      // Pops the level pushed by the matching disable call, so 0b10 becomes 0b1. An unmatched
      // enable leaves both counters unchanged.
      automaticPeripheralReconnectionsForReadOnlyDisabled >>= 1;
    }

  }

  @Override
  public void setEventHandler(IPEProjectEvents eventHandler) {
    
  }

  
  @Override
  public int releaseEventHandler(IPEProjectEvents eventHandler) {
    return 0;
  }

  /**
   * Only options whose value differs from the default are mapped, as id to value.toString().
   * Option values must be non-null.
   */
  private static @Nullable Map<@NonNull String, @NonNull String> mapNonDefaultGlobalOptions(@Nullable IGlobalOptions globalOptions) {
    Map<@NonNull String, @NonNull String> optionsMap = new HashMap<String, String>();
    if(globalOptions!=null) {
      globalOptions.getOptions().forEach((option) -> {
        Object value = option.getValue();
        if(!value.equals(option.getDefault()))    //Map only options that's value is not default
          optionsMap.put(option.getId(), value.toString());
      });
    }
    // Returns null instead of an empty map when no option differs from its default.
    return optionsMap.isEmpty() ? null : optionsMap;
  }
}
