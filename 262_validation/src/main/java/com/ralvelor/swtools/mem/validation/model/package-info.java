@NonNullByDefault
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
