/*
 * Holds the VLAB startup settings of one launch configuration in plain fields and copies them
 * between the fields and the configuration. getParams reads every key into a fresh instance and
 * gathers read problems for getReadErrors. applyParams writes the fields back under the same keys,
 * and the static applyDefaults writes the default constants into a working copy. The image and
 * symbols settings form two parallel groups, each with a load flag, two source flags, a file name
 * and an offset, while the PC and the stop point each pair a flag with a text value. No value is
 * checked or converted here.
 */
package com.ralvelor.s32ds.debug.ide.vlab.validation;

import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * VLAB startup settings (initialization commands, image and symbols loading, PC, stop point,
 * resume and run commands) read from and written to a launch configuration. The field initialisers
 * equal the defaults, so a new instance matches what applyDefaults writes, except that its
 * read-error list is null.
 */
public class VLABSimulatorStartupParams {
	/**
	 * Initialization and run commands are kept as one string each; nothing here splits them into
	 * lines or commands.
	 */
	private String initializationCommands = VLABSimulatorStartupParams.DEFAULT_INIT_COMMANDS;
	/**
	 * Image group: a load flag, two source flags, a file name and an offset. Nothing keeps
	 * useProjectBinaryForImage and useFileForImage exclusive, so both may be true or false at
	 * once.
	 */
	private boolean doLoadImage = VLABSimulatorStartupParams.DEFAULT_LOAD_IMAGE;
	private boolean useProjectBinaryForImage = VLABSimulatorStartupParams.DEFAULT_USE_PROJ_BINARY_FOR_IMAGE;
	private boolean useFileForImage = VLABSimulatorStartupParams.DEFAULT_USE_FILE_FOR_IMAGE;
	private String imageFileName = VLABSimulatorStartupParams.DEFAULT_IMAGE_FILE_NAME;
	/**
	 * Offsets and the PC value stay as text with no parsing, so applyParams writes back whatever
	 * is stored character for character.
	 */
	private String imageOffset = VLABSimulatorStartupParams.DEFAULT_IMAGE_OFFSET;
	/**
	 * The symbols group mirrors the image group field for field, with the same defaults and no
	 * exclusivity rule between its two source flags.
	 */
	private boolean doLoadSymbols = VLABSimulatorStartupParams.DEFAULT_LOAD_SYMBOLS;
	private boolean useProjectBinaryForSymbols = VLABSimulatorStartupParams.DEFAULT_USE_PROJ_BINARY_FOR_SYMBOLS;
	private boolean useFileForSymbols = VLABSimulatorStartupParams.DEFAULT_USE_FILE_FOR_SYMBOLS;
	private String symbolsFileName = VLABSimulatorStartupParams.DEFAULT_SYMBOLS_FILE_NAME;
	private String symbolsOffset = VLABSimulatorStartupParams.DEFAULT_SYMBOLS_OFFSET;
	/**
	 * doSetPcRegister and pcRegisterValue are saved under SET_PC_REGISTER and PC_REGISTER; the
	 * value is kept even while the flag is false.
	 */
	private boolean doSetPcRegister = VLABSimulatorStartupParams.DEFAULT_SET_PC_REGISTER;
	private String pcRegisterValue = VLABSimulatorStartupParams.DEFAULT_PC_REGISTER;
	/**
	 * stopAt keeps its text, "main" by default, whether or not doSetStopAt is set.
	 */
	private boolean doSetStopAt = VLABSimulatorStartupParams.DEFAULT_SET_STOP_AT;
	private String stopAt = VLABSimulatorStartupParams.DEFAULT_STOP_AT;
	/**
	 * doResume is saved under SET_RESUME and has no value field beside it, unlike the PC and stop
	 * point pairs.
	 */
	private boolean doResume = VLABSimulatorStartupParams.DEFAULT_SET_RESUME;
	private String runCommands = VLABSimulatorStartupParams.DEFAULT_RUN_COMMANDS;

	/**
	 * Null until getParams fills it; that is the only place it is created.
	 */
	private ArrayList<IStatus> errors;

