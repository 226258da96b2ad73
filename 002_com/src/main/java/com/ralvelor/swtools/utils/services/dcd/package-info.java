@NonNullByDefault
package com.ralvelor.swtools.utils.services.dcd;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
