@NonNullByDefault
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
