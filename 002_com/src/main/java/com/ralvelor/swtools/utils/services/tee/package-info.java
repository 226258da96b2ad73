@NonNullByDefault
package com.ralvelor.swtools.utils.services.tee;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
