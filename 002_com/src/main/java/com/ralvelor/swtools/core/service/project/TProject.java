/*
 * Keeps a pins-tool project: one node list per Cnfgrtns.TNodeType in PrjList, a main CPU, and a
 * TPE_Sts status object that points back to the project and mirrors the main CPU in TgtCpu.
 * Components enter through addComp and addPrjItem and leave through deletePrjItem or
 * clear_Project, while setMainCpu and selectMainCpu move resource claims and active-CPU links from
 * one processor to another. check re-runs change scripts, rebuilds resource claims and collects
 * errors, but only invalidates while ProjectLoading or ProjectCheckDisabled is set or
 * FPE_Sts.MP.isRunning() is true, which the loaders rely on. importFromYaml and loadProject fill
 * processor, board and kit data, labels, expansion headers and boards, user signals, global
 * options and function components, while saveConfiguration and createProfileInfo write that state
 * back. The constructor must run _init before sharedInit, since sharedInit fills the array that
 * _init allocates.
 */
package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpu.TUnsupportedCpu;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_SpecialSymbol;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import java.lang.ref.Reference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.script.CompiledScript;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import java.lang.ref.SoftReference;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.service.expansionsvalidation.ExpansionHeaderValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.HeaderPinToMcuPinValidator;
import com.ralvelor.swtools.core.service.globaloptions.GlobalOptionsHelper;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardCodeIdentifiers;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardHeaderConnection;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptions;
import java.util.HashMap;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.core.service.expansionsvalidation.ConnectedExpansionBoardValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.ExpansionBoardValidator;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.function.BiFunction;
import java.util.logging.Level;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;
import org.eclipse.core.runtime.SubMonitor;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import java.util.Vector;
import mhc.runtime.pas.SYSTEM;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import org.eclipse.swt.widgets.Display;

/**
 * Class representing a project.
 */
public class TProject extends IPEProject {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(TProject.class);

    /**
     * One list per node type, indexed by the enum ordinal. _init allocates the array, sharedInit
     * puts an empty TObjectList in every slot, and Destroy leaves fresh empty lists behind, so the
     * getFXxxList getters return a list once sharedInit has run.
     */
    @NonNull
    TObjectList PrjList[];
    
    public boolean isInsideBuildingTimng() {
        return insideBuildTiming;
    }
    
    public boolean isGenerating() {
        return generatingCode;
    }

    /**
     * Created sorted with the dupError duplicates mode in sharedInit, and destroyed and set to
     * null in Destroy. _copy shares the same instance with the copy.
     */
    public TStringList DontWriteGeneratedModules; // Modules whose generated files are not written

    /**
     * True only for a project whose constructor created its own TPE_Sts. Destroy frees the status
     * object only when this is set, so a status handed in from elsewhere outlives the project.
     */
    private boolean fFreePEstsWithProject;
    /**
     * Reset to false by setLastGeneratedCpu whenever the last generated CPU changes to a different
     * object.
     */
    private boolean fLastCompiledCpu;
    protected boolean fGenerateForceGen;

    // Last code check reference number
    private int fCodeGenReferenceNumber;
    //code generation and build
    private boolean insideBuildTiming;
    /**
     * Passed to startResChangingTransaction on the target CPU during check, and reported by
     * isGenerating.
     */
    private boolean generatingCode;

    //client for this pe project
    private ProjectPEclient clientProject;
    
    /* Last modification stamp */
    public long FPrjModificationStamp;
    /* Modification stamp of the last code generation */
    public long FGenPrjModificationStamp;

    /**
     * Shared status object. sharedInit sets its Project back-reference to this project, and
     * setMainCpu keeps its TgtCpu equal to FMainCpu. Several flags that change how checks and
     * scripts behave live here rather than in the project, such as InsideBeanTmgCheck,
     * GlobalScriptCheckingDisabled and the ErrAdapter state.
     */
    @NonNull
    public TPE_Sts FPE_Sts;

    /** Main CPU */
    protected TCpu FMainCpu;

    /** One bean (instance) list - values: bean, keys: OneInstance */
    public TStringList OneBeanInstances;

    /** Project processing flag */
    public boolean ProjectCheckDisabled;
    /** Project processing flag */
    public boolean BeanTestDisabled;
    /** Project flag */
    public boolean GeneratedWithErrors = false;
    /** Last generated CPU */
    protected TCpu FLastGeneratedCpu;

    /** TRUE during open/reload project */
    public boolean ProjectLoading = false;
    /** Pasting some components to a processor */
    public boolean ProjectPasting = false;
    /** Project needs to be saved */
    public boolean FPrjNotSaved = false;
    /** Project is not generated now */
    public boolean ProjectNotGeneratedNow;
    /** Disables setting active CPU (during loading project). */
    public boolean SetActiveCpuDisabled = false;
    // 'Set item value' events information
    @NonNull
    private Map<String, String> fRegisteredSetItemValue = new ConcurrentHashMap<String, String>();
    // determines whether project check is needed
    protected boolean fProjectCheckNeeded = false;
    // bean initialization script execution order by component number
    private List<Integer> projectInitCompSequence = null;
    
    // Is project model cache for pin based tools enabled?
    public boolean isPinsModelCacheEnabled = true;
    // Is module codegen rule script caching enabled?
    private boolean isCodeGenScriptCacheEnabled = true;
    // Use individual timeout for each module code generation script
    private boolean isCodeGenScriptTimeoutEnabled = true;
    // Compiled script cache
    @NonNull
    private Map<String, Reference<CompiledScript>> compiledScripts = new ConcurrentHashMap<String, Reference<CompiledScript>>();
    // The current repository url during the project loading, can be null otherwise         
    @Nullable
    String currentRepositoryUrl4Loading = null;
    /**
     * Lock to prevent multiple setItemVlue run at once.
     */
    private static Object fRegisteredSetItemValueProcessLock = new Object();

    /**
     * Returned live, not as a copy, by getPeripheralsCoveredByInitComponents, so callers share
     * this set.
     */
    private Set<String> peripheralsCoveredByInitComponents = new HashSet<>();
    /**
     * Nesting depth of disableAutomaticPeripheralReconnections calls not yet matched by
     * enableAutomaticPeripheralReconnections. Any value above zero means reconnections are
     * disabled.
     */
    private int automaticPeripheralReconnectionsDisabledLevel = 0;
    /**
     * Bit stack with one bit per nesting level. Each disable call shifts left and pushes 1 when
     * read-only properties may not change, 0 when they may; each enable pops by shifting right.
     * Example: disable(false) gives 1, then disable(true) gives binary 10, which is still
     * non-zero; two enables return to 0. A non-zero value means some open level pushed 1.
     */
    private long automaticPeripheralReconnectionsForReadOnlyDisabled = 0L;
    /**
     * Line ending cached for a RAP session, set by initRapSessionData or lazily by getLineEnding
     * on the UI thread.
     */
    @Nullable
    String rapLineEndingCache;

    // Messages collected during the RAP session
    @Nullable
    private Messages rapMessages = null;

