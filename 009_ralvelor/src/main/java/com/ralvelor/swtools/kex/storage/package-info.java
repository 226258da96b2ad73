/**
 * Applies the project's NonNullByDefault annotation to every type in the storage package.
 */
@NonNullByDefault
package com.ralvelor.swtools.kex.storage;

import com.ralvelor.annotation.NonNullByDefault;
