/**
 * Applies the NonNullByDefault annotation to the whole package declaration.
 */
@NonNullByDefault
package com.ralvelor.swtools.mux.view.externalusersignals;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
