/**
 * Applies the NonNullByDefault annotation to the whole autorouting package.
 */
@NonNullByDefault
package com.ralvelor.swtools.mux.autorouting;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
