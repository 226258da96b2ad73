/**
 * Applies the NonNullByDefault annotation to this entire package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.perspective;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
