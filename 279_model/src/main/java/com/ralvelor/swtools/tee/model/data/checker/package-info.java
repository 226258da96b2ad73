@NonNullByDefault
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
