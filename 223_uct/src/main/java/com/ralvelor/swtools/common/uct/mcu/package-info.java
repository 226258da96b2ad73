/**
 * Puts the project's non-null-by-default annotation on the mcu package.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.uct.mcu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
