/**
 * Applies the NonNullByDefault annotation to every type of the global options package.
 */
@NonNullByDefault
package com.ralvelor.swtools.core.globaloptions;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
