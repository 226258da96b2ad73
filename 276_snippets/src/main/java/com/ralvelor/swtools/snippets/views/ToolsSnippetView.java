/*
 * Shows a filterable tree of code snippets with name and description columns and HTML tooltips,
 * plus actions to copy the selected snippet to the clipboard and, inside the IDE, to insert it
 * into the active text editor. A ToolsSnippetController owned by the view holds the snippet input,
 * the selected snippet and the active editor. The view pushes selection and editor changes into
 * it, and registers listeners on it that refresh the tree, the status row and action enablement.
 * createPartControl builds the widgets, then the actions, then the bars and menus that read those
 * fields; dispose removes the listeners again.
 */
package com.ralvelor.swtools.snippets.views;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.grid.ExpandedState;
import com.ralvelor.swtools.common.ui.utils.swt.grid.TreeExpandHelper;
import com.ralvelor.swtools.common.ui.utils.views.PartListener2Adapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.snippets.Messages;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.snippets.SnippetCategory;
import com.ralvelor.swtools.utils.snippets.SnippetInfo;
import com.ralvelor.swtools.utils.snippets.SnippetNode;
import com.ralvelor.swtools.utils.view.ToolView;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

@NonNullByDefault
public class ToolsSnippetView extends ToolView {

    /**
     * Public identifier string of this view.
     */
    public static final String ID = "com.ralvelor.swtools.snippets.views.ToolsSnippetView"; //$NON-NLS-1$
    
    /**
     * Returns if the tool is running in MCUXpresso IDE
     * 
     * @return if the tool is running in MCUXpresso IDE.
     */
    static boolean isRunningInIde() {
        // Decides whether the status row, the insert action, the double-click insert and the
        // editor tracking are created at all.
        return SWToolsPlatform.isRunningInMCUXpressoIde();
    }
    
    /**
     * Set in createPartControl and null before it, so the helper methods that read it assert it
     * first.
     */
    private @Nullable TreeViewer viewer;
    
    /**
     * Flipped by the flat action and used for that action's initial checked state.
     */
    boolean flatStructure = false;
    
    /**
     * Created in createActions; checkbox style, so its checked state flips each time it runs.
     */
    @Nullable IAction flatAction;
    @Nullable IAction copyToClipBoard;
    
    /**
     * Only created when running in the IDE; stays null otherwise, so the toolbar and the
     * double-click handler skip it.
     */
    @Nullable IAction insertCode;

    ToolsSnippetController controller;
    
    {
        // Created in an instance initializer so the controller already exists when
        // createPartControl and dispose run.
        controller = new ToolsSnippetController();
    }
    
    /**
     * Only set when the editor listener is installed, so dispose removes it only in that case.
     */
    @Nullable PartListener2Adapter editorPartLinstener; 
    
