/**
 * Fields, parameters and return values here are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.regions;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
