/**
 * Marks the validation utils package with the project's NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
