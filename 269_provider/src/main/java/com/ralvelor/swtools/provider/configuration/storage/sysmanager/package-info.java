/**
 * Marks this package so that its types are treated as non-null unless annotated otherwise.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.storage.sysmanager;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
