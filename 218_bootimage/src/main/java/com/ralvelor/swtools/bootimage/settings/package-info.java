@NonNullByDefault
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
