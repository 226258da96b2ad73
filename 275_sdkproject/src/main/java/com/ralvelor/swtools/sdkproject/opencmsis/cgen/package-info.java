/**
 * Applies NonNullByDefault to the cgen package.
 */
@NonNullByDefault
package com.ralvelor.swtools.sdkproject.opencmsis.cgen;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
