package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VSessionModel;

/**
 * Listener holding the symbols and ids used for custom model updates; its event handler always reports success.
 *
 */
public class CustomModelUpdaterListener implements IValidationSessionEventListener {

    /** Transaction name for custom updater transaction in Pex session. */
    public static final String PEX_TRANSACTION_ID = "DDRV Custom Updater";

    /** Symbol for DDR PHY clock adjust register. */
    public static final String DDR_CLOCK_ADJUST_SYM = "DDR_clockControl_clkAdjust";

    /** Message for clock adjust column. */
    public static final String WRVLV_SEARCHER_DEFAULT_CLK_ADJUST = "Clock will be launched 5/8 applied cycle after address/command";

    /** Start of message for clock adjust column. */
    public static final String WRLVL_SEARCHER_FOUND_PREFIX = "Write Leveling start values are correct";

    /** Symbol to reference the first starts register for write leveling. */
    public static final String WRLVL_START_0_SYM = "DDR_wlControl_starts_clocks";

    /** Symbol to reference the second starts register for write leveling. */
    public static final String WRLVL_START_1_SYM = "DDR_wlControl_starts_clocks_1";

    /** Symbol to reference the third starts register for write leveling. */
    public static final String WRLVL_START_2_SYM = "DDR_wlControl_starts_clocks_2";

    /** Symbol to reference the fourth starts register for write leveling. */
    public static final String WRLVL_START_3_SYM = "DDR_wlControl_starts_clocks_3";

    /** Symbol to reference the fifth starts register for write leveling. */
    public static final String WRLVL_START_4_SYM = "DDR_wlControl_starts_clocks_4";

    /** Symbol to reference the sixth starts register for write leveling. */
    public static final String WRLVL_START_5_SYM = "DDR_wlControl_starts_clocks_5";

    /** Symbol to reference the seventh starts register for write leveling. */
    public static final String WRLVL_START_6_SYM = "DDR_wlControl_starts_clocks_6";

    /** Symbol to reference the eighth starts register for write leveling. */
    public static final String WRLVL_START_7_SYM = "DDR_wlControl_starts_clocks_7";

    /** Symbol to reference the ninth starts register for write leveling. */
    public static final String WRLVL_START_8_SYM = "DDR_wlControl_starts_clocks_8";

    /** Symbol to reference the first starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_0_SYM = "DDR_PHY_TxDqsDly_0";

    /** Symbol to reference the second starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_1_SYM = "DDR_PHY_TxDqsDly_1";

    /** Symbol to reference the third starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_2_SYM = "DDR_PHY_TxDqsDly_2";

    /** Symbol to reference the fourth starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_3_SYM = "DDR_PHY_TxDqsDly_3";

    /** Symbol to reference the fifth starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_4_SYM = "DDR_PHY_TxDqsDly_4";

    /** Symbol to reference the sixth starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_5_SYM = "DDR_PHY_TxDqsDly_5";

    /** Symbol to reference the seventh starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_6_SYM = "DDR_PHY_TxDqsDly_6";

    /** Symbol to reference the eighth starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_7_SYM = "DDR_PHY_TxDqsDly_7";

    /** Symbol to reference the ninth starts register for write leveling in DDR PHY. */
    public static final String WRLVL_START_DDR_PHY_8_SYM = "DDR_PHY_TxDqsDly_8";

    /** Symbols of the SFR that holds the starts for all the byte lanes. */
    protected static final String[] WRLVL_START_SYMS = { WRLVL_START_0_SYM, WRLVL_START_1_SYM, WRLVL_START_2_SYM, WRLVL_START_3_SYM,
            WRLVL_START_4_SYM, WRLVL_START_5_SYM, WRLVL_START_6_SYM, WRLVL_START_7_SYM, WRLVL_START_8_SYM };

    /** Symbols of the SFR that holds the starts for all the byte lanes in DDR PHY. */
    protected static final String[] WRLVL_START_DDR_PHY_SYMS = { WRLVL_START_DDR_PHY_0_SYM, WRLVL_START_DDR_PHY_1_SYM,
            WRLVL_START_DDR_PHY_2_SYM, WRLVL_START_DDR_PHY_3_SYM, WRLVL_START_DDR_PHY_4_SYM, WRLVL_START_DDR_PHY_5_SYM,
            WRLVL_START_DDR_PHY_6_SYM, WRLVL_START_DDR_PHY_7_SYM, WRLVL_START_DDR_PHY_8_SYM };

    /** Symbols of the MR1 mode registers forced values, one per chip select. */
    static final String[] MR1_MODE_REGISTERS_SYMBOLS = { "DDR_mr1_cs0_forceVal", "DDR_mr1_cs1_forceVal", "DDR_mr1_cs2_forceVal",
            "DDR_mr1_cs3_forceVal" };

    /** Table ids for read ODT and driver. */
    static final String[] READ_ODT_AND_DRIVER_TABLE_IDS = new String[0];

    /** Table ids for write ODT and driver. */
    static final String[] WRITE_ODT_AND_DRIVER_TABLE_IDS = new String[0];

    /** Id of golden value. */
    public static final String GOLD_VALUE_ID = "golden_value";

    /** Prefix of the IDs of the write leveling margin window, in order to uniquely identify each window.<br> */
    public static final String WRLVL_MARGIN_TABLE_ID_PREFIX = "write_level_margin_byte_lane_";

    /**
     * Ignores the session, the event contents and the phase. Every call reports success with no
     * error, so registering this listener never stops a session. The constants above are its real
     * use. WRLVL_START_SYMS and WRLVL_START_DDR_PHY_SYMS both hold nine symbols, with array index
     * 0 to 8 matching the trailing symbol number. MR1_MODE_REGISTERS_SYMBOLS holds one symbol per
     * chip select, cs0 to cs3. The read and write ODT/driver table id arrays have length 0, so any
     * loop over them runs no iterations.
     */
    @Override
    public IValidationSessionEventListener.VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event,
            VSessionModel.VEventPhase phase) {
        // The same result is built for any phase, including a null event.
        return new VEventListenerResult(event, phase, true, null);
    }
}
