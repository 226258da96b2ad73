package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.NopCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcd.model.settings.SelfTestHeader;
import com.ralvelor.swtools.dcd.model.settings.WriteCommandSetting;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * DCD image class - contains model data and methods for DCD image handling
 *
 */
public class DCDImage extends AImage {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(DCDImage.class);
    /**
     * Observable flag choosing the self-test header over the plain DCD header; it drives
     * computeImageSize, getImageLimit and getCurrentHeader.
     */
    @NonNull
    private SimpleBooleanProperty selfTestProperty;


    /**
     * The model is taken from the controller's current MCU when the image is built; self-test
     * starts off.
     */
    public DCDImage() {
        super(DCDController.getInstance().getDcdMcu().getModel());
        this.selfTestProperty = new SimpleBooleanProperty(false);
    }


    public @NonNull SimpleBooleanProperty getSelfTestProperty() {
        return this.selfTestProperty;
    }


    /**
     * Sets the flag and mirrors it into the shared DCD tool storage. Storage is written and a
     * change reported only when its value differs, so repeating the same value raises no change.
     */
    public void setIsST(boolean isST) {

        selfTestProperty.set(isST);

        StorageDCDTool storageDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDCDTool();

        if (storageDCDTool != null) {
            if (storageDCDTool.isSelfTest() != isST) {
                storageDCDTool.setSelfTest(isST);
                DCDController.getInstance().handleSettingChange(EventTypes.CHANGE, storageDCDTool, UtilsText.safeString(Messages.Self_Test_Changed));
            }
        }
    }


    /**
     * DCD Image size computation
     *
     */
    @Override
    public void computeImageSize() {

        // Full size = active header size + each command's length + reserved areas flagged as
        // included. For example, an 8-byte header, commands of 12 and 4 bytes and one included
        // 16-byte area give 8+12+4+16 = 40.
        int maxDcdImageSize;
        // Cleared first; it ends non-zero only if the new size breaks the limit or the alignment
        // rule below.
        setInvalidImageSize(0);

        // getting the old imageSize for the property changed event. Used in the views
        int oldVal = 0;
        // imageLength holds the big-endian bytes from the previous run; before the first run it is
        // null and 0 is reported as the old value.
        if (imageLength != null) {
            oldVal = new BigInteger(imageLength).intValue();
        }

        final DCDModel settingsModel = getSettingsModel();

        // Without a self-test header in the model the flag is forced off, so the branches below
        // and getCurrentHeader never reach a null self-test header.
        if (settingsModel.getSelfDcdHeader() == null) {
            // if we don't have self test model
            selfTestProperty.set(false);
        }

        int newSize;
        // getting the header size
        if (selfTestProperty.get()) {
            SelfTestHeader selfTestHeader = settingsModel.getSelfDcdHeader();
            assert selfTestHeader != null;
            newSize = selfTestHeader.getSize();
        } else {
            DCDHeader dcdHeader = settingsModel.getDcdHeader();
            newSize = dcdHeader.getSize();
        }

        // computing maximum image size value
        maxDcdImageSize = getImageLimit();

        for (Command command : this.commandList) {
            newSize += command.getLength();
        }

        // Only reserved areas flagged as included count toward the length.
        ReservedSpace reservedSpace = settingsModel.getReservedSpace();
        if (reservedSpace != null) {
            // adding the included reserved space
            for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                if (reserved.getIncludeValue()) {
                    newSize += reserved.getSize();
                }
            }
        }

        // updating the image size value in array of bytes format
        this.imageLength = BigInteger.valueOf(newSize).toByteArray();

        byte[] localImageLength = this.imageLength;

        if (localImageLength != null) {

            // toByteArray gives the minimal two's-complement form, e.g. 40 becomes the single byte
            // 0x28. It is left-padded with zeros to the width of the header's length field, so a
            // 2-byte field gets 00 28. A value needing more bytes than the field is left unpadded.
            int paddingLength = getCurrentHeader().getLength().getSize() - localImageLength.length;
            if (paddingLength > 0) {
                byte[] zeros = new byte[paddingLength];
                Arrays.fill(zeros, BigInteger.ZERO.byteValue());

                byte[] paddedImageSize = new byte[zeros.length + localImageLength.length];
                System.arraycopy(zeros, 0, paddedImageSize, 0, zeros.length);
                System.arraycopy(this.imageLength, 0, paddedImageSize, zeros.length, localImageLength.length);

                this.imageLength = paddedImageSize;
            }
        }
        // getting the full size of the image, including reserved space
        int newFullSize = getImageLengthSize();
        // Only a size strictly above the limit is flagged; a size equal to the limit passes.
        if (newFullSize > maxDcdImageSize) {
            setInvalidImageSize(newFullSize);
        } else {
            setInvalidImageSize(0);
        }

