@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
