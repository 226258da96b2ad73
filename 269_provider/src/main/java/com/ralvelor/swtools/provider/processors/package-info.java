/**
 * Applies the NonNullByDefault annotation to the entire processors package.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
