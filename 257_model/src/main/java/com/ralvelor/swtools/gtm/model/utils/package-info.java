/**
 * Applies NonNullByDefault package-wide; lookups that can return null carry Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.gtm.model.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
