/**
 * Applies the package-wide non-null default annotation to this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
