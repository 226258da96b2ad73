/*
 * Abstract base for objects held by an IPEProject, such as configurations, CPUs and beans (see the
 * ot* constants). It provides component-ID handling, a per-object mutex, a back-reference to the
 * project, an integer transaction mode and default code-generation results. Component IDs are
 * reserved through the owning project's checkCompID, so setProject must be called before setCompID
 * takes effect.
 */
package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;

import java.util.Map;

import org.jdom.Element;

public abstract class IPEProjectObject implements IProjectComponent {
	public static final int otCONFIG = 2;
	public static final int otCPU = 4;
	public static final int otBEAN = 8;
	public static final int tmNONE = 0x00;
	public static final int tmDONT_CHECK = 0x01;
	public static final int tmDONT_SEND_TO_SERVICE = 0x02;
	/**
	 * Holds tm* flags that can be combined as bits (0x01 skips checking, 0x02 skips sending to the
	 * service); any value above tmNONE counts as an open transaction.
	 */
	protected int transactionMode = tmNONE;
	

	public abstract @NonNull InspList getList();

	protected int compID = 0;
	
	@NonNull
	protected Object operationMutex = new Object();

	@Override
	@NonNull
	public Object getMutex() {
		return operationMutex;
	}
	
	@Override
	public int getCompID() {
		return this.compID;
	}

	@Override
	public void setCompID(int compIdIn) {
		int compId = compIdIn;
		
		final IPEProject projectPE = getProject();
		// A non-positive ID or a missing project is only logged at debug level, and the current ID
		// is left unchanged.
		if(compId <= 0 || projectPE == null) {
			final String msg;
			if(projectPE == null) {
				msg = "Project is not set";
			}
			else {
				msg = "Invalid Comp ID"; 
			}
			Logging.logDebug("IPEProjectObject: Could not set compID: "+msg, "com.ralvelor.swtools.core");
			return;
		}
		
		// The project may swap in another ID if the requested one is already reserved; for
		// example, a request for an ID already in use returns the next free one, which is then
		// stored.
		compId = projectPE.checkCompID(compId, true);
		compID = compId;
	}
	
	public boolean changeCompID(int newcompID) {
		return true;
	}
	
	protected @Nullable IPEProject project = null;
	
	@Override
	public IPEProject getProject()
	{
		return project;
	}

	@Override
	public void setProject(@Nullable IPEProject newProject)
	{
		project = newProject;
	}
	
	public void forceSetCompID(int forcedCompID)
	{
		// Skips the project registry entirely; it logs only when a different, non-zero ID is being
		// replaced.
		if (compID != forcedCompID && compID != 0)
		{
			Logging.logDebug("IPEProjectObject: Forced new compID: "+String.valueOf(forcedCompID), "com.ralvelor.swtools.core");
		}
		compID = forcedCompID;
	}

	public abstract @NonNull String ID();
	
	public @Nullable String getOptionsEntryString(String strName) {
		// Fails an assertion when assertions are enabled; otherwise it returns null.
		assert false;
		return null;
	}
	
	public boolean setOptionsEntryString(@NonNull String strName, @Nullable String optionsValue) {
		return false;
	}
	
	public abstract String @Nullable[] getComment();

	public abstract void setComment(@NonNull String @NonNull [] comment);
	
	public abstract Element setValue(@NonNull String id, @Nullable Object value);

	public void transactionBegin(String description)
	{
		// A transaction begun without a mode defaults to tmDONT_CHECK.
		transactionBegin(description, tmDONT_CHECK);
	}
	
	@Override
	public void transactionBegin(String description, int transactionMode) {
	    // Overwrites any current mode instead of nesting, so completing the transaction ends every
	    // begun transaction at once.
	    this.transactionMode = transactionMode;	    
	}
	
	@Override
	public boolean isTransactionMode() {
		if (transactionMode > tmNONE)
		 {
		  return true;
		 }
		return false;
	}
	
	@Override
	public int getTransactionMode() {
		return transactionMode;
	}
	
	@Override
	public boolean transactionCompleted()
	{
		transactionMode = tmNONE;
		return true;
	}
	
	public boolean isPinsModelSupported() {
		return false;
	}
	
	
	@NonNull
	public String getSelectedCoreID() {
		return "";
	}
	
	
	@Override
	public ISourceFileGenerationStatus generateCode(@NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles, boolean fullBuild)  {
		// Reports success without adding any entries to outGenSrcFiles.
		return SourceFileProviderFactory.buildGenerationOKStatus();
	}

	@Override
	public Map<String, String> generateRegs(@Nullable String idName) {
		return null;
	}
	
	public abstract boolean isLightErrorSupport();
	
	public abstract boolean isLightErrorsIgnored();
	public abstract void setLightErrorsIgnored(boolean lightErrorsIgnored);
	
	public abstract void appendStateFromYaml(@NonNull IYamlStorable yamlInfo);
	
	@NonNull
	private String swtools_dataID = "";
	
	public void setSwToolsDataID(@NonNull final String swtoolsDataID) {
		this.swtools_dataID = swtoolsDataID;
	}
	
	public @NonNull String getSwToolsDataID() {
		return this.swtools_dataID;
	}
}
