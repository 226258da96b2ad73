/**
 * Applies the NonNullByDefault annotation to the whole utils package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
