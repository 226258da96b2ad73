/**
 * Applies the NonNullByDefault annotation to every element in this wizard package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.wizard;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
