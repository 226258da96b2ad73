@NonNullByDefault
package com.ralvelor.swtools.dcf.mcu;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
