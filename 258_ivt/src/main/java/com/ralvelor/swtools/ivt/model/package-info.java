/**
 * Marks the whole model package non-null by default; Nullable marks the exceptions.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
