/*
 * Models one configured component of a project: it builds a property tree from the component file,
 * keeps item lookup, error bits and resource allocation in step with the target processor, and
 * converts its pin-routing settings to and from YAML, JSON options and pin-tool storage. The
 * constructor loads the file through loadBean; afterwards propChanged drives doBeanCheck, which
 * runs do_runChgScript and check to revalidate the properties. Most changes run inside resource or
 * property-model transactions on peSts.TgtCpu and set flags on the shared peSts, restoring them in
 * finally blocks. A component may own a de-initialization twin whose rows are derived from its
 * pins and whose resources follow setRes and resetRes.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.BeanHeader;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TStrgPrev;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.inspector.items.TGrupItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.inspector.items.TPortItem;
import com.ralvelor.swtools.core.service.inspector.items.TPropList;
import com.ralvelor.swtools.core.service.inspector.items.TPrphItem;
import com.ralvelor.swtools.core.service.inspector.items.TPrphNameItem;
import com.ralvelor.swtools.core.service.macrolanguage.IScriptRunReason;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_ChangedItem;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TMacroProcParam;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.HashPExMap;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TStringsStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageRoutedPin;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance works against one TPE_Sts, and the same status object is handed to the
 * de-initialization component this class creates, which is why most shared flags set here, such as
 * InsideBeanTmgCheck or GlobalScriptCheckingDisabled, are saved first and restored in finally
 * blocks.
 */
public class TCompnt extends TCompPred
{

	//event handling
	@NonNull
	protected java.util.List<IPEBeanEventsListener> listeners = new java.util.ArrayList<IPEBeanEventsListener>();
	/**
	 * Sends events to the listeners on behalf of this component; propChanged uses it once per
	 * change made outside transaction mode.
	 */
	private com.ralvelor.swtools.core.ComponentEventNotifier notifier = new com.ralvelor.swtools.core.ComponentEventNotifier(this);

	@NonNull
	private static final java.util.logging.Logger LOGGER = com.ralvelor.swtools.common.utils.logging.LogManager.getLogger(TCompnt.class);
	/**
	 * Set to true on the first lookup after creation whether or not a table is built, so a
	 * component with 24 or fewer items never gets a table and keeps searching PropList directly.
	 */
	protected boolean fItemsHashTableInited;
	/**
	 * Symbol-to-item index used by findBySymbol; built only for more than 24 items, it holds every
	 * item except the descendants of list items, and it is null before that, for small components
	 * and after Destroy.
	 */
	protected HashPExMap<TInspItem>	fItemsHashTable;

	/**
	 * List items whose descendants were left out of fItemsHashTable; findBySymbol looks into each
	 * of them, using the numeric suffix of a symbol as the child index.
	 */
	protected List<TListItem> fListItemsNotInHashTable;

	//cache of items found inside list items which are not stored in the hash table
	protected java.util.Map<String, java.lang.ref.WeakReference<TInspItem> > listItemsSymbolMap;

	/**
	 * Items on which a required value has been set; removeAllRequiredItemValues walks this set and
	 * drops entries once their last required value is removed or they are detached from a status
	 * object.
	 */
	protected java.util.Set<TInspItem> itemsWithRequiredValue;

	/**
	 * Collects every item of the property tree that the filter accepts. Several callers pass a
	 * filter that does its work inside accepted and always returns 0, using this method only as a
	 * way to visit every item.
	 */
	public <T extends TInspItem> List<T> getAllItems(TInspList.IInspItemFilter<T> filter) {
		List<T> list = new ArrayList<>();
		PropList.getAllItems(list, filter);
		return list;
	}

	@NonNull
	protected String componentComments = "";
	/**
	 * Reported as the enableClock option only when the target processor supports clock gates;
	 * setComponentOptions overwrites it whenever enableClock is present and readable as a boolean.
	 */
	protected boolean generateClockGateEnable = true;
	@Nullable
	protected Boolean isCalledFromInitBoot = null;
	protected boolean isFullInit = false;
	protected boolean isCreateDeInit = false;
	protected String customDeInitName = null;
	@NonNull
	private String selectedCoreID = UtilsText.safeString(IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase());
	@Nullable
	protected String identifierPrefix = null;
	public boolean InsideChecking;		/* instructs the code not to enter automatic check() invoked recursively */
	/**
	 * Read from the InternalVersionSuffix option; loadBean clears it again when the component type
	 * does not end with it.
	 */
	@NonNull
	private String internalVersionSuffix = "";
	/**
	 * De-initialization twin owned by this component; read and replaced under the instance lock,
	 * and destroyed by clearDeInitComponent before a new one is created.
	 */
	private TCompnt deInitComponent = null;
	private boolean isDeInit = false;
	/**
	 * True only while loadYamlState or loadConfiguration runs; reset in their finally blocks even
	 * when loading throws.
	 */
	private boolean isLoading = false;
	private boolean autoSelectInProgress = false;

	public void setAutoSelectInProgress(boolean value) {
		this.autoSelectInProgress = value;
	}

	public boolean isAutoSelectInProgress() {
		return this.autoSelectInProgress;
	}

	public boolean isLoading() {
		return this.isLoading;
	}

	public String getInternalVersionSuffix()
	{
		return internalVersionSuffix;
	}

	public @NonNull String getCurrentLicence()
	{
		return currentLicence;
	}

	@NonNull public String OneInstance = ""; // non-empty if only one instance of the component is allowed in the project
	@NonNull public String BeanLevel = ""; // component level, e.g. peripheral initialization
	public boolean DemoDriverSupported; // component supports the demo driver
	@NonNull private String currentLicence = ""; // currently assigned licence for the bean
	public boolean NoMethodPrefix; // Bean does not generate method prefix in drivers calls
	protected boolean isComponentUnsupported; // True for components missing in this version but present in project
	@NonNull private String unsupportedBeanCompName = ""; // the last DeviceName before removing the component
	@NonNull protected String unsupportedBeanCompType = ""; // the last DeviceType before removing the component
	public boolean InitGPIOComponent;  // set to true, if the component initializes GPIO => GPIO init must be disabled for this component.

	//variables visible directly in project script
	private Map<String,String> scriptVariables = new ConcurrentHashMap<>();

	/**
	 * Null until generateCode, loadConfiguration or loadDeInitConfiguration sets it;
	 * getDependencyProvider asserts that it is present.
	 */
	@Nullable
	private ScriptDependencyHelper scriptDependencyHelper;

	/**
	 * Returns an empty string when the name is acceptable and an error text otherwise. Names
	 * outside the PEx_ and PE_ namespaces pass, as do the listed PEx_ names and the
	 * PEx_ClkSigOutFreqTxt_, PEx_ImplementationModules4Method and
	 * PEx_ComponentMethodFirstParam4Method families; for example PE_Foo is rejected while MyVar
	 * and PEx_ClkSigOutFreqTxt_1 pass.
	 */
	public String checkScriptVariableIsSupported(String name)
	{
		if ((!name.startsWith("PEx_") && !name.startsWith("PE_")) || name.equals("PEx_RequiredInitMethodName")
			|| name.equals("PEx_RequiredPinRoutingInitMethodName")
			|| name.equals("PEx_RequiredPeripheralsModelInitMethodName") || name.equals("PEx_InitSequenceComment")
			|| name.startsWith("PEx_ClkSigOutFreqTxt_") || name.equals("PEx_GeneratesComponentModule")
			|| name.equals("PEx_StaticPeripheralInitialization")
			|| name.equals("PEx_PeripheralsModelConfigurationStrategy") || name.equals("PEx_ImplementationModules")
			|| name.startsWith("PEx_ImplementationModules4Method") || name.equals("PEx_ComponentMethodFirstParam")
			|| name.startsWith("PEx_ComponentMethodFirstParam4Method") || name.equals("PEx_PddMethodFirstParam")
			|| name.equals("PEx_PddPeripheries") || name.equals("PEx_PddPeripheriesFirstParams")
			|| name.equals("PEx_PinAndPropertyModelDynamicConflictResolutionMsg")
			|| name.equals("PEx_NoModulePrefix") || name.equals("PEx_ActiveHelpSubDir")
			|| name.equals("PEx_SdkSupport") || name.equals("PEx_ClockDiagramComponentSubDir")
			|| name.equals("PEx_OriginSDKRepositoryNameInDb"))
			return "";
		return "Unsupported Processor Expert variable name";
	}

	@Override
	public void setScriptVariable(String name, String value)
	{
		// Both arguments must be non-null; the ConcurrentHashMap behind scriptVariables also
		// rejects null keys and values.
		assert (name != null) && (value != null);
		// put returns the old value, so scriptVariableChanged runs only for a new name or a
		// different value; setting the same value twice notifies once.
		String previousValue = scriptVariables.put(name, value);
		if ((previousValue == null) || !previousValue.equals(value))
			scriptVariableChanged(name);
	}

	@Override
	public boolean delScriptVariable(String name)
	{
		// remove returns null for an absent name, so deleting an unknown variable neither notifies
		// nor reports success.
		if (scriptVariables.remove(name) != null)
		{
			scriptVariableChanged(name);
			return true;
		}
		return false;
	}

	/** re-allocates pin routing or property model resources when a related script variable changes */
	protected void scriptVariableChanged(String name)
	{
		// Nothing is reallocated for a disabled component, without a target processor or project,
		// or while the project is still loading.
		if (getCompEnabled() && (peSts.TgtCpu != null) && (peSts.Project != null) && !peSts.Project.ProjectLoading)
		{
			// Only the pin-routing init method name and the two peripheral-model names trigger
			// work here; any other variable change has no effect in this method.
			if (name.equals("PEx_RequiredPinRoutingInitMethodName"))
			{
				if (peSts.TgtCpu.isPinsModelInitialized())
				{
					// All port reallocations run inside one resource-changing transaction on the
					// processor, and the finally block closes it even if an item throws.
					peSts.TgtCpu.startResChangingTransaction(false);
					try
					{
						getAllItems(new TInspList.IInspItemFilter<TPortItem>()
						{
							@Override
							public int accepted(TInspItem itm)
							{
								// Each port item reallocates its pins and is checked again so its
								// error state follows the new init method; the filter returns 0
								// because it serves only to visit items.
								if (itm instanceof TPortItem)
								{
									((TPortItem)itm).alloc();
									itm.checkIt_Ex();
								}
								return 0;
							}
						});
					}
					finally
					{
						peSts.TgtCpu.finalizeResChangingTransaction();
					}
				}
			}
			else if ((name.equals("PEx_RequiredPeripheralsModelInitMethodName")
				|| name.equals("PEx_PeripheralsModelConfigurationStrategy")) && peSts.TgtCpu.isPinsModelSupported())
			{
				// For a peripheral-model change the pins model only has to be supported rather
				// than initialized, and both port and pin-function items are released and
				// allocated again inside one transaction.
				peSts.TgtCpu.startResChangingTransaction(false);
				try
				{
					getAllItems(new TInspList.IInspItemFilter<TInspItem>()
					{
						@Override
						public int accepted(TInspItem itm)
						{
							// Released first and then allocated again, so the allocation is
							// recomputed under the new peripheral-model settings before the item
							// is rechecked.
							if (itm instanceof TPortItem)
							{
								((TPortItem)itm).do_dealloc();
								((TPortItem)itm).do_alloc(false);
								itm.checkIt_Ex();
							}
							if (itm instanceof TPinFuncPropItem)
							{
								((TPinFuncPropItem)itm).do_dealloc();
								((TPinFuncPropItem)itm).do_alloc(false);
								itm.checkIt_Ex();
							}
							else if (itm.isPropertyModelAssigned())
							{
								itm.changed();
							}
							return 0;
						}
					});
				}
				finally
				{
					peSts.TgtCpu.finalizeResChangingTransaction();
				}
			}
		}
	}

	@Override
	public void deleteAllScriptVariables()
	{
		// Clears all variables without calling scriptVariableChanged, unlike delScriptVariable, so
		// no reallocation follows.
		scriptVariables.clear();
	}

	public boolean isPinRoutingInitedDynamically()
	{
		return true;
	}

	public boolean isPropertyModelInitedDynamically()
	{
		return true;
	}

	/**
	 * Clears the property-model id of every item whose id did not come from the component file.
	 * The transaction is opened only when a processor exists and is enabled, and the same test
	 * decides whether it is finalized, so the two calls stay paired.
	 */
	public void removePropertyModelFromAllProperties()
	{
		TCpu processor = peSts.TgtCpu;
		if ((processor != null) && processor.getCompEnabled())
			processor.startPropertyModelTransaction(false);
		getAllItems(new TInspList.IInspItemFilter<TInspItem>()
		{
			@Override
			public int accepted(TInspItem itm)
			{
				if (!itm.isPropertyModelIdAssignedFromBeanFile())
					itm.setPropertyModelId("");
				return 0;
			}
		});
		if ((processor != null) && processor.getCompEnabled())
			processor.finalizePropertyModelTransaction();
	}

	public boolean getLightErrorsSupported()
	{
		return lightErrorsSupported;
	}

	public boolean getLightErrorsIgnored()
	{
		return lightErrorsIgnored;
	}

	@Override
	public void setLightErrorsIgnored(boolean AValue)
	{
		// Ignoring light errors is allowed only for components that support them; a true value
		// otherwise fails DelphiSystem.assertTrue.
		if (AValue && !getLightErrorsSupported())
			DelphiSystem.assertTrue(false, "TCompnt.setLightErrorsIgnored");
		lightErrorsIgnored = AValue;
	}

	public @NonNull String getUniqueId()
	{
		return "";
	}

	/**
	 * Set from the LightErrorsSupported option; loading it as true also switches
	 * lightErrorsIgnored on.
	 */
	private boolean lightErrorsSupported;
	private boolean lightErrorsIgnored;
	private boolean sharedDriverSupport;
	@NonNull protected String shortcutName = "";

	@Override
	public String getShortcutName()
	{
		return shortcutName;
	}
	protected boolean autoConTestMode;
	protected boolean autoTestConfigModified;
	/**
	 * State of the change checks: invalidateChg moves VALID to INVALIDATED, propChanged may set
	 * chg_RUN_FROM_BEAN_CHCK so the next doBeanCheck reruns them, and do_runChgScript returns it
	 * to VALID.
	 */
	Beans.TChgInvalidated ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
	public boolean Destroing; // boolean indicating that component is being destroyed
	protected boolean fDirtyTimingFlag;
	@NonNull public TPropList PropList; // contains tree of all ProcessExpert options
	private @NonNull IComponentReference compReference;
	/**
	 * Read from the minimal_release_train_version option of the component file, keeping 7.0 when
	 * the option is absent.
	 */
	private double minimalReleaseTrainVersion = 7.0;
	private boolean ignoringRequiredValues = false;
	/**
	 * True while a partial updateState is in progress; updateState asserts it is false on entry,
	 * so nested updates are not expected.
	 */
	private boolean insideComponentPartialUpdate = false;
	/**
	 * Set after the first do_runChgScript; only the first run on an enabled component opens a
	 * property-model transaction on the processor.
	 */
	protected boolean wasChgExecuted = false;
	/**
	 * Modes for removeAllRequiredItemValues: 0 skips list items, 2 asks each item to remove values
	 * of a linked component, and compNameChanged passes 1 literally.
	 */
	public static final int REMOVE_ALL_REQ_VALUES_AUTOMATICALLY = 0;
	public static final int FORCE_REMOVE_ALL_REQ_VALUES = 1;
	public static final int REMOVE_ALL_REQ_VALUES_FOR_LINKED_COMP = 2;

	public boolean isAutoConnnectTestMode()
	{
		return autoConTestMode;
	}

	public void setAutoConnnectTestMode(boolean newAutoConTestMode)
	{
		autoConTestMode = newAutoConTestMode;
	}

	public boolean isAutoTestConfigModified()
	{
		return autoTestConfigModified;
	}

	public void setAutoTestConfigModified(boolean autoTestConfigModified)
	{
		this.autoTestConfigModified = autoTestConfigModified;
	}
	
	public boolean isSharedDriverSupport()
	{
		return sharedDriverSupport;
	}
	
	void setSharedDriverSupport(boolean newSharedDriverSupport)
	{
		this.sharedDriverSupport = newSharedDriverSupport;
	}
	
	public @NonNull IComponentReference getComponentReference()
	{
		return compReference;
	}

