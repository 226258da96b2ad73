/**
 * Marks declarations in this package NonNullByDefault unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.xtrdc.msc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
