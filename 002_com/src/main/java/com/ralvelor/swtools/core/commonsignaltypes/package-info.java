/**
 * Applies the project's NonNullByDefault annotation to the whole commonsignaltypes package.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.commonsignaltypes;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
