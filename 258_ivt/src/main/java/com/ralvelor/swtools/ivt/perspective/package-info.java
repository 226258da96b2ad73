/**
 * Applies the NonNullByDefault annotation to every type in this package; Nullable marks the
 * exceptions.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt.perspective;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
