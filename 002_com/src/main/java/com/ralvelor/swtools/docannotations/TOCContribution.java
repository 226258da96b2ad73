/*
 * Carries one table-of-contents contribution for the Eclipse help system: the constructor stores
 * every value once, there are no setters, and each ITocContribution getter returns its stored
 * value.
 */
package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.help.IToc;
import org.eclipse.help.ITocContribution;

public class TOCContribution implements ITocContribution {

	@NonNull
	private String id;

	@Nullable
	private String categoryId;

	@NonNull
	private String contributorId;

	@NonNull
	private String locale;

	@NonNull
	private String linkTo;

	@NonNull
	private IToc toc;

	private boolean primary;

	/**
	 * Constructor
	 */
	public TOCContribution(@NonNull String id, @NonNull String contributorId, @Nullable String categoryId, @NonNull String locale, @NonNull IToc toc, boolean primary,
			@NonNull String linkTo) {
		super();
		// Parameters arrive as id, contributorId, categoryId, locale, toc, primary, linkTo, which
		// differs from the field order, so callers must not swap contributorId and the nullable
		// categoryId.
		this.id = id;
		this.contributorId = contributorId;
		this.categoryId = categoryId;
		this.locale = locale;
		this.toc = toc;
		this.primary = primary;
		this.linkTo = linkTo;
	}

	@Override
	public String getCategoryId() {
		return categoryId;
	}

	@Override
	public String getContributorId() {
		return contributorId;
	}

	@Override
	public String[] getExtraDocuments() {
		// Always empty, so no documents beyond the table of contents are declared.
		return new String[0];
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getLocale() {
		return locale;
	}

	@Override
	public String getLinkTo() {
		return linkTo;
	}

	@Override
	public IToc getToc() {
		return toc;
	}

	@Override
	public boolean isPrimary() {
		return primary;
	}

}
