/**
 * Puts NonNullByDefault on the data package; Java package annotations do not reach subpackages.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
