/**
 * Applies the NonNullByDefault annotation to this whole package of label providers.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