    @Override
    public void dispose() {
        // Controller listeners capture widgets of this view, so they are removed before the parent
        // disposes the part.
        controller.unregisterConfigurationListeners();
        if(editorPartLinstener != null) {
            getWorkbenchPage().removePartListener(editorPartLinstener);
        }
        super.dispose();
    }
    
    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    public void createPartControl(@NonNull Composite parent) {
        
        Composite comp = createDefaultComposite(parent);
        // Single-column grid; the optional status row and the filtered tree stack vertically.
        GridLayoutFactory.fillDefaults().applyTo(comp);
       
        
        // The status row with icon and wrapped text exists only inside the IDE.
        if(isRunningInIde()) {
            //we have an status bar
            Composite statusComp =  new Composite(comp, SWT.NONE);
            GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(2).applyTo(statusComp);
            GridData statusGridData = GridDataFactory.swtDefaults().grab(true, false).create();
            statusComp.setLayoutData(statusGridData);
            
            Label lblIcon = new Label(statusComp, SWT.NONE);
            GridDataFactory.swtDefaults().applyTo(lblIcon);
            Label lblText = new Label(statusComp, SWT.WRAP);
            GridDataFactory.swtDefaults().grab(true, false).applyTo(lblText);
            
            // this listener-controlled status label
            IEventListener updateLabel = (e) -> {
                // First element decides visibility, second picks the icon through getStatusIcon,
                // third is the label text.
                Triplet<@NonNull Boolean, @NonNull Integer, @NonNull String> status = controller.getActiveEditorProjectStatus();
                boolean visible = status.getFirst();
                if(visible) {
                    lblText.setText(UtilsText.safeString(status.getThird()));
                    lblIcon.setImage(ToolsImages.getStatusIcon(status.getSecond()));
                }
                // Setting exclude as well as hiding makes the grid layout give the row no space;
                // comp.layout() then reflows the tree into the freed area.
                statusGridData.exclude = !visible;
                statusComp.setVisible(visible);
                comp.layout();
            };
            // The same handler runs for both event codes, so either kind of event re-reads the
            // whole status.
            controller.addListener(4, updateLabel);
            controller.addListener(8, updateLabel);
            
            //fire the initial update
            updateLabel.handle(Arrays.asList(new ToolEvent.Builder(8).build()));
            
        }
        
        // The pattern filter drives the text box that FilteredTree places above the tree.
        PatternFilter filter = new PatternFilter();
        FilteredTree tree = new FilteredTree(comp, SWT.FULL_SELECTION | SWT.H_SCROLL 
                | SWT.V_SCROLL, filter, true, true);
        
        GridDataFactory.fillDefaults().grab(true, true).applyTo(tree);
        
        TreeViewer lViewer; 
        // Local copy keeps a non-null reference for the lambdas below, since the field is
        // nullable.
        viewer = lViewer = tree.getViewer();
        
        lViewer.setContentProvider(new SnippetContentProvider());
        lViewer.getTree().setHeaderVisible(true);
        
        TreeViewerColumn nameColumn = new TreeViewerColumn(lViewer, SWT.NONE);
        TreeColumn nameCol = nameColumn.getColumn();
        nameCol.setWidth(200);
        nameCol.setText(Messages.get().ToolsSnippetView_NameColumn);
        nameColumn.setLabelProvider(new SnippetLabelProvider(true));
        
        TreeViewerColumn descrColumn = new TreeViewerColumn(lViewer, SWT.NONE);
        TreeColumn descrCol = descrColumn.getColumn();
        descrCol.setWidth(300);
        descrCol.setText(Messages.get().ToolsSnippetView_DescriptionColumn);
        
        descrColumn.setLabelProvider(new SnippetLabelProvider(false));
        
        // The input is the collection itself; SnippetContentProvider.getElements turns it into the
        // root rows.
        lViewer.setInput(controller.getSnippets());
        
        lViewer.addSelectionChangedListener((event) ->{
            ITreeSelection select = lViewer.getStructuredSelection();
            Object element = select.getFirstElement();
            // Only SnippetInfo leaves count as a selection; selecting a category or clearing the
            // selection sets the controller's snippet to null, which disables the snippet actions.
            controller.setSelectedSnippet(element instanceof SnippetInfo?(SnippetInfo)element:null);
        });

        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(lViewer);
        SWTFactoryProxy.INSTANCE.setTestId(lViewer.getTree(), "snippetsTree");  //$NON-NLS-1$
        SWTFactoryProxy.INSTANCE.setTestId(tree.getFilterControl(), "snippetsTreeFilter");  //$NON-NLS-1$
        // Publishes the tree selection to the workbench and lets the context menu registration use
        // this viewer.
        getSiteNonNull().setSelectionProvider(lViewer);
        
        TreeExpandHelper treeExpHelp = new TreeExpandHelper(lViewer);

        
        // Refreshes the tree while keeping expansion: the collapsed elements are read before
        // refresh and passed to expandAllExcept afterwards. The flat action fires this event code
        // to rebuild the rows.
        controller.addListener(2, (e) ->{
            ExpandedState state = treeExpHelp.getExpandedState();
            lViewer.refresh();
            treeExpHelp.expandAllExcept(state.getCollapsedElements());
        });
        
        // Order matters: createActions needs the viewer set above, and the bar, menu and
        // double-click hooks read the action fields that createActions sets.
        createActions();
        contributeToActionBars();
        hookContextMenu();
        
        hookDoubleClickAction();
        
        if(ToolsSnippetView.isRunningInIde()) {
            installEditorListenerForIde();
        }
    }


    private void contributeToActionBars() {
        IViewSite siteView = getViewSite();
        // Only checked when assertions are enabled.
        assert( siteView != null);
        IActionBars bars = siteView.getActionBars();
        fillLocalPullDown(bars.getMenuManager());
        fillLocalToolBar(bars.getToolBarManager());
    }

