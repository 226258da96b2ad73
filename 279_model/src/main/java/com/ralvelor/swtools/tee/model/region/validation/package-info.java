/**
 * Makes every type in this validation package non-null by default.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
