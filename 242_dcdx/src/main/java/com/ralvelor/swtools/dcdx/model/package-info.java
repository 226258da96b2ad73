@NonNullByDefault
package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
