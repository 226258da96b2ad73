package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class IVTImage {

	private List<@NonNull IVTPointer> pointers;

	private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);

	private MemorySegment ivtImageMemSeg;

	private @Nullable MemorySegment lifeCycleMemSeg = null;

	protected ValidatedSimpleLongProperty alignStartAddress = new ValidatedSimpleLongProperty();

	/**
	 * List which stores additional elements that are used to create and modify the BLOB image.
	 */
	private List<@NonNull ImageSegment> customBlobImageSegments = new ArrayList<>();
	  
	/**
	 * Gets the IVT Image as a byte array.
	 * 
	 * @return Byte array that represents the IVT image to export
	 */
	public byte[] getBinary() {
	  
	  // Get default remaining size for gmac
	  int gmacSpaceSize = 16;
	  ReservedSpaceSetting gmacReservedSpace = GenerateGmacUtils.getIVTImageGmacReservedSpaceSetting();
	  
	  if (gmacReservedSpace != null) {
		gmacSpaceSize = gmacReservedSpace.getSizeValue();
	  }
	  
	  // Buffer size is the header image length minus the gmac space, which is 16 bytes when no
	  // reserved space setting exists. For example, a length of 1024 gives a 1008-byte buffer.
	  int ivtImageSize = getIvtHeaderSetting().getImageLengthValue() - gmacSpaceSize;
	  
	  // Create the buffer
	  ByteBuffer ivtImageBuffer = ByteBuffer.allocate(ivtImageSize);
	  
	  try {
		  List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegments(this);
		  
		  for (ImageSegment imageRegion : sortedRegions) {
			  if("gmac".equalsIgnoreCase(imageRegion.getName()))
				continue;
			  ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
			  
			  if (imageRegionBytes != null) {
				// getSize() bounds the copy, and the source is read with absolute get(i), so its
				// position is ignored.
				for (int i = 0; i < imageRegion.getSize(); i++) {
					// Absolute put at address + i, so segment addresses are offsets inside the
					// image. A segment reaching past the buffer throws IndexOutOfBoundsException;
					// the catch below logs it, stops the loop, and the partly filled buffer is
					// still returned.
					ivtImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
				}
			  }
		  }

	  } catch (Exception ex) {
		  LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
	  }
	  
      // Bytes not covered by any segment stay zero here, not the default memory value.
      return ivtImageBuffer.array();      
	}
	
	/**
	 * Gets the IVT Image as a byte array without the gmac and crc32c segments.
	 * 
	 * @return Byte array that represents the IVT image to export
	 */
	public byte[] getHeaderAndDataBinary() {
	  int size = 0 ;
	  List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegments(this);
      for (ImageSegment imageRegion : sortedRegions) {
    	// Sums the sizes of the gmac and crc32c segments so they can be taken off the image
    	// length. For example, a length of 512 with a 16-byte gmac and a 4-byte crc32c gives 492.
    	if("gmac".equalsIgnoreCase(imageRegion.getName()) || imageRegion.getName().contains("crc32c"))
    		size += imageRegion.getSize();
      }
      
	  int ivtImageSize = getIvtHeaderSetting().getImageLengthValue() - size;
	  
	  // Create the buffer
	  ByteBuffer ivtImageBuffer = ByteBuffer.allocate(ivtImageSize);
	  
	  try {
		  
		  for (ImageSegment imageRegion : sortedRegions) {
			if("gmac".equalsIgnoreCase(imageRegion.getName()) || imageRegion.getName().contains("crc32c"))
				continue;
			
			ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
			  
			if (imageRegionBytes != null) {
			  for (int i = 0; i < imageRegion.getSize(); i++) {
			    ivtImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
			  }
			}
		  }

	  } catch (Exception ex) {
		  LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
	  }
	  
      return ivtImageBuffer.array();      
	}
	
	/**
	 * Gets the IVT Image, including the gmac, as a byte array.
	 * 
	 * @return Byte array that represents the IVT image to export
	 */
	public byte[] getBinaryIncludingGmac() {
	  int ivtImageSize = getIvtHeaderSetting().getImageLengthValue();
	  
	  // Create the buffer
	  ByteBuffer ivtImageBuffer = ByteBuffer.allocate(ivtImageSize);
	  // Uses the list that includes the gmac segment, so the buffer covers the full image length.
	  List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegmentsWithGmac(this);
	  
	  try {
	    for (ImageSegment imageRegion : sortedRegions) {
		  ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
		  
		  if (imageRegionBytes != null) {
		    for (int i = 0; i < imageRegion.getSize(); i++) {
		      ivtImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
		    }
		  }
	    }

	  } catch (Exception ex) {
		  LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
	  }
	  
      return ivtImageBuffer.array();      
	}
	
	/**
     * Exports the Blob image to the given path (file).
     * 
     * @param selectedFile
     *            File to export the Blob to.
     * 
     */
  public void exportBlobToFile(File selectedFile) {
   try {
	Display currentDisplay = Display.getCurrent();

	try {
	    // A failed creation is only logged; the export still goes on.
	    if (!selectedFile.exists() && !selectedFile.createNewFile()) {
	  	  LOGGER.log(Level.WARNING, "Error creating new file ");
	    }
	    
	    Iterator iterator = pointers.iterator();
	    
	    IVTPointer pointer;
	    
	    do {
	    	// Verify if the selected file to export the IVT image was used by a pointer or not
	    	if (!iterator.hasNext()) {
	    	    LinkedHashMap<MemorySegment, byte[]> blobMemSegs = processBlobMemorySegments();
	    	    byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
	    	    
	    	    // Nothing is written while the controller reports errors. The user gets an error
	    	    // dialog, or a severe log entry when running headless.
	    	    if (!IVTController.getInstance().hasIvtToolErrors()) {
	    	    	try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
	    	        		Object[] memSegs = blobMemSegs.keySet().toArray();
	    	        		MemorySegment firstMemSeg = (MemorySegment)memSegs[0];
	    	        		long lastAddress = firstMemSeg.getStartAddress();
	    	        		
	    	        		EnumSetting deviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
	    	        		if (deviceTypeSetting != null) {
		    	        		for (EnumSetting.ItemSetting currentItem : deviceTypeSetting.getItems()) {
		    	        			// The blob offset of the selected device type replaces the
		    	        			// first segment's start. If several items match, the last one
		    	        			// wins. An empty offset keeps the first segment's start.
		    	        			if (currentItem.getLabel().equals(deviceTypeSetting.getCurrentSelection()) && !currentItem.getBlobOffset().equals("")) {
		    	        				lastAddress = currentItem.getBlobOffsetValue();
		    	        			}
		    	        		}
	    	        		}
	    	        		
	    	        		MemorySegment lastMemSeg = (MemorySegment)memSegs[memSegs.length - 1];
	    	            	// The end address is inclusive. For example, a start of 0x1000 and a
	    	            	// last end of 0x1FFF give 0x1000 = 4096 bytes.
	    	            	long fileSizeToWrite = lastMemSeg.getEndAddress() - lastAddress + 1L;
	    	            	
	    	            	// Confirmation is asked only above 1,000,000,000 bytes and only with a
	    	            	// display; headless export writes without asking. On cancel nothing is
	    	            	// written and the saved flag is left unchanged, although the file may
	    	            	// already have been created.
	    	            	if (fileSizeToWrite <= 1000000000L || currentDisplay == null || MessageDialog.openConfirm(currentDisplay.getActiveShell(), Messages.FileTooLargeTitleBox, Messages.FileTooLargeMsgBox)) {
	    	                	Iterator<Map.Entry<MemorySegment, byte[]>> entryIterator = blobMemSegs.entrySet().iterator();
	    	                		
	    	                	while(entryIterator.hasNext()) {
	    	                		Map.Entry<MemorySegment, byte[]> currentEntry = entryIterator.next();
	    	                		MemorySegment currentMemSeg = currentEntry.getKey();
	    	                    	long currentAddr = currentMemSeg.getStartAddress();
	    	                    	// Pads the space between the end of the previous segment and
	    	                    	// the start of this one.
	    	                    	fillMemoryGaps(outputStream, currentAddr, lastAddress);

                                    lastAddress = currentAddr;
	    	                    	// The IVT image segment is written as is. Every other segment
	    	                    	// is padded up to its own size.
	    	                    	if (!currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
	    	                      	  	if (currentMemSeg instanceof IVTPointer) {
	    	                      	  		IVTPointer currentIvtPointer = (IVTPointer)currentMemSeg;
	    	  	                          	// An N/A pointer has no file, so its whole size is
	    	  	                          	// filled with the default memory value.
	    	  	                          	if (currentIvtPointer.getFilePathProperty().get().equals("N/A")) {
	    	  	                        	  	// The segment size is narrowed to int for the fill
	    	  	                        	  	// buffer.
	    	  	                        	  	int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
	                                       	  	byte[] pointerBuff = new byte[currentPointerSize];
	                                       	  	Arrays.fill(pointerBuff, defaultMemValue);
	                                       	  	outputStream.write(pointerBuff, 0, currentPointerSize);
	   	                           	  	} else {
	    	                          	   		outputStream.write(currentEntry.getValue());
	    	                          		}
	    	                      	  	} else {
	    	                      		 	outputStream.write(currentEntry.getValue());
	    	                      	  	}

	    	                      	  	long memSegSize = currentMemSeg.getSizeProperty().get();
	                                    // Data shorter than the segment is padded up to the
	                                    // segment size. Longer data is written whole, but
	                                    // lastAddress still advances only by the segment size.
	                                    if(currentEntry.getValue().length < memSegSize) {
	                                    	
	    	                                fillMemoryGaps(outputStream, lastAddress + memSegSize, lastAddress + currentEntry.getValue().length);
	                                    }
	    	                      	  	// The next gap is measured from the end of this segment's
	    	                      	  	// declared size.
	    	                      	  	lastAddress = lastAddress + memSegSize;
	    	                    	} else {
	    	                    		outputStream.write(currentEntry.getValue());
	    	                    		lastAddress = lastAddress + currentMemSeg.getSizeProperty().get();
	    	                    	}
	    	                	}
	    	
	    	                	outputStream.flush();
	    	                	IVTController.getInstance().setSaved(true);
	    	            	}
	    	    	} catch (IOException writeException) {
	    	            LOGGER.log(Level.WARNING, "Error writing to file ", writeException);
	    	    	}
	    	    } else {
	    	    	if (currentDisplay != null) {
	    	           MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ExportBlobImage, Messages.ExportBlobImgErrorMessage);
	    	        } else if (SWToolsProperties.isHeadlessOn()) {
	    	           LOGGER.log(Level.SEVERE, Messages.ExportBlobImage + ": " + Messages.ExportBlobImgErrorMessage);
	    	        }
	    	    }
	    	    
	    	    return;
	    	}
	    	
	    	pointer = (IVTPointer)iterator.next();
	    } while(!pointer.getFilePathProperty().get().equals(selectedFile.getAbsolutePath()) || currentDisplay == null);
	    
	    MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileAlreadyUsed);
	} catch (IOException exception) {
	  LOGGER.log(Level.WARNING, "Error while creating a new file during the Blob image export ", exception);
	}
   } catch (Throwable undeclared) {
	throw rethrow$(undeclared);
   }
  }

  private LinkedHashMap<MemorySegment, byte[]> processBlobMemorySegments() {
	  // Linked Hash Map, ordered by start address, to store address - byte array data
	  LinkedHashMap<MemorySegment, byte[]> blobMemorySegments = new LinkedHashMap<>();
	  
	  // Sort all blob segments previous to start exporting the image
	  List<@NonNull MemorySegment> sortedMemSegs = getSortedBlobSegments();
	  
	  boolean pointerImageSizeChanged = fillBlobSegmentsMap(blobMemorySegments, sortedMemSegs, true);
	  
	  boolean shouldPerformAutoAlign = false;
	  
	  // Verify if any overlap errors are present
	  boolean overlapProblemDetected = IVTController.getInstance().getProblemsManager().getProblemsList().stream()
    		.anyMatch(problem -> problem.getType().equals(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING));
	  
	  // Auto align is offered only when a pointer's size changed and an address overlap problem is
	  // present.
	  if (pointerImageSizeChanged && overlapProblemDetected) {
		  shouldPerformAutoAlign = true;
	  }
	  
	  // Create the auto align dialog box and check the response type
	  if (IVTUtils.createShouldPerformAutoAlignDialog(shouldPerformAutoAlign, this, alignStartAddress.longValue())) {
		  // Clear the list of all entries to be added
		  blobMemorySegments.clear();
		  
		  // Sort array list with new addresses
		  sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));		  
		  
		  // Second pass after the user accepted auto align. The list was re-sorted because start
		  // addresses may have moved. Pointer sizes are not checked again.
		  fillBlobSegmentsMap(blobMemorySegments, sortedMemSegs, false);
	  }    
	  
	  return blobMemorySegments;
	}
  
  public List<@NonNull MemorySegment> getSortedBlobSegments() {
	// List that stores all pointers
	List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(this.pointers);

	// The pointers segments with N/A in the filePathProperty should not be added to the blob
	availablePointersList.removeIf(p -> p.getFilePathProperty().get().equals("N/A"));
	
	// Define a new array list of memory segments that contains in the list, initially, all available pointers of the IVT structure 
	List<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>(availablePointersList);
	
	// Remove the segments which have no content (empty segments) that should not be considered in the blob image export
	sortedMemSegs.removeIf(p -> p.isEmpty());
	    
	// Remove reserved segments that should not be considered in the blob image export
	sortedMemSegs.removeIf(p -> p.isReserved());
	    
	// Add IVT segment
	sortedMemSegs.add(ivtImageMemSeg);
	  
	// Add life cycle segment
	if (lifeCycleMemSeg != null) {
		sortedMemSegs.add(lifeCycleMemSeg);
	}
	  
	// Add the custom image segments that have content, except the adkp file
	for (ImageSegment imageSegment : customBlobImageSegments) {
	    // Segments with no buffer are skipped, and so is adkp_file.
	    if (imageSegment.getBufferToWrite() != null && !imageSegment.getName().equalsIgnoreCase("adkp_file")) {
	     	MemorySegment newMemSeg = new MemorySegment(imageSegment.getAddress(), imageSegment.getSize(), imageSegment.getName(), false, false);
	    	  sortedMemSegs.add(newMemSeg);  
	    	}
	}
	    
	// Sort the corresponding list by its addresses  
	sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));
	// Sorted by start address; the export relies on this order to compute gaps.
	return sortedMemSegs;
  }
  
  private boolean fillBlobSegmentsMap(LinkedHashMap<MemorySegment, byte[]> blobMemorySegments, List<@NonNull MemorySegment> sortedMemSegs, boolean shouldCheckPointerSize) {	
	  boolean shouldPerformAutoAlign = false;
	  
	  // Traverse all memory segments previous to fill the list with the corresponding values
	  for (MemorySegment currentMemSeg : sortedMemSegs) {
	    // If the current memory segment is the IVT structure, add it to the list
	    if (currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
	        // Custom field values are generated before the binary is built, so the binary includes
	        // them.
	        IVTUtils.generateMemSegmentCustomFieldsValues(currentMemSeg);
	        // Add the IVT image including the gmac
	    	blobMemorySegments.put(currentMemSeg, getBinaryIncludingGmac());
	    } 
	    else if (currentMemSeg.getName().equals("life_cycle_address")) {
	    	// Get the Life Cycle Struct Setting or null (if not present)
	    	StructSetting lifeCycleSetting = IVTUtils.getLifeCycleStructSetting();
	    	  
	    	if (lifeCycleSetting != null) {
	    		// Get the integer and enum settings
	    		IntegerSetting lifeCycleIntegerSetting = lifeCycleSetting.getIntegerSettingById("life_cycle_address");
	    		EnumSetting lifeCycleEnumSetting = lifeCycleSetting.getEnumSettingById("life_cycle");
	    		
	    		// Verify if the setting is disabled or not
	    		if (lifeCycleIntegerSetting != null && (lifeCycleEnumSetting != null && !lifeCycleIntegerSetting.getCurrentDisableState().get())) {	    			
	        	    // The enum value is written as a big-endian 4-byte int into a buffer of the
	        	    // struct's size. A struct of more than 4 bytes leaves trailing zeros; a struct
	        	    // of fewer than 4 bytes makes putInt throw. No entry is added while the
	        	    // address setting is disabled.
	        	    long address = lifeCycleEnumSetting.getValueToWrite();
	        	    ByteBuffer addressBuffer = ByteBuffer.allocate(lifeCycleSetting.getSizeValueInBytes());
	        	    blobMemorySegments.put(currentMemSeg, addressBuffer.putInt((int) address).array());
	        	 }
	    	  }
	      } else if (currentMemSeg instanceof IVTPointer) {
	        IVTPointer currentIvtPointer = (IVTPointer)currentMemSeg;
	        // Verify if the current pointer has a N/A file path
	        if (currentIvtPointer.getFilePathProperty().get().equals("N/A")) {
	        	int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
	        	byte[] pointerBuff = new byte[currentPointerSize];
	      	  	Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
	      	  	blobMemorySegments.put(currentMemSeg, pointerBuff);
	        } else {
	        	File pointerImageFile = new File(UtilsText.safeString(currentIvtPointer.getFilePathProperty().get()));
	            	
	        	// If the file exists, get the content in a byte buffer and add it to the list
	        	if (pointerImageFile.exists()) {
	        		 APointerModule pointerModule = currentIvtPointer.getPointerModule();
	        		if(pointerModule instanceof PointerImage) {
	        			PointerImage pointerImage = (PointerImage) pointerModule;
	        			
	        			byte[] pointerImageBytes = pointerImage.getBinaryIncludingGmac();
	        			ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerImageFile);
	        			ByteBuffer byteImageFromExportedBlob = ByteBuffer.wrap(pointerImageBytes);
	        			if(byteImage != null) {
		        			// When the pointer file was read, the code component is reloaded from
		        			// it and the pointer binary is rebuilt, so the blob carries the file's
		        			// current code.
		        			if(pointerImageBytes != byteImage.array()) {
		        				//The pointer need update 
		        				int customFieldsSize = 0;
		        				// Custom fields count toward validation only when the imported
		        				// file actually contains them.
		        				if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, currentIvtPointer)) {
		        					customFieldsSize = IVTUtils.getCustomFieldsSize(currentIvtPointer);
		        				}
		        				
		        				IsFileValidResult result = BootUtils.isFileValid(pointerImage.getModuleStruct().getImageHeader(), byteImage, byteImage.capacity(), null,
		    		        						pointerImage.getModuleStruct().getImageHeader().getOffsetValue(), customFieldsSize);
		        				
		        				CustomComponents structComponents = pointerImage.getModuleStruct().getComponents();
		        				if(structComponents != null) {
		        					InputSetting codeInputSetting = pointerImage.getCodeInputSetting();
		        					// A file that passes header validation has its code read at
		        					// the configured code offset. Otherwise the image is marked
		        					// incomplete and the code is read from offset 0 of the file.
		        					if(result.isFileValid() && codeInputSetting!=null) {
		        						// calculate code realSize from file
		        						IVTUtils.calculateCodeLengthSize(pointerImage, byteImage);
		        						ByteArrayOutputStream codeBuffer = pointerImage.checkAndWriteByteArray(byteImage, codeInputSetting.getOffsetValue(), codeInputSetting);		        						
		        						codeInputSetting.setImageSegment(new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(), codeInputSetting.getSizeProperty().get(), ByteBuffer.wrap(codeBuffer.toByteArray())));		        					
		        					}
		        					// The file is not valid: mark the image as incomplete
		        					// and read the code component from the start of the file
		        					else if(codeInputSetting!=null) {
		        						pointerImage.setImageCompleteState(false);
		        						IVTUtils.calculateCodeLengthSize(pointerImage, byteImage);
		        						ByteArrayOutputStream codeBuffer = pointerImage.checkAndWriteByteArray(byteImage, 0, codeInputSetting);
		        						codeInputSetting.setImageSegment(new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(), codeInputSetting.getSizeProperty().get(), ByteBuffer.wrap(codeBuffer.toByteArray())));		        						
		        					}
		        					// Rebuilt after the code segment was replaced, so both the
		        					// blob entry and the size check below use the new content.
		        					pointerImageBytes = pointerImage.getBinaryIncludingGmac();		
			                		byteImageFromExportedBlob = ByteBuffer.wrap(pointerImageBytes);

		        				}
		        			}
	        			
			                if (shouldCheckPointerSize) {
			                      // This method will verify if the pointer input file was changed / is corrupted
			                      // When a pointer input file is changed, the file size does not coincide with the internal size
			                      // So, the auto align and auto calculate fields need to be performed
			                	  if (updatePointerImageSize(currentIvtPointer, pointerImageFile, byteImage, byteImageFromExportedBlob)) {
			                		  shouldPerformAutoAlign = true;
			                	  }	               
			                }
	        			}
		                // Added even when the file could not be read, using the binary built
		                // before the reload.
		                blobMemorySegments.put(currentIvtPointer, pointerImageBytes);
	        		}
	        		else {
	        		    ByteBuffer pointerImageBytes = null;
	        		    
                        // Choose the pointer image with gmac if the IVT has a gmac custom component
                        if (shouldCheckPointerSize) {
                            // Only in the first pass: if any IVT struct id contains "gmac", the
                            // pointer image with gmac is used. Otherwise the raw file content is
                            // used.
                            for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
                                if (structSetting.getId().contains("gmac")) {
                                    pointerImageBytes = GenerateGmacUtils.getPointerImageWithGmac(currentIvtPointer);
                                    break;
                                }
                            }
                        }

	        		    if (pointerImageBytes == null) {
	        		        pointerImageBytes = IVTUtils.getByteImageFromFile(pointerImageFile);
	        		      }

                        // The file is read again so its size can be compared with the chosen
                        // bytes. No entry is added unless both reads succeed.
                        ByteBuffer currentPointerImageBytes = IVTUtils.getByteImageFromFile(pointerImageFile);
                        if (pointerImageBytes != null && currentPointerImageBytes != null) {
                            if (shouldCheckPointerSize) {
                                  // This method will verify if the pointer input file was changed / is corrupted
                                  // When a pointer input file is changed, the file size does not coincide with the internal size
                                  // So, the auto align and auto calculate fields need to be performed
                            	  if (updatePointerImageSize(currentIvtPointer, pointerImageFile, currentPointerImageBytes, pointerImageBytes)) {
	                                		  shouldPerformAutoAlign = true;
	                                	  }	               
                            }

                            blobMemorySegments.put(currentIvtPointer, pointerImageBytes.array());  
                        }
	        		}
	        	}
	        }
	      } else {
	    	ABaseComponentSetting setting = IVTUtils.getSettingById(currentMemSeg.getName());
	       	  
	    	// It means that the current memory segment represents an input file setting
	    	if (setting instanceof InputFileSetting) {
	    		ByteBuffer inputFileImageBytes = null;
	    	  	// Search if the IVT has gmac custom component
		    	for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
	    	    	// Input file settings enter the blob only when the IVT has a gmac struct. With
	    	    	// no gmac struct there is no entry for them.
	    	    	if (structSetting.getId().contains("gmac")) {
	    	    		InputFileSetting inputFileSetting = (InputFileSetting) setting;
		    			File inputFile = new File(UtilsText.safeString(inputFileSetting.getCurrentValue()));
			    		inputFileImageBytes = GenerateGmacUtils.getInputFileWithGmac(inputFileSetting);
		    			ByteBuffer byteImage = IVTUtils.getByteImageFromFile(inputFile);
		    			
		    			// If the input file setting and the file really exists, add it to the list
		    			if (inputFileImageBytes != null && byteImage != null) {
		    				blobMemorySegments.put(currentMemSeg, inputFileImageBytes.array());
		    				ByteBuffer byteImageFromExportedBlob = ByteBuffer.wrap(byteImage.array());
		    				updateInputFileImage(inputFileSetting, inputFile, byteImageFromExportedBlob, inputFileImageBytes);
		    			}
	    	   		 }
	    	  	}
		      
	      } else {
	        // If the setting was not defined, search on the custom segments list previous defined
	        ImageSegment currentImgSeg = this.getCustomImageSegmentByName(currentMemSeg.getName());
	        
	        if (currentImgSeg != null) {
	            ByteBuffer buffer = currentImgSeg.getBufferToWrite();
	            
	            if (buffer != null) {
	            	// The whole backing array is added, regardless of the buffer's position or
	            	// limit.
	            	blobMemorySegments.put(currentMemSeg, buffer.array());      
	            }
	          }
	        }
	    }
	  }
	  
	  return shouldPerformAutoAlign;
  }

  /**
   * Method to copy the content of an input stream into an output stream
   * 
   * @param input
   *            stream to read from
   * @param output
   *            stream to write to
   * @throws IOException
   *             exception
   */
  public static void copyLarge(InputStream input, OutputStream output) throws IOException {
    // Copies in 1 KiB chunks until end of stream. The last chunk may be shorter, so only n bytes
    // are written. Neither stream is closed here.
    byte[] tmpBuffer = new byte[1024];
    int n = 0; 
    while (-1 != (n = input.read(tmpBuffer)))
    {
    	output.write(tmpBuffer, 0, n);
    }
  }
}
