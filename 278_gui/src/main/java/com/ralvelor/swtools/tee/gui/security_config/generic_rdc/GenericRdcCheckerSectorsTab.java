/*
 * Builds and drives the sectors grid for one generic RDC checker tab. createSectorsGrid chooses
 * the grid columns from the checker's slave config class, the trust model and the checker type. It
 * then fills the grid from a SectorsInput built from the current profile, and adds add and delete
 * buttons only for MRC checkers. The add and delete actions change the model through TeeController
 * and then rebuild or refresh the grid. The nullable sectorsGrid field is shared by the other
 * methods, which check it for null and otherwise do nothing, so createSectorsGrid must run before
 * buttons, refresh or selection have any effect.
 */
package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.TreeNodeUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.security_config.sectors.ASectorsGrid;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorDomains;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorsInput;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.IConfigWithRelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEal;
import com.ralvelor.swtools.tee.model.data.trust_model.MemoryAreaGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class GenericRdcCheckerSectorsTab<T extends AGenericRdcSectorsConfig<?, ?, ?>> extends AGenericRdcCheckerTab {
	/**
	 * Assigned only at the end of createSectorsGrid, once its input is set, and null before that.
	 */
	@Nullable
	private ASectorsGrid sectorsGrid;

	public GenericRdcCheckerSectorsTab(T checkerConfig, ISecurityPeripheralConfig securityPeripheralConfig, CTabFolder tabFolder, int tabIndex, Set<TemplatesConfigGui.Option> templateOptions, boolean createTemplatesGui) {
		super(checkerConfig, securityPeripheralConfig, tabFolder, tabIndex, templateOptions, createTemplatesGui);
	}

	/**
	 * Builds the grid once per tab: it collects column options, creates and fills the grid, stores
	 * it in sectorsGrid, and only then creates the buttons, because createButtons reads the field.
	 */
	@Override
	protected void createSectorsGrid(AccessChecker accessChecker) {
		var trustModel = getSecurityPeripheralConfig().getTrustModel();

		// The set starts empty. The sectors column is always added and every other column is
		// conditional, so a checker with no security levels, no templates and no matching slave
		// interfaces shows only the sectors column.
		var gridOptions = EnumSet.<ASectorsGrid.Options>noneOf(ASectorsGrid.Options.class);
		gridOptions.add(ASectorsGrid.Options.SECTORS_COLUMN);
		if (!getCheckerConfig().getAttributesChecker().getSecurityLevels().isEmpty()) {
			gridOptions.add(ASectorsGrid.Options.SECURITY_LEVEL_COLUMN);
		}
		if (accessChecker.getTemplatesNum() > 0) {
			gridOptions.add(ASectorsGrid.Options.ACCESS_TEMPLATE_COLUMN);
		}
		// Most column choices test whether the checker's slave config class implements a
		// capability interface. A slave class that implements several of these interfaces, such as
		// both lock interfaces, gets every matching column.
		if (IDisableableConfig.class.isAssignableFrom(getCheckerConfig().getCheckerSlaveClass())) {
			gridOptions.add(ASectorsGrid.Options.ENABLE_COLUMN);
		}
		if (IXrdc2ExclusiveAccessLockableConfig.class.isAssignableFrom(getCheckerConfig().getCheckerSlaveClass())) {
			// The EAL column needs both the exclusive-access slave capability and at least one
			// peripheral, sector or region with an EAL set. Sectors and regions are searched in
			// both the checker-independent (NONE) groups and this checker's own type.
			Predicate<IElementWithEal> hasEalPredicate = element -> element.getEal() != null;
			if (trustModel.getPeripherals().stream().anyMatch(hasEalPredicate)
					|| trustModel.getMemorySectorGroups(CheckerType.NONE).stream().flatMap(group -> group.getMultipleSectors().stream()).anyMatch(hasEalPredicate)
					|| trustModel.getMemorySectorGroups(accessChecker.getType()).stream().flatMap(group -> group.getMultipleSectors().stream()).anyMatch(hasEalPredicate)
					|| trustModel.getMemoryRegions(CheckerType.NONE).getMultipleRegions().stream().anyMatch(hasEalPredicate)
					|| trustModel.getMemoryRegions(accessChecker.getType()).getMultipleRegions().stream().anyMatch(hasEalPredicate)
			) {
				gridOptions.add(ASectorsGrid.Options.XRDC2_EAL_COLUMN);
			}
		}
		if (IXrdc2LockableConfig.class.isAssignableFrom(getCheckerConfig().getCheckerSlaveClass())) {
			gridOptions.add(ASectorsGrid.Options.GENERIC_RDC_LOCK_COLUMN);
		}
		if (ILockableConfig.class.isAssignableFrom(getCheckerConfig().getCheckerSlaveClass())) {
			gridOptions.add(ASectorsGrid.Options.BOOLEAN_LOCK_COLUMN);
		}
		if (ISemaphoreConfig.class.isAssignableFrom(getCheckerConfig().getCheckerSlaveClass())) {
			gridOptions.add(ASectorsGrid.Options.SEMAPHORE_COLUMN);
		}
		// Address-based columns are shown only for MRC checkers, and the same test later decides
		// whether add and delete buttons exist.
		if (accessChecker.getType() == CheckerType.MRC) {
			gridOptions.add(ASectorsGrid.Options.SLAVE_INDEX_COLUMN);
			gridOptions.add(ASectorsGrid.Options.START_ADDRESS_COLUMN);
			gridOptions.add(ASectorsGrid.Options.END_ADDRESS_COLUMN);
			gridOptions.add(ASectorsGrid.Options.SIZE_COLUMN);
		}

		// The local variable lets the grid be fully set up before other methods can see it through
		// the field.
		var sectorsGridLoc = new GenericRdcSectorsGrid(getScrolledContent(), MessageFormat.format(Messages.get().CheckerConfigGui_CheckerConfigurationTitle, accessChecker.getName()), null, true, gridOptions);
		SWTFactoryProxy.INSTANCE.setTestId(sectorsGridLoc.getGrid(), "com.ralvelor.swtools.tee.MemoryRegionsConfigurationTable");
		var profile = TeeController.getInstance().getProfile();
		sectorsGridLoc.setInput(SectorsInput.createForCheckerConfig(profile.getMcu(),
				getCheckerConfig(), trustModel, profile.getProblems(), getSecurityPeripheralConfig().getDomainNames()));
		sectorsGrid = sectorsGridLoc;

		if (accessChecker.getType() == CheckerType.MRC) {
			createButtons();
		}

		// Registered for every checker type, after the optional buttons have been created.
		addVScrollListener(sectorsGridLoc.getGrid());
	}

	/**
	 * Does nothing unless the grid exists. The two enable suppliers are evaluated again by
	 * updateButtonStates on each selection change and after each refresh.
	 */
	protected void createButtons() {
		var sectorsGridLoc = sectorsGrid;
		if (sectorsGridLoc != null) {
			var addButtonListener = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The area comes from the root group of the first selected row, so selecting
					// any row under a memory group resolves to that group's area.
					Area area = getAreaFromSelection();
					if (area != null) {
						TeeTables.runPreservingSelectionIndex(sectorsGridLoc.requireTreeViewer(), sectorsGridLoc.getGrid(), () -> addMemorySlaveFor(area));
					}
				}
			};
			// Add is enabled only when the selection resolves to an area and the checker config
			// allows another memory slave for it under the current trust model.
			BooleanSupplier addButtonEnableSupplier = () -> {
				Area area = getAreaFromSelection();
				if (area != null) {
					TrustModel trustModel = getSecurityPeripheralConfig().getTrustModel();
					return getCheckerConfig().canAddMemorySlaveFor(area, trustModel);
				}
				return false;
			};
			var deleteButtonListener = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					TeeTables.runPreservingSelectionIndex(sectorsGridLoc.requireTreeViewer(), sectorsGridLoc.getGrid(), () -> removeSelectedConfigs());
				}
			};
			// Delete needs a non-empty selection, and each selected MemoryAreaGroup must resolve
			// to an area whose slaves can be removed. Other values, such as SectorDomains rows,
			// never block it, so one removable group plus one sector row gives true.
			BooleanSupplier deleteButtonEnableSupplier = () -> {
				List<Object> nodeValuesFromSelection = TreeNodeUtils.getNodeValuesFromSelection(sectorsGridLoc.requireTreeViewer());
				if (nodeValuesFromSelection.isEmpty()) {
					return false;
				}
				return nodeValuesFromSelection.stream().allMatch(value -> {
					if (value instanceof MemoryAreaGroup) {
						Area area = getArea((MemoryAreaGroup) value);
						if (area == null || !getCheckerConfig().canRemoveMemorySlavesFor(area)) {
							return false;
						}
					}
					return true;
				});
			};

			sectorsGridLoc.createAddButton(Messages.get().MemConfigView_Add_Tooltip, addButtonListener, addButtonEnableSupplier);
			sectorsGridLoc.createDeleteButton(Messages.get().MemConfigView_Del_Tooltip, deleteButtonListener, deleteButtonEnableSupplier);
			// Keeps enablement in step with the selection, and the following call sets the initial
			// state before any selection event.
			sectorsGridLoc.requireTreeViewer().addSelectionChangedListener(e -> sectorsGridLoc.updateButtonStates());
			sectorsGridLoc.updateButtonStates();
		}
	}

	/**
	 * All removals for the selection run inside one controller transaction. A group row removes
	 * every slave config of its area, while a SectorDomains row removes only the config matching
	 * its relative region index. The tree and buttons are touched only when the controller reports
	 * that something changed.
	 */
	protected void removeSelectedConfigs() {
		var sectorsGridLoc = sectorsGrid;
		if (sectorsGridLoc == null)
			return;

		TeeController.getInstance().runTransaction(() -> {
			TreeNodeUtils.getSelectedTreeNodes(sectorsGridLoc.requireTreeViewer()).forEach(node -> {
				Object value = node.getValue();
				if (value instanceof MemoryAreaGroup) {
					Area area = getArea((MemoryAreaGroup) value);
					if (area != null) {
						List<? extends ACheckerSlaveConfig<?>> configsToRemove = getCheckerConfig().getCheckerSlaveConfigsFor(area);
						var isUpdated = TeeController.getInstance().removeCheckerMemorySlaveConfigs(configsToRemove, getCheckerConfig(), getSecurityPeripheralConfig());
						if (isUpdated) {
							// The group row stays and only its child rows are dropped.
							node.setChildren(new TreeNode[0]);
							refresh();
						}
					}
				} else if (value instanceof SectorDomains) {
					// A SectorDomains row sits below a group, so its area is taken from the tree
					// root rather than from the row value.
					Area area = getArea(node);
					IConfigWithRelativeMemRegionConfig regionConfig = ((SectorDomains) value).getRegionConfig();
					if (regionConfig != null && area != null) {
						// The relative region index selects which of the area's slave configs this
						// row stands for, and no match means nothing is removed.
						int index = regionConfig.getRelativeMemRegionConfig().getIndex();
						ACheckerSlaveConfig<?> configToRemove = getCheckerConfig().getCheckerSlaveConfigFor(area, index);
						if (configToRemove != null) {
							List<? extends ACheckerSlaveConfig<?>> configsToRemove = Arrays.asList(configToRemove);
							var isUpdated = TeeController.getInstance().removeCheckerMemorySlaveConfigs(configsToRemove, getCheckerConfig(), getSecurityPeripheralConfig());
							if (isUpdated) {
								TreeNodeUtils.detachFromParent(node);
								refresh();
							}
						}
					}
				}
			});
		});
	}

	/**
	 * The whole input is rebuilt afterwards so that the new slave appears as a row.
	 */
	protected void addMemorySlaveFor(Area area) {
		TeeController.getInstance().addCheckerMemorySlaveConfig(getCheckerConfig(), area, getSecurityPeripheralConfig());
		updateSectorsInput();
	}

	/**
	 * Looks only at the first selected element, and returns null when there is no grid, no
	 * selection or a non-TreeNode element.
	 */
	protected @Nullable Area getAreaFromSelection() {
		var sectorsGridLoc = sectorsGrid;
		if (sectorsGridLoc != null) {
			var firstElement = sectorsGridLoc.requireTreeViewer().getStructuredSelection().getFirstElement();
			if (firstElement instanceof TreeNode) {
				return getArea((TreeNode) firstElement);
			}
		}
		return null;
	}

	protected @Nullable Area getArea(TreeNode treeNode) {
		return getArea(getMemoryAreaGroup(treeNode));
	}

	/**
	 * A null group gives null, and otherwise the trust model extender maps the group's memory area
	 * to an Area, which may itself be null.
	 */
	protected @Nullable Area getArea(@Nullable MemoryAreaGroup memoryAreaGroup) {
		if (memoryAreaGroup != null) {
			var memoryArea = memoryAreaGroup.getMemoryArea();
			var trustModelExtender = getSecurityPeripheralConfig().getTrustModelExtender();
			return trustModelExtender.findAreaForMemoryArea(memoryArea);
		}
		return null;
	}

	/**
	 * Uses the value of the topmost ancestor, so every node in a group's subtree maps to the same
	 * group, and it returns null when that root holds anything else.
	 */
	protected @Nullable MemoryAreaGroup getMemoryAreaGroup(TreeNode node) {
		TreeNode rootNode = TreeNodeUtils.getRootNode(node);
		Object value = rootNode.getValue();
		if (value instanceof MemoryAreaGroup) {
			return (MemoryAreaGroup) value;
		}
		return null;
	}

	/**
	 * Unchecked cast that holds because the constructor accepts only a T.
	 */
	@Override
	public T getCheckerConfig() {
		return (T) super.getCheckerConfig();
	}

	/**
	 * The base input is set first so that the new SectorsInput is built from the new checker
	 * config, and refresh then updates the grid and buttons.
	 */
	@Override
	public void setInput(AGenericRdcCheckerConfig checkerConfig) {
		super.setInput(checkerConfig);
		updateSectorsInput();
		refresh();
	}

	private void updateSectorsInput() {
		if (sectorsGrid != null) {
			sectorsGrid.setInput(createSectorsInput());
		}
	}

	private SectorsInput createSectorsInput() {
		TeeProfile profile = TeeController.getInstance().getProfile();
		var securityPeripheralConfig = getSecurityPeripheralConfig();
		return SectorsInput.createForCheckerConfig(profile.getMcu(),
				getCheckerConfig(), securityPeripheralConfig.getTrustModel(), profile.getProblems(), securityPeripheralConfig.getDomainNames());
	}

	/**
	 * Unlike setInput, this keeps the current input object and only updates its templates, domain
	 * names and columns. The grid is redrawn even when it has no input.
	 */
	@Override
	public void softRefresh() {
		super.softRefresh();
		var sectorsGridLoc = sectorsGrid;
		if (sectorsGridLoc != null) {
			var input = sectorsGridLoc.getInput();
			if (input != null) {
				input.updateTemplates();
				input.setDomainNames(getSecurityPeripheralConfig().getDomainNames());
				sectorsGridLoc.updateColumns();
			}
			sectorsGridLoc.refresh();
		}
	}

	/**
	 * Also re-evaluates the add and delete enablement, since model changes can alter what the
	 * suppliers return.
	 */
	@Override
	public void refresh() {
		var sectorsGridLoc = sectorsGrid;
		if (sectorsGridLoc != null) {
			sectorsGridLoc.refresh();
			sectorsGridLoc.updateButtonStates();
		}
	}

	/**
	 * Each config kind is routed to a different target: region configs to grid rows, slave configs
	 * to every SectorDomains row that contains them, and template configs to the templates GUI. It
	 * returns false without a grid, or for any other kind.
	 */
	@Override
	public boolean select(IProblematicConfig config) {
		var sectorsGridLoc = sectorsGrid;
		if (config instanceof RelativeMemRegionConfig) {
			var memRegionConfig = (RelativeMemRegionConfig) config;
			if (sectorsGridLoc != null) {
				// The lookup by region and memory is tried only when selecting the config object
				// itself fails.
				var selected = sectorsGridLoc.select(memRegionConfig) || sectorsGridLoc.select(memRegionConfig.getRegion(), memRegionConfig.getMemory());
				if (selected) {
					scrollToSelectedItem(sectorsGridLoc.getGrid());
				}
				return selected;
			}
		} else if (config instanceof MemRegionConfig) {
			var memRegionConfig = (MemRegionConfig) config;
			if (sectorsGridLoc != null) {
				boolean selected = sectorsGridLoc.select(memRegionConfig);
				if (selected) {
					scrollToSelectedItem(sectorsGridLoc.getGrid());
				}
				return selected;
			}
		} else if (config instanceof ISlaveConfig) {
			var slaveConfig = (ISlaveConfig) config;
			var sectorsInput = sectorsGridLoc != null ? sectorsGridLoc.getInput() : null;
			if (sectorsInput != null) {
				var sectorDomainsToSelect = sectorsInput.getSectorDomains().filter(sectorDomains -> sectorDomains.containsConfig(slaveConfig))
					.collect(CollectorsUtils.toList());
				// Holds because sectorsInput is non-null only when the grid is non-null.
				assert sectorsGridLoc != null;
				sectorsGridLoc.select(sectorDomainsToSelect);
				scrollToSelectedItem(sectorsGridLoc.getGrid());
				// Returns true even when no SectorDomains row contains the config and the
				// selection list is empty.
				return true;
			}
		} else if (config instanceof TemplateConfig) {
			var templatesGui = getTemplatesGui();
			if (templatesGui != null) {
				templatesGui.select((TemplateConfig) config);
				return true;
			}
		}

		return false;
	}

	/**
	 * Scroll to the element which is selected
	 */
	private void scrollToSelectedItem(Grid grid){
		// Puts the selected row at the top of the scrolled area. For example, a row height of 20,
		// a selection index of 5 and a group header height of 10 give a y origin of 90, and the x
		// origin is left unchanged.
		var originY = grid.getItemHeight() * grid.getSelectionIndex() - grid.getGroupHeaderHeight();

		scrollComposite.setOrigin(scrollComposite.getOrigin().x, originY);
	}

	/**
	 * Checker-local templates are checked first for any config type. After that, only slave
	 * configs can match, and every other type gives false.
	 */
	@Override
	public boolean contains(IProblematicConfig config) {
		if (getCheckerConfig().getLocalTemplateConfigs().contains(config)) {
			return true;
		}
		if (config instanceof ISlaveConfig) {
			var slaveConfig = (ISlaveConfig) config;
			return getCheckerConfig().containsConfig(slaveConfig);
		}
		return false;
	}
}
