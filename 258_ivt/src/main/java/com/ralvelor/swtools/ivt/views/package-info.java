/**
 * Applies the NonNullByDefault annotation from the common utilities to the whole views package.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
