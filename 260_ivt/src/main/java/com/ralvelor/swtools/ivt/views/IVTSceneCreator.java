package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.utils.IVTPointersAdresses;

import java.util.ArrayList;
import java.util.Objects;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.VBox;

/**
 * Main scene class
 *
 */
public class IVTSceneCreator {

	@NonNull
	Scene rootScene;

	@NonNull
	IVTImage image;

	@NonNull
	ImageTableNode imgNode;

	@NonNull
	private ArrayList<@NonNull VBox> ivtPointersContainers = new ArrayList<>();

	@NonNull
	private ArrayList<@NonNull IVTPointersAdresses> ivtPointersAddresses = new ArrayList<>();

	@NonNull
	private BootConfigurationNode bootConfNode;

	/**
	 * Registers the image and this scene with the controller before any stored data is loaded,
	 * then builds the nodes from that image.
	 */
	public IVTSceneCreator() {
		image = new IVTImage();
		IVTController.getInstance().setIVTImage(image);
		IVTController.getInstance().setIVTScene(this);

		if (IVTController.getInstance().isIVTEnabled()) {
			IVTController.getInstance().loadDataFromStorage();
		}
		imgNode = new ImageTableNode(image);
		bootConfNode = new BootConfigurationNode(image);
		// start() reads imgNode and bootConfNode, so both must be created before this call.
		rootScene = new Scene(start());
		rootScene.getStylesheets().add("ivt-default-skin.css");
	}

	public @NonNull Parent start() {
		SplitPane splitPane = new SplitPane();
		MemoryOverviewNode memOverview = new MemoryOverviewNode(image, splitPane);

		ScrollPane ivtTableScroll = new ScrollPane();
		imgNode.setAlignment(Pos.CENTER);
		ivtTableScroll.setId("imageTableScrollPane");
		ivtTableScroll.setContent(imgNode);
		ivtTableScroll.setFitToWidth(true);

		ScrollPane memoryOverviewScroll = new ScrollPane();
		memoryOverviewScroll.setId("memoryOverviewScrollPane");
		memOverview.setAlignment(Pos.CENTER);
		memoryOverviewScroll.setContent(memOverview);
		memoryOverviewScroll.setFitToWidth(true);
		memoryOverviewScroll.setVmin(0);

		ScrollPane bootConfigScroll = new ScrollPane();
		bootConfigScroll.setId("bootConfigScrollPane");
		bootConfNode.setAlignment(Pos.CENTER);
		bootConfigScroll.setContent(bootConfNode);
		bootConfigScroll.setFitToWidth(true);

		// Item order sets the left-to-right layout: boot configuration, image table, memory
		// overview.
		splitPane.getItems().add(bootConfigScroll);
		splitPane.getItems().add(ivtTableScroll);
		splitPane.getItems().add(memoryOverviewScroll);

		// A single value sets only the first divider, giving the boot configuration pane a quarter
		// of the width.
		splitPane.setDividerPositions(0.25f);
		return splitPane;
	}

	public @NonNull Scene create() {
		return rootScene;
	}

	/**
	 * Drops the controller's references to this scene and its image and clears reported problems.
	 */
	public void dispose() {
		IVTController.getInstance().setIVTImage(null);
		IVTController.getInstance().setIVTScene(null);
		IVTController.getInstance().getProblemsManager().clearAllProblems();
		ivtPointersAddresses.clear();
		ivtPointersContainers.clear();
	}

	/**
	 * @return the bootConfNode
	 */
	public @NonNull BootConfigurationNode getBootConfigurationNode() {
		return bootConfNode;
	}

	/**
	 * @return the boot IVTPointersAdresses ArrayList
	 */
	public @NonNull ArrayList<@NonNull IVTPointersAdresses> getIvtPointersAddresses() {
		return ivtPointersAddresses;
	}

	/**
	 * @return the boot Pointers VBox Array List
	 */
	public @NonNull ArrayList<@NonNull VBox> getIvtPointersContainers() {
		return ivtPointersContainers;
	}

	/**
	 * validate the addresses of the IVT Pointers (elf/image/full path size or end address) if defined make sure that the intervals do not
	 * overlap each other.
	 */
	public void validatePointerNodesIntervals() {

		// The address list is rebuilt first so the field checks below work against the current
		// pointers.
		ImageTableNode.populateIvtPointersAddresses();
		getBootConfigurationNode().validateTextFields();
		// validate the fields of each non-reserved pointer
		int addressesListSize = getIvtPointersAddresses().size();
		for (int i = 0; i < addressesListSize; i++) {
			IVTPointersAdresses ivtPointerAddress = getIvtPointersAddresses().get(i);
			// Reserved pointers are skipped and keep whatever validation state they already have.
			if (!ivtPointerAddress.getIvtPointerNode().getIvtSeg().getReservedProperty().get()) {
				ivtPointerAddress.getIvtPointerNode().validateTextFields();
				ivtPointerAddress.getIvtPointerNode().validatePathSizeFields();
				ivtPointerAddress.getIvtPointerNode().validateEndAddress();
			}
		}
		// The boot configuration is checked again after the pointer fields have been validated.
		getBootConfigurationNode().validateTextFields();
	}

