package com.ralvelor.swtools.provider.processors;

/**
 * Pairs a component presence status with a download status. There are no setters, so both are
 * fixed at construction.
 */
public class CheckStatus
{
   public enum CheckStatusEnum
   {
      /** this processor does not require this component or requires it of type CHECK_ONLY so no check is needed */
      NO_REQUIREMENT,
      /** requirement to have certain component or version of component is fulfilled, it is present */
      PRESENT,
      /** requirement is not fulfilled, the component is not present */
      MISSING; 
   }

   private CheckStatusEnum processorPresenceStatus;
   private DownloadStatus downloadStatus;
   
   public CheckStatus(CheckStatusEnum processorPresenceStatus, DownloadStatus downloadStatus)
   {
      this.processorPresenceStatus = processorPresenceStatus;
      this.downloadStatus = downloadStatus;
   }

   public boolean isProcessorPresent()
   {
      // Only PRESENT counts as present. NO_REQUIREMENT also returns false, so use getStatus to
      // tell "not needed" apart from "missing".
      if (processorPresenceStatus == CheckStatusEnum.PRESENT)
      {
         return true;
      }
      return false;
   }
   
   public CheckStatusEnum getStatus()
   {
      return processorPresenceStatus;
   }
   
   public DownloadStatus getDownloadStatus()
   {
      return downloadStatus;
   }

   public static CheckStatus buildEmptyRequirement()
   {
      /* DownloadStatus.CURRENT - because we do not require a component (and in addition it is not throwing exception for missing components in case CheckStatus.getStatus() called without checking */
      return new CheckStatus(CheckStatusEnum.NO_REQUIREMENT, DownloadStatus.CURRENT);
   }

   /**
    * Equivalent to the constructor, kept as a factory next to buildEmptyRequirement.
    */
   public static CheckStatus build(CheckStatusEnum processorStatus, DownloadStatus downloadStatus)
   {
      return new CheckStatus(processorStatus, downloadStatus);
   }
}
