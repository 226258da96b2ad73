/**
 * Applies the package-wide non-null default annotation to this package's code.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.annotation.NonNullByDefault;
