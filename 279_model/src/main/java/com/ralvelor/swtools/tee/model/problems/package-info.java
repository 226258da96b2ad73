@NonNullByDefault
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
