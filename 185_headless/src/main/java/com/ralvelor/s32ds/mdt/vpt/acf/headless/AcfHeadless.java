/*
 * Builds the error statuses that the headless kernel scanner returns when its root folder, kernel
 * info file or output folder cannot be used. Each factory method picks a fixed error code and a
 * message from AcfHeadlessMessages, binds the offending path into the message where one is given,
 * and delegates to createError. Codes in the 21xx range describe the input side (root folder and
 * info file), and codes in the 22xx range describe the output folder.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.headless;

import java.nio.file.Path;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * AcfHeadless provides error and exception handling for headless applications.
 * 
 */
@SuppressWarnings("javadoc")
public class AcfHeadless {

	/**
	 * Plug-in identifier stamped on every status created here, so callers can tell these errors
	 * apart from other plug-ins' errors.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.mdt.vpt.acf.headless";

	/* 21 */
	public static final int CODE_KERNEL_ROOT_FOLDER_UNDEFINED = 2101;
	public static final int CODE_KERNEL_ROOT_FOLDER_NOT_A_DIR = 2102;
	public static final int CODE_KERNEL_ROOT_FOLDER_NOT_READABLE = 2103;

	public static final int CODE_KERNEL_INFO_FILE_NOT_READABLE = 2113;

	/* 22 */
	public static final int CODE_KERNEL_OUTPUT_FOLDER_UNDEFINED = 2201;
	/**
	 * Output-folder codes reuse the last two digits of the matching root-folder codes, so 2102 and
	 * 2202 both mean "not a directory".
	 */
	public static final int CODE_KERNEL_OUTPUT_FOLDER_NOT_A_DIR = 2202;
	public static final int CODE_KERNEL_OUTPUT_FOLDER_NOT_WRITABLE = 2203;

	/**
	 * All factories funnel through here, so every status has ERROR severity and this bundle as its
	 * plug-in; the error argument may be null when there is no underlying exception.
	 */
	public static IStatus createError(int code, String message,
			Throwable error) {
		return new Status(IStatus.ERROR, BUNDLE_SYMBOLIC_NAME, code, message,
				error);
	}

	public static IStatus createKernelRootFolderUndefined(Throwable error) {
		return createError(CODE_KERNEL_ROOT_FOLDER_UNDEFINED,
				AcfHeadlessMessages.AcfHeadless_e_kernel_root_folder_undefined,
				error);
	}

	/**
	 * NLS.bind puts the path's string form in place of the message's {0} placeholder.
	 */
	public static IStatus createKernelRootFolderNotADir(Path path) {
		String message = NLS
				.bind(AcfHeadlessMessages.AcfHeadless_e_kernel_root_folder_not_a_dir,
						path);
		// No cause is attached because this case is found by a directory check, not by a caught
		// exception.
		return createError(CODE_KERNEL_ROOT_FOLDER_NOT_A_DIR, message, null);
	}

	public static IStatus createKernelRootFolderNotReadable(Path path,
			Throwable error) {
		String message = NLS
				.bind(AcfHeadlessMessages.AcfHeadless_e_kernel_root_folder_not_readable,
						path);
		return createError(CODE_KERNEL_ROOT_FOLDER_NOT_READABLE, message, error);
	}

	public static IStatus createKernelInfoFileNotReadable(Path path,
			Throwable error) {
		String message = NLS
				.bind(AcfHeadlessMessages.AcfHeadless_e_kernel_info_file_not_readable,
						path);
		return createError(CODE_KERNEL_INFO_FILE_NOT_READABLE, message, error);
	}

	public static IStatus createKernelOutputFolderUndefined(Throwable error) {
		return createError(CODE_KERNEL_OUTPUT_FOLDER_UNDEFINED,
				AcfHeadlessMessages.AcfHeadless_e_kernel_output_folder_undefined,
				error);
	}

	public static IStatus createKernelOutputFolderNotADir(Path path) {
		String message = NLS
				.bind(AcfHeadlessMessages.AcfHeadless_e_kernel_output_folder_not_a_dir,
						path);
		return createError(CODE_KERNEL_OUTPUT_FOLDER_NOT_A_DIR, message, null);
	}

	public static IStatus createKernelOutputFolderNotWritable(Path path,
			Throwable error) {
		String message = NLS
				.bind(AcfHeadlessMessages.AcfHeadless_e_kernel_output_folder_not_writable,
						path);
		return createError(CODE_KERNEL_OUTPUT_FOLDER_NOT_WRITABLE, message,
				error);
	}

}
