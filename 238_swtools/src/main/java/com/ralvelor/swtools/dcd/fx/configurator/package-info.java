/**
 * Applies the project's NonNullByDefault annotation to this whole package.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
