/*
 * Declares the entry point that runs validation under an Eclipse progress monitor. It also holds
 * the evaluation operator names as string constants that share one naming scheme.
 */
package com.ralvelor.swtools.validation.engine;

import org.eclipse.core.runtime.IProgressMonitor;

/**
* Defines public API to an engine for validation.
 */

public interface IValidationEngine {

	/**
	 * Interface fields are implicitly static and final. The values are case-sensitive operator
	 * names, and many come in pairs where only an IgnoreCase suffix differs, for example contains
	 * and containsIgnoreCase.
	 */
	public static final String EVALUATION_COMPATIBLE = "compatible";
    public static final String EVALUATION_CONTAINS = "contains";
    public static final String EVALUATION_CONTAINSIGNORECASE = "containsIgnoreCase";
    public static final String EVALUATION_EQUAL = "equal";
    public static final String EVALUATION_EQUALIGNORECASE = "equalIgnoreCase";
    public static final String EVALUATION_EQUIVALENT = "equivalent";
    public static final String EVALUATION_EXCLUDES = "excludes";
    public static final String EVALUATION_EXCLUDESIGNORECASE = "excludesIgnoreCase";
    /**
     * The Any forms (excludesAny, includesAny, matchesAny) are separate names next to the plain
     * forms, each with its own IgnoreCase variant.
     */
    public static final String EVALUATION_EXCLUDESANY = "excludesAny";
    public static final String EVALUATION_EXCLUDESANYIGNORECASE = "excludesAnyIgnoreCase";
    /**
     * Among the ordering operators, greaterThan and lessThan have IgnoreCase variants, while
     * greaterOrEqual and lessOrEqual do not.
     */
    public static final String EVALUATION_GREATEROREQUAL = "greaterOrEqual";
    public static final String EVALUATION_GREATERTHAN = "greaterThan";
    public static final String EVALUATION_GREATERTHANIGNORECASE = "greaterThanIgnoreCase";
    public static final String EVALUATION_INCLUDES = "includes";
    public static final String EVALUATION_INCLUDESIGNORECASE = "includesIgnoreCase";
    public static final String EVALUATION_INCLUDESANY = "includesAny";
    public static final String EVALUATION_INCLUDESANYIGNORECASE = "includesAnyIgnoreCase";
    public static final String EVALUATION_LESSOREQUAL = "lessOrEqual";
    public static final String EVALUATION_LESSTHAN = "lessThan";
    public static final String EVALUATION_LESSTHANIGNORECASE = "lessThanIgnoreCase";
    public static final String EVALUATION_NOTEQUAL = "notEqual";
    public static final String EVALUATION_NOTEQUALIGNORECASE = "notEqualIgnoreCase";
    public static final String EVALUATION_MATCHESANY = "matchesAny";
    public static final String EVALUATION_MATCHESANYIGNORECASE = "matchesAnyIgnoreCase";
    /**
     * perfect and isInRange stand alone, with no IgnoreCase form.
     */
    public static final String EVALUATION_PERFECT = "perfect";
    public static final String EVALUATION_IS_IN_RANGE = "isInRange";

	/***
	 * Runs the validation procedures.
	 *
	 * @param monitor The progress monitor
	 */
	public void validate(IProgressMonitor monitor);
}
