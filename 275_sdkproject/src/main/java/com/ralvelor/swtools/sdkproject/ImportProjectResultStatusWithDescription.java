package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

/** Result of the atomic project import step. */
@NonNullByDefault
public class ImportProjectResultStatusWithDescription {

	/** Operation status. */
	ImportProjectResultStatus status;

	/** Detailed description for failed and ignored cases. */
	@Nullable
	String description;

	/**
	 * Creates a new result object.
	 *
	 * @param status
	 *            Operation status.
	 * @param description
	 *            Detailed description for failed and ignored cases.
	 */
	private ImportProjectResultStatusWithDescription(ImportProjectResultStatus status, @Nullable String description) {
		this.status = status;
		// Rule: FAILED and IGNORED results must carry a non-empty description. This is enforced
		// only when assertions are enabled.
		assert status == ImportProjectResultStatus.SUCCEED || !UtilsText.isEmpty(description)
				: String.format("Not succeed status(%s) must be with description!", status);
		this.description = description;
	}

	/**
	 * Creates a succeeded result.
	 *
	 * @return New result object.
	 */
	@SuppressWarnings("null")
	public static ImportProjectResultStatusWithDescription succeed() {
		// A succeeded result always has a null description.
		return new ImportProjectResultStatusWithDescription(ImportProjectResultStatus.SUCCEED, null);
	}

	/**
	 * Creates a failed result.
	 *
	 * @param description
	 *            Failed result detailed description.
	 * @return New result object.
	 */
	@SuppressWarnings("null")
	public static ImportProjectResultStatusWithDescription failed(String description) {
		// An empty or null description breaks the constructor assertion when assertions are
		// enabled.
		return new ImportProjectResultStatusWithDescription(ImportProjectResultStatus.FAILED, description);
	}

	/**
	 * Creates an ignored result.
	 *
	 * @param description
	 *            Ignored result detailed description.
	 * @return New result object.
	 */
	@SuppressWarnings("null")
	public static ImportProjectResultStatusWithDescription ignored(String description) {
		// The same rule as for failed results applies: the description must not be empty.
		return new ImportProjectResultStatusWithDescription(ImportProjectResultStatus.IGNORED, description);
	}

	@SuppressWarnings("null")
	public ImportProjectResultStatus getStatus() {
		return status;
	}

	@SuppressWarnings("null")
	public @Nullable String getDescription() {
		// The description is null for succeeded results and non-empty otherwise, as long as the
		// constructor assertion held.
		return description;
	}
}
