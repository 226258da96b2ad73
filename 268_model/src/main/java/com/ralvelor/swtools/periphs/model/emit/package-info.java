/**
 * Annotates the whole emit package with NonNullByDefault, alongside the Nullable markings
 * CodeEmitter uses.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.model.emit;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
