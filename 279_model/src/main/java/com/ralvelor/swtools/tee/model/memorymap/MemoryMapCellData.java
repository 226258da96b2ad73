package com.ralvelor.swtools.tee.model.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

import java.util.function.Supplier;

/**
 * Display data for one memory map cell. Every field is fixed at construction except the tooltip
 * supplier and the problem level, which can be replaced later.
 */
public class MemoryMapCellData {
    private final MemoryMapCellDataStyle style;
    private final @Nullable MemoryMapCellSecLevels allowedSecurityLevels;
    private final @Nullable ISecurityLevel transactionSecurity;
    private final @Nullable String text;
    private final AccessType accessType;
    private Supplier<String> tooltip;
    private int problemLevel;

    /**
     * Styles for displaying the memory map entries.
     */
    public enum MemoryMapCellDataStyle {
        /**
         * Zero height cell
         */
        EMPTY_STYLE,
        
        /**
         * Horizontally aligned cell
         */
        HORIZONTAL_GRID_STYLE,

        /**
         * The default style.
         */
        DEFAULT_COL_STYLE,

        /**
         * Style of a {@code cell}
         */
        FIRST_COL_STYLE,
        /**
         * Style of a {@code cell}.
         */
        LAST_COL_STYLE,
    }

    /**
     * The possible types of displayed access in a memory map for an address.
     */
    public enum AccessType {
        /**
         * Read, Write, and eXecute is allowed everywhere in range
         */
        FULL_ACCESS,
        /**
         * Read, Write, and eXecute is not allowed everywhere in range
         */
        ACCESS_NOT_RECOMMENDED,
        /**
         * Read, Write, and eXecute is blocked by XAIPA
         */
        ACCESS_BLOCKED,
        /**
         * Read, Write, and eXecute is allowed nowhere in range
         */
        NO_ACCESS,
        /**
         * Not affected by the XAIPA settings
         */
        ACCESS_NOT_AFFECTED
    }
    
    /**
     * The tooltip supplier must not be null, because getTooltip calls it without a check.
     */
    public MemoryMapCellData(MemoryMapCellDataStyle style, @Nullable String text, @Nullable MemoryMapCellSecLevels allowedSecurityLevels, AccessType accessType, Supplier<String> tooltip, int problemLevel, @Nullable ISecurityLevel transactionSecurity) {
        this.style = style;
        this.text = text;
        this.accessType = accessType;
        this.allowedSecurityLevels = allowedSecurityLevels;
        this.tooltip = tooltip;
        this.problemLevel = problemLevel;
        this.transactionSecurity = transactionSecurity;
    }
    
    public MemoryMapCellData(MemoryMapCellDataStyle style, @Nullable String text, @Nullable MemoryMapCellSecLevels allowedSecurityLevels, AccessType accessType, Supplier<String> tooltip, @Nullable ISecurityLevel transactionSecurity) {
        // Without an explicit problem level the cell gets -1.
        this(style, text, allowedSecurityLevels, accessType, tooltip, -1, transactionSecurity);
    }

    public MemoryMapCellDataStyle getStyle() {
        return style;
    }

    public @Nullable MemoryMapCellSecLevels getAllowedSecurityLevels() {
        return allowedSecurityLevels;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public @Nullable String getText() {
        return text;
    }

    public String getTooltip() {
        // The supplier runs on every call and its result is not cached, so the text can change
        // between calls.
        return UtilsText.safeString(tooltip.get());
    }

    public Supplier<String> getTooltipSupplier() {
        return tooltip;
    }

    /**
     * The tooltip field is not final so that callers can swap the supplier after the cell is
     * built.
     */
    public void setTooltipSupplier(Supplier<String> tooltip) {
        this.tooltip = tooltip;
    }

    public int getProblemLevel() {
        return problemLevel;
    }

    /**
     * The problem level is mutable, so the cell can be re-marked after construction without
     * creating a new object.
     */
    public void setProblemLevel(int problemLevel) {
        this.problemLevel = problemLevel;
    }

    public @Nullable ISecurityLevel getTransactionSecurity() {
        return transactionSecurity;
    }

}
