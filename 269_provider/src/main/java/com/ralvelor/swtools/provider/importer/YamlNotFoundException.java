package com.ralvelor.swtools.provider.importer;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Exception to use to inform user that we were unable to retrieve yaml other than expected.
 */
public class YamlNotFoundException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    /**
     * This exception is unchecked, so callers of parse are not forced to catch it even though it
     * is declared.
     */
    public YamlNotFoundException(@NonNull String message)
    {
        super(message);
    }
}
