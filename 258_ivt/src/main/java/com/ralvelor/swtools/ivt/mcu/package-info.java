/**
 * Applies the non-null default annotation to the whole mcu package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
