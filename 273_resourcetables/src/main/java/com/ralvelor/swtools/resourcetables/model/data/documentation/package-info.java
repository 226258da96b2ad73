@NonNullByDefault
package com.ralvelor.swtools.resourcetables.model.data.documentation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
