/**
 * Puts the NonNullByDefault annotation on the whole utils package.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.annotation.NonNullByDefault;