	/**
	 * These keys use the CDT GDB hardware debugging attribute names, so CDT's startup settings and
	 * these are read and written as the same values.
	 */
	private static final String GDB_JTAG_PREFIX = "org.eclipse.cdt.debug.gdbjtag.core."; //$NON-NLS-1$
	/**
	 * Each key is GDB_JTAG_PREFIX plus a name; for example, LOAD_IMAGE is
	 * org.eclipse.cdt.debug.gdbjtag.core.loadImage.
	 */
	private static final String INIT_COMMANDS = GDB_JTAG_PREFIX + "initCommands"; //$NON-NLS-1$
	private static final String LOAD_IMAGE = GDB_JTAG_PREFIX + "loadImage"; //$NON-NLS-1$
	private static final String USE_PROJ_BINARY_FOR_IMAGE = GDB_JTAG_PREFIX + "useProjBinaryForImage"; //$NON-NLS-1$
	private static final String USE_FILE_FOR_IMAGE = GDB_JTAG_PREFIX + "useFileForImage"; //$NON-NLS-1$
	private static final String IMAGE_FILE_NAME = GDB_JTAG_PREFIX + "imageFileName"; //$NON-NLS-1$
	private static final String IMAGE_OFFSET = GDB_JTAG_PREFIX + "imageOffset"; //$NON-NLS-1$
	private static final String LOAD_SYMBOLS = GDB_JTAG_PREFIX + "loadSymbols"; //$NON-NLS-1$
	private static final String USE_PROJ_BINARY_FOR_SYMBOLS = GDB_JTAG_PREFIX + "useProjBinaryForSymbols"; //$NON-NLS-1$
	private static final String USE_FILE_FOR_SYMBOLS = GDB_JTAG_PREFIX + "useFileForSymbols"; //$NON-NLS-1$
	private static final String SYMBOLS_FILE_NAME = GDB_JTAG_PREFIX + "symbolsFileName"; //$NON-NLS-1$
	private static final String SYMBOLS_OFFSET = GDB_JTAG_PREFIX + "symbolsOffset"; //$NON-NLS-1$
	/**
	 * Field and key names differ here: pcRegisterValue is stored under PC_REGISTER, and doResume
	 * is stored under SET_RESUME.
	 */
	private static final String SET_PC_REGISTER = GDB_JTAG_PREFIX + "setPcRegister"; //$NON-NLS-1$
	private static final String PC_REGISTER = GDB_JTAG_PREFIX + "pcRegister"; //$NON-NLS-1$
	private static final String SET_STOP_AT = GDB_JTAG_PREFIX + "setStopAt"; //$NON-NLS-1$
	private static final String STOP_AT = GDB_JTAG_PREFIX + "stopAt"; //$NON-NLS-1$
	private static final String SET_RESUME = GDB_JTAG_PREFIX + "setResume"; //$NON-NLS-1$
	private static final String RUN_COMMANDS = GDB_JTAG_PREFIX + "runCommands"; //$NON-NLS-1$

	// Defaults
	public static final String DEFAULT_INIT_COMMANDS = "";
	/**
	 * These defaults feed the field initialisers, the readAttribute fallbacks in getParams and
	 * applyDefaults alike, so one edit changes all three.
	 */
	public static final boolean DEFAULT_LOAD_IMAGE = true;
	/**
	 * With both project-binary flags true and both file flags false, a new configuration selects
	 * the project binary for image and symbols.
	 */
	public static final boolean DEFAULT_USE_PROJ_BINARY_FOR_IMAGE = true;
	public static final boolean DEFAULT_USE_FILE_FOR_IMAGE = false;
	public static final String DEFAULT_IMAGE_FILE_NAME = "";
	public static final String DEFAULT_IMAGE_OFFSET = "";
	public static final boolean DEFAULT_LOAD_SYMBOLS = true;
	public static final boolean DEFAULT_USE_PROJ_BINARY_FOR_SYMBOLS = true;
	public static final boolean DEFAULT_USE_FILE_FOR_SYMBOLS = false;
	public static final String DEFAULT_SYMBOLS_FILE_NAME = "";
	public static final String DEFAULT_SYMBOLS_OFFSET = "";
	public static final boolean DEFAULT_SET_PC_REGISTER = false;
	public static final String DEFAULT_PC_REGISTER = "";
	/**
	 * Stop-at and resume both default to true, with "main" as the stop point text; setting the PC
	 * defaults to false.
	 */
	public static final boolean DEFAULT_SET_STOP_AT = true;
	public static final String DEFAULT_STOP_AT = "main";
	public static final boolean DEFAULT_SET_RESUME = true;
	public static final String DEFAULT_RUN_COMMANDS = "";

