/*
 * Keeps static registry tables that give each component category a display name, an icon index and
 * a default hint, and resolves component names to categories. A name is first looked up in a
 * sorted name=class list of data-driven CPUs; failing that, it is matched against the fixed names
 * of the internal signal categories, and otherwise it becomes devBEAN. createCPU uses the same
 * lookup and a per-category presence table to decide whether a processor model may be built, then
 * builds the pins-tool processor and initializes it unless only basic information is requested.
 * COMP_ID_INFOS and the hint tables are filled by static initializers, while DataDrivenCpus and
 * CompPresent are set up by CompClsReg_initialization, updated by
 * enableLinkedDataDrivenComponentModels and cleared by CompClsReg_finalization. Until
 * initialization has run, name lookups give devOTHER or devBEAN and createCPU returns null for any
 * reference other than the pins-tool processor.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.ErrorAdapter;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

/**
 * Unit CompClsReg
 * <p>
 * Registration of Component Identifiers.
 */
public class CompClsReg {

    /**
     * Name of the unsupported component
     */
    public static final @NonNull String UNSUPPORTED_BEAN_NAME = "@ Unsupported Component @";

    /***********************************************************************************************
     * Component enumerator used for internal reference in some tools. And CPU data-driven models. 
     **********************************************************************************************/
    public enum TCompEnum {
            /**
             * Declaration order matters: ordinals drive the comparison helpers, the CPU range
             * checks and every table index, and devVCC through devOTHER must stay a contiguous run
             * of ten for INTERNAL_DEV_HINTS.
             */
            cpuDATA_DRIVEN_GENERIC,    // Data-driven cpu generic reference in some tools    
            devBEAN,                   // Component
            devVCC,                    // Component displayed signal as power voltage
            devGND,                    // Component displayed signal as ground
            devNIC,                    // Signal not connected
            devADDR_BUS,               // Signal connected to address bus
            devDATA_BUS,               // Signal connected to data bus
            devADR_DAT_BUS,            // Signal connecte to address/data bus
            devCHIP_SEL,               // Signal designed to chip selection
            devCTRL_BUS,               // Signal for control bus
            devUSER,                   // Peripheral allocated by a non-specified device
            devOTHER,                  // Signal not funcionnaly classified
            devUNSUPPORTED;            // Component not installed
    