    /**
     * Pull-down menu holds copy and the flat toggle; the insert action is only on the toolbar.
     */
    private void fillLocalPullDown(IMenuManager manager) {
        IAction lAction;
        if((lAction = copyToClipBoard) != null)
            manager.add(lAction);
        manager.add(new Separator());
        if((lAction = flatAction)!= null)
            manager.add(lAction);
    }

    private void fillLocalToolBar(IToolBarManager manager) {
        IAction lAction;
        if((lAction = copyToClipBoard) != null)
            manager.add(lAction);
        if((lAction = insertCode)!= null)
            manager.add(lAction);
        manager.add(new Separator());
        if((lAction = flatAction)!= null)
            manager.add(lAction);
    }
    
    private void installEditorListenerForIde() {
        // Kept in a field so dispose can remove the same listener instance.
        IPartListener2 partList2 = editorPartLinstener = new PartListener2Adapter(){

            private @Nullable ITextEditor getTextEditorPart(@Nullable IWorkbenchPartReference partRef) {
                // getPart(false) does not restore a part that is not yet created; such a reference
                // yields null and is ignored.
                IWorkbenchPart part= partRef != null ? partRef.getPart(false) : null;
                if (part instanceof ITextEditor) {
                   return (ITextEditor)part;
                }
                return null;
            }
            
            void resetActivEditor(@Nullable IWorkbenchPartReference partRef) {
                ITextEditor editor = getTextEditorPart(partRef);
                // Clears the tracked editor only when the closed part is that editor; closing any
                // other part leaves it unchanged.
                if(Objects.equals(editor, controller.getActiveEditor())) {
                    controller.setActiveEditor(null);
                }
            }

            // Parts that are not text editors are ignored, so activating this view or another view
            // keeps the last text editor as the insert target.
            protected void activateEditor(@Nullable IWorkbenchPartReference partRef) {
                ITextEditor editor = getTextEditorPart(partRef);
                if(editor != null) {
                    controller.setActiveEditor(editor);
                }
            };
            
            @Override
            public void partClosed(@Nullable IWorkbenchPartReference partRef) {
                resetActivEditor(partRef);
            }

            @Override
            public void partActivated(@Nullable IWorkbenchPartReference partRef) {
                activateEditor(partRef);
            }

            @Override
            public void partVisible(@Nullable IWorkbenchPartReference partRef) {
                activateEditor(partRef);
            }
            
        };
        getWorkbenchPage().addPartListener(partList2);
        // The listener only sees later events, so an editor already active at install time is
        // seeded here.
        IEditorPart editor = getWorkbenchPage().getActiveEditor();
        if(editor instanceof ITextEditor) {
            controller.setActiveEditor((ITextEditor) editor);
        }
    }