	/**
	 * Accessors assign or return a field with no checks; null or any text is stored as given.
	 */
	public String getInitializationCommands() {
		return initializationCommands;
	}

	public void setInitializationCommands(String initializationCommands) {
		this.initializationCommands = initializationCommands;
	}

	public boolean isDoLoadImage() {
		return doLoadImage;
	}

	public void setDoLoadImage(boolean doLoadImage) {
		this.doLoadImage = doLoadImage;
	}

	public boolean isUseProjectBinaryForImage() {
		return useProjectBinaryForImage;
	}

	/**
	 * Setting one source flag leaves the other as it was, so a caller switching from file to
	 * project binary has to set both.
	 */
	public void setUseProjectBinaryForImage(boolean useProjectBinaryForImage) {
		this.useProjectBinaryForImage = useProjectBinaryForImage;
	}

	public boolean isUseFileForImage() {
		return useFileForImage;
	}

	public void setUseFileForImage(boolean useFileForImage) {
		this.useFileForImage = useFileForImage;
	}

	/**
	 * imageFileName is kept regardless of useFileForImage, so switching back to a file restores
	 * the earlier name.
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getImageOffset() {
		return imageOffset;
	}

	public void setImageOffset(String imageOffset) {
		this.imageOffset = imageOffset;
	}

	public boolean isDoLoadSymbols() {
		return doLoadSymbols;
	}

	public void setDoLoadSymbols(boolean doLoadSymbols) {
		this.doLoadSymbols = doLoadSymbols;
	}

	public boolean isUseProjectBinaryForSymbols() {
		return useProjectBinaryForSymbols;
	}

	public void setUseProjectBinaryForSymbols(boolean useProjectBinaryForSymbols) {
		this.useProjectBinaryForSymbols = useProjectBinaryForSymbols;
	}

	public boolean isUseFileForSymbols() {
		return useFileForSymbols;
	}

	public void setUseFileForSymbols(boolean useFileForSymbols) {
		this.useFileForSymbols = useFileForSymbols;
	}

	public String getSymbolsFileName() {
		return symbolsFileName;
	}

	public void setSymbolsFileName(String symbolsFileName) {
		this.symbolsFileName = symbolsFileName;
	}

	public String getSymbolsOffset() {
		return symbolsOffset;
	}

	public void setSymbolsOffset(String symbolsOffset) {
		this.symbolsOffset = symbolsOffset;
	}

	public boolean isDoSetPcRegister() {
		return doSetPcRegister;
	}

	public void setDoSetPcRegister(boolean doSetPcRegister) {
		this.doSetPcRegister = doSetPcRegister;
	}

	/**
	 * Returned as stored text; no conversion to a number or address happens here.
	 */
	public String getPcRegisterValue() {
		return pcRegisterValue;
	}

	public void setPcRegisterValue(String pcRegisterValue) {
		this.pcRegisterValue = pcRegisterValue;
	}

	public boolean isDoSetStopAt() {
		return doSetStopAt;
	}

	public void setDoSetStopAt(boolean doSetStopAt) {
		this.doSetStopAt = doSetStopAt;
	}

	public String getStopAt() {
		return stopAt;
	}

	public void setStopAt(String stopAt) {
		this.stopAt = stopAt;
	}

	public boolean isDoResume() {
		return doResume;
	}

	/**
	 * Only the flag is kept; any run commands live in runCommands, which is stored independently.
	 */
	public void setDoResume(boolean doResume) {
		this.doResume = doResume;
	}

	public String getRunCommands() {
		return runCommands;
	}

	public void setRunCommands(String runCommands) {
		this.runCommands = runCommands;
	}

	/**
	 * Returns null for instances not created by getParams.
	 */
	public ArrayList<IStatus> getReadErrors() {
		// Hands out the list itself, not a copy, so additions by a caller are seen by later calls.
		return errors;
	}

