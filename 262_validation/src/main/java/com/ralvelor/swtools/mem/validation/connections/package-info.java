/**
 * Marks the package non-null by default; nullable members say so explicitly.
 */
@NonNullByDefault
package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.annotation.NonNullByDefault;
