@NonNullByDefault
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
