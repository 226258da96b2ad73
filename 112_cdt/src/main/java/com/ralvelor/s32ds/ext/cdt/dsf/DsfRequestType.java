/*
 * Marks a DSF request as a read or a write; typeName is the word printed in logged request errors.
 */
package com.ralvelor.s32ds.ext.cdt.dsf;

/**
 * DsfRequestType
 */
public enum DsfRequestType
{
    READ("read"), //$NON-NLS-1$
    WRITE("write"); //$NON-NLS-1$

    public final String typeName;

    private DsfRequestType(final String typeName)
    {
        this.typeName = typeName;
    }

}
