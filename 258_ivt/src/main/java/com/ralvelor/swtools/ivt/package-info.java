/**
 * Annotates the whole package with NonNullByDefault, which sets a package-wide nullness default
 * for its types.
 */
@NonNullByDefault
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
