/**
 * Applies the NonNullByDefault annotation to the validation package, so its declarations default
 * to non-null.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.model.validation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