    private void createActions() {
        TreeViewer lViewer = viewer;
        assert(lViewer != null);
        // Running the action flips the flag and fires event code 2, which runs the refresh
        // listener registered in createPartControl; getElements then reads the action's new
        // checked state.
        flatAction = ActionAnalyticsBuilder.action(() -> {
            flatStructure = !flatStructure;
            controller.handleEvent(new ToolEvent.Builder(2).build()); // updates the tree
        })
                .text(Messages.get().ToolsSnippetView_FlatAction_Name)
                .tooltip(Messages.get().ToolsSnippetView_FlatAction_Tooltip)
                .style(IAction.AS_CHECK_BOX)
                .id("snippetsFlatAction") //$NON-NLS-1$
                .build();
        flatAction.setChecked(flatStructure);

        IAction lCopyToClipBoard = copyToClipBoard = ActionAnalyticsBuilder.action(() -> {
            SnippetInfo snippet = controller.getSelectedSnippet();
            if(snippet != null) {
                // A new Clipboard is opened for each copy and disposed right after setContents,
                // since it holds native resources.
                Clipboard clipboard = new Clipboard(lViewer.getControl().getDisplay());
                TextTransfer textTransfer = TextTransfer.getInstance();
                clipboard.setContents(new Object[] {snippet.getCode()}, 
                        new Transfer[] {textTransfer});
                clipboard.dispose();
            }
        }).text(Messages.get().ToolsSnippetView_ClipboardAction_Name)
                .tooltip(Messages.get().ToolsSnippetView_ClipboardAction_Tooltip)
                .image(ToolsImages.getImageDescriptor("icons/copy.png")) //$NON-NLS-1$
                .id("snippetsToClipboardAction") //$NON-NLS-1$
                .build();

        // Copy is enabled exactly when the controller reports a selected snippet.
        IEventListener updateCopyToClipBoardActionEnabledState = (e)->lCopyToClipBoard.setEnabled(controller.isSnippetSelected());
        controller.addListener(1, updateCopyToClipBoardActionEnabledState);
        // Called once now so the action starts with the right state before any event arrives.
        updateCopyToClipBoardActionEnabledState.handle(Arrays.asList(new ToolEvent.Builder(1).build()));

        if(ToolsSnippetView.isRunningInIde()) {
            IAction lInsertCode =insertCode = ActionAnalyticsBuilder.action(() -> {
                SnippetInfo snippet = controller.getSelectedSnippet();
                if(snippet != null) {
                    
                    String pasteText = snippet.getCode();
                    ITextEditor activEditor = controller.getActiveEditor();
                    // Only checked with assertions enabled; it compares the tracked editor with
                    // the page's active editor.
                    assert(activEditor == getWorkbenchPage().getActiveEditor()):
                        MessageFormat.format("Selected editor ({0}) is not active editor ({1})", activEditor, getWorkbenchPage().getActiveEditor()); //$NON-NLS-1$
                    if ( activEditor != null) {
                        IDocumentProvider dp = activEditor.getDocumentProvider();
                        IDocument doc = dp.getDocument(activEditor.getEditorInput());
                        ISelectionProvider sProv = activEditor.getSelectionProvider();
                        ISelection sel = sProv.getSelection();
                        if(sel instanceof ITextSelection) {
                            ITextSelection selText = (ITextSelection) sel;
                            try {
                                // Replaces the current selection range with the snippet; a zero
                                // length means plain insertion at the caret, e.g. offset 10 length
                                // 0 inserts at 10, while offset 10 length 5 overwrites five
                                // characters.
                                doc.replace(selText.getOffset(), selText.getLength(), pasteText);
                            } catch (BadLocationException e1) {
                                // Thrown when the range falls outside the document; the stack
                                // trace is printed and the document stays unchanged.
                                e1.printStackTrace();
                            }
                        }else {
                            // Without a text selection there is no insert position, so only a
                            // warning is logged.
                            LOGGER.warning(MessageFormat.format("Snippet code canot be insert to the editor {0}, due to selection {1}", activEditor, sel)); //$NON-NLS-1$
                        }
                    }
                    else {
                        LOGGER.warning("Snippet code canot be insert to the editor " + activEditor); //$NON-NLS-1$
                    }
                }
            }).text(Messages.get().ToolsSnippetView_InserToEdtiAction_Name)
                    .tooltip(Messages.get().ToolsSnippetView_InserToEdtiAction_Tooltip)
                    .image(ToolsImages.getImageDescriptor("views/code_template.png")) //$NON-NLS-1$
                    .id("snippetsInsertToEditorAction") //$NON-NLS-1$
                    .build();
            // Enabled only with a selected snippet, a tracked editor and an editable editor; e.g.
            // a snippet selected while a read-only editor is active leaves the action disabled.
            IEventListener updateInsertCodeActionEnabledState = (e)->{
                ITextEditor activEditor = controller.getActiveEditor();
                lInsertCode.setEnabled(controller.isSnippetSelected() && activEditor != null && activEditor.isEditable());
            };
            controller.addListener(1, updateInsertCodeActionEnabledState);
            // Also re-evaluated for event code 8, which the status row handler also listens to.
            controller.addListener(8, updateInsertCodeActionEnabledState);
            
            updateInsertCodeActionEnabledState.handle(Arrays.asList(new ToolEvent.Builder(1).build()));
        }
    }
    
    private void hookDoubleClickAction() {
        TreeViewer lViewer = viewer;
        assert(lViewer != null);
        lViewer.addDoubleClickListener(e -> {
            IAction action = insertCode;
            // Outside the IDE insertCode is null, so a double-click does nothing; inside it, a
            // disabled action is not run.
            if(action != null && action.isEnabled())
                action.run();
        });
    }
    
