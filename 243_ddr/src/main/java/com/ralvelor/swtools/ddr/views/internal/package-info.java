/**
 * Applies the NonNullByDefault annotation to every element in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ddr.views.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
