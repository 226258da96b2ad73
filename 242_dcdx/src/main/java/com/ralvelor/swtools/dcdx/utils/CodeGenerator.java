/*
 * Produces DCD output files for a profile in its chosen format: either one binary image file, or a
 * C source and header pair made by filling the processor's templates with a generated C byte
 * array. The array text opens with either a YAML dump of the profile or a fixed comment. It then
 * holds the header bytes (tag, image length, version) and the merged rows of each enabled group.
 * Each row is passed by type to the plain, merged or bitfields writer. Whether a comma follows an
 * entry depends on the boolean each writer returns.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.ICommandSetting;
import com.ralvelor.swtools.dcd.model.settings.IProcessorModel;
import com.ralvelor.swtools.dcdx.DCDxYamlConverter;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.provider.configuration.storage.IStorageConfigurationPreferencesRead;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class CodeGenerator {
    /**
     * Supplies the output format, processor, configuration and file name.
     */
    final IProfile profile;

    final IStorageConfigurationPreferencesRead mexPreferences;

    /**
     * Read once in the constructor; supplies the DCD header fields and their sizes.
     */
    private IProcessorModel model;

    public static final String DCD_C_FILE = "dcd.c";

    public static final String DCD_H_FILE = "dcd.h";

    public static final String DCD_BIN_FILE = "dcd.bin";

    public static final String HEX_PREFIX = "0x";

    public static final String DCD_DATA_COMMENT = "/*************************************\r\n" + " *  DCD Data\r\n"
            + " *************************************/";

    public static final String HEADER = "HEADER";

    public static final String TAG = "Tag";

    public static final String IMAGE_LENGTH = "Image Length";

    public static final String VERSION = "Version";

    public static final String COMMANDS = "COMMANDS";

    /**
     * In MessageFormat, doubled single quotes print as one quote. So step 3 with 4 sub-rows and
     * command name W gives "#3-4, command header bytes for merged 'W' command".
     */
    public static final String MERGED_COMMAND = "#{0}, command header bytes for merged ''{1}'' command";

    /**
     * Written in place of the byte line when a row yields no bytes.
     */
    private static final String INVALID_COMMAND = "\t//Command is not valid";

    /**
     * Creates a generator of DCD source code for the given profile
     * 
     * @param profile profile to generate the code for
     * @param mexPreferences preferences affecting the generated output
     */
    public CodeGenerator(IProfile profile, IStorageConfigurationPreferencesRead mexPreferences) {
        this.profile = profile;
        this.mexPreferences = mexPreferences;
        // The profile must already have a processor when the generator is created.
        model = profile.getProcessor().getProcessorModel();
    }

    public final AExportWizard.GenerationResult generate() {
        final OutputFormatType format = this.profile.getOutputFormat();
        if (format == OutputFormatType.C_ARRAY) {
            return generateCArrayCodeFromTemplate();
        } else if (format == OutputFormatType.BINARY) {
            return generateBinaryCode();
        }

        // Reached for any other format: with assertions enabled this throws; otherwise a failed
        // result carrying the message is returned.
        final String reason = MessageFormat.format("Source output format ''{0}'' not supported.", format.getId());
        assert false : reason;
        return AExportWizard.GenerationResult.fail(reason);
    }

    private AExportWizard.GenerationResult generateBinaryCode() {
        Collection<ISourceFile> files = new ArrayList<>();
        // The binary output is the configuration's image bytes written unchanged as dcd.bin.
        files.add(SourceFileProviderFactory.createSourceFileFromBytes(DCD_BIN_FILE,
                profile.getConfig().getImageBytes(), true));
        return AExportWizard.GenerationResult.success(files);
    }

    /**
     * Builds the whole array text that the formatter inserts into both templates.
     */
    private String generateCArrayCode() {
        final boolean generateYaml = this.mexPreferences.isYamlOutputEnabled();
        final String lineEnding = KEPreferences.getLineEnding();
        final StringBuilder buffer = new StringBuilder();

        // With YAML enabled, the profile's YAML comes first, followed by a marker comment saying
        // the comments are settings.
        if (generateYaml) {
            DCDxYamlConverter converter = new DCDxYamlConverter();
            buffer.append(converter.createYamlProfile(this.profile.getProfileInfo()));
            buffer.append(lineEnding);
            buffer.append("/* COMMENTS BELOW ARE USED AS SETTINGS FOR DCD DATA */");
        } else {
            buffer.append(DCD_DATA_COMMENT);
        }

        buffer.append(lineEnding);
        buffer.append("const uint8_t dcd_data[] = {");
        buffer.append(lineEnding);

        addDcdCArrayCode(buffer);

        // Comes right after the "\r\n" that addDcdCArrayCode ends with, so the closing brace
        // starts its own line.
        buffer.append("\t};");

        if (generateYaml) {
            buffer.append(lineEnding);
            buffer.append("/* BE CAREFUL MODIFYING THIS SETTINGS - IT IS YAML SETTINGS FOR TOOLS */");
        }

        return buffer.toString();
    }

    private AExportWizard.GenerationResult generateCArrayCodeFromTemplate() {
        String projectDcdFileName = profile.getDcdSourceFileName();
        // An empty configured name falls back to dcd.c and dcd.h; a name such as board gives
        // board.c and board.h.
        String cFileName = !projectDcdFileName.isEmpty() ? projectDcdFileName + ".c" : DCD_C_FILE;
        String hFileName = !projectDcdFileName.isEmpty() ? projectDcdFileName + ".h" : DCD_H_FILE;

        IProcessor processor = profile.getProcessor();
        Collection<ISourceFile> sourceFiles = new ArrayList<>();
        CodeTemplateFormatter formatter = new CodeTemplateFormatter(profile);
        // Must be set before either process call; both templates are filled by the same formatter
        // with the same array text.
        formatter.setcArrayContent(generateCArrayCode());
        final String cFile = formatter.process(processor.getCFileTemplateContent());
        final String hFile = formatter.process(processor.getHFileTemplateContent());
        final ICustomCopyrightHeaderRead customCopyright = this.mexPreferences.getCustomCopyright();
        sourceFiles.add(SourceFileProviderFactory.createSourceFileFromString(cFileName, cFile, customCopyright));
        sourceFiles.add(SourceFileProviderFactory.createSourceFileFromString(hFileName, hFile, customCopyright));
        return AExportWizard.GenerationResult.success(sourceFiles);
    }

    private void addDcdCArrayCode(final StringBuilder buffer) {

        //DCD HEADER
        addDcdHeaderCArray(buffer);

        //COMMANDS
        final List<Group> enabledGroups =
                this.profile.getConfig().getGroups().stream().filter(Group::isEnabled).collect(Collectors.toList());

        if (!enabledGroups.isEmpty()) {
            // Separates the header's last byte line, which has no trailing comma, from the first
            // command.
            buffer.append(",");

            buffer.append("\r\n\r\n\t").append(UtilsText.cBlockComment(COMMANDS));

            Group lastGroup = !enabledGroups.isEmpty() ? enabledGroups.get(enabledGroups.size() - 1) : null;
            for (Group group : enabledGroups) {
                buffer.append("\r\n\r\n\t").append(UtilsText.cBlockComment(group.toString()));

                boolean result = addGroupCArray(buffer, group);
                // A comma follows a group only if it is not the last one and addGroupCArray
                // returned true. That value comes from the group's final row, so a group whose
                // final plain row had no bytes is not followed by a comma.
                if (!Objects.equals(group, lastGroup) && result) {
                    buffer.append(",");
                }
            }
        }
        // Uses a fixed "\r\n" here, while generateCArrayCode uses the preference line ending.
        buffer.append("\r\n");

    }

    private void addDcdHeaderCArray(final StringBuilder buffer) {
        DCDHeader dcdHeader = model.getDcdHeader();
        buffer.append("\t").append(UtilsText.cBlockComment(HEADER));
        addCommentedBytesCArray(buffer, dcdHeader.getTag().getValueBytes(), UtilsText.cBlockComment(TAG));
        buffer.append(",");
        // Encodes the image length into as many bytes as the header's length field size.
        byte[] lengthBytes = NumberFormatter.getValueBytes(BigInteger.valueOf(profile.getConfig().getImageLength()),
                model.getDcdHeader().getLength().getSize());
        addCommentedBytesCArray(buffer, lengthBytes, UtilsText.cBlockComment(IMAGE_LENGTH));
        buffer.append(",");
        addCommentedBytesCArray(buffer, dcdHeader.getVersion().getValueBytes(), UtilsText.cBlockComment(VERSION));
    }

    /**
     * Returns the result of the last row only, and false for a group with no merged rows.
     */
    private static boolean addGroupCArray(final StringBuilder buffer, Group group) {
        boolean result = false;
        List<Row> rows = group.getMergedRows();
        Row lastRow = !rows.isEmpty() ? rows.get(rows.size() - 1) : null;

        for (final Row row : rows) {
            buffer.append("\r\n\t");
            result = addRowCArray(buffer, row);
            // Identity comparison; a row that wrote no bytes gets no comma, so the invalid marker
            // is not followed by a separator.
            if (row != lastRow && result) {
                buffer.append(",");
            }
        }

        return result;
    }

    /**
     * Writes the comment and the hex bytes on separate tab-indented lines, with no trailing comma.
     */
    private static void addCommentedBytesCArray(final StringBuilder buffer, byte[] bytes, String comment) {
        buffer.append("\r\n\t");
        buffer.append(comment);
        buffer.append("\r\n\t");
        buffer.append(Utils.formatBytesHexaPrefix(bytes));
    }

    /**
     * MergedRow is tested before BitfieldsRow, so a class extending both would take the merged
     * path. A plain row writes its value comment and then either its bytes (returns true) or the
     * invalid marker (returns false).
     */
    public static boolean addRowCArray(final StringBuilder buffer, Row row) {
        boolean result = false;

        if (row instanceof MergedRow) {
            result = addMergedRowCArray(buffer, (MergedRow) row);
        } else if (row instanceof BitfieldsRow) {
            result = addBitfieldsRowCArray(buffer, (BitfieldsRow) row);
        } else {
            buffer.append(UtilsText.cBlockComment(row.toValueString()));
            final byte[] bytes = row.getCmdBytes();
            if (bytes.length > 0) {
                buffer.append("\r\n\t");
                buffer.append(Utils.formatBytesHexaPrefix(bytes));
                result = true;
            } else {
                buffer.append(INVALID_COMMAND);
                result = false;
            }
        }

        return result;
    }

    private static boolean addMergedRowCArray(final StringBuilder buffer, MergedRow row) {
        final RowValue rowValue = row.getValue();
        final ICommandSetting cmdSetting = rowValue.getCommand().getCommandSetting();
        // A row without a command setting writes nothing at all and returns false.
        if (cmdSetting != null) {
            List<Row> subRows = row.getSubRows();
            buffer.append(UtilsText.cBlockComment(MessageFormat.format(MERGED_COMMAND,
                    new StringBuilder().append(rowValue.getStep()).append("-").append(subRows.size()).toString(),
                    rowValue.getCommand().getName())));

            // The shared command header is written once, always followed by a comma, even when
            // there are no sub-rows.
            buffer.append("\r\n\t");
            buffer.append(Utils.formatBytesHexaPrefix(row.getCmdHeaderBytes()));
            buffer.append(",");

            Row lastRow = !subRows.isEmpty() ? subRows.get(subRows.size() - 1) : null;
            for (Row subRow : subRows) {
                buffer.append("\r\n\t");
                buffer.append(UtilsText.cBlockComment(subRow.toValueString()));
                // Only each sub-row's register bytes are written; the header above stands for all
                // of them.
                final byte[] bytes = subRow.getCmdRegisterBytes();
                if (bytes.length == 0) {
                    buffer.append(INVALID_COMMAND);
                } else {
                    buffer.append("\r\n\t");
                    buffer.append(Utils.formatBytesHexaPrefix(bytes));
                }

                // A sub-row that yielded no bytes still gets a comma if it is not last, and the
                // method still returns true.
                if (subRow != lastRow) {
                    buffer.append(",");
                }
            }

            return true;
        }
        return false;
    }

    private static boolean addBitfieldsRowCArray(final StringBuilder buffer, final BitfieldsRow row) {
        List<Row> subRows = row.getSubRows();
        Row lastRow = !subRows.isEmpty() ? subRows.get(subRows.size() - 1) : null;
        buffer.append(UtilsText.cBlockComment(row.toValueString()));
        DCDxProblem problem = row.getProblem();
        // The children are written unless the row has a problem of level 2. In that case only the
        // invalid marker follows the row comment.
        if (problem == null || problem.getProblemLevel() != 2) {
            for (Row subRow : subRows) {
                buffer.append("\r\n\t");
                buffer.append(
                        UtilsText.cBlockComment(subRow.value.getCommand().getActionType().getName() + " command"));
                buffer.append("\r\n\t");
                final byte[] cmdBytes = subRow.getCmdBytes();
                if (cmdBytes.length == 0) {
                    buffer.append(INVALID_COMMAND);
                } else {
                    buffer.append(Utils.formatBytesHexaPrefix(cmdBytes));
                }
                if (subRow != lastRow) {
                    buffer.append(",");
                }
            }
            return true;
        } else {
            buffer.append(INVALID_COMMAND);
        }
        // Both branches return true, so the caller adds a comma after this row even when only the
        // invalid marker was written.
        return true;
    }

}