    private void hookContextMenu() {
        MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
        // The menu is emptied before each showing and rebuilt by the listener, so it always
        // reflects current action fields.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(@Nullable IMenuManager manager) {
                assert(manager != null);
                fillContextMenu(manager);
            }
        });
        TreeViewer lViewer = viewer;
        assert(lViewer != null);
        Menu menu = menuMgr.createContextMenu(lViewer.getControl());
        lViewer.getControl().setMenu(menu);
        // Registration lets other plug-ins contribute to this menu; the "additions" separator
        // added in fillContextMenu is the usual anchor for them.
        getSiteNonNull().registerContextMenu(menuMgr, lViewer);
    }

    void fillContextMenu(IMenuManager manager) {
        IAction lAction;
        if((lAction = copyToClipBoard) != null)
            manager.add(lAction);

        manager.add(new Separator("additions")); //$NON-NLS-1$
    }
    
    
    
    /**
     * Inner, not static, because getElements reads the view's flatAction.
     */
    class SnippetContentProvider implements ITreeContentProvider{

        /**
         * Depth-first flattening: each category is replaced by the leaves below it, e.g. [X{a,
         * Y{b}}, c] becomes [a, b, c]; empty categories disappear.
         */
        Collection<SnippetNode> convertToFlat(Collection<SnippetNode> nodeCollection){
          return  nodeCollection.stream().flatMap(c -> (c instanceof SnippetCategory)?
          convertToFlat(((SnippetCategory)c).getChildren()).stream() : Stream.of(c)).collect(Collectors.toList());
        }
        
        @Override
        public Object[] getElements(Object parent) {
            // The root input is a collection; any other element falls through to getChildren.
            if(parent instanceof Collection) {
                Collection<SnippetNode> collect = (Collection<SnippetNode>) parent;
                // Flat mode follows the action's checked state; before actions exist the tree is
                // shown nested.
                if(flatAction != null && flatAction.isChecked()) {
                    return convertToFlat(collect).toArray();
                }
                return collect.toArray();
            }
            return getChildren(parent);
        }

        @Override
        public @Nullable Object getParent(Object child) {
            // Parent links let the viewer find an element's ancestors when revealing or expanding
            // it.
            if(child instanceof SnippetNode) {
                return ((SnippetNode)child).getParent(); 
            }
            return null;
        }

        @Override
        public Object[] getChildren(Object parent) {
            if(parent instanceof SnippetCategory) {
                return ((SnippetCategory)parent).getChildren().toArray();
            }
            // Leaves and unknown elements return an empty array rather than null.
            return new Object[] {}; 
        }

        @Override
        public boolean hasChildren(Object parent) {
            // An empty category shows no expand arrow.
            if(parent instanceof SnippetCategory) {
                return !((SnippetCategory)parent).getChildren().isEmpty();
            }
            return false;
        }

    }

    /**
     * One instance per column; showName picks the name column or the description column.
     */
    static class SnippetLabelProvider extends ColumnLabelProvider{
        boolean showName;
        public SnippetLabelProvider(boolean showName) {
            this.showName = showName;
        }
        @Override
        public @Nullable String getText(Object obj) {
            if(obj instanceof SnippetNode) {
                return showName ? ((SnippetNode)obj).getName():((SnippetNode)obj).getDescription();
            }
            // Non-node elements fall back to their toString text.
            return obj.toString();
        }
        
        /**
         * Builds path, bold name, a break and the description; leaves also get two breaks and
         * their code. A leaf s under category B under A yields "A->B->" followed by the bold s.
         */
        String getFormatedHtmlToolTip(final SnippetNode snippet) {
            StringBuilder res = new StringBuilder();
            res.append(collectNodePath(snippet) + UtilsText.htmlB(snippet.getName()));
            res.append("<br/>"); //$NON-NLS-1$
            res.append(snippet.getDescription());
            if(snippet instanceof SnippetInfo) {
                res.append("<br/>"); //$NON-NLS-1$
                res.append("<br/>"); //$NON-NLS-1$
                res.append(UtilsText.htmlCode(((SnippetInfo)snippet).getCode()));
            }
            return res.toString();
        }
        
        /**
         * Recurses to the root first, so names appear top-down, each followed by "->"; a node
         * without a parent gives "".
         */
        private String collectNodePath(SnippetNode snippet){
            SnippetNode parent = snippet.getParent();
            if(parent != null) {
                String path = collectNodePath(parent); 
                return path + parent.getName()+"->"; //$NON-NLS-1$
            }
            return ""; //$NON-NLS-1$
        }
        
        @Override
        public @Nullable String getToolTipText(@NonNull Object element) {
            // Snippet nodes get the HTML tooltip built above; other elements use the inherited
            // tooltip.
            if(element instanceof SnippetNode)
                return getFormatedHtmlToolTip((SnippetNode)element);
            return super.getToolTipText(element);
        }
    }
}
