/*
 * Keeps one project's node lists, its main processor and the shared TPE_Sts status, and drives how
 * that project is edited, loaded, saved and checked. Nodes enter and leave through addPrjItem and
 * deletePrjItem, which also keep the one-instance registry and the main-processor choice in step.
 * setMainCpu releases the old processor's resources, installs the new one, rebinds the components
 * to it and then runs check. loadProject and importFromYaml rebuild function components from
 * stored pins-tool content or a YAML tree through the client project, while saveConfiguration and
 * getYamlState write the state back out. check runs change scripts in two passes, re-allocates
 * resources inside a processor resource-changing transaction and then runs the component checks,
 * saving and restoring project and FPE_Sts flags around each nested step.
 */
package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.application.PE_API_constants;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompClsReg;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpu.TUnsupportedCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_SpecialSymbol;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.swt.widgets.Display;

/**
 * The order of construction matters: _init allocates the PrjList slots, the constructor creates an
 * owned TPE_Sts, and sharedInit fills every slot with an empty list. From then on the list getters
 * return non-null lists, and Destroy refills the slots with fresh empty lists after freeing their
 * nodes.
 */
public class TProject extends IPEProject {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(TProject.class);

    public boolean isInsideBuildingTimng() {
        return insideBuildTiming;
    }

    /**
     * generatingCode is passed by check as the shouldResetVisiblePropertiesAfterFinalization
     * argument when it opens the processor's resource-changing transaction. The value therefore
     * changes how that transaction ends during a project check.
     */
    public boolean isGenerating() {
        return generatingCode;
    }

