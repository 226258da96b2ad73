/*
 * Only module setup: initializeModule runs once, guarded by StringTokenizer_loaded, and
 * initializes SYSTEM, SysUtils, Classes and Utils_System in that order.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class StringTokenizer {

    static boolean StringTokenizer_loaded = false;

    public static void initializeModule () {
      if (StringTokenizer_loaded) return;
      // Set before the dependencies start, so a re-entrant call returns immediately.
      StringTokenizer_loaded = true;
          SYSTEM.initializeModule ();
          SysUtils.initializeModule ();
          Classes.initializeModule ();
          Utils_System.initializeModule ();
}

@Deprecated
public static void main (String[] args) {initializeModule ();}
}
