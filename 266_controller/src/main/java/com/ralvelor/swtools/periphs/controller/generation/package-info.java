@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.generation;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
