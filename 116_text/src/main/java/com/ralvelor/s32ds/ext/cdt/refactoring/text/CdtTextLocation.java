/*
 * Lists the location kinds that a text search match reports through its getLocation method.
 */
package com.ralvelor.s32ds.ext.cdt.refactoring.text;

public enum CdtTextLocation {
  POTENTIAL, IN_COMMENT, IN_STRING_LITERAL, IN_PREPROCESSOR_DIRECTIVE, IN_MACRO_DEFINITION, IN_INCLUDE_DIRECTIVE
}
