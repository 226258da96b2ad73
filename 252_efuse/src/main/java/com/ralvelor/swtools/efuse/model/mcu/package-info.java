@NonNullByDefault
package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
