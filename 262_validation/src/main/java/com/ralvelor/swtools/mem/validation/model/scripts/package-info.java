@NonNullByDefault
package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
