/**
 * Marks the whole codemanager package with the project's NonNullByDefault annotation.
 */
@NonNullByDefault
package com.ralvelor.swtools.codemanager;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
