/**
 * Applies NonNullByDefault to this package, with Nullable marking the exceptions.
 */
@NonNullByDefault
package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
