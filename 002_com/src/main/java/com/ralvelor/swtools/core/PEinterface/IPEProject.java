/*
 * Abstract project model that concrete projects extend; it owns the state shared by all of them: a
 * dirty flag, output directory settings, the selected component, a component-ID registry, a keyed
 * data map and a transaction flag. Every directory setter applies the same normalization: null
 * becomes its default, '/' becomes '\', one trailing backslash is removed, and only a changed
 * value is stored and marks the project dirty. Getters convert the stored backslash form to the OS
 * path format. setDirty has no effect while the project is loading or being created, so values
 * applied during those phases leave the project clean.
 */
package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.codegen.ICodeGenerationExecutor;
import com.ralvelor.swtools.core.codegen.PinsCodeProvider;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.undo.ConfigOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISaveablePart2;
import org.jdom.Attribute;

public abstract class IPEProject implements ISaveablePart2, ICodeGenerationExecutor {
	public static final int PRJ_EVENT_VALIDATED     = 0;
	public static final int PRJ_EVENT_INVALIDATED   = 1;
	public static final int PRJ_EVENT_GENERATED             = 6;
	public static final int PRJ_EVENT_OBJECT_ADDED          = 7;
	public static final int PRJ_EVENT_OBJECT_DELETED        = 8;
	
	public static final int loadDONTCHECK = 0;
	@Deprecated
	public static final int loadCHECK_PROC = 2;
	@Deprecated 
	public static final int loadPRESERVE_PROC = 4;
	public static final int loadIMPORT_NEW = 16;
	public static final int loadIMPORT_RENAME = 32;
	public static final int loadIMPORT_REPLACE = 64;
	public static final int loadIMPORT_PREPARE = 128;
	public static final int loadCONFIG_RELOAD = 256;
	/**
	 * Combines the three import modes: 16 | 32 | 64 = 112, so (flags & loadIMPORT_MASK) != 0 means
	 * some import mode was requested.
	 */
	public static final int loadIMPORT_MASK = loadIMPORT_NEW | loadIMPORT_RENAME | loadIMPORT_REPLACE;
	
	public static final int saveMEX = 0;
	
	public static final int saveBoardMEX                    = 1;
	
	public static final int saveKitMEX                              = 2;

	@NonNull
	public static final String BOARD_INIT_PINS = "BOARD_InitPins";
	@NonNull
	public static final String BOARD_INIT_BOOT_PINS = "BOARD_InitBootPins";
	@NonNull
	public static final String GENERATE_ALL_CONFIGURATIONS = "GENERATE_ALL_CONFIGURATIONS";
	
    protected IFile projectFile;

	/**
	 * Becomes true only through setDirty, which ignores calls made during loading or creation;
	 * clearDirty resets it.
	 */
	protected boolean dirty = false;

	public abstract void addListener(IPEProjectEventsListener pel);
	
	public abstract void removeListener(IPEProjectEventsListener pel);
	
	protected @Nullable Display display;

	public @Nullable Display getDisplay() {
		// Falls back to the application-wide display when none was set on this project through
		// setDisplay.
		return (display != null) ? display : PEApi.getDefault().getDisplay();
	}

	public abstract void close(boolean autocloseUndoContext);

	public abstract boolean save(@Nullable IProgressMonitor monitor);

	@NonNull
	protected PinsCodeProvider codeProvider = new PinsCodeProvider(this);
	
	@NonNull
	public IPinsCodeProvider getCodeProvider() {
		return codeProvider;
	}
	
	protected boolean lastGenerationStatus = false;
	
	public abstract boolean loadProject(@NonNull String projectPath, int loadingFlags, @NonNull IProgressMonitor monitor);
	
    public abstract boolean loadProject(@NonNull ISharedConfiguration settings, final int loadingFlags, @NonNull final IProgressMonitor monitor);
    
	public abstract boolean importFromYaml(@NonNull IYamlStorable source, final int loadingFlags, @Nullable IProgressMonitor monitor, @NonNull ISharedConfiguration settings, @NonNull StringBuffer errors);
	
	public abstract @NonNull String saveProject(@Nullable IProgressMonitor monitor);
	
