/**
 * Makes every type in this package non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.xtrdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