	/**
	 *  Creates the component assigned to the peSts; if the component file is not found, the component is marked as unsupported
	 */
	public TCompnt(@NonNull IComponentReference compRef, @NonNull TPE_Sts peSts)
	{
		// The node name handed to the ancestor always goes through
		// createBean_getCompNameForUnsupported, even for installed components, before it is known
		// whether the file loads.
		super(Beans.createBean_getCompNameForUnsupported(compRef.getName()), peSts); // Initialize of ancestors
		TAbstractStorage Strg;
		String UseCompName = "";
		// The caller must disable error reporting first; createDeInitComponent does so around its
		// call.
		assert !peSts.ErrAdapter.getErrorsEnabled() : "TCompnt.createBean: error must be disabled before invoking this method";
		DemoDriverSupported = true;
		// An unsupported reference gets the adjusted name, which is also kept as the type reported
		// by getCompType once loading fails.
		if (compRef.isUnsupported())
			UseCompName = Beans.createBean_getCompNameForUnsupported(compRef.getName());
		else
			UseCompName = compRef.getName();
		compReference = compRef;
		shortcutName = "Comp";
		// The type must be set before loadBeanFile, because the file is located through FCompType.
		FCompType.setLength(0);
		FCompType.append(UseCompName);
		// The property list exists before loading because loadBean fills it and loadBeanOption
		// registers renamed symbols in it.
		PropList = new TPropList(this, peSts);
		itemsWithRequiredValue = new HashSet<>();
		if (compRef.isUnsupported())
		{
			Strg = null;
		}
		else
		{
			Strg = loadBeanFile(); // Loading bean file data
		}
		// A null storage means the reference is unsupported or the file was not found; the
		// component then keeps an empty property list, FCompType holds a marker text while
		// getCompType returns the saved name, and getCompEnabled reports it as disabled.
		if (Strg == null)
		{
			isComponentUnsupported = true;
			unsupportedBeanCompType = UseCompName;
			FCompType.setLength(0);
			FCompType.append("@ Unsupported Component @");
			if (this instanceof TCpu)
			{
				set_Hint("The processor component is not installed in this version of Processor Expert");
			}
			else
			{
				set_Hint("The component is not installed in this version of Processor Expert");
			}
		}
		else
			try{
			// While this flag is set findBySymbol does not build the item hash table, so lookups
			// made during loading search the incomplete list and the table is built later from the
			// finished tree.
			setComponentBeingCreated(true);
			if (!loadBean(Strg))
				throw ExceptionDelphi.Create("Cannot load component.");
		}finally
		{
			setComponentBeingCreated(false);
			// The storage is destroyed in finally, also when loadBean returns false and the
			// constructor throws.
			Strg.Destroy(); // Destroy the storage
		}
	}

	@Override
	public void Destroy()
	{ // Object`s Destructor
		try{
		// Destroing is set early so findBySymbol returns null and genCode and setActiveCpu do
		// nothing during teardown; ScriptCheckingDisabled keeps change checks from running
		// meanwhile.
		ScriptCheckingDisabled = true;
		Destroing = true;
		SysUtils.DestroyNotNil(fItemsHashTable);
		fItemsHashTable = null;
		fListItemsNotInHashTable = null;
		listItemsSymbolMap = null;
		TCpu targetProc = peSts.TgtCpu;
		// Resources are released only for an enabled component, since setCompEnabled(false)
		// already calls resetRes when disabling.
		if (getCompEnabled())
		{
			// The transaction is opened only when the property model is initialized, and the same
			// test guards the finalize call, so the pair stays balanced.
			if ((targetProc != null) && (targetProc.isPropertyModelInitialized()))
				targetProc.startResChangingTransaction(false);
			try
			{
				resetRes();
			}
			finally
			{
				if ((targetProc != null) && (targetProc.isPropertyModelInitialized()))
					targetProc.finalizeResChangingTransaction();
			}
		}
		_setNodeName("");
		PropList.prepare_destroy();
		SysUtils.DestroyNotNil(PropList);
		itemsWithRequiredValue = null;
		}finally
		{
		// super.Destroy runs in finally so the ancestor is torn down even if releasing resources
		// throws.
		super.Destroy();
		}
	}

	public TAbstractStorage loadBeanFile()
	{
		// loadComponentFile receives beanCopiedFromBean in a StringBuffer and may change it; the
		// possibly updated value is copied back, so a component file copied from another bean
		// records that source name.
		StringBuffer copiedFromBeanRef = new StringBuffer(beanCopiedFromBean);
		TAbstractStorage strg = CompntUtils.loadComponentFile(getSubDirectory(), FCompType, copiedFromBeanRef, true);
		beanCopiedFromBean = UtilsText.safeToString(copiedFromBeanRef);
		return strg;
	}

	/**
	 * Reads the options it knows at the current storage position; each one is read with the
	 * current field value as default, so absent options leave fields unchanged. loadBean calls it
	 * repeatedly and detects an unrecognized option when the position has not moved.
	 */
	public void loadBeanOption(TAbstractStorage Strg)
	{ // Loading item option
		StringBuffer OldItmSymb = new StringBuffer();
		String RenamedItmSymb = "", CpyRght = "";
		shortcutName = Strg.loadCorrectString("Shortcut", shortcutName);
		DemoDriverSupported = Strg.loadCorrectBoolean("DemoDriver", DemoDriverSupported);
		lightErrorsSupported = Strg.loadCorrectBoolean("LightErrorsSupported", getLightErrorsSupported());
		// Components that support light errors start with them ignored.
		if (lightErrorsSupported)
			setLightErrorsIgnored(true);
		internalVersionSuffix = Strg.loadCorrectString("InternalVersionSuffix", internalVersionSuffix);
		propertyValidityControlledByPropertyModelExistence = Strg.loadCorrectBoolean("PropertyValidityControlledByPropertyModelExistence", propertyValidityControlledByPropertyModelExistence);
		// Reads ItemSymbolRenamed and ItemSymbolRenamedTo pairs until no further ItemSymbolRenamed
		// option follows; a pair without a target is reported to the console and not registered.
		while (true)
		{
			OldItmSymb.setLength(0);
			OldItmSymb.append(Strg.loadCorrectString("ItemSymbolRenamed", ""));
			if (OldItmSymb.length() == 0)
				break;
			RenamedItmSymb = Strg.loadCorrectString("ItemSymbolRenamedTo", "");
			if (RenamedItmSymb.length() == 0)
				Utils_Console.logConsoleError_CDE("ItemSymbolRenamedTo option not found for ItemSymbolRenamed=" + OldItmSymb + " in component " + getCompType());
			else
				PropList.addItemSymbolRenamed(OldItmSymb.toString(), RenamedItmSymb);
		}
		OneInstance = Strg.loadCorrectString("OneBeanInstance", OneInstance);
		// The value !yes, in any case, is replaced by the display type, so the uniqueness key
		// becomes the component type; any other text is used as the key and also as the error
		// message that check shows.
		if (OneInstance.equalsIgnoreCase("!yes"))
			OneInstance = getCompType_4DisplayOnly();
		BeanLevel = Strg.loadCorrectString("BeanLevel", BeanLevel);
		// Licence options and the AllocateAllLicenses, LicensedUI and BeanStatus options are read
		// here, but their values are not stored.
		CompntUtils.loadBeanLicences(Strg);
		Strg.loadCorrectBoolean("AllocateAllLicenses", false);
		Strg.loadCorrectBoolean("LicensedUI", false);
		NoMethodPrefix = Strg.loadCorrectBoolean("NoModulePrefix", NoMethodPrefix);
		Strg.loadCorrectString("BeanStatus", "");
		OperatingSystemId = Strg.loadCorrectString("OperatingSystemId", OperatingSystemId);
		setNotGenerateBeanModule(Strg.loadCorrectBoolean("NotGenerateBeanModule", getNotGenerateBeanModule()));
		// Shared-driver support and GPIO initialization are read only for non-processor
		// components; InitGPIOComponent can only be switched on here, never back off.
		if (!(this instanceof TCpu))
		{
			setSharedDriverSupport(Strg.loadCorrectBoolean("SharedDriverSupport", isSharedDriverSupport()));
			if (Strg.loadCorrectBoolean("InitGPIOComponent", InitGPIOComponent))
				InitGPIOComponent = true;
		}
		minimalReleaseTrainVersion = Strg.loadCorrectReal("minimal_release_train_version", minimalReleaseTrainVersion);
		CpyRght = Strg.loadCorrectString("Copyright", "").trim();
		if (CpyRght.length() != 0)
		{
			if (BeanUserCopyright == null)
				BeanUserCopyright = new TStringList();
			else
				BeanUserCopyright.clear();
			Utils_Text.stringToItems(CpyRght, BeanUserCopyright);
		}
	}

	@Deprecated @Override
	public String getTypeNamePrefix()
	{ // Bean name prefix, calculated
		// A component file copied from another bean uses the source bean name as its prefix;
		// otherwise the ancestor computes it.
		if (beanCopiedFromBean.length() != 0)
			return beanCopiedFromBean;
		else
			return super.getTypeNamePrefix();
	}

	/**
	 * Reads the component file section by section: header fields, options and properties, then
	 * passes over methods, events and their declarations. Returns false only when the header's
	 * Show option is true, which makes the constructor throw; the final steps set up read-only
	 * items, check the list and refresh group visibility.
	 */
	public boolean loadBean(TAbstractStorage Strg)
	{ // Loading bean file data
		TObject StartPos = null;
		String LoadSectName = "", CheckCompType = "";
		boolean TheSame = false;
		set_Hint(Strg.loadString("Description", "")); // Description of bean
		Strg.loadString("Author", ""); // Author of bean
		setComponentVersion(Strg.loadString("Version", "")); // Actual bean version
		IconName = Strg.loadString("Icon", IconName);
		Strg.loadCorrectString("TypesFiles", ""); // Type file names
		if (Strg instanceof TStringsStorage)
		{
			// Text storage accepts format versions up to 5, any other storage only version 6; a
			// different version is only logged, and loading continues.
			if (Strg.loadCorrectInteger("FileVersion", 0L) > 5L)
				Utils_Console.logConsole_CDE("Component file format version is not supported yet.");
		}
		else
		{
			if (Strg.loadCorrectInteger("FileVersion", 0L) != 6L)
				Utils_Console.logConsole_CDE("Component file format version is not supported yet.");
		}
		if (Strg.loadCorrectBoolean("Show", false))
			return false;
		// Header entries not read above are skipped up to the end of the Header section.
		Strg.skipUntilSectionEnd("", "Header");
		// Component option list Loop
		if (Strg.loadCorrectSection("Options"))
		{
			while (!Strg.isCorrectSectionEnd("", "Options"))
			{
				// The position is remembered so an option that loadBeanOption did not recognize
				// can be detected and skipped; without this the loop would never advance past it.
				StartPos = Strg.getCurrentPosition();
				loadBeanOption(Strg);
				SYSTEM_PPOINTER startPosPointer = new SYSTEM_PPOINTER(StartPos);
				TheSame = Strg.sameAsCurrentPosition(startPosPointer);
				if (TheSame)
				{
					// unknown option: skip it
					DelphiSystem.assertTrue(Strg.getCurrentName().length() != 0, "TCompnt.loadBean: Strg.getCurrentName <> ''");
					// The unknown option is consumed by reading it as a string under its own name.
					Strg.loadString(Strg.getCurrentName(), "");
				}
			}
			Strg.skipUntilSectionEnd("", "Options");
		}
		if (internalVersionSuffix.length() != 0)
		{
			// The suffix is kept only if the component type is at least three characters longer
			// than it and the tail taken with SYSTEM.Copy equals the suffix; otherwise an internal
			// log error is added and the suffix is cleared.
			CheckCompType = getCompType();
			if ((3 + internalVersionSuffix.length()) > CheckCompType.length() ||
				!SYSTEM.Copy(CheckCompType, 1 + CheckCompType.length() - internalVersionSuffix.length(), CheckCompType.length()).equals(internalVersionSuffix))
			{
				this.addError(PEtypes.TErrorType.errINTERNAL_LOG, "\"InternalVersionSuffix\" defined in the .bean file is not valid and is ignored, because it does not match component name");
				internalVersionSuffix = "";
			}
		}
		// Component property list
		if (Strg instanceof TStringsStorage)
			LoadSectName = "Properties";
		else
			LoadSectName = "PropertyList";
		if (Strg.loadCorrectSection(LoadSectName))
		{
			// loadList builds the property tree from the storage; the rest of the section up to
			// EndOfProperty is skipped.
			PropList.loadList(Strg, false);
			Strg.skipUntilSectionEnd("EndOfProperty", LoadSectName);
		}
		// Methods
		if (Strg instanceof TStringsStorage)
			LoadSectName = "Methods";
		else
			LoadSectName = "MethodList";
		// Methods and events are not loaded; their sections and declarations are only passed over
		// so later sections are read from the right position.
		if (Strg.loadCorrectSection(LoadSectName))
		{
			Strg.skipUntilSectionEnd("EndOfMethod", LoadSectName);
			// Type declarations of methods
			if (Strg instanceof TStringsStorage)
				LoadSectName = "Declarations";
			else
				LoadSectName = "MethodDeclarations";
			if (Strg.loadCorrectSection(LoadSectName))
			{
				Strg.loadCorrectSectionEnd("EndOfMethod", LoadSectName);
			}
		}
		// Events
		if (Strg instanceof TStringsStorage)
			LoadSectName = "Events";
		else
			LoadSectName = "EventList";
		if (Strg.loadCorrectSection(LoadSectName))
		{
			Strg.skipUntilSectionEnd("EndOfEvent", LoadSectName);
			if (Strg instanceof TStringsStorage)
				LoadSectName = "Declarations";
			else
				LoadSectName = "EventDeclarations";
			if (Strg.loadCorrectSection(LoadSectName))
			{ // Event declarations
				Strg.loadCorrectSectionEnd("EndOfEvent", LoadSectName);
			}
		}
		// Terminals
		if (Strg.loadCorrectSection("Links"))
		{
			// Links are not expected in the component file
			assert(false);
		}
		// defUserReadOnly runs once all items exist, then the list is checked and empty groups get
		// their visibility recomputed.
		defUserReadOnly();
		PropList.check();
		invalidateDisabledVisibilityForEmptyGroupItems();
		return true;
	}

	/** changes shortcut name, throws assert if SC is null. */
	public void setShortcut(String SC)
	{
		assert(SC != null);
		shortcutName = SC;
	}
	/**
	 * Asserts that PropList has a first item and that it was never enabled in a change script,
	 * then calls defUserReadOnly on every item of the tree.
	 */
	private void defUserReadOnly()
	{ // For disabled but initialized as UserReadOnly items
		@Nullable InspItem item = PropList.getItem(0);
		assert(item != null);
		assert(item.wasNeverEnabledInChgScript());
		getAllItems(new TInspList.IInspItemFilter<TInspItem>()
		{
			@Override
			public int accepted(TInspItem cItem)
			{
				cItem.defUserReadOnly();
				return 0;
			}
		}
		);
	}
	/**
	 * Called after each change-check run except a BeanInitialization run, so every item updates
	 * its never-enabled flag from the run that just finished.
	 */
	private void updateItemsNeverEnabledFlagAfterChgExecution()
	{
		getAllItems(new TInspList.IInspItemFilter<TInspItem>()
		{
			@Override
			public int accepted(TInspItem item)
			{
				item.updateNeverEnabledFlagAfterChgExecution();
				return 0;
			}
		}
		);
	}

	public boolean isIgnoringRequiredValues() {
		return ignoringRequiredValues;
	}

	/**
	 * Only components whose property validity follows property-model existence need this; group
	 * items then recompute their disabled visibility, for example after loading or after the
	 * peripheral of the init function changes.
	 */
	private void invalidateDisabledVisibilityForEmptyGroupItems() {
		if (!isPropertyValidityControlledByPropertyModelExistence()) {
			return;
		}
		getAllItems(new TInspList.IInspItemFilter<TInspItem>() {
			@Override
			public int accepted(TInspItem item) {
				if (item instanceof TGrupItem) {
					((TGrupItem)item).invalidateDisabledVisibility();
				}
				return 0;
			}
		});
	}

	/**
	 * partialUpdateOnly is kept in insideComponentPartialUpdate for the duration of the ancestor
	 * update and cleared in finally, even when the update throws.
	 */
	@Override
	public boolean updateState(boolean partialUpdateOnly, TAbstractStorage strg, int options)
	{
		assert !insideComponentPartialUpdate;
		try{
		insideComponentPartialUpdate = partialUpdateOnly;
		return super.updateState(partialUpdateOnly, strg, options);
		}finally
		{
		insideComponentPartialUpdate  = false;
		}
	}
	/**
	 * When allocating, a zero CompNumb is first replaced by a fresh id. When deallocating, the
	 * number is given back only if it was the last one handed out: with ProjectCompNumb 5 and
	 * CompNumb 4, CompNumb becomes 0, ProjectCompNumb 4 and the result 1; with CompNumb 3 nothing
	 * changes and 0 is returned.
	 */
	public int processInhrCompNumbInLoading(boolean Dealloc)
	{ //returns CompNumb when allocating; when deallocating returns 1 if the number was released, 0 otherwise
		int result = 0;
		if (!Dealloc)
		{
			if (PEDebug.isFSLdebug())
			{
				if (CompNumb == 0)
				{
					Utils_Console.logConsole_Internal("Component " + getNodeNameWithType() + " contains CompNumb = 0, in TCompnt.processInhrCompNumbInLoading. Contact responsible person or technical support!");
				}
			}
			if (CompNumb == 0)
				setNewNumbId();
			result = CompNumb;
		}
		else
		{
			if ((peSts.ProjectCompNumb - 1) == CompNumb)
			{
				CompNumb = 0;
				peSts.ProjectCompNumb--;
				result = 1;
			}
		}
		return result;
	}

