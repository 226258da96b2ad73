@NonNullByDefault
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
