/*
 * Runs QuadSPI image commands from a parsed command-line section. run walks every key of cmdMap in
 * the key set's iteration order, calls the import or export handler with that option's path, and
 * combines each boolean outcome into one overall result. Import and both exports act on the image
 * held by the QuadSPIController singleton, so an import met earlier in that order feeds later
 * exports. Exports do nothing while the controller reports image errors. Each export writes to a
 * fixed file name when given a directory, and otherwise uses or creates the named file.
 */
package com.ralvelor.swtools.quadspi;

import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuadSPICmdApplication implements ICmdApplication
{
   private static final Logger LOGGER = LogManager.getLogger(QuadSPICmdApplication.class);

   /**
    * Maps an option key to a readable operation name. Keys not listed here, such as "-ExportAll",
    * leave the name empty, so the message reads "[TOOL]  completed successfully".
    */
   private static void logResult(boolean result, String operation)
   {
      String operationString = "";
      switch (operation)
      {
         case "-ImportBin":
            operationString = "QuadSPI Image Import";
            break;
         case "-ExportBin":
            operationString = "QuadSPI Image Export in Binary Format";
            break;
         case "-ExportC":
            operationString = "QuadSPI Image Export in C Format";
            break;
         default:
            break;
      }

      if (result)
      {
         LOGGER.info("[TOOL] " + operationString + " completed successfully");
      }
      else
      {
         LOGGER.severe("[TOOL] " + operationString + " failed");
      }
   }

   @Override
   public boolean run(CmdSection cmdSection)
   {
      boolean result = true;
      String operation;
      
      // Keys that match no case, including options meant for other tools, fall to default and are
      // ignored. An option whose path is empty is also skipped and leaves result unchanged.
      Set<String> keys = cmdSection.cmdMap.keySet();
      Iterator<String> iterator = keys.iterator();
      while (iterator.hasNext())
      {
         operation = iterator.next();
         String path = ""; //$NON-NLS-1$
         
         switch (operation)
         {
            case "-ImportBin":
               path = cmdSection.getOptionValue("-ImportBin");
               if (!path.isEmpty())
               {
                  final boolean opResult = importQuadSPIImage(path);
                  logResult(opResult, operation);
                  // The call happens before the && combination, so every listed operation still
                  // runs after an earlier one has failed.
                  result = result && opResult;
               }
               break;
            case "-ExportBin":
               path = cmdSection.getOptionValue("-ExportBin");
               if (!path.isEmpty())
               {
                  final boolean opResult = exportQuadSPI_BinaryFormat(path);
                  logResult(opResult, operation);
                  result = result && opResult;
               }
               break;
            case "-ExportC":
               path = cmdSection.getOptionValue("-ExportC");
               if (!path.isEmpty())
               {
                  final boolean opResult = exportQuadSPI_CFormat(path);
                  logResult(opResult, operation);
                  result = result && opResult;
               }
               break;
            case "-ExportAll":
               path = cmdSection.getOptionValue("-ExportAll");
               if (!path.isEmpty())
               {
                  // Non-short-circuit & makes the C export run even when the binary export fails.
                  // The logged value is the cumulative result, so a failure from an earlier option
                  // also makes this report failure.
                  result = result & exportQuadSPI_BinaryFormat(path);
                  result = result & exportQuadSPI_CFormat(path);
                  logResult(result, operation);
               }
               break;
            default:
               break;
         }
      }
      
      return result;
   }

   /**
    * Returns false when the path is missing or is not a regular file, and also when the controller
    * holds no image. Otherwise it returns the outcome of importFromFile.
    */
   private static boolean importQuadSPIImage(String filePath)
   {
      LOGGER.info("[TOOL] Importing QuadSPI Image " + filePath + " ...");
      final File selectedFile = new File(filePath);
      if (selectedFile.exists() && selectedFile.isFile())
      {
         final QuadSPIImage quadSpiImage = QuadSPIController.getInstance().getQuadSPIImage();
         if (quadSpiImage != null)
         {
            return quadSpiImage.importFromFile(selectedFile);
         }
      }
      else
      {
         LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.ErrorMsg_FileDoesNotExist);
      }

      return false;
   }

   private static boolean exportQuadSPI_BinaryFormat(String filePath)
   {
      LOGGER.info("[TOOL] Exporting QuadSPI Image in Binary Format ...");

      if (!QuadSPIController.getInstance().hasQuadSpiImageErrors())
      {
         final File selectedPath = new File(filePath);
         File quadspiImageBinFile = null;

         // An existing directory gets a fixed file inside it; for example, "out" becomes
         // "out/quadspiBinaryImage" where the separator is '/'. Otherwise an existing file is
         // reused or a new empty one is created. If creation returns false or throws, the file
         // stays null and the method returns false.
         if (selectedPath.exists() && selectedPath.isDirectory())
         {
            quadspiImageBinFile = new File(filePath + File.separator + "quadspiBinaryImage");
         }
         else
         {
            try
            {
               if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile())
               {
                  quadspiImageBinFile = selectedPath;
               }
            }
            catch (IOException exception)
            {
               LOGGER.log(Level.SEVERE, "Error while creating a new file during the quadSPI image export ", exception);
            }
         }

         final QuadSPIImage quadSpiImage = QuadSPIController.getInstance().getQuadSPIImage();
         if (quadSpiImage != null && quadspiImageBinFile != null)
         {
            // Controller code is regenerated before the binary is written; the C export makes no
            // such call. True is returned once the export call completes.
            QuadSPIController.getInstance().regenerateCode();
            quadSpiImage.exportQuadSpiImageBinaryFormat(quadspiImageBinFile);
            return true;
         }
      }

      return false;
   }

   private static boolean exportQuadSPI_CFormat(String filePath)
   {
      LOGGER.info("[TOOL] Exporting QuadSpi Image in C Format ...");

      if (!QuadSPIController.getInstance().hasQuadSpiImageErrors())
      {
         final File selectedPath = new File(filePath);
         File quadSpiImageCFile = null;

         if (selectedPath.exists() && selectedPath.isDirectory())
         {
            // Resolves the path the same way as the binary export, using "quadspiCImage.c" as the
            // file name inside a directory.
            quadSpiImageCFile = new File(filePath + File.separator + "quadspiCImage.c");
         }
         else
         {
            try
            {
               if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile())
               {
                  quadSpiImageCFile = selectedPath;
               }
            }
            catch (IOException exception)
            {
               LOGGER.log(Level.SEVERE, "Error while creating a new file during the QuadSPI image export ", exception);
            }
         }

         final QuadSPIImage quadSpiImage = QuadSPIController.getInstance().getQuadSPIImage();
         if (quadSpiImage != null && quadSpiImageCFile != null)
         {
            quadSpiImage.exportQuadSpiImageInCFormat(quadSpiImageCFile);
            return true;
         }
      }

      return false;
   }
}
