/**
 * Annotates the whole scenarios package, VTableOptions included, with NonNullByDefault.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