	/**
	 * Function that checks if the user modifies any start address and it will check if the address is overlapping another address in
	 * the table.
	 *
	 * @param pointerNode
	 *            node to be checked
	 * @return true if the address is overlapping, false otherwise.
	 */
	public boolean isPointerAddressOverlapping(@NonNull IVTPointerNode pointerNode) {
		long startAddress = ImageTableNode.getStartAddressValue(pointerNode);
		long endAddress = ImageTableNode.getEndAddressValue(pointerNode, startAddress);

		// Long.decode throws on malformed text, so the header range is compared only when the
		// field is valid.
		if (BootConfigurationNode.isTextFieldValid(getBootConfigurationNode().getIvtImageAddrTextField())) {
			long ivtImageStartAddress = Long.decode(getBootConfigurationNode().getIvtImageAddrTextField().getText());
			// Header end is start plus image length, e.g. 0x1000 + 0x400 gives 0x1400.
			long ivtImageEndAddress = ivtImageStartAddress
					+ getBootConfigurationNode().getImage().loadIvtHeaderSetting().getImageLengthValue();


			// Ranges are half-open, so [0x100, 0x200) and [0x200, 0x300) only touch and do not
			// count as overlapping.
			if ((startAddress < ivtImageEndAddress) && (endAddress > ivtImageStartAddress)) {
				return true;
			}
		}

		return checkAddressConflict(pointerNode, startAddress, endAddress);
	}

	/**
	 * Function that checks if the IVT header starting address is overlapping any other pointer address in the image table.
	 *
	 * @param bootCfgNode
	 *            node to be checked
	 * @return true if the addresses overlaps, false otherwise
	 */
	public boolean isIvtImageAddressOverlapping(@NonNull BootConfigurationNode bootCfgNode) {
		// No validity check here: the address text must be decodable or Long.decode throws
		// NumberFormatException.
		long ivtImageStartAddress = Long.decode(getBootConfigurationNode().getIvtImageAddrTextField().getText());
		long ivtImageEndAddress = ivtImageStartAddress
				+ getBootConfigurationNode().getImage().loadIvtHeaderSetting().getImageLengthValue();

		return checkAddressConflict(bootCfgNode, ivtImageStartAddress, ivtImageEndAddress);
	}

	/**
	 * For a non-reserved pointer node, reports a half-open overlap with any other listed pointer;
	 * the node's own entry is excluded by equals.
	 */
	private boolean checkAddressConflict(@NonNull Object pointerNode, long ivtImageStartAddress, long ivtImageEndAddress) {
		for (IVTPointersAdresses pointer : getIvtPointersAddresses()) {
			if (pointerNode instanceof IVTPointerNode) {
				IVTPointerNode ivtPointerNode = (IVTPointerNode) pointerNode;
				IVTPointer ivtPointer = ivtPointerNode.getIvtSeg();
				if (!ivtPointer.getReservedProperty().get()) {
					if (!pointer.getIvtPointerNode().equals(pointerNode)) {
						if ((ivtImageStartAddress < pointer.getEndAddress())
								&& (ivtImageEndAddress > pointer.getStartAddress())) {
							return true;
						}
					}
				}
			} else if ((ivtImageStartAddress < pointer.getEndAddress())
					&& (ivtImageEndAddress > pointer.getStartAddress())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Refresh all the pointer node text fields
	 */
	public void refreshIvtPointersTextFields() {
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if (children instanceof IVTPointerNode) {
					IVTPointerNode ivtPointerNode = (IVTPointerNode) children;
					ivtPointerNode.resetIvtPointerTextFields();
				}
			}
		}
	}

	/**
	 * Clear the pointer lists and refresh the Image table node
	 */
	public void updateImageTableNode() {
		// Both lists and the image's pointer list are emptied before the table is rebuilt from the
		// image.
		getIvtPointersContainers().clear();
		getIvtPointersAddresses().clear();
		image.getPointersList().clear();
		imgNode.refreshImageTable(image);
	}

	/**
	 * Validate all the pointers image settings fields on the Image Table
	 */
	public void validateAllPointersImagesSettings() {
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if (children instanceof IVTPointerNode) {
					IVTPointerNode ivtPointerNode = (IVTPointerNode) children;
					PointerImageNode pointerImageNode = ivtPointerNode.getPointerImageNode();
					if (pointerImageNode != null) {
						pointerImageNode.validateAllIntegerSettings();
					}
				}
			}
		}
	}

	/**
	 * Clean all the pointer image nodes.
	 */
	public void cleanAllImagePointersNodes() {
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if (children instanceof IVTPointerNode) {
					IVTPointerNode ivtPointerNode = (IVTPointerNode) children;
					PointerImageNode pointerImageNode = ivtPointerNode.getPointerImageNode();
					if (pointerImageNode != null) {
						Objects.requireNonNull(pointerImageNode).cleanImagePointer();
					}
				}
			}
		}
	}


}
