package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.BeanHeader;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.ComponentEventNotifier;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.codegen.PinsCodeProvider;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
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
import com.ralvelor.swtools.core.service.shared.Utils_Convert;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.utils.LegacyUtils;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component node of the project.
 */
public class TCompnt extends TCompPred {

	@NonNull
    protected List<IPEBeanEventsListener> listeners = new ArrayList<IPEBeanEventsListener>();

    private ComponentEventNotifier notifier = new ComponentEventNotifier(this);

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(TCompnt.class);
    
    protected boolean fItemsHashTableInited;
    /**
     * a Symbol to Insp Item Mapper. Used when a clients try to find item by id.
     */
   protected HashPExMap<TInspItem> fItemsHashTable;
  
    protected List<TListItem> fListItemsNotInHashTable;

    /**
     * Cache of list children found through the suffix index; weak, so it never keeps freed items
     * alive.
     */
    protected Map<String /* symbol of TInspItem */, WeakReference<TInspItem>> listItemsSymbolMap;

    /**
     * Items holding required values requested by other components.
     */
    protected Set<TInspItem> itemsWithRequiredValue;

    /** User comments for component */
	@NonNull
    protected String componentComments = "";

    protected boolean generateClockGateEnable = true;
    
    /** Flag whether the component has to be initialized in boot component.
     * Can be set to {@code null}, which means that it is not specified.
     *  */
    @Nullable
    protected Boolean isCalledFromInitBoot = null;

	/**
	 * Default is the lower-cased single-core id; setSelectedCoreID keeps it when the id is not
	 * found.
	 */
	@NonNull
    private String selectedCoreID = UtilsText.safeString(IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase());

	/** Optional prefix for function identifiers (if not null, then used instead of its default)
     *  */
    @Nullable
    protected String identifierPrefix = null;

    public boolean InsideChecking;

	@NonNull
    private String internalVersionSuffix = "";

    @NonNull
	public String OneInstance = "";

	@NonNull
	public String BeanLevel = "";

    public boolean DemoDriverSupported;

    /**
     * Some lines from bean with category names.
     */
    public TStringList Categories;


	@NonNull
    private String currentLicence = "";//holds the licence for the current configuration
    
    public boolean NoMethodPrefix;// In method name does not contain file_name prefix


    protected boolean isComponentUnsupported;

    /** Component name is used only if {@link #isUnsupported()} is *true* */
	@NonNull
    private String unsupportedBeanCompName = "";

    /** Component type is used only if {@link #isUnsupported()} is *true* */
	@NonNull
    protected String unsupportedBeanCompType = "";

    public boolean InitGPIOComponent;


    private Map<String, String> scriptVariables = new ConcurrentHashMap<String, String>();

    /** holds the script dependencies of the component */
    @Nullable
    private ScriptDependencyHelper scriptDependencyHelper;

    private boolean lightErrorsSupported;//property holds if light errors are supported by the component, initialized from the .bean file.
    
    private boolean lightErrorsIgnored;//property holds if light errors errors are supported and also ignored for the component

    /**
     * Indicates whether the shared driver feature is supported
     */
    private boolean sharedDriverSupport;

    /**
     * holds the component shortcut as defined in the bean file, it's used in symbol creation.
     */
	@NonNull
    protected String shortcutName = "";

    //The component itself generates the Checking command when its settings change
    Beans.TChgInvalidated ChgInvalidated = Beans.TChgInvalidated.chg_VALID;

    public boolean Destroing; //Bean is destroying

    protected boolean fDirtyTimingFlag;  // Check timing flag of the component

    /**
     * List of the component properties.
     */
	@NonNull
    public TPropList PropList;

    protected boolean autoConTestMode;
    
    protected boolean autoTestConfigModified;

    @NonNull
    private IComponentReference compReference;
    /** Internal field which holds the minimal Release Train (eg. 7.0, 7.1)
     * for which this component is relevant (older release train version
     * should not use this component) */
    private double minimalReleaseTrainVersion = 7.0;
    /**
     * This flag indicates (if set to true) that the required values of the associated item
     * with this component would be ignored.
     */
    private boolean ignoringRequiredValues = false;

    /**
     * Indicates whether the component is inside {@link #updateState(boolean, TAbstractStorage, int)}
     * partial update execution
     */
    private boolean insideComponentPartialUpdate = false;
    
    protected boolean wasChgExecuted = false;

    /**
     * Modes for removeAllRequiredItemValues. Only the automatic mode skips list items, and only
     * the linked mode passes the linked flag to the items.
     */
    public static final int REMOVE_ALL_REQ_VALUES_AUTOMATICALLY = 0;// list items are skipped
    public static final int FORCE_REMOVE_ALL_REQ_VALUES = 1;
    public static final int REMOVE_ALL_REQ_VALUES_FOR_LINKED_COMP = 2;

    /** Indicates whether the property validity controlled by existence of the property model
     * for the component.
     */
    private boolean propertyValidityControlledByPropertyModelExistence = false;

    /**
     * Without a property list, an empty list is returned.
     */
    public <T extends TInspItem> List<T> getAllItems(final TInspList.IInspItemFilter<T> filter) {
        final List<T> list = new ArrayList<T>();
        if (PropList != null)
            PropList.getAllItems(list, filter);
        return list;
    }

    /**
     * Address to the internal version suffix of the current bean for dealing with deprecated
     * components.
     *
     * @return a member value ({@link #internalVersionSuffix}).
     */
    public String getInternalVersionSuffix() {
        return internalVersionSuffix;
    }

	@NonNull
    public String getCurrentLicence() {
        return currentLicence;
    }

    /**
     * Returns an empty string for supported names and an error text otherwise. Names starting with
     * neither "PEx_" nor "PE_" are always supported. Every "PE_" name is rejected. "PEx_" names
     * pass only if listed: prefix entries such as "PEx_ClkSigOutFreqTxt_" accept any suffix, so
     * "PEx_ClkSigOutFreqTxt_0" passes and "PEx_Foo" does not.
     */
    public String checkScriptVariableIsSupported(final String name) {
        // non PEx/PE names and the listed PEx variables are supported
        if ((name.startsWith("PEx_") || name.startsWith("PE_")) &&
                !name.equals("PEx_RequiredInitMethodName") &&
                !name.equals("PEx_RequiredPinRoutingInitMethodName") &&
                !name.equals("PEx_RequiredPeripheralsModelInitMethodName") &&
                !name.equals("PEx_InitSequenceComment") &&
                !name.startsWith("PEx_ClkSigOutFreqTxt_") &&
                !name.equals("PEx_GeneratesComponentModule") &&
                !name.equals("PEx_StaticPeripheralInitialization") &&
                !name.equals("PEx_PeripheralsModelConfigurationStrategy") &&
                !name.equals("PEx_ImplementationModules") &&
                !name.startsWith("PEx_ImplementationModules4Method") &&
                !name.equals("PEx_ComponentMethodFirstParam") &&
                !name.startsWith("PEx_ComponentMethodFirstParam4Method") &&
                !name.equals("PEx_PddMethodFirstParam") &&
                !name.equals("PEx_PddPeripheries") &&
                !name.equals("PEx_PddPeripheriesFirstParams") &&
                !name.equals("PEx_PinAndPropertyModelDynamicConflictResolutionMsg") &&
                !name.equals("PEx_NoModulePrefix") &&
                !name.equals("PEx_ActiveHelpSubDir") &&
                !name.equals("PEx_SdkSupport") &&
                !name.equals("PEx_ClockDiagramComponentSubDir") &&
                !name.equals("PEx_OriginSDKRepositoryNameInDb"))
            return "Unsupported Processor Expert variable name";
        return "";
    }

    @Override
    public void setScriptVariable(final String name, final String value) {
        assert name != null && value != null;
        // The map is a ConcurrentHashMap, which rejects null keys and values, hence the assert.
        final String previousValue = scriptVariables.put(name, value);
        // Notify when the variable is changed or a new one is added.
        if (previousValue == null || !previousValue.equals(value)) {
            scriptVariableChanged(name);
        }
    }

    @Override
    public boolean delScriptVariable(final String name) {
        if (scriptVariables.remove(name) != null) {
            scriptVariableChanged(name);
            return true;
        }
        return false;
    }

    protected void scriptVariableChanged(final String name) {
        // Changes are not propagated for disabled components, without a target processor or
        // project, or while the project loads.
        if (!getCompEnabled() || (peSts.TgtCpu == null) || (peSts.Project == null)
                || peSts.Project.ProjectLoading)
            return;
        if (name.equals("PEx_RequiredPinRoutingInitMethodName")) {
            if (peSts.TgtCpu.isPinsModelInitialized()) {
                // The transaction is closed in finally, so it is closed even when an item throws.
                peSts.TgtCpu.startResChangingTransaction(false);
                try {
                    getAllItems(new TInspList.IInspItemFilter<TPortItem>() {
                        @Override
                        public int accepted(TInspItem itm) {
                            // A filter returning 0 collects nothing. The traversal is used only
                            // for its side effect on each port item.
                            if (itm instanceof TPortItem) {
                                ((TPortItem) itm).alloc();
                                itm.checkIt_Ex();
                            }
                            return 0;
                        }
                    });
                } finally {
                    peSts.TgtCpu.finalizeResChangingTransaction();
                }
            }
        } else if ((name.equals("PEx_RequiredPeripheralsModelInitMethodName")
                || name.equals("PEx_PeripheralsModelConfigurationStrategy"))
                && peSts.TgtCpu.isPinsModelSupported()) {
            peSts.TgtCpu.startResChangingTransaction(false);
            try {
                getAllItems(new TInspList.IInspItemFilter<TInspItem>() {
                    @Override
                    public int accepted(final TInspItem itm) {
                        // Port and pin-function items are deallocated and reallocated so they pick
                        // up the new peripherals-model settings. Other items bound to the property
                        // model are only marked changed.
                        if (itm instanceof TPortItem) {
                            ((TPortItem) itm).do_dealloc();
                            ((TPortItem) itm).do_alloc(false);
                            itm.checkIt_Ex();
                        }
                        if (itm instanceof TPinFuncPropItem) {
                            ((TPinFuncPropItem) itm).do_dealloc();
                            ((TPinFuncPropItem) itm).do_alloc(false);
                            itm.checkIt_Ex();
                        } else if (itm.isPropertyModelAssigned()) {
                            itm.changed();
                        }
                        return 0;
                    }
                });
            } finally {
                peSts.TgtCpu.finalizeResChangingTransaction();
            }
        }
    }

    @Override
    public void deleteAllScriptVariables() {
        scriptVariables.clear();
    }

    public boolean isPinRoutingInitedDynamically() {
        return true;
    }
    
    public boolean isPropertyModelInitedDynamically() {
        return true;
    }

    public void removePropertyModelFromAllProperties() {
        final TCpu processor = peSts.TgtCpu;
        if (processor != null && processor.getCompEnabled()) {
            processor.startPropertyModelTransaction(false);
        }
        getAllItems(new TInspList.IInspItemFilter<TInspItem>() {
            @Override
            public int accepted(final TInspItem itm) {
                // Model ids assigned in the bean file are kept. Only ids assigned at runtime are
                // cleared.
                if (!itm.isPropertyModelIdAssignedFromBeanFile()) {
                    itm.setPropertyModelId("");
                }
                return 0;
            }
        });
        if (processor != null && processor.getCompEnabled()) {
            processor.finalizePropertyModelTransaction();
        }
    }

    public boolean getLightErrorsSupported() {
        return lightErrorsSupported;
    }

    public boolean getLightErrorsIgnored() {
        return lightErrorsIgnored;
    }

    /**
     * Set the value lightErrorsIgnored property to the boolean value
     * received as input parameter (value)
     *
     * @param AValue - TRUE or FALSE
     * @see TCompnt#getLightErrorsIgnored()
     */
    @Override
    public void setLightErrorsIgnored(final boolean AValue) {
        // Light errors can be ignored only if the bean supports them. Clearing the flag is always
        // allowed.
        if (AValue && (!getLightErrorsSupported())) {
            DelphiSystem.Assert(false, "TCompnt.setLightErrorsIgnored");
        }
        lightErrorsIgnored = AValue;
    }

    public boolean isSharedDriverSupport() {
        return sharedDriverSupport;
    }

    void setSharedDriverSupport(boolean newSharedDriverSupport) {
        sharedDriverSupport = newSharedDriverSupport;
    }

    @Override
    public String getShortcutName() {
        return shortcutName;
    }

    public boolean isAutoConnnectTestMode() {
        return autoConTestMode;
    }

    public void setAutoConnnectTestMode(final boolean newAutoConTestMode) {
        autoConTestMode = newAutoConTestMode;
    }

    public boolean isAutoTestConfigModified() {
        return autoTestConfigModified;
    }

    public void setAutoTestConfigModified(boolean autoTestConfigModified) {
        this.autoTestConfigModified = autoTestConfigModified;
    }

	@NonNull
    public IComponentReference getComponentReference() {
        return compReference;
    }

    public TCompnt(@NonNull final IComponentReference compRef, @NonNull final TPE_Sts peSts) {
        super(Beans.createBean_getCompNameForUnsupported(compRef.getName()), peSts);
        String UseCompName = "";
        // Errors must be disabled while the bean loads, so loading does not report errors against
        // the half-built component.
        assert ((!peSts.ErrAdapter.getErrorsEnabled())) : ("TCompnt.createBean: error must be disabled before invoking this method");
        DemoDriverSupported = true;

        if (compRef.isUnsupported()) {
            UseCompName = Beans.createBean_getCompNameForUnsupported(compRef.getName());
        } else {
            UseCompName = compRef.getName();
        }

        compReference = compRef;

        Categories = new TStringList();
        shortcutName = "Comp";// Default, bean changes.
        FCompType.setLength(0);
        FCompType.append(UseCompName);

        PropList = new TPropList(this, peSts);
        itemsWithRequiredValue = new HashSet<TInspItem>();

        final TAbstractStorage Strg;
        if (compRef.isUnsupported()) {
            Strg = null;
        } else {
            Strg = loadBeanFile();
        }
        // An unsupported reference or a bean file that cannot be loaded both produce an
        // unsupported placeholder. It keeps the requested type in unsupportedBeanCompType and
        // shows a fixed type string.
        if (Strg == null) {
            isComponentUnsupported = true;
            unsupportedBeanCompType = UseCompName;
            FCompType.setLength(0);
            FCompType.append("@ Unsupported Component @");
            if (this instanceof TCpu) {
                set_Hint("The processor component is not installed in this version of Processor Expert");
            } else {
                set_Hint("The component is not installed in this version of Processor Expert");
            }
        } else {
			try {
				// sets the flag indicating that the component is being created
				setComponentBeingCreated(true);

				// loadBean returns false when the bean sets "Show", and that aborts construction.
				if (!loadBean(Strg)) {
					throw ExceptionDelphi.Create("Cannot load component.");
				}
			} finally {
				// unsets the flag
				setComponentBeingCreated(false);
				// The storage is destroyed even when loading throws.
				Strg.Destroy();
			}
        }
    }

