package com.ralvelor.swtools.mem.validation.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tab folder with one tab per visible stage. Each tab holds a panel with a checkbox tree of that
 * stage's scenario elements and results. The k-th visible stage always uses tab k, panel k, tree k
 * and viewer k, so stages [hidden, B, C] put B at index 0 and C at index 1.
 */
@SuppressWarnings("discouraged")
public class VStagesView extends Composite {
	
	@Nullable
	private ITreeContentProvider stageTreeContentProvider;
	@Nullable
	private ITableLabelProvider stageTreeLabelProvider;
	@Nullable
	private Listener scenarioSelectionListener;
	
	/**
	 * Number of visible stages counted by the latest setInput; it sets how many tabs exist.
	 */
	private int numStages;
	/**
	 * Panels are built once, sized to the stage count of the first model passed to setInput, and
	 * reused afterwards.
	 */
	private boolean stagePanelsCreated;
	
	@Nullable
	private CTabFolder stagesFolder;
	@Nullable
	private Composite @Nullable [] stagePanels;
	@Nullable
	private Tree @Nullable [] stageTrees;
	@Nullable
	private transient TreeViewer @Nullable [] stageTreeViewers;


	/**
	 * Constructor
	 * @param parentView the parent composite
	 */
	public VStagesView(Composite parentView) {
		super(parentView, SWT.NONE);

        createUi();
	}
	
	
	/**
	 * Creates the stage panels and the content widgets for each scenario panel.
	 * @param numPanels the number of stage panels
	 */
	private void createStagePanels(final int numPanels) {
		// Slot i of these three arrays always holds the same stage's panel, tree and viewer.
		this.stagePanels = new Composite [numPanels];
		this.stageTrees = new Tree [numPanels];
		this.stageTreeViewers = new TreeViewer [numPanels];

		@Nullable
		Composite[] stagePanelsLoc = this.stagePanels;
		@Nullable
		Tree[] stageTreesLoc = this.stageTrees;
		@Nullable
		TreeViewer[] stageTreeViewersLoc = this.stageTreeViewers;
		
		for (int i = 0; i < numPanels; i++) {
			if ((stagePanelsLoc == null) || (stageTreesLoc == null) || (stageTreeViewersLoc == null) || (stagesFolder == null)) {
				break;
			}
			stagePanelsLoc[i] = new Composite(stagesFolder, SWT.NONE);
			
			Composite stageLoc = stagePanelsLoc[i];
			if (stageLoc == null) {
				continue;
			}
			
			stageLoc.setLayout(new GridLayout());

			// CHECK gives each row a checkbox that updateCheckedState keeps in step with the
			// model; MULTI and FULL_SELECTION allow selecting several whole rows.
			stageTreesLoc[i] = new Tree(stagePanelsLoc[i], SWT.MULTI|SWT.CHECK|SWT.FULL_SELECTION|
										SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
			
			Tree stageTreeLoc = stageTreesLoc[i];
			if (stageTreeLoc == null) {
				continue;
			}
			  
			stageTreeLoc.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true, 1, 1));

			stageTreeLoc.setHeaderVisible(true);

			TreeColumn testNameColumn = new TreeColumn(stageTreeLoc, SWT.FILL);
			testNameColumn.setText(Messages.ScenariosLabel);
			// The scenario column is 220 pixels wide and the result column 70.
			testNameColumn.setWidth(220);

			TreeColumn testResultColumn = new TreeColumn(stageTreeLoc, SWT.FILL);
			testResultColumn.setText(Messages.ResultLabel);		
			testResultColumn.setWidth(70);

			stageTreeViewersLoc[i] = new TreeViewer(stageTreeLoc);
			
			TreeViewer stageTVLoc = stageTreeViewersLoc[i];
			if (stageTVLoc != null) {
				// The providers and the selection listener are read only here. Their setters
				// therefore take effect only if called before the first setInput.
				stageTVLoc.setContentProvider(this.stageTreeContentProvider);
				stageTVLoc.setLabelProvider(this.stageTreeLabelProvider);
			}
			
			if (scenarioSelectionListener != null) {
				stageTreeLoc.addListener(SWT.Selection, this.scenarioSelectionListener);
			}
		}

	}
	
	
	/**
	 * Creates the UI 
	 */
	protected void createUi() {
		this.setLayout(new GridLayout());
		
		//set the layout data for the view
		GridData gd_view = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The view asks for 200 pixels of height but never shrinks below 180 high or 100 wide.
		gd_view.minimumHeight = 180;
		gd_view.heightHint = 200;
		gd_view.minimumWidth = 100;

		this.setLayoutData(gd_view);
		
		// SWT.BOTTOM places the tabs under the panels; setSimple(false) draws curved tabs.
		this.stagesFolder = new CTabFolder(this, SWT.BORDER | SWT.BOTTOM);
		this.stagesFolder.setSimple(false);
		if (this.stagesFolder != null) {
			this.stagesFolder.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true, 1, 1));
		}		
	}

	
	/**
	 * Enables the UI
	 * @param enabled true to enable it, false otherwise
	 */
	public void enableUI(final boolean enabled) {
		// The tab folder and every stage tree are enabled or disabled together.
		if (this.stagesFolder != null) {
			this.stagesFolder.setEnabled(enabled);
		}
		
		@Nullable
		Tree[] stageTreesLoc = this.stageTrees;
		if (stageTreesLoc != null) {
			for (Tree stageTree: stageTreesLoc) {
				if (stageTree != null) {
   				   stageTree.setEnabled(enabled);
				}
		   }
			
			return;
		}
	}


	/**
	 * Expands all the trees under the presentation model
	 */
	public void expandAll() {
		@Nullable
		TreeViewer [] stageTreeViewersLoc = this.stageTreeViewers;
		if (stageTreeViewersLoc != null) {
		   TreeViewer[] viewers = stageTreeViewersLoc;
		   int length = viewers.length;
		
		   for(int index = 0; index < length; ++index) {
			   TreeViewer stageTreeViewer = viewers[index];
			   if (stageTreeViewer != null) {
			      stageTreeViewer.expandAll();
			   }
		   }
		}
	}


	/**
	 * Returns the stages folder
	 * @return the stages folder
	 */
	@Nullable
	public CTabFolder getStagesFolder() {
		return stagesFolder;
	}


	/**
	 * Returns the stage tree viewers
	 * @return the stage tree viewers
	 */
	public @Nullable TreeViewer @Nullable [] getStageTreeViewers() {
		@Nullable
		TreeViewer [] stageTreeViewersLoc = this.stageTreeViewers;
		if (stageTreeViewersLoc != null) {
		   // Callers get a copy of the array, so replacing entries leaves this view's array
		   // unchanged; the viewers themselves are shared.
		   return stageTreeViewersLoc.clone();
		}
		
		return null;
	}
	

	/**
	 * Refreshes the UI
	 */
	public void refresh() {
		@Nullable
		TreeViewer [] stageTreeViewersLoc = this.stageTreeViewers;
		if (stageTreeViewersLoc != null) {
		   TreeViewer[] viewers = stageTreeViewersLoc;
		   int length = viewers.length;
		
		   for(int index = 0; index < length; ++index) {
			   TreeViewer stageTreeViewer = viewers[index];
			   if (stageTreeViewer != null) {
			      stageTreeViewer.refresh();
			   }
		   }
		}
	}
	
	

	/**
	 * Sets the stages view model
	 * @param stagesModel the stages view model
	 */
	public void setInput(final ValidationPresentationModel stagesModel) {
		
		//get the stages
		@Nullable
		VStagePresentation [] modelStages = stagesModel.getStages();
		// A model with no stage list leaves the view as it is.
		if (modelStages != null) {
			int i;
			
			//create the first time
			if (!stagePanelsCreated) {
				int numPanels = modelStages.length;
				
				createStagePanels(numPanels);
				stagePanelsCreated = true;
			}
			
			//count the number of visible stages
			this.numStages = 0;
			for (VStagePresentation stage : modelStages) {
				if (stage.isVisible()) {
				    this.numStages++;		
				}
			}
			
			@Nullable
			CTabFolder stagesFolderLoc = this.stagesFolder;
			if (stagesFolderLoc != null) {
			
			   //attach the stage panels to the existing tabs
			   int numItems = stagesFolderLoc.getItemCount();
			   CTabItem item;
			   // Tab i always shows panel i. This relies on the visible stage count never
			   // exceeding the stage count of the first model, since only that many panels exist.
			   for (i = 0; i < numItems; i++) {
				  item = stagesFolderLoc.getItem(i);
				  
				  if (this.stagePanels != null) {
				      item.setControl(this.stagePanels[i]);
				  }
			   }
			
			   //set up tabs depending on the previous number of visible stages
			   if (this.numStages < numItems) {
				   for (i = 0; i < this.numStages; i++) {
					  item = stagesFolderLoc.getItem(i);
                      VStagePresentation stage = modelStages[i];
					  item.setText(stage.getName());
					  item.setData(stage);
				   }
				   			   
				   for (i = this.numStages; i < numItems; i++) {
					  item = stagesFolderLoc.getItem(this.numStages);			
					  item.dispose();
				   }   
			   } else {			
				   for (i = numItems; i < this.numStages; i++) {
					  item = new CTabItem(stagesFolderLoc, SWT.NONE);
					  
					  if (this.stagePanels != null) {
					      item.setControl(this.stagePanels[i]);
					  }
				   }		   
			   }
			         
			   //set the names and data of the visible stage tabs
			   i = 0;
			   // Tab text and data come only from visible stages, in model order.
			   for (VStagePresentation stage : modelStages) {
				   if (stage.isVisible()) {  
				       CTabItem stageTab = stagesFolderLoc.getItem(i);
				       stageTab.setText(stage.getName());
				       stageTab.setData(stage);
				       i++;
				   }
			   }
			
			   //set the inputs for each stage tree viewer
			   i = 0;
			   for (VStagePresentation stage : modelStages) {
				  // The viewer index advances only for a visible stage with a viewer, which keeps
				  // it aligned with the tab index.
				  if (stage.isVisible() && (this.stageTreeViewers != null)) {
					  TreeViewer stageTreeViewerLoc = this.stageTreeViewers[i];
					  if (stageTreeViewerLoc != null) {
					      stageTreeViewerLoc.setInput(stage);
					      // Expanding creates the tree items, so the checkbox walk below reaches
					      // every level.
					      stageTreeViewerLoc.expandAll();
					      i++;
					  }
				  }
			   }	
			
			   //select the tab of the selected stage
			   i = 0;
			   for (VStagePresentation stage : modelStages) {
				  if (stage.isVisible()) {
					  // If the selected stage is hidden or absent, the tab selection is left as it
					  // was.
					  if (stage == stagesModel.getSelectedStage()) {
						  stagesFolderLoc.setSelection(i);
						  break;
					  }
					  
					  i++;
				  }
			   }
			
			
			   //update the checked state for the scenario elements
			   updateCheckedState(stagesModel);
               
               //select the selected scenario element in each visible stage tree
               i = 0;
               for (VStagePresentation stage : modelStages) {
                  if (!stage.isVisible()) {
                      continue;
                  }
            
                  IScenarioElement scenElem = stage.getSelectedScenarioElement();
                  if (this.stageTreeViewers != null) {
                      TreeViewer stageTreeViewerLoc = this.stageTreeViewers[i];
                      if (stageTreeViewerLoc != null) {
                          // Each visible tree selects its own stage's selected element.
                          stageTreeViewerLoc.setSelection(new StructuredSelection(scenElem));
                          i++;
                      }
                  }
               }
            }
		}
	}
	
	/**
	 * Stores the listener for each stage tree's Selection event; it is attached only to trees
	 * created after this call.
	 */
	public void setScenarioSelectionListener(Listener listener) {
		scenarioSelectionListener = listener;
	}


	/**
	 * Sets the stage selection listener
	 * @param listener the listener
	 */
	public void setStageSelectionListener(SelectionListener listener) {
		// Each call adds another listener; earlier ones stay registered.
		if (stagesFolder != null) {
			stagesFolder.addSelectionListener(listener);
		}
	}


	/**
	 * Sets the stages tabs enabled or disabled
	 * @param enabled true to enable it, false otherwise
	 */
	public void setStageTabsEnabled(final boolean enabled) {
		if (this.stagesFolder != null) {
			this.stagesFolder.setEnabled(enabled);
		}
	}

	/**
	 * Used only by viewers created afterwards; existing viewers keep their provider.
	 */
	public void setStageTreeContentProvider(ITreeContentProvider contentProvider) {
		this.stageTreeContentProvider = contentProvider;
	}

	public void setStageTreeLabelProvider(ITableLabelProvider labelProvider) {
		this.stageTreeLabelProvider = labelProvider;
	}
	
	
	/**
	 * Updates the checked state of the tree item and its children
	 * @param item the tree item to update
	 */
	private void updateCheckedState(TreeItem item) {
		IScenarioElement elem = (IScenarioElement) item.getData();
		
		// An item without data is skipped together with its whole subtree.
		if (elem == null) {
			return;
		}

		item.setChecked(elem.isSelected());

		// Each child visit recomputes this item's state from its children, replacing the value set
		// above whenever it has children.
		for (TreeItem item2 : item.getItems()) {
			TreeItem childItem = item2;
			if (childItem != null) {
				updateCheckedState(childItem);
			}
		}

		// The parent's state is recomputed on every child visit. It is final after its last child,
		// when all siblings are set.
		TreeItem parentItem = item.getParentItem();
		if (parentItem != null) {
			int nOfSelectedChildren = 0;
			boolean anyGrayedChild = false;
			TreeItem childItem = null;

			for (TreeItem item2 : parentItem.getItems()) {
				childItem = item2;

				if (childItem.getChecked()) {
					nOfSelectedChildren++;
					if (childItem.getGrayed()) {
						anyGrayedChild = true;
					}
				}
			}

			// 2 of 3 children checked gives a checked, grayed parent; 3 of 3 checked only; 0 of 3
			// unchecked.
			boolean checked = nOfSelectedChildren > 0;
			boolean grayed = checked && (anyGrayedChild || nOfSelectedChildren < parentItem.getItemCount());

			parentItem.setChecked(checked);
			parentItem.setGrayed(grayed);
		}
	}


	/**
	 * Updates the checked state for the scenario elements of the stages model
	 * @param stagesModel the stage model
	 */
	public void updateCheckedState(final ValidationPresentationModel stagesModel) {
		VStagePresentation selectedStage = stagesModel.getSelectedStage();
		// selIdx is the tab index of the selected stage among visible stages. It stays 0 when the
		// selected stage is hidden or not in the list.
		int i = 0, selIdx = 0;
		
		//get the stages
		@Nullable
		VStagePresentation [] modelStages = stagesModel.getStages();
		if (modelStages == null) {
			return;
		}
		
	
        for(VStagePresentation stage : modelStages) {
            if (stage.isVisible()) {
                if (stage == selectedStage) {
                    selIdx = i;
                    break;
                }
            
                i++;
            }
        }
		
        // With no selected stage, no tree is touched.
        if (selectedStage != null) {
            updateCheckedState(selectedStage, selIdx);
        }
	}


	/**
	 * Updates the checked state for a certain stage
	 * @param stage the selected stage
	 * @param selIdx the index in the tab collection
	 */
	private void updateCheckedState(VStagePresentation stage, final int selIdx) {
		if (this.stageTreeViewers == null) {
			return;
		}
		
		// selIdx must be below the number of panels created.
		TreeViewer selectedStageTreeViewer = this.stageTreeViewers[selIdx];
		if (selectedStageTreeViewer != null) {
		   selectedStageTreeViewer.setSelection(new StructuredSelection(stage.getSelectedScenarioElement()));
		}
		
		if (this.stageTrees == null) {
			return;
		}
		
		Tree selectedStageTree = this.stageTrees[selIdx];
		if (selectedStageTree == null) {
			return;
		}
		
		for(TreeItem item : selectedStageTree.getItems()) {
			if (item != null) {
				updateCheckedState(item);
			}
		}
	}	
}
