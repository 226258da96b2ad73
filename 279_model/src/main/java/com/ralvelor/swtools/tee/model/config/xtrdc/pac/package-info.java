/**
 * NonNullByDefault covers every declaration in this package.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.xtrdc.pac;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
