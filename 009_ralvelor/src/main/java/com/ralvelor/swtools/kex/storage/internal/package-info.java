/**
 * Marks members of this package as non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.kex.storage.internal;

import com.ralvelor.annotation.NonNullByDefault;
