@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
