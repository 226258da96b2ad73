/**
 * Applies the package-wide non-null default that the Nullable annotations here override.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.toolui;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
