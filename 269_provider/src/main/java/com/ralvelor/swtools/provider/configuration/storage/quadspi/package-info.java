/**
 * Declares non-null as the default nullness for types used throughout this QuadSPI storage
 * package.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
