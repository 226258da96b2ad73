/**
 * Annotates the whole connections UI package with NonNullByDefault, so fields that may be null,
 * like the progress bar, are marked Nullable instead.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.connections.ui;

import com.ralvelor.annotation.NonNullByDefault;
