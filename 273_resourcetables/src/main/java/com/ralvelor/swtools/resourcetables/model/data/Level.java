/*
 * Message severity levels, with a case-insensitive mapping from text to a number.
 */
package com.ralvelor.swtools.resourcetables.model.data;

public enum Level {
   ERROR,
   VERIFICATION,
   WARNING,
   INFO;

   /**
    * ERROR gives 2, VERIFICATION and WARNING give 1, INFO gives 0 and any other text gives 3, so
    * the numbers do not follow the ordinals.
    */
   public static int textToLevel(String text) {
      if (text.equalsIgnoreCase(ERROR.toString())) {
         return 2;
      } else if (text.equalsIgnoreCase(VERIFICATION.toString())) {
         return 1;
      } else {
         return text.equalsIgnoreCase(INFO.toString()) ? 0 : (text.equalsIgnoreCase(WARNING.toString()) ? 1 : 3);
      }
   }
}
