/*
 * Keeps the name lists and the temporary-file list held in a shared TPE_Sts object consistent as
 * components are renamed and temporary files come and go. A rename removes the old name from
 * DeviceNames or AllDeviceNames and adds the new one, so renaming to an empty string simply drops
 * a name. saveToTempFile writes a string list to a new temporary file and records its path in
 * TempGeneratedFiles; removeTemporaryFile later deletes the file unless asked to keep it, and
 * takes its path out of that list. initializeModule sets up the modules this code depends on, once
 * per process.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.items.ComponentItems;
import com.ralvelor.swtools.core.service.inspector.items.Hw_Items;
import com.ralvelor.swtools.core.service.inspector.items.InspItms;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;

import mhc.runtime.pas.SYSTEM;

public class Names {
   /**
    * Set to true before the dependent modules are initialized, so a call that comes back here
    * while they start returns at once instead of repeating the work.
    */
   static boolean Names_loaded = false;
   /**
    * Clear all name lists.
    */
   public static void clearAllNames(TPE_Sts PE_Sts) {
      PE_Sts.DeviceNames.clear();
      PE_Sts.AllDeviceNames.clear();
   }
   /**
    * Change a given name in the list "DeviceNames".
    * Removes the first occurrence of the old name and adds the new name if it is not empty.
    * @return always true
    */
   public static boolean changeCompName(TPE_Sts PE_Sts, String OldName,String NewName) {
      boolean Result = true;
      // A null list leaves everything untouched, and the result is still true.
      if(PE_Sts.DeviceNames != null) {
         {
            // The add below runs even when the old name is not found, so renaming a missing name
            // still inserts the new one.
            int Ind = PE_Sts.DeviceNames.indexOf(OldName);
            if(Ind >= 0) {
               PE_Sts.DeviceNames.delete(Ind);
            }
            // For example, with the list ["A","B"], changing "A" to "C" leaves B and C; changing
            // "A" to "" only removes A.
            if(NewName.length() != 0) {
               PE_Sts.DeviceNames.add(NewName);
            }
         }
      }
      return Result;
   }
   /**
    * Count how many consecutive entries of the list "DeviceNames", starting at the found position,
    * equal the given name (case-insensitive).
    */
   public static int numberOfCompNames(TPE_Sts PE_Sts, String name) {
      int Result = 0;
      // A name that is not found gives 0.
      int Ind = PE_Sts.DeviceNames.find_Java(name);
      if(Ind >= 0) {
         // The bound test comes first so get is never called past the end; the count stops at the
         // first entry that differs. For example, if find_Java returns 0 for "x" in ["X","x","Y"],
         // indexes 0 and 1 match and the result is 2.
         while(Ind < PE_Sts.DeviceNames.count() && name.equalsIgnoreCase(PE_Sts.DeviceNames.get(Ind))) {
            Ind++;
            Result++;
         }
      }
      return Result;
   }
   /**
    * Change a given name in the list "AllDeviceNames".
    */
   public static void changeCompNameInAll(TPE_Sts PE_Sts, String OldName,String NewName) {
      // Same rules as changeCompName: a null list is skipped, an empty new name only removes the
      // old one.
      if(PE_Sts.AllDeviceNames != null) {
         {
            int Ind = PE_Sts.AllDeviceNames.indexOf(OldName);
            if(Ind >= 0) {
               PE_Sts.AllDeviceNames.delete(Ind);
            }
            if(NewName.length() != 0) {
               PE_Sts.AllDeviceNames.add(NewName);
            }
         }
      }
   }
   public static void registerTemporaryFile(@NonNull TPE_Sts peSts, @NonNull String filePath) {
      // Paths added here are the entries that removeTemporaryFile later looks up and removes.
      peSts.TempGeneratedFiles.add(filePath);
   }
   public static boolean saveToTempFile(@NonNull TPE_Sts peSts, @NonNull TStringList StrList ,@NonNull String TmpDirectory,@NonNull String TempFileNamePrefix, @NonNull StringBuffer outTempFilePath) {
      try {
         // The caller's buffer is cleared first so it ends up holding only the new path; a failure
         // while building the name returns false.
         outTempFilePath.setLength(0);
         outTempFilePath.append(SysUtilsReplacement.getTmpFileName( SysUtilsReplacement.extractFilePath(TmpDirectory), TempFileNamePrefix));
      }
      catch(Exception  e) {
         PEDebug.printStackTraceForDebug(e);
         return false;
      }
      // The file is registered only when saveToFile reports success, so a failed write leaves no
      // entry in TempGeneratedFiles.
      boolean Result = Idea2Text.saveToFile(peSts, StrList, UtilsText.safeToString(outTempFilePath));
      if(Result) {
         registerTemporaryFile(peSts, UtilsText.safeToString(outTempFilePath));
      }
      return Result;
   }
   public static void removeTemporaryFile(@NonNull TPE_Sts peSts, @NonNull String fileName, boolean KeepFileOnDisk) {
      if(!KeepFileOnDisk) {
         SysUtilsReplacement.deleteFile(fileName);
      }
      // The list entry is removed whether or not the file was deleted; KeepFileOnDisk only decides
      // whether the file stays on disk.
      int Ind = peSts.TempGeneratedFiles.find_Java(fileName);
      if(Ind >= 0) {
         peSts.TempGeneratedFiles.delete(Ind);
      }
   }
   public  static void  initializeModule() {
      if(Names_loaded) {
         return;
      }
      // The flag is set before the calls below, which run in this fixed order.
      Names_loaded = true;
      SYSTEM.initializeModule();
      SysUtils.initializeModule();
      Classes.initializeModule();
      Idea2Text.initializeModule();
      Insp.initializeModule();
      Utils.initializeModule();
      Utils_StrList.initializeModule();
      Utils_Files.initializeModule();
      Utils_System.initializeModule();
      Hw_Items.initializeModule();
      ComponentItems.initializeModule();
      InspItms.initializeModule();
   }
}
