package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.CompiledScript;

public class TProject extends IPEProject {
	@NonNull TObjectList[] PrjList;
	public long FPrjModificationStamp; // modification number in order to be able to determine, if this is a new project
	@NonNull public TPE_Sts FPE_Sts;
	public TStringList OneBeanInstances;
	public boolean GeneratedWithErrors = false;
	public boolean ProjectLoading = false;
	public boolean ProjectPasting = false;
	public boolean FPrjNotSaved = false;
	public boolean ProjectNotGeneratedNow;
	private List<Integer> projectInitCompSequence = null;
	private boolean isCodeGenScriptCacheEnabled = true;
	private boolean isCodeGenScriptTimeoutEnabled = true;
	// compiled code generation scripts, held softly so that they can be reclaimed under memory pressure
	@NonNull private Map<String, Reference<CompiledScript>> compiledScripts = new ConcurrentHashMap<>();
	@Nullable String currentRepositoryUrl4Loading = null;

	public boolean isCodeGenScriptCacheEnabled()
	{ return isCodeGenScriptCacheEnabled; }

	public boolean isCodeGenScriptTimeoutEnabled()
	{ return isCodeGenScriptTimeoutEnabled; }

	public @Nullable CompiledScript getCompiledScript(@NonNull String scriptName)
	{
		Reference<CompiledScript> newCompiledScriptRef = compiledScripts.get(scriptName);
		// Null when never cached or already reclaimed; the caller then has to compile again.
		return newCompiledScriptRef == null ? null : newCompiledScriptRef.get();
	}

	public void cacheCompiledScript(@NonNull String scriptName, @NonNull CompiledScript compiledScript)
	{
		// Replaces any script cached earlier under the same name.
		compiledScripts.put(scriptName, new SoftReference<>(compiledScript));
	}

	/**
	 * Searches the lists belonging to the given node type for the node with the given number.
	 */
	public TPrjNode findNumbId(Cnfgrtns.TNodeType NT, int aNumb)
	{
		// Numbers below 1 are never searched.
		if (aNumb <= 0) return null;
		TPrjNode Result = null;
		int Ind = 0;
		switch (NT) {
		case ntCNFG:
			Ind = getFCnfgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFCnfgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntBEAN:
		// CPUs are searched before beans, each list from its last entry to its first.
		case ntCPU:
			Ind = getFCpuList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFCpuList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			if (Result == null) {
				final TObjectList compList = getFBeanList();
				if (compList != null) {
					Ind = compList.count();
					while( Ind > 0 )
					{
						Ind--;
						Result = ((TPrjNode) compList.get(Ind)).findNumbId(aNumb);
						if (Result != null) break;
					}
				}
			}
			break;
		case ntUSR_DIR:
			Ind = getFUsrProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFUsrProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntGEN_DIR:
			Ind = getFGenProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFGenProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntBEAN_DIR:
			Ind = getFBeanProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFBeanProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntEXT_DIR:
			Ind = getFExtProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFExtProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
			default:
				// Unsupported types log a message and return null.
				Utils_Console.logConsole_Internal("NumbId unsupported for selected node type");
				break;
		}
		return Result;
	}
	
