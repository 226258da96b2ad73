/**
 * Applies NonNullByDefault to the cgen model package.
 */
@NonNullByDefault
package com.ralvelor.swtools.sdkproject.opencmsis.cgen.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
