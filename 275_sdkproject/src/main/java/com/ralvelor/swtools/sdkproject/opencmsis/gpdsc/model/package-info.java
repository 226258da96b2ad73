/**
 * Applies the NonNullByDefault annotation to the whole gpdsc model package.
 */
@NonNullByDefault
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
