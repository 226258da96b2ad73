@NonNullByDefault
package com.ralvelor.swtools.mem.validation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
