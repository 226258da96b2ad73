@NonNullByDefault
package com.ralvelor.swtools.utils.snippets;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
