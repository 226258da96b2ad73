/*
 * Models a DCF image built from an ordered command list. Its bytes are a start record, then the
 * binary of each non-blank command, then the reserved areas filled with 0xFF. Reading runs the
 * other way: readInputStreamFile loads the bytes, getCommands checks the start record and decodes
 * each following data-word/control-word pair into a DataRecord, and the trailing reserved bytes
 * must all be 0xFF. computeImageSize recomputes the encoded length, flags a size that is over the
 * limit or misaligned, and notifies listeners of "imageSize". Settings come from the inherited
 * settings model, which getSettingsModel expects to be a DCFModel, and several steps go through
 * the DCFController singleton.
 */
package com.ralvelor.swtools.dcf.model;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcf.DCFCommands;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.model.settings.DCFModel;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordControlWordSetting;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class DCFImage provides the model needed to represent the DCF image builder.
 */
public class DCFImage extends AImage {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LogManager.getLogger(DCFImage.class);

    /**
     * Takes its settings model from the controller's current MCU, so the controller must already
     * hold an MCU before an image is created.
     */
    public DCFImage() {
        super(DCFController.getInstance().getDcdMcu().getModel());
    }

    /**
     * Computes the image size.
     */
    @Override
    public void computeImageSize() {
        // Clears any earlier invalid flag before recounting; the checks below may set it again.
        setInvalidImageSize(0);

        // The previous size is decoded from the stored big-endian length bytes and used only for
        // the change event; it stays 0 on the first call.
        Integer oldVal = 0;
        if (imageLength != null) {
            oldVal = new BigInteger(imageLength).intValue();
        }

        // The total starts with the header size and adds each command's length and each reserved
        // area whose include flag is set; for example a 16-byte header, three 8-byte records and
        // one included 8-byte area give 48.
        int newSize = getSettingsModel().getDcdHeader().getSize();

        int maxDcdImageSize = getImageLimit();

        for (Command command : commandList) {
            newSize += command.getLength();
        }

        ReservedSpace reservedSpace = getSettingsModel().getReservedSpace();
        if (reservedSpace != null) {
            for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                if (reserved.getIncludeValue()) {
                    newSize += reserved.getSize();
                }
            }
        }

        // toByteArray gives the shortest big-endian two's complement form, so 300 becomes {0x01,
        // 0x2C}; the block below left-pads it with zero bytes to the header's length-field size,
        // giving {0x00, 0x00, 0x01, 0x2C} for a 4-byte field, and leaves a value already that long
        // unpadded.
        imageLength = BigInteger.valueOf(newSize).toByteArray();
        byte[] localImageLength = imageLength;
        if (localImageLength != null) {
            int paddingLength = getCurrentHeader().getLength().getSize() - localImageLength.length;
            if (paddingLength > 0) {

                byte[] zeros = new byte[paddingLength];
                Arrays.fill(zeros, BigInteger.ZERO.byteValue());

                byte[] paddedImageSize = new byte[zeros.length + localImageLength.length];
                System.arraycopy(zeros, 0, paddedImageSize, 0, zeros.length);
                System.arraycopy(imageLength, 0, paddedImageSize, zeros.length, localImageLength.length);
                imageLength = paddedImageSize;
            }
        }

        // An image larger than the header's maximum length records its size as invalid; otherwise
        // the flag is cleared.
        final int newFullSize = getImageLengthSize();
        if (newFullSize > maxDcdImageSize) {
            setInvalidImageSize(newFullSize);
        }
        else {
            setInvalidImageSize(0);
        }

        // Runs after the limit check, so a size that DCDUtils.isValueAligned rejects for the
        // header's alignment value is flagged even when it is within the limit.
        if (!DCDUtils.isValueAligned(newFullSize, getSettingsModel().getDcdHeader().getLength().getAlignValueInBytes())) {
            setInvalidImageSize(newFullSize);
        }

