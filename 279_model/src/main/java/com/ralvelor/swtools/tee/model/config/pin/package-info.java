/**
 * Makes non-null the default for this package; exceptions are marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.pin;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
