/*
 * A collapsible JavaFX panel that holds the pointer nodes for an IVT image's custom pointers, plus
 * an add button when the setting allows multiple instances. Pressing add creates a pointer and
 * names it uniquely. It is then registered in the image's pointer list and storage and placed
 * after the last memory segment, subject to the enabled alignment, minimum-limit and
 * reserved-range constraints. Its node is added both here and to the scene's image table
 * containers. refresh rebuilds the nodes from the image, and the scene creator taken from the
 * IVTController singleton may be null, in which case only this pane is updated.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.ui.services.IDisposable;

public class CustomPointersNode extends TitledPane implements IDisposable {

	private IVTImage ivtImage;
	private CustomPointerSetting customPointerSetting;
	/**
	 * Holds the optional button grid first and then the pointer nodes; every other method acts
	 * only on IVTPointerNode children, so the button grid survives refreshes and deletions.
	 */
	private VBox titledPaneContent;

	public CustomPointersNode(IVTImage ivtImage, CustomPointerSetting customPointerSetting) {
		this.ivtImage = ivtImage;
		this.customPointerSetting = customPointerSetting;
		// Content is built before setContent, and it starts with no pointer nodes until refresh or
		// the add button fills it.
		this.titledPaneContent = getCustomPointersNodesContent();
		setAlignment(Pos.CENTER);
		setText(Messages.Title_CustomPointersPanel);
		setContent(titledPaneContent);
		setExpanded(false);
	}

	private VBox getCustomPointersNodesContent() {
		VBox currentContent = new VBox();
		// Only the literal value "multiple" yields the add button; if getNoInstances returned null
		// this equals call would throw a NullPointerException.
		if (customPointerSetting.getNoInstances().equals("multiple"))
			currentContent.getChildren().add(createButtons());
		return currentContent;
	}

	private GridPane createButtons() {
		GridPane btsPane = new GridPane();
		btsPane.setVgap(5);
		btsPane.setHgap(5);
		btsPane.setPadding(BootConstants.OFFSET_10);
		Button addBtn = new Button(Messages.Lbl_AddBtn);
		addBtn.setId("addBtn");
		GridPane.setHalignment(addBtn, HPos.RIGHT);
		GridPane.setHgrow(addBtn, Priority.ALWAYS);
		btsPane.add(addBtn, 0, 0);
		addBtn.setOnAction(event -> {
			addNewCustomPointerNode();
		});
		return btsPane;
	}

	private void addNewCustomPointerNode() {
		// The pointer starts at address 0 under a placeholder label; the real name and address are
		// assigned in the steps below.
		IVTPointer customPointer = new IVTPointer(null, customPointerSetting, 0,
				customPointerSetting.getInitialPointerSizeVal(), Messages.CustomPointerLbl,
				customPointerSetting.getFilePath().getInitValue(),
				customPointerSetting.getAddrLocked().getInitialState(), false);
		IVTUtils.findAndSetUniqueNameForCustomPointer(ivtImage, customPointer);

		ivtImage.getPointersList().add(customPointer);
		StorageIVTUtils.createStorageForCustomPointer(customPointer);
		// The address is computed only after the pointer is in the list and has storage, from the
		// sorted memory segments and the configured constraints.
		customPointer.setAddress(getCustomPointerStartAddress());

		// Segments are refreshed once the address is set, so the node built below sees the updated
		// layout, and again at the end after the scene has the node.
		ivtImage.refreshSegmentsList();

		Label ivtLabel = new Label();
		ivtLabel.setId("pointerNameLbl");
		ivtLabel.setText(customPointer.getName());
		ivtLabel.getStyleClass().add("bold-style");

		IVTPointerNode customPointerNode = new IVTPointerNode(ivtImage, customPointer);

		titledPaneContent.getChildren().add(customPointerNode);

		IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
		// Without a scene creator the new node appears only in this pane and no text fields are
		// refreshed.
		if (sceneCreator != null) {
			sceneCreator.refreshIvtPointersTextFields();
			sceneCreator.getImageTableNode().getIvtPointersContainers().add(customPointerNode);
		}
		ivtImage.refreshSegmentsList();
	}

	public void refresh() {
		// Existing pointer nodes are always cleared before the nodes are rebuilt.
		// Matches are collected first and removed afterwards, so the children list is not
		// changed while it is being iterated.
		List<Node> nodesToRemove = new ArrayList<>();
		for (Node node : titledPaneContent.getChildren()) {
			if (node instanceof IVTPointerNode) {
				nodesToRemove.add(node);
			}
		}
		titledPaneContent.getChildren().removeAll(nodesToRemove);
		IVTSceneCreator currentSceneCreator = IVTController.getInstance().getIVTScene();
		if (currentSceneCreator != null) {
			// The same removed nodes are dropped from the image table's containers so they do not
			// keep stale entries there.
			currentSceneCreator.getImageTableNode().getIvtPointersContainers().removeAll(nodesToRemove);
		}
		for (IVTPointer ivtPointer : ivtImage.getAllCustomPointers()) {
			// Only pointers that carry a custom pointer setting get a node.
			if (ivtPointer.getCustomPointerXmlSetting() != null) {
				Label ivtLabel = new Label();
				ivtLabel.setId("pointerNameLbl");
				ivtLabel.setText(ivtPointer.getName());
				ivtLabel.getStyleClass().add("bold-style");
				IVTPointerNode customPointerNode = new IVTPointerNode(ivtImage, ivtPointer);

				titledPaneContent.getChildren().add(customPointerNode);

				IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
				if (sceneCreator != null) {
					sceneCreator.getImageTableNode().getIvtPointersContainers().add(customPointerNode);
				}
			}
		}
		setExpanded(true);
	}

	@Override
	public void dispose() {
		// Children are disposed but stay attached to the pane.
		for (Node node : titledPaneContent.getChildren()) {
			if (node instanceof IVTPointerNode) {
				((IVTPointerNode) node).dispose();
			}
		}
	}

	public void deleteNode(Node node) {
		// Nodes not in this pane are ignored; a non-pointer child is removed without being
		// disposed.
		if (titledPaneContent.getChildren().contains(node)) {
			if (node instanceof IVTPointerNode)
				((IVTPointerNode) node).dispose();
			titledPaneContent.getChildren().remove(node);
		}
	}

	public void deleteAllIvtPointerNodes() {
		// Each match is disposed and collected while iterating, and removed afterwards; unlike
		// refresh, the scene's image table containers are left untouched.
		ArrayList<IVTPointerNode> ivtPointerNodes = new ArrayList<IVTPointerNode>();
		for (Node node : titledPaneContent.getChildren()) {
			if (node instanceof IVTPointerNode) {
				((IVTPointerNode) node).dispose();
				ivtPointerNodes.add((IVTPointerNode) node);
			}
		}
		titledPaneContent.getChildren().removeAll(ivtPointerNodes);
	}

	// Returns the first multiple of alignToValue above currentAddress (or the next address when unaligned).
	private static long getNextAlignedAddress(long currentAddress, long alignToValue) {
		// The result is strictly above the input even when it is already aligned: 0x1000 with
		// 0x100 gives 0x1100, and 0x1050 also gives 0x1100.
		return alignToValue == 0 ? (currentAddress + 1) : (currentAddress / alignToValue + 1) * alignToValue;
	}

	/**
	 * Starts one past the end of the last sorted memory segment; an empty segment list makes
	 * get(-1) throw IndexOutOfBoundsException, and with no constraints that start is returned
	 * unchanged.
	 */
	private long getCustomPointerStartAddress() {
		List<MemorySegment> allMemSegs = MemoryOverviewNode.getSortedMemorySegmentsList();
		ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
		long initialStartAddress = allMemSegs.get(allMemSegs.size() - 1).getEndAddress() + 1;
		if (constraints != null) {
			List<ConstraintsRefs.ReservedValuesRef> reservedValuesRef = customPointerSetting.getStartAddress()
					.getReservedValuesRefList();
			List<ConstraintsRefs.AlignToValueRef> alignToValuesRef = customPointerSetting.getStartAddress()
					.getAlignToValueRefs();
			List<ConstraintsRefs.LimitValuesRef> limitValuesRef = customPointerSetting.getStartAddress()
					.getLimitValuesRefs();

			int alignToValue = 0;
			// Each enabled alignment is applied in turn, and the last one read stays in
			// alignToValue for the limit and reserved-range steps; 0 means no alignment, so those
			// steps only add 1.
			for (ConstraintsRefs.AlignToValueRef alignToValueRef : alignToValuesRef) {
				AlignToValueSetting alignSetting = constraints
						.getAlignToValueSettingById(alignToValueRef.getAlignToValueReference());
				if (alignSetting != null && !alignSetting.getCurrentDisableState().get()) {
					alignToValue = alignSetting.getValueInBytes();
					initialStartAddress = getNextAlignedAddress(initialStartAddress, alignToValue);
				}
			}

			long minAddrValue = 0;
			for (ConstraintsRefs.LimitValuesRef limitValueRef : limitValuesRef) {
				LimitValuesSetting limitValue = constraints.getLimitValuesById(limitValueRef.getLimitValuesReference());
				if (limitValue != null && !limitValue.getCurrentDisableState().get()) {
					minAddrValue = limitValue.getMinLimitValue();
					// Below the minimum, the start jumps to the next aligned address strictly
					// above it: minimum 0x2000 with alignment 0x100 gives 0x2100, and with no
					// alignment gives 0x2001.
					if (initialStartAddress < minAddrValue)
						initialStartAddress = getNextAlignedAddress(minAddrValue, alignToValue);
				}
			}

			List<ReservedValuesSetting> enabledReservedValuesSettings = new ArrayList<ReservedValuesSetting>();
			for (ConstraintsRefs.ReservedValuesRef reservedValueRef : reservedValuesRef) {
				ReservedValuesSetting resValue = constraints
						.getReservedRangeById(reservedValueRef.getReservedValuesReference());
				if (resValue != null && !resValue.getCurrentDisableState().get()) {
					enabledReservedValuesSettings.add(resValue);
				}
			}
			// Ascending order by range start lets one pass push the address past ranges in memory
			// order; each later range is checked against the already moved address.
			Collections.sort(enabledReservedValuesSettings, new Comparator<ReservedValuesSetting>() {
				@Override
				public int compare(ReservedValuesSetting o1, ReservedValuesSetting o2) {
					if (o1.getStartReservedValue() == o2.getStartReservedValue())
						return 0;
					else if (o1.getStartReservedValue() > o2.getStartReservedValue())
						return 1;
					else
						return -1;
				}
			});

			for (int i = 0; i < enabledReservedValuesSettings.size(); i++) {
				ReservedValuesSetting reservedSetting = enabledReservedValuesSettings.get(i);
				long startAddr = reservedSetting.getStartReservedValue();
				long endAddr = reservedSetting.getEndReservedValue();
				// The pointer spans start to start plus size inclusive, and it collides when that
				// span touches the range: start 0x1F00 with size 0x200 against range 0x2000 to
				// 0x20FF gives 0x2100 >= 0x2000 and 0x1F00 <= 0x20FF, so it moves to the next
				// aligned address after 0x20FF, which is 0x2100 with alignment 0x100.
				if ((initialStartAddress + customPointerSetting.getInitialPointerSizeVal() >= startAddr
						&& initialStartAddress <= endAddr))
					initialStartAddress = getNextAlignedAddress(endAddr, alignToValue);
			}
		}
		return initialStartAddress;
	}

}
