/*
 * Draws a JavaFX memory map of an IVT image as a three-column grid: start address, a bar for each
 * segment, and the last address. The constructor sets fixed 20/60/20 column widths, builds a
 * MemoryLayout from the image and draws it once. It then redraws whenever the image's refresh flag
 * turns true, and sets the flag back to false. A redraw sorts the segments by start address and
 * inserts empty gap segments. It then computes square-root-scaled height ratios, flags overlapping
 * segments as conflicts, and adds one row per segment under a header row. Bar heights are bound to
 * the parent split pane's height, so the map resizes with it.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemoryLayout;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ReservedValuesSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.util.ArrayList;
import java.util.Comparator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class MemoryOverviewNode extends VBox {


	/**
	 * Value passed to each segment rectangle's minHeight call when a row is built.
	 */
	private static double MIN_SEGMENT_SIZE = 30;
	
	/**
	 * Built once in the constructor; every redraw reads its segment list again.
	 */
	@NonNull
	private MemoryLayout memLay;
	/**
	 * Fill for the segment whose name equals Messages.IvtImage, used only when that segment is not
	 * in conflict.
	 */
	@NonNull
	private static final String IVT_IMAGE_SEG_COLOR = "#BDBDBD";
	

	/**
	 * One grid is created and reused: each redraw clears its children and row constraints rather
	 * than replacing it, so the listener and this VBox keep pointing at the same node.
	 */
	public MemoryOverviewNode(@NonNull IVTImage image, @NonNull SplitPane parent) {
			final GridPane mainGridPane = new GridPane();
			
			ColumnConstraints startCc = new ColumnConstraints();
			// The three percentages add up to 100: 20% for start addresses, 60% for the bars and
			// 20% for end addresses.
			startCc.setPercentWidth(20);
			startCc.setHgrow(Priority.ALWAYS);
			mainGridPane.getColumnConstraints().add(startCc);
        
			ColumnConstraints mapCc = new ColumnConstraints();
			mapCc.setPercentWidth(60);
			mapCc.setHgrow(Priority.ALWAYS);
			mainGridPane.getColumnConstraints().add(mapCc);
        
			ColumnConstraints endCc = new ColumnConstraints();
			endCc.setPercentWidth(20);
			endCc.setHgrow(Priority.ALWAYS);
			mainGridPane.getColumnConstraints().add(endCc);
        
			
			memLay = (new MemoryLayout(image));
			
			redrawMemoryLayout(parent,mainGridPane);
        
			// Only a change to true redraws. Setting the flag back to false fires this listener
			// again with false, which is ignored, and lets the next true register as a change.
			image.getIsRefresh().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                        Boolean newValue) {
                    if (newValue)  {
        				redrawMemoryLayout(parent,mainGridPane);
        				image.setIsRefreshVal(false);
                    }
                }
            });
        
        

			this.getChildren().add(mainGridPane);
	}

	/**
	 * Draws a gap row in the bar column only, with no address labels. The white rectangle and its
	 * "N bytes" text are added only for a positive size; a zero-size gap leaves just the styled
	 * box in the row.
	 */
	void createEmptySegment(@NonNull final String style, @NonNull final GridPane mainGridPane, final int rowIdx,
			@NonNull final MemorySegment seg, @NonNull final SplitPane parent, double ratio) {
	    
	    final VBox bBox = new VBox();
		bBox.setStyle(style);
		bBox.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(bBox, 0.0);
		AnchorPane.setRightAnchor(bBox, 0.0);
  
        // each segment gets its own growing row
        RowConstraints rc = new RowConstraints();
        rc.setVgrow(Priority.ALWAYS);
        mainGridPane.getRowConstraints().add(rc);
        
        final ResizableRectangle rect = new ResizableRectangle(mainGridPane.getPrefWidth(), 30);
		rect.setFill(Color.WHITE);
		// The rectangle tracks the box width less 5 pixels, so it stays narrower than the box.
		rect.widthProperty().bind(bBox.widthProperty().subtract(5));
		 // Ratios below 0.04 are raised to 0.04 so that small segments still get some height; a
		 // parent 560 pixels high gives each one at least (560 − 60) × 0.04 = 20 pixels.
		 ratio = ratio < 0.04f ? 0.04f : ratio;
		// Height is (parent height − 60) × ratio; for example, a parent 660 pixels high and a
		// ratio of 0.25 give 150 pixels.
		rect.heightProperty().bind(parent.heightProperty().subtract(60).multiply(ratio));
		rect.minHeight(MIN_SEGMENT_SIZE);
		
		 
		if (seg.getSizeProperty().get() > 0) {
			final StackPane stack = new StackPane();
			// Binding the preferred, minimum and maximum heights pins the stack to the rectangle's
			// height, so the text cannot make the row taller.
			stack.prefHeightProperty().bind(rect.heightProperty());
			stack.minHeightProperty().bind(rect.heightProperty());
			stack.maxHeightProperty().bind(rect.heightProperty());
			final Text nameLb = new Text(seg.getSizeProperty().get() + " " + "bytes");
			nameLb.getStyleClass().add("memory-text-style");
			stack.getChildren().addAll(rect, nameLb);
			GridPane.setHalignment(stack, HPos.RIGHT);
            GridPane.setHgrow(stack, Priority.ALWAYS);
			bBox.getChildren().add(stack);
			rect.getStyleClass().add("memory-main-panel-style");
		}
		mainGridPane.add(bBox, 1, rowIdx);
		
	}
	
	/**
	 * Draws one non-gap row: the bar in column 1 with the text "name - size bytes" followed by
	 * errorMsg, the start address in column 0 and the last address in column 2. Being static, it
	 * reads the constraints from the controller singleton itself.
	 */
	static void createMemorySegment(@NonNull final String name, @NonNull final String style, @NonNull final GridPane mainGridPane, final int rowIdx,
			@NonNull final MemorySegment seg, @NonNull final SplitPane parent, double ratio, MemorySegment.MEMORY_SEGMENT_TYPES type, String errorMsg) {
		
		
		final VBox bBox = new VBox();
		bBox.setStyle(style);
		bBox.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(bBox, 0.0);
        AnchorPane.setRightAnchor(bBox, 0.0);
		
        // each segment gets its own growing row
        RowConstraints rc = new RowConstraints();
        rc.setVgrow(Priority.ALWAYS);
        mainGridPane.getRowConstraints().add(rc);


        final ResizableRectangle rect = new ResizableRectangle(mainGridPane.getPrefWidth(), 30);
        // Conflicts are light pink whatever their name; otherwise the image segment uses
        // IVT_IMAGE_SEG_COLOR and every other segment a plain grey.
        if (name.equals(Messages.IvtImage) && (type != MemorySegment.MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT)) {
        	rect.setFill(Color.web(IVT_IMAGE_SEG_COLOR));
        } else if (type == MemorySegment.MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT) {
        	rect.setFill(Color.LIGHTPINK); 
        } else {
        	rect.setFill(Color.rgb(200, 200, 200, 1));
        }
        
		rect.widthProperty().bind(bBox.widthProperty().subtract(5));
		
		ratio = ratio < 0.04f ? 0.04f : ratio;
		rect.heightProperty().bind(parent.heightProperty().subtract(60).multiply(ratio));
		rect.minHeight(MIN_SEGMENT_SIZE);
		
		// The bound height is read straight after binding. Because of Math.abs, padding is added
		// only when it comes to exactly zero, such as when the parent is exactly 60 pixels high.
		if(Math.abs(rect.getHeight()) <= 0) {
			bBox.setPadding(new Insets(5.0, 0.0, 0.0, 0.0));
		}
		
		final StackPane stack = new StackPane();
		final Text nameLb = new Text(name + " " + "-" + " " + seg.getSizeProperty().get() + " " + "bytes" + errorMsg);
		stack.prefHeightProperty().bind(rect.heightProperty());
		stack.minHeightProperty().bind(rect.heightProperty());
		stack.maxHeightProperty().bind(rect.heightProperty());
		nameLb.getStyleClass().add("memory-text-style");
		stack.getChildren().addAll(rect, nameLb);
		GridPane.setHalignment(stack, HPos.RIGHT);
        GridPane.setHgrow(stack, Priority.ALWAYS);
		bBox.getChildren().add(stack);
		rect.getStyleClass().add("memory-main-panel-style");
		mainGridPane.add(bBox, 1, rowIdx);
		
		final Label startAddr = new Label();
        // Lowercase hex without zero-padding, so 4096 is shown as "0x1000".
        startAddr.setText("0x" + Long.toHexString(seg.getStartAddressProperty().get()));
        startAddr.setMaxWidth(90);
        GridPane.setHalignment(startAddr, HPos.CENTER);
        GridPane.setHgrow(startAddr, Priority.ALWAYS);
        
		mainGridPane.add(startAddr, 0, rowIdx);
		
		final Label endAddr = new Label();
		// The label shows getEndAddress() − 1, the last occupied address. An end address beyond
		// IVTConstants.MAX_END_ADDRESS is shown in red and marked as an overflow.
		if(seg.getEndAddress() > IVTConstants.MAX_END_ADDRESS){
			endAddr.setTextFill(Color.RED);
			endAddr.setText("0x" + Long.toHexString(seg.getEndAddress() - 1) + "\n" + "(Overflow)");
		} else {
			// The reserved check runs only when constraints exist, the segment is an IVTPointer
			// and a pointer setting is found. Each reserved-range reference on the pointer's start
			// address is looked up, and missing or disabled ranges are skipped.
			boolean isEndAddrReserved = false;
			final ConstraintsSetting constraints =  IVTController.getInstance().getIvtConfig().getConstraints();
			if (constraints != null && seg instanceof IVTPointer) {
			    final IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml((IVTPointer)seg);
			    if(pointerSetting != null) {
			    	for(ConstraintsRefs.ReservedValuesRef reservedValuesRef : pointerSetting.getStartAddress().getReservedValuesRefList()) {
			    		final ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
			    		if(reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
			    			final long startValue = reservedRange.getStartReservedValue();
			    			final long endValue = reservedRange.getEndReservedValue();
			    			 // If end > start, the last address must fall inside the range, ends
			    			 // included. Otherwise the range counts as a single value, which must
			    			 // equal the last address. For example, a range 0x2000–0x2FFF with a
			    			 // last address of 0x20FF counts as reserved.
			    			 if (endValue > startValue) {
			    				isEndAddrReserved = (startValue <= seg.getEndAddress() - 1
							    		&& endValue >= seg.getEndAddress() - 1);
			    			} else {
			    				isEndAddrReserved = (startValue ==  seg.getEndAddress() - 1);
			    			}
			    			// The first matching range decides: the label turns red and the loop
			    			// stops.
			    			if (isEndAddrReserved) {
			    				endAddr.setTextFill(Color.RED);
			    				endAddr.setText("0x" + Long.toHexString(seg.getEndAddress() - 1) + "\n" + "(Reserved)");
			    				break;
			    			}
			    		}
			    	}
			    }
			}
			// Black plain label when no range matched, or when the check did not run.
			if(!isEndAddrReserved) {
				endAddr.setTextFill(Color.BLACK);
				endAddr.setText("0x" + Long.toHexString(seg.getEndAddress() - 1));
			}	
		}
		endAddr.setMaxWidth(90);
        GridPane.setHalignment(endAddr, HPos.CENTER);
        GridPane.setHgrow(endAddr, Priority.ALWAYS);
		mainGridPane.add(endAddr, 2, rowIdx);
	}

	/**
	 * Returns the overlap group for currentSegment from the sorted list: empty when nothing
	 * overlaps, otherwise currentSegment followed by each later segment that starts before
	 * currentSegment ends. Zero-size entries and gap entries are not tested. Scanning stops at the
	 * first tested entry that starts at or after the end. Example: current segment 0x1000–0x1100,
	 * next starts at 0x1080, so both are added; the one after starts at 0x1100, so the scan stops.
	 */
	private static @NonNull ArrayList<@NonNull MemorySegment> getOverlappingSegments(@NonNull ArrayList<@NonNull MemorySegment> sortedMemSegs, int index, @NonNull MemorySegment currentSegment) {
		ArrayList<@NonNull MemorySegment> overlappingSegments = new ArrayList<>();
        index = index + 1;
			
			for (int i = index; i < sortedMemSegs.size(); i++) { 
				
				if((sortedMemSegs.get(i).getName() != "Empty_memory_segment") && currentSegment.getSizeProperty().get() != 0
						&& sortedMemSegs.get(i).getSizeProperty().get() != 0) {
					if (currentSegment.getEndAddress() <= sortedMemSegs.get(i).getStartAddressProperty().get()) {
						break;
					}
					if (overlappingSegments.isEmpty()) {
						overlappingSegments.add(currentSegment);
					}
					overlappingSegments.add(sortedMemSegs.get(i));
				}
			}
			
		return overlappingSegments;
	}
	
	/**
	 * Recomputes the order and the ratios from memLay each time. It then clears the grid, puts the
	 * header labels in row 0 and hands the segment rows to redrawSegments.
	 */
	public void redrawMemoryLayout(@NonNull final SplitPane parent, @NonNull final GridPane mainGridPane ) {
		final ArrayList<@NonNull MemorySegment> sortedMemSegs = sortMemSegsList(memLay.getMemorySegments());
		final ArrayList<@NonNull Double> ratioList = getSegmentsRatio(sortedMemSegs);
		
		// Without clearing, rows and row constraints from earlier refreshes would pile up.
		mainGridPane.getChildren().clear();
		mainGridPane.getRowConstraints().clear();
		final Label startLb = new Label(Messages.Lbl_Start);
        GridPane.setHalignment(startLb, HPos.CENTER);
        GridPane.setHgrow(startLb, Priority.ALWAYS);
		startLb.getStyleClass().add("memory-labels-style");
		final Label memMapLb = new Label(Messages.Lbl_MemoryMapper);
        GridPane.setHalignment(memMapLb, HPos.CENTER);
        GridPane.setHgrow(memMapLb, Priority.ALWAYS);
		memMapLb.getStyleClass().add("memory-labels-style");
		final Label endLb = new Label(Messages.Lbl_End);
        GridPane.setHalignment(endLb, HPos.CENTER);
        GridPane.setHgrow(endLb, Priority.ALWAYS);
		endLb.getStyleClass().add("memory-labels-style");
		mainGridPane.add(startLb, 0, 0);
		mainGridPane.add(memMapLb, 1, 0);
		mainGridPane.add(endLb, 2, 0);
		
		redrawSegments(parent, mainGridPane, sortedMemSegs, ratioList);
		
	}
	
	/**
	 * Works in two passes. The first collects every member of every overlap group into
	 * allOverSegs, so the later segment of an overlapping pair is flagged as well. The second
	 * draws each entry, starting at grid row 2. listIdx indexes both lists, which line up because
	 * the ratios were computed from the same sorted list.
	 */
	private void redrawSegments(@NonNull final SplitPane parent, @NonNull final GridPane mainGridPane, @NonNull ArrayList<@NonNull MemorySegment> sortedMemSegs, @NonNull ArrayList<@NonNull Double>ratioList) {
		String currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;"; //style of the first segment of the list
		int rowIdx = 0;
		int idx = 0;
		ArrayList<@NonNull MemorySegment> overlappingSegs = new ArrayList<>();
		@NonNull
		ArrayList<@NonNull MemorySegment> allOverSegs = new ArrayList<>();
		idx = 0;
		
		for(MemorySegment seg : sortedMemSegs) {
			overlappingSegs = getOverlappingSegments(sortedMemSegs, idx, seg);
			if(!overlappingSegs.isEmpty() && sortedMemSegs.contains(seg)) {
				allOverSegs.addAll(overlappingSegs);
			}
			idx++;
		}
		
		String name = "";
		rowIdx = 0;
		int listIdx = 0;
		
		for( MemorySegment currentSegment : sortedMemSegs) {
			MemorySegment.MEMORY_SEGMENT_TYPES type = MemorySegment.MEMORY_SEGMENT_TYPES.MEMORY_SEGMENT;
			String errorMsg = "";
			if (currentSegment.isEmptyProperty().get()) {
				// A gap row uses whatever currentStyle holds: the first-row style at the start,
				// the style recomputed after a previous gap, or the style of the previous non-gap
				// segment.
				createEmptySegment(UtilsText.safeString(currentStyle), mainGridPane, rowIdx + 2, currentSegment, parent, ratioList.get(listIdx));
				
				rowIdx++;
				listIdx++;
				// Gap rows never count as conflicts, so the style prepared for the next row is
				// always a plain one.
				currentStyle = updateMemoryStyle(sortedMemSegs.size(), listIdx, type);
				continue;
			}
			
			if(allOverSegs.contains(currentSegment)) {
				type = MemorySegment.MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT;
				errorMsg = Messages.MemorySegmentWithConflict;
			}
			// Non-gap rows compute their own style from their position and conflict state before
			// drawing.
			currentStyle = updateMemoryStyle(sortedMemSegs.size(), listIdx, type);
			name = currentSegment.getName();
			createMemorySegment(UtilsText.safeString(name), currentStyle, mainGridPane, rowIdx + 2, currentSegment, parent, ratioList.get(listIdx), type, errorMsg);
			rowIdx ++;
			listIdx++;
		}
	}

	/**
	 * CSS border values are listed as top, right, bottom, left. Plain rows get only side borders,
	 * except for a top border on the first row and a bottom border on the last. Conflict rows also
	 * get a red top border, plus a full bottom border on the last row. The first row looks the
	 * same either way.
	 */
	private static @NonNull String updateMemoryStyle(int memSegsSize, int listIdx, MemorySegment.MEMORY_SEGMENT_TYPES type) {
		String currentStyle = "-fx-border-width: 0 2 0 2; -fx-border-color: red black black black;";
		if (type != MemorySegment.MEMORY_SEGMENT_TYPES.CONFLICT_SEGMENT) {
			if (listIdx == 0) { //first 
				currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;";
			} else if (listIdx == memSegsSize - 1){ //last 
				currentStyle = "-fx-border-width: 0 2 2 2; -fx-border-color: red black black black;";
			} else {
				currentStyle = "-fx-border-width: 0 2 0 2; -fx-border-color: red black black black;";
			}
		} else {
			if (listIdx == 0) { //first 
				currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: black black green black;";
			} else if (listIdx == memSegsSize - 1){ //last 
				currentStyle = "-fx-border-width: 2 2 2 2; -fx-border-color: red black black black;";
			} else {
				currentStyle = "-fx-border-width: 2 2 0 2; -fx-border-color: red black red black;";
			}
		}
		return currentStyle;
	}

	/**
	 * Returns a new list and leaves the input unchanged. It drops existing empty segments and
	 * reserved segments, sorts the rest by start address, and inserts a gap segment wherever one
	 * starts after the previous one ends. Example: A covers 0x0–0x100 and B starts at 0x180, so a
	 * gap at 0x100 with size 0x80 goes between them.
	 */
	public @NonNull ArrayList<@NonNull MemorySegment> sortMemSegsList(@NonNull ArrayList<@NonNull MemorySegment> memSegs) {
		@NonNull ArrayList<@NonNull MemorySegment> sortedIvtPointers = new ArrayList<>(memSegs);
		@NonNull ArrayList<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>();
		sortedIvtPointers.removeIf(memSeg -> memSeg.isEmptyProperty().get());
		sortedIvtPointers.sort(Comparator.comparing(MemorySegment::getStartAddress));
		// This placeholder is never compared: the first kept segment goes straight into the list
		// and replaces it.
		MemorySegment prevSeg = new MemorySegment(0L, 0L, "Empty_memory_segment", true, false, false);
		for(@NonNull MemorySegment p: sortedIvtPointers) {
			if(!p.getReservedProperty().get()) {
				if(sortedMemSegs.isEmpty()) {
					sortedMemSegs.add(p);
					prevSeg = p;
					continue;
				}
				// A gap is added only for a strictly positive distance; touching segments (start
				// equal to the previous end) and overlapping ones get none.
				if((p.getStartAddressProperty().get() - prevSeg.getEndAddress() > 0) && (prevSeg.getEndAddress() <= p.getStartAddressProperty().get())
				&& (prevSeg.getEndAddress() <= p.getStartAddressProperty().get())){
					prevSeg = new MemorySegment(prevSeg.getEndAddress(), (p.getStartAddressProperty().get() - prevSeg.getEndAddress()),
							"Empty_memory_segment", true, p.getLockedProperty().get(), p.getReservedProperty().get());
					sortedMemSegs.add(prevSeg);
				}
				sortedMemSegs.add(p);
				prevSeg = p;
			}
		}
		
		return sortedMemSegs;
	}
	
	/**
	 * Span from the lowest start to the highest end. Example: segments 0x0–0x100 and 0x180–0x200
	 * give 0x200.
	 */
	private static long getMaxSize(@NonNull final ArrayList<@NonNull MemorySegment> memSegs) {
		long startAddr = Long.MAX_VALUE;
		long endAddr = 0;
		for(MemorySegment seg : memSegs) {
			startAddr = seg.getStartAddressProperty().get() < startAddr ? seg.getStartAddressProperty().get() : startAddr;
			endAddr = seg.getEndAddress() > endAddr ? seg.getEndAddress() : endAddr;
		}
		
		return (endAddr - startAddr);
	}
	
	/**
	 * Each size is divided by the span, square-rooted to narrow the differences between sizes,
	 * then normalised so the ratios add up to 1. Example: sizes 900 and 100 in a span of 1000 give
	 * 0.9 and 0.1, roots 0.949 and 0.316, and final ratios 0.75 and 0.25.
	 */
	private static @NonNull ArrayList<@NonNull Double> getSegmentsRatio(@NonNull final ArrayList<@NonNull MemorySegment> memSegs) {
		final ArrayList<@NonNull Double> oldRatioSegList = new ArrayList<>();
		final ArrayList<@NonNull Double> newRatioSegList = new ArrayList<>();
		double totalSize = getMaxSize(memSegs);
		double totalRatio = 0.0;
		for(int i = 0; i < memSegs.size(); i++) {
			double oldRatio = memSegs.get(i).getSizeProperty().get() / totalSize;
			// Math.abs keeps the square root defined if a size or the span is negative.
			oldRatio = Math.sqrt(Math.abs(oldRatio));
			totalRatio = totalRatio + oldRatio;
			oldRatioSegList.add(new Double(oldRatio));
		}

		for(int i = 0; i < oldRatioSegList.size(); i++) {
			double newRatio = oldRatioSegList.get(i) / totalRatio;
			newRatioSegList.add(new Double(newRatio));
		}
		
		return newRatioSegList;
	}
	
	/**
	 * Rectangle that reports itself as resizable with a minimum width of 0, so that layout panes
	 * may size it; its actual size comes from the bindings set by the row builders.
	 */
	static class ResizableRectangle extends Rectangle {
	    ResizableRectangle(double w, double h) {
	        super(w, h);
	    }

	    @Override
	    public boolean isResizable() {
	        return true;
	    }

	    @Override
	    public double minWidth(double width) {
	        return 0;
	    }
	}
	
}
