/*
 * Builds, once, two character sets used by simple syntax scanning: the punctuation set ( ) ; * , #
 * ^ { } and the identifier-body set of letters, digits and underscore. Each set is held in a
 * 32-byte static array.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class SimpleSyntax {

    static boolean SimpleSyntax_loaded = false;

    /** ( ) ; * , # ^ { } */
    static byte[] BRACKETS_BRACES_SEMIC_COMMA_STAR_HASH_CARET_CHARS = new byte[32];

    /** a..z A..Z 0..9 _ */
    static byte[] IDENTBODY_CHARS = new byte[32];

    public static void initializeModule () {
      if (SimpleSyntax_loaded) return;
      // The flag is set before the dependent modules initialize, so a re-entrant call returns at
      // once instead of recursing.
      SimpleSyntax_loaded = true;
          SYSTEM.initializeModule ();
          SysUtils.initializeModule ();
          Utils_Convert.initializeModule ();
        // Each set is built on a fresh array and copied into the existing static array, so
        // existing references see the filled set.
        System.arraycopy( SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],(byte)'('),(byte)')'),(byte)';'),(byte)'*'),(byte)','),(byte)'#'),(byte)'^'),(byte)'{'),(byte)'}')
                            , 0, BRACKETS_BRACES_SEMIC_COMMA_STAR_HASH_CARET_CHARS, 0, 32) ;
        System.arraycopy( SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32],(byte)'a',(byte)'z'),(byte)'A',(byte)'Z'),(byte)'0',(byte)'9'),(byte)'_')
                            , 0, IDENTBODY_CHARS, 0, 32) ;
}

}
