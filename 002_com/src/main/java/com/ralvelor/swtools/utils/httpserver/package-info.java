/**
 * Declares the httpserver package and annotates it as a whole with NonNullByDefault.
 */
@NonNullByDefault
package com.ralvelor.swtools.utils.httpserver;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
