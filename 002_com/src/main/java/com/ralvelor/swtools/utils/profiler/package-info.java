/**
 * Annotates the whole profiler package with NonNullByDefault, declared once here for all its
 * types.
 */
@NonNullByDefault
package com.ralvelor.swtools.utils.profiler;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
