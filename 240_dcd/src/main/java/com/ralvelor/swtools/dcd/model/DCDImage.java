/*
 * Models a DCD image as a list of commands plus a header whose layout, tags, sizes and byte orders
 * come from the MCU's DcdConfig, and converts between that model and raw bytes. computeImageSize
 * adds up the header, included reserved areas and command lengths into a big-endian byte array
 * padded to the header's length field, then records the full size when it exceeds the header's
 * maximum. getHeaderBuffer, getBinary and getFullImageSize read that array, so computeImageSize
 * must run before them. readInputStreamFile loads a file and getCommands checks its header tag,
 * length and version, then walks the command bytes tag by tag into write, check and NOP commands.
 * The isST flag selects the regular or self-test header in every size and header method, parse
 * problems mostly set isInvalidInputFile instead of throwing, and list and size changes are
 * announced through PropertyChangeSupport.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.data.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.data.settings.DcdConfig;
import com.ralvelor.swtools.dcd.model.data.settings.DcdHeader;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.data.settings.NopCommandSetting;
import com.ralvelor.swtools.dcd.model.data.settings.ReservedSpace;
import com.ralvelor.swtools.dcd.model.data.settings.SelfTestHeader;
import com.ralvelor.swtools.dcd.model.data.settings.WriteCommandSetting;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.xml.bind.DatatypeConverter;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The DCD image model: its commands, header and size
 * 
 *
 */
public class DCDImage {

    // the list of commands that are in the image
    private @NonNull List<@NonNull Command> commandList = new ArrayList<>();

    /**
     * JavaFX flag that observers can bind to. readInputStreamFile resets it to false at the start
     * of each import; getCommands, getCommandArgument and the exception handler in
     * readInputStreamFile set it to true when the imported bytes cannot be parsed.
     */
    private @NonNull SimpleBooleanProperty isInvalidInputFile = new SimpleBooleanProperty(false);

    // byte array of the imageSize
    private byte[] imageSize;

    // set to the full image size when it exceeds the maximum size, 0 otherwise
    private @NonNull IntegerProperty invalidImageSize = new SimpleIntegerProperty(0);

    /**
     * Layout description used for both building and parsing: header offsets, tags, field sizes and
     * byte orders, command settings and reserved areas. setDcdModel swaps it without recomputing
     * imageSize, so computeImageSize must be called again afterwards.
     */
    private @NonNull DcdConfig dcdModel;

    /**
     * Fires the "commandList" event from setCommandList and the "imageSize" event from
     * computeImageSize; listeners are registered through the add and remove methods below.
     */
    private @NonNull PropertyChangeSupport propertySupport;

    /**
     * Read, write and parse failures in this class are logged here, mostly at WARNING, instead of
     * being thrown to callers.
     */
    private static final @NonNull Logger LOGGER = LogManager.getLogger(DCDImage.class);

    // this will inform whether the image a self test image or not
    private @NonNull SimpleBooleanProperty isST;

    /**
     * Constructor
     */
    public DCDImage() {
        // imageSize stays null after construction, so computeImageSize must run before
        // getImageSize returns an array, and before getHeaderBuffer, getBinary or getFullImageSize
        // are used.
        propertySupport = new PropertyChangeSupport(this);
        isST = new SimpleBooleanProperty(false);
        // Takes the configuration from the controller singleton, so an MCU must already be
        // selected there when the image is created.
        dcdModel = DCDController.getInstance().getMcu().getDcdConfig();
    }

    /**
     * Gets the image size
     * 
     * @return the size value raw data
     */
    public byte @NonNull [] getImageSize() {
        // Returns the field itself rather than a copy. After computeImageSize it is big-endian and
        // at least as long as the current header's length field.
        return imageSize;
    }

    /**
     * Adds a property change listener
     * 
     * @param property
     */
    public void addPropertyChangeListener(final @NonNull PropertyChangeListener property) {
        propertySupport.addPropertyChangeListener(property);
    }

    /**
     * Removes a property change listener
     * 
     * @param property
     */
    public void removePropertyChangeListener(final @NonNull PropertyChangeListener property) {
        propertySupport.removePropertyChangeListener(property);
    }

    /**
     * Gets the command list
     * 
     * @return the list of commands
     */
    public @NonNull List<@NonNull Command> getCommandList() {
        // Returns the live list; adding or removing commands through it fires no "commandList"
        // event and leaves imageSize unchanged until computeImageSize is called.
        return commandList;
    }

    /**
     * Sets the command list
     * 
     * @param newCommandList
     */
    public void setCommandList(final @NonNull List<@NonNull Command> newCommandList) {
        List<Command> oldVal = this.commandList;
        this.commandList = newCommandList;
        // PropertyChangeSupport sends no event when the old and new values are both non-null and
        // equal, so replacing the list with one that has equal contents notifies nobody.
        propertySupport.firePropertyChange("commandList", oldVal, newCommandList);
    }

