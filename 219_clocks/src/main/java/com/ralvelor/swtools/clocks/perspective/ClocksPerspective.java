/*
 * Builds the initial page layout: a main folder to the left of the editor area holds the table and
 * diagram views, and a shared folder to the right holds views chosen by whether RAP is active and
 * whether the current MCU supports modular init. Before each folder is filled, its view list goes
 * through ClocksExtensionsReader.orderViews, so contributed extensions can place a view left or
 * right of another. getDefinedViewIDs reports view ids under the same RAP and MCU checks.
 */
package com.ralvelor.swtools.clocks.perspective;

import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class ClocksPerspective extends ToolsBasePerspective {

    private static final String MAIN_FOLDER = "mainPart";
    private static final String SHARED_FOLDER = "sharedPart";
    
    @NonNull
    public final static String ID = "com.ralvelor.swtools.clocks.clocks.perspective";
    
    @Override
    public void createInitialLayout(IPageLayout layout) {
        // The base layout is set up first, and the folders are then added around its editor area.
        super.createInitialLayout(layout);

        defineLayout(layout);        
    }

    
    public void defineLayout(IPageLayout layout) {

        String editorArea = layout.getEditorArea();

        // The 0.75 ratio splits the space the editor area holds at this point; the shared folder
        // below splits the editor area again.
        IFolderLayout mainFolder = layout.createFolder(MAIN_FOLDER,
                IPageLayout.LEFT, 0.75f, editorArea);
        
        // Arrays.asList gives a fixed-size list, but orderViews either returns it unchanged or
        // reorders a copy, so it is never resized.
        @NonNull List<@NonNull String> mainFolderViews = Arrays.asList(
            "com.ralvelor.swtools.clocks.TableView",
            "com.ralvelor.swtools.clocks.DiagramView"
        );
        
        // Order views based on extensions preferences
        List<String> orderedMainFolderViews = ClocksExtensionsReader.orderViews(mainFolderViews);
    
        // Add views, which appear (initially) in the main folder, to it
        for (String view : orderedMainFolderViews) {
            mainFolder.addView(view);
        }
        
        IFolderLayout sharedFolder = layout.createFolder(SHARED_FOLDER,
                IPageLayout.RIGHT, 0.25f, editorArea);

        
        @NonNull List<@NonNull String> sharedFolderViews = new ArrayList<>();

        // Under RAP only the details view and, if supported, the modular init view reach the
        // shared folder; the details view is added in every case, so the list is never empty.
        if (!Rap.isActive()) {
            sharedFolderViews.add("com.ralvelor.swtools.dashboard.DashboardView");
            sharedFolderViews.add("com.ralvelor.swtools.framework.SourcesView");
            sharedFolderViews.add("com.ralvelor.swtools.framework.RegistersView");
        }
        sharedFolderViews.add("com.ralvelor.swtools.clocks.DetailsView");
        if (!Rap.isActive()) {
            sharedFolderViews.add("com.ralvelor.swtools.clocks.ModuleClocksView");
        }

        // Read once so the same answer decides both the view and its placeholder: ModularInitView
        // is either added or reserved, never both.
        boolean modularInitSupported = UiController.getInstance().getProfile().getMcu().isModularInitSupported(); 
        if (modularInitSupported) {
            sharedFolderViews.add("com.ralvelor.swtools.clocks.ModularInitView");
        }
        
        // Order views based on extensions preferences
        List<String> orderedSharedFolderViews = ClocksExtensionsReader.orderViews(sharedFolderViews);
        
        // Add views, which appear (initially) in the shared folder, to it
        for (String view : orderedSharedFolderViews) {
            sharedFolder.addView(view);
        }

        // The placeholder keeps a slot in the shared folder, so the view opens there if it is
        // shown later.
        if (!modularInitSupported) {
            sharedFolder.addPlaceholder("com.ralvelor.swtools.clocks.ModularInitView");
        }

        if (!Rap.isActive()) {
            // Placed below SourcesView, which is only in the layout when RAP is inactive, matching
            // this guard.
            layout.addView("com.ralvelor.swtools.validation.problems.view",
                    IPageLayout.BOTTOM, 0.75f, "com.ralvelor.swtools.framework.SourcesView");

            addCheatSheetViewPlaceholder(layout);
            addConsoleViewPlaceholder(layout);
        }
        if (OSDetect.isMac()) {
            // On Mac the Table View and Details View cannot be moved
            layout.getViewLayout("com.ralvelor.swtools.clocks.TableView").setMoveable(false);
            layout.getViewLayout("com.ralvelor.swtools.clocks.DetailsView").setMoveable(false);
        }
    }


    
    
    /**
     * The list is built with an anonymous ArrayList subclass and wrapped as unmodifiable. Unlike
     * the layout, it includes SourcesView even under RAP, and the log and problems views when RAP
     * is inactive.
     */
    public List<@NonNull String> getDefinedViewIDs() {
        return CollectionsUtils.unmodifiableList(

        new ArrayList<@NonNull String>() {
            // Needed because the anonymous subclass inherits ArrayList's Serializable.
            private static final long serialVersionUID = 1L;
            
            {
                add("com.ralvelor.swtools.clocks.TableView");
                add("com.ralvelor.swtools.clocks.DiagramView");
                add("com.ralvelor.swtools.clocks.DetailsView");
                
                if(UiController.getInstance().getProfile().getMcu().isModularInitSupported()) {
                    add("com.ralvelor.swtools.clocks.ModularInitView");
                }

                add("com.ralvelor.swtools.framework.SourcesView");
                if (!Rap.isActive()) {
                    add("com.ralvelor.swtools.clocks.ModuleClocksView");
                    add("com.ralvelor.swtools.framework.RegistersView");
                    add("com.ralvelor.swtools.utils.logging.UserLogView");
                    add("com.ralvelor.swtools.validation.problems.view");
                    add("com.ralvelor.swtools.dashboard.DashboardView");                
                }
            }});
    }
}