        // Listeners bound to "imageSize" receive the previous size and the new full size.
        propertySupport.firePropertyChange("imageSize", oldVal, Integer.valueOf(newFullSize));
    }

    /**
     * Write to file method for the DCF.
     *
     * @param file
     *            the file
     */
    @Override
    public void writeToFile(@NonNull final File file) {
        // The whole binary is built in memory before writing; the controller is marked saved only
        // after write and flush succeed, and an IOException is only logged, leaving the saved
        // state unchanged.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(getBinary());
            outputStream.flush();
            DCFController.getInstance().setSaved(true);
        }
        catch (final IOException e) {
            LOGGER.log(Level.WARNING, "Error writing to file ", e);
        }
    }

    /**
     * Creates the source C file from the model.
     *
     * @param selectedFile
     *            the source C file
     */
    @Override
    public boolean exportImageInCFormat(@NonNull final File selectedFile) {
        boolean result = false;
        // Opening the stream creates or truncates the file before code generation runs, so a
        // failed generation leaves an empty file and the method returns false.
        try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {

            // Code is regenerated before it is read back from the controller, so the export
            // reflects the current model.
            DCFController.getInstance().requestRegenerateCode();
            AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult
                    .fromScriptResult(DCFController.getInstance().getGeneratedCode());

            if (generationResult.wasSuccessful) {
                Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
                assert sourceFiles != null;
                // Every generated source is appended, UTF-8 encoded, to the same file in the order
                // the collection yields them.
                for (ISourceFile source : sourceFiles) {
                    fileOutputStream.write(source.getAsString().getBytes(Charset.forName("UTF-8"))); 
                    fileOutputStream.flush();
                }
                // True only when generation succeeded and no write threw.
                result = true;
            }
        }
        catch (final IOException e) {
            LOGGER.log(Level.WARNING, "Error while writing into the file", e);
        }
        return result;
    }


    /**
     * Gets the binary data as a byte array from the DCF image model.
     *
     * @return the byte array
     */
    @Override
    public byte @NonNull [] getBinary() {
        // Whatever was written is returned even if a write fails part way, so the result can then
        // be incomplete.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {

            // The start record always comes first; getCommands expects it at offset 0 when the
            // image is read back.
            DCFUtils.addStartRecordCommand(buffer);

            for (final Command command : commandList) {
                // BLANK commands add no bytes to the image.
                if (command.getType() != CommandType.BLANK) {
                    final byte[] binary = command.getBinary();
                    buffer.write(binary);
                }
            }

            // Every reserved area is written here as that many 0xFF bytes, whether or not its
            // include flag is set, while computeImageSize counts only the included ones.
            ReservedSpace reservedSpace = getSettingsModel().getReservedSpace();
            if (reservedSpace != null) {
                for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                    byte[] spaceBuffer = ByteBuffer.allocate(reserved.getSize()).array();
                    Arrays.fill(spaceBuffer, (byte) 0xFF);
                    buffer.write(spaceBuffer);
                }
            }
        }
        catch (IOException e) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", e);
        }

        return buffer.toByteArray();
    }

    /**
     * Reads the Data Record commands from DCF file.
     *
     * @param inputStream
     *            the input stream
     * @return the list
     */
    @Override
    public List<@NonNull Command> readInputStreamFile(final FileInputStream inputStream) {
        // init the operation
        List<@NonNull Command> commandsList = new ArrayList<>();
        byte[] fileContent = null;
        // The invalid flag is reset on each read, so a previous bad file does not mark this one.
        isInvalidInputFile.set(false);
        // read the input stream
        try {
            fileContent = UtilsFile.readStreamToByteArray(inputStream);
        }
        catch (Exception ex) {
            // A read failure marks the input invalid and leaves the returned list empty.
            LOGGER.log(Level.WARNING, "Error reading from file ", ex);
            isInvalidInputFile.set(true);
        }

        if (fileContent != null) {

            // read valid commands command
            commandsList = getCommands(fileContent);

            // This total sums every reserved area, included or not, matching the 0xFF block that
            // getBinary appends.
            int reservedLength = 0;
            ReservedSpace reservedSpace = settingsModel.getReservedSpace();
            if (reservedSpace != null) {
                for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                    reservedLength = reservedLength + reserved.getSize();
                }
            }

            // The last reservedLength bytes must all be 0xFF; for a 40-byte file with 8 reserved
            // bytes, offsets 32 to 39 are checked. A file shorter than the reserved total is
            // invalid, and in both failure cases the commands already decoded are still returned.
            int positionStopRecord = fileContent.length - reservedLength;
            if (positionStopRecord < 0) {
                isInvalidInputFile.set(true);
                return commandsList;
            }
            byte[] stopRecords = Arrays.copyOfRange(fileContent, positionStopRecord, positionStopRecord + reservedLength);

            for (byte stopRecord : stopRecords) {
                if (stopRecord != (byte) 0xFF) {
                    isInvalidInputFile.set(true);
                    return commandsList;
                }
            }
        }
        return commandsList;
    }

    /**
     * Returns the commands.
     *
     * @param array
     *            the array
     * @return the commands
     */
    @Override
    protected @NonNull List<@NonNull Command> getCommands(final byte[] array) {
        int position = 0;
        List<@NonNull Command> commands = new ArrayList<>();
        byte[] dataWordBytes;
        byte[] controlWordBytes;

        DataRecordSetting recordCommandSetting = getSettingsModel().getCommandsSetting().getRecordCommandSetting();

        Map<String, RegisterInfo> registers = DCFUtils.getRegisters();

        // Without a record setting or a non-empty register map nothing is decoded and an empty
        // list is returned.
        if (recordCommandSetting != null && registers != null && !registers.isEmpty()) {
            // A copy is taken so the start record can be removed without touching the map from
            // DCFUtils; this keeps data records from being named after it.
            Map<String, @NonNull RegisterInfo> localRegisters = new HashMap<>(registers);

            RegisterInfo startRecord = localRegisters.get(DCFCommands.START_RECORD.getCommand());
            assert startRecord != null : "Start record was not found in register list";
            localRegisters.remove(DCFCommands.START_RECORD.getCommand());

            DCFImageBinder dcfImageBinder = DCFController.getInstance().getImageBinder();
            assert dcfImageBinder != null : "DCF image binder was not initialized properly";

            // Decoding errors below are flagged on the model held by the image binder.
            DCFImage dcfImage = dcfImageBinder.getModel();
            int dataWordSize = recordCommandSetting.getRegisterSetting().getDataWord().getSize();
            // The first data word is compared raw against the start record's reset value encoded
            // in the header byte order, while the control word is first converted with its own
            // byte order and compared against the start record's address.
            dataWordBytes = Arrays.copyOfRange(array, position, position + dataWordSize);
            byte[] expectedStartRecordBytes = DCDUtils.getBinaryField(startRecord.getResetValue(), dataWordSize,
                    getSettingsModel().getDcdHeader().getByteOrder());
            position = position + dataWordSize;

            int controlWordSize = recordCommandSetting.getRegisterSetting().getControlWord().getSize();
            controlWordBytes = Arrays.copyOfRange(array, position, position + controlWordSize);
            controlWordBytes = NumberFormatter.convertEndianness(controlWordBytes, controlWordSize, recordCommandSetting
                    .getRegisterSetting().getControlWord().getByteOrder());
            String control = startRecord.getAddress();
            byte[] expectedcontrolWordBytes = DCDUtils.getBinaryField(control, controlWordSize, recordCommandSetting
                    .getRegisterSetting().getControlWord().getByteOrder());

            // A file whose first record is not the start record is rejected: the error is logged,
            // the invalid flag is set and an empty list is returned.
            if (!(Arrays.equals(dataWordBytes, expectedStartRecordBytes) && Arrays.equals(controlWordBytes, expectedcontrolWordBytes))) {
                LOGGER.log(Level.SEVERE, Messages.InvalidDCFStartRecord);
                dcfImage.getInvalidInputFileProperty().set(true);
                return new ArrayList<>();
            }

            position = position + controlWordSize;

            int reservedLength = 0;
            ReservedSpace reservedSpace = dcfImageBinder.getModel().getSettingsModel().getReservedSpace();
            if (reservedSpace != null) {
                for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                    reservedLength = reservedLength + reserved.getSize();
                }
            }

            // Each pass consumes one record of dataWordSize + controlWordSize bytes and stops
            // where the reserved tail begins; with 4-byte words, a 40-byte array and 8 reserved
            // bytes, records start at offsets 8, 16 and 24. If the last record is cut short,
            // Arrays.copyOfRange pads the missing bytes with zeros.
            while (position < array.length - reservedLength) {
                DataRecord newCommand = new DataRecord(recordCommandSetting);
                // Every decoded record has the fixed length of one data word plus one control
                // word.
                short length = (short) (dataWordSize + controlWordSize);
                newCommand.setLength(length);

                RecordRegister register = new RecordRegister(recordCommandSetting);

                dataWordBytes = Arrays.copyOfRange(array, position, position + dataWordSize);
                dataWordBytes = NumberFormatter.convertEndianness(dataWordBytes, dataWordSize, recordCommandSetting
                        .getRegisterSetting().getDataWord().getByteOrder());
                position = position + dataWordSize;

                controlWordBytes = Arrays.copyOfRange(array, position, position + controlWordSize);
                controlWordBytes = NumberFormatter.convertEndianness(controlWordBytes, controlWordSize, recordCommandSetting
                        .getRegisterSetting().getControlWord().getByteOrder());

                position = position + controlWordSize;

                // a stop bit is only accepted on the record that ends the array; clear it there
                if (position >= array.length - reservedLength && ((controlWordBytes[controlWordSize - 1] & 1) == 1)) {
                    // Subtracting 1 clears the set low bit, for example 0x05 becomes 0x04, so the
                    // stored control word carries no stop bit.
                    controlWordBytes[controlWordSize - 1] = (byte) (controlWordBytes[controlWordSize - 1] - 1);
                }
                // Any earlier record carrying the stop bit makes the whole file invalid and
                // discards every decoded record.
                if ((controlWordBytes[controlWordSize - 1] & 1) == 1) {
                    LOGGER.log(Level.SEVERE, Messages.InvalidDCFStopBit);
                    dcfImage.getInvalidInputFileProperty().set(true);
                    return new ArrayList<>();
                }

                // ByteBuffer.getInt reads the first four bytes big-endian, so a word shorter than
                // four bytes throws BufferUnderflowException; {0x00, 0x00, 0x12, 0x34} gives
                // "0x1234", and a value with the top bit set prints as eight hex digits.
                String dataWord = "0x" + Integer.toHexString(ByteBuffer.wrap(dataWordBytes).getInt());
                String controlWord = "0x" + Integer.toHexString(ByteBuffer.wrap(controlWordBytes).getInt());

                dataWord = NumberFormatter.trimHexZeros(dataWord);

                controlWord = NumberFormatter.trimHexZeros(controlWord);
                register.getRegisterMask().setMask(dataWord);
                register.getRegisterAddress().setAddress(controlWord);
                DCFUtils.setControlWordComponents(register);

                RecordControlWordSetting controlWordSetting = register.getRecordCommandSetting().getRegisterSetting().getControlWord();
                // The parity-stripped control word is a binary string; the address field is cut
                // from it by offset and size and parsed in base 2, so with offset 2, size 4 and
                // bits "10011010" the field is "0110", which is 6.
                String controlWordWithoutParity = DCFUtils.getControlWordWithoutParity(controlWordSetting, controlWord);

                String addressBits = controlWordWithoutParity.substring(controlWordSetting.getAddress().getOffset(),
                        controlWordSetting.getAddress().getSize() + controlWordSetting.getAddress().getOffset());
                long address = Long.parseLong(addressBits, 2);

                // The start record was removed from this list above, so only other registers can
                // match.
                RegisterInfo selectedRegister = DCDUtils.searchForRegister(address, null, new ArrayList<>(localRegisters.values()));
                if (selectedRegister != null) {
                    // The register keeps its default name unless the matched register's chip
                    // select equals the register's own chip selection.
                    if (register.getChipSelection() == selectedRegister.getChipSelect()) {
                        register.setName(selectedRegister.getName());
                    }
                }

                newCommand.setRegister(register);
                commands.add(newCommand);
            }

        }
        return commands;
    }

    /**
     * @return the settings model of the current image model
     */
    @Override
    public @NonNull DCFModel getSettingsModel() {
        // With assertions disabled, a model of another type shows up as a ClassCastException from
        // the cast instead.
        assert settingsModel instanceof DCFModel : "Unexpected instance of dcf model";
        return (DCFModel) settingsModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.dcd.dcf.common.AImage#getImageLimit()
     */
    @Override
    public int getImageLimit() {
        // The header's maximum length is the upper bound that computeImageSize checks against.
        return getSettingsModel().getDcdHeader().getLength().getMaxLength();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.dcd.dcf.common.AImage#getCurrentHeader()
     */
    @Override
    public DCDHeader getCurrentHeader() {
        // The DCF header serves as the current header; computeImageSize uses its length-field size
        // for padding.
        return getSettingsModel().getDcdHeader();
    }
}
