package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.InputStream;
import java.util.Collection;

/**
 * SDK files are addressed by paths relative to the SDK root, with no leading separator.
 */
public interface ISdkFileProvider {

	boolean existsSdkFile(@NonNull String relPath);

	boolean existsSdkDir(@NonNull String relPath);

	/**
	 * @param relPath
	 *            relative SDK path (portable)
	 * @param fileMask
	 *            simple filter mask(* should work) used on files names located in
	 *            the relSdkFolder
	 * @return file paths relative to SDK matching the mask, empty collection if
	 *         there is no result
	 */
	public @NonNull Collection<@NonNull String> findMatchingFilesByMask(@NonNull String relPath,
			@NonNull String fileMask);

	/**
	 * Returns the SDK-relative path of a file named fileMask in relPath, or null when there is
	 * none.
	 */
	public @Nullable String findFileByMask(@NonNull String relPath, @NonNull String fileMask);

	public @NonNull Collection<@NonNull String> listSkdFiles(@NonNull String relPath);

	/**
	 * Returns null when the file cannot be opened. The caller must close the returned stream.
	 */
	public @Nullable InputStream openSdkFile(@NonNull String cmsisPackRelPath);

}
