package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.MemorySegment.MEMORY_SEGMENT_TYPES;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.eclipse.ui.services.IDisposable;

/**
 * The Class MemoryOverviewNode, contains all UI objects that are showing in Memory map panel.
 */
public class MemoryOverviewNode extends VBox implements IDisposable
{

	/**
	 * Keeps track of all change listeners that were registered.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();
	/** Memory layout label that shows IVT size information. */
	private Label memoryLayoutLabel = new Label();

	/**
	 * Instantiates a new memory overview node.
	 * 
	 * @param image
	 *            the IVT image
	 * @param parent
	 *            the parent SplitPane (splitpane parent of memory mapper panel)
	 */
	public MemoryOverviewNode(IVTImage image, SplitPane parent)
	{
		// Create the main grid pane layout
		GridPane mainGridPane = new GridPane();

		// The columns must exist before redrawMemoryLayout places nodes in columns 0 to 2.
		createColumnsConstraints(mainGridPane);

		redrawMemoryLayout(parent, mainGridPane);


		// Creates listeners needed, for example for redrawing whole layout if segments have been added or removed.
		createSegmentRefreshListener(image, parent, mainGridPane);
		createMemoryLayoutLabelListener();

		HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.MEMORY_LAYOUT);
		hBox.setId("ivtHelpButtonHBox");

