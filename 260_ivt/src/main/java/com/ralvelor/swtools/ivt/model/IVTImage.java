package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.ABaseComponentSetting;
import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTBootConfigSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerTable;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;
import com.ralvelor.swtools.ivt.model.setting.ImageSegment;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.ReservedValuesSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTBootConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStruct;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStructComponent;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * This class represents the IVT image, and contains all IVT model entities,
 * like IVT pointers, header ...
 */
public class IVTImage
{
  /**
   * Stores all IVT pointers.
   */
  @NonNull
  private List<@NonNull IVTPointer> pointers;

  /**
   * IVT Image Logger.
   */
  @NonNull
  private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);

  /**
   * Stores the refresh state for the diagram nodes.
   */
  @NonNull
  private BooleanProperty isRefresh = new SimpleBooleanProperty();

  /**
   * The IVT image memory segment.
   */
  @NonNull
  private MemorySegment ivtImageMemSeg;

  /**
   * Variable used for storing the automatic align start address value.
   */
  @NonNull
  protected SimpleLongProperty automaticAlignStartAddress = new SimpleLongProperty();

  /**
   * This flag is set if IVT storage values were changed while importing the image, but the change has not been reported yet.
   */
  private boolean isStorageChanged = false;

  /**
   * Size of the buffer used for writing (copying) data into output file stream. It is used to fill the gaps between memory segments while exporting
   * Blob image.
   */
  private final int MEMORY_FILL_BUFFER_SIZE = 16000000;

  /**
   * Stores all custom Blob image segments.
   */
  @NonNull
  private List<@NonNull ImageSegment> customBlobImageSegments = new ArrayList<>();

  /**
   * Constructor.
   */
  public IVTImage()
  {
    // Pointers must exist before checkAllPointersState, which iterates over them.
    this.pointers = setupDummyPointersConfiguration();
    this.ivtImageMemSeg = new MemorySegment(loadIvtImageSetting().getIvtImageAddrInitValue(),
        loadIvtHeaderSetting().getImageLengthValue(), UtilsText.safeString(Messages.IvtImage), loadIvtImageSetting().getAddrLocked().getState(), false);
    checkAllPointersState();
  }

  /**
   * The IVT image segment and the pointers that take memory (not reserved, not empty), by start
   * address, as the last {@link #refreshSegmentsList()} found them.
   */
  @NonNull
  private List<@NonNull MemorySegment> segments = new ArrayList<>();

  /**
   * Rebuilds the list of the segments that take memory from the current pointers.
   */
  public void refreshSegmentsList()
  {
    segments = new ArrayList<>(pointers);
    segments.removeIf(p -> p.isEmptyProperty().get() || p.getReservedProperty().get());
    segments.add(ivtImageMemSeg);
    segments.sort(Comparator.comparing(MemorySegment::getStartAddress));
  }

  /**
   * @return the segments that take memory, by start address. Must not be {@null}
   */
  @NonNull
  public List<@NonNull MemorySegment> getSegmentsList()
  {
    return segments;
  }

  /**
   * Get all IVT pointers list.
   *
   * @return the ivt pointers list. Must not be {@null}
   */
  @NonNull
  public List<@NonNull IVTPointer> getPointersList()
  {
    return pointers;
  }

  /**
   * Set up dummy pointers configuration.
   *
   * @return the list. Must not be {@null}
   */
  @NonNull
  public List<@NonNull IVTPointer> setupDummyPointersConfiguration()
  {
    List<@NonNull IVTPointer> dummyPointers = new ArrayList<>();
    StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
    StorageIVTRecords stIvtRecords = null;
    if (stIvtTool != null)
    {
      stIvtRecords = stIvtTool.getIvtRecords();
    }
    // The pointer list is rebuilt from the XML table when there is no storage, or when the stored
    // pointer count differs from the table. Otherwise the stored pointers are loaded as they are.
    if (stIvtTool == null || stIvtRecords == null || stIvtRecords.getIvtPointers().size() != loadIvtPointerTable().getIvtPointersNumber())
    {
      if (stIvtRecords != null)
      {
        stIvtRecords.getIvtPointers().clear();
      }
      for (IVTPointerSetting ivtPointerSetting : loadIvtPointerTable().getIvtPointersList())
      {
        if (stIvtTool != null)
        {
          StorageIVTPointer stIvtPointer = new StorageIVTPointer();
          // The storage index is the position of the first equal setting in the table.
          stIvtPointer.setIndex(loadIvtPointerTable().getIvtPointersList().indexOf(ivtPointerSetting));
          stIvtPointer.setName(ivtPointerSetting.getName());
          // Storage keeps the start address as "0x" plus hex and the size as decimal. For example,
          // 4096 is stored as "0x1000" and "4096". Long.decode on line 199 reads both forms back.
          stIvtPointer
            .setStartAddress(UtilsText.safeString(new StringBuilder("0x").append(Long.toHexString(ivtPointerSetting.getInitialStartAddressVal())).toString()));
          stIvtPointer.setSize(UtilsText.safeString(Long.toString(ivtPointerSetting.getInitialPointerSizeVal())));
          stIvtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
          stIvtPointer.setLocked(ivtPointerSetting.getAddrLocked().getState());
          if (stIvtRecords != null)
          {
            stIvtRecords.getIvtPointers().add(stIvtPointer);
          }
        }
        // "N/A" marks a pointer with no image file. Such a pointer is created with an empty file
        // path instead.
        if (ivtPointerSetting.getFilePath().getInitValue().equals("N/A"))
        {
          dummyPointers.add(new IVTPointer(ivtPointerSetting.getInitialStartAddressVal(), ivtPointerSetting.getInitialPointerSizeVal(),
              ivtPointerSetting.getName(), this, "", ivtPointerSetting.getAddrLocked().getState(), ivtPointerSetting.getCurrentDisableState().get()));
        }
        else
        {
          dummyPointers.add(new IVTPointer(ivtPointerSetting.getInitialStartAddressVal(), ivtPointerSetting.getInitialPointerSizeVal(), ivtPointerSetting.getName(),
              this, ivtPointerSetting.getFilePath().getInitValue(),
              ivtPointerSetting.getAddrLocked().getState(),
              ivtPointerSetting.getCurrentDisableState().get()));
        }
        // A disabled pointer writes the default memory byte into both its address and size fields,
        // not its initial values.
        if (ivtPointerSetting.getCurrentDisableState().get())
        {
          byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
          ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
          ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
        }
        else
        {
          ivtPointerSetting.getStartAddress().setValueToWrite(ivtPointerSetting.getInitialStartAddressVal());
          ivtPointerSetting.getPointerSize().setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
        }
      }
    }
    else // this means that there are pointers already configured in storage and now this storage info needs to be loaded into dummyPointers
    {
      for (StorageIVTPointer stIvtPointer : stIvtRecords.getIvtPointers())
      {
        // Stored pointers take their reserved flag from storage. The XML branch above uses the
        // current disable state instead.
        dummyPointers.add(new IVTPointer(Long.decode(stIvtPointer.getStartAddress()), Long.decode(stIvtPointer.getSize()), stIvtPointer.getName(),
            this, stIvtPointer.getFilePath(), stIvtPointer.isLocked(), stIvtPointer.isReserved()));
      }
    }
    return dummyPointers;
  }

  /**
   * Method used to export IVT image bytes into a byte array.
   *
   * @return the byte[]. Must not be {@null}
   */
  public byte @NonNull [] getBinary()
  {
    // ByteBuffer.allocate zero-fills, so bytes that no region covers stay 0.
    ByteBuffer ivtImageBuffer = ByteBuffer.allocate(loadIvtHeaderSetting().getImageLengthValue());

    try
    {
      // Regions are put back to back in sorted order with no offsets, so their buffers must tile
      // the image from byte 0. If they total more than the header's image length, put throws, the
      // exception is logged, and the bytes written so far are returned.
      List<@NonNull ImageSegment> sortedRegions = loadIvtConfig().getSortedImageSegmentsList();
      for (ImageSegment imageRegion : sortedRegions)
      {
        ivtImageBuffer.put(imageRegion.getBufferToWrite());
      }
    }
    catch (final Exception ex)
    {
      IVTImage.LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
    }
    return ivtImageBuffer.array();
  }

  /**
   * Method used to export IVT image into a file using the given file.
   *
   * @param selectedFile the selected file. Must not be {@null}
   */
  public void exportToFile(@NonNull final File selectedFile)
  {
    try
    {
      // A failed createNewFile is only logged. Opening the stream below still attempts the write.
      if (!selectedFile.exists() && !selectedFile.createNewFile())
      {
        IVTImage.LOGGER.log(Level.WARNING, "Error creating new file ");
      }
      try
      {
        try (final FileOutputStream outputStream = new FileOutputStream(selectedFile))
        {
          outputStream.write(getBinary());
          outputStream.flush();
          outputStream.close();
          // The image is marked saved only after the write succeeds.
          IVTController.getInstance().setSaved(true);
        }

      }

      catch (final IOException err)
      {
        IVTImage.LOGGER.log(Level.WARNING, "Error writing to file ", err);
      }
    }
    catch (final IOException exception)
    {
      IVTImage.LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export ", exception);
    }

  }

  /**
   * Method used to export Blob into a file.
   *
   * @param selectedFile the selected file. Must not be {@null}
   */
  public void exportBlobToFile(@NonNull final File selectedFile)
  {
    try
    {
      if (!selectedFile.exists() && !selectedFile.createNewFile())
      {
        IVTImage.LOGGER.log(Level.WARNING, "Error creating new file ");
      }

      /** Create a list of all memory segments based on pointers, IVT image and custom blob images */
      List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(pointers);
      // Pointers without an assigned file ("N/A") are excluded from the blob. Empty and reserved
      // pointers are dropped next.
      // A pointer made from the model without a file has an empty path instead of "N/A".
      availablePointersList.removeIf(p -> p.getFilePathProperty().get().equals("N/A") || p.getFilePathProperty().get().isEmpty());

      List<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>(availablePointersList);
      sortedMemSegs.removeIf(p -> p.isEmptyProperty().get());
      sortedMemSegs.removeIf(p -> p.getReservedProperty().get());
      sortedMemSegs.add(ivtImageMemSeg);
      for (final ImageSegment imageSegment : customBlobImageSegments)
      {
        // Segments whose blob has not been loaded have no buffer and are left out of the layout
        // entirely, so their range is filled as a gap.
        if (imageSegment.getBufferToWrite() == null)
        {
          // Blob image has not been loaded in that specific segment - we do not need to add it into list
          continue;
        }
        final MemorySegment newMemSeg = new MemorySegment(imageSegment.getAddress(), imageSegment.getSize(), imageSegment.getName(), false, false);
        sortedMemSegs.add(newMemSeg);
      }
      /** Sort the list by start address */
      sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));

      /** If the last memory segment ends after this address, a pop-up dialog with a warning shall be displayed */
      final long fileSizeToWrite = sortedMemSegs.get(sortedMemSegs.size() - 1).getEndAddress();
      // Images ending beyond 1,000,000,000 bytes need user confirmation. Cancelling returns
      // before the output stream is opened on the file. Display.getCurrent() is
      // only non-null on the SWT UI thread.
      if (fileSizeToWrite > 1000000000L && !MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), Messages.FileTooLargeTitleBox, Messages.FileTooLargeMsgBox))
      {
        return;
      }

      try (final FileOutputStream outputStream = new FileOutputStream(selectedFile))
      {
        /** Write to file every memory segment and fill the gap between last and current address with the default memory value */
        long lastAddress = 0;
        final byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
        for (final MemorySegment currentMemSeg : sortedMemSegs)
        {
          final long currentAddr = currentMemSeg.getStartAddress();

          /** Fill memory gap (between last address and current address) with default memory value */
          fillMemoryGaps(outputStream, currentAddr, lastAddress);
          // Every segment first advances lastAddress to its start. Its size is added after its
          // data is written, so the next gap is measured from the segment's end.
          lastAddress = currentAddr; // move the last address

          // The IVT segment is recognised only by its name, so no pointer or custom segment may
          // use the same name.
          if (currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage)))
          {
            // write IVT image data inside segment
            outputStream.write(getBinary());
            lastAddress += currentMemSeg.getSizeProperty().get();

            // Skips the shared size addition below, which would otherwise add this segment's size
            // twice.
            continue;
          }

          // write IVT pointer / custom blob image segement inside segment
          if (currentMemSeg instanceof IVTPointer)
          {
            final IVTPointer currentIvtPointer = (IVTPointer) currentMemSeg;
            if (!currentIvtPointer.getFilePathProperty().get().equals("N/A"))
            {
              final File pointerImageFile = new File(currentIvtPointer.getFilePathProperty().get());
              // isFile, not exists: a pointer without an image has an empty path, and the empty
              // path names the working directory, which exists
              if (pointerImageFile.isFile())
              {
                // write user's .hex/bin image file
                try (final FileInputStream fi = new FileInputStream(pointerImageFile))
                {
                  // The whole file is copied. A file longer than the pointer region is written in
                  // full, and only a shorter one is padded below.
                  IVTImage.copyLarge(fi, outputStream);
                }

                // fill the rest of the pointer region after the file data with default memory value
                final int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
                // Pads from the end of the file data to the end of the pointer region. For
                // example, a 3000-byte file in a 4096-byte region gets 1096 default bytes.
                if (pointerImageFile.length() < currentPointerSize)
                {
                  final byte[] pointerBuff = new byte[(int) (currentPointerSize - pointerImageFile.length())];
                  Arrays.fill(pointerBuff, defaultMemValue);
                  outputStream.write(pointerBuff, 0, (int) (currentPointerSize - pointerImageFile.length()));
                }
              }
            }
            else // no image file assigned to the IVT pointer => write in pointer start address to end pointer address the default memory value
            {
              final int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
              final byte[] pointerBuff = new byte[currentPointerSize];
              Arrays.fill(pointerBuff, defaultMemValue); // fill with default memory value
              outputStream.write(pointerBuff, 0, currentPointerSize);
            }
          }
          else
          {
            // write data from custom Blob image segment
            final ImageSegment currentImgSeg = getCustomImageSegmentByName(currentMemSeg.getName());
            if (currentImgSeg != null)
            {
              outputStream.write(currentImgSeg.getBufferToWrite());
            }
          }

          // add memory region addresses to lastAddress
          lastAddress += currentMemSeg.getSizeProperty().get();
        }
        /**
         * The 'try' block doesn't rely on this method being closed, but it's good practice
         */
        outputStream.flush();
        outputStream.close();
        // The image is marked saved only after every segment has been written.
        IVTController.getInstance().setSaved(true);
      }
      catch (final IOException err)
      {
        IVTImage.LOGGER.log(Level.WARNING, "Error writing to file ", err);
      }
    }
    catch (final IOException exception)
    {
      IVTImage.LOGGER.log(Level.WARNING, "Error while creating a new file during the Blob image export ", exception);
    }

  }

  /**
   * Copy large.
   *
   * @param input the input
   * @param output the output
   *
   * @throws IOException If an I/O error occurs {@link IOException}
   */
  public static void copyLarge(@NonNull final InputStream input, @NonNull final OutputStream output) throws IOException
  {
    final byte[] tmpBuffer = new byte[1024];
    int n = 0;
    // Copies in 1024-byte chunks until end of stream. Neither stream is closed here.
    while (-1 != (n = input.read(tmpBuffer)))
    {
      output.write(tmpBuffer, 0, n);
    }
  }

  /**
   * Method used to import data from a file.
   *
   * @param selectedFile the selected file. Must not be {@null}
   */
  public void importFromFile(@NonNull final File selectedFile)
  {
    // Only one read of at most the header's image length is made. A shorter file leaves zeros at
    // the end of the buffer, and bytes beyond the image length are ignored.
    final byte[] data = new byte[loadIvtConfig().getIVTHeader().getImageLengthValue()];
    if (selectedFile.exists())
    {
      try (final FileInputStream inputStream = new FileInputStream(selectedFile))
      {
        // A read returns -1 only when the file is empty at this position. Any data read at all is
        // passed on for header validation.
        if (inputStream.read(data, 0, data.length) != -1)
        {
          final ByteBuffer byteImage = ByteBuffer.wrap(data);

          assert byteImage != null;
          processInputBinaryData(byteImage);
        }
        else
        {
          MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.WarningAlertTitle, Messages.WarningAlertMessage);
        }
      }
      catch (final IOException err)
      {
        IVTImage.LOGGER.log(Level.WARNING, "Error while reading to file ", err);
      }
    }
    else
    {
      MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_InvalidFile);
    }
  }

  /**
   * Imports an IVT image binary without the view: a file whose header does not match the
   * model's is refused.
   *
   * @param selectedFile the binary. Must not be {@null}
   * @return true when the image was read into the model
   */
  public boolean importIVTImage(@NonNull final File selectedFile)
  {
    final byte[] data = new byte[loadIvtConfig().getIVTHeader().getImageLengthValue()];
    try (final FileInputStream inputStream = new FileInputStream(selectedFile))
    {
      final ByteBuffer byteImage = ByteBuffer.wrap(data);
      if (inputStream.read(data, 0, data.length) == -1 || byteImage == null || !IVTUtils.isFileValid(loadIvtHeaderSetting(), byteImage))
      {
        IVTImage.LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.ErrorAlertMessage); //$NON-NLS-1$
        return false;
      }
      processInputBinaryData(byteImage);
      return true;
    }
    catch (final IOException err)
    {
      IVTImage.LOGGER.log(Level.WARNING, "Error while reading to file ", err); //$NON-NLS-1$
      return false;
    }
  }

  /**
   * Exports the code that the MCU's IVT code generator makes from the image into a file.
   *
   * @param selectedFile the file. Must not be {@null}
   * @return true when the code was generated and written
   */
  public boolean exportIvtImageInCFormat(@NonNull final File selectedFile)
  {
    IVTController.getInstance().regenerateCode();
    final AExportWizard.GenerationResult result = AExportWizard.GenerationResult.fromScriptResult(IVTController.getInstance().getGeneratedCode());
    if (!result.wasSuccessful)
    {
      IVTImage.LOGGER.log(Level.SEVERE, "IVT code generation failed: " + result.failReason); //$NON-NLS-1$
      return false;
    }
    try (final FileOutputStream outputStream = new FileOutputStream(selectedFile))
    {
      for (final String code : result.generatedFiles.values())
      {
        outputStream.write(code.getBytes(StandardCharsets.UTF_8));
      }
      return true;
    }
    catch (final IOException err)
    {
      IVTImage.LOGGER.log(Level.WARNING, "Error writing to file ", err); //$NON-NLS-1$
      return false;
    }
  }

  /**
   * Process input binary data.
   *
   * @param byteImage the byte image. Must not be {@null}
   */
  public void processInputBinaryData(@NonNull final ByteBuffer byteImage)
  {
    boolean validInputFile = false;
    // Nothing is changed unless the header check passes. Otherwise only the error dialog on line
    // 610 is shown.
    final boolean validHeaderFile = IVTUtils.isFileValid(loadIvtHeaderSetting(), byteImage);
    if (validHeaderFile)
    {
      // Cleared so that only storage differences found during this import are reported on line
      // 586.
      this.isStorageChanged = false;

      // only IVT Pointers and Boot Config settings are imported from bin file
      final List<@NonNull IVTPointerSetting> ivtPointersSettingList = loadIvtPointerTable().getIvtPointersList();
      // Pointers are matched to the table by position, so the pointers list must hold at least
      // getIvtPointersNumber() entries in table order.
      for (int index = 0; index < loadIvtPointerTable().getIvtPointersNumber(); index++)
      {
        pointers.get(index).setIsAddrHexFormat(true); // Pointers imported from bin are displayed by default as hex
        pointers.get(index).setIsSizeHexFormat(false); // Pointers size is displayed as decimal

        final IVTPointerSetting currentPointerSetting = ivtPointersSettingList.get(index);
        assert currentPointerSetting != null;
        pointers.get(index).setFilePath(currentPointerSetting.getFilePath().getInitValue());
        pointers.get(index).setLocked(currentPointerSetting.getAddrLocked().getState()); // lock pointers address based on lock state imported from xml
        pointers.get(index).setName(currentPointerSetting.getName());

        // Pointer start address and size are imported from bin file based on offset and bytes number from pointer structure setting
        byte[] currentPointerBuffer = new byte[currentPointerSetting.getSizeValue()];
        for (int i = 0; i < currentPointerSetting.getSizeValue(); i++)
        {
          // This is an absolute get, so the buffer position is not moved. Every field is read
          // relative to the image start.
          currentPointerBuffer[i] = byteImage.get(currentPointerSetting.getOffsetValue() + i);
        }
        // The byte order is converted before extraction, so the image offsets below index the
        // converted buffer.
        currentPointerBuffer = NumberFormatter.convertEndianness(currentPointerBuffer, currentPointerSetting.getSizeValue(), currentPointerSetting.getByteOrder());

        // An address is read from the image only when its byte count is between 1 and the pointer
        // structure size. Otherwise the XML initial address is used.
        if ((currentPointerSetting.getStartAddress().getImageBytes() > 0) && (currentPointerSetting.getStartAddress().getImageBytes() <= currentPointerSetting
          .getSizeValue()))
        {
          final long address = IVTUtils.getLongValueFromByteArray(currentPointerBuffer, currentPointerSetting.getStartAddress().getImageOffset(),
            currentPointerSetting.getStartAddress().getImageBytes());
          // Storage is updated before the model so that any difference sets isStorageChanged.
          updateStorageIvtPointerAddress(pointers.get(index), address);
          pointers.get(index).setAddress(address);
        }
        else
        {
          updateStorageIvtPointerAddress(pointers.get(index), currentPointerSetting.getInitialStartAddressVal());
          pointers.get(index).setAddress(currentPointerSetting.getInitialStartAddressVal());
        }
        if ((currentPointerSetting.getPointerSize().getImageBytes() > 0) && (currentPointerSetting.getPointerSize().getImageBytes() <= currentPointerSetting
          .getSizeValue()))
        {
          final long size = IVTUtils.getLongValueFromByteArray(currentPointerBuffer, currentPointerSetting.getPointerSize().getImageOffset(),
            currentPointerSetting.getPointerSize().getImageBytes());
          updateStorageIvtPointerSize(pointers.get(index), size);
          pointers.get(index).setSize(size);
        }
        else
        {
          updateStorageIvtPointerSize(pointers.get(index), currentPointerSetting.getInitialPointerSizeVal());
          pointers.get(index).setSize(currentPointerSetting.getInitialPointerSizeVal());
        }

        // Keeps the values written into the exported image in step with the imported pointer
        // values.
        currentPointerSetting.getStartAddress().setValueToWrite(pointers.get(index).getStartAddressProperty().get());
        currentPointerSetting.getPointerSize().setValueToWrite(pointers.get(index).getSizeProperty().get());
      }

      final IVTBootConfigSetting bootConfigSetting = loadIvtBootConfigSetting();
      // update BootConfig settings from imported binary data
      if (bootConfigSetting != null)
      {
        // The byte order must be applied to the structures before their values are read below.
        bootConfigSetting.setByteOrderToStructures();
        final List<@NonNull StructSetting> structSettingList = bootConfigSetting.getStructSettingList();
        for (StructSetting structSetting : structSettingList)
        {
          byte[] structBuffer = new byte[structSetting.getSizeValueInBytes()];
          for (int i = 0; i < structSetting.getSizeValueInBytes(); i++)
          {
            structBuffer[i] = byteImage.get(structSetting.getOffsetValue() + i);
          }
          // Change bytes order based on byte order from xml
          structBuffer = NumberFormatter.convertEndianness(structBuffer, structSetting.getSizeValueInBytes(), bootConfigSetting.getByteOrder());
          // The whole structure is read as one number, and each field is then masked out of it.
          final long structValueToWrite = IVTUtils.getLongValueFromByteArray(structBuffer, 0, structBuffer.length);

          // Update Enum Settings from structure
          for (EnumSetting enumSetting : structSetting.getEnumSettingList())
          {
            long enumValueToWrite = 0L;
            final long maskValue = IVTUtils.getBitsMaskValue(enumSetting.getOffsetValue(), enumSetting.getSizeValueInBits());
            // The shift is offset - size + 1, so the offset names the highest bit of the field.
            // For example, offset 7 and size 3 give a shift of 5, and the value is read from bits
            // 7 down to 5.
            enumValueToWrite = (structValueToWrite & maskValue) >> ((enumSetting.getOffsetValue() - enumSetting.getSizeValueInBits()) + 1);
            enumSetting.setValueToWrite(enumValueToWrite);

            // update current selection based on imported value
            for (EnumSetting.ItemSetting item : enumSetting.getItems())
            {
              // Only an item whose value matches exactly changes the selection. An unknown value
              // leaves the previous selection in place while valueToWrite still takes the imported
              // value.
              if (item.getItemValue() == enumValueToWrite)
              {
                updateStorageIVTStructComponentValue(structSetting.getId(), enumSetting.getId(), item.getCustomComponentLabel());
                enumSetting.setCurrentSelection(item.getCustomComponentLabel());
              }
            }
          }
          for (BoolSetting boolSetting : structSetting.getBoolSettingList())
          {
            long boolValueToWrite = 0L;
            final long maskValue = IVTUtils.getBitsMaskValue(boolSetting.getOffsetValue(), boolSetting.getSizeValueInBits());
            // Unlike enum fields, a bool field is shifted by its offset alone. The decoded value
            // then counts as true only when it equals exactly 1.
            boolValueToWrite = (structValueToWrite & maskValue) >> boolSetting.getOffsetValue();
            boolSetting.setValueToWrite(boolValueToWrite);

            final String currentStValue = (boolValueToWrite == 1L) ? "true" : "false";
            updateStorageIVTStructComponentValue(structSetting.getId(), boolSetting.getId(), currentStValue);

            boolSetting.setCurrentSelection(currentStValue.equals("true"));
          }
        }
      }
      // Custom IVT settings are not stored in the binary, so they return to their XML initial
      // values on import.
      for (StructSetting structSetting : loadIvtConfig().getIVTComponents().getStructSettingList())
      {
        // reset custom Ivt settings to their initial values
        resetToInitValueIvtCustomSetting(structSetting);
      }
      // An unlocked IVT image address is reset to its initial value and then locked.
      if (!getIvtImageMemSeg().getLockedProperty().get()) // update IVT image start address from initial (default) value
      {
        getIvtImageMemSeg().setAddress(loadIvtImageSetting().getIvtImageAddrInitValue());
        getIvtImageMemSeg().setLocked(true);
      }

      final IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
      if (ivtScene != null)
      {
        ivtScene.getBootConfigurationNode().updateBootConfigLayoutValues();
        ivtScene.getBootConfigurationNode().updateStructSettingNodeLayoutValues();
        ivtScene.validatePointerNodesIntervals();
        ivtScene.getBootConfigurationNode().refreshIvtAddresses();
        ivtScene.refreshIvtPointersTextFields();
      }

      final StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
      // Storage changes are reported once, and only if an imported value differed from the stored
      // one.
      if (isStorageChanged && stIvtTool != null)
      {
        final StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
        if (stIvtRecords != null)
        {
          final StorageIVTBootConfiguration stBootConfig = stIvtRecords.getBootConfiguration();
          IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stBootConfig,
            Messages.IVT_Image_Configuration_Changed);
        }
      }
      // Reserved states are recomputed last because their conditions can depend on the addresses,
      // sizes and selections imported above.
      for (IVTPointer ivtPointer : pointers)
      {
        IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
        if (ivtPointerSetting != null)
        {
          ivtPointer.setReserved(checkCurrentComponentState(ivtPointerSetting));
        }
      }
      IVTUtils.updateAllPointerNodesEnState();

      validInputFile = true;
    }
    if (!validInputFile)
    {
      MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.ErrorAlertTitle, Messages.ErrorAlertMessage);
    }
  }

  /**
   * Gets the is refresh.
   *
   * @return the is refresh. Must not be {@null}
   */
  @NonNull
  public BooleanProperty getIsRefresh()
  {
    return isRefresh;
  }

  /**
   * Sets the is refresh val.
   *
   * @param val the new is refresh val. Must not be {@null}
   */
  public void setIsRefreshVal(@NonNull final Boolean val)
  {
    isRefresh.setValue(val);
  }

  /**
   * This method updates IVT pointers list (list of ivt pointers address and size) to their initial (default) value from xml
   * file and additionally locks/unlocks pointers address based on their lock state from xml.
   */
  public void reloadIVTPointers()
  {
    // The list is rebuilt only when it is empty. Existing pointers are then reset in place by
    // table position.
    if (pointers.isEmpty())
    {
      pointers = setupDummyPointersConfiguration();
    }

    if (!pointers.isEmpty())
    {
      IVTUtils.resetStorageIvtPointersToDefault();

      for (final IVTPointerSetting ivtPointerSetting : loadIvtPointerTable().getIvtPointersList())
      {
        final int index = loadIvtPointerTable().getIvtPointersList().indexOf(ivtPointerSetting);
        final IVTPointer ivtPointer = pointers.get(index);

        ivtPointer.setIsAddrHexFormat(true);
        ivtPointer.setAddress(ivtPointerSetting.getInitialStartAddressVal());
        ivtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
        ivtPointer.setIVTImage(this);
        ivtPointer.setIsSizeHexFormat(false);
        ivtPointer.setSize(ivtPointerSetting.getInitialPointerSizeVal());
        ivtPointer.setLocked(ivtPointerSetting.getAddrLocked().getState());
      }
    }
    checkAllPointersState();
  }

  /**
   * This method updates IVT image to its initial (default) value from xml file.
   */
  public void reloadInitialIVTImage()
  {
    // The IVT image address, lock and align address are reset before the pointers. The pointer
    // state check at the end of reloadIVTPointers can depend on them.
    IVTUtils.resetStorageIvtImageToDefault();
    getIvtImageMemSeg().setIsAddrHexFormat(true);
    getIvtImageMemSeg().setAddress(loadIvtImageSetting().getIvtImageAddrInitValue());
    getIvtImageMemSeg().setLocked(loadIvtImageSetting().getAddrLocked().getState());

    setAutomaticAlignStartAddress(loadIvtAutoAlignSetting().getAlignAddressValue());

    reloadIVTPointers();

    final IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
    if (ivtScene != null)
    {
      // The default layout must exist before its values are updated. Custom settings are reset
      // before the struct nodes read them, and validation runs last.
      ivtScene.getBootConfigurationNode().createDefaultBootConfigLayout();
      ivtScene.getBootConfigurationNode().updateBootConfigLayoutValues();
      for (StructSetting structSetting : loadIvtConfig().getIVTComponents().getStructSettingList())
      {
        resetToInitValueIvtCustomSetting(structSetting);
      }
      ivtScene.getBootConfigurationNode().updateStructSettingNodeLayoutValues();
      ivtScene.refreshIvtPointersTextFields();
      ivtScene.getBootConfigurationNode().refreshIvtAddresses();
      ivtScene.cleanAllImagePointersNodes();
      ivtScene.validatePointerNodesIntervals();
      ivtScene.validateAllPointersImagesSettings();
    }
  }

  /**
   * Gets the ivt image mem seg.
   *
   * @return the ivt image mem seg. Must not be {@null}
   */
  @NonNull
  public MemorySegment getIvtImageMemSeg()
  {
    return ivtImageMemSeg;
  }

  /**
   * Sets the ivt image mem seg.
   *
   * @param ivtImageMemSeg the new ivt image mem seg. Must not be {@null}
   */
  public void setIvtImageMemSeg(@NonNull final MemorySegment ivtImageMemSeg)
  {
    this.ivtImageMemSeg = ivtImageMemSeg;
  }

  /**
   * Gets the align ivt address value.
   *
   * @return the align ivt address value
   */
  public SimpleLongProperty getAutomaticAlignStartAddress()
  {
    return automaticAlignStartAddress;
  }

  /**
   * Sets the automatic align start address.
   *
   * @param address the new automatic align start address
   */
  public void setAutomaticAlignStartAddress(final long address)
  {
    automaticAlignStartAddress.set(address);
  }

  /**
   * Load a {@link IVTConfiguration}.
   *
   * @return the ivt configuration. Must not be {@null}
   */
  @NonNull
  public IVTConfiguration loadIvtConfig()
  {
    return IVTController.getInstance().getMcu().getIvtConfiguration();
  }

  /**
   * Load a {@link IVTImageSetting}.
   *
   * @return the ivt image setting. Must not be {@null}
   */
  @NonNull
  public IVTImageSetting loadIvtImageSetting()
  {
    return loadIvtConfig().getIVTComponents().getIvtImage();
  }

  /**
   * Load a {@link ImageHeader}.
   *
   * @return the ivt header setting. Must not be {@null}
   */
  @NonNull
  public ImageHeader loadIvtHeaderSetting()
  {
    return loadIvtConfig().getIVTHeader();
  }

  /**
   * Load a {@link IVTPointerTable}.
   *
   * @return the ivt pointer table. Must not be {@null}
   */
  @NonNull
  public IVTPointerTable loadIvtPointerTable()
  {
    return loadIvtConfig().getIVTComponents().getIVTPointerTable();
  }

  /**
   * Return all reserved values present in the xml file.
   *
   * @return a list of reserved values, can be empty
   */
  @NonNull
  public List<@NonNull ReservedValuesSetting> loadIvtReservedValues()
  {
    final ConstraintsSetting constraints = loadIvtConfig().getConstraints();
    // A fresh empty list is returned when the configuration has no constraints.
    return constraints != null ? constraints.getReservedValues() : new ArrayList<>();
  }

  /**
   * Return all align to value values present in the xml file.
   *
   * @return a list of align to values, can be empty
   */
  @NonNull
  public List<@NonNull AlignToValueSetting> loadIvtAlignToValueSetting()
  {
    final ConstraintsSetting constraints = loadIvtConfig().getConstraints();
    // A fresh empty list is returned when the configuration has no constraints.
    return constraints != null ? constraints.getAlignToValuesList() : new ArrayList<>();
  }

  /**
   * Load a {@link IVTBootConfigSetting}.
   *
   * @return the ivt boot config setting. Can be {@null}
   */
  @Nullable
  public IVTBootConfigSetting loadIvtBootConfigSetting()
  {
    return loadIvtConfig().getIVTComponents().getBootConfig();
  }

  /**
   * Load a {@link IVTAutoAlignSetting}.
   *
   * @return the ivt auto align setting. Must not be {@null}
   */
  @NonNull
  public IVTAutoAlignSetting loadIvtAutoAlignSetting()
  {
    return loadIvtConfig().getIVTComponents().getAutoAlign();
  }

  /**
   * This method returns a specific Bool setting based on the given id. It will search into Bool settings list that exists into struct settings.
   *
   * @param id the fieldId that must be found throughout the struct settings list
   * @return the bool setting for id {@link BoolSetting}.
   */
  @Nullable
  public BoolSetting getBootConfigBoolSettingById(@NonNull final String id)
  {
    final IVTBootConfigSetting bootConfigSetting = loadIvtBootConfigSetting();
    if (bootConfigSetting != null)
    {
      final List<@NonNull StructSetting> structSettingList = bootConfigSetting.getStructSettingList();
      for (StructSetting structSetting : structSettingList)
      {
        // Returns the first match across all boot config structs.
        for (BoolSetting boolSetting : structSetting.getBoolSettingList())
        {
          if (boolSetting.getId().equals(id))
          {
            return boolSetting;
          }
        }
      }
    }
    return null;
  }

  /**
   * This method returns a specific Enum setting based on the given id. It will search into Enum settings list that exists into struct settings.
   *
   * @param id the fieldId that must be found throughout the struct settings list
   * @return the enum setting for id {@link EnumSetting}.
   */
  @Nullable
  public EnumSetting getBootConfigEnumSettingById(@NonNull final String id)
  {
    final IVTBootConfigSetting bootConfigSetting = loadIvtBootConfigSetting();
    if (bootConfigSetting != null)
    {
      final List<@NonNull StructSetting> structSettingList = bootConfigSetting.getStructSettingList();
      for (StructSetting structSetting : structSettingList)
      {
        // Returns the first match across all boot config structs.
        for (EnumSetting enumSetting : structSetting.getEnumSettingList())
        {
          if (enumSetting.getId().equals(id))
          {
            return enumSetting;
          }
        }
      }
    }
    return null;
  }

  /**
   * This method updates the Struct Component value in storage given the path inside this structure:
   * StorageIVTTool - > StorageIVTRecord - > StorageIVTBootConfiguration -> StorageIVTStruct - > StorageIVTStructComponent.
   *
   * @param structName the struct name whose contains the corresponding struct component setting. Must not be {@null}
   * @param structComponentName the struct component setting name whose value object will set the given value. Must not be {@null}
   * @param value the value set in storage for the corresponding struct component setting
   */
  public void updateStorageIVTStructComponentValue(@NonNull final String structName, @NonNull final String structComponentName, @NonNull final String value)
  {
    final StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
    if (stIvtTool != null)
    {
      final StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
      if (stIvtRecords != null)
      {
        final StorageIVTBootConfiguration stBootConfig = stIvtRecords.getBootConfiguration();
        if (stBootConfig != null)
        {
          final StorageIVTStruct stStruct = stBootConfig.getStructFromStorageByName(structName);
          if (stStruct != null)
          {
            final StorageIVTStructComponent stStructComponent = stStruct.getSettingFromStorageByName(structComponentName);
            // Storage is written and flagged as changed only when the value actually differs.
            if ((stStructComponent != null) && (!stStructComponent.getValue().equals(value)))
            {
              stStructComponent.setValue(value);
              this.isStorageChanged = true;
            }
          }
        }
      }
    }
  }

  /**
   * This method updates storage ivt pointer address.
   *
   * @param ivtPointer the ivt pointer whose address will be updated into storage. Must not be {@null}
   * @param value the value to be set in storage for ivt pointer address
   */
  public void updateStorageIvtPointerAddress(@NonNull final IVTPointer ivtPointer, final long value)
  {
    final StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtPointer);
    final String stValue = UtilsText.safeString(new StringBuilder("0x").append(Long.toHexString(value)).toString());
    // Values are compared as strings in "0x" hex form, so only a differing string counts as a
    // change.
    if (stIvtPointer != null && !stIvtPointer.getStartAddress().equals(stValue))
    {
      stIvtPointer.setStartAddress(stValue);
      this.isStorageChanged = true;
    }
  }

  /**
   * This method updates storage ivt pointer size.
   *
   * @param ivtPointer the ivt pointer whose size will be updated into storage. Must not be {@null}
   * @param value the value to be set in storage for ivt pointer size
   */
  public void updateStorageIvtPointerSize(@NonNull final IVTPointer ivtPointer, final long value)
  {
    final StorageIVTPointer stIvtPointer = IVTUtils.getIvtPointerFromStorage(ivtPointer);
    final String stValue = UtilsText.safeString(Long.toString(value));
    if (stIvtPointer != null && !stIvtPointer.getSize().equals(stValue))
    {
      stIvtPointer.setSize(stValue);
      this.isStorageChanged = true;
    }
  }

  /**
   * Check the status of a component using will return the current boolean value for a given node.
   *
   * @param componentSetting the node for which the current status is requested. Must not be {@null}
   *
   * @return the boolean value of IVT Pointer Node/ Memory Segment Node: {@link boolean} The value of the current status of the node.
   */
  public boolean checkCurrentComponentState(@NonNull final ABaseComponentSetting componentSetting)
  {
    boolean currentState = false;
    final List<ABaseComponentSetting.@NonNull DisableCondition> disableConditionsList = componentSetting.getDisableConditionsList();
    final IVTImageSetting ivtImageSetting = loadIvtImageSetting();
    final IVTAutoAlignSetting autoAlignSetting = loadIvtAutoAlignSetting();
    for (ABaseComponentSetting.DisableCondition currentCondition : disableConditionsList)
    {
      String fieldId = currentCondition.getFieldId();
      String fieldValue = currentCondition.getFieldValue();
      if (fieldId.equalsIgnoreCase(ivtImageSetting.getImageAddr().getId())) // IVT Image address
      {
        if (NumberFormatValidator.isValidXmlHexFormat(fieldValue))
        {
          long condValue = NumberFormatValidator.getXmlHexToDecLongValue(fieldValue);
          currentState |= (condValue == getIvtImageMemSeg().getStartAddress());
        }
        else if (NumberFormatValidator.isValidDecimal(fieldValue))
        {
          long condValue = NumberFormatValidator.getLongFromDecimal(fieldValue);
          currentState |= (condValue == getIvtImageMemSeg().getStartAddress());
        }
      }
      else if (fieldId.equalsIgnoreCase(ivtImageSetting.getAddrLocked().getId())) // IVT Image address locked property
      {
        if ((fieldValue.equalsIgnoreCase("true") && getIvtImageMemSeg().getLockedProperty().get()) ||
            (fieldValue.equalsIgnoreCase("false") && !getIvtImageMemSeg().getLockedProperty().get()))
        {
          currentState |= true;
        }
        else
        {
          currentState |= false;
        }
      }
      else if (fieldId.equalsIgnoreCase(autoAlignSetting.getAlignAddr().getId()))
      {
        if (NumberFormatValidator.isValidXmlHexFormat(fieldValue))
        {
          long condValue = NumberFormatValidator.getXmlHexToDecLongValue(fieldValue);
          currentState |= (condValue == automaticAlignStartAddress.get());
        }
        else if (NumberFormatValidator.isValidDecimal(fieldValue))
        {
          long condValue = NumberFormatValidator.getLongFromDecimal(fieldValue);
          currentState |= (condValue == automaticAlignStartAddress.get());
        }
      }
      else // check the components status based on other components
      {
        for (final IVTPointer ivtPointer : pointers)
        {
          IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
          if (ivtPointerSetting != null)
          {
            // Pointer field ids are formed as pointer name, "_", then the setting id, for example
            // "Name_id". Ids are compared ignoring case.
            String possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_").append(ivtPointerSetting.getStartAddress().getId()).toString(); // Node id value for IVT pointer address
            if (fieldId.equalsIgnoreCase(possibleFieldID))
            {
              if (NumberFormatValidator.isValidXmlHexFormat(fieldValue))
              {
                long condValue = NumberFormatValidator.getXmlHexToDecLongValue(fieldValue);
                currentState |= (condValue == ivtPointer.getStartAddress());
              }
              else if (NumberFormatValidator.isValidDecimal(fieldValue))
              {
                long condValue = NumberFormatValidator.getLongFromDecimal(fieldValue);
                currentState |= (condValue == ivtPointer.getStartAddress());
              }
              // A field id names at most one property of a pointer, so the remaining checks for
              // this pointer are skipped.
              continue;
            }

            possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_").append(ivtPointerSetting.getPointerSize().getId()).toString(); // Node id value for IVT pointer size
            if (fieldId.equalsIgnoreCase(possibleFieldID))
            {
              if (NumberFormatValidator.isValidXmlHexFormat(fieldValue))
              {
                long condValue = NumberFormatValidator.getXmlHexToDecLongValue(fieldValue);
                currentState |= (condValue == ivtPointer.getSizeProperty().get());

              }
              else if (NumberFormatValidator.isValidDecimal(fieldValue))
              {
                long condValue = NumberFormatValidator.getLongFromDecimal(fieldValue);
                currentState |= (condValue == ivtPointer.getSizeProperty().get());
              }
              continue;
            }

            possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_").append(ivtPointerSetting.getFilePath().getId()).toString(); // Node id value for IVT pointer file path
            if (fieldId.equalsIgnoreCase(possibleFieldID))
            {
              currentState |= fieldValue.equalsIgnoreCase(ivtPointer.getFilePathProperty().get());
              continue;
            }

            possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_").append(ivtPointerSetting.getAddrLocked().getId()).toString(); // Node id value for IVT pointer lock property
            if (fieldId.equalsIgnoreCase(possibleFieldID))
            {
              if ((fieldValue.equalsIgnoreCase("true") && ivtPointer.getLockedProperty().get()) || (fieldValue.equalsIgnoreCase("false") && !ivtPointer
                .getLockedProperty().get()))
              {
                currentState |= true;
              }
              else
              {
                currentState |= false;
              }
              continue;
            }

            // "state" refers to the pointer's reserved flag, not to a setting id.
            possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_").append("state").toString(); // Node id value for IVT pointer reserved value
            if (fieldId.equalsIgnoreCase(possibleFieldID))
            {
              if ((fieldValue.equalsIgnoreCase("true") && ivtPointer.getReservedProperty().get()) || (fieldValue.equalsIgnoreCase("false") && !ivtPointer
                .getReservedProperty().get()))
              {
                currentState |= true;
              }
              else
              {
                currentState |= false;
              }
            }
          }
        }
        // condition check for boolean setting from boot configuration node
        final BoolSetting bootConfigBoolCondition = getBootConfigBoolSettingById(fieldId);
        if (bootConfigBoolCondition != null)
        {
          // The condition counts as matched unless fieldValue explicitly contradicts the current
          // selection. A value other than "true" or "false" therefore always matches.
          if ((fieldValue.equalsIgnoreCase("true") && !bootConfigBoolCondition.getCurrentSelection()) || (fieldValue.equalsIgnoreCase("false") && bootConfigBoolCondition
            .getCurrentSelection()))
          {
            currentState |= false;
          }
          else
          {
            currentState |= true;
          }
        }
        else
        {
          // condition check for enum setting from boot configuration node
          final EnumSetting bootConfigEnumCondition = getBootConfigEnumSettingById(fieldId);
          if (bootConfigEnumCondition != null)
          {
            // Compares against the label currently selected, ignoring case.
            currentState |= currentCondition.getFieldValue().equalsIgnoreCase(bootConfigEnumCondition.getCurrentSelection());
          }
        }
        // Stores the partial result before the custom struct checks below, because
        // checkStateByIvtCustomSetting reads and extends the stored state rather than the local
        // variable.
        componentSetting.setCurrentDisableState(currentState);
        for (StructSetting condStructSetting : loadIvtConfig().getIVTComponents().getStructSettingList())
        {
          // This overwrites currentState with the result of the recursive check. That check ORs
          // into the state stored on componentSetting, so the state computed so far must already
          // be stored on line 1107 or it would be lost.
          currentState = checkStateByIvtCustomSetting(componentSetting, condStructSetting, currentCondition);
        }
      }
    }
    componentSetting.setCurrentDisableState(currentState);

    return currentState;
  }

  /**
   * Check current component state by action event node.
   *
   * @param componentSetting the component setting. Must not be {@null}
   * @param nodeID the node id. Must not be {@null}
   *
   * @return true, if successful
   */
  public boolean checkComponentStateByActionEventNode(@NonNull final ABaseComponentSetting componentSetting, @NonNull final String nodeID)
  {
    boolean currentState = componentSetting.getCurrentDisableState().get();
    final ABaseComponentSetting.DisableCondition disableCondition = componentSetting.getDisableConditionByFieldId(nodeID);
    // The state is recomputed only when the component has a condition on the node that changed.
    // Otherwise the stored state is kept.
    if (disableCondition != null)
    {
      currentState = checkCurrentComponentState(componentSetting);
    }
    componentSetting.setCurrentDisableState(currentState);

    return currentState;
  }

  /**
   * Check the status of all pointers/memory segments using only one action event: one node radio button or one node combo box was selected.
   *
   * @param nodeID the node for which the current status is requested. Must not be {@null}
   */
  public void checkAllPointersStateByActionEventNode(@NonNull final String nodeID)
  {
    for (final IVTPointer ivtPointer : pointers)
    {
      IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
      if (ivtPointerSetting != null)
      {
        ivtPointer.setReserved(checkComponentStateByActionEventNode(ivtPointerSetting, nodeID));
      }
    }
    IVTUtils.updateAllPointerNodesEnState();
  }

  /**
   * Check the status of all pointers/memory segments using will return the current boolean value for a given node.
   */
  public void checkAllPointersState()
  {
    for (final IVTPointer ivtPointer : pointers)
    {
      IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
      if (ivtPointerSetting != null)
      {
        ivtPointer.setReserved(checkCurrentComponentState(ivtPointerSetting));
        // Reserved pointers write the default memory byte into both their address and size fields.
        // Others write their XML initial values.
        if (ivtPointer.getReservedProperty().get())
        {
          byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
          ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
          ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
        }
        else
        {
          ivtPointerSetting.getStartAddress().setValueToWrite(ivtPointerSetting.getInitialStartAddressVal());
          ivtPointerSetting.getPointerSize().setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
        }
      }
    }
    IVTUtils.updateAllPointerNodesEnState();
  }

  /**
   * Method used to fill the memory gaps with the default memory value, from the last address it left off (lastAddress param) to the current address.
   *
   * @param out this the output file stream where the data should be written
   *
   * @param currentAddress       current {@link MemorySegment} address.
   * @param lastAddress          the last address of the previous {@link MemorySegment}.
   *
   * @throws IOException If an I/O error occurs {@link IOException}
   */
  public void fillMemoryGaps(@NonNull final FileOutputStream out, long currentAddress, long lastAddress) throws IOException
  {
    final byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();

    // if the gap between memory regions is to large, is used a buffer of a certain size
    if ((currentAddress - lastAddress) > MEMORY_FILL_BUFFER_SIZE)
    {
      final byte[] buffer = new byte[MEMORY_FILL_BUFFER_SIZE];
      Arrays.fill(buffer, defaultMemValue);
      // The loop stops once the remaining gap is at most MEMORY_FILL_BUFFER_SIZE, so the int cast
      // on line 1214 cannot overflow.
      while ((currentAddress - lastAddress) > MEMORY_FILL_BUFFER_SIZE)
      {
        out.write(buffer);
        lastAddress = lastAddress + MEMORY_FILL_BUFFER_SIZE;
      }
    }

    // if the gap between memory regions is to small, the size can be determined in the same manner as the one used when creating an array
    if (currentAddress > lastAddress)
    {
      final byte[] buffer = new byte[(int) (currentAddress - lastAddress)];
      Arrays.fill(buffer, defaultMemValue);
      out.write(buffer);
    }
  }

  /**
   * Check state by ivt custom setting.
   *
   * @param componentSetting the component setting. Must not be {@null}
   * @param condStructSetting the cond struct setting. Must not be {@null}
   * @param disableCondition the disable condition. Must not be {@null}
   *
   * @return true, if successful
   */
  public boolean checkStateByIvtCustomSetting(@NonNull final ABaseComponentSetting componentSetting, @NonNull final StructSetting condStructSetting, final ABaseComponentSetting.@NonNull DisableCondition disableCondition)
  {
    String fieldId = disableCondition.getFieldId();
    String fieldValue = disableCondition.getFieldValue();
    final EnumSetting ivtCustomEnumCondition = getIvtCustomEnumSettingById(condStructSetting, fieldId);
    // A condition whose own setting is disabled is ignored. Every match is ORed into the
    // component's stored state rather than returned on its own.
    if ((ivtCustomEnumCondition != null) && !ivtCustomEnumCondition.getCurrentDisableState().get())
    {
      boolean state = componentSetting.getCurrentDisableState().get();
      state |= fieldValue.equalsIgnoreCase(ivtCustomEnumCondition.getCurrentSelection());

      componentSetting.setCurrentDisableState(state);
    }

    final BoolSetting ivtCustomBoolCondition = getIvtCustomBoolSettingById(condStructSetting, fieldId);
    if ((ivtCustomBoolCondition != null) && !ivtCustomBoolCondition.getCurrentDisableState().get())
    {
      boolean state = componentSetting.getCurrentDisableState().get();
      if ((fieldValue.equalsIgnoreCase("true") && !ivtCustomBoolCondition.getCurrentSelection()) || (fieldValue.equalsIgnoreCase("false") && ivtCustomBoolCondition
        .getCurrentSelection()))
      {
        state |= false;
      }
      else
      {
        state |= true;
      }
      componentSetting.setCurrentDisableState(state);
    }

    final IntegerSetting ivtCustomIntegerCondition = getIvtCustomIntegerSettingById(condStructSetting, fieldId);
    if ((ivtCustomIntegerCondition != null) && !ivtCustomIntegerCondition.getCurrentDisableState().get())
    {
      boolean state = componentSetting.getCurrentDisableState().get();
      // Here fieldValue must be accepted by Long.decode, for example "0x10" or "16". Otherwise a
      // NumberFormatException is thrown.
      state |= (Long.decode(fieldValue) == ivtCustomIntegerCondition.getValueToWrite());
      componentSetting.setCurrentDisableState(state);
    }

    // Nested structs are searched recursively, each extending the same stored state.
    for (StructSetting structSetting : condStructSetting.getStructSettingList())
    {
      checkStateByIvtCustomSetting(componentSetting, structSetting, disableCondition);
    }
    return componentSetting.getCurrentDisableState().get();
  }

  /**
   * Gets the ivt custom bool setting by id.
   *
   * @param structSetting the struct setting. Must not be {@null}
   * @param id the id. Must not be {@null}
   *
   * @return the ivt custom bool setting by id. Can be {@null}
   */
  @Nullable
  public BoolSetting getIvtCustomBoolSettingById(@NonNull StructSetting structSetting, @NonNull final String id)
  {
    BoolSetting settingToReturn = null;
    // There is no early exit, so when ids are duplicated the last match is returned.
    for (BoolSetting boolSetting : structSetting.getBoolSettingList())
    {
      if (boolSetting.getId().equals(id))
      {
        settingToReturn = boolSetting;
      }
    }

    return settingToReturn;
  }

  /**
   * Gets the ivt custom enum setting by id.
   *
   * @param structSetting the struct setting. Must not be {@null}
   * @param id the id. Must not be {@null}
   *
   * @return the ivt custom enum setting by id. Can be {@null}
   */
  @Nullable
  public EnumSetting getIvtCustomEnumSettingById(@NonNull StructSetting structSetting, @NonNull final String id)
  {
    EnumSetting settingToReturn = null;
    // There is no early exit, so when ids are duplicated the last match is returned.
    for (EnumSetting enumSetting : structSetting.getEnumSettingList())
    {
      if (enumSetting.getId().equals(id))
      {
        settingToReturn = enumSetting;
      }
    }

    return settingToReturn;
  }

  /**
   * Gets the ivt custom integer setting by id.
   *
   * @param structSetting the struct setting. Must not be {@null}
   * @param id the id. Must not be {@null}
   *
   * @return the ivt custom integer setting by id. Can be {@null}
   */
  @Nullable
  public IntegerSetting getIvtCustomIntegerSettingById(@NonNull StructSetting structSetting, @NonNull final String id)
  {
    IntegerSetting settingToReturn = null;
    // There is no early exit, so when ids are duplicated the last match is returned.
    for (IntegerSetting integerSetting : structSetting.getIntegerSettingList())
    {
      if (integerSetting.getId().equals(id))
      {
        settingToReturn = integerSetting;
      }
    }

    return settingToReturn;
  }

  /**
   * Update the state of disabled/enabled of the reserved values box.
   */
  public void updateReservedValuesState()
  {
    for (ReservedValuesSetting reservedValues : loadIvtReservedValues())
    {
      checkCurrentComponentState(reservedValues);
    }
  }

  /**
   * Update the state of disabled/enabled of the align to values box.
   */
  public void updateAlignToValuesState()
  {
    for (AlignToValueSetting alignToVal : loadIvtAlignToValueSetting())
    {
      checkCurrentComponentState(alignToVal);
    }
  }

  /**
   * Reset to init value ivt custom setting.
   *
   * @param structSetting the struct setting. Must not be {@null}
   */
  public void resetToInitValueIvtCustomSetting(@NonNull final StructSetting structSetting)
  {
    for (EnumSetting enumSetting : structSetting.getEnumSettingList())
    {
      // Uses the raw init value when no item id matches it. When one does, its label replaces the
      // init value.
      enumSetting.setCurrentSelection(enumSetting.getInitValue());
      for (EnumSetting.ItemSetting item : enumSetting.getItems())
      {
        if (item.getId().equalsIgnoreCase(enumSetting.getInitValue()))
        {
          enumSetting.setCurrentSelection(item.getCustomComponentLabel());
        }
      }
    }
    for (BoolSetting boolSetting : structSetting.getBoolSettingList())
    {
      boolSetting.setCurrentSelection(boolSetting.getInitValue().equals("true"));
    }
    for (IntegerSetting integerSetting : structSetting.getIntegerSettingList())
    {
      long initValue = 0;
      // The init value is read as XML hex first, then as an int-range decimal. A value that is
      // neither writes 0.
      if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue()))
      {
        initValue = NumberFormatValidator.getXmlHexToDecLongValue(integerSetting.getInitValue());
      }
      else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue()))
      {
        initValue = NumberFormatValidator.getIntFromDecimal(integerSetting.getInitValue());
      }
      integerSetting.setValueToWrite(initValue);
    }
    for (InputFileSetting inputFile : structSetting.getInputFiles())
    {
      inputFile.setCurrentValue(inputFile.getInitValue());
      // Input files are detached from any loaded data with an empty segment at address 0 with size
      // 0.
      final ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);
      inputFile.setImageSegment(cleanImageSegment);
    }
    for (StructSetting childStructSetting : structSetting.getStructSettingList())
    {
      resetToInitValueIvtCustomSetting(childStructSetting);
    }
  }

  /**
   * Get a list of custom blob modules
   *
   * @return a list of custom blob modules
   */
  @NonNull
  public List<@NonNull ImageSegment> getCustomBlobImageSegments()
  {
    return customBlobImageSegments;
  }

  /**
   * Get a custom blob module by name
   *
   * @param segName The name of the segment to find
   * @return the named segment, or null if not found by name
   */
  @Nullable
  private ImageSegment getCustomImageSegmentByName(@NonNull final String segName)
  {
    for (final ImageSegment imageSegment : customBlobImageSegments)
    {
      if (imageSegment.getName().equals(segName))
      {
        return imageSegment;
      }
    }
    return null;
  }
}
