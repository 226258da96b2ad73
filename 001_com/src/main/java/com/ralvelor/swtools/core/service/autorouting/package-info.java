/**
 * Applies the NonNullByDefault annotation to the whole autorouting package.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.service.autorouting;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
