/**
 * Applies the project's NonNullByDefault annotation to the whole commonsignaltypes definition
 * package.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.commonsignaltypes.definition;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
