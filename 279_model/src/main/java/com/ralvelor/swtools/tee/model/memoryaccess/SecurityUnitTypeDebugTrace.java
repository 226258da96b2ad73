/*
 * Lists the kinds of security units that memory accesses are tagged with, each with an id and a
 * display name. Most constants copy both from a CheckerType, while AHB, APU, MDAC and SAU use
 * literal strings. fromId searches the constants by id, and fromCheckerType maps a checker through
 * that search, falling back to NONE.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

public enum SecurityUnitTypeDebugTrace {
    AHB("ahb", "AHB"),
    APU("apu", "APU"),
    IDAU(CheckerType.TZ_IDAU.getId(), CheckerType.TZ_IDAU.getName()),
    MBC(CheckerType.TRDC_MBC.getId(), CheckerType.TRDC_MBC.getName()),
    MDAC("mdac", "MDAC"),
    MPC(CheckerType.AHBSC_MPC.getId(),     CheckerType.AHBSC_MPC.getName()),
    MPC_PPC(CheckerType.AHBSC_MPC_PPC.getId(), CheckerType.AHBSC_MPC_PPC.getName()),
    MPU(CheckerType.MPU.getId(), CheckerType.MPU.getName()),
    MRC(CheckerType.MRC.getId(), CheckerType.MRC.getName()),
    MSC(CheckerType.MSC.getId(), CheckerType.MSC.getName()),
    MSW(CheckerType.AHBSC_MSW.getId(), CheckerType.AHBSC_MSW.getName()),
    PAC(CheckerType.PAC.getId(), CheckerType.PAC.getName()),
    PDAP(CheckerType.RDC_PDAP.getId(), CheckerType.RDC_PDAP.getName()),
    PPC(CheckerType.AHBSC_PPC.getId(), CheckerType.AHBSC_PPC.getName()),
    RDC(CheckerType.RDC.getId(), CheckerType.RDC.getName()),
    SAU("sau", "SAU"),
    SAU_IDAU(CheckerType.TZ_SAU_IDAU.getId(), CheckerType.TZ_SAU_IDAU.getName()),
    XRDC2(CheckerType.XRDC2.getId(), CheckerType.XRDC2.getName()),
    NONE(CheckerType.NONE.getId(), CheckerType.NONE.getName());

    private final String id;
    private final String name;

    private SecurityUnitTypeDebugTrace(String id, String name) {
        this.id = id;
        this.name = name;
    }

    private SecurityUnitTypeDebugTrace(CheckerType checkerType) {
        this.id = checkerType.getId();
        this.name = checkerType.getName();
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }


    /**
     * Never returns null: a checker whose id matches no constant yields NONE.
     */
    public static SecurityUnitTypeDebugTrace fromCheckerType(CheckerType checkerType) {
        final SecurityUnitTypeDebugTrace fromId = fromId(checkerType.getId());
        return fromId != null ? fromId : SecurityUnitTypeDebugTrace.NONE;
    }


    /**
     * Linear scan in declaration order with equals on the id, so if two constants share an id the
     * earlier one is returned. Null when nothing matches.
     */
    public static @Nullable SecurityUnitTypeDebugTrace fromId(String id) {
        for (SecurityUnitTypeDebugTrace type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
