/**
 * Applies the NonNullByDefault annotation to the whole com.ralvelor.swtools.dcd package.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
