/*
 * Opens a dialog where the user lists start addresses of custom pointers in an editable one-column
 * table and turns them into a shared list of numeric addresses. The SWT dialog hosts a JavaFX
 * scene through an FXCanvas; the add and remove buttons change the table rows, and edit commits
 * and removals call updateCustomPointersList, which rebuilds the static list from all rows. Only
 * valid hex addresses below the blob image capacity are kept, shifted down by the blob start
 * address when the constructor's offset flag is set. Other code reads the result through
 * getCustomPointersAddressesList.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swt.FXCanvas;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * CustomPointersDialog contains a section to specify 
 * the Custom Pointers addresses
 *
 */

public class CustomPointersDialog extends Dialog {
	
	  private int blobImgCapacity;
	  private long blobStartAddress;
	  /**
	   * When true, typed addresses are stored relative to blobStartAddress rather than as entered.
	   */
	  private boolean areAddressesOffsetted;
	  /**
	   * Static, so one list is shared by every dialog instance and outlives the dialog; each
	   * updateCustomPointersList call rebuilds it from scratch.
	   */
	  private static ArrayList<Long> customPointersAddressesList = new ArrayList<Long>();
	
	  public CustomPointersDialog(Shell parent, int image_capacity, long blobStartAddr,
			  boolean areOffsetted) {
		    super(parent);
		    setShellStyle(getShellStyle() | SWT.RESIZE);
		    blobImgCapacity = 0;
		    blobStartAddress = 0;
		    areAddressesOffsetted = false;
		    
		    blobImgCapacity = image_capacity;
		    blobStartAddress = blobStartAddr;
		    areAddressesOffsetted = areOffsetted;
	  }
	  
	  /**
	   * Sizing and centering run only when a current Display exists, that is when called on the
	   * SWT UI thread; the fractions are handed to ShellProvider.
	   */
	  @Override
	  protected void configureShell(@NonNull Shell shell) {
		  
		  // determine name for dialog
		  super.configureShell(shell);
		  shell.setText(Messages.CustomPointersDialog_Title);
		

		  // determine width/height and center the dialog
		  Display display = Display.getCurrent();
		  if (display != null) {
			  ShellProvider.setShellSize(shell, 0.286, 0.4);
			  ShellProvider.centerShell(shell, display.getActiveShell());
		  }
		  
		  
	  }
	  
