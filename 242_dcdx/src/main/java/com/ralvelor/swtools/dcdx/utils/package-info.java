@NonNullByDefault
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
