package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The constants are string IDs that select evaluation method providers by exact match, so changing
 * a value breaks any lookup that uses the old string. Each ID is the camel-case form of its
 * constant name, for example EVALUATION_NOTEQUALIGNORECASE is "notEqualIgnoreCase". Most
 * comparisons come in pairs: a case-sensitive ID plus an IgnoreCase twin. greaterOrEqual,
 * lessOrEqual, compatible, equivalent and perfect have no case-insensitive variant. Any new ID has
 * to be registered under the same string by its provider.
 */
public interface IValidationEngine {

    /** ID for the EQUAL evaluation method provider */
    @NonNull String EVALUATION_EQUAL = "equal"; //$NON-NLS-1$

    /** ID for the EQUAL IGNORECASE evaluation method provider */
    @NonNull String EVALUATION_EQUALIGNORECASE = "equalIgnoreCase"; //$NON-NLS-1$

    /** ID for the NOTEQUAL evaluation method provider */
    @NonNull String EVALUATION_NOTEQUAL = "notEqual"; //$NON-NLS-1$

    /** ID for the NOTEQUAL IGNORECASE evaluation method provider */
    @NonNull String EVALUATION_NOTEQUALIGNORECASE = "notEqualIgnoreCase"; //$NON-NLS-1$

    /** ID for the CONTAINS evaluation method provider */
    @NonNull String EVALUATION_CONTAINS = "contains"; //$NON-NLS-1$

    /** ID for the CONTAINSIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_CONTAINSIGNORECASE = "containsIgnoreCase"; //$NON-NLS-1$

    /** ID for the EXCLUDES evaluation method provider */
    @NonNull String EVALUATION_EXCLUDES = "excludes";  //$NON-NLS-1$

    /** ID for the EXCLUDESIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_EXCLUDESIGNORECASE = "excludesIgnoreCase"; //$NON-NLS-1$

    /** ID for the EXCLUDESANY evaluation method provider */
    @NonNull String EVALUATION_EXCLUDESANY = "excludesAny"; //$NON-NLS-1$

    /** ID for the EXCLUDESANYIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_EXCLUDESANYIGNORECASE = "excludesAnyIgnoreCase"; //$NON-NLS-1$

    /** ID for the GREATERTHAN evaluation method provider */
    @NonNull String EVALUATION_GREATERTHAN = "greaterThan"; //$NON-NLS-1$

    /** ID for the GREATERTHANIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_GREATERTHANIGNORECASE = "greaterThanIgnoreCase"; //$NON-NLS-1$
    
    /** ID for the LESSTHAN evaluation method provider */
    @NonNull String EVALUATION_LESSTHAN = "lessThan"; //$NON-NLS-1$

    /** ID for the LESSTHANIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_LESSTHANIGNORECASE = "lessThanIgnoreCase"; //$NON-NLS-1$
    
    /** ID for the GREATEROREQUAL evaluation method provider */
    @NonNull String EVALUATION_GREATEROREQUAL = "greaterOrEqual"; //$NON-NLS-1$
    
    /** ID for the LESSOREQUAL evaluation method provider */
    @NonNull String EVALUATION_LESSOREQUAL = "lessOrEqual"; //$NON-NLS-1$
    
    /** ID for the INCLUDES evaluation method provider */
    @NonNull String EVALUATION_INCLUDES = "includes"; //$NON-NLS-1$

    /** ID for the INCLUDESIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_INCLUDESIGNORECASE = "includesIgnoreCase"; //$NON-NLS-1$

    /** ID for the INCLUDESANY evaluation method provider */
    @NonNull String EVALUATION_INCLUDESANY = "includesAny"; //$NON-NLS-1$

    /** ID for the INCLUDESANYIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_INCLUDESANYIGNORECASE = "includesAnyIgnoreCase"; //$NON-NLS-1$

    /** ID for the MATCHESANY evaluation method provider */
    @NonNull String EVALUATION_MATCHESANY = "matchesAny"; //$NON-NLS-1$

    /** ID for the MATCHESANYIGNORECASE evaluation method provider */
    @NonNull String EVALUATION_MATCHESANYIGNORECASE = "matchesAnyIgnoreCase"; //$NON-NLS-1$
    
    /** ID for the COMPATIBLE evaluation method provider */
    @NonNull String EVALUATION_COMPATIBLE = "compatible"; //$NON-NLS-1$

    /** ID for the EQUIVALENT evaluation method provider */
    @NonNull String EVALUATION_EQUIVALENT = "equivalent"; //$NON-NLS-1$

    /** ID for the PERFECT evaluation method provider */
    @NonNull String EVALUATION_PERFECT = "perfect"; //$NON-NLS-1$


    /**
     * Executes the validation.
     * 
     * @param monitor the progress monitor
     */
    void validate(@NonNull IProgressMonitor monitor);
}
