/**
 * Applies the NonNullByDefault annotation to the whole package, so its null rules govern every
 * type declared here.
 */
@NonNullByDefault
package com.ralvelor.swtools.kex.api;

import com.ralvelor.annotation.NonNullByDefault;
