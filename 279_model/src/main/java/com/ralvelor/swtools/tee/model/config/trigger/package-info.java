/**
 * Applies the NonNullByDefault annotation to the whole trigger configuration package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.trigger;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
