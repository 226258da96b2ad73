package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithSecurityConfig;
import com.ralvelor.swtools.tee.model.config.IModelConfigBase;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.pin.IoPortConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinInterruptSecurityConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinSecurityConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The pins tab.
 *
 */
public class PinsTab implements IConfigGui {
    /**
     * SECURE and PRIVILEGED are the only attributes the security levels below are built from.
     */
    private static final List<Attribute> ATTRS =
            CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.PRIVILEGED));

    /**
     * A level with neither attribute set; each level below sets the attributes listed after ATTRS.
     */
    private static final ISecurityLevel NS_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    private static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED));
    private static final ISecurityLevel S_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
    private static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.PRIVILEGED));

    /**
     * Both security trees get this same array, so reordering it changes both trees.
     */
    private static final ISecurityLevel[] SEC_LEVELS = {NS_NP, NS_P, S_NP, S_P};

    /**
     * The tab folder, the tab belong to.
     */
    private CTabFolder tabFolder;

    /**
     * The TEE profile.
     */
    private TeeProfile teeProfile;

    /**
     * Index of the tab.
     */
    private int tabIndex;

    /**
     * Reference to the tab item.
     */
    private @Nullable CTabItem tabItem;

    /**
     * Reference to the tree with masks.
     */
    private @Nullable MaskTree maskTree;

    /**
     * Reference to the tree with security.
     */
    private @Nullable SecurityTree securityTree;

    /**
     * Reference to the tree with interrupt security.
     */
    private @Nullable SecurityTree interruptSecurityTree;

    /**
     * Creates the tab.
     *
     * @param tabFolder
     *            the tab folder, the tab belong to
     * @param teeProfile
     *            the TEE profile
     * @param tabIndex
     *            index of the tab
     */
    public PinsTab(CTabFolder tabFolder, TeeProfile teeProfile, int tabIndex) {
        this.tabFolder = tabFolder;
        this.teeProfile = teeProfile;
        setTabIndex(tabIndex);

        // The tab item and trees exist only after this first refresh, and only if some pin
        // configuration exists.
        refresh();
    }

    /**
     * Updates the tab image according to the highest problem severity.
     */
    public void decorateTab() {
        // If the tab is not shown, there is nothing to decorate.
        if (tabItem != null) {
            tabItem.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
        }
    }

    /**
     * Creates or disposes the tab as needed and refreshes its trees.
     */
    public void refresh() {
        // refresh the tabs components
        boolean haveMaskConfigs = !getPinMaskConfigs().isEmpty();
        boolean haveSecurityConfigs = !getPinSecurityConfigs().isEmpty();
        boolean haveInterruptSecurityConfigs = !getPinInterruptSecurityConfigs().isEmpty();

        // Disposing the tab and clearing all three trees lets a later refresh rebuild them once
        // configurations appear again.
        if (!haveMaskConfigs && !haveSecurityConfigs && !haveInterruptSecurityConfigs) {
            if (tabItem != null) {
                Control tabControl = tabItem.getControl();
                tabItem.dispose();
                if (tabControl != null) {
                    tabControl.dispose();
                }
                tabItem = null;
                maskTree = null;
                securityTree = null;
                interruptSecurityTree = null;
            }
        } else if ((haveMaskConfigs && maskTree == null) || (haveSecurityConfigs && securityTree == null) || (haveInterruptSecurityConfigs && interruptSecurityTree == null)) {
            // Inserting at tabIndex keeps the tab at its intended position among the other tabs of
            // the folder.
            CTabItem tabItemLoc = new CTabItem(tabFolder, SWT.NONE, tabIndex);
            tabItemLoc.setText(Messages.get().CommonConfigTabs_TabItemTitle_PinMasking);

            // The composite is created on the folder and then bound to the new item with
            // setControl.
            Composite tabComposite = ConfigTabUtils.createCompositeForTab(tabFolder);
            SashForm sashForm = new SashForm(tabComposite, SWT.VERTICAL);
            sashForm.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
            tabItemLoc.setControl(tabComposite);

            TeeController controller = TeeController.getInstance();

            // mask tree
            maskTree = new MaskTree(sashForm, controller::setMask, getPinMaskingTitle(),
                    MaskTree.MASK_TEXT_FUNCTION, true, "com.ralvelor.swtools.tee.pinMaskingTable");

            // security tree
            securityTree = new SecurityTree(sashForm, controller::setSecurity, SEC_LEVELS,
                    getPinSecurityTitle(), true, "com.ralvelor.swtools.tee.pinSecurityTable");

            // interrupt security tree
            interruptSecurityTree = new SecurityTree(sashForm, controller::setInterruptSecurity, SEC_LEVELS,
                    getPinInterruptSecurityTitle(), true, "com.ralvelor.swtools.tee.pinInterruptSecurityTable");

            // The field is set only after all trees are built, so a non-null tabItem always comes
            // with its trees.
            tabItem = tabItemLoc;
        }

        // A tree with no configurations is hidden rather than disposed; with all trees null these
        // calls do nothing.
        refreshTree(maskTree, createInput(IoPortConfig::getPinMaskConfigs), getPinMaskingTitle(), haveMaskConfigs);
        refreshTree(securityTree, createInput(IoPortConfig::getPinSecurityConfigs), getPinSecurityTitle(), haveSecurityConfigs);
        refreshTree(interruptSecurityTree, createInput(IoPortConfig::getPinInterruptSecurityConfigs), getPinInterruptSecurityTitle(), haveInterruptSecurityConfigs);

        decorateTab();
    }

    /**
     * Refreshes an {@link AEnumTree aEnumTree}.
     * @param tree the tree to refresh
     * @param input the input to set to the tree
     * @param valueColumnTitle the value column title
     * @param visible if the tree should be visible
     */
    private static <CT extends IProblematicConfig, VT> void refreshTree(@Nullable AEnumTree<CT, VT> tree, TreeNode[] input, String valueColumnTitle, boolean visible) {
        if (tree != null) {
            tree.setVisibility(visible);
            tree.setInput(input);
            tree.setValueColumnTitle(valueColumnTitle);
            // The same title is used for the value column and the tree header.
            tree.setHeaderTitle(valueColumnTitle);
            tree.refresh();
        }
    }

    /**
     * Selects the tab and the given configuration in the trees.
     * @param config the configuration to select
     */
    public void select(IProblematicConfig config) {
        CTabItem tabItemLoc = tabItem;

        if (tabItemLoc != null) {
            // Selecting through the parent folder brings this tab to the front before the tree
            // selection.
            tabItemLoc.getParent().setSelection(tabItemLoc);
        }

        if (config instanceof IBitFieldWithMaskConfig && maskTree != null) {
            maskTree.select((IBitFieldWithMaskConfig) config);
        }

        // A security config is passed to both the pin and pin interrupt security trees.
        if (config instanceof IBitFieldWithSecurityConfig) {
            if (securityTree != null) {
                securityTree.select((IBitFieldWithSecurityConfig) config);
            }

            if (interruptSecurityTree != null) {
                interruptSecurityTree.select((IBitFieldWithSecurityConfig) config);
            }
        }
    }

    /**
     * @param tabIndex index of the tab
     */
    public void setTabIndex(int tabIndex) {
        // Used only when the tab item is created; an existing tab is not moved.
        this.tabIndex = tabIndex;
    }

    /**
     * @param teeProfile the TEE profile
     */
    public void setTeeProfile(TeeProfile teeProfile) {
        // The trees keep their current input until refresh() is called.
        this.teeProfile = teeProfile;
    }

    /**
     * Refreshes the existing trees without recreating them.
     */
    public void softRefresh() {
        // Only redraws the current input; added or removed configurations need refresh() to
        // rebuild the input.
        if (maskTree != null) {
            maskTree.refresh();
        }
        if (securityTree != null) {
            securityTree.refresh();
        }
        if (interruptSecurityTree != null) {
            interruptSecurityTree.refresh();
        }
        decorateTab();
    }

    /**
     * @see com.ralvelor.swtools.tee.gui.security_config.IConfigGui#getHighestProblemSeverityLevel()
     */
    @Override
    public int getHighestProblemSeverityLevel() {
        List<IProblematicConfig> allConfigs = new ArrayList<>();
        allConfigs.addAll(getPinMaskConfigs());
        allConfigs.addAll(getPinSecurityConfigs());
        allConfigs.addAll(getPinInterruptSecurityConfigs());

        // The tab decoration reflects the worst problem across all three configuration kinds.
        return ProblemUtils.getHighestSeverityLevel(teeProfile.getProblems().getProblemsForConfigs(allConfigs));
    }

    /**
     * @see com.ralvelor.swtools.tee.gui.security_config.IConfigGui#getTabCount()
     */
    @Override
    public int getTabCount() {
        // Uses the same rule as refresh(): the tab exists only if at least one of the three
        // collections is non-empty.
        if (getPinMaskConfigs().isEmpty() && getPinSecurityConfigs().isEmpty() && getPinInterruptSecurityConfigs().isEmpty()) {
            return 0;
        }

        return 1;
    }

    /**
     * Creates input for a {@link AEnumTree tree}.
     * The root nodes represent the port on which the pin of bit field belongs.
     * The children nodes are the bit fields.
     *
     * This is using a provider for the children to be able to use the same method for different children types.
     * Given provider must not return <code>null</code>.
     *
     * @param nodeProvider is used for children <em>generation</em> for each port config
     * @return the input for an AEnumTree
     */
    private TreeNode[] createInput(Function<IoPortConfig, List<? extends IModelConfigBase<? extends IModelBase>>> nodeProvider) {
        List<IoPortConfig> portConfigs = getPinsConfig().getPortConfigs();
        List<TreeNode> rootNodes = new ArrayList<>();

        for (IoPortConfig portConfig : portConfigs) {
            TreeNode[] childrenNodes = nodeProvider.apply(portConfig).stream()
                    .map(TreeNode::new)
                    .toArray(size -> new TreeNode[size]);

            // Ports with no children for this provider are skipped, so no empty root nodes are
            // shown. For example, 3 ports where one has no configurations give 2 root nodes.
            if (childrenNodes.length > 0) {
                // create node for given port config
                TreeNode portNode = new TreeNode(portConfig.getModel());
                rootNodes.add(portNode);

                // assign node as parent for children
                for (int i = 0; i < childrenNodes.length; ++i) {
                    // TreeNode does not link children back to their parent on setChildren, so each
                    // child's parent is set explicitly.
                    childrenNodes[i].setParent(portNode);
                }
                // assign children to port node
                portNode.setChildren(childrenNodes);
            }
        }

        // This is an empty array when no port has children.
        return rootNodes.toArray(new TreeNode[rootNodes.size()]);
    }

    /**
     * @return the configuration of pins
     */
    private IoPortsConfig getPinsConfig() {
        return teeProfile.getSecurityPeripheralConfig().getPinsConfig();
    }

    /**
     * @return collection of masks needed by pins
     */
    private Collection<PinMaskConfig> getPinMaskConfigs() {
        return getPinsConfig().getPinMaskConfigs();
    }

    /**
     * @return collection of security configuration needed by pins
     */
    private Collection<PinSecurityConfig> getPinSecurityConfigs() {
        return getPinsConfig().getPinSecurityConfigs();
    }


    /**
     * @return collection of security configuration needed by pins interrupts
     */
    private Collection<PinInterruptSecurityConfig> getPinInterruptSecurityConfigs() {
        return getPinsConfig().getPinInterruptSecurityConfigs();
    }

    /**
     * @return the trust model of TEE profile model
     */
    private TrustModel getTrustModel() {
        return teeProfile.getMcu().getTrustModel();
    }

    /**
     * @return pin masking column title
     * @see TrustModel#getPinMaskingTitle()
     */
    private String getPinMaskingTitle() {
        return getTrustModel().getPinMaskingTitle();
    }

    /**
     * @return pin security column title
     * @see TrustModel#getPinSecurityTitle()
     */
    private String getPinSecurityTitle() {
        return getTrustModel().getPinSecurityTitle();
    }

    /**
     * @return pin interrupt security column title
     * @see TrustModel#getPinInterruptSecurityTitle()
     */
    private String getPinInterruptSecurityTitle() {
        return getTrustModel().getPinInterruptSecurityTitle();
    }
}
