package com.ralvelor.swtools.bootimage.utils;

import static com.ralvelor.swtools.bootimage.utils.BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP;
import static com.ralvelor.swtools.bootimage.utils.BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP;
import static com.ralvelor.swtools.common.utils.number.NumberFormatter.convertEndianness;
import static com.ralvelor.swtools.common.utils.number.NumberFormatter.getValueBytes;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.model.ArrayDataModel;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting.DisableCondition;
import com.ralvelor.swtools.bootimage.settings.ABaseCustomComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.AlignToValueRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.LimitValuesRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting.ItemSetting;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents.ExpressionComponent;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.TextSetting;
import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.utils.UctConstants;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helpers for boot images: file dialogs and export, validation of image headers against
 * their XML settings, and conversion between struct settings and their byte layout. Field
 * positions follow one convention throughout. A bool sized in bits takes its offset as its lowest
 * bit. An enum, integer or text sized in bits takes its offset as its highest bit. A field sized
 * in bytes counts its offset from the most significant byte of the struct value. Writing and
 * reading must keep to the same convention, or values come back from the wrong bits.
 */
public class BootUtils
{
    /**
     * Gets the initial save directory
     * @param initialDirectory - string object representing the initial directory path
     * @return a string object representing the initial save directory
     */
    public static String getInitialSaveDirectory(String initialDirectory)
    {
        // Only the first call on Windows adds the extended-length path prefix \\?\. The flag is
        // then cleared, so every later call returns the path unchanged on any OS.
        if (saveDialogOpenedFirstTime) {
            if (OSDetect.isWindows()) {
                initialDirectory = "\\\\?\\" + initialDirectory;
            }
            saveDialogOpenedFirstTime = false;
        }
        return initialDirectory;
    }
    
    private static final Logger LOGGER = LogManager.getLogger(BootUtils.class);

    /**
     * Static, so the first-call rule of getInitialSaveDirectory applies once per process, not once
     * per dialog.
     */
    private static boolean saveDialogOpenedFirstTime = true;
    
    /**
     * Creates a file dialog choser for the specified 'style'
     * @param swtStyle - the select style
     * @param fileDialogTitle - the dialog title
     * @param filterPath - the file dialog filter path
     * @param formatExtensions - the file format extensions that can be viewed in this dialog
     * @param filterNames - the file names
     * @param shell - a Shell object
     * @param showOverwrite - the overwrite option
     * @return a FileDialog object representing the file dialog chooser created for the specified 'style'
     */
    public static FileDialog createFileDialogChooser(int swtStyle, String fileDialogTitle, String filterPath, List<String> formatExtensions, List<String> filterNames, Shell shell, boolean showOverwrite) {
        FileDialog fileDialogChooser = new FileDialog(shell, swtStyle);
        fileDialogChooser.setFilterPath(filterPath);
        // Extensions and filter names are paired by position, so both lists must keep the same
        // order.
        fileDialogChooser.setFilterExtensions(formatExtensions.toArray(new String[formatExtensions.size()]));
        fileDialogChooser.setText(fileDialogTitle);
        if (swtStyle == SWT.SAVE) {
            fileDialogChooser.setFileName(Messages.DefaultExportFileName);
            // For a save dialog, the filterPath argument is replaced by the user's home directory
            // passed through getInitialSaveDirectory.
            fileDialogChooser.setFilterPath(getInitialSaveDirectory(UtilsText.safeString(System.getProperty("user.home"))));//$NON-NLS-1$
        }
        fileDialogChooser.setOverwrite(showOverwrite);
        fileDialogChooser.setFilterNames(filterNames.toArray(new String[filterNames.size()]));
        return fileDialogChooser;
    }
    
    /**
     * Creates the {@link MessageBox} used to prompt for overwrite confirmation.
     * 
     * @param fileName
     *            name of the file that would be overwritten.
     * @param shell
     *            {@link Shell} used to create the {@link MessageBox}.
     * @return the created message box.
     */
    private static MessageBox createOverwriteDialog(String fileName, Shell shell) {
        MessageBox overwriteDialog = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
        String overwriteMessage = MessageFormat.format(Messages.Overwrite_Message, fileName);
            overwriteDialog.setMessage(overwriteMessage);
        overwriteDialog.setText(Messages.Confirm_SaveAs);
        return overwriteDialog;
    }
    
