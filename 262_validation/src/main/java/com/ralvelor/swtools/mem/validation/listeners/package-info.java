/**
 * Applies NonNullByDefault to the whole listeners package, so unmarked types default to non-null.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
