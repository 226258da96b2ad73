/*
 * Holds fixed lookup tables for component kinds (names, icon numbers, hint texts and type labels),
 * each indexed by enum ordinal and filled once by the static initializer, and offers queries over
 * them plus processor-model creation. A name goes through getCompEnumId to a TCompEnum, which
 * getDefaultCompHint and getDefaultCompIcon then turn into text and an icon number. createCPU
 * checks a component reference, builds a processor model only for the pins-tool processor
 * reference, and uses the same tables and the CompPresent array on the way. initializeModule runs
 * dependent modules' setup at most once.
 */
package com.ralvelor.swtools.core.service.components;

import static com.ralvelor.swtools.core.service.components.CompClsReg.TCompEnum.*;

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
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class CompClsReg {
    
    /**
     * Each constant has a display label in DevTypes at its ordinal; ctUNKNOWN's label is the empty
     * string.
     */
    public static enum TBeanType {
        // (CPU) Bean types
        ctCPUBEAN,           // standard processor Bean
        ctBEAN,              // standard Bean
        ctCPUTEMPLATE,       // processor template (processor starter)
        ctDEVTEMPLATE,       // component template (Bean starter)
        ctUNKNOWN;
    }
    
    /**
     * Constant order carries meaning: the processor range comes first, the internal devices devVCC
     * to devOTHER are contiguous, and devUNSUPPORTED is last; table sizes, ranges and index
     * offsets in this class all depend on these ordinals, so inserting a constant shifts them.
     */
    public static enum TCompEnum {
        // Components interfacing CPU/MCU HW (PEx)
        cpuDATA_DRIVEN_GENERIC,
        
        devBEAN,             // standard device reference
        
        // Internal PEx components
        devVCC,
        devGND,
        devNIC,
        devADDR_BUS,
        devDATA_BUS,
        devADR_DAT_BUS,
        devCHIP_SEL,
        devCTRL_BUS,
        devUSER,
        devOTHER,
        
        devUNSUPPORTED;

        /**
         * No bounds check: calling this on devUNSUPPORTED indexes past values() and throws
         * ArrayIndexOutOfBoundsException.
         */
        public TCompEnum next()
        {
            return values()[ordinal() + 1];
        }
        
        /**
         * On the first constant this reads index -1 and throws.
         */
        public TCompEnum prev()
        {
            return values()[ordinal() - 1];
        }
        
        public static @NonNull TCompEnum first()
        {
            return values()[0];
        }
        
        /**
         * Compares ordinals only and accepts any enum, so a constant of another enum type is
         * compared by position alone.
         */
        public boolean isLssThan(Enum<?> x)
        {
            if (ordinal() < x.ordinal()) {
                return true;
            }
            return false;
        }
        
        public boolean isLeqThan(Enum<?> x)
        {
            if (ordinal() <= x.ordinal()) {
                return true;
            }
            return false;
        }
        
        public boolean isGtrThan(Enum<?> x)
        {
            if (ordinal() > x.ordinal()) {
                return true;
            }
            return false;
        }
        
        public boolean isGeqThan(Enum<?> x)
        {
            if (ordinal() >= x.ordinal()) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Values stored in CompPresent; createCPU proceeds for an enum-identified processor only when
     * its slot holds cpYES.
     */
    public static enum TCompPresent {
        // presence of a processor component
        cpNO,
        cpYES;
    }
    
    public static final @NonNull String UNSUPPORTED_BEAN_NAME = "@ Unsupported Component @";
    
    /**
     * One slot per TCompEnum constant, addressed by ordinal.
     */
    static TCompIdInfo[] COMP_ID_INFOS = new TCompIdInfo[TCompEnum.values().length];
    
    /**
     * Size is 12 - 2 = 10, covering devVCC through devOTHER at ordinal minus compINTERNAL's
     * ordinal; devUNSUPPORTED has no slot here.
     */
    static String @NonNull [] INTERNAL_DEV_HINTS = new String[devUNSUPPORTED.ordinal()-devVCC.ordinal()];
    static String[] DevTypes = new String[TBeanType.values().length];
    
    /**
     * first() is cpuDATA_DRIVEN_GENERIC, so cpuFRST and cpuLAST are the same constant and the
     * processor range holds exactly one value.
     */
    public static final @NonNull TCompEnum cpuFRST = TCompEnum.first();
    public static final @NonNull TCompEnum cpuLAST = cpuDATA_DRIVEN_GENERIC;
    
    public static final @NonNull TCompEnum compINTERNAL = devVCC;
    
    static {
        // The COMP_ID_INFOS elements are dereferenced below, so its slots must hold objects before
        // any field is set.
        SYSTEM.InitArray(COMP_ID_INFOS);
        SYSTEM.InitArray(INTERNAL_DEV_HINTS);
        SYSTEM.InitArray(DevTypes);
        
        // This processor entry gets an icon and class name but no compName here.
        COMP_ID_INFOS[cpuDATA_DRIVEN_GENERIC.ordinal()].icon = 62;
        COMP_ID_INFOS[cpuDATA_DRIVEN_GENERIC.ordinal()].clsName = "TProcessorForPinsTool";
        
        // devBEAN and devUSER both use icon 63.
        COMP_ID_INFOS[devBEAN.ordinal()].compName = "DEVNEW";
        COMP_ID_INFOS[devBEAN.ordinal()].icon = 63;
        COMP_ID_INFOS[devVCC.ordinal()].compName = "VCC";
        COMP_ID_INFOS[devVCC.ordinal()].icon = 9;
        COMP_ID_INFOS[devGND.ordinal()].compName = "GND";
        COMP_ID_INFOS[devGND.ordinal()].icon = 10;
        COMP_ID_INFOS[devNIC.ordinal()].compName = "NOT CONNECTED";
        COMP_ID_INFOS[devNIC.ordinal()].icon = 18;
        COMP_ID_INFOS[devADDR_BUS.ordinal()].compName = "ADDR-BUS";
        COMP_ID_INFOS[devADDR_BUS.ordinal()].icon = 11;
        COMP_ID_INFOS[devDATA_BUS.ordinal()].compName = "DATA-BUS";
        COMP_ID_INFOS[devDATA_BUS.ordinal()].icon = 12;
        COMP_ID_INFOS[devADR_DAT_BUS.ordinal()].compName = "ADDR-DATA-BUS";
        COMP_ID_INFOS[devADR_DAT_BUS.ordinal()].icon = 13;
        COMP_ID_INFOS[devCHIP_SEL.ordinal()].compName = "CHIP SELECT";
        COMP_ID_INFOS[devCHIP_SEL.ordinal()].icon = 15;
        COMP_ID_INFOS[devCTRL_BUS.ordinal()].compName = "CONTROL BUS";
        COMP_ID_INFOS[devCTRL_BUS.ordinal()].icon = 14;
        COMP_ID_INFOS[devUSER.ordinal()].compName = "USER";
        COMP_ID_INFOS[devUSER.ordinal()].icon = 63;
        COMP_ID_INFOS[devOTHER.ordinal()].compName = "OTHER";
        COMP_ID_INFOS[devOTHER.ordinal()].icon = 17;
        COMP_ID_INFOS[devUNSUPPORTED.ordinal()].compName = UNSUPPORTED_BEAN_NAME;
        COMP_ID_INFOS[devUNSUPPORTED.ordinal()].icon = 64;
        
        // Index is the offset from devVCC: for example devNIC has ordinal 4, minus 2 gives slot 2.
        INTERNAL_DEV_HINTS[devVCC.ordinal()-compINTERNAL.ordinal()] = "Power supply or reference voltage";
        INTERNAL_DEV_HINTS[devGND.ordinal()-compINTERNAL.ordinal()] = "Ground";
        INTERNAL_DEV_HINTS[devNIC.ordinal()-compINTERNAL.ordinal()] = "Not connected";
        INTERNAL_DEV_HINTS[devADDR_BUS.ordinal()-compINTERNAL.ordinal()] = "Address bus";
        INTERNAL_DEV_HINTS[devDATA_BUS.ordinal()-compINTERNAL.ordinal()] = "Data bus";
        INTERNAL_DEV_HINTS[devADR_DAT_BUS.ordinal()-compINTERNAL.ordinal()] = "Address and data bus";
        INTERNAL_DEV_HINTS[devCHIP_SEL.ordinal()-compINTERNAL.ordinal()] = "Chip select";
        INTERNAL_DEV_HINTS[devCTRL_BUS.ordinal()-compINTERNAL.ordinal()] = "Control bus signal";
        INTERNAL_DEV_HINTS[devUSER.ordinal()-compINTERNAL.ordinal()] = "Peripheral is allocated by non-specified device";
        INTERNAL_DEV_HINTS[devOTHER.ordinal()-compINTERNAL.ordinal()] = "Another (unspecified) signal";
        
        // DevTypes
        DevTypes[TBeanType.ctCPUBEAN.ordinal()] = "Processor Component";
        DevTypes[TBeanType.ctBEAN.ordinal()] = "Component";
        DevTypes[TBeanType.ctCPUTEMPLATE.ordinal()] = "Processor Template";
        DevTypes[TBeanType.ctDEVTEMPLATE.ordinal()] = "Component Template";
        DevTypes[TBeanType.ctUNKNOWN.ordinal()] = "";
    }
    
    /**
     * Tests names exactly (case-sensitive) from devVCC through devUNSUPPORTED and falls back to
     * devBEAN; "GND" gives devGND, "gnd" gives devBEAN, and UNSUPPORTED_BEAN_NAME gives
     * devUNSUPPORTED. devBEAN's own name "DEVNEW" is never tested but ends in the same fallback.
     */
    public static TCompEnum getCompEnumId(String CompName)
    {
        TCompEnum result;
        
        // Starts one before devVCC because the loop advances before each comparison.
        result = compINTERNAL.prev();
        do {
            result = result.next();
            if (COMP_ID_INFOS[result.ordinal()].compName.contentEquals(CompName)) {
                return result;
            }
        } while (result != devUNSUPPORTED);
        
        return devBEAN;
    }
    
    /**
     * Chooses the text by ordinal range; every constant yields a non-null string, with devBEAN
     * getting the empty string from the final branch.
     */
    public static @NonNull String getDefaultCompHint(TCompEnum compId)
    {
        if (compId.isGeqThan(cpuDATA_DRIVEN_GENERIC) && compId.isLeqThan(cpuLAST)) {
            return "Generic data-driver CPU model";
        } else if (compId.isGeqThan(cpuFRST) && compId.isLssThan(cpuDATA_DRIVEN_GENERIC)) {
            return new StringBuilder()
                 .append(COMP_ID_INFOS[compId.ordinal()].compName).append(" derivative").toString();
        } else if (compId == devUNSUPPORTED) {
            // Must be tested before the compINTERNAL branch: devUNSUPPORTED's offset would be 12 -
            // 2 = 10, one past the 10-slot hint array.
            return UNINSTALLED_COMPONENT_HINT;
        } else if (compId.isGeqThan(compINTERNAL)) {
            // Only devVCC to devOTHER arrive here; for example devDATA_BUS is 6 - 2 = 4, giving
            // "Data bus".
            String hint = INTERNAL_DEV_HINTS[compId.ordinal()-compINTERNAL.ordinal()];
            assert hint != null;
            return hint;
        } else {
            return "";
        }
    }
    
    /**
     * Every constant has its icon set in the static initializer, so any value returns a configured
     * number, e.g. devGND gives 10.
     */
    public static int getDefaultCompIcon(TCompEnum compId)
    {
        return COMP_ID_INFOS[compId.ordinal()].icon;
    }
    
    /**
     * ccmBASIC_INFO_ONLY skips initComp, error logging and the error on a missing model; the other
     * two modes treat a missing model as an error.
     */
    public static enum TCreateCpuMode {
        ccmBASIC_INFO_ONLY,
        ccmDEFAULT,
        ccmFORCE_CPU_MODEL
    }
    
    /**
     * Creates the processor model for the given processor component reference.
     * @param componentReference processor component reference
     * @param scriptCheckingDisabled disables script checking on the created processor
     * @param creationMode creation mode
     * @param peSts PE status
     * @return the created processor, or null if it can't be created
     */
    public static @Nullable TCpu createCPU(@NonNull IComponentReference componentReference,
                                           boolean scriptCheckingDisabled,
                                           TCreateCpuMode creationMode,
                                           @NonNull  TPE_Sts peSts)
    {
        TCpu result = null;
        TCompEnum compEnum;

        // The pins-tool processor reference is fetched on every call and compared with equals,
        // both for the enum choice and for the creation branch.
        IComponentRepositoryCenter componentRepositoryCenter = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
        IComponentReference processorComponentReferenceForPinsTool = componentRepositoryCenter.getProcessorComponentReferenceForPinsTool();
        TCompIdInfo compIdInfo = null;

        // wrk is handed to do_initCPUmodel; msg is reused to build the logged failure text.
        StringBuffer wrk = new StringBuffer();
        StringBuffer msg = new StringBuffer();

        /* check if component is Processor Component */
        if (!componentReference.isProcessor()) {
            return null;                         
        }
        
        /* check if component is known within Processor Expert */
        if (componentReference.isUnsupported()) { 
            return null;                     
        }
        
        /* the pins tool processor has no predefined component id info */
        if (componentReference.equals(processorComponentReferenceForPinsTool)) {
            // A null compEnum marks the pins-tool case and skips the range and presence checks
            // below.
            compEnum = null;
        } else {
            compEnum = devOTHER;
        }

        if (compEnum != null) {     // processor creation depends on compEnum
            // devOTHER has ordinal 11, above cpuLAST's 0, so any reference other than the
            // pins-tool one returns null here.
            if ((compEnum.isLssThan(CompClsReg.cpuFRST) || compEnum.isGtrThan(CompClsReg.cpuLAST))) {
                return null;
            }
                         
            // Slots never written by CompClsReg_initialization are null and also fail this test.
            if (CompClsReg.CompPresent[compEnum.ordinal()] != CompClsReg.TCompPresent.cpYES) {
                return null;
            }
            compIdInfo = CompClsReg.COMP_ID_INFOS[compEnum.ordinal()];
        } 
        
        try {
            // Errors stay disabled through creation and are re-enabled after the try/catch, on
            // both the success path and the catch path.
            peSts.ErrAdapter.setErrorsEnabled(false);

            if (componentReference.equals(processorComponentReferenceForPinsTool)) {
                result = new TProcessorForPinsTool(componentReference, peSts);

                // Runs in every mode, while initComp below runs only outside ccmBASIC_INFO_ONLY.
                result.do_initCPUmodel(wrk);
            } else if (compIdInfo == null || compIdInfo.clsName.length() == 0) {
                result = null;
            } else {
                assert(false);
                result = null;
            }

            if (result == null) {
               // ccmDEFAULT, ccmFORCE_CPU_MODEL => throw exception if processor component is not created
               if (creationMode != TCreateCpuMode.ccmBASIC_INFO_ONLY) {
                  // In ccmBASIC_INFO_ONLY a null result is returned quietly instead.
                  throw ExceptionDelphi.Create("Error during creating Processor Component");      
               } 
            } else  {
                if (scriptCheckingDisabled) {
                    // Only ever sets the flag; a processor never has it cleared here.
                    result.ScriptCheckingDisabled = true;
                }
        
                if (creationMode != TCreateCpuMode.ccmBASIC_INFO_ONLY) {
                    result.initComp();
                }
            }

        } catch (Exception e) {
            // Failures are logged only outside ccmBASIC_INFO_ONLY; in that mode the method just
            // returns null.
            if (creationMode != TCreateCpuMode.ccmBASIC_INFO_ONLY) {
                msg.setLength(0);
                // StringBuffer.append writes the text "null" when the exception has no message.
                msg.append(e.getMessage());
                
                Utils_Console.logConsole_Internal("Failed to create processor component \"" +
                        componentReference.toString() + "\". " + msg.toString());
                PEDebug.printStackTraceForDebug(e);
            }

            try {                   
                if (result != null) {
                  // A partially built processor is destroyed; a failure during Destroy is only
                  // printed, so the caller still gets null rather than a second exception.
                  result.Destroy();
                } 
            } catch (Exception e1)  {    
                PEDebug.printStackTraceForDebug(e1);
            }
                                                                           
            result = null;
        }

        peSts.ErrAdapter.setErrorsEnabled(true);
        return result;
    }
    
    
    //-------------------------------------------------------------------------------
    public static final @NonNull String UNINSTALLED_COMPONENT_HINT = "The component is not installed in this version of Processor Expert";
    public static final @NonNull String UNINSTALLED_PROCESSOR_COMPONENT_HINT = "The processor component is not installed in this version of Processor Expert";
    
    /**
     * Fixed 144 slots, far more than the 13 TCompEnum ordinals; only the processor range is
     * written by CompClsReg_initialization.
     */
    private static TCompPresent[] CompPresent = new TCompPresent[144];
    
    public static void CompClsReg_initialization()
    {
        // EnumSet.range is inclusive at both ends, so with cpuFRST equal to cpuLAST this marks
        // just ordinal 0.
        for (TCompEnum CE: EnumSet.range(cpuFRST, cpuLAST)) {
           CompPresent[CE.ordinal()] = TCompPresent.cpNO; 
        }
    }
    
    public static void CompClsReg_finalization()
    {
    }

    static boolean CompClsReg_loaded = false;

    /**
     * The flag is set before the dependency calls, so a re-entrant call during their setup returns
     * at once instead of recursing; CompClsReg_initialization is not called from here.
     */
    public static void initializeModule()
    {
      if (CompClsReg_loaded) {
          return;
      }
      CompClsReg_loaded = true;
      
      SYSTEM.initializeModule();
    Classes.initializeModule(); Config.initializeModule(); Utils.initializeModule(); Utils_Console.initializeModule();
    Cmpnts.initializeModule();
    TPE_Sts.initializeModule();
    ErrorAdapter.initializeModule(); Cnfgrtns.initializeModule(); PEtypes.initializeModule(); SysUtils.initializeModule();
    Utils_StrList.initializeModule(); Beans.initializeModule(); Utils_System.initializeModule();
    }
}
