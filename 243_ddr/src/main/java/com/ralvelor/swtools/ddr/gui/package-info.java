/**
 * Applies the NonNullByDefault annotation to the DDR GUI package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.gui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