		getChildren().add(memoryLayoutLabel);
		getChildren().add(hBox);
		getChildren().add(mainGridPane);

	}

	/**
	 * Creates the memory map layout label listener in order to refresh IVT information on layout when Overlapping
	 * segments/Override BlobSize properties change state.
	 */
	public void createMemoryLayoutLabelListener()
	{
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null)
		{
			ChangeListener<Boolean> segmentRefreshListener = (obs, oldVal, newVal) -> {

				// Only a change to true acts. A reset to false is ignored.
				if (newVal.booleanValue())
				{
					updateMemoryLayoutLabel();
				}

			};

			ivtImage.getSegmentRefreshProperty().addListener(segmentRefreshListener);

			// Each call registers a new listener and records it here so dispose removes it.
			// The constructor makes this call once.
			listenersMap.put(segmentRefreshListener, ivtImage.getSegmentRefreshProperty());
		}

	}

	/**
	 * See {@link IDisposable#dispose()}
	 * 
	 * Removes listeners
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void dispose()
	{

		// The raw cast is needed because the wildcard types of the key and value cannot be
		// matched. Each listener is removed from the property it was registered on. Clearing the
		// map afterwards makes a second dispose do nothing.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		listenersMap.clear();
		this.getChildren().clear();

	}

	/**
	 * Creates the IVTImage segment refresh listener. In order to redraw Memory Map Panel, or update IVT information
	 * label when segments modification has occured.
	 * 
	 * @param image
	 *            the IVT Image
	 * @param parent
	 *            the parent SplitPane ( the splitPane which contains the memory map)
	 * @param mainGridPane
	 *            the gridpane that needs to be redrawn
	 */
	private void createSegmentRefreshListener(IVTImage image, SplitPane parent, GridPane mainGridPane)
	{
		ChangeListener<Boolean> segmentRefreshListener = (obs, oldVal, newVal) -> {

			if (newVal.booleanValue())
			{

				// The redraw is deferred with runLater, so it runs on the FX thread after this
				// listener returns, not inside the property change.
				Platform.runLater(() -> {
					redrawMemoryLayout(parent, mainGridPane);
				});

			}

		};

		image.getSegmentRefreshProperty().addListener(segmentRefreshListener);

		listenersMap.put(segmentRefreshListener, image.getSegmentRefreshProperty());

	}

	/**
	 * Updates the memory layout label with the actual IVTSize information, when segment have been added/removed, or
	 * when override blob size property has changed state.
	 */
	public void updateMemoryLayoutLabel()
	{
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null)
		{

			// getSortedBlobSegments must be non-empty, because get(size - 1) on an empty list
			// throws IndexOutOfBoundsException. Example: image start 0x1000 and last end 0x1FFF
			// give 4096. MessageFormat formats the Long with locale grouping, for example "4,096".
			List<@NonNull MemorySegment> ivtSegments = new ArrayList<>(ivtImage.getSortedBlobSegments());
			// Get the last segment from the list ( concept: the last is the biggest )
			MemorySegment lastSegment = ivtSegments.get(ivtSegments.size() - 1);

			// End address of the last segment : in order to know the total size
			Long blobSize = lastSegment.getEndAddress() - ivtImage.getIvtImageMemSeg().getStartAddress() + 1;

			BootUtils.runAndWait(() -> {
				memoryLayoutLabel.setText(MessageFormat.format(UtilsText.safeString(Messages.Lbl_MemoryMapper), blobSize));
			});

		}
	}


	/**
	 * Creates the columns constraints of the GridPane, "Start Address Label" column and "End Address label" column does
	 * not grow, where as the middle column( MemorySegment Panel Column grows).
	 * 
	 * @param mainGridPane
	 *            the main grid pane
	 */
	private static void createColumnsConstraints(GridPane mainGridPane)
	{
		// first column ("Start Address label")
		ColumnConstraints startCc = new ColumnConstraints();
		// The 20/60/20 percent widths fill the grid. Once percentWidth is set, JavaFX ignores
		// hgrow and the other size constraints for that column. The order of addition defines
		// column indices 0, 1 and 2, which the add calls use.
		startCc.setPercentWidth(20);
		startCc.setHgrow(Priority.ALWAYS);
		mainGridPane.getColumnConstraints().add(startCc);

		// second column ("memory map panel /segments panel")
		ColumnConstraints mapCc = new ColumnConstraints();
		mapCc.setPercentWidth(60);
		mapCc.setHgrow(Priority.ALWAYS);
		mainGridPane.getColumnConstraints().add(mapCc);

		// third column ("End Address address label")
		ColumnConstraints endCc = new ColumnConstraints();
		endCc.setPercentWidth(20);
		endCc.setHgrow(Priority.ALWAYS);
		mainGridPane.getColumnConstraints().add(endCc);
	}

	/**
	 * This is a special method which handles the creation of empty memory Map Panels.There are no labels and address
	 * information needed, since these are created with the segments. We just need them to occupy the space and so draw
	 * a space in between two areas.
	 * 
	 * @param style
	 *            the style
	 * @param mainGridPane
	 *            the main grid pane
	 * @param rowIdx
	 *            the row to add the segment to
	 * @param segment
	 *            the segment
	 * @param parent
	 *            the parent SplitPane
	 * @param ratio
	 *            the ratio
	 */
	private static void createEmptySegment(String style, GridPane mainGridPane, int rowIdx, MemorySegment segment,
			final SplitPane parent, double ratio)
	{
		VBox vBox = new VBox();

		vBox.setStyle(style);
		vBox.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(vBox, 0.0);
		AnchorPane.setRightAnchor(vBox, 0.0);
		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setVgrow(Priority.ALWAYS);
		// Every segment row gets Vgrow ALWAYS, so rows share any extra height.
		mainGridPane.getRowConstraints().add(rowConstraints);

		// creation of the empty segment's rectangle
		createEmptyRectangle(mainGridPane, segment, parent, ratio, vBox);

		// adding the segment to Main Gridpane
		mainGridPane.add(vBox, 1, rowIdx);

	}

	/**
	 * Creates the empty rectangle.
	 * 
	 * @param mainGridPane
	 *            the main grid pane
	 * @param segment
	 *            the memory segment instance
	 * @param parent
	 *            the parent
	 * @param ratio
	 *            height ratio , out of 100%
	 * @param vBox
	 *            the V box
	 */
	private static void createEmptyRectangle(GridPane mainGridPane, MemorySegment segment, final SplitPane parent,
			double ratio, VBox vBox)
	{
		// The binding below keeps the height at 30px or more. Above that, the height is the
		// parent height times the ratio, which is a fraction rather than a percentage: 500px × 0.1
		// = 50px.
		ResizableRectangle rectangle = new ResizableRectangle(mainGridPane.getPrefWidth(), 30.0);

		rectangle.setFill(Color.WHITE);

		// rectangle width binded to vBox / Left-Right Anchor Pane's width
		rectangle.widthProperty().bind(vBox.widthProperty().subtract(5));
		// rectangle height binded to parent segmentsOverviewNode's height
		rectangle.heightProperty().bind(Bindings.max(30.0, parent.heightProperty().multiply(ratio)));

		// A zero-size gap adds nothing to the VBox, so its row holds only the bordered, empty
		// VBox.
		if (segment.getSizeProperty().get() > 0)
		{

			StackPane stack = new StackPane();
			stack.prefHeightProperty().bind(rectangle.heightProperty());
			stack.minHeightProperty().bind(rectangle.heightProperty());
			stack.maxHeightProperty().bind(rectangle.heightProperty());
			Text nameLb = new Text(segment.getSizeProperty().get() + " " + "bytes");

			nameLb.getStyleClass().add("memory-text-style");
			stack.getChildren().addAll(new Node[] { rectangle, nameLb });
			GridPane.setHalignment(stack, HPos.RIGHT);
			GridPane.setHgrow(stack, Priority.ALWAYS);

			vBox.getChildren().add(stack);
			rectangle.getStyleClass().add("memory-main-panel-style");

		}

	}

	/**
	 * This method is used in order to create the segment, and to add it to Memory Mapper panel.
	 * 
	 * @param name
	 *            the memory segment id
	 * @param style
	 *            the style of the segment
	 * @param mainGridPane
	 *            the main grid pane
	 * @param rowIdx
	 *            the row to add the segment too
	 * @param segment
	 *            the memory segment instance
	 * @param parent
	 *            the parent SplitPane (the one that contains memory map panel)
	 * @param height_ratio
	 *            double value of height ratio out of 100.0%
	 * @param type
	 *            the segment memory segment type
	 * @param errorMsg
	 *            the error message
	 */
	private static void createMemorySegment(String name, String style, GridPane mainGridPane, int rowIdx,
			MemorySegment segment, final SplitPane parent, double height_ratio, MEMORY_SEGMENT_TYPES type,
			String errorMsg)
	{
		VBox vBox = new VBox();

		vBox.setStyle(style);
		vBox.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(vBox, 0.0);
		AnchorPane.setRightAnchor(vBox, 0.0);
		RowConstraints rowConstraints = new RowConstraints();
		rowConstraints.setVgrow(Priority.ALWAYS);
		mainGridPane.getRowConstraints().add(rowConstraints);

		ResizableRectangle rectangle = createSegmentRectangle(name, mainGridPane, parent, height_ratio, type, vBox);

		StackPane stack = createNameStackPane(name, segment, errorMsg, rectangle);

		// add the Stackpane to main column Vbox
		vBox.getChildren().add(stack);

		// add the middle Column Vbox ( contains stackpane)
		mainGridPane.add(vBox, 1, rowIdx);
		// Start Address Label
		Label startAddr = createStartAddressLabel(segment);

		mainGridPane.add(startAddr, 0, rowIdx);

		// End Address Label
		Label endAddrLabel = createEndAddressLabel(segment);

		mainGridPane.add(endAddrLabel, 2, rowIdx);

	}

	/**
	 * Creates the segment rectangle that represents the segment in memory mapper. The height of the rectangle's height
	 * has been calculated earlier from {@link #getSegmentsRatio(ArrayList)} method, and thus represents the ratio out
	 * of 100 %.
	 * 
	 * @param name
	 *            the name (id) of the segment
	 * @param mainGridPane
	 *            the main grid pane
	 * @param parent
	 *            the actual splitPane parent of the memory mapper Panel
	 * @param height_ratio
	 *            the height ratio, out of 100% value
	 * @param type
	 *            the type of the segment
	 * @param vBox
	 *            the containing VBox
	 * @return the resizable rectangle
	 */
	private static ResizableRectangle createSegmentRectangle(String name, GridPane mainGridPane, final SplitPane parent,
			double height_ratio, MEMORY_SEGMENT_TYPES type, VBox vBox)
	{
		ResizableRectangle rectangle = new ResizableRectangle(mainGridPane.getPrefWidth(), 30.0);

		// A conflict takes precedence over the IVT image name, so a conflicting IVT image segment
		// is drawn light pink.
		if (name.equals(Messages.IvtImage) && type != MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT)
		{
			// overriden blob size segment handle
			rectangle.setFill(Color.web("#BDBDBD"));
		}
		else if (type == MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT)
		{
			// overlapped segment handle
			rectangle.setFill(Color.LIGHTPINK);
		}
		else
		{
			rectangle.setFill(Color.rgb(200, 200, 200, 1));
		}

		// rectangle width binded to Middle column Vbox width
		rectangle.widthProperty().bind(vBox.widthProperty().subtract(5));

		// rectangle height binded to parent segmentsOverviewNode's height
		rectangle.heightProperty().bind(parent.heightProperty().multiply(height_ratio));

		rectangle.minHeight(30.0);

		// getHeight evaluates the binding at once, so this holds only when the parent has no
		// height yet or the ratio is zero. The 5px top padding then applies.
		if (Math.abs(rectangle.getHeight()) <= 0)
		{
			vBox.setPadding(new Insets(5.0, 0.0, 0.0, 0.0));
		}

		rectangle.getStyleClass().add("memory-main-panel-style");

		return rectangle;
	}

	/**
	 * Creates the name StackPane (name & size) above the segment rectangle.
	 * 
	 * @param name
	 *            the name (id) of the segment
	 * @param segment
	 *            the segment memory instance
	 * @param errorMsg
	 *            the error message in case of overlapped segment
	 * @param rectangle
	 *            the rectangle of the segment
	 * @return the stack pane
	 */
	private static StackPane createNameStackPane(String name, MemorySegment segment, String errorMsg,
			ResizableRectangle rectangle)
	{

		StackPane stack = new StackPane();

		// Binding pref, min and max keeps the grid row from stretching or shrinking the stack away
		// from the rectangle height. The text reads, for example, "Name - 256 bytes", followed
		// directly by errorMsg with no separator.
		stack.prefHeightProperty().bind(rectangle.heightProperty());
		stack.minHeightProperty().bind(rectangle.heightProperty());
		stack.maxHeightProperty().bind(rectangle.heightProperty());
		Text nameLb = new Text(name + " " + "-" + " " + segment.getSizeProperty().get() + " " + "bytes" + errorMsg);
		nameLb.getStyleClass().add("memory-text-style");

		stack.getChildren().addAll(new Node[] { rectangle, nameLb });

		GridPane.setHalignment(stack, HPos.RIGHT);
		GridPane.setHgrow(stack, Priority.ALWAYS);
		return stack;
	}

	/**
	 * Creates the start address label. If the start address of the segment lies inside a reserved range the label
	 * Address will be displayed Red.
	 * 
	 * @param segment
	 *            the memory segment
	 * @return the label
	 */
	private static Label createStartAddressLabel(MemorySegment segment)
	{
		Label startAddr = new Label();

		startAddr.setTextFill(Color.BLACK);
		boolean isStartAddressReserved = false;

		if ((segment instanceof IVTPointer))
		{
			// Pointers are checked through their own setting. Other segments are checked through
			// their IntegerSetting, and without one the start address is never shown as reserved.
			isStartAddressReserved = IVTUtils.isPointerAddressReserved((IVTPointer)segment, segment.getStartAddress());
		}
		else
		{
			// Get the Integer setting corresponding to segment instance
			IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(segment);
			if (integerSetting != null)
			{
				isStartAddressReserved = IVTUtils.isIntegerValueReserved(integerSetting, segment.getStartAddress());
			}
		}

		if (isStartAddressReserved)
		{
			startAddr.setTextFill(Color.RED);
			// Long.toHexString gives lower-case digits with no padding, for example 0x1f00.
			startAddr.setText("0x" + Long.toHexString(segment.getStartAddress()) + "\n" + "(" + "Reserved" + ")");
		}
		else
		{
			startAddr.setText("0x" + Long.toHexString(segment.getStartAddressProperty().get()));
		}

		startAddr.setMaxWidth(90.0);
		GridPane.setHalignment(startAddr, HPos.CENTER);
		GridPane.setHgrow(startAddr, Priority.ALWAYS);
		return startAddr;
	}

	/**
	 * Creates the end address label. If the end address of the segment is reserved or overflows, the label Address
	 * will be displayed Red.
	 * 
	 * @param segment
	 *            the memory segment
	 * @return the label
	 */
	private static Label createEndAddressLabel(MemorySegment segment)
	{
		Label endAddrLabel = new Label();

		// Overflow is checked first, so an overflowing end address is never also labelled
		// reserved.
		if (segment.getEndAddress() > IVTConstants.MAX_END_ADDRESS )
		{	
			//Segment ends above the maximum end address
			setOverflowEndAddress(segment, endAddrLabel);
		}
		else
		{
			//Segment is within the maximum end address
			boolean isEndAddrReserved = checkAndSetReservedEndAddress(segment);
			
			if (!isEndAddrReserved)
			{
				endAddrLabel.setTextFill(Color.BLACK);
				// A zero-size segment shows its start address instead of its end address. The
				// reserved branch always shows the end address.
				String endAddress = segment.getSizeProperty().get() != 0 ? Long.toHexString(segment.getEndAddress())
						: Long.toHexString(segment.getStartAddress());
				endAddrLabel.setText("0x" + endAddress);

			} 
			else
			{
				endAddrLabel.setTextFill(Color.RED);
				endAddrLabel.setText("0x" + Long.toHexString(segment.getEndAddress()) + "\n" + "(" + "Reserved" + ")");
			}
		}

		endAddrLabel.setMaxWidth(90.0);
		GridPane.setHalignment(endAddrLabel, HPos.CENTER);
		GridPane.setHgrow(endAddrLabel, Priority.ALWAYS);
		return endAddrLabel;
	}


	/**
	 * 
	 * Set the properties of segment ending after the maximum end address.
	 * 
	 * @param segment
	 * 
	 * @param endAddrLabel
	 * 
	 */
	private static void setOverflowEndAddress(MemorySegment segment, Label endAddrLabel)
	{
		endAddrLabel.setTextFill(Color.RED);
		String endAddress = segment.getSizeProperty().get() != 0 ? Long.toHexString(segment.getEndAddress()): Long.toHexString(segment.getStartAddress());
		endAddrLabel.setText("0x" + endAddress + "\n" + "(" + "Overflow" + ")");
		
	}


	/**
	 * 
	 * Check if the end address of the segment is placed into an enabled reserved range.
	 * 
	 * @param segment
	 *            
	 * @return boolean
	 * 						true if the end address is reserved, false otherwise
	 */
	private static boolean checkAndSetReservedEndAddress(MemorySegment segment)
	{
		boolean isEndAddrReserved = false;
		List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefsList = new ArrayList<ConstraintsRefs.ReservedValuesRef>();
		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

		// For pointers, the reserved references come from the start-address setting of the backing
		// IVTPointerSetting, or otherwise the CustomPointerSetting. With neither, the list stays
		// empty and the result is false.
		if ((segment instanceof IVTPointer) )
		{
			IVTPointerSetting ivtPointerSetting =  ((IVTPointer)segment).getIvtPointerXmlSetting();

			if(ivtPointerSetting!=null)
			{	
				//pointer backed by an IVTPointerSetting
				reservedValuesRefsList = ivtPointerSetting.getStartAddress().getReservedValuesRefList();
			}
			else
			{
				//otherwise the pointer may be backed by a CustomPointerSetting
				CustomPointerSetting customPointerSetting =  ((IVTPointer)segment).getCustomPointerXmlSetting();

				if(customPointerSetting!=null)
					reservedValuesRefsList = customPointerSetting.getStartAddress().getReservedValuesRefList();
			}
		}
		else
		{
			// Get the Integer setting corresponding to segment instance
			IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(segment);

			if (integerSetting != null)
			{
				ConstraintsRefs constraintsRefs = integerSetting.getConstraintsRefs();

				if(constraintsRefs != null)
					reservedValuesRefsList = constraintsRefs.getReservedValuesRefList();
			}

		}

		// Without constraints nothing is reserved. Disabled ranges are skipped. Every range is
		// visited, and a later range never resets a true result.
		if (constraints != null)
		{
			// Check each referenced reserved range against this segment
			for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : reservedValuesRefsList)
			{

				ReservedValuesSetting reservedRange = constraints
						.getReservedRangeById(reservedValuesRef.getReservedValuesReference());

				if (reservedRange != null && !reservedRange.getCurrentDisableState().get())
				{

					long startValue = reservedRange.getStartReservedValue();
					long endValue = reservedRange.getEndReservedValue();

					long startSegment = segment.getStartAddress();
					long endSegment = segment.getEndAddress();

					// Example range 0x2000-0x2FFF: a segment 0x1000-0x3FFF contains it, and a
					// segment ending at 0x20FF ends inside it. The third test also catches an end
					// equal to the start of a range whose end lies below its start, which the
					// second test excludes.
					if ((startSegment < startValue && endSegment > endValue))
					{
						// segment contains the reserved range
						isEndAddrReserved = true;
					}
					else if ((endValue >= startValue) && startValue <= segment.getEndAddress()
							&& endValue >= segment.getEndAddress())
					{
						// end address is inside the reserved range
						isEndAddrReserved = true;
					}
					else if (startValue == segment.getEndAddress())
					{
						// end address is at reserved start value
						isEndAddrReserved = true;
					}

				}

			}

		}

		return isEndAddrReserved;
	}

	/**
	 * Returns the overlapping segments arrayList
	 * 
	 * @param sortedMemSegs
	 *            sorted segments list
	 * @param index
	 *            index position
	 * @param currentSegment
	 *            the current MemorySegment
	 * @return the overlapping segments
	 */
	private static ArrayList<@NonNull MemorySegment> getOverlappingSegments(
			ArrayList<@NonNull MemorySegment> sortedMemSegs, int index, MemorySegment currentSegment)
	{
		ArrayList<@NonNull MemorySegment> overlappingSegments = new ArrayList<>();
		// Only later entries are compared. Because the list is sorted by start address, the first
		// later segment that starts above the current end address ends the search. The test is end
		// < start, so a later segment starting exactly at the current end address still counts as
		// overlapping. Example: A 0x1000-0x1FFF and B 0x1800-0x27FF give [A, B], and a segment
		// starting at 0x3000 stops the loop.
		index++;
		for (int i = index; i < sortedMemSegs.size(); i++)
		{
			if (sortedMemSegs.get(i).getName() != "Empty_memory_segment") //$NON-NLS-1$
			{
				// Zero-size segments on either side occupy no address and are never reported as
				// overlapping.
				if (currentSegment.getSizeProperty().get() == 0 || sortedMemSegs.get(i).getSizeProperty().get() == 0)
				{
					continue;
				}
				// under the hypothesis that the arrayList is sorted, not more checks will be done
				if (currentSegment.getEndAddress() < sortedMemSegs.get(i).getStartAddressProperty().get())
					break;

				// The current segment heads the result only once an overlap is found, so a
				// non-empty result always holds at least two entries.
				if (overlappingSegments.isEmpty())
				{
					overlappingSegments.add(currentSegment);
				}

				overlappingSegments.add(sortedMemSegs.get(i));
			}
		}

		return overlappingSegments;
	}

	/**
	 * Redraws the memory layout.
	 * 
	 * @param parent
	 *            the parent SplitPane
	 * @param mainGridPane
	 *            the main grid pane
	 */
	private void redrawMemoryLayout(final SplitPane parent, GridPane mainGridPane)
	{
		ArrayList<@NonNull MemorySegment> sortedMemSegs = MemoryOverviewNode.getSortedMemorySegmentsList();

		ArrayList<@NonNull Double> ratioList = MemoryOverviewNode.getSegmentsRatio(sortedMemSegs);

		mainGridPane.getChildren().clear();
		mainGridPane.getRowConstraints().clear();

		Label startLb = new Label(Messages.Lbl_Start);

		GridPane.setHalignment(startLb, HPos.CENTER);
		GridPane.setHgrow(startLb, Priority.ALWAYS);
		startLb.getStyleClass().add("memory-labels-style");

		// create the late initialized label
		GridPane.setHalignment(memoryLayoutLabel, HPos.CENTER);
		GridPane.setHgrow(memoryLayoutLabel, Priority.ALWAYS);
		memoryLayoutLabel.getStyleClass().add("memory-labels-style");

		// Creation of memory mapper information label
		updateMemoryLayoutLabel();

		Label endLb = new Label(Messages.Lbl_End);

		GridPane.setHalignment(endLb, HPos.CENTER);
		GridPane.setHgrow(endLb, Priority.ALWAYS);
		endLb.getStyleClass().add("memory-labels-style");

		mainGridPane.add(startLb, 0, 0);
		// add to middle column
		mainGridPane.add(memoryLayoutLabel, 1, 0);

		mainGridPane.add(endLb, 2, 0);

		redrawSegments(parent, mainGridPane, sortedMemSegs, ratioList);

	}

	/**
	 * Called from redrawMemoryLayout method, handles the redrawing of Memory mapper panel segments, also handles other
	 * graphic parts such as different types of borders (overlapping, empty space, reserved segment of pointer)
	 * 
	 * @param parent
	 *            the SplitPane parent of the memory mapper panel.
	 * @param mainGridPane
	 *            the parent gridPane of the labels
	 * @param sortedMemSegs
	 *            the sorted MemorySegments List
	 * @param ratioList
	 *            the MemorySegments ratio List
	 */
	private static void redrawSegments(final SplitPane parent, GridPane mainGridPane,
			ArrayList<@NonNull MemorySegment> sortedMemSegs, ArrayList<@NonNull Double> ratioList)
	{
		// default style - green border
		String currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$
		int rowIdx = 0;

		ArrayList<@NonNull MemorySegment> allOverSegs = new ArrayList<>();
		int idx = 0;

		for (MemorySegment seg : sortedMemSegs)
		{
			ArrayList<@NonNull MemorySegment> overlappingSegs = MemoryOverviewNode.getOverlappingSegments(sortedMemSegs,
					idx, seg);

			// allOverSegs can hold the same segment more than once when it overlaps several
			// others. It is only used for membership tests below.
			if (!overlappingSegs.isEmpty())
			{
				if (sortedMemSegs.contains(seg))
					allOverSegs.addAll(overlappingSegs);
			}
			idx++;

		}

		rowIdx = 0;
		int listIdx = 0;

		for (MemorySegment currentSegment : sortedMemSegs)
		{

			MEMORY_SEGMENT_TYPES type = MEMORY_SEGMENT_TYPES.MEMORY_SEGMENT;

			String errorMsg = ""; //$NON-NLS-1$

			// Gaps reuse the style computed after the previous entry, then compute the next style
			// as a plain segment. rowIdx and listIdx rise together, so ratioList.get(listIdx)
			// always matches the current entry. Segment rows start at row 2, below the header
			// labels in row 0.
			if (currentSegment.isEmpty())
			{
				// Creating an empty space
				MemoryOverviewNode.createEmptySegment(UtilsText.safeString(currentStyle), mainGridPane, rowIdx + 2, currentSegment, parent,
						ratioList.get(listIdx));

				rowIdx++;
				listIdx++;
				// update the style (border)
				currentStyle = MemoryOverviewNode.updateMemoryStyle(sortedMemSegs.size(), listIdx, type);
				continue;
			}

			if (allOverSegs.contains(currentSegment))
			{
				type = MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT;
				errorMsg = Messages.MemorySegmentWithConflict;
			}

			// creating the segment
			currentStyle = MemoryOverviewNode.updateMemoryStyle(sortedMemSegs.size(), listIdx, type);
			MemoryOverviewNode.createMemorySegment(UtilsText.safeString(currentSegment.getName()), currentStyle, mainGridPane, rowIdx + 2,
					currentSegment, parent, ratioList.get(listIdx), type, errorMsg);

			rowIdx++;
			listIdx++;

		}
	}

	/**
	 * Update memory style function, it depends on the index and size of segments list, and less important on the type
	 * of the segment. Depending on it's index in segments list it will be drawn with red or green borders.
	 * 
	 * @param memSegsSize
	 *            the mem segs size
	 * @param listIdx
	 *            the list idx
	 * @param type
	 *            the type
	 * @return the string
	 */
	private static String updateMemoryStyle(int memSegsSize, int listIdx, MEMORY_SEGMENT_TYPES type)
	{
		// default style - red border

		String currentStyle = "-fx-border-width: 0 2 0 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
		// Border widths are given as top, right, bottom, left. When there is a single entry, the
		// listIdx == 0 case wins, so that segment gets no bottom border. Conflict entries in the
		// middle get red top and bottom borders.
		if (type != MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT)
		{
			// overlapped segments have special case of double red borders

			if (listIdx == 0)
			{
				// special case of start of the list - green border
				currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$
			}
			else if (listIdx == memSegsSize - 1)
			{
				// special case of end of the list - red border
				currentStyle = "-fx-border-width: 0 2 2 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
			}
		}
		else
		{
			if (listIdx == 0)
			{
				// special case of overlapped start of the list - green border
				currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //$NON-NLS-1$
			}
			else if (listIdx == memSegsSize - 1)
			{
				// special case of overlapped end of the list - red border
				currentStyle = "-fx-border-width: 2 2 2 2; -fx-border-color: red black black black;"; //$NON-NLS-1$
			}
			else
				currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: red black red black;"; //$NON-NLS-1$
		}
		return currentStyle;
	}

	/**
	 * Gets the sorted memory segments list, starting from memory/IVTImage segments list, and filtering the reserved
	 * segments. The method adds also empty segments between the memory segments.
	 * 
	 * @return the sorted memory segments list
	 */
	public static ArrayList<@NonNull MemorySegment> getSortedMemorySegmentsList()
	{

		ArrayList<@NonNull MemorySegment> sortedSegments = new ArrayList<>();

		ArrayList<@NonNull MemorySegment> memorySegments = new ArrayList<>();

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		// With no image the list stays empty, and an empty list is returned.
		if (ivtImage != null)
		{
			memorySegments = new ArrayList<>(ivtImage.getSegmentsList());
		}

		// keep only the visible not empty & not reserved (or Filer segments) segments
		memorySegments.removeIf(segment -> segment.isEmpty());
		memorySegments.removeIf(segment -> !segment.isVisible());

		// Gap insertion below and the early break in getOverlappingSegments both rely on this
		// ascending start-address order.
		memorySegments.sort(Comparator.comparing(MemorySegment::getStartAddress));

		// The first non-reserved segment always replaces this placeholder before it is read.
		MemorySegment prevSeg = new MemorySegment(0, 0, "Empty_memory_segment", true, false, false); //$NON-NLS-1$

		for (MemorySegment segment : memorySegments)
		{
			// Reserved segments are dropped here, so gaps are measured between their non-reserved
			// neighbours.
			if (!segment.isReserved())
			{
				if (sortedSegments.isEmpty())
				{
					sortedSegments.add(segment);
					prevSeg = segment;
				}
				else
				{

					// A gap entry is inserted whenever the next start is above the previous end,
					// even by one. Example: previous end 0x10FF and next start 0x1200 give a gap
					// starting at 0x10FF with size 0x1200 - 0x10FF - 1 = 0x100 (256 bytes). A next
					// start of 0x1100 still passes the test and yields a gap of size 0.
					// Overlapping or nested segments get no gap.
					if (segment.getStartAddressProperty().get() - prevSeg.getEndAddress() > 0
							&& prevSeg.getEndAddress() <= segment.getStartAddressProperty().get()
							&& prevSeg.getEndAddress() <= segment.getStartAddressProperty().get())
					{

						// The gap takes its locked and reserved flags from the segment that
						// follows it.
						prevSeg = new MemorySegment(prevSeg.getEndAddress(), (segment.getStartAddressProperty().get()
								- prevSeg.getEndAddress() - 1), "Empty_memory_segment", //$NON-NLS-1$
								true, segment.isLocked(), segment.isReserved());

						sortedSegments.add(prevSeg);

					}

					sortedSegments.add(segment);
					// prevSeg is the segment reaching furthest so far. A segment nested inside an
					// earlier, larger one therefore does not become the reference for the next
					// gap.
					if (segment.getEndAddress() > prevSeg.getEndAddress())
						prevSeg = segment;
				}
			}
		}

		return sortedSegments;
	}

	/**
	 * Gets the maximum size from the corresponding segments list. The maximum size is simply the difference between the
	 * first segments start address, and the biggest end address among all.
	 * 
	 * @param memSegs
	 *            the mem segs
	 * @return the max size
	 */
	private static long getMaxSize(ArrayList<@NonNull MemorySegment> memSegs)
	{
		long startAddr = Long.MAX_VALUE;
		long endAddr = 0;

		for (MemorySegment seg : memSegs)
		{
			startAddr = seg.getStartAddressProperty().get() < startAddr ? seg.getStartAddressProperty().get()
					: startAddr;
			endAddr = seg.getEndAddress() > endAddr ? seg.getEndAddress() : endAddr;
		}

		// Addresses are inclusive, hence the +1. Example: segments spanning 0x1000 to 0x1FFF give
		// 0x1000 = 4096. An empty list yields 1 - Long.MAX_VALUE.
		return endAddr - startAddr + 1;
	}

	/**
	 * Gets the segments ratio list. This list once summed up should sum up to more than 85%. Otherwise an ideal list is
	 * given.
	 * 
	 * @param memSegs
	 *            is the memory segments list.
	 * @return the arrayList of Double ratios
	 */
	private static ArrayList<@NonNull Double> getSegmentsRatio(ArrayList<@NonNull MemorySegment> memSegs)
	{
		double ratioDiff = 0.0;

		ArrayList<@NonNull Double> currentSegmentsRatioList = getCurrentSegmentsRatioList(memSegs);

		// The square-rooted ratios usually sum to more than 1. This sum is used to normalise them.
		double currentTotalRatio = currentSegmentsRatioList.stream().mapToDouble(segmentRatio -> segmentRatio).sum();
		ArrayList<@NonNull Double> newSegmentsRatioList = getNewSegmentsRatioList(currentSegmentsRatioList,
				currentTotalRatio);

		double newTotalRatio = newSegmentsRatioList.stream().mapToDouble(segmentRatio -> segmentRatio).sum();

		if (newTotalRatio < ResizableRectangle.MIN_TOTAL_RATIO)
		{
			// The shortfall below 0.85 is shared evenly, and each share is capped at
			// MIN_SEGMENT_RATIO, so the total can stay below 0.85. Example: a total of 0.70 over 5
			// entries adds 0.03 each and reaches 0.85. Over 2 entries, 0.075 is capped to 0.04 and
			// the total becomes 0.78. An empty list gives an infinite share, which is capped, and
			// an empty list is returned.
			ratioDiff = (ResizableRectangle.MIN_TOTAL_RATIO - newTotalRatio) / currentSegmentsRatioList.size();

			if (ratioDiff > ResizableRectangle.MIN_SEGMENT_RATIO)
				ratioDiff = ResizableRectangle.MIN_SEGMENT_RATIO;

			return getIdealSegmentsRatioList(newSegmentsRatioList, ratioDiff);
		}

		// Raising small entries can push the sum above 1, so the bound heights may total more than
		// the parent height.
		return newSegmentsRatioList;
	}

	/**
	 * Gets the current segments ratio list, this is a list with all SegmentsRatio as value. The ratio is comprised
	 * between [0-1]. The sqrt of a ratio is never smaller than the actual ratio. So we use the sqrt(res) for every
	 * element. Most probably the sum of them will not be 1 anymore.
	 *
	 * @param memSegs
	 *            the mem segs
	 * @return the current segments ratio list
	 */
	private static ArrayList<@NonNull Double> getCurrentSegmentsRatioList(ArrayList<@NonNull MemorySegment> memSegs)
	{
		ArrayList<@NonNull Double> currentSegmentsRatioList = new ArrayList<>();

		double totalSize = MemoryOverviewNode.getMaxSize(memSegs);
		double oldRatio;

		for (int i = 0; i < memSegs.size(); i++)
		{
			// Each ratio is the size divided by the full span. The square root enlarges small
			// shares more than large ones. Example: 256 of 4096 gives 0.0625, which becomes 0.25;
			// 2048 gives 0.5, which becomes about 0.707. Math.abs keeps sqrt from returning NaN on
			// a negative size.
			oldRatio = memSegs.get(i).getSizeProperty().get() / totalSize;
			oldRatio = Math.sqrt(Math.abs(oldRatio));

			currentSegmentsRatioList.add(new Double(oldRatio));
		}
		return currentSegmentsRatioList;
	}

	/**
	 * Gets the new segments ratio list. Every segment ratio can be adjusted to
	 * ResizableRectangle.MIN_SEGMENT_RATIO if it's very small. Also big segments will be resized to 3 times the average
	 * ratio.
	 *
	 * @param currentSegmentsRatioList
	 *            the current segments ratio list
	 * @param currentTotalRatio
	 *            the current total ratio
	 * @return the new segments ratio list
	 */
	private static ArrayList<@NonNull Double> getNewSegmentsRatioList(
			ArrayList<@NonNull Double> currentSegmentsRatioList, double currentTotalRatio)
	{
		ArrayList<@NonNull Double> newSegmentsRatioList = new ArrayList<>();

		// Each entry is divided by the total before averaging, so averageRatio is 1/n whenever the
		// total is non-zero. maxRatio is then 3/n, for example 0.75 with four entries.
		double averageRatio = MemoryOverviewNode.getAverageRatio(currentSegmentsRatioList, currentTotalRatio);
		double maxRatio = averageRatio * 3;
		double newRatio;

		for (int i = 0; i < currentSegmentsRatioList.size(); i++)
		{
			newRatio = currentSegmentsRatioList.get(i).doubleValue() / currentTotalRatio;

			// Entries above maxRatio are capped. Entries below MIN_SEGMENT_RATIO become 0.04 +
			// averageRatio * r; for example, r = 0.01 with four entries gives 0.0425. If every
			// segment has size zero, the total is zero, each division yields NaN, and every entry
			// is NaN.
			if (newRatio > maxRatio)
			{
				// This segment is very big
				newSegmentsRatioList.add(new Double(maxRatio));
			}
			else if (newRatio < ResizableRectangle.MIN_SEGMENT_RATIO)
			{
				// This segment is very small
				newSegmentsRatioList.add(new Double(ResizableRectangle.MIN_SEGMENT_RATIO + averageRatio * newRatio));
			}
			else
				newSegmentsRatioList.add(new Double(newRatio));
		}

		return newSegmentsRatioList;
	}

	/**
	 * Gets the ideal segments ratio list. Every element in the newSegmentsRatioList is increased by the ratioDiff.
	 *
	 * @param newSegmentsRatioList
	 *            the new segments ratio list
	 * @param ratioDiff
	 *            the ratio diff
	 * @return the ideal segments ratio list
	 */
	private static ArrayList<@NonNull Double> getIdealSegmentsRatioList(
			ArrayList<@NonNull Double> newSegmentsRatioList, double ratioDiff)
	{
		ArrayList<@NonNull Double> idealSegmentsRatioList = new ArrayList<>();

		for (int i = 0; i < newSegmentsRatioList.size(); i++)
		{
			idealSegmentsRatioList.add(new Double(newSegmentsRatioList.get(i).doubleValue() + ratioDiff));
		}
		return idealSegmentsRatioList;
	}

	/**
	 * Gets the average ratio, being the sum of ratioSegmentList(each element divided by totalRatio) divided by size.
	 *
	 * @param ratioSegmentList
	 *            the ratio segment list
	 * @param totalRatio
	 *            the total ratio
	 * @return the average ratio
	 */
	private static double getAverageRatio(ArrayList<@NonNull Double> ratioSegmentList, double totalRatio)
	{
		double ratioSum = 0;
		for (int i = 0; i < ratioSegmentList.size(); i++)
		{
			ratioSum += ratioSegmentList.get(i) / totalRatio;
		}
		return ratioSum / ratioSegmentList.size();
	}

	/**
	 * The Class ResizableRectangle, is a Rectangle that reports itself as resizable and has no minimum width.
	 */
	private static class ResizableRectangle extends Rectangle
	{
		/** Minimum sum of all segment ratios. */
		static final float MIN_TOTAL_RATIO = 0.85f;
		/** Minimum ratio of a single segment. */
		static final float MIN_SEGMENT_RATIO = 0.04f;

		/**
		 * Instantiates a new resizable rectangle.
		 * 
		 * @param w
		 *            the width
		 * @param h
		 *            the height
		 */
		ResizableRectangle(double w, double h)
		{
			super(w, h);
		}

		/**
		 * Reporting resizable lets layout panes size the rectangle. A minimum width of 0 lets the
		 * middle column narrow below the rectangle's current width.
		 */
		@Override
		public boolean isResizable()
		{
			return true;
		}

		@Override
		public double minWidth(double width)
		{
			return 0;
		}

	}

}
