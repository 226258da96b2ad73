/*
 * Checked exception that only passes its message to Exception and adds no state of its own.
 */
package com.ralvelor.swtools.expert.processordb.pckg;

import com.ralvelor.swtools.common.utils.NonNull;

public class InvalidPackageFormatException extends Exception
{
    private static final long serialVersionUID = -5272835041281493342L;


    public InvalidPackageFormatException(final @NonNull String err)
    {
        super(err);
    }
}
