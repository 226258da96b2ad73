/**
 * Makes non-null the default for importer declarations unless marked nullable.
 */
@NonNullByDefault
package com.ralvelor.swtools.tee.controller.importer;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
