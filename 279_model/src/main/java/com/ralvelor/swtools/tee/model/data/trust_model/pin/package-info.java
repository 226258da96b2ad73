/**
 * Fields, parameters and return values here are non-null unless marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.pin;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