	/**
	 * Parameter fmode bits:
	 * 		1 - search ignoring case
	 * 		2 - match only the enabled items
	 * 
	 * @param aName
	 * @param ntypes
	 * @param fmode
	 */
	public TPrjNode findItemByName(@NonNull String aName, int ntypes, int fmode)
	{
		TPrjNode Result = null;
	    TObjectList List = null;
	    int Ind = 0;
	    TCompnt Bean = null;
	    int NT_Mask = 1;
	    for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
	    	// Bit n of ntypes selects the node type with ordinal n, e.g. ntypes 5 selects ordinals
	    	// 0 and 2; types are tried in declaration order.
	    	if (0 != (NT_Mask & ntypes)) {
	    		List = PrjList[NT.ordinal()];
	    		if (List != null)
	    		{
	    			Ind = List.count();
	    			while( Ind > 0 )
	    			{
	    				Ind--;
	    				Result = (TPrjNode) List.get(Ind);
	    				assert Result != null;
	    				if ((0 == (2 & fmode) || Result.getEnabled())   // ignore disabled items
	    						&& (0 == (1 & fmode) && Result.getNodeName().contentEquals(aName)   ||   0 != (1 & fmode) && Result.getNodeName().equalsIgnoreCase(aName)))
	    				{
	    					return Result;
	    				}
	    				// Only bean and CPU nodes have a component chain to walk.
	    				if ( NT != Cnfgrtns.TNodeType.ntBEAN && NT != Cnfgrtns.TNodeType.ntCPU) continue;
	    				Bean = (TCompnt)Result;
	    				// Walks the chain until it returns to its start or ends; chain members
	    				// match by exact name only, whatever fmode says.
	    				do {
	    					Bean = ((TCompnt)Result).getNext_Compnt(Bean);
	    					if( Bean == Result ) break;
	    					if( Bean == null ) break;
	    					if( Bean.getNodeName().contentEquals(aName) ) return Bean;
	    				} while (true);
	    			}
	    		}
	    	}
	    	NT_Mask *= 2;
	    }
	    return null;
	}
	
	/**
	 * 
	 * @param aName
	 *            name to be found
	 * @param ntypes
	 *            allowed node types. Function returns first of these types if
	 *            name match, in defined sequence
	 */
	public TPrjNode findItemByCaseInsensitiveName(@NonNull String aName, int ntypes)
	{
		// Disabled items also match here.
		return findItemByName(aName, ntypes, 1);
	}

	public TCompnt findBean(int compNumb)
	{
		return (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, compNumb);
	}

	public @Nullable TCompnt getNextCompnt(@Nullable TCompnt comp)
	{
		TCompnt Result = null;
		// A null argument starts the iteration at the first bean.
		if (comp == null) {
			Result = getBean(0);
		}
		else {
			Result = comp.getNext_Compnt(comp);
			final TObjectList compList = getFBeanList();
			if (compList != null) {
				// When the chain of comp ends or loops back, moves on to the bean after comp in
				// the bean list.
				if (Result == null || Result == comp) {
					Result = getBean(1 + compList.indexOf(comp));
				}
			}
		}
		return Result;
	}

	/**
	 * Called from prjChanged method
	 * 
	 * @param undoRedoName
	 */
	public void _prj_changed(String undoRedoName)
	{
		// Does nothing here; prjChanged calls it last.
		return;
	}

	public void setPrjNotSaved(final boolean notSaved)
	{
		// The stamp rises when the project first becomes unsaved, or when it is already unsaved
		// but was generated without errors since the last rise, so each generated state gets its
		// own number.
		if (notSaved && (!FPrjNotSaved || (!ProjectNotGeneratedNow) && !GeneratedWithErrors) ) {  // FPrjNotSaved not set yet or nothing generated since last increment of modification number
			FPrjModificationStamp++;
		}
		FPrjNotSaved = notSaved;
	}

	public boolean getPrjNotSaved()
	{ return FPrjNotSaved; }

	public boolean getPrjNotGenerated()
	{ return ProjectNotGeneratedNow; }

	public void setPrjNotGenerated(boolean NotGenerated)
	{ ProjectNotGeneratedNow = NotGenerated; }

	public void prjChanged(final String undoRedoName)
	{
		// Changes made while loading are ignored, except when pasting.
		if ( ProjectLoading && ! ProjectPasting ) return;
		setPrjNotSaved(true);
		// Must stay after setPrjNotSaved, which reads the not-generated flag; swapped, a change
		// after a generation would not raise the modification stamp.
		setPrjNotGenerated(true);
		_prj_changed(undoRedoName);
	}
	
	/**
	 * Clear the project to initial state.
	 * 
	 * @param aKeepBeans if true, beans are kept
	 */
	public boolean clear_Project(boolean aKeepBeans)
	{
		boolean Result = false;
		int Ind = 0;
		TCompnt Bean = null;
		final StringBuffer TmpBeanName = new StringBuffer();
		// Saved so it can be restored in the finally block; InsideBeanTmgCheck is always left
		// false there, whatever it was before.
		boolean WasGSD = FPE_Sts.GlobalScriptCheckingDisabled;
		FPE_Sts.InsideBeanTmgCheck = true;
		FPE_Sts.GlobalScriptCheckingDisabled = true;
		disableAutomaticPeripheralReconnections(false);
		final TObjectList compList = getFBeanList();
		// With no bean list nothing is cleared and false is returned, though the flags are still
		// restored.
		if (compList != null) try
		{
			if (!aKeepBeans && (compList.count() + getFCpuList().count()) > 0) {
				// eliminate flooding with wrong warnings
				FPE_Sts.ErrAdapter.setErrorsEnabled(false);
				try {
					setMainCpu(null);
				}
				finally {
					FPE_Sts.ErrAdapter.setErrorsEnabled(true);
				}
				// Destroy beans and then CPU(s)

				while (compList.count() > 0) {  // Beans destruction
					Bean = (TCompnt) compList.get(0);
					assert Bean != null;
					// Removed from the list before Destroy, so the list never holds a destroyed
					// bean.
					compList.delete(0);
					TmpBeanName.setLength(0);
					TmpBeanName.append(Bean.getNodeNameWithType());
					Bean.Destroy();
				}
				compList.clear();
	
				// CPUs are destroyed only after all beans, last first.
				Ind = getFCpuList().count();                      // CPU-es destruction
				while( Ind > 0 )
				{
					Ind--;
					((TCpu) getFCpuList().get(Ind)).Destroy();
				}
				getFCpuList().clear();
				setLastGeneratedCpu(null);
				Names.clearAllNames(FPE_Sts);
				projectInitCompSequence = null;
				OneBeanInstances.clear();
			}
			FPE_Sts.ErrAdapter.clearErrorsForOwner(2561, "", null);
			Result = true;
		}
		finally {
			enableAutomaticPeripheralReconnections();
			FPE_Sts.InsideBeanTmgCheck = false;
			FPE_Sts.GlobalScriptCheckingDisabled = WasGSD;
		}
		return Result;
	}
	
	public boolean clearProject(Project.TClearProjectMode clearPrjMode)
	{
		boolean Result = clear_Project(false);
		if (Result) {
			FPE_Sts.ProjectCompNumb = 1;
			Config.clearGenInformations(FPE_Sts);
			// Keeping the name leaves the project unsaved; otherwise the name is unregistered and
			// emptied and the project counts as saved.
			if (clearPrjMode == Project.TClearProjectMode.cpmCLEAR_KEEP_NAME)
				setPrjNotSaved(true);
			else {
				Names.changeCompName(FPE_Sts, FPE_Sts.ProjectName.toString(), "");
				FPE_Sts.ProjectName.setLength(0);
				setPrjNotSaved(false);
			}
			setPrjNotGenerated(true);
			// Overwrites any rise made by setPrjNotSaved above; 1 marks a new project.
			FPrjModificationStamp = 1;  // new project
		}
		return Result;
	}

	public void replaceTemporaryInhrNames(TCompnt Bean)
	{
		int Ind = 0;
		boolean WasGlbScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
        try {
    		FPE_Sts.GlobalScriptCheckingDisabled = true;
        	final TObjectList compList = getFBeanList();
        	// A null bean means every bean in the list.
        	if (compList != null && Bean == null) {
        		Ind = compList.count();
        		while( Ind > 0 )
        		{
        			Ind--;
        			replaceTemporaryInhrNames((TCompnt) compList.get(Ind));
        		}
        		return;
        	}
        }
        finally {
    		FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDis;
        }

	}
 
	public @NonNull String getCurrentRepositoryUrl4Loading() {
		return UtilsText.safeString(currentRepositoryUrl4Loading);
	}

}
