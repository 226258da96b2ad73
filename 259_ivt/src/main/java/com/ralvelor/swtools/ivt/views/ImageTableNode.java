/*
 * Builds and rebuilds a JavaFX column that shows an image's pointer table. From top to bottom it
 * holds a help button, a title, one IVTPointerNode per pointer, a status line and, after a
 * refresh, custom pointer nodes. ivtPointersContainers mirrors the pointer nodes among the
 * children. Problem navigation and scroll math walk that list. openProblem turns a validation
 * problem into a scroll fraction: the container's place in the list, plus an offset for the
 * setting's row, with -1 meaning no match.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.eclipse.ui.services.IDisposable;

public class ImageTableNode extends VBox implements IDisposable, IProblemOpenHandler {

	/**
	 * Created once and reused across rebuilds; each rebuild places it in a fresh status HBox after
	 * the children are cleared.
	 */
	private final Label statusLb = new Label(Messages.StatusLabel);
	private Label status;
	private IVTImage ivtImage;
	/**
	 * Holds only the pointer nodes, in the same order as they appear among the children; title,
	 * status and custom pointer nodes are not in it. An entry's index here drives the scroll
	 * fraction.
	 */
	private ArrayList<@NonNull IVTPointerNode> ivtPointersContainers;

	public ImageTableNode(IVTImage ivtImage) {
		this.ivtPointersContainers = new ArrayList<>();
		this.ivtImage = ivtImage;
		setId("imageTableNode"); //$NON-NLS-1$
		createImageTableTitleAndHelpHBox();
		// Unlike refreshImageTable, this adds a node for every pointer with no visibility filter,
		// and adds no custom pointer nodes.
		for (IVTPointer pointer : ivtImage.getPointersList()) {
			final IVTPointerNode ivtPointerNode = new IVTPointerNode(ivtImage, pointer);
			this.getChildren().add(ivtPointerNode);
			ivtPointersContainers.add(ivtPointerNode);
		}
		// Added after the pointer nodes so the status line sits below them.
		this.status = new Label();
		this.status.setId("imageTableStatusLbl"); //$NON-NLS-1$
		this.status.setText(Messages.StatusMsg_OK);
		HBox statusBox = new HBox();
		statusBox.setId("imageTableStatusHBox"); //$NON-NLS-1$
		statusBox.getChildren().add(statusLb);
		statusBox.getChildren().add(status);
		this.getChildren().add(statusBox);
		// Together with the anchors, lets the column stretch to the full width of an enclosing
		// AnchorPane.
		this.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0.0);
		AnchorPane.setRightAnchor(this, 0.0);
		this.setAlignment(Pos.CENTER);
	}

	@Override
	public void dispose() {
		// Must run before the list and the children are cleared, since it walks both to reach the
		// nodes it disposes.
		disposePointerNodes();
		ivtPointersContainers.clear();
		clearCustomPointersNode();

		// This clears the segment list of the image that is shown now; refreshImageTable calls
		// dispose before swapping in the new image, so it is the old image's segments that are
		// emptied.
		this.ivtImage.getSegmentsList().clear();
		this.getChildren().clear();
	}

	private void disposePointerNodes() {
		for (IVTPointerNode pointerNode : this.ivtPointersContainers) {
			pointerNode.dispose();
			pointerNode.getChildren().clear();
		}
		// Custom pointer nodes are not tracked in a field, so they are found by type among the
		// children.
		for (Node node : this.getChildren()) {
			if (node instanceof CustomPointersNode) {
				((CustomPointersNode) node).dispose();
			}
		}
	}

	/**
	 * Scrolls to the first pointer container whose components panel matches the problem's source,
	 * and does nothing for problems no longer in the controller's list. The problem must be an
	 * IVTProblem, because the cast below is unchecked. The source can be the panel itself, or an
	 * image or configuration node, which is compared with the panel's module node.
	 */
	public void focusOnTheNodeWithProblem(IBaseProblem problem) {
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if (children instanceof IVTPointerComponentsPanel) {
					if (IVTController.getInstance().getProblemsManager().getProblemsList().contains(problem)) {
						IVTProblem ivtProblem = (IVTProblem) problem;
						if (ivtProblem.getProblemSource() instanceof IVTPointerComponentsPanel) {
							IVTPointerComponentsPanel memSegSource = (IVTPointerComponentsPanel) ivtProblem
									.getProblemSource();
							if (((IVTPointerComponentsPanel) children).equals(memSegSource)) {
								IVTLayoutUtils.ensureVisible(this, container);
								return;
							}
						} else if (ivtProblem.getProblemSource() instanceof PointerImageNode) {
							PointerImageNode pointerImageNode = (PointerImageNode) ivtProblem.getProblemSource();
							if (pointerImageNode
									.equals(((IVTPointerComponentsPanel) children).getPointerModuleNode())) {
								IVTLayoutUtils.ensureVisible(this, container);
								return;
							}
						} else if (ivtProblem.getProblemSource() instanceof PointerConfigurationNode) {
							PointerConfigurationNode pointerConfigNode = (PointerConfigurationNode) ivtProblem
									.getProblemSource();
							if (pointerConfigNode
									.equals(((IVTPointerComponentsPanel) children).getPointerModuleNode())) {
								IVTLayoutUtils.ensureVisible(this, container);
								return;
							}
						}
					}
				}
			}
		}
	}

	public void refreshIvtPointersTextFields() {
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if (children instanceof IVTPointerComponentsPanel) {
					IVTPointerComponentsPanel ivtPointerNode = (IVTPointerComponentsPanel) children;
					ivtPointerNode.refreshIvtPointerTextFields();
				}
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by a caller also change what problem
	 * navigation walks.
	 */
	public ArrayList<@NonNull IVTPointerNode> getIvtPointersContainers() {
		return ivtPointersContainers;
	}

	public void refreshImageTable(IVTImage image) {
		// Disposes using the old image, then switches the field, so all later steps read the new
		// image.
		dispose();
		this.ivtImage = image;

		createImageTableTitleAndHelpHBox();
		clearCustomPointersNode();

		/* if there are no pointers here yet, let's populate them*/
		List<@NonNull IVTPointer> pointersList;
		// With no pointers, a dummy configuration is generated and appended to the image's own
		// list; the model therefore changes, and later refreshes of the same image take the else
		// branch.
		if(image.getPointersList().isEmpty()) {
			pointersList = image.setupDummyPointersConfiguration();
			for(IVTPointer pointer : pointersList) {
				image.getPointersList().add(pointer);
			}
		} else {
			pointersList = image.getPointersList();
		}

		// Runs before any pointer node is built, so the nodes and the scroll methods work from the
		// modules set on the pointers here.
		IVTUtils.setPointersModules(this.ivtImage);

		for (IVTPointer pointer : pointersList) {
			IVTPointerSetting xmlSetting  = pointer.getIvtPointerXmlSetting();
			// Only pointers with a non-null, visible XML setting get a node. Hidden ones stay in
			// the model but are left out of ivtPointersContainers, so they do not count in the
			// scroll fractions.
			if(xmlSetting != null && xmlSetting.isVisible()) {
				final IVTPointerNode ivtPointerNode = new IVTPointerNode(this.ivtImage, pointer);
				this.getChildren().add(ivtPointerNode);
				ivtPointersContainers.add(ivtPointerNode);
			}
		}

		this.status = new Label();
		this.status.setText(Messages.StatusMsg_OK);
		HBox statusBox = new HBox();
		statusBox.getChildren().add(statusLb);
		statusBox.getChildren().add(status);
		this.getChildren().add(statusBox);
		this.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0.0);
		AnchorPane.setRightAnchor(this, 0.0);
		this.setAlignment(Pos.CENTER);

		// Custom pointer nodes go after the status box, so they appear below it. Each is refreshed
		// after it is attached.
		for(CustomPointerSetting customPointerSetting :image.getIvtConfig().getIVTComponents().getCustomPointersTable().getCustomPointersList()) {
			CustomPointersNode customPointersNodes = new CustomPointersNode(this.ivtImage, customPointerSetting);

			this.getChildren().add(customPointersNodes);
			customPointersNodes.refresh();
		}
	}

	@Override
	public void openProblem(IBaseProblem problem) {
		// Three locators are tried in a fixed order: the panel's own text fields, then a
		// configuration node, then an image node. The first result that is not -1 is used.
		for (VBox container : ivtPointersContainers) {
			for (Node childNode : container.getChildren()) {
				if (childNode instanceof IVTPointerComponentsPanel) {
					if (IVTController.getInstance().getProblemsManager().getProblemsList().contains(problem)) {
						// Now, try all types of nodes
						double scrollPosition = getScrollPositionForComponentsPanel(problem, container, childNode);
						// Only -1 means not found. A negative estimate such as -0.1 from the
						// configuration locator is still accepted and scrolled to.
						if (scrollPosition != -1) {
							// found problem in the panel
							IVTLayoutUtils.ensureVisible(this, scrollPosition);
							return;
						}
						scrollPosition = getScrollPositionForPointerConfigurationNode(problem, container, childNode);
						if (scrollPosition != -1) {
							// found problem in the node
							IVTLayoutUtils.ensureVisible(this, scrollPosition);
							return;
						}
						scrollPosition = getScrollPositionForPointerImageNode(problem, container, childNode);
						if (scrollPosition != -1) {
							// found problem in the node
							IVTLayoutUtils.ensureVisible(this, scrollPosition);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Fraction of the way down the list of pointer containers, used as the base scroll position.
	 * Example: 4 containers, container index 2 gives 2 / 3 ≈ 0.667. With one container or none it
	 * is 0.
	 */
	private double getContainerScrollPosition(VBox container) {
		return ivtPointersContainers.size() > 1 ? (double) ivtPointersContainers.indexOf(container) / (ivtPointersContainers.size() - 1) : 0;
	}

	/**
	 * Matches only when the problem's source is the file path, start address or size field of this
	 * panel, and returns the container fraction with no offset.
	 */
	private double getScrollPositionForComponentsPanel(IBaseProblem problem, VBox container, Node childNode) {
		double scrollPosition = getContainerScrollPosition(container);
		if (problem instanceof IVTProblem) {
			IVTProblem ivtProblem = (IVTProblem) problem;
			IProblemUIContainer problemSourceContainer = ivtProblem.getSourceContainer();
			if (problemSourceContainer instanceof IVTValidatedTextField) {
				IVTPointerComponentsPanel ivtPointerNode = (IVTPointerComponentsPanel) childNode;
				if (ivtPointerNode.getFilePathTextField().equals(problemSourceContainer)
						|| ivtPointerNode.getStartAddressTextField().equals(problemSourceContainer)
						|| ivtPointerNode.getSizeTextField().equals(problemSourceContainer)) {
					return scrollPosition;
				}
			}
		}
		return -1;
	}

	/**
	 * Estimates the position of a setting inside a configuration module. It expands the module
	 * node if it is collapsed, so that the field becomes visible.
	 */
	private double getScrollPositionForPointerConfigurationNode(IBaseProblem problem, VBox container, Node childNode) {
		double scrollPosition = getContainerScrollPosition(container);
		if (problem instanceof IVTProblem) {
			IVTProblem ivtProblem = (IVTProblem) problem;
			IProblemUIContainer problemSourceContainer = ivtProblem.getSourceContainer();
			if (problemSourceContainer instanceof IVTValidatedTextField) {
				IVTValidatedTextField problemSourceTextfield = (IVTValidatedTextField) problemSourceContainer;

				IVTPointerComponentsPanel ivtPointerNode = (IVTPointerComponentsPanel) childNode;
				IVTPointer ivtPointer = ivtPointerNode.getIvtPointer();
				APointerModule pointerModule = ivtPointer.getPointerModule();
				if (pointerModule instanceof PointerConfiguration) {
					// Is this the same node type than problem source ?
					APointerModuleNode<?> pointerModuleNode = IVTLayoutUtils
							.getPointerModuleNodeByPointerName(ivtPointer.getName());
					if (pointerModuleNode instanceof PointerConfigurationNode) {
						// collect all information to determine vertical position after expanding panes in node
						PointerConfigurationNode pointerConfigNode = (PointerConfigurationNode) pointerModuleNode;
						// The problem's resource text must contain the module's label, which ties
						// the problem to this pointer and not to another pointer with the same
						// field ids.
						if (ivtProblem.getResource().contains(pointerModule.getModuleStruct().getLabel())) {
							int index = pointerConfigNode.getIntegerSettingIDs().indexOf(problemSourceTextfield.getId());
							// indexOf never returns a value past the end, so only the lower bound
							// can fail here.
							if (index > -1 && index < pointerConfigNode.getIntegerSettingIDs().size()) {
								// try to be smart and estimate resulting vertical position
								boolean shouldBeExpanded = !pointerConfigNode.isExpanded();
								// Example: container fraction 0.5 and setting index 2 give 0.5 +
								// 0.2 + 0.3 = 1.0 when the node is collapsed and 0.5 + 0.08 - 0.1
								// = 0.48 when it is already expanded. The larger step allows for
								// the content that expanding will reveal.
								scrollPosition += shouldBeExpanded ? 0.2 + index * 0.15 : index * 0.04 - 0.1;
								if (shouldBeExpanded) {
									// open node
									pointerConfigNode.setExpanded(true);
									pointerConfigNode.requestFocus();
								}
								return scrollPosition;
							}
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Works like the configuration locator, but also looks for the titled pane that holds the
	 * field. When it finds one, the pane's title is used for the resource match in place of the
	 * module label.
	 */
	private double getScrollPositionForPointerImageNode(IBaseProblem problem, VBox container, Node childNode) {
		double scrollPosition = getContainerScrollPosition(container);
		if (problem instanceof IVTProblem) {
			IVTProblem ivtProblem = (IVTProblem) problem;
			IProblemUIContainer problemSourceContainer = ivtProblem.getSourceContainer();
			if (problemSourceContainer instanceof IVTValidatedTextField) {
				String problemSourceID = ((IVTValidatedTextField) problemSourceContainer).getId();

				IVTPointerComponentsPanel ivtPointerNode = (IVTPointerComponentsPanel) childNode;
				IVTPointer ivtPointer = ivtPointerNode.getIvtPointer();
				APointerModule pointerModule = ivtPointer.getPointerModule();
				if (pointerModule instanceof PointerImage) {
					// Is this the same node type than problem source ?
					APointerModuleNode<?> pointerModuleNode = IVTLayoutUtils
							.getPointerModuleNodeByPointerName(ivtPointer.getName());

					if (pointerModuleNode instanceof PointerImageNode) {
						// collect all information to determine vertical position after expanding panes in node
						PointerImageNode pointerImgNode = (PointerImageNode) pointerModuleNode;
						String pointerLabel = pointerModule.getModuleStruct().getLabel();

						boolean shouldBeExpanded = false;
						// The pane is expanded inside the lookup as a side effect, even when this
						// method later returns -1.
						TitledPane pane = getProblemsTiteldPane(pointerModuleNode, problemSourceContainer);
						if (pane != null) {
							pointerLabel = pane.getText();
							if (!pane.isExpanded()) {
								pane.setExpanded(true);
								shouldBeExpanded = true;
							}
						}
						if (ivtProblem.getResource().contains(pointerLabel)) {
							int index = pointerImgNode.getIntegerSettingIDs().indexOf(problemSourceID);
							if (index > -1 && index < pointerImgNode.getIntegerSettingIDs().size()) {
								// try to be smart and estimate resulting vertical position
								shouldBeExpanded |= !pointerImgNode.isExpanded();
								// Example: container fraction 0.25 and index 3 give 0.25 + 0.45 =
								// 0.7 when expanding and 0.25 + 0.12 = 0.37 otherwise. Unlike the
								// configuration locator, there is no fixed offset.
								scrollPosition += shouldBeExpanded ? index * 0.15 : index * 0.04;
								if (shouldBeExpanded) {
									// open node
									pointerImgNode.setExpanded(true);
									pointerImgNode.requestFocus();
								}
								return scrollPosition;
							}
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Callers pass a source already known to be an IVTValidatedTextField, because the cast below
	 * is unchecked. The search covers only TitledPanes that are direct children of VBoxes in the
	 * module's content. It returns null when the id matches no field or no such pane holds the
	 * field.
	 */
	@Nullable
	private static TitledPane getProblemsTiteldPane(APointerModuleNode<?> pointerModuleNode,
			Object problemSourceContainer) {
		IVTValidatedTextField textfield = pointerModuleNode
				.getTextfieldById(UtilsText.safeString(((IVTValidatedTextField) problemSourceContainer).getId()));
		if (textfield == null) {
			return null;
		}
		// try to find the pane by the textfield
		for (Node contentChild : pointerModuleNode.getPointerModuleContent().getChildren()) {
			if (contentChild instanceof VBox) {
				for (Node element : ((VBox) contentChild).getChildren()) {
					if (element instanceof TitledPane) {
						TitledPane pane = (TitledPane) element;
						if (IVTLayoutUtils.titledPaneContainsTextfield(pane, textfield)) {
							if (!pane.isExpanded()) {
								pane.setExpanded(true);
							}
							return pane;
						}
					}
				}
			}
		}
		return null;
	}

	@Nullable
	public String getTargetToolId() {
		return "IVT"; //$NON-NLS-1$
	}

	/**
	 * Appends rather than inserts, so it is called on an empty child list to keep the help button
	 * and title at the top.
	 */
	private void createImageTableTitleAndHelpHBox(){
		HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.IMAGE_TABLE_NODE);
		hBox.setId("ivtHelpButtonHBox"); //$NON-NLS-1$
		this.getChildren().add(hBox);

        /* the main title */
		Label title = new Label();
		title.setText(Messages.ImageTableTitle);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.0);
		AnchorPane.setRightAnchor(title, 0.0);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style"); //$NON-NLS-1$

		this.getChildren().add(title);
	}

	public void clearCustomPointersNode() {

		// Nodes are collected first and removed afterwards, because removing from the child list
		// while iterating over it would break the loop. The removed nodes are not disposed here.
		List<Node> nodesToRemove = new ArrayList<>();

		for (Node node : this.getChildren()) {
			if (node instanceof CustomPointersNode) {
				nodesToRemove.add(node);
			}
		}
		this.getChildren().removeAll(nodesToRemove);
	}
}
