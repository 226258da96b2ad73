@NonNullByDefault
package com.ralvelor.swtools.tee.model.memorymap;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
