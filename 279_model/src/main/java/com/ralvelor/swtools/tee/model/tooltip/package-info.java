/**
 * Declares everything in this package non-null unless annotated nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.tooltip;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
