/**
 * Marks the whole jobs package with the NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.jobs;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
