/*
 * A peripheral item that stays read-only and required. After the base checks pass, it also rejects
 * values the target processor does not report as an existing resource. alloc and dealloc do
 * nothing.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.ValueValidationIssue;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.util.Collection;

public class TDummyItem extends TPrphItem {
	public TDummyItem(final @NonNull TInspList parent) {
		super(parent);
		itemClassName = "DummyItem";
	}

	@Override
	public void init() {
		super.init();
		setItemReadOnly(true);
		setPrphRequired(true);
		setReadOnly(true);
	}

	@Override
	protected void checkValueOnProcessor(final int options, final String value, final TCpu targetCpu,
			final Collection<ValueValidationIssue> validationIssues) {

		super.checkValueOnProcessor(options, value, targetCpu, validationIssues);

		// The resource check is skipped when the base checks already reported an error or when no
		// CPU is given.
		if (!ValueValidationIssue.containsError(validationIssues) && targetCpu != null) {
			if (!targetCpu.existRes(value)) {
				validationIssues
						.add(new ValueValidationIssue("Requested resource is not supported on the target processor"));
			}
		}// cpu is set
	}

	@Override
	public void loadItem(final TAbstractStorage Strg) {
		super.loadItem(Strg);
		// Set again after super.loadItem, so the item ends read-only whatever the loading applied.
		setItemReadOnly(true);
		setReadOnly(true);
	}

	@Override
	public void dealloc() {
	}

	@Override
	public void alloc() {
	}
}
