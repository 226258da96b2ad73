/*
 * Only one-time module setup: initializeModule sets UtilsArrays_loaded, then initializes SYSTEM
 * and Utils_System, and later calls return at once.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class UtilsArrays {

    static boolean UtilsArrays_loaded = false;

    public static void initializeModule () {
      if (UtilsArrays_loaded) return;
      UtilsArrays_loaded = true;
          SYSTEM.initializeModule ();
          Utils_System.initializeModule ();
}

/**
 * Only runs the same one-time initialization.
 */
@Deprecated
public static void main (String[] args) {initializeModule ();}
}
