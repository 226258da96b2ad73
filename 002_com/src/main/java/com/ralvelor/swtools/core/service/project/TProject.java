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

/**
 * Class representing a project.
 */
public class TProject extends IPEProject {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(TProject.class);

    @NonNull
    TObjectList PrjList[];
    
    public boolean isInsideBuildingTimng() {
        return insideBuildTiming;
    }
    
    public boolean isGenerating() {
        return generatingCode;
    }

    public TStringList DontWriteGeneratedModules; // Modules whose generated files are not written

    private boolean fFreePEstsWithProject;
    private boolean fLastCompiledCpu;
    protected boolean fGenerateForceGen;

    // Last code check reference number
    private int fCodeGenReferenceNumber;
    //code generation and build
    private boolean insideBuildTiming;
    private boolean generatingCode;

    //client for this pe project
    private ProjectPEclient clientProject;
    
    /* Last modification stamp */
    public long FPrjModificationStamp;
    /* Modification stamp of the last code generation */
    public long FGenPrjModificationStamp;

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

    private Set<String> peripheralsCoveredByInitComponents = new HashSet<>();
    private int automaticPeripheralReconnectionsDisabledLevel = 0;
    private long automaticPeripheralReconnectionsForReadOnlyDisabled = 0L;
    @Nullable
    String rapLineEndingCache;

    // Messages collected during the RAP session
    @Nullable
    private Messages rapMessages = null;

    @Override
    public void _init() {
        // This guard makes repeated _init calls leave the existing PrjList untouched.
        if (_init_called) return;
        super._init();
        // There is one slot per node type, indexed by the type's ordinal.
        PrjList = new TObjectList[Cnfgrtns.TNodeType.values().length];
    }

