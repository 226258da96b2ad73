package com.ralvelor.s32ds.tad.common.view.column;

import com.ralvelor.s32ds.tad.common.rtos.IRtosConfig;
import com.ralvelor.s32ds.tad.common.view.providers.TadBarGraphProvider;

/**
 * A column of a TAD view: its id, header, tooltip, width share, whether its text can be copied,
 * the bar graph drawing its cells if any, and the RTOS option its values depend on if any.
 */
public class TadColumn {

	private final ITadColumnId id;
	private final String label;
	private final String tooltip;
	private final TadColumnWeight weight;
	private final TadColumnCopyable copyable;
	private final TadBarGraphProvider barGraphProvider;
	private final IRtosConfig dependency;

	public TadColumn(ITadColumnId id, String label, String tooltip, TadColumnWeight weight, TadColumnCopyable copyable) {
		this(id, label, tooltip, weight, copyable, null, null);
	}

	public TadColumn(ITadColumnId id, String label, String tooltip, TadColumnWeight weight, TadColumnCopyable copyable,
			TadBarGraphProvider barGraphProvider, IRtosConfig dependency) {
		this.id = id;
		this.label = label;
		this.tooltip = tooltip;
		this.weight = weight;
		this.copyable = copyable;
		this.barGraphProvider = barGraphProvider;
		this.dependency = dependency;
		if (barGraphProvider != null) {
			barGraphProvider.setColumnId(id);
			barGraphProvider.setDependency(dependency);
		}
	}

	public ITadColumnId getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getTooltip() {
		return tooltip;
	}

	public TadColumnWeight getWeight() {
		return weight;
	}

	public boolean isCopyable() {
		return copyable != null && copyable.isCopyable();
	}

	/**
	 * @return the bar graph drawing the cells of the column, or null for plain text cells
	 */
	public TadBarGraphProvider getBarGraphProvider() {
		return barGraphProvider;
	}

	/**
	 * @return the RTOS option the values of the column depend on, or null
	 */
	public IRtosConfig getDependency() {
		return dependency;
	}
}
