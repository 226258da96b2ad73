/**
 * Makes non-null the default for handler declarations unless marked nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.controller.handler;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
