/**
 * Declares non-null as the default nullness for this code generation package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.codegen;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
