@NonNullByDefault
package com.ralvelor.swtools.tee.model.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