    /**
     * The guard relies on the _init_called flag kept by the superclass, so a second call leaves
     * the existing PrjList alone. The array gets one slot per Cnfgrtns.TNodeType, and the slots
     * stay null until sharedInit creates the lists.
     */
    @Override
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        PrjList = new TObjectList[Cnfgrtns.TNodeType.values().length];
    }

    /**
     * Makes a shallow copy. System.arraycopy copies list references, and the other assignments
     * copy references too, so the copy shares the origin's node lists, FPE_Sts, string lists and
     * client project. Fields not listed here, such as compiledScripts, projectInitCompSequence and
     * the cache switches, keep the values the destination already has. The destination's own
     * PrjList must already be allocated with the same length, which _init guarantees.
     */
    public void _copy(final TProject _origin) {
        super._copy(_origin);
        System.arraycopy(_origin.PrjList, 0, PrjList, 0, Cnfgrtns.TNodeType.values().length);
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
        // The shared status keeps its Project field pointing at the origin, because nothing here
        // re-links FPE_Sts.Project to the copy.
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

    /**
     * The new instance goes through the full constructor first, so it briefly owns its own status
     * and lists before _copy overwrites those references with the ones from this project.
     */
    @Override
    public Object _clone() {
        final TProject dest = new TProject();
        dest._copy(this);
        return dest;
    }

    /**
     * Links the status and the project to each other and gives every node type a fresh empty list.
     * OneBeanInstances is sorted and accepts duplicate keys, because processOneBeanInstance adds a
     * second component under a OneInstance key that is already present. DontWriteGeneratedModules
     * is sorted and configured with dupError.
     */
    public void sharedInit(@NonNull final TPE_Sts peSts) {
        this.FPE_Sts = peSts;
        this.FPE_Sts.Project = this;
        for (final Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            PrjList[NT.ordinal()] = TObjectList.create();
        }
        this.OneBeanInstances = new TStringList(0);
        this.OneBeanInstances.setSorted(true);
        this.OneBeanInstances.duplicates = Classes.TDuplicates.dupAccept;
        this.DontWriteGeneratedModules = new TStringList();
        this.DontWriteGeneratedModules.setSorted(true);
        this.DontWriteGeneratedModules.duplicates = Classes.TDuplicates.dupError;
    }

    protected boolean fGenerateForceGen;
    /**
     * Indexed by Cnfgrtns.TNodeType ordinal, and each slot holds the nodes of that type. The
     * getF*List accessors read it, and findItemByName walks it in ordinal order to match the
     * NodeTypes bit mask.
     */
    @NonNull
    TObjectList[] PrjList;
    public TStringList DontWriteGeneratedModules;

    /**
     * Set to true only by the constructor, which created the status itself. Destroy frees FPE_Sts
     * only when this flag is set, so a status passed in from outside is just detached.
     */
    private boolean fFreePEstsWithProject; // logic boolean
    /**
     * setLastGeneratedCpu resets this flag to false whenever the last generated processor changes.
     */
    private boolean fLastCompiledCpu; // logic boolean
    private int fCodeGenReferenceNumber;
    private boolean insideBuildTiming; // logic boolean
    private boolean generatingCode; // logic boolean
    /**
     * setClientProject must fill this before use. invalidate, findSelCoreId, loadProject,
     * importFromYaml and saveConfiguration call into it, and invalidate does so without a null
     * check.
     */
    private ProjectPEclient clientProject;
    /**
     * Steps: _init allocates the slot array, a new status is created, sharedInit fills the lists
     * and links status and project, and the status is marked as owned so that Destroy frees it.
     */
    public TProject() {
        super();
        this._init();
        this.FPE_Sts = TPE_Sts.createPE_Status();
        this.sharedInit(FPE_Sts);
        this.fFreePEstsWithProject = true;

        // Both caches start enabled. Either one is switched off only when its system property
        // reads as true.
        isPinsModelCacheEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.cache.model.disable");
        isCodeGenScriptCacheEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.cache.codeGenScript.disable");
    }

    /**
     * Releases the processor references first. Then, for each node type, it destroys the nodes one
     * at a time from the front, deletes each entry, destroys the list and puts in a fresh empty
     * one, so the list getters still return a list afterwards. Last it frees the two string lists,
     * detaches the status, frees the status if this project owns it, and calls the superclass.
     */
    @Override
    public void Destroy() {
        this.FMainCpu = null;
        if (null != this.FPE_Sts) {
            this.FPE_Sts.TgtCpu = null;
        }
        for (final Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            if (PrjList[NT.ordinal()] != null) {
                while (PrjList[NT.ordinal()].count() > 0) {
                    if (PrjList[NT.ordinal()].get(0) != null) {
                        SysUtils.DestroyNotNil(PrjList[NT.ordinal()].get(0));
                    }
                    PrjList[NT.ordinal()].delete(0);
                }
                PrjList[NT.ordinal()].Destroy();
            }
            PrjList[NT.ordinal()] = new TObjectList();
        }
        SysUtils.DestroyNotNil(this.OneBeanInstances);
        this.OneBeanInstances = null;
        SysUtils.DestroyNotNil(this.DontWriteGeneratedModules);
        this.DontWriteGeneratedModules = null;
        // Project is cleared before freePE_status, so the status no longer refers back to a
        // project that is being torn down.
        if (null != this.FPE_Sts) {
            this.FPE_Sts.Project = null;
            if (this.fFreePEstsWithProject) {
                this.FPE_Sts.freePE_status();
            }
        }
        super.Destroy();
    }

    /**
     * Incremented by setPrjNotSaved as described there. clearProject resets it to 1.
     */
    public long FPrjModificationStamp;
    public long FGenPrjModificationStamp;
    /**
     * Shared with the components. Its TgtCpu mirrors FMainCpu through setMainCpu, and it also
     * carries the error adapter, the project name and flags such as InsideBeanTmgCheck and
     * GlobalScriptCheckingDisabled that many methods here save and restore.
     */
    public @NonNull TPE_Sts FPE_Sts;
    /**
     * The one enabled processor of the project. Within this class it is set through setMainCpu,
     * and cleared or copied by Destroy and _copy.
     */
    protected TCpu FMainCpu;
    /**
     * Maps a component's OneInstance key to the component object. check clears it at the start and
     * rebuilds it as it visits components, and deletePrjItem and setBeanEnaDis remove entries.
     */
    public TStringList OneBeanInstances;
    /**
     * While true, check only calls invalidate and returns. check sets it for its own duration, and
     * the load paths set it around each function's loading, so nested check requests are
     * postponed.
     */
    public boolean ProjectCheckDisabled; // logic boolean
    public boolean BeanTestDisabled; // logic boolean
    public boolean GeneratedWithErrors = false;
    protected TCpu FLastGeneratedCpu;
    /**
     * While true (and ProjectPasting is false), prjChanged does nothing and check only
     * invalidates. loadProject sets it for its whole run and restores the previous value in
     * finally.
     */
    public boolean ProjectLoading = false; // logic boolean
    public boolean ProjectPasting = false; // logic boolean
    public boolean FPrjNotSaved = false; // logic boolean
    /**
     * Read by setPrjNotSaved: a change made while the project counts as generated, without errors,
     * moves the modification stamp again.
     */
    public boolean ProjectNotGeneratedNow;  // logic boolean
    /**
     * When true, setActiveCpu returns at once without touching any component.
     */
    public boolean SetActiveCpuDisabled = false; // logic boolean
    /**
     * Holds pending item assignments keyed as "<component number>,<item symbol>" with the text to
     * set. processRegistered_setItemValues drains it at the start of each check.
     */
    @NonNull
    private Map<String, String> fRegisteredSetItemValue = new ConcurrentHashMap<>();
    /**
     * Set by invalidate and cleared at the end of check. isProjectCheckNeeded reports it.
     */
    protected boolean fProjectCheckNeeded = false;
    /**
     * Component numbers in initialization order, or null. deletePrjItem and
     * getComponentsInitSequence lock on the list object itself, and clear_Project drops it by
     * setting the field to null.
     */
    private List<Integer> projectInitCompSequence = null;
    /**
     * pins cache enabled/disabled.
     */
    public boolean isPinsModelCacheEnabled = true;
    /**
     * property if the compiled code generating scripts should be cached.
     */
    private boolean isCodeGenScriptCacheEnabled = true;
    /**
     * cache of compiled scripts for the project's processor.
     */
    @NonNull
    private Map<String, Reference<CompiledScript>> compiledScripts = new ConcurrentHashMap<>();

    /**
     * Repository URL used while the project is being loaded.
     */
    @Nullable
    String currentRepositoryUrl4Loading = null;

    /**
     * fsplit breaks the path into directory, name and extension. The name is replaced only when
     * the directory or the name differs from the stored one, ignoring case, and only the name is
     * stored here; the extension is dropped. For example, with a stored name "demo" in the same
     * directory, "Demo" changes nothing. After a real change the target processor gets a bean
     * check.
     */
    public void setProjectName(@NonNull String NewPrjName) {
        StringBuffer Dir = new StringBuffer();
        StringBuffer PrjNam = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        Utils_Files.fsplit(NewPrjName, Dir, PrjNam, Ext);
        if (Dir.length() == 0) {
            DelphiSystem.Assert(false, "No directory specified in setProjectName");
        }
        if (!Dir.toString().equalsIgnoreCase(this.FPE_Sts.getProjectDirectory())
                || !PrjNam.toString().equalsIgnoreCase(this.FPE_Sts.ProjectName.toString())) {
            this.FPE_Sts.ProjectName.setLength(0);
            this.FPE_Sts.ProjectName.append(PrjNam);
            if (this.FPE_Sts.TgtCpu != null) {
                this.FPE_Sts.TgtCpu.doBeanCheck(false, false, null);
            }
        }
    }

    /**
     * Registers an enabled component that has a non-empty OneInstance key and is not registered
     * yet. If another component already sits under the same key, both are checked with doBeanCheck
     * after the new entry is added, so each can report the clash. With three such components,
     * indexOf finds one earlier entry, and only that one and the newcomer are rechecked.
     */
    public void processOneBeanInstance(TCompnt Bean) {
        if (Bean == null) {
            return;
        }
        if ((Bean.OneInstance.length() != 0) && Bean.getCompEnabled() && (this.OneBeanInstances.indexOfObject(Bean) < 0)) {
            int Ind = this.OneBeanInstances.indexOf(Bean.OneInstance);
            TCompnt OthrBean;
            if (Ind >= 0) {
                OthrBean = (TCompnt) this.OneBeanInstances.getObject(Ind);
            } else {
                OthrBean = null;
            }
            this.OneBeanInstances.addObject(Bean.OneInstance, Bean);
            if (OthrBean != null) {
                OthrBean.doBeanCheck(false, false, null);
                Bean.doBeanCheck(false, false, null);
            }
        }
    }

    /**
     * A processor reference is built through CompClsReg.createCPU with a forced CPU model, and any
     * other reference becomes a TCompnt with error reporting switched off during initComp. Only
     * the first processor gets its model initialized and is enabled; later processors are added
     * but disabled by addPrjItem. The component is added, marked as a project change, optionally
     * gets its BeanInitialization script, and triggers check if it ends up enabled.
     */
    public @Nullable TCompnt addComp(@NonNull IComponentReference compRef, @NonNull String initValue, boolean execInitChgScript) {
        TCompnt Result = null;
        StringBuffer ErrMsg = new StringBuffer();
        boolean AutoSelLng = false;
        boolean WasBeanTestDisabled = false;
        boolean BeanTemplateLoaded = false;
        boolean ModelInited = false;
        if (compRef.isProcessor()) {
            // A null result from createCPU ends the call with null before anything is added to the
            // project.
            Result = CompClsReg.createCPU(compRef, false, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, this.FPE_Sts);
            if (Result == null) {
                return Result;
            }
            // The hex number-format preference is applied only to supported processors, not to the
            // TUnsupportedCpu placeholder.
            AutoSelLng = !(Result instanceof TUnsupportedCpu);
        } else {
            try {
                this.FPE_Sts.ErrAdapter.setErrorsEnabled(false);
                Result = new TCompnt(compRef, this.FPE_Sts);
                Result.initComp();
            } finally {
                this.FPE_Sts.ErrAdapter.setErrorsEnabled(true);
            }
        }
        // Errors of the new component stay suppressed until the inner finally, so the setup and
        // the insertion into the project do not report errors.
        Result.ErrorsDisabled = true;
        DelphiSystem.Assert(!this.FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect,
                "TProject.addComp: not FPE_Sts^.McuInit_NotAutoSetISRbeforeAutoconnect");
        try {
            try {
                if (Result instanceof TCpu) {
                    // Model initialization happens only while no main processor exists. A failure
                    // destroys the new processor and returns null, unless the processor is the
                    // unsupported placeholder, which is kept.
                    if (this.FMainCpu == null) {
                        ModelInited = ((TCpu) Result).do_initCPUmodel(ErrMsg);
                        if (!ModelInited && !(Result instanceof TUnsupportedCpu)) {
                            SysUtils.DestroyNotNil(Result);
                            return null;
                        }
                        Result.setCompEnabled(true);
                    }
                    // An init value such as "PKG1;data7" splits at the first ';': "data7" becomes
                    // the tools data ID and "PKG1" the variant. Without a ';' the whole string is
                    // the variant, and an empty string leaves the variant untouched.
                    if (initValue.length() != 0) {
                        String swToolsDataID = null;
                        String initValueStr = initValue;
                        // init value may contain the tools data ID after ';'
                        if (initValue.indexOf(";") >= 0) {
                            swToolsDataID = initValue.substring(initValue.indexOf(";") + 1);
                            initValueStr = initValue.substring(0, initValue.indexOf(";"));
                            assert swToolsDataID != null;
                            ((TCpu) Result).setSwToolsDataID(swToolsDataID);
                        }
                        ((TCpu) Result).setVariant(new StringBuffer(initValueStr));
                    }
                    if (AutoSelLng && Config.CnfPreferHexNumberFormat) {
                        ((TCpu) Result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) Result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) Result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) Result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
                    }
                } else {
                    Result.setCompEnabled(true);
                }
                // Bean tests are suppressed during addPrjItem and the previous setting is restored
                // even if insertion throws.
                WasBeanTestDisabled = this.BeanTestDisabled;
                this.BeanTestDisabled = true;
                try {
                    this.addPrjItem(Result);
                } finally {
                    this.BeanTestDisabled = WasBeanTestDisabled;
                }
            } finally {
                Result.ErrorsDisabled = false;
            }
            // prjChanged marks the project unsaved and not generated, unless a load without
            // pasting is in progress.
            this.prjChanged("Add component to project " + Result.getNodeNameWithType());
            if (!Result.isUnsupported()) {
                // The BeanInitialization change script runs only when the caller asked for it and
                // the component is supported.
                if (!BeanTemplateLoaded && execInitChgScript) {
                    Result.runChgScript(new ScriptRunReason_SpecialSymbol("BeanInitialization"));
                }
                if (Result.getCompEnabled()) {
                    this.check();
                }
            }
        } finally {
            // The McuInit flag asserted false at entry is forced back to false on every exit path.
            if (this.FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect) {
                this.FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = false;
            }
        }
        // The active processor is treated as a pins-tool processor. When it lists cores, the new
        // component gets the core selected in the shared configuration, or the first core.
        TProcessorForPinsTool activeProc = (TProcessorForPinsTool) getTargetProcessor();
        if (activeProc != null) {
            IProjectProcessorComponent.ProcessorCoreDescr[] coreList = activeProc.getCoresList();
            if (coreList.length > 0) {
                Result.setSelectedCoreID(findSelCoreId(coreList));
            }
        }
        return Result;
    }

    /**
     * Returns ID of the core selected in the shared configuration, or ID of the first core.
     */
    private @NonNull String findSelCoreId(IProjectProcessorComponent.ProcessorCoreDescr[] coreList) {
        // Callers pass a non-empty core list, since element 0 is the fallback. The match against
        // the selected core ignores case but returns the descriptor's own spelling; for example,
        // cores "cm4" and "cm0" with "CM0" selected give "cm0". A missing shared configuration or
        // no selected core yields the first core.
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

    public @NonNull String getCurrentRepositoryUrl4Loading() {
        return UtilsText.safeString(currentRepositoryUrl4Loading);
    }

    /**
     * Walks the ring of components linked to shrCompnt by repeatedly calling getNext_Compnt.
     * Getting back to shrCompnt means ownCompnt was not reached and gives false. Reaching
     * ownCompnt, either directly or through a recursive walk from any linked component, gives
     * true.
     */
    protected boolean prepareGenerationOrder_usesSharedResourceBean(TCompnt shrCompnt, TCompnt ownCompnt) {
        TCompnt inhrCompnt = shrCompnt;
        do {
            inhrCompnt = shrCompnt.getNext_Compnt(inhrCompnt);
            if (inhrCompnt == shrCompnt) {
                return false;
            }
        } while ((inhrCompnt != ownCompnt) && !prepareGenerationOrder_usesSharedResourceBean(inhrCompnt, ownCompnt));
        return true;
    }

    /**
     * The result is true only when component reaches prevComp through its links; every other case,
     * including prevComp reaching component, returns false.
     */
    protected boolean prepareGenerationOrder_processBeanPrior(final int options, TCompnt component, TCompnt prevComp) {
        if (prepareGenerationOrder_usesSharedResourceBean(component, prevComp)) {
            return true;
        }
        if (prepareGenerationOrder_usesSharedResourceBean(prevComp, component)) {
            return false;
        }
        return false;
    }

    /**
     * Visits enabled components in getNextEnabledCompnt order, linked components included, and
     * lets each refresh its invalidated change scripts.
     */
    public void updateInvalidatedComponentChgScripts() {
        TCompnt compnt = null;
        while ((compnt = getNextEnabledCompnt(compnt)) != null) {
            compnt.updateInvalidatedChg();
        }
    }

    /**
     * Static, so the drains of every TProject instance in the process are serialized on one lock,
     * not just those of this project.
     */
    private static Object fRegisteredSetItemValueProcessLock = new Object();

    /**
     * Returns without locking when nothing is pending. Otherwise it repeatedly takes the first
     * entry, resolves the component and item from the key and sets the item's text, logging a
     * console error when either lookup fails. The monitor gets one unit per processed entry.
     */
    public void processRegistered_setItemValues(IProgressMonitor monitor) {
        if (fRegisteredSetItemValue.isEmpty())
            return;
        synchronized (fRegisteredSetItemValueProcessLock) {
            SubMonitor subMonitor = SubMonitor.convert(monitor, fRegisteredSetItemValue.size());
            while (!fRegisteredSetItemValue.isEmpty()) {
                Map.Entry<String, String> entry = null;
                try {
                    final Set<Map.Entry<String, String>> entries = fRegisteredSetItemValue.entrySet();
                    if (entries == null) {
                        return;
                    }
                    entry = CollectionsUtils.first(entries);
                    assert entry != null;
                    // key has the form "<component number>,<item symbol>"
                    String Nam = entry.getKey();
                    int PP = 1 + Nam.indexOf(",");
                    DelphiSystem.Assert(PP > 0, "TProject.processRegistered_setItemValues: PP > 0");
                    // A non-numeric number part falls back to Integer.MAX_VALUE, so the lookup
                    // runs with that value instead of throwing.
                    int Numb = SysUtilsReplacement.strToIntDef(SYSTEM.Copy(Nam, 1, PP - 1), Integer.MAX_VALUE);
                    TCompnt compnt = (TCompnt) this.findNumbId(Cnfgrtns.TNodeType.ntBEAN, Numb);
                    if (compnt != null) {
                        InspItem Itm = compnt.findBySymbol(UtilsText.safeSubString(Nam, PP));
                        if (Itm != null) {
                            String valueToSet = entry.getValue();
                            assert valueToSet != null;
                            Itm.setText(valueToSet);
                        } else {
                            Utils_Console.logConsoleError_Internal("Registered %set command failed, property not found");
                        }
                    } else {
                        Utils_Console.logConsoleError_Internal("Registered %set command failed, component not found");
                    }
                } catch (Exception _e) {
                    // Exceptions are only printed for debugging, so one bad entry does not stop
                    // the drain.
                    PEDebug.printStackTraceForDebug(_e);
                }
                // The entry is removed after processing even when it failed or threw, which makes
                // each iteration shrink the map so the loop can end.
                if (entry != null) {
                    fRegisteredSetItemValue.remove(entry.getKey());
                }
                subMonitor.worked(1);
            }
            subMonitor.done();
        }
    }

    public @Nullable TCpu getTargetProcessor() {
        return FMainCpu;
    }

    // project structure

    public void addPrjItem(TPrjNode NodeData) {
        // A null node is ignored. An enabled processor becomes main only if none is set yet;
        // otherwise it is disabled inside the enabling/disabling bracket. The node is then
        // appended to the list for its type, enabled nodes are bound to the active processor, and
        // components are registered for the one-instance check.
        if (NodeData == null) {
            return;
        }
        boolean selectCpuAsMain = false;
        // only one processor may be enabled in the project
        if ((NodeData.NodeType == Cnfgrtns.TNodeType.ntCPU) && ((TCompPred) (NodeData)).getCompEnabled()) {
            // The turnOn/turnOff pair brackets the disabling, and the finally makes sure the
            // bracket is closed even if setCompEnabled throws.
            if (this.FMainCpu != null) {
                ((TCpu) (NodeData)).turnOnEnablingDisablingProcessor();
                try {
                    ((TCompPred) (NodeData)).setCompEnabled(false);
                } finally {
                    ((TCpu) (NodeData)).turnOffEnablingDisablingProcessor();
                }
            } else {
                selectCpuAsMain = true;
            }
        }

        // load to list
        switch (NodeData.NodeType) {
        // Each node type has its own list in PrjList, and appending keeps insertion order, which
        // getBean indexes and saveConfiguration compare against.
        case ntCONFIG:
            this.getFCnfgList().add(NodeData);
            break;
        case ntCPU:
            this.getFCpuList().add(NodeData);
            break;
        case ntBEAN:
            TObjectList beanList = this.getFBeanList();
            if (beanList != null) {
                beanList.add(NodeData);
            }
            break;
        case ntUSR_PROG:
            this.getFUsrProgList().add(NodeData);
            break;
        case ntGEN_PROG:
            this.getFGenProgList().add(NodeData);
            break;
        case ntBEAN_PROG:
            this.getFBeanProgList().add(NodeData);
            break;
        case ntEXTERN_PROG:
            this.getFExtProgList().add(NodeData);
            break;
        // Document nodes are not accepted here. Any node type not listed falls to the default
        // branch, which asserts.
        case ntDOC:
            assert false;
            break;
        default:
            DelphiSystem.Assert(false, "Unsupported node type " + NodeData.NodeType);
        }

        // setMainCpu runs only after the processor is in its list. Other enabled component nodes
        // are bound to the current active processor instead.
        if (selectCpuAsMain) {
            this.setMainCpu((TCpu) (NodeData));
        } else if (NodeData instanceof TCompPred) {
            if (((TCompPred) NodeData).getCompEnabled()) {
                ((TCompPred) (NodeData)).setActiveCpu();
            }
        }
        if (NodeData instanceof TCompnt) {
            processOneBeanInstance((TCompnt) (NodeData));
        }
    }

    /**
     * Removes every one-instance entry that points at the node, takes the node out of its type
     * list and, for a processor, clears the main and last-generated references when they point at
     * it. Its number is also removed from the init sequence. The node is not destroyed here;
     * deletePrjItemAndFree does that. The only false result is for a null node, and a missing type
     * list throws.
     */
    public boolean deletePrjItem(TPrjNode NodeData) {
        boolean Result = false;
        int Ind = 0;
        StringBuffer WasName = new StringBuffer();
        if (NodeData == null) {
            return Result;
        }
        WasName.setLength(0);
        WasName.append(NodeData.getNodeName());
        if (NodeData instanceof TCompnt) {
            do {
                Ind = this.OneBeanInstances.indexOfObject(NodeData);
                if (Ind < 0) {
                    break;
                }
                this.OneBeanInstances.delete(Ind);
            } while (true);
        }
        // Nodes are looked up by their NodeType slot, so a node whose type changed after it was
        // added would be searched for in the wrong list.
        TObjectList Prj_List = this.PrjList[NodeData.NodeType.ordinal()];
        if (null == Prj_List) {
            throw ExceptionDelphi.Create("Cannot delete from project");
        }
        if (Prj_List.remove(NodeData) == -1) {
            assert false;
        }
        switch (NodeData.NodeType) {
        case ntCONFIG:
            assert false;
            break;
        case ntCPU:
            // setMainCpu(null) releases the resources of the deleted main processor and unbinds
            // the components before the reference is lost.
            if (this.FMainCpu == NodeData) {
                this.setMainCpu(null);
            }
            if (this.FLastGeneratedCpu == NodeData) {
                this.FLastGeneratedCpu = null;
            }
            break;
        default:
            break;
        }
        // The field is read once into a local, so a concurrent reset to null by clear_Project
        // cannot affect this block. Locking on the list matches getComponentsInitSequence.
        final List<Integer> initSeq = projectInitCompSequence;
        if (initSeq != null) {
            Integer removeCompNumb = null;
            synchronized (initSeq) {
                for (Integer compNumb : initSeq) {
                    if (compNumb.intValue() == NodeData.getNumbId()) {
                        removeCompNumb = compNumb;
                        break;
                    }
                }
                if (removeCompNumb != null) {
                    initSeq.remove(removeCompNumb);
                }
                return true;
            }
        }
        return true;
    }

    /**
     * When the main processor supports the pin functional properties model, the whole removal runs
     * inside its resource-changing transaction. The rename notification with an empty new name is
     * sent before Destroy, so other nodes react while the node still exists. The transaction is
     * finalized only when a main processor is still set and it is not the deleted node. The
     * project is invalidated at the end.
     */
    public boolean deletePrjItemAndFree(TPrjNode NodeData) {
        if (NodeData == null) {
            return false;
        }
        if ((this.FMainCpu != null) && this.FMainCpu.isPinFunctionalPropertiesModelSupported()) {
            this.FMainCpu.startResChangingTransaction(false);
        }
        String WasName = NodeData.getNodeName();
        boolean Result = this.deletePrjItem(NodeData);
        if (Result) {
            this.doCompNameChanged(NodeData, WasName, "");
            NodeData.Destroy();
        }
        if ((this.FMainCpu != null) && (this.FMainCpu != NodeData) && this.FMainCpu.isPinFunctionalPropertiesModelSupported()) {
            this.FMainCpu.finalizeResChangingTransaction();
        }
        this.invalidate();
        return Result;
    }

    public boolean isCodeGenScriptCacheEnabled() {
        return isCodeGenScriptCacheEnabled;
    }

    /**
     * Returns a compiled script.
     * 
     * @param scriptName the script name identifier.
     * @return the compiled script or {@code null} if there is no such compiled script cached.
     */
    public @Nullable CompiledScript getCompiledScript(@NonNull String scriptName) {
        // Null comes back both when nothing was cached under the name and when the soft reference
        // has been cleared by the garbage collector.
        Reference<CompiledScript> newCompiledScriptRef = compiledScripts.get(scriptName);
        return (newCompiledScriptRef == null) ? null : newCompiledScriptRef.get();
    }

    /**
     * Caches compiled script.
     * 
     * @param scriptName the script name identifier.
     * @param compiledScript the compiled script.
     */
    public void cacheCompiledScript(@NonNull String scriptName, @NonNull CompiledScript compiledScript) {
        // A SoftReference lets the JVM drop compiled scripts under memory pressure. A later put
        // under the same name replaces the previous entry, and setMainCpu clears the whole cache
        // when the processor changes.
        this.compiledScripts.put(scriptName, new SoftReference<>(compiledScript));
    }

    // Returns pointer to node at list with NumbID = NumbId
    public TPrjNode findNumbId(Cnfgrtns.TNodeType NodeType, int NumbId) {
        // Numbers at or below zero never match. Each list is scanned from its last element, and
        // each node's own findNumbId decides the match, so linked nodes can be found too.
        if (NumbId <= 0) {
            return null;
        }
        TPrjNode Result = null;
        TObjectList compList = null;
        int Ind = 0;
        switch (NodeType) {
        case ntCONFIG:
            Ind = this.getFCnfgList().count();
            while (Ind > 0) {
                --Ind;
                Result = ((TPrjNode) (this.getFCnfgList().get(Ind))).findNumbId(NumbId);
                if (Result != null) {
                    break;
                }
            }
            break;
        // Processor and component lookups share one search: the CPU list first, then the component
        // list. findBean can therefore return a processor whose number matches.
        case ntCPU:
        case ntBEAN:
            Ind = this.getFCpuList().count();
            while (Ind > 0) {
                --Ind;
                Result = ((TPrjNode) (this.getFCpuList().get(Ind))).findNumbId(NumbId);
                if (Result != null) {
                    break;
                }
            }
            if (Result != null) {
                break;
            }
            compList = this.getFBeanList();
            if (compList != null) {
                Ind = compList.count();
                while (Ind > 0) {
                    --Ind;
                    Result = ((TPrjNode) (compList.get(Ind))).findNumbId(NumbId);
                    if (Result != null) {
                        break;
                    }
                }
            }
            break;
        case ntUSR_PROG:
            Ind = this.getFUsrProgList().count();
            while (Ind > 0) {
                --Ind;
                Result = ((TPrjNode) (this.getFUsrProgList().get(Ind))).findNumbId(NumbId);
                if (Result != null) {
                    break;
                }
            }
            break;
        case ntGEN_PROG:
            Ind = this.getFGenProgList().count();
            while (Ind > 0) {
                --Ind;
                Result = ((TPrjNode) (this.getFGenProgList().get(Ind))).findNumbId(NumbId);
                if (Result != null) {
                    break;
                }
            }
            break;
        case ntBEAN_PROG:
            Ind = this.getFBeanProgList().count();
            while (Ind > 0) {
                --Ind;
                Result = ((TPrjNode) (this.getFBeanProgList().get(Ind))).findNumbId(NumbId);
                if (Result != null) {
                    break;
                }
            }
            break;
        case ntEXTERN_PROG:
            Ind = this.getFExtProgList().count();
            while (Ind > 0) {
                --Ind;
                Result = ((TPrjNode) (this.getFExtProgList().get(Ind))).findNumbId(NumbId);
                if (Result != null) {
                    break;
                }
            }
            break;
        // Unsupported types only log to the console, and the result is null.
        default:
            Utils_Console.logConsole_Internal("NumbId unsupported for selected node type");
        }
        return Result;
    }

    // Searches the name in the project lists selected by the NodeTypes mask, including linked components of ntBEAN and ntCPU nodes
    /* FINmode bit 1 - case-insensitive compare (case-sensitive by default)
     * FINmode bit 2 - only enabled nodes are matched
     */
    public TPrjNode findItemByName(@NonNull String name, final int NodeTypes, final int FINmode) {
        // Node types are tested in enum declaration order, with bit 1 << ordinal of NodeTypes
        // selecting each type; NT_Mask doubles per type. So a mask of 3 searches the first two
        // declared types. Lists are scanned from last to first, so of two nodes with the same name
        // the later-added one wins.
        TPrjNode Result = null;
        TObjectList List = null;
        int Ind = 0;
        int NT_Mask = 1;
        TCompnt Bean = null;
        for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            if ((NT_Mask & NodeTypes) != 0) {
                List = this.PrjList[NT.ordinal()];
                if (List != null) {
                    Ind = List.count();
                    while (Ind > 0) {
                        --Ind;
                        Result = (TPrjNode) (List.get(Ind));
                        assert Result != null;
                        // The node must be enabled if FINmode bit 2 is set, and its name must
                        // match case-sensitively, or ignoring case if FINmode bit 1 is set.
                        if ((((2 & FINmode) == 0) || Result.getEnabled())
                                && ((((1 & FINmode) == 0) && Result.getNodeName().contentEquals(name)) || (((1 & FINmode) != 0) && Result.getNodeName().equalsIgnoreCase(name)))) {
                            return Result;
                        }
                        if ((NT == Cnfgrtns.TNodeType.ntBEAN) || (NT == Cnfgrtns.TNodeType.ntCPU)) {
                            Bean = (TCompnt) Result;
                            // Linked components of processors and components are compared
                            // case-sensitively and without the enabled filter. The walk stops when
                            // it returns to the owner or hits null.
                            do {
                                Bean = ((TCompnt) Result).getNext_Compnt(Bean);
                                if (Bean == (TCompnt) Result) {
                                    break;
                                }
                                if (null == Bean) {
                                    break;
                                }
                                if (Bean.getNodeName().contentEquals(name)) {
                                    return Bean;
                                }
                            } while (true);
                        }
                    }
                }
            }
            NT_Mask *= 2;
        }
        return null;
    }

    public TPrjNode findItemByCaseInsensitiveName(@NonNull String NAME, final int NodeTypes) {
        // Mode 1 means case-insensitive matching without the enabled filter.
        return this.findItemByName(NAME, NodeTypes, 1);
    }

    public TCompnt findBean(int CompNumb) {
        return (TCompnt) (this.findNumbId(Cnfgrtns.TNodeType.ntBEAN, CompNumb));
    }

    public @Nullable TCompnt getNextCompnt(@Nullable TCompnt comp) {
        // With null, the walk starts at the first component. Otherwise the next linked component
        // is taken, and when there is none (null or the component itself) the walk moves to the
        // list entry after comp.
        TCompnt Result = null;
        if (comp == null) {
            Result = this.getBean(0);
        } else {
            Result = comp.getNext_Compnt(comp);
            TObjectList compList = getFBeanList();
            if ((compList != null) && ((Result == null) || (Result == comp))) {
                Result = this.getBean(1 + compList.indexOf(comp));
            }
        }
        return Result;
    }

    // General procedures and functions:
    public void setPrjNotSaved(boolean NotSaved) {
        // The stamp moves when the project turns unsaved, or when it is already unsaved but counts
        // as generated without errors. For example, the first change after a save adds 1, while
        // further changes before the next generation add nothing.
        if (NotSaved) {
            if ((!this.FPrjNotSaved) || ((!this.ProjectNotGeneratedNow) && (!this.GeneratedWithErrors))) {
                this.FPrjModificationStamp++;
            }
        }
        this.FPrjNotSaved = NotSaved;
    }

    public boolean getPrjNotSaved() {
        return this.FPrjNotSaved;
    }

    public boolean getPrjNotGenerated() {
        return this.ProjectNotGeneratedNow;
    }

    public void setPrjNotGenerated(boolean NotGenerated) {
        this.ProjectNotGeneratedNow = NotGenerated;
    }

    public void _prj_changed(String UndoAction) {
    }

    /**
     * Changes made during a load are not recorded unless they come from pasting. Otherwise the
     * project is marked unsaved and not generated, and the _prj_changed hook gets the undo action
     * text last.
     */
    public void prjChanged(String UndoAction) {
        if (this.ProjectLoading && (!this.ProjectPasting)) {
            return;
        }
        this.setPrjNotSaved(true);
        this.setPrjNotGenerated(true);
        this._prj_changed(UndoAction);
    }

    /**
     * Suppresses global script checking, marks a timing check as in progress and disables
     * automatic peripheral reconnections; the finally re-enables them to match. Unless KeepBeans
     * is set, the main processor is deselected with errors muted, components are destroyed front
     * to back and processors back to front, and the names, init sequence and one-instance registry
     * are reset. The result is true when the component list exists.
     */
    public boolean clear_Project(boolean KeepBeans) {
        boolean Result = false;
        int Ind = 0;
        TCompnt Bean = null;
        StringBuffer TmpBeanName = new StringBuffer();
        boolean WasGSD = this.FPE_Sts.GlobalScriptCheckingDisabled;
        this.FPE_Sts.InsideBeanTmgCheck = true;
        this.FPE_Sts.GlobalScriptCheckingDisabled = true;
        disableAutomaticPeripheralReconnections(false);
        TObjectList compList = this.getFBeanList();
        if (compList != null) {
            try {
                if ((!KeepBeans) && ((compList.count() + this.getFCpuList().count()) > 0)) {
                    // deselecting the main CPU may fail here - errors are disabled
                    this.FPE_Sts.ErrAdapter.setErrorsEnabled(false);
                    try {
                        // Deselecting first lets setMainCpu release resources while the components
                        // are still alive, before they are destroyed below.
                        this.setMainCpu(null);
                    } finally {
                        this.FPE_Sts.ErrAdapter.setErrorsEnabled(true);
                    }
                    while (compList.count() > 0) {
                        Bean = (TCompnt) (compList.get(0));
                        assert Bean != null;
                        compList.delete(0);
                        TmpBeanName.setLength(0);
                        TmpBeanName.append(Bean.getNodeNameWithType());
                        Bean.Destroy();
                    }
                    compList.clear();
                    Ind = this.getFCpuList().count();
                    while (Ind > 0) {
                        --Ind;
                        ((TCpu) (this.getFCpuList().get(Ind))).Destroy();
                    }
                    this.getFCpuList().clear();
                    this.setLastGeneratedCpu(null);
                    Names.clearAllNames(this.FPE_Sts);
                    projectInitCompSequence = null;
                    this.OneBeanInstances.clear();
                }
                // Errors of that owner are cleared even when KeepBeans keeps the components.
                this.FPE_Sts.ErrAdapter.clearErrorsForOwner(2561, "", null);
                Result = true;
            } finally {
                enableAutomaticPeripheralReconnections();
                this.FPE_Sts.InsideBeanTmgCheck = false;
                this.FPE_Sts.GlobalScriptCheckingDisabled = WasGSD;
            }
        }
        return Result;
    }

    /**
     * After a successful clear, component numbering restarts at 1 and generation information is
     * dropped. Keeping the name marks the project unsaved. Otherwise the project name is removed
     * from the name registry and emptied, and the project counts as saved. The stamp is set to 1
     * last, overriding any increment made by setPrjNotSaved.
     */
    public boolean clearProject(Project.TClearProjectMode ClearPrjMode) {
        boolean Result = this.clear_Project(false);
        if (Result) {
            this.FPE_Sts.ProjectCompNumb = 1;
            Config.clearGenInformations(this.FPE_Sts);
            if (ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_KEEP_NAME) {
                this.setPrjNotSaved(true);
            } else {
                Names.changeCompName(this.FPE_Sts, this.FPE_Sts.ProjectName.toString(), "");
                this.FPE_Sts.ProjectName.setLength(0);
                this.setPrjNotSaved(false);
            }
            this.setPrjNotGenerated(true);
            this.FPrjModificationStamp = 1;
        }
        return Result;
    }

    public void replaceTemporaryInhrNames(TCompnt Bean) {
        int Ind = 0;
        // Global script checking is suppressed for the whole call and restored in finally, nested
        // calls included.
        boolean WasGlbScrDis = this.FPE_Sts.GlobalScriptCheckingDisabled;
        try {
            this.FPE_Sts.GlobalScriptCheckingDisabled = true;
            TObjectList compList = this.getFBeanList();
            if ((compList != null) && (Bean == null)) {
                Ind = compList.count();
                while (Ind > 0) {
                    --Ind;
                    this.replaceTemporaryInhrNames((TCompnt) (compList.get(Ind)));
                }
            }
        } finally {
            this.FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDis;
        }
    }

    private Set<String> peripheralsCoveredByInitComponents = new HashSet<>();

    /**
     * The project's own set is returned, not a copy, so changes made by callers change the
     * project's state.
     */
    public Set<String> getPeripheralsCoveredByInitComponents() {
        return peripheralsCoveredByInitComponents;
    }

    /**
     * Renames the peripheral in all properties of enabled components and of the target processor.
     * 
     * @param oldName
     * @param newName
     */
    public void changePeripheralNameInAllComponents(@NonNull String oldName, @NonNull String newName) {
        // Enabled components are visited first, in getNextEnabledCompnt order, and the target
        // processor last.
        TCompnt comp = null;
        while ((comp = getNextEnabledCompnt(comp)) != null) {
            comp.changePeripheralNameInAllProperties(oldName, newName);
        }
        if (FPE_Sts.TgtCpu != null) {
            FPE_Sts.TgtCpu.changePeripheralNameInAllProperties(oldName, newName);
        }
    }

    /**
     * Requires a target processor to be selected. It optionally removes existing components,
     * applies the MCU identification (data ID, variant, board, kit), restores power rails and pin
     * labels, and creates one function component per stored function. Loading goes on after
     * per-function failures and folds them into the result. Messages for the user are appended to
     * errorMessage, and a missing MCU, missing processor or unsettable variant returns false.
     */
    @Override
    public boolean loadProject(@NonNull StoragePinsTool content, @NonNull ICommonConfig commonConfig, @Nullable HashMap<String, String[]> preLoadedComments, int flags,
            @NonNull final IProgressMonitor monitor, @NonNull StringBuffer errorMessage)

    {
        // A missing component list returns false before any flag has been changed.
        TObjectList compList = this.getFBeanList();
        if (compList == null) {
            return false;
        }
        boolean res = true;
        final boolean wasPrjLoading = this.ProjectLoading;
        // While ProjectLoading is set, prjChanged is ignored and check only invalidates. The
        // finally restores the caller's value on every return path.
        this.ProjectLoading = true;
        SubMonitor subMonitor = SubMonitor.convert(monitor);
        // Ten units: 4 after the processor setup, 4 shared among the functions and 2 after the
        // closing check.
        subMonitor.setWorkRemaining(10);
        try {
            // When neither bit 0x20 nor bit 0x40 is set, the existing components are removed from
            // the project first. deletePrjItem does not destroy them.
            if ((flags & 0x60) == 0) {
                while (compList.count() > 0) {
                    TCompnt comp = (TCompnt) compList.get(0);
                    assert comp != null;
                    deletePrjItem(comp);
                }
                compList.clear();
            }
            // Bit 0x100 clears the current pin labels, and the same bit is passed on when board
            // and kit labels are applied.
            if ((flags & 0x100) != 0) {
                TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool) getTargetProcessor();
                if (targetProcessor != null) {
                    targetProcessor.clearPinLabels();
                }

            }
            final IMcuIdentification mcuIdentification = commonConfig.getMcuIdentification();
            final StoragePinsTool contentPins = content;
            String proc = null;
            String variant = null;
            String mcuDataFolderID = null;
            final StoragePinsProfile profile = contentPins.getPinsProfile();
            proc = mcuIdentification.getMcu();
            variant = mcuIdentification.getPackage();
            mcuDataFolderID = mcuIdentification.getSdkVersion();
            final String board = mcuIdentification.getBoard();
            final String kit = mcuIdentification.getKit();
            // Both the data folder ID and the MCU name are required; without them, loading stops
            // with an error message.
            if (UtilsText.isEmpty(mcuDataFolderID) || UtilsText.isEmpty(proc)) {
                Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingProcVariantOrSwToolsDataID);
                errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingProcVariantOrSwToolsDataID + "\r\n");
                return false;
            }
            assert mcuDataFolderID != null && proc != null;
            final TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool) getTargetProcessor();
            if (targetProcessor == null) {
                return false;
            }
            targetProcessor.setSwToolsDataID(mcuDataFolderID);
            final StringBuffer variantStrBuf = new StringBuffer();
            if (variant != null) {
                variantStrBuf.append(variant);
            }
            // With bit 4 set, the processor's identification, kit, board and variant are left as
            // they are, and only the data ID above is applied.
            if ((flags & 4) == 0) {
                targetProcessor.setMasterToolsIdentification(proc);
                targetProcessor.setUsedKit(kit);
                targetProcessor.setUsedBoard(board);
                // An empty or rejected variant falls back to the first supported package that
                // setVariant accepts, logging first only if a variant was given. For example, a
                // stored "PKG9" that is not accepted is reported, then each supported package is
                // tried in order. If none is accepted, loading fails.
                if (UtilsText.isEmpty(variant) || (!targetProcessor.setVariant(variantStrBuf))) {
                    if (!UtilsText.isEmpty(variant)) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID) + "\r\n");
                    }
                    // falls back to the first supported variant which can be set
                    final Collection<ProcessorPackageTypeInfo> packages = targetProcessor.getSupportedPackages();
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
                // Board and kit label failures are only reported, and loading continues.
                if (!UtilsText.isEmpty(board) && !targetProcessor.setPredefinedBoardLabels(board, (flags & 0x100) != 0)) {
                    Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board));
                    errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board) + "\r\n");
                }
                if (!UtilsText.isEmpty(kit) && !targetProcessor.setPredefinedKitLabels(kit, (flags & 0x100) != 0)) {
                    Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit));
                    errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit) + "\r\n");
                }
            }
            String currentProcessorDBVersion = targetProcessor.getDBVersion();
            // The profile's processor version is compared as a string with the current database
            // version. A different non-zero version adds a warning, and a zero version is replaced
            // by the current one in the profile.
            if (currentProcessorDBVersion.compareTo(profile.getProcessorVersion()) != 0 && !VersionUtils.ZERO_VERSION.equals(profile.getProcessorVersion())) {
                errorMessage.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentProcessorDBVersion, profile.getProcessorVersion()));
                errorMessage.append(" " + getMessages().ProjectPEclient_Warning_CheckGeneratedCode + "\r\n");
            } else if (VersionUtils.ZERO_VERSION.equals(profile.getProcessorVersion())) {
                profile.setProcessorVersion(currentProcessorDBVersion);
            }
            subMonitor.worked(4);

            final List<StorageValue> powerDomains = profile.getPowerDomains();
            final TProcessorForPinsTool targetProcessor1 = (TProcessorForPinsTool) getTargetProcessor();
            if (targetProcessor1 != null) {
                if (powerDomains != null) {
                    for (StorageValue powerDomain : powerDomains) {
                        if (powerDomain == null) {
                            continue;
                        }

                        final IPinsModel pinsModel = targetProcessor1.getPinsModel();
                        if (pinsModel != null) {
                            double value = 0;
                            final String key = powerDomain.getKey();
                            try {
                                // An unparsable voltage is reported and the rail is still set,
                                // with voltage 0.
                                value = Double.parseDouble(powerDomain.getValue());
                            } catch (Exception e) {
                                errorMessage.append(getMessages().TProject_Error_InvalidValueOf + key + "\r\n");
                            }
                            if (key != null) {
                                pinsModel.setPowerRailVoltage(key, value);
                            }
                        }
                    }
                }

                final List<StoragePinLabel> pinLabels = profile.getPinLabels();
                if (pinLabels != null) {
                    for (StoragePinLabel pinLabel : pinLabels) {
                        // Labels that did not come from a board or kit are marked user-defined,
                        // which saveConfiguration and createProfileInfo use to decide what to
                        // store.
                        if (!pinLabel.definedInBoardOrKit) {
                            pinLabel.definedByUser = true;
                        }
                        targetProcessor1.setPinLabel(pinLabel.pinSignal, pinLabel);
                    }
                }
            }

            final List<StoragePinsFunction> functions = contentPins.getFunctions();
            SubMonitor funcMonitor = SubMonitor.convert(subMonitor.newChild(4));
            funcMonitor.setWorkRemaining(functions.size());
            for (StoragePinsFunction function : functions) {
                assert function != null;
                // An empty or non-identifier name is reported and replaced with "PinsFunc_0". The
                // uniqueness loop below may still add a suffix to it.
                if (UtilsText.isEmpty(function.getName()) || (!UtilsText.isIdentifier(function.getName()))) {
                    final String error = MessageFormat.format(getMessages().TProject_Error_InvalidFunctionName,
                            UtilsText.isEmpty(function.getName()) ? "{empty}" : function.getName());
                    Utils_Console.logConsole(error);
                    errorMessage.append(error + "\r\n");
                    function.setName("PinsFunc_" + 0);
                }
                // Each stored function gets a new component from the client project. A null result
                // aborts the load, and the finally still restores ProjectLoading.
                Comp pinsConnect = getClientProject().addFunction();
                if (pinsConnect == null) {
                    return false;
                }
                InspItem functionNameItm = pinsConnect.findBySymbol("FunctionName");
                if (functionNameItm != null) {
                    final String functionName = function.getName();
                    String[] comments = null;
                    // Pre-loaded comments, when given, are looked up by function name and may be
                    // null for a missing name. Otherwise the HTML description is converted to
                    // text, CRLF is normalized to LF and the text is split into comment lines.
                    if (preLoadedComments != null) {
                        comments = preLoadedComments.get(functionName);
                    } else {
                        String descr;
                        if ((descr = function.getDescription()) != null) {
                            descr = UtilsText.html2Text(descr);
                            descr = UtilsText.html2Text(descr);
                            assert descr != null;
                            descr = descr.replace("\r\n", "\n");
                            descr = descr.replace("\r\n", "\n");
                            comments = descr.split("\n");
                        }
                    }
                    if (comments != null) {
                        pinsConnect.setComment(comments);
                    }
                    String functionNameToSet = functionName;
                    java.util.ArrayList<String> fncNames = new java.util.ArrayList<>();
                    // Collects the FunctionName texts of the other components and appends a
                    // counter until the name is free. For example, "Init" with "Init" and "Init0"
                    // taken tries "Init0" and then settles on "Init1".
                    for (int i = 0; i < getBeanCount(); i++) {
                        TCompnt comp = getBean(i);
                        if ((comp != null) && (comp.getCompID() != pinsConnect.getCompID())) {
                            InspItem otherFncNameItm = comp.findBySymbol("FunctionName");
                            if (otherFncNameItm != null) {
                                fncNames.add(otherFncNameItm.getText());
                            }
                        }
                    }
                    int idx = 0;
                    while (fncNames.indexOf(functionNameToSet) != -1) {
                        functionNameToSet = functionName + String.valueOf(idx);
                        idx++;
                    }
                    functionNameItm.setText(functionNameToSet);

                }
                try {
                    // Checks triggered while one function loads only invalidate. The flag is
                    // cleared in finally, and res keeps false once any function fails.
                    ProjectCheckDisabled = true;
                    res &= pinsConnect.loadConfiguration(contentPins, function, errorMessage);
                } finally {
                    ProjectCheckDisabled = false;
                    funcMonitor.worked(1);
                }
            }

            // Runs after every function has loaded, so the BOARD_InitPins default is decided only
            // when no loaded function specifies the option.
            setCallFromInitBootByDefault(null);

            funcMonitor.done();
            // ProjectLoading is still true at this point, so this call marks the project for a
            // later check through invalidate instead of running one.
            check();
            subMonitor.worked(2);
        } finally {
            this.ProjectLoading = wasPrjLoading;
        }
        return res;
    }

    /**
     * In case that the callFromInitBoot is not specified in any function, it is set to True in the BOARD_InitPins function.
     * 
     * @param contentPins - storage content whose BOARD_InitPins function options are updated too, or null
     * @return - true if the option has been set
     */
    boolean setCallFromInitBootByDefault(@Nullable StoragePinsTool contentPins) {
        // Only non-processor components are considered. If several are named BOARD_InitPins, the
        // last one in list order is chosen. When storage content is passed, that function's
        // callFromInitBoot option is replaced rather than duplicated, and the storage version is
        // reset to its default.
        TCompnt initPinsComp = null;
        boolean isCallFromBootInitSpecified = false;
        for (int i = 0; i < getBeanCount(); i++) {
            TCompnt comp = getBean(i);
            if ((comp != null) && (!(comp instanceof TCpu))) {
                if ("BOARD_InitPins".equals(comp.getFunctionName())) {
                    initPinsComp = comp;
                }
                isCallFromBootInitSpecified |= comp.isCalledFromInitBootSpecified();
            }
        }
        if (!isCallFromBootInitSpecified && initPinsComp != null) {
            initPinsComp.setCalledFromInitBoot(true);
            if (contentPins != null) {
                for (StoragePinsFunction function : contentPins.getFunctions()) {
                    if ("BOARD_InitPins".equals(function.getName())) {
                        List<StorageValue> options = function.getOptions();
                        options.removeIf(v -> "callFromInitBoot".equals(v.getKey()));
                        options.add(new StorageValue("callFromInitBoot", Boolean.TRUE.toString()));
                        contentPins.setDefaultVersion();
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Gets component by function name.
     * 
     * @param functionName the function name
     * @return the component
     */
    private @Nullable TCompnt getComponent(@NonNull String functionName) {
        // Searches only the component list in order, skipping processors, and does not look at
        // linked components.
        for (int i = 0; i < getBeanCount(); i++) {
            TCompnt comp = getBean(i);
            if ((comp != null) && (!(comp instanceof TCpu)) && functionName.equals(comp.getFunctionName())) {
                return comp;
            }
        }
        return null;
    }

    /**
     * A null monitor is replaced by a NullProgressMonitor. Existing components are removed unless
     * bit 0x20 or bit 0x40 is set. Top-level items whose ID starts with PinsProfile configure the
     * processor, labels and power rails, and every other item is a function, named by its ID,
     * loaded into a component. A final check runs whether or not content was given.
     */
    @Override
    public boolean importFromYaml(@Nullable IYamlStorable yamlContent, final int flags, @Nullable IProgressMonitor monitor, @NonNull StringBuffer errorMessage) {
        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }
        boolean res = true;
        TObjectList compList = this.getFBeanList();
        if ((flags & 0x60) == 0) {
            while (compList.count() > 0) {
                TCompnt comp = (TCompnt) compList.get(0);
                assert comp != null;
                deletePrjItem(comp);
            }
            compList.clear();
        }
        if (yamlContent != null) {
            final Collection<? extends IYamlStorable> items = yamlContent.getYamlChildren();
            if (items == null) {
                Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlContent);
                errorMessage.append(getMessages().TProject_Error_InvalidYamlContent + "\r\n");
                return false;
            }
            monitor.beginTask("Importing yaml configuration", items.size());
            for (IYamlStorable item : items) {
                assert item != null;
                if (item.getYamlId().startsWith("PinsProfile")) {
                    final Collection<? extends IYamlStorable> yamlChildren = item.getYamlChildren();
                    if (yamlChildren == null) {
                        continue;
                    }
                    String variant = null;
                    String swtoolsDataID = null;
                    String board = null;
                    String kit = null;
                    for (IYamlStorable yamlChild : yamlChildren) {
                        assert yamlChild != null;
                        // The ID is compared with "package", the lowercase form.
                        if ("Package".toLowerCase().equals(yamlChild.getYamlId())) {
                            variant = yamlChild.getYamlValue();
                        }
                        if ("mcu_data".equals(yamlChild.getYamlId())) {
                            swtoolsDataID = yamlChild.getYamlValue();
                        }
                        if ("board".equals(yamlChild.getYamlId())) {
                            board = yamlChild.getYamlValue();
                        }
                        if ("kit".equals(yamlChild.getYamlId())) {
                            kit = yamlChild.getYamlValue();
                        }
                    }
                    final TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool) getTargetProcessor();
                    if (targetProcessor == null) {
                        assert false : "No target processor";
                        return false;
                    }
                    // A missing variant or data ID is reported. Loading continues only when the
                    // variant is missing but the processor already has one, and in that case the
                    // data ID, kit and board are not updated.
                    if (UtilsText.isEmpty(variant) || UtilsText.isEmpty(swtoolsDataID)) {
                        Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingProcVariantOrSwToolsDataID);
                        errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingProcVariantOrSwToolsDataID + "\r\n");
                        if (UtilsText.isEmpty(variant) && !UtilsText.isEmpty(targetProcessor.getCpuVariant())) {
                            // the already selected variant is kept
                        } else {
                            return false;
                        }
                    } else {
                        assert swtoolsDataID != null;
                        // The variant is applied only when the processor has none yet. Unlike
                        // loadProject, a rejected variant falls back to the first accepted
                        // supported package without failing the import, even if none is accepted.
                        if (UtilsText.isEmpty(targetProcessor.getCpuVariant())) {
                            StringBuffer variantStrBuf = new StringBuffer(variant);
                            if (!targetProcessor.setVariant(variantStrBuf)) {
                                Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, swtoolsDataID));
                                errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, swtoolsDataID) + "\r\n");
                                final Collection<ProcessorPackageTypeInfo> packages = targetProcessor.getSupportedPackages();
                                for (ProcessorPackageTypeInfo packageProc : packages) {
                                    variantStrBuf.setLength(0);
                                    variantStrBuf.append(packageProc.getVariantName());
                                    if (targetProcessor.setVariant(variantStrBuf)) {
                                        break;
                                    }
                                }
                            }
                        } else if (!targetProcessor.getCpuVariant().equals(variant)) {
                            String msg = MessageFormat.format(getMessages().TProject_Error_DifferentVariant, variant, targetProcessor.getCpuVariant());
                            Utils_Console.logConsole(msg);
                        }
                        String currentMcuDataID = targetProcessor.getSwToolsDataID();
                        // A data ID that differs from a non-empty current one is reported and the
                        // current one is kept. Otherwise the new ID is stored.
                        if (!UtilsText.isEmpty(currentMcuDataID) && (!currentMcuDataID.equals(swtoolsDataID))) {
                            String msg = MessageFormat.format(getMessages().TProject_Error_DifferentDataVersion, swtoolsDataID, currentMcuDataID);
                            Utils_Console.logConsole(msg);
                            errorMessage.append(msg + "\r\n");
                        } else {
                            targetProcessor.setSwToolsDataID(swtoolsDataID);
                        }
                        if ((flags & 4) == 0) {
                            targetProcessor.setUsedKit(kit);
                            targetProcessor.setUsedBoard(board);
                        }
                    }
                    if (!UtilsText.isEmpty(board) && (!targetProcessor.setPredefinedBoardLabels(board, false))) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board) + "\r\n");
                    }
                    if (!UtilsText.isEmpty(kit) && (!targetProcessor.setPredefinedKitLabels(kit, false))) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit) + "\r\n");
                    }

                    // Only children that have their own structure are examined. A "map" child is
                    // replaced by its last sub-child; for example, a map holding [a,
                    // power_domains] is handled as power_domains alone.
                    for (IYamlStorable yamlChild : yamlChildren) {
                        assert yamlChild != null;
                        if (!yamlChild.hasYamlChildrenStructure()) {
                            continue;
                        }
                        IYamlStorable subListYaml = yamlChild;
                        if ("map".equals(subListYaml.getYamlId())) {
                            Collection<? extends IYamlStorable> yamlSubChildren = yamlChild.getYamlChildren();
                            if (yamlSubChildren == null) {
                                continue;
                            }
                            for (IYamlStorable subListYamlTmp : yamlSubChildren) {
                                subListYaml = subListYamlTmp;
                            }
                        }
                        if (subListYaml == null) {
                            continue;
                        }
                        if ("power_domains".equals(subListYaml.getYamlId())) {
                            final Collection<? extends IYamlStorable> powerDomains = subListYaml.getYamlChildren();
                            if (powerDomains != null) {
                                for (IYamlStorable powerDomain : powerDomains) {
                                    assert powerDomain != null;
                                    final IPinsModel pinsModel = targetProcessor.getPinsModel();
                                    if (pinsModel != null) {
                                        double value = 0;
                                        try {
                                            value = Double.parseDouble(powerDomain.getYamlValue());
                                        } catch (Exception e) {
                                            errorMessage.append(getMessages().TProject_Error_InvalidValueOf + powerDomain.getYamlId() + "\r\n");
                                        }
                                        // The child's ID is the rail name. An unparsable value is
                                        // reported and the rail is set to 0.
                                        pinsModel.setPowerRailVoltage(powerDomain.getYamlId(), value);
                                    }
                                }
                            }
                        } else if ("pin_labels".equals(subListYaml.getYamlId())) {
                            final Collection<? extends IYamlStorable> pinLabels = subListYaml.getYamlChildren();
                            if (pinLabels != null) {
                                for (IYamlStorable pinLabelYaml : pinLabels) {
                                    assert pinLabelYaml != null;
                                    String pinNum = null;
                                    String pinSignal = null;
                                    String label = null;
                                    String labelIdentifier = null;
                                    final Collection<? extends IYamlStorable> pinDetails = pinLabelYaml.getYamlChildren();
                                    if (pinDetails == null) {
                                        continue;
                                    }
                                    for (IYamlStorable pinDetailItem : pinDetails) {
                                        assert pinDetailItem != null;
                                        if ("pin_num".equals(pinDetailItem.getYamlId())) {
                                            pinNum = pinDetailItem.getYamlValue();
                                        }
                                        if ("pin_signal".equals(pinDetailItem.getYamlId())) {
                                            pinSignal = pinDetailItem.getYamlValue();
                                        }
                                        if ("label".equals(pinDetailItem.getYamlId())) {
                                            label = pinDetailItem.getYamlValue();
                                        }
                                        if ("identifier".equals(pinDetailItem.getYamlId())) {
                                            labelIdentifier = pinDetailItem.getYamlValue();
                                        }
                                    }
                                    // A label is stored only when pin number, signal and label
                                    // text are all present, and the identifier is optional.
                                    // Imported labels count as user-defined.
                                    if ((pinNum != null) && (pinSignal != null) && (label != null)) {
                                        final StoragePinLabel pinLabel = new StoragePinLabel(pinNum, pinSignal, label, labelIdentifier, null);
                                        pinLabel.definedByUser = true;
                                        targetProcessor.setPinLabel(pinLabel.pinSignal, pinLabel);
                                    }
                                }
                            }
                        }
                    }
                    // When the YAML holds only the profile and the import started from an empty
                    // project, one empty function component is added so the project has a
                    // function.
                    if ((items.size() == 1) && ((flags & 0x60) == 0)) {
                        getClientProject().addFunction();
                    }
                } else {
                    Comp pinsConnect = null;
                    final String functionName = item.getYamlId();
                    // With bit 0x40, an existing component with the same function name is removed
                    // from the project and a new one is created. If the removal fails, the item is
                    // skipped.
                    if ((flags & 0x40) != 0) {
                        TCompnt compToReplace = this.getComponent(functionName);
                        if (compToReplace != null) {
                            if (!this.deletePrjItem(compToReplace)) {
                                continue;
                            }
                        }
                    } else {
                        // Otherwise, when the client project has exactly one component with this
                        // function name and its pin list is empty, that component is reused
                        // instead of adding another.
                        if (getClientProject().getComponents().size() == 1) {
                            pinsConnect = getClientProject().getCompByFunctionName(functionName);
                            if (pinsConnect != null) {
                                final InspItem listItm = pinsConnect.findBySymbol("pin_list");
                                if (listItm instanceof TListItemForPins) {
                                    if (((TListItemForPins) listItm).getItemsCount() != 0) {
                                        pinsConnect = null;
                                    }
                                }
                            }
                        }
                    }
                    if (pinsConnect == null) {
                        pinsConnect = getClientProject().addFunction();
                        if (pinsConnect == null) {
                            assert false : "Cannot add/no pins connect component";
                            return false;
                        }
                        TInspItem functionNameItm = (TInspItem) pinsConnect.findBySymbol("FunctionName");
                        if (functionNameItm != null) {
                            String functionNameToSet = functionName;
                            java.util.ArrayList<String> fncNames = new java.util.ArrayList<>();
                            for (int i = 0; i < getBeanCount(); i++) {
                                TCompnt comp = getBean(i);
                                if ((comp != null) && (comp.getCompID() != pinsConnect.getCompID())) {
                                    TInspItem otherFncNameItm = (TInspItem) comp.findBySymbol("FunctionName");
                                    if (otherFncNameItm != null) {
                                        fncNames.add(otherFncNameItm.getText());
                                    }
                                }
                            }
                            int idx = 0;
                            while (fncNames.indexOf(functionNameToSet) != -1) {
                                functionNameToSet = functionName + String.valueOf(idx);
                                idx++;
                            }
                            functionNameItm.setText(functionNameToSet);
                        }
                    }
                    try {
                        ProjectCheckDisabled = true;
                        // The component is found again by its ID through findBean before its YAML
                        // state is loaded, and checks are held off while it loads.
                        TCompnt comp = findBean(pinsConnect.getCompID());
                        if (comp == null) {
                            assert false : "Cannot add/no pins connect component";
                            return false;
                        }

                        res &= comp.loadYamlState(item, errorMessage);
                    } finally {
                        ProjectCheckDisabled = false;
                    }
                    // Only function items advance the monitor; profile items do not.
                    monitor.worked(1);
                }
            }
            setCallFromInitBootByDefault(null);
        }
        check();
        return res;
    }

    public void selectMainCpu(@Nullable TCpu processor) {
        // Every other processor is disabled first. The requested one is enabled with both it and
        // the previous processor inside the enabling/disabling bracket. If enabling does not take
        // effect, the model initialization is retried only to log a failure, and the project ends
        // up with no main processor. The previous processor is refreshed with script checking off,
        // and its peripheral model is deinitialized if it was replaced.
        int Ind = this.getFCpuList().count();
        while (--Ind >= 0) {
            TCpu curCpu = (TCpu) this.getFCpuList().get(Ind);
            if (curCpu != processor) {
                curCpu.turnOnEnablingDisablingProcessor();
                curCpu.setCompEnabled(false);
                curCpu.turnOffEnablingDisablingProcessor();
            }
        }
        TCpu prevActiveProcessor = this.FMainCpu;
        StringBuffer errorStr = new StringBuffer();
        boolean isModelInited = false;
        if (processor != null) {
            processor.ScriptCheckingDisabled = true;
            processor.turnOnEnablingDisablingProcessor();
            if (prevActiveProcessor != null) {
                prevActiveProcessor.turnOnEnablingDisablingProcessor();
            }
            try {
                processor.setCompEnabled(true);
            } finally {
                processor.ScriptCheckingDisabled = false;
                processor.turnOffEnablingDisablingProcessor();
                if (prevActiveProcessor != null) {
                    prevActiveProcessor.turnOffEnablingDisablingProcessor();
                }
            }
            if (!processor.getCompEnabled()) {
                isModelInited = processor.do_initCPUmodel(errorStr);
                if (!isModelInited && !(processor instanceof TUnsupportedCpu)) {
                    Utils_Console.logConsoleError_Internal("FAILURE: Initialization of processor model/database failed: " + processor.getCompType());
                }
                processor = null;
            }
        }
        this.setMainCpu(processor);
        if (prevActiveProcessor != null) {
            boolean WasScr = prevActiveProcessor.ScriptCheckingDisabled;
            prevActiveProcessor.ScriptCheckingDisabled = true;
            try {
                prevActiveProcessor.propChanged(null, null);
            } finally {
                prevActiveProcessor.ScriptCheckingDisabled = WasScr;
            }
            if (prevActiveProcessor != processor) {
                assert !prevActiveProcessor.getCompEnabled();
                prevActiveProcessor.deinitPeripheralsModel(true);
            }
        }
        // A project change is recorded only when the main processor actually changed.
        if (prevActiveProcessor != processor) {
            if (processor != null) {
                this.prjChanged("Select target CPU " + processor.getCompType());
            } else {
                this.prjChanged("Deselect target CPU");
            }
        }
    }

    public void setMainCpu(TCpu Cpu) {
        // The old processor's resources must be released while FMainCpu still points at it,
        // because unuseAllRes reads FMainCpu. When the processor changes, property models are also
        // stripped from the enabled components.
        if (this.FMainCpu != null) {
            this.FMainCpu.turnOnEnablingDisablingProcessor();
            if (this.FMainCpu.isPinsModelSupported()) {
                this.FMainCpu.startResChangingTransaction(false);
            }
            try {
                boolean wasInsideTmgCheck = this.FPE_Sts.InsideBeanTmgCheck;
                try {
                    this.FPE_Sts.InsideBeanTmgCheck = true;
                    this.unuseAllRes();
                } finally {
                    this.FPE_Sts.InsideBeanTmgCheck = wasInsideTmgCheck;
                }
                if (this.FMainCpu != Cpu) {
                    TCompnt compnt = null;
                    while ((compnt = getNextEnabledCompnt(compnt)) != null) {
                        compnt.removePropertyModelFromAllProperties();
                    }
                }
            } finally {
                if (this.FMainCpu.isPinsModelSupported()) {
                    this.FMainCpu.finalizeResChangingTransaction();
                }
                this.FMainCpu.turnOffEnablingDisablingProcessor();
            }
        }
        // The status TgtCpu is kept equal to FMainCpu. The compiled-script cache is emptied
        // because its scripts were compiled for the previous processor.
        this.FMainCpu = Cpu;
        this.FPE_Sts.TgtCpu = Cpu;
        compiledScripts.clear();
        boolean WasInsideTmgCheck = this.FPE_Sts.InsideBeanTmgCheck;
        // Resources are allocated for the new processor inside its own resource-changing
        // transaction, with the timing-check flag raised and restored afterwards.
        if (this.FMainCpu != null) {
            this.FMainCpu.startResChangingTransaction(false);
            try {
                this.FPE_Sts.InsideBeanTmgCheck = true;
                this.useAllRes();
            } finally {
                this.FMainCpu.finalizeResChangingTransaction();
                this.FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
            }
        }
        boolean wasInsideTmgCheck = this.FPE_Sts.InsideBeanTmgCheck;
        boolean wasCpuLookupDisabled = this.FPE_Sts.SetCpuLookupDisabled;
        // Components are rebound with CPU lookups disabled. Then the processor's change script
        // runs in a transaction, and the processor and the whole project are checked, in that
        // order.
        this.FPE_Sts.InsideBeanTmgCheck = true;
        this.FPE_Sts.SetCpuLookupDisabled = true;
        try {
            this.setActiveCpu(false, true);
        } finally {
            this.FPE_Sts.InsideBeanTmgCheck = wasInsideTmgCheck;
            this.FPE_Sts.SetCpuLookupDisabled = wasCpuLookupDisabled;
        }
        if (this.FMainCpu != null) {
            this.FMainCpu.startResChangingTransaction(false);
            try {
                this.FMainCpu.runChgScript(null);
            } finally {
                this.FMainCpu.finalizeResChangingTransaction();
            }
        }
        if (this.FMainCpu != null) {
            this.FMainCpu.check();
        }
        this.check();
    }

    /**
     * Returns at once when binding is disabled. The first loop runs with reconnections disabled:
     * enabled components are bound, and disabled ones too if reconnections were already off and
     * enabledOnly is false. When reconnections were not off on entry, a second loop rebinds the
     * components (or only the enabled ones) after re-enabling, so reconnections can apply. The
     * main processor is bound last.
     */
    public void setActiveCpu(boolean enabledOnly, boolean wasTgtCpuChanged) {
        TObjectList compList = this.getFBeanList();
        if ((compList == null) || this.SetActiveCpuDisabled) {
            return;
        }
        boolean wasGlblScrptDisbld = this.FPE_Sts.GlobalScriptCheckingDisabled;
        // Sampled before this method disables reconnections itself, so it reflects only the
        // caller's nesting. It counts only levels entered with readOnlyPropertiesMayChanged false.
        boolean wasDisabledReconnect = isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties();
        TCpu processorResChangingTransactionStarted = null;
        try {
            this.FPE_Sts.GlobalScriptCheckingDisabled = true;
            disableAutomaticPeripheralReconnections(false);
            if ((this.FPE_Sts.TgtCpu != null) && this.FPE_Sts.TgtCpu.isPinsModelSupported()) {
                processorResChangingTransactionStarted = this.FPE_Sts.TgtCpu;
                processorResChangingTransactionStarted.startResChangingTransaction(false);
            }
            try {
                int BInd = compList.count();
                while (--BInd >= 0) {
                    TCompnt Bean = (TCompnt) compList.get(BInd);
                    if (Bean.getCompEnabled()) {
                        Bean.setActiveCpu();
                        continue;
                    }
                    if (wasDisabledReconnect && !enabledOnly) {
                        Bean.setActiveCpu();
                    }
                }
            } finally {
                if (processorResChangingTransactionStarted != null) {
                    processorResChangingTransactionStarted.finalizeResChangingTransaction();
                }
                enableAutomaticPeripheralReconnections();
            }
            if (!wasDisabledReconnect) {
                int BInd = compList.count();
                while (--BInd >= 0) {
                    TCompnt Bean = (TCompnt) compList.get(BInd);
                    if (enabledOnly && !Bean.getCompEnabled()) {
                        continue;
                    }
                    Bean.setActiveCpu();
                }
            }
            if (this.FMainCpu != null) {
                this.FMainCpu.setActiveCpu();
            }
        } finally {
            this.FPE_Sts.GlobalScriptCheckingDisabled = wasGlblScrptDisbld;
        }
    }

    /**
     * Requires both a component list and a main processor. Pin routing, functional properties and
     * property-model requirements are reset, and per-component and processor resources are reset
     * unless BM_ProcessingBeans_SetTgtCpu is set. Register configurations are reset in every case.
     */
    public void unuseAllRes() {
        TObjectList compList = this.getFBeanList();
        if ((compList != null) && (this.FMainCpu != null)) {
            IPinsModel pinsModel = this.FMainCpu.getPinsModel();
            if (pinsModel != null) {
                pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
            }
            IPropertyModel propModel = this.FMainCpu.getPropertyModel();
            if (propModel != null) {
                propModel.removeAllPropertyModelRequirements();
            }
            if (!this.FPE_Sts.BM_ProcessingBeans_SetTgtCpu) {
                int compInd = compList.count();
                while (--compInd >= 0) {
                    ((TCompnt) compList.get(compInd)).resetRes();
                }
                this.FMainCpu.resetRes();
            }
            this.FMainCpu.resetRegistersConfigurations();
        }
    }

    /**
     * The processor takes its resources first, then the components from last to first, skipped
     * while BM_ProcessingBeans_SetTgtCpu is set.
     */
    public void useAllRes() {
        TObjectList compList = this.getFBeanList();
        if ((compList != null) && (this.FMainCpu != null)) {
            this.FMainCpu.setRes();
            if (!this.FPE_Sts.BM_ProcessingBeans_SetTgtCpu) {
                int Ind = compList.count();
                while (--Ind >= 0) {
                    ((TCompnt) compList.get(Ind)).setRes();
                }
            }
        }
    }

    public @NonNull String getProjectDir() {
        return this.FPE_Sts.getProjectDirectory();
    }

    public String getProjectName() {
        return this.FPE_Sts.ProjectName.toString();
    }

    public @NonNull String getFullProjectPath() {
        // Plain concatenation: directory "D:/w/" and name "demo" give "D:/w/demo.pe", so the
        // directory string has to carry its own trailing separator.
        return this.FPE_Sts.getProjectDirectory() + this.FPE_Sts.ProjectName.toString() + "." + "pe";
    }

    public String getProjectPathWithoutExt() {
        return this.FPE_Sts.getProjectDirectory() + String.valueOf(this.FPE_Sts.ProjectName);
    }

    public TCompnt getOperatingSystem() {
        TCompnt compnt = null;
        // Returns the first enabled component, in getNextEnabledCompnt order, that reports a
        // non-empty operating system ID, or null.
        while ((compnt = getNextEnabledCompnt(compnt)) != null) {
            if (compnt.getOperatingSystemId().length() != 0) {
                return compnt;
            }
        }
        return null;
    }

    public void setLastGeneratedCpu(TCpu AVal) {
        // fLastCompiledCpu is reset only on a real change of processor.
        if (this.FLastGeneratedCpu != AVal) {
            this.FLastGeneratedCpu = AVal;
            this.fLastCompiledCpu = false;
        }
    }

    public TCpu getLastGeneratedCpu() {
        return this.FLastGeneratedCpu;
    }

    public int getBeanCount() {
        TObjectList compList = this.getFBeanList();
        if (compList != null) {
            return compList.count();
        }
        return 0;
    }

    public int getCpuCount() {
        return this.getFCpuList().count();
    }

    public int getCnfgCount() {
        return this.getFCnfgList().count();
    }

    /**
     * An out-of-range index or a missing list returns null instead of throwing.
     */
    public @Nullable TCompnt getBean(int index) {
        TObjectList compList = this.getFBeanList();
        if (compList == null) {
            return null;
        }
        if ((index >= 0) && (index < compList.count())) {
            return (TCompnt) compList.get(index);
        }
        return null;
    }

    public @Nullable TCpu getCpu(int index) {
        if ((index >= 0) && (index < this.getFCpuList().count())) {
            return (TCpu) this.getFCpuList().get(index);
        }
        return null;
    }

    /**
     * Order: list entries, each enabled entry followed by its linked components, with disabled
     * entries and their links skipped by recursing. For example, with [A, B disabled, C] and no
     * links (getNext_Compnt returns the component itself), null gives A, A gives B, which recurses
     * to C. The recursion depth grows with each run of disabled entries.
     */
    public @Nullable TCompnt getNextEnabledCompnt(TCompnt comp) {
        TObjectList compList = this.getFBeanList();
        if (compList == null) {
            return null;
        }
        TCompnt Result;
        if (comp == null) {
            if (compList.count() == 0) {
                Result = null;
            } else {
                Result = (TCompnt) compList.get(0);
            }
        } else {
            if (comp.isEnabled()) {
                Result = comp.getNext_Compnt(comp);
                if (Result == comp) {
                    Result = null;
                }
            } else {
                Result = null;
            }
            if (Result == null) {
                Result = this.getBean(1 + compList.indexOf(comp));
            }
        }
        if ((Result != null) && !Result.isEnabled()) {
            Result = this.getNextEnabledCompnt(Result);
        }
        return Result;
    }

    public boolean isProjectCheckNeeded() {
        return fProjectCheckNeeded;
    }

    public @NonNull String getYamlState() {
        // The YAML text is built from a fresh PinsProfileInfo snapshot, so it reflects the current
        // processor settings, power rails and labels.
        return new PinsYamlConverter().createYamlProfile(createProfileInfo());
    }

    /**
     * @return PinsProfileInfo object to create (export) the YAML profile from this object
     */
    private @NonNull PinsProfileInfo createProfileInfo() {
        // The product field is set only if the "Pins" product is registered, and the processor
        // fields only if a target processor exists. Each power rail is listed once, in the order
        // its pins appear by package number, and only with a non-zero voltage. Board or kit labels
        // are skipped unless the user redefined them.
        final PinsProfileInfo pinsProfileInfo = new PinsProfileInfo();
        SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins");
        if (product != null) {
            pinsProfileInfo.setProduct(product.getProductIDWithVersion());
        }
        final TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
        if (processor != null) {
            pinsProfileInfo.setProcessor(processor.getMasterToolProcessorName());
            pinsProfileInfo.setPackage_id(processor.getCpuVariant());
            pinsProfileInfo.setMcu_data(processor.getSwToolsDataID());
            pinsProfileInfo.setProcessor_version(processor.getDBVersion());

            IPinsModel pinsModel;
            if (((pinsModel = processor.getPinsModel()) != null) && pinsModel.isPowerRailSupported()) {
                final HashSet<String> powerRails = new HashSet<>();
                List<IPinModel> pinList = pinsModel.getAllPinsByPackageNumber();
                assert pinList.size() == processor.getPinsCount();
                final Map<String, String> powerDomainItems = new LinkedHashMap<>();
                for (IPinModel pin : pinList) {
                    final String powerRailName = pin.getPowerRailName();
                    if (powerRailName != null) {
                        final double voltage = pinsModel.getPowerRailVoltage(powerRailName);
                        if (voltage != 0 && !powerRails.contains(powerRailName)) {
                            powerRails.add(powerRailName);
                            powerDomainItems.put(powerRailName, UtilsText.safeString(String.valueOf(voltage)));
                        }
                    }
                }
                if (powerDomainItems.size() > 0) {
                    pinsProfileInfo.setPower_domains(powerDomainItems);
                }
            }
            pinsProfileInfo.setBoard(processor.getUsedBoard());
            pinsProfileInfo.setKit(processor.getUsedKit());

            final List<StoragePinLabel> labels = processor.getPinLabels();
            if (labels != null) {
                List<PinsProfileInfo.PinDetail> pinLabelsList = new java.util.ArrayList<>();
                for (StoragePinLabel label : labels) {
                    if (label.definedInBoardOrKit && !label.definedByUser) {
                        continue;
                    }
                    pinLabelsList.add(new PinsProfileInfo.PinDetail(label));
                }
                pinsProfileInfo.setPin_labels(pinLabelsList);
            }
        }
        return pinsProfileInfo;
    }

    /**
     * Stores the project configuration (processor profile and functions).
     * 
     * @return data storage.
     */
    @Override
    public @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int flags) {
        StoragePinsTool storage = null;

        // Start from the previous project content to keep its other data
        ISharedConfiguration sharedConfig = getClientProject().getSharedConfiguration();
        // Starts from the shared configuration's pins storage, changing that object in place, or
        // from new storage when there is none.
        if (sharedConfig != null) {
            storage = sharedConfig.getTools().getPins();
        }
        if (storage == null) {
            storage = new StoragePinsTool();
        } else {
            storage.setDefaultVersion();
        }

        final StoragePinsProfile pinsProfile = storage.getPinsProfile();
        final TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
        if (processor != null) {
            pinsProfile.setProcessorVersion(processor.getDBVersion());
            IPinsModel pinsModel;
            if (((pinsModel = processor.getPinsModel()) != null) && pinsModel.isPowerRailSupported()) {
                final HashSet<String> powerRails = new HashSet<>();
                List<IPinModel> pinList = pinsModel.getAllPinsByPackageNumber();
                assert pinList.size() == processor.getPinsCount();
                final List<StorageValue> powerDomainItems = new ArrayList<StorageValue>();
                for (IPinModel pin : pinList) {
                    final String powerRailName = pin.getPowerRailName();
                    if (powerRailName != null) {
                        final double voltage = pinsModel.getPowerRailVoltage(powerRailName);
                        if (voltage != 0 && !powerRails.contains(powerRailName)) {
                            powerRails.add(powerRailName);
                            powerDomainItems.add(new StorageValue(powerRailName, String.valueOf(voltage)));
                        }
                    }
                }
                pinsProfile.setPowerDomains(powerDomainItems);
            }

            List<StoragePinLabel> pinLabels = processor.getPinLabels();
            List<StoragePinLabel> pinLabelsToStore = new ArrayList<>();
            if (pinLabels != null) {
                for (StoragePinLabel pinLabel : pinLabels) {
                    // User-defined labels are always kept. With flag 2, labels that are not from a
                    // board or kit, or that come from a kit, are kept. Otherwise flag 1 keeps
                    // everything and no flag keeps only non-board/kit labels. For example, a plain
                    // board label is stored only with flag 1. An empty result stores null.
                    if (pinLabel.definedByUser || ((flags & 2) != 0 ? (!pinLabel.definedInBoardOrKit || pinLabel.definedInKit)
                            : ((flags & 1) != 0 || !pinLabel.definedInBoardOrKit))) {
                        pinLabelsToStore.add(pinLabel);
                    }
                }
            }
            if (pinLabelsToStore.size() > 0) {
                pinsProfile.setPinLabels(pinLabelsToStore);
            } else {
                pinsProfile.setPinLabels(null);
            }
        }

        // Stored functions are matched to components by configuration name, and new components get
        // new entries. The list counts as changed when a function is new, sits at a different
        // position than before, or was left unmatched. Only then is the list replaced and the code
        // provider invalidated, unless the client is loading or in transaction mode. For example,
        // stored [F1, F2] against components [F2, F1] counts as reordered.
        ArrayList<@NonNull StoragePinsFunction> functionsToUpdate = new ArrayList<>(storage.getFunctions());
        ArrayList<@NonNull StoragePinsFunction> origFunctions = new ArrayList<>(functionsToUpdate);
        ArrayList<@NonNull StoragePinsFunction> newFunctionsList = new ArrayList<>();
        boolean functionsListChanged = false;

        for (int i = 0; i < getBeanCount(); i++) {
            TCompnt comp = getBean(i);
            if (comp != null) {
                StoragePinsFunction function = CollectionsUtils.findAny(functionsToUpdate, f -> f.getConfigurationName().equals(comp.getConfigurationName()));
                if (function == null) {
                    function = new StoragePinsFunction(UtilsText.safeString(comp.getConfigurationName()));
                    functionsListChanged = true;
                } else {
                    functionsToUpdate.remove(function);
                    if (origFunctions.indexOf(function) != i) {
                        functionsListChanged = true;
                    }
                }
                comp.updateConfiguration(function);
                newFunctionsList.add(function);
            }
        }
        if (functionsListChanged || !functionsToUpdate.isEmpty()) {
            storage.setFunctions(newFunctionsList);
            ProjectPEclient cliPrj = getClientProject();
            if ((cliPrj != null) && (!cliPrj.isProjectLoading()) && !cliPrj.isTransactionMode()) {
                cliPrj.getCodeProvider().invalidate();
            }
        }

        return storage;

    }

    /**
     * Line ending cached for the RAP session.
     */
    @Nullable
    String rapLineEndingCache;

    /**
     * Returns valid line ending.
     * 
     * @return line ending - returns line ending setting in desktop mode and line ending to display in case of RAP application
     */
    public @NonNull String getLineEnding() {
        // On RAP the value cached by initRapSessionData is used. If it is missing, an error is
        // logged and the value is computed and cached only when called on the display's UI thread.
        // Otherwise it falls back to the desktop preference.
        if (Rap.isActive()) {
            String rapLineEndingCacheLoc = rapLineEndingCache;
            if (rapLineEndingCacheLoc != null) {
                return rapLineEndingCacheLoc;
            }
            LOGGER.log(Level.SEVERE, "Line ending on RAP was not correctly initialized.");
            ProjectPEclient clientPE = getClientProject();
            if (clientPE != null) {
                Display display = clientPE.getDisplay();
                if ((display != null) && Thread.currentThread().equals(display.getThread())) {
                    return rapLineEndingCache = KEPreferences.getLineEndingForDisplay(display);
                }
            }
        }

        return KEPreferences.getLineEnding();
    }

    /**
     * Initializes the data kept for the RAP session. It should be called on the UI thread.
     */
    public void initRapSessionData() {
        // Must run on the UI thread. Off that thread it logs and asserts but still caches the
        // messages and the line ending for the current display.
        final Display display = Display.getCurrent();
        if ((display == null) || !Thread.currentThread().equals(display.getThread())) {
            LOGGER.log(Level.SEVERE, "Method call from not UI thread");
            assert false;
        }
        rapMessages = Messages.get();
        rapLineEndingCache = KEPreferences.getLineEndingForDisplay(display);
    }

    /**
     * Localized messages of the RAP session.
     */
    private @Nullable Messages rapMessages = null;

    public @Nullable Messages getRapMessages() {
        return rapMessages;
    }

    /**
     * Returns the {@link Messages} instance for this project in RAP mode, or the global {@link Messages} instance otherwise or if they have not been
     * initialized.
     * 
     * @return the message object.
     */
    public @NonNull Messages getMessages() {
        // RAP sessions use the messages cached by initRapSessionData, and the global instance is
        // used otherwise or if none were cached.
        Messages messages = null;
        if (Rap.isActive()) {
            messages = getRapMessages();
        }
        return messages != null ? messages : Messages.get();
    }

    /**
     * Invalidate current state of project - prepare for next project check
     * 
     */
    public void invalidate() {
        // Marks that a check is needed and forwards the invalidation to the client project, which
        // must already be set.
        fProjectCheckNeeded = true;
        this.getClientProject().invalidate();
    }

    /**
     * Counts nested disable calls. Any positive value makes the Excluding variant report disabled.
     */
    private int automaticPeripheralReconnectionsDisabledLevel = 0;
    // bit mask - one bit per nesting level of disabling, the least significant bit is for the current nesting level
    private long automaticPeripheralReconnectionsForReadOnlyDisabled = 0l;

    public boolean isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties() {
        if (automaticPeripheralReconnectionsDisabledLevel > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when at least one active nesting level was entered with readOnlyPropertiesMayChanged
     * false. For example, disable(false) gives mask 1, disable(true) then gives 2, still disabled,
     * and two enables bring it back to 0. disable(true) alone leaves the mask at 0 with level 1.
     */
    public boolean isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() {
        if (automaticPeripheralReconnectionsForReadOnlyDisabled > 0l) {
            return true;
        }
        return false;
    }

    /**
     * Disables automatic peripheral reconnections. Calls may be nested and each one has to be paired with
     * {@link #enableAutomaticPeripheralReconnections()}.
     * 
     * @param readOnlyPropertiesMayChanged if true, then readonly properties of peripheral may change during this disabling
     */
    public void disableAutomaticPeripheralReconnections(boolean readOnlyPropertiesMayChanged) {
        automaticPeripheralReconnectionsDisabledLevel++;
        automaticPeripheralReconnectionsForReadOnlyDisabled <<= 1;
        if (!readOnlyPropertiesMayChanged) {
            automaticPeripheralReconnectionsForReadOnlyDisabled += 1l;
        }
    }

    public void enableAutomaticPeripheralReconnections() {
        // An enable without a matching disable changes nothing apart from tripping the assertion.
        assert automaticPeripheralReconnectionsDisabledLevel > 0;
        if (automaticPeripheralReconnectionsDisabledLevel > 0) {
            automaticPeripheralReconnectionsDisabledLevel--;
            automaticPeripheralReconnectionsForReadOnlyDisabled >>= 1;
        }
    }

    public boolean check() {
        // Runs the full check without progress reporting.
        return check(new NullProgressMonitor());
    }

    public boolean check(IProgressMonitor monitor) {
        // check raises ProjectCheckDisabled itself, so a check requested from inside a running
        // check, a load or while FPE_Sts.MP is running only invalidates and reports success.
        if (this.ProjectCheckDisabled || this.ProjectLoading || this.FPE_Sts.MP.isRunning()) {
            invalidate();
            return true;
        }
        TObjectList compList = this.getFBeanList();
        if (compList == null) {
            return false;
        }

        SubMonitor subMonitor = SubMonitor.convert(monitor, 16);

        subMonitor.setTaskName("Checking project");

        long timeStampStartCheck = System.currentTimeMillis();

        boolean Result = true;
        TCpu targetCpu = this.FMainCpu;
        int Ind = 0;
        List<TCompnt> checkCompntList = null;
        boolean WasInsideTmgCheck;
        boolean WasBeanTestDisabled;
        // The finally clears this lock, the timing flag, the bean-test setting and every
        // InsideChecking flag whatever happens during the check.
        this.ProjectCheckDisabled = true; // Lock actions connected with check
        WasInsideTmgCheck = this.FPE_Sts.InsideBeanTmgCheck;
        WasBeanTestDisabled = this.BeanTestDisabled;
        try {
            this.FPE_Sts.ErrAdapter.clearErrorsForOwner(2049, "", null);
            this.FPE_Sts.InsideBeanTmgCheck = true;

            // The registry is rebuilt from scratch as the passes below call
            // processOneBeanInstance.
            this.OneBeanInstances.clear();

            // Pending registered item values are applied before any script runs, so the scripts
            // see them.
            processRegistered_setItemValues(subMonitor.newChild(1));

            // Peripheral names are reset to defaults, then custom names are applied from the
            // processor and from each enabled component.
            if ((targetCpu != null) && (!this.FPE_Sts.isPeripheralNamesRenamedForComponentAutoTest())) {
                targetCpu.removeAllRequiredItemValues(0, -1);
                targetCpu.setDefaultNames(true);
                targetCpu.setCustomPeripheralNames(targetCpu);

                TCompnt Bean = null;

                Bean = this.getNextEnabledCompnt(Bean);
                while (Bean != null) {
                    Bean.setCustomPeripheralNames(targetCpu);
                    Bean = this.getNextEnabledCompnt(Bean);
                }
            }

            // first pass processes all components, second pass only the invalidated ones
            int runInvalidatedCompnents = 0;
            // Pass 0 runs the change script of every enabled component. Pass 1 reruns only those
            // that pass 0 left with invalidated change scripts.
            while (runInvalidatedCompnents <= 1) {

                // the target processor is processed first, then all enabled components
                TCompnt Bean = targetCpu;

                // The processor is handled first: Bean starts as targetCpu and is reset to null
                // afterwards, so the next step starts from the first enabled component. With
                // processor C and components [A, B], a pass visits C, A, B, and the null that
                // follows ends the pass. Without a processor, a pass starts directly at A.
                while (true) {
                    if ((Bean == null) || (Bean != targetCpu)) {
                        Bean = this.getNextEnabledCompnt(Bean);
                        if (null == Bean) {
                            runInvalidatedCompnents++;
                            break;
                        }
                    }

                    if (Bean.getCompEnabled() && (((runInvalidatedCompnents == 0) || Bean.isChgInvalidated()))) {
                        this.processOneBeanInstance(Bean);
                        Bean.clearErrors(false);
                        if ((Bean instanceof TCpu) || Bean.isEnabled()) {
                            Bean.runChgScript(null);
                            subMonitor.worked(1);
                        }
                    }

                    if (Bean == targetCpu) {
                        Bean = null;
                    }
                }
            }

            subMonitor.worked(1);

            // main processor chg script runs again after the components are initialized
            if (null != targetCpu) {
                // The processor's change script runs once more after the components have run
                // theirs.
                targetCpu.runChgScript(null);
            }
            subMonitor.worked(1);

            this.FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
            this.FPE_Sts.InsideBeanTmgCheck = true;

            // Releasing and re-allocating resources happens inside the processor's transaction,
            // which the finally closes.
            if (targetCpu != null) {
                targetCpu.startResChangingTransaction(generatingCode /*shouldResetVisiblePropertiesAfterFinalization*/);
            }
            try {
                // A missing processor is reported as a project error. Otherwise the processor's
                // error count is reset and all resources are released with global script checking
                // off.
                if (targetCpu == null) {
                    this.FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL), null);
                } else {
                    targetCpu.CompErrors = 0;

                    boolean WasGScrDis = this.FPE_Sts.GlobalScriptCheckingDisabled;
                    try {
                        this.FPE_Sts.GlobalScriptCheckingDisabled = true;
                        this.unuseAllRes();
                    } finally {
                        this.FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
                    }
                }
                WasBeanTestDisabled = this.BeanTestDisabled;
                this.BeanTestDisabled = true;
                if (targetCpu != null) {
                    targetCpu.setRes();
                }

                // list of components to execute beans checks
                checkCompntList = new ArrayList<>();

                // In pass 0, a component that is switched on but not enabled gets a "disabled in
                // all speed modes" error. Enabled components take their resources and are queued
                // for checking, but only when a processor exists.
                int CheckShared = 0;
                while (CheckShared <= 1) {
                    Ind = 0;
                    while (Ind < compList.count()) {
                        TCompnt Bean = (TCompnt) (compList.get(Ind));
                        assert Bean != null;

                        if (CheckShared == 0) {
                            if (Bean.isEnabled() == false) {
                                if (Bean.getCompEnabled()) {
                                    Bean.addError(PEtypes.TErrorType.errERROR, "Component is disabled" + getInAllSpeedModesMessageSuffix());
                                }
                            } else {
                                if (null != targetCpu) {
                                    Bean.InsideChecking = true;
                                    boolean WasGScrDis = this.FPE_Sts.GlobalScriptCheckingDisabled;
                                    try {
                                        this.FPE_Sts.GlobalScriptCheckingDisabled = true;
                                        Bean.setRes();
                                        checkCompntList.add(Bean);
                                    } finally {
                                        this.FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
                                        Bean.InsideChecking = false;
                                    }
                                }
                            }
                        }
                        Ind += 1;
                    }
                    CheckShared += 1;
                }
            } finally {
                if (targetCpu != null) {
                    targetCpu.finalizeResChangingTransaction();
                }
            }
            // The processor is queued after the components, and a failing processor check already
            // makes the result false.
            if (targetCpu != null) {
                checkCompntList.add(targetCpu);
            }
            if ((targetCpu != null) && !targetCpu.check()) {
                Result = false;
            }

            // Each queued component runs its change script with the ProjectCheck reason and then
            // its bean check. The result turns false if any of them reports errors.
            for (TCompnt compnt : checkCompntList) {

                ScriptRunReason_SpecialSymbol eventPar = new ScriptRunReason_SpecialSymbol("ProjectCheck");
                compnt.runChgScript(eventPar);

                compnt.doBeanCheck(false, false, null);
            }
            for (TCompnt compnt : checkCompntList) {
                if (compnt.getCompErrorsOnly() != 0) {
                    Result = false;
                }
            }
            this.BeanTestDisabled = WasBeanTestDisabled;
        } finally {
            this.ProjectCheckDisabled = false; // Unlock actions connected with check
            this.fProjectCheckNeeded = false;
            this.BeanTestDisabled = WasBeanTestDisabled;
            this.FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
            Ind = compList.count();
            while (Ind > 0) {
                Ind -= 1;
                TCompnt Bean = (TCompnt) (compList.get(Ind));
                Bean.InsideChecking = false;
            }
            if (targetCpu != null) {
                targetCpu.InsideChecking = false;
            }
            subMonitor.done();
        }

        // With debug level bit 0x800 set, the duration of the check is printed to standard output.
        if ((PEDebug.getDebugLevel() & 0x800L) > 0L) {
            long timeStampChecked = System.currentTimeMillis();
            System.out.println(MessageFormat.format("PExService: TProject.check took {0} ms.", String.valueOf(timeStampChecked - timeStampStartCheck)));
        }

        return Result;
    }

    /**
     * Processors are notified first, then the error adapter if one is set, then enabled components
     * in getNextEnabledCompnt order.
     */
    public void doCompNameChanged(@Nullable TPrjNode PrjNode, @NonNull String OldName, @NonNull String NewName) {
        int Ind = this.getFCpuList().count();
        while (Ind > 0) {
            --Ind;
            ((TCpu) (this.getFCpuList().get(Ind))).compNameChanged(PrjNode, OldName, NewName);
        }
        if (null != this.FPE_Sts.ErrAdapter) {
            this.FPE_Sts.ErrAdapter.compNameChanged(PrjNode, OldName, NewName);
        }
        TCompnt Bean = null;
        while (true) {
            Bean = this.getNextEnabledCompnt(Bean);
            if (null == Bean) {
                break;
            }
            Bean.compNameChanged(PrjNode, OldName, NewName);
        }
    }

    public void removeAllRequiredValuesForAllComponents(long reqByCompNumb) {
        // The target processor is handled first, then every enabled component; each removes the
        // required values linked to reqByCompNumb.
        if (this.FPE_Sts.TgtCpu != null) {
            this.FPE_Sts.TgtCpu.removeAllRequiredItemValues(1, reqByCompNumb);
        }

        TCompnt bean = null;
        while (true) {
            bean = this.getNextEnabledCompnt(bean);
            if (null == bean) {
                break;
            }
            bean.removeAllRequiredItemValues(1, reqByCompNumb);
        }
    }

    /**
     * The renamed node itself is skipped. Other components whose name equals the old or the new
     * name get a bean check so name clashes are re-evaluated; for a rename from A to B, another
     * node named B is rechecked.
     */
    public void compNameChanged_processNodeList(TObjectList PrjNodeList, TPrjNode PrjNode, String OldName, String NewName) {
        TPrjNode Prj_Node = null;
        String Txt = "";
        int Ind = PrjNodeList.count();
        while (Ind > 0) {
            --Ind;
            Prj_Node = (TPrjNode) (PrjNodeList.get(Ind));
            if (Prj_Node == PrjNode) {
                continue; // Do not notify item
            }
            Txt = Prj_Node.getNodeName();
            if (OldName.contentEquals(Txt) || NewName.contentEquals(Txt)) {
                if (Prj_Node instanceof TCompnt) {
                    ((TCompnt) (Prj_Node)).doBeanCheck(false, false, null);
                }
            }
        }
    }

    public void compNameChanged(@Nullable TPrjNode PrjNode, @NonNull String OldName, @NonNull String NewName) {
        // Component, processor and user-program lists are scanned only when the node is null or
        // enabled, but the broadcast below always runs.
        if ((PrjNode == null) || PrjNode.getEnabled()) {
            compNameChanged_processNodeList(this.getFBeanList(), PrjNode, OldName, NewName);
            compNameChanged_processNodeList(this.getFCpuList(), PrjNode, OldName, NewName);
            compNameChanged_processNodeList(this.getFUsrProgList(), PrjNode, OldName, NewName);
        }

        this.doCompNameChanged(PrjNode, OldName, NewName);
    }

    public void setBeanEnaDis(TCompnt component, boolean setEnabled) {
        // Does nothing for null or for a component already in the requested state.
        if ((component == null) || (component.getCompEnabled() == setEnabled)) {
            return;
        }
        int Ind = 0;
        boolean wasError = (component.getCompErrorsOnly() != 0);

        // enabling/disabling is done inside a resource changing transaction of the processor
        TCpu mainCpu = this.getTargetProcessor();
        // The state change runs inside the main processor's resource-changing transaction, and
        // processors additionally inside their enabling/disabling bracket, both closed in finally.
        if (mainCpu != null) {
            mainCpu.startResChangingTransaction(false);
        }
        try {
            if (component instanceof TCpu) {
                ((TCpu) component).turnOnEnablingDisablingProcessor();
            }
            component.setCompEnabled(setEnabled);
        } finally {
            if (component instanceof TCpu) {
                ((TCpu) component).turnOffEnablingDisablingProcessor();
            }
            if (mainCpu != null) {
                mainCpu.finalizeResChangingTransaction();
            }
        }

        // Disabling removes the component's one-instance entries, and enabling registers it again.
        if (component.OneInstance.length() == 0) {
            // nothing
        } else {
            if (setEnabled == false) {
                do {
                    Ind = this.OneBeanInstances.indexOfObject(component);
                    if (Ind < 0) {
                        break;
                    }
                    this.OneBeanInstances.delete(Ind);
                } while (true);
            } else {
                this.processOneBeanInstance(component);
            }
        }

        // Force timing check of this Bean
        component.setDirtyTimingFlag(true);

        // After the timing errors are cleared, the change is recorded, and the rename notification
        // that follows passes the unchanged name so components sharing that name are rechecked.
        this.FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

        this.prjChanged("Enable/Disable component");

        // notify other components
        this.compNameChanged(component, component.getCompName(), component.getCompName());

        // While FPE_Sts.MP is running, only an invalidation is recorded.
        if (this.FPE_Sts.MP.isRunning()) {
            invalidate();
        } else {
            checkComponentDirtyTimingFlg(false);

            // A full check runs only when a component that had errors is disabled. A component
            // that ends up enabled gets its own bean check.
            if ((setEnabled == false) && wasError) {
                this.check();
            }

            if (component.getCompEnabled()) {
                component.doBeanCheck(false, true, null);
            }

            // Other enabled components with the same OneInstance key are rechecked, since the set
            // of competing instances changed.
            if (component.OneInstance.length() != 0) {
                TCompnt TmpBean = null;
                while (true) {
                    TmpBean = this.getNextEnabledCompnt(TmpBean);
                    if (null == TmpBean) {
                        break;
                    }
                    if (TmpBean == component) {
                        continue;
                    }
                    if (component.OneInstance.equals(TmpBean.OneInstance) == false) {
                        continue;
                    }
                    // notify other components
                    TmpBean.doBeanCheck(false, false, null);
                }
            }
        }
    }

    /**
     * Checks components which have the dirty timing flag set
     * 
     * @param EvenIfDisabled check also disabled components
     */
    public void checkComponentDirtyTimingFlg(boolean EvenIfDisabled) {
        // Skips the work during an application or bean timing check, and the InsideAppTmgCheck
        // flag also stops re-entry from the bean checks run here. Only list entries are scanned,
        // not linked components.
        if ((this.FPE_Sts.InsideAppTmgCheck == false) && (this.FPE_Sts.InsideBeanTmgCheck == false)) {
            this.FPE_Sts.InsideAppTmgCheck = true;
            try {
                TObjectList compList = this.getFBeanList();
                if (compList != null) {
                    for (Object compObject : compList) {
                        TCompnt comp = (TCompnt) compObject;
                        if (!comp.getDirtyTimingFlag()) {
                            continue;
                        }
                        if (!comp.getCompEnabled() && !EvenIfDisabled) {
                            continue;
                        }
                        comp.doBeanCheck(false, false, null);
                    }
                }
            } finally {
                this.FPE_Sts.InsideAppTmgCheck = false;
            }
        }
    }

    // Returns the component whose ID is at the given position of the parameter list
    private @Nullable TCompnt decodeBeanParam(@NonNull String Param, int ParamIndex) {
        TCompnt result = null;
        // An empty item or the text "null", in any case, yields null. Otherwise the item is parsed
        // with strToInt and looked up through findBean.
        String ParStr = Utils.itemFromCList(Param, ParamIndex, true);
        if ((ParStr.length() != 0) && !ParStr.equalsIgnoreCase("null")) {
            int CompID = SysUtilsReplacement.strToInt(ParStr);
            result = this.findBean(CompID);
        }
        return result;
    }

    public String getProjectInfo(String InfoType, String Param) {
        StringBuilder Output = new StringBuilder();
        TStringList TmpList = null;
        int i = 0;
        int Cnt = 0;
        TCompnt Bean = null;
        int PP = 0;
        StringBuffer Items = new StringBuffer();
        String SearchSymbol = "";
        TInspItem Itm = null;
        // Without a main processor, every request answers "No CPU selected".
        if (null == this.FMainCpu) {
            Output.setLength(0);
            Output.append("<Result>No CPU selected</Result>");
        } else if (InfoType.equalsIgnoreCase("CpuPackage")) {
            assert false;
            Output.setLength(0);
        } else if (InfoType.equalsIgnoreCase("GetPeripheralPins")) {
            // pins of the peripheral are taken from the processor database
            String UnitName = Utils.itemFromCList(UtilsText.safeString(Param), 1, true);
            TmpList = CpuUtils.getPinsForPeripheral(FPE_Sts, UnitName);
            Output.setLength(0);
            Output.append("<PeripheralPins>");
            if (null != TmpList) {
                Cnt = TmpList.count() - 1;
                for (i = Cnt; i >= 0; i--) {
                    Output.append("<Pin>");
                    Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
                    Output.append("</Pin>");
                }
                TmpList.Destroy();
            }
            Output.append("</PeripheralPins>");
        } else if (InfoType.equalsIgnoreCase("GetVariantItemPopupValues")) {
            // With Param "7;Mode;Clock", the component comes from the first item and the symbols
            // are peeled off in turn: "Mode" (PP 4, then "Mode;" deleted), then "Clock" (no ';',
            // so PP is the length). An empty rest ends the loop. Only variant items produce
            // output, and an unknown component leaves the output empty.
            Bean = this.decodeBeanParam(UtilsText.safeString(Param), 1);
            if (null != Bean) {
                Output.setLength(0);
                Output.append("<VrntItemPopup>");
                Items.setLength(0);
                Items.append(SYSTEM.Copy(Param, 1 + Param.indexOf(";") + 1, Param.length()));
                do {
                    PP = 1 + Items.indexOf(";") - 1;
                    if (PP <= 0) {
                        PP = Items.length();
                    }
                    if (PP <= 0) {
                        break;
                    }
                    SearchSymbol = SYSTEM.Copy(UtilsText.safeToString(Items), 1, PP);
                    Itm = (TInspItem) Bean.findBySymbol(SearchSymbol);
                    if (Itm != null) {
                        if (Itm instanceof TVrntItem) {
                            Output.append("<Item><Symbol>");
                            Output.append(SearchSymbol);
                            Output.append("</Symbol>");
                            Output.append("</Item>");
                        }
                    }
                    SYSTEM.Delete(Items, 1, PP + 1);
                } while (true);
                Output.append("</VrntItemPopup>");
            }
        } else if (InfoType.equalsIgnoreCase("GetGenUserModulesSmartChangesDescr")) {
            Output.setLength(0);
        } else if (InfoType.equalsIgnoreCase("GetDBVersion")) {
            Output.setLength(0);
            Output.append("<DBVersion>");
            // Reads the version from the status TgtCpu, which setMainCpu keeps equal to the main
            // processor checked above.
            Output.append(this.FPE_Sts.TgtCpu.getDBVersion());
            Output.append("</DBVersion>");
            Output.append(PE_API_constants.CRLF);

        } else if (InfoType.equalsIgnoreCase("GetPeripheralProperties")) {
            DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
        } else if (InfoType.equalsIgnoreCase("GetPortProperties")) {
            DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
        } else if (InfoType.equalsIgnoreCase("GetPinProperties")) {
            DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
        } else if (InfoType.equalsIgnoreCase("GetPeripheralUserName")) {
            DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
        } else if (InfoType.equalsIgnoreCase("SetPeripheralUsername")) {
            DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
        } else {
            Output.setLength(0);
            Output.append("<Result>Unknown CPU information request command!</Result>");
        }

        return Output.toString();

    }

    public int check_Project() {
        // 0 means no target processor, 1 a failed check, 2 a project still named "Untitled" (any
        // case), 3 not generated and 4 ready. The checks run in that order, so an unnamed project
        // with a failed check returns 1.
        if (this.FPE_Sts.TgtCpu == null) {
            return 0;
        }
        if (!this.check()) {
            return 1;
        }
        if (this.getProjectName().equalsIgnoreCase("Untitled")) {
            return 2;
        }
        if (this.getPrjNotGenerated()) {
            return 3;
        }
        return 4;
    }

    @Override
    public int checkProject() {
        return this.check_Project();
    }

    /**
     * The getters read PrjList slots that sharedInit fills and Destroy refills, so outside those
     * calls they return lists.
     */
    public @NonNull TObjectList getFCnfgList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntCONFIG.ordinal()];
    }

    public @NonNull TObjectList getFCpuList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntCPU.ordinal()];
    }

    public @NonNull TObjectList getFBeanList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntBEAN.ordinal()];
    }

    public @NonNull TObjectList getFUsrProgList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntUSR_PROG.ordinal()];
    }

    public @NonNull TObjectList getFGenProgList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntGEN_PROG.ordinal()];
    }

    public @NonNull TObjectList getFExtProgList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntEXTERN_PROG.ordinal()];
    }

    public TObjectList getFBeanProgList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntBEAN_PROG.ordinal()];
    }

    public @NonNull TObjectList getFDocsList() {
        return this.PrjList[Cnfgrtns.TNodeType.ntDOC.ordinal()];
    }

    public int getCodeGenReference() {
        return fCodeGenReferenceNumber;
    }

    public void setCodeGenReference(int codeGenReference) {
        fCodeGenReferenceNumber = codeGenReference;
    }

    /**
     * Returns the client project.
     * @return project client
     */
    public ProjectPEclient getClientProject() {
        return clientProject;
    }

    /**
     * Sets the client project.
     * @param clientProject the client project
     */
    public void setClientProject(ProjectPEclient clientProject) {
        this.clientProject = clientProject;
    }

    /**
     * Returns a copy of the components initialization sequence.
     * Returns {@code null} when the sequence is not set.
     * @return list of numbers representing components initialization sequence or null
     */
    public List<Integer> getComponentsInitSequence() {
        // The copy is made while holding the list's lock, the same lock deletePrjItem uses, and
        // later changes to the project's sequence do not affect it.
        final List<Integer> initSeq = projectInitCompSequence;
        if (initSeq == null) {
            return null;
        }
        List<Integer> initSequence = new Vector<>();
        synchronized (initSeq) {
            initSequence.addAll(initSeq);
        }
        return initSequence;
    }

    /**
     * Returns suffix " in all speed modes".
     * @return suffix " in all speed modes"
     */
    public String getInAllSpeedModesMessageSuffix() {
        return " in all speed modes";
    }

    @Override
    public void setEventHandler(IPEProjectEvents EventHandler) {
    }

    @Override
    public int releaseEventHandler(IPEProjectEvents EventHandler) {
        return 0;
    }
}