    /**
     * Method to compute the image size
     * 
     */
    public void computeImageSize() {
        // The old size is recovered from the current byte array, read by BigInteger as a
        // big-endian two's-complement value; it is 0 on the first call, when imageSize is still
        // null.
        Integer oldVal = 0;
        if (imageSize != null) {
            oldVal = new Integer(new BigInteger(imageSize).intValue());
        }
        int newSize;
        int maxDcdImageSize;

        // An MCU without a self-test header cannot produce a self-test image, so the flag is
        // forced off here. It is set on the property directly, so unlike setIsST the shared tool
        // storage is not updated.
        if (dcdModel.getSelfDcdHeader() == null) { // mcu doesn't support self test
            isST.set(false);
        }

        // The starting size and the maximum both come from the header that isST selects. The count
        // starts at the header's own size, because the length field covers the header as well.
        if (isST.get()) {
            SelfTestHeader selfTestHeader = dcdModel.getSelfDcdHeader();
            assert selfTestHeader != null;
            newSize = selfTestHeader.getSize();
            maxDcdImageSize = selfTestHeader.getLength().getMaxLength();
        } else {
            newSize = dcdModel.getDcdHeader().getSize();
            maxDcdImageSize = dcdModel.getDcdHeader().getLength().getMaxLength();
        }

        // Only reserved areas marked included count toward the stored image size; the others are
        // added later by getFullImageSize for the maximum check.
        ReservedSpace reservedSpace = dcdModel.getReservedSpace();
        if (reservedSpace != null) {
            for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                if (reserved.getIncluded()) {
                    newSize += reserved.getSize();
                }
            }
        }

        // Every command's length is added, whatever its type. Example: a 4-byte header, a write
        // command of length 20 and a NOP of length 4 give newSize 28.
        for (Command c : commandList) {
            newSize += c.getLength();
        }
        // toByteArray gives the shortest big-endian two's-complement form, so 28 becomes {0x1C},
        // 200 becomes {0x00, 0xC8} because a sign byte is kept, and 0 becomes {0x00}.
        imageSize = BigInteger.valueOf(newSize).toByteArray();

        // pad with leading zeros up to the size of the header length field
        int paddingLength = getCurrentHeader().getLength().getSize() - imageSize.length;
        // Left-pads the array with zeros to the width of the header's length field. Example: field
        // size 2 and value {0x1C} give {0x00, 0x1C}; an array already as wide or wider is kept as
        // it is.
        if (paddingLength > 0) {
            byte[] zeros = new byte[paddingLength];
            Arrays.fill(zeros, BigInteger.ZERO.byteValue());

            byte[] paddedImageSize = new byte[zeros.length + imageSize.length];

            // Zeros are copied first and the value after them, which keeps the array big-endian
            // and its numeric value unchanged.
            System.arraycopy(zeros, 0, paddedImageSize, 0, zeros.length);
            System.arraycopy(imageSize, 0, paddedImageSize, zeros.length, imageSize.length);
            imageSize = paddedImageSize;
        }

        // The full size is read back from the padded array plus the reserved areas not included in
        // it. Example: maximum 1024 and full size 1030 store 1030 in invalidImageSize, while 1000
        // stores 0.
        int newFullSize = this.getFullImageSize();

