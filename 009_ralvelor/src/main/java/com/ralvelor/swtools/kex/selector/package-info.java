@NonNullByDefault
package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.NonNullByDefault;
