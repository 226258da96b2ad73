/**
 * Applies NonNullByDefault to every declaration in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.xtrdc.mrc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
