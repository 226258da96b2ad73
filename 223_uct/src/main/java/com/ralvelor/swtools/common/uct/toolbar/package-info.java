/**
 * Applies the NonNullByDefault annotation package-wide, so every type in this toolbar package gets
 * it.
 */
@NonNullByDefault
package com.ralvelor.swtools.common.uct.toolbar;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