	/**
	 * Reads every attribute, each falling back to its default, and passes the errors list to
	 * readAttribute for recording read problems.
	 */
	public static VLABSimulatorStartupParams getParams(ILaunchConfiguration lc) {
		// Each call creates a fresh instance with its own error list, so parameters read from two
		// configurations never share state.
		VLABSimulatorStartupParams params = new VLABSimulatorStartupParams();
		// Created before any read, because every readAttribute call receives this list.
		params.errors = new ArrayList<IStatus>();

		// Each cast requires readAttribute to return the default's type for that key; a value of
		// another type ends in a ClassCastException.
		params.setInitializationCommands((String)AttributeReadingUtils.readAttribute(params.errors, INIT_COMMANDS, DEFAULT_INIT_COMMANDS, lc));
		// Boolean results are unboxed into primitive setters, so readAttribute must not return
		// null for these keys.
		params.setDoLoadImage((Boolean)AttributeReadingUtils.readAttribute(params.errors, LOAD_IMAGE, DEFAULT_LOAD_IMAGE, lc));
		params.setUseProjectBinaryForImage((Boolean)AttributeReadingUtils.readAttribute(params.errors, USE_PROJ_BINARY_FOR_IMAGE, DEFAULT_USE_PROJ_BINARY_FOR_IMAGE, lc));
		params.setUseFileForImage((Boolean)AttributeReadingUtils.readAttribute(params.errors, USE_FILE_FOR_IMAGE, DEFAULT_USE_FILE_FOR_IMAGE, lc));
		params.setImageFileName((String)AttributeReadingUtils.readAttribute(params.errors, IMAGE_FILE_NAME, DEFAULT_IMAGE_FILE_NAME, lc));
		params.setImageOffset((String)AttributeReadingUtils.readAttribute(params.errors, IMAGE_OFFSET, DEFAULT_IMAGE_OFFSET, lc));
		params.setDoLoadSymbols((Boolean)AttributeReadingUtils.readAttribute(params.errors, LOAD_SYMBOLS, DEFAULT_LOAD_SYMBOLS, lc));
		params.setUseProjectBinaryForSymbols((Boolean)AttributeReadingUtils.readAttribute(params.errors, USE_PROJ_BINARY_FOR_SYMBOLS, DEFAULT_USE_PROJ_BINARY_FOR_SYMBOLS, lc));
		params.setUseFileForSymbols((Boolean)AttributeReadingUtils.readAttribute(params.errors, USE_FILE_FOR_SYMBOLS, DEFAULT_USE_FILE_FOR_SYMBOLS, lc));
		params.setSymbolsFileName((String)AttributeReadingUtils.readAttribute(params.errors, SYMBOLS_FILE_NAME, DEFAULT_SYMBOLS_FILE_NAME, lc));
		params.setSymbolsOffset((String)AttributeReadingUtils.readAttribute(params.errors, SYMBOLS_OFFSET, DEFAULT_SYMBOLS_OFFSET, lc));
		params.setDoSetPcRegister((Boolean)AttributeReadingUtils.readAttribute(params.errors, SET_PC_REGISTER, DEFAULT_SET_PC_REGISTER, lc));
		params.setPcRegisterValue((String)AttributeReadingUtils.readAttribute(params.errors, PC_REGISTER, DEFAULT_PC_REGISTER, lc));
		params.setDoSetStopAt((Boolean)AttributeReadingUtils.readAttribute(params.errors, SET_STOP_AT, DEFAULT_SET_STOP_AT, lc));
		// When STOP_AT is missing, the value used is the default "main" passed here.
		params.setStopAt((String)AttributeReadingUtils.readAttribute(params.errors, STOP_AT, DEFAULT_STOP_AT, lc));
		params.setDoResume((Boolean)AttributeReadingUtils.readAttribute(params.errors, SET_RESUME, DEFAULT_SET_RESUME, lc));
		params.setRunCommands((String)AttributeReadingUtils.readAttribute(params.errors, RUN_COMMANDS, DEFAULT_RUN_COMMANDS, lc));

		// Read problems do not prevent the return; callers find them through getReadErrors.
		return params;
	}

