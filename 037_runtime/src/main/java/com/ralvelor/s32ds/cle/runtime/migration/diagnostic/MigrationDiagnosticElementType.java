package com.ralvelor.s32ds.cle.runtime.migration.diagnostic;

/**
 * A migration element type.
 */
public enum MigrationDiagnosticElementType
{
	/**
	 * Root element.
	 */
	ROOT,

	/**
	 * Migration sequence element.
	 */
	SEQUENCE,

	/**
	 * Migration action element.
	 */
	ACTION,

	/**
	 * Sub-sequence action element.
	 */
	SUB_SEQUENCE_ACTION,

	/**
	 * Migration condition element.
	 */
	CONDITION,

	/**
	 * Migration property element.
	 */
	PROPERTY,
	
	/**
	 * The boolean variable present in a boolean expression model.
	 */
	BOOLEAN_VARIABLE,
	
	/**
	 * The AND expression in a boolean expression model.
	 */
	AND_EXPRESSION,
	
	/**
	 * The OR expression in a boolean expression model.
	 */
	OR_EXPRESSION,
	
	/**
	 * The NOT expression in a boolean expression model.
	 */
	NOT_EXPRESSION
}
