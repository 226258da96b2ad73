@NonNullByDefault
package com.ralvelor.swtools.tee.model.scripting.api;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