	/**
	 * Writes the same keys as applyParams and getParams. A new attribute has to be added to all
	 * three, or it will not be saved or read back.
	 */
	public static void applyDefaults(ILaunchConfigurationWorkingCopy lc) {
		// Since these are CDT's attribute names, writing the defaults also replaces the values
		// CDT's own startup settings hold for this configuration.
		lc.setAttribute(INIT_COMMANDS, DEFAULT_INIT_COMMANDS);
		lc.setAttribute(LOAD_IMAGE, DEFAULT_LOAD_IMAGE);
		lc.setAttribute(USE_PROJ_BINARY_FOR_IMAGE, DEFAULT_USE_PROJ_BINARY_FOR_IMAGE);
		lc.setAttribute(USE_FILE_FOR_IMAGE, DEFAULT_USE_FILE_FOR_IMAGE);
		lc.setAttribute(IMAGE_FILE_NAME, DEFAULT_IMAGE_FILE_NAME);
		lc.setAttribute(IMAGE_OFFSET, DEFAULT_IMAGE_OFFSET);
		lc.setAttribute(LOAD_SYMBOLS, DEFAULT_LOAD_SYMBOLS);
		lc.setAttribute(USE_PROJ_BINARY_FOR_SYMBOLS, DEFAULT_USE_PROJ_BINARY_FOR_SYMBOLS);
		lc.setAttribute(USE_FILE_FOR_SYMBOLS, DEFAULT_USE_FILE_FOR_SYMBOLS);
		lc.setAttribute(SYMBOLS_FILE_NAME, DEFAULT_SYMBOLS_FILE_NAME);
		lc.setAttribute(SYMBOLS_OFFSET, DEFAULT_SYMBOLS_OFFSET);
		lc.setAttribute(SET_PC_REGISTER, DEFAULT_SET_PC_REGISTER);
		lc.setAttribute(PC_REGISTER, DEFAULT_PC_REGISTER);
		lc.setAttribute(SET_STOP_AT, DEFAULT_SET_STOP_AT);
		lc.setAttribute(STOP_AT, DEFAULT_STOP_AT);
		lc.setAttribute(SET_RESUME, DEFAULT_SET_RESUME);
		lc.setAttribute(RUN_COMMANDS, DEFAULT_RUN_COMMANDS);
	}

	/**
	 * Writes the current field values; the read-error list is not stored.
	 */
	public void applyParams(ILaunchConfigurationWorkingCopy lc) {
		// Writes in the order getParams reads. Reading a configuration and applying the result
		// therefore stores back each value read, with defaults stored for keys that were missing.
		lc.setAttribute(INIT_COMMANDS, getInitializationCommands());
		lc.setAttribute(LOAD_IMAGE, isDoLoadImage());
		lc.setAttribute(USE_PROJ_BINARY_FOR_IMAGE, isUseProjectBinaryForImage());
		lc.setAttribute(USE_FILE_FOR_IMAGE, isUseFileForImage());
		lc.setAttribute(IMAGE_FILE_NAME, getImageFileName());
		lc.setAttribute(IMAGE_OFFSET, getImageOffset());
		lc.setAttribute(LOAD_SYMBOLS, isDoLoadSymbols());
		lc.setAttribute(USE_PROJ_BINARY_FOR_SYMBOLS, isUseProjectBinaryForSymbols());
		lc.setAttribute(USE_FILE_FOR_SYMBOLS, isUseFileForSymbols());
		lc.setAttribute(SYMBOLS_FILE_NAME, getSymbolsFileName());
		lc.setAttribute(SYMBOLS_OFFSET, getSymbolsOffset());
		lc.setAttribute(SET_PC_REGISTER, isDoSetPcRegister());
		lc.setAttribute(PC_REGISTER, getPcRegisterValue());
		// SET_STOP_AT and STOP_AT are written separately, so a disabled stop point keeps its text
		// in the configuration.
		lc.setAttribute(SET_STOP_AT, isDoSetStopAt());
		lc.setAttribute(STOP_AT, getStopAt());
		lc.setAttribute(SET_RESUME, isDoResume());
		lc.setAttribute(RUN_COMMANDS, getRunCommands());
	}
}
