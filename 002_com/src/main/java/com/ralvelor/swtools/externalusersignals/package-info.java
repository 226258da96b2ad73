/**
 * Applies the project's NonNullByDefault annotation to this whole package.
 */
@NonNullByDefault
package com.ralvelor.swtools.externalusersignals;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
