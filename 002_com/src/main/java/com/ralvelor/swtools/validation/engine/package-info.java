/**
 * Annotates the public validation engine package with the same non-null-by-default marker.
 */
@NonNullByDefault
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
