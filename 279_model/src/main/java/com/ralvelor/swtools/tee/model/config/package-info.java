/**
 * Members are non-null unless marked otherwise, so findById needs its own Nullable mark.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
