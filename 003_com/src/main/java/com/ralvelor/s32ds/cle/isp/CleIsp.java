package com.ralvelor.s32ds.cle.isp;

/**
 * Holds the plug-in id used as the source of logged warning statuses.
 */
public class CleIsp
{
    /** The plug-in ID */
    public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.isp"; //$NON-NLS-1$
}
