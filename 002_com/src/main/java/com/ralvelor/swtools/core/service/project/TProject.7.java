package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TUnsupportedCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_SpecialSymbol;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import java.lang.ref.Reference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.CompiledScript;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class TProject extends IPEProject {

	private boolean fLastCompiledCpu;

	private boolean generatingCode;

	public @NonNull TPE_Sts FPE_Sts;

	protected TCpu FMainCpu;

	public TStringList OneBeanInstances;

	public boolean ProjectCheckDisabled;
	public boolean BeanTestDisabled;

	/**
	 * CPU for which the code was generated last
	 */
	protected TCpu FLastGeneratedCpu;

	public boolean ProjectLoading = false;
	/**
	 * Whether setting of the active CPU is disabled
	 */
	public boolean SetActiveCpuDisabled = false;

	protected boolean fProjectCheckNeeded = false;

	/**
	 * Compiled scripts cache, cleared when the main CPU changes
	 */
	private @NonNull Map<String, Reference<CompiledScript>> compiledScripts = new ConcurrentHashMap<>();

	public void selectMainCpu(@Nullable TCpu windCpuTojEnable) {
		int Ind;
		TCpu curCpu;

		// Disables every CPU except the requested one, so at most one CPU stays enabled. Passing
		// null disables them all.
		for(Ind = getFCpuList().count(); --Ind >= 0;) {
			curCpu = (TCpu) getFCpuList().get(Ind);
			if (curCpu != windCpuTojEnable) {
				// turn Off questions when peripheral is de initialized
				curCpu.turnOnEnablingDisablingProcessor();
				curCpu.setCompEnabled(false);
				curCpu.turnOffEnablingDisablingProcessor();
			}
		}

		TCpu prevActiveProcessor = FMainCpu;
		StringBuffer errorStr = new StringBuffer();
		boolean isModelInited = false;

		// turn off questions from match default values with HW
		if (windCpuTojEnable != null) {
			// Script checking is suppressed only while enabling. The finally block restores it
			// even if enabling throws.
			windCpuTojEnable.ScriptCheckingDisabled = true;
			windCpuTojEnable.turnOnEnablingDisablingProcessor();

			// questions of the previous processor are turned off too
			if (prevActiveProcessor != null)
				prevActiveProcessor.turnOnEnablingDisablingProcessor();
			try {
				windCpuTojEnable.setCompEnabled(true);
			}
			finally {
				windCpuTojEnable.ScriptCheckingDisabled = false;
				windCpuTojEnable.turnOffEnablingDisablingProcessor();
				if (prevActiveProcessor != null)
					prevActiveProcessor.turnOffEnablingDisablingProcessor();
			}
			
			
			// Try processor pins or peripherals model initialization
			if(!windCpuTojEnable.getCompEnabled()) {
				isModelInited = windCpuTojEnable.do_initCPUmodel(errorStr);
				// try processor model init and check whether it succeeded
				if (!isModelInited && !(windCpuTojEnable instanceof TUnsupportedCpu)) {
					Utils_Console.logConsoleError_Internal("FAILURE: Initialization of processor model/database failed: "
							+ windCpuTojEnable.getCompType());
				}
				// null because deselection is needed in this case
				windCpuTojEnable = null;
			}

		}

		
		setMainCpu(windCpuTojEnable);

		// turn off disabled CPU properties on peripherals and pins
		if (prevActiveProcessor != null) {
			// The previous value is saved rather than assumed to be false, so a caller that had it
			// set keeps it.
			boolean WasScr = prevActiveProcessor.ScriptCheckingDisabled;
			prevActiveProcessor.ScriptCheckingDisabled = true;
			try {
				prevActiveProcessor.propChanged(null, null);
			} finally {
				prevActiveProcessor.ScriptCheckingDisabled = WasScr;
			}

			if (prevActiveProcessor != windCpuTojEnable) {
				// Holds because the loop above disabled every CPU other than the requested one.
				assert prevActiveProcessor.getCompEnabled() == false;
				prevActiveProcessor.deinitPeripheralsModel(true);
			}
		}

		// Project change is reported only when the selection really changed.
		if (prevActiveProcessor != windCpuTojEnable) {
			this.prjChanged(windCpuTojEnable != null ? "Select target CPU " + windCpuTojEnable.getCompType() : "Deselect target CPU");
		}
	}

	/**
	 * setMainCpu for components enabling disabling. Take TCpu FMainCpu of the class and uses it as aimed cpu
	 * <br><br>
	 * <b>No</b> <b>separate CPU selection</b> (like {@link TProject#selectMainCpu(TCpu)}
	 * @param Cpu new main CPU, may be <code>null</code>
	 */
	public void setMainCpu(TCpu Cpu) {
		if(FMainCpu != null) {
			FMainCpu.turnOnEnablingDisablingProcessor();
			// The transaction is opened only for pins-model CPUs, and the finally block repeats
			// the same test to close it.
			if(FMainCpu.isPinsModelSupported()) {
				FMainCpu.startResChangingTransaction(false);
			}
			
			try {
				// The flag is saved and restored so nested callers see their own value after
				// unuseAllRes.
				boolean wasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
			    try {
			    	FPE_Sts.InsideBeanTmgCheck = true;
			    	unuseAllRes();  // IndClaims must be removed in all Beans
	
			    } finally {
			    	FPE_Sts.InsideBeanTmgCheck = wasInsideTmgCheck;
			    }
				
				// disconnect components from the old model
				if(FMainCpu != Cpu) {
					TCompnt compnt = null;
					//Dispose all previous components properties
					while((compnt = this.getNextEnabledCompnt(compnt)) != null){
						compnt.removePropertyModelFromAllProperties();
					}
				}
				
			} finally {
				if(FMainCpu.isPinsModelSupported()) {
					FMainCpu.finalizeResChangingTransaction();
				}
				FMainCpu.turnOffEnablingDisablingProcessor();
			}

		}
		
		// FMainCpu and FPE_Sts.TgtCpu are kept equal.
		FMainCpu = Cpu;
		FPE_Sts.TgtCpu = Cpu;
		
		//reset all compiled scripts
		compiledScripts.clear();
		
		boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;			
		
		if(FMainCpu != null) {
			//Find all occupied resources
			FMainCpu.startResChangingTransaction(false);
			try {
			    	FPE_Sts.InsideBeanTmgCheck = true;
			    	useAllRes();
			} finally {
				FMainCpu.finalizeResChangingTransaction();
				FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
			}
		}
		
		boolean wasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
		boolean wasCpuLookupDisabled =FPE_Sts.SetCpuLookupDisabled;
		FPE_Sts.InsideBeanTmgCheck =true;
		FPE_Sts.SetCpuLookupDisabled = true;
		
		try {
			setActiveCpu(false /* all */, true /* bTargetCpuChanged */);
		}
		finally{
			FPE_Sts.InsideBeanTmgCheck = wasInsideTmgCheck;
			FPE_Sts.SetCpuLookupDisabled = wasCpuLookupDisabled;
		}

		// set routing to processor components from setMainCpu too
		if(FMainCpu != null) {
			FMainCpu.startResChangingTransaction(false);
			
			try {
				// CPU shall be updated that way too during enabling disabling
				FMainCpu.runChgScript(null);
			} finally {
				FMainCpu.finalizeResChangingTransaction();
			}
		}
		
		if(FMainCpu != null) {
			FMainCpu.check();
		}
		
		this.check();
	}
	
	public void setActiveCpu(boolean enabledOnly, boolean wasTgtCpuChanged) {
		TObjectList compList;
		TCompnt Bean;
		int BInd;
		TCpu processorResChangingTransactionStarted = null;

		compList = getFBeanList();

		if ((compList == null) || SetActiveCpuDisabled)
			return;

		boolean wasGlblScrptDisbld = FPE_Sts.GlobalScriptCheckingDisabled;
		boolean wasDisabledReconnect = this.isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties();
		
		try {
			FPE_Sts.GlobalScriptCheckingDisabled = true;
		    this.disableAutomaticPeripheralReconnections(false);
		    
		    if ((FPE_Sts.TgtCpu != null) && (FPE_Sts.TgtCpu.isPinsModelSupported())) {
			    // Remembers which CPU opened the transaction, so the finally block closes that
			    // same CPU even if TgtCpu changes meanwhile.
			    processorResChangingTransactionStarted = FPE_Sts.TgtCpu;
			    processorResChangingTransactionStarted.startResChangingTransaction(false);		    	
			}		    
		    
		    try{ 
				BInd = compList.count();
				while (--BInd >= 0) {
					Bean = (TCompnt) compList.get(BInd);
					if (Bean.getCompEnabled()) {
						Bean.setActiveCpu();
					} else {
						// Disabled components are updated here only when reconnections were
						// already disabled before this call and not only enabled ones were asked
						// for.
						if (wasDisabledReconnect && !enabledOnly) {
							Bean.setActiveCpu();	
						}
					}
				}				
		    }
			finally {
			    if (processorResChangingTransactionStarted != null) {
			    	processorResChangingTransactionStarted.finalizeResChangingTransaction();
			    }
			    
				this.enableAutomaticPeripheralReconnections();
			}

		    // If reconnections were enabled on entry, components are updated again now that
		    // reconnections are back on. In that case enabled components get setActiveCpu twice.
		    if (!wasDisabledReconnect) {
				BInd = compList.count();
				while (--BInd >= 0) {
					Bean = (TCompnt) compList.get(BInd);
					if (enabledOnly && !Bean.getCompEnabled()) {
						continue;						
					}
					Bean.setActiveCpu();			
				}
		    }
		    
			// The main CPU is updated after all components.
			if (FMainCpu != null) {
				FMainCpu.setActiveCpu();
			}
		}
		finally {
			FPE_Sts.GlobalScriptCheckingDisabled = wasGlblScrptDisbld;
		}
	}
	
	/**
	 * This method unuses all occupied resource for active Pin Mode
	 *
	 */
	public void unuseAllRes() {
		TObjectList compList = getFBeanList();
		if (compList == null || FMainCpu == null)
			return;
		
		IPinsModel pinsModel = FMainCpu.getPinsModel();
		if(pinsModel != null) {
			pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
		}
		
		IPropertyModel propModel = FMainCpu.getPropertyModel();
		if(propModel != null) {
			propModel.removeAllPropertyModelRequirements();
		}
		
		// Per-component resource resets are skipped while BM_ProcessingBeans_SetTgtCpu is set.
		// Registers are still reset.
		if(!FPE_Sts.BM_ProcessingBeans_SetTgtCpu){ 
			int compInd =compList.count();
			while (--compInd >= 0) 
				((TCompnt)compList.get(compInd)).resetRes();
			FMainCpu.resetRes();
		}
		FMainCpu.resetRegistersConfigurations();
	}

	/**
	 * This method uses all occupied resource in project after enabled Pin Mode
	 * mode
	 *
	 */
	public void useAllRes() {
		TObjectList compList = getFBeanList();
		if (compList == null || FMainCpu == null)
			return;

		// The CPU claims its resources before the components do.
		FMainCpu.setRes();
		if (!FPE_Sts.BM_ProcessingBeans_SetTgtCpu) {
			int Ind = compList.count();
			while (--Ind >= 0)
				((TCompnt) compList.get(Ind)).setRes();
		}
	}

	public @NonNull String getProjectDir() {
		return FPE_Sts.getProjectDirectory();
	}

	public String getProjectName() {
		return FPE_Sts.ProjectName.toString();
	}

	public @NonNull String getFullProjectPath() {
		// No separator is inserted, so the directory string must already end with one. For example
		// "dir/" and "demo" give "dir/demo.pe".
		return FPE_Sts.getProjectDirectory() + FPE_Sts.ProjectName.toString() + "." + "pe";
	}

	public String getProjectPathWithoutExt() {
		return FPE_Sts.getProjectDirectory() + FPE_Sts.ProjectName;
	}

	public TCompnt getOperatingSystem() {
		TCompnt compnt = null;
		

		// Returns the first enabled component with a non-empty operating system id, or null if
		// there is none.
		do {
			compnt = getNextEnabledCompnt(compnt);
			if (compnt == null) {
				return null;
			}
		} while (compnt.getOperatingSystemId().length() == 0);

		return compnt;
	}

	/**
	 * Set the CPU for which the code was generated last. A change resets the compiled CPU flag.
	 */
	public void setLastGeneratedCpu(TCpu aVal) {
		// The compiled flag is reset only on an actual change. Setting the same CPU again keeps
		// it.
		if (FLastGeneratedCpu != aVal) {
			FLastGeneratedCpu = aVal;
			fLastCompiledCpu = false;
		}
	}

	public TCpu getLastGeneratedCpu() {
		return FLastGeneratedCpu;
	}

	public int getBeanCount() {
		TObjectList compList = getFBeanList();
		if (compList != null)
			return compList.count();
		return 0;
	}

	public int getCpuCount() {
		return getFCpuList().count();
	}

	/**
	 * Get CPU configurations count
	 * @return count of CPU configurations
	 */
	public int getCnfgCount() {
		return getFCnfgList().count();
	}

	/**
	 * Get component at given index if index is in range
	 * @param index requested component index
	 * @return component at given index
	 */
	public @Nullable TCompnt getBean(int index) {
		TObjectList compList = getFBeanList();
		if (compList == null)
			return null;

		// An out-of-range index gives null, not an exception.
		if (index >= 0 && index < compList.count()) {
			return (TCompnt) compList.get(index);
		}

		return null;
	}

	public @Nullable TCpu getCpu(int index) {
		if (index >= 0 && index < getFCpuList().count()) {
			return (TCpu) getFCpuList().get(index);
		}

		return null;
	}

	/**
	 * Get next enabled component based on given <code>comp</code> component
	 * @param comp - current component, <code>null</code> to start from the beginning of the list
	 * @return next enabled component in list or <code>null</code> if not found
	 */
	public @Nullable TCompnt getNextEnabledCompnt(TCompnt comp) {
		TCompnt Result;
		TObjectList compList = getFBeanList();
		if (compList == null)
			return null;

		if (comp == null) {
			if (compList.count() == 0)
				Result = null;
			else
				Result = (TCompnt) compList.get(0);
		}
		else {
			// A disabled component gives no successor of its own. A successor that is the
			// component itself also counts as none, and the walk falls back to plain list order.
			Result = comp.isEnabled() ? comp.getNext_Compnt(comp) : null;
			
			if(Result == comp && compList!= null) {
				Result = null;
			}
			
			if(Result == null) {
				// continue with the component following in the list
				Result = getBean(1+compList.indexOf(comp));
			}
		}

		// Recurses once per consecutive disabled component, so a long run of disabled entries
		// deepens the stack.
		if (Result != null && Result.isEnabled() == false)
			Result = getNextEnabledCompnt(Result);
			
		return Result;
	}

	/**
	 * Get flag indicating state of the project that project check should be performed
	 * @return whether project check is needed
	 */
	public boolean isProjectCheckNeeded() {
		return fProjectCheckNeeded;
	}
	
	
	
	public boolean check() {
		  return check(new NullProgressMonitor());
	}
	
	/**
	 * Check project. It is checking all components setRes.
	 * It is only validating project state. If does not contain valid states, then calls addError interface.
	 * @return whether the project has no errors
	 */
	public boolean check(IProgressMonitor parentMonitor) {
		// While checks are suppressed, the project is only invalidated and reported as error-free.
		if (ProjectCheckDisabled || ProjectLoading || (FPE_Sts.MP.isRunning())){
			invalidate();
			return true;
		}

		final TObjectList compList = getFBeanList();
		if (compList == null)
			return false;
		SubMonitor subMonitor = SubMonitor.convert(parentMonitor, 16);

		subMonitor.setTaskName("Checking project");

		long timeStampStartCheck = System.currentTimeMillis();

		boolean Result = true;
		TCompnt Bean;

		TCpu targetCpu = FMainCpu;

		int Ind = 0;

		List<TCompnt> checkCompntList = null;

		// Set before the work, so a nested check() hits the early return above. It is reset to
		// false in the finally block, not restored to its previous value.
		ProjectCheckDisabled = true;
		boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
		boolean WasBeanTestDisabled = BeanTestDisabled;
		try {
			FPE_Sts.ErrAdapter.clearErrorsForOwner(2049, "", null);

			FPE_Sts.InsideBeanTmgCheck = true;

			OneBeanInstances.clear();
			
			// Register by all objects
			processRegistered_setItemValues(subMonitor.newChild(1));

			if(targetCpu != null && !FPE_Sts.isPeripheralNamesRenamedForComponentAutoTest()) {
				targetCpu.removeAllRequiredItemValues(0,-1L);
				targetCpu.setDefaultNames(true);
				targetCpu.setCustomPeripheralNames(targetCpu);
				Bean = null;
				while ((Bean = getNextEnabledCompnt(Bean)) != null) {
					Bean.setCustomPeripheralNames(targetCpu);
				}
			}

			// first pass processes all components, second pass only the invalidated ones
			 for(int runInvalidatedCompnents =0;runInvalidatedCompnents <= 1;runInvalidatedCompnents++)
			 {
			    // The condition parses as (Bean is targetCpu) || (advance), so the first iteration
			    // visits the target CPU itself without advancing. Resetting Bean to null
			    // afterwards makes the next call start from the head of the component list. With
			    // no target CPU, the walk starts at the list head directly.
			    Bean = targetCpu;
				while ((Bean != null) && (Bean == targetCpu)
						|| (Bean = getNextEnabledCompnt(Bean)) != null) {
					
					if(Bean.getCompEnabled() && ((runInvalidatedCompnents==0) || (Bean.isChgInvalidated())) ) {
						processOneBeanInstance(Bean);
						Bean.clearErrors(false);

						if (Bean instanceof TCpu || Bean.isEnabled()) {
							Bean.runChgScript(null);
							subMonitor.worked(1);
						}
						
					}				
					
					if (Bean == targetCpu)
						Bean = null;
					
				}
			 }

			subMonitor.worked(1);

			if (targetCpu != null)
				targetCpu.runChgScript(null);

			subMonitor.worked(1);

			FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

			FPE_Sts.InsideBeanTmgCheck = true;

			if (targetCpu != null) {
				targetCpu.startResChangingTransaction(generatingCode);
			}
			try {
				if(targetCpu == null) {
					FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL) , null);				
				}
				else {
					targetCpu.CompErrors = 0;

					boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
					try {
						FPE_Sts.GlobalScriptCheckingDisabled = true;
						unuseAllRes(); // IndClaims must be removed in all Beans
					} finally {
						FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
					}
				}
			
				WasBeanTestDisabled = BeanTestDisabled;
				BeanTestDisabled = true;
				
			    
				if(targetCpu != null) {
					// configure CPU resource
					targetCpu.setRes(); // Set Ind claims
				}
				// list of checked components to run the scripts on
				checkCompntList = new ArrayList<TCompnt>();
			
				for(int CheckShared=0;CheckShared <= 1;CheckShared++)
				{
				  for (Ind = 0; Ind < compList.count(); Ind++) {

					Bean = (TCompnt) compList.get(Ind);
					assert Bean != null;
					if(CheckShared == 0)
					{
					  if (Bean.isEnabled()){
							// Without a target CPU, no resources are claimed and no component
							// enters the list, so only the missing-CPU error is reported.
							if (targetCpu != null) {
								Bean.InsideChecking = true;
								boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
								try{	
									FPE_Sts.GlobalScriptCheckingDisabled = true;
									// configure bean resource, mark as unavailable
									Bean.setRes();
									checkCompntList.add(Bean);
								}finally {
									FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
									Bean.InsideChecking = false;
								}
							}
							
						}
						else {
							// The component is switched on but not effectively enabled, so this is
							// reported as an error.
							if (Bean.getCompEnabled())
								Bean.addError(PEtypes.TErrorType.errERROR, "Component is disabled" + getInAllSpeedModesMessageSuffix());
						}
					}					
				  }
				}
	
			} finally {
				if (targetCpu != null) {
					targetCpu.finalizeResChangingTransaction();
				}
			}
			
			if (targetCpu != null) {
				// The CPU goes last, so its scripts and check run after every component's.
				checkCompntList.add(targetCpu);
			}

			
			if (targetCpu != null)
			{
				if(!targetCpu.check())
				{
					Result = false;
				}
			}
			
			// run scripts on checked components and then do the component check
			for (final TCompnt dev : checkCompntList){
				// Scripts must run before doBeanCheck so that the check sees the values they set.
				dev.runChgScript(new ScriptRunReason_SpecialSymbol("ProjectCheck"));
				Bean = dev;
				Bean.doBeanCheck(false, false, null);

			}

			// Any component with errors makes the whole check fail, even if the CPU check passed.
			for (final TCompnt Dev : checkCompntList){
				  if (Dev.getCompErrorsOnly() != 0){
					Result = false;
				  }

			}
			
			BeanTestDisabled = WasBeanTestDisabled;

		}
		finally {
			ProjectCheckDisabled = false;
			fProjectCheckNeeded = false;
			BeanTestDisabled = WasBeanTestDisabled;

			FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
			Ind = compList.count();
			// Clears InsideChecking on every component, including ones an exception kept from
			// being reached.
			while (--Ind >= 0) {
				Bean = (TCompnt) compList.get(Ind);
				Bean.InsideChecking = false;
			}
			if (targetCpu != null) {
				targetCpu.InsideChecking = false;
			}

			subMonitor.done();
		}

		// Check timing is printed only when this debug bit is set.
		if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
			long timeStampChecked = System.currentTimeMillis();
			System.out.println(MessageFormat.format("PExService: TProject.check took {0} ms.", String.valueOf(timeStampChecked - timeStampStartCheck)));
		}

		return Result;
	}

	public void doCompNameChanged(@Nullable TPrjNode prjNode, @NonNull String oldName, @NonNull String newName) {
		int Ind;
		TCompnt Bean;

		// All CPUs are notified, enabled or not. Only enabled components are notified further
		// below.
		Ind = getFCpuList().count();
		while (--Ind >= 0) {
			((TCpu) getFCpuList().get(Ind)).compNameChanged(prjNode, oldName, newName);
		}

		if(FPE_Sts.ErrAdapter != null)
			FPE_Sts.ErrAdapter.compNameChanged(prjNode, oldName, newName);

		Bean = null;
		while((Bean = getNextEnabledCompnt(Bean)) != null){
			Bean.compNameChanged(prjNode, oldName, newName);
		}
	}

	public void removeAllRequiredValuesForAllComponents(long reqByCompNumb) {
		TCompnt bean = null;

		// The target CPU is cleared first, then each enabled component in list order.
		if(FPE_Sts.TgtCpu != null) {
			FPE_Sts.TgtCpu.removeAllRequiredItemValues(1,reqByCompNumb);
		}
		
		while(true) {
			bean = this.getNextEnabledCompnt(bean);
			if(bean == null) {
				break;
			}
			bean.removeAllRequiredItemValues(1,reqByCompNumb);
		}
	}
}