    public void _copy(TProject _origin) {
        super._copy(_origin);
        // This copies list references slot by slot into an array that _init has already sized, so
        // both projects point at the same node lists afterwards.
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
        // The constructor builds a fresh status and fresh lists, then _copy overwrites them with
        // the origin's references. The clone therefore shares the node lists, the status, both
        // string lists and the set-item-value map with the origin.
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
        FPE_Sts = peSts;
        FPE_Sts.Project = this;
        // sharedInit fills every slot, so code using PrjList after construction never sees an
        // empty slot.
        for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            PrjList[NT.ordinal()] = TObjectList.create();
        }
        OneBeanInstances = new TStringList(0);
        // The list is sorted and accepts duplicate keys so that several beans claiming one
        // OneInstance key can all be listed. That is how processOneBeanInstance finds the earlier
        // holder.
        OneBeanInstances.setSorted(true);
        OneBeanInstances.duplicates = Classes.TDuplicates.dupAccept;
        DontWriteGeneratedModules = new TStringList();
        // This is configured with dupError, so each module name is expected to appear only once.
        DontWriteGeneratedModules.setSorted(true);
        DontWriteGeneratedModules.duplicates = Classes.TDuplicates.dupError;
    }
    
    public TProject() {
        _init();
        FPE_Sts = TPE_Sts.createPE_Status();
        sharedInit(FPE_Sts);
        // Only a project that created its own status frees it in Destroy. A status passed only to
        // sharedInit stays with its creator.
        fFreePEstsWithProject = true; // dispose with this
        // Each cache or timeout is on unless its system property is set to true.
        this.isPinsModelCacheEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.cache.model.disable");
        this.isCodeGenScriptCacheEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.cache.codegenscript.disable");
        this.isCodeGenScriptTimeoutEnabled = !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.codegenscript.timeout.disable");
    }

    @Override
    public void Destroy() {
        FMainCpu = null;
        if (FPE_Sts != null) FPE_Sts.TgtCpu = null;
        for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
            if (PrjList[NT.ordinal()] != null) {
                // Each head entry is destroyed while still in the list and then removed, until the
                // list is empty. Null entries are only removed.
                while (PrjList[NT.ordinal()].count() > 0) {
                    if (PrjList[NT.ordinal()].get(0) != null) {
                        SysUtils.DestroyNotNil(PrjList[NT.ordinal()].get(0));
                    }
                    PrjList[NT.ordinal()].delete(0); // after destroy
                }
                PrjList[NT.ordinal()].Destroy();
            }
            // Every slot is refilled with an empty list so later access after Destroy finds empty
            // lists rather than null.
            PrjList[NT.ordinal()] = new TObjectList();
        }
        SysUtils.DestroyNotNil(OneBeanInstances);
        OneBeanInstances = null;
        SysUtils.DestroyNotNil(DontWriteGeneratedModules);
        DontWriteGeneratedModules = null;
        // The status is always unlinked from this project but freed only when owned.
        if (FPE_Sts != null) {
            FPE_Sts.Project = null;
            if (fFreePEstsWithProject) FPE_Sts.freePE_status();
        }
        super.Destroy();
    }

    /** Sets the project name. */
    public void setProjectName(@NonNull String newPrjName) {
        StringBuffer Dir = new StringBuffer();
        StringBuffer PrjNam = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        Utils_Files.fsplit(newPrjName, Dir, PrjNam, Ext);
        if (Dir.length() == 0) {
            DelphiSystem.assertTrue(false, "No directory specified in setProjectName");
        }
        // The names are compared case-insensitively and the extension takes no part. The bean
        // check runs again only when the directory or the name differs.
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
        if (bean == null) return;
        // Beans that are disabled or have an empty OneInstance key are never registered. If
        // another bean already holds the same key, both are checked again so each reports the
        // clash. For example, A and B both with key "X": adding A alone runs no check, and adding
        // B rechecks both.
        if (!(bean.OneInstance.length() == 0) && bean.getCompEnabled()) {
            if (OneBeanInstances.indexOfObject(bean) < 0) { // present in one instance list?
                int Ind = OneBeanInstances.indexOf(bean.OneInstance);
                TCompnt OthrBean = Ind >= 0 ? (TCompnt) OneBeanInstances.getObject(Ind) : null;
                OneBeanInstances.addObject(bean.OneInstance, bean);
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
        TCompnt result = null;
        StringBuffer ErrMsg = new StringBuffer();
        boolean AutoSelLng = false;
        boolean WasBeanTestDisabled = false;
        boolean BeanTemplateLoaded = false;
        boolean ModelInited = false;
        BeanTemplateLoaded = false;
        if (compRef.isProcessor()) {
            result = CompClsReg.createCPU(compRef, false,
                    CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
            if (result == null) {
                return result;
            }
            // An unsupported CPU has no model, so the hex number preference below is not applied
            // to it.
            AutoSelLng = !(result instanceof TUnsupportedCpu); // unsupported -> no model
        } else {
            try {
                // Errors are suppressed while the component is built and re-enabled even if
                // construction throws.
                FPE_Sts.ErrAdapter.setErrorsEnabled(false);
                result = new TCompnt(compRef, FPE_Sts);
                result.initComp();
            } finally {
                FPE_Sts.ErrAdapter.setErrorsEnabled(true);
            }
        }
        // This stays set while the component is added, and the inner finally clears it.
        result.ErrorsDisabled = true; // During addition
        // The flag must be clear on entry. The outer finally clears it again however the method
        // ends.
        DelphiSystem.assertTrue(!FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect,
                "TProject.addComp: not FPE_Sts^.McuInit_NotAutoSetISRbeforeAutoconnect");
        try {
            try {
                if (result instanceof TCpu) {
                    // The model is initialized only while the project has no main CPU. On failure
                    // the new CPU is destroyed and null is returned, except that an unsupported
                    // CPU is kept without a model.
                    if (FMainCpu == null) { // Model check only for the first CPU in project
                        ModelInited = ((TCpu) result).do_initCPUmodel(ErrMsg);
                        if (!ModelInited && !(result instanceof TUnsupportedCpu)) {
                            SysUtils.DestroyNotNil(result);
                            result = null;
                            return result;
                        }
                        result.setCompEnabled(true);
                    }
                    if (!(initValue.length() == 0)) {
                        String swToolsDataID = null;
                        String initValueStr = initValue;
                        // The value is split at the first ';', for example "V1;data7" gives
                        // variant "V1" and data ID "data7". Any later ';' stays in the ID, and a
                        // trailing ';' gives an empty ID.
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
                    if (AutoSelLng && Config.CnfPreferHexNumberFormat) {
                        ((TCpu) result).HighNumFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) result).AsmAddrFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) result).AsmDataFormat = PEtypes.TNumberFormat.nfHEX;
                        ((TCpu) result).AsmBitsFormat = PEtypes.TNumberFormat.nfHEX;
                    }
                } else {
                    result.setCompEnabled(true);
                } //TCpu
                // Bean tests stay off while the node is inserted and are restored even if
                // insertion throws.
                WasBeanTestDisabled = BeanTestDisabled;
                BeanTestDisabled = true;
                try {
                    addPrjItem(result);
                } finally {
                    BeanTestDisabled = WasBeanTestDisabled;
                }
            } finally {
                result.ErrorsDisabled = false;
            }
            prjChanged("Add component to project " + result.getNodeNameWithType());
            if (!result.isUnsupported()) {
                if (!BeanTemplateLoaded && execInitChgScript) {
                    result.runChgScript(new ScriptRunReason_SpecialSymbol("BeanInitialization"));
                }
                // A CPU that addPrjItem disabled, because a main CPU already existed, does not
                // trigger a project check.
                if (result.getCompEnabled()) {
                    check();
                }
            }
        } finally {
            if (FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect) {
                FPE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect = false;
            }
        }
        
        TProcessorForPinsTool activeProc = (TProcessorForPinsTool) getTargetProcessor();
        if (activeProc != null) {
            // The new component gets a core only when the target processor lists at least one
            // core.
            IProjectProcessorComponent.@NonNull ProcessorCoreDescr @NonNull [] coreList = activeProc.getCoresList();
            if (coreList.length > 0) {
                result.setSelectedCoreID(findSelCoreId(coreList));
            }
        }

        return result;
    }
    
    /**
     * This expects a non-empty list. It returns the first core unless the shared configuration
     * names a selected core that matches case-insensitively, in which case the list's own spelling
     * of the id is returned.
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
        
        // Only the first enabled CPU becomes the main one. Any later enabled CPU is switched to
        // disabled, inside the enabling/disabling bracket, which is turned off even if disabling
        // throws.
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
        switch (nodeData.NodeType) {
            case ntCNFG:
                ((TObjectList) getFCnfgList()).add(nodeData);
                break;
            case ntCPU:
                ((TObjectList) getFCpuList()).add(nodeData);
                break;
            // If there is no bean list the component is not stored, but main-CPU and one-instance
            // handling still run.
            case ntCOMP:
                TObjectList bList = getFBeanList();
                if (bList != null) {
                    ((TObjectList) bList).add(nodeData);
                }
                break;
            case ntUSERPROGRAM:
                ((TObjectList) getFUsrProgList()).add(nodeData);
                break;
            case ntGENPROGRAM:
                ((TObjectList) getFGenProgList()).add(nodeData);
                break;
            case ntINI:
                ((TObjectList) getFBeanProgList()).add(nodeData);
                break;
            case ntEXT:
                ((TObjectList) getFExtProgList()).add(nodeData);
                break;
            case ntFILE:
                assert (false);
                break;
            default:
                DelphiSystem.assertTrue(false, "Unsupported node type " + nodeData.NodeType);
                break;
        }
        if (selectCpuAsMain) {
            setMainCpu((TCpu) nodeData);
        } else if ((nodeData instanceof TCompPred) && ((TCompPred) nodeData).getCompEnabled()) {
            ((TCompPred) nodeData).setActiveCpu();
        }
        // One-instance registration happens last, after the node is in its list and CPU selection
        // is done.
        if (nodeData instanceof TCompnt) {
            processOneBeanInstance((TCompnt) nodeData);
        }
    }

    /** Delete project item. */
    public boolean deletePrjItem(TPrjNode nodeData) {
        boolean Result = false;
        int Ind = 0;
        StringBuffer WasName = new StringBuffer();
        if (nodeData == null) {
            return Result;
        }
        WasName.setLength(0);
        WasName.append(nodeData.getNodeName());
        if (nodeData instanceof TCompnt) {
            // Every entry referring to this bean is removed, whatever key it sits under.
            while ((Ind = OneBeanInstances.indexOfObject(nodeData)) >= 0) {
                OneBeanInstances.delete(Ind);
            }
        }
        TObjectList Prj_List = PrjList[nodeData.NodeType.ordinal()];
        if (Prj_List == null) {
            throw ExceptionDelphi.Create("Cannot delete from project");
        }
        // A node missing from its list only trips the assertion, and processing goes on.
        if (-1 == Prj_List.remove(nodeData)) {
            assert (false);
        }
        switch (nodeData.NodeType) {
            case ntCNFG:
                assert (false);
                break;
            case ntCPU:
                // This clears the main and last-generated references so they no longer point at
                // the removed CPU.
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
        // The field is read once so the lock and the loop use the same list. Only the first entry
        // equal to the node's number is removed.
        List<Integer> initSeq = projectInitCompSequence;
        if (initSeq != null) {
            Integer removeCompNumb = null;
            synchronized(initSeq){
                for (Integer compNumb : initSeq) {
                    if ( compNumb.intValue() == nodeData.getNumbId()) {
                        removeCompNumb = compNumb;
                        break;
                    }
                }
                if ( removeCompNumb != null)
                    initSeq.remove ( removeCompNumb);
                // Once nodeData is non-null this method returns true on every path, including when
                // the node was missing from its list.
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
        if (FMainCpu != null && FMainCpu.isPinFunctionalPropertiesModelSupported()) {
            FMainCpu.startResChangingTransaction (false);
        }
        
        // The name is read before deletion so listeners get the old name changed to empty before
        // the node is destroyed.
        String WasName = nodeData.getNodeName();
        boolean Result = deletePrjItem(nodeData);
        if (Result) { // can by freed
            doCompNameChanged(nodeData, WasName, "");
            nodeData.Destroy();
        }

        // If the deleted node was the main CPU, deletePrjItem has already set FMainCpu to null, so
        // the transaction begun above is not finalized here.
        if (FMainCpu != null && FMainCpu != nodeData && FMainCpu.isPinFunctionalPropertiesModelSupported()) {
            FMainCpu.finalizeResChangingTransaction();
        }

        // This runs whether or not the item was deleted.
        invalidate();
        return Result;
    }

	}
