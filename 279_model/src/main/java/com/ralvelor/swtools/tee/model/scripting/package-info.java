@NonNullByDefault
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