        // checking if dcd image size multiple of the given length
        if (!DCDUtils.isValueAligned(newFullSize, settingsModel.getDcdHeader().getLength().getAlignValueInBytes())) {
            // The alignment comes from the plain DCD header's length setting in both modes.
            setInvalidImageSize(newFullSize);
        }

        // The old value is the previously stored length; the new value is the full size, so views
        // can refresh.
        this.propertySupport.firePropertyChange("imageSize", oldVal, newFullSize); //$NON-NLS-1$
    }


    /**
     * Writes DCD image to file (only a raw binary writing, no formatting)
     *
     * @param file where to write
     */
    @Override
    public void writeToFile(@NonNull File file) {
        // getBinary recomputes the image size before the bytes are written. The saved state is set
        // only after write and flush succeed; an IOException is logged and leaves it unchanged.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(getBinary());
            outputStream.flush();
            DCDController.getInstance().setSaved(true);
        } catch (IOException ioException) {
            LOGGER.log(Level.WARNING, "Error writing to file ", ioException); //$NON-NLS-1$
        }
    }


    /**
     * Export the DCD image as the generated source code
     *
     * @param selectedFile expected output file
     * 
     * @return whether export operation was successful
     */
    @Override
    public boolean exportImageInCFormat(@NonNull File selectedFile) {

        // The file is opened, and so created or truncated, before generation runs. Code is
        // regenerated first so the export matches the current model. All generated sources are
        // concatenated into this one file as UTF-8. The method returns false if generation fails
        // or writing throws.
        boolean result = false;
        try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {
            DCDController.getInstance().requestRegenerateCode();
            AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(DCDController.getInstance().getGeneratedCode());
            if (generationResult.wasSuccessful) {
                Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
                assert sourceFiles != null;
                for (ISourceFile source : sourceFiles) {
                    fileOutputStream.write(source.getAsString().getBytes(Charset.forName("UTF-8")));
                    fileOutputStream.flush();
                }
                result = true;
            }
        } catch (IOException writeException) {
            // show exception
            LOGGER.log(Level.WARNING, "Error while writing into the file", writeException); //$NON-NLS-1$

        }
        return result;
    }


    /**
     * Reads from the input streamer file and reconstructs the DCD model.
     * Sets the invalidInputFile flag on validation errors.
     *
     * @param inputStream source file
     *
     * @return the list of the command that is in the image
     */
    @Override
    public List<@NonNull Command> readInputStreamFile(FileInputStream inputStream) {
        // The invalid flag is cleared on entry. An unreadable stream sets it and yields an empty
        // list, and parsing errors in getCommands also set it.
        List<@NonNull Command> commandsList = new ArrayList<>();
        isInvalidInputFile.set(false);
        byte[] fileContent = null;

        try {
            fileContent = UtilsFile.readStreamToByteArray(inputStream);
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Error reading from file ", ex); //$NON-NLS-1$
            isInvalidInputFile.set(true);
        }
        if (fileContent != null) {
            commandsList = getCommands(fileContent);
        }
        return commandsList;
    }


    /**
     * Returns DCD command list
     *
     * @param array the binary representation of the DCD command
     * 
     * @return the DCD command list
     */
    @Override
    protected @NonNull List<@NonNull Command> getCommands(byte[] array) {

        // checking if we have a self test model
        boolean canBeSelfTest = getSettingsModel().getSelfDcdHeader() != null;

        // attribute used for checking if the input image header is a self test header or not
        // if header is a self test -> selfTest will be true, else false
        boolean isSelfTest = false;

        // will be self test header size or dcd header size
        int position = 0;
        // Parsing order: header tag, length range, length alignment, version; then header and
        // included reserved areas are removed and commands are decoded by tag. A header failure
        // returns an empty list with the invalid flag set. A command failure stops the loop and
        // returns the commands decoded so far.
        List<@NonNull Command> commands = new ArrayList<>();

        // getting the dcd header array of bytes and fix the endianess
        int dcdHeaderOffset = BootUtils.getLongFromHexString(getSettingsModel().getDcdHeader().getOffset()).intValue();
        byte[] dcdHeaderBytesArray = NumberFormatter.convertEndianness(
                Arrays.copyOfRange(array, dcdHeaderOffset, dcdHeaderOffset + getSettingsModel().getDcdHeader().getSize()),
                getSettingsModel().getDcdHeader().getSize(), getSettingsModel().getDcdHeader().getByteOrder());

        // getting the dcd header tag long list
        long dcdImageHeaderTag = BootUtils.getLongValueFromByteArray(dcdHeaderBytesArray, getSettingsModel().getDcdHeader().getTag()
                .getStartPosition(), getSettingsModel().getDcdHeader().getTag().getSize());

        // getting the dcd model tag value
        short dcdHeaderTag = BootUtils.getLongFromHexString(getSettingsModel().getDcdHeader().getTag().getValue()).shortValue();

        // create the header array
        byte[] finalHeaderBytes = new byte[getSettingsModel().getDcdHeader().getSize()];

        // With a self-test header in the model, both tags are read and the input is accepted if
        // either one matches.
        if (canBeSelfTest) {

            SelfTestHeader selfTestHeader = getSettingsModel().getSelfDcdHeader();

            assert selfTestHeader != null;
            int selfTestHeaderOffset = BootUtils.getLongFromHexString(selfTestHeader.getOffset()).intValue();
            byte[] selfTestHeaderBytes = NumberFormatter.convertEndianness(
                    Arrays.copyOfRange(array, selfTestHeaderOffset, selfTestHeaderOffset + selfTestHeader.getSize()),
                    selfTestHeader.getSize(), selfTestHeader.getByteOrder());

            long selfTestImageHeaderTag = BootUtils
                    .getLongValueFromByteArray(selfTestHeaderBytes, selfTestHeader.getTag().getStartPosition(),
                            selfTestHeader.getTag().getSize());

            // getting the self test model tag value
            short selTestHeaderTag = BootUtils.getLongFromHexString(selfTestHeader.getTag().getValue()).shortValue();

            // checking if we have a valid dcd image header
            if (dcdImageHeaderTag != dcdHeaderTag && selfTestImageHeaderTag != selTestHeaderTag) {
                LOGGER.log(Level.SEVERE, Messages.InvalidDCDImageHeader);
                isInvalidInputFile.set(true);
                return new ArrayList<>();
            } else {

                // Self-test is tested first, so an image matching both tags is read as self-test.
                if (selfTestImageHeaderTag == selTestHeaderTag) {
                    // we have a self test header
                    finalHeaderBytes = selfTestHeaderBytes;
                    position = selfTestHeader.getSize();
                    isSelfTest = true;
                    // Besides the local flag, this updates the shared configuration and reports a
                    // change when it differs.
                    setIsST(true);

                } else if (dcdImageHeaderTag == dcdHeaderTag) {
                    // we have a dcd header
                    finalHeaderBytes = dcdHeaderBytesArray;
                    position = getSettingsModel().getDcdHeader().getSize();
                    setIsST(false);
                }
            }

        } else {

            // the model is not self test
            // checking if we have a valid dcd image header
            if (dcdImageHeaderTag != dcdHeaderTag) {
                LOGGER.log(Level.SEVERE, Messages.InvalidDCDImageHeader);
                isInvalidInputFile.set(true);
                return new ArrayList<>();

            } else {
                // the header is valid
                finalHeaderBytes = dcdHeaderBytesArray;
                position = getSettingsModel().getDcdHeader().getSize();
                setIsST(false);
            }
        }

        // From here on, dcdHeader is whichever header matched the image.
        DCDHeader dcdHeader = isSelfTest ? getSettingsModel().getSelfDcdHeader() : getSettingsModel().getDcdHeader();
        assert dcdHeader != null;

        // getting the dcd image size from the image header model
        long imageLength = BootUtils.getLongValueFromByteArray(finalHeaderBytes , dcdHeader.getLength().getStartPosition(), dcdHeader.getLength().getSize());

        // checking the max image size
        final short maxDcdImageSize = (short) dcdHeader.getLength().getMaxLength();
        // an image larger than the maximum size, up to double of it, can be imported after confirmation
        final short maxImportedImageSize = (short) ( 2 * maxDcdImageSize);

        // An out-of-range length is not rejected outright. With a shell, the user confirms and the
        // length is clamped to twice the maximum, e.g. max 1024 allows 2048. Cancelling returns an
        // empty list without setting the invalid flag. In headless mode with no shell the message
        // is logged and the length clamped.
        if (imageLength < 0 || imageLength > maxImportedImageSize) {

            String message = MessageFormat.format(Messages.ImportDialogHeaderTag, maxDcdImageSize, Long.toString(imageLength),
                    maxImportedImageSize);
            try {

                Shell shell = DCDUtils.getActiveShell();
                if (shell == null) {
                    if (SWToolsProperties.isHeadlessOn()) {
                        LOGGER.log(Level.WARNING, message);
                        imageLength = maxImportedImageSize;
                    }
                } else {
                    message += UtilsText.platformEOL + Messages.ImportDialogConfirmationMessage;

                    if (!MessageDialog.openConfirm(shell, Messages.ImportErrorDialogTitle, message)) {
                        return new ArrayList<>();
                    } else {
                        imageLength = maxImportedImageSize;
                    }
                }

            } catch (IllegalStateException ex) {
                // On this exception parsing goes on with the length as read from the header.
                LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex); //$NON-NLS-1$
            }

        }

        // checking if the dcd image size is multiple of dcd header size
        if ((imageLength % dcdHeader.getSize()) != 0) {
            // The length must be a whole multiple of the header size; with a 4-byte header, 40
            // passes and 42 is rejected.
            LOGGER.log(Level.SEVERE, Messages.InvalidDCDImageLength);
            isInvalidInputFile.set(true);
            return new ArrayList<>();
        }

        // getting the header version from the image
        long imageHeaderVersion = BootUtils.getLongValueFromByteArray(finalHeaderBytes,
                dcdHeader.getVersion().getStartPosition(),
                dcdHeader.getVersion().getSize());


        // checking if we have a valid dcd version

        if (imageHeaderVersion != BootUtils.getLongFromHexString(dcdHeader.getVersion().getValue()).shortValue()) {
            // The expected version is the header's version value truncated to short.
            LOGGER.log(Level.SEVERE, Messages.InvalidDCDImageVersion);
            isInvalidInputFile.set(true);
            return new ArrayList<>();
        }

        // the dcd header is valid

        // substract the dcd header size of the final input file
        imageLength -= dcdHeader.getSize();

        // substract the addition value of the reserved space
        ReservedSpace reservedSpace = getSettingsModel().getReservedSpace();

        // Included reserved areas count in the stored length but hold no commands, so they are
        // removed first. For example, length 40 with a 4-byte header and an included 16-byte area
        // leaves 20 bytes of commands.
        if (reservedSpace != null) {
            for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                if (reserved.getIncludeValue()) {
                    imageLength -= reserved.getSize();
                }
            }
        }

        // retrieving the tags from dcd model
        long checkCommandTag = BootUtils.getLongFromHexString(getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader()
                .getTag().getValue());
        long nopCommandTag = BootUtils.getLongFromHexString(getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader()
                .getTag().getValue());
        long writeCommandTag = BootUtils.getLongFromHexString(getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader()
                .getTag().getValue());

        // creating the command array for elements
        byte[] commandsBytes = Arrays.copyOfRange(array, position, (int) (position + imageLength));

        // resetting the position
        position =0;

        // for each command that is in the final image
        while (position < imageLength) {

            // getting the header size from commands
            byte[] checkCommandHeaderBytes = NumberFormatter.convertEndianness(
                    Arrays.copyOfRange(commandsBytes, position,
                            position + getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader().getSize()),
                    getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader().getSize(),
                    getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader().getByteOrder());

            // All three command headers are read at the same position because the tag is not known
            // yet; each type has its own header size and byte order.
            byte[] writeCommandHeaderBytes = NumberFormatter.convertEndianness(
                    Arrays.copyOfRange(commandsBytes, position,
                            position + getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader().getSize()),
                    getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader().getSize(),
                    getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader().getByteOrder());

            byte[] nopCommandHeaderBytes = NumberFormatter.convertEndianness(
                    Arrays.copyOfRange(commandsBytes, position,
                            position + getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getSize()),
                    getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getSize(),
                    getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getByteOrder());

            // getting from the new commandsBytes array the command header and command header length

            long checkTag = BootUtils.getLongValueFromByteArray(checkCommandHeaderBytes,
                    getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader().getTag().getStartPosition(),
                    getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader().getTag().getSize());

            long nopTag = BootUtils.getLongValueFromByteArray(nopCommandHeaderBytes,
                    getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getTag().getStartPosition(),
                    getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getTag().getSize());

            long writeTag = BootUtils.getLongValueFromByteArray(writeCommandHeaderBytes,
                    getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader().getTag().getStartPosition(),
                    getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader().getTag().getSize());

            // Tags are tried in the order write, check, nop, and the first match decides the
            // command type.
            if (writeTag == writeCommandTag) {
                // start a write command import

                // get the write command settings from model
                WriteCommandSetting wrSetting = getSettingsModel().getCommandsSetting().getWriteCommandSetting();

                // adding to the next position the header size
                position += wrSetting.getHeader().getSize();

                // position is already past the header, so register reading starts at the payload.
                Command newCommand = new WriteCommand(wrSetting);
                // getting the final write command length that is in the file
                short commandLength = (short) BootUtils.getLongValueFromByteArray(writeCommandHeaderBytes,
                        wrSetting.getHeader().getLength().getStartPosition(), wrSetting.getHeader().getLength().getSize());
                // getting the write register size (with mask and address)
                short registerSize = (short) (wrSetting.getRegisterSetting().getAddress().getSize()
                        + wrSetting.getRegisterSetting().getMask().getSize());

                // The payload after the header must be whole address+mask pairs. With a 4-byte
                // header, 4-byte address and 4-byte mask, length 28 gives (28-4)/8 = 3 registers,
                // while 26 is rejected.
                if ((commandLength - wrSetting.getHeader().getSize()) % registerSize == 0) {

                    newCommand.setLength(commandLength);

                    // The parameters field holds the width and action bits decoded by
                    // getCommandArgument.
                    byte commandArgument = (byte) BootUtils.getLongValueFromByteArray(writeCommandHeaderBytes, wrSetting.getHeader()
                            .getParameters().getStartPosition(), wrSetting.getHeader().getParameters().getSize());
                    newCommand.setArgument(getCommandArgument(commandArgument, CommandType.WRITE));

                    // computing number of registers
                    short noRegisters = (short) ((commandLength - wrSetting.getHeader().getSize()) / registerSize);
                    List<@NonNull WriteRegister> newRegisterList = new ArrayList<>();

                    for (int i = 0; i < noRegisters; i++) {

                        WriteRegister newRegister = new WriteRegister(wrSetting);

                        byte[] regAddrBytes = NumberFormatter.convertEndianness(
                                Arrays.copyOfRange(commandsBytes, position,
                                        position + wrSetting.getRegisterSetting().getAddress().getSize()),
                                wrSetting.getRegisterSetting().getAddress().getSize(),
                                wrSetting.getRegisterSetting().getAddress().getByteOrder());

                        position += wrSetting.getRegisterSetting().getAddress().getSize();

                        byte[] regMaskBytes = NumberFormatter.convertEndianness(
                                Arrays.copyOfRange(commandsBytes, position, position + wrSetting.getRegisterSetting().getMask().getSize()),
                                wrSetting.getRegisterSetting().getMask().getSize(),
                                wrSetting.getRegisterSetting().getMask().getByteOrder());

                        position += wrSetting.getRegisterSetting().getMask().getSize();

                        // getInt reads exactly 4 bytes and throws BufferUnderflowException on a
                        // shorter field. Integer.toHexString has no leading zeros, so bytes 00 00
                        // 01 00 pass "0x100" to trimHexZeros.
                        String registerAddress = NumberFormatter
                                .trimHexZeros("0x" + Integer.toHexString(ByteBuffer.wrap(regAddrBytes).getInt()));

                        String registerMask = NumberFormatter
                                .trimHexZeros("0x" + Integer.toHexString(ByteBuffer.wrap(regMaskBytes).getInt()));
                        newRegister.getRegisterAddress().setAddress(registerAddress);
                        newRegister.getRegisterMask().setMask(registerMask);
                        newRegister.setAdvancedOnly(true);
                        newRegisterList.add(newRegister);
                    }

                    ((WriteCommand) newCommand).setRegisterList(newRegisterList);
                    commands.add(newCommand);

                } else {
                    LOGGER.log(Level.SEVERE, Messages.InvalidWriteCommandLength);
                    isInvalidInputFile.set(true);
                    // Leaving the loop keeps the commands decoded so far; the invalid flag marks
                    // the result.
                    break;
                }

            } else if (checkTag == checkCommandTag) {

                // start a check command import
                CheckCommandSetting chSetting = getSettingsModel().getCommandsSetting().getCheckCommandSetting();
                position += chSetting.getHeader().getSize();
                Command newCommand = new CheckCommand(chSetting);

                short commandLength = (short) BootUtils.getLongValueFromByteArray(checkCommandHeaderBytes, chSetting.getHeader()
                        .getLength().getStartPosition(), chSetting.getHeader().getLength().getSize());

                // A check command is header + one address + one mask, optionally followed by a
                // count field. With 4-byte fields the valid lengths are 12 or 16.
                short checkCommLength = (short) (chSetting.getHeader().getSize() + chSetting.getRegisterSetting().getAddress().getSize()
                        + chSetting.getRegisterSetting().getMask().getSize());

                if (commandLength == checkCommLength
                        || commandLength == checkCommLength + chSetting.getRegisterSetting().getCount().getSize()) {
                    // checkCommLength or
                    // checkCommLength + count register size

                    newCommand.setLength(commandLength);

                    byte commandArgument = (byte) BootUtils.getLongValueFromByteArray(checkCommandHeaderBytes, chSetting.getHeader()
                            .getParameters().getStartPosition(), chSetting.getHeader().getParameters().getSize());
                    newCommand.setArgument(getCommandArgument(commandArgument, CommandType.CHECK));

                    CheckRegister newRegister = new CheckRegister(chSetting);

                    byte[] regAddrBytes = NumberFormatter.convertEndianness(
                            Arrays.copyOfRange(commandsBytes, position,
                                    position + chSetting.getRegisterSetting().getAddress().getSize()),
                            chSetting.getRegisterSetting().getAddress().getSize(),
                            chSetting.getRegisterSetting().getAddress().getByteOrder());

                    position += chSetting.getRegisterSetting().getAddress().getSize();

                    byte[] regMaskBytes = NumberFormatter.convertEndianness(
                            Arrays.copyOfRange(commandsBytes, position, position + chSetting.getRegisterSetting().getMask().getSize()),
                            chSetting.getRegisterSetting().getMask().getSize(), chSetting.getRegisterSetting().getMask().getByteOrder());

                    position += chSetting.getRegisterSetting().getMask().getSize();

                    String registerAddress = NumberFormatter
                            .trimHexZeros("0x" + Integer.toHexString(ByteBuffer.wrap(regAddrBytes).getInt()));
                    String registerMask = NumberFormatter.trimHexZeros("0x" + Integer.toHexString(ByteBuffer.wrap(regMaskBytes).getInt()));
                    newRegister.getRegisterAddress().setAddress(registerAddress);
                    newRegister.getRegisterMask().setMask(registerMask);
                    newRegister.setAdvancedOnly(true);

                    // The count is read only in the longer form.
                    if (commandLength == checkCommLength + chSetting.getRegisterSetting().getCount().getSize()) {
                        byte[] regCountBytes = NumberFormatter.convertEndianness(
                                Arrays.copyOfRange(commandsBytes, position,
                                        position + chSetting.getRegisterSetting().getCount().getSize()),
                                chSetting.getRegisterSetting().getCount().getSize(),
                                chSetting.getRegisterSetting().getCount().getByteOrder());

                        position += chSetting.getRegisterSetting().getCount().getSize();

                        String registerCount = NumberFormatter
                                .trimHexZeros("0x" + Integer.toHexString(ByteBuffer.wrap(regCountBytes).getInt()));
                        newRegister.setCount(registerCount);
                    } else if (commandLength != checkCommLength) {
                        LOGGER.log(Level.SEVERE, Messages.InvalidCheckCommandLength);
                        isInvalidInputFile.set(true);
                        break;
                    }
                    ((CheckCommand) newCommand).setRegister(newRegister);
                    commands.add(newCommand);

                } else {
                    LOGGER.log(Level.SEVERE, Messages.InvalidCheckCommandLength);
                    isInvalidInputFile.set(true);
                    break;
                }
            } else if (nopTag == nopCommandTag) {

                // start a nop command import
                NopCommandSetting nopSetting = getSettingsModel().getCommandsSetting().getNopCommandSetting();
                // A NOP has no payload, so its length must equal its header size.
                position += nopSetting.getHeader().getSize();
                Command newCommand = new NOPCommand(nopSetting);
                // we have a nop command
                short commandLength = (short) BootUtils.getLongValueFromByteArray(nopCommandHeaderBytes, nopSetting.getHeader().getLength()
                        .getStartPosition(), nopSetting.getHeader().getLength().getSize());

                if (commandLength == getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getSize()) {

                    newCommand.setLength(commandLength);
                    commands.add(newCommand);
                } else {
                    LOGGER.log(Level.SEVERE, Messages.InvalidNopCommandLength);
                    isInvalidInputFile.set(true);
                    break;
                }
            } else {
                // An unknown tag stops parsing, because the next command boundary cannot be found
                // without a known header.
                LOGGER.log(Level.SEVERE, Messages.InvalidCommandHeader);
                isInvalidInputFile.set(true);
                break;
            }
        }

        return commands;
    }


    /**
     * Generate the DCD byte array data.
     *
     * @return the bytes representation of the DCD image
     * 
     */
    @Override
    public byte @NonNull [] getBinary() {
        // Layout: header, then non-blank commands in list order, then reserved areas filled with
        // 0xFF. computeImageSize runs first so the header carries the current length. On
        // IOException the bytes written so far are returned.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            // computing the image size
            computeImageSize();

            // getting the header array
            byte[] headerByteBuff = getHeaderBuffer();

            // adding the header in the buffer
            buffer.write(headerByteBuff);

            // for each command from dcd list
            for (Command command : commandList) {
                // if the command is not blank (special case)
                if (command.getType() != CommandType.BLANK) {
                    // get the command's binary representation
                    byte[] binary = command.getBinary();
                    // write the binary into the buffer
                    buffer.write(binary);
                }
            }

            // adding the reserved size space
            ReservedSpace reservedSpace = getSettingsModel().getReservedSpace();

            // Every reserved area is written here; the include flag only affects the computed
            // length.
            if (reservedSpace != null) {
                // computing reserved space
                for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                    // creating the array with size of the reserved space
                    byte[] spaceBuffer = ByteBuffer.allocate(reserved.getSize()).array();

                    // setting the array with 0xFF
                    Arrays.fill(spaceBuffer, (byte) 0xff);

                    // adding the array in the buffer
                    buffer.write(spaceBuffer);
                }
            }
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", e); //$NON-NLS-1$
        }

        // return the buffer as a byte array
        return buffer.toByteArray();
    }


    /**
     * Decodes the command's parameters byte into width and action items. When no item matches, the
     * default item is used and the invalid flag is set, so a command is still built.
     */
    private @NonNull CommandArgument getCommandArgument(byte argument, @NonNull CommandType commandType) {

        HeaderParameters.ItemSetting width = null;
        HeaderParameters.ItemSetting action = null;

        if (commandType == CommandType.WRITE) {

            WriteCommandSetting wrSetting = getSettingsModel().getCommandsSetting().getWriteCommandSetting();

            HeaderParameters.TargetWidthSetting targetWidthSeting = wrSetting.getHeader().getParameters().getTargetWidthSetting();

            for (HeaderParameters.ItemSetting target : targetWidthSeting.getItems()) {
                // A width item matches when (argument >> offset) masked with its bit pattern gives
                // the pattern back. With offset 0 and pattern 100 (4), argument 0x1C matches,
                // since 0x1C & 4 = 4. Items are tried in list order, so the first match wins.
                if (BootUtils.getLongFromBinaryString(target.getValue()) == ((argument >> BootUtils
                        .getLongFromHexString(targetWidthSeting.getOffset()).intValue())
                        & BootUtils.getLongFromBinaryString(target.getValue()))) {
                    width = target;
                    break;
                }
            }

            if (width == null) {
                LOGGER.log(Level.WARNING, "Invalid WRITE command argument width value received");
                isInvalidInputFile.set(true);
                width = DCDUtils.getDefaulItem(targetWidthSeting.getItems(), targetWidthSeting.getDefaultItem());
            }

            // same thing for the action value in command parameters
            // we take the command parameters as a byte value (8 bits) and shift right
            // with the offset value from the corresponding Action setting
            HeaderParameters.CommandActionSetting commandActionSetting = wrSetting.getHeader().getParameters().getActionSetting();

            // No mask is applied here, so all bits above the offset must equal the item value. The
            // byte is sign-extended before shifting, so an argument with its top bit set gives a
            // negative value.
            long commandActionValue = (argument >> BootUtils.getLongFromHexString(commandActionSetting.getOffset()).intValue());

            for (HeaderParameters.ItemSetting actionItem : commandActionSetting.getItems()) {

                if (BootUtils.getLongFromBinaryString(actionItem.getValue()) == commandActionValue
                        || (actionItem.getId().equals("write_value") && commandActionValue == 0)) {
                    action = actionItem;
                    break;
                }

            }

            if (action == null) {
                LOGGER.log(Level.WARNING, "Invalid WRITE command argument action value received");
                isInvalidInputFile.set(true);
                action = DCDUtils.getDefaulItem(commandActionSetting.getItems(), commandActionSetting.getDefaultItem());
            }
        }

        if (commandType == CommandType.CHECK) {

            CheckCommandSetting chSetting = getSettingsModel().getCommandsSetting().getCheckCommandSetting();

            // for check command, the 'P' parameter has 8 bits
            // we take the value of the command parameters and shift it right with the offset
            // value from the model (the offset is hold in hex string format and the parameter in decimal)

            HeaderParameters.TargetWidthSetting targetWidthSeting = chSetting.getHeader().getParameters().getTargetWidthSetting();

            for (HeaderParameters.ItemSetting target : targetWidthSeting.getItems()) {

                if ((BootUtils.getLongFromBinaryString(target.getValue())) == ((argument >> BootUtils
                        .getLongFromHexString(targetWidthSeting.getOffset()).intValue())
                        & BootUtils.getLongFromBinaryString(target.getValue()).longValue())) {
                    width = target;
                    break;
                }
            }
            if (width == null) {
                LOGGER.log(Level.WARNING, "Invalid CHECK command argument width value received");
                isInvalidInputFile.set(true);
                width = DCDUtils.getDefaulItem(targetWidthSeting.getItems(), targetWidthSeting.getDefaultItem());
            }

            HeaderParameters.CommandActionSetting commandActionSetting = chSetting.getHeader().getParameters().getActionSetting();

            // for check command,
            // we take the value of the command parameters and shift it right with the offset
            // value from the model (the offset is hold in hex string format and the parameter in decimal)
            for (HeaderParameters.ItemSetting target : commandActionSetting.getItems()) {
                // As for WRITE, the action is compared unmasked with the whole sign-extended value
                // shifted right by the offset.
                if ((BootUtils.getLongFromBinaryString(target.getValue())) == (argument >> BootUtils
                        .getLongFromHexString(commandActionSetting.getOffset()).intValue())) {

                    action = target;
                    break;
                }
            }

            if (action == null) {
                LOGGER.log(Level.WARNING, "Invalid CHECK command argument action value received");
                isInvalidInputFile.set(true);
                action = DCDUtils.getDefaulItem(commandActionSetting.getItems(), commandActionSetting.getDefaultItem());
            }
        }
        return new CommandArgument(width, action);
    }


    /**
     * Get DCD image limit
     *
     * @return the DCD max image size
     * 
     */
    @Override
    public int getImageLimit() {
        // checking if we have a self test model
        if (selfTestProperty.get()) {
            // The limit follows the active header, so switching self-test changes the allowed
            // size.
            SelfTestHeader selfTestHeader = getSettingsModel().getSelfDcdHeader();
            assert selfTestHeader != null;
            return selfTestHeader.getLength().getMaxLength();
        }
        
        return getSettingsModel().getDcdHeader().getLength().getMaxLength();
    }
    
    
    /**
     * Get the active header
     *
     * @return the header selected by user
     */
    @Override
    public @NonNull DCDHeader getCurrentHeader() {

        // The header follows the self-test flag; computeImageSize clears the flag when the model
        // has no self-test header.
        boolean isSelfTest = this.selfTestProperty.getValue();

        if (isSelfTest) {
            SelfTestHeader selfTestHeader = getSettingsModel().getSelfDcdHeader();
            assert selfTestHeader != null;
            return selfTestHeader;
        } else {
            return getSettingsModel().getDcdHeader();
        }
    }


    /**
     * Getter for the settings model, down casted to the DCD model
     *
     * @return the DCD model
     * 
     */
    @Override
    public @NonNull DCDModel getSettingsModel() {
        // The assert runs only with assertions enabled; otherwise a model of another type fails at
        // the cast with ClassCastException.
        assert settingsModel instanceof DCDModel : "Unexpected instance of dcd model";
        return (DCDModel) settingsModel;
    }
}