        /**
         * Throws ArrayIndexOutOfBoundsException on devUNSUPPORTED, so loops must stop before
         * stepping past the last constant.
         */
        public TCompEnum next() {
            return values()[ordinal()+1];
        }
        /**
         * Throws ArrayIndexOutOfBoundsException on the first constant; in this class it is only
         * called on compINTERNAL (devVCC), which yields devBEAN.
         */
        public TCompEnum prev() {
            return values()[ordinal()-1];
        }
        public @NonNull static TCompEnum first() {
            return values()[0];
        }
        
        
        /***
         * Checks if the category is lower than second category
         * @param X
         * @return True if lower
         */
        public boolean isLssThan(Enum<?> X)  {
            // Only ordinals are compared, so X may belong to any enum type; for example, devGND
            // (3) is lower than devNIC (4).
            if (ordinal() < X.ordinal()) { 
                return true; 
            } else { 
                return false; 
            }
        }
        
        
        /***********************************************************************************************
         * Checks if the category is lower or equal than second category
         * @param X
         * @return True if lower or equal
         **********************************************************************************************/
        public boolean isLeqThan(Enum<?> X) {
            // Equal ordinals count as true here, unlike isLssThan.
            if (ordinal() <= X.ordinal()) {
                return true;
            } else {
                return false;
            }
        }
        
        
        /***********************************************************************************************
         * checks if the category is greater than second category
         * @param X
         * @return true if greater
         **********************************************************************************************/
        public boolean isGtrThan(Enum<?> X) {
            // For example, devOTHER (11) is greater than compINTERNAL (devVCC, 2).
            if (ordinal() > X.ordinal()) { 
                return true; 
            } else {
                return false; 
            }
        }
        
        
        /***********************************************************************************************
         * Checks if the category is greater than equal to second category
         * @param X
         * @return true if greater or equal
         **********************************************************************************************/
        public boolean isGeqThan(Enum<?> X)  {
            // Every constant is at least cpuDATA_DRIVEN_GENERIC, because that constant has ordinal
            // 0.
            if (ordinal() >= X.ordinal()) { 
                return true;  
            } else {
                return false; 
            }
        }
    }    // TCompEnum

    
    /**
     * One registration entry per TCompEnum value, indexed by ordinal.
     */
    static TCompIdInfo[] COMP_ID_INFOS = new TCompIdInfo[TCompEnum.values().length];
    /**
     * Ten slots, one for each category from devVCC to devOTHER, indexed by ordinal minus
     * compINTERNAL's ordinal.
     */
    static String     @NonNull[] INTERNAL_DEV_HINTS = new String[10];
    /**
     * One display label per TBeanType value, indexed by ordinal.
     */
    static String[] DevTypes       = new String[TBeanType.values().length];
    
    
    /***********************************************************************************************
     * Enumeration of first CPU
     */
    public static final @NonNull TCompEnum cpuFRST = TCompEnum.first();
    
    
    /***********************************************************************************************
     * enumeration of last cpu
     */
    public static final @NonNull TCompEnum cpuLAST = TCompEnum.cpuDATA_DRIVEN_GENERIC;
    
    
    /***********************************************************************************************
     * Component id of First component in compInternal values
     */
    public static final @NonNull TCompEnum compINTERNAL = TCompEnum.devVCC;
    
    
    /***********************************************************************************************
     * COMP_ID_INFOS[category] = registration structure for component of compCATEGORY family.
     */
    static {    //Initialization of COMP_ID_INFOS constants
        // The assignments below write fields through each COMP_ID_INFOS slot, so they depend on
        // InitArray having filled the slots.
        SYSTEM.InitArray(COMP_ID_INFOS);
        SYSTEM.InitArray(INTERNAL_DEV_HINTS);
        SYSTEM.InitArray(DevTypes);
        // cpuDATA_DRIVEN_GENERIC is the only entry given a class name, and
        // findCpuByName_AndRetCaseSensName compares registered CPU classes against it.
        COMP_ID_INFOS[TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].Icon     = 62;
        COMP_ID_INFOS[TCompEnum.cpuDATA_DRIVEN_GENERIC.ordinal()].ClsName  = "TProcessorForPinsTool";
        COMP_ID_INFOS[TCompEnum.devBEAN.ordinal()].CompName                 = "DEVNEW";
        COMP_ID_INFOS[TCompEnum.devBEAN.ordinal()].Icon                     = 63;
        COMP_ID_INFOS[TCompEnum.devVCC.ordinal()].CompName                  = "VCC";
        COMP_ID_INFOS[TCompEnum.devVCC.ordinal()].Icon                      = 9;
        COMP_ID_INFOS[TCompEnum.devGND.ordinal()].CompName                  = "GND";
        COMP_ID_INFOS[TCompEnum.devGND.ordinal()].Icon                      = 10;
        COMP_ID_INFOS[TCompEnum.devNIC.ordinal()].CompName                  = "NOT CONNECTED";
        COMP_ID_INFOS[TCompEnum.devNIC.ordinal()].Icon                      = 18;
        COMP_ID_INFOS[TCompEnum.devADDR_BUS.ordinal()].CompName              = "ADDR-BUS";
        COMP_ID_INFOS[TCompEnum.devADDR_BUS.ordinal()].Icon                  = 11;
        COMP_ID_INFOS[TCompEnum.devDATA_BUS.ordinal()].CompName              = "DATA-BUS";
        COMP_ID_INFOS[TCompEnum.devDATA_BUS.ordinal()].Icon                  = 12;
        COMP_ID_INFOS[TCompEnum.devADR_DAT_BUS.ordinal()].CompName           = "ADDR-DATA-BUS";
        COMP_ID_INFOS[TCompEnum.devADR_DAT_BUS.ordinal()].Icon               = 13;
        COMP_ID_INFOS[TCompEnum.devCHIP_SEL.ordinal()].CompName              = "CHIP SELECT";
        COMP_ID_INFOS[TCompEnum.devCHIP_SEL.ordinal()].Icon                  = 15;
        COMP_ID_INFOS[TCompEnum.devCTRL_BUS.ordinal()].CompName              = "CONTROL BUS";
        COMP_ID_INFOS[TCompEnum.devCTRL_BUS.ordinal()].Icon                  = 14;
        COMP_ID_INFOS[TCompEnum.devUSER.ordinal()].CompName                  = "USER";
        COMP_ID_INFOS[TCompEnum.devUSER.ordinal()].Icon                      = 63;
        COMP_ID_INFOS[TCompEnum.devOTHER.ordinal()].CompName                 = "OTHER";
        COMP_ID_INFOS[TCompEnum.devOTHER.ordinal()].Icon                     = 17;
        // Same text as UNSUPPORTED_BEAN_NAME, so getCompEnumId maps that name to devUNSUPPORTED.
        COMP_ID_INFOS[TCompEnum.devUNSUPPORTED.ordinal()].CompName           = "@ Unsupported Component @";
        COMP_ID_INFOS[TCompEnum.devUNSUPPORTED.ordinal()].Icon     = 64;
        // Offsets run from devVCC 2-2=0 to devOTHER 11-2=9, filling all ten slots; compINTERNAL
        // must stay declared above this block, because static initializers run in textual order.
        INTERNAL_DEV_HINTS[TCompEnum.devVCC.ordinal()      -compINTERNAL.ordinal()] = "Power supply or reference voltage";
        INTERNAL_DEV_HINTS[TCompEnum.devGND.ordinal()      -compINTERNAL.ordinal()] = "Ground";
        INTERNAL_DEV_HINTS[TCompEnum.devNIC.ordinal()      -compINTERNAL.ordinal()] = "Not connected";
        INTERNAL_DEV_HINTS[TCompEnum.devADDR_BUS.ordinal() -compINTERNAL.ordinal()] = "Address bus";
        INTERNAL_DEV_HINTS[TCompEnum.devDATA_BUS.ordinal() -compINTERNAL.ordinal()] = "Data bus";
        INTERNAL_DEV_HINTS[TCompEnum.devADR_DAT_BUS.ordinal() -compINTERNAL.ordinal()] = "Address and data bus";
        INTERNAL_DEV_HINTS[TCompEnum.devCHIP_SEL.ordinal() -compINTERNAL.ordinal()] = "Chip select";
        INTERNAL_DEV_HINTS[TCompEnum.devCTRL_BUS.ordinal() -compINTERNAL.ordinal()] = "Control bus signal";
        INTERNAL_DEV_HINTS[TCompEnum.devUSER.ordinal()     -compINTERNAL.ordinal()] = "Peripheral is allocated by non-specified device";
        INTERNAL_DEV_HINTS[TCompEnum.devOTHER.ordinal()    -compINTERNAL.ordinal()] = "Another (unspecified) signal";
    }   
    
    
    /***********************************************************************************************
     * public enum TBeanType extends Enum<TBeanType>
     **********************************************************************************************/
    public enum TBeanType {
        /**
         * Each value has a label in DevTypes; ctUNKNOWN gets the empty string.
         */
        ctCPUBEAN,
        ctBEAN,
        ctCPUTEMPLATE,
        ctDEVTEMPLATE,
        ctUNKNOWN;
    }
    
    
    static {
        DevTypes[TBeanType.ctCPUBEAN.ordinal()]     = "Processor Component";
        DevTypes[TBeanType.ctBEAN.ordinal()]        = "Component";
        DevTypes[TBeanType.ctCPUTEMPLATE.ordinal()] = "Processor Template";
        DevTypes[TBeanType.ctDEVTEMPLATE.ordinal()] ="Component Template";
        DevTypes[TBeanType.ctUNKNOWN.ordinal()]     = "";
    }
    
    
    /***********************************************************************************************
     * Boolean value used in initialization.
     **********************************************************************************************/
    static boolean CompClsReg_loaded = false;

    
    /***********************************************************************************************
     * Returns the CPU category of a data-driven CPU and replaces the given name by its registered
     * (case-sensitive) form.
     * 
     * @param CompName
     * @return TCompEnum
     **********************************************************************************************/
    public static TCompEnum findCpuByName_AndRetCaseSensName(StringBuffer CompName) {
        TCompEnum Result; {
            // The list is null before CompClsReg_initialization and after CompClsReg_finalization,
            // so every name then resolves to devOTHER.
            if (DataDrivenCpus == null)    // list of data-driven CPUs not initialized yet
            {
                return TCompEnum.devOTHER;
            }
        }
        // A negative index means the name is not registered, and the method falls through to
        // devOTHER.
        int dataDrivenIndex = DataDrivenCpus.findName(CompName.toString());
        if (dataDrivenIndex >= 0) {
            // Reads the class name stored with the matched entry, which decides whether the CPU is
            // supported.
            String delphiCls = DataDrivenCpus.getValue(dataDrivenIndex);
            Result = TCompEnum.cpuDATA_DRIVEN_GENERIC;
            do {
                // The class name is compared ignoring case; only "TProcessorForPinsTool" matches
                // the one entry that has a class name.
                if (delphiCls.equalsIgnoreCase(COMP_ID_INFOS[Result.ordinal()].ClsName)) {
                    // Overwrites the caller's buffer with the name exactly as it is stored in the
                    // list, so the caller sees the registered spelling.
                    CompName.setLength(0);
                    CompName.append(DataDrivenCpus.getName(dataDrivenIndex));
                    return Result;
                }
                Result = Result.next();
            } while (!(Result.isGeqThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)));
            // Reached when a registered CPU names any other class; once the Assert call returns,
            // the method gives devOTHER.
            DelphiSystem.Assert(false, "CPU class not supported: \"" + delphiCls + "\" for CPU \"" + CompName + "\"");
        }
        return TCompEnum.devOTHER;
    }

    
    /***********************************************************************************************
     * Compare if this string corresponds to name of any CPU model supported by Processer Expert
     * 
     * @param componentName
     * @return TCompEnum
     **********************************************************************************************/
    public static TCompEnum findCpuByName(String componentName) {
        // The buffer is a throwaway copy, so the registered spelling written back into it is
        // discarded.
        StringBuffer CN = new StringBuffer(componentName);
        return findCpuByName_AndRetCaseSensName(CN);
    }


    
    /***********************************************************************************************
     * Returns Component category given a CompName. If not found then it returns devBEAN
     * 
     * @param CompName
     * @return TCompEnum
     **********************************************************************************************/
    public static TCompEnum getCompEnumId(String CompName) {
        // Data-driven CPU names take priority; only a devOTHER result goes on to the internal-name
        // scan.
        TCompEnum Result = findCpuByName(CompName);
        if (Result == TCompEnum.devOTHER) {
            // Starts one before devVCC so that the first next() lands on devVCC.
            Result = compINTERNAL.prev();
            do {
                Result = Result.next();
                // contentEquals is exact and case-sensitive: "GND" gives devGND, while "Gnd" ends
                // up as devBEAN.
                boolean isND = COMP_ID_INFOS[Result.ordinal()].CompName.contentEquals(CompName);
                if (isND) {
                    return Result;
                }
            } while (!(Result == TCompEnum.devUNSUPPORTED));
            // Any unknown name is treated as an ordinary component; devBEAN's own "DEVNEW" is
            // never compared, but it lands here anyway.
            Result = TCompEnum.devBEAN;
        }
        return Result;
    }

    
    /***********************************************************************************************
     * Return common default description of a component category
     * 
     * @param CompId
     * @return
     **********************************************************************************************/
    public static @NonNull String getDefaultCompHint(TCompEnum CompId) {
        // cpuLAST is cpuDATA_DRIVEN_GENERIC itself, so this branch matches that single value.
        if ((CompId.isGeqThan(TCompEnum.cpuDATA_DRIVEN_GENERIC)) && (CompId.isLeqThan(cpuLAST))) {
            return "Generic data-driver CPU model";
        } else if ((CompId.isGeqThan(cpuFRST)) && (CompId.isLssThan(TCompEnum.cpuDATA_DRIVEN_GENERIC))) {
            return COMP_ID_INFOS[CompId.ordinal()].CompName + " derivative";
        } else if (CompId == TCompEnum.devUNSUPPORTED) { // component not installed
            // Tested before the offset branch, because devUNSUPPORTED's offset (10) would fall
            // outside INTERNAL_DEV_HINTS.
            return UNINSTALLED_COMPONENT_HINT;
        } else if (CompId.isGeqThan(compINTERNAL)) {
            // devUNSUPPORTED is handled above, so the offset here stays within slots 0 to 9 of
            // INTERNAL_DEV_HINTS.
            String hint = INTERNAL_DEV_HINTS[CompId.ordinal() - compINTERNAL.ordinal()];
            // Checked only when the JVM runs with assertions enabled; the static block fills all
            // ten slots.
            assert hint != null;
            return hint;
        } else {
            // Only devBEAN reaches here, and it gets an empty hint.
            return "";
        }
    }

    
    /***********************************************************************************************
     * Retrieve default component icon by component category
     **********************************************************************************************/
    public static int getDefaultCompIcon(TCompEnum CompId) {
        // Every constant is given an icon in the static block; for example, devCHIP_SEL gives 15,
        // and devBEAN and devUSER share 63.
        return COMP_ID_INFOS[CompId.ordinal()].Icon;
    }

    
    /***********************************************************************************************
     * Crea instancia de TCpu
     * 
     * @param compRef
     * @param scriptCheckingDisabled
     * @param creationMode
     * @param peSts
     * @return
     **********************************************************************************************/
    public static @Nullable TCpu createCPU(@NonNull IComponentReference compRef, boolean scriptCheckingDisabled,
            TCreateCpuMode creationMode, @NonNull  TPE_Sts peSts) {
        // The pins-tool processor reference is fetched on each call and compared with equals,
        // which picks the creation path.
        IComponentRepositoryCenter center = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
        IComponentReference processorRefForPinsTools = center.getProcessorComponentReferenceForPinsTool();
        TCpu Result = null;
        StringBuffer ErrStr = new StringBuffer(), Message = new StringBuffer();
        TCompIdInfo compIdInfo;
        // References that are not processors, or are marked unsupported, are rejected before any
        // lookup or error-adapter change.
        if (!compRef.isProcessor())
        {
            return null;
        }
        if (compRef.isUnsupported())
        {
            return null;
        }
        // The pins-tool reference skips the name lookup and presence check and has no registration
        // entry.
        if (compRef.equals(processorRefForPinsTools)) {
            compIdInfo = null;
        } else {
            TCompEnum CompId = findCpuByName(compRef.getName());
            // Both range bounds are cpuDATA_DRIVEN_GENERIC, so only names registered with the
            // pins-tool class pass; devOTHER from a failed lookup is rejected.
            if ((CompId.isLssThan(cpuFRST)) || CompId.isGtrThan(cpuLAST)) {
                return null;
            }
            // The slot is null until CompClsReg_initialization sets cpNO, and becomes cpYES only
            // through enableLinkedDataDrivenComponentModels; anything else returns null.
            if ((CompPresent[CompId.ordinal()] != TCompPresent.cpYES)) {
                return null;
            }
            compIdInfo = COMP_ID_INFOS[CompId.ordinal()];
        }
        // Error reporting is switched off for the whole build and switched back on in the finally
        // block, whether creation succeeds or fails.
        try {
            (peSts.ErrAdapter).setErrorsEnabled(false);
            if (compRef.equals(processorRefForPinsTools)) {
                // The model is constructed and its CPU model initialized here, before initComp
                // runs below.
                Result = new TProcessorForPinsTool(compRef, peSts);
                Result.do_initCPUmodel(ErrStr);
            } else if (compIdInfo != null && (compIdInfo.ClsName).length() != 0) {
                assert false;
                Result = null;
            }
            // A missing instance is an error in ccmDEFAULT and ccmFORCE_CPU_MODEL, while
            // ccmBASIC_INFO_ONLY accepts it and returns null.
            if (Result == null) {
                if (creationMode != TCreateCpuMode.ccmBASIC_INFO_ONLY) {
                    throw ExceptionDelphi.Create("Error during creating Processor Component");
                }
            } else {
                // The flag is only ever set, never cleared, so the instance keeps its own setting
                // when checking is not disabled.
                if (scriptCheckingDisabled == true) {
                    Result.ScriptCheckingDisabled = true;
                }
                // In basic-info mode the instance is returned without initComp.
                if (creationMode != TCreateCpuMode.ccmBASIC_INFO_ONLY) {
                    (Result).initComp();
                }
            }
        } catch (Exception ex) {
            // Failures in basic-info mode are not logged; the other modes write the message to the
            // console and print a debug stack trace.
            if (creationMode != TCreateCpuMode.ccmBASIC_INFO_ONLY) {
                Message.setLength(0);
                Message.append(ex.getMessage());
                Utils_Console.logConsole_Internal("Failed to create processor component \"" + compRef.toString()
                        + "\". " + Message);
                PEDebug.printStackTraceForDebug(ex);
            }
            // Destroy runs in its own try, so a failure during cleanup is only traced and still
            // leads to a null result, never a partly built CPU.
            try {
                if (Result != null) {
                    Result.Destroy();
                }
            } catch (Exception _e) {
                PEDebug.printStackTraceForDebug(_e);
            }
            Result = null;
        } finally {
            (peSts.ErrAdapter).setErrorsEnabled(true);
        }
        return Result;
    }

    
    /***********************************************************************************************
     * Marks all registered data-driven CPU models as present
     **********************************************************************************************/
    public static void enableLinkedDataDrivenComponentModels() {
        // Does nothing while the list is null, that is, before initialization or after
        // finalization.
        if (DataDrivenCpus != null) {
            for (int Ind = DataDrivenCpus.count() - 1; Ind >= 0; Ind--) {
                // findCpuByName gives either cpuDATA_DRIVEN_GENERIC or devOTHER, so only slot 0
                // can change.
                TCompEnum CE = findCpuByName(DataDrivenCpus.getName(Ind));
                // Only cpNO is switched; a slot still null because initialization never ran stays
                // null and keeps createCPU from building the model.
                if (CE != TCompEnum.devOTHER && CompPresent[CE.ordinal()] == TCompPresent.cpNO) {
                    CompPresent[CE.ordinal()] = TCompPresent.cpYES;
                }
            }
            return;
        }
    }

    
    /***********************************************************************************************
     * Data-driven CPU names mapped to their class names
     **********************************************************************************************/
    static    TStringList     DataDrivenCpus;

    
    /***********************************************************************************************
     * Presence marks of component models, indexed by TCompEnum ordinal
     **********************************************************************************************/
    public static TCompPresent[]     CompPresent = new TCompPresent[0x90];

    
    /***********************************************************************************************
     * Presence of a component model
     **********************************************************************************************/
    public static enum     TCompPresent {
            /**
             * CompPresent has 144 slots that start as null; CompClsReg_initialization sets the CPU
             * range to cpNO, and createCPU requires cpYES.
             */
            cpNO    ,
            cpYES    ;
    }

    
    /***********************************************************************************************
     * Mode of CPU model creation
     **********************************************************************************************/
    public static enum     TCreateCpuMode {
            /**
             * Builds the instance without initComp and silently returns null on failure;
             * ccmDEFAULT and ccmFORCE_CPU_MODEL are handled alike in createCPU.
             */
            ccmBASIC_INFO_ONLY        ,
            ccmDEFAULT        ,
            ccmFORCE_CPU_MODEL;
    }


    /**
     * Returned by getDefaultCompHint for devUNSUPPORTED.
     */
    public static final @NonNull String     UNINSTALLED_COMPONENT_HINT = "The component is not installed in this version of Processor Expert";

    
    public static final @NonNull String    UNINSTALLED_PROCESSOR_COMPONENT_HINT = "The processor component is not installed in this version of Processor Expert";


    /***********************************************************************************************
     * Unit initialization
     **********************************************************************************************/
    public static void CompClsReg_initialization() {
        // EnumSet.range is inclusive and covers only cpuDATA_DRIVEN_GENERIC here, so just slot 0
        // is marked cpNO.
        for (TCompEnum CE : EnumSet.range(cpuFRST, cpuLAST)) {
            CompPresent[CE.ordinal()] = TCompPresent.cpNO;
        }
        // Each call creates a new sorted, empty list, replacing the reference to any earlier one.
        DataDrivenCpus = new TStringList(2);
        DataDrivenCpus.setSorted(true);
        // In debug builds, adding a duplicate CPU name is treated as an error rather than
        // accepted.
        if (PEDebug.isFSLdebug()) {
            DataDrivenCpus.duplicates = Classes.TDuplicates.dupError;
        }
    }


    /***********************************************************************************************
     * Unit finalization
     **********************************************************************************************/
    public static void CompClsReg_finalization() {
        // Nulling the field after destroying it makes later lookups return devOTHER and makes
        // enableLinkedDataDrivenComponentModels do nothing.
        SysUtils.DestroyNotNil(DataDrivenCpus);
        DataDrivenCpus = null;
    }


    /***********************************************************************************************
     * Initializes this module and the modules it depends on
     **********************************************************************************************/
    public static void initializeModule() {
        if (CompClsReg_loaded) {
            return;
        }
        // The flag is set before the dependencies are initialized, so a dependency that calls back
        // into this method returns at once instead of recursing.
        CompClsReg_loaded = true;
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Config.initializeModule();
        Utils.initializeModule();
        Utils_Console.initializeModule();
        Cmpnts.initializeModule();
        TPE_Sts.initializeModule();
        ErrorAdapter.initializeModule();
        Cnfgrtns.initializeModule();
        PEtypes.initializeModule();
        SysUtils.initializeModule();
        Utils_StrList.initializeModule();
        Beans.initializeModule();
        Utils_System.initializeModule();
    }
}
