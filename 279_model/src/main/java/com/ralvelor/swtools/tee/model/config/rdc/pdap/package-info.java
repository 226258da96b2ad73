/**
 * Declares the package NonNullByDefault, which is why nullable values carry an explicit Nullable
 * mark.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.config.rdc.pdap;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