    @Override
    public void Destroy() {
        try {
            // These flags are set first so that findBySymbol returns null and genCode refuses to
            // run while teardown is in progress.
            ScriptCheckingDisabled = true;
            Destroing = true;

            // The symbol caches are dropped before resources are released, so no lookup can return
            // an item being destroyed.
            SysUtils.DestroyNotNil(fItemsHashTable);
            fItemsHashTable = null;
            fListItemsNotInHashTable = null;
            listItemsSymbolMap = null;

            final TCpu targetProc = peSts.TgtCpu;
            // Resources are released only for an enabled component. A transaction wraps the
            // release only when the property model is initialized.
            if (getCompEnabled()) {
                if (targetProc != null && targetProc.isPropertyModelInitialized()) {
                    targetProc.startResChangingTransaction(false);
                }
                try {
                    resetRes();
                } finally {
                    if (targetProc != null && targetProc.isPropertyModelInitialized()) {
                        targetProc.finalizeResChangingTransaction();
                    }
                }
            }

            _setNodeName("");
            PropList.prepare_destroy();
            SysUtils.DestroyNotNil(PropList);
            SysUtils.DestroyNotNil(Categories);
            Categories = null;
            itemsWithRequiredValue = null;
        } finally {
            // The superclass teardown runs even if releasing resources throws.
            super.Destroy();
        }
    }

    public TAbstractStorage loadBeanFile() {
        // The buffer lets loadComponentFile update beanCopiedFromBean, and the result is copied
        // back to the field.
        final StringBuffer copiedFromBeanRef = new StringBuffer(beanCopiedFromBean);
        final TAbstractStorage strg = CompntUtils.loadComponentFile(getSubDirectory(), FCompType, copiedFromBeanRef, true);
        beanCopiedFromBean = UtilsText.safeToString(copiedFromBeanRef);
        return strg;
    }

    public void loadBeanOption(TAbstractStorage Strg) {
		StringBuilder Cat = new StringBuilder();
        StringBuffer OldItmSymb = new StringBuffer();
        String RenamedItmSymb = "";
        String CpyRght = "";
        int CatInd = 0;

        shortcutName = Strg.loadCorrectString("Shortcut", shortcutName);
        DemoDriverSupported = Strg.loadCorrectBoolean("DemoDriver", DemoDriverSupported);
        lightErrorsSupported = Strg.loadCorrectBoolean("LightErrorsSupported", getLightErrorsSupported());
        if (lightErrorsSupported) {
            setLightErrorsIgnored(true);//if LightErrorsSupported then they are ignored by default
        }
        // read version suffix
        internalVersionSuffix = Strg.loadCorrectString("InternalVersionSuffix", internalVersionSuffix);

        propertyValidityControlledByPropertyModelExistence = Strg.loadCorrectBoolean("PropertyValidityControlledByPropertyModelExistence",
                propertyValidityControlledByPropertyModelExistence);

        // Reads ItemSymbolRenamed / ItemSymbolRenamedTo pairs until an empty ItemSymbolRenamed is
        // read.
        for (; ; ) {
            OldItmSymb.setLength(0);
            OldItmSymb.append(Strg.loadCorrectString("ItemSymbolRenamed", ""));
            if (OldItmSymb.length() == 0)
                break;

            RenamedItmSymb = Strg.loadCorrectString("ItemSymbolRenamedTo", "");
            if (RenamedItmSymb.length() == 0) {
                Utils_Console.logConsoleError_CDE(new StringBuilder("ItemSymbolRenamedTo option not found").append(" for ItemSymbolRenamed=")
                        .append(OldItmSymb).append(" in component ").append(getCompType()).toString());
                // A pair with no target is logged and skipped; the loop goes on with the next
                // pair.
                continue;
            }

            PropList.addItemSymbolRenamed(OldItmSymb.toString(), RenamedItmSymb);
        }
        // Reads "Category", "Category1", "Category2", … and stops at the first missing or empty
        // entry, so numbering must have no gaps.
        for (CatInd = 0; ; CatInd++) {
            Cat.setLength(0);
            Cat.append("Category");
            if (CatInd > 0)
                Cat.append(String.valueOf(CatInd));
			String category = LegacyUtils.correctComponentCategory(Strg.loadCorrectString(Cat.toString(), ""));
			if (category.isEmpty())
                break;

			Categories.add(category);
        }

        // "!yes" is replaced by the display type. check() then uses it both as the key of the
        // one-instance list and to choose the generic error message.
        OneInstance = Strg.loadCorrectString("OneBeanInstance", OneInstance);
        // !yes means that the component class is allowed only once in the project.
        if (OneInstance.equalsIgnoreCase("!yes"))
            OneInstance = getCompType_4DisplayOnly();
        // Convert bean level to component level
        BeanLevel = LegacyUtils.convertBeanLevelToComponentLevel(Strg.loadCorrectString("BeanLevel", BeanLevel));

        CompntUtils.loadBeanLicences(Strg);
        // These values are read and discarded.
        Strg.loadCorrectBoolean("AllocateAllLicenses", false);
        Strg.loadCorrectBoolean("LicensedUI", false);

        NoMethodPrefix = Strg.loadCorrectBoolean("NoModulePrefix", NoMethodPrefix);
        Strg.loadCorrectString("BeanStatus", "");
        OperatingSystemId = Strg.loadCorrectString("OperatingSystemId", OperatingSystemId);

        setNotGenerateBeanModule(Strg.loadCorrectBoolean("NotGenerateBeanModule", getNotGenerateBeanModule()));
        // we can not have the flag set if the type of this is TCpu already
        if (!(this instanceof TCpu)) {
            // TCpu never takes SharedDriverSupport or InitGPIOComponent from the bean.
            setSharedDriverSupport(Strg.loadCorrectBoolean("SharedDriverSupport", isSharedDriverSupport()));
            // InitGPIOComponent can only be set to true here; an existing true is never cleared by
            // the bean.
            if (Strg.loadCorrectBoolean("InitGPIOComponent", InitGPIOComponent)) {
                InitGPIOComponent = true;
            }
        }

        minimalReleaseTrainVersion = Strg.loadCorrectReal("minimal_release_train_version", minimalReleaseTrainVersion);

        CpyRght = Strg.loadCorrectString("Copyright", "").trim();
        if (CpyRght.length() != 0) {
            if (BeanUserCopyright == null)
                BeanUserCopyright = new TStringList();
            else
                BeanUserCopyright.clear();
            Utils_Text.stringToItems(CpyRght, BeanUserCopyright);
        }
    }

	@Override
	@Deprecated
	public String getTypeNamePrefix() {
		if (beanCopiedFromBean.length() != 0) {
			return beanCopiedFromBean;
		}
		return super.getTypeNamePrefix();
	}

    public boolean loadBean(TAbstractStorage Strg) {
        TObject StartPos = null;
        String LoadSectName = "";
        String CheckCompType = "";
        boolean TheSame = false;

        set_Hint(Strg.loadString("Description", ""));
        Strg.loadString("Author", "");
        setComponentVersion(Strg.loadString("Version", ""));
        IconName = Strg.loadString("Icon", IconName);
        Strg.loadCorrectString("TypesFiles", "");

        if (Strg instanceof TStringsStorage) {
			// String storage accepts format versions up to 5, and other storage expects exactly 6.
			// A mismatch is only logged and loading continues.
			if (Strg.loadCorrectInteger("FileVersion", 0) > 5) {
				Utils_Console.logConsole_CDE("Component file format version is not supported yet.");
			}
		} else {
			if (Strg.loadCorrectInteger("FileVersion", 0) != 6) {
				Utils_Console.logConsole_CDE("Component file format version is not supported yet.");
			}
		}
        // A bean with "Show" set is not loaded, and the constructor turns this into an exception.
        if (Strg.loadCorrectBoolean("Show", false))
            return false;

        Strg.skipUntilSectionEnd("", "Header");
        // ------------------------------ Options ------------------------------
        if (Strg.loadCorrectSection("Options")) {
            for (; Strg.isCorrectSectionEnd("", "Options") == false; ) {
                // skip one option
                StartPos = Strg.getCurrentPosition();
                // One call handles whatever options it recognises at the current position.
                loadBeanOption(Strg);

                SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StartPos);
                TheSame = Strg.sameAsCurrentPosition(startPosRef);
                // If nothing was consumed, the current entry is unknown and is skipped by name.
                // Without this the loop would never advance.
                if (TheSame) {
                    DelphiSystem.Assert(Strg.getCurrentName().length() != 0, "TCompnt.loadBean: Strg.getCurrentName <> ''");
                    Strg.loadString(Strg.getCurrentName(), "");// skip one section
                }
            }
            Strg.skipUntilSectionEnd("", "Options");
        }
        // Check that InternalVersionSuffix matches the suffix in the name of the component (Otherwise, it is ignored)
        if (internalVersionSuffix.length() != 0) {
            CheckCompType = getCompType();
            // The suffix must be at least three characters shorter than the type and must match
            // its tail (1-based start). For example, type length 8 and suffix length 3 compare
            // characters 6 to 8. A mismatch clears the suffix.
            if (((3 + internalVersionSuffix.length()) > CheckCompType.length())
                    || !SYSTEM.Copy(CheckCompType, 1 + CheckCompType.length() - internalVersionSuffix.length(), CheckCompType.length())
                    .equals(internalVersionSuffix)) {
                addError(PEtypes.TErrorType.errINTERNAL_LOG, "\"InternalVersionSuffix\" defined in the .bean file is not valid and is ignored, "
                        + "because it does not match component name");
                internalVersionSuffix = "";
            }
        }

        // Without any category, CPU components get "CPU" and all others get "SW".
        if (Categories.count() == 0) {
            if (this instanceof TCpu) {
                Categories.add("CPU");
            } else {
                Categories.add("SW");
            }
        }
        // ------------------------------ Properties ---------------------------
        if (Strg instanceof TStringsStorage)
            LoadSectName = "Properties";
        else
            LoadSectName = "PropertyList";

        // String storage uses "Properties", "Methods", "Events" and "Declarations". Other storage
        // uses the "…List" and "…Declarations" names.
        if (Strg.loadCorrectSection(LoadSectName)) {
            if (PropList != null)
                PropList.loadList(Strg, false);
            Strg.skipUntilSectionEnd("EndOfProperty", LoadSectName);
        }

        // ------------------------------ Methods ------------------------------
        if (Strg instanceof TStringsStorage)
            LoadSectName = "Methods";
        else
            LoadSectName = "MethodList";

        if (Strg.loadCorrectSection(LoadSectName)) {
            // methods are not read
            Strg.skipUntilSectionEnd("EndOfMethod", LoadSectName);

            if (Strg instanceof TStringsStorage)
                LoadSectName = "Declarations";
            else
                LoadSectName = "MethodDeclarations";

            if (Strg.loadCorrectSection(LoadSectName)) {
                // do not need to do anything
                Strg.loadCorrectSectionEnd("EndOfMethod", LoadSectName);
            }
        }

        // ------------------------------ Events -------------------------------
        if (Strg instanceof TStringsStorage)
            LoadSectName = "Events";
        else
            LoadSectName = "EventList";

        if (Strg.loadCorrectSection(LoadSectName)) {
            // events are not read
            Strg.skipUntilSectionEnd("EndOfEvent", LoadSectName);

            if (Strg instanceof TStringsStorage)
                LoadSectName = "Declarations";
            else
                LoadSectName = "EventDeclarations";

            if (Strg.loadCorrectSection(LoadSectName)) {
                // do not need to do anything
                Strg.loadCorrectSectionEnd("EndOfEvent", LoadSectName);
            }
        }

        // --------------------------- Property Links --------------------------
        if (Strg.loadCorrectSection("Links")) {
            assert false;
        }

        // -------------------------- TInspList.check --------------------------
        defUserReadOnly();

        // Items are made user read-only first, then the list is checked, and only then are empty
        // groups invalidated, which relies on the checked state.
        PropList.check();
        invalidateDisabledVisibilityForEmptyGroupItems();

