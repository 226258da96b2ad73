/*
 * Supplies text, fonts, tooltips and column spans for grid rows that are TreeNodes. Rows whose
 * value is not a master, slave config, peripheral, region or list span the remaining columns, so
 * headers and memory-area groups stretch across the grid. Labels come from
 * AResourcesGrid.getLabel. Tooltips are built per value type from the profile held by
 * TeeController, and list values combine the labels or tooltips of their elements.
 */
package com.ralvelor.swtools.tee.gui.domains_overview;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.tooltip.ITeeToolTipable;
import com.ralvelor.swtools.tee.model.tooltip.TeeMasterTooltipCreator;
import com.ralvelor.swtools.tee.model.tooltip.TeeSlaveTooltipCreator;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableFormatter;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableImpl;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.swt.graphics.Font;

public class MasterSlaveGridColumnLabelProvider extends GridColumnLabelProvider {

	/**
	 * Total column count. A span of columnCount - 1 makes a cell cover every following column, so
	 * 5 columns give a span of 4.
	 */
	private final int columnCount;
	/**
	 * Applied only to rows that have children; null leaves the grid's default font.
	 */
	@Nullable
	private final Font font;

	public MasterSlaveGridColumnLabelProvider(int columnCount, @Nullable Font font) {
		this.columnCount = columnCount;
		this.font = font;
	}

	@Override
	public int getColumnSpan(Object element) {
		if (element instanceof TreeNode) {
			Object nodeValue = ((TreeNode) element).getValue();

			// A root label or an IMemoryArea group spans the row, while a Peripheral group does
			// not, because its value is a Peripheral.
			return !(nodeValue instanceof MasterBase) && !(nodeValue instanceof ISlaveConfig)
					&& !(nodeValue instanceof Peripheral) && !(nodeValue instanceof BigIntRegion)
					&& !(nodeValue instanceof List) ? columnCount - 1 : 0;
		}

		return super.getColumnSpan(element);
	}

	@Override
	public @Nullable String getText(@Nullable Object element) {
		if (element instanceof TreeNode) {
			Object value = ((TreeNode) element).getValue();

			if (value instanceof List) {
				List<String> regions = ((List<?>) value).stream().map(AResourcesGrid::getLabel)
						.collect(Collectors.toList());
				// The first label leads and the rest go in parentheses, so labels A, B, C give "A
				// (B, C)"; a single label stands alone.
				String first = regions.remove(0);

				return regions.isEmpty() ? first
						: String.format("%s (%s)", first, UtilsText.join(regions, ", "));
			} else {
				return AResourcesGrid.getLabel(value);
			}
		}

		// Elements that are not TreeNodes get an empty label.
		return "";
	}

	public @Nullable Font getFont(@Nullable Object element) {
		if (element instanceof TreeNode) {
			final Object[] children = ((TreeNode) element).getChildren();
			if (!ArraysUtils.isEmpty(children)) {
				return font;
			}
		}

		return null;
	}

	@Override
	public @Nullable String getToolTipText(@Nullable Object element) {
		if (element instanceof TreeNode) {
			Object value = ((TreeNode) element).getValue();

			if (value instanceof List) {
				// Null tooltipables are filtered out first, so the first reduce step takes the
				// current element. Each further one is merged into a copy of the accumulated one,
				// joining UI names with "; ", so names A, B and C give "A; B; C".
				ITeeToolTipable teeToolTipable = ((List<?>) value).stream().map(this::getToolTipable)
						.filter(Objects::nonNull).reduce(null, (accumulatedTooltipable, currentTooltipable) -> {
							if (accumulatedTooltipable == null) {
								return currentTooltipable;
							}
							if (currentTooltipable == null) {
								return accumulatedTooltipable;
							}
							TeeToolTipableImpl mergedToolTipable = new TeeToolTipableImpl(accumulatedTooltipable);
							mergedToolTipable.setUiName(new StringBuilder(String.valueOf(mergedToolTipable.getUiName()))
									.append("; ").append(currentTooltipable.getUiName()).toString());
							return mergedToolTipable;
						});
				// If no element produced a tooltipable, control falls through to getTooltip on the
				// list itself, which yields its string form.
				if (teeToolTipable != null) {
					return TeeToolTipableFormatter.getTeeToolTipText(teeToolTipable);
				}

			}

			// Fallback
			return getTooltip(value);
		}

		return null;
	}

	/**
	 * Checks run in order, so an object matching several of these types gets the tooltip of the
	 * first matching branch.
	 */
	private @Nullable ITeeToolTipable getToolTipable(@Nullable Object element) {
		if (element instanceof IMemRegionConfig) {
			return TeeSlaveTooltipCreator.createSlaveTooltip((IMemRegionConfig) element,
					TeeController.getInstance().getProfile().getMcu().getMemoryMap());
		} else if (element instanceof ISlaveConfig) {
			return TeeSlaveTooltipCreator.createSlaveConfigTooltip((ISlaveConfig) element,
					TeeController.getInstance().getProfile().getMcu());
		} else if (element instanceof MasterBase) {
			ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getProfile()
					.getSecurityPeripheralConfig();

			// The master tooltip is built from a master config created fresh for each call.
			IMasterConfig masterConfig = securityPeripheralConfig.getMasterConfigFactory()
					.createMasterConfig((MasterBase) element, securityPeripheralConfig);
			return TeeMasterTooltipCreator.createMasterTooltip(masterConfig, securityPeripheralConfig);
		} else if (element instanceof IMemoryArea) {
			IMemoryArea memoryArea = (IMemoryArea) element;
			TeeToolTipableImpl teeToolTipableImpl = new TeeToolTipableImpl();

			teeToolTipableImpl.setUiName(memoryArea.getName());
			teeToolTipableImpl.setId(memoryArea.getId());
			teeToolTipableImpl.setDescription(memoryArea.getDescription());

			return teeToolTipableImpl;
		} else if (element instanceof ISlave) {
			return TeeSlaveTooltipCreator.createSlaveTooltip((ISlave) element,
					TeeController.getInstance().getProfile().getMcu());
		} else {
			return null;
		}
	}

	private String getTooltip(@Nullable Object element) {
		ITeeToolTipable toolTipable = getToolTipable(element);
		if (toolTipable != null) {
			return TeeToolTipableFormatter.getTeeToolTipText(toolTipable);
		} else {
			// Values without a tooltipable show their string form, and null shows as empty.
			return element == null ? "" : UtilsText.safeToString(element);
		}
	}

}
