/*
 * Maps the numeric codes of DSF command failures to an error kind with a localized description.
 * getByCode scans the constants in order and returns null for an unknown code. DsfCmdRequestor
 * compares status codes with BUS_ERROR and treats that code as critical, which also triggers
 * terminateSession.
 */
package com.ralvelor.s32ds.ext.cdt.dsf.cmd;

import com.ralvelor.s32ds.ext.cdt.internal.dsf.Messages;

/**
 * DSF error codes.
 *
 */
public enum DsfCmdErrorCode
{
    MEMORY_READ(0x12C, Messages.DsfCmdErrorCode_memory_read),
    MEMORY_WRITE(0x12D, Messages.DsfCmdErrorCode_memory_write),
    MEMORY_COMPARE(0x12E, Messages.DsfCmdErrorCode_memory_compare),
    MEMORY_ECC_INIT(0x12F, Messages.DsfCmdErrorCode_memory_ecc_init),
    BUS_ERROR(0x130, Messages.DsfCmdErrorCose_bus_error);

    private final int code;
    private final String type;

    private DsfCmdErrorCode(final int code, final String type)
    {
        this.code = code;
        this.type = type;
    }

    public int getCode()
    {
        return this.code;
    }

    public String getType()
    {
        return this.type;
    }

    public static DsfCmdErrorCode getByCode(final int code)
    {
        for (final DsfCmdErrorCode error : values())
        {
            if (error.code == code)
            {
                return error;
            }
        }
        return null;
    }
}