        if (newFullSize > maxDcdImageSize) {
            this.setInvalidImageSize(newFullSize);
        } else {
            this.setInvalidImageSize(0);
        }
        // Carries the old and new sizes as Integer objects, so no event is sent when the size did
        // not change.
        propertySupport.firePropertyChange("imageSize", oldVal, new Integer(newSize));

    }

    /**
     * Writes image to file
     * 
     * @param file
     */
    public void writeToFile(final @NonNull File file) {
        // try-with-resources closes the stream even when a write fails. getBinary builds the
        // header from imageSize, so the size must have been computed first.
        try (FileOutputStream outputStream = new FileOutputStream(file);) {
            outputStream.write(getBinary());
            outputStream.flush();
            // The saved flag is set only after the write and flush succeed; on an IOException the
            // failure is only logged, and the controller is not marked as saved.
            DCDController.getInstance().setSaved(true);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Error writing to file ", e);
        }
    }

    /**
     * Utility to read from byte array
     * 
     * @param inputStream
     * @return a list of commands parsed from input file
     */
    public @NonNull List<@NonNull Command> readInputStreamFile(final @NonNull FileInputStream inputStream) {
        // Resets the invalid flag, reads the whole file into memory and then parses it. Any
        // exception resets nothing further: it is logged, sets the invalid flag and returns an
        // empty list.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        List<@NonNull Command> commandsList = new ArrayList<>();
        isInvalidInputFile.set(false);
        try {
            // The expected byte count comes from the file channel, not from the stream, and is
            // narrowed to int.
            int inputStreamSize = Long.valueOf(inputStream.getChannel().size()).intValue();

            // The loop stops only when the buffer holds exactly as many bytes as the channel
            // reported. While more than 1000 bytes remain it reads up to 1000 at a time; after
            // that it asks for up to the whole file size, so one read can take the rest. An empty
            // file skips the loop and goes straight to parsing.
            while (buffer.size() != inputStreamSize) {
                if (inputStreamSize - buffer.size() > 1000) {
                    buffer.write(readFromFile(inputStream, 1000).toByteArray());
                } else {
                    buffer.write(readFromFile(inputStream, inputStreamSize).toByteArray());
                }

            }
            // If getCommands throws, for example on data shorter than the layout expects,
            // commandsList keeps the empty list created above.
            commandsList = getCommands(buffer.toByteArray());
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Error reading from file ", ex);
            isInvalidInputFile.set(true);
        }
        return commandsList;
    }

    /**
     * Reads from input file to byte array
     * 
     * @param inputStream
     * @param inputStreamSize
     * @return the raw input stream
     */
    private static @NonNull ByteArrayOutputStream readFromFile(final @NonNull FileInputStream inputStream,
                                                               final int inputStreamSize) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[inputStreamSize];
        try {
            // Makes a single read call, which may return fewer bytes than asked for. Only the
            // bytes actually read are copied, so at end of stream (-1) the returned buffer is
            // empty.
            if ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } catch (IOException e) {
            // A failed read is logged and yields an empty buffer rather than an exception, so the
            // caller cannot tell it apart from reading nothing.
            LOGGER.log(Level.WARNING, "Error reading from file ", e);
        }

        return buffer;
    }

    /**
     * Method to get image binary data
     * 
     * @return image raw data as byte array
     */
    public byte @NonNull [] getBinary() {

        // Output order is the header, then every command that is not BLANK in list order, then one
        // block per reserved area. Every reserved area in the configuration is appended here,
        // whether or not it is marked included.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            byte[] headerByteBuff = getHeaderBuffer();
            buffer.write(headerByteBuff);
            byte[] binary;
            for (Command c : commandList) {
                // BLANK commands produce no bytes in the binary.
                if (c.getType() != CommandType.BLANK) {
                    binary = c.getBinary();
                    buffer.write(binary);
                }
            }
            byte[] spaceBuffer;
            ReservedSpace reservedSpace = dcdModel.getReservedSpace();
            if (reservedSpace != null) {
                for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                    // allocate gives a zero-filled array of the reserved size, which is then set
                    // to 0xFF bytes. Example: a reserved size of 4 appends FF FF FF FF.
                    spaceBuffer = ByteBuffer.allocate(reserved.getSize()).array();
                    Arrays.fill(spaceBuffer, (byte) -1);
                    buffer.write(spaceBuffer);
                }
            }
        } catch (IOException e) {
            // If a write fails, the bytes written before the failure are still returned.
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", e);
        }

        return buffer.toByteArray();
    }

    /**
     * @param array
     * @return the commands list
     */
    private @NonNull List<@NonNull Command> getCommands(final byte @NonNull [] array) {
        // Parses the raw file into commands. It chooses a header by its tag, checks the length and
        // version, then walks the command area using the tags and sizes from the configuration.
        // Self-test detection is possible only when the configuration defines a self-test header.
        boolean canBeSelfTest = dcdModel.getSelfDcdHeader() != null;
        int position = 0;
        List<@NonNull Command> commands = new ArrayList<>();

        // The header bytes are put into the configured byte order so that the tag, length and
        // version fields can be read at their configured start positions.
        byte[] dcdHeaderBytesArray = NumberFormatter.convertEndianness(Arrays
                .copyOfRange(array,
                             DCDUtils.getLongFromHexString(dcdModel.getDcdHeader().getOffset()).intValue(),
                             dcdModel.getDcdHeader().getSize()),
                                                                      dcdModel.getDcdHeader().getSize(),
                                                                      dcdModel.getDcdHeader().getByteOrder());

        // The tag found in the file is compared with the configured hex tag, which is narrowed to
        // short before the comparison.
        long dcdImageHeaderTag = DCDUtils.getLongValFromByteArray(dcdModel.getDcdHeader().getTag().getSize(),
                                                                  dcdHeaderBytesArray,
                                                                  dcdModel.getDcdHeader().getTag().getStartPosition());
        short dcdHeaderTag = DCDUtils.getLongFromHexString(dcdModel.getDcdHeader().getTag().getValue()).shortValue();
        boolean isSelfTest = false;
        // A placeholder the size of the regular header; it is replaced by whichever header's bytes
        // matched the tag.
        byte[] finalHeaderBytes = new byte[dcdModel.getDcdHeader().getSize()];
        if (canBeSelfTest) {
            SelfTestHeader selfTestHeader = dcdModel.getSelfDcdHeader();
            assert selfTestHeader != null;
            byte[] selfTestHeaderBytes = NumberFormatter
                    .convertEndianness(Arrays
                            .copyOfRange(array,
                                         DCDUtils.getLongFromHexString(selfTestHeader.getOffset()).intValue(),
                                         selfTestHeader.getSize()),
                                                                      selfTestHeader.getSize(),
                                                                      selfTestHeader.getByteOrder());

            long selfTestImageHeaderTag = DCDUtils
                    .getLongValFromByteArray(selfTestHeader
                            .getTag()
                            .getSize(),
                                             selfTestHeaderBytes,
                                             selfTestHeader.getTag().getStartPosition());

            short selTestHeaderTag = DCDUtils.getLongFromHexString(selfTestHeader.getTag().getValue()).shortValue();
            // With self-test support, either tag is accepted. The self-test tag is tested first,
            // so when both match the image is treated as self-test, and position skips past the
            // header that matched.
            if (dcdImageHeaderTag == dcdHeaderTag || selfTestImageHeaderTag == selTestHeaderTag) {
                // in this case the selftest can have the s-dcd or the regular dcd tag
                if (selfTestImageHeaderTag == selTestHeaderTag) {
                    // the image has the s-dcd tag
                    finalHeaderBytes = selfTestHeaderBytes;
                    position = selfTestHeader.getSize();
                    isSelfTest = true;
                    // setIsST also pushes the value into the shared tool storage and notifies the
                    // controller when it changes, so importing a file can change the saved
                    // self-test setting.
                    setIsST(true);
                } else {
                    if (dcdImageHeaderTag == dcdHeaderTag) {
                        // the image has the regular dcd tag
                        finalHeaderBytes = dcdHeaderBytesArray;
                        position = dcdModel.getDcdHeader().getSize();
                        setIsST(false);
                    }
                }
            } else {
                // Neither tag matches: the file is marked invalid and no commands are returned.
                LOGGER.log(Level.WARNING, "Invalid DCD image header value received");
                isInvalidInputFile.set(true);
                return new ArrayList<>();
            }

        } else { // the mcu doesn't have self test
            // Without self-test support, only the regular header tag is accepted.
            if (dcdImageHeaderTag != dcdHeaderTag) {
                LOGGER.log(Level.WARNING, "Invalid DCD image header value received");
                isInvalidInputFile.set(true);
                return new ArrayList<>();
            } else {
                // header tag is ok
                finalHeaderBytes = dcdHeaderBytesArray;
                position = dcdModel.getDcdHeader().getSize();
                setIsST(false);
            }
        }

        // The header whose tag matched decides which length, version and size fields the checks
        // below use.
        DcdHeader dcdHeader = isSelfTest ? dcdModel.getSelfDcdHeader() : dcdModel.getDcdHeader();
        assert dcdHeader != null;

        // checking length
        long imageLength = DCDUtils.getLongValFromByteArray(dcdHeader.getLength().getSize(),
                                                            finalHeaderBytes,
                                                            dcdHeader.getLength().getStartPosition());
        // Images up to twice the header maximum are imported without asking. Example: a maximum of
        // 1024 gives an import limit of 2048, so a length of 3000 or a negative length triggers
        // the confirmation dialog.
        short maxDcdImageSize = (short) dcdHeader.getLength().getMaxLength();
        short maxImportedImageSize = (short) (maxDcdImageSize * 2);
        // If the user confirms, the length is clamped to the import limit. If the user cancels, an
        // empty list is returned and the invalid flag is not set. With no active shell, no dialog
        // opens and the length is kept as read; a dialog failure is only logged, and parsing
        // continues.
        if (imageLength < 0 || imageLength > maxImportedImageSize) {
            // ask for user confirmation for large image size
            String message = MessageFormat.format(Messages.ImportDialogHeaderTag,
                                                  Short.valueOf(maxDcdImageSize),
                                                  Long.toString(imageLength),
                                                  Short.valueOf(maxImportedImageSize));
            message += UtilsText.platformEOL + Messages.ImportDialogConfirmationMessage;

            try {
                Shell shell = DCDUtils.getActiveShell();
                if (shell != null) {
                    if (MessageDialog.openConfirm(shell, Messages.ImportErrorDialogTitle, message)) {
                        imageLength = maxImportedImageSize;
                    } else {
                        return new ArrayList<>();
                    }
                }
            } catch (IllegalStateException ex) {
                LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);
            }

        }

        // The length must be a whole multiple of the header size. Example: with a 4-byte header,
        // 28 passes and 30 is rejected as invalid.
        if (imageLength % dcdHeader.getSize() != 0) {
            LOGGER.log(Level.WARNING, "Invalid DCD image length value received");
            isInvalidInputFile.set(true);
            return new ArrayList<>();
        }

        // checking version
        long imageHeaderVersion = DCDUtils.getLongValFromByteArray(dcdHeader.getVersion().getSize(),
                                                                   finalHeaderBytes,
                                                                   dcdHeader
                                                                           .getVersion()
                                                                           .getStartPosition());
        // The version in the file must equal the configured version, which is narrowed to short;
        // otherwise the file is marked invalid.
        if (imageHeaderVersion != DCDUtils.getLongFromHexString(dcdHeader.getVersion().getValue()).shortValue()) {
            LOGGER.log(Level.WARNING, "Invalid DCD image version value received");
            isInvalidInputFile.set(true);
            return new ArrayList<>();
        }

        // After this step imageLength counts command bytes only. Example: length 28 with a 4-byte
        // header and no included reserved areas leaves 24 bytes of commands.
        imageLength -= dcdHeader.getSize(); // we will now work on commands only
        ReservedSpace temp = dcdModel.getReservedSpace();
        if (temp != null) {
            for (ReservedSpace.Reserved reserved : temp.getReserved()) {
                if (reserved.getIncluded()) {
                    imageLength -= reserved.getSize();
                }
            }
        }

        // method to get the commands
        long checkCommandTag = DCDUtils
                .getLongFromHexString(dcdModel
                        .getDcdCommands()
                        .getCheckCommandSetting()
                        .getHeader()
                        .getTag()
                        .getValue());
        // The expected tags for the three command kinds (the check tag just above, NOP and write
        // here) are parsed from the configuration once, before the loop.
        long nopCommandTag = DCDUtils.getLongFromHexString(dcdModel
                .getDcdCommands()
                .getNopCommandSetting()
                .getHeader()
                .getTag()
                .getValue());
        long writeCommandTag = DCDUtils
                .getLongFromHexString(dcdModel
                        .getDcdCommands()
                        .getWriteCommandSetting()
                        .getHeader()
                        .getTag()
                        .getValue());

        // The command area starts right after the matched header. Its end assumes the included
        // reserved areas follow the commands, since their sizes were subtracted.
        byte[] commandsBytes = Arrays.copyOfRange(array, position, (int) (position + imageLength));

        // From here position indexes commandsBytes, not the whole file.
        position = 0;
        // Each pass reads one command at position and advances past it. Write is tested first,
        // then check, then NOP, and the first tag that matches decides the type. An unknown tag or
        // a bad length stops the loop.
        while (position < imageLength) {

            // A candidate header is copied for all three command kinds at the same position,
            // because each kind can have its own header size and byte order and the type is not
            // known yet.
            byte[] checkCommandHeaderBytes = NumberFormatter
                    .convertEndianness(Arrays
                            .copyOfRange(commandsBytes,
                                         position,
                                         position
                                                                          + dcdModel
                                                                                  .getDcdCommands()
                                                                                  .getCheckCommandSetting()
                                                                                  .getHeader()
                                                                                  .getSize()),
                                                                           dcdModel
                                                                                   .getDcdCommands()
                                                                                   .getCheckCommandSetting()
                                                                                   .getHeader()
                                                                                   .getSize(),
                                                                           dcdModel
                                                                                   .getDcdCommands()
                                                                                   .getCheckCommandSetting()
                                                                                   .getHeader()
                                                                                   .getByteOrder());

            byte[] writeCommandHeaderBytes = NumberFormatter
                    .convertEndianness(Arrays
                            .copyOfRange(commandsBytes,
                                         position,
                                         position
                                                                          + dcdModel
                                                                                  .getDcdCommands()
                                                                                  .getWriteCommandSetting()
                                                                                  .getHeader()
                                                                                  .getSize()),
                                                                           dcdModel
                                                                                   .getDcdCommands()
                                                                                   .getWriteCommandSetting()
                                                                                   .getHeader()
                                                                                   .getSize(),
                                                                           dcdModel
                                                                                   .getDcdCommands()
                                                                                   .getWriteCommandSetting()
                                                                                   .getHeader()
                                                                                   .getByteOrder());

            byte[] nopCommandHeaderBytes = NumberFormatter
                    .convertEndianness(Arrays
                            .copyOfRange(commandsBytes,
                                         position,
                                         position + dcdModel
                                                                                 .getDcdCommands()
                                                                                 .getNopCommandSetting()
                                                                                 .getHeader()
                                                                                 .getSize()),
                                                                          dcdModel
                                                                                  .getDcdCommands()
                                                                                  .getNopCommandSetting()
                                                                                  .getHeader()
                                                                                  .getSize(),
                                                                          dcdModel
                                                                                  .getDcdCommands()
                                                                                  .getNopCommandSetting()
                                                                                  .getHeader()
                                                                                  .getByteOrder());

            // Each kind's tag is read from its own reordered header copy at that kind's configured
            // tag position.
            long checkTag = DCDUtils
                    .getLongValFromByteArray(dcdModel
                            .getDcdCommands()
                            .getCheckCommandSetting()
                            .getHeader()
                            .getTag()
                            .getSize(),
                                             checkCommandHeaderBytes,
                                             dcdModel
                                                     .getDcdCommands()
                                                     .getCheckCommandSetting()
                                                     .getHeader()
                                                     .getTag()
                                                     .getStartPosition());

            long nopTag = DCDUtils
                    .getLongValFromByteArray(dcdModel
                            .getDcdCommands()
                            .getNopCommandSetting()
                            .getHeader()
                            .getTag()
                            .getSize(),
                                             nopCommandHeaderBytes,
                                             dcdModel
                                                     .getDcdCommands()
                                                     .getNopCommandSetting()
                                                     .getHeader()
                                                     .getTag()
                                                     .getStartPosition());

            long writeTag = DCDUtils
                    .getLongValFromByteArray(dcdModel
                            .getDcdCommands()
                            .getWriteCommandSetting()
                            .getHeader()
                            .getTag()
                            .getSize(),
                                             writeCommandHeaderBytes,
                                             dcdModel
                                                     .getDcdCommands()
                                                     .getWriteCommandSetting()
                                                     .getHeader()
                                                     .getTag()
                                                     .getStartPosition());

            // start reading the commands
            if (writeTag == writeCommandTag) {

                // position moves past the command header; the registers follow, and the length
                // field counts the header as well.
                WriteCommandSetting wrSetting = dcdModel.getDcdCommands().getWriteCommandSetting();
                position += wrSetting.getHeader().getSize();
                Command newCommand = new WriteCommand(wrSetting);

                short commandLength =
                        (short) (int) DCDUtils
                                .getLongValFromByteArray(wrSetting.getHeader().getLength().getSize(),
                                                         writeCommandHeaderBytes,
                                                         wrSetting.getHeader().getLength().getStartPosition());
                // One register is an address followed by a mask. Example: a 4-byte header with
                // 4-byte address and mask gives registerSize 8; length 20 passes because (20-4) is
                // a multiple of 8 and holds 2 registers, while length 18 is rejected.
                short registerSize = (short) (wrSetting.getWriteRegister().getAddress().getSize()
                        + wrSetting.getWriteRegister().getMask().getSize());
                if ((commandLength - wrSetting.getHeader().getSize()) % registerSize == 0) {
                    // the command length is ok, we can continue our processing
                    newCommand.setLength(commandLength);

                    // The parameters field of the header holds the packed width and action bits,
                    // which getCommandArgument turns into a CommandArgument.
                    byte commandArgument =
                            (byte) (int) DCDUtils
                                    .getLongValFromByteArray(wrSetting
                                            .getHeader()
                                            .getParameters()
                                            .getSize(),
                                                             writeCommandHeaderBytes,
                                                             wrSetting
                                                                     .getHeader()
                                                                     .getParameters()
                                                                     .getStartPosition());
                    newCommand.setArgument(getCommandArgument(commandArgument, CommandType.WRITE));

                    // The register count follows from the byte count. Example: (20-4)/8 gives 2
                    // address and mask pairs.
                    short noRegisters = (short) ((commandLength - wrSetting.getHeader().getSize()) / registerSize);
                    List<@NonNull WriteRegister> newRegisterList = new ArrayList<>();
                    for (int i = 0; i < noRegisters; i++) {
                        WriteRegister newRegister = new WriteRegister(wrSetting);
                        // The address and then the mask are read in their own byte orders, and
                        // position moves past each, so the next register or command starts right
                        // after this one.
                        byte[] regAddrBytes = NumberFormatter
                                .convertEndianness(Arrays
                                        .copyOfRange(commandsBytes,
                                                     position,
                                                     position
                                                                                      + wrSetting
                                                                                              .getWriteRegister()
                                                                                              .getAddress()
                                                                                              .getSize()),
                                                                                       wrSetting
                                                                                               .getWriteRegister()
                                                                                               .getAddress()
                                                                                               .getSize(),
                                                                                       wrSetting
                                                                                               .getWriteRegister()
                                                                                               .getAddress()
                                                                                               .getByteOrder());
                        position += wrSetting.getWriteRegister().getAddress().getSize();

                        byte[] regMaskBytes = NumberFormatter
                                .convertEndianness(Arrays
                                        .copyOfRange(commandsBytes,
                                                     position,
                                                     position
                                                                                      + wrSetting
                                                                                              .getWriteRegister()
                                                                                              .getMask()
                                                                                              .getSize()),
                                                                                       wrSetting
                                                                                               .getWriteRegister()
                                                                                               .getMask()
                                                                                               .getSize(),
                                                                                       wrSetting
                                                                                               .getWriteRegister()
                                                                                               .getMask()
                                                                                               .getByteOrder());

                        position += wrSetting.getWriteRegister().getMask().getSize();

                        // The bytes become a hex string with a "0x" prefix and upper-case digits
                        // before trimHexZeros is applied. Example: {0x40, 0x00} gives "0x4000"
                        // before trimming.
                        String registerAddress =
                                DCDUtils.trimHexZeros("0x" + DatatypeConverter.printHexBinary(regAddrBytes));
                        String registerMask =
                                DCDUtils.trimHexZeros("0x" + DatatypeConverter.printHexBinary(regMaskBytes));
                        newRegister.getRegisterAddress().setAddress(registerAddress);
                        newRegister.getRegisterMask().setMask(registerMask);
                        // Registers read from a file are marked advanced-only.
                        newRegister.setAdvancedOnly(true);
                        newRegisterList.add(newRegister);
                    }
                    ((WriteCommand) newCommand).setRegisterList(newRegisterList);
                } else {
                    // A bad length stops parsing. The command is not added, and the commands read
                    // before it are still returned along with the invalid flag.
                    LOGGER.log(Level.WARNING, "Invalid WRITE command length value received");
                    isInvalidInputFile.set(true);
                    break;
                }

                // add the command
                commands.add(newCommand);

            } else {
                if (checkTag == checkCommandTag) {

                    // A check command holds exactly one register: an address, a mask and an
                    // optional count.
                    CheckCommandSetting chSetting = dcdModel.getDcdCommands().getCheckCommandSetting();
                    position += chSetting.getHeader().getSize();
                    Command newCommand = new CheckCommand(chSetting);

                    short commandLength =
                            (short) (int) DCDUtils
                                    .getLongValFromByteArray(chSetting.getHeader().getLength().getSize(),
                                                             checkCommandHeaderBytes,
                                                             chSetting.getHeader().getLength().getStartPosition());
                    // Two lengths are accepted. Example: a 4-byte header with 4-byte address, mask
                    // and count allows only 12 (no count) or 16 (with count).
                    short checkCommLength = (short) (chSetting.getHeader().getSize()
                            + chSetting.getCheckRegister().getAddress().getSize()
                            + chSetting.getCheckRegister().getMask().getSize());
                    if (commandLength == checkCommLength || commandLength == checkCommLength
                            + chSetting.getCheckRegister().getCount().getSize()) {

                        // the command length is ok, we can continue our processing
                        newCommand.setLength(commandLength);
                        byte commandArgument =
                                (byte) (int) DCDUtils
                                        .getLongValFromByteArray(chSetting.getHeader().getParameters().getSize(),
                                                                 checkCommandHeaderBytes,
                                                                 chSetting
                                                                         .getHeader()
                                                                         .getParameters()
                                                                         .getStartPosition());
                        newCommand.setArgument(getCommandArgument(commandArgument, CommandType.CHECK));

                        CheckRegister newRegister = new CheckRegister(chSetting);

                        byte[] regAddrBytes =
                                NumberFormatter
                                        .convertEndianness(Arrays.copyOfRange(commandsBytes,
                                                                              position,
                                                                              position
                                                                                      + chSetting
                                                                                              .getCheckRegister()
                                                                                              .getAddress()
                                                                                              .getSize()),
                                                                              chSetting
                                                                                      .getCheckRegister()
                                                                                      .getAddress()
                                                                                      .getSize(),
                                                                              chSetting
                                                                                      .getCheckRegister()
                                                                                      .getAddress()
                                                                                      .getByteOrder());
                        position += chSetting.getCheckRegister().getAddress().getSize();

                        byte[] regMaskBytes =
                                NumberFormatter
                                        .convertEndianness(Arrays.copyOfRange(commandsBytes,
                                                                              position,
                                                                              position
                                                                                      + chSetting
                                                                                              .getCheckRegister()
                                                                                              .getMask()
                                                                                              .getSize()),
                                                                              chSetting
                                                                                      .getCheckRegister()
                                                                                      .getMask()
                                                                                      .getSize(),
                                                                              chSetting
                                                                                      .getCheckRegister()
                                                                                      .getMask()
                                                                                      .getByteOrder());

                        position += chSetting.getCheckRegister().getMask().getSize();

                        String registerAddress =
                                DCDUtils.trimHexZeros("0x" + DatatypeConverter.printHexBinary(regAddrBytes));
                        String registerMask =
                                DCDUtils.trimHexZeros("0x" + DatatypeConverter.printHexBinary(regMaskBytes));
                        newRegister.getRegisterAddress().setAddress(registerAddress);
                        newRegister.getRegisterMask().setMask(registerMask);
                        newRegister.setAdvancedOnly(true);

                        // The count is read only when the length includes it, and it is stored as
                        // a hex string in the same way as the address and mask.
                        if (commandLength == checkCommLength + chSetting.getCheckRegister().getCount().getSize()) {
                            // the optional count is added
                            byte[] regCountBytes =
                                    NumberFormatter
                                            .convertEndianness(Arrays.copyOfRange(commandsBytes,
                                                                                  position,
                                                                                  position
                                                                                          + chSetting
                                                                                                  .getCheckRegister()
                                                                                                  .getCount()
                                                                                                  .getSize()),
                                                                                  chSetting
                                                                                          .getCheckRegister()
                                                                                          .getCount()
                                                                                          .getSize(),
                                                                                  chSetting
                                                                                          .getCheckRegister()
                                                                                          .getCount()
                                                                                          .getByteOrder());

                            position += chSetting.getCheckRegister().getCount().getSize();
                            String registerCount =
                                    DCDUtils.trimHexZeros("0x" + DatatypeConverter.printHexBinary(regCountBytes));
                            newRegister.setCount(registerCount);
                        } else {
                            if (commandLength != checkCommLength) {
                                LOGGER.log(Level.WARNING, "Invalid CHECK command length value received");
                                isInvalidInputFile.set(true);
                                return commands;
                            }
                        }

                        ((CheckCommand) newCommand).setRegister(newRegister);
                    } else {
                        // A check command of any other length stops parsing; earlier commands are
                        // kept.
                        LOGGER.log(Level.WARNING, "Invalid CHECK command length value received");
                        isInvalidInputFile.set(true);
                        break;
                    }
                    // add the command
                    commands.add(newCommand);
                } else {
                    if (nopTag == nopCommandTag) {

                        // A NOP command has no body: its length field must equal its header size
                        // exactly, and only position moves past the header.
                        NopCommandSetting nopSetting = dcdModel.getDcdCommands().getNopCommandSetting();

                        position += nopSetting.getHeader().getSize();
                        Command newCommand = new NOPCommand(nopSetting);

                        short commandLength =
                                (short) (int) DCDUtils
                                        .getLongValFromByteArray(nopSetting.getHeader().getLength().getSize(),
                                                                 nopCommandHeaderBytes,
                                                                 nopSetting.getHeader().getLength().getStartPosition());

                        if (commandLength == dcdModel.getDcdCommands().getNopCommandSetting().getHeader().getSize()) {
                            // the command length is ok, we can continue our processing
                            newCommand.setLength(commandLength);
                            commands.add(newCommand);
                        } else {
                            LOGGER.log(Level.WARNING, "Invalid NOP command length value received");
                            isInvalidInputFile.set(true);
                            break;
                        }

                    } else {
                        // else: the command found is not supported by the utility
                        LOGGER.log(Level.WARNING, "Invalid command header value received");
                        // A tag that matches none of the three kinds stops parsing, because the
                        // length of the unknown command cannot be known.
                        isInvalidInputFile.set(true);
                        break;
                    }
                }
            }
        }

        // Returns every command parsed before any stop. Callers read isInvalidInputFile to tell a
        // partial result from a complete one.
        return commands;
    }

    /**
     * @param argument
     * @param commandType
     * @return the command argument
     */
    private @NonNull CommandArgument getCommandArgument(final byte argument, final @NonNull CommandType commandType) {

        // Decodes the packed argument byte into a width item and an action item from the command
        // kind's settings. If no item matches, the configured default is used and the file is
        // marked invalid.
        HeaderParameters.ItemSetting width = null;
        HeaderParameters.ItemSetting action = null;

        if (commandType == CommandType.WRITE) {
            WriteCommandSetting wrSetting = dcdModel.getDcdCommands().getWriteCommandSetting();

            HeaderParameters.TargetWidthSetting temp = wrSetting.getHeader().getParameters().getTargetWidth();
            for (HeaderParameters.ItemSetting target : temp.getItems()) {
                // An item matches when its binary value equals the bits shifted down by the width
                // offset and masked with the item value itself. Example: argument 0x1C, offset 3
                // and item "11" give (28 >> 3) & 3 = 3, a match. The argument is a signed byte, so
                // a value with the top bit set is sign-extended before the shift.
                if (DCDUtils.getLongFromBinaryString(target.getValue()).longValue() == (argument >>
                        DCDUtils
                                .getLongFromHexString(temp.getOffset())
                                .longValue()
                        & DCDUtils
                                .getLongFromBinaryString(target.getValue()).longValue())) {
                    width = target;
                    break;
                }
            }
            // The import continues with the default width, but the file is still flagged invalid.
            if (width == null) {
                LOGGER.log(Level.WARNING, "Invalid WRITE command argument width value received");
                isInvalidInputFile.set(true);
                width = DCDUtils.getDefaulItem(temp.getItems(), temp.getDefaultItem());
            }
            HeaderParameters.CommandActionSetting commandActionSetting =
                    wrSetting.getHeader().getParameters().getAction();
            for (HeaderParameters.ItemSetting actionItem : commandActionSetting.getItems()) {
                // Shift binds tighter than ==, so an action item must equal every bit above the
                // action offset, with no mask. Example: 0x1C with offset 3 must equal 3.
                if (DCDUtils.getLongFromBinaryString(actionItem.getValue()).longValue() == argument >>
                        DCDUtils.getLongFromHexString(commandActionSetting.getOffset()).longValue()) {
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

        // Mirrors the write branch using the check command's width and action settings.
        if (commandType == CommandType.CHECK) {
            CheckCommandSetting chSetting = dcdModel.getDcdCommands().getCheckCommandSetting();
            HeaderParameters.TargetWidthSetting temp = chSetting.getHeader().getParameters().getTargetWidth();
            for (HeaderParameters.ItemSetting target : temp.getItems()) {
                if (DCDUtils.getLongFromBinaryString(target.getValue()).longValue() == (argument >>
                        DCDUtils
                                .getLongFromHexString(temp.getOffset())
                                .longValue()
                        & DCDUtils
                                .getLongFromBinaryString(target.getValue()).longValue())) {
                    width = target;
                    break;
                }
            }
            if (width == null) {
                LOGGER.log(Level.WARNING, "Invalid CHECK command argument width value received");
                isInvalidInputFile.set(true);
                width = DCDUtils.getDefaulItem(temp.getItems(), temp.getDefaultItem());
            }
            HeaderParameters.CommandActionSetting commandActionSetting =
                    chSetting.getHeader().getParameters().getAction();
            for (HeaderParameters.ItemSetting target : commandActionSetting.getItems()) {
                if (DCDUtils.getLongFromBinaryString(target.getValue()).longValue() == argument >>
                        DCDUtils.getLongFromHexString(commandActionSetting.getOffset()).longValue()) {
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

        // For command types other than WRITE and CHECK no lookup runs, and both parts are null.
        CommandArgument result = new CommandArgument(width, action);

        return result;
    }

    /**
     * Gets is self test
     * 
     * @return selected self test option
     */
    public @NonNull SimpleBooleanProperty getIsST() {
        return isST;
    }

    /**
     * Sets self test
     * 
     * @param isST
     */
    public void setIsST(final boolean isST) {
        // Updates the property first, then the shared tool storage. The storage is written, and
        // the controller told of the change, only when storage exists and holds a different value,
        // so repeated calls with the same value do nothing more. The image size is not recomputed
        // here.
        this.isST.set(isST);
        // we must update the ST value in the model
        StorageDCDTool storageDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDCDTool();
        if (storageDCDTool != null && storageDCDTool.isSelfTest() != isST) {
            storageDCDTool.setSelfTest(isST);
            DCDController.getInstance().handleSettingChange(1,
                                                            storageDCDTool,
                                                            UtilsText.safeString(Messages.Self_Test_Changed));
        }

    }

    /**
     * Gets invalid image size
     * 
     * @return the invalid image size
     */
    public int getInvalidImageSize() {
        // Returns 0 while the full image fits the header maximum, and otherwise the oversized full
        // size stored by computeImageSize.
        return invalidImageSize.get();
    }

    /**
     * Sets invalid image size
     * 
     * @param invalidImageSize
     */
    public void setInvalidImageSize(final int invalidImageSize) {
        this.invalidImageSize.set(invalidImageSize);
    }

    /**
     * Gets the invalid input file property
     * 
     * @return whether the imported input file is invalid
     */
    public @NonNull SimpleBooleanProperty getIsInvalidInputFile() {
        return isInvalidInputFile;
    }

    /**
     * Gets invalid image size property
     * 
     * @return the invalid image size property
     */
    public @NonNull IntegerProperty getInvalidImageSizeProperty() {
        return invalidImageSize;
    }

    /**
     * Gets dcd model
     * 
     * @return the dcd image model
     */
    public @NonNull DcdConfig getDcdModel() {
        return dcdModel;
    }

    /**
     * @param dcdModel
     */
    public void setDcdModel(final @NonNull DcdConfig dcdModel) {
        this.dcdModel = dcdModel;
    }

    /**
     * @return the maximum size
     */
    public int getDcdImageMaxSize() {
        // Uses the self-test maximum when isST is set. The assert guards against a missing
        // self-test header only when assertions are enabled.
        if (isST.get()) {
            SelfTestHeader selfTestHeader = dcdModel.getSelfDcdHeader();
            assert selfTestHeader != null;
            return selfTestHeader.getLength().getMaxLength();
        }
        return dcdModel.getDcdHeader().getLength().getMaxLength();
    }

    /**
     * @return model's current header
     */
    public @NonNull DcdHeader getCurrentHeader() {
        // Every size and header method uses this choice, so changing isST changes the layout used
        // for the next header build and size computation.
        boolean isSelfTest = isST.getValue();
        if (isSelfTest) {
            SelfTestHeader selfTestHeader = dcdModel.getSelfDcdHeader();
            assert selfTestHeader != null;
            return selfTestHeader;
        }
        return dcdModel.getDcdHeader();
    }

    /**
     * @return the header as byte array
     */
    public byte @NonNull [] getHeaderBuffer() {
        DcdHeader dcdHeader = getCurrentHeader();

        // The tag, the padded size and the version are written one after another, in that order,
        // into a buffer of the header size. Their combined length must fit, or ByteBuffer.put
        // throws BufferOverflowException. Example: a 1-byte tag, a 2-byte length and a 1-byte
        // version fill a 4-byte header.
        ByteBuffer headerBuff = ByteBuffer.allocate((byte) dcdHeader.getSize());
        headerBuff.put(dcdHeader.getTag().getValueBytes());

        // Relies on imageSize already being padded to the length field width by computeImageSize,
        // so the version lands right after it.
        headerBuff.put(imageSize);

        headerBuff.put(dcdHeader.getVersion().getValueBytes());

        // The buffer is built in big-endian order, and the whole header is then reordered to the
        // header's configured byte order.
        return NumberFormatter.convertEndianness(headerBuff.array(), dcdHeader.getSize(), dcdHeader.getByteOrder());
    }

    /**
     * Get full image size (including reserved space not counted in the image size)
     * 
     * @return the full image size
     */
    public int getFullImageSize() {
        // imageSize already counts the included reserved areas, so only the non-included ones are
        // added. Example: a stored size of 28 with a 16-byte reserved area that is not included
        // gives 44.
        int fullSize = new BigInteger(imageSize).intValue();

        ReservedSpace reservedSpace = dcdModel.getReservedSpace();
        if (reservedSpace != null) {
            for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                if (!reserved.getIncluded()) {
                    fullSize += reserved.getSize();
                }
            }
        }

        return fullSize;
    }

}
