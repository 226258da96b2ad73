/**
 * Applies the project's NonNullByDefault annotation to the whole attribution_unit package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.attribution_unit;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
