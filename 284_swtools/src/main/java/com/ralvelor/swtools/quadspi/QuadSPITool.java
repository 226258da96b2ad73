/*
 * Registers QuadSPI as a tool under the id "QuadSPI" and decides processor support through the
 * QuadSPI processor filter applied to the shared common configuration. It reports itself as always
 * updated, supplies a new StorageQuadSPITool for storage, declares no functional-group support,
 * and exposes the QuadSPIController singleton as its code generator.
 */
package com.ralvelor.swtools.quadspi;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPITool;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.mcu.ProcessorFilterForQuadSPI;
import com.ralvelor.swtools.utils.tools.ITool;

/**
 *
 * QuadSPI Tool class
 */
public class QuadSPITool implements ITool
{
   @Override
   public @NonNull
   String getToolId()
   {
      return "QuadSPI";
   }
   
   @Override
   public boolean isProcessorSupported(@NonNull ISharedConfiguration sharedConfig)
   {
      return ProcessorFilterForQuadSPI.isSupported(sharedConfig.getCommonConfig());
   }
   
   @Override
   public boolean isUpdated(@NonNull ISharedConfiguration sharedConfig)
   {
      // Both update checks return true unconditionally, so callers never wait on this tool.
      return true;
   }
   
   @Override
   public boolean waitUntilUpdated(@NonNull ISharedConfiguration sharedConfig)
   {
      return true;
   }
   
   @Override
   public @NonNull
   StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfig)
   {
      // Expects storage to be created only while the shared configuration has no QuadSPI tool yet.
      // This is enforced only when assertions are enabled.
      assert sharedConfig.getTools().getQuadSPITool() == null;
      return new StorageQuadSPITool();
   }
   
   @Override
   public boolean isFunctionalGroupSupported()
   {
      return false;
   }
   
   @Override
   public @Nullable
   ICodeGenerator getCodeGenerator()
   {
      return QuadSPIController.getInstance();
   }
}
