/**
 * Applies the NonNullByDefault annotation to this whole package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