	public abstract @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int currentTabIndex);

	@Deprecated
	public abstract void generate(boolean clean_generate, boolean enableRegCheckBoxState, @Nullable IProgressMonitor monitor);
	
	public abstract IPEProjectObject getProjectObject(int objectType, String objectName);
	public abstract void removeProjectObject(int objectType,String objectName);
	
	public abstract int checkProject();
	
	public abstract Comp getComp(long cpuId);
	public abstract Bean getBean(String beanName);
	
	public abstract @Nullable Bean getCompByFunctionName(@NonNull String functionName);
	
	public byte getCompStatus(@NonNull String componentID)
	{
		// The base implementation reports 0 for every component.
		return 0;
	}
	public abstract @NonNull ICpuHWProxy getHWProxy();
	
	public abstract ExpertError[] getErrorMessages();
	
	public ExpertError[] getErrorMessages(final String componentID)
	{
		// A closing project reports no errors at all, even though the full list may still exist.
		if (this.isProjectClosing())
			return new ExpertError[0]; 		
		
		final ExpertError[] retValue0 = this.getErrorMessages();
		// A null list from the abstract getter becomes an empty array, so callers never receive
		// null.
		if(retValue0 == null) {
			return new ExpertError[0];
		}
		
		if (componentID == null) {
			return retValue0;
		}
		// Keeps only errors whose component ID equals the given one, in the original order; for
		// example, IDs [A, B, A] filtered by "A" give the two A errors.
		final ArrayList<ExpertError> retValue = new ArrayList<>();
		for(final ExpertError currentError:retValue0) {
			if(componentID.equals(currentError.getCompId())) {
				retValue.add(currentError);
			}
		}
		return retValue.toArray(new ExpertError[retValue.size()]);
	}

	public abstract boolean setMacroSymbols(java.util.Hashtable<String, String> symbols);

	public abstract java.util.Hashtable<String, Object> getMacroSymbols(Collection<String> list);

	public abstract boolean removeBean(@NonNull Bean bean);
	
	public abstract java.util.ArrayList<Configuration> getConfigurations();
	
	public abstract Configuration getActiveConfiguration();
	
	public abstract @Nullable CPU getActiveCpu();
	
	public abstract @Nullable Bean addBean(@NonNull IComponentReference bean);
	
	public abstract @Nullable CPU addCpu(@NonNull IComponentReference cpu, @Nullable Attribute[] attributes);
	
	public abstract @Nullable Bean addFunction();

	public abstract Bean addBeanAction(@NonNull IComponentReference bean, @Nullable String action);

	public abstract boolean setActiveConfiguration(int index);
	
	public abstract void invalidatePeripheralAllocation();
	
	@Deprecated
	public abstract @Nullable IFile getProjectFile();
	
	public void setDirty() {
            // Changes made while loading or creating are part of building the project, so they
            // must not flag unsaved edits.
            if (isProjectLoading() == false && isProjectCreating() == false) {
                dirty = true;
            }
	}
	
	public void clearDirty()
	{
		dirty = false;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public boolean isLoadingFailed() {
		return false;
	}
	
	public boolean getLastGenerationStatus()
	{
		return lastGenerationStatus;
	}
	
	
	public abstract void fireProjectEvent(int projectEvent, Object eventData1, Object eventData2, boolean onLine);
	public abstract void fireProjectChanged();
	
	public abstract boolean changeCpuVariant(int cpuId, @NonNull String group, @NonNull String variant, @NonNull String version, @Nullable IProgressMonitor monitor);
	
	
	@NonNull
	protected String GeneratedCodeDirectory = "Generated_Code";
	
	public void setGeneratedCodeDirectory(String generatedCodeDirectory) {
		if (generatedCodeDirectory == null) {
			generatedCodeDirectory = "Generated_Code";
		}
		// Example: "src/gen/" becomes "src\gen\" and then "src\gen" once the trailing backslash is
		// removed.
		generatedCodeDirectory = generatedCodeDirectory.replace('/', '\\');
		if (generatedCodeDirectory.endsWith("\\")) {
			generatedCodeDirectory = generatedCodeDirectory.substring(0, generatedCodeDirectory.lastIndexOf("\\"));
		}
		// An equal value is not stored again and does not mark the project dirty.
		if (!generatedCodeDirectory.equals(GeneratedCodeDirectory)) {
			GeneratedCodeDirectory = generatedCodeDirectory;
			// Removes a second trailing backslash, so "gen//" becomes "gen\\", then "gen\", and is
			// stored as "gen".
			if (GeneratedCodeDirectory.endsWith("\\"))
				GeneratedCodeDirectory = UtilsText.safeString(GeneratedCodeDirectory.substring(0, GeneratedCodeDirectory.lastIndexOf("\\")));
			setDirty();
		}
	}

	@NonNull
	protected String EventsDirectory = "Sources";
	
	public void setEventsDirectory(String eventsDirectory) {
		// Same normalization as setGeneratedCodeDirectory, with "Sources" as the default for null.
		if (eventsDirectory == null) {
			eventsDirectory = "Sources";
		}
		eventsDirectory = eventsDirectory.replace('/', '\\');
		if (eventsDirectory.endsWith("\\")) {
			eventsDirectory = eventsDirectory.substring(0, eventsDirectory.lastIndexOf("\\"));
		}
		if (!eventsDirectory.equals(EventsDirectory)) {
			EventsDirectory = eventsDirectory;
			if (EventsDirectory.endsWith("\\"))
				EventsDirectory = UtilsText.safeString(EventsDirectory.substring(0, EventsDirectory.lastIndexOf("\\")));
			setDirty();
		}
	}

	public @NonNull String getEventsDirectory()
	{
		// The value is stored with backslashes and converted only when read.
		return UtilsFile.convertToOSPathFormat(EventsDirectory);
	}
	
	@NonNull
	protected String DocumentationDir = "Documentation";
	
	public void setDocumentationDir(String documentationDir) {
		// Same normalization as setGeneratedCodeDirectory, with "Documentation" as the default for
		// null.
		if (documentationDir == null) {
			documentationDir = "Documentation";
		}
		documentationDir = documentationDir.replace('/', '\\');
		if (documentationDir.endsWith("\\")) {
			documentationDir = documentationDir.substring(0, documentationDir.lastIndexOf("\\"));
		}
		if (!documentationDir.equals(DocumentationDir)) {
			DocumentationDir = documentationDir;
			if (DocumentationDir.endsWith("\\"))
				DocumentationDir = UtilsText.safeString(DocumentationDir.substring(0, DocumentationDir.lastIndexOf("\\")));
			setDirty();
		}
	}

	public @NonNull String getDocumentationDir()
	{
		return UtilsFile.convertToOSPathFormat(DocumentationDir);
	}

	protected boolean autoSaveMcuInitProject = true;
	
	
	@NonNull
	protected String StaticCodeDirectory = "Generated_Code";
	
	public void setStaticCodeDirectory(String staticCodeDirectory) {
		// Same normalization as setGeneratedCodeDirectory, with the same "Generated_Code" default
		// for null.
		if (staticCodeDirectory == null) {
			staticCodeDirectory = "Generated_Code";
		}
		staticCodeDirectory = staticCodeDirectory.replace('/', '\\');
		if (staticCodeDirectory.endsWith("\\")) {
			staticCodeDirectory = staticCodeDirectory.substring(0, staticCodeDirectory.lastIndexOf("\\"));
		}
		if (!staticCodeDirectory.equals(StaticCodeDirectory)) {
			StaticCodeDirectory = staticCodeDirectory;
			if (StaticCodeDirectory.endsWith("\\"))
				StaticCodeDirectory = UtilsText.safeString(StaticCodeDirectory.substring(0, StaticCodeDirectory.lastIndexOf("\\")));
			setDirty();
		}
	}
	
	@NonNull
	protected String projectRelDirectory = "";
	
	public @NonNull String getProjectRelDirectory()
	{
		return UtilsFile.convertToOSPathFormat(projectRelDirectory);
	}

	public void setProjectRelDirectory(@Nullable String directoryIn) {
		String directory = directoryIn;
		// Null becomes the empty string, which is also the initial value, so passing null to a
		// fresh project does not mark it dirty.
		if (directory == null) {
			directory = "";
		}
		directory = directory.replace('/', '\\');
		if (directory.endsWith("\\")) {
			directory = directory.substring(0, directory.lastIndexOf("\\"));
		}
		if (!directory.equals(projectRelDirectory)) {
			projectRelDirectory = directory;
			if (projectRelDirectory.endsWith("\\"))
				projectRelDirectory = UtilsText.safeString(projectRelDirectory.substring(0, projectRelDirectory.lastIndexOf("\\")));
			setDirty();
		}
	}

	
	protected String projectName;
	
	public abstract int getIndexOfComponent(Comp component);
	public abstract void changeComponentIndex(Comp component, int newIndex);
	
	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName) {
		// A null name is stored without marking the project dirty; a different non-null name marks
		// it dirty, subject to the loading and creating rule of setDirty.
		if (projectName != null) {
	        if (projectName.equals(this.projectName) == false) {
		        setDirty();
	        }
		}
		this.projectName = projectName;
	}	
	
	public abstract boolean isProjectCreating();
	public abstract boolean isProjectClosing();
	public abstract boolean isProjectLoading();
	
	
	public abstract ISchedulingRule getJobScheduleRule();
	
	public abstract void setProjectCheckingEnabled(boolean b);
	
	public boolean isProjectCheckingEnabled()
	{
		return true;
	}
	
	public void transactionBegin(String description)
	{
		// Transactions do not nest: with assertions enabled, a second begin without a completion
		// fails. The description is not used here.
		assert !transactionMode;
		transactionMode = true;
	}
	
	/**
	 * A plain flag toggled by transactionBegin and transactionCompleted with no locking.
	 */
	private boolean transactionMode;

	public boolean isTransactionMode()
	{
		return transactionMode;
	}
	
	public boolean transactionCompleted()
	{
		// Requires a matching transactionBegin when assertions are enabled; this base always
		// returns true.
		assert transactionMode;
		transactionMode = false;
		return true;
	}
	
	@Nullable
	private ISharedConfiguration sharedConfiguration;
	
	@Override
	public @Nullable ISharedConfiguration getSharedConfiguration() {
		return this.sharedConfiguration;
	}
	
	public void setSharedConfiguration(@NonNull final ISharedConfiguration config)
	{
		// May be set only once, though setting the same object again is accepted.
		assert sharedConfiguration == null || sharedConfiguration == config : "Shared configuration can be set only once";
		this.sharedConfiguration = config; 
	}
	
	public void setData(String key, Object newData) {
		// A null key is rejected outright. A null value removes the key instead, because Hashtable
		// does not accept null values.
		if (key == null) {
			throw new IllegalArgumentException("null argument was passed as a key");
		} else {
			synchronized (applicationData) {
				if (newData != null) {
					applicationData.put(key, newData);
				} else {
					applicationData.remove(key);
				}
			}
		}
	}
	
	public Object getData(String key) {
		Object retValue = null;
		synchronized (applicationData) {
			retValue = applicationData.get(key);
		}
		return retValue;
	}
	
	@NonNull
	private final Hashtable<String,Object> applicationData = new Hashtable<>();
	
	public abstract boolean isUpdated();
	
	public abstract boolean waitUntilValidated();
	
	public boolean isProjectReady() {
		return true;
	}
	
	@Nullable
	private String generationType;
	
	@SuppressWarnings("null")
	public void setGenerationType(@Nullable String generationType) {
		this.generationType = generationType;
	}
	
	public @Nullable String getGenerationType() {
		return generationType;
	}
	
    public abstract @Nullable IComponent resetToStorageConfig(@NonNull final Bean bean, @NonNull final ISharedConfiguration settings, @NonNull final StoragePinsFunction config);
	
	public @Nullable IComponent getSelectedComponent()
	{
		IComponent selComponent = this.selectedComponent;
		// Checks against a snapshot of the beans, so a cached selection whose bean has since been
		// removed is dropped.
		List<@NonNull Bean> beans = getBeansCopy();
		if(selComponent != null) {
			if (beans.contains(selComponent)) {
				return selComponent;
			}
			else {
				this.selectedComponent = null;
				selComponent = null;
			}			
		}
		// With no valid cached selection, the first enabled bean of type "PinConnect" is selected
		// and cached; if none exists, the result is null.
		for (Bean b : beans) {
			if( b.isComponentEnabled() && "PinConnect".equals(b.getType()) ) {
				this.selectedComponent = b;
				selComponent = b;
				break;
			}
		}
		return selComponent;
	}
	
	public void setSelectedComponent(@Nullable IComponent component)
	{
		selectedComponent = component;
	}

	/**
	 * Returns ID of the core the selected component is configured for.
	 * 
	 * @return core ID of the selected component, an empty string if no component is selected
	 */
	public @NonNull String getComponentsCoreId()
	{
		IComponent selComponent = getSelectedComponent();
		// Returns an empty string when there is no selection or no "PinConnect" bean can be
		// chosen.
		return selComponent != null ? selComponent.getSelectedCoreID() : "";
	}
	
	@Nullable
	private IComponent selectedComponent = null;

	/**
	 * Global options of the project, set when the options are loaded with the project; null until then.
	 */
	@Nullable
	private IGlobalOptions globalOptions = null;

	public @Nullable IGlobalOptions getGlobalOptions()
	{
		return globalOptions;
	}

	public void setGlobalOptions(@Nullable IGlobalOptions globalOptions)
	{
		this.globalOptions = globalOptions;
	}
	
	/**
	 * Next candidate ID used when a requested ID is already taken; it only increases, including
	 * past IDs that were rejected.
	 */
	protected int newAvailableCompID = 1;
	
	// Returns the given ID if it is not used yet, otherwise the next free one
	public int checkCompID(int compId, boolean addToList) {
		// Example: with compIDs [1, 2, 3] and newAvailableCompID 1, a request for 2 is taken, so 1
		// is tried (next becomes 2), then 2 (next becomes 3), then 3 (next becomes 4); each is
		// taken, so the scan continues until a free ID is found. A free request is returned
		// unchanged and does not advance the counter.
		synchronized (compIDs) {
			boolean isOK = false;
			while (!isOK) {
				isOK = true;
				for (Integer id : compIDs) {
					if (id.equals(compId)) {
						isOK = false;
						compId = newAvailableCompID++;
						break;
					}
				}
			}
			// Only a reserved ID is added to the list; with addToList false, the same ID may be
			// returned again to a later caller.
			if (addToList && isOK) {
				compIDs.add(compId);
			}

			return compId;
		}
	}
	
	@NonNull
	protected ArrayList<Integer> compIDs = new ArrayList<>();
	
	public abstract @NonNull List<@NonNull Bean> getBeans();
	
	public @NonNull List<@NonNull Bean> getBeansCopy() {
		// The lock is taken on the list from one getBeans call and the copy is made from a second
		// call, so the copy is guarded only if getBeans returns the same list object each time.
		synchronized (getBeans()) {
			return new ArrayList<Bean>(getBeans());			
		}
	}
	
	
	public @NonNull List<@NonNull Bean> getAllBeansCopy() {
		// In this base it returns the same snapshot as getBeansCopy.
		List<@NonNull Bean> result = getBeansCopy();
		return result;
	}
	
	public abstract ArrayList<CPU> getCpus();

	public @Nullable IProject getEclipseProject() {
	    ISharedConfiguration sharedConfigLoc = getSharedConfiguration();
		// Returns null until a shared configuration has been set.
		return sharedConfigLoc == null ? null : ConfigurationUtils.getEclipseProject(sharedConfigLoc);
	}

	public abstract boolean isSaveProjectBeforeCodeGeneration();
	
	public abstract void waitForUpdated(boolean doWaitFroGeneration, int waitingBeforeBeanTimeoutMs);

	public abstract @Nullable ConfigOperation createUndoPoint(@NonNull String name);
	
	public abstract @Nullable ConfigOperation startUndoPointForMultiOp(@NonNull String opName);

	public abstract void finishUndoPointForMultiOp();
	
	public abstract boolean hasUndoPointForMultiOp();
	
	public abstract @NonNull IUndoContext getUndoContext();
	
	public void setDisplay(@Nullable Display display) {
		// The display may be set only once, although setting the same display again is allowed
		// when assertions are enabled.
		assert this.display == null || this.display == display;
		this.display = display;
	}

	public abstract boolean clean();
	
	public abstract void initRapSessionDataInService();
}
