/**
 * Annotates the internal engine package with the project's non-null-by-default marker.
 */
@NonNullByDefault
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
