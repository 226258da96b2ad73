/**
 * Makes non-null the default in this package unless a member is marked Nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.provider.configuration.legacy;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
