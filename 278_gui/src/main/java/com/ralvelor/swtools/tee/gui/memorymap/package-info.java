@NonNullByDefault
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