	  /**
	   * Nests the UI as ScrolledComposite → FXCanvas → Scene → BorderPane → GridPane, with the
	   * button row at grid cell (0,0) and the table at (0,1).
	   */
	  @Override
	  protected Control createDialogArea(@NonNull Composite parent) {
			Composite parentComposite = (Composite) super.createDialogArea(parent);	// create a composite which wraps others composite
			
			Composite dialogComposite = new Composite(parentComposite,  SWT.NONE);  // create the dialog composite
			
			// header text above table
			final Label labelHeader = new Label(dialogComposite, SWT.NONE);
			labelHeader.setText(Messages.CustomPointersDialog_Header);
			labelHeader.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
					
			dialogComposite.setLayout(new GridLayout(1, false)); 					// set layout for the dialog
			dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));  	//set the layout data for the dialog
					
			ScrolledComposite codeViewerComposite = new ScrolledComposite(dialogComposite, SWT.V_SCROLL | SWT.H_SCROLL);
			codeViewerComposite.setLayout(new GridLayout(2, false));
			codeViewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					
			final FXCanvas canvas = new FXCanvas(codeViewerComposite, SWT.NONE);	
			GridDataFactory.fillDefaults().grab(true, true).span(10, 1).applyTo(canvas);
			
			final BorderPane layout = new BorderPane();
			
			final GridPane pane = new GridPane();
			pane.setMinWidth(500);
			pane.setHgap(10);
			pane.setVgap(12);

			final Button addCustomPointerInfoBtn = new Button(Messages.Btn_AddCustomPointerInfo);
			final Button removeCustomPointerBtn = new Button(Messages.Btn_RemoveCustomPointerInfo);
			addCustomPointerInfoBtn.setPrefWidth(250);
			removeCustomPointerBtn.setPrefWidth(250);
			
				
			final HBox buttonsHbox = new HBox();
			buttonsHbox.getChildren().addAll(addCustomPointerInfoBtn,removeCustomPointerBtn);
			pane.add(buttonsHbox, 0, 0);
		
				
			final TableView<CustomPointerInfo> tableView = new TableView<CustomPointerInfo>();		
			tableView.setEditable(true);
			
			// cell factory property on table view's column to allow editing
			Callback<TableColumn<CustomPointerInfo, String>, TableCell<CustomPointerInfo, String>> cellFactory = 
		            new Callback<TableColumn<CustomPointerInfo, String>, TableCell<CustomPointerInfo, String>>() {   
		        @Override 
		        public TableCell<CustomPointerInfo, String> call(TableColumn<CustomPointerInfo, String> p) {
		            // Every cell of the column gets its own EditingCell, which supplies the text
		            // field editor.
		            return new EditingCell();
		        }
		    };
		    
		    final TableColumn<CustomPointerInfo, String> addressCol = new TableColumn<CustomPointerInfo, String>(Messages.Msg_StartAddressHEX);
		    addressCol.setMinWidth(500);
		    addressCol.setCellFactory(cellFactory);
		    addressCol.setCellValueFactory(new PropertyValueFactory<CustomPointerInfo, String>("address")); //$NON-NLS-1$
		    addressCol.setOnEditCommit(
		        new EventHandler<TableColumn.CellEditEvent<CustomPointerInfo, String>>() {
		      @Override
		      public void handle(TableColumn.CellEditEvent<CustomPointerInfo, String> t) {
		        // The edited text goes into the row model before the rebuild, so
		        // updateCustomPointersList sees the new value.
		        t.getTableView().getItems().get(
		            t.getTablePosition().getRow())
		            .setAddress(t.getNewValue());
		        ObservableList<CustomPointerInfo> tableItems = tableView.getItems();
		        if(tableItems != null) {		        
			        // The header is reset first, so an earlier warning disappears once the
			        // offending value is fixed; the list is rebuilt before the scan below.
			        labelHeader.setText(Messages.CustomPointersDialog_Header);
			        updateCustomPointersList(tableItems);
			        // Verify the new values
			        for(CustomPointerInfo ptrInfo :tableItems) {
			    		String address = ptrInfo.getAddress();
			    		
			    		if(!address.isEmpty()) {
			    			if(NumberFormatValidator.isValidHexadecimal(address)) {
			    				long addressLong = Long.decode(address);
			    				
			    				// Only addresses at or above capacity raise the message.
			    				// updateCustomPointersList keeps only addresses below capacity.
			    				if(addressLong >= getBlobImgCapacity()) { // original address
			    					
			    					labelHeader.setText(MessageFormat.format(Messages.Msg_BigCustomPointerAddress, address));
			    					t.consume();
			    				} 
			    			}
			    		} 
			    	}
		        }
		      }
		    }
		    );
		    final ObservableList<CustomPointerInfo> data = FXCollections.observableArrayList();
		    
		    tableView.setItems(data);
		    
		    // A new row starts with an empty address, which the rebuild ignores until filled in;
		    // selecting it lets the remove button target it straight away.
		    addCustomPointerInfoBtn.setOnAction(e -> {
		    					CustomPointerInfo cpInfo =new CustomPointerInfo();
		    					data.add(cpInfo);		    							
		    					tableView.getSelectionModel().select(cpInfo);
		    				}
		    );
		    
		    
		    removeCustomPointerBtn.setOnAction( e -> {
		    				// With nothing selected, getSelectedItem returns null and no row is
		    				// removed, but the list is still rebuilt.
		    				tableView.getItems().remove(tableView.getSelectionModel().getSelectedItem());
		    				ObservableList<CustomPointerInfo> tableItems = tableView.getItems();
		    				if(tableItems != null) {
		    					updateCustomPointersList(tableItems);
		    				}
		    			}
		    );
		    
		    	
		    tableView.getColumns().add(addressCol);
					
			pane.add(tableView, 0, 1);

			layout.setCenter(pane);
		
			final Scene scene = new Scene(layout);
		
			canvas.setScene(scene);
			codeViewerComposite.setContent(canvas);	
			
			// Expanding both ways makes the scrolled composite stretch the canvas to fill the
			// visible area.
			codeViewerComposite.setExpandHorizontal(true);
			codeViewerComposite.setExpandVertical(true);
			parent.layout(true);

			  // The outer parent is returned, not parentComposite.
			  return parent;
	  }
	  
		/** Returns a list containing all Custom Pointers addresses */
		public static ArrayList<Long> getCustomPointersAddressesList() {
			// Returns the live static list, not a copy, so callers see later rebuilds.
			return customPointersAddressesList;
		}
		
		/**
		 * Each non-empty row that passes the hex check is decoded with Long.decode, which reads a
		 * 0x prefix; e.g. with the offset flag set, blob start 0x1000 and capacity 0x8000,
		 * "0x1200" is stored as 0x200, while "0x9000" is dropped.
		 */
		public void updateCustomPointersList(ObservableList<CustomPointerInfo> observableList) {
			customPointersAddressesList.clear();
			
			for(CustomPointerInfo ptrInfo :observableList) {
	    		String address = ptrInfo.getAddress();
	    		
	    		if(!address.isEmpty()) {
	    			if(NumberFormatValidator.isValidHexadecimal(address)) {
	    				long customPtrAddr = areAddressesOffsetted() ? Long.decode(address) - getBlobStartAddress() : Long.decode(address);
	    				Long addr = customPtrAddr;
	  
	    				if(addr != null) {
	    					// The capacity check uses the address as entered, not the offset
	    					// value, so the offset never lets a larger address through.
	    					if(Long.decode(address) < getBlobImgCapacity()) { // original address
	    						customPointersAddressesList.add(addr);
	    					} 
	    				}
	    			}
	    		} 
	    	}
		}
		
	  /** Updates the button label for Finish */
	  @Override
	  protected void createButtonsForButtonBar(@Nullable Composite parent) {
	    // Only the OK button is created, labelled from the JFace "finish" resource, so the dialog
	    // has no Cancel button.
	    createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("finish"), true); //$NON-NLS-1$  
	  }
	  
	  private int getBlobImgCapacity() {
		  return blobImgCapacity;
	  }
	  
	  private long getBlobStartAddress() {
		  return blobStartAddress;
	  }
	  
	  private boolean areAddressesOffsetted() {
		  return areAddressesOffsetted;
	  }

	  /** Cell Editor used for the TableView in order to edit values with TextField */
	  private static class  EditingCell extends TableCell<CustomPointerInfo, String> { 
		  
		  /**
		   * Replaced by a new field on every startEdit; null until the first edit.
		   */
		  @Nullable protected TextField textField;
		  
		  public EditingCell() {}
		  
		  @Override
		  public void startEdit() {
			  // Empty placeholder rows below the last item cannot be edited.
			  if (!isEmpty()) {
				  super.startEdit();
				  
				  createTextField();
				  setText(null);
				  setGraphic(textField);
				  
				  if(textField != null) {
					  textField.selectAll();
				  }
				  
		          }
		      }
		  
		  @Override
		  public void cancelEdit() {
			  super.cancelEdit();
		      // Restores the plain text display from the item, discarding whatever was typed.
		      setText(getItem());
		      setGraphic(null);     
		      }

		  /**
		   * A cell has three states: empty (no text, no style), editing (text field shown) and
		   * display (text plus an error style when the value is not valid hex).
		   */
		  @Override
		  public void updateItem(String item, boolean empty) {
			  super.updateItem(item, empty);
			    
		      if (empty) {
		          setText(null);
		          setGraphic(null);
		          setStyle("");  //$NON-NLS-1$
		        } 
		      else {
		          if (isEditing()) {
		              if(textField !=null) {
		            	  textField.setText(getString());
		              }
		              setText(null);
		              setGraphic(textField);
		            } 
		          else {
		              setText(getString());
		              // Invalid entries stay visible with a red border and background, so a bad
		              // value is marked even though the rebuild skips it.
		              if(!NumberFormatValidator.isValidHexadecimal(getString())) {
		                  setStyle("-fx-background-color:#ffcccc; -fx-border-color: red; -fx-focus-color: red;");   //$NON-NLS-1$
		              } 
		              else {
		                  setStyle("");  //$NON-NLS-1$
		              }
		              setGraphic(null);
		            }
		          }	     
		  }

		  /**
		   * The minimum width subtracts the graphic gap on both sides so the field fits inside the
		   * cell.
		   */
		  private void createTextField() {
			  textField = new TextField(getString());
			  textField.setMinWidth(this.getWidth() - this.getGraphicTextGap()*2);
			  
			  if(textField != null) {
				   // commit the edited value when the text field loses focus
				   textField.focusedProperty().addListener(new ChangeListener<Boolean>() { 
					   @Override 
					   public void changed(@Nullable ObservableValue<? extends Boolean> observable,  
			                  Boolean oldValue, Boolean newValue) { 
			          // The edit is committed when the field loses focus, so clicking elsewhere
			          // saves the typed value and fires the column's edit commit handler.
			          if (!newValue && textField != null) { 
			        	  commitEdit(textField.getText()); 
			          } 
					   } 
				  });		  
			  }
		  }
		  
		  private String getString() {
			  // A null item is shown as an empty string, so the hex check and text field never
			  // receive null.
			  return getItem() == null ? "" : getItem(); //$NON-NLS-1$
		  }		  
	  }
		
	  /** Class that specifies the start address of a Custom Pointer */
	  public static class CustomPointerInfo {
		  /**
		   * Defaults to "" so the isEmpty checks in the rebuild and the commit handler work on new
		   * rows; the column reads it through getAddress via the "address" property name.
		   */
		  private  String address ="";	      
	      
		  public String getAddress() {
			 return address;
	  	  }
	      
		  public void setAddress(String address) {
			 this.address = address;
	      }
	      
	  }
}
