/**
 * Applies the NonNullByDefault annotation to every type in this package; Nullable marks the
 * exceptions.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
