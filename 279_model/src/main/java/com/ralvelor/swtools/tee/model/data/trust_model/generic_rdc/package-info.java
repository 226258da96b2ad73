/**
 * Applies NonNullByDefault to this package; fields that may be null carry Nullable explicitly.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