	public void loadIconState(TAbstractStorage Strg)
	{ // Loading bean icon
		IconName = Strg.loadString("IconName", IconName); // Bean icon name
	}

	/**
	 * Zero and negative ids never match a node, so the ancestor search is skipped for them.
	 */
	@Override
	public TPrjNode findNumbId(int NumbId)
	{ // Find bean with the unique numerator
		if (NumbId <= 0)
			return null;
		return super.findNumbId(NumbId);
	}

	/** removes required values set by a component which was deleted or disabled */
	public void compNameChanged(@Nullable TPrjNode PrjNode, @NonNull String OldName, @NonNull String NewName)
	{
		// Required values are removed in forced mode 1 when another component loses its name or is
		// disabled; a renamed but still enabled component keeps its values, and an empty old name
		// is ignored.
		if ((PrjNode != null) && (PrjNode instanceof TCompnt) && (OldName.length() != 0) &&
			(((NewName.length() == 0) ||
			(!((TCompnt)(PrjNode)).getCompEnabled()))))
			removeAllRequiredItemValues(1 /*ForceRemoveAllReqValues*/, ((TCompnt)(PrjNode)).getNumbId());
	}

	public boolean isUnsupported()
	{ // True if the component file is not installed
		return isComponentUnsupported;
	}

	@Override
	public boolean addResError(PEtypes.TErrorType EType, String ResName, String ErrorStr, StringBuffer BeanList)
	{//returns true when some error produced
		return super.addResError(EType, ResName, ErrorStr, BeanList);
	}

