/**
 * Declares the package and marks it with the NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.config;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