        return true;
    }

    public void setShortcut(final String SC) {
        assert SC != null;
        shortcutName = SC;
    }

    private void defUserReadOnly() {
        final @Nullable InspItem item = PropList.getItem(0);
        // The first property item must not have been enabled by a change script yet.
        assert item != null && item.wasNeverEnabledInChgScript();
        getAllItems(new TInspList.IInspItemFilter<TInspItem>() {
            @Override
            public int accepted(final TInspItem cItem) {
                cItem.defUserReadOnly();
                return 0;
            }
        });
    }

    private void updateItemsNeverEnabledFlagAfterChgExecution() {
        getAllItems(new TInspList.IInspItemFilter<TInspItem>() {
            @Override
            public int accepted(final TInspItem item) {
                item.updateNeverEnabledFlagAfterChgExecution();
                return 0;
            }
        });
    }

    /**
     * Method to return the information if ignoring required values has been set <br>
     * where true means that we ignore the required values of the associated resource of this component<br>
     *
     * @return the value of the boolean flag
     */
    public boolean isIgnoringRequiredValues() {
        return ignoringRequiredValues;
    }

    private void invalidateDisabledVisibilityForEmptyGroupItems() {
        if (!isPropertyValidityControlledByPropertyModelExistence())
            return;
        getAllItems(new TInspList.IInspItemFilter<TInspItem>() {
            @Override
            public int accepted(final TInspItem item) {
                if (item instanceof TGrupItem) {
                    ((TGrupItem) item).invalidateDisabledVisibility();
                }
                return 0;
            }
        });
    }

    @Override
    public boolean updateState(final boolean partialUpdateOnly, final TAbstractStorage strg, final int options) {
        // Nested calls are not allowed. The flag marks a partial update only, and it is reset even
        // when the update throws.
        assert !insideComponentPartialUpdate;
        try {
            insideComponentPartialUpdate = partialUpdateOnly;
            return super.updateState(partialUpdateOnly, strg, options);
        } finally {
            insideComponentPartialUpdate = false;
        }
    }

    /**
     * This function process the inherited component ID.<br>
     * Once it is being called after loading (crating) of the component to initialize the component ID
     * or when deleting of the component - to update the Component ID;
     *
     * @param Dealloc - IN parameter - specifies the direction of the classes hierarchy where to process the ID
     * @return the component ID when not deallocating; otherwise 1 if the component ID was released, or 0
     */
    public int processInhrCompNumbInLoading(final boolean Dealloc) {
        int Result = 0;
        // On load, a missing number (0) is first assigned, then returned.
        if (!Dealloc) {
            if (PEDebug.isFSLdebug() && CompNumb == 0) {
                Utils_Console.logConsole_Internal("Component " + getNodeNameWithType()
                        + " contains CompNumb = 0, in TCompnt.processInhrCompNumbInLoading. Contact responsible person or technical support!");
            }
            if (CompNumb == 0)
                setNewNumbId();
            Result = CompNumb;
        } else if (peSts.ProjectCompNumb - 1 == CompNumb) {
            // A number is released only when it is the last one issued. For example, with
            // ProjectCompNumb 5 and CompNumb 4, both are decremented and 1 is returned; CompNumb 3
            // returns 0 and keeps its number.
            CompNumb = 0;
            peSts.ProjectCompNumb -= 1;
            Result = 1;
        }
        return Result;
    }

    /**
     * Function loads the <code>IconName</code>.
     *
     * @param Strg TAbstractStorage
     */
    public void loadIconState(final TAbstractStorage Strg) {
        IconName = Strg.loadString("IconName", IconName);
    }

    @Override
    public TPrjNode findNumbId(final int NumbId) {
        // Ids of 0 or below never match a node.
        if (NumbId <= 0) {
            return null;
        }
        return super.findNumbId(NumbId);
    }

    /**
     * Function is called when a comp name is changed, so items with required values yet changed their reference.
     *
     * @param PrjNode PrjNode.
     * @param OldName Old comp name.
     * @param NewName New comp name.
     */
    public void compNameChanged(@Nullable final TPrjNode PrjNode, @NonNull final String OldName, @NonNull final String NewName) {
        if ((PrjNode != null) && (PrjNode instanceof TCompnt)) {
            final TCompnt cnt = (TCompnt) PrjNode;
            // Required values requested by the renamed component are dropped when its name is
            // cleared or when it is disabled. A previously empty name drops nothing.
            if (((OldName.length() != 0) && (NewName.length() == 0)) || ((OldName.length() != 0) && (!((TCompnt) PrjNode).getCompEnabled()))) {
                removeAllRequiredItemValues(FORCE_REMOVE_ALL_REQ_VALUES, cnt.getNumbId());
            }
        }
    }

    /**
     * Show if the component has been created and loaded successfully.
     *
     * @return Value <code>true</code> if component type is not loaded, otherwise <code>false</code>.
     */
    public boolean isUnsupported() {
        return isComponentUnsupported;
    }

    /**
     * Function is callable from all places where error is generated.
     *
     * @param EType Type of error occurs.
     * @param ResName Name of resource where is error.
     * @param ErrorStr Error string.
     * @param BeanList List of Beans.
     * @return TRUE if all ok.
     */
    @Override
    public boolean addResError(final PEtypes.TErrorType EType, final String ResName, final String ErrorStr, final StringBuffer BeanList) {
        return super.addResError(EType, ResName, ErrorStr, BeanList);
    }

    @Override
    public String genCode(final TMacroProcParam MPP,
                          final TStringList TempFileList, 
                          final TStringList ExtraFileList,
                          final TStringList ExtraUserModules,
                          final TStringList EventModules, final TStringList ISRs,
                          final Map<String, TCompPred> mapDoNotWriteModules) {
        // A non-empty result is treated as an error text by generateCode.
        if (Destroing) {
            return "Could not generate, componen is destroying";
        }
        return super.genCode(MPP, TempFileList, ExtraFileList, ExtraUserModules, EventModules, ISRs, mapDoNotWriteModules);
    }

    @Override
    public void genRegs(final TMacroProcParam MPP, final TStringList TempFileList, final TStringList ExtraFileList, final TStringList ExtraUserModules, final TStringList EventModules, final TStringList ISRs, final Map<String, TCompPred> mapDoNotWriteModules, final String testIdSymbol) {
        super.genRegs(MPP, TempFileList, ExtraFileList, ExtraUserModules, EventModules, ISRs, mapDoNotWriteModules, testIdSymbol);
    }
    
	@Override
	@Nullable
	public Map<String, String> generateCode() {
		super.generateCode();
		if (Destroing) {
			return null;
		}
		IPEProject ipeProject = getProject();
		if (ipeProject == null) {
			return null;
		}
		ISharedConfiguration sharedConfig = ipeProject.getSharedConfiguration();
		if (sharedConfig == null) {
			return null;
		}
		StoragePinsTool settings = sharedConfig.getTools().getPins();
		if (settings == null) {
			return null;
		}
		
		// Stored so getDependencyProvider has a helper after generation. Only pins-tool functions
		// are tracked.
		final ScriptDependencyHelper scriptDepHelper = new ScriptDependencyHelper(settings.getFunctions(), false);
		this.scriptDependencyHelper = scriptDepHelper;
		
		final TMacroProcParam mpp = new TMacroProcParam();
		mpp.InitCodes = new TStringList(0);

		final TStringList tempFileList = new TStringList(0);
		final TStringList extraFileList = new TStringList(0);
		final TStringList eventModules = new TStringList(0);
		final Map<String, TCompPred> mapDoNotWriteModules = new HashMap<>();
		// Extra user modules and ISRs are passed as null; genCode has to accept that.
		final String res = this.genCode(mpp, tempFileList, extraFileList, null, eventModules, null, mapDoNotWriteModules);

		// A non-empty result is kept as the code provider's last error and no files are returned.
		// Success clears that error.
		if (!UtilsText.isEmpty(res)) {
			((PinsCodeProvider) ipeProject.getCodeProvider()).setLastError(res);
			return null;
		}
		((PinsCodeProvider) ipeProject.getCodeProvider()).setLastError(null);
		
		// apply dependencies of accessed script variables
		scriptDepHelper.applyScriptDependencies();
		// After the dependencies are applied, every function's creator dependencies are reset to
		// unknown with an empty list.
		settings.getFunctions().stream().forEach(c -> c.setCreatorDependencies(DependencyCreator.UNKNOWN, CollectionsUtils.emptyUnmodifiableList()));
		
		final Map<String, String> result = new HashMap<>();
		// Going backwards means that when two entries share a key, the one with the lowest index
		// wins, because it is put last.
		for (int index = tempFileList.count() - 1; index >= 0; index--) {
			// original path is the key
			result.put(tempFileList.getValue(index), UtilsFile.convertToOSPathFormat(tempFileList.getName(index)));
		}
		return result;
	}
    
	@Override
	@Nullable
	public Map<String, String> generateRegs(@Nullable final String testIdSymbol) {
		super.generateRegs(testIdSymbol);
		final TMacroProcParam mpp = new TMacroProcParam();
		mpp.InitCodes = new TStringList(0);

		final TStringList tempFileList = new TStringList(0);
		final TStringList extraFileList = new TStringList(0);
		final TStringList eventModules = new TStringList(0);
		final Map<String, TCompPred> mapDoNotWriteModules = new HashMap<>();
		this.genRegs(mpp, tempFileList, extraFileList, null, eventModules, null, mapDoNotWriteModules, testIdSymbol);
		
		final Map<String, String> result = new HashMap<>();
		// Same mapping as generateCode, but the file names are not converted to the OS path
		// format.
		for (int index = tempFileList.count() - 1; index >= 0; index--) {
			// original path is the key
			result.put(tempFileList.getValue(index), tempFileList.getName(index));
		}
		return result;
	}

    @Override
    public boolean check() {
        boolean Result = false;
        int OI = 0;
        TStringList OBIs = null;

        boolean InhCheck = super.check();
        // Release trains above 7.1 are rejected. For example, 7.2 yields an error naming "7.2",
        // and the inherited result is forced false.
        if (getCompEnabled() && (minimalReleaseTrainVersion > 7.1)) {
            addError(PEtypes.TErrorType.errERROR,
                    "The component requires higher version of Processor Expert Eclipse plug-ins, minimal version required: " + Utils_Convert.real2StrWithPrecision(minimalReleaseTrainVersion, 1));
            InhCheck = false;
        }
        // disabled component error
        if (!isEnabled() && getCompEnabled()) {
            addError(PEtypes.TErrorType.errERROR, "The component is disabled" + peSts.Project.getInAllSpeedModesMessageSuffix());
            InhCheck = false;
        }
        if ((OperatingSystemId.length() != 0) && getCompEnabled() && (peSts.Project.getOperatingSystem()) != this) {
            addError(PEtypes.TErrorType.errERROR, "Project already contains another Operating System");
        }
        // SharedDriverSupport cannot be combined with an OS id, a one-instance rule, missing
        // demo-driver support, no generated module, or a peripheral-initialization level.
        if (isSharedDriverSupport() &&
                (OperatingSystemId.length() != 0 ||
                        OneInstance.length() != 0 ||
                        !DemoDriverSupported ||
                        !isGeneratedComponentModule() ||
                        getPeripheralInitBean())) {
            addError(PEtypes.TErrorType.errERROR, "`SharedDriverSupport` feature cannot be set for this component, " +
                    "it is not compatible with another component settings");
        }
        Result = true;
        if ((PropList != null) && (!PropList.check())) {
            Result = false;
            PropList.changedErrorText();
        }
        // A failed property list sets bit 0x40 only if an item still reports an error. A failed
        // inherited check makes the result false without touching the bits.
        if (!Result) {
            if (isErrorInList())
                CompErrors |= 0x40;
        } else if (!InhCheck)
            Result = false;
        // The project's OneBeanInstances list is scanned around the entry for this OneInstance
        // name. The run of adjacent entries with the same name is walked, and an error is raised
        // when it ends at an entry owned by another component. No entry means no error.
        if (getCompEnabled() && (OneInstance.length() != 0)) {
            OBIs = peSts.Project.OneBeanInstances;
            OI = OBIs.indexOf(OneInstance);
            if (OI >= 0 && (TCompnt) OBIs.getObject(OI) == this) {
                for (; (OI > 0) && OBIs.get(OI - 1).contentEquals(OneInstance); OI--) {
                }
                for (; (OI >= 0) && (OI + 1 < OBIs.count()) && OBIs.get(OI + 1).contentEquals(OneInstance) && (TCompnt) OBIs.getObject(OI) == this; OI++) {
                }
            }
            if (OI >= 0 && (TCompnt) OBIs.getObject(OI) != this) {
                // When OneInstance was "!yes", a generic message is shown. Any other
                // OneBeanInstance value is itself the error text.
                if (OneInstance.contentEquals(getCompType_4DisplayOnly()))
                    addError(PEtypes.TErrorType.errERROR, "Only one instance of the component " + getCompType_4DisplayOnly() + " is supported in the project.");
                else
                    addError(PEtypes.TErrorType.errERROR, OneInstance);
            }
        }
        return Result;
    }

    /**
     * Function looks into the Property List whether contains an error.
     *
     * @return <code>true</code> if property list contains an error, otherwise <code>false</code>.
     */
    public boolean isErrorInList() {
        if ((PropList != null && PropList.containsAnyError())) {
            return true;
        }
        return false;
    }

    @Override
    public void changedErrorText() {
        // Skipped during doBeanCheck, which calls this again after checking ends.
        if (!InsideChecking)
            if (getCompEnabled()) {
                final boolean IsErr = isErrorInList();
                if (IsErr) {
                    if ((0x40 & CompErrors) == 0) {
                        if (isErrorInList())
                            CompErrors |= 0x40;
                        else
                            CompErrors &= ~0x40;
                    }
                } else {
                    // Without list errors, both bit 0x40 and bit 1 are cleared.
                    CompErrors &= ~0x40;
                    CompErrors &= ~1;
                }
            }
    }

    public void beanCheck() {
        check();
    }

	/**
     * Marks signal items whose peripheral-signal pair is used more than once, also considering
     * other components initialized from the boot.
     */
    public void checkDuplicatedSignals() {
        final Map<String, List<@NonNull TPinRoutingParamItem>> dupItems = new HashMap<String, List<@NonNull TPinRoutingParamItem>>();
        final Collection<TPinRoutingParamItem> signalItems = getAllRoutingSignalItems();
        final TProject prj = this.peSts.Project;
        // Boot-initialized components share one duplicate check, so signals of the other boot
        // components are added. Their items can receive errors from this call.
        if (isCalledFromInitBoot() && prj != null) {
        	for (int j = 0; j < prj.getBeanCount(); j++) {
                final TCompnt comp = prj.getBean(j);
                if (comp != null && comp.isCalledFromInitBoot() && comp != this) {
                    signalItems.addAll(comp.getAllRoutingSignalItems());
                }
            }
        }
        for (TPinRoutingParamItem signalItem : signalItems) {
            final TPinRoutingParamItem peripheralItem = signalItem.getSecondParamLink();
            if (peripheralItem == null) {
                continue;
            }
            final String signalValue = signalItem.getText();
            final String peripheralValue = peripheralItem.getText();
            // Signals with no peripheral link, an empty signal or peripheral, or peripheral "n/a"
            // are never reported as duplicates.
            if (signalValue.isEmpty() || peripheralValue.isEmpty() || "n/a".equals(peripheralValue)) {
                continue;
            }
            // Pairs are keyed as "peripheral:signal", for example "UART0:TX".
            final String key = peripheralValue + ':' + signalValue;
            List<@NonNull TPinRoutingParamItem> items = dupItems.get(key);
            if (items == null) {
                items = new ArrayList<@NonNull TPinRoutingParamItem>();
                dupItems.put(key, items);
            }
            items.add(signalItem);
        }
        for (Map.Entry<String, List<@NonNull TPinRoutingParamItem>> entry : dupItems.entrySet()) {
            final List<@NonNull TPinRoutingParamItem> items = entry.getValue();
            // Each duplicate item gets an error listing all the other items with the same pair.
            if (items.size() > 1) {
                for (TPinRoutingParamItem item : items) {
                    final String otherItemsRefs = getItemsReferenceText(items, item);
                    item.setChgError(MessageFormat.format(Messages.get().TCompnt_SignalIsDuplicatedWith, otherItemsRefs));
                }
            }
        }
    }

    private void checkItemChanged(@Nullable final IScriptRunReason runReason) {
		final TProject prj = peSts.Project;
        if (prj == null) {
            return;
        }
        if (runReason != null) {
            final TInspItem chItem = runReason.getChangedItemInstance();
            // A project-wide check only refreshes this component's own pin list.
            if ("ProjectCheck".equals(runReason.getSpecialSymbol())) {
                final InspItem pinList = findBySymbol("pin_list");
                if (pinList != null) {
                    ((TInspItem) pinList).itemChanged(chItem);
                }
                return;
            }
            final boolean isIdentifierItem = chItem instanceof TPinIdentifierItem;
            final String thisCompPrefix = TPinIdentifierItem.getIdentifierPrefix(this);
            for (int j = 0; j < prj.getBeanCount(); j++) {
                final TCompnt comp = prj.getBean(j);
				if (comp == null || comp == this) {
                    continue;
                }
                // Pin lists of other boot components are refreshed when both this one and the
                // other are boot-initialized.
                if (isCalledFromInitBoot() && comp.isCalledFromInitBoot()) {
                    final InspItem pinList = comp.findBySymbol("pin_list");
                    if (pinList != null) {
                        ((TInspItem) pinList).itemChanged(chItem);
                    }
                }
                // A changed identifier re-checks other components with the same identifier prefix,
                // without re-running their change scripts.
                if (isIdentifierItem && thisCompPrefix.equals(TPinIdentifierItem.getIdentifierPrefix(comp))) {
                    comp.doBeanCheck(false, false, (runReason instanceof ScriptRunReason_ChangedItem) ? (ScriptRunReason_ChangedItem) runReason : null);
                }
            }
        } else {
            // With no reason given, this component's pin list and those of the other boot
            // components are refreshed.
            InspItem pinList = findBySymbol("pin_list");
            if (pinList != null) {
                ((TInspItem) pinList).itemChanged(null);
            }
            if (isCalledFromInitBoot()) {
                for (int j = 0; j < prj.getBeanCount(); j++) {
                    final TCompnt comp = prj.getBean(j);
                    if (comp != null && comp != this && comp.isCalledFromInitBoot()) {
                        pinList = comp.findBySymbol("pin_list");
                        if (pinList != null) {
                            ((TInspItem) pinList).itemChanged(null);
                        }
                    }
                }
            }
        }
    }

	private @NonNull Collection<TPinRoutingParamItem> getAllRoutingSignalItems() {
		final Collection<TPinRoutingParamItem> items = new ArrayList<>();
		for (final IPEInspectorGroupItem pinSetting : getPinSettings()) {
			final InspItem item = pinSetting.findChildByBaseSymbol("signal");
			if (item instanceof TPinRoutingParamItem) {
				items.add((TPinRoutingParamItem) item);
			}
		}
		return items;
	}

	@NonNull
	String getItemsReferenceText(@NonNull final Collection<TPinRoutingParamItem> items,
                                         @NonNull final TPinRoutingParamItem itemToOmit) {
        final StringBuilder result = new StringBuilder();
        for (TPinRoutingParamItem item : items) {
            if (item != null && item != itemToOmit) {
                if (result.length() > 0) {
                    result.append(",");
                }
                // References are built relative to the omitted item and joined with commas,
                // without spaces.
                result.append(OwnerReference.getOwnerTextReference(itemToOmit, item));
            }
        }
        return result.toString();
    }

    public void beanTmgCheck(final ScriptRunReason_ChangedItem changedItem) {
        final TCpu targetCpu = peSts.TgtCpu;

        if (targetCpu != null) {
            peSts.InsideBeanTmgCheck = true;
            try {
                check();
            } finally {
                peSts.InsideBeanTmgCheck = false;
            }
        } else {
            check();
        }
    }

    private boolean renamePeripheralsAfterLoading_processList(final TInspList inspList) {
        if (inspList == null) {
            return false;
        }

        Collection<TPrphItem> changedItems = new ArrayList<TPrphItem>();

        inspList.getAllItems(changedItems, new TInspList.IInspItemFilter<TPrphItem>() {
            @Override
            public int accepted(final TInspItem item) {
                // The filter collects (returns 1) only items the processor actually renamed, so a
                // non-empty list means something changed.
                if (item instanceof TPrphItem) {
                    if (peSts.TgtCpu.renameItemPeripheralAfterLoading((TPrphItem) item)) {
                        return 1;
                    }
                }
                return 0;
            }
        });

        if (changedItems.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * This function renames the peripherals after project loading.
     */
    public void renamePeripheralsAfterLoading() {
        if (peSts.TgtCpu == null) {
            return;
        }

        boolean AnyChange = false;

        if (renamePeripheralsAfterLoading_processList(PropList)) {
            AnyChange = true;
        }
        if (AnyChange) {
            // Any rename triggers a check that also runs the change script.
            doBeanCheck(false, true, null);
        }
    }

    @Override
    public boolean getCompEnabled() {
        // An unsupported component always reports itself as disabled, whatever FCompEnabled holds.
        if (isUnsupported()) {
            return false;
        }
        return FCompEnabled;
    }

    /**
     * Method to set the visibility flag of {@code this} component without
     * executing the checking procedure and without executing resource (de)allocation
     * @param Ena new-component-enabled flag
     */
    public void _setCompEnabled(final boolean Ena) {
        super.setCompEnabled(Ena);

        // Disabling clears all errors, including change-script errors.
        if (!Ena) {
            clearErrors(false);
        }

        // Items are updated only once the component is registered in the project.
        if ((peSts.Project != null) && (peSts.Project.findNumbId(NodeType, getNumbId()) != null)) {
            updateItems();
        }
    }

    /**
     * Function sets the component visibility property (FCompEnabled)
     * and (de)allocates its resources.
     */
    @Override
    public void setCompEnabled(final boolean Ena) {
        // Setting the current state again does nothing, so resources are never allocated twice.
        if (getCompEnabled() == Ena) {
            return;
        }
        _setCompEnabled(Ena);

        // Resources are handled only with a target processor. A CPU component handles them only
        // when it is the target processor itself.
        if (peSts.TgtCpu != null && (!(this instanceof TCpu) || this == peSts.TgtCpu)) {
            if (Ena) {
                setRes();
            } else {
                resetRes();
            }
        }
        // setActiveCpu is skipped while the project loads. A CPU runs it only when it is the
        // target processor and is being enabled.
        if ((!(this instanceof TCpu) || (this == peSts.TgtCpu && Ena)) && !peSts.Project.ProjectLoading)
            setActiveCpu();
        // The property model is removed last, after the resources have been released.
        if (!Ena)
            removePropertyModelFromAllProperties();
    }

    @Override
    public int getImageIndex() {
        if (isUnsupported()) {
            return 64;
        }
        return FImageIndex;
    }

    @Override
    public String getCompType() {
        if (isUnsupported()) {
            return unsupportedBeanCompType;
        }
        return UtilsText.safeToString(FCompType);
    }

    @Override
    public String getNodeNameWithEnhType() {
        if (this instanceof TCpu) {
            return super.getNodeNameWithEnhType();
        } else {
            // Non-CPU components show as "name[type]".
            return getCompName() + '[' + getCompType_4DisplayOnly() + ']';
        }
    }

    /**
     * It determines whether the component is a Periperal Initialization Component.<br>
     * See definition of the class variable: BeanLevel for more details.
     *
     * @return is the current component is a Periperal Initialization Component
     */
    public boolean getPeripheralInitBean() {
        return BeanLevel.equalsIgnoreCase("Peripheral Initialization");
    }

    /**
     * Find component from project.
     *
     * @param Bean Bean to find next component.
     * @return Found component, otherwise <code>null</code>.
     */
    public @Nullable TCompnt getNext_Compnt(@Nullable final TCompnt Bean) {
        TCompnt Result;
        Result = null;
        // Returns this component for a null or matching bean. Any other bean gives null, and so
        // does a bean being destroyed.
        if ((Bean == null) || (Bean == this))
            Result = this;
        if ((Bean != null) && (Bean.Destroing)) {
            return null;
        }
        return Result;
    }

    /**
     * This function sets custom names for the enabled peripheral name items.
     *
     * @param cpu is the currently assigned processor
     */
    public void setCustomPeripheralNames(@NonNull final TCpu cpu) {
        List<TPrphNameItem> list = getAllItems(Insp.enabledPeripheralNameItemsFilter);
        for (final TPrphNameItem itm : list) {
            itm.setCustomName(cpu);
        }
    }

    @Override
    public void setRes() {
        if (peSts.TgtCpu != null) {
            boolean wasInsideTmgCheck = peSts.InsideBeanTmgCheck;
            try {
                // The previous timing-check flag is restored, not cleared, so a caller already
                // inside a timing check keeps it set.
                peSts.InsideBeanTmgCheck = true;
                {
                    List<TVrntItem> listVrntItms = getAllItems(Insp.variantItemsFilter);
                    for (final TVrntItem itm : listVrntItms) {
                        itm.do_alloc(false);
                    }
                }

                // peripherals model: set the requirements related to property model
                {
                    final IPropertyModel propertyModel = peSts.TgtCpu.getPropertyModel();
                    if (propertyModel != null) {
                        List<TInspItem> listPropModelItms = getAllItems(Insp.enabledPropertyModelItemsFilter);
                        for (final TInspItem itm : listPropModelItms) {
                            itm.setPropertyModelRequirements(peSts.TgtCpu, propertyModel);
                        }
                    }
                }
            } finally {
                peSts.InsideBeanTmgCheck = wasInsideTmgCheck;
            }
        }
    }

    @Override
    public void resetRes() {
        if (peSts.TgtCpu != null) {
            boolean WasInsTmgChck = peSts.InsideBeanTmgCheck;
            peSts.InsideBeanTmgCheck = true;
            try {
                {
                    List<TVrntItem> listVrntItms = getAllItems(Insp.variantItemsFilter);
                    for (final TVrntItem itm : listVrntItms) {
                        itm.do_dealloc();
                    }
                }

                // peripherals model: reset the requirements related to property model
                {
                    // Property-model requirements are reset only when the model is initialized.
                    final IPropertyModel propertyModel = peSts.TgtCpu.isPropertyModelInitialized() ? peSts.TgtCpu.getPropertyModel() : null;
                    if (propertyModel != null) {
                        List<TInspItem> listPropModelItms = getAllItems(Insp.enabledPropertyModelItemsFilter);
                        for (final TInspItem itm : listPropModelItms) {
                            itm.resetPropertyModelRequirements(propertyModel);
                        }
                    }
                }
            } finally {
                peSts.InsideBeanTmgCheck = WasInsTmgChck;
            }
        }
    }

    @Override
    public String getCompTypeTag() {
        return "Bean";
    }

    @Override
    public void setActiveCpu() {
        if (Destroing) {
            return;
        }

        if (PropList != null) {
            final boolean WasCallItemChForAll = peSts.Insp_CallItemChangedForDisabledItems;
            if (peSts.TgtCpu != null)
                peSts.TgtCpu.startResChangingTransaction(false);
            try {
                // Disabled items are also notified unless automatic peripheral reconnection is
                // turned off. The previous flag is restored afterwards.
                if (!peSts.Project.isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties()) {
                    peSts.Insp_CallItemChangedForDisabledItems = true;
                }
                PropList.itemChanged(null);
            } finally {
                peSts.Insp_CallItemChangedForDisabledItems = WasCallItemChForAll;
                if (peSts.TgtCpu != null)
                    peSts.TgtCpu.finalizeResChangingTransaction();
            }
        }
        invalidateDisabledVisibilityForEmptyGroupItems();
    }

    /**
     * Updates all properties of this component, following a change, so that the changes are propagated.
     */
    protected void updateItems() {
        if (PropList != null)
            PropList.itemChanged(null);
    }

    /**
     * Clears all error messages associated with this component.
     *
     * @param keepChgErrors If keepChgErrors = FALSE than all the error messages are cleared. Otherwise the messages
     *            produced by the change script are kept.
     */
    public void clearErrors(final boolean keepChgErrors) {
        int SetCompErrors = 0;
		boolean remainsAnyError = false;

        peSts.ErrAdapter.clearErrorsForDevice(getCompName(), "", keepChgErrors, false, this);
        SetCompErrors = 0;
        if (keepChgErrors) {
            // Keeping change-script errors preserves bits 0x18, the same bits
            // clearChgMessagesFromItems clears.
            SetCompErrors |= CompErrors & 0x18;
            remainsAnyError = false;
            if (PropList != null)
				if (PropList.clearErrors_KeepChg()) {
                remainsAnyError = true;
            }
            // Bit 0x40 is set again only if the list still holds errors after the kept
            // change-script errors. Otherwise CompErrors ends up with only the kept bits, or 0.
            if (remainsAnyError) {
                if (isErrorInList()) {
                    SetCompErrors |= 0x40;
                }
            }
        } else if (PropList != null)
            PropList.clearErrors();
        CompErrors = SetCompErrors;
    }

    protected void saveListErrorState(final boolean[] ErrorArr) {
        // Only index 0 is used; the array carries the state from before the check to
        // showListErrorState.
        ErrorArr[0] = PropList.containsAnyError();
    }

    protected void showListErrorState(final boolean[] ErrorArr) {
        // Error text is refreshed only when the list's error state changed during the check.
        if (ErrorArr[0] ^ PropList.containsAnyError())
            PropList.changedErrorText();
    }

    /**
     * Clears chgMessage of all GrupItems and Items.
     */
    public void clearChgMessagesFromItems() {
        List<TInspItem> itmsList = getAllProperties(false);
        for (final TInspItem item : itmsList) {
            item.clearChgMessage();
        }
        CompErrors &= ~8;
        CompErrors &= ~0x10;
    }

    /**
     *
     * @param ResetSet
     * @param RunChg If set, Function Checking Command
     */
    public void doBeanCheck(final boolean ResetSet, final boolean RunChg, final ScriptRunReason_ChangedItem changedItem) {
        boolean WasInsideTmgCheck = false;
        boolean RunUpdateInvalidatedChg = false;
        boolean IsCompEnabled = false;
        boolean KeepChgErrors = false;
        final boolean[] ErrorArr = new boolean[4];
        // Nested or late calls are ignored. InsideChecking is cleared in finally.
        if (Destroing || InsideChecking)
            return;
        // Captured before the change script runs, because that run sets ChgInvalidated back to
        // valid.
        RunUpdateInvalidatedChg = (ChgInvalidated == Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK);
        IsCompEnabled = getCompEnabled();
        InsideChecking = true;
        try {
            saveListErrorState(ErrorArr);
            WasInsideTmgCheck = peSts.InsideBeanTmgCheck;
            try {
                peSts.InsideBeanTmgCheck = true;
                // Change-script errors are kept only when the script is not re-run and the
                // component is enabled.
                KeepChgErrors = !RunChg && IsCompEnabled;
                clearErrors(KeepChgErrors);
            } finally {
                peSts.InsideBeanTmgCheck = WasInsideTmgCheck;
            }

            if (RunChg) {
                runChgScript(changedItem);
            }
            // The timing check runs only outside component testing. Timing errors are cleared
            // first.
            if (peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                peSts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
                beanTmgCheck(changedItem);
            } else
                beanCheck();
        } finally {
            InsideChecking = false;
            // Bit 0x40 left over from before the check is cleared once the list no longer has
            // errors.
            if (IsCompEnabled && (0x40 & CompErrors) != 0 && !isErrorInList()) {
                changedErrorText();
            }
            // State of errors in property list needs to be propagated.
            showListErrorState(ErrorArr);
        }

        // A change script deferred by propChanged runs now, once checking is over.
        if (RunUpdateInvalidatedChg && !ScriptCheckingDisabled) {
            updateInvalidatedChg();
        }
    }

    public void invalidateChg() {
        // Only a valid state becomes invalidated. A deferred run (chg_RUN_FROM_BEAN_CHCK) is kept.
        if (ChgInvalidated == Beans.TChgInvalidated.chg_VALID)
            ChgInvalidated = Beans.TChgInvalidated.chg_INVALIDATED;
    }

    public boolean isChgInvalidated() {
        if (ChgInvalidated != Beans.TChgInvalidated.chg_VALID) {
            return true;
        }
        return false;
    }

    /**
     * This function runs the check and change script of this component if the ChgInvalidated flag is set. <br>
     */
    public void updateInvalidatedChg() {
        if (peSts.GlobalScriptCheckingDisabled) {
            return;
        }
        if (ChgInvalidated != Beans.TChgInvalidated.chg_VALID) {
            doBeanCheck(false, true, null);
            // This call will run both Check and Chg
        }
    }

    public void do_runChgScript(@Nullable final IScriptRunReason runReason, final boolean clrChgMsgs, @NonNull final String chgErrorOwner) {
        final String specialSymbol = UtilsText.safeString(runReason == null ? null : runReason.getSpecialSymbol());
        // Nothing runs while testing. It also does not run while script checking is disabled,
        // unless a special symbol is given.
        if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE || ((peSts.GlobalScriptCheckingDisabled || ScriptCheckingDisabled) && specialSymbol.isEmpty()))
            return;
        // For a processor, the change script only marks the state valid.
        if ((this instanceof TCpu))
            ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
        else {
            TCpu propertyModelTransactionAppliedToProcessor = null;
            boolean EnableErrors = false;
            PropList.disableDraw();
            // Runs cannot be nested, because AddFathersForCheckingOwnersDisabled must be false on
            // entry. It is reset in finally.
            DelphiSystem.Assert(!peSts.AddFathersForCheckingOwnersDisabled, "TCompnt.do_runChgScript: not FPE_Sts_PrjNode^.AddFathersForCheckingOwnersDisabled");
            peSts.AddFathersForCheckingOwnersDisabled = true;
            try {
                // A property-model transaction wraps only the first run for an enabled component.
                if (!wasChgExecuted) {
                    if (getCompEnabled()) {
                        if (this instanceof TCpu) {
                            propertyModelTransactionAppliedToProcessor = (TCpu) this;
                            propertyModelTransactionAppliedToProcessor.startPropertyModelTransaction(false);
                        } else {
                            if (peSts.TgtCpu != null) {
                                propertyModelTransactionAppliedToProcessor = peSts.TgtCpu;
                                propertyModelTransactionAppliedToProcessor.startPropertyModelTransaction(false);
                            }
                        }
                    }
                }
                // Errors are suppressed for a disabled component and re-enabled in finally.
                if (!getCompEnabled()) {
                    EnableErrors = true;
                    peSts.ErrAdapter.setErrorsEnabled(false);
                }
                peSts.CompTesting = PEtypes.TCompTesting.ctCHG;
                // Clear old Chg Messages
                if (peSts.ErrAdapter.getErrorsEnabled()) {
                    // Earlier change-script errors are cleared for the given owner, or for this
                    // component when no owner is given.
                    if (chgErrorOwner.length() != 0)
                        peSts.ErrAdapter.clearErrorsForOwner(2048, chgErrorOwner, null);
                    else
                        peSts.ErrAdapter.clearErrorsForOwner(2048, getCompName(), this);
                }
                // Clear Messages for new Chg ()
                if (clrChgMsgs)
                    clearChgMessagesFromItems();
                // "BeanInitialization" skips the duplicate-signal and changed-item checks and the
                // never-enabled update.
                if (!"BeanInitialization".equals(specialSymbol)) {
                    checkDuplicatedSignals();
                    checkItemChanged(runReason);
                }

                ChgInvalidated = Beans.TChgInvalidated.chg_VALID;

                if (!"BeanInitialization".equals(specialSymbol)) {
                    // Should be done after all the changes.
                    updateItemsNeverEnabledFlagAfterChgExecution();
                }
            } finally {
                // Marked as executed even after a failure, so later runs never open the
                // transaction again.
                wasChgExecuted = true;
                if (propertyModelTransactionAppliedToProcessor != null) {
                    propertyModelTransactionAppliedToProcessor.finalizePropertyModelTransaction();
                    propertyModelTransactionAppliedToProcessor = null;
                }

                peSts.AddFathersForCheckingOwnersDisabled = false;
                PropList.enableDraw();
                if (EnableErrors) {
                    peSts.ErrAdapter.setErrorsEnabled(true);
                }
                peSts.CompTesting = PEtypes.TCompTesting.ctNONE;
                // Testing mode is always left and the dummy result file cleared, so state from
                // this run does not leak into the next.
                peSts.ChgResultDummyFile.clear();
            }
        }
    }

    public void runChgScript(@Nullable final IScriptRunReason runReason) {
        do_runChgScript(runReason, true, "");
    }

    /**
     * Change peripheral name in all properties.
     *
     * @param oldName Old name for comparison.
     * @param newName New peripheral name.
     */
    public void changePeripheralNameInAllProperties(@NonNull final String oldName, @NonNull final String newName) {
        final boolean wasRenamePrphs = peSts.CnfRenamePeripheries;
        // Peripheral renaming is turned off while names are replaced, and the previous setting is
        // restored.
        peSts.CnfRenamePeripheries = false;
        try {
            if (PropList != null) {
                List<TPrphItem> peripheralItems = new ArrayList<TPrphItem>();
                PropList.getAllItems(peripheralItems, Insp.enabledPeripheralItemsFilter);
                for (final TPrphItem item : peripheralItems) {
                    if (item.getText().equals(oldName)) {
                        item.setText(newName);
                    }
                }
            }
        } finally {
            peSts.CnfRenamePeripheries = wasRenamePrphs;
        }
    }

    /**
     * Runs the component check and change script after a property change, then notifies the listeners,
     * marks the project dirty and re-runs other components initialized from the boot.
     *
     * @param changedItem the changed item
     * @param doCheckItm item passed to the component check
     */
    @Override
    public void propChanged(final ScriptRunReason_ChangedItem changedItem, final ScriptRunReason_ChangedItem doCheckItm) {
		if (changedItem != null) {
			final TInspItem changedItmInst = changedItem.getChangedItemInstance();
			// A change to the init peripheral item re-evaluates empty groups when validity depends
			// on the property model.
			if ((changedItmInst instanceof TPrphItem) && isPropertyValidityControlledByPropertyModelExistence()) {
				if (getInitCompPeripheralItem() == changedItmInst) {
					invalidateDisabledVisibilityForEmptyGroupItems();
				}
			}
		}
        final boolean WasCheckTimingFlag = fDirtyTimingFlag;
        doBeanCheck(true, true, doCheckItm);
        // When the check cleared a dirty timing flag of a non-CPU component, the whole project is
        // checked. Otherwise the change script runs now, or is deferred to the next doBeanCheck
        // while scripts are disabled.
        if (WasCheckTimingFlag && !fDirtyTimingFlag && !(this instanceof TCpu))
            peSts.Project.check();
        else {
            if (!ScriptCheckingDisabled && !peSts.GlobalScriptCheckingDisabled) {
                updateInvalidatedChg();
            }
            else {
                ChgInvalidated = Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
            }
        }

        // Listeners, the dirty flag and other boot components are handled only outside a
        // transaction.
        if (!isTransactionMode()) {
            if (listeners.size() != 0) {
                notifier.sendEvent(2);
            }
            IPEProject prj;
            if ((prj = getProject()) != null) {
                prj.setDirty();
            }
            
        	final TProject proj = this.peSts.Project;
    		if (isCalledFromInitBoot() && proj != null) {
    			for (int j = 0; j < proj.getBeanCount(); j++) {
    				final TCompnt comp = proj.getBean(j);
    				if (comp != null && comp.isCalledFromInitBoot() && comp != this) {
    					// Each other boot component re-runs its change script and check, because
    					// pin routing is shared among them.
    					comp.runChgScript(null);
    					comp.check();
    				}
    			}
    		}
        }
    }

    @Override
    public List<TInspItem> getAllProperties(final boolean onlyEnabled) {
        final List<TInspItem> list = new ArrayList<TInspItem>();
        PropList.getAllItems(list, onlyEnabled ? Insp.enabledItemsFilter : Insp.allItemsFilter);
        return list;
    }

    @Override
    public List<TInspItem> getSynchronizedProperties() {
        final List<TInspItem> list = new ArrayList<TInspItem>();
        PropList.getAllItems(list, Insp.synchronizedItemsFilter);
        return list;
    }

    /**
     * Add item to HashTable if symbol of item does not exist too yet.
     *
     * @param symbol Symbol of item.
     * @param itm Item instance.
     */
    private void addItemToItemsHashTable(final String symbol, final TInspItem itm) {
        assert itm != null;
        // The first item registered under a symbol wins. Later duplicates are reported as a
        // permanent error and are never reachable through the table.
        if (fItemsHashTable.findObject(symbol) != null) {
            addPermanentError("Duplicated item symbol: \"" + symbol + "\"");
            if (PEDebug.isCDEdebug()) {
                Utils_Console.logConsole_CDE("Duplicated item symbol: \"" + symbol + "\" in the component " + getCompType());
            }
        } else
            fItemsHashTable.addObject(symbol, itm);
    }

    private synchronized void ensureItemsHashTableCreatedIfNeeded() {
        // The flag is set before building, so the table is built at most once per component. When
        // the item count stays at 24 or below, the table remains null and lookups stay linear for
        // good.
        if (!fItemsHashTableInited) {
            fItemsHashTableInited = true;

            final TObjectList Itms = TObjectList.create();
            // Add all component items to the list
            PropList.getAllItems(Itms, true);

            // To many items, create some structure for speed search
            if (Itms.count() > 24) {
                // Only components with more than 24 items get the hash table. The items are
                // consumed from the front of the list, so Itms must end up empty.
                fItemsHashTable = new HashPExMap<TInspItem>(false);
                fListItemsNotInHashTable = new ArrayList<TListItem>();
                listItemsSymbolMap = null;
                // Add all COMP items to hash table
                while (Itms.count() > 0) {
                    final TInspItem Itm = (TInspItem) Itms.get(0);
                    Itms.delete(0);
                    addItemToItemsHashTable(Itm.getSymbol(), Itm);
                    // For a list item, only the list itself goes into the hash table. Its children
                    // are removed from Itms so they are never hashed, and the list is remembered
                    // for the suffix-index search in findBySymbol.
                    if (Itm instanceof TListItem) {
                        // Add all LIST items to list container too
                        final List<TInspItem> list = new ArrayList<TInspItem>();
                        ((TGrupPrev) Itm).FChilds.getAllItems(list, Insp.allItemsFilter);
                        for (final TInspItem itm : list) {
                            // Every child of the list is expected to still be waiting in Itms. A
                            // return of -1 means it was not there.
                            if (Itms.remove(itm) == -1) {
                                assert false : "Item not found";
                            }
                        }
                        fListItemsNotInHashTable.add((TListItem) Itm);
                    }
                }// while
                Itms.clear();// must be empty
            }
        }
    }

    /**
     * This method find item by symbol.
     *
     * @param symbol Symbol to find correct item.
     * @param caseSensitiveOnly Value <code>true</code> if only case sensitive symbol items
     * will be searched, otherwise <code>false</code>
     * @return Found item, otherwise null.
     */
    @Override
    public TInspItem findBySymbol(final String symbol, final boolean caseSensitiveOnly) {
        TInspItem resultItm = null;
        if (Destroing || (peSts == null)) {
            // Do not create the hash table when bean is destroying
            return null;
        }
		// While the component is being created, the property list is incomplete, so the hash table
		// is not built from it yet.
		if (!isComponentBeingCreated()) {
            ensureItemsHashTableCreatedIfNeeded();
        }
        if (fItemsHashTable != null) {
            resultItm = fItemsHashTable.findObject(symbol);
            if (resultItm != null)
                return resultItm;

            // We are not interested in objects which have been freed
            if (listItemsSymbolMap != null) {
                // Cache entries hold weak references, so freed items are not kept alive. An entry
                // whose item is gone, destroying, or now carries a different id symbol is dropped
                // and the search falls through.
                final WeakReference<TInspItem> refItem = listItemsSymbolMap.get(symbol);
                if (refItem != null) {
                    resultItm = refItem.get();
                    if (resultItm != null) {
                        // Is this a valid, not destroyed object ?
                        if (!resultItm.getDestroying() && symbol.equals(resultItm.getIdSymbol())) {
                            return resultItm;
                        } else
                            listItemsSymbolMap.remove(symbol);
                    } else
                        listItemsSymbolMap.remove(symbol);
                }
            }
            // ––– Propose default symbol idxs for LIST TListItem items –––––––––––––––––––––––––––––––––––––––––––
            int digitInd = symbol.length();
            final StringBuilder numSuffix = new StringBuilder();
            // Scans the symbol from its end to extract a numeric suffix to use as a list index.
            // Digits are collected until a non-digit is reached. An underscore directly preceded
            // by a digit discards the digits gathered so far and keeps scanning, so "a1_2" yields
            // "1" and "abc_2" yields "2".
            while (--digitInd >= 0) {
                char numChar = symbol.charAt(digitInd);
                if ('0' <= numChar && numChar <= '9')
                    numSuffix.insert(0, numChar);
                else if (numChar == '_' && digitInd > 0) {
                    numChar = symbol.charAt(digitInd - 1);
                    if ('0' <= numChar && numChar <= '9')
                        numSuffix.setLength(0);
                    else
                        break;
                } else
                    break;
            }
            // search for item data in the LIsts
            while (true) {
                // ––– Convert to index ––––––––––
                final int listIndex;
                // Suffixes of one to six digits become a list index; six digits fit in an int. An
                // empty suffix, or one longer than six digits, gives -1, which selects the
                // exhaustive search in every list.
                if (numSuffix.length() != 0 && numSuffix.length() <= 6)
                    listIndex = Integer.valueOf(numSuffix.toString()).intValue();
                else
                    listIndex = -1;
                // --- Search ––––––––––
                final List<TListItem> curListItemsNotInHashTable = fListItemsNotInHashTable;
                if (curListItemsNotInHashTable != null) {
                    // Only list items are searched here. Their children were kept out of the hash
                    // table when it was built, so the hash lookup above cannot find them.
                    for (final TListItem listItm : curListItemsNotInHashTable) {
                        if (listIndex < 0) {
                            // With no usable index, every list is searched in full. A hit here is
                            // logged because the index shortcut failed to find an item that
                            // exists.
                            resultItm = listItm.findBySymbol(symbol); // exhaustive search for list with no index
                            if (resultItm != null) {
                                Utils_Console.logConsole_Internal(
                                        "Performance optimization failure: TListItem index not found, but property exists in the ItemsNotInHashTable, symbol=" + symbol);
                                break;
                            }
                        } else {
                            if (listItm.getDestroying()) {
                                assert false;
                            } else {
                                // The index picks the child of the list directly, and the symbol
                                // is then resolved inside that child only.
                                resultItm = (TInspItem) listItm.FChilds.getItem(listIndex);
                                if (resultItm != null) {
                                    resultItm = resultItm.findBySymbol(symbol);
                                    if (resultItm != null) {
                                        // store to cache
                                        if (curListItemsNotInHashTable.size() > 7) {
                                            // Found list children are cached only when there are
                                            // more than seven lists. Fewer lists are cheap enough
                                            // to search again on the next lookup.
                                            if (listItemsSymbolMap == null)
                                                listItemsSymbolMap = new HashMap<String, WeakReference<TInspItem>>();
                                            listItemsSymbolMap.put(symbol, new WeakReference<TInspItem>(resultItm));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }// for listItm in itemsNotInHashTable do begin
                }// if itemsNotInHashTable <> nil then begin
                // Remove the leading digit from the suffix and take the shorter suffix as list index.
                if (resultItm != null || numSuffix.length() == 0)
                    break;
                // Drops the leading digit and retries with the shorter suffix. For "x123", the
                // indexes tried are 123, then 23, then 3, and the loop stops once the suffix is
                // empty.
                numSuffix.delete(0, 1);
            }
            // ––– For case sensitive symbols with some changes in small letters –––
            if (!caseSensitiveOnly && resultItm == null) {
                // Last resort for symbols written with wrong letter case. A hit also logs an
                // internal error in debug mode, and the method returns at once, whatever the
                // result.
                final String caseSensSymbol = fItemsHashTable.convertToCaseSensitiveName(symbol);
                if (caseSensSymbol.length() != 0) {
                    resultItm = fItemsHashTable.findObject(caseSensSymbol);
                    if (PEDebug.isCDEdebug())
                        addError(PEtypes.TErrorType.errINTERNAL_LOG, "Item symbol is not correct (case-sensitive): " + symbol);
                    return resultItm;
                }
            }
            return resultItm;
        } else {
            // Without a hash table (24 items or fewer, or during creation), the lookup goes
            // linearly through the property list. The symbol "NULL" never resolves to an item.
            if ("NULL".contentEquals(symbol))
                resultItm = null;
            else {
                if (PropList == null)
                    resultItm = null;
                else
                    resultItm = (TInspItem) PropList.findBySymbol(symbol);
            }
            return resultItm;
        }
    }

    @Override
    public boolean containsSymbolHashMap() {
        if (fItemsHashTable != null)
            return true;
        if (isComponentBeingCreated()) {
            return true;
        } else
            return false;
    }

    /**
     * This function removes the required values, requested by the given component, from all property items of this component.
     *
     * @param mode see REMOVE_ALL_REQ_VALUES_AUTOMATICALLY, FORCE_REMOVE_ALL_REQ_VALUES, REMOVE_ALL_REQ_VALUES_FOR_LINKED_COMP
     * @param reqByCompNumb - the numbId of the component which has a reference to the current component instance
     */
    public void removeAllRequiredItemValues(final int mode, final long reqByCompNumb) {
        final StringBuffer result = new StringBuffer();
        final boolean wasGlbScriptCheckingDisabled = peSts.GlobalScriptCheckingDisabled;
        // Script checking is disabled globally during removal and restored in finally.
        peSts.GlobalScriptCheckingDisabled = true;
        try {
            Insp.TReqValResult tmpReqValRes;
            final Iterator<TInspItem> itemsIterator = itemsWithRequiredValue.iterator();
            while (itemsIterator.hasNext()) {
                final TInspItem item = itemsIterator.next();
                // Null or detached items are pruned from the set.
                if ((item == null) || (item.getPE_Sts() == null)) {
                    itemsIterator.remove();// remove wrong reference
                    continue;
                }
                // The automatic mode leaves list items untouched.
                if (mode == REMOVE_ALL_REQ_VALUES_AUTOMATICALLY && item instanceof TListItem) {
                    continue;
                }
                tmpReqValRes = item.removeRequiredValue(reqByCompNumb, mode == REMOVE_ALL_REQ_VALUES_FOR_LINKED_COMP, result);
                // An item leaves the set once its last required value is gone.
                if (tmpReqValRes == Insp.TReqValResult.rvrLAST_DELETED) {
                    itemsIterator.remove(); // in this case the last required value has been deleted
                }
            }// for item
        } finally {
            peSts.GlobalScriptCheckingDisabled = wasGlbScriptCheckingDisabled;
        }
        // Removal is not expected to produce any message; any text makes the assert fail.
        DelphiSystem.Assert(result.length() == 0, "This error message is unexpected, and so it is not handled correctly: " + result.toString());
    }

    @Override
    public String getCompName() {
        if (PropList == null)
            return "";
        // The name is held by the DeviceName item. An unsupported component has no such item and
        // uses the stored name instead.
        TInspItem item = (TInspItem) PropList.findBySymbol("DeviceName");
        if (item != null && (item instanceof TStrgPrev)) {
            return item.getTextValue();
        }
        if (isUnsupported())
            return unsupportedBeanCompName;
        else
            return "";
    }

    @Override
    public boolean setCompName(final String newName) {
        if (PropList != null) {
            final TStrgPrev Itm = (TStrgPrev) PropList.findBySymbol("DeviceName");
            if (Itm != null) {
                Itm.setText(newName);
            } else {
                if (isUnsupported())
                    unsupportedBeanCompName = newName;
            }
        }

        // Always reports success. Without a DeviceName item, a supported component ignores the new
        // name.
        return true;
    }

    public void setDirtyTimingFlag(final boolean Value) {
        // Changes are ignored while timing-flag modifications are disabled.
        if (peSts.Insp_DisableCheckTimingFlagModifications)
            return;
        if (Value != fDirtyTimingFlag) {
            fDirtyTimingFlag = Value;
        }
    }

    public boolean getDirtyTimingFlag() {
        return fDirtyTimingFlag;
    }

    @Override
    public void setGenerated(final boolean Value) {
        super.setGenerated(Value);
    }

    @Override
    public String getSubDirectory() {
        return "components\\";
    }

	/**
	 * Returns the path to the repository containing component's full set of files
	 * ("includes components dir")
	 * 
	 * @return the path to the repository containing component's full set of files
	 */
	public @NonNull
	String getComponentSubDirectory() {
		return getSubDirectory() + getCompType() + "\\";
	}

	@Override
	public String getProjectNodeName() {
		return "component";
	}

	/**
     * <p>
     * Method to load the UST data for {@code this} component
     * </p>
     *
     * @return the loaded storage (if found) or null
     */
	public @Nullable TAbstractStorage loadUST() {
        return Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(getComponentSubDirectory() + getCompType() + ".ust"));
    }

    public @Nullable String getUsrSetRegChgScriptFileName() {
		String relFileName = getComponentSubDirectory() + getCompType() + "_UsrSetReg." + "chg";
		if (!Idea2Text.sysfileExists(relFileName)) {
			return null;
		}
		return relFileName;
	}

    /**
     * <p>
     * Method to get the peripherals model configuration strategy: the function name, or "default" if it is empty
     * </p>
     *
     * @return the configuration strategy name
     */
	public @NonNull String getPeripheralsModelCfgStrategy() {
		final String functionName = getFunctionName();

		// An empty function name maps to "default".
		return functionName.isEmpty() ? "default" : functionName;
    }

	public @Nullable Reader getDriverContentReader(
			@NonNull String relFileName) {
		final String scriptRelPath = Idea2Text.findExistingComponentDriverScript(getComponentSubDirectory(),
				relFileName, false);
		if (scriptRelPath == null) {
			return null;
		}

		InputStream systemFile = PEApi.getPEApplicationNonNull()
				.getSystemFile(UtilsFile.convertToOSPathFormat(scriptRelPath));
		if (systemFile == null) {
			return null;
		}
		// The driver file is read as UTF-8.
		return new InputStreamReader(systemFile, StandardCharsets.UTF_8);
	}

	public boolean existsDriverScript(@NonNull String relFileName) {
		//note: serves only to check the existence of the file without returning its content
		final String scriptRelPath = Idea2Text.findExistingComponentDriverScript(getComponentSubDirectory(),
				relFileName, true);
		if (scriptRelPath != null) {
			return true;
		}
		return false;

	}

	@Override
	public String getSrcDriverRelFileName(boolean includeComponentSubDir, boolean evenIfNotExists) {
		//try to obtain first the JS driver name
		String res = CompntUtils.getComponentJSDriverRelFileName(this, getSubDirectory(),
				getCompType(), "", includeComponentSubDir, evenIfNotExists);
		// A JS driver is preferred; the plain source driver is the fallback.
		if (!UtilsText.isEmpty(res)) {
			return res;
		}
		return CompntUtils.getComponentSrcDriverRelFileName(getSubDirectory(), getCompType(), "", includeComponentSubDir,
				evenIfNotExists);
	}

	@Override
	public String getRegsJSDriverRelFileName(boolean includeComponentSubDir, boolean evenIfNotExists) {
		//try to obtain first the JS driver name
		String res = CompntUtils.getComponentRegsJSDriverRelFileName(this, getSubDirectory(),
				getCompType(), "", includeComponentSubDir, evenIfNotExists);
		if (!UtilsText.isEmpty(res)) {
			return res;
		}
		return CompntUtils.getComponentSrcDriverRelFileName(getSubDirectory(), getCompType(), "", includeComponentSubDir,
				evenIfNotExists);
	}

	public boolean isPropertyValidityControlledByPropertyModelExistence() {
		return propertyValidityControlledByPropertyModelExistence;
	}

	/**
	 * Generates an YAML state for the function.
	 * 
	 * @return strings representing an YAML state for the function
	 */
	public @NonNull String getYamlState() {
		final ArrayList<IYamlStorable> completeList = new ArrayList<IYamlStorable>();
		final IYamlStorable yamlList = this.getYamlConfiguration(completeList, false);
		return new PinsYamlConverter().createYamlFunction(yamlList);
	}

	/**
	 * Generates an YAML formated list with representation of the current function.
	 * The first element holds the options, then optionally the description, then the pins.
	 * 
	 * @param yamlItems list the YAML items are added to
	 * @param structurePeripherals controls whether the pins are stored as a structured list
	 * with an entry for each pin
	 * @return list of properties representing the function
	 */
	public @NonNull IYamlStorable getYamlConfiguration(
			@NonNull final List<IYamlStorable> yamlItems, boolean structurePeripherals) {
		final ArrayList<IPEInspectorItem> allItemsList = new ArrayList<IPEInspectorItem>();
		this.PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);

		String functionName = this.getFunctionName();
		if (functionName.isEmpty()) {
			functionName = this.getCompName();
		}
		final JSONObject options = this.getComponentOptions();

		final ArrayList<YamlStorableValue> optionsList = new ArrayList<YamlStorableValue>();
		final Iterator<?> iterator = options.keys();
		while (iterator.hasNext()) {
			final Object key = iterator.next();
			// Same option filter as updateConfiguration: FunctionName, null and JSON NULL values
			// are skipped, and empty values are kept only for "prefix".
			if (key == null || "FunctionName".equals(key)) {
				continue;
			}

			try {
				final Object val = options.get((String) key);
				if (val == null || JSONObject.NULL.equals(val)) {
					continue;
				}
				final String value = String.valueOf(val);
				if (value == null || (value.isEmpty() && !"prefix".equals(key))) {
					continue;
				}
				optionsList.add(new YamlStorableValue((String) key, value));
			} catch (JSONException e) {
				assert false : e.getMessage();
			}
		}

		// The options list is always the first element of the result, ahead of description and
		// pins.
		final YamlStorableList<YamlStorableValue> optionsYaml = new YamlStorableList("Options".toLowerCase(), optionsList,
				true);
		// Options go first
		yamlItems.add(optionsYaml);
		// The description is stored only in the structured form, with line breaks written as
		// "<br/>".
		if (structurePeripherals) {
			// line breaks are stored as "<br/>"
			final String desc = this.Comment.getTextStr().replaceAll("\r\n", "<br/>");
			final String allignedDescription = UtilsText.text2Html(desc);
			final YamlStorableValue descriptionYaml = new YamlStorableValue("Description".toLowerCase(),
					UtilsText.safeString(allignedDescription));
			((List) yamlItems).add(descriptionYaml);
		}

		// The first filtered item is taken as the pins list. Each pin's YAML entries come from the
		// first child group of that pin.
		final TListItemForPins listForPins = (TListItemForPins) allItemsList.get(0);// get PA_INIT
		if (structurePeripherals) {
			final List<IYamlStorable> list = new ArrayList<IYamlStorable>();
			final YamlStorableList<IYamlStorable> pin_list = new YamlStorableList<IYamlStorable>(listForPins.getSymbol(), list, false);
			for (int i = 0; i < listForPins.FChilds.getCount(); i++) {
				final TGrupItem pinsList = (TGrupItem) listForPins.FChilds.getItem(i);
				if (pinsList != null) {
					// create a separated list for each pin
					final TGrupItem pinGrp = (TGrupItem) pinsList.FChilds.getItem(0);
					assert (pinGrp != null);
					final Collection<IYamlStorable> kidYamlList = new ArrayList<IYamlStorable>();
					for (int j = 0; j < pinGrp.FChilds.getCount(); j++) {
						final InspItem kid = pinGrp.FChilds.getItem(j);
						assert (kid != null);

						if (kid.hasYamlState()) {
							final YamlStorableValue yamlValue = new YamlStorableValue(kid.getYamlId(), kid.getYamlValue());
							((Collection) kidYamlList).add(yamlValue);
						}
					}
					// add the list to the entire list
					final YamlStorableList<IYamlStorable> kidYaml = new YamlStorableList<IYamlStorable>("Pin", kidYamlList,
							true);
					list.add(kidYaml);
				}
			}
			yamlItems.add(pin_list);
			
		} else {
			yamlItems.addAll(allItemsList);
		}
		
		// The function name, or the component name when FunctionName is empty, becomes the root of
		// the returned YAML list.
		return new YamlStorableList<IYamlStorable>(functionName, yamlItems,
				false);
	}


	public String getConfigurationName() {
		InspItem funcNameItem = this.findBySymbol("FunctionName");
		if (funcNameItem != null) {
			return funcNameItem.getText();
		}	
		
		return this.getCompName();
	}

	/**
	 * Assigns all member fields to given {@link StoragePinsFunction} object
	 * 
	 * @param function is the object to set the fields to
	 * @see StoragePinsFunction#setDescription(String)
	 * @see #getYamlConfiguration(List, boolean)
	 * @see TListItemForPins - the child in this list gives the pins and their properties
	 */
	@Override
	public void updateConfiguration(@NonNull final StoragePinsFunction function) {
		final ArrayList<IPEInspectorItem> allItemsList = new ArrayList<IPEInspectorItem>();
		this.PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);

		final JSONObject options = this.getComponentOptions();

		final ArrayList<@NonNull StorageValue> newOptionsList = new ArrayList<@NonNull StorageValue>();
		final Iterator<?> iterator = options.keys();
		while (iterator.hasNext()) {
			final Object key = iterator.next();
			// FunctionName is left out because it is stored as the function's name, not as an
			// option.
			if (key == null || "FunctionName".equals(key)) {
				continue;
			}
			
			try {
				final Object valObj = options.get((String) key);
				if (valObj == null || JSONObject.NULL.equals(valObj)) {
					continue;
				}
 
				final String value = String.valueOf(options.get((String) key));
				// Empty values are dropped, except "prefix": an empty prefix differs from an
				// absent one.
				if (UtilsText.isEmpty(value) && !"prefix".equals(key)) {
					continue;
				}
				newOptionsList.add(new StorageValue((String) key, value));
			} catch (JSONException e) {
				assert false : e.getMessage();
			}
		}
		function.setOptions(newOptionsList);
		
    	String desc = this.Comment.getTextStr().trim();
		// line breaks are stored as "<br/>"
    	desc = desc.replaceAll("\r\n", "<br/>");
    	// Both CRLF and a bare LF are turned into "<br/>". CRLF goes first, so it does not become
    	// two breaks.
    	desc = desc.replaceAll("\n", "<br/>");

		desc = UtilsText.text2Html(desc);
		function.setDescription(UtilsText.safeString(desc));

		
		// this part of the method deal with pinsList
		final ArrayList<@NonNull StorageRoutedPin > routedPinsList = new ArrayList<@NonNull StorageRoutedPin>();
		if (allItemsList.size() > 0) {
			// The first item passing the YAML filter is taken as the pins list (PA_INIT). Each of
			// its children holds the pin's properties in its first child group.
			final TListItemForPins listForPins = (TListItemForPins) allItemsList.get(0); // get PA_INIT

			// get all pins from PA_INIT
			final TInspList children = listForPins.FChilds;
			for (int i = 0; i < children.getCount(); i++) {
				final TGrupItem pinsList = (TGrupItem) children.getItem(i);
				if (pinsList != null) {	
					String peripheral = "";
					String signal = "";
					String pinNum = "";
					String pinSignal = "";
					final TGrupItem pinGrp = (TGrupItem) pinsList.FChilds.getItem(0);
					assert (pinGrp != null);
					
					ArrayList<StorageValue> features = new ArrayList<StorageValue>();

					// get all properties of the pin
					final TInspList pinChildren = pinGrp.FChilds;
					for (int j = 0; j < pinChildren.getCount(); j++) {
						final InspItem kid = pinGrp.FChilds.getItem(j);
						assert (kid != null);

						if (kid.hasYamlState()) {
							String id = kid.getYamlId();
							if (id.equals("peripheral")) {
								peripheral = kid.getYamlValue();
							} else if (id.equals("signal")) {
								signal = kid.getYamlValue();
							} else if (id.equals("pin_signal")) {
								pinSignal = kid.getYamlValue();
								// parse the pinSignal which has the structure [pinNum] pinSignalName
								// where pinNum is optinal
								int bracketIndex = pinSignal.indexOf("]");
								// Parses "[num] name". For example, "[12] PTA1" gives pinNum "12"
								// and pinSignal "PTA1", and "[12]" alone gives an empty pinSignal.
								// A ']' at index 0 or no ']' leaves the text unchanged, and '[' is
								// assumed at index 0.
								if (bracketIndex > 0) {
									pinNum = UtilsText.safeString(pinSignal.substring(1, bracketIndex));
									// The +2 skips both the ']' and the following space.
									if (pinSignal.length() > bracketIndex + 2) {
										pinSignal = UtilsText.safeString(pinSignal.substring(bracketIndex + 2));
									} else {
										pinSignal = "";
									}
								}
							} else if (id.equals("pin_num")) {
								// A separate pin_num entry overrides a number parsed from
								// pin_signal if it comes later in the children.
								pinNum = kid.getYamlValue();
							} else {
								StorageValue value = new StorageValue(id, kid.getYamlValue());
								features.add(value);
							}
						}
					} 
					
					final StorageRoutedPin pin = new StorageRoutedPin(peripheral, signal, pinNum, pinSignal);
					// A pin without extra features stores null rather than an empty list.
					if (features.size() == 0) {
						features = null;
					}
					pin.setPinFeatures(features);
					routedPinsList.add(pin);
				} // if
			} // for
		} // children size
			
		function.setPinsList(routedPinsList);
	}


	public @NonNull JSONObject getComponentOptions() {
		final JSONObject res = new JSONObject();

		try {
			final String functionName = this.getFunctionName();
			if (!functionName.isEmpty()) {
				res.put("FunctionName", functionName);
			}
			
			final TCpu activeCpu = this.peSts.TgtCpu;
			if (activeCpu != null) {
				final TProcessorForPinsTool proc = (TProcessorForPinsTool) activeCpu;
				// enableClock is written only when the active processor supports clock gates. The
				// active processor is assumed to be a TProcessorForPinsTool.
				if (proc.isClockGateSupported()) {
					//write clock gate enable entry only if the processor supports it
					res.put("enableClock", this.generateClockGateEnable);
				}
			}
			res.put("coreID", this.getSelectedCoreID());
			res.put("comments", this.componentComments);
			// callFromInitBoot is written only when set explicitly, so "unspecified" survives a
			// round trip.
			if (this.isCalledFromInitBoot != null) {
				res.put("callFromInitBoot", this.isCalledFromInitBoot);
			}

			// "prefix" is always written. An unset prefix is written as JSON NULL, which the YAML
			// and storage writers then skip, while an empty string is kept.
			Object fcnPrefix = getFunctionIdentifierPrefix();
			if(fcnPrefix == null) {
				fcnPrefix = JSONObject.NULL;
			}
			res.put("prefix", fcnPrefix);			
		} catch (JSONException e) {
			assert false : e.getMessage();
		}

		return res;
	}

	public boolean setComponentOptions(final JSONObject options) {
		final InspItem functionName = this.findBySymbol("FunctionName");
		if (functionName != null) {
			try {
				// Each option is optional. A missing or unreadable key leaves the current value
				// untouched, except "prefix", as noted below.
				final String newName = options.getString("FunctionName");
				if (newName != null && !newName.equals(functionName.getText())) {
					functionName.setText(newName);
				}
			} catch (JSONException e) {
				//FunctionName set is optional here
			}
		}
		
		if (options.has("prefix")) {
			try {
				final String identifierPrefixOpt = options.getString("prefix");
				setFunctionIdentifierPrefix(identifierPrefixOpt);
			} catch (JSONException e) {
				// A "prefix" key that cannot be read as a string clears the prefix to null.
				setFunctionIdentifierPrefix(null);
			}
		}
		
			try {
				generateClockGateEnable = options.getBoolean("enableClock");
			} catch (JSONException e) {
				//generateClockGateEnable set is optional here
			}
			try {
				final String coreID = options.getString("coreID");
				// An empty coreID or empty comments keep the previous value.
				if (!UtilsText.isEmpty(coreID)) {
					assert (coreID != null);
					setSelectedCoreID(coreID);
				}
			} catch (JSONException e) {
				//coreID set is optional here (will get the default value)
			}
			try {
				final String comments = options.getString("comments");
				if (!UtilsText.isEmpty(comments)) {
					assert (comments != null);
					componentComments = comments;
				}
			} catch (JSONException e) {
				//component comment is optional here (not specifying it just leaves the previous one, possibly empty)
			}
			try {
				// callFromInitBoot is changed only when the key is present, so an absent key keeps
				// the previous value, which may be unspecified.
				if (options.has("callFromInitBoot")) {
					isCalledFromInitBoot = options.getBoolean("callFromInitBoot") ? Boolean.TRUE : Boolean.FALSE;
				}
			} catch (JSONException e) {
				//callFromInitBoot is optional here
			}
		// Always returns true; options that fail to read are skipped, not reported.
		return true;
	}

	/**
	 * Appends the given state to this driver in order to merge both states.
	 *
	 * @param state the state to append to this driver
	 */
	@Override
	public void appendStateFromYaml(IYamlStorable state) {
		loadYamlState(state, new StringBuffer());
	}

	/**
	 * Initializes this component using the provided state.
	 * @param state to initialize this component
	 * @return true if the initialization of this component succeeded
	 */
	public boolean loadYamlState(@NonNull IYamlStorable state, @NonNull StringBuffer errorMessage) {
		return loadYamlState(state, null, false, errorMessage);
	}

	/**
	 * Loads Yaml state for the current property list
	 *
 	 * @param state is the representation of the properties stored as list of {@link IYamlStorable} objects
	 * @param suffix is added to some elements in order to follow the same numbering as in GUI
	 * @param setSuffix when it is true the sufix will be set, even if it is null
	 * @param errorMessage is the output error message
	 * @return true if operation succeeded
	 */
	protected boolean loadYamlState(@NonNull IYamlStorable state, @Nullable String suffix, boolean setSuffix, @NonNull StringBuffer errorMessage) {
		final Collection<? extends IYamlStorable> yamlItems = state.getYamlChildren();
		if (yamlItems == null) {
			return false;
		}

		int index = 0;
		InspItem coordItem = null;
		TInspItem routeToItem = null;
		String coordinate = null;
		String routeToString = null;
		
		for (final IYamlStorable yamlItem : yamlItems) {
			assert (yamlItem != null);
			String currentSuffix = suffix;
			if (setSuffix) {
				Integer intSuffix = 0;
				if (suffix != null) {
					intSuffix = Integer.valueOf(suffix);
				}
				// With setSuffix, each child's suffix is the numeric sum of the base suffix and
				// the child's position. For example, base "3" at position 2 gives "5", and a null
				// base counts from 0.
				currentSuffix = String.valueOf(intSuffix + index);
			}
			final String id = yamlItem.getYamlId();
			final InspItem inspItem = findBySymbol(id + (currentSuffix == null ? "" : currentSuffix));
			boolean setNextSuffix = false;
			
			//init for pins coordinate
			if ("pin_num".equals(id)) {
				// Only the last pin_num seen at this level is remembered, together with its
				// matching pin_signal item, for the routing fix-up after the loop.
				coordItem = inspItem;
				coordinate = yamlItem.getYamlValue();
				routeToItem = (TInspItem)findBySymbol("pin_signal" + (currentSuffix == null ? "" : currentSuffix));
			} else if ("pin_signal".equals(id)) {
				routeToString = yamlItem.getYamlValue();
			}
			
			if (inspItem != null) {

				if (inspItem instanceof IPEInspectorListItem) {
					final Collection<? extends IYamlStorable> yamlListFromFile = yamlItem.getYamlChildren();
					if (yamlListFromFile == null) {
						continue;
					}
					
					// A YAML list is appended to the existing entries. If the list holds 2 items
					// and the file has 3, the size becomes "5", and the file's children are
					// numbered from "2": "2", "3", "4".
					final String sizeStr = String.valueOf(yamlListFromFile.size() + ((IPEInspectorListItem)inspItem).getItemsCount());
					assert (sizeStr != null);
					currentSuffix = String.valueOf(((IPEInspectorListItem)inspItem).getItemsCount());
					inspItem.setText(sizeStr);
					setNextSuffix = true;
				} else {
					if (yamlItem.hasYamlState()) {
						final String value = yamlItem.getYamlValue();
						
						StringBuffer err = new StringBuffer();
						inspItem.setYamlValue(UtilsText.safeString(value), err);
						errorMessage.append(err);
					}
				}
			} else if ("Options".toLowerCase().equals(id)) {
				final Collection<? extends IYamlStorable> optionsChildren = yamlItem.getYamlChildren();
				if (optionsChildren != null) {
					final JSONObject jsonOptions = new JSONObject();
					for (IYamlStorable child : optionsChildren) {
						assert (child != null);
						
						try {
							jsonOptions.put(child.getYamlId(), child.getYamlValue());
						} catch (JSONException e) {
							assert false : e.getMessage();
						}
					}
					this.setComponentOptions(jsonOptions);
				}
			} else if ("Description".toLowerCase().equals(id)) {
				String descrHtml = yamlItem.getYamlValue();
				String descr = UtilsText.html2Text(descrHtml);
				if (descr != null) {
					descr = descr.replace("<br/>", "\r\n");
            	    // An empty description is stored as a single line break rather than an empty
            	    // text.
            	    if (UtilsText.isEmpty(descr))
            	            descr = "\r\n";
					this.Comment.setText(descr);
				}
			}
			// Nested structures are loaded recursively. Only the list branch above sets
			// setNextSuffix, so only list children get numbered suffixes.
			if (yamlItem.hasYamlChildrenStructure()) {
				loadYamlState(yamlItem, currentSuffix, setNextSuffix, errorMessage);
			}
			
			index++;
		}

		//after loading yaml check the routing of the pin
		if (suffix != null && coordItem != null && routeToItem != null && !UtilsText.isEmpty(coordinate)) {
			// Runs only at nested levels (suffix non-null). It applies only when the pin_signal
			// item reports an error and is a TPinNumItem. The value is then derived from the
			// loaded coordinate, and it is reported only if it still fails.
			if (routeToItem.get_Error()) {
				if (routeToItem instanceof TPinNumItem) {
					if (UtilsText.isEmpty(routeToString) || ((TPinNumItem) routeToItem).getSelectedPinSignal() == null) {
					final StringBuffer message = new StringBuffer();
						assert coordinate != null;
						//if PinNum can be adjusted to PinSignal then change it
						final String value = ((TPinNumItem) routeToItem).getValueFromCoordinate(coordinate);
					if (value != null && !value.equals(routeToString)) {
							routeToItem.setYamlValue(value, message);
							if (message.length() != 0 || routeToItem.get_Error()) {
								String details = "";
								if (!UtilsText.isEmpty(routeToString)) {
							details = " - '" + routeToString + "'";
						}
								errorMessage.append(MessageFormat.format(getMessages().TCompnt_Error_ItemWasNotLoaded, routeToItem.getItemName() + details)
										+ "\r\n");
					}
				}
			}
		}
		}
	}

		return true;
	}
	
	@Override
	public boolean loadConfiguration(@NonNull final StoragePinsTool pinsToolConfig,
									 @NonNull final StoragePinsFunction state, @NonNull StringBuffer errorMessage) {
		return loadConfiguration(pinsToolConfig, state, null, true, errorMessage);
	}
	
	/**
	 * Loads pins list from state
	 *
 	 * @param pinsToolConfig is a representation of the state of the component, including all other components in Pins Tool
 	 * @param state is the representation of the function
	 * @param suffix is added to some elements in order to follow the same numbering as in GUI
	 * @param setSuffix when it is true the sufix will be set, even if it is null
	 * @param errorMessage is the output error message
	 * @return true if operation succeeded
	 */
	protected boolean loadConfiguration(@NonNull final StoragePinsTool pinsToolConfig,
										@NonNull final StoragePinsFunction state, @Nullable String suffix, boolean setSuffix,
										@NonNull StringBuffer errorMessage) {

		final List<StorageRoutedPin> pinList = state.getPinsList();
		final ScriptDependencyHelper scriptDepHelper1 = new ScriptDependencyHelper(pinsToolConfig.getFunctions(), false);
		this.scriptDependencyHelper = scriptDepHelper1;
		// Script dependencies of all functions are applied before any value is set.
		// getDependencyProvider relies on this helper being stored.
		scriptDepHelper1.applyScriptDependencies();
		
		//set the number of pins
		final ArrayList<IPEInspectorItem> allItemsList = new ArrayList<IPEInspectorItem>();
		this.PropList.getAllItems(allItemsList, Insp.itemsForYamlStateFilter);
		// The first item passing the YAML filter is taken as the pins list. Setting its size first
		// creates the per-pin items that the lookups below need.
		TListItemForPins listForPins = allItemsList.isEmpty() ? null : (TListItemForPins) allItemsList.get(0);
		if(listForPins != null){
			String sizeStr	 = String.valueOf(pinList.size());
			assert (sizeStr != null);
			listForPins.setText(sizeStr);
		}
		
		final List<StorageValue> options = state.getOptions();
		final JSONObject jsonOptions = new JSONObject();
		for (StorageValue option : options) {
			try {
				jsonOptions.put(option.getKey(), UtilsText.safeString(option.getValue()));
			} catch (JSONException e) {
				assert false : e.getMessage();
			}
			}
		this.setComponentOptions(jsonOptions);

		final String descrHtml = state.getDescription();
		if (!Objects.isNull(descrHtml)) {
			String descr = UtilsText.html2Text(descrHtml);
			if (descr != null) {
				descr = descr.replace("<br/>", "\r\n");
				this.Comment.setText(descr);
		}
		}

		//set all pins
		int index = -1;
		for (final StorageRoutedPin pin : pinList) {
			++index;
			String currentSuffix = suffix;
			if (setSuffix) {
				// Here the pin index is appended as text, not added as a number. A null suffix
				// gives "0", "1", … and suffix "1" gives "10", "11", …. This differs from
				// loadYamlState, which adds the index to the suffix.
				currentSuffix = (suffix == null ? "" : suffix) + String.valueOf(index);
			}

			StringBuffer err = new StringBuffer();
			
			//set peripherals
			InspItem inspItem = this.findBySymbol("peripheral" + (currentSuffix == null ? "" : currentSuffix));
			// The pin's fields are set in a fixed order: peripheral, then signal, then pin_signal.
			// A missing item skips all remaining fields of that pin.
			if(inspItem == null){
				continue;
			}
			inspItem.setText(pin.peripheral);
	    
			//set signal
			inspItem = this.findBySymbol("signal" + (currentSuffix == null ? "" : currentSuffix));
			if(inspItem == null){
				continue;
			}
			inspItem.setText(pin.signal);
			
			//set pin_signal
			inspItem = this.findBySymbol("pin_signal" + (currentSuffix == null ? "" : currentSuffix));
			if(inspItem == null){
				continue;
			}
			
			String pinSignal = pin.pinSignal;
			if (!UtilsText.isEmpty(pin.pinNum)) {
				// Rebuilds the "[num] signal" form that updateConfiguration splits apart. For
				// example, pinNum "12" and pinSignal "PTA1" give "[12] PTA1". With no number, only
				// the signal is used.
				pinSignal = "[" + pin.pinNum + "] " + pin.pinSignal;
			}
			inspItem.setYamlValue(UtilsText.safeString(pinSignal), err);
			
			// trigger also the change of coordinate, label and identifier of the pin
			final TInspItem coordItem = (TInspItem) findBySymbol("pin_num" + (currentSuffix == null ? "" : currentSuffix));
			// Coordinate, label and identifier are notified of the new pin_signal, so they follow
			// it without being stored separately.
			if(coordItem != null){
				coordItem.itemChanged((TInspItem) inspItem);
			}
			final TInspItem labelItem = (TInspItem) findBySymbol("label" + (currentSuffix == null ? "" : currentSuffix));
			if (labelItem != null) {
				labelItem.itemChanged((TInspItem) inspItem);
			}
			final TInspItem identifierItem = (TInspItem) findBySymbol("identifier" + (currentSuffix == null ? "" : currentSuffix));
			if(identifierItem != null){
				identifierItem.itemChanged((TInspItem) inspItem);
			}
			errorMessage.append(err);

			//set pin properties
			final List<StorageValue> pinFeatures = pin.getPinFeatures();
			if (pinFeatures != null) {
				for (final StorageValue pinFeature : pinFeatures) {
					inspItem = this.findBySymbol(pinFeature.getKey() + (currentSuffix == null ? "" : currentSuffix));
					if (inspItem == null) {
						continue;
					}
					// The buffer is reused for each feature. Errors from pin_signal were already
					// appended above, so it is cleared before each feature write.
					err.setLength(0);
					if (!inspItem.setYamlValue(UtilsText.safeString(pinFeature.getValue()), err)) {
						// A failed write that left no message still gets the generic "item was not
						// loaded" message, so no failure goes unreported.
						if (err.length() == 0) {
							err.append(MessageFormat.format(getMessages().TCompnt_Error_ItemWasNotLoaded, inspItem.getItemName()) + "\r\n");
						}
					}

					if (err.length() > 0) {
						errorMessage.append(err);
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Gets the id of the cpu core selected for configuration (if the processor has multiple
	 * cores); otherwise returns the default single core id
	 * 
	 * @return the id of the cpu core selected for configuration
	 */
	@NonNull
	public String getSelectedCoreID() {
		return selectedCoreID;
	}

	/**
	 * Sets the id of the cpu core selected for configuration; an id not found in the cores
	 * of the active processor is not set.
	 * 
	 * @param selectedCoreID id of the cpu core selected for configuration
	 */
	public void setSelectedCoreID(@NonNull String selectedCoreID) {
		final TCpu activeCpu = this.peSts.TgtCpu;
		if(activeCpu != null) {
			final TProcessorForPinsTool proc = (TProcessorForPinsTool) activeCpu;
			final IProjectProcessorComponent.ProcessorCoreDescr[] cores = proc.getCoresList();
			boolean isCoreSelected = false;
			for (final IProjectProcessorComponent.ProcessorCoreDescr core : cores) {
				// Only ids of the active processor's cores are accepted. Without an active
				// processor, the call is ignored.
				if (core.id.equals(selectedCoreID)) {
					this.selectedCoreID = selectedCoreID;
					isCoreSelected = true;
					break;
				}
			}
			if (!isCoreSelected) {
				// No log entry is written for the default single-core id on a single-core
				// processor.
				if (cores.length != 1 || !selectedCoreID.equals(IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase())) {
					ProjectPE.LOGGER.severe(MessageFormat.format(
							"[SDK]/Data] Invalid coreID: {0}. Could not set it for {1} function", selectedCoreID,
							this.getFunctionName()));
				}
			}
		}
	}

	/**
	 * Gets the lines of the component comment.
	 * 
	 * @return the comment lines, or an empty array
	 */
	public @NonNull String @NonNull [] getDescription() {
		// Without a comment, an empty array is returned, never null.
		return Comment != null ? Comment.toArray() : new String[0];
	}
	
	/**
	 * Getter for {@link #identifierPrefix}
	 * 
	 * @return the optional prefix for function identifiers (if not null, then used instead of its
	 * default)
	 */
	public @Nullable String getFunctionIdentifierPrefix() {
		return identifierPrefix;
	}

	/**
	 * Setter for {@link #identifierPrefix}
	 * 
	 * @param identifierPrefix optional prefix for function identifiers (if not null, then used
	 * instead of its default)
	 */
	public void setFunctionIdentifierPrefix(@Nullable String identifierPrefix) {
		this.identifierPrefix = identifierPrefix;
	}

	/**
	 * Gets the information whether clock is enabled for the current function
	 * 
	 * @return true, if it is enabled
	 */
	public boolean isClockEnabled() {
		return this.generateClockGateEnable;
	}

    /** Check whether {@link #isCalledFromInitBoot} is specified (explicitly set to {@code true} or {@code false})
     * 
     * @return {@code true} if {@link #isCalledFromInitBoot} is NOT set to {@code null}
     * @see #isCalledFromInitBoot() 
     */
    public boolean isCalledFromInitBootSpecified() {
        if (isCalledFromInitBoot != null) {
            return true;
        } else {
            return false;
        }
    }
    
	/**
	 * Sets whether the component is initialized in the init boot
	 * 
	 * @param isCalledFromInitBoot Specifies whether the component is initialized in the init boot
	 */
	public void setCalledFromInitBoot(boolean isCalledFromInitBoot) {
		this.isCalledFromInitBoot = isCalledFromInitBoot;
	}

	/**
	 * Gets whether the component is explicitly set to be initialized in the init boot
	 * 
	 * @return true if the flag is set to true
	 */
	@Override
	public boolean isCalledFromInitBoot() {
		// An unspecified flag (null) counts as false.
		if (isCalledFromInitBoot != null && isCalledFromInitBoot) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the dependency-provider for the current component
	 * 
	 * @return the dependency-provider
	 */
	public @NonNull IScriptDependencyHelper getDependencyProvider() {
		// Set only by generateCode or loadConfiguration; calling this before either of them fails
		// the assert.
		assert scriptDependencyHelper != null;
		return scriptDependencyHelper;
	}
	
	@Override
	public int getCompID() {
		return getNumbId();
	}
	
	public void setCompID(int compID) {
		set_comp_numb(compID);
	}
	
	@Override
	public @Nullable IPEProject getProject() {
		return this.peSts.Project.getClientProject();
	}
	
	@Override
	public void setProject(@Nullable IPEProject project) {
		super.setProject(project);
		this.peSts.Project.setClientProject((ProjectPEclient) project);
	}
	
	@Override
	public @NonNull String getName() {
		return getCompName();
	}
	
	public void setName(@NonNull String name) {
		this.setCompName(name);
	}
	
	public @Nullable String getType() {
		return this.getCompType();
	}
	
	/**
	 * The type can be set only while it is still empty.
	 */
	public void setType(@NonNull String type) {
		//Allow set the type only if it is not set yet
		if (this.FCompType.length() == 0) {
			this.FCompType.append(type);
		}
	}
	
	@Override
	public void addListener(IPEBeanEventsListener listener) {
		// A listener already registered is ignored, so each gets events once.
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		} else {
			Logging.logDebug("Duplicate component listener. It has been ignored.", "com.ralvelor.swtools.core");
			listener = null;
		}
	}

	@Override
	public void removeListener(IPEBeanEventsListener listener) {
		this.listeners.remove(listener);
	}
	
	@Override
	public List<IPEBeanEventsListener> getListeners() {
		return this.listeners;
    }

    @Override
    public void transactionBegin(final @NonNull String transactionDescription, final int mode) {
		super.transactionBegin(transactionDescription, mode);
    }

    @Override
    public int getTransactionMode() {
        return super.getTransactionMode();
    }

    public @NonNull Object getMutex() {
        return new Object();
    }

    public void invalidate(boolean itemsChanged) {
    }

    public void validate(boolean forceUpdate) {
    }

    public @NonNull InspList getList() {
        return PropList;
    }

    public @NonNull InspList getProperties() {
        return PropList;
    }

    public @NonNull List<@NonNull IPEInspectorGroupItem> getPinSettings() {
        final InspItem pinList = findBySymbol("pin_list");
        return pinList != null ? Comp.getPinSettings(pinList) : CollectionsUtils.emptyList();
    }

    @Override
    public int getIDInt() {
        return getCompID();
    }

    public boolean isComponentEnabled() {
        return getCompEnabled();
    }

    public void waitForUpdated(final boolean invalidate, final int timeout) {
    }

    public boolean isUpdated() {
        return true;
    }


    public @Nullable Object getOptionsEntry(final String optionName) {
        @NonNull final JSONObject options = getComponentOptions();
        try {
            final Object res = options.get(optionName);
            // A missing option or a JSON NULL gives null. Other values are returned as their
            // string form.
            if (res == null || JSONObject.NULL.equals(res)) {
                return null;
            }
            return res.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public @Nullable IComponentReference getSharedComponentReference() {
        return null;
    }

	public String getTypeForUI() {
		return getType();
	}
    
	public boolean hasError(boolean updateStatus) {
		return this.isErrorInList();
	}

	@Override
	public boolean isLightErrorSupport() {
		return false;
	}

	@Override
	public boolean isLightErrorsIgnored() {
		return false;
	}

	public boolean isReadyToEdit() {
    	return true;
    }

	public void setData(@NonNull String identifier, Object data) {
    }

	public @Nullable Object getData(String identifier) {
		return null;
	}

	public BeanHeader getHeader() {
		return null;
	}

	public boolean isComponentDeleted() {
		return this.Destroing;
	}
    
	@Override
	public String @Nullable [] getComment() {
		return getDescription();
	}

	@Override
	public void setComment(String[] comment) {
		ArrayList<String> desc = new ArrayList<String>();
		for (String string : comment) {
			desc.add(string);
		}
		TStringList newComment = new TStringList();
		newComment.addAll(desc);
		this.Comment = newComment;
	}
	
	public @NonNull String getUniqueId() {
		return "";
	}

	/**
     * Function gets the value of the FunctionName item.<br/>
     * If the item does not exist, the component name is used as a fallback.
     *
     * @return The function name
     */
	@Override
	public @NonNull String getFunctionName() {
    	final InspItem item = this.findBySymbol("FunctionName");
    	final String funcName;
    	if (item != null) {
    		funcName = item.getText();
    	} else {
    		funcName = this.getName();
    		// Non-CPU components must have a FunctionName item. Without one, the name is used, and
    		// an assert fails and an error is logged unless the component is being destroyed.
    		if (!(this instanceof TCpu) && !Destroing) {
    			final String message = MessageFormat.format("''FunctionName'' symbol not defined for ''{0}''component.", this.toString());
    			assert false : message;
    			LOGGER.severe(message);
    		}
    	}

    	return funcName;
	}

}