	/**
	 * A component being destroyed reports a FATAL status instead of generating, with the
	 * pins-not-initialized message.
	 */
	@Override
	public ISourceFileGenerationStatus genCode(TMacroProcParam MPP, TStringList outGenSrcFiles, com.ralvelor.swtools.core.service.runtime.classes.TStringList ExtraFileList, com.ralvelor.swtools.core.service.runtime.classes.TStringList ExtraUserModules, com.ralvelor.swtools.core.service.runtime.classes.TStringList EventModules, com.ralvelor.swtools.core.service.runtime.classes.TStringList ISRs, Map<String, TCompPred> mapDoNotWriteModules)
	{ // Code generation
		if (Destroing)
		{
			return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, getMessages().ProjectPEclient_CodeGenFailedPinsNotInitialized);
		}
		return super.genCode(MPP, outGenSrcFiles, ExtraFileList, ExtraUserModules, EventModules, ISRs, mapDoNotWriteModules);
	}

	@Override
	public void genRegs(TMacroProcParam MPP, TStringList TempFileList, com.ralvelor.swtools.core.service.runtime.classes.TStringList ExtraFileList, com.ralvelor.swtools.core.service.runtime.classes.TStringList ExtraUserModules, com.ralvelor.swtools.core.service.runtime.classes.TStringList EventModules, com.ralvelor.swtools.core.service.runtime.classes.TStringList ISRs, Map<String, TCompPred> mapDoNotWriteModules, String testIdSymbol)
	{ // Code generation
		super.genRegs(MPP, TempFileList, ExtraFileList, ExtraUserModules, EventModules, ISRs, mapDoNotWriteModules, testIdSymbol);
	}

  @Override
  public ISourceFileGenerationStatus generateCode(@NonNull Map<@NonNull String,@NonNull String> outGenSrcFiles, final boolean importExistingDepencences)
  {
    // This status is built up front and returned for each early exit: a destroyed component, or a
    // missing project, shared configuration or pins settings.
    ISourceFileGenerationStatus errStatus = SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, getMessages().ProjectPEclient_CodeGenFailedPinsNotInitialized);
        // The ancestor's generateCode runs first and its result is not used; the pin-tool
        // generation below produces the returned status.
        super.generateCode(outGenSrcFiles,importExistingDepencences);

		if (Destroing)
    {
			return errStatus;
		}

		final IPEProject ipeProject = getProject();
		if(ipeProject==null)
			return errStatus;

		final ISharedConfiguration sharedConfig = ipeProject.getSharedConfiguration();
		if(sharedConfig==null)
			return errStatus;

    StoragePinsTool settings = sharedConfig.getTools().getPins();
    if (settings == null)
      return errStatus;
    // A fresh dependency helper over the pin functions is created for each run and kept, so
    // getDependencyProvider can hand it out during and after generation.
    scriptDependencyHelper=new ScriptDependencyHelper(settings.getFunctions(),importExistingDepencences);

    final TMacroProcParam mpp = new TMacroProcParam();
    mpp.InitCodes = new TStringList(0);
    final TStringList tempFileList = new TStringList(0);
    final TStringList extraFileList = new TStringList(0);
    final TStringList eventModules = new TStringList(0);
    final Map<String, TCompPred> mapDoNotWriteModules = new HashMap<>();
    // Output files are collected in tempFileList; a FATAL status is returned at once, before any
    // script dependency is applied.
    final ISourceFileGenerationStatus genStatus = genCode(mpp, tempFileList, extraFileList, null, eventModules, null,mapDoNotWriteModules);
    if(genStatus.getStatus()== ISourceFileGenerationStatus.GenerationStatus.FATAL)
    {
      return genStatus;
    }

    // Dependencies collected during generation are applied, then every function's creator
    // dependencies are reset to UNKNOWN with an empty list.
    scriptDependencyHelper.applyScriptDependencies();
    settings.getFunctions().stream().forEach(c->c.setCreatorDependencies(DependencyCreator.UNKNOWN, CollectionsUtils.emptyUnmodifiableList()));

    // Entries are copied backwards with the value as key and the OS-formatted name as value; since
    // later puts overwrite earlier ones, when two entries share a value the one with the lowest
    // index wins.
    for (int index = tempFileList.count() - 1; index >= 0; --index)
    {
      outGenSrcFiles.put(tempFileList.getValue(index), UtilsFile.convertToOSPathFormat(tempFileList.getName(index)));
    }

		return genStatus;
	}

  @Override
  public @Nullable Map<@NonNull String, @NonNull String> generateRegs(@Nullable String testIdSymbol)
  {
    // Peripheral register names creation
    super.generateRegs(testIdSymbol);

		// Same collection scheme as generateCode, but register names come from genRegs, the
		// ancestor result is discarded and names are not converted to OS path format.
		final TMacroProcParam mpp = new TMacroProcParam();
		mpp.InitCodes = new TStringList(0);
		final TStringList tempFileList = new TStringList(0);
		final TStringList extraFileList = new TStringList(0);
		final TStringList eventModules = new TStringList(0);
		final Map<String, TCompPred> mapDoNotWriteModules = new HashMap<>();
		genRegs(mpp, tempFileList, extraFileList, null, eventModules, null, mapDoNotWriteModules, testIdSymbol);
    final Map<@NonNull String,@NonNull String> result = new HashMap<>();
    for (int index = tempFileList.count() - 1; index >= 0; --index)
    {
      result.put(tempFileList.getValue(index), tempFileList.getName(index));
    }

    return result;
  }

	/**
	 * Combines the ancestor check, component-level rules and PropList.check. The result is false
	 * when the property list has errors, the ancestor check failed or an enabled component is not
	 * enabled; a second operating system, incompatible shared-driver settings or a second instance
	 * only add errors without changing the returned value.
	 */
	@Override
	public boolean check()
	{ // Checking whether all props values are correct
		boolean result = false;
		int OI = 0;
		TStringList OBIs = null;
		boolean InhCheck = super.check(); // Inheritant method
		// A component enabled in the project whose isEnabled is false reports an error with the
		// project's message suffix and fails the check.
		if (!isEnabled() && getCompEnabled())
		{
			addError(PEtypes.TErrorType.errERROR,
				"The component is disabled" + peSts.Project.getInAllSpeedModesMessageSuffix());
			InhCheck =false;
		}
		// Only the component registered as the project's operating system may carry an
		// OperatingSystemId while enabled.
		if ((OperatingSystemId.length() != 0) && getCompEnabled()
			&& (peSts.Project.getOperatingSystem() != this))
			addError(PEtypes.TErrorType.errERROR, "Project already contains another Operating System");
			
		// Shared-driver support is rejected together with an operating system id, a
		// single-instance restriction, no demo driver, no generated module or a
		// peripheral-initialization level.
		if (isSharedDriverSupport() &&
			((OperatingSystemId.length() != 0) ||
			(OneInstance.length() != 0) ||
			!DemoDriverSupported ||
			!isGeneratedComponentModule() ||
			getPeripheralInitBean()))
		{
			addError(PEtypes.TErrorType.errERROR, "`SharedDriverSupport` feature cannot be set for this component, it is not compatible with another component settings");
		}
		result = true;
		// PropList.check decides the result; on failure its error text is refreshed and bit 0x40
		// of CompErrors is set when an item still holds an error.
		if (!PropList.check())
		{
			result =false;
			PropList.changedErrorText();
		}
		if(!result)
		{
			if (isErrorInList())
				CompErrors |= 0x40; // error in property list
		}
		else if(!InhCheck)
			result=false;
		if (getCompEnabled())
		{ // Component is Enabled
			// OneBeanInstances pairs each unique-instance key with the component that declared it.
			// OI moves back to the first adjacent entry with the key, then forward over entries
			// owned by this component, and an error is added if it stops on another owner. For [X
			// to this, X to other] OI ends at 1 and the error follows; [X to this] alone gives
			// none; for [X to other, X to this] the first entry already belongs to another
			// component.
			if (OneInstance.length() != 0)
			{ // Checking whether more one instances of this Uniq component was not inserted into the Project
				OBIs = peSts.Project.OneBeanInstances;
				OI = OBIs.indexOf(OneInstance);
				if (OI >= 0)
					if (OBIs.getObject(OI) == this)
					{
						while (OI > 0)
						{
							if (OBIs.get(OI - 1).contentEquals(OneInstance))
								OI--;
							else
								break;
						}
						while (OI >= 0)
						{
							if (OI + 1 < OBIs.count())
								if (OBIs.get(OI + 1).contentEquals(OneInstance))
								{
									if (OBIs.getObject(OI) == this)
										OI++;
									else
										break;
								}
								else
									break;
							else
								break;
						}
					}
				// The message is the generic one-instance text when the key equals the display
				// type, otherwise the key itself as loaded from OneBeanInstance.
				if (OI >= 0)
					if (OBIs.getObject(OI) != this)
						if (OneInstance.contentEquals(getCompType_4DisplayOnly()))
							addError(PEtypes.TErrorType.errERROR, "Only one instance of the component " + getCompType_4DisplayOnly() + " is supported in the project.");
						else
							addError(PEtypes.TErrorType.errERROR, OneInstance);
			}
		}
		return result;
	}

	/**
	* returns true iff this component contains at least one error
	*/
	public boolean isErrorInList()
	{
		return PropList.containsAnyError();
	}
	/**
	 * Keeps bit 0x40 of CompErrors in line with the property list: set when an item holds an
	 * error, cleared together with the lowest bit when none does. Nothing happens during
	 * doBeanCheck or for a disabled component; doBeanCheck calls it afterwards when the bit is
	 * stale.
	 */
	@Override
	public void changedErrorText()
	{
		if (InsideChecking || !getCompEnabled())
			return; // Only when the component is enabled
		boolean IsErr = isErrorInList();
		if (IsErr)
		{
			if ((0x40 & CompErrors) == 0)
				if (isErrorInList())
					CompErrors |= 0x40;
				else
					CompErrors &= ~0x40;
		}
		else
		{
			CompErrors &= ~0x40;
			CompErrors &= ~1;
		}
	}

	/**
	 * Plain check used while component testing is active; doBeanCheck calls it instead of
	 * beanTmgCheck in that case.
	 */
	public void beanCheck()
	{
		check();
	}
	
	/**
	 * Groups routed signal items by peripheral, signal and pin, then marks each item of a group
	 * that still has two or more members with a change error naming the others. An item is left
	 * out of its group only when its pin has dedicated routing information and no other item of
	 * the group points at the same pin text.
	 */
	public void checkDuplicateRouting() {
		Collection<@NonNull TPinRoutingParamItem> signalItems = getAllRoutingSignalItems();
		Map<@NonNull String, @NonNull List<@NonNull TPinRoutingParamItem>> itemsMap = createDupItemsMap(signalItems);
		for (@NonNull List<@NonNull TPinRoutingParamItem> items : itemsMap.values()) {
			List<@NonNull TPinRoutingParamItem> errorItems = new ArrayList<>();
			for (TPinRoutingParamItem item : items) {
				TPinNumItem pinItem = item.getPinLink();
				IPinSignal.IPinSigPeripheralSignal assignedPinSigRoutingInfo = (pinItem != null) ? pinItem.getAssignedPinSigRoutingInfo() : null;
				if (assignedPinSigRoutingInfo != null && assignedPinSigRoutingInfo.isDedicated() && (pinItem != null)) {
					long numDupPins = items.stream().map(TPinRoutingParamItem::getPinLink).filter(p -> p!= null && p.getText().equals(pinItem.getText())).count();
					if (numDupPins == 1) {
						continue;
					}					
				}
				errorItems.add(item);
			}
			if (errorItems.size() > 1) {
				for (TPinRoutingParamItem item : errorItems) {
					String otherItemsRefs = getItemsReferenceText(errorItems, item);
					item.setChgError(MessageFormat.format(Messages.get().TCompnt_SignalIsDuplicatedWith, otherItemsRefs));
				}
			}
		}
	}
	
	/**
	 * Builds the key as peripheral:signal->pin, so peripheral P, signal S and pin 7 give P:S->7.
	 * Items without a pin link or peripheral link are skipped, as are items whose signal,
	 * peripheral or pin text is empty or whose peripheral is n/a; order within a group follows
	 * signalItems.
	 */
	private static @NonNull Map<@NonNull String, @NonNull List<@NonNull TPinRoutingParamItem>> createDupItemsMap(@NonNull Collection<@NonNull TPinRoutingParamItem> signalItems) {
		Map<@NonNull String, @NonNull List<@NonNull TPinRoutingParamItem>> dupItems = new HashMap<>();
		for (TPinRoutingParamItem signalItem : signalItems) {
			TPinRoutingParamItem peripheralItem = signalItem.getSecondParamLink();
			TPinNumItem pinLink = signalItem.getPinLink();
			if (pinLink == null || peripheralItem == null) {
				continue;
			}		
			String signalValue = signalItem.getText();
			String peripheralValue = peripheralItem.getText();
			String pinValue = pinLink.getText();			
			if (!signalValue.isEmpty() && !peripheralValue.isEmpty() && !"n/a".equals(peripheralValue) && !pinValue.isEmpty()) {
				StringBuilder keyBuilder = new StringBuilder();				
				keyBuilder.append(peripheralValue).append(":").append(signalValue).append("-").append(">").append(pinValue);
				String key = keyBuilder.toString();
				List<@NonNull TPinRoutingParamItem> items = dupItems.get(key);
				if (items == null) {
					items = new ArrayList<>();
					dupItems.put(key, items);
				}
				items.add(signalItem);
			}
		}
		return dupItems;
	}

	/**
	 * True when there is no pin_list item or it has no rows.
	 */
	public boolean isEmpty() {
		InspItem pinList = findBySymbol("pin_list");
		if (pinList != null && !((IPEInspectorGroupPredItem)pinList).getChildren().isEmpty()) {
			return false;
		}
		return true;
	}
	/**
	 * Tells pin_list items about a change. Without a reason every pin_list in the project, this
	 * one included, is refreshed with no changed item. For a ProjectCheck reason only this
	 * component's list is told; for any other reason the other components' lists are told, and
	 * when an identifier item changed, components with the same identifier prefix are checked
	 * again without rerunning their change checks.
	 */
	private void checkItemChanged(@Nullable IScriptRunReason runReason)
	{
		final TProject prj =  peSts.Project;
		if(prj==null)
			return;

		if(runReason == null)
		{
			InspItem pinList = findBySymbol("pin_list");
			if(pinList!=null)
				((TInspItem)pinList).itemChanged(null);

			for (int j =0; j< prj.getBeanCount();j++)
			{
				TCompnt comp = prj.getBean(j);
				if (comp == null || comp == this)
				{
					continue; // No other bean on this position
				}

				pinList = comp.findBySymbol("pin_list");
				if(pinList!=null)
					((TInspItem)pinList).itemChanged(null);

			}
			return;
		}

		final TInspItem chItem = runReason.getChangedItemInstance();
		if(!"ProjectCheck".equals(runReason.getSpecialSymbol()))
		{
			final boolean isIdentifierItem = (chItem instanceof TPinIdentifierItem);
			final String thisCompPrefix = TPinIdentifierItem.getIdentifierPrefix(this);

			for (int j =0; j< prj.getBeanCount();j++)
			{
				TCompnt comp = prj.getBean(j);
				if (comp == null || comp == this)
				{
					continue; // No other bean on this position
				}

				InspItem pinList = comp.findBySymbol("pin_list");
				if(pinList!=null)
					((TInspItem)pinList).itemChanged(chItem);

				if(isIdentifierItem && thisCompPrefix.equals(TPinIdentifierItem.getIdentifierPrefix(comp)))
				{
					comp.doBeanCheck(false,false, runReason instanceof ScriptRunReason_ChangedItem ?(ScriptRunReason_ChangedItem)runReason:null);
				}
			}
		}
		else
		{
			InspItem pinList = findBySymbol("pin_list");
			if(pinList!=null)
				((TInspItem)pinList).itemChanged(chItem);
		}
	}
	
	/**
	 * Collects the signal child of each pin row, skipping rows whose signal child is missing or
	 * not a routing parameter item.
	 */
	public @NonNull Collection<@NonNull TPinRoutingParamItem> getAllRoutingSignalItems() {
		Collection<@NonNull TPinRoutingParamItem> items = new ArrayList<>();		
		for (IPEInspectorGroupItem pinSetting : getPinSettings()) {			
			InspItem item = pinSetting.findChildByBaseSymbol("signal");					
			if (item instanceof TPinRoutingParamItem) {
				items.add((TPinRoutingParamItem)item);
			}
		}
		return items;
	}
	
	/**
	 * Joins owner references of all items except itemToOmit with commas, each taken relative to
	 * itemToOmit; for items A, B and C and itemToOmit B the text is ref(A),ref(C). Null items are
	 * skipped.
	 */
	@NonNull String getItemsReferenceText(@NonNull Collection<TPinRoutingParamItem> items, @NonNull TPinRoutingParamItem itemToOmit) {
		StringBuilder result = new StringBuilder();
		for (TPinRoutingParamItem item : items) {
			if (item != null && item != itemToOmit) {
				if (result.length()>0) {
					result.append(",");
				}
				result.append(OwnerReference.getOwnerTextReference(itemToOmit, item));
			}
		}
		return result.toString();
	}

	/**
	 * With a target processor, InsideBeanTmgCheck is set during check and then reset to false
	 * rather than restored; without a processor check runs without the flag.
	 */
	public void beanTmgCheck(ScriptRunReason_ChangedItem changedItem)
	{ // Checking of timing and binding
		TCpu targetCpu = peSts.TgtCpu;
		if (targetCpu != null)
		{
			peSts.InsideBeanTmgCheck = true;
			try
			{
				check();
			}
			finally
			{
				peSts.InsideBeanTmgCheck = false;
			}

		}
		else
		{
			check();
		}
	}

	/**
	 * Asks the target processor to rename the peripheral of each peripheral item; the filter
	 * returns 1 for renamed items, so the method reports whether any item changed. A null list
	 * gives false.
	 */
	private boolean renamePeripheralsAfterLoading_processList(TInspList inspList)
	{
		if (inspList == null)
			return false;

		Collection<TPrphItem> changedItems = new ArrayList<>();
		inspList.getAllItems(changedItems, new TInspList.IInspItemFilter<TPrphItem>() {

			@Override
			public int accepted(TInspItem item)
			{
				if ((item instanceof TPrphItem) && (peSts.TgtCpu.renameItemPeripheralAfterLoading((TPrphItem)(item))))
					return 1;
				else
					return 0;
			}});
		if (changedItems.size() > 0)
			return true;
		else
			return false;
	}


	/**
	* renames peripherals in the properties after the project was loaded and re-checks the component if anything changed
	*/
	public void renamePeripheralsAfterLoading()
	{
		// Needs a target processor; when a peripheral was renamed the component is checked again
		// including its change checks.
		if (peSts.TgtCpu == null)
			return;
		boolean AnyChange = false;
		if (renamePeripheralsAfterLoading_processList(PropList))
			AnyChange = true;
		if (AnyChange)
			doBeanCheck(false, true, null);
	}

	/**
	 * An unsupported component is always reported as disabled, whatever FCompEnabled holds.
	 */
	@Override
	public boolean getCompEnabled()
	{
		if (isUnsupported())
			return false;
		else
			return FCompEnabled;
	}

	/**
	 * Sets the flag without touching resources. Disabling drops all errors, and items are
	 * re-evaluated only once the component is registered in the project, found by node type and
	 * id.
	 */
	public void _setCompEnabled(boolean Ena)
	{
		super.setCompEnabled(Ena);
		if (!Ena)
			clearErrors(false);
		if (peSts.Project != null)
			if (peSts.Project.findNumbId(NodeType, getNumbId()) != null)
				updateItems();
	}

	/**
	 * Does nothing if the state is unchanged. Resources are allocated or released only for
	 * ordinary components and for the target processor; setActiveCpu then re-evaluates items
	 * unless the project is loading, but for a processor only when it is the target being enabled.
	 * Disabling finally strips property-model ids.
	 */
	@Override
	public void setCompEnabled(boolean Ena)
	{ // Property Enabled
		if (getCompEnabled() == Ena)
			return;
		_setCompEnabled(Ena);
		if (peSts.TgtCpu != null)
			if (!(this instanceof TCpu) || (this == peSts.TgtCpu))
			{
				if (Ena)
					setRes();
				else
					resetRes();
			}
		if (((!(this instanceof TCpu)) || ((this == peSts.TgtCpu) && (Ena))) && (!peSts.Project.ProjectLoading))
			setActiveCpu();
		if (!Ena)
			removePropertyModelFromAllProperties();
	}

	@Override
	public int getImageIndex()
	{
		if (isUnsupported())
			return 64;
		else
			return FImageIndex;
	}

	/**
	 * For unsupported components this is the type saved at creation, since FCompType then holds a
	 * marker text.
	 */
	@Override
	public String getCompType()
	{ // Bean type
		if (isUnsupported())
			return unsupportedBeanCompType;
		else
			return UtilsText.safeToString(FCompType);
	}

	/**
	 * Non-processor components show their name followed by the display type in brackets, for
	 * example Foo[Bar].
	 */
	@Override
	public String getNodeNameWithEnhType()
	{
		if (!(this instanceof TCpu))
			return getCompName() + '[' + getCompType_4DisplayOnly() + ']';
		else
			return super.getNodeNameWithEnhType();
	}

	/**
	 * Compares BeanLevel case-insensitively; check uses it to reject shared-driver support.
	 */
	public boolean getPeripheralInitBean()
	{
		return BeanLevel.equalsIgnoreCase("Peripheral Initialization");
	}

	/**
	 * Returns this component when Bean is null or this component itself and null for any other
	 * argument; a Bean that is being destroyed gives null.
	 */
	public @Nullable TCompnt getNext_Compnt(@Nullable TCompnt Bean)
	{
		TCompnt result = (Bean != null && Bean != this) ? null : this;
		if (Bean != null)
			if (Bean.Destroing)
				return null;
		return result;
	}

	/**
	* replaces generic peripheral names by custom names defined in the project (only peripherals which have a custom name defined)
	*/
	public void setCustomPeripheralNames(@NonNull TCpu cpu)
	{
		// Only enabled peripheral-name items are renamed, each asking the processor for its custom
		// name.
		java.util.List<TPrphNameItem> list = getAllItems(Insp.enabledPeripheralNameItemsFilter);

		for (TPrphNameItem itm : list)
		{
			itm.setCustomName(cpu);
		}

	}

	/**
	 * Allocates resources of every variant item and, when the processor has a property model, the
	 * requirements of enabled property-model items, with InsideBeanTmgCheck held true and then
	 * restored. The de-initialization twin is allocated too, under the instance lock, even when no
	 * processor is set.
	 */
	@Override
	public void setRes()
	{ // Choice/resource binding
		if (peSts.TgtCpu != null)
		{
			boolean wasInsideTmgCheck = peSts.InsideBeanTmgCheck;
			try
			{
				peSts.InsideBeanTmgCheck = true;
				java.util.List<TVrntItem> listVrntItms = getAllItems(Insp.variantItemsFilter);

				for (TVrntItem itm : listVrntItms)
				{
					itm.do_alloc(false);
				}
				IPropertyModel propertyModel = peSts.TgtCpu.getPropertyModel();
				if (propertyModel != null)
				{
					java.util.List<TInspItem> listPropModelItms = getAllItems(Insp.enabledPropertyModelItemsFilter);

					for (TInspItem itm : listPropModelItms)
					{
						itm.setPropertyModelRequirements(peSts.TgtCpu, propertyModel);

					}
				}
			}
			finally
			{
				 peSts.InsideBeanTmgCheck = wasInsideTmgCheck;
			}
		}
		synchronized(this) {
			if (deInitComponent != null)
				deInitComponent.setRes();
		}
	}

	/**
	 * Inverse of setRes: variant items are released and property-model requirements removed, the
	 * latter only once the processor's property model is initialized; the twin is released
	 * afterwards under the lock.
	 */
	@Override
	public void resetRes()
	{ // Deallocation of resources
		if (peSts.TgtCpu != null)
		{
			boolean WasInsTmgChck = peSts.InsideBeanTmgCheck;
			peSts.InsideBeanTmgCheck = true;
			try{
			java.util.List<TVrntItem> listVrntItms = getAllItems(Insp.variantItemsFilter);
			for (TVrntItem itm : listVrntItms)
				itm.do_dealloc();
			IPropertyModel propertyModel = peSts.TgtCpu.isPropertyModelInitialized() ? peSts.TgtCpu.getPropertyModel() : null;
			if (propertyModel != null)
			{
				java.util.List<TInspItem> listPropModelItms = getAllItems(Insp.enabledPropertyModelItemsFilter);
				for (TInspItem itm : listPropModelItms)
				{
					itm.resetPropertyModelRequirements(propertyModel);
				}
			}
			}finally
			{
			peSts.InsideBeanTmgCheck = WasInsTmgChck;
			}
		}
    synchronized(this)
    {
			if (deInitComponent != null)
				deInitComponent.resetRes();
    }
	}

	@Override
	public String getCompTypeTag()
	{
		/* Get section name for component in Project */
		return "Bean";
	}

	/**
	 * Re-evaluates every item for the current processor inside a resource transaction. Unless
	 * automatic peripheral reconnection is disabled, disabled items are notified too, and the
	 * shared flag is restored in finally. Skipped while the component is being destroyed.
	 */
	@Override
	public void setActiveCpu()
	{
		if (Destroing)
			return;
		boolean WasCallItemChForAll = peSts.Insp_CallItemChangedForDisabledItems;
		if (peSts.TgtCpu != null)
			peSts.TgtCpu.startResChangingTransaction(false);
		try
		{
			if (!peSts.Project.isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties())
			{
				peSts.Insp_CallItemChangedForDisabledItems = true;
			}
			PropList.itemChanged(null);

		}
		finally
		{
			peSts.Insp_CallItemChangedForDisabledItems = WasCallItemChForAll;
			if (peSts.TgtCpu != null)
				peSts.TgtCpu.finalizeResChangingTransaction();
		}
		invalidateDisabledVisibilityForEmptyGroupItems();
	}

	protected void updateItems()
	{
    PropList.itemChanged(null);
	}

	/**
	 * With keepChgErrors, the change-script bits 0x18 of CompErrors survive and bit 0x40 is set
	 * again only if PropList still holds errors after its other errors are cleared; without it
	 * every item error is cleared and CompErrors becomes 0. Errors held by the error adapter for
	 * this device are cleared first in both cases.
	 */
	public void clearErrors(boolean keepChgErrors)
	{
    boolean remainsAnyError;
		peSts.ErrAdapter.clearErrorsForDevice(getCompName(), "", keepChgErrors, false, this);

		int setCompErrors = 0;
		if (keepChgErrors)
		{
      // keep the change script error and warning flags
      setCompErrors |= CompErrors & 0x18;
      remainsAnyError = false;
      if(PropList.clearErrors_KeepChg())
      {
        remainsAnyError = true;
      }
      if(remainsAnyError)
      {
        if(isErrorInList())
          setCompErrors |= 0x40;
      }
		}
		else
    {
			PropList.clearErrors();
    }

		CompErrors = setCompErrors;
	}

	/**
	 * Stores in slot 0 whether the list currently holds an error; showListErrorState compares
	 * against it.
	 */
	protected void saveListErrorState(boolean[] ErrorArr)
	{
		ErrorArr[0] = PropList.containsAnyError();
	}
	protected void showListErrorState(boolean[] ErrorArr)
	{
		// XOR is true only when the error state changed since saveListErrorState, so the error
		// text is refreshed only then.
		if ((ErrorArr[0]) ^ (PropList.containsAnyError()))
			PropList.changedErrorText();
	}
	/**
	 * Clears the change messages of all items, enabled or not, and the bits 8 and 0x10 of
	 * CompErrors, which together are the 0x18 bits that clearErrors keeps when asked to preserve
	 * change errors.
	 */
	public void clearChgMessagesFromItems()
	{
		List<TInspItem> itmsList = getAllProperties(false);
    for(TInspItem item : itmsList)
    {
      item.clearChgMessage();
    }

		CompErrors &= ~8;
		CompErrors &= ~0x10;
	}
	/**
	 * Main check entry; InsideChecking makes nested calls return at once. Errors are cleared
	 * first, keeping change errors when change checks will not run on an enabled component, then
	 * change checks run if RunChg, then the timing or plain check. The finally block clears the
	 * guard and refreshes error texts; if the state was chg_RUN_FROM_BEAN_CHCK on entry,
	 * updateInvalidatedChg runs afterwards.
	 */
	public void doBeanCheck(boolean ResetSet, boolean RunChg, ScriptRunReason_ChangedItem changedItem)
	{ // Check for all beans
		boolean WasInsideTmgCheck = false;
		boolean RunUpdateInvalidatedChg = false;
		boolean IsCompEnabled = false;
		boolean KeepChgErrors = false;
		boolean[] ErrorArr = new boolean[4];
		if (Destroing)
			return;
		if (!InsideChecking)
		{
			// Sampled before the checks run, since change checks set ChgInvalidated back to VALID.
			RunUpdateInvalidatedChg = ChgInvalidated == Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
      IsCompEnabled = getCompEnabled();
			InsideChecking = true;
			try{
			saveListErrorState(ErrorArr);
			WasInsideTmgCheck = peSts.InsideBeanTmgCheck;
			try
			{
				// clearErrors runs with InsideBeanTmgCheck set, and the previous value is restored
				// right after.
				peSts.InsideBeanTmgCheck = true;
				KeepChgErrors = (!RunChg) && IsCompEnabled;
				clearErrors(KeepChgErrors);
			}
			finally
			{
				peSts.InsideBeanTmgCheck = WasInsideTmgCheck;
			}
			if (RunChg)
			{
				runChgScript(changedItem);
			}
			// Timing-settings errors are cleared and the timing check runs only when no component
			// test is active.
			if (peSts.CompTesting == PEtypes.TCompTesting.ctNONE)
			{
				peSts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
				beanTmgCheck(changedItem);
			}
			else
				beanCheck();
			}finally
			{
				InsideChecking	= false;
				// If the error bit is still set though no item holds an error any more,
				// changedErrorText clears it now that InsideChecking is false.
				if (IsCompEnabled && ((CompErrors & 0x40) != 0) && (!isErrorInList()))
					changedErrorText();
				showListErrorState(ErrorArr);
			}

			if (RunUpdateInvalidatedChg && !ScriptCheckingDisabled)
				updateInvalidatedChg();
		}
	}

	public void invalidateChg()
	{
		// Only a VALID state is downgraded; chg_RUN_FROM_BEAN_CHCK is kept so doBeanCheck still
		// reruns the checks.
		if (this.ChgInvalidated == Beans.TChgInvalidated.chg_VALID)
			this.ChgInvalidated = Beans.TChgInvalidated.chg_INVALIDATED;
	}

	public boolean isChgInvalidated()
	{
		if (ChgInvalidated != Beans.TChgInvalidated.chg_VALID)
			return true;
		else
			return false;
	}

	public void updateInvalidatedChg()
	{ //runs ChgScript if needed
		// Runs the change checks through doBeanCheck when the state is not VALID, unless script
		// checking is disabled globally.
		if (peSts.GlobalScriptCheckingDisabled)
			return;

		if (ChgInvalidated != Beans.TChgInvalidated.chg_VALID)
			doBeanCheck(false, true, null);
	}

	/**
	 * Runs the change checks of the component (duplicate routing and changed items).
	 */
	public void do_runChgScript(@Nullable IScriptRunReason runReason, boolean clrChgMsgs, @NonNull String chgErrorOwner)
	{
		String specialSymbol = UtilsText.safeString(runReason == null ? null : runReason.getSpecialSymbol());

		// Nothing runs during component testing; otherwise a non-empty special symbol forces the
		// run even when script checking is disabled. A processor component only marks its checks
		// valid.
		if (!((peSts.CompTesting == PEtypes.TCompTesting.ctNONE) && ((!peSts.GlobalScriptCheckingDisabled && !ScriptCheckingDisabled) || !specialSymbol.isEmpty())))
			return;

		if (this instanceof TCpu)
		{
			ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
		}
		else
		{
			TCpu propertyModelTransactionAppliedToProcessor = null;
			boolean EnableErrors = false;
			// Drawing is suspended and AddFathersForCheckingOwnersDisabled set for the whole run;
			// the assertion rejects a nested run, and finally restores both.
			PropList.disableDraw();
			
			DelphiSystem.assertTrue(!peSts.AddFathersForCheckingOwnersDisabled, "TCompnt.do_runChgScript: not FPE_Sts_PrjNode^.AddFathersForCheckingOwnersDisabled");
			peSts.AddFathersForCheckingOwnersDisabled = true;
			try
			{
				// Only the first run on an enabled component opens a property-model transaction on
				// the target processor; wasChgExecuted is set in finally, so later runs skip it.
				if ((wasChgExecuted == false) && getCompEnabled())
				{
					if (this instanceof TCpu)
					{
						propertyModelTransactionAppliedToProcessor = (TCpu)(this);
						propertyModelTransactionAppliedToProcessor.startPropertyModelTransaction(false);
					}
					else if (peSts.TgtCpu != null)
					{
						propertyModelTransactionAppliedToProcessor = peSts.TgtCpu;
						propertyModelTransactionAppliedToProcessor.startPropertyModelTransaction(false);
					}
				}
				// For a disabled component the error adapter is switched off during the run and
				// back on in finally, so its checks add no errors.
				if (getCompEnabled() == false)
				{
					EnableErrors = true;
					peSts.ErrAdapter.setErrorsEnabled(false);
				}
				// CompTesting stays ctCHG during the run and is reset to ctNONE in finally; while
				// it is set, doBeanCheck uses beanCheck instead of the timing check.
				peSts.CompTesting = PEtypes.TCompTesting.ctCHG;
				// Change errors from earlier runs are cleared for the given owner, or for this
				// component's name when no owner is given, and only while errors are enabled.
				if (peSts.ErrAdapter.getErrorsEnabled())
					if (chgErrorOwner.length() != 0)
						peSts.ErrAdapter.clearErrorsForOwner(2048, chgErrorOwner, null);
					else
						peSts.ErrAdapter.clearErrorsForOwner(2048, getCompName(), this);
				if (clrChgMsgs)
					clearChgMessagesFromItems();
				// A BeanInitialization run skips duplicate-routing and changed-item checks and
				// leaves the never-enabled flags alone, but still marks the checks VALID.
				if (!"BeanInitialization".equals(specialSymbol))
				{
					checkDuplicateRouting();
					checkItemChanged(runReason);
				}
				ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
				if (!"BeanInitialization".equals(specialSymbol))
				{
					updateItemsNeverEnabledFlagAfterChgExecution();
				}
			}
			finally
			{
				wasChgExecuted = true;
				if (propertyModelTransactionAppliedToProcessor != null)
				{
					propertyModelTransactionAppliedToProcessor.finalizePropertyModelTransaction();
					propertyModelTransactionAppliedToProcessor = null;
				}
				peSts.AddFathersForCheckingOwnersDisabled = false;
				PropList.enableDraw();
				if (EnableErrors)
					peSts.ErrAdapter.setErrorsEnabled(true);
				peSts.CompTesting = PEtypes.TCompTesting.ctNONE;
				// The dummy change-result file is emptied after every run.
				peSts.ChgResultDummyFile.clear();
			}
		}
	}

	public void runChgScript(@Nullable IScriptRunReason runReason)
	{
		// Clears old change messages before running, with no explicit error owner.
		do_runChgScript(runReason, true /*ClrChgMsgs*/, "");
	}

	/*this method is useful after automatic peripheral renaming*/
	public void changePeripheralNameInAllProperties(@NonNull String oldName, @NonNull String newName)
	{
		// CnfRenamePeripheries is switched off while matching peripheral texts are replaced and
		// restored in finally. Only enabled peripheral items whose text equals oldName exactly are
		// changed.
		boolean wasRenamePrphs = peSts.CnfRenamePeripheries;
		peSts.CnfRenamePeripheries = false;
		try
		{
			List<TPrphItem> peripheralItems = new ArrayList<>();
			PropList.getAllItems(peripheralItems, Insp.enabledPeripheralItemsFilter);

			for (TPrphItem item : peripheralItems)
			{
				if (item.getText().equals(oldName))
				{
					item.setText(newName);
				}
			}
		}
		finally
		{
			peSts.CnfRenamePeripheries = wasRenamePrphs;
		}
	}

	@Override
	public void propChanged(ScriptRunReason_ChangedItem changedItem, ScriptRunReason_ChangedItem doCheckItm)
	{
		// Entry point after a property edit. A change to the init peripheral item refreshes group
		// visibility when validity follows the property model, then doBeanCheck runs the change
		// checks. If the timing flag went from dirty to clean on a non-processor component the
		// whole project is checked; otherwise pending checks run now, or the state becomes
		// chg_RUN_FROM_BEAN_CHCK while script checking is disabled.
		if (changedItem != null)
		{
			TInspItem changedItmInst = changedItem.getChangedItemInstance();
			if (changedItmInst instanceof TPrphItem)
			{
				if (isPropertyValidityControlledByPropertyModelExistence() && (getInitCompPeripheralItem() == changedItmInst))
				{
					invalidateDisabledVisibilityForEmptyGroupItems();
				}
			}
		}
		boolean WasCheckTimingFlag = fDirtyTimingFlag; // Recheck timing flag
		doBeanCheck(true, true, doCheckItm);
		if ((WasCheckTimingFlag) && (!fDirtyTimingFlag) && !(this instanceof TCpu))
			peSts.Project.check();
		else if(!ScriptCheckingDisabled && !peSts.GlobalScriptCheckingDisabled)
			updateInvalidatedChg();
		else
			ChgInvalidated = Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
			
		// Outside a transaction, listeners are notified, the project is marked dirty, and if this
		// component is called from init boot, every other component also called from init boot
		// reruns its change checks and check.
		if(!isTransactionMode())
    {

      if(listeners.size() != 0)
      {
        notifier.sendEvent(2);

      }
      IPEProject prj = null;
      if((prj = getProject()) != null)
        prj.setDirty();
			TProject proj = peSts.Project;
			if (isCalledFromInitBoot() && (proj != null))
			{
				for (int j = 0; j < proj.getBeanCount(); j++)
				{
					TCompnt comp = proj.getBean(j);
					if ((comp != null) && (comp.isCalledFromInitBoot()) && (comp != this))
					{
						comp.runChgScript(null);
						comp.check();
					}
				}
			}
		}
	}

	@Override
	public List<TInspItem> getAllProperties(boolean onlyEnabled)
  {
    List<TInspItem> list = new ArrayList<>();
    PropList.getAllItems(list, onlyEnabled ? Insp.enabledItemsFilter : Insp.allItemsFilter);
    return list;
	}
  
  @Override
  public List<TInspItem> getSynchronizedProperties()
  {
    List<TInspItem> list = new ArrayList<>();
    PropList.getAllItems(list, Insp.synchronizedItemsFilter);
    return list;
  }

  private void addItemToItemsHashTable(String symbol, TInspItem item)
  {
    assert item != null;
    // A duplicate symbol keeps the first item in the table and adds a permanent error to the
    // component, also logged in debug mode.
    if (fItemsHashTable.findObject(symbol) != null)
    {
      addPermanentError(
        "Duplicated item symbol: \"" + symbol + "\"");
      if (PEDebug.isCDEdebug())
      {
        Utils_Console.logConsole_CDE("Duplicated item symbol: \"" + symbol + "\" in the component " + getCompType());
      }
    }
    else
      fItemsHashTable.addObject(symbol, item);
  }

  /**
   * Builds the table once. Items are taken from the front of a flat list; for a list item all its
   * descendants are removed from that list and the list item is remembered in
   * fListItemsNotInHashTable, so child symbols are resolved through their list. A descendant not
   * found in the flat list fails an assertion.
   */
  private synchronized void ensureItemsHashTableCreatedIfNeeded()
	{
		if ((!fItemsHashTableInited))
		{
			fItemsHashTableInited = true;
			TObjectList Itms = TObjectList.create();
			PropList.getAllItems(Itms, true);
			if (Itms.count() > 24) // performance optimization only: the hash table is used only for a larger number of items
			{
				fItemsHashTable = new HashPExMap<TInspItem>(false);
				fListItemsNotInHashTable = new ArrayList<TListItem>();
				listItemsSymbolMap = null;
				TInspItem Itm;

          while (Itms.count() > 0)
          {
            Itm = (TInspItem)(Itms.get(0));
            Itms.delete(0);
            addItemToItemsHashTable(Itm.getSymbol(), Itm);
            if (Itm instanceof TListItem)
            {
              // children of list items are searched through the list item
              List<TInspItem> list = new ArrayList<>();
              ((TGrupPrev)Itm).getChilds().getAllItems(list, Insp.allItemsFilter);
              for (TInspItem itm : list)
              {
                if (Itms.remove(itm) == -1)
                  assert false : "Item not found";
              }
              fListItemsNotInHashTable.add((TListItem)Itm);
            }
          }
          Itms.clear();
        }
      }
    }

  /**
   * Lookup order: the hash table, the weak cache of list-child hits, the list items searched by
   * numeric suffix, then a case-insensitive retry unless caseSensitiveOnly. Without a table the
   * property list is searched directly and the literal symbol NULL gives null. A destroyed
   * component always returns null.
   */
  @Override
  public TInspItem findBySymbol(String symbol, boolean caseSensitiveOnly)
  {
		TInspItem resultItm = null;
    if(Destroing)
      return null;

    //optimization only: this code does not change code behavior
    if (!isComponentBeingCreated())
    {
      ensureItemsHashTableCreatedIfNeeded();
    }
    if(fItemsHashTable != null)
    {
			resultItm = fItemsHashTable.findObject(symbol);
			if( resultItm != null)
			{
				return resultItm;
			}
			//cached items found earlier inside list items
			if (listItemsSymbolMap != null)
			{
				java.lang.ref.WeakReference<TInspItem> refItem  = listItemsSymbolMap.get(symbol);
				if (refItem != null)
				{
					resultItm = refItem.get();
					if (resultItm != null)
					{
						// A cached item is reused only if it is not being destroyed and still
						// carries the same id symbol; otherwise the stale entry is removed and the
						// search goes on.
						if ((!resultItm.getDestroying()) && (symbol.equals(resultItm.getIdSymbol()))) //cached item is still valid
							return resultItm;
						else
							listItemsSymbolMap.remove(symbol);
					}
					else
						listItemsSymbolMap.remove(symbol);
				}
			}
			//extract the numeric suffix of the symbol, it is used as index into list items
			int digitInd = symbol.length();
			StringBuilder numSuffix = new StringBuilder();
			char numChar;
      // Collects trailing digits from the end. An underscore preceded by a digit drops the digits
      // seen so far and scanning continues, so a1_3 yields 1; an underscore after a non-digit
      // stops the scan, so pin_3 yields 3, and pin_signal12 yields 12.
      while (--digitInd >= 0)
      {
        numChar = symbol.charAt(digitInd);
        if ((numChar >= '0') && (numChar <= '9'))
        {
          numSuffix.insert(0, numChar);
        }
        else if ((numChar == '_') && (digitInd > 0))
        {
          numChar = symbol.charAt(digitInd - 1);
          if ((numChar >= '0') && (numChar <= '9'))
            numSuffix.setLength(0); // the digits after '_' are not the list index
          else break;
        }
        else break;
      }

			// Tries the suffix as a child index in each list item, then drops the leading digit
			// and retries: for pin_signal12 index 12 is tried, then 2, then with no digits left a
			// full search of each list item, logged as a missed optimization when it succeeds. A
			// suffix longer than six digits is treated like no suffix for that round.
			while (true) {
				int listIndex;
				if ((numSuffix.length() == 0) || (numSuffix.length() > 6))
					listIndex = -1;
				else
					listIndex = Integer.valueOf(numSuffix.toString()); // looks for item with the same number
				List<TListItem> curListItemsNotInHashTable = fListItemsNotInHashTable;
				if (curListItemsNotInHashTable != null) {
					for (TListItem listItm: curListItemsNotInHashTable) {
						if (listIndex < 0) {
							resultItm = listItm.findBySymbol(symbol); //does search for any property possible within the list
							if (resultItm != null) {
								Utils_Console.logConsole_Internal("Performance optimization failure: TListItem index not found, but property exists in the ItemsNotInHashTable, symbol="+symbol);
								break;
							}
						}
						else if (!listItm.getDestroying()) {
							resultItm = (TInspItem)listItm.getChilds().getItem(listIndex);
							if (resultItm != null) {
								resultItm = resultItm.findBySymbol(symbol);
								if (resultItm != null) {
									// Hits are cached only when the component has more than seven
									// list items; weak references let destroyed items be
									// garbage-collected without clearing the cache.
									if (curListItemsNotInHashTable.size() > 7)
									{
										if (listItemsSymbolMap == null)
											listItemsSymbolMap = new HashMap<String, java.lang.ref.WeakReference<TInspItem>>();
										listItemsSymbolMap.put(symbol, new WeakReference<TInspItem>(resultItm));
									}
									break;
								}
							}
						}
						else
							assert false;
					}
				}
				if ((resultItm != null) || (numSuffix.length() == 0)) {
					break;
				}
				numSuffix.delete(0,1); //removing first number character from symbol and trying again
			}
			// The case-insensitive retry uses the table's conversion to the correctly cased
			// symbol; in debug mode the wrong casing is logged as an internal error.
			if ((resultItm == null) && (!caseSensitiveOnly))
			{
				String caseSensSymbol = fItemsHashTable.convertToCaseSensitiveName(symbol);
				if (caseSensSymbol.length() != 0)
				{
					resultItm = fItemsHashTable.findObject(caseSensSymbol);
					if (PEDebug.isCDEdebug())
					{
						addError(PEtypes.TErrorType.errINTERNAL_LOG, "Item symbol is not correct (case-sensitive): " + symbol);
					}
					return resultItm;
				}
			}
      return resultItm;
    }
    else
    { // no hash table: search the property list
      if ("NULL".contentEquals(symbol))
        resultItm = null;
      else
        resultItm = (TInspItem)PropList.findBySymbol(symbol);
      return resultItm;
    }
  }

	@Override
	public boolean containsSymbolHashMap() {
		// Also true while the component is being created, when the table does not exist yet.
		if (fItemsHashTable != null) {
			return true;
		} else if (isComponentBeingCreated()) {
			//when a Component is being created, the FItemsHashTable is still null
			return true;
		}
		return false;
	}

	/**
	 * Walks itemsWithRequiredValue with GlobalScriptCheckingDisabled set, restoring it in finally.
	 * Null or detached entries are dropped; mode 0 skips list items; other items lose the value
	 * required by reqByCompNumb and leave the set once their last required value is gone. Any
	 * message produced fails DelphiSystem.assertTrue.
	 */
	public void removeAllRequiredItemValues(int mode, long reqByCompNumb)
	{
		/* Removes required values set by the given component from all items. */
		StringBuffer result = new StringBuffer();
		boolean wasGlbScriptCheckingDisabled = peSts.GlobalScriptCheckingDisabled; //global for all item data, not only for this component
		peSts.GlobalScriptCheckingDisabled = true;
		try{
		Iterator<TInspItem> itemsIterator = itemsWithRequiredValue.iterator();
		while (itemsIterator.hasNext())
		{
			TInspItem item = itemsIterator.next();
			Insp.TReqValResult tmpReqValRes;
			if ((item == null) || (item.getPE_Sts() == null))
				itemsIterator.remove();
			else
			{
				if (!((mode == 0) && (item instanceof TListItem))) //list items contain only a single required value for all more existing link items
				{
					tmpReqValRes = item.removeRequiredValue(reqByCompNumb, mode == REMOVE_ALL_REQ_VALUES_FOR_LINKED_COMP, result);
					if (tmpReqValRes == Insp.TReqValResult.rvrLAST_DELETED)
					{
						itemsIterator.remove();
					}
				}
			}
		}
		}finally
		{
			peSts.GlobalScriptCheckingDisabled = wasGlbScriptCheckingDisabled;
		}
		DelphiSystem.assertTrue(result.length() == 0, "This error message is unexpected, and so it is not handled correctly: " + result.toString());
	}

	@Override
	public String getCompName()
	{ // Read Bean name
		// Reads the name from the DeviceName string item; without it an unsupported component
		// returns the name kept at creation and any other component an empty string.
		TInspItem item = (TInspItem)PropList.findBySymbol("DeviceName");
		if (item != null && (item instanceof TStrgPrev))
		{
			return item.getTextValue();
		}
		if (isUnsupported())
			return unsupportedBeanCompName;
		else
			return "";
	}

	@Override
	public boolean setCompName(String newName)
	{ // Write Bean name
		// Writes the DeviceName item; without it only an unsupported component stores the name.
		// Always returns true.
		TStrgPrev Itm = (TStrgPrev)PropList.findBySymbol("DeviceName");
		if (Itm != null)
			Itm.setText(newName);
		else
		{
			if (isUnsupported())
				unsupportedBeanCompName = newName;
		}
		return true;
	}

	public void setDirtyTimingFlag(boolean Value)
	{
		// Ignored while timing-flag modifications are disabled; propChanged compares this flag
		// before and after doBeanCheck.
		if (peSts.Insp_DisableCheckTimingFlagModifications)
				return;
		if (Value != fDirtyTimingFlag)
		{
			fDirtyTimingFlag = Value;
		}
	}

	/**
	 * shows if timing check is necessary
	 */
	public boolean getDirtyTimingFlag()
	{
		return fDirtyTimingFlag;
	}

	@Override
	public void setGenerated(boolean Value)
	{
    super.setGenerated(Value);
	}

	@Override
	public String getSubDirectory()
	{
		return "components\\"; // Returns a subdirectory name for components
	}

	public @NonNull String getComponentSubDirectory()
	{
		// Gives backslash-separated paths such as components\Foo\ for type Foo.
		return getSubDirectory() + getCompType() + '\\';
	}

	@Override
	public String getProjectNodeName()
	{ // TPrjNode items
		return "component";
	}

	/**
	 * @return TAbstractStorage if the .ust file exists or null otherwise
	 */
	public @Nullable TAbstractStorage loadUST()
	{
		// Looks for the type's .ust file in the component directory, for example
		// components\Foo\Foo.ust, giving null when it is not there.
		return Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(getComponentSubDirectory() + getCompType() + ".ust"));
	}

	public @NonNull String getPeripheralsModelCfgStrategy()
	{
		// Falls back to default when the component has no function name.
		String functionName = getFunctionName();
		return functionName.isEmpty() ? "default" : functionName;
	}

	public @Nullable Reader getDriverContentReader(@NonNull String relFileName)
	{
		// Returns a UTF-8 reader over the driver script found in the component directory, or null
		// when no script path is found or the application cannot open the file.
		String scriptRelPath = Idea2Text.findExistingComponentDriverScript(getComponentSubDirectory(), relFileName, false);
		if (scriptRelPath == null)
			return null;

		InputStream systemFile = PEApi.getPEApplicationNonNull().getSystemFile(UtilsFile.convertToOSPathFormat(scriptRelPath));
		if(systemFile == null)
			return null;

		return new InputStreamReader(systemFile, StandardCharsets.UTF_8);
	}

	public boolean existsDriverScript(@NonNull String relFileName)
	{
		// Same search as getDriverContentReader with the last flag true, reporting only whether a
		// script path was found.
		String scriptRelPath = Idea2Text.findExistingComponentDriverScript(getComponentSubDirectory(), relFileName, true);
		if (scriptRelPath != null)
			return true;
		else
			return false;
	}

	/**
	* Constructs the relative file name of .js file to be created for component.
	*/
	@Override
	public String getSrcDriverRelFileName(boolean includeComponentSubDir, boolean evenIfNotExists)
	{
		// Prefers the JavaScript driver name and falls back to the source driver name when it
		// comes back empty.
		String res =  CompntUtils.getComponentJSDriverRelFileName(this, getSubDirectory(), getCompType(), "", includeComponentSubDir,evenIfNotExists);
		if(!UtilsText.isEmpty(res))
			return res;
		return CompntUtils.getComponentSrcDriverRelFileName(getSubDirectory(), getCompType(), "", includeComponentSubDir,evenIfNotExists);
	}

	@Override
	public String getRegsJSDriverRelFileName(boolean includeComponentSubDir, boolean evenIfNotExists)
	{
		// Falls back to the source driver name when no register JavaScript driver name is found.
		String res =  CompntUtils.getComponentRegsJSDriverRelFileName(this, getSubDirectory(), getCompType(), "", includeComponentSubDir,evenIfNotExists);
		if(!UtilsText.isEmpty(res))
			return res;
		return CompntUtils.getComponentSrcDriverRelFileName(getSubDirectory(), getCompType(), "", includeComponentSubDir,evenIfNotExists);
	}
	/**
	 * Read from the component file; when true, group visibility follows the property model and
	 * propChanged refreshes it when the init peripheral changes.
	 */
	private boolean propertyValidityControlledByPropertyModelExistence = false;

	public boolean isPropertyValidityControlledByPropertyModelExistence() {
		return propertyValidityControlledByPropertyModelExistence;
	}

	//////////////////////////////////////////////////////////////////////////////
	//Yaml support
	//////////////////////////////////////////////////////////////////////////////

	public @NonNull String getYamlState()
	{
		// Builds the unstructured configuration and converts it to YAML text.
		java.util.ArrayList<IYamlStorable> completeList = new java.util.ArrayList<>();

		IYamlStorable yamlList = getYamlConfiguration(completeList, false);
		return new PinsYamlConverter().createYamlFunction(yamlList);
	}

	/**
	 * Appends an options list to yamlItems, then either a description and one Pin list per row,
	 * when structurePeripherals is set, or all YAML-state items as they are, and wraps everything
	 * in a list named after the function, or after the component when the function name is empty.
	 * The first item of the YAML-state filter must be the pin list.
	 */
	public @NonNull IYamlStorable getYamlConfiguration(@NonNull List<IYamlStorable> yamlItems, boolean structurePeripherals)
	{
		java.util.ArrayList<IPEInspectorItem> allItemsList = new java.util.ArrayList<>();
		PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);

		String functionName = getFunctionName();
		if(functionName.isEmpty())
			functionName = getCompName();

		JSONObject options = getComponentOptions(true);
		java.util.ArrayList<YamlStorableValue> optionsList = new ArrayList<>();

		// Options are copied except FunctionName, which names the list, null or JSON-null values,
		// and empty values other than prefix, so an empty prefix is still written.
		Iterator<?> iterator = options.keys();
		while(iterator.hasNext())
		{
			Object key = iterator.next();
			if(key == null)
				continue;
			if("FunctionName".equals(key))
				continue;
			try
			{
				Object val = options.get((String)key);
				if(val==null || JSONObject.NULL.equals(val))
					continue;

				String value = String.valueOf(val);
				if(value.isEmpty() && !"prefix".equals(key))
					continue;

				optionsList.add(new YamlStorableValue((String)key, value));
			}
			catch(JSONException ex)
			{
				assert false : ex.getMessage();
			}
		}
		// The list id is options, the same id loadYamlState looks for when reading options back.
		YamlStorableList<YamlStorableValue> optionsYaml = new YamlStorableList<>("Options".toLowerCase(),optionsList,true);
		yamlItems.add(optionsYaml);

		if(structurePeripherals)
		{
			// Windows line breaks become <br/> before the text is passed through text2Html.
			String desc  = comment.getTextStr();
			desc = desc.replaceAll("\r\n", "<br/>");
			desc = UtilsText.text2Html(desc);
			YamlStorableValue descriptionYaml = new YamlStorableValue("Description".toLowerCase(),UtilsText.safeString(desc));
			yamlItems.add(descriptionYaml);
		}
		TListItemForPins listForPins = (TListItemForPins)(allItemsList.get(0));

		if(structurePeripherals)
		{
			List<IYamlStorable> list = new ArrayList<>();
			YamlStorableList<IYamlStorable> pin_list = new YamlStorableList<>(listForPins.getSymbol(), list, false);
			for (int i = 0; i< listForPins.getChilds().getCount(); i++)
			{
				TGrupItem pinsList = (TGrupItem)listForPins.getChilds().getItem(i);
				if(pinsList == null)
					continue;
				// Each row's first child group holds the pin settings; only its children that have
				// YAML state are written.
				TGrupItem pinGrp = (TGrupItem)pinsList.getChilds().getItem(0);
				assert(pinGrp != null);

				Collection<IYamlStorable> kidYamlList = new ArrayList<>();
        for (int j= 0; j< pinGrp.getChilds().getCount(); j++)
        {
          InspItem kid = pinGrp.getChilds().getItem(j);
          assert(kid != null);
          if(kid.hasYamlState())
          {
            YamlStorableValue yamlValue = new YamlStorableValue(kid.getYamlId(), kid.getYamlValue());
            kidYamlList.add(yamlValue);
          }
        }
				YamlStorableList<IYamlStorable> kidYaml = new YamlStorableList<>("Pin",kidYamlList,true);
				list.add(kidYaml);
			}

			yamlItems.add(pin_list);
		}
		else
		{
      yamlItems.addAll(allItemsList);
		}
		return new YamlStorableList<>(functionName, yamlItems, false);
	}

	public String getConfigurationName()
	{
		InspItem funcNameItem = findBySymbol("FunctionName");
		if(funcNameItem != null)
			return funcNameItem.getText();

		return getCompName();
	}

	/**
	 * Fills a pin-tool storage function: options filtered as in getYamlConfiguration, the
	 * description with both line-break styles turned into <br/>, and one routed pin per row of the
	 * pin list.
	 */
	@Override
	public void updateConfiguration(@NonNull StoragePinsFunction function)
	{

		java.util.ArrayList<IPEInspectorItem> allItemsList = new java.util.ArrayList<>();
		PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);

		JSONObject options = getComponentOptions(true);
		java.util.ArrayList<@NonNull StorageValue> newOptionsList = new ArrayList<>();

		Iterator<?> iterator = options.keys();
		while(iterator.hasNext())
		{
			Object key = iterator.next();
			if(key == null)
				continue;
			if("FunctionName".equals(key))
				continue;
			try
			{
				Object valObj = options.get((String)key);
				if(valObj==null || JSONObject.NULL.equals(valObj))
					continue;
				String value = String.valueOf(options.get((String)key));
				if(UtilsText.isEmpty(value) && !"prefix".equals(key))
					continue;

				newOptionsList.add(new StorageValue((String)key, value));
			}
			catch(JSONException ex)
			{
				assert false : ex.getMessage();
			}
		}
		function.setOptions(newOptionsList);

		String desc  = comment.getTextStr().trim();
    desc = desc.replaceAll("\r\n", "<br/>"); // win linebreaks
    desc = desc.replaceAll("\n", "<br/>"); // non-win linebreaks
		desc = UtilsText.safeString(UtilsText.text2Html(desc));
		function.setDescription(desc);

		ArrayList<@NonNull StorageRoutedPin> routedPinsList = new ArrayList<>();
		if(allItemsList.size() > 0)
		{
			TListItemForPins listForPins = (TListItemForPins)(allItemsList.get(0));
			TInspList children = listForPins.getChilds();
			for (int i = 0; i< children.getCount(); i++)
			{
				TGrupItem pinsList = (TGrupItem)children.getItem(i);
				if(pinsList == null)
					continue;

				// Fields not found stay empty strings; known ids fill the routed-pin fields and
				// any other YAML item becomes a pin feature.
				String peripheral = "";
				String signal = "";
				String pinNum = "";
				String pinSignal = "";

				TGrupItem pinGrp = (TGrupItem)pinsList.getChilds().getItem(0);
				assert(pinGrp != null);
				ArrayList<StorageValue> features = new ArrayList<>();
        TInspList pinChildren = pinGrp.getChilds();
				for (int j= 0; j< pinChildren.getCount(); j++)
        {
          InspItem kid = pinChildren.getItem(j);
          assert (kid != null);
          if(kid.hasYamlState())
          {
            String id = kid.getYamlId();
            if(id.equals("peripheral"))
            {
              peripheral = kid.getYamlValue();
            }
            else if(id.equals("signal"))
            {
              signal = kid.getYamlValue();
            }
            else if(id.equals("pin_signal"))
            {
              // value has the form "[pinNum] pinSignal"
              pinSignal = kid.getYamlValue();
              // For [12] ABC the bracket is at index 3, so pinNum becomes 12 and pinSignal ABC,
              // starting two characters after the bracket to skip the space; text without a
              // closing bracket after index 0 is kept whole and pinNum is left as it was.
              int bracketIndex = pinSignal.indexOf(']');
              if(bracketIndex > 0)
              {
                pinNum = UtilsText.safeString(pinSignal.substring(1, bracketIndex));
                if(pinSignal.length() > bracketIndex + 2)
                  pinSignal =UtilsText.safeString(pinSignal.substring(bracketIndex + 2));
                else
                  pinSignal = "";
              }
            }
            else if(id.equals("pin_num"))
              pinNum = kid.getYamlValue();
            else
            {
              StorageValue value = new StorageValue(id, kid.getYamlValue());
              features.add(value);
            }
          }
        }

				StorageRoutedPin pin = new StorageRoutedPin(peripheral,signal,pinNum,pinSignal);
        // An empty feature list is stored as null rather than an empty list.
        if(features.size() == 0)
          features = null;
				pin.setPinFeatures(features);
				routedPinsList.add(pin);
			}
		}
		function.setPinsList(routedPinsList);
	}

	/**
	 * Collects component options as JSON. With excludeDefaults, fullInit and createDeInit appear
	 * only when true. enableClock needs a processor with clock gates, customDeInitName needs
	 * createDeInit, coreID needs an active processor with a master tool name or a non-default
	 * core, and callFromInitBoot needs a specified value; comments and prefix are always present,
	 * prefix as JSON null when unset.
	 */
	public @NonNull JSONObject getComponentOptions(boolean excludeDefaults)
	{
		JSONObject res = new JSONObject();
		try
		{
      String functionName = getFunctionName();
      if(!functionName.isEmpty())
        res.put("FunctionName", functionName);
      TCpu activeCpu = peSts.TgtCpu;
      if(activeCpu != null)
      {
        TProcessorForPinsTool proc = (TProcessorForPinsTool)activeCpu;
        if(proc.isClockGateSupported())
          res.put("enableClock", generateClockGateEnable);
      }
			boolean fullInit = isFullInit();
			if(!excludeDefaults || fullInit)
			{
				res.put("fullInit", fullInit);
			}
			boolean createDeInit = isCreateDeInit();
			if(!excludeDefaults || createDeInit)
			{
				res.put("createDeInit", createDeInit);
			}
			String customName = getCustomDeinitName();
			if(createDeInit && !UtilsText.isEmpty(customName))
			{
				res.put("customDeInitName", customName);
			}
			String coreId = getSelectedCoreID();
			final boolean isActiveCpuSet = activeCpu != null && !activeCpu.getMasterToolProcessorName().isEmpty();
			if( isActiveCpuSet || !IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE.equalsIgnoreCase(coreId))
			{
				res.put("coreID", coreId);
			}
			res.put("comments",componentComments);
			if(isCalledFromInitBoot != null)
			{
				res.put("callFromInitBoot",(boolean)isCalledFromInitBoot);
			}

			Object fcnPrefix = getFunctionIdentifierPrefix();
			if(fcnPrefix == null)
			{
				fcnPrefix = JSONObject.NULL;
			}
			res.put("prefix",fcnPrefix);
		}
		catch(JSONException ex)
		{
			assert false : ex.getMessage();
		}
		return res;
	}
	/**
	 * Applies whichever options are present; each is read in its own try, so a missing or mistyped
	 * key leaves that setting unchanged. A new function name, or a present customDeInitName, also
	 * updates the de-initialization twin. Empty coreID and comments are ignored, so they cannot
	 * clear earlier values. Always returns true.
	 */
	public boolean setComponentOptions(JSONObject componentOptions)
	{
		InspItem functionName = findBySymbol("FunctionName");
		if(functionName != null)
		{
			try
			{
				String newName = componentOptions.getString("FunctionName");
				if(newName != null && !newName.equals(functionName.getText()))
				{
					functionName.setText(newName);
          updateDeInitComponentName();
				}
			}
			catch(JSONException ex)
			{}
		}
		//the prefix option may be null
		if(componentOptions.has("prefix"))
		{
			try
			{
				// A prefix that cannot be read as a string clears the prefix.
				String identifierPrefixOpt = componentOptions.getString("prefix");
				setFunctionIdentifierPrefix(identifierPrefixOpt);
			}
			catch(JSONException ex)
			{
				setFunctionIdentifierPrefix(null);
			}
		}

		try
		{
			generateClockGateEnable = componentOptions.getBoolean("enableClock");
		}
		catch(JSONException ex)
		{}
		try
		{
			isFullInit = componentOptions.getBoolean("fullInit");
		}
		catch(JSONException ex)
		{}
		try
		{
			isCreateDeInit = componentOptions.getBoolean("createDeInit");
		}
		catch(JSONException ex)
		{}
		if(componentOptions.has("customDeInitName"))
		{
			try
			{
				// Cleared first so a customDeInitName that cannot be read as a string leaves no
				// earlier name behind.
				customDeInitName = null;
				customDeInitName = componentOptions.getString("customDeInitName");
			}
			catch(JSONException ex)
			{
			}
			updateDeInitComponentName();
		}

		try
		{
			String coreID = componentOptions.getString("coreID");
			if(!UtilsText.isEmpty(coreID))
			{
				assert coreID != null;
				setSelectedCoreID(coreID);
			}

		}
		catch(JSONException ex)
		{}
		try
		{
			String comments = componentOptions.getString("comments");
			if(!UtilsText.isEmpty(comments))
			{
				assert comments != null;
				componentComments = comments;
			}
		}
		catch(JSONException ex)
		{}
		try
		{
			if(componentOptions.has("callFromInitBoot"))
				isCalledFromInitBoot = componentOptions.getBoolean("callFromInitBoot")? Boolean.TRUE : Boolean.FALSE;
		}
		catch(JSONException ex)
		{}


		return true;
	}

	public boolean loadYamlState(@NonNull IYamlStorable state, @NonNull StringBuffer errorMessage)
	{
		// Loads with no suffix and without numbering the top-level items.
		return loadYamlState(state, null, false, errorMessage);
	}

	/**
	 * Applies YAML children to items found by id plus suffix. With setSuffix, items are numbered
	 * from suffix onward, so suffix 2 gives 2, 3 and 4 for three children. A list item grows by
	 * the number of YAML rows, which are loaded with suffixes starting at its old size: with 2
	 * rows and 3 entries it is set to 5 and the entries fill rows 2 to 4. Options and description
	 * entries, which match no item, are applied to the component.
	 */
	protected boolean loadYamlState(@NonNull IYamlStorable state, @Nullable String suffix, boolean setSuffix, @NonNull StringBuffer errorMessage)
	{
		try
		{
			isLoading = true;
        Collection<? extends IYamlStorable> yamlItems = state.getYamlChildren();
        if(yamlItems == null)
          return false;
        int index = 0;
        InspItem coordItem  = null;
        TInspItem routeToItem = null;
        String coordinate = null;
        String routeToString = null;

        for(IYamlStorable yamlItem : yamlItems)
        {
          assert yamlItem != null;
          String currentSuffix = suffix;
          if(setSuffix)
          {
            Integer intSuffix = 0;
            if(suffix != null)
              intSuffix =Integer.valueOf(suffix);

            currentSuffix = String.valueOf(intSuffix.intValue() + index);
          }
          String id = yamlItem.getYamlId();
          InspItem inspItem =  findBySymbol(id + (currentSuffix == null ? "" : currentSuffix));
          boolean setNextSuffix = false;

          // pin_num and pin_signal of the same level are remembered so the pin can be reconciled
          // after all siblings are loaded.
          if("pin_num".equals(id))
          {
            coordItem = inspItem;
            coordinate = yamlItem.getYamlValue();
            //When pin value is empty and peripheral field is defined then value in coordinate does not have to match value in pin signal
            routeToItem = (TInspItem)findBySymbol("pin_signal" + (currentSuffix == null ? "" : currentSuffix));
          }
          else if("pin_signal".equals(id))
          {
            routeToString = yamlItem.getYamlValue();
          }

          if(inspItem != null)
          {
            if(inspItem instanceof IPEInspectorListItem)
            {
              Collection<? extends IYamlStorable> yamlListFromFile = yamlItem.getYamlChildren();
              if(yamlListFromFile == null)
                continue;

              String sizeStr = String.valueOf(yamlListFromFile.size() + ((IPEInspectorListItem)inspItem).getItemsCount());
              assert sizeStr != null;
              currentSuffix =String.valueOf(((IPEInspectorListItem)inspItem).getItemsCount());

              inspItem.setText(sizeStr);
              setNextSuffix = true;
            }
            else if(yamlItem.hasYamlState())
            {
              String value = yamlItem.getYamlValue();
              StringBuffer err = new StringBuffer();
              inspItem.setYamlValue(UtilsText.safeString(value), err);
              errorMessage.append(err);
            }
          }
          else
          {
            if("Options".toLowerCase().equals(id))
            {
              Collection<? extends IYamlStorable> optionsChildren = yamlItem.getYamlChildren();
              if(optionsChildren != null)
              {
                JSONObject jsonOptions = new JSONObject();
                for(IYamlStorable child : optionsChildren)
                {
                  assert child != null;
                  try
                  {
                    jsonOptions.put(child.getYamlId(), child.getYamlValue());
                  }
                  catch(JSONException ex)
                  {
                    assert false : ex.getMessage();
                  }
                }
                setComponentOptions(jsonOptions);
              }
            }
            else if("Description".toLowerCase().equals(id))
            {
              String descrHtml= yamlItem.getYamlValue();
              String descr = UtilsText.html2Text(descrHtml);
              if(descr != null)
              {
                descr = descr.replace("<br/>","\r\n");
                // An empty description is stored as a single line break.
                if(UtilsText.isEmpty(descr))
                  descr = "\r\n";

                comment.setText(descr);
              }
            }
          }

          if(yamlItem.hasYamlChildrenStructure())
          {
            loadYamlState(yamlItem, currentSuffix, setNextSuffix, errorMessage);
          }
          ++index;
        }
      // Runs only for numbered rows. When the pin item reports an error and its pin signal is
      // missing or unresolved, the coordinate from pin_num is converted to a pin value and
      // applied; if that still fails, a not-loaded message naming the item and its original text
      // is appended.
      if( suffix != null && coordItem != null && routeToItem != null && !UtilsText.isEmpty(coordinate) &&
          routeToItem.get_Error() && routeToItem instanceof TPinNumItem &&
          (UtilsText.isEmpty(routeToString) || ((TPinNumItem)routeToItem).getSelectedPinSignal() == null))
      {
        StringBuffer message = new StringBuffer();
        assert coordinate != null;
        String value = ((TPinNumItem)routeToItem).getValueFromCoordinate(coordinate);
        if(value != null && !value.equals(routeToString))
        {
          routeToItem.setYamlValue(value, message);
          if(!(message.length() == 0 && !routeToItem.get_Error()))
          {
            String details = "";
            if(!UtilsText.isEmpty(routeToString))
              details = " - \'" + routeToString + "\'";
            errorMessage.append(MessageFormat.format(getMessages().TCompnt_Error_ItemWasNotLoaded, routeToItem.getItemName() + details)+ "\r\n");
          }
        }
      }
      return true;
		}
		finally
		{
			isLoading = false;
		}
	}

	@Override
	public boolean loadConfiguration(@NonNull StoragePinsTool pinsToolConfig, @NonNull StoragePinsFunction state, @NonNull StringBuffer errorMessage)
	{
		return loadConfiguration(pinsToolConfig, state, null, true, errorMessage);
	}
	

	/**
	 * Loads a stored pin function: the pin list is resized to the stored pin count, options and
	 * description are applied, and each pin goes to row items numbered from 0, such as peripheral0
	 * and signal0. A row is abandoned at the first of peripheral, signal or pin_signal that is not
	 * found. The de-initialization twin is rebuilt at the end when createDeInit is set.
	 */
	protected boolean loadConfiguration(@NonNull StoragePinsTool pinsToolConfig, @NonNull StoragePinsFunction state, @Nullable String suffix, boolean setSuffix, @NonNull StringBuffer errorMessage)
	{
		try
		{
			isLoading = true;

			List<StorageRoutedPin> pinList = state.getPinsList();
			// The dependency helper is created and applied before any item is changed.
			scriptDependencyHelper = new ScriptDependencyHelper(pinsToolConfig.getFunctions(),false);
			scriptDependencyHelper.applyScriptDependencies();

			java.util.ArrayList<IPEInspectorItem> allItemsList = new java.util.ArrayList<>();
			PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);

			TListItemForPins listForPins = allItemsList.isEmpty() ? null : (TListItemForPins)(allItemsList.get(0));
			if(listForPins != null)
			{
				String sizeStr = String.valueOf(pinList.size());
				assert sizeStr != null;
				listForPins.setText(sizeStr);
			}

			List<StorageValue> options = state.getOptions();
			JSONObject jsonOptions = new JSONObject();
			for(StorageValue option : options)
			{
				try
				{
					jsonOptions.put(option.getKey(), UtilsText.safeString(option.getValue()));
				}
				catch(JSONException ex)
				{
					assert false : ex.getMessage();
				}
			}
			this.setComponentOptions(jsonOptions);
			String descrHtml = state.getDescription();
			if(!Objects.isNull(descrHtml))
			{
        String descr = UtilsText.html2Text(descrHtml);
        if(descr != null)
        {
          descr = descr.replace("<br/>","\r\n");
          comment.setText(descr);
        }
			}
			int index = -1;
			for(StorageRoutedPin pin :pinList)
			{
				++index;
				String currentSuffix = suffix;
				if(setSuffix)
				{
					currentSuffix = (suffix == null ? "" : suffix) + String.valueOf(index);
				}
				StringBuffer err = new StringBuffer();
				InspItem inspItem  = findBySymbol("peripheral" + (currentSuffix == null ? "" : currentSuffix));
				if(inspItem == null)
					continue;
				inspItem.setText(pin.peripheral);
				inspItem = findBySymbol("signal" + (currentSuffix == null ? "" : currentSuffix));
				if(inspItem == null)
					continue;
				inspItem.setText(pin.signal);
				String pinSignal = pin.pinSignal;
				inspItem = findBySymbol("pin_signal" + (currentSuffix == null ? "" : currentSuffix));
				if(inspItem == null)
					continue;

				// A stored pin number is put back in front of the signal as [12] ABC, the form
				// that updateConfiguration splits apart.
				if(!UtilsText.isEmpty(pin.pinNum))
					pinSignal = "[" + pin.pinNum + "] " + pin.pinSignal;
				
				inspItem.setYamlValue(UtilsText.safeString(pinSignal), err);

				// The row's pin_num, label and identifier items are told that the pin signal
				// changed so they follow the new routing.
				TInspItem coordItem = (TInspItem)findBySymbol("pin_num" + (currentSuffix == null ? "" : currentSuffix));
				if(coordItem != null)
					coordItem.itemChanged((TInspItem)inspItem);

				TInspItem labelItem = (TInspItem)findBySymbol("label" + (currentSuffix == null ? "" : currentSuffix));
				if(labelItem != null)
					labelItem.itemChanged((TInspItem)inspItem);

				TInspItem identifierItem = (TInspItem)findBySymbol("identifier" + (currentSuffix == null ? "" : currentSuffix));
				if(identifierItem != null)
					identifierItem.itemChanged((TInspItem)inspItem);

				errorMessage.append(err);
				List<StorageValue> pinFeatures = pin.getPinFeatures();
				if(pinFeatures != null)
				{
					for(StorageValue pinFeature : pinFeatures)
					{
						inspItem  = findBySymbol(pinFeature.getKey() + (currentSuffix == null ? "" : currentSuffix));
						if(inspItem == null)
							continue;
						err.setLength(0);
						// A feature that fails without its own message gets a generic not-loaded
						// message; features without a matching item are skipped silently.
						if(!inspItem.setYamlValue(UtilsText.safeString(pinFeature.getValue()), err) && (err.length() == 0))
							err.append(MessageFormat.format(getMessages().TCompnt_Error_ItemWasNotLoaded, inspItem.getItemName()) + "\r\n");

						if(err.length() > 0)
							errorMessage.append(err);
					}
				}
			}
			if (isCreateDeInit())
				createDeInitComponent();
			return true;
		}
		finally
		{
			isLoading = false;
		}
	}

	/**
	 * Turns this component into the de-initialization twin of original: no rows, options copied
	 * with defaults, fullInit on, no twin of its own, generated comment, not called from init
	 * boot, derived function name, enabled. It then adds one row per default routing: each
	 * original pin gets its default signals, and each routed original signal goes to its default
	 * pins. A missing pin list, status, processor or pins model stops before rows are added.
	 */
	public void loadDeInitConfiguration(@NonNull TCompnt original)
	{
		scriptDependencyHelper = original.scriptDependencyHelper;

		java.util.ArrayList<IPEInspectorItem> allItemsList = new java.util.ArrayList<>();
		PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);

		TListItemForPins listForPins = allItemsList.isEmpty() ? null : (TListItemForPins)(allItemsList.get(0));
		if (listForPins != null)
		{
			String sizeStr = String.valueOf(0);
			assert sizeStr != null;
			listForPins.setText(sizeStr);
		}
		this.setComponentOptions(original.getComponentOptions(false));
		isFullInit = true;
		isCreateDeInit = false;
		setComment(getDeinitFunctionComment(original.getFunctionName()));
		setCalledFromInitBoot(false);
		InspItem functionName = findBySymbol("FunctionName");
		if (functionName != null)
			functionName.setText(getDeInitFunctionName(original));
		this.setCompEnabled(true);

		List<@NonNull IPEInspectorGroupItem> originalPinsSettings = original.getPinSettings();
		if (originalPinsSettings.isEmpty())
		{
			return;
		}

		final String PIN_LIST_SYMBOL = "pin_list";
		TInspItem orinalPinsList = (TInspItem)original.findBySymbol(PIN_LIST_SYMBOL);
		if (orinalPinsList == null)
		{
			return;
		}
		TPE_Sts pe_Sts = orinalPinsList.getPE_Sts();
		if (pe_Sts == null)
		{
			return;
		}
		TCpu targetProcessor = pe_Sts.Project.getTargetProcessor();
		if (targetProcessor == null)
		{
			return;
		}
		IPinsModel pinsModel = targetProcessor.getPinsModel();
		if (pinsModel == null)
		{
			return;
		}

		InspItem pinsList = findBySymbol(PIN_LIST_SYMBOL);
		if (!(pinsList instanceof IPEInspectorListItem))
		{
			return;
		}

		ProjectPEclient projectPE = peSts.Project.getClientProject();
		// pin signal -> (peripheral, signal) routed by the de-initialization function
		CollectionMap<String, CollectionsUtils.Pair< String, String >> deinitRouting = CollectionMap.createLinkedHashMapHashSet();
		// The linked map of hash sets keeps pins in first-seen order and drops repeated
		// peripheral-signal pairs for the same pin.
		for (IPEInspectorGroupItem originalPinGroupItem : originalPinsSettings)
		{
			InspItem originalPinItem = originalPinGroupItem.findChildByBaseSymbol("pin_signal");
			assert originalPinItem != null;

			String originalPinSignal = originalPinItem.getText();


			InspItem originalSignalItem = originalPinGroupItem.findChildByBaseSymbol("signal");
			InspItem originalPeripheralItem =  originalPinGroupItem.findChildByBaseSymbol("peripheral");

			Collection<@NonNull IProcessorRoutableDevice> defaultSignals = projectPE.getDefaultSignalsForPin(originalPinSignal);
			defaultSignals.forEach(signal->deinitRouting.add(originalPinSignal, new CollectionsUtils.Pair<>(signal.getPeripheralId(), signal.getId())));

			if (originalSignalItem != null && originalPeripheralItem != null)
			{
				String originalPeripheral = originalPeripheralItem.getText();
				String originalSignal = originalSignalItem.getText();
				// An unrouted pin function is not sent to default pins.
				if (!pinsModel.isUnroutedPinFunction(originalPeripheral, originalSignal, originalPinSignal))
				{

					Collection<@NonNull ICpuSignalRoute> defaultPinSignals = projectPE.getDefaultPinSignalForSignal(originalPeripheral, originalSignal);
					defaultPinSignals.forEach(pinSignal->deinitRouting.add(pinSignal.getId(), new CollectionsUtils.Pair<>(originalPeripheral, originalSignal)));
				}

			}
		}
		deinitRouting.flatEntrySet().forEach(entry->addToPinsList(entry.getValue().getFirst(), entry.getValue().getSecond(), entry.getKey()));

	}


	protected static @NonNull String getDeInitFunctionName(TCompnt compnt)
	{
		String customName = compnt.getCustomDeinitName();
		// Uses the custom de-init name when set, otherwise the function name with _deinit
		// appended, so InitPins gives InitPins_deinit.
		return customName != null ? customName : compnt.getFunctionName() + "_deinit";
	}

	protected @NonNull String @NonNull [] getDeinitFunctionComment(String parentFunctionName)
	{
		return new String[]{
			MessageFormat.format("This is a de-initialization function for ''{0}'' function.", parentFunctionName),
			"It sets all pins features (routing, direction and electrical) to their after-reset state.",
			"It also tries to route the previous peripheral signals to their default pins."
		};
	}

	/**
	 * Adds a row and fills its last child group: routing items get peripheral, signal and pin
	 * signal, pin-function items and plain direction items return to their after-reset state, and
	 * identifiers are recomputed. Nothing is added when any of the three values is empty. The
	 * signal test excludes pin_signal because that symbol also contains signal.
	 */
	protected void addToPinsList(String peripheral, String signal, String pinSignal)
	{
		if (UtilsText.isEmpty(peripheral) || UtilsText.isEmpty(signal) || UtilsText.isEmpty(pinSignal))
			return;


		InspItem pinsList = findBySymbol("pin_list");


		if (!(pinsList instanceof IPEInspectorListItem))
			return;

		TListItemForPins lstItem = ((TListItemForPins)pinsList);
		InspItem newItem = (InspItem)lstItem.newItem();

		if (!(newItem instanceof IPEInspectorGroupPredItem))
			return;

		@NonNull
		List<@NonNull IPEInspectorItem> children = ((IPEInspectorGroupPredItem)newItem).getChildren();
		if (!children.isEmpty())
		{
			@NonNull
			IPEInspectorGroupPredItem itemsListItem = (@NonNull IPEInspectorGroupPredItem) children.get(children.size() - 1);
			for (@NonNull IPEInspectorItem property : itemsListItem.getChildren())
			{
				String symbol = property.getIdSymbol();
				if (symbol.contains("peripheral") && property instanceof TPinRoutingParamItem)
					property.setText(peripheral);
				else if (symbol.contains("signal") && !symbol.contains("pin_signal") && property instanceof TPinRoutingParamItem)
					property.setText(signal);
				else if (symbol.contains("pin_signal") && property instanceof TPinNumItem)
					property.setText(pinSignal);
				else if (property instanceof TPinFuncPropItem)
					((TPinFuncPropItem)property).switchToAfterResetState();
				else if (symbol.contains("direction") && property.getClass().equals(TPinRouteDirectionItem.class))
					((TPinRouteDirectionItem)property).forceAfterResetState();
				else if (property instanceof TPinIdentifierItem)
					((TPinIdentifierItem)property).updateText(false);

			}
		}
	}

	/**
	 * Like the three-argument variant, but pin-function items take values from properties whose
	 * key occurs in their id symbol, each key used at most once on a copy of the map; identifiers
	 * are set as CustomValue: plus identifier, and a direction is applied only when given. Items
	 * matching no rule keep their defaults.
	 */
	public void addToPinsList(@NonNull String peripheral, @NonNull String signal, @NonNull String pinSignal, @Nullable String identifier, @Nullable String direction,
		@NonNull Map<@NonNull String, @NonNull String> properties)
	{
		if (UtilsText.isEmpty(peripheral) || UtilsText.isEmpty(signal) || UtilsText.isEmpty(pinSignal))
			return;


		InspItem pinsList = findBySymbol("pin_list");
		if (!(pinsList instanceof IPEInspectorListItem))
			return;

		TListItemForPins lstItem = ((TListItemForPins)pinsList);
		InspItem newItem = (InspItem)lstItem.newItem();
		if (!(newItem instanceof IPEInspectorGroupPredItem))
			return;

		@NonNull
		List<@NonNull IPEInspectorItem> children = ((IPEInspectorGroupPredItem)newItem).getChildren();
		if (children.isEmpty())
			return;

		HashMap<@NonNull String, @NonNull String> propertiesLoc = new HashMap<>(properties);
		@NonNull
		IPEInspectorGroupPredItem itemsListItem = (@NonNull IPEInspectorGroupPredItem) children.get(children.size() - 1);
		for (@NonNull IPEInspectorItem item : itemsListItem.getChildren())
		{
			Optional<Map.Entry<@NonNull String, @NonNull String>> optional;
			String symbol = item.getIdSymbol();
			if (symbol.contains("peripheral") && item instanceof TPinRoutingParamItem)
				item.setText(peripheral);
			else if (symbol.contains("signal") && !symbol.contains("pin_signal") && item instanceof TPinRoutingParamItem)
				item.setText(signal);
			else if (symbol.contains("pin_signal") && item instanceof TPinNumItem)
				item.setText(pinSignal);
			else if (!propertiesLoc.isEmpty() && item instanceof TPinFuncPropItem && (optional = propertiesLoc.entrySet().stream()
					.filter(property -> ((TPinFuncPropItem)item).getIdSymbol().contains(property.getKey())).findAny()).isPresent())
			{
				((TPinFuncPropItem)item).setText(optional.get().getValue());
				propertiesLoc.remove(optional.get().getKey());
			}
			else if (identifier != null && symbol.contains("identifier"))
				item.setText("CustomValue:" + identifier);
			else if (direction != null && symbol.contains("direction") && item.getClass().equals(TPinRouteDirectionItem.class))
				((TPinRouteDirectionItem)item).setText(direction);
		}
	}

	@Override
	public @NonNull String getSelectedCoreID()
	{
		return this.selectedCoreID;
	}

	/**
	 * Accepts only ids found in the target processor's core list; any other id is logged as severe
	 * and leaves the stored id unchanged, except the default single-core id on a one-core
	 * processor, which is ignored silently. Without a target processor nothing happens.
	 */
	public void setSelectedCoreID(@NonNull String selectedCoreID)
	{
		TCpu activeCpu = peSts.TgtCpu;
		if (activeCpu != null)
		{
			TProcessorForPinsTool proc = (TProcessorForPinsTool)activeCpu;
			IProjectProcessorComponent.ProcessorCoreDescr[] cores = proc.getCoresList();
			boolean isCoreSelected = false;
			for (IProjectProcessorComponent.ProcessorCoreDescr core : cores)
			{
				if (core.id.equals(selectedCoreID))
				{
					this.selectedCoreID = selectedCoreID;
					isCoreSelected = true;
					break;
				}
			}
			if (!isCoreSelected && !(cores.length == 1 && selectedCoreID.equalsIgnoreCase(IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE)))
			{
				String msg = MessageFormat.format("[SDK-00] Invalid coreID: {0}. Could not set it for {1} function. Processor: {2} contains the following cores: {3}", selectedCoreID, getFunctionName(), activeCpu.getCpuVariant(),
					CollectionsUtils.formatList(Arrays.asList(cores), ", ", c -> c.id));
				ProjectPE.LOGGER.severe(msg);
			}
		}
	}

	public @NonNull String @NonNull []  getDescription()
	{
		return comment != null ? comment.toArray() : new String[0];
	}

	public @Nullable String getFunctionIdentifierPrefix()
	{
		return identifierPrefix;
	}

	public void setFunctionIdentifierPrefix(@Nullable String identifierPrefix)
	{
		this.identifierPrefix = identifierPrefix;
	}

	public boolean isClockEnabled()
	{
		return generateClockGateEnable;
	}

	public boolean isFullInit()
	{
		return isFullInit;
	}

	public boolean isCreateDeInit()
	{
		return isCreateDeInit;
	}

	public @Nullable String getCustomDeinitName()
	{
		return customDeInitName;
	}

	public boolean isCalledFromInitBootSpecified()
	{
		return isCalledFromInitBoot != null;
	}

	public void setCalledFromInitBoot(boolean isCalledFromInitBoot)
	{
		this.isCalledFromInitBoot = isCalledFromInitBoot;
	}

	@Override
	public boolean isCalledFromInitBoot()
	{
		// Null, meaning not specified, counts as false.
		return isCalledFromInitBoot != null && (boolean)isCalledFromInitBoot ;
	}

	public @NonNull IScriptDependencyHelper getDependencyProvider()
	{
		// Valid only after generateCode, loadConfiguration or loadDeInitConfiguration has set the
		// helper.
		assert scriptDependencyHelper != null;
		return scriptDependencyHelper;
	}
	@Override
  public int getCompID()
	{
		return getNumbId();
	}
  public void setCompID(int compID)
  {
    set_comp_numb(compID);
  }

  @Override
  public @Nullable IPEProject getProject()
  {
    return (IPEProject)peSts.Project.getClientProject();
   }
  @Override
  public void setProject(@Nullable IPEProject project)
  {
    // Also stores the project as the client project of the status project, so getProject returns
    // it afterwards.
    super.setProject(project);
    peSts.Project.setClientProject((ProjectPEclient) project);
  }

  @Override
  public @NonNull String getName()
  {
		return getCompName();
	}
  public void setName(@NonNull String name)
  {
    setCompName(name);
  }
  public @Nullable String getType()
  {
    return getCompType();
  }
  public void setType(@NonNull String type)
  {
    // The type is taken only while FCompType is empty; later calls are ignored.
    if(FCompType.length() == 0)
    FCompType.append(type);
  }


  @Override
  public void addListener(IPEBeanEventsListener listener)
  {
    // A listener that is already registered is ignored and logged at debug level.
    if(!listeners.contains(listener))
    {
      listeners.add(listener);
    }
    else
    {
      Logging.logDebug("Duplicate component listener. It has been ignored.", "com.ralvelor.swtools.core");
      listener = null;
      return;
    }
  }

  @Override
  public void removeListener(IPEBeanEventsListener listener)
  {
    listeners.remove(listener);
  }

  @Override
  public List<IPEBeanEventsListener> getListeners()
  {
    return listeners;
  }

  @Override
  public void transactionBegin(@NonNull String transactionDescription, int mode)
  {                                                         
    super.transactionBegin(transactionDescription,mode);
  }

  @Override
  public int getTransactionMode()
  {
    return super.getTransactionMode();
  }

  public @NonNull Object getMutex()
  {
    return new Object();
  }

  public void invalidate(boolean itemsChanged)
  {}

  public void validate(boolean forceUpdate)
  {}

	public @NonNull InspList getList()
	{
		return PropList;
	}

	public @NonNull InspList getProperties()
	{
		return PropList;
	}

	public @NonNull List<@NonNull IPEInspectorGroupItem> getPinSettings()
	{
		// Rows of the pin_list item, or an empty list when the component has no such item.
		InspItem pinList = findBySymbol("pin_list");
		return pinList != null ? Comp.getPinSettings(pinList) : Collections.emptyList();
	}

  @Override
  public int getIDInt()
  {
     return getCompID();
  }

  public boolean isComponentEnabled()
	{
		return getCompEnabled();
	}

  public void waitForUpdated(boolean invalidate, int timeout)
  {}

  public boolean isUpdated()
  {
    return true;
  }

	public @Nullable Object getOptionsEntry(String optionName)
	{
		// Reads from the full option set, defaults included, and returns the value as text;
		// unknown keys and JSON nulls give null.
		@NonNull JSONObject options = getComponentOptions(false);
		try {
			Object res = options.get(optionName);
			if (res == null || JSONObject.NULL.equals(res))
			{
				return null;
			}
			return res.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public @Nullable IComponentReference getSharedComponentReference()
	{
		return null;
	}

  public String getTypeForUI()
  {
    return getType();
  }

  public boolean hasError(boolean updateStatus)
  {
    return isErrorInList();
	}

  @Override
	public boolean isLightErrorSupport()
	{
		return false;
	}

  @Override
	public boolean isLightErrorsIgnored()
	{
		return false;
	}

	public boolean isReadyToEdit()
	{
		return true;
	}

  public void setData(@NonNull String key, Object value)
  {}

  public @Nullable Object getData(String key)
  {
    return null;
  }

	public BeanHeader getHeader()
	{
		return null;
	}

	public boolean isComponentDeleted()
	{
		return Destroing;
	}

  @Override
	public String @Nullable [] getComment()
	{
		return getDescription();
  }

  @Override
  public void setComment(String[] comment)
  {
    // Replaces the comment with a new string list holding a copy of the given lines.
    java.util.ArrayList<String> desc = new ArrayList<>();
    for (String line : comment)
    {
      desc.add(line);
    }
    TStringList newComment = new TStringList();
    newComment.addAll(desc);
    this.comment = newComment;
	}

  @Override
  public @NonNull String getFunctionName()
  {
    @NonNull String funcName;
    // Reads the FunctionName item; without it the component name is used, which for a live
    // non-processor component also fails an assertion and is logged as severe.
    InspItem item = findBySymbol("FunctionName");
    if (item != null)
    {
      funcName = item.getText();
    }
    else
    {
      funcName = getName();

      if (!(this instanceof TCpu) && !Destroing)
      {
        String message = MessageFormat.format("''FunctionName'' symbol not defined for ''{0}''component.", this.toString());
        assert (false) : message;
        LOGGER.severe(message);
      }
    }

    return funcName;
  }

  @Override
  public void appendStateFromYaml(IYamlStorable state)
  {
		loadYamlState(state, new StringBuffer());
    // After loading, an existing de-initialization twin is rebuilt so it reflects the new pins.
    if (hasDeInitComponent())
    {
      createDeInitComponent();
    }
  }

	public synchronized TCompnt getDeInitComponent()
  {
		return deInitComponent;
	}

	@Override
	public synchronized TCompnt createDeInitComponent()
  {
		// Destroys any previous twin, then builds a new one from the pins-tool connection
		// component with error reporting off around the constructor, which requires it. The twin
		// gets the derived name, copies this component's pins through loadDeInitConfiguration and
		// is flagged as de-init. Without a component reference the old twin stays cleared and null
		// is returned.
		clearDeInitComponent();

    IComponentReference reference = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter(). getPinConnectComponentReferenceForPinsTool();
		TCompnt deInitComponentLoc = null;
    if(reference !=null)
		{
			TPE_Sts status = this.peSts;

			status.ErrAdapter.setErrorsEnabled(false);
			deInitComponentLoc = new TCompnt(reference, status);
			status.ErrAdapter.setErrorsEnabled(true);

			deInitComponentLoc.setCompName(getDeInitFunctionName(this));
			deInitComponentLoc.loadDeInitConfiguration(this);
			deInitComponentLoc.setDeInitComponent(true);
			deInitComponent = deInitComponentLoc;
		}
		return deInitComponent;
	}

	@Override
	public synchronized boolean hasDeInitComponent ()
  {
		if( deInitComponent != null )
			return true;
		else
			return false;
	}

	public synchronized void clearDeInitComponent()
	{
		// Destroys the twin under the lock and forgets it.
		if( deInitComponent != null )
		{
			deInitComponent.Destroy();
			deInitComponent = null;
		}
	}

	public void setItemValue(IPEInspectorItem originalItem)
	{
		String idSymbol = originalItem.getIdSymbol();
		String newValue = originalItem.getText();
		setItemValue(idSymbol, newValue);
	}

	protected void setItemValue(String idSymbol, String newValue)
	{
		// Sets the first item whose full id symbol matches, scanning the whole tree rather than
		// using findBySymbol; no match leaves everything unchanged.
		List<TInspItem> allItems = getAllItems(Insp.allItemsFilter);
		for (TInspItem item : allItems)
		{
			String symbol = item.getIdSymbol();
			if (symbol.equals(idSymbol))
			{
				item.setText(newValue);
				break;
			}
		}
	}

	@Override
  public boolean isDeInitComponent()
	{
		return this.isDeInit;
	}

	private void setDeInitComponent(boolean isDeInit)
	{
		this.isDeInit = isDeInit;
	}

	@Override
	protected void updateDeInitComponentName()
	{
		// Keeps the twin's comment and FunctionName item in line with this component's current
		// function name.
		TCompnt deInitComponentLoc = getDeInitComponent();
		if (deInitComponentLoc != null)
		{
			String functionName = getFunctionName();
			String[] commentNew = getDeinitFunctionComment(functionName);
			deInitComponentLoc.setComment(commentNew);
			deInitComponentLoc.setItemValue("FunctionName", getDeInitFunctionName(this));
		}
	}

	public List<@NonNull InspItem> getSymbolValues(@NonNull String baseSymbol, @NonNull String pinId)
	{
		// Returns, for each pin row whose selected pin signal has the id pinId, that row's child
		// with the given base symbol; rows without a selection or without that child are skipped.
		List<@NonNull InspItem> results = new ArrayList<>();

		List<@NonNull IPEInspectorGroupItem> pinsSettings = getPinSettings();
		if(pinsSettings.isEmpty())
			return results;

		for(IPEInspectorGroupItem pinGroup : pinsSettings)
		{
			InspItem item = pinGroup.findChildByBaseSymbol("pin_signal");
			if(item instanceof TPinNumItem)
			{
				TPinNumItem pinItem = (TPinNumItem)item;
				IPinSignal selectedPin = pinItem.getSelectedPinSignal();
				if(selectedPin != null && pinId.equals(selectedPin.getId()))
				{
					InspItem child = pinGroup.findChildByBaseSymbol(baseSymbol);
					if(child != null)
						results.add(child);
				}
			}
		}

		return results;
	}
}