    /**
     * Allocates only the node-list array. The _init_called guard makes repeated calls harmless, so
     * super._init runs once and an existing array is not replaced.
     */
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
        // Every slot is null here, so sharedInit must run before any getFXxxList getter is used.
        PrjList = new TObjectList[Cnfgrtns.TNodeType.values().length];
    }

    /**
     * Shallow copy: the origin's lists, status object, main CPU, string lists, client project and
     * registered set-value map are shared by reference, not duplicated. PrjList must already be
     * allocated, which _init in the constructor guarantees. The compiled-script cache, init
     * sequence, reconnection counters and RAP caches keep this object's own values.
     */
    public void _copy(TProject _origin) {
        super._copy(_origin);
        // Copies the list references element by element into this project's array, so both
        // projects then add to and remove from the same TObjectList instances.
        System.arraycopy(_origin.PrjList, 0, this.PrjList, 0, Cnfgrtns.TNodeType.values().length);
        DontWriteGeneratedModules = _origin.DontWriteGeneratedModules;
        fFreePEstsWithProject = _origin.fFreePEstsWithProject;
        fLastCompiledCpu = _origin.fLastCompiledCpu;
        fGenerateForceGen = _origin.fGenerateForceGen;
        fCodeGenReferenceNumber = _origin.fCodeGenReferenceNumber;
        insideBuildTiming = _origin.insideBuildTiming;
        generatingCode = _origin.generatingCode;
        clientProject = _origin.clientProject;
        FPrjModificationStamp = _origin.FPrjModificationStamp;
        FGenPrjModificationStamp = _origin.FGenPrjModificationStamp;
        FPE_Sts = _origin.FPE_Sts;
        FMainCpu = _origin.FMainCpu;
        OneBeanInstances = _origin.OneBeanInstances;
        ProjectCheckDisabled = _origin.ProjectCheckDisabled;
        BeanTestDisabled = _origin.BeanTestDisabled;
        GeneratedWithErrors = _origin.GeneratedWithErrors;
        FLastGeneratedCpu = _origin.FLastGeneratedCpu;
        ProjectLoading = _origin.ProjectLoading;
        ProjectPasting = _origin.ProjectPasting;
        FPrjNotSaved = _origin.FPrjNotSaved;
        ProjectNotGeneratedNow = _origin.ProjectNotGeneratedNow;
        SetActiveCpuDisabled = _origin.SetActiveCpuDisabled;
        fRegisteredSetItemValue = _origin.fRegisteredSetItemValue;
        fProjectCheckNeeded = _origin.fProjectCheckNeeded;
    }

    @Override
    public Object _clone() {
        // The full constructor runs first, creating a status object and lists that _copy then
        // replaces with the origin's.
        TProject dest = new TProject();
        dest._copy(this);
        return (Object) dest;
    }

    /**
     * Helper method for constructor.
     * 
     * @param peSts
     */
    public void sharedInit(@NonNull TPE_Sts peSts) {
        // Links status and project both ways; Destroy clears the back-reference before the status
        // is freed.
        FPE_Sts = peSts;
        FPE_Sts.Project = this;
        // Any list already stored in a slot is replaced here, not destroyed.
        for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            PrjList[NT.ordinal()] = TObjectList.create();
        }
        // Sorted with duplicates accepted, so two beans that share the same OneInstance key can
        // both be stored. processOneBeanInstance looks the key up before adding, to find the other
        // bean.
        OneBeanInstances = new TStringList(0);
        OneBeanInstances.setSorted(true);
        OneBeanInstances.duplicates = Classes.TDuplicates.dupAccept;
        // Module names are kept sorted, with dupError as the duplicates mode.
        DontWriteGeneratedModules = new TStringList();
        DontWriteGeneratedModules.setSorted(true);
        DontWriteGeneratedModules.duplicates = Classes.TDuplicates.dupError;
    }
    
    /**
     * Order matters: _init allocates PrjList, a status object is created, and sharedInit then
     * links it and fills the lists.
     */
    public TProject() {
        _init();
        FPE_Sts = TPE_Sts.createPE_Status();
        sharedInit(FPE_Sts);
        fFreePEstsWithProject = true; // dispose with this
        // Each cache or timeout feature stays on unless SWToolsProperties reports its named
        // property as true. The values are read once per project.
        this.isPinsModelCacheEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.cache.model.disable");
        this.isCodeGenScriptCacheEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.cache.codegenscript.disable");
        this.isCodeGenScriptTimeoutEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.codegenscript.timeout.disable");
    }

    /**
     * Clears the main CPU references first, so no node is destroyed while still selected as
     * target. It then destroys every node of every type, the string lists and, when owned, the
     * status object, before the inherited teardown.
     */
    @Override
    public void Destroy() {
        FMainCpu = null;
        if (FPE_Sts != null) FPE_Sts.TgtCpu = null;
        for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            if (PrjList[NT.ordinal()] != null) {
                // Always takes element 0: the node is destroyed before it is deleted from the
                // list. The loop ends when the list is empty, and null entries are only deleted.
                while (PrjList[NT.ordinal()].count() > 0) {
                    if (PrjList[NT.ordinal()].get(0) != null) {
                        SysUtils.DestroyNotNil(PrjList[NT.ordinal()].get(0));
                    }
                    PrjList[NT.ordinal()].delete(0); // after destroy
                }
                PrjList[NT.ordinal()].Destroy();
            }
            // A new empty list replaces the destroyed one, so the getters keep returning a
            // non-null list after Destroy.
            PrjList[NT.ordinal()] = new TObjectList();
        }
        SysUtils.DestroyNotNil(OneBeanInstances);
        OneBeanInstances = null;
        SysUtils.DestroyNotNil(DontWriteGeneratedModules);
        DontWriteGeneratedModules = null;
        if (FPE_Sts != null) {
            FPE_Sts.Project = null;
            // The back-reference is cleared even when the status is not owned, so a shared status
            // no longer points at this destroyed project.
            if (fFreePEstsWithProject) FPE_Sts.freePE_status();
        }
        super.Destroy();
    }

    /** Sets the project name. */
    public void setProjectName(@NonNull String newPrjName) {
        // Utils_Files.fsplit fills the directory, name and extension buffers. Only the name part
        // is stored, and the extension is ignored.
        StringBuffer Dir = new StringBuffer();
        StringBuffer PrjNam = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        Utils_Files.fsplit(newPrjName, Dir, PrjNam, Ext);
        // A name without a directory part trips DelphiSystem.assertTrue.
        if (Dir.length() == 0) {
            DelphiSystem.assertTrue(false, "No directory specified in setProjectName");
        }
        // Compares case-insensitively against the status' directory and name. If either differs,
        // the name is replaced and the target CPU reruns its bean check; an unchanged name does
        // nothing. The directory itself is not stored here.
        if (!((Dir.toString()).equalsIgnoreCase(FPE_Sts.getProjectDirectory()))
                || !((PrjNam.toString()).equalsIgnoreCase(FPE_Sts.ProjectName.toString()))) {
            FPE_Sts.ProjectName.setLength(0);
            FPE_Sts.ProjectName.append(PrjNam);
            if (FPE_Sts.TgtCpu != null) {
                FPE_Sts.TgtCpu.doBeanCheck(false, false, null);
            }
        }
    }

    /** Add values: bean to OneBeanInstances if not added already and bean OneInstance is not empty. */
    public void processOneBeanInstance(TCompnt bean) {
        // Null beans, beans with an empty OneInstance key and disabled beans are never registered.
        if (bean == null) return;
        if (!(bean.OneInstance.length() == 0) && bean.getCompEnabled()) {
            // A bean that is already in the list is skipped, so repeated calls during check do not
            // add it twice.
            if (OneBeanInstances.indexOfObject(bean) < 0) { // present in one instance list?
                // Looks up a bean already registered under the same key before this one is added
                // under it.
                int Ind = OneBeanInstances.indexOf(bean.OneInstance);
                TCompnt OthrBean = Ind >= 0 ? (TCompnt) OneBeanInstances.getObject(Ind) : null;
                OneBeanInstances.addObject(bean.OneInstance, bean);
                // When the key was already taken, both beans rerun doBeanCheck, so each is checked
                // with the other present.
                if (OthrBean != null) {
                    OthrBean.doBeanCheck(false, false, null);
                    bean.doBeanCheck(false, false, null);
                }
            }
        }
    }

    /**
     * Creates a component (or a processor) and adds it to the project.
     * 
     * @param compRef
     *        reference of the component to create
     * @param initValue
     *        initial value (processor variant, optionally followed by ';' and the SW tools data ID)
     * @param execInitChgScript
     *        whether the initialization change script is run
     * @return the created component or null if it could not be created
     */
    public @Nullable
    TCompnt addComp(@NonNull IComponentReference compRef, @NonNull String initValue,
            boolean execInitChgScript) {
        // Steps in order: create the node (processors through CompClsReg, other components
        // directly); initialize the processor model when no main CPU exists yet; apply the variant
        // and SW tools data ID from initValue; add the node with bean tests off; mark the project
        // changed; run the BeanInitialization script; check the project; assign the selected
        // processor core.
        TCompnt result = null;
        StringBuffer ErrMsg = new StringBuffer();
        boolean AutoSelLng = false;
        boolean WasBeanTestDisabled = false;
        boolean BeanTemplateLoaded = false;
        boolean ModelInited = false;
        BeanTemplateLoaded = false;
        // Processors are created with a forced CPU model. If creation fails, null is returned
        // before anything is added.
        if (compRef.isProcessor()) {
            result = CompClsReg.createCPU(compRef, false,
                    CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
            if (result == null) {
                return result;
            }
            // Only supported processors get the hex number formats below.
            AutoSelLng = !(result instanceof TUnsupportedCpu); // unsupported -> no model
        } else {
            try {
                // Error reporting is off while the component is built and initialized, and is
                // switched back on in finally even if initComp throws.
                FPE_Sts.ErrAdapter.setErrorsEnabled(false);
                result = new TCompnt(compRef, FPE_Sts);
                result.initComp();
            } finally {
                FPE_Sts.ErrAdapter.setErrorsEnabled(true);
            }
        }
        // Errors stay suppressed on the new node until the inner finally, which also runs when the
        // method returns early with a null result.
        result.ErrorsDisabled = true; // During addition
        // The flag must be clear on entry, and the outer finally clears it again on every exit.
        DelphiSystem.assertTrue(!FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect,
                "TProject.addComp: not FPE_Sts^.McuInit_NotAutoSetISRbeforeAutoconnect");
        try {
            try {
                if (result instanceof TCpu) {
                    // Only the first processor initializes its model and is enabled. A later
                    // processor is added as it is, and addPrjItem disables it if it arrives
                    // enabled while a main CPU exists.
                    if (FMainCpu == null) { // Model check only for the first CPU in project
                        ModelInited = ((TCpu) result).do_initCPUmodel(ErrMsg);
                        // A failed model initialization destroys the processor and returns null,
                        // except for TUnsupportedCpu, which is kept without a model.
                        if (!ModelInited && !(result instanceof TUnsupportedCpu)) {
                            SysUtils.DestroyNotNil(result);
                            result = null;
                            return result;
                        }
                        result.setCompEnabled(true);
                    }
                    // initValue holds the variant, optionally followed by ';' and the SW tools
                    // data ID. Example: "V1;D7" sets data ID "D7" and variant "V1"; "V1" alone
                    // sets only the variant; a zero-length value sets neither.
                    if (!(initValue.length() == 0)) {
                        String swToolsDataID = null;
                        String initValueStr = initValue;
                        if (initValue.indexOf(";") >= 0) {
                            // the SW tools data ID follows the variant after ';'
                            swToolsDataID = initValue.substring(initValue.indexOf(";") + 1);
                            String newPar = initValue.substring(0, initValue.indexOf(";"));
                            assert swToolsDataID != null;
                            ((TCpu) result).setSwToolsDataID(swToolsDataID);
                            initValueStr = newPar;
                        }
                        ((TCpu) result).setVariant(new StringBuffer(initValueStr));
                    }  //Init value
                    // Config.CnfPreferHexNumberFormat switches all four number formats to hex, for
                    // supported processors only.
                    if (AutoSelLng && Config.CnfPreferHexNumberFormat) {
                        ((TCpu) result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
                    }
                } else {
                    result.setCompEnabled(true);
                } //TCpu
                // Bean tests are off while the node is added, and the previous value is restored
                // even if addPrjItem throws.
                WasBeanTestDisabled = BeanTestDisabled;
                BeanTestDisabled = true;
                try {
                    addPrjItem(result);
                } finally {
                    BeanTestDisabled = WasBeanTestDisabled;
                }
            } finally {
                // result can be null here when the model check above returned early.
                if (result != null) result.ErrorsDisabled = false;
            }
            // Reached only with a non-null result, because the early return skips it.
            prjChanged("Add component to project " + result.getNodeNameWithType());
            if (!result.isUnsupported()) {
                // BeanTemplateLoaded is still false at this point, so the script runs exactly when
                // execInitChgScript is true and the node is supported.
                if (!BeanTemplateLoaded && execInitChgScript) {
                    result.runChgScript(new ScriptRunReason_SpecialSymbol("BeanInitialization"));
                }
                // A project check follows only for enabled components. Unsupported nodes skip both
                // the script and the check.
                if (result.getCompEnabled()) {
                    check();
                }
            }
        } finally {
            if (FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect) {
                FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = false;
            }
        }
        
        // The active processor is cast to TProcessorForPinsTool. When it lists any cores, the new
        // node, processor or not, is bound to the core that findSelCoreId chooses.
        TProcessorForPinsTool activeProc = (TProcessorForPinsTool) getTargetProcessor();
        if (activeProc != null) {
            IProjectProcessorComponent.@NonNull ProcessorCoreDescr @NonNull [] coreList = activeProc.getCoresList();
            if (coreList.length > 0) {
                result.setSelectedCoreID(findSelCoreId(coreList));
            }
        }

        return result;
    }
    
    /**
     * Picks the core id for a new component: the first core by default, or the core whose id
     * matches the shared configuration's selected core, ignoring case. Example: with cores a and
     * b, a selected core B returns b; a selected core not in the list, or no shared configuration,
     * returns a. A client project must be set.
     */
    private @NonNull String findSelCoreId(IProjectProcessorComponent.@NonNull ProcessorCoreDescr @NonNull [] coreList) {
        String id = coreList[0].id;
        ISharedConfiguration cfg = getClientProject().getSharedConfiguration();
        if (cfg == null) {
            return id;
        }
        ProcessorCore selCore = cfg.getCommonConfig().getSelectedCore();
        if (selCore == null) {
            return id;
        }
        
        for (IProjectProcessorComponent.ProcessorCoreDescr core : coreList) {
            if (core.id.equalsIgnoreCase(selCore.getID())) {
                return core.id;
            }
        }
        return id;
    }

    /** add parameter TPrjNode: NodeData - component data */
    public void addPrjItem(TPrjNode nodeData) {
        if (nodeData == null) {
            return;
        }
        
        // Only an enabled CPU is considered. If a main CPU already exists, the new one is disabled
        // inside the enable/disable-processor guard; otherwise it becomes the main CPU after it is
        // listed.
        boolean selectCpuAsMain = false;
        if ((nodeData.NodeType == Cnfgrtns.TNodeType.ntCPU) && ((TCompPred) nodeData).getCompEnabled()) {
            if (FMainCpu != null) {
                ((TCpu)nodeData).turnOnEnablingDisablingProcessor();
                try {
                    ((TCompPred) nodeData).setCompEnabled(false);
                } finally {
                    ((TCpu)nodeData).turnOffEnablingDisablingProcessor();
                }
            } else {
                selectCpuAsMain = true;
            }
        }
        // Each node goes to the list of its own type. Documents trip the Java assertion, and any
        // type outside the switch fails DelphiSystem.assertTrue.
        switch (nodeData.NodeType) {
            case ntCONFIG:
                getFCnfgList().add(nodeData);
                break;
            case ntCPU:
                getFCpuList().add(nodeData);
                break;
            case ntBEAN:
                TObjectList bList = getFBeanList();
                if (bList != null) {
                    bList.add(nodeData);
                }
                break;
            case ntUSR_PROG:
                getFUsrProgList().add(nodeData);
                break;
            case ntGEN_PROG:
                getFGenProgList().add(nodeData);
                break;
            case ntBEAN_PROG:
                getFBeanProgList().add(nodeData);
                break;
            case ntEXTERN_PROG:
                getFExtProgList().add(nodeData);
                break;
            case ntDOC:
                assert (false);
                break;
            default:
                DelphiSystem.assertTrue(false, "Unsupported node type " + nodeData.NodeType);
                break;
        }
        // A new main CPU goes through setMainCpu, which claims resources and links the beans to
        // it. Any other enabled component is linked to the current CPU with setActiveCpu.
        if (selectCpuAsMain) {
            setMainCpu((TCpu) nodeData);
        } else if ((nodeData instanceof TCompPred) && ((TCompPred) nodeData).getCompEnabled()) {
            ((TCompPred) nodeData).setActiveCpu();
        }
        // Components register their OneInstance key last, after they are listed and linked.
        if (nodeData instanceof TCompnt) {
            processOneBeanInstance((TCompnt) nodeData);
        }
    }

    /** Delete project item. */
    public boolean deletePrjItem(TPrjNode nodeData) {
        // Takes the node out of the project without destroying it: drops its OneInstance entries,
        // removes it from its type list, clears the main and last generated CPU when they point to
        // it, and removes its number from the init sequence. Returns false only for null; every
        // other path returns true or throws.
        boolean Result = false;
        int Ind = 0;
        StringBuffer WasName = new StringBuffer();
        if (nodeData == null) {
            return Result;
        }
        WasName.setLength(0);
        WasName.append(nodeData.getNodeName());
        if (nodeData instanceof TCompnt) {
            // Deletes every entry holding this node, looping until indexOfObject finds none.
            while ((Ind = OneBeanInstances.indexOfObject(nodeData)) >= 0) {
                OneBeanInstances.delete(Ind);
            }
        }
        // The list is chosen by the node's own type, so a node must keep the type it was added
        // with.
        TObjectList Prj_List = PrjList[nodeData.NodeType.ordinal()];
        if (Prj_List == null) {
            throw ExceptionDelphi.Create("Cannot delete from project");
        }
        // A node that was not in its list only trips the Java assertion, and the removal steps
        // continue.
        if (-1 == Prj_List.remove(nodeData)) {
            assert (false);
        }
        switch (nodeData.NodeType) {
            case ntCONFIG:
                assert (false);
                break;
            case ntCPU:
                // Clearing the main CPU goes through setMainCpu(null), so its resource claims are
                // released and setActiveCpu runs over the beans; it is more than a field reset.
                if (FMainCpu == nodeData) {
                    setMainCpu(null);
                }
                if (FLastGeneratedCpu == nodeData) {
                    FLastGeneratedCpu = null;
                }
                break;
            default:
                break;
        }
        // Reads the field once, so the lock and the removal use the same list even if
        // clear_Project sets the field to null meanwhile.
        List<Integer> initSeq = projectInitCompSequence;
        if (initSeq != null) {
            Integer removeCompNumb = null;
            synchronized(initSeq){
                for (Integer compNumb : initSeq) {
                    // Only the first entry equal to the node's number is removed.
                    if ( compNumb.intValue() == nodeData.getNumbId()) {
                        removeCompNumb = compNumb;
                        break;
                    }
                }
                if ( removeCompNumb != null)
                    initSeq.remove ( removeCompNumb);
                return true;
            }
        }
        return true;
    }

    /** Delete project item and free it. */
    public boolean deletePrjItemAndFree(TPrjNode nodeData) {
        if (nodeData == null) {
            return false;
        }
        // When the main CPU supports the pin functional properties model, the removal runs inside
        // one of its resource-changing transactions.
        if (FMainCpu != null && FMainCpu.isPinFunctionalPropertiesModelSupported()) {
            FMainCpu.startResChangingTransaction (false);
        }
        
        // The name is read before removal, so the rename notification can report it as the old
        // name with an empty new name.
        String WasName = nodeData.getNodeName();
        boolean Result = deletePrjItem(nodeData);
        if (Result) { // can by freed
            // Notifying with an empty new name lets CPUs, the error adapter and enabled beans
            // react to the name disappearing before the node is destroyed.
            doCompNameChanged(nodeData, WasName, "");
            nodeData.Destroy();
        }

        // Finalizes only if the main CPU still exists and was not the deleted node. Deleting the
        // main CPU sets FMainCpu to null inside deletePrjItem, so that case skips this step.
        if (FMainCpu != null && FMainCpu != nodeData && FMainCpu.isPinFunctionalPropertiesModelSupported()) {
            FMainCpu.finalizeResChangingTransaction();
        }

        // Marks a project check as needed instead of running one.
        invalidate();
        return Result;
    }

	
	public boolean isCodeGenScriptCacheEnabled()
	{ return isCodeGenScriptCacheEnabled; }

	public boolean isCodeGenScriptTimeoutEnabled()
	{ return isCodeGenScriptTimeoutEnabled; }

	/**
	 * Returns null when no script was cached under the name, or when the garbage collector cleared
	 * the soft reference, so callers must be ready to compile again.
	 */
	public @Nullable CompiledScript getCompiledScript(@NonNull String scriptName)
	{
		Reference<CompiledScript> newCompiledScriptRef = compiledScripts.get(scriptName);
		return newCompiledScriptRef == null ? null : newCompiledScriptRef.get();
	}

	public void cacheCompiledScript(@NonNull String scriptName, @NonNull CompiledScript compiledScript)
	{
		// Stored behind a SoftReference, so memory pressure can drop compiled scripts. setMainCpu
		// clears the whole cache, and an existing entry under the same name is replaced.
		compiledScripts.put(scriptName, new SoftReference<>(compiledScript));
	}

	/**
	 * Searches the lists belonging to the given node type for the node with the given number.
	 */
	public TPrjNode findNumbId(Cnfgrtns.TNodeType NT, int aNumb)
	{
		// Numbers of zero and below never match. Each branch scans its list from the end, asks
		// every node's own findNumbId, and stops at the first hit.
		if (aNumb <= 0) return null;
		TPrjNode Result = null;
		int Ind = 0;
		switch (NT) {
		case ntCONFIG:
			Ind = getFCnfgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFCnfgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		// Bean and CPU lookups share one search: CPUs are scanned first, then beans, so findBean
		// can also return a processor.
		case ntBEAN:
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
		case ntUSR_PROG:
			Ind = getFUsrProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFUsrProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntGEN_PROG:
			Ind = getFGenProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFGenProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntBEAN_PROG:
			Ind = getFBeanProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFBeanProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
		case ntEXTERN_PROG:
			Ind = getFExtProgList().count();
			while( Ind > 0 )
			{
				Ind--;
				Result = ((TPrjNode) getFExtProgList().get(Ind)).findNumbId(aNumb);
				if (Result != null) break;
			}
			break;
			// ntDOC and any other type only log an internal message and return null.
			default:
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
		// ntypes is a bit mask over the node types in enum order: bit 0 for the first ordinal, bit
		// 1 for the next, because NT_Mask doubles on each step. Example: passing 1 <<
		// ntCPU.ordinal() searches only the CPU list.
		TPrjNode Result = null;
	    TObjectList List = null;
	    int Ind = 0;
	    TCompnt Bean = null;
	    int NT_Mask = 1;
	    for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
	    	if (0 != (NT_Mask & ntypes)) {
	    		List = PrjList[NT.ordinal()];
	    		if (List != null)
	    		{
	    			Ind = List.count();
	    			// Each list is scanned from its last node to its first. The first match wins,
	    			// taking types in enum order and nodes in reverse list order.
	    			while( Ind > 0 )
	    			{
	    				Ind--;
	    				Result = (TPrjNode) List.get(Ind);
	    				assert Result != null;
	    				// Bit 2 of fmode skips disabled nodes, and bit 1 chooses a
	    				// case-insensitive comparison over an exact one. Example: fmode 3 matches
	    				// "adc" against an enabled node named "ADC"; fmode 0 does not.
	    				if ((0 == (2 & fmode) || Result.getEnabled())   // ignore disabled items
	    						&& (0 == (1 & fmode) && Result.getNodeName().contentEquals(aName)   ||   0 != (1 & fmode) && Result.getNodeName().equalsIgnoreCase(aName)))
	    				{
	    					return Result;
	    				}
	    				// For beans and CPUs, the chain reached through getNext_Compnt is also
	    				// searched, until it returns to the start node or ends with null.
	    				if ( NT != Cnfgrtns.TNodeType.ntBEAN && NT != Cnfgrtns.TNodeType.ntCPU) continue;
	    				Bean = (TCompnt)Result;
	    				do {
	    					Bean = ((TCompnt)Result).getNext_Compnt(Bean);
	    					if( Bean == Result ) break;
	    					if( Bean == null ) break;
	    					// Chained components are compared case-sensitively and without the
	    					// enabled filter, whatever fmode says.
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
		// Passes fmode 1: case-insensitive, and disabled nodes are included.
		return findItemByName(aName, ntypes, 1);
	}

	public TCompnt findBean(int compNumb)
	{
		// Uses the ntBEAN branch of findNumbId, which searches CPUs before beans.
		return (TCompnt)findNumbId(Cnfgrtns.TNodeType.ntBEAN, compNumb);
	}

	public @Nullable TCompnt getNextCompnt(@Nullable TCompnt comp)
	{
		// With null, returns the first bean. Otherwise returns the next component in the given
		// one's chain, falling back to the bean after it in the list when the chain is empty or
		// leads back to it. Past the end, getBean returns null.
		TCompnt Result = null;
		if (comp == null) {
			Result = getBean(0);
		}
		else {
			Result = comp.getNext_Compnt(comp);
			final TObjectList compList = getFBeanList();
			if (compList != null) {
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
		// Empty in this class; prjChanged calls it last, with the undo/redo name.
		return;
	}

	public void setPrjNotSaved(final boolean notSaved)
	{
		// Operator precedence groups this as notSaved && (!FPrjNotSaved ||
		// (!ProjectNotGeneratedNow && !GeneratedWithErrors)). Example: a saved project at stamp 5
		// becomes 6 on its first change. Further changes keep 6 until code is generated without
		// errors, after which the next change gives 7. Clearing the flag never changes the stamp.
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
		// While a project is loading, changes mark it neither unsaved nor ungenerated, except
		// while pasting.
		if ( ProjectLoading && ! ProjectPasting ) return;
		// setPrjNotSaved runs before setPrjNotGenerated, so its stamp test still sees the
		// generated state from before this change.
		setPrjNotSaved(true);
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
		// The status flags are saved or forced so that destroying nodes does not trigger script
		// checks or timing checks. They are set back in finally.
		boolean WasGSD = FPE_Sts.GlobalScriptCheckingDisabled;
		FPE_Sts.InsideBeanTmgCheck = true;
		FPE_Sts.GlobalScriptCheckingDisabled = true;
		// Opens one reconnection-disabled level that pushes 1, matched by the enable call in
		// finally.
		disableAutomaticPeripheralReconnections(false);
		final TObjectList compList = getFBeanList();
		// The try/finally forms the body of this if, so the flags are restored only when the bean
		// list exists.
		if (compList != null) try
		{
			// With aKeepBeans false and at least one bean or CPU present, the main CPU is cleared
			// first, so resource claims are released while every node still exists.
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
					// Beans are taken from the front, removed from the list, and then destroyed.
					Bean = (TCompnt) compList.get(0);
					assert Bean != null;
					compList.delete(0);
					TmpBeanName.setLength(0);
					TmpBeanName.append(Bean.getNodeNameWithType());
					Bean.Destroy();
				}
				compList.clear();
	
				// CPUs are destroyed from last to first after every bean is gone. Then the CPU
				// list and the last generated CPU are cleared.
				Ind = getFCpuList().count();                      // CPU-es destruction
				while( Ind > 0 )
				{
					Ind--;
					((TCpu) getFCpuList().get(Ind)).Destroy();
				}
				getFCpuList().clear();
				setLastGeneratedCpu(null);
				// The name registry, init sequence and OneInstance list are reset, so the empty
				// project starts with no entries left over.
				Names.clearAllNames(FPE_Sts);
				projectInitCompSequence = null;
				OneBeanInstances.clear();
			}
			// Errors for owner 2561 are cleared whether or not any nodes were removed.
			FPE_Sts.ErrAdapter.clearErrorsForOwner(2561, "", null);
			Result = true;
		}
		finally {
			enableAutomaticPeripheralReconnections();
			// InsideBeanTmgCheck is reset to false, not to a saved value.
			FPE_Sts.InsideBeanTmgCheck = false;
			FPE_Sts.GlobalScriptCheckingDisabled = WasGSD;
		}
		return Result;
	}

	
	/**
	 * Empties the project and resets its counters: component numbering restarts at 1, generated
	 * information is cleared, the project counts as not generated, and the modification stamp is
	 * forced to 1. With cpmCLEAR_KEEP_NAME the name stays and the project is marked unsaved; any
	 * other mode unregisters and blanks the name and marks the project saved.
	 */
	public boolean clearProject(Project.TClearProjectMode clearPrjMode)
	{
		boolean Result = clear_Project(false);
		if (Result) {
			FPE_Sts.ProjectCompNumb = 1;
			Config.clearGenInformations(FPE_Sts);
			if (clearPrjMode == Project.TClearProjectMode.cpmCLEAR_KEEP_NAME)
				setPrjNotSaved(true);
			else {
				Names.changeCompName(FPE_Sts, FPE_Sts.ProjectName.toString(), "");
				FPE_Sts.ProjectName.setLength(0);
				setPrjNotSaved(false);
			}
			setPrjNotGenerated(true);
			FPrjModificationStamp = 1;  // new project
		}
		return Result;
	}

	/**
	 * With a null argument, visits each bean from last to first and calls itself for each while
	 * GlobalScriptCheckingDisabled is held true. Every level restores the value it saw on entry.
	 */
	public void replaceTemporaryInhrNames(TCompnt Bean)
	{
		int Ind = 0;
		boolean WasGlbScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
        try {
    		FPE_Sts.GlobalScriptCheckingDisabled = true;
        	final TObjectList compList = getFBeanList();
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

	/**
	 * Loads a pins configuration from a YAML tree. Items whose id starts with PinsProfile set up
	 * the processor, board, kit and profile data; every other top-level item is a function, loaded
	 * into a new, reused or replacing function component. Board and kit headers are applied after
	 * the functions and connected boards last, and check runs at the end even when yamlContent is
	 * null.
	 */
	@Override
	public boolean importFromYaml(final @Nullable IYamlStorable yamlContent,
			int importOptions, @Nullable IProgressMonitor monitor,
			final @NonNull StringBuffer errorMessage) {
		if(monitor == null) {
			monitor = new NullProgressMonitor();
		}
		boolean res = true;
		TObjectList compList = getFBeanList();
		
		// With both 0x20 and 0x40 clear in importOptions, every bean is removed first.
		// deletePrjItem takes each one out of the list, so taking index 0 each time ends the loop.
		// Removed beans are not destroyed here.
		if((importOptions & 0x60) == 0) {
			while(compList.count() > 0) { 
				TCompnt comp = (TCompnt) compList.get(0);
				assert(comp != null);
				deletePrjItem(comp);
			} 
			compList.clear();
		} 
		if(yamlContent != null) {
			Collection<? extends IYamlStorable> items = yamlContent.getYamlChildren();
			// A content node without children is rejected before any processor or function state
			// is touched, though beans removed above stay removed.
			if(items == null) {
				Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlContent);
				errorMessage.append(getMessages().TProject_Error_InvalidYamlContent + "\r\n");
				return false;
			}
			
			// Progress has one unit per top-level item, but only function items report work.
			monitor.beginTask("Importing yaml configuration", items.size());
			
			boolean functionLoaded = false;
			// First set the pins tool state and the other components on the project, evaluate them
			// in order to see if labels for signals exist on the board or kit
			List<@NonNull ExpansionHeader> predefinedExpansionHeaders = new ArrayList<>(); // Predefined (Exp. Boards or Dev. Kit)
			IYamlStorable connectedBoardsYaml = null;
			for(IYamlStorable item : items) {
				assert(item != null);
				// A profile item is handled in two passes over its children: the first reads the
				// scalar identification keys, the second loads the structured sub-lists.
				if(item.getYamlId().startsWith("PinsProfile")) {
					Collection<? extends IYamlStorable> yamlChildren = item.getYamlChildren();
					if(yamlChildren == null) {
						continue;
					}
					String variant = null;
					String swtoolsDataID = null;
					String board = null;
					String kit = null;
					String mexVariant = null;
					for(IYamlStorable yamlChild : yamlChildren) {
						assert(yamlChild != null);
						// Compares against the lowercase key "package".
						if("Package".toLowerCase().equals(yamlChild.getYamlId())) {
							variant = yamlChild.getYamlValue();
						}
						if("mcu_data".equals(yamlChild.getYamlId())) {
							swtoolsDataID = yamlChild.getYamlValue();
						}
						if("board".equals(yamlChild.getYamlId())) {
							board = yamlChild.getYamlValue();
						}
						if("kit".equals(yamlChild.getYamlId())) {
							kit = yamlChild.getYamlValue();
						}
						if("mex_variant".equals(yamlChild.getYamlId())) {
							mexVariant = yamlChild.getYamlValue();
						}
					}

					// A profile needs a target processor; without one the import stops with false.
					TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool)getTargetProcessor();
					if(targetProcessor == null) {
						assert false : "No target processor";
						return false;
					}
					// When the package or the data ID is missing, each missing key is reported.
					// The import goes on only when the package is missing and the processor
					// already has a variant. Example: no package, a data ID present and a
					// processor variant set: a warning, then labels and headers load onto the
					// existing variant, and the YAML data ID is not applied.
					if(UtilsText.isEmpty(variant) || UtilsText.isEmpty(swtoolsDataID)) {
						if(UtilsText.isEmpty(variant)) {
							Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingPackage);
							errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingPackage + "\r\n");
						}
						if(UtilsText.isEmpty(swtoolsDataID)) {
							Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID);
							errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID + "\r\n");
						}
						if(!UtilsText.isEmpty(variant) || UtilsText.isEmpty(targetProcessor.getCpuVariant())) {
							return false; // give up, there's no minimum info passed
						}
					}
					else {
						assert(swtoolsDataID != null);
						// The YAML package is applied only when the processor has no variant yet.
						// If it is rejected, each supported package is tried in turn until one is
						// accepted, so pins and signals exist even for an unknown package.
						if(UtilsText.isEmpty(targetProcessor.getCpuVariant())) {
							StringBuffer variantStrBuf = new StringBuffer(variant);
							if(!targetProcessor.setVariant(variantStrBuf)) {
								Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, swtoolsDataID));
								errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, swtoolsDataID) + "\r\n");
								// Try to set the processor with one of the supported packages in order to have ICpuPins, signals
								Collection<ProcessorPackageTypeInfo> packages = targetProcessor.getSupportedPackages();
								for(ProcessorPackageTypeInfo packageProc : packages) {
									variantStrBuf.setLength(0);
									variantStrBuf.append(packageProc.getVariantName());
									if(targetProcessor.setVariant(variantStrBuf)) {
										break;
									}
								}
							}
						}
						else if(!targetProcessor.getCpuVariant().equals(variant)) {
							String msg = MessageFormat.format(getMessages().TProject_Error_DifferentVariant, variant, targetProcessor.getCpuVariant());
							Utils_Console.logConsole(msg);
						}
						String currentMcuDataID = targetProcessor.getSwToolsDataID();
						// An existing, different data ID is kept and reported. The YAML data ID is
						// stored only when the processor has none or the same one.
						if(!UtilsText.isEmpty(currentMcuDataID) && !currentMcuDataID.equals(swtoolsDataID)) {
							String msg = MessageFormat.format(getMessages().TProject_Error_DifferentDataVersion, swtoolsDataID, currentMcuDataID);
							Utils_Console.logConsole(msg);
							errorMessage.append(msg + "\r\n");
						}
						else {
							targetProcessor.setSwToolsDataID(swtoolsDataID); // set the sdk version
						}
						// TODO: Set the board and kit as used without check (load them later on)
						if((importOptions & 4) == 0) {
							targetProcessor.setUsedKit(kit);
							targetProcessor.setUsedBoard(board);
							targetProcessor.setMexVariant(mexVariant); // Used to select a MEX variant among MEX board/kit variants
						}
					}
					
					// A board that loads is recorded again and its labels are applied at once. Its
					// expansion headers are only collected, so a header of the same name in the
					// YAML can replace them before they are applied.
					if(board != null && !board.isEmpty()) {
						ISharedConfiguration boardConfig = loadBoardOrKit(false, board, targetProcessor.getSwToolsDataID(), mexVariant);
						if(boardConfig != null) {
							targetProcessor.setUsedBoard(board);
							// Load the predefined labels from board
							targetProcessor.loadPredefinedLabels(false, boardConfig);
							// Deal with predefined expansion boards/headers
							predefinedExpansionHeaders.addAll(getPredefinedExpansionHeaders(false, boardConfig));
						}
						else {
							Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board));
							errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board) + "\r\n");
						}						
					}
					
					// Kits are handled like boards, loaded after them, and flagged as kit when
					// their labels and headers load.
					if(kit != null && !kit.isEmpty()) {
						ISharedConfiguration kitConfig = loadBoardOrKit(true, kit, targetProcessor.getSwToolsDataID(), mexVariant);
						if(kitConfig != null) {
							targetProcessor.setUsedKit(kit);
							// Load the predefined labels from Kit
							targetProcessor.loadPredefinedLabels(true, kitConfig);
							// Deal with predefined expansion boards/headers
							predefinedExpansionHeaders.addAll(getPredefinedExpansionHeaders(true, kitConfig));
						}
						else {
							Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit));
							errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit) + "\r\n");
						}						
					}
					
					for(IYamlStorable yamlChild : yamlChildren) {
						assert(yamlChild != null);
						// Only children with nested structure are lists; the first pass consumed
						// the scalar keys.
						if(!yamlChild.hasYamlChildrenStructure()) {
							continue;
						}
						IYamlStorable subListYaml = yamlChild;
						if("map".equals(subListYaml.getYamlId())) { // a map node wraps the list, use its last child
							Collection<? extends IYamlStorable> yamlSubChildren = yamlChild.getYamlChildren();
							if(yamlSubChildren == null) {
								continue;
							}
							// After this loop, subListYaml is the last child of the map node.
							for(IYamlStorable subListYamlTmp : yamlSubChildren) {
								subListYaml = subListYamlTmp;
							}
						}
						if(subListYaml == null) {
							continue;
						}
						if("power_domains".equals(subListYaml.getYamlId())) {
							Collection<? extends IYamlStorable> powerDomains = subListYaml.getYamlChildren();
							if(powerDomains != null) {
								for(IYamlStorable powerDomain : powerDomains) {
									assert(powerDomain != null);
									// Rails are ignored when the processor has no pins model.
									IPinsModel pinsModel = targetProcessor.getPinsModel();
									if(pinsModel != null) {
										double value = 0;
										try {
											// A value that does not parse is reported in
											// errorMessage, and the rail is still set, to 0.
											value = Double.parseDouble(powerDomain.getYamlValue());
										}
										catch(Exception e) {
											errorMessage.append(getMessages().TProject_Error_InvalidValueOf + powerDomain.getYamlId() + "\r\n");
										}
										pinsModel.setPowerRailVoltage(powerDomain.getYamlId(), value);
									}
								}
							}			
						}
						else if("pin_labels".equals(subListYaml.getYamlId())) {
							Collection<? extends IYamlStorable> pinLabels = subListYaml.getYamlChildren();
							if(pinLabels != null) {
								for(IYamlStorable pinLabelYaml : pinLabels) {
									assert(pinLabelYaml != null);
									String pinNum = null;
									String pinSignal = null;
									String label = null;
									String labelIdentifier = null;
									String comment = null;
									Collection<? extends IYamlStorable> pinDetails = pinLabelYaml.getYamlChildren();
									if(pinDetails == null) {
										continue;
									}
									for(IYamlStorable pinDetailItem : pinDetails) {
										assert(pinDetailItem != null);
										if("pin_num".equals(pinDetailItem.getYamlId())) {
											pinNum = pinDetailItem.getYamlValue();
										}
										if("pin_signal".equals(pinDetailItem.getYamlId())) {
											pinSignal = pinDetailItem.getYamlValue();		
										}
										if("label".equals(pinDetailItem.getYamlId())) {
											label = pinDetailItem.getYamlValue();		
										}
										if("identifier".equals(pinDetailItem.getYamlId())) {
											labelIdentifier = pinDetailItem.getYamlValue();		
										}
										if("comment".equals(pinDetailItem.getYamlId())) {
											comment = pinDetailItem.getYamlValue();		
										}
									}
									// A label needs a pin number, a pin signal and label text;
									// identifier and comment may be null. Each label is passed to
									// setPinLabel with its pin signal as key, and every label from
									// the YAML counts as user defined.
									if((pinNum != null) && (pinSignal != null) && (label != null)) {
										StoragePinLabel pinLabel = new StoragePinLabel(pinNum, pinSignal, label, labelIdentifier, comment);
										pinLabel.definedByUser = true;
										targetProcessor.setPinLabel(pinLabel.pinSignal, pinLabel);
									}
								}
							}
						}
						else if("expansion_headers".equals(subListYaml.getYamlId())) {
							// Keyed by header name in YAML order; when a name repeats, the last
							// header read is kept.
							Map<@NonNull String, @NonNull StorageExpansionHeader> headersFromYaml = new LinkedHashMap<>();
							loadExpansionHeadersFromYaml(subListYaml, errorMessage).forEach(header -> headersFromYaml.put(header.getName(), header));
							// Update predefined headers; remove if there's a duplicated header in PinsConfig file
							predefinedExpansionHeaders.removeIf(header -> headersFromYaml.containsKey(header.getName()));
							// YAML headers are loaded without excluding board or kit ones, and
							// loadExpansionHeaders marks them user defined.
							loadExpansionHeaders(headersFromYaml.values(), false);
						}
						else if("expansion_boards".equals(subListYaml.getYamlId())) {
							// loadExpansionBoards drops invalid boards without reporting them.
							loadExpansionBoards(loadExpansionBoardsFromYaml(subListYaml, errorMessage));
						}
						else if("connected_expansion_boards".equals(subListYaml.getYamlId())) {
							// cannot load right now, must wait expansion boards to be loaded
							connectedBoardsYaml = subListYaml;
						}
						else if("external_user_signals".equals(subListYaml.getYamlId())) {
							// Signals are connected to CPU pins by coordinates as they are loaded.
							loadExternalUserSignals(loadExternalUserSignalsFromYaml(subListYaml));
						}
						else if("global_options".equals(subListYaml.getYamlId())) {
							// Replaces the project's global options with ones built from this
							// list.
							loadGlobalOptions(subListYaml);
						}
					}
					// A size of 1 means the profile is the only item and there are no functions.
					// One function is still added when both 0x20 and 0x40 are clear, but
					// functionLoaded stays false, so the import still reports that no function was
					// loaded.
					if(items.size() == 1) { // in this case, we avoid deleting all, and adding a function with a different name
						if((importOptions & 0x60) == 0) {
							getClientProject().addFunction(); // if there is a function it will be reused
						}
					}
					continue;
				}
				
				Comp pinsConnect = null;
				// Any item that is not a profile is taken as a function, and its id is the
				// function name.
				String functionName = item.getYamlId();

				// An existing non-CPU function with the same name is removed, not destroyed. Its
				// item is skipped only if that removal fails.
				if((importOptions & 0x40) != 0) { // this is a replace project scenario
					// search for functions with the same name
					TCompnt compToReplace = getComponent(functionName);
					if(compToReplace != null) {
						// unassign pin, other components
						if(!deletePrjItem(compToReplace)) { // delete the function's used pins and the component
							continue;
						}
					}	 
				}					
				else if(getClientProject().getComponents().size() == 1) {
					// if there's only one function component on the project, has no signals connect to
					// pin_list and the name does not match the restored function, it will be deleted
					// (The client must restore the same function to an empty project at DnD)
					pinsConnect = getClientProject().getCompByFunctionName(functionName);
					if(pinsConnect != null) {
						InspItem listItm = pinsConnect.findBySymbol("pin_list");
						if((listItm instanceof TListItemForPins) && (((TListItemForPins)listItm).getItemsCount() != 0)) {
							pinsConnect = null;
						}
					}
				}

				// A new function component is added whenever none is reused, including in the
				// replace case.
				if(pinsConnect == null) { // in this case, search for functions with the same name
					pinsConnect = getClientProject().addFunction();
					if(pinsConnect == null) { // it cannot be
						assert false : "Cannot add/no pins connect component";
						return false;
					}
					TInspItem functionNameItm = (TInspItem)pinsConnect.findBySymbol("FunctionName");
					if(functionNameItm != null) {
						String functionNameToSet = functionName;
						ArrayList<String> fncNames = new ArrayList<>();
						// Names of all other beans that have a FunctionName item are collected. On
						// a clash, 0, 1, 2 and so on are appended to the original name. Example:
						// with Init and Init0 taken, Init becomes Init1.
						for(int i = 0; i < getBeanCount(); ++i) {
							TCompnt comp = getBean(i);
							if((comp == null) || (comp.getCompID() == pinsConnect.getCompID())) {
								continue;
							}
							TInspItem otherFncNameItm = (TInspItem)comp.findBySymbol("FunctionName");
							if(otherFncNameItm == null) {
								continue;
							}
							fncNames.add(otherFncNameItm.getText());
						}
						int idx = 0;
						while(fncNames.indexOf(functionNameToSet) != -1) {
							functionNameToSet = functionName + String.valueOf(idx);
							++idx;
						}
						// the function does not exist in project, reuse function name
						functionNameItm.setText(functionNameToSet);
					}
					// Only a newly added function counts as loaded; a reused component leaves the
					// flag unchanged.
					functionLoaded = true;
				}
 try {
	 	// While this is set, checks triggered by components only invalidate. It is reset to false,
	 	// not to its earlier value.
	 	ProjectCheckDisabled = true; // optimization to avoid checks until project is not loaded
		// The component is found again by number, so the load goes through the project's TCompnt
		// instance.
		TCompnt comp = findBean(pinsConnect.getCompID());
		if(comp == null) {
			assert false : "Cannot add/no pins connect component";
			return false;
		}
		// A failing function makes the whole result false, but the remaining items are still
		// loaded.
		res &= comp.loadYamlState(item, errorMessage);
	} finally {
		ProjectCheckDisabled = false;
	}
				monitor.worked(1);
			}
			
			// Remaining predefined headers (Dev. Board or Kit)
			predefinedExpansionHeaders.forEach(header -> getClientProject().setExpansionHeader(header));
			
			// Connected boards are loaded last, because their validation needs the headers, boards
			// and function components set up above.
			if(connectedBoardsYaml != null) {
				loadConnectedExpansionBoards(loadConnectedExpansionBoardsFromYaml(connectedBoardsYaml));
			}

			if(!functionLoaded) {
				String error = getMessages().TProject_Error_NoFunctionLoaded;
				errorMessage.append(error + "\r\n");
				res = false;
			}
			// With no storage to update, this only sets callFromInitBoot on a BOARD_InitPins
			// function when no function specifies it.
			setCallFromInitBootByDefault(null);
		}
		// Runs even for null yamlContent, and only invalidates when the caller has ProjectLoading
		// or ProjectCheckDisabled set.
		check();
		return res;
	}

	/**
	 * Turns stored user signals into runtime signals, connects each one to CPU pins by
	 * coordinates, updates its properties, and replaces the project's user signals.
	 */
	protected void loadExternalUserSignals(StorageExternalUserSignals storageExternalUserSignals) {
		ExternalUserSignals externalUserSignals = new ExternalUserSignals(storageExternalUserSignals);
		// Connect signals to existing CPU pins
		Collection<@NonNull ICpuPin> cpuPins = getClientProject().getHWProxy().getPins(5);
		if(cpuPins == null) {
			cpuPins = Collections.emptyList();
		}
		
		// Collectors.toMap throws IllegalStateException on a duplicate key, so pin coordinates
		// must be unique.
		Map<@NonNull String, @NonNull ICpuPin> coordinatesToPins = cpuPins.stream()
			.collect(Collectors.toMap(ICpuPin::getCoords, p -> p));

		Collection<@NonNull ExternalUserSignal> signals = externalUserSignals.getAll();
		for(ExternalUserSignal signal : signals) {
			signal.updatePinConnections(coordinatesToPins);
			signal.updateProperties();
		}
		getClientProject().setExternalUserSignals(externalUserSignals);
	}

	/**
	 * Validates each stored header against the pins model, the processor's external pins and the
	 * common signal type names. Headers that fail validation are dropped, and so are headers
	 * stored as defined in a board or kit when excludeDefinedInBoardOrKit is set. Accepted headers
	 * are marked user defined. Without a processor or pins model nothing is loaded and a severe
	 * message is logged.
	 */
	protected void loadExpansionHeaders(Collection<@NonNull StorageExpansionHeader> expansionHeaders, boolean excludeDefinedInBoardOrKit) {
		if (expansionHeaders == null) {
			return;
		}

		final TProcessorForPinsTool processor = (TProcessorForPinsTool) this.getTargetProcessor(); // may be null
		final IPinsModel pinsModel = processor != null ? processor.getPinsModel() : null;
		if (processor != null && pinsModel != null) {
			final @NonNull List<@NonNull String> signalTypeNames = this.getClientProject().getCommonSignalTypes().stream().map(SignalType::getName).collect(Collectors.toList());
			final HeaderPinToMcuPinValidator pinValidator = new HeaderPinToMcuPinValidator(pinsModel, processor.getExternalPins(), signalTypeNames);
			final ExpansionHeaderValidator headerValidator = new ExpansionHeaderValidator(pinValidator);

			for (final StorageExpansionHeader headerStorage : expansionHeaders) {
				final ExpansionHeader header = headerValidator.validate(headerStorage);
				// A header is excluded only when both the flag is set and its storage says it came
				// from a board or kit.
				final boolean excludeHeader = excludeDefinedInBoardOrKit && headerStorage.isDefinedInBoardOrKit();
				if (header != null && !excludeHeader) {
					header.setDefinedByUser(true);
					this.getClientProject().setExpansionHeader(header);
				}
			}
		}
		else {
			LOGGER.severe("Failed to get processor or pins model");
		}
	}

	/**
	 * Load global options from given data
	 * @param yamlContent may be null
	 */
	public void loadGlobalOptions(@Nullable IYamlStorable yamlContent) {
		// Options are collected as id to value, and a repeated id keeps the last value. Null
		// content builds from an empty map.
		final Map<@NonNull String, @NonNull String> optionsMap = new HashMap<>();
		if (yamlContent != null) {
			final Collection<? extends IYamlStorable> yamlItems = yamlContent.getYamlChildren();
			// A content node without children leaves the project's global options as they were.
			if (yamlItems == null) {
				return;
			}
			for (final IYamlStorable optionYaml : yamlItems) {
				if (optionYaml != null) {
					optionsMap.put(optionYaml.getYamlId(), optionYaml.getYamlValue());
				}
			}
		}

		final TProcessorForPinsTool processor = (TProcessorForPinsTool) this.getTargetProcessor(); // may be null
		final IPinsModel pinsModel = processor != null ? processor.getPinsModel() : null;

		// Load all options
		if (processor != null && pinsModel != null) {
			// The helper starts from the global options the processor model defines, applies the
			// collected values, and receives the client project's project-type flag.
			final GlobalOptionsHelper creator = new GlobalOptionsHelper(pinsModel.getModel().getGlobalOptions());
			// Load options for zephyr if it's a zephyr project:
			this.getClientProject().setGlobalOptions(creator.create(optionsMap, this.getClientProject().isZephyrProject()));
		}
		else {
			LOGGER.severe("Failed to get processor or pins model");
		}
	}

	/**
	 * Load global options from given data
	 */
	protected void loadGlobalOptions(@NonNull StorageGlobalOptions storage, @NonNull Map<@NonNull String, @NonNull Object> deprecatedOptions) {
		final TProcessorForPinsTool processor = (TProcessorForPinsTool) this.getTargetProcessor(); // may be null
		final IPinsModel pinsModel = processor != null ? processor.getPinsModel() : null;

		// Load all options
		if (processor != null && pinsModel != null) {
			// Same as the YAML variant, but built from stored options plus the deprecatedOptions
			// map.
			final GlobalOptionsHelper helper = new GlobalOptionsHelper(pinsModel.getModel().getGlobalOptions());
			this.getClientProject().setGlobalOptions(helper.create(storage, deprecatedOptions, this.getClientProject().isZephyrProject()));
		}
		else {
			LOGGER.severe("Failed to get processor or pins model");
		}
	}

	/**
	 * Builds board storages from YAML children. A board is kept only when id, name, header
	 * connection and code identifiers are all present. The board's expansion headers are optional,
	 * are appended across repeated expansion_headers keys, and stay null when absent.
	 */
	private @NonNull List<@NonNull StorageExpansionBoard> loadExpansionBoardsFromYaml(@NonNull IYamlStorable yamlContent, @NonNull StringBuffer errorMessage) {
		final List<@NonNull StorageExpansionBoard> boardsStorages = new ArrayList<>();
		final Collection<? extends IYamlStorable> yamlItems = yamlContent.getYamlChildren();
		if (yamlItems == null) {
			return boardsStorages;
		}
		for (final IYamlStorable boardsYaml : yamlItems) {
			assert boardsYaml != null;
			final Collection<@NonNull ? extends IYamlStorable> boardsYamlItems = boardsYaml.getYamlChildren();
			if (boardsYamlItems == null) {
				continue;
			}
			String boardId = null;
			String boardName = null;
			StorageBoardHeaderConnection connectionStorage = null;
			StorageBoardCodeIdentifiers codeIdentifiersStorage = null;
			ArrayList<@NonNull StorageExpansionHeader> adapterHeaderStorages = null;
			for (final IYamlStorable boardYaml : boardsYamlItems) {
				if ("id".equals(boardYaml.getYamlId())) {
					boardId = boardYaml.getYamlValue();
				}
				else if ("name".equals(boardYaml.getYamlId())) {
					boardName = boardYaml.getYamlValue();
				}
				else if ("header_connection".equals(boardYaml.getYamlId())) {
					connectionStorage = loadExpansionBoardConnectionFromYaml(boardYaml.getYamlChildren(), errorMessage);
				}
				else if ("code_identifiers".equals(boardYaml.getYamlId())) {
					codeIdentifiersStorage = new StorageBoardCodeIdentifiers(boardYaml.getYamlValue());
				}
				else if ("expansion_headers".equals(boardYaml.getYamlId())) {
					if (adapterHeaderStorages == null) {
						adapterHeaderStorages = new ArrayList<>();
					}
					adapterHeaderStorages.addAll(this.loadExpansionAdapterHeadersFromYaml(boardYaml.getYamlChildren(), errorMessage));
				}
			}
			if (boardId != null && boardName != null && connectionStorage != null && codeIdentifiersStorage != null) {
				boardsStorages.add(new StorageExpansionBoard(boardId, boardName, connectionStorage, codeIdentifiersStorage, adapterHeaderStorages));
			}
		}
		return boardsStorages;
	}

	/**
	 * Returns a connection only when both ref and connectors were read. Otherwise it returns null,
	 * and the enclosing board is dropped.
	 */
	private StorageBoardHeaderConnection loadExpansionBoardConnectionFromYaml(Collection<@NonNull ? extends IYamlStorable> connectionYamlItems, @NonNull StringBuffer errorMessage) {
		StorageBoardHeaderConnection connectionStorage = null;
		if (connectionYamlItems == null) {
			return connectionStorage;
		}
		String connectionReference = null;
		ArrayList<StorageBoardConnector> boardConnectors = null;
		for (final IYamlStorable connectionYaml : connectionYamlItems) {
			if ("ref".equals(connectionYaml.getYamlId())) {
				connectionReference = connectionYaml.getYamlValue();
			}
			else if ("connectors".equals(connectionYaml.getYamlId())) {
				boardConnectors = this.loadExpansionBoardConnectorsFromYaml(connectionYaml.getYamlChildren(), errorMessage);
			}
		}
		if (connectionReference != null && boardConnectors != null) {
			connectionStorage = new StorageBoardHeaderConnection(connectionReference, boardConnectors);
		}
		return connectionStorage;
	}

	/**
	 * Reads connector nodes and ignores other keys. A connector needs a ref and is kept even with
	 * no pins, while pins rejected by loadExpanionBoardConnectionPinFromYaml are skipped.
	 */
	private @Nullable ArrayList<StorageBoardConnector> loadExpansionBoardConnectorsFromYaml(Collection<@NonNull ? extends IYamlStorable> connectorsYamls, @NonNull StringBuffer errorMessage) {
		if (connectorsYamls == null) {
			return null;
		}
		final ArrayList<StorageBoardConnector> connectorStorages = new ArrayList<>();
		for (final IYamlStorable connectorYamls : connectorsYamls) {
			if ("connector".equals(connectorYamls.getYamlId())) {
				final Collection<@NonNull ? extends IYamlStorable> connectorsYamlItems = connectorYamls.getYamlChildren();
				if (connectorsYamlItems == null) {
					continue;
				}
				String connectorRef = null;
				final ArrayList<StorageBoardConnectorPin> pinStorages = new ArrayList<>();
				for (final IYamlStorable connectorYaml : connectorsYamlItems) {
					if ("ref".equals(connectorYaml.getYamlId())) {
						connectorRef = connectorYaml.getYamlValue();
					}
					else if ("pins".equals(connectorYaml.getYamlId())) {
						final Collection<@NonNull ? extends IYamlStorable> connectorYamlItems = connectorYaml.getYamlChildren();
						if (connectorYamlItems == null) {
							continue;
						}
						for (final IYamlStorable pinYamls : connectorYamlItems) {
							if ("pin".equals(pinYamls.getYamlId())) {
								final StorageBoardConnectorPin pinStorage = this.loadExpanionBoardConnectionPinFromYaml(pinYamls.getYamlChildren(), errorMessage);
								if (pinStorage != null) {
									pinStorages.add(pinStorage);
								}
							}
						}
					}
				}
				if (connectorRef != null) {
					connectorStorages.add(new StorageBoardConnector(connectorRef, pinStorages));
				}
			}
		}
		return connectorStorages;
	}

	/**
	 * A pin needs a ref that parses as int, and a name; signal type and description may be null. A
	 * ref that fails to parse is reported and resets ref to -1, which drops the pin, as does a ref
	 * that is literally -1. Example: ref 3a appends the invalid-value text followed by "
	 * expansion_board connector ref - 3a".
	 */
	private @Nullable StorageBoardConnectorPin loadExpanionBoardConnectionPinFromYaml(Collection<@NonNull ? extends IYamlStorable> pinYamlItems, @NonNull StringBuffer errorMessage) {
		if (pinYamlItems == null) {
			return null;
		}
		int ref = -1;
		String pinName = null;
		String signalType = null;
		String description = null;
		for (final IYamlStorable pinYaml : pinYamlItems) {
			if ("ref".equals(pinYaml.getYamlId())) {
				try {
					ref = Integer.parseInt(pinYaml.getYamlValue());
				}
				catch (final NumberFormatException e) {
					final String pinText = MessageFormat.format(" {0} {1} {2} - {3}", "expansion_board",
							"connector", "ref", pinYaml.getYamlValue());
					errorMessage.append(getMessages().TProject_Error_InvalidValueOf + pinText + "\r\n");

					ref = -1;
				}
			}
			else if ("name".equals(pinYaml.getYamlId())) {
				pinName = pinYaml.getYamlValue();
			}
			else if ("signal_type".equals(pinYaml.getYamlId())) {
				signalType = pinYaml.getYamlValue();
			}
			else if ("description".equals(pinYaml.getYamlId())) {
				description = pinYaml.getYamlValue();
			}
		}
		if (ref != -1 && pinName != null) {
			return new StorageBoardConnectorPin(ref, pinName, signalType, description);
		}
		return null;
	}

	/**
	 * A connected board needs board and header; function and identifier_mode are optional. Entries
	 * are only parsed here; validation happens in loadConnectedExpansionBoards.
	 */
	private static @NonNull List<@NonNull StorageConnectedBoard> loadConnectedExpansionBoardsFromYaml(@NonNull IYamlStorable yamlContent) {
		final List<@NonNull StorageConnectedBoard> boardStorage = new ArrayList<>();
		final Collection<? extends IYamlStorable> boardsYaml = yamlContent.getYamlChildren();
		if (boardsYaml == null) {
			return boardStorage;
		}
		for (final IYamlStorable boardYaml : boardsYaml) {
			assert boardYaml != null;
			final Collection<? extends IYamlStorable> yamlItems = boardYaml.getYamlChildren();
			if (yamlItems == null) {
				continue;
			}
			String boardId = null;
			String header = null;
			String functionName = null;
			String identifierModeId = null;
			for (final IYamlStorable yamlItem : yamlItems) {
				assert yamlItem != null;
				if ("board".equals(yamlItem.getYamlId())) {
					boardId = yamlItem.getYamlValue();
				}
				else if ("header".equals(yamlItem.getYamlId())) {
					header = yamlItem.getYamlValue();
				}
				else if ("function".equals(yamlItem.getYamlId())) {
					functionName = yamlItem.getYamlValue();
				}
				else if ("identifier_mode".equals(yamlItem.getYamlId())) {
					identifierModeId = yamlItem.getYamlValue();
				}
			}
			if (boardId != null && header != null) {
				boardStorage.add(new StorageConnectedBoard(boardId, header, functionName, identifierModeId));
			}
		}
		return boardStorage;
	}

	/**
	 * Parses adapter headers the same way as loadExpansionHeadersFromYaml, but reads pins without
	 * a pin_signal key, and returns null rather than an empty list for null input. Headers need id
	 * and name, connectors need id and name, and only connectionsAndLabelsLocked is read from
	 * options.
	 */
	private ArrayList<@NonNull StorageExpansionHeader> loadExpansionAdapterHeadersFromYaml(Collection<@NonNull ? extends IYamlStorable> headersYaml, @NonNull StringBuffer errorMessage) {
		if (headersYaml == null) {
			return null;
		}
		final ArrayList<@NonNull StorageExpansionHeader> storageHeaders = new ArrayList<>();
		for (final IYamlStorable headerYaml : headersYaml) {
			assert headerYaml != null;
			final Collection<? extends IYamlStorable> headerYamlItems = headerYaml.getYamlChildren();
			if (headerYamlItems == null) {
				continue;
			}
			String headerId = null;
			String headerName = null;
			final ArrayList<StorageConnector> storageConnectors = new ArrayList<>();
			final Map<String, Object> options = new HashMap<>();
			for (final IYamlStorable headerYamlItem : headerYamlItems) {
				assert headerYamlItem != null;
				if ("id".equals(headerYamlItem.getYamlId())) {
					headerId = headerYamlItem.getYamlValue();
				}
				else if ("name".equals(headerYamlItem.getYamlId())) {
					headerName = headerYamlItem.getYamlValue();
				}
				else if ("connectors".equals(headerYamlItem.getYamlId())) {
					final Collection<@NonNull ? extends IYamlStorable> connectorsYaml = headerYamlItem.getYamlChildren();
					if (connectorsYaml == null) {
						continue;
					}
					for (final IYamlStorable connectorYaml : connectorsYaml) {
						assert connectorYaml != null;
						final Collection<? extends IYamlStorable> connectorYamlItems = connectorYaml.getYamlChildren();
						if (connectorYamlItems == null) {
							continue;
						}
						String connectorId = null;
						String connectorName = null;
						ArrayList<@NonNull StorageConnectorPin> storagePins = null;
						for (final IYamlStorable connectorYamlItem : connectorYamlItems) {
							assert connectorYamlItem != null;
							if ("id".equals(connectorYamlItem.getYamlId())) {
								connectorId = connectorYamlItem.getYamlValue();
							}
							else if ("name".equals(connectorYamlItem.getYamlId())) {
								connectorName = connectorYamlItem.getYamlValue();
							}
							else if ("pins".equals(connectorYamlItem.getYamlId())) {
								storagePins = this.loadAdapterHeaderPinsFromYaml(connectorYamlItem, errorMessage);
							}
						}
						if (connectorId != null && connectorName != null) {
							final StorageConnector connectorStorage = new StorageConnector(connectorId, connectorName);
							connectorStorage.setPins(storagePins);
							storageConnectors.add(connectorStorage);
						}
					}
				}
				else if (headerYamlItem.getYamlId().equals("options")) {
					loadExpansionHeaderOptionsFromYaml(headerYamlItem, options);
				}
			}
			if (headerId != null && headerName != null) {
				final StorageExpansionHeader headerStorage = new StorageExpansionHeader(headerId, headerName);
				headerStorage.setConnectors(storageConnectors);
				headerStorage.getOptionsMap().putAll(options);
				storageHeaders.add(headerStorage);
			}
		}
		return storageHeaders;
	}

	/**
	 * A pin needs a numeric id, trimmed before parsing, and at least one of pin_num,
	 * external_signal_types or name. Its pin signal is always stored as null.
	 */
	private ArrayList<@NonNull StorageConnectorPin> loadAdapterHeaderPinsFromYaml(IYamlStorable connectorYamlItem, @NonNull StringBuffer errorMessage) {
		final ArrayList<@NonNull StorageConnectorPin> storagePins = new ArrayList<>();
		final Collection<@NonNull ? extends IYamlStorable> pinsYaml = connectorYamlItem.getYamlChildren();
		if (pinsYaml != null) {
			for (final IYamlStorable pinYaml : pinsYaml) {
				assert pinYaml != null;
				final Collection<? extends IYamlStorable> pinYamlItems = pinYaml.getYamlChildren();
				if (pinYamlItems == null) {
					continue;
				}
				int id = -1;
				String pinNum = null;
				String externalSignalTypes = null;
				String name = null;
				for (final IYamlStorable pinYamlItem : pinYamlItems) {
					assert pinYamlItem != null;
					if ("id".equals(pinYamlItem.getYamlId())) {
						try {
							id = Integer.parseInt(pinYamlItem.getYamlValue().trim());
						}
						catch (final NumberFormatException e) {
							final String pinText = MessageFormat.format(" {0} {1} {2} - {3}", "expansion_header", "pin",
									"id", pinYamlItem.getYamlValue());
							errorMessage.append(getMessages().TProject_Error_InvalidValueOf + pinText + "\r\n");
							id = -1;
						}
					}
					else if ("pin_num".equals(pinYamlItem.getYamlId())) {
						pinNum = pinYamlItem.getYamlValue();
					}
					else if ("external_signal_types".equals(pinYamlItem.getYamlId())) {
						externalSignalTypes = pinYamlItem.getYamlValue();
					}
					else if ("name".equals(pinYamlItem.getYamlId())) {
						name = pinYamlItem.getYamlValue();
					}
				}
				if (id != -1 && (pinNum != null || externalSignalTypes != null || name != null)) {
					final StorageConnectorPin pinStorage = new StorageConnectorPin(id, null, pinNum, externalSignalTypes, name);
					storagePins.add(pinStorage);
				}
			}
		}
		return storagePins;
	}

  /**
   * Copies only the connectionsAndLabelsLocked option, parsed with Boolean.valueOf, so any text
   * other than true, in any letter case, becomes false.
   */
  private static void loadExpansionHeaderOptionsFromYaml(IYamlStorable headerYamlItem, Map<String, Object> options) {
    Collection<@NonNull ? extends IYamlStorable> optionsYamlItems = headerYamlItem.getYamlChildren();
    if (optionsYamlItems == null) {
      return;
    }
    for (IYamlStorable optionYaml : optionsYamlItems) {
      if (optionYaml.getYamlId().equals("connectionsAndLabelsLocked")) {
        options.put("connectionsAndLabelsLocked", Boolean.valueOf(optionYaml.getYamlValue()));
      }
    }
  }

  /**
   * Collects property names and signals. A signal without an id is dropped, while pin connections
   * and property values keep their YAML order.
   */
  private static @NonNull StorageExternalUserSignals loadExternalUserSignalsFromYaml(@NonNull IYamlStorable yamlContent) {
    StorageExternalUserSignals externalUserSignalsStorage = new StorageExternalUserSignals();
    Collection<? extends IYamlStorable> externalUserSignalsYamls = yamlContent.getYamlChildren();
    if (externalUserSignalsYamls == null) {
      return externalUserSignalsStorage;
    }
    for (IYamlStorable externalUserSignalsYaml : externalUserSignalsYamls) {
      assert externalUserSignalsYaml != null;
      if ("properties".equals(externalUserSignalsYaml.getYamlId())) {
        Collection<@NonNull ? extends IYamlStorable> externalUserSignalsYamlChildren = externalUserSignalsYaml.getYamlChildren();
        if (externalUserSignalsYamlChildren == null) {
          continue;
        }
        for (IYamlStorable propertyYaml : externalUserSignalsYamlChildren) {
          externalUserSignalsStorage.addProperty(propertyYaml.getYamlValue());
        }
      } else if ("signals".equals(externalUserSignalsYaml.getYamlId())) {
        Collection<@NonNull ? extends IYamlStorable> externalUserSignalsYamlChildren = externalUserSignalsYaml.getYamlChildren();
        if (externalUserSignalsYamlChildren == null) {
          continue;
        }
        for (IYamlStorable signalYaml : externalUserSignalsYamlChildren) {
          @Nullable
          String id = null;
          List<String> pinConnections = new ArrayList<>();
          List<String> propertyValues = new ArrayList<>();
          Collection<@NonNull ? extends IYamlStorable> signalYamlChildren = signalYaml.getYamlChildren();
          if (signalYamlChildren == null) {
            continue;
          }
          for (IYamlStorable signalChildYaml : signalYamlChildren) {
            if ("id".equals(signalChildYaml.getYamlId())) {
              id = signalChildYaml.getYamlValue();
            } else if ("pin_connections".equals(signalChildYaml.getYamlId())) {
              Collection<@NonNull ? extends IYamlStorable> pinsYaml = signalChildYaml.getYamlChildren();
              if (pinsYaml == null) {
                continue;
              }
              pinsYaml.forEach(yaml -> {
                pinConnections.add(yaml.getYamlValue());
              });
            } else if ("property_values".equals(signalChildYaml.getYamlId())) {
              Collection<@NonNull ? extends IYamlStorable> propertyValuesYaml = signalChildYaml.getYamlChildren();
              if (propertyValuesYaml == null) {
                continue;
              }
              propertyValuesYaml.forEach(yaml -> {
                propertyValues.add(yaml.getYamlValue());
              });
            }
          }
          if (id != null) {
            StorageExternalUserSignal signalStorage = new StorageExternalUserSignal(id);
            externalUserSignalsStorage.addSignal(signalStorage);
            signalStorage.setPropertyValues(propertyValues);
            signalStorage.setPinConnections(pinConnections);
          }
        }

      }
    }
    return externalUserSignalsStorage;
  }

  /**
   * Returns the first non-CPU bean, in list order, whose function name equals the argument
   * exactly.
   */
  private @Nullable TCompnt getComponent(@NonNull String functionName) {
    for (int i = 0; i < getBeanCount(); i++) {
      TCompnt comp = getBean(i);
      if (comp != null && !(comp instanceof TCpu) && functionName.equals(comp.getFunctionName())) {
        return comp;
      }
    }
    return null;
  }

  // Loads saved expansion headers data from yaml file
  private @NonNull List<@NonNull StorageExpansionHeader> loadExpansionHeadersFromYaml(@NonNull IYamlStorable yamlContent,
      @NonNull StringBuffer errorMessage) {
    List<@NonNull StorageExpansionHeader> storageHeaders = new ArrayList<>();
    Collection<? extends IYamlStorable> headersYaml = yamlContent.getYamlChildren();
    if (headersYaml == null) {
      return storageHeaders;
    }
    for (IYamlStorable headerYaml : headersYaml) {
      assert headerYaml != null;
      Collection<? extends IYamlStorable> headerYamlItems = headerYaml.getYamlChildren();
      if (headerYamlItems == null) {
        continue;
      }

      @Nullable
      String headerId = null;
      @Nullable
      String headerName = null;
      ArrayList<StorageConnector> storageConnectors = new ArrayList<>();
      Map<String, Object> options = new HashMap<>();
      for (IYamlStorable headerYamlItem : headerYamlItems) {
        assert headerYamlItem != null;
        // store id of expansion header
        if ("id".equals(headerYamlItem.getYamlId())) {
          headerId = headerYamlItem.getYamlValue();
          //store name of expansion header
        } else if ("name".equals(headerYamlItem.getYamlId())) {
          headerName = headerYamlItem.getYamlValue();
          // parse connectors
        } else if ("connectors".equals(headerYamlItem.getYamlId())) {
          Collection<@NonNull ? extends IYamlStorable> connectorsYaml = headerYamlItem.getYamlChildren();
          if (connectorsYaml == null) {
            continue;
          }
          for (IYamlStorable connectorYaml : connectorsYaml) {
            assert connectorYaml != null;
            Collection<? extends IYamlStorable> connectorYamlItems = connectorYaml.getYamlChildren();
            if (connectorYamlItems == null) {
              continue;
            }

            @Nullable
            String connectorId = null;
            @Nullable
            String connectorName = null;
            ArrayList<@NonNull StorageConnectorPin> storagePins = null;
            for (IYamlStorable connectorYamlItem : connectorYamlItems) {
              assert connectorYamlItem != null;
              // store id of connector
              if ("id".equals(connectorYamlItem.getYamlId())) {
                connectorId = connectorYamlItem.getYamlValue();
                // store name of connector
              } else if ("name".equals(connectorYamlItem.getYamlId())) {
                connectorName = connectorYamlItem.getYamlValue();
                // parse pins
              } else if ("pins".equals(connectorYamlItem.getYamlId())) {
                storagePins = loadHeaderPinsFromYaml(connectorYamlItem, errorMessage);
              }
            } // for - connectors children
            if ((connectorId != null) && (connectorName != null)) {
              StorageConnector connectorStorage = new StorageConnector(connectorId, connectorName);
              connectorStorage.setPins(storagePins);
              storageConnectors.add(connectorStorage);
            }
          } // connectors yaml children iteration
        } else if (headerYamlItem.getYamlId().equals("options")) {
          loadExpansionHeaderOptionsFromYaml(headerYamlItem, options);
        }
      } // for - header children
      if ((headerId != null) && (headerName != null)) {
        StorageExpansionHeader headerStorage = new StorageExpansionHeader(headerId, headerName);
        headerStorage.setConnectors(storageConnectors);
        headerStorage.getOptionsMap().putAll(options);
        storageHeaders.add(headerStorage);
      }
    } // for - headers children
    return storageHeaders;
  }

  // Loads expansion header pins from yaml file
  private ArrayList<@NonNull StorageConnectorPin> loadHeaderPinsFromYaml(IYamlStorable connectorYamlItem, @NonNull StringBuffer errorMessage) {
    ArrayList<@NonNull StorageConnectorPin> storagePins = new ArrayList<>();
    Collection<@NonNull ? extends IYamlStorable> pinsYaml = connectorYamlItem.getYamlChildren();
    if (pinsYaml == null) {
      return storagePins;
    }
    for (IYamlStorable pinYaml : pinsYaml) {
      assert pinYaml != null;
      Collection<? extends IYamlStorable> pinYamlItems = pinYaml.getYamlChildren();
      if (pinYamlItems == null) {
        continue;
      }

      int id = -1;
      String pinNum = null;
      String pinSignal = null;
      @Nullable
      String externalSignalTypes = null;
      @Nullable
      String name = null;
      for (IYamlStorable pinYamlItem : pinYamlItems) {
        assert pinYamlItem != null;
        // store pin id
        if ("id".equals(pinYamlItem.getYamlId())) {
          try {
            id = Integer.parseInt(pinYamlItem.getYamlValue().trim());
          } catch (NumberFormatException e) {
            String pinText = MessageFormat.format(" {0} {1} {2} - {3}", "expansion_header", "pin", "id", pinYamlItem.getYamlValue()); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
            errorMessage.append(getMessages().TProject_Error_InvalidValueOf + pinText + "\r\n"); //$NON-NLS-1$
            id = -1;
          }
          // store pin_num
        } else if ("pin_num".equals(pinYamlItem.getYamlId())) {
          pinNum = pinYamlItem.getYamlValue();

          // store pin signal
        } else if ("pin_signal".equals(pinYamlItem.getYamlId())) {
          pinSignal = pinYamlItem.getYamlValue();

          // store external signal types
        } else if ("external_signal_types".equals(pinYamlItem.getYamlId())) {
          externalSignalTypes = pinYamlItem.getYamlValue();
        } else if ("name".equals(pinYamlItem.getYamlId())) {
          name = pinYamlItem.getYamlValue();
        }
      } // for - pins children
      if ((id != -1) && ((pinNum != null) || (pinSignal != null) || (externalSignalTypes != null) || (name != null))) {
        StorageConnectorPin pinStorage = new StorageConnectorPin(id, pinSignal, pinNum, externalSignalTypes, name);
        storagePins.add(pinStorage);
      }
    }
    return storagePins;
  }

  /**
   * Makes BOARD_InitPins the function called from init boot by default when no function specifies
   * that option. Returns false when a non-CPU bean already specifies it or no BOARD_InitPins bean
   * exists; when there are several, the last in list order is used. When storage is given, the
   * callFromInitBoot option of its first BOARD_InitPins function is replaced by true and the
   * storage version reset to default.
   */
  boolean setCallFromInitBootByDefault(@Nullable StoragePinsTool contentPins) {
    boolean isCallFromBootInitSpecified = false;
    TCompnt initPinsComp = null;
    for (int i = 0; i < getBeanCount(); i++) {
      TCompnt comp = getBean(i);
      if (comp == null || comp instanceof TCpu) {
        continue;
      }

      if ("BOARD_InitPins".equals(comp.getFunctionName())) {
        initPinsComp = comp;
      }
      isCallFromBootInitSpecified |= comp.isCalledFromInitBootSpecified();
    }

    if (isCallFromBootInitSpecified || initPinsComp == null) {
      return false;
    }

    initPinsComp.setCalledFromInitBoot(true);
    if (contentPins != null) {
      for (StoragePinsFunction function : contentPins.getFunctions()) {
        if (!"BOARD_InitPins".equals(function.getName())) {
          continue;
        }
        List<StorageValue> options = function.getOptions();
        options.removeIf(v -> "callFromInitBoot".equals(v.getKey()));
        options.add(new StorageValue("callFromInitBoot", Boolean.TRUE.toString()));
        contentPins.setDefaultVersion();
        break;
      }
    }
    return true;
  }

  /**
   * Loads a board or kit template into a new shared configuration. A board id is looked up as a
   * board first and, if unknown, as a kit; a kit id is looked up only as a kit. Returns null when
   * no template exists or the file fails to load or parse, and the load error is logged.
   */
  @Nullable ISharedConfiguration loadBoardOrKit(boolean isKit, @NonNull String sourceName, @NonNull String sdkVersion,
      @Nullable String mexVariant) {
    // checked exceptions are rethrown without being declared
    try {
      ITemplateInfo template = null;
      ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
      if (!isKit) {
        template = derivatives.getBoardById(sourceName, sdkVersion);
      }
      if (isKit || template == null) {
        template = derivatives.getKitById(sourceName, sdkVersion);
      }

      if (template != null) {
        ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
        File file = ConfigurationUtils.getTemplateFileName(template, mexVariant);
        // Any exception while opening or parsing the template is logged and turned into a null
        // result, not thrown.
        try (InputStream stream = new FileInputStream(file)) {
          SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);
        } catch (Exception exception) {
          LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
          return null;
        }
        return newConfig;
      }

      return null;
    } catch (Throwable undeclaredThrowable) {
      throw rethrow$(undeclaredThrowable);
    }
  }

  /** Throws {@code throwable} unchanged, checked or not; declared to return so callers can write {@code throw rethrow$(t)}. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(@NonNull Throwable throwable) throws T {
    throw (T) throwable;
  }

  /** @return validated {@link ExpansionHeader}, or {@code null} when the processor or its pins model is not available */
  public @Nullable ExpansionHeader validateExpansionHeaderOnBoard(@NonNull StorageExpansionHeader expansionHeaderStorage) {
    TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
    IPinsModel pinsModel = (processor != null) ? processor.getPinsModel() : null;
    if ((processor == null) || (pinsModel == null)) {
      LOGGER.severe("Failed to get processor or pins model"); //$NON-NLS-1$
      return null;
    }
    // Validation uses the same three inputs as loadExpansionHeaders: the pins model, the
    // processor's external pins and the common signal type names. Unlike there, the result is not
    // added to the project.
    @NonNull
    List<@NonNull String> signalTypeNames = getClientProject().getCommonSignalTypes().stream().map(SignalType::getName)
        .collect(Collectors.toList());

    HeaderPinToMcuPinValidator pinValidator = new HeaderPinToMcuPinValidator(pinsModel, processor.getExternalPins(),
        signalTypeNames);

    ExpansionHeaderValidator headerValidator = new ExpansionHeaderValidator(pinValidator);
    return headerValidator.validate(expansionHeaderStorage);

  }

  /**
   * @return {@code true} if the given Expansion Board is valid, {@code false} otherwise
   */
  public boolean validateExpansionBoard(@NonNull StorageExpansionBoard expansionBoardStorage,
      @Nullable List<@NonNull String> errorMessages) {
    // Only external signal names are checked here, not MCU pins. errorMessages may be null; when
    // given, it collects the validator's messages.
    @NonNull
    List<@NonNull String> availableExternalSignals = getClientProject().getCommonSignalTypes().stream()
        .map(SignalType::getName).collect(Collectors.toList());
    return new ExpansionBoardValidator(availableExternalSignals, errorMessages, this::getMessages)
        .validate(expansionBoardStorage);
  }

  /**
   * Returns the compatibility adapters that pass board validation. Rejected adapters are not
   * returned; they are logged in one severe message, with their error texts joined without
   * separators.
   */
  public @NonNull List<@NonNull StorageExpansionBoard> loadExpansionCompatibilityAdapters() {
    List<@NonNull StorageExpansionBoard> adapters = ExpansionCompatibilityAdapters.getAdapters();
    List<@NonNull String> externalSignals = getClientProject().getCommonSignalTypes().stream().map(SignalType::getName)
        .collect(Collectors.toList());
    List<@NonNull String> errors = new ArrayList<>();
    ExpansionBoardValidator validator = new ExpansionBoardValidator(externalSignals, errors, this::getMessages);
    adapters = adapters.stream().filter(validator::validate).collect(Collectors.toList());
    if (!errors.isEmpty()) {
      StringBuilder errorMessage = new StringBuilder("Some expansion compatibility adapters are not valid: "); //$NON-NLS-1$
      errors.forEach(errorMessage::append);
      LOGGER.severe(errorMessage.toString());
    }
    return adapters;
  }

  /**
   * Registers each stored board that passes validation. Invalid boards are dropped without a
   * message because no error list is passed, and a null list is ignored.
   */
  public void loadExpansionBoards(List<@NonNull StorageExpansionBoard> expansionBoardStorages) {
    if (expansionBoardStorages == null) {
      return;
    }
    // Get external signals needed for validation from project
    @NonNull
    List<@NonNull String> availableExternalSignals = getClientProject().getCommonSignalTypes().stream()
        .map(SignalType::getName).collect(Collectors.toList());
    // Validation of Expansion Boards
    ExpansionBoardValidator expansionBoardValidator = new ExpansionBoardValidator(availableExternalSignals, null,
        this::getMessages);
    // Load expansion boards storage to Project
    for (StorageExpansionBoard expansionBoardStorage : expansionBoardStorages) {
      if (expansionBoardValidator.validate(expansionBoardStorage)) {
        getClientProject().setExpansionBoardStorage(expansionBoardStorage);
      }
    }
  }

  /**
   * Validates connected boards against the current headers and boards and registers the valid
   * ones. Invalid entries are grouped by the header id their board definition connects to;
   * fixInvalidStorageConnectedBoards moves the ones it can to a free matching header, and those
   * are validated again. The validator reads connected boards through a supplier, so boards
   * accepted earlier are visible when later ones are checked.
   */
  public void loadConnectedExpansionBoards(@Nullable List<@NonNull StorageConnectedBoard> connectedBoardStorages) {
    if (connectedBoardStorages == null) {
      return;
    }
    // get access to expansion headers and boards needed for validation
    List<@NonNull ExpansionHeader> expansionHeaders = getClientProject().getExpansionHeaders();
    List<@NonNull StorageExpansionBoard> boardStorages = getClientProject().getExpansionBoardStorages();
    // create instance of connected board validator
    BiFunction<@NonNull String, @NonNull String, @Nullable StorageExpansionHeader> adapterProvider = (compatibilityAdapterId,
        connectorId) -> getClientProject().getCompatibileExpansionAdapterHeader(compatibilityAdapterId, connectorId);
    ConnectedExpansionBoardValidator connectedExpansionBoardValidator = new ConnectedExpansionBoardValidator(
        expansionHeaders, boardStorages, () -> getClientProject().getConnectedExpansionBoards(),
        functionName -> getClientProject().getCompByFunctionName(functionName), adapterProvider);
    // validate storage connected boards
    CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> invalidConnectedExpanionBoards = validateStorageConnectedExpanionBoards(
        connectedBoardStorages, connectedExpansionBoardValidator, boardStorages);
    // try to fix invalid storage connected board
    List<@NonNull StorageConnectedBoard> fixedConnectedExpansionBoards = fixInvalidStorageConnectedBoards(
        invalidConnectedExpanionBoards, expansionHeaders, boardStorages,
        getClientProject().getConnectedExpansionBoards());
    // revalidate fixed boards
    validateStorageConnectedExpanionBoards(fixedConnectedExpansionBoards, connectedExpansionBoardValidator,
        boardStorages);
  }

    /**
     * Registers every entry the validator accepts. A rejected entry is grouped under its board
     * definition's header id; rejected entries whose board id is unknown are not grouped, so they
     * cannot be moved later.
     */
    @SuppressWarnings({ "nls", "unused" })
    private @NonNull CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> validateStorageConnectedExpanionBoards(@NonNull List<@NonNull StorageConnectedBoard> connectedBoardStorages, ConnectedExpansionBoardValidator connectedExpansionBoardValidator, List<@NonNull StorageExpansionBoard> boardStorages) {
        CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> invalidConnectedBoards = new CollectionMap<>();
        for (StorageConnectedBoard connectedBoardStorage : connectedBoardStorages) {
            ConnectedExpansionBoard connectedBoard = connectedExpansionBoardValidator.validate(connectedBoardStorage);
            if (connectedBoard != null) {
                getClientProject().setConnectedExpansionBoard(connectedBoard);
            } else {
                boardStorages.stream()
                             .filter(board -> board.getId().equals(connectedBoardStorage.getBoardId()))
                             .findAny()
                             .ifPresent(board -> invalidConnectedBoards.add(board.getHeaderConnection().getHeaderId(), connectedBoardStorage));
            }
        }
        return invalidConnectedBoards;
    }

    /**
     * A header id is handled only when exactly one invalid board targets it, exactly one project
     * header has that definition id, and no connected board already uses that header's name. The
     * storage is changed in place and a warning is logged. Example: a board stored on header J9
     * whose definition id is HDR is moved to J5 when J5 is the only HDR header and is free.
     */
    @SuppressWarnings({ "unused" })
    private static List<@NonNull StorageConnectedBoard> fixInvalidStorageConnectedBoards(@NonNull CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> invalidConnectedBoards, @NonNull Collection<@NonNull ExpansionHeader> expansionHeaders, @NonNull Collection<@NonNull StorageExpansionBoard> expansionBoardStorages, @NonNull List<@NonNull ConnectedExpansionBoard> connectedExpansionBoards) {
        List<@NonNull StorageConnectedBoard> fixedBoards = new ArrayList<>();
        for (Map.Entry<@NonNull String, @NonNull Collection<@NonNull StorageConnectedBoard>> entry : invalidConnectedBoards.entrySet()) {
            Collection<@NonNull StorageConnectedBoard> invalidBoardsCollection = entry.getValue();
            if (invalidBoardsCollection.size() == 1) {
                String headerId = entry.getKey();
                List<@NonNull ExpansionHeader> applicableHeaders = expansionHeaders.stream()
                                                                                   .filter(header -> header.getDefinitionId().equals(headerId))
                                                                                   .collect(Collectors.toList());
                if (applicableHeaders.size() == 1) {
                    ExpansionHeader header = applicableHeaders.iterator().next();
                    if (connectedExpansionBoards.stream().noneMatch(b -> b.getHeaderName().equals(header.getName()))) {
                        StorageConnectedBoard invalidBoard = invalidBoardsCollection.iterator().next();
                        LOGGER.warning(MessageFormat.format("Connected expansion board ''{0}'' moved from unknown header ''{1}'' to header ''{2}''", invalidBoard.getBoardId(), invalidBoard.getHeaderName(), header.getName()));
                        invalidBoard.setHeaderName(header.getName());
                        fixedBoards.add(invalidBoard);
                    }
                }
            }
        }
        return fixedBoards;
    }

    /**
     * Applies board or kit headers to the project at once, as loadProject needs. importFromYaml
     * collects them instead, so YAML headers can override them.
     */
    private void loadPredefinedExpansionHeaders(boolean isKit, @NonNull ISharedConfiguration config) {
        getPredefinedExpansionHeaders(isKit, config).forEach(header -> getClientProject().setExpansionHeader(header));
    }

    /**
     * Validates the headers stored in the configuration's pins profile and flags each accepted one
     * as coming from a board or kit, as coming from a kit when isKit is set, and as not user
     * defined. Returns an empty list when the configuration has no pins tool data or no processor
     * with a pins model is available.
     */
    @SuppressWarnings({ "nls", "null" })
    private @NonNull List<@NonNull ExpansionHeader> getPredefinedExpansionHeaders(boolean isKit, @NonNull ISharedConfiguration config) {
        List<ExpansionHeader> headers = new ArrayList<>();
        StoragePinsTool pinsConfig = config.getTools().getPins();
        if (pinsConfig == null) {
            return headers;
        }
        TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
        IPinsModel pinsModel = processor != null
                ? processor.getPinsModel()
                : null;
        if (processor == null || pinsModel == null) {
            LOGGER.severe("Failed to get processor or pins model");
            return headers;
        }
        @NonNull List<@NonNull String> signalTypeNames = getClientProject().getCommonSignalTypes().stream().map(SignalType::getName).collect(Collectors.toList());
        HeaderPinToMcuPinValidator pinValidator = new HeaderPinToMcuPinValidator(pinsModel, processor.getExternalPins(), signalTypeNames);
        ExpansionHeaderValidator headerValidator = new ExpansionHeaderValidator(pinValidator);
        for (StorageExpansionHeader expansionHeader : pinsConfig.getPinsProfile().getExpansionHeaders()) {
            ExpansionHeader header = headerValidator.validate(expansionHeader);
            if (header != null) {
                header.setDefinedInBoardOrKit(true);
                header.setDefinedInKit(isKit);
                header.setDefinedByUser(false);
                headers.add(header);
            }
        }
        return headers;
    }

    /**
     * Loads stored pins tool content using the identification from commonConfig. It can clear
     * beans and labels first, sets processor, variant, board and kit, applies the profile's
     * labels, headers, boards, user signals and options, adds one function component per stored
     * function, and then loads connected boards. ProjectLoading stays true throughout and is
     * restored in finally, so the closing check only invalidates.
     */
    @Override
    @SuppressWarnings({ "null", "nls" })
    public boolean loadProject(@NonNull StoragePinsTool content, @NonNull Map<@NonNull String, @NonNull Object> deprecatedOptions, @NonNull ICommonConfig commonConfig, @Nullable HashMap<String, String[]> preLoadedComments, int flags, @NonNull IProgressMonitor monitor, @NonNull StringBuffer errorMessage) {
        TObjectList compList = getFBeanList();
        // Without a bean list nothing is loaded and ProjectLoading is not touched.
        if (compList == null) {
            return false;
        }

        boolean res = true;
        boolean wasPrjLoading = ProjectLoading;
        ProjectLoading = true;
        SubMonitor subMonitor = SubMonitor.convert(monitor);
        // Progress is split into 4 units for processor setup, 4 for functions and 2 for the final
        // check.
        subMonitor.setWorkRemaining(10);
        try {
            // Same rule as importFromYaml: with both 0x20 and 0x40 clear, all beans are removed
            // without being destroyed.
            if ((flags & 0x60) == 0) {
                // erase all beans
                while (compList.count() > 0) {
                    TCompnt comp = (TCompnt) compList.get(0);
                    assert comp != null;

                    deletePrjItem(comp);
                }

                compList.clear();
            }

            TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool) getTargetProcessor();
            if (targetProcessor == null) {
                assert false : "No target processor";
                return false;
            }

            // Bit 0x100 clears labels and all expansion, user-signal and common-signal-type data
            // before loading.
            if ((flags & 0x100) != 0) {
                targetProcessor.clearPinLabels();
                getClientProject().clearExpansionHeaders();
                getClientProject().clearExpansionBoards();
                getClientProject().clearConnectedExpansionBoards();
                getClientProject().clearExpansionCompatibilityAdapters();
                getClientProject().clearExternalUserSignals();
                getClientProject().clearCommonSignalTypes();
            }

            // 2. Load pins project
            IMcuIdentification mcuIdentification = commonConfig.getMcuIdentification();
            StoragePinsTool contentPins = content;
            String proc = null;
            String variant = null;
            String mcuDataFolderID = null;

            StoragePinsProfile profile = contentPins.getPinsProfile();

            // MCU, package, data ID, board and kit come from commonConfig's identification, not
            // from content.
            proc = mcuIdentification.getMcu();
            variant = mcuIdentification.getPackage();
            mcuDataFolderID = mcuIdentification.getSdkVersion();

            String board = mcuIdentification.getBoard();
            String kit = mcuIdentification.getKit();

            String mexVariant = commonConfig.getMexVariant();

            // Both package and data ID are required; if either is missing, the load ends with
            // false.
            if (UtilsText.isEmpty(variant)) {
                Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingPackage);
                errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingPackage + "\r\n");
                return false;
            }

            if (UtilsText.isEmpty(mcuDataFolderID)) {
                Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID);
                errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID + "\r\n");
                return false;
            }

            assert mcuDataFolderID != null && proc != null;

            // The data ID is applied even when bit 4 of flags is set, unlike the rest of the
            // identification.
            targetProcessor.setSwToolsDataID(mcuDataFolderID);
            StringBuffer variantStrBuf = new StringBuffer();

            if (variant != null) {
                variantStrBuf.append(variant);
            }

            if ((flags & 4) == 0) {
                targetProcessor.setMasterToolsIdentification(proc);
                targetProcessor.setUsedKit(kit);
                targetProcessor.setUsedBoard(board);
                targetProcessor.setMexVariant(mexVariant);

                // A rejected package is reported, and each supported package is tried in order; if
                // none is accepted, the load fails.
                if (UtilsText.isEmpty(variant) || !targetProcessor.setVariant(variantStrBuf)) {
                    if (!UtilsText.isEmpty(variant)) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID) + "\r\n");
                    }
                    // Set the first availble variant
                    Collection<ProcessorPackageTypeInfo> packages = targetProcessor.getSupportedPackages();
                    boolean failedSetVariant = true;
                    for (ProcessorPackageTypeInfo packageProc : packages) {
                        variantStrBuf.setLength(0);
                        variantStrBuf.append(packageProc.getVariantName());
                        if (targetProcessor.setVariant(variantStrBuf)) {
                            failedSetVariant = false;
                            break;
                        }
                    }
                    if (failedSetVariant) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID) + "\r\n");
                        return false;
                    }
                }

                //1. Load board pins project as default
                if (board != null && !board.isEmpty()) {
                    ISharedConfiguration boardConfig = loadBoardOrKit(false, board, mcuDataFolderID, mexVariant);
                    if (boardConfig != null) {
                        targetProcessor.setUsedBoard(board);
                        targetProcessor.loadPredefinedLabels(false, boardConfig);
                        loadPredefinedExpansionHeaders(false, boardConfig);
                    } else {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board) + "\r\n");
                    }
                }

                //1. Load kit pins project as default
                if (kit != null && !kit.isEmpty()) {
                    ISharedConfiguration kitConfig = loadBoardOrKit(true, kit, mcuDataFolderID, mexVariant);
                    if (kitConfig != null) {
                        targetProcessor.setUsedKit(kit);
                        targetProcessor.loadPredefinedLabels(true, kitConfig);
                        loadPredefinedExpansionHeaders(true, kitConfig);
                    } else {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit) + "\r\n");
                    }
                }
            }
            // 2. Load pins project pin labels
            String currentProcessorDBVersion = targetProcessor.getDBVersion();
            // A profile version of 0.0.0 means none was stored, and it is replaced by the current
            // database version. Any other difference appends a warning to check the generated
            // code. Example: stored A with current B warns; stored 0.0.0 with current B becomes B.
            if (currentProcessorDBVersion.compareTo(profile.getProcessorVersion()) != 0 && !"0.0.0".equals(profile.getProcessorVersion())) //DB is different -> notify user
            {
                errorMessage.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentProcessorDBVersion, profile.getProcessorVersion()));
                errorMessage.append(" " + getMessages().ProjectPEclient_Warning_CheckGeneratedCode + "\r\n");
            } else if ("0.0.0".equals(profile.getProcessorVersion())) // no processorVersion -> set current db version
            {
                profile.setProcessorVersion(currentProcessorDBVersion);
            }

            subMonitor.worked(4);

            targetProcessor.loadPowerDomains(profile, errorMessage);

            List<StoragePinLabel> pinLabels = profile.getPinLabels();
            if (pinLabels != null) {
                // Labels not from a board or kit are marked user defined, so saveConfiguration
                // keeps them later.
                for (StoragePinLabel pinLabel : pinLabels) {
                    if (!pinLabel.definedInBoardOrKit) {
                        pinLabel.definedByUser = true;
                    }
                    targetProcessor.setPinLabel(pinLabel.pinSignal, pinLabel);

                }
            }

            loadExpansionHeaders(profile.getExpansionHeaders(), true); // headers defined in board or kit are excluded

            loadExpansionBoards(profile.getExpansionBoards());

            loadExternalUserSignals(profile.getExternalUserSignals());

            // global options
            loadGlobalOptions(profile.getGlobalOptions(), deprecatedOptions);

            List<StoragePinsFunction> functions = contentPins.getFunctions();
            SubMonitor funcMonitor = SubMonitor.convert(subMonitor.newChild(4));
            funcMonitor.setWorkRemaining(functions.size());
            for (StoragePinsFunction function : functions) {
                assert function != null;
                // An empty or non-identifier name is reported and replaced by PinsFunc_0 before
                // the uniqueness step. A second such function therefore becomes PinsFunc_00, and a
                // third PinsFunc_01.
                if (UtilsText.isEmpty(function.getName()) || !UtilsText.isIdentifier(function.getName())) {
                    String error = MessageFormat.format(getMessages().TProject_Error_InvalidFunctionName, UtilsText.isEmpty(function.getName())
                            ? "{empty}"
                            : function.getName());

                    Utils_Console.logConsole(error);
                    errorMessage.append(error + "\r\n");
                    function.setName("PinsFunc_" + 0);
                }
                // Each stored function gets a new function component; if one cannot be added, the
                // load stops with false.
                Comp pinsConnect = getClientProject().addFunction();
                if (pinsConnect == null) {
                    return false;
                }

                InspItem functionNameItm = pinsConnect.findBySymbol("FunctionName");

                if (functionNameItm != null) {
                    String functionName = function.getName();
                    String[] comments = null;

                    // With a preloaded comments map, the stored description is not used, even when
                    // the map has no entry for this name.
                    if (preLoadedComments != null) {
                        comments = preLoadedComments.get(functionName);
                    } else {
                        String descr;
                        if ((descr = function.getDescription()) != null) {
                            descr = UtilsText.html2Text(descr);

                            descr = UtilsText.html2Text(descr);

                            assert descr != null;

                            // Lines are split on LF after CRLF is turned into LF, so a description
                            // "a" CRLF "b" gives two comment lines.
                            descr = descr.replace("\r\n", "\n");
                            descr = descr.replace("\r\n", "\n");
                            comments = descr.split("\n");
                        }
                    }
                    if (comments != null) {
                        pinsConnect.setComment(comments);
                    }

                    String functionNameToSet = functionName;

                    ArrayList<String> fncNames = new ArrayList<>();

                    // Every other bean with a FunctionName item contributes its current text. On a
                    // clash, 0, 1, 2 and so on are appended to the stored name.
                    for (int i=0; i<getBeanCount(); i++) {
                        TCompnt comp = getBean(i);
                        if (comp != null && comp.getCompID() != pinsConnect.getCompID()) {
                            InspItem otherFncNameItm = comp.findBySymbol("FunctionName");
                            if (otherFncNameItm != null) {
                                fncNames.add(otherFncNameItm.getText());
                            }
                        }
                    }

                    int idx = 0;
                    while (fncNames.indexOf(functionNameToSet) != -1) {
                        functionNameToSet = new StringBuilder(String.valueOf(functionName)).append(String.valueOf(idx)).toString();
                        idx++;
                    }

                    functionNameItm.setText(functionNameToSet);
                }

                try {
                    ProjectCheckDisabled = true;

                    // A failed function makes the result false, but later functions are still
                    // loaded. Checks are re-enabled and progress is advanced in finally.
                    res &= pinsConnect.loadConfiguration(contentPins, function, errorMessage);
                } finally {
                    ProjectCheckDisabled = false;
                    funcMonitor.worked(1);
                }
            }

            // Connected boards come after the functions because the validator looks up components
            // by function name.
            List<@NonNull StorageConnectedBoard> connectedBoardStorages = profile.getConnectedExpansionBoards();
            loadConnectedExpansionBoards(connectedBoardStorages);
            // Boards whose header no longer matches their definition, either directly or through
            // an adapter, are then removed and reported.
            filterOutIncompatibleExpansionBoards(errorMessage);

            setCallFromInitBootByDefault(null);

            funcMonitor.done();

            // ProjectLoading is still true here, so this only marks the project as needing a
            // check.
            check();
            subMonitor.worked(2);

            return res;
        } finally {
            // Restores the caller's loading state on every exit, including the early returns with
            // false.
            ProjectLoading = wasPrjLoading;
        }
    }

    /**
     * A connected board stays when its header exists and either the header's definition id equals
     * the board's header connection id or a compatibility adapter links the two. Otherwise every
     * board connected to that header's full name is removed. The removed boards are listed one per
     * line, by board name or by id when the definition is unknown, and the list is logged and
     * appended to errorMessage.
     */
    private void filterOutIncompatibleExpansionBoards(@NonNull StringBuffer errorMessage) {
        ProjectPEclient project = getClientProject();
        List<@NonNull ConnectedExpansionBoard> connectedBoards = project.getConnectedExpansionBoards();
        Set<@NonNull ConnectedExpansionBoard> connectedBoardsToRemove = new HashSet<>();
        String headerId = null;
        String headerConnectionId = null;
        for (ConnectedExpansionBoard connectedBoard : connectedBoards) {
            // Headers are looked up by the header name stored with the connected board.
            ExpansionHeader header = project.getExpansionHeader(connectedBoard.getHeaderName());
            headerId = header != null
                    ? header.getDefinitionId()
                    : null;
            headerConnectionId = connectedBoard.getBoardDefinition().getHeaderConnection().getHeaderId();
            if (headerId != null && (headerConnectionId.equals(headerId) || project.getCompatibileExpansionAdapterHeader(headerId, headerConnectionId) != null)) {
                continue;
            }
            assert (header != null);
            connectedBoardsToRemove.addAll(project.getConnectedExpansionBoards(header.getFullName()));
        }

        if (!connectedBoardsToRemove.isEmpty()) {
            project.removeConnectedExpansionBoards(connectedBoardsToRemove);
            String boardsList = connectedBoardsToRemove.stream()
                                                       .map(connectedBoard -> {
                                                           StorageExpansionBoard board = project.getExpansionBoard(connectedBoard.getId());
                                                           String name = board != null
                                                                   ? board.getName()
                                                                   : connectedBoard.getId();
                                                           return MessageFormat.format(getMessages().TProject_ExpansionBoardDescription, name, connectedBoard.getHeaderName());
                                                       })
                                                       .collect(Collectors.joining("\r\n"));
            String message = MessageFormat.format(getMessages().TProject_ExpansionBoardIncompatible, boardsList);
            LOGGER.severe(message);
            errorMessage.append(message);
        }
    }

	/**
	 * Makes windCpuTojEnable the only enabled CPU, or deselects every CPU when given null. Other
	 * CPUs are disabled with processor questions off. The chosen one is enabled with script
	 * checking off and questions off on both it and the previous main CPU; if enabling does not
	 * take effect, its model is initialized and nothing is selected. After setMainCpu, the
	 * previous CPU refreshes its properties and, if it was replaced, drops its peripherals model.
	 */
	public void selectMainCpu(@Nullable TCpu windCpuTojEnable) {
		int Ind;
		TCpu curCpu;

		// Scans from the last CPU and leaves the chosen one as it is.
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
				// Model initialization runs only when enabling did not leave the CPU enabled, and
				// a failure is logged for supported CPUs.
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

		
		// Passes null when enabling failed, so the project ends without a main CPU.
		setMainCpu(windCpuTojEnable);

		// turn off disabled CPU properties on peripherals and pins
		if (prevActiveProcessor != null) {
			boolean WasScr = prevActiveProcessor.ScriptCheckingDisabled;
			prevActiveProcessor.ScriptCheckingDisabled = true;
			try {
				prevActiveProcessor.propChanged(null, null);
			} finally {
				prevActiveProcessor.ScriptCheckingDisabled = WasScr;
			}

			if (prevActiveProcessor != windCpuTojEnable) {
				// Holds because the first loop disabled every CPU except the chosen one, and here
				// the previous main CPU is not the chosen one.
				assert prevActiveProcessor.getCompEnabled() == false;
				prevActiveProcessor.deinitPeripheralsModel(true);
			}
		}

		// Reselecting the same CPU does not mark the project changed.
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
		// Releases the old CPU's state first: resource claims in every bean are removed inside a
		// resource-changing transaction with processor questions off. When the CPU actually
		// changes, every enabled component also drops its property model links. This runs even
		// when the same CPU is set again, since the claims are rebuilt below.
		if(FMainCpu != null) {
			FMainCpu.turnOnEnablingDisablingProcessor();
			if(FMainCpu.isPinsModelSupported()) {
				FMainCpu.startResChangingTransaction(false);
			}
			
			try {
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
		
		// Both references change together, so code reading FPE_Sts.TgtCpu sees the same CPU as
		// getTargetProcessor.
		FMainCpu = Cpu;
		FPE_Sts.TgtCpu = Cpu;
		
		//reset all compiled scripts
		compiledScripts.clear();
		
		boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;			
		
		// The new CPU and every bean claim their resources inside one transaction, with timing
		// checks flagged as running.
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
		
		// setActiveCpu runs over all beans, enabled or not, with CPU lookup and timing checks
		// suppressed. The previous flag values are restored afterwards.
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
		
		// The CPU check runs before the project check, which may only invalidate when checks are
		// disabled or a project is loading.
		if(FMainCpu != null) {
			FMainCpu.check();
		}
		
		this.check();
	}

	
	/**
	 * Links beans to the target CPU in up to two passes. If reconnections were enabled on entry,
	 * pass one runs over enabled beans with reconnections disabled, and pass two runs over all
	 * beans, or only enabled ones with enabledOnly, with reconnections back on. If they were
	 * disabled on entry, pass one also covers disabled beans unless enabledOnly is set, and pass
	 * two is skipped. The main CPU is linked last.
	 */
	public void setActiveCpu(boolean enabledOnly, boolean wasTgtCpuChanged) {
		TObjectList compList;
		TCompnt Bean;
		int BInd;
		TCpu processorResChangingTransactionStarted = null;

		compList = getFBeanList();

		// Returns without linking anything when SetActiveCpuDisabled is set.
		if ((compList == null) || SetActiveCpuDisabled)
			return;

		boolean wasGlblScrptDisbld = FPE_Sts.GlobalScriptCheckingDisabled;
		// Read before this method opens its own disabled level, so it reflects only the caller's
		// state, including read-only properties.
		boolean wasDisabledReconnect = this.isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties();
		
		try {
			FPE_Sts.GlobalScriptCheckingDisabled = true;
		    this.disableAutomaticPeripheralReconnections(false);
		    
		    // Pass one runs inside a resource-changing transaction of the target CPU when that CPU
		    // supports the pins model.
		    if ((FPE_Sts.TgtCpu != null) && (FPE_Sts.TgtCpu.isPinsModelSupported())) {
			    processorResChangingTransactionStarted = FPE_Sts.TgtCpu;
			    processorResChangingTransactionStarted.startResChangingTransaction(false);		    	
			}		    
		    
		    try{ 
				BInd = compList.count();
				// Beans are visited from last to first in both passes.
				while (--BInd >= 0) {
					Bean = (TCompnt) compList.get(BInd);
					if (Bean.getCompEnabled()) {
						Bean.setActiveCpu();
					} else {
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
		    
			if (FMainCpu != null) {
				FMainCpu.setActiveCpu();
			}
		}
		finally {
			// Global script checking stays off for both passes and is restored here on every exit.
			FPE_Sts.GlobalScriptCheckingDisabled = wasGlblScrptDisbld;
		}
	}

	
	/**
	 * This method unuses all occupied resource for active Pin Mode
	 *
	 */
	public void unuseAllRes() {
		// Nothing is reset without a bean list or a main CPU.
		TObjectList compList = getFBeanList();
		if (compList == null || FMainCpu == null)
			return;
		
		// Pin routing, functional properties and property model requirements are cleared first.
		// Per-component resets are skipped while BM_ProcessingBeans_SetTgtCpu is set, but the CPU
		// register configurations are reset regardless of that flag.
		IPinsModel pinsModel = FMainCpu.getPinsModel();
		if(pinsModel != null) {
			pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
		}
		
		IPropertyModel propModel = FMainCpu.getPropertyModel();
		if(propModel != null) {
			propModel.removeAllPropertyModelRequirements();
		}
		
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

		// The CPU claims its resources before the beans, which are visited from last to first
		// unless BM_ProcessingBeans_SetTgtCpu is set.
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
		// The directory is used as a plain prefix: D:/w/ with the name Prj gives D:/w/Prj.pe.
		return FPE_Sts.getProjectDirectory() + FPE_Sts.ProjectName.toString() + "." + "pe";
	}

	public String getProjectPathWithoutExt() {
		// The same path without the .pe extension.
		return FPE_Sts.getProjectDirectory() + FPE_Sts.ProjectName;
	}

	/**
	 * Returns the first enabled component, in getNextEnabledCompnt order, whose operating system
	 * id is not empty, or null when there is none.
	 */
	public TCompnt getOperatingSystem() {
		TCompnt compnt = null;
		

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
		// Setting the same CPU again keeps the compiled-CPU flag.
		if (FLastGeneratedCpu != aVal) {
			FLastGeneratedCpu = aVal;
			fLastCompiledCpu = false;
		}
	}

	public TCpu getLastGeneratedCpu() {
		return FLastGeneratedCpu;
	}

	/**
	 * Counts only the bean list; getCpuCount counts CPUs.
	 */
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
		// Out-of-range indexes return null instead of throwing, which lets index walks stop on a
		// null result.
		TObjectList compList = getFBeanList();
		if (compList == null)
			return null;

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
		// Ordering: after an enabled component comes the next one in its chain. When the component
		// is disabled, or its chain is empty or leads back to it, the bean after it in the list
		// comes next. Disabled results are skipped by recursion, one level for each consecutive
		// disabled component.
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
			Result = comp.isEnabled() ? comp.getNext_Compnt(comp) : null;
			
			if(Result == comp && compList!= null) {
				Result = null;
			}
			
			if(Result == null) {
				// continue with the component following in the list
				Result = getBean(1+compList.indexOf(comp));
			}
		}

		// A disabled candidate recurses from that candidate, so the search continues past it.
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
		  // Checks with a progress monitor that discards its reports.
		  return check(new NullProgressMonitor());
	}

	
	/**
	 * Check project. It is checking all components setRes.
	 * It is only validating project state. If does not contain valid states, then calls addError interface.
	 * @return whether the project has no errors
	 */
	public boolean check(IProgressMonitor parentMonitor) {
		// While checks are disabled, a project is loading or FPE_Sts.MP.isRunning() is true, the
		// project is only marked as needing a check, and true is returned.
		if (ProjectCheckDisabled || ProjectLoading || (FPE_Sts.MP.isRunning())){
			invalidate();
			return true;
		}

		final TObjectList compList = getFBeanList();
		if (compList == null)
			return false;
		// 16 progress units cover one for the registered set-value commands, one for each script
		// run in the first loop, and a few fixed steps.
		SubMonitor subMonitor = SubMonitor.convert(parentMonitor, 16);

		subMonitor.setTaskName("Checking project");

		long timeStampStartCheck = System.currentTimeMillis();

		boolean Result = true;
		TCompnt Bean;

		TCpu targetCpu = FMainCpu;

		int Ind = 0;

		List<TCompnt> checkCompntList = null;

		// Set for the whole check, so check calls made from scripts during it only invalidate. It
		// is cleared in finally, not restored.
		ProjectCheckDisabled = true;
		boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
		boolean WasBeanTestDisabled = BeanTestDisabled;
		try {
			// Errors for owner 2049 are cleared at the start of each full check.
			FPE_Sts.ErrAdapter.clearErrorsForOwner(2049, "", null);

			FPE_Sts.InsideBeanTmgCheck = true;

			// OneInstance registrations are rebuilt from scratch as each enabled component is
			// processed below.
			OneBeanInstances.clear();
			
			// Register by all objects
			processRegistered_setItemValues(subMonitor.newChild(1));

			// Unless peripheral names were renamed for the component auto-test, the CPU's required
			// item values are removed and its default names restored. Then the CPU and every
			// enabled component reapply their custom peripheral names.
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
			    // Each pass starts with the target CPU and then walks enabled components from the
			    // start of the list: setting Bean to null after the CPU makes
			    // getNextEnabledCompnt(null) return the first one. Pass 0 handles every enabled
			    // component; pass 1 only those whose change script was invalidated. Without a
			    // target CPU, the walk starts at the first component.
			    Bean = targetCpu;
				while ((Bean != null) && (Bean == targetCpu)
						|| (Bean = getNextEnabledCompnt(Bean)) != null) {
					
					if(Bean.getCompEnabled() && ((runInvalidatedCompnents==0) || (Bean.isChgInvalidated())) ) {
						processOneBeanInstance(Bean);
						Bean.clearErrors(false);

						// The change script runs for CPUs and for components whose isEnabled is
						// true; getCompEnabled alone is not enough.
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

			// The CPU script runs once more after both passes.
			if (targetCpu != null)
				targetCpu.runChgScript(null);

			subMonitor.worked(1);

			// Timing errors are cleared before resources are claimed again.
			FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

			FPE_Sts.InsideBeanTmgCheck = true;

			if (targetCpu != null) {
				targetCpu.startResChangingTransaction(generatingCode);
			}
			try {
				// Without a target CPU an error is added and no resources are claimed, so
				// checkCompntList stays empty.
				if(targetCpu == null) {
					FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL) , null);				
				}
				else {
					targetCpu.CompErrors = 0;

					boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;
					try {
						FPE_Sts.GlobalScriptCheckingDisabled = true;
						// All claims are dropped before being rebuilt, so the setRes calls below
						// start from an empty state.
						unuseAllRes(); // IndClaims must be removed in all Beans
					} finally {
						FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
					}
				}
			
				WasBeanTestDisabled = BeanTestDisabled;
				BeanTestDisabled = true;
				
			    
				// The CPU claims first. Then each enabled component claims with InsideChecking set
				// and script checking off, and is queued for its script and bean check.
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
							// A component switched on through getCompEnabled but reported as not
							// enabled by isEnabled gets the Component is disabled error, with the
							// speed-mode suffix.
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
				// The CPU is appended last, so its ProjectCheck script and bean check run after
				// every component's.
				checkCompntList.add(targetCpu);
			}

			
			if (targetCpu != null)
			{
				// A failing CPU check makes the result false, but the components are still
				// checked.
				if(!targetCpu.check())
				{
					Result = false;
				}
			}
			
			// run scripts on checked components and then do the component check
			for (final TCompnt dev : checkCompntList){
				// Each queued component runs its change script with the ProjectCheck reason before
				// its bean check.
				dev.runChgScript(new ScriptRunReason_SpecialSymbol("ProjectCheck"));
				Bean = dev;
				Bean.doBeanCheck(false, false, null);

			}

			// The result is false when getCompErrorsOnly is non-zero for any queued component.
			for (final TCompnt Dev : checkCompntList){
				  if (Dev.getCompErrorsOnly() != 0){
					Result = false;
				  }

			}
			
			BeanTestDisabled = WasBeanTestDisabled;

		}
		finally {
			// On every exit, including after an exception, checks are enabled again, the
			// check-needed flag is cleared, and InsideChecking is reset on every bean and on the
			// CPU.
			ProjectCheckDisabled = false;
			fProjectCheckNeeded = false;
			BeanTestDisabled = WasBeanTestDisabled;

			FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
			Ind = compList.count();
			while (--Ind >= 0) {
				Bean = (TCompnt) compList.get(Ind);
				Bean.InsideChecking = false;
			}
			if (targetCpu != null) {
				targetCpu.InsideChecking = false;
			}

			subMonitor.done();
		}

		// With bit 0x800 of the debug level set, the duration is printed to standard output.
		if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
			long timeStampChecked = System.currentTimeMillis();
			System.out.println(MessageFormat.format("PExService: TProject.check took {0} ms.", String.valueOf(timeStampChecked - timeStampStartCheck)));
		}

		return Result;
	}

	/**
	 * Notifies every CPU, the error adapter when present, and every enabled component that a
	 * node's name changed. The new name is empty when the node is being removed.
	 */
	public void doCompNameChanged(@Nullable TPrjNode prjNode, @NonNull String oldName, @NonNull String newName) {
		int Ind;
		TCompnt Bean;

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

	/**
	 * Removes values required by the given component number from the target CPU and every enabled
	 * component, passing the same mode argument to each.
	 */
	public void removeAllRequiredValuesForAllComponents(long reqByCompNumb) {
		TCompnt bean = null;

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

  
  /**
   * Scans a list from the end and reruns doBeanCheck on every other component whose name equals
   * the old or the new name. Example: renaming A to B rechecks the components still named A and
   * those named B, but not the renamed node itself.
   */
  public void compNameChanged_processNodeList(TObjectList prjNodeList, TPrjNode prjNode, String oldName, String newName) {
    TPrjNode Prj_Node = null;
    TCompnt Compo = null;
    String Txt = "";
    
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

    
  /**
   * Name clashes in the bean, CPU and user program lists are rechecked unless the node is
   * disabled. The wider notification through doCompNameChanged runs in every case.
   */
  public void compNameChanged(@Nullable TPrjNode prjNode, @NonNull String oldName, @NonNull String newName) {
    if(!(prjNode!=null && !prjNode.getEnabled()))
    {
      compNameChanged_processNodeList(getFBeanList(), prjNode, oldName, newName);
      compNameChanged_processNodeList(getFCpuList() , prjNode, oldName, newName);
      compNameChanged_processNodeList(getFUsrProgList() , prjNode, oldName, newName);
    }
    doCompNameChanged(prjNode, oldName, newName);
  }

  
  /**
   * Switches a component on or off and updates the project; nothing happens for null or when the
   * state already matches. The toggle runs in a resource-changing transaction of the target CPU,
   * then OneInstance entries are dropped or registered again, timing errors cleared, the project
   * marked changed and same-named components rechecked. While FPE_Sts.MP.isRunning() is true, only
   * invalidation follows.
   */
  public void setBeanEnaDis(TCompnt component, boolean setEnabled) 
  {
    TCpu cpu;
    boolean wasError;
    
    if (component==null || (component.getCompEnabled()==setEnabled))
        return;
    
    // Errors are read before the toggle, so disabling a faulty component can trigger a full check
    // below.
    wasError = component.getCompErrorsOnly()!=0;
    cpu = getTargetProcessor();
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
    
    
    
    // Disabling removes every OneInstance entry for the component, and enabling registers it
    // again.
    if (component.OneInstance.length()!=0) {
      if (!setEnabled) {
        int Ind;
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
    
    // Marks the timing flag dirty so that checkComponentDirtyTimingFlg below rechecks this
    // component.
    component.setDirtyTimingFlag(true);
    FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
    prjChanged("Enable/Disable component");

    // Passing the same old and new name rechecks the components that share its name, since their
    // clash may change with its state.
    compNameChanged(component, component.getCompName(), component.getCompName());

    if (FPE_Sts.MP.isRunning()) {
      invalidate();
      return;
    }

    // Otherwise dirty timing flags are processed, a full check runs if a component that had errors
    // was disabled, and components sharing its OneInstance key are rechecked.
    checkComponentDirtyTimingFlg(false);
    
    if (!setEnabled && wasError) {
      check();
    }
    
    if (component.getCompEnabled()) {
      // An enabled component gets its own bean check, with the second argument true.
      component.doBeanCheck(false, true, null);
    }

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

  /**
   * Applies queued set-value commands. Each key holds a component number, a comma and a property
   * symbol, and the value is the text to set. Example: key 12,Baud with value 9600 sets Baud on
   * component 12 to 9600. Every entry is removed after its attempt, whether it succeeded or not,
   * so the loop ends; failures are logged and exceptions are printed for debugging.
   */
  public void processRegistered_setItemValues(IProgressMonitor monitor) {
    
    if(fRegisteredSetItemValue.isEmpty()) {
      return;
    }
    
    // The lock is static, so only one project at a time processes its queue.
    synchronized (fRegisteredSetItemValueProcessLock) {
      SubMonitor subMonitor=SubMonitor.convert(monitor, fRegisteredSetItemValue.size());
      // Takes the first entry each time until the map is empty, so entries added while processing
      // are handled too.
      while(!fRegisteredSetItemValue.isEmpty()) {
        Map.Entry<String, String> entry =null;
        try {
          Set <Map.Entry<String, String>> entries = fRegisteredSetItemValue.entrySet();
          if(entries==null) {
            return;
          }
          entry = CollectionsUtils.first(entries);
          assert(entry != null);
          
          String Nam = entry.getKey();
          int PP = 1+Nam.indexOf(",");
          DelphiSystem.assertTrue(PP>0, "TProject.processRegistered_setItemValues: PP > 0");
          // Text that is not a number falls back to Integer.MAX_VALUE before the lookup.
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
        
        if(entry !=null) {
          fRegisteredSetItemValue.remove(entry.getKey() );
        }
        
        subMonitor.worked(1);
      }
      
      subMonitor.done();
    }
  
  }

  
  /**
   * Reruns bean checks for components whose timing flag is dirty, only enabled ones unless
   * evenIfDisabled is set. Returns at once when an application or bean timing check is already
   * running, and marks its own run with InsideAppTmgCheck to block nested calls.
   */
  public void checkComponentDirtyTimingFlg(boolean evenIfDisabled) 
  { 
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

  /**
   * Walks the chain of shrCompnt through getNext_Compnt. Returns true when ownCompnt is reached
   * directly or through the chain of any component on it, and false once the chain returns to
   * shrCompnt.
   */
  protected boolean prepareGenerationOrder_usesSharedResourceBean(TCompnt shrCompnt, TCompnt ownCompnt)
  {
    TCompnt inhrCompnt = shrCompnt;
    boolean ret;
    do
    {
      inhrCompnt = shrCompnt.getNext_Compnt(inhrCompnt);
      if (inhrCompnt==shrCompnt)
        return false;
      ret=(inhrCompnt==ownCompnt) || prepareGenerationOrder_usesSharedResourceBean(inhrCompnt, ownCompnt);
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

	// Answers a query named by infoType, compared ignoring case, with an XML fragment. With no
	// main CPU, every query returns the No CPU selected result. Some types return an empty string,
	// and unknown types return a fixed error result.
	StringBuilder Output = new StringBuilder();
	TStringList TmpList = null;
	int i = 0;
	int Cnt = 0;
	TCompnt Bean = null;
	int PP = 0;
	StringBuffer Items = new StringBuffer();
	String SearchSymbol = "";
	TInspItem Itm = null;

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
		// Pins are written from the last list entry to the first, each escaped for XML, and the
		// temporary list is destroyed afterwards.
		Output.setLength(0);
		Output.append("<PeripheralPins>");

		if(TmpList != null) {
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
      // With no matching component nothing is written and an empty string is returned.
      if(Bean!=null) {
        Output.setLength(0);
        Output.append("<VrntItemPopup>");

        /* Get the symbol list from the parameter */
        Items.setLength(0);
        // Items holds everything after the first ';'. Example: param 45;AA1;BB1; gives AA1;BB1;,
        // and the loop takes AA1, then BB1, and stops when Items is empty. A last symbol without a
        // trailing ';' is taken up to the end.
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
          // Only symbols of TVrntItem items are reported; other or unknown symbols are skipped.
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
		// Reads the version from FPE_Sts.TgtCpu, which setMainCpu keeps equal to the main CPU
		// tested above.
		Output.append(FPE_Sts.TgtCpu.getDBVersion());
		Output.append("</DBVersion>");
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

  
  /**
   * The tests run in a fixed order, so a failing check returns 1 even for an Untitled project, and
   * the name test ignores case.
   */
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
   * Returns a snapshot copied under the list's lock, so callers can iterate without holding it.
   * Returns null when no init sequence exists.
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

  
  /**
   * Appended to the disabled-component error in check.
   */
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
   * Only marks the project and the client project as needing a check; a client project must be
   * set.
   */
  public void invalidate(){
    fProjectCheckNeeded = true;
    getClientProject().invalidate();
  }

  
  /**
   * True while any disable level is open, whatever its read-only setting.
   */
  public boolean isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties() {
    if(automaticPeripheralReconnectionsDisabledLevel > 0) {
      return true;
    }
    return false;
  }

  
  /**
   * True while any open level was opened with readOnlyPropertiesMayChanged false, read from the
   * bit stack.
   */
  public boolean isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() {
    if(automaticPeripheralReconnectionsForReadOnlyDisabled > 0) {
      return true;
    }
    return false;  
  }

  
  /**
   * Opens one level, and each call needs a matching enableAutomaticPeripheralReconnections. A long
   * holds read-only bits for 64 levels; deeper nesting shifts the oldest bits out.
   */
  public void disableAutomaticPeripheralReconnections(boolean readOnlyPropertiesMayChanged) {
    automaticPeripheralReconnectionsDisabledLevel++;
    automaticPeripheralReconnectionsForReadOnlyDisabled <<= 1;
    if(!readOnlyPropertiesMayChanged) {
      automaticPeripheralReconnectionsForReadOnlyDisabled += 1;
    }
  }

  
  /**
   * Closes the innermost level. With no level open, it only trips the Java assertion and changes
   * nothing.
   */
  public void enableAutomaticPeripheralReconnections() {
    assert(automaticPeripheralReconnectionsDisabledLevel>0);
    if (automaticPeripheralReconnectionsDisabledLevel > 0) {
      --automaticPeripheralReconnectionsDisabledLevel;
      automaticPeripheralReconnectionsForReadOnlyDisabled >>= 1;
    }

  }

  /**
   * Event handlers are not stored by this class.
   */
  @Override
  public void setEventHandler(IPEProjectEvents eventHandler) {
    
  }

  
  @Override
  public int releaseEventHandler(IPEProjectEvents eventHandler) {
    return 0;
  }

  /**
   * Maps, as text, only options whose value differs from the default. Returns null rather than an
   * empty map, so the profile omits the section. Each option value must be non-null, since equals
   * is called on it.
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
    return optionsMap.isEmpty() ? null : optionsMap;
  }

	/**
	 * Builds the YAML profile data: product id with version, processor identification and database
	 * version, non-zero power rail voltages, board, kit and MEX variant, labels and headers that
	 * are not from a board or kit or are flagged user defined, expansion and connected boards,
	 * non-empty user signals and non-default global options. Without a main CPU, only the product
	 * is filled.
	 */
	private @NonNull
	PinsProfileInfo createProfileInfo() {
		PinsProfileInfo profileInfo = new PinsProfileInfo();

		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins");
		if (product != null) {
			profileInfo.setProduct(product.getProductIDWithVersion());
		}

		TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
		if (processor != null) {
			profileInfo.setProcessor(processor.getMasterToolProcessorName());
			profileInfo.setPackage_id(processor.getCpuVariant());
			profileInfo.setMcu_data(processor.getSwToolsDataID());
			profileInfo.setProcessor_version(processor.getDBVersion());

			IPinsModel pinsModel;

			// Power rails are written only when the pins model supports them.
			if ((pinsModel = processor.getPinsModel()) != null && pinsModel.isPowerRailSupported()) {
				Map<String, String> powerDomainItems = new LinkedHashMap<>();
				for (String powerRailId : pinsModel.getPowerRailIds()) {
					double voltage = pinsModel.getPowerRailVoltage(powerRailId);
					// Rails at exactly 0.0 are left out, and the section is omitted when none
					// remain.
					if (voltage != 0.0) {
						powerDomainItems.put(powerRailId, UtilsText.safeString(String.valueOf(voltage)));
					}
				}

				if (!powerDomainItems.isEmpty()) {
					profileInfo.setPower_domains(powerDomainItems);
				}
			}

			profileInfo.setBoard(processor.getUsedBoard());
			profileInfo.setKit(processor.getUsedKit());
			profileInfo.setMex_variant(processor.getUsedMexVariant());

			List<StoragePinLabel> labels = processor.getPinLabels();
			if (labels != null) {
				List<PinsProfileInfo.PinDetail> pinLabelsList = new ArrayList<>();

				for (StoragePinLabel label : labels) {
					// Board or kit labels are kept only when flagged definedByUser.
					if (!label.definedInBoardOrKit || label.definedByUser) {
						pinLabelsList.add(new PinsProfileInfo.PinDetail(label));
					}
				}
				profileInfo.setPin_labels(pinLabelsList);
			}

			ProjectPEclient cliPrj = getClientProject();
			if (cliPrj != null) {
				List<PinsProfileInfo.ExpansionHeaderDetail> headerDetails = new ArrayList<>();
				for (ExpansionHeader header : cliPrj.getAllExpansionHeadersNoAdapters()) {
					if (!header.isDefinedInBoardOrKit() || header.isDefinedByUser()) {
						headerDetails.add(new PinsProfileInfo.ExpansionHeaderDetail(header.getHeaderStorage()));
					}
				}
				profileInfo.setExpansion_headers(headerDetails);

				List<@NonNull StorageExpansionBoard> expansionBoardStorages = cliPrj.getExpansionBoardStorages();
				// Empty board lists become null, so the section is left out of the YAML.
				profileInfo.setExpansion_boards(expansionBoardStorages.isEmpty() ? null
						: expansionBoardStorages.stream()
								.map(PinsProfileInfo.ExpansionBoardDetail::new)
								.collect(CollectorsUtils.toList()));

				List<@NonNull ConnectedExpansionBoard> connectedBoards = cliPrj.getConnectedExpansionBoards();
				profileInfo.setConnected_expansion_boards(connectedBoards.isEmpty() ? null
						: connectedBoards.stream()
								.map(b -> new PinsProfileInfo.ConnectedBoardDetail(b.getConnectedBoardStorage()))
								.collect(CollectorsUtils.toList()));

				@Nullable
				StorageExternalUserSignals externalUserSignalsStorage = cliPrj.getExternalUserSignalsStorage();
				if (externalUserSignalsStorage != null && !externalUserSignalsStorage.isEmpty()) {
					profileInfo.setExternal_user_signals(new PinsProfileInfo.ExternalUserSignalsDetail(externalUserSignalsStorage));
				}

				profileInfo.setGlobal_options(mapNonDefaultGlobalOptions(cliPrj.getGlobalOptions()));
			}
		}

		return profileInfo;
	}

	/**
	 * Serializes createProfileInfo with PinsYamlConverter, so the text reflects the project at the
	 * time of the call.
	 */
	public @NonNull
	String getYamlState() {
		return new PinsYamlConverter().createYamlProfile(createProfileInfo());
	}

	/**
	 * Updates the pins storage of the shared configuration in place, or a new one when there is
	 * none, from the current project. flags selects which board and kit labels and headers are
	 * stored. Function storages are matched to beans by configuration name and rewritten in bean
	 * order when anything changed.
	 */
	@Override
	public @NonNull
	StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int flags) {
		StoragePinsTool storage = null;
		ISharedConfiguration sharedConfig = getClientProject().getSharedConfiguration();
		if (sharedConfig != null) {
			storage = sharedConfig.getTools().getPins();
		}

		if (storage == null) {
			storage = new StoragePinsTool();
		} else {
			// Reused storage gets its version reset to the default.
			storage.setDefaultVersion();
		}

		@NonNull
		StoragePinsProfile pinsProfile = storage.getPinsProfile();

		TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();

		// Without a main CPU, the stored processor version, power domains and labels are left as
		// they were.
		if (processor != null) {
			pinsProfile.setProcessorVersion(processor.getDBVersion());

			IPinsModel pinsModel;

			if ((pinsModel = processor.getPinsModel()) != null && pinsModel.isPowerRailSupported()) {
				List<@NonNull StorageValue> powerDomainItems = new ArrayList<>();
				for (String powerRailId : pinsModel.getPowerRailIds()) {
					double voltage = pinsModel.getPowerRailVoltage(powerRailId);
					if (voltage != 0.0) {
						powerDomainItems.add(new StorageValue(powerRailId, String.valueOf(voltage)));
					}
				}

				pinsProfile.setPowerDomains(powerDomainItems);
			} else {
				pinsProfile.setPowerDomains(null);
			}

			List<StoragePinLabel> pinLabels = processor.getPinLabels();

			List<StoragePinLabel> pinLabelsToStore = new ArrayList<>();
			if (pinLabels != null) {
				for (StoragePinLabel pinLabel : pinLabels) {
					// User-defined labels are always stored. With flag 2, kit labels and labels
					// outside any board or kit are stored and board labels skipped; with flag 1,
					// every label is stored; otherwise only labels not from a board or kit.
					// Example: a kit label not defined by the user is stored with flag 2 or 1 and
					// dropped with neither.
					if (pinLabel.definedByUser) {
						pinLabelsToStore.add(pinLabel);
					} else if ((flags & 2) != 0) {
						if (pinLabel.definedInBoardOrKit && !pinLabel.definedInKit) {
							continue; // do not store board labels
						} else {
							pinLabelsToStore.add(pinLabel);
						}
					} else if ((flags & 1) != 0) {
						pinLabelsToStore.add(pinLabel);
					} else if (!pinLabel.definedInBoardOrKit) {
						pinLabelsToStore.add(pinLabel);
					}
				}
			}

			if (!pinLabelsToStore.isEmpty()) {
				pinsProfile.setPinLabels(pinLabelsToStore);
			} else {
				pinsProfile.setPinLabels(null);
			}
		}

		ProjectPEclient cliPrj = getClientProject();
		if (cliPrj != null) {
			List<@NonNull StorageExpansionHeader> expansionHeadersToStore = new ArrayList<>();

			// Expansion headers follow the same flag rules as labels; adapter headers are not
			// considered.
			for (ExpansionHeader expansionHeader : cliPrj.getAllExpansionHeadersNoAdapters()) {
				if (expansionHeader.isDefinedByUser()) {
					expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
				} else if ((flags & 2) != 0) {
					if (expansionHeader.isDefinedInBoardOrKit() && !expansionHeader.isDefinedInKit()) {
						continue; // do not store board headers
					} else {
						expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
					}
				} else if ((flags & 1) != 0) {
					expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
				} else if (!expansionHeader.isDefinedInBoardOrKit()) {
					expansionHeadersToStore.add(expansionHeader.getHeaderStorage());
				}
			}

			pinsProfile.setExpansionHeaders(expansionHeadersToStore.isEmpty() ? null : expansionHeadersToStore);

			List<@NonNull StorageExpansionBoard> expansionBoardStorages = cliPrj.getExpansionBoardStorages();
			pinsProfile.setExpansionBoards(expansionBoardStorages.isEmpty() ? null : expansionBoardStorages);

			List<@NonNull ConnectedExpansionBoard> connectedBoards = cliPrj.getConnectedExpansionBoards();
			pinsProfile.setConnectedExpansionBoards(connectedBoards.isEmpty() ? null
					: connectedBoards.stream().map(ConnectedExpansionBoard::getConnectedBoardStorage).collect(CollectorsUtils.toList()));

			StorageExternalUserSignals externalUserSignals = cliPrj.getExternalUserSignalsStorage();
			pinsProfile.setExternalUserSignals(
					externalUserSignals != null && !externalUserSignals.isEmpty() ? externalUserSignals : null);

			IGlobalOptions globalOptions = cliPrj.getGlobalOptions();
			pinsProfile.setStoredGlobalOptions(globalOptions != null ? GlobalOptionsHelper.getStorage(globalOptions) : null);
		}

		ArrayList<@NonNull StoragePinsFunction> functionsToUpdate = new ArrayList<>(
				storage.getFunctions());
		ArrayList<@NonNull StoragePinsFunction> origFunctions = new ArrayList<>(
				functionsToUpdate);
		ArrayList<@NonNull StoragePinsFunction> newFunctionsList = new ArrayList<>();
		boolean functionsListChanged = false;
		// Each bean reuses the stored function with the same configuration name, or gets a new
		// one. The list counts as changed when a function is new, sits at a different index than
		// its bean, or is left unmatched. Example: stored A, B with beans in order B, A puts B at
		// index 0 instead of 1, so the stored list is rewritten as B, A.
		for (int i = 0; i < getBeanCount(); ++i) {
			TCompnt comp = getBean(i);
			if (comp != null) {
				StoragePinsFunction function = CollectionsUtils.findAny(functionsToUpdate,
						f -> f.getConfigurationName().equals(comp.getConfigurationName()));

				if (function == null) {
					function = new StoragePinsFunction(UtilsText.safeString(comp.getConfigurationName()));
					functionsListChanged = true;
				} else {
					functionsToUpdate.remove(function);
					if (origFunctions.indexOf(function) != i) {
						functionsListChanged = true;
					}
				}

				// updateConfiguration writes the component's state into the reused or new function
				// storage.
				comp.updateConfiguration(function);

				newFunctionsList.add(function);
			}
		}

		if (functionsListChanged || !functionsToUpdate.isEmpty()) {
			storage.setFunctions(newFunctionsList);
			// The code provider is invalidated only when the function list changed, and only
			// outside loading and transaction mode.
			if (cliPrj != null && !cliPrj.isProjectLoading() && !cliPrj.isTransactionMode()) {
				cliPrj.getCodeProvider().invalidate();
			}
		}

		return storage;
	}

	/**
	 * On RAP the line ending comes from the session cache. If the cache was not filled, it is
	 * computed from the client's display, but only on that display's UI thread; otherwise the
	 * global preference is used, as it is outside RAP.
	 */
	public @NonNull
	String getLineEnding() {
		if (Rap.isActive()) {
			// on rap we fetch cached instance variable
			String rapLineEndingCacheLoc = rapLineEndingCache;
			if (rapLineEndingCacheLoc != null) {
				return rapLineEndingCacheLoc;
			}

			// need access to display
			LOGGER.log(Level.SEVERE, "Line ending on RAP was not correctly initialized.");
			ProjectPEclient clientPE = getClientProject();
			if (clientPE != null) {
				Display display = clientPE.getDisplay();
				if (display != null && Thread.currentThread().equals(display.getThread())) {
					return rapLineEndingCache = KEPreferences.getLineEndingForDisplay(display);
				}
			}
		}
		return KEPreferences.getLineEnding();
	}

	/**
	 * Must run on the UI thread of the session's display, which getLineEnding needs for its cache.
	 * It caches the session's Messages and line ending.
	 */
	public void initRapSessionData() {
		Display display = Display.getCurrent();
		if (display == null || !Thread.currentThread().equals(display.getThread())) {
			LOGGER.log(Level.SEVERE, "Method call from not UI thread");
			assert (false);
		}
		rapMessages = Messages.get();
		rapLineEndingCache = KEPreferences.getLineEndingForDisplay(display);
	}

	public @Nullable
	Messages getRapMessages() {
		return rapMessages;
	}

	/**
	 * Uses the messages cached by initRapSessionData when RAP is active and they were cached;
	 * otherwise Messages.get().
	 */
	public @NonNull
	Messages getMessages() {
		Messages messages = null;
		if (Rap.isActive()) {
			messages = getRapMessages();
		}

		return messages != null ? messages : Messages.get();
	}

	/*
	 * The following methods return routed pin properties (more easily accessible) e.g. Pin4.getRoutedPinNumber()
	 */

	/**
	 * Get set of routed pin numbers
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinNumber(@NonNull String pinId) {
		// Each routed-pin getter is getAllSymbolValues with a fixed base symbol; here it is
		// pin_num.
		return getAllSymbolValues("pin_num", pinId);
	}

	/**
	 * Get set of routed pin peripherals
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPeripherals(@NonNull String pinId) {
		return getAllSymbolValues("peripheral", pinId);
	}

	/**
	 * Get set of routed pin peripheral signals
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPeripheralSignals(@NonNull String pinId) {
		return getAllSymbolValues("signal", pinId);
	}

	/**
	 * Get set of routed pin direction arrows
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinDirectionArrows(@NonNull String pinId) {
		return getAllSymbolValues("dir_aux", pinId);
	}

	/**
	 * Get set of routed pin identifiers
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinIdentifiers(@NonNull String pinId) {
		return getAllSymbolValues("identifier", pinId);
	}

	/**
	 * Get set of routed pin values of the given property
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPropertyValues(@NonNull String propertyId, @NonNull String pinId) {
		// The property id is passed through as the base symbol.
		return getAllSymbolValues(propertyId, pinId);
	}

	/**
	 * Get set of routed pin power rails
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinPowerRails(@NonNull String pinId) {
		return getAllSymbolValues("power_group", pinId);
	}

	/**
	 * Get set of routed pin directions
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinDirections(@NonNull String pinId) {
		Set<@NonNull String> directions = getAllSymbolValues("direction", pinId);
		return directions;
	}

	/**
	 * Get set of routed pin names
	 */
	public @NonNull
	Set<@NonNull String> getRoutedPinNames(@NonNull String pinId) {
		return getAllSymbolValues("pin_signal", pinId);
	}

	/**
	 * Get fixed pin id for symbol values in the form "[coords] id"
	 */
	public @NonNull
	String getPinCoordsId(ICpuPin pin) {
		// Example: coordinates 12 and id P3 give "[12] P3".
		StringBuilder name = new StringBuilder("[").append(pin.getCoords()).append("]").append(" ");
		name.append(pin.getId());
		return name.toString();
	}

	/**
	 * Get set of values of the given symbol for the pin, collected over all components
	 */
	public @NonNull
	Set<@NonNull String> getAllSymbolValues(@NonNull String baseSymbol, @NonNull String pinId) {
		// Only components in the bean list are asked, enabled or not; CPUs in the CPU list are
		// not.
		TObjectList components = getFBeanList();
		Set<@NonNull String> values = new HashSet<>();
		for (int i = 0; i < components.count(); i++) {
			for (InspItem value : ((TCompnt) components.get(i)).getSymbolValues(baseSymbol, pinId)) {
				String valueText;
				// An automatically assigned value contributes its auto-selected text; any other
				// contributes the text shown in the table.
				if (value.isAutomaticValueAssigned()) {
					valueText = value.getAutoSelectedText();
				} else {
					valueText = value.getUI_Text_For_Table();
				}

				// do not add empty values
				if (!valueText.isBlank()) {
					values.add(valueText);
				}
			}
		}
		return values;
	}
}
