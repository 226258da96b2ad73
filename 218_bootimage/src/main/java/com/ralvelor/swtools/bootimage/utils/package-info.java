/**
 * Puts NonNullByDefault on the whole utils package, so every declaration in it gets that
 * annotation's default.
 */
@NonNullByDefault
package com.ralvelor.swtools.bootimage.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
