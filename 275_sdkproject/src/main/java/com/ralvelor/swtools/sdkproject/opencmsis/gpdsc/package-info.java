/**
 * Applies NonNullByDefault to the gpdsc package.
 */
@NonNullByDefault
package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
