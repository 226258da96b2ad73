@NonNullByDefault
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
