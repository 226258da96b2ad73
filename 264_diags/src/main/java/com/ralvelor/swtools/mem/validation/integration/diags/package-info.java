@NonNullByDefault
package com.ralvelor.swtools.mem.validation.integration.diags;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
