@NonNullByDefault
package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