    public static @Nullable File selectFileToExportImage(List<String> formatExtensions, List<String> filterNames, Shell shell) {
        FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE,
            com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, getInitialSaveDirectory(UtilsText.safeString(System.getProperty("user.home"))), //$NON-NLS-1$
            formatExtensions, filterNames, shell, false);
        // open returns null when the user cancels, which leads to a null result.
        String filePath = fileDialogChooser.open();
        if (filePath != null) {
            String fileNameExpression = "*.c"; //$NON-NLS-1$
            filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, fileNameExpression);
            File selectedFile = new File(filePath);
            // An existing file is returned only if shouldOverwriteFile agrees, because
            // createNewFile returns false for it. A file that did not exist is created here and
            // always returned.
            boolean exportFlag = false;
            if (selectedFile.exists()) {
                // prompt overwrite message
                exportFlag = BootUtils.shouldOverwriteFile(shell, selectedFile);
            }
            try {
                if (selectedFile.createNewFile()) {
                    exportFlag = true;
                }
            } catch (IOException exception) {
                // An IOException leaves exportFlag at the overwrite answer, so an existing file
                // can still be returned.
                LOGGER.log(Level.WARNING,exception.getMessage(), exception);
            }
            if (exportFlag)
                return selectedFile;
        }
        return null;
    }
    
    public static boolean shouldOverwriteFile(Shell shell, File selectedFile) {
        // On Windows no prompt is shown, and the answer is always yes.
        if (OSDetect.isWindows()) {
            return true;
        }

        MessageBox overwriteDialog = createOverwriteDialog(selectedFile.getName(), shell);
        int buttonOption = overwriteDialog.open();
        if (buttonOption == SWT.YES) {
            return true;
        }
        return false;
    }
    
    /**
     * Determines if the bytes of the file represent a raw file (there is no / not matching header).
     * 
     * @param header
     *            the {@link ImageHeader} against which to check the file.
     * @param byteImage
     *            a {@link ByteBuffer} with the bytes of the image.
     * @return {@code true} if the file bytes represent a raw file, {@code false} otherwise.
     */
    public static boolean isFileRaw(@Nullable ImageHeader header, ByteBuffer byteImage) {
        // Without a header the size stays 0 and the tag read is 0, and imageHeadersTagMatch
        // accepts a null header. A null header therefore always gives false, meaning not raw.
        int sizeValue = 0;
        int offsetValue = 0;
        if (header != null) {
            sizeValue = header.getTag().getSizeValue();
            offsetValue = header.getTag().getOffsetValue();
        }
        // check if file has at least header tag size, at its offset
        if (offsetValue + sizeValue <= byteImage.capacity()) {
            // The tag is read big-endian from the file bytes as stored, before any byte-order
            // conversion.
            int imageHeaderTag = getIntValueFromByteArray(byteImage.array(), offsetValue, sizeValue);
            if (imageHeadersTagMatch(header, imageHeaderTag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines if the bytes of the file represent a valid file for the given image header.
     * 
     * @param header
     *            the {@link ImageHeader} against which to check the file.
     * @param byteImage
     *            a {@link ByteBuffer} with the bytes of the image.
     * @param fileSize
     *            is the full file size, including reserved bytes.
     * @param minExpectedStructSize
     *            is the minimal size of the file the structure expects.
     * @param headerOffset
     *            is the offset of the image header in the given buffer.
     * @param customFieldsSize
     *            is the size of all custom fields of boot images.
     * @return {@link IsFileValidResult} object. <br>
     *         The returned object {@link IsFileValidResult#isFileValid()} is {@code true} if the file represents a valid file for the
     *         given image header.
     *         {@link IsFileValidResult#isBinaryFileRaw()} is {@code true} if the file bytes represent a raw file.
     *         {@link IsFileValidResult#getHeaderComponent()} is the {@link String} header component that causes the validation of the
     *         header to fail (if any). {@link IsFileValidResult#getActualValue()} is the {@link String} actual expected value of the
     *         header component that causes the validation of the header to fail (if any).
     *         In case the file is valid, then it is safe to create an {@link InputFileSetting} component out of the image file.
     */
    public static IsFileValidResult isFileValid(@Nullable ImageHeader header, ByteBuffer byteImage, long fileSize, @Nullable Long minExpectedStructSize, int headerOffset, int customFieldsSize) {
        IsFileValidResult result = new IsFileValidResult();
        // check if buffer represents a raw file.
        result.setBinaryFileRaw(isFileRaw(header, byteImage));
        // compare expected structure size with the file size
        if (minExpectedStructSize != null && byteImage.array().length < minExpectedStructSize) {
            result.setFileValid(false);
            result.setExpectedValue(String.valueOf(minExpectedStructSize));
            result.setActualValue(String.valueOf(byteImage.array().length));
            result.setHeaderComponent(UtilsText.safeString("structure size (bytes)"));//$NON-NLS-1$
            return result;
        }
        
        int sizeValueInBytes = 0;
        if (header != null) {
            sizeValueInBytes = header.getSizeValueInBytes();
        }
        byte[] fileHeaderArray = new byte[sizeValueInBytes];
        // check if file has at least image header size
        if (headerOffset + fileHeaderArray.length <= byteImage.capacity()) {
            // extract image header bytes
            for (int i = 0; i < sizeValueInBytes; i++) {
                // The header bytes are taken at headerOffset in file order. They are converted to
                // the header's byte order before any field is read from them.
                fileHeaderArray[i] = byteImage.get(headerOffset + i);
            }
            // This is reached with a null header or a header of size 0. Nothing here sets
            // validity, so the result holds whatever IsFileValidResult has by default.
            if (fileHeaderArray.length == 0) { // there is no header to compare
                return result;
            } else if (header != null) {
                fileHeaderArray = convertEndianness(fileHeaderArray, header.getSizeValueInBytes(), header.getByteOrder());
                // A header with an init value is compared as a whole, and the tag, length and
                // version checks below are then skipped.
                if (!(header.getInitValue().equals(""))) { //$NON-NLS-1$
                    result = checkHeaderValue(header, byteImage, fileSize, result, fileHeaderArray);
                    if (!result.isFileValid())
                        return result;
                    else
                        return result;
                }
                // extract image tag from the image header bytes
                int imageHeaderTag = getIntValueFromByteArray(fileHeaderArray, header.getTag().getOffsetValue(), header.getTag().getSizeValue());
                // compare image header tag with the provided one
                if (imageHeadersTagMatch(header, imageHeaderTag)) {
                    // if it is a match, then proceed with additional checks on image length and version if possible
                    ImageLengthSetting imageLengthSetting = header.getImageLength();
                    // The length check runs only when the header defines an image length. When the
                    // length passes, it also performs the version check, so the version is checked
                    // in both branches.
                    if (imageLengthSetting != null) {
                        result = checkImageLength(header, byteImage, fileSize, customFieldsSize, result, fileHeaderArray, imageLengthSetting);
                        return result;
                    } else {
                        result = checkHeaderVersion(header, result, fileHeaderArray);
                        return result;
                    }
                } else { // otherwise return validation result with corresponding error message
                    // The message lists every accepted tag in upper-case hex, such as "0x1A,
                    // 0x2B", or gives the single tag value when no list is defined.
                    result.setFileValid(false);
                    if (!header.getPossibleTagValues().isEmpty()) {
                        StringBuilder possibleValues = new StringBuilder();
                        for (int i = 0; i < header.getPossibleTagValues().size(); i++) {
                            final String stringTagValue = new StringBuilder("0x").append(Long.toHexString(header.getPossibleTagValues().get(i)).toUpperCase()).toString();//$NON-NLS-1$
                            possibleValues.append(stringTagValue);
                            if (i != header.getPossibleTagValues().size() - 1)
                                possibleValues.append(", ");//$NON-NLS-1$
                        }
                        result.setExpectedValue(possibleValues.toString());
                    } else {
                        result.setExpectedValue(new StringBuilder("0x").append(Long.toHexString(header.getTagValue()).toUpperCase()).toString());//$NON-NLS-1$
                    }
                    result.setActualValue(new StringBuilder("0x").append(Long.toHexString(imageHeaderTag).toUpperCase()).toString());//$NON-NLS-1$
                    result.setHeaderComponent(UtilsText.safeString("image header tag"));//$NON-NLS-1$
                }
            }

            return result;
        } else {// otherwise return validation result with corresponding error message
            // This branch is reached only when the header, at its offset, extends past the buffer
            // capacity.
            result.setFileValid(false);
            result.setExpectedValue(String.valueOf(fileSize));
            result.setActualValue(String.valueOf(byteImage.array().length));
            result.setHeaderComponent(UtilsText.safeString("structure size (bytes)"));//$NON-NLS-1$
            return result;
        }
    }

    /**
     * Check if the image length value is valid or not.
     * 
     * @param header
     *            the image header
     * @param byteImage
     *            the bytes of the image
     * @param fileSize
     *            the full file size
     * @param customFieldsSize
     *            the size of all custom fields
     * @param result
     *            the validation result to update
     * @param fileHeaderArray
     *            the bytes of the image header
     * @param imageLengthSetting
     *            the image length setting of the header
     * @return the updated validation result
     */
    private static IsFileValidResult checkImageLength(ImageHeader header, ByteBuffer byteImage, long fileSize, int customFieldsSize, IsFileValidResult result, byte[] fileHeaderArray,
        ImageLengthSetting imageLengthSetting)
    {
        // extract image length from the byte array
        int imageLength = getIntValueFromByteArray(fileHeaderArray, imageLengthSetting.getOffsetValue(), imageLengthSetting.getSizeValue());
        // With an init value, the read length must equal the configured length, and the buffer
        // must hold exactly that many bytes. Without one, the length is checked against the
        // maximum and then against the file size.
        if (!(imageLengthSetting.getInitValue().equals(""))) { //$NON-NLS-1$
            if (header.getImageLengthValue() != imageLength) {// compare the image length value from the file with the one provided
                result.setFileValid(false);
                result.setExpectedValue(new StringBuilder("0x").append(Long.toHexString(header.getImageLengthValue()).toUpperCase()).toString());//$NON-NLS-1$
                result.setActualValue(new StringBuilder("0x").append(Integer.toHexString(imageLength).toUpperCase()).toString());//$NON-NLS-1$
                result.setHeaderComponent(UtilsText.safeString("image length"));//$NON-NLS-1$
                return result;
                // compare the image length value from the header with the file length
            } else if (byteImage.array().length != header.getImageLengthValue()) {
                result.setFileValid(false);
                result.setExpectedValue(String.valueOf(imageLength));
                result.setActualValue(String.valueOf(byteImage.array().length));
                result.setHeaderComponent(UtilsText.safeString("structure size (bytes)"));//$NON-NLS-1$
                return result;
            }
            result = checkHeaderVersion(header, result, fileHeaderArray);
        } else {// check if the image length value is in accepted range
            // An empty max length string disables the upper bound.
            if (!imageLengthSetting.getMaxLength().equals("") && imageLength > imageLengthSetting.getMaxLengthValue()) //$NON-NLS-1$
            {
                result.setFileValid(false);
                result.setExpectedValue(Messages.Msg_InvalidHeaderValue_ValueUnder
                    + "0x" + Integer.toHexString(imageLengthSetting.getMaxLengthValue()) + " " + "(" + imageLengthSetting.getMaxLengthValue() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                result.setActualValue(new StringBuilder("0x").append(Integer.toHexString(imageLength)) //$NON-NLS-1$
                    .append(" ").append("(").append(String.valueOf(imageLength)).append(")").toString()); //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
                result.setHeaderComponent(UtilsText.safeString("image length"));//$NON-NLS-1$
                return result;
            } else { // check image length if reserved space is valid
                // The expected length is fileSize minus the reserved space, counted only when the
                // length excludes it, minus the custom fields, counted only when the length
                // excludes them. Example: fileSize 1024, reserved space 64 not included and custom
                // fields 32 included give 1024 - 64 - 0 = 960.
                int reservedSpaceSize = 0;
                if (!imageLengthSetting.includeReservedSpace())
                    reservedSpaceSize = imageLengthSetting.getReservedSpaceValue();
                if (imageLengthSetting.includeCustomFieldSpace())
                    customFieldsSize = 0;
                if (imageLength != fileSize - reservedSpaceSize - customFieldsSize) {
                    result.setFileValid(false);
                    // check if message is for reserved space concatenation
                    if (!imageLengthSetting.getReservedSpace().equals("") && !imageLengthSetting.includeReservedSpace()) //$NON-NLS-1$
                    {
                        result.setExpectedValue(String.valueOf(MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_FileSize),
                            imageLengthSetting.getReservedSpace(), Messages.Msg_Reserved))
                            + "0x" + Long.toHexString(fileSize - reservedSpaceSize - customFieldsSize) + //$NON-NLS-1$
                            " (" + String.valueOf(fileSize - reservedSpaceSize - customFieldsSize) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {
                        result.setExpectedValue(new StringBuilder(String.valueOf(Messages.Msg_FileSize)).append(" ").append("0x").append(Long.toHexString(fileSize)).append(" ") //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
                            .append("(").append(String.valueOf(fileSize)).append(")").toString()); //$NON-NLS-1$//$NON-NLS-2$ 
                    }

                    result.setActualValue(new StringBuilder("0x").append(Long.toHexString(imageLength)).append(" ").append("(") //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
                        .append(String.valueOf(imageLength)).append(")").toString()); //$NON-NLS-1$
                    result.setHeaderComponent(UtilsText.safeString("image length"));//$NON-NLS-1$
                    return result;
                } else {
                    result = checkHeaderVersion(header, result, fileHeaderArray);
                }
            }

        }
        return result;
    }

    /**
     * Check if header as value is valid or not.
     * 
     * @param header
     *            the image header
     * @param byteImage
     *            the bytes of the image
     * @param fileSize
     *            the full file size
     * @param result
     *            the validation result to update
     * @param fileHeaderArray
     *            the bytes of the image header
     * @return the updated validation result
     */
    private static IsFileValidResult checkHeaderValue(ImageHeader header, ByteBuffer byteImage, long fileSize, IsFileValidResult result, byte[] fileHeaderArray)
    {
        // compare header value from the file with the provided one
        long headerValue = UctUtils.getLongValueFromByteArray(fileHeaderArray, 0, header.getSizeValueInBytes());
        // On a header match, the buffer must also hold exactly fileSize bytes, or the result is
        // marked invalid with the sizes as expected and actual values.
        if (headerValue == header.getHeaderValue()) {
            result.setFileValid(true);
            if (fileSize != byteImage.array().length)// compare the provided file size with the image length
            {
                result.setFileValid(false);
                result.setExpectedValue(String.valueOf(fileSize));
                result.setActualValue(String.valueOf(byteImage.array().length));
                result.setHeaderComponent(UtilsText.safeString("structure size (bytes)"));//$NON-NLS-1$
                return result;
            }
            return result;
        } else {
            result.setFileValid(false);
            result.setExpectedValue(new StringBuilder("0x").append(Long.toHexString(header.getHeaderValue()).toUpperCase()).toString());//$NON-NLS-1$
            result.setActualValue(new StringBuilder("0x").append(Long.toHexString(headerValue).toUpperCase()).toString());//$NON-NLS-1$
            result.setHeaderComponent(UtilsText.safeString("image header tag"));//$NON-NLS-1$
            return result;
        }
    }

    /**
     * Check if tag value from the file matches the information provided.
     * 
     * @param header
     *            the component header
     * @param imageHeaderTagValue
     *            is the image header tag of the file
     * 
     * @return {@code true} if the constraints from the {@code header} match the requirements information compared to an expected tag
     *         value, {@code false} otherwise. If the {@code header} is {@code null}, then it will return {@code true}.
     */
    public static boolean imageHeadersTagMatch(@Nullable ImageHeader header, int imageHeaderTagValue) {
        // A header with a list of possible tags accepts any of them and ignores its single tag
        // value. Without a list, only the single tag value matches. A null header matches any tag.
        ArrayList<Long> possibleTagValues = new ArrayList<>();
        if (header != null) {
            if (!header.getPossibleTagValues().isEmpty()) {
                header.getPossibleTagValues().stream().forEach(tagValue -> {
                    possibleTagValues.add(tagValue);
                });
            } else {
                possibleTagValues.add(new Long(header.getTagValue()));
            }
            if (possibleTagValues.stream().anyMatch(value -> (value.longValue() == imageHeaderTagValue))) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Check if version from the file matches the provided one.
     * 
     * @param header
     *            the image header
     * @param result
     *            the validation result to update
     * @param fileHeaderArray
     *            the bytes of the image header
     * @return the updated validation result
     */
    private static IsFileValidResult checkHeaderVersion(ImageHeader header, IsFileValidResult result, byte[] fileHeaderArray)
    {
        // The version is read big-endian at the version offset and size, from header bytes already
        // converted to the header's byte order.
        int imageVersion = getIntValueFromByteArray(fileHeaderArray, header.getVersion().getOffsetValue(), header.getVersion().getSizeValue());
        if (imageVersion == header.getVersionValue()) {
            result.setFileValid(true);
            return result;
        } else {
            result.setFileValid(false);
            result.setExpectedValue(new StringBuilder("0x").append(Long.toHexString(header.getVersionValue()).toUpperCase()).toString());//$NON-NLS-1$
            result.setActualValue(new StringBuilder("0x").append(Long.toHexString(imageVersion).toUpperCase()).toString());//$NON-NLS-1$
            result.setHeaderComponent(UtilsText.safeString("image version"));//$NON-NLS-1$
            return result;
        }
    }
    
    /**
     * Opens a dialog in which the content of the provided file can be viewed
     * 
     * @param filepath
     *            the file path whose contents should be displayed
     */
    public static void showFileContent(String filepath) {
        // Display.getCurrent is null off the SWT UI thread, so calls from other threads do
        // nothing.
        Display currentDisplay = Display.getCurrent();
        if (currentDisplay == null) {
            return;
        }
        Shell activeShell = currentDisplay.getActiveShell();
        if (activeShell == null) {
            return;
        }
        // "N/A" is the placeholder path for no loaded file. It gets an information message instead
        // of a file read.
        if (filepath.equals("N/A")) { //$NON-NLS-1$
            MessageDialog.openInformation(activeShell, Messages.BinaryContentTitle, Messages.ErrorNoFileLoaded);
            return;
        } else {
            // check that the path matches the expected file pattern
            if (BootConstants.FILE_REGEX.matcher(filepath).matches()) {
                // Paths that do not match BootConstants.FILE_REGEX are ignored with no message.
                File file = new File(filepath);
                if (file.exists()) {
                    // const used for file limit size check
                    final long _17_MB = 17000000L;// 17 MB
                    // The limit is 17,000,000 bytes in decimal units. Larger files are refused
                    // before being read into memory.
                    if (file.length() > _17_MB) {
                        // show warning if the file is larger than 17 MB
                        MessageDialog.openInformation(activeShell, Messages.BinaryContentTitle, Messages.ErrorBinaryFileToLarge);
                        return;
                    }
                    try {
                        // get the content of the binary file
                        byte[] fileContent = Files.readAllBytes(file.toPath());
                        if (fileContent != null) {
                            // create and open the Binary Content Dialog
                            BootBinaryContentDialog dialog = new BootBinaryContentDialog(activeShell, fileContent);
                            dialog.open();
                            return;
                        }
                        // the content of the binary file could not be fetched, notify the user about its corruption
                        MessageDialog.openError(activeShell, Messages.BinaryContentTitle, Messages.ErrorCorruptFile);
                        return;
                    } catch (IOException readException) {
                        LOGGER.log(Level.WARNING, "Error while reading into the file", readException);
                        return;
                    }
                }
                // This is reached only when the path matches the pattern but the file does not
                // exist.
                MessageDialog.openInformation(activeShell, Messages.BinaryContentTitle,
                com.ralvelor.swtools.common.uct.utils.Messages.ErrMsg_FileCannotBeFound);
            }
        }
    }
    
    /**
     * Checks if the provided value is reserved
     * 
     * @param valueToTest
     *            the provided long value
     * @param reservedValuesSetting
     *            the provided {@link ReservedValuesSetting}
     * @return true - if the value is within the range defined by {@link ReservedValuesSetting#getStartReservedValue()} and
     *         {@link ReservedValuesSetting#getEndReservedValue()}, false - otherwise
     */
    public static boolean isValueReserved(long valueToTest, ReservedValuesSetting reservedValuesSetting) {
        // The end value marks a range only when it is greater than the start. An end equal to or
        // below the start means the start alone is reserved. Example: start 0x10 and end 0x1F
        // reserve 16 values inclusive, while start 0x10 and end 0 reserve only 0x10.
        boolean currentStatus = false;
        // get the start and end reserved values
        long startValue = reservedValuesSetting.getStartReservedValue();
        long endValue = reservedValuesSetting.getEndReservedValue();
        // condition to check if is range or it is single
        if (endValue > startValue) {// in case the end value is greater than the start value then is a range
            currentStatus = (startValue <= valueToTest) && (endValue >= valueToTest);
        } else { // otherwise the start value is a single value to check
            currentStatus = (startValue == valueToTest);
        }

        return currentStatus;
    }
    
    /**
     * Checks if the provided value is aligned
     * 
     * @param valueToTest
     *            the provided long value
     * @param alignToValueSetting
     *            the provided {@link AlignToValueSetting}
     * @return true - if the provided value is aligned according to the alignment requirements defined by
     *         {@link AlignToValueSetting#getValueInBytes()} or {@link AlignToValueSetting#getValueInBits()} are valid and the value to
     *         test is divisible by any of them, false - otherwise
     */
    public static boolean isValueAligned(long valueToTest, AlignToValueSetting alignToValueSetting) {
        // A nonzero byte alignment takes precedence, and the bit alignment is then ignored. When
        // both are zero, no alignment applies and every value passes. The value is divided by the
        // alignment number as given, with no conversion between bits and bytes, so a byte
        // alignment of 4 accepts 8 and rejects 6.
        boolean currentStatus = true;
        // get the align value in bytes or bits
        long valueInBytes = alignToValueSetting.getValueInBytes();
        // check if the align is done in bytes and test the provided value
        if (valueInBytes != 0L) {
            if (valueToTest % valueInBytes != 0L) {
                currentStatus = false;
            }
        } // otherwise check if is done in bits
        else {
            long valueInBits = alignToValueSetting.getValueInBits();
            if (valueInBits != 0L) {
                if (valueToTest % valueInBits != 0L) {
                    currentStatus = false;
                }
            }
        }

        return currentStatus;
    }

    /**
     * Checks if the value is between a minimum and maximum limit.
     * 
     * @param valueToTest
     *            the provided long value
     * @param limitValuesSetting
     *            the provided {@link LimitValuesSetting}
     * @return true - if the value is between the min and max values, false - otherwise
     */
    public static boolean isValueInRange(long valueToTest, LimitValuesSetting limitValuesSetting) {
        // check if the valueToTest is in the range between the max and min values of the {@link LimitValues}.
        return UctUtils.isValueInRange(valueToTest, limitValuesSetting.getMinValue(), limitValuesSetting.getMaxValue());
    }

    /**
     * Checks if the value from the provided {@link AValidatedTextField} is valid
     * 
     * @param textField
     *            the provided {@link AValidatedTextField}
     * @return {@code true} - if the associated textField value is valid, {@code false} - otherwise
     */
    public static boolean isTextFieldValueValid(AValidatedTextField textField) {
        // valid if the textfield is not empty and it's value respects the format specifications
        if (!textField.getText().isEmpty() && textField.isValid()) {
            // Reached only for non-empty text that the field reports as valid. Empty text fails
            // even when isValid is true.
            return true;
        } else { // the text field is empty or the value is not according to specifications
            return false;
        }
    }

    /**
     * Checks if the associated file path value is in allowed range
     * 
     * @param constraints
     *            {@link ConstraintsSetting} or {@code null}.
     * 
     * @param constraintsRefs
     *            {@link ConstraintsRefs} object for input file component settings
     * @param valueToTest
     *            a long value representing the size of the input file that has to be tested
     * @return {@code true} - if the size is in allowed range
     * @return {@code false} - if the size is not in allowed range
     */
    public static boolean isFilePathInRange(@Nullable ConstraintsSetting constraints, @Nullable ConstraintsRefs constraintsRefs, long valueToTest) {
        // With no constraint references, any size passes.
        boolean currentStatus = true;
        if (constraintsRefs != null) {
            // get the all references associated with the Constraints
            for (LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {
                if (constraints != null) {
                    LimitValuesSetting limitRange = constraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
                    if (limitRange != null) { // if there is a valid LimitValue reference
                        // test
                        if (limitRange.getCurrentDisableState().get() == false) {
                            // check the valueToTest to be in the range defined by limitRange
                            currentStatus = currentStatus && isValueInRange(valueToTest, limitRange);
                        }
                    }
                }
            }
            return currentStatus;
        } else {
            return currentStatus;
        }
    }

    /**
     * Obtains an integer value from a sequence of {@code size} bytes from the provided {@code buffer} at the given {@code offset}.
     * The extracted integer is result of a left bit shifting operation for {@code size}, having the extracted bytes from most
     * significant to least significant. If the sequence of bytes will represent a negative number in two's complement format, then the
     * result will be considered a negative number.
     * 
     * @param buffer
     *            is the array of bytes from which to extract the integer.
     * 
     * @param offset
     *            is the offset at which to start extracting the bytes.
     * 
     * @param size
     *            is the number of adjacent bytes from which to extract the integer.
     * 
     * @return an {@code int} representing the value of the {@code size} bytes from the {@code buffer} at {@code offset}.
     */
    public static int getIntValueFromByteArray(byte[] buffer, int offset, int size)
    {
        // The bytes are read big-endian: {0x12, 0x34} at offset 0 with size 2 give 0x1234. With a
        // size above 4, only the last 4 bytes survive, because the earlier ones are shifted out of
        // the int. With size 4 and a first byte of 0x80 or more, the result is negative. Size 0
        // gives 0. Offset plus size past the array end throws ArrayIndexOutOfBoundsException.
        int value = 0;
        // accumulate the bytes from the most significant to the least significant one
        for (int i = 0; i < size; i++) {
            // shifting left the previous value (either 0 or nonzero) and adding the current byte value
            value <<= 8;
            value += buffer[offset + i] & 0x000000FF; // it's 'anded' with 255/0xFF to keep the unsigned value
        }
        return value;
    }
    
    /**
     * Obtains an unsigned long value from a sequence of {@code bytesLength} bytes within an array of {@code bufferLen} bytes.
     * It computes this value by putting on the {@code offset} with {@code bytesLength} bytes a mask of {@code bufferLen} bytes.
     * 
     * @param offset
     *            a non-negative value representing the offset of the sequence of bytes of the mask.
     * @param bytesLength
     *            a non-negative value representing the number of contiguous bytes present in the mask.
     * @param bufferLen
     *            a non-negative value representing the number of bytes inside the mask.
     * 
     * @return a long value representing an {@code unsigned} long value, obtained from a sequence of {@code bytesLength} bytes within an
     *         array of {@code bufferLen} bytes.
     */
    public static long getBytesMaskValue(int offset, int bytesLength, int bufferLen) {
        // The mask is built as a byte array holding bytesLength bytes of 0xFF from index offset.
        // For example, offset 1, length 2 and bufferLen 4 give {0x00, 0xFF, 0xFF, 0x00}. Offset
        // plus bytesLength must not exceed bufferLen, or the loop throws
        // ArrayIndexOutOfBoundsException.
        byte[] maskBuffer = new byte[bufferLen];
        for (int i = 0; i < bytesLength; i++) {
            maskBuffer[offset + i] = (byte) 0xFF;
        }
        // The mask is read back from index 0 over the whole length, in the same way the struct
        // value is read from its buffer, so both line up byte for byte.
        return UctUtils.getLongValueFromByteArray(maskBuffer, 0, bufferLen);
    }
    
    /**
     * Gets the value of the provided hexadecimal {@link String}, as parsed by
     * {@link UctUtils#getLongFromHexString(String)}.
     */
    public static Long getLongFromHexString(String value) {
        return UctUtils.getLongFromHexString(value);
    }

    /**
     * Gets the value of size bytes of the buffer starting at offset, as read by
     * {@link UctUtils#getLongValueFromByteArray(byte[], int, int)}.
     */
    public static long getLongValueFromByteArray(byte[] buffer, int offset, int size) {
        return UctUtils.getLongValueFromByteArray(buffer, offset, size);
    }

    /**
     * Runs the runnable on the JavaFX application thread and waits until it has finished. On that
     * thread it runs at once. A failure of the runnable is logged, not rethrown.
     */
    public static void runAndWait(Runnable runnable) {
        if (Platform.isFxApplicationThread()) {
            runnable.run();
            return;
        }
        final FutureTask<?> futureTask = new FutureTask<Object>(runnable, null);
        Platform.runLater(futureTask);
        try {
            futureTask.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOGGER.log(Level.WARNING, e.getMessage(), e);
        } catch (ExecutionException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Gets the decimal equivalent of the provided binary {@link String}.
     * 
     * @param value
     *            a {@link String} representing the binary value which needs to be transformed in decimal equivalent value.
     * @return a {@link Long} representing the decimal equivalent of the provided binary value.
     */
    public static Long getLongFromBinaryString(String value) {
        // clear the binary char from the input byte if needed
        if (NumberFormatValidator.isValidXmlBinaryFormat(value))// test first if the xml binary representation
        {
            // A value in the XML binary form has its last character removed before parsing.
            value = UtilsText.safeString(value.substring(0, value.length() - 1));
        }
        if (value.startsWith("0b")) {
            value = UtilsText.safeString(value.substring(2));
        }
        // Long.valueOf with radix 2 reads "101" as 5. It throws NumberFormatException on an empty
        // string, on any character other than 0 and 1, or on more than 63 significant bits.
        Long decimalValue = Long.valueOf(value, 2);
        assert (decimalValue != null);
        return decimalValue;
    }
    
    /**
     * Gets the binary string format of the long value having the specified whole length (multiply of 8) by adding padding 0's if needed
     * 
     * @param value
     *            a {@link Long} value representing the integer which needs to be transformed in a binary string representation
     * @param width
     *            a positive value representing the length of the binary string
     * @return a {@link String} object representing the binary value attached to the long value
     */
    public static String getBinaryStringFromLongValue(long value, int width) {
        // The string is padded on the left to width characters and never truncated: value 5 with
        // width 8 gives "00000101", while a value needing more than width bits keeps all its bits.
        // A negative value always gives 64 characters, its two's complement form.
        StringBuilder binaryStringBuff = new StringBuilder();
        String binaryStr = Long.toBinaryString(value);
        // complete with heading zeros of the length of the bit field is bigger than the value length
        for (int i = 0; i < width - binaryStr.length(); i++) {
            binaryStringBuff.append(Long.toString(0x0L));
        }
        binaryStringBuff.append(Long.toBinaryString(value));
        return binaryStringBuff.toString();
    }

    /**
     * Converts each byte present in the {@link String} to a ByteBuffer
     * 
     * @param dataStr
     *            the string to be converted to a ByteBuffer
     * @return ByteBuffer object or {@code null} if the string is empty
     */
    public static @Nullable ByteBuffer getBytesFromString(String dataStr) {
        if (!dataStr.equals("")) {//$NON-NLS-1$
            // Only tokens of the form 0x followed by hex digits are kept. Anything else in the
            // string, such as decimal numbers or commas, is skipped without error. A non-empty
            // string with no such token therefore gives a zero-capacity buffer, not null.
            List<String> newData = new ArrayList<>();
            Pattern pattern = Pattern.compile("(0x[A-Fa-f0-9]+)\\s*", Pattern.MULTILINE);//$NON-NLS-1$
            Matcher matcher = pattern.matcher(dataStr);
            assert (matcher != null);
            while (matcher.find()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    // retrieve each byte value from the String
                    newData.add(Objects.requireNonNull(matcher.group(i)));
                }
            }
            // insert the new parsed values from dataStr into the ByteBuffer
            ByteBuffer bytesBuffer = ByteBuffer.allocate(newData.size());
            for (int i = 0; i < newData.size(); i++) {
                // Each token keeps only its low 8 bits, so 0x1FF is stored as 0xFF. A token above
                // 0x7FFFFFFF makes Integer.decode throw NumberFormatException.
                int value = Integer.decode(newData.get(i));
                // Absolute puts leave the position at 0 and the limit at the capacity. This lets
                // callers copy the whole buffer with a relative put or read it through array().
                bytesBuffer.put(i, (byte) value);
            }
            return bytesBuffer;
        } else {
            return null;
        }
    }
    
    /**
     * Fills the provided binary string object with the zero value below the specified size if needed.
     * 
     * @param binaryValue
     *            the provided binary string to be checked for proper size
     * @param bitfieldWidth
     *            the size of the binary string object
     */
    public static void fillBitfieldValueBasedOnEndianness(StringBuilder binaryValue, int bitfieldWidth) {
        // The string is left-padded with zeros to bitfieldWidth, and a longer one is left as it
        // is. The builder is changed in place.
        while (binaryValue.length() < bitfieldWidth) {
            binaryValue.insert(0, "0");
        }
    }
    
    /**
     * Creates a new array table row data binder
     * 
     * @param index
     *            the index position value of the new item
     * @param arraySetting
     *            the {@link ArraySetting} whose items are referenced
     * @return ArrayDataBinder object
     */
    public static ArrayDataBinder createNewArrayDataBinder(int index, ArraySetting arraySetting) {
        ArrayDataModel itemModel = new ArrayDataModel(index);
        ArrayDataBinder newArrayItem = new ArrayDataBinder(itemModel);
        ArrayStructure arrayStruct = arraySetting.getArrayStructure();
        if (arrayStruct != null) {
            // Each item reference is looked up in every struct. Within a struct the lookup tries
            // bool, enum, integer and text in that order and stops at the first type that has the
            // id.
            for (ArraySetting.ArrayItemReference itemRef : arraySetting.getItemsList()) {
                for (StructSetting structSetting : arrayStruct.getStructSettingsList()) {
                    // get the BoolSetting component referenced by the ArrayItemReference
                    BoolSetting boolSetting = structSetting.getBoolSettingById(itemRef.getValue());
                    if (boolSetting != null) {
                        // The initial state is set on the setting object found in the structure
                        // itself, before it is handed to the binder. Only the exact text "true"
                        // selects the bool; "TRUE" does not.
                        boolSetting.setCurrentSelection("true".equals(boolSetting.getInitValue()));
                        newArrayItem.addBoolSetting(boolSetting);
                        continue;
                    }
                    // get the EnumSetting component referenced by the ArrayItemReference
                    EnumSetting enumSetting = structSetting.getEnumSettingById(itemRef.getValue());
                    if (enumSetting != null) {
                        // set the default value for the enum setting component
                        EnumSetting.ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getInitValue());
                        if (defaultSelectedItem != null) {
                            enumSetting.setCurrentSelection(defaultSelectedItem.getLabel());
                        }
                        newArrayItem.addEnumSetting(enumSetting);
                        continue;
                    }
                    // get the IntegerSetting component referenced by the ArrayItemReference
                    IntegerSetting integerSetting = structSetting.getIntegerSettingById(itemRef.getValue());
                    if (integerSetting != null) {
                        // replace the initial value of the Integer Setting as a long value for later processing into the UI
                        if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
                            long valueToWrite = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
                            integerSetting.setValueToWrite(valueToWrite);
                        } else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
                            long valueToWrite = NumberFormatValidator.getLongFromStringDecimal(integerSetting.getInitValue());
                            integerSetting.setValueToWrite(valueToWrite);
                        }
                        newArrayItem.addIntegerSetting(integerSetting);
                        continue;
                    }
                    // get the TextSetting component referenced by the ArrayItemReference
                    TextSetting textSetting = structSetting.getTextSettingById(itemRef.getValue());
                    if (textSetting != null) {
                        newArrayItem.addTextSetting(textSetting);
                    }
                }
            }
        } else {
            // Without an array structure the binder holds no settings.
            return newArrayItem;
        }
        return newArrayItem;
    }
    
    /**
     * Computes the buffer to be written in Flash as an array of bytes representing each of the ArrayItem components added by the user
     * for the specified ArraySetting element.
     * 
     * @param arraySetting
     *            the ArraySetting present in the XML configuration file for the current boot image
     * @param arrayItem
     *            the {@link ArrayDataBinder} object with associated items added by the user within the array table dialog
     * @return byte[] object
     * @param defaultMemValue
     *            - the default value of the memory that is used for reserved addresses.
     */
    public static byte[] getArrayItemBufferToWrite(ArraySetting arraySetting, ArrayDataBinder arrayItem, byte defaultMemValue) {
        // Without an array structure the result is an empty array.
        byte[] bufferToWrite = new byte[0];
        ArrayStructure arrayStruct = arraySetting.getArrayStructure();
        if (arrayStruct != null) {
            // Both the whole item and each struct start filled with defaultMemValue, so bytes that
            // no struct covers are written as the reserved memory value.
            bufferToWrite = new byte[arrayStruct.getArrayStructSizeInBytes()]; // Array size
            Arrays.fill(bufferToWrite, defaultMemValue);

            // construct the byte-array based upon the associated default values and user input
            for (StructSetting structSetting : arrayStruct.getStructSettingsList()) {
                // retrieve the size of the current StructSetting component processed
                int sizeInBytes = structSetting.getSizeValueInBytes();
                // create a temporary ByteBuffer for processing the bits and bytes for each userInput associated field
                ByteBuffer structBuffer = ByteBuffer.allocate(sizeInBytes);
                Arrays.fill(structBuffer.array(), defaultMemValue);
                // check the size of the structSetting in bytes - in case it's lower than 8 - fill and concatenate the buffer as long
                // values
                // and then add it to the buffer to be written
                if (sizeInBytes <= 8) {
                    // A struct of up to 8 bytes is assembled as one long and only then turned into
                    // bytes and converted to the struct's byte order. Fields are combined by
                    // addition, not OR. They must therefore not overlap, and each value must fit
                    // its width; otherwise the excess carries into the neighbouring bits instead
                    // of being cut off.
                    long currentValueToWrite = 0;
                    // process the BoolSetting components present inside the StructSettings
                    for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link BoolSetting}
                        BoolSetting arrayItemBool = arrayItem.getBoolSettingById(boolSetting.getId());
                        if (arrayItemBool != null) {
                            // A bool sized in bits is shifted left by its offset alone, because
                            // the offset is its lowest bit: offset 5 puts a 1 at 0x20. A bool
                            // sized in bytes counts its offset from the most significant byte. In
                            // a 4-byte struct, a 1-byte bool at offset 1 is shifted by (4 - (1 +
                            // 1)) * 8 = 16 bits and lands in bits 23..16.
                            long boolSettingValue = 0;
                            // check if the size of the boolSetting is defined in bits
                            if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                                // the boolSettingValue is computed by applying a left shift to the current userValue based on the
                                // defined offset of the BoolSetting
                                // The offset will act as a left padding value in case the size is smaller than the size of the current
                                // StructSetting
                                boolSettingValue = arrayItemBool.getValueToWrite() << boolSetting.getOffsetValue();
                            } // boolValue size is defined in bytes
                            else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                                // the value is computed by applying a left shift to the current userValue based on the defined offset
                                // of the BoolSetting; the offset has to be aligned to the size of the StructSetting component
                                // The offset will act as a left padding value in case the size is smaller than the size of the current
                                // StructSetting
                                boolSettingValue = arrayItemBool.getValueToWrite() << ((structSetting.getSizeValueInBytes() - (boolSetting.getOffsetValue() + boolSetting.getSizeValueInBytes())) * 8);
                            }
                            // add the computedValue to the buffer
                            currentValueToWrite = (currentValueToWrite + boolSettingValue) & 0xFFFFFFFFFFFFFFFFL;
                        }
                    }
                    // process the EnumSetting components present inside the StructSettings
                    for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link EnumSetting}
                        EnumSetting arrayItemEnum = arrayItem.getEnumSettingById(enumSetting.getId());
                        if (arrayItemEnum != null) {
                            // An enum sized in bits takes its offset as its highest bit, so the
                            // shift is offset - size + 1. With offset 7 and 3 bits the shift is 5,
                            // and the value fills bits 7..5. For a 1-bit field this gives the same
                            // shift as the bool rule, since offset - 1 + 1 = offset. An enum sized
                            // in bytes uses the same byte rule as the bool above.
                            long enumSettingValue = 0;
                            // check if the size of the enumSetting is defined in bits
                            if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                                // the userValue is computed by applying a left shift to the current userValue based on the defined
                                // offset of the EnumSetting
                                // The offset will act as a left padding value in case the size is smaller than the size of the current
                                // StructSetting
                                enumSettingValue = arrayItemEnum.getValueToWrite() << (enumSetting.getOffsetValue() - enumSetting.getSizeValueInBits() + 1);
                            } // enumValue size is defined in bytes
                            else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                                // the value is computed by applying a left shift to the current userValue based on the defined offset
                                // of the EnumSetting; the offset has to be aligned to the size of the StructSetting component
                                // The offset will act as a left padding value in case the size is smaller than the size of the current
                                // StructSetting
                                enumSettingValue = arrayItemEnum.getValueToWrite() << (((structSetting.getSizeValueInBytes() - (enumSetting.getOffsetValue() + enumSetting.getSizeValueInBytes())) * 8));
                            }
                            // add the computedValue to the buffer
                            currentValueToWrite = (currentValueToWrite + enumSettingValue) & 0xFFFFFFFFFFFFFFFFL;
                        }
                    }
                    // process the IntegerSetting components present inside the StructSettings
                    for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link IntegerSetting}
                        IntegerSetting arrayItemInteger = arrayItem.getIntegerSettingById(integerSetting.getId());
                        if (arrayItemInteger != null) {
                            // Integers use the same bit and byte position rules as enums. The
                            // value is not masked to the field width before shifting, so a value
                            // wider than the field spills into higher bits of the struct.
                            long integerSettingValue = 0;
                            // check if the size of the integerSetting is defined in bits
                            if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                                // the userValue is computed by applying a left shift to the current userValue based on the defined
                                // offset of the IntegerSetting
                                // The offset will act as a left padding value in case the size is smaller than the size of the current
                                // StructSetting
                                integerSettingValue = arrayItemInteger.getValueToWrite() << (integerSetting.getOffsetValue() - integerSetting.getSizeValueInBits() + 1);
                            } // integerValue size is defined in bytes
                            else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                                // the value is computed by applying a left shift to the current userValue based on the defined offset
                                // of the IntegerSetting; the offset has to be aligned to the size of the StructSetting component
                                integerSettingValue = arrayItemInteger.getValueToWrite() << (((structSetting.getSizeValueInBytes() - (integerSetting.getOffsetValue() + integerSetting.getSizeValueInBytes()))) * 8);
                            }
                            // add the computedValue to the buffer
                            currentValueToWrite = (currentValueToWrite + integerSettingValue) & 0xFFFFFFFFFFFFFFFFL;
                        }
                    }
                    // process the TextSetting components present inside the StructSettings
                    for (TextSetting textSetting : structSetting.getTextSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link TextSetting}
                        TextSetting arrayItemText = arrayItem.getTextSettingById(textSetting.getId());
                        if (arrayItemText != null) {
                            // A text field contributes the first size bytes of its parsed message,
                            // read as one number, and is placed by the byte-offset rule. An empty
                            // message gives null from getBytesFromString, and the field then adds
                            // 0, leaving its bits clear.
                            long textSettingValue = 0;
                            // retrieve the defined message of the TextSetting in byte buffer format
                            ByteBuffer bytesFromMessage = getBytesFromString(arrayItemText.getMessage());
                            if (bytesFromMessage != null) {
                                // the value is computed by applying a left shift to the current userValue based on the defined offset of
                                // the TextSetting
                                textSettingValue = UctUtils.getLongValueFromByteArray(bytesFromMessage.array(), 0, textSetting.getSizeValueInBytes()) << ((structSetting.getSizeValueInBytes() - (textSetting.getOffsetValue() + textSetting.getSizeValueInBytes())) * 8);
                            }
                            // add the computedValue to the buffer
                            currentValueToWrite = (currentValueToWrite + textSettingValue) & 0xFFFFFFFFFFFFFFFFL;
                        }
                    }
                    // extract the value bytes for the specified currentValueToWrite BigInteger representation following the specified
                    // size for the StructSetting
                    structBuffer.put(getValueBytes(BigInteger.valueOf(currentValueToWrite), sizeInBytes));
                } else {
                    // process the BoolSetting components present inside the StructSettings
                    for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link BoolSetting}
                        BoolSetting arrayItemBool = arrayItem.getBoolSettingById(boolSetting.getId());
                        // Structs longer than 8 bytes do not fit in a long, so each field is
                        // copied byte by byte at its own byte offset instead of being shifted.
                        // Fields are written in the order bool, enum, integer, text. Where bytes
                        // overlap, a later field overwrites an earlier one.
                        if (arrayItemBool != null) {
                            // retrieve the offset of the bool setting
                            int boolSettingOffset = arrayItemBool.getOffsetValue();
                            // retrieve the size of the bool setting
                            int boolSettingSize = arrayItemBool.getSizeValueInBytes();
                            // create a buffer for the boolSetting
                            ByteBuffer boolBufferToWrite = ByteBuffer.allocate(boolSettingSize);
                            // initialize it with the default value of the memory
                            Arrays.fill(boolBufferToWrite.array(), defaultMemValue);
                            // insert the value byte[] into the defaultMemValue component buffer
                            boolBufferToWrite.put(NumberFormatter.getValueBytes(BigInteger.valueOf(arrayItemBool.getValueToWrite()), boolSettingSize));
                            // overwrite the corresponding bytes into the structSetting buffer
                            for (int i = 0; i < boolSettingSize; i++) {
                                structBuffer.put(i + boolSettingOffset, boolBufferToWrite.get(i));
                            }
                        }
                    }
                    // process the EnumSetting components present inside the StructSettings
                    for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link EnumSetting}
                        EnumSetting arrayItemEnum = arrayItem.getEnumSettingById(enumSetting.getId());
                        if (arrayItemEnum != null) {
                            // retrieve the offset of the enum setting
                            int enumSettingOffset = arrayItemEnum.getOffsetValue();
                            // retrieve the size of the enum setting
                            int enumSettingSize = arrayItemEnum.getSizeValueInBytes();
                            // create a buffer for the enumSetting
                            ByteBuffer enumBufferToWrite = ByteBuffer.allocate(enumSettingSize);
                            // initialize it with the default value of the memory
                            Arrays.fill(enumBufferToWrite.array(), defaultMemValue);
                            // insert the value byte[] into the defaultMemValue component buffer
                            enumBufferToWrite.put(NumberFormatter.getValueBytes(BigInteger.valueOf(arrayItemEnum.getValueToWrite()), enumSettingSize));
                            // overwrite the corresponding bytes into the structSetting buffer
                            for (int i = 0; i < enumSettingSize; i++) {
                                structBuffer.put(i + enumSettingOffset, enumBufferToWrite.get(i));
                            }
                        }

                    }
                    // process the IntegerSetting components present inside the StructSettings
                    for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link IntegerSetting}
                        IntegerSetting arrayItemInteger = arrayItem.getIntegerSettingById(integerSetting.getId());
                        if (arrayItemInteger != null) {
                            // retrieve the offset of the integer setting
                            int integerSettingOffset = arrayItemInteger.getOffsetValue();
                            // retrieve the size of the integer setting
                            int integerSettingSize = arrayItemInteger.getSizeValueInBytes();
                            // create a buffer for the integerSetting
                            ByteBuffer integerBufferToWrite = ByteBuffer.allocate(integerSettingSize);
                            // initialize it with the default value of the memory
                            Arrays.fill(integerBufferToWrite.array(), defaultMemValue);
                            // insert the value byte[] into the defaultMemValue component buffer
                            integerBufferToWrite.put(NumberFormatter.getValueBytes(BigInteger.valueOf(arrayItemInteger.getValueToWrite()), integerSettingSize));
                            // overwrite the corresponding bytes into the structSetting buffer
                            for (int i = 0; i < integerSettingSize; i++) {
                                structBuffer.put(i + integerSettingOffset, integerBufferToWrite.get(i));
                            }
                        }
                    }
                    // process the TextSetting components present inside the StructSettings
                    for (TextSetting textSetting : structSetting.getTextSettingList()) {
                        // retrieve the ArrayDataBinder value from the UI for the specified {@link TextSetting}
                        TextSetting arrayItemText = arrayItem.getTextSettingById(textSetting.getId());
                        if (arrayItemText != null) {
                            // create a buffer for the TextSetting
                            ByteBuffer textBufferToWrite = ByteBuffer.allocate(arrayItemText.getSizeValueInBytes());
                            // initialize it with the default value of the memory
                            Arrays.fill(textBufferToWrite.array(), defaultMemValue);
                            // retrieve the bytes for the specified text message into an array buffer of bytes
                            ByteBuffer bytesFromMessage = getBytesFromString(arrayItemText.getMessage());
                            // The message bytes go into a buffer pre-filled with defaultMemValue,
                            // so a message shorter than the field leaves its tail at the reserved
                            // value. A message longer than the field makes put throw
                            // BufferOverflowException. getBytesFromString leaves its buffer at
                            // position 0, so put copies every parsed byte.
                            if (bytesFromMessage != null) {
                                // put the parsed bytes into the created buffer
                                textBufferToWrite.put(bytesFromMessage);
                                // retrieve the offset, start position, of the textsetting
                                int textSettingOffset = textSetting.getOffsetValue();
                                // retrieve the size of the textSetting
                                int textSettingSize = textSetting.getSizeValueInBytes();
                                // add the obtained bytes to the structSetting buffer
                                for (int i = 0; i < textSettingSize; i++) {
                                    structBuffer.put(i + textSettingOffset, textBufferToWrite.get(i));
                                }
                            }
                        }
                    }
                }
                // convert the endianness based on the StructSetting byteOrder property
                byte[] newBuffer = convertEndianness(structBuffer.array(), sizeInBytes, structSetting.getByteOrder());
                // add to the array buffer
                int offset = structSetting.getOffsetValue();
                // Byte-order conversion runs once per struct, after all its fields are placed, so
                // the field offsets above always refer to the unconverted layout. The converted
                // bytes land at the struct's own offset in the item. Offset plus size beyond the
                // item length throws ArrayIndexOutOfBoundsException.
                for (int i = 0; i < sizeInBytes; i++) {
                    bufferToWrite[i + offset] = newBuffer[i];
                }
            }
        }
        return bufferToWrite;
    }
    
    /**
     * Updates the {@link StructSetting} component with the image bytes defined for the current configuration selected by the user from
     * UI
     * 
     * @param structSetting
     *            the {@link StructSetting} component whose components needs to be updated
     * @param structImageBuffer
     *            the image bytes defined for the current configuration selected by the user from UI
     */
    public static void updateStructSettingFromBinary(StructSetting structSetting, byte[] structImageBuffer) {
        // check for the childSettings of the StructSetting: BoolSetting, EnumSetting, IntegerSetting and TextSetting elements
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            updateScalarSettingFromBinary(boolSetting, structImageBuffer);
        }
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            updateScalarSettingFromBinary(enumSetting, structImageBuffer);
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            updateScalarSettingFromBinary(integerSetting, structImageBuffer);
        }
        for (TextSetting textSetting : structSetting.getTextSettingList()) {
            updateScalarSettingFromBinary(textSetting, structImageBuffer);
        }
    }

    /**
     * Updates the values present within the array table for the ArraySetting elements, with the values that match from the parsed image
     * data buffer.
     * 
     * @param arraySetting
     *            the {@link ArraySetting} component whose components needs to be updated
     * @param dataStr
     *            the data from the image bytes defined for the current configuration selected by the user from UI
     * @param defaultMemValue
     *            the default value of the memory that is used for reserved addresses
     */
    public static void updateArrayTableDataFromBinary(ArraySetting arraySetting, String dataStr, byte defaultMemValue) {
        ByteBuffer arrayDataBuffer = getBytesFromString(dataStr);
        // An empty string gives null and returns before the table is cleared, so the existing rows
        // stay. A non-empty string without any hex token clears the table and adds nothing.
        if (arrayDataBuffer != null) {
            // call the backing method
            updateArrayTableDataFromBinary(arraySetting, arrayDataBuffer, defaultMemValue);
        }
    }

    /**
     * Parses the received array data buffer and adds each item on the ArrayTable List of data.
     * 
     * @param arraySetting
     *            the array setting
     * @param arrayDataBuffer
     *            the array data buffer
     * @param defaultMemValue
     *            - the default value of the memory that is used for reserved addresses
     */
    public static void updateArrayTableDataFromBinary(ArraySetting arraySetting, ByteBuffer arrayDataBuffer, byte defaultMemValue) {
        // reset the list of data that is displayed within the array table
        // its elements will be re-populated according to the retrieved data
        arraySetting.getTableData().clear();
        // get the size of each item of the array setting
        int arrayItemSizeInBytes = getArrayItemSizeInBytes(arraySetting);
        // set the offset start position to zero
        int currentOffset = 0;
        // set an array index starting with zero
        int index = 0;
        // iterate over the arrayDataBuffer and extract each of the ArrayTable items
        while ((currentOffset + arrayItemSizeInBytes) <= arrayDataBuffer.capacity()) {
            // Only whole items are read, and trailing bytes shorter than one item are ignored. For
            // example, 10 bytes with 4-byte items give items at offsets 0 and 4, and the last 2
            // bytes are dropped.
            ByteBuffer arrayItemBuffer = ByteBuffer.allocate(arrayItemSizeInBytes);
            // retrieve the interval of bytes to be parsed as an ArrayItem from the current arrayDataBuffer
            arrayItemBuffer.put(BootUtils.getBufferFromByteImage(arrayDataBuffer, currentOffset, arrayItemSizeInBytes));
            // check if the buffer has reserved values - in case is full of default mem values then it is not processed
            if (!isReservedBuffer(arrayItemBuffer.array(), defaultMemValue)) {
                // create the new ArrayItem and add it to the arraySetting #tableData property
                ArrayDataBinder newArrayItem = createNewArrayDataBinder(index, arraySetting);
                // retrieve each child of the arrayStructure and parse the values available at corresponding byte offset
                ArrayStructure arrayStructure = arraySetting.getArrayStructure();
                // Each struct is cut from the item at its own offset and converted to its byte
                // order before its fields are read. This mirrors how getArrayItemBufferToWrite
                // wrote the struct.
                if (arrayStructure != null) {
                    for (StructSetting messages : arrayStructure.getStructSettingsList()) {
                        // retrieve byte offset and byte size
                        int structOffset = messages.getOffsetValue();
                        int structSizeInBytes = messages.getSizeValueInBytes();
                        // compute the bytes buffer to parse
                        byte[] structBuffer = getBufferFromByteImage(arrayItemBuffer, structOffset, structSizeInBytes);
                        // convert the retrieved array buffer to the specified endianess
                        structBuffer = convertEndianness(structBuffer, structSizeInBytes, messages.getByteOrder());
                        // update components with the values from the corresponding byte arrays
                        for (BoolSetting boolSetting : messages.getBoolSettingList()) {
                            BoolSetting arrayItemBool = newArrayItem.getBoolSettingById(boolSetting.getId());
                            if (arrayItemBool != null) {
                                updateScalarSettingFromBinary(arrayItemBool, structBuffer);
                            }
                        }
                        for (EnumSetting enumSetting : messages.getEnumSettingList()) {
                            // retrieve the ArrayDataBinder value from the UI for the specified {@link EnumSetting}
                            EnumSetting arrayItemEnum = newArrayItem.getEnumSettingById(enumSetting.getId());
                            if (arrayItemEnum != null) {
                                updateScalarSettingFromBinary(arrayItemEnum, structBuffer);
                            }
                        }
                        for (IntegerSetting integerSetting : messages.getIntegerSettingList()) {
                            // retrieve the ArrayDataBinder value from the UI for the specified {@link IntegerSetting}
                            IntegerSetting arrayItemInteger = newArrayItem.getIntegerSettingById(integerSetting.getId());
                            if (arrayItemInteger != null) {
                                updateScalarSettingFromBinary(arrayItemInteger, structBuffer);
                            }
                        }
                        for (TextSetting textSetting : messages.getTextSettingList()) {
                            // retrieve the ArrayDataBinder value from the UI for the specified {@link TextSetting}
                            TextSetting arrayItemText = newArrayItem.getTextSettingById(textSetting.getId());
                            if (arrayItemText != null) {
                                updateScalarSettingFromBinary(arrayItemText, structBuffer);
                            }
                        }
                    }
                }
                // The index grows only for kept items, so rows are numbered without gaps even when
                // items filled entirely with defaultMemValue are skipped between them. The offset
                // still advances past skipped items.
                arraySetting.getTableData().add(newArrayItem);
                index++;
            }
            currentOffset += arrayItemSizeInBytes;
        }
    }
    
    /**
     * Updates the provided scalar component setting with the information from the image bytes of its parent {@link StructSetting}
     * 
     * @param scalarSetting
     *            the specified {@link ABaseCustomComponentSetting}
     * @param structImageBuffer
     *            the bytes of the image present at the corresponding offset and size of the defined structSetting
     */
    public static void updateScalarSettingFromBinary(ABaseCustomComponentSetting scalarSetting, byte[] structImageBuffer) {
        // check if the size of the structSetting has a length less than or equal to 8 - in this case the struct value is processed as a
        // long value
        if (structImageBuffer.length <= 8) {
            // A struct of up to 8 bytes is read as one number, and each field is masked and
            // shifted out of it by the same position rules used when writing. Bit-sized bools take
            // the offset as their lowest bit. Bit-sized enums, integers and texts take it as their
            // highest bit. Byte-sized fields count from the most significant byte.
            long structValue = UctUtils.getLongValueFromByteArray(structImageBuffer, 0, structImageBuffer.length);
            // Settings without an offset or size are reset to their initial values instead of
            // being read. This check applies only to structs of up to 8 bytes.
            if ((!scalarSetting.getOffset().equals("")) && (!scalarSetting.getSize().equals(""))) {
                // test for each of the scalar components if they are defined
                // check if the componentSetting is an instance of BoolSetting
                if (scalarSetting instanceof BoolSetting) {
                    // A bool is shown as checked only when its extracted value is exactly 1. A
                    // multi-bit bool holding 3 or 0xFF is shown unchecked, although that value is
                    // still kept in valueToWrite.
                    BoolSetting boolSetting = (BoolSetting) scalarSetting;
                    // update the BoolSetting current selection value based on the bits from the bitmask while reading from right to left
                    // the bits and shift the value from the result to the right until its first position
                    long boolValue = 0;
                    // Example for a byte-sized bool at byte offset 2 with size 1 in a 4-byte
                    // struct: the mask covers byte index 2, and the masked value is shifted right
                    // by (4 - (2 + 1)) * 8 = 8 bits.
                    int boolOffset = boolSetting.getOffsetValue();
                    if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {// THIS setting is defined with offset
                                                                                              // and size in bits
                        // obtain the mask based on the bits size and offset of the current BoolSetting component
                        int boolSizeInBits = boolSetting.getSizeValueInBits();
                        // get the mask value
                        long maskValue = UctUtils.getBitsMaskValue(boolOffset, boolSizeInBits);
                        // retrieve the boolValue by shifting the the structValue the defined offset of the {@link BoolSetting} number of
                        // positions to the right
                        boolValue = (structValue & maskValue) >> boolOffset;

                    } else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) { // The {@link BoolSetting} is
                                                                                                       // defined with offset and size in
                                                                                                       // units of bytes
                        // obtain the mask based on the bytes size and offset of the current BoolSetting component
                        int boolSizeInBytes = boolSetting.getSizeValueInBytes();
                        // get the mask value
                        long maskValue = getBytesMaskValue(boolOffset, boolSizeInBytes, structImageBuffer.length);
                        // shift the value to the right
                        // in order to consider the byte-offset position of the boolSetting component
                        boolValue = (structValue & maskValue) >> ((structImageBuffer.length - (boolOffset + boolSizeInBytes)) * 8);
                    }
                    // update the boolSetting currentValue
                    boolSetting.setValueToWrite(boolValue);
                    // boolSetting checkbox is selected only if the boolValue has 0x01 value
                    boolSetting.setCurrentSelection((1L == boolValue) ? true : false);

                } // EnumSetting component instance
                else if (scalarSetting instanceof EnumSetting) {
                    EnumSetting enumSetting = (EnumSetting) scalarSetting;
                    // update the EnumSetting current selection based on the bits from the bitmask while reading from right to left
                    // the bits and shift the value from the result to the right until its first position
                    long enumValue = 0;
                    // Example for a bit-sized enum at offset 15 with 4 bits: the mask selects bits
                    // 15..12, and the shift is 15 - 4 + 1 = 12, which brings the value down to bit
                    // 0.
                    int enumOffset = enumSetting.getOffsetValue();
                    if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                        // obtain the mask based on the bits size and offset of the current EnumSetting component
                        int enumSizeInBits = enumSetting.getSizeValueInBits();
                        // get the mask's long value
                        long maskValue = UctUtils.getBitsMaskValue(enumOffset, enumSizeInBits);
                        // get the enumValue from the structValue by applying a bitmask and then shift it to the right until the last
                        // enum bit to keep the enum value that will applied to the enumsetting current selection state
                        enumValue = (structValue & maskValue) >> (enumOffset - enumSizeInBits + 1);
                    } else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                        // obtain the mask based on the bytes size and offset of the current EnumSetting component
                        int enumSizeInBytes = enumSetting.getSizeValueInBytes();
                        // get the mask's long value
                        long maskValue = getBytesMaskValue(enumOffset, enumSizeInBytes, structImageBuffer.length);
                        // get the enumValue from the structValue by applying a bitmask and then shift it to the right until the last
                        // enum bit to keep the enum value that will applied to the enumsetting current selection state
                        // it is needed a shift in order to consider the offset of the enum in xml which is defined from right to the left
                        enumValue = (structValue & maskValue) >> ((structImageBuffer.length - (enumOffset + enumSizeInBytes)) * 8);
                    }
                    // update the enumSetting value to write property
                    enumSetting.setValueToWrite(enumValue);
                    // iterate over the list of {@link ItemSetting} components and set as selected the one that corresponds to the enumValue
                    for (ItemSetting item : enumSetting.getItems()) {
                        // If no item has the extracted value, the previous selection stays. If
                        // several items share the value, the last one in the list wins.
                        if (item.getItemValue() == enumValue) {
                            enumSetting.setCurrentSelection(item.getLabel());
                        }
                    }
                } // IntegerSetting component instance
                else if (scalarSetting instanceof IntegerSetting) {
                    IntegerSetting integerSetting = (IntegerSetting) scalarSetting;
                    // update the IntegerSetting value to write property based on the mask and shift of the structValue based on the
                    // component offset
                    long integerValue = 0;
                    int integerOffset = integerSetting.getOffsetValue();
                    if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                        // obtain the mask based on the bits size and offset of the current IntegerSetting component
                        int integerSizeInBits = integerSetting.getSizeValueInBits();
                        // get the mask's long value
                        long maskValue = UctUtils.getBitsMaskValue(integerOffset, integerSizeInBits);
                        // get the integerValue which corresponds to the value to be written
                        integerValue = (structValue & maskValue) >> (integerOffset - integerSizeInBits + 1);
                    } else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                        // obtain the integerSizeInBytes
                        int integerSizeInBytes = integerSetting.getSizeValueInBytes();
                        // get the mask's long value
                        long maskValue = getBytesMaskValue(integerOffset, integerSizeInBytes, structImageBuffer.length);
                        // get the integerValue which corresponds to the value to be written
                        // it is needed a shift in order to consider the offset of the integer in xml which is defined from right to the
                        // left
                        integerValue = (structValue & maskValue) >> ((structImageBuffer.length - (integerOffset + integerSizeInBytes)) * 8);
                    }
                    // update the valueToWrite property of the IntegerSetting component
                    integerSetting.setValueToWrite(integerValue);
                } // TextSetting component instance
                else if (scalarSetting instanceof TextSetting) {
                    TextSetting textSetting = (TextSetting) scalarSetting;
                    // update the TextSetting message based on the mask and shift of the structValue based on the component
                    // offset
                    long textValue = 0;
                    int textOffset = textSetting.getOffsetValue();
                    if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(textSetting.getSize()).matches()) {
                        // obtain the mask based on the bits size and offset of the current TextSetting component
                        int textSizeInBits = textSetting.getSizeValueInBits();
                        // get the mask's long value
                        long maskValue = UctUtils.getBitsMaskValue(textOffset, textSizeInBits);
                        // get the textValue corresponding to the defined message of the textSetting
                        textValue = (structValue & maskValue) >> (textOffset - textSizeInBits + 1);
                    } else if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(textSetting.getSize()).matches()) {
                        // obtain the textSizeInBytes
                        int textSizeInBytes = textSetting.getSizeValueInBytes();
                        // get the mask's long value
                        long maskValue = getBytesMaskValue(textOffset, textSizeInBytes, structImageBuffer.length);
                        // get the textValue which corresponds to the message to be shown
                        textValue = (structValue & maskValue) >> ((structImageBuffer.length - (textOffset + textSizeInBytes)) * 8);
                    }
                    // convert the retrieved value to an array of 8 bytes
                    ByteBuffer intermediateBuff = ByteBuffer.allocate(8).putLong(textValue);
                    // The text is always rendered as all 8 bytes of the long, most significant
                    // first. Each byte appears as unpadded lower-case hex followed by a space, so
                    // 0x4142 becomes "0x0 0x0 0x0 0x0 0x0 0x0 0x41 0x42 ". The leading zero bytes
                    // are kept even when the field is shorter than 8 bytes.
                    StringBuilder textMessage = new StringBuilder();
                    for (int i = 0; i < intermediateBuff.capacity(); i++) {
                        textMessage.append(new StringBuilder("0x").append(Long.toHexString(intermediateBuff.get(i) & 0xFF)).toString());//$NON-NLS-1$ 
                        // keep a blank character between converted values from the binary file
                        textMessage.append(" ");
                    }
                    textSetting.setMessage(textMessage.toString());
                }
            } // the values have not been defined for the offset and size, thus the
              // default
            // string values are set for the components
            else {
                // default: BoolSetting, EnumSetting, IntegerSetting, TextSetting
                // in this case the value of the setting will be set to it's initialValue
                resetScalarSettingToDefault(scalarSetting);
            }
        } else {// the size of the structSetting is higher than 8 bytes, so each scalar setting
                // is processed from the byte array extracted at its offset and size
            // copy the bytes from the structImageBuffer into a ByteBuffer
            ByteBuffer structSettingBuffer = ByteBuffer.allocate(structImageBuffer.length);
            // For structs longer than 8 bytes, each field is cut out by its byte offset and size
            // and read as a number. A field lying beyond the struct buffer comes back as zero
            // bytes from getBufferFromByteImage rather than failing.
            structSettingBuffer.put(structImageBuffer);
            // retrieve the bytes of the scalar component at its offset and size in bytes
            byte[] scalarSettingBuffer = getBufferFromByteImage(structSettingBuffer, scalarSetting.getOffsetValue(), scalarSetting.getSizeValueInBytes());
            // case it is an instance of BoolSetting
            if (scalarSetting instanceof BoolSetting) {
                BoolSetting boolSetting = (BoolSetting) scalarSetting;
                // convert the retrieved scalarSettingBuffer array to a long value and update the
                // valueToWrite value of the boolSetting
                long boolValue = UctUtils.getLongValueFromByteArray(scalarSettingBuffer, 0, scalarSettingBuffer.length);
                // update the boolSetting currentValue
                boolSetting.setValueToWrite(boolValue);
                // boolSetting checkbox is selected only if the boolValue has 0x01 value
                boolSetting.setCurrentSelection((1L == boolValue) ? true : false);
            } else if (scalarSetting instanceof EnumSetting) {
                EnumSetting enumSetting = (EnumSetting) scalarSetting;
                // get the enumValue by converting the bytes into a long value
                long enumValue = UctUtils.getLongValueFromByteArray(scalarSettingBuffer, 0, scalarSettingBuffer.length);
                // update the enumSetting value to write property
                enumSetting.setValueToWrite(enumValue);
                // iterate over the list of {@link ItemSetting} components and set as selected
                // the one that corresponds to the enumValue
                for (ItemSetting item : enumSetting.getItems()) {
                    if (item.getItemValue() == enumValue) {
                        enumSetting.setCurrentSelection(item.getLabel());
                    }
                }
            } else if (scalarSetting instanceof IntegerSetting) {
                // update the integerSetting containing the integerValue in bytes
                IntegerSetting integerSetting = (IntegerSetting) scalarSetting;
                // get the integerValue from the scalarSettingBuffer
                long integerValue = UctUtils.getLongValueFromByteArray(scalarSettingBuffer, 0, scalarSettingBuffer.length);
                // update the valueToWrite property of the IntegerSetting component
                integerSetting.setValueToWrite(integerValue);
            } else if (scalarSetting instanceof TextSetting) {
                TextSetting txtSetting = (TextSetting) scalarSetting;
                // convert the bytes from the scalarSettingBuffer to hex values and append them to the message
                StringBuilder txtMessage = new StringBuilder();
                // Each byte is rendered as unpadded lower-case hex plus a space, so bytes 0x0A and
                // 0xFF give "0xa 0xff ".
                for (int i = 0; i < scalarSettingBuffer.length; i++) {
                    txtMessage.append(new StringBuilder("0x").append(Long.toHexString(scalarSettingBuffer[i] & 0xFF)).toString()); //$NON-NLS-1$ 
                    // keep a blank character between converted values from the binary file
                    txtMessage.append(" ");
                }
                txtSetting.setMessage(txtMessage.toString());
            }
        }
    }
    
    /**
     * Updates the {@link StructSetting} component with the default values of its children components
     * 
     * @param structSetting
     *            the {@link StructSetting} component whose components needs to be updated
     */
    public static void resetStructSettingToDefault(StructSetting structSetting) {
        // check for the childSettings of the StructSetting: BoolSetting, EnumSetting, IntegerSetting and TextSetting elements
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            resetScalarSettingToDefault(boolSetting);
        }
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            resetScalarSettingToDefault(enumSetting);
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            resetScalarSettingToDefault(integerSetting);
        }
        for (TextSetting textSetting : structSetting.getTextSettingList()) {
            resetScalarSettingToDefault(textSetting);
        }
    }
    
    /**
     * Updates the provided {@link ABaseCustomComponentSetting} component with the default values of its associated component.
     * 
     * @param componentSetting
     *            the {@link ABaseCustomComponentSetting} which needs to be reseted to the default value
     */
    public static void resetScalarSettingToDefault(ABaseCustomComponentSetting componentSetting) {
        // case it is an instance of BoolSetting
        if (componentSetting instanceof BoolSetting) {
            BoolSetting boolSetting = (BoolSetting) componentSetting;
            // Only the exact lower-case text "true" selects the bool, and the value to write
            // follows as 1 or 0.
            boolSetting.setCurrentSelection("true".equals(boolSetting.getInitValue()));
            boolSetting.setValueToWrite(boolSetting.getCurrentSelection() ? 1 : 0);

        } // case it is an instance of EnumSetting
        else if (componentSetting instanceof EnumSetting) {
            // update the enumSetting value to write property
            EnumSetting enumSetting = (EnumSetting) componentSetting;
            // The raw init value is set first as a fallback. It is replaced by the label of the
            // item whose id matches it ignoring case, and valueToWrite changes only when such an
            // item exists.
            enumSetting.setCurrentSelection(enumSetting.getInitValue());
            // iterate over the list of {@link ItemSetting} components and set as selected
            // the one that corresponds to theinitValue
            for (ItemSetting item : enumSetting.getItems()) {
                if (item.getId().equalsIgnoreCase(enumSetting.getInitValue())) {
                    enumSetting.setCurrentSelection(item.getLabel());
                    enumSetting.setValueToWrite(item.getValueToWrite());
                }
            }
        } // case it is an instance of IntegerSetting
        else if (componentSetting instanceof IntegerSetting) {
            IntegerSetting integerSetting = (IntegerSetting) componentSetting;
            // create a variable for the current integer setting valueToWrite
            long initValue = 0;
            // check the initial value of the integerSetting String object against the given format
            if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
                initValue = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
            } // check if the initial string value matches the Decimal value (XML DECIMAL FORMAT)
            else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
                initValue = NumberFormatValidator.getIntFromStringDecimal(integerSetting.getInitValue());
            }
            integerSetting.setValueToWrite(initValue);
        } // case it is an instance of TextSetting
        else if (componentSetting instanceof TextSetting) {
            TextSetting textSetting = (TextSetting) componentSetting;
            textSetting.setMessage(textSetting.getInitValue());
        }
    }

    /**
     * Gets {@link StructSetting}, associated bytes from image after converting them according to the specified byte-order.
     * 
     * @param structSetting
     *            the {@link StructSetting}
     * @param byteImage
     *            the total image represented as bytes
     * @return bytes, associated to {@link StructSetting component}
     */
    public static byte[] getStructSettingBytesFromByteImage(StructSetting structSetting, ByteBuffer byteImage) {
        // retrieve offset and size
        int structOffset = structSetting.getOffsetValue();
        // A struct lying outside the image gives zero bytes, as getBufferFromByteImage returns
        // them, and these are still converted to its byte order.
        int structSize = structSetting.getSizeValueInBytes();
        // retrieve corresponding buffer
        byte[] structBuffer = getBufferFromByteImage(byteImage, structOffset, structSize);
        // convert buffer to the available endianess
        structBuffer = convertEndianness(structBuffer, structSize, structSetting.getByteOrder());
        return structBuffer;
    }

    /**
     * Computes buffer from byteImage starting at offset with the given length.
     * 
     * @param byteImage
     *            the {@link ByteBuffer image}
     * @param offset
     *            offset within the byteImage
     * @param length
     *            length of the byteImage
     * @return buffer, associated to the defined properties
     */
    public static byte[] getBufferFromByteImage(ByteBuffer byteImage, int offset, int length) {
        // A range that extends past the backing array gives a zero-filled array of the requested
        // length rather than an exception. A negative length throws NegativeArraySizeException.
        // Absolute get leaves the source buffer's position unchanged.
        byte[] buffer = new byte[length];
        if (byteImage.array().length >= offset + length) {
            for (int i = 0; i < length; i++) {
                buffer[i] = byteImage.get(offset + i);
            }
            return buffer;

        } else {
            return buffer;
        }
    }
    
    /**
     * Computes the size of each item of the provided {@link ArraySetting}
     * 
     * @param arraySetting
     *            the ArraySetting component present in the specified xml file
     * @return the size of each ArrayItem of the Array
     */
    private static int getArrayItemSizeInBytes(ArraySetting arraySetting) {
        // The item size is the sum of the struct sizes, and struct offsets are not considered. No
        // array structure gives 0.
        int size = 0;
        // iterate over the StructSetting components and compute the size of the ArrayItem
        // as the sum the sizes of each structSetting component available
        ArrayStructure arrayStruct = arraySetting.getArrayStructure();
        if (arrayStruct != null) {
            for (StructSetting structSetting : arrayStruct.getStructSettingsList()) {
                size += structSetting.getSizeValueInBytes();
            }
            return size;
        }
        return size;
    }
    
    /**
     * Yields a boolean value representing if the received byte[] buffer is completely filled with the defaultMemValue
     * The defaultMemValue is associated to each empty memory position usually
     * 
     * @param buffer
     *            the buffer representation of the array item
     * @param defaultMemValue
     *            the defaultMemValue of the emptyMemory
     * @return {@code true}- if the buffer is filled with the defaultMemValue
     *         {@code false} - if the buffer is not completely filled with the defaultMemValue
     */
    private static boolean isReservedBuffer(byte[] buffer, byte defaultMemValue) {
        // An empty buffer counts as reserved.
        boolean state = true;
        // iterate over the buffer and check each position against the defaultMemValue
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] != defaultMemValue) {
                state = false;
            }
        }
        return state;
    }

    /**
     * Computes the enable state of a single {@link ABaseComponentSetting} for an ArrayStructure's item which might have a dependency to
     * other components settings.{@link ABaseComponentSetting}
     * 
     * @param arrayItem
     *            the ArrayItem defined based on the current user selection on UI
     * @param component
     *            the dependent component
     * @return {@code true} - if the component is enabled according to the current state of the {@link ArrayStructure}'s item
     *         {@code false} - otherwise
     */
    public static boolean isEnabledArrayItemComponent(ArrayDataBinder arrayItem, ABaseComponentSetting component) {
        // The enabled state is the AND over all enable states. Each state applies its own flag
        // when the condition field's current value is in its list, and the opposite flag
        // otherwise. For example, a state with flag true and values ["true"] while the bool is
        // unchecked gives enabled = enabled & false. No enable states leaves the component
        // enabled.
        boolean enabled = true;
        long valueToWrite = 0;
        for (EnableStateSetting enableState : component.getEnableStatesList()) {
            // get the condition field on which the current component depends
            String conditionField = enableState.getConditionField();
            // get the possible values that are depending on the previous field
            List<String> possibleConditionValues = enableState.getConditionPossibleValues();
            // get the arrayItem boolvalue based on the conditionField
            BoolSetting conditionBool = arrayItem.getBoolSettingById(conditionField);
            // The condition field is looked up as bool, then enum, integer and text. An id found
            // in none of them leaves enabled unchanged for this state.
            if (conditionBool != null) {
                // get the current boolsetting selection
                String currentBoolValue = ((conditionBool.getCurrentSelection()) ? "true" : "false");
                enabled = (isConditionStateAvailable(possibleConditionValues, currentBoolValue)) ? enabled & enableState.getState() : enabled & !enableState.getState();
            } else {
                EnumSetting conditionEnum = arrayItem.getEnumSettingById(conditionField);
                if (conditionEnum != null) {
                    // get the current enumSetting selection
                    enabled = (isConditionStateAvailable(possibleConditionValues, conditionEnum.getCurrentSelection())) ? enabled & enableState.getState() : enabled & !enableState.getState();
                } else {
                    IntegerSetting conditionInteger = arrayItem.getIntegerSettingById(conditionField);
                    if (conditionInteger != null) {
                        // Integers are compared as lower-case hex with an h suffix, so 255 becomes
                        // "ffh". Because the comparison ignores case, a listed "FFh" also matches.
                        // A negative value gives all 16 hex digits.
                        String currentIntegerValue = Long.toHexString(conditionInteger.getValueToWrite()) + "h";
                        enabled = (isConditionStateAvailable(possibleConditionValues, currentIntegerValue)) ? enabled & enableState.getState() : enabled & !enableState.getState();
                    } else {
                        TextSetting conditionText = arrayItem.getTextSettingById(conditionField);
                        if (conditionText != null) {
                            enabled = (isConditionStateAvailable(possibleConditionValues, conditionText.getMessage())) ? enabled & enableState.getState() : enabled & !enableState.getState();
                        }
                    }
                }
            }
            // check if the component has a set value in case the condition state is
            // met
            String componentValue = enableState.getComponentValue();
            // Here enabled is the running result over all states so far, not this state's outcome
            // alone. When it equals this state's flag and the state carries a component value,
            // that value is decoded with Long.decode, which accepts decimal, 0x or # hex, and
            // octal with a leading 0. Text that does not decode throws NumberFormatException.
            if (enabled == enableState.getState()) {
                // update the dependent component value
                if ((componentValue != null) && (component instanceof ABaseCustomComponentSetting)) {
                    valueToWrite = Long.decode(Objects.requireNonNull(componentValue));
                    ((ABaseCustomComponentSetting) component).setValueToWrite(valueToWrite);
                }
            }
        }
        return enabled;
    }

    /**
     * Computes the enable state of a single {@link ABaseComponentSetting} which might have a dependency to other components settings .
     * 
     * @param structSettings
     *            the list of struct settings that contain the scalar settings that might have dependencies with the current component
     * @param component
     *            the dependent component
     * @return {@code true} - if the component is enabled according to the current state of the {@link StructSetting}
     *         {@code false} - otherwise
     */
    public static boolean isEnabledComponentSetting(List<StructSetting> structSettings, ABaseComponentSetting component) {
        // This follows the same AND rule as isEnabledArrayItemComponent. Here, however, the
        // condition field is searched through the given structs, a text setting as condition
        // leaves enabled unchanged, and no component value is written.
        boolean enabled = true;
        ABaseComponentSetting conditionComponent;
        for (EnableStateSetting enableState : component.getEnableStatesList()) {
            // get the condition field on which the current component depends
            String conditionField = enableState.getConditionField();
            // get the possible values that are depending on the previous field
            List<String> possibleConditionValues = enableState.getConditionPossibleValues();
            // find the component based on the id defined by the condition field value
            conditionComponent = getComponentSettingById(structSettings, conditionField);
            if (conditionComponent instanceof BoolSetting) {
                // get the current boolSetting selection
                String currentBoolValue = ((((BoolSetting) conditionComponent).getCurrentSelection()) ? "true" : "false");
                enabled = (isConditionStateAvailable(possibleConditionValues, currentBoolValue)) ? enabled & enableState.getState() : enabled & !enableState.getState();
            } else if (conditionComponent instanceof EnumSetting) {
                // get the current enumSetting current selection
                enabled = (isConditionStateAvailable(possibleConditionValues, ((EnumSetting) conditionComponent).getCurrentSelection())) ? enabled & enableState.getState() : enabled & !enableState.getState();
            } else if (conditionComponent instanceof IntegerSetting) {
                String currentIntegerValue = Long.toHexString(((IntegerSetting) conditionComponent).getValueToWrite()) + "h";
                enabled = (isConditionStateAvailable(possibleConditionValues, currentIntegerValue)) ? enabled & enableState.getState() : enabled & !enableState.getState();
            }
        }
        return enabled;
    }

    /**
     * Checks if state could be available for the given component
     * 
     * @param possibleValues
     *            the list of values of the conditional field on which the component is depending
     * @param currentFieldValue
     *            the current setting value associated to the conditional field
     * @return {@code true} - if the currentFieldValue is available inside the list of possible values that condition the state setting
     *         {@code false} - otherwise
     */
    public static boolean isConditionStateAvailable(List<String> possibleValues, String currentFieldValue) {
        // iterate over the possibleValues List and check if it contains the current
        // fieldValue of the conditional field
        for (String value : possibleValues) {
            // The comparison ignores case. An empty list or a null current value never matches.
            if (value.equalsIgnoreCase(currentFieldValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Update each visual control of the {@link ArrayDataView} that depends (based on enable states) on the other component fields
     * 
     * @param tableItem
     *            the {@link ArrayDataView} item whose controls are updated according to the state of their associated settings
     */
    public static void updateTableViewItemComponentsState(ArrayDataView tableItem) {
        ArrayDataBinder dataBinder = tableItem.getDataBinder();
        // iterate over the dataBinder and for each of the available settings get the corresponding control if available
        for (BoolSetting boolSetting : dataBinder.getBoolSettings()) {
            // get the corresponding checkbox from the map of containers to disable / enable its visual state appropriately
            CheckBox boolCk = tableItem.getCheckBoxById(boolSetting.getId());
            if (boolCk != null) {
                boolCk.setDisable(boolSetting.getCurrentDisableState().get());
            }
        }
        for (EnumSetting enumSetting : dataBinder.getEnumSettings()) {
            ComboBox<String> enumCmb = tableItem.getComboBoxById(enumSetting.getId());
            if (enumCmb != null) {
                // disable according to the current state
                enumCmb.setDisable(enumSetting.getCurrentDisableState().get());
                // check if some of the combobox ItemSettings needs to be hidden
                List<String> itemsToBeRemoved = new ArrayList<>();
                List<String> itemsToBeAdded = new ArrayList<>();
                for (ItemSetting itemSetting : enumSetting.getItems()) {
                    if (itemSetting.getCurrentDisableState().get()) {
                        itemsToBeRemoved.add(itemSetting.getLabel());
                    } else {
                        itemsToBeAdded.add(itemSetting.getLabel());
                    }
                }
                // Disabled items are removed, and enabled ones are re-added only if missing, at
                // the end of the list. A re-enabled item therefore moves after the items that
                // stayed.
                enumCmb.getItems().removeAll(itemsToBeRemoved);
                for (String item : itemsToBeAdded) {
                    if (!enumCmb.getItems().contains(item))
                        enumCmb.getItems().add(item);
                }
                // auto-select the first element in case 1 available
                if (enumCmb.getItems().size() == 1) {
                    // A single remaining choice is selected automatically. With more choices the
                    // selection is left as it is.
                    enumCmb.getSelectionModel().selectFirst();
                }
            }
        }
        // iterate over the dataBinder and for each of the available settings get the corresponding control if available
        for (IntegerSetting integerSetting : dataBinder.getIntegerSettings()) {
            // get the corresponding text field from the map of containers to disable / enable its visual state appropriately
            AValidatedTextField integerTxt = tableItem.getTextFieldById(integerSetting.getId());
            if (integerTxt != null) {
                integerTxt.setDisable(integerSetting.getCurrentDisableState().get());
            }
        }
        // iterate over the dataBinder and for each of the available settings get the corresponding control if available
        for (TextSetting textSetting : dataBinder.getTextSettings()) {
            GridPane textPane = tableItem.getGridPaneById(textSetting.getId());
            if (textPane != null) {
                textPane.setDisable(textSetting.getCurrentDisableState().get());
            }
        }
    }
    
    /**
     * Checks if the provided value is in the allowed range. The range is defined with {@link LimitValuesSetting}
     * 
     * @param constraints
     *            {@link ConstraintsSetting} for validation in case the {@link IntegerSetting} doesn't have the limits reference but
     *            it has the alignValues reference
     * 
     * @param integerSetting
     *            the provided {@link IntegerSetting}
     * @param valueToTest
     *            the provided long value
     * @return {@code true} - if there is no range defined or the value is in the range
     * @return {@code false} - if the value is not in the range defined with {@link LimitValuesSetting}
     */
    public static boolean isIntegerValueInRange(@Nullable ConstraintsSetting constraints, IntegerSetting integerSetting, long valueToTest) {
        boolean currentStatus = true;
        boolean isLimitRangeEnabled = false;
        if (constraints != null && !integerSetting.getLimitValuesRefs().isEmpty()) {
            // With references present, the value must fall in at least one enabled range. If every
            // referenced range is disabled or missing, the check passes. Null constraints or an
            // empty reference list also pass.
            currentStatus = false;
            // get the allowed limit values
            for (LimitValuesRef limitValuesRef : integerSetting.getLimitValuesRefs()) {
                LimitValuesSetting limitRange = constraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
                if (limitRange != null) {
                    if (limitRange.getCurrentDisableState().get() == false) {
                        isLimitRangeEnabled = true;
                        // check the valueToTest to be in the range defined by limitRange
                        currentStatus |= isValueInRange(valueToTest, limitRange);
                    }
                }
            }
            if (isLimitRangeEnabled == false) {
                currentStatus = true;
            }
        }
        return currentStatus;
    }

    /**
     * Checks if the value is aligned as defined by {@link AlignToValueSetting}.
     * 
     * @param constraints
     *            {@link ConstraintsSetting} for validation in case the {@link IntegerSetting} doesn't have the limits reference but
     *            it has the alignValues reference
     * 
     * @param integerSetting
     *            the provided {@link IntegerSetting}
     * @param valueToTest
     *            the provided long value
     * @return {@code true} - if there is no range defined or the value is aligned
     * @return {@code false} - if the value is not in the range defined with {@link AlignToValueSetting}
     */
    public static boolean isIntegerValueAligned(@Nullable ConstraintsSetting constraints, IntegerSetting integerSetting, long valueToTest) {
        boolean currentStatus = true;
        if (constraints != null && !integerSetting.getAlignToValueRefs().isEmpty()) {
            // get the allowed align values
            for (AlignToValueRef reference : integerSetting.getAlignToValueRefs()) {
                AlignToValueSetting alignToSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());
                if (alignToSetting != null) {
                    if (alignToSetting.getCurrentDisableState().get() == false) {
                        // check the valueToTest to be aligned as defined by alignToSetting
                        currentStatus = isValueAligned(valueToTest, alignToSetting);
                    }
                }
            }
        }
        return currentStatus;
    }

    /**
     * Gets the enabled {@link LimitValuesSetting} object available for the provided {@link IntegerSetting} which has some constraints
     * references
     * 
     * @param arrayItem
     *            the array item which has the information about the values of the fields used as conditions for the integer validation
     *            settings
     * 
     * @param integerSetting
     *            the provided {@link IntegerSetting}
     * @return {@code LimitValuesSetting} - if the {@code integerSetting} has an enabled limit values
     * @return {@code null} - if not any of the values is enabled
     */
    public static @Nullable LimitValuesSetting getEnabledLimitValuesConstraint(ArrayDataBinder arrayItem, IntegerSetting integerSetting) {
        // retrieve the enabled limitReference
        for (LimitValuesRef limitValuesRef : integerSetting.getLimitValuesRefs()) {
            // The first enabled reference in reference order is used, and later ones are ignored.
            LimitValuesSetting limitRange = arrayItem.getLimitValuesConstraintById(limitValuesRef.getLimitValuesReference());
            if (limitRange != null) {
                if (limitRange.getCurrentDisableState().get() == false) {
                    return limitRange;
                }
            }
        }
        return null;
    }

    /**
     * Checks if the provided value is in the allowed range. The range is defined with {@link LimitValuesSetting}
     * 
     * @param arrayItem
     *            the array item which has the information about the values of the fields used as conditions for the integer validation
     *            settings
     * 
     * @param integerSetting
     *            the provided {@link IntegerSetting}
     * @param valueToTest
     *            the provided long value
     * @return {@code true} - if there is no range defined or the value is in the range
     * @return {@code false} - if the value is not in the range defined with {@link LimitValuesSetting}
     */
    public static boolean isIntegerValueInRange(ArrayDataBinder arrayItem, IntegerSetting integerSetting, long valueToTest) {
        boolean currentStatus = true;
        // retrieve the limit values setting
        LimitValuesSetting limitRange = getEnabledLimitValuesConstraint(arrayItem, integerSetting);
        if (limitRange != null) {
            // check the valueToTest to be in the range defined by limitRange
            currentStatus = isValueInRange(valueToTest, limitRange);
        }
        return currentStatus;
    }

    /**
     * Gets the enabled {@link AlignToValueSetting} object available for the provided {@link IntegerSetting} which has some constraints
     * references
     * 
     * @param arrayItem
     *            the array item which has the information about the values of the fields used as conditions for the integer validation
     *            settings
     * 
     * @param integerSetting
     *            the provided {@link IntegerSetting}
     * @return {@code AlignToValueSetting} - if the {@code integerSetting} has an enabled align values
     * @return {@code null} - if not any of the values is enabled
     */
    public static @Nullable AlignToValueSetting getEnabledAlignToConstraint(ArrayDataBinder arrayItem, IntegerSetting integerSetting) {
        // iterate over the alignToReferences and get the one that corresponds to an enabled reference
        for (AlignToValueRef reference : integerSetting.getAlignToValueRefs()) {
            // As with limits, the first enabled alignment reference is used and later ones are
            // ignored.
            AlignToValueSetting constraint = arrayItem.getAlignToValueConstraintById(reference.getAlignToValueReference());
            if (constraint != null) {
                if (constraint.getCurrentDisableState().get() == false) {
                    return constraint;
                }
            }
        }
        // not any of the align values is available for the integerSetting
        return null;
    }

    /**
     * Checks if the value is aligned as defined by {@link AlignToValueSetting}.
     * 
     * @param arrayItem
     *            the array item which has the information about the values of the fields used as conditions for the integer validation
     *            settings (alignToSetting, limitValuesSetting)
     * 
     * @param integerSetting
     *            the provided {@link IntegerSetting}
     * @param valueToTest
     *            the provided long value
     * @return {@code true} - if there is no range defined or the value is aligned
     * @return {@code false} - if the value is not in the range defined with {@link AlignToValueSetting}
     */
    public static boolean isIntegerValueAligned(ArrayDataBinder arrayItem, IntegerSetting integerSetting, long valueToTest) {
        boolean currentStatus = true;
        // get the align value defined by alignToSetting associated to the provided {@link IntegerSetting}
        AlignToValueSetting alignToValue = BootUtils.getEnabledAlignToConstraint(arrayItem, integerSetting);
        if (alignToValue != null) {
            // check the valueToTest to be aligned as defined by alignToSetting
            currentStatus = isValueAligned(valueToTest, alignToValue);
        }
        return currentStatus;
    }

    /**
     * Checks the {@link ABaseComponentSetting} for options and set the values according to those elements
     * 
     * @param arrayItem
     *            the {@link ArrayDataBinder} added by the user containing visual control information about the BootCOnfiguration's
     *            components status such as values
     * @param componentSetting
     *            {@link ABaseComponentSetting} whose value needs to be set with the value respecting the specified options
     */
    public static void checkComponentOptions(ArrayDataBinder arrayItem, ABaseComponentSetting componentSetting) {
        // check if any option is defined for the component
        if (!componentSetting.getOptions().isEmpty()) {
            // Options have the form id='value' with word characters only, such as mode='2'.
            // Anything else, including values with a minus sign or spaces, is skipped.
            Pattern OPTION_PATTERN = Pattern.compile("(\\w*)(=)'(\\w*)'");
            for (String option : componentSetting.getOptionsList()) {
                Matcher matcher = OPTION_PATTERN.matcher(option);
                assert (matcher != null);
                if (matcher.matches() && matcher.groupCount() > 2) {
                    String optionComponentId = matcher.group(1);
                    String optionComponentValue = matcher.group(3);
                    if ((optionComponentId != null) && (optionComponentValue != null)) {
                        // The id is tried as bool, then enum, then integer, and the first type
                        // that has it takes the option.
                        BoolSetting optionBool = arrayItem.getBoolSettingById(optionComponentId);
                        if (optionBool != null) { // update the boolValue according
                            // to the option
                            boolean boolValue = ("true".equalsIgnoreCase(optionComponentValue)) ? true : false;
                            optionBool.setCurrentSelection(boolValue);
                            optionBool.setValueToWrite((boolValue) ? 1 : 0);
                        } else {
                            EnumSetting optionEnum = arrayItem.getEnumSettingById(optionComponentId);
                            if (optionEnum != null) { // get the ItemSetting by the optionComponentValue and
                                // attach it as the enumValue in case the data is a match
                                ItemSetting selectedItem = optionEnum.getItemById(optionComponentValue);
                                if (selectedItem != null) {
                                    optionEnum.setCurrentSelection(selectedItem.getLabel());
                                    optionEnum.setValueToWrite(selectedItem.getItemValue());
                                }
                            } else {
                                IntegerSetting optionInteger = arrayItem.getIntegerSettingById(optionComponentId);
                                if (optionInteger != null) { // set the valueToWrite
                                    // Long.decode accepts decimal or 0x hex here. A word such as
                                    // abc throws NumberFormatException.
                                    optionInteger.setValueToWrite(Long.decode(optionComponentValue));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Updates the values from the {@link ArrayDataView} list of all visible control items.
     * 
     * @param dataView
     *            the {@link ArrayDataView} object that corresponds to an item added or edited by the user in the array table
     * 
     */
    public static void updateArrayDataView(ArrayDataView dataView) {
        // get the container information associated with the edited ArrayDataBinder for updating the items with the current
        // values
        ArrayDataBinder dataBinder = dataView.getDataBinder();
        // iterate over the dataBinder and for each of the available settings get the corresponding control if available
        for (BoolSetting boolSetting : dataBinder.getBoolSettings()) {
            // get the corresponding checkbox from the map of containers to update its selection
            CheckBox boolCk = dataView.getCheckBoxById(boolSetting.getId());
            if (boolCk != null) {
                boolCk.setSelected(boolSetting.getCurrentSelection());
            }
        }
        for (EnumSetting enumSetting : dataBinder.getEnumSettings()) {
            ComboBox<String> enumCmb = dataView.getComboBoxById(enumSetting.getId());
            if (enumCmb != null) {
                // select the current selection of the enum setting
                enumCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
            }
        }
        // iterate over the dataBinder and for each of the available settings get the corresponding control if available
        for (IntegerSetting integerSetting : dataBinder.getIntegerSettings()) {
            // get the corresponding text field from the map of containers to update its text
            AValidatedTextField integerTxt = dataView.getTextFieldById(integerSetting.getId());
            if (integerTxt != null) {
                // Integers are displayed as 0x with lower-case hex digits, and a negative value
                // shows all 16 digits.
                integerTxt.setText("0x" + Long.toHexString(integerSetting.getValueToWrite()));
            }
        }
    }

    /**
     * Reset the combo box style.
     * 
     * @param comboBox
     *            the combo box whose style classes are reset
     */
    public static void resetComboBoxStyle(ComboBox<String> comboBox) {
        // Clearing drops every added style class. The two default JavaFX combo box classes are put
        // back to keep the standard look.
        comboBox.getStyleClass().clear();
        comboBox.getStyleClass().add("combo-box-base");
        comboBox.getStyleClass().add("combo-box");//$NON-NLS-1$
    }

    /**
     * Gets the max limit values defined for the input file setting in order to set the fixed size of an input file
     * 
     * @param inputFile
     *            the {@link InputFileSetting} component whose limit values references are checked
     * @param constraints
     *            {@code ConstraintsSetting} element containing the referenced limit values
     * @return the maxSize of the inputFile
     */
    public static int getMaximumSizeOfInputFileSetting(InputFileSetting inputFile, @Nullable ConstraintsSetting constraints) {
        int inputFileMaxSize = 0;
        final ConstraintsRefs constraintsRefs = inputFile.getConstraintsRefs();
        // get the maximum size of the inputFileSetting object - if it is linked with the corresponding
        // limitValues setting object
        if ((constraintsRefs != null) && (constraints != null)) {
            // The largest maximum among the referenced limits is taken, disabled ones included. A
            // result of 0 means no limit was found. The cast to int truncates maxima beyond the
            // int range.
            for (LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {
                LimitValuesSetting limitValues = constraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
                if (limitValues != null) {
                    if (inputFileMaxSize < limitValues.getMaxLimitValue()) {
                        inputFileMaxSize = (int) limitValues.getMaxLimitValue();
                    }
                }
            }
            return inputFileMaxSize;
        } else {
            // there is no size limitation for the input file object
            return inputFileMaxSize;
        }
    }

    /**
     * Gets the BoolSetting component with the given id from the provided parentStructure or its children
     * 
     * @param parentStructure
     *            the StructSetting object in which we search for the corresponding id value
     * @param id
     *            the BoolSetting id
     * @return the BoolSetting corresponding to the provided id or null - if not any structure has that id
     */
    public static @Nullable BoolSetting getBoolSettingById(StructSetting parentStructure, String id) {
        // iterate over the list of bool settings of the current structure and return when the right bool setting is found
        for (BoolSetting boolSetting : parentStructure.getBoolSettingList()) {
            if (boolSetting.getId().equals(id)) {
                return boolSetting;
            }
        }
        // is not any boolSetting available for the current parentStructure --> check the list of its StructureSetting children for their
        // boolElements
        for (StructSetting childStructSetting : parentStructure.getStructSettingList()) {
            // The search is depth-first: a structure's own list is checked before any child, and
            // the first match wins. A duplicate id in a child is never returned when the parent
            // already has it.
            BoolSetting boolSetting = getBoolSettingById(childStructSetting, id);
            if (boolSetting != null) {
                return boolSetting;
            }
        }
        return null;
    }

    /**
     * Retrieves the first {@link ABaseComponentSetting} object based on the id provided from a list of {@link StructSetting}
     * 
     * @param structSettings
     *            the list of struct settings in which the search is done
     * @param id
     *            the id of the component setting
     * @return the {@link ABaseComponentSetting} object or {@code null} - if not any component is available in the list anymore
     */
    public static @Nullable ABaseComponentSetting getComponentSettingById(List<StructSetting> structSettings, String id) {
        // iterate over the structSettings list and the corresponding component list
        for (StructSetting structSetting : structSettings) {
            // Structs are checked in list order, and the first one holding the id wins.
            ABaseComponentSetting componentSetting = structSetting.getScalarComponentById(id);
            if (componentSetting != null) {
                return componentSetting;
            }
        }
        return null;

    }

    /**
     * Gets the EnumSetting component with the given id from the provided parentStructure or its children
     * 
     * @param parentStructure
     *            the StructSetting object in which we search for the corresponding id value
     * @param id
     *            the EnumSetting id
     * @return the EnumSetting corresponding to the provided id or null - if not any structure has that id
     */
    public static @Nullable EnumSetting getEnumSettingById(StructSetting parentStructure, String id) {
        // iterate over the list of enum settings of the current structure and return when the right enum setting is found
        for (EnumSetting enumSetting : parentStructure.getEnumSettingList()) {
            if (enumSetting.getId().equals(id)) {
                return enumSetting;
            }
        }
        // is not any enumSetting available for the current parentStructure --> check the list of its StructureSetting children for their
        // enumElements
        for (StructSetting childStructSetting : parentStructure.getStructSettingList()) {
            // Enums are searched in the same depth-first, first-match order as getBoolSettingById.
            EnumSetting enumSetting = getEnumSettingById(childStructSetting, id);
            if (enumSetting != null) {
                return enumSetting;
            }
        }
        return null;
    }

    /**
     * Gets the IntegerSetting component with the given id from the provided parentStructure or its children
     * 
     * @param parentStructure
     *            the StructSetting object in which we search for the corresponding id value
     * @param id
     *            the IntegerSetting id
     * @return the IntegerSetting corresponding to the provided id or null - if not any structure has that id
     */
    public static @Nullable IntegerSetting getIntegerSettingById(StructSetting parentStructure, String id) {
        // iterate over the list of integer settings of the current structure and return when the right integer setting is found
        for (IntegerSetting integerSetting : parentStructure.getIntegerSettingList()) {
            if (integerSetting.getId().equals(id)) {
                return integerSetting;
            }
        }
        // is not any integerSetting available for the current parentStructure --> check the list of its StructureSetting children for their
        // integerElements
        for (StructSetting childStructSetting : parentStructure.getStructSettingList()) {
            // Integers are searched in the same depth-first, first-match order as
            // getBoolSettingById.
            IntegerSetting integerSetting = getIntegerSettingById(childStructSetting, id);
            if (integerSetting != null) {
                return integerSetting;
            }
        }
        return null;
    }

    /**
     * Retrieves the {@link InputSetting} component based on the id provided as parameter.
     * 
     * @param parentStructure
     *            the {@link StructSetting} object in which we search for the corresponding id value
     * @param id
     *            the InputSetting id
     * @return the {@link InputSetting} corresponding to the provided id or null - if not any structure has that id
     */
    public static @Nullable InputSetting getInputSettingById(StructSetting parentStructure, String id) {
        // iterate over the list of input settings of the current structure and return when the right input setting is found
        for (InputSetting inputSetting : parentStructure.getInputSettingList()) {
            if (inputSetting.getId().equals(id)) {
                return inputSetting;
            }
        }
        // is not any inputSetting available for the current parentStructure --> check the list of its StructureSetting children for their
        // inputSetting elements
        for (StructSetting childStructSetting : parentStructure.getStructSettingList()) {
            // Input settings are searched in the same depth-first, first-match order as
            // getBoolSettingById.
            InputSetting inputSetting = getInputSettingById(childStructSetting, id);
            if (inputSetting != null) {
                return inputSetting;
            }
        }
        return null;
    }
    
    /**
     * Retrieves the {@link InputFileSetting} component based on the id provided as parameter.
     * 
     * @param parentStructure
     *            the {@link StructSetting} object in which we search for the corresponding id value
     * @param id
     *            the InputFileSetting id
     * @return the {@link InputFileSetting} corresponding to the provided id or null - if not any structure has that id
     */
    public static @Nullable InputFileSetting getInputFileSettingById(StructSetting parentStructure, String id)
    {
        // iterate over the list of input files of the current structure and return when the right input file is found
        for (InputFileSetting inputSetting : parentStructure.getInputFiles()) {
            if (inputSetting.getId().equals(id)) {
                return inputSetting;
            }
        }
        // is not any input file available for the current parentStructure --> check the list of its StructureSetting children for their
        // input file elements
        for (StructSetting childStructSetting : parentStructure.getStructSettingList()) {
            // Input files are searched in the same depth-first, first-match order as
            // getBoolSettingById.
            InputFileSetting inputSetting = getInputFileSettingById(childStructSetting, id);
            if (inputSetting != null) {
                return inputSetting;
            }
        }
        return null;
    }
    
    /**
     * Retrieves the component with specified ID from the specified parent structure.
     * 
     * @param parentStructure
     *            the parent structure
     * @param id
     *            the id of the custom component setting
     * @return {@link ABaseCustomComponentSetting} or {@code null}.
     */
    public static @Nullable ABaseCustomComponentSetting getCustomComponentSettingById(StructSetting parentStructure, String id) {
        // get BoolSetting
        BoolSetting boolSetting = BootUtils.getBoolSettingById(parentStructure, id);
        // Bool, enum and integer settings are searched in that order, each over the whole tree. A
        // bool deep in a child therefore wins over an enum with the same id at the top. Text
        // settings are not searched.
        if (boolSetting != null) {
            return boolSetting;
        }
        // get EnumSetting
        EnumSetting enumSetting = BootUtils.getEnumSettingById(parentStructure, id);
        if (enumSetting != null) {
            return enumSetting;
        }
        // get IntegerSetting
        IntegerSetting integerSetting = BootUtils.getIntegerSettingById(parentStructure, id);
        if (integerSetting != null) {
            return integerSetting;
        }
        return null;
    }
    
    /**
     * Resets the current struct setting with the default values.
     * 
     * @param structSetting
     *            the root struct setting
     */
    public static void resetStructToInitialValues(StructSetting structSetting) {
        // iterate over the ComponentSetting list of the rootStructureSetting to
        // collect the defined settings
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            // set the current selection of the enumSetting for the initialValue of the EnumSetting
            enumSetting.setCurrentSelection(enumSetting.getInitValue());
            // iterate over the list of {@link ItemSetting} components and set as selected the one that corresponds to the enumValue
            for (ItemSetting item : enumSetting.getItems()) {
                // As in resetScalarSettingToDefault, the raw init value stays as the selection
                // unless an item id matches it ignoring case.
                if (item.getId().equalsIgnoreCase(enumSetting.getInitValue())) {
                    enumSetting.setCurrentSelection(item.getLabel());
                }
            }
        }
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            boolSetting.setCurrentSelection("true".equals(boolSetting.getInitValue()));
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            long initValue = 0;
            if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
                initValue = NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue());
            } // check if the initial string value matches the Decimal value (XML DECIMAL FORMAT)
            else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
                initValue = NumberFormatValidator.getIntFromStringDecimal(integerSetting.getInitValue());
            }
            integerSetting.setValueToWrite(initValue);
        }
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            inputFile.setCurrentValue(inputFile.getInitValue());
            // signImage is touched only when it already has a value, so a setting that never had
            // one stays null.
            if (inputFile.getSignImage() != null) {
                inputFile.setSignImage(false);
            }
            // reset imageSegment
            ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);
            inputFile.setImageSegment(cleanImageSegment);
        }
        // Children are reset after the parent's own settings, recursing through the whole tree.
        for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
            resetStructToInitialValues(childStructSetting);
        }
    }
    
    /**
     * Resolves expression based on the provided components
     * 
     * @param expressionComponents
     *            the expression components object which has the list of expression components
     * 
     * @param expression
     *            the expression to be evaluated
     * @return the value of the expression or -1 if it could not be resolved
     */
    public static long resolveComponentExpression(ExpressionComponents expressionComponents, String expression) {
        long expressionResult = -1;
        if (!expression.equals("")) {
            // tokenize the content of the expression using the regular expression
            // [-+*/]
            String[] valueExpressionElements = expression.split("[-+*/]");
            String localValueExpression = expression;
            final ArrayList<@NonNull ExpressionComponent> expressionComponentsList = expressionComponents.getExpressionComponentsList();
            // iterate over the array of String expressionElements, which
            // represent the operands of the expression
            for (int i = 0; i < valueExpressionElements.length; i++) {
                // iterate over the available id components of the array
                for (ExpressionComponent expressionComponent : expressionComponentsList) {
                    // make sure we process one element at a time
                    if (expressionComponent.getId().equals(valueExpressionElements[i])) {
                        // replace in expression the component id with its value
                        localValueExpression = localValueExpression.replace(expressionComponent.getId(), String.valueOf(expressionComponent.getValue()));
                    }
                }
            }
            // process the given valueExpression and compute its result
            ScriptEngineManager mgr = new ScriptEngineManager();
            // The result stays -1 when no JavaScript engine is available at runtime. Callers
            // cannot tell this apart from an expression that really evaluates to -1.
            ScriptEngine engine = mgr.getEngineByName("JavaScript");
            if (engine != null) {
                try {
                    String valueResult = String.valueOf(engine.eval(localValueExpression));
                    // A result text that isValidDecimal rejects leaves -1. Evaluation errors are
                    // logged and also leave -1.
                    if (NumberFormatValidator.isValidDecimal(valueResult)) {
                        expressionResult = Long.parseLong(valueResult);
                    }
                } catch (ScriptException | NumberFormatException e) {
                    LOGGER.log(Level.SEVERE, e.getMessage());
                }
            }
            return expressionResult;
        } else {
            return expressionResult;
        }
    }
    
    /**
     * Go through the list of provided struct settings and process them in order to set each of its available components value.
     * 
     * @param structSettingList
     *            the list of struct settings to be processed
     * @param byteImage
     *            the {@link ByteBuffer byte image} with the data used to process the List of {@link StructSetting struct settings}
     */
    public static void processStructSettings(List<@NonNull StructSetting> structSettingList, ByteBuffer byteImage) {
        // Each struct is processed before its children, depth first.
        for (StructSetting structSetting : structSettingList) {
            processStructSetting(structSetting, byteImage, 0);
            processStructSettings(structSetting.getStructSettingList(), byteImage);
        }
    }
    
    /**
     * Process the provided parameter structSetting image buffer and sets its components value based on it.
     * 
     * @param structSetting
     *            is the boot configuration's structSetting
     * @param byteImage
     *            is the boot image to be processed
     * @param parentComponentOffset
     *            - represents the offset of the parent component
     */
    public static void processStructSetting(StructSetting structSetting, ByteBuffer byteImage, int parentComponentOffset) {
        // check if is empty - then reset the components to the initial of the StructSetting component
        if ((!structSetting.getOffset().equals("")) && (!structSetting.getSize().equals(""))) {
            // The struct's bytes are read at parentComponentOffset plus its own offset, and
            // reading past the buffer limit throws IndexOutOfBoundsException. Byte-sized fields
            // are then read from the converted bytes and bit-sized fields from the long built from
            // them.
            byte[] structBuffer = new byte[structSetting.getSizeValueInBytes()];
            for (int i = 0; i < (structSetting.getSizeValueInBytes()); i++) {
                structBuffer[i] = byteImage.get((parentComponentOffset + structSetting.getOffsetValue()) + i);
            }
            // convert the values from the structBuffer based on the StructSetting endianness
            structBuffer = convertEndianness(structBuffer, structSetting.getSizeValueInBytes(), structSetting.getByteOrder());
            // convert the structBuffer to long
            long structValueToWrite = UctUtils.getLongValueFromByteArray(structBuffer, 0, structBuffer.length);
            // process EnumSettings
            processEnumSettings(structSetting, structBuffer, structValueToWrite);
            // process BoolSettings
            processBoolSettings(structSetting, structBuffer, structValueToWrite);
            // process IntegerSettings
            processIntegerSettings(structSetting, structBuffer, structValueToWrite);
            // process InputFileSettings
            processInputFileSettings(structSetting, byteImage);

        } else { // the initial values will be reset as the structure component does not have
                 // position in the image
            resetStructToInitialValues(structSetting);
        }
    }

    /**
     * Update each integer setting of the provided struct settings with its actual value from the bytes image.
     * 
     * @param structSetting
     *            the defines the information needed for processing each of the Integer Setting's of this Struct component
     * @param structBuffer
     *            the defines the extracted data from the bytes image used for comparison with additional information from the
     *            StructSetting component
     * @param structValueToWrite
     *            the long value comming from the components' values before applying the offset-size bitmask
     */
    private static void processIntegerSettings(StructSetting structSetting, byte[] structBuffer, long structValueToWrite) {
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            // compute the offset and size components
            if ((!integerSetting.getOffset().equals("")) && (!integerSetting.getSize().equals(""))) {
                // compute the value based on the offset and size defined in bytes
                long integerValueToWrite = 0;
                // Byte-sized integers are read from the converted struct bytes at their byte
                // offset. Bit-sized ones are masked from the struct value with the offset as their
                // highest bit: offset 15 and 4 bits give a shift of 12. A setting without an
                // offset or size keeps its current value.
                if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                    integerValueToWrite = UctUtils.getLongValueFromByteArray(structBuffer, integerSetting.getOffsetValue(), integerSetting.getSizeValueInBytes());
                } // the size is defined in bits
                else if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                    // get the mask's long value
                    long maskValue = UctUtils.getBitsMaskValue(integerSetting.getOffsetValue(), integerSetting.getSizeValueInBits());
                    // get the integerValue which corresponds to the value to be written
                    integerValueToWrite = (structValueToWrite & maskValue) >> (integerSetting.getOffsetValue() - integerSetting.getSizeValueInBits() + 1);
                }
                // update the value of the current integerSetting
                integerSetting.setValueToWrite(integerValueToWrite);
            }

        }
    }

    /**
     * Update each enum setting of the provided struct settings with its actual value from the bytes image.
     * 
     * @param structSetting
     *            the defines the information needed for processing each of the Enum Setting's of this Struct component
     * @param structBuffer
     *            the defines the extracted data from the bytes image used for comparison with additional information from the
     *            StructSetting component
     * @param structValueToWrite
     *            the long value comming from the components' values before applying the offset-size bitmask
     */
    private static void processEnumSettings(StructSetting structSetting, byte[] structBuffer, long structValueToWrite) {
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            // compute the offset and size components
            if ((!enumSetting.getOffset().equals("")) && (!enumSetting.getSize().equals(""))) {
                // compute the value based on the offset and size defined in bytes
                long enumValueToWrite = 0;
                // Enums use the same extraction rules as processIntegerSettings, and those without
                // an offset or size keep their current value.
                if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                    enumValueToWrite = UctUtils.getLongValueFromByteArray(structBuffer, enumSetting.getOffsetValue(), enumSetting.getSizeValueInBytes());
                } // the size is defined in bits
                else if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                    // get the mask's long value
                    long maskValue = UctUtils.getBitsMaskValue(enumSetting.getOffsetValue(), enumSetting.getSizeValueInBits());
                    // get the enumValue which corresponds to the value to be written
                    enumValueToWrite = (structValueToWrite & maskValue) >> (enumSetting.getOffsetValue() - enumSetting.getSizeValueInBits() + 1);
                }

                // update the value of the current enumSetting
                enumSetting.setValueToWrite(enumValueToWrite);
                // iterate over the list of {@link ItemSetting} components and set as selected the one that corresponds to the enumValue
                for (ItemSetting item : enumSetting.getItems()) {
                    // If no item has the read value, the selection stays. If several items share
                    // it, the last one wins.
                    if (item.getItemValue() == enumValueToWrite) {
                        enumSetting.setCurrentSelection(item.getLabel());
                    }
                }
            }
        }
    }

    /**
     * Update each bool setting of the provided struct setting with its actual value from the bytes image.
     * 
     * @param structSetting
     *            the defines the information needed for processing each of the Bool Setting's of this Struct component
     * @param structBuffer
     *            the defines the extracted data from the bytes image used for comparison with additional information from the
     *            StructSetting component
     * @param structValueToWrite
     *            the long value comming from the components' values before applying the offset-size bitmask
     */
    private static void processBoolSettings(StructSetting structSetting, byte[] structBuffer, long structValueToWrite) {
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            // compute the value of the BoolSetting based on the bitfield defined by the offset and size and the current
            // valueToWrite property
            if ((!boolSetting.getOffset().equals("")) && (!boolSetting.getSize().equals(""))) {
                // compute the value based on the offset and size defined in bytes
                long boolValueToWrite = 0;
                // Unlike enums and integers, a bit-sized bool takes its offset as its lowest bit,
                // so the masked value is shifted right by the offset alone.
                if (SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                    boolValueToWrite = UctUtils.getLongValueFromByteArray(structBuffer, boolSetting.getOffsetValue(), boolSetting.getSizeValueInBytes());
                } // the size is defined in bits
                else if (SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                    // get the mask's long value
                    long maskValue = UctUtils.getBitsMaskValue(boolSetting.getOffsetValue(), boolSetting.getSizeValueInBits());
                    // get the boolValue which corresponds to the value to be written
                    boolValueToWrite = (structValueToWrite & maskValue) >> boolSetting.getOffsetValue();
                }

                // update the value of the current boolSetting
                boolSetting.setValueToWrite(boolValueToWrite);
                String currentStValue = "";
                // check if the bytes to write have been defined
                ByteBuffer boolByteBuffer = boolSetting.getBytesToWrite();
                // With bytesToWrite defined, the box is checked when the read value equals those
                // bytes taken as an unsigned big-endian number. Without it, only a value of
                // exactly 1 checks the box. BigInteger.longValue keeps only the low 64 bits when
                // more than 8 bytes are defined.
                if (boolByteBuffer != null) {
                    // convert the byteBuffer's arrayBytes to long, interpreting them as an unsigned value
                    final long longValue = new BigInteger(1, boolByteBuffer.array()).longValue();
                    currentStValue = (longValue == boolValueToWrite) ? "true" : "false";
                } else {
                    currentStValue = (boolValueToWrite == 0x01) ? "true" : "false";
                }
                // update the boolSetting checkbox visual control selection status
                boolSetting.setCurrentSelection("true".equals(currentStValue));
            }
        }
    }
    
    /**
     * Check if the provided struct setting has some input files and process them by extracting only the file images specified by the
     * size components.
     * 
     * @param structSetting
     *            is the currently processed {@link StructSetting}
     * @param byteImage
     *            is the whole {@link ByteBuffer image}
     */
    private static void processInputFileSettings(StructSetting structSetting, ByteBuffer byteImage) {
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            // input files must have offset set, size may be computed or set
            if (!inputFile.getOffset().equals("")) {
                // The input file offset is relative to the struct's own offset. A non-empty size
                // string is parsed into the size property; with an empty one, the property keeps
                // the size it already holds.
                int inputFileOffset = structSetting.getOffsetValue() + inputFile.getOffsetValue();
                // the size property is updated only if the size is set
                if (!inputFile.getSize().equals("")) {
                    // value size is <> empty - parse it to bytes
                    inputFile.setSize(inputFile.getSizeValueInBytes());
                }
                // check that the inputFile start offset and size are in the image's bounds
                if (byteImage.capacity() >= (inputFileOffset + inputFile.getSizeProperty().get())) {
                    // extract the image file as a byte[] using the defined size property
                    byte[] inputFileBytes = UctUtils.getBytesFromBuffer(byteImage, inputFileOffset, inputFile.getSizeProperty().get());
                    // This is reached only when offset plus size lies within the image capacity.
                    // Otherwise the input file is left untouched.
                    ByteBuffer inputFileBuffer = ByteBuffer.wrap(inputFileBytes);
                    if (inputFileBuffer != null) {
                        // validate the bytes extracted and check if they correspond to an image file
                        IsFileValidResult result = isFileValid(inputFile.getImageHeader(), inputFileBuffer, inputFileBytes.length, null, inputFile.getImageHeader().getOffsetValue(), 0);
                        // Only bytes that pass header validation are exported and enable the
                        // setting. Invalid bytes leave the input file as it was.
                        if (result.isFileValid()) {
                            // export the bytes to a temporary location for the inputFile component
                            exportSettingImageToTempLocation(inputFile, inputFileBytes);
                            // update the imageSegment value
                            // in case the segment is null - create a new instance of it
                            ImageSegment inputFileImgSeg = inputFile.getImageSegment();
                            // A new segment records the absolute offset in the image and the size.
                            // An existing segment keeps its offset and size and only receives the
                            // new bytes.
                            if (inputFileImgSeg == null) {
                                // create an imageSegment using the file size (in bytes) as the size property of the data buffer at the
                                // provided offset
                                inputFileImgSeg = new ImageSegment(inputFile.getId(), inputFileOffset, inputFile.getSizeProperty().get(), ByteBuffer.wrap(inputFileBytes));
                                // update the imageSegment of the inputFile
                                inputFile.setImageSegment(inputFileImgSeg);
                            } else { // update the bufferToWrite of the imageSegment
                                ByteBuffer bytes = ByteBuffer.wrap(inputFileBytes);
                                if (bytes != null) {
                                    inputFileImgSeg.setBufferToWrite(bytes);
                                }
                            }
                            // enable the input file component
                            inputFile.setCurrentDisableState(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the boolSetting's valueToWrite attribute based on the checkbox state and its disable status
     * 
     * @param boolSetting
     *            the boolSetting for which we update the valueToWrite
     */
    public static void updateBoolSettingValueToWrite(BoolSetting boolSetting) {
        // check the component disableState
        if (boolSetting.getCurrentDisableState().get()) {
            // the valueToWrite will be set to the default value of the boolSetting
            boolSetting.updateValueToWrite(false);
        } else { // otherwise the valueToWrite will be based on the current state of the checkbox
            // An enabled bool writes its checkbox state. A disabled one writes the unchecked value
            // whatever the checkbox shows.
            boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
        }
    }

    /**
     * Updates the enumSetting's valueToWrite attribute based on the combobox selection and if is disabled
     * 
     * @param enumSetting
     *            the enumSetting for which we update the valueToWrite
     * @param defaultMemValue
     *            the default value of the memory that is used for reserved addresses
     */
    public static void updateEnumSettingValueToWrite(EnumSetting enumSetting, long defaultMemValue) {
        if (enumSetting.getCurrentDisableState().get()) {
            // Every disable condition writes in turn, so the last condition in the list decides
            // the value. A condition without a component value writes defaultMemValue. With no
            // conditions the value is unchanged.
            for (DisableCondition disableCondition : enumSetting.getDisableConditionsList()) {
                // set the default value or the value of the condition
                String componentValue = disableCondition.getComponentValue();
                if (componentValue != null) {
                    enumSetting.setValueToWrite(Long.decode(Objects.requireNonNull(componentValue)));
                } else {
                    enumSetting.setValueToWrite(defaultMemValue);
                }
            }
        } else { // the value is associated to the current selection of the combobox
            // An enabled enum whose selected label matches no item keeps its previous value.
            ItemSetting selectedItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
            if (selectedItem != null) {
                enumSetting.setValueToWrite(selectedItem.getItemValue());
            }
        }
    }

    /**
     * Updates the integerSetting's valueToWrite attribute if it is disabled
     * 
     * @param integerSetting
     *            the integerSetting for which we update the valueToWrite
     * @param defaultMemValue
     *            the default value of the memory that is used for reserved addresses
     */
    public static void updateIntegerSettingValueToWrite(IntegerSetting integerSetting, long defaultMemValue) {
        // Only disabled integers are changed here, by the same last-condition-wins rule as enums.
        // An enabled integer keeps its current value.
        if (integerSetting.getCurrentDisableState().get()) {
            for (DisableCondition disableCondition : integerSetting.getDisableConditionsList()) {
                // set the default value or the value of the condition
                String componentValue = disableCondition.getComponentValue();
                if (componentValue != null) {
                    integerSetting.setValueToWrite(Long.decode(Objects.requireNonNull(componentValue)));
                } else {
                    integerSetting.setValueToWrite(defaultMemValue);
                }
            }
        }
    }
    
    /**
     * Gets the long value in decimal format retrieved from the given TextField
     * 
     * @param textfield
     *            the TextField from which we retrieve the string value
     * @return a long value or -1 - if the text is neither decimal nor hexadecimal
     */
    public static long getTextfieldValue(TextField textfield) {
        // remove all the whitespace characters from the text
        String textFieldValue = UtilsText.safeString(textfield.getText().replaceAll("\\s+", ""));
        // All whitespace is removed first, so "1 000" reads as 1000. A decimal too large for a
        // long logs a warning and gives 0. Text that is neither decimal nor hex gives -1, which
        // cannot be told apart from an entered -1.
        long value = -1;
        if (NumberFormatValidator.isValidDecimal(textFieldValue)) {
            try {
                value = Long.parseLong(textFieldValue);
            } catch (NumberFormatException err) {
                LOGGER.log(Level.WARNING, "Error parsing  ", err);
                value = 0;
            }
        } // check if the field value corresponds to a valid String in hexadecimal format
        else if (NumberFormatValidator.isValidHexadecimal(textFieldValue)) {
            value = NumberFormatter.hexadecimalToDec(textFieldValue);
        }
        return value;
    }
    
    /**
     * Creates a reserved {@link BitFieldInfo} for the given bit offset and bit width.
     * 
     * @param offset
     *            bit offset
     * @param width
     *            bit width
     * @return reserved {@link BitFieldInfo}
     */
    public static BitFieldInfo createReservedBitField(int offset, int width) {
        // Reserved fields are read-only and flagged as reserved, and their offset and width are
        // stored as decimal strings.
        BitFieldInfo newBitFieldInfo = new BitFieldInfo();
        // make sure to set the access information properly
        newBitFieldInfo.setAccess(AccessMode.MODE_RO);
        // make sure to set the properties for the {@link BitFieldInfo} component
        newBitFieldInfo.setName(UtilsText.safeString(Messages.Lbl_Reserved));
        newBitFieldInfo.setOffset(Integer.toString(offset));
        newBitFieldInfo.setWidth(Integer.toString(width));
        newBitFieldInfo.setDescription(UtilsText.safeString(Messages.Msg_ReservedBitField));
        newBitFieldInfo.setReserved(true);
        return newBitFieldInfo;
    }
    
    /**
     * Creates temporary file into a subdirectory and export the bytes from the buffer into the file
     *
     * @param setting
     *            the input file setting whose current value is set to the created file
     * @param settingBytes
     *            the bytes to be written into the file
     */
    private static void exportSettingImageToTempLocation(ABaseComponentSetting setting, byte[] settingBytes) {
        // create a subdirectory for the boot settings
        File tmpDir = UtilsFile.createTempSubDirectory("boot_settings");
        if (tmpDir.exists()) {
            // The file name is fixed per setting id, so later exports for the same id reuse and
            // overwrite the same file. The path is joined with a backslash and then converted to
            // the OS path format.
            final String filePath = UtilsFile.convertToOSPathFormat(tmpDir.getAbsolutePath() + "\\" + "temporary_" + setting.getId());//$NON-NLS-1$
            File selectedFile = new File(filePath);
            try {
                if (selectedFile.exists() || selectedFile.createNewFile()) {
                    // The file is marked for deletion when the JVM exits, so the exported image
                    // lasts only for the current session.
                    selectedFile.deleteOnExit();
                    exportToFile(selectedFile, settingBytes);
                    // update the current value of the input file
                    InputFileSetting inputFileSetting = (InputFileSetting) setting;
                    inputFileSetting.setCurrentValue(selectedFile.getAbsolutePath());
                }
            } catch (IOException exception) {
                LOGGER.log(Level.WARNING, "Error while creating a new file ", exception);
            }

        }
    }
    
    /**
     * Exports the provided {@code bytesToWrite} to the corresponding file with the provided output stream.
     * 
     * @param selectedFile
     *            the selected File object of the current user configuration
     * @param bytesToWrite
     *            the array of bytes to be written into the selected file
     */
    public static void exportToFile(File selectedFile, byte[] bytesToWrite) {
        // Failures are logged, never thrown, so callers cannot tell whether the bytes were
        // written. An existing file is truncated by FileOutputStream before writing.
        try {
            // A failed creation is logged, but the write is still attempted.
            if (!selectedFile.exists() && !selectedFile.createNewFile()) {
                LOGGER.log(Level.WARNING, "Error creating new file ");
            }
            try (FileOutputStream outputStream = new FileOutputStream(selectedFile);) {
                outputStream.write(bytesToWrite);
                outputStream.flush();
            } catch (IOException err) {
                LOGGER.log(Level.WARNING, "Error writing to file ", err);
            }
        } // catch the exception thrown by the createNewFile method
        catch (IOException exception) {
            LOGGER.log(Level.WARNING, "Error in the process of creating a file and writing bytes ", exception);
        }
    }
    
    /**
     * Creates a list with format names.
     *
     * @return the list containing format names
     */
    public static List<@NonNull String> createBinaryFormatNamesList() {
        // The names pair with createBinaryFormatExtensionsList by index, because SWT's FileDialog
        // matches filter names to extensions by position. Both lists must keep the same order.
        List<@NonNull String> filterNames = new ArrayList<>();
        filterNames.add(Messages.BinaryFile);
        filterNames.add(Messages.AllTypes);

        return filterNames;
    }

    /**
     * Creates a list with allowed format extensions
     *
     * @return the list containing allowed format extensions
     */

    public static List<@NonNull String> createBinaryFormatExtensionsList() {
        List<@NonNull String> formatExtensions = new ArrayList<>();
        formatExtensions.add("*.bin");
        formatExtensions.add(UctConstants.ALL_TYPES_EXTENSION);

        return formatExtensions;
    }
    
    /**
     * Checks if current window is a dialog shell, considering it is either "modal" or "modeless" shell and it was specifically created
     * so by tool as boot view.
     * 
     * @return {@code true} if already present window is a dialog shell, {@code false} otherwise.
     */
    public static boolean isCurrentShellModal() {
        boolean result = false;
        // Display.getCurrent is null off the SWT UI thread, which gives false.
        Display d = Display.getCurrent();
        if (d == null) {
            return result;
        }

        Shell shell = d.getActiveShell();
        if (shell == null) {
            return result;
        }

        Object data = shell.getData("boot-id"); //$NON-NLS-1$
        if (data instanceof Boolean) {
            result = ((Boolean) data).booleanValue();
        }

        if (!result) {
            if ((shell.getStyle() & (SWT.APPLICATION_MODAL | SWT.PRIMARY_MODAL | SWT.SYSTEM_MODAL)) != 0) {
                return true;
            }
        }
        return result;
    }
    
    /**
     * Concatenates the chosen extension to the path of the selected file.
     *
     * @param fileDialogChooser
     *            the file dialog choser to be used for getting the filter extension data
     * @param filePath
     *            the path of the saved file
     * @param defaultExtension
     *            the extension used when no filter was selected
     * @return the saved file path
     */
    public static String concatExtensionToFile(FileDialog fileDialogChooser, String filePath, String defaultExtension) {
        // get the fileExtension by getting its index from the filterIndex array and then retrieve the corresponding extension from the
        // array
        int filterExtensionIndex = fileDialogChooser.getFilterIndex();
        String[] filterExtensions = fileDialogChooser.getFilterExtensions();
        String chosenExtensionByUser = "";

        if (filterExtensions != null) {
            // SWT reports -1 when no filter was chosen. The default extension is then used only if
            // it is one of the dialog's filters.
            if (filterExtensionIndex == -1) {
                Optional<String> filteredExtension = Arrays.asList(filterExtensions).stream().filter(e -> defaultExtension.equals(e)).findFirst();
                if (filteredExtension.isPresent())
                    chosenExtensionByUser = filteredExtension.get();
            } else
                // get the extension from filterIndex
                chosenExtensionByUser = filterExtensions[filterExtensionIndex];
        }
        String fileExtension = UtilsFile.getFileExtensionWithDot(filePath);
        final String chosenFilterExtension = UtilsFile.getFileExtensionWithDot(chosenExtensionByUser);
        // In case the filter extension is not the same with the file extension then
        // assign an empty extension to the file name
        if (!fileExtension.equalsIgnoreCase(chosenFilterExtension)) {
            // A typed extension that differs from the chosen filter is treated as missing, so the
            // filter's extension is still added. For "image.txt" with the *.bin filter,
            // addFileExtension receives bin.
            fileExtension = "";//$NON-NLS-1$
        }

        // if the saved file extension is empty then concatenate the corresponding
        // extension to the file name
        if (UtilsText.isEmpty(fileExtension) && !(chosenExtensionByUser.equals(UctConstants.ALL_TYPES_EXTENSION))) {
            // The all-types filter never adds an extension.
            int extensionStartIndex = chosenFilterExtension.lastIndexOf(".") + 1; //$NON-NLS-1$
            if (extensionStartIndex != -1 && extensionStartIndex < chosenFilterExtension.length()) {
                String filterExtension = chosenFilterExtension.substring(extensionStartIndex);
                // add the extension at the end of file name
                filePath = UtilsFile.addFileExtension(filePath, filterExtension);
            }
        }
        return filePath;
    }

    /**
     * Gets the component value of version: major, minor, patch
     * 
     * @param version
     *            version value
     * @param componentType
     *            String as major, minor, patch
     * @return value of each component type inside the version string
     */
    public static int getVersionComponentValue(String version, String componentType) {
        // compile the regex to be used for retrieving the components
        Pattern versionRegex = Pattern.compile("(\\d*).(\\d*).(\\d*)");//$NON-NLS-1$
        Matcher versionMatcher = versionRegex.matcher(version);
        // check if the regex matches the provided version
        if (versionMatcher.find() && versionMatcher.groupCount() >= 3) {
            // Example: "1.2.3" gives major 1, minor 2 and patch 3. An unknown componentType, or
            // text with no match, gives 0.
            switch (componentType) {
                case "major":
                    String majorValue = versionMatcher.group(1);
                    if (majorValue != null) {
                        return Integer.parseInt(majorValue);
                    } else {
                        return 0;
                    }
                case "minor":
                    String minorValue = versionMatcher.group(2);
                    if (minorValue != null) {
                        return Integer.parseInt(minorValue);
                    } else {
                        return 0;
                    }
                case "patch":
                    String patchValue = versionMatcher.group(3);
                    if (patchValue != null) {
                        return Integer.parseInt(patchValue);
                    } else {
                        return 0;
                    }
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }
    
    /**
     * Checks if the provided component setting is marked as component that might be randomly generated.
     * 
     * @param componentSetting
     *            - the component setting
     * @return {@code true} in case the component could be randomly generated, {@code false} otherwise.
     */
    public static boolean canComponentBeRandomGenerated(ABaseComponentSetting componentSetting) {
        boolean state = false;
        // check if any option is defined for the component
        if (!componentSetting.getOptions().isEmpty()) {
            Pattern OPTION_PATTERN = Pattern.compile("(\\w*)(=)'(\\w*)'");
            for (String option : componentSetting.getOptionsList()) {
                Matcher matcher = OPTION_PATTERN.matcher(option);
                assert (matcher != null);
                if (matcher.matches() && matcher.groupCount() > 2) {
                    String optionId = matcher.group(1);
                    String optionValue = matcher.group(3);
                    // Only a random_generation option counts, and its value is compared to "true"
                    // ignoring case. If the option appears several times, the last one decides.
                    if ((optionId != null) && ("random_generation".equals(optionId)) && (optionValue != null)) { //$NON-NLS-1$
                        state = "true".equalsIgnoreCase(optionValue);
                    }
                }
            }
            return state;
        }
        return state;
    }
    
    /**
     * Creates temporary file into the passed directory or in the default temporary-file directory, if the provided
     * {@code tempFileParent} is {@code null}, and export the bytes from the buffer into the file
     *
     * @param imageBytes
     *            the image byte array.
     * @param fileName
     *            how the file temporary file should be named.
     * @param tempFileParent
     *            the directory to contain the newly created file or {@code null} to create a temporary file in the default
     *            temporary-file directory.
     * 
     * @return {@link File} object or {@code null} (in case of an IOException).
     */
    public static @Nullable File exportImageToTempLocation(byte[] imageBytes, String fileName, @Nullable File tempFileParent) {
        File selectedFile = null;
        try {
            if (tempFileParent != null) {
                // fileName becomes the suffix after a random part, giving a name like temporary_,
                // then random characters, then fileName. createTempFile already creates the file,
                // so the exists check below is true.
                selectedFile = File.createTempFile("temporary_", fileName, tempFileParent);
            } else {
                selectedFile = File.createTempFile("temporary_", fileName);
            }
            if (selectedFile.exists() || selectedFile.createNewFile()) {
                // delete file on exit
                selectedFile.deleteOnExit();
                exportToFile(selectedFile, imageBytes);
            }
        } catch (IOException exception) {
            LOGGER.log(Level.SEVERE, "[TOOL] Error while creating the temporary file ", exception);
        }
        // The file is returned even when writing the bytes failed, since exportToFile only logs.
        // Null comes back only when the temporary file could not be created.
        return selectedFile;
    }
    
    /**
     * Checks if the value from the provided {@link AValidatedTextField} has valid format.
     * 
     * @param textField
     *            the provided {@link AValidatedTextField}
     * @return {@code true} - if the associated textField value has valid format, {@code false} - otherwise
     */
    public static boolean isTextFieldFormatValid(AValidatedTextField textField) {
        // Validation runs first, so isFormatValid reflects the current text rather than an earlier
        // result.
        textField.validateTextfield();

        // valid format if the textfield is not empty and its value has valid format
        if (!textField.getText().isEmpty() && textField.isFormatValid()) {
            return true;
        } else { // value has no valid format
            return false;
        }
    }
    
    /**
     * Update the value associated with a CRC32C {@link CustomFieldSetting}.
     * 
     * @param customField
     *            custom field with CRC32C type.
     * @param bytesArray
     *            bytes array to calculate the CRC32C from.
     */
    public static void updateCRC32CValue(CustomFieldSetting customField, byte[] bytesArray) {
        int crc32cValue = CustomCRC32C.computeCRC32C(bytesArray);
        // Integer.toHexString drops leading zeros and uses lower case, so the value is left-padded
        // to exactly 8 digits: 0x1A2B becomes "00001a2b". Negative values already have 8 digits
        // and get no padding.
        String integrityCheckValue = Integer.toHexString(crc32cValue);
        // Check the crc32c length
        if (integrityCheckValue.length() < 8)
            // Fill the crc32cValue with 0s so that it is always 8 characters
            integrityCheckValue = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000".substring(0, 8 - integrityCheckValue.length()) + integrityCheckValue;
        // Update the CRC32C field
        customField.setCurrentStrValue(integrityCheckValue);
    }
    
    /**
     * Checks if JavaFX is initialized.
     * 
     * @return {@code true} if JavaFX was initialized, {@code false} otherwise
     */
    public static boolean isJavaFxRunning() {
        try {
            // Issues on purpose an IllegalStateException if the toolkit has
            // not been initialized.
            String s = "";
            s.getClass();
            // Platform.runLater throws IllegalStateException when the JavaFX toolkit is not
            // initialized. When it is running, a no-op task is queued on the FX thread as a side
            // effect.
            Platform.runLater(() -> {
                s.isEmpty();
            });
            return true;
        } catch (IllegalStateException e) {
            // Oops, JavaFX has not been initalized.
        }
        return false;
    }
}
