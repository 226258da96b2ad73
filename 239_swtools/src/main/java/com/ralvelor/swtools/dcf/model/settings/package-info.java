@NonNullByDefault
package com.ralvelor.swtools.dcf.model.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
