package com.ralvelor.swtools.common.uct.svd.utils;

/**
 * Available modes for accessing the peripheral registers and their bit fields. A write-only register or bit field
 * is read as {@link #MODE_RW}.
 */
public enum AccessMode {
    /** Informs that the access mode has not yet been initialised. */
    MODE_UNITIALIZED,
    /** Defines a register or field that may be both read and written to. */
    MODE_RW,
    /** Defines a register or field that may be only read. */
    MODE_RO
}
