/**
 * Puts the NonNullByDefault annotation on the whole package that holds the command-line
 * application class.
 */
@NonNullByDefault
package com.ralvelor.swtools.periphs.controller.application;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
