/**
 * Annotates the whole package NonNullByDefault; fields that may be null carry Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.sau;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
