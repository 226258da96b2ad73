@NonNullByDefault
package com.ralvelor.swtools.tee.model;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
