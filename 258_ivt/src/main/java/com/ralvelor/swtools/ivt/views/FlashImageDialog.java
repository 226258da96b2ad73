/*
 * Shows a resizable dialog that collects a blob image path, a flash algorithm and a serial port,
 * then runs the external flashing tool once for each command in FlashCommand and writes its output
 * into a read-only log. createDialogArea builds the widgets and wires listeners that write each
 * choice back to the stored IVT flash record through IVTController. The Flash button starts
 * flash() on a worker thread. That thread gets each command from UI-bound suppliers on the display
 * thread, launches the process in getFlashPath(), drains its output on helper threads and waits
 * for it to exit, posting every widget update back with asyncExec. The shared state field and the
 * flashThread reference coordinate Stop, Cancel and close with that worker.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.PlatformSpecificUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.setting.FlashSetting;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Class to flash IVT images using the standalone S32FlashTool. Provides a
 * dialog to allow selection of required parameters/components (loader, port, image)
 * and a log output showing the actual commands as they are input into the tool.
 *
 */
public class FlashImageDialog extends Dialog {

    /** Logger */
    private static final Logger LOGGER = LogManager.getLogger(FlashImageDialog.class);

    /**
     * Eclipse string variable that getFlashPath expands through the IDE's variable manager when
     * running inside Eclipse; its value comes from the IDE, not from this class.
     */
    private static final String IDE_FLASH_VARIABLE = "${S32DS_FLASH_DIR}"; //$NON-NLS-1$

    /** Algorithms dir path inside the S32FlashTool */
    private static final String ALGORITHMS_DIR = "flash"; //$NON-NLS-1$

    /** Binaries dir path inside the S32FlashTool */
    private static final String BINARIES_DIR = "bin"; //$NON-NLS-1$

    /** Targets directory inside the S32FlashTool */
    private static final String TARGETS_DIR = "targets"; //$NON-NLS-1$

    /** Default name for the blob image that will be created */
    private static final String BLOB_FILENAME = "ivt_blob_image"; //$NON-NLS-1$

    /** Tool directory */
    private static final String FLASH_DIR = "S32FlashTool"; //$NON-NLS-1$

    /** Algorithms Map */
    private static final @NonNull Map<@NonNull String, @NonNull Path> algorithms = getAvailableAlgorithms();

    /** Thread where the flash process runs */
    private AtomicReference<Thread> flashThread = new AtomicReference<>();

    // SWT Composites
    private @Nullable Text blob;
    /**
     * Widget references stay null until createDialogArea runs; worker-thread runnables reach them
     * only through the requireNonNull getters at the end of the class.
     */
    private @Nullable Button blobBrowseBt;
    private @Nullable ComboViewer algorithmViewer;
    private @Nullable Button algorithmBrowseBt;

    private @Nullable ComboViewer portViewer;
    private @Nullable Label progressLabel;
    private @Nullable ProgressBar progressBar;
    private @Nullable Text textArea;
    private @Nullable Button flashBt;
    private @Nullable Button cancelBt;

    /** State of the flashing process */
    protected FlashState state = FlashState.NOT_FLASHING;

    /**
     * State of the flash process. Used to keep track of the current dialog state.
     */
    private enum FlashState {
        /** The initial state, waiting for user input */
        NOT_FLASHING,
        /** The flash process is running */
        FLASHING,
        /** The dialog is about to close / the flash process is about to terminate */
        TERMINATING
    }

    /**
     * Construct a new FlashImageDialog, given the parent shell
     *
     * @param parent
     *            Parent shell
     */
    public FlashImageDialog(Shell parent) {
        super(parent);
        // Get shell style and make the dialog resizable
        int shellStyle = getShellStyle();
        shellStyle = shellStyle | SWT.RESIZE;
        setShellStyle(shellStyle);

        // The blob is exported at construction, before any widget exists, to <flash
        // dir>/ivt_blob_image. The blob field later defaults to that bare name, which the tool
        // resolves against the working directory that flash() gives it.
        IVTImage ivtImg = IVTController.getInstance().getIVTImage();
        if (ivtImg != null) {

            Path flashPath = getFlashPath();

            // When the directory is missing nothing is exported and only a warning is logged, so
            // the default blob name may then name no file.
            if (flashPath.toFile().exists()) {
                File file = Paths.get(flashPath.toString(), BLOB_FILENAME).toFile();
                ivtImg.exportBlobToFile(file);
            } else {
                LOGGER.log(Level.WARNING,
                        "Error while exporting the blob image to the default flash tool path. The system cannot find the path specified."); //$NON-NLS-1$
            }

        }
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(Messages.Flash_Message);
        shell.layout(true);

        // Size and centering are applied only on a thread that owns a display, since
        // Display.getCurrent returns null on any other thread.
        Display display = Display.getCurrent();
        if (display != null) {
            shell.setSize(640, 480);
            ShellProvider.centerShell(shell, display.getActiveShell());
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // The superclass returns the dialog area composite; the progress label, bar, log and
        // button row are added straight to it below the two-column form built next.
        final Composite parentComposite = (Composite) super.createDialogArea(parent);

        // May be null. Every listener below checks it, and when it is null the user's picks still
        // drive the commands but are not stored anywhere.
        final StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();

        Composite dialogComposite = new Composite(parentComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.verticalSpacing = 10;
        dialogComposite.setLayout(gridLayout);
        dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Blob image field
        Label blobLabel = new Label(dialogComposite, SWT.NONE);
        blobLabel.setText(Messages.Flash_Image_Label);

        Composite blobContainer = new Composite(dialogComposite, SWT.NONE);
        blobContainer.setLayout(new GridLayout(2, false));
        blobContainer.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        final Text blobLocal = new Text(blobContainer, SWT.BORDER | SWT.SINGLE);
        // Stays true unless a stored path is set and missing on disk; it decides whether the Flash
        // button starts enabled.
        boolean isBlobFileValid = true;

        SWTFactoryProxy.INSTANCE.setTestId(blobLocal, "ivtFlashBlobText"); //$NON-NLS-1$

        // The error decoration starts hidden and is shown only when the stored path fails the
        // existence check below.
        ControlDecorationUtils.createErrorDecoration(blobLocal, SWT.TOP | SWT.LEFT,
                ToolsImages.getStatusDecoratorImg(2));
        ControlDecorationUtils.setDescription(blobLocal, Messages.ErrorMsg_FileDoesNotExist);

        setBlob(blobLocal);

        // Precedence: a non-empty stored path first, otherwise the default blob name that the
        // constructor exported into the flash directory.
        if (stIvtRecords != null) {
            String blobImagePathLoc = stIvtRecords.getIVTFlash().getImagePath();
            if (!blobImagePathLoc.isEmpty()) {

                blobLocal.setText(blobImagePathLoc);

                if (!Files.exists(Paths.get(blobImagePathLoc))) {
                    ControlDecorationUtils.show(blobLocal);
                    isBlobFileValid = false;
                }
            } else {
                blobLocal.setText(BLOB_FILENAME);
            }
        } else {
            blobLocal.setText(BLOB_FILENAME);
        }

        blobLocal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        final Button blobBrowseBtLocal = new Button(blobContainer, SWT.NONE);

        setBlobBrowseBt(blobBrowseBtLocal);
        GridData blobBtData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        blobBtData.widthHint = 80;
        blobBrowseBtLocal.setLayoutData(blobBtData);
        blobBrowseBtLocal.setText(Messages.Btn_Browse);
        blobBrowseBtLocal.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                Display currentDisplay = Display.getCurrent();
                assert currentDisplay != null;

                Shell activeShell = currentDisplay.getActiveShell();
                assert activeShell != null;
                String filterPath = ""; //$NON-NLS-1$
                // The chooser starts in the current file's folder only when that file exists and
                // its parent passes the path check; otherwise an empty filter path is passed.
                if (!blobLocal.getText().isEmpty()) {
                    File blobFile = new File(blobLocal.getText());
                    if (blobFile.exists() && UtilsFile.isFilePathValid(blobFile.getParent())) {
                        filterPath = UtilsText.safeString(blobFile.getParent());
                    }
                }

                FileDialog fileDialogChooser = BootUtils
                        .createFileDialogChooser(SWT.OPEN, Messages.Flash_Dialog_Choose_Blob_Title, filterPath,
                                BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(),
                                activeShell, true);

                String selectedFile = fileDialogChooser.open();
                // A null result means the chooser was dismissed, and then nothing changes.
                if (selectedFile != null) {
                    blobLocal.setText(selectedFile);
                    // The chosen path is written into the flash record and reported to the
                    // controller as a CHANGE with the configuration-changed message.
                    if (stIvtRecords != null) {
                        stIvtRecords.getIVTFlash().setImagePath(selectedFile);
                        IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
                                stIvtRecords.getIVTFlash(), Messages.Flash_Configuration_Changed);

                        // Flash is disabled here only when the stored path was found missing at
                        // startup, because the Browse button itself is disabled while flashing.
                        // Choosing a file re-enables Flash and hides the error mark. Typing in the
                        // field does not re-check the path.
                        if (!FlashImageDialog.this.getFlashBt().getEnabled()) {
                            FlashImageDialog.this.getFlashBt().setEnabled(true);
                            ControlDecorationUtils.hide(blobLocal);
                        }
                    }
                }
            }
        });

        // Algorithm combo
        Label algorithmLabel = new Label(dialogComposite, SWT.NONE);
        algorithmLabel.setText(Messages.Flash_Algorithm_Label);

        Composite algorithmContainer = new Composite(dialogComposite, SWT.NONE);
        algorithmContainer.setLayout(new GridLayout(2, false));
        algorithmContainer.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        // Read-only, so only keys of the algorithms map can be chosen; the init command looks up
        // the displayed text as a map key.
        final ComboViewer algorithmViewerLocal = new ComboViewer(algorithmContainer, SWT.DROP_DOWN | SWT.READ_ONLY);

        setAlgorithmViewer(algorithmViewerLocal);
        algorithmViewerLocal.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        algorithmViewerLocal.getCombo().addListener(SWT.KeyUp, new Listener() {

            @Override
            public void handleEvent(Event e) {
                // Prevent the access to the DropDown by pressing space
                if (e.keyCode == SWT.SPACE) {
                    // Sets the combo's text selection range from the widget's bounds, e.g. bounds
                    // x 10 and width 200 give the range (10, 210).
                    Rectangle bounds = algorithmViewerLocal.getCombo().getBounds();
                    Point point = new Point(bounds.x, bounds.x + bounds.width);
                    algorithmViewerLocal.getCombo().setSelection(point);
                }
            }
        });

        algorithmViewerLocal.setContentProvider(ArrayContentProvider.getInstance());
        // Elements are the String keys of the algorithms map and are shown as they are; any other
        // type falls back to the default label text.
        algorithmViewerLocal.setLabelProvider(new LabelProvider() {

            @Override
            public @Nullable String getText(Object element) {
                if (element instanceof String) {
                    return element.toString();
                } else {
                    return super.getText(element);
                }
            }
        });

        algorithmViewerLocal.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(@Nullable SelectionChangedEvent event) {
                if (event != null) {
                    // Only a String element is stored as the algorithm name and reported to the
                    // controller; an empty or non-String selection is ignored.
                    StructuredSelection selection = (StructuredSelection) event.getSelection();
                    Object firstElement = selection.getFirstElement();
                    if (stIvtRecords != null) {
                        if (firstElement != null && firstElement instanceof String) {
                            stIvtRecords.getIVTFlash().setAlgorithmName(firstElement.toString());

                            IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
                                    stIvtRecords.getIVTFlash(), Messages.Flash_Configuration_Changed);
                        }
                    }

                }
            }
        });

        // The combo lists the keys in HashMap iteration order, so the fallback "first" algorithm
        // below is whichever key iterates first, not the alphabetically first.
        algorithmViewerLocal.setInput(algorithms.keySet().toArray());
        if (!algorithms.isEmpty()) {
            if (stIvtRecords != null) {
                String algorithmNameLoc = stIvtRecords.getIVTFlash().getAlgorithmName();

                // A stored name is reused only while it is still a key. An alias added with the
                // Add button exists only in the static map, so after the class is loaded again
                // that stored alias falls back to the first key.
                if (!algorithmNameLoc.isEmpty() && algorithms.containsKey(algorithmNameLoc)) {
                    algorithmViewerLocal.getCombo().setText(algorithmNameLoc);
                } else {
                    algorithmViewerLocal.getCombo().setText(algorithms.keySet().iterator().next());
                }
            } else {
                algorithmViewerLocal.getCombo().setText(algorithms.keySet().iterator().next());
            }
        }

        final Button algorithmBrowseBtLocal = new Button(algorithmContainer, SWT.NONE);
        setAlgorithmBrowseBt(algorithmBrowseBtLocal);
        GridData algBtData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        algBtData.widthHint = 80;
        algorithmBrowseBtLocal.setLayoutData(algBtData);

        algorithmBrowseBtLocal.setText(Messages.Btn_Add);
        algorithmBrowseBtLocal.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {

                Display currentDisplay = Display.getCurrent();
                assert currentDisplay != null;

                Shell activeShell = currentDisplay.getActiveShell();
                assert activeShell != null;

                // The chooser starts in the flash tool's algorithms directory.
                FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN,
                        Messages.Flash_Dialog_Choose_Algorithm_Title, getAlgorithmsPath().toString(),
                        BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(),
                        activeShell, true);

                String selectedFileName = fileDialogChooser.open();
                if (selectedFileName != null) {
                    File selectedFile = new File(selectedFileName);
                    // The alias appends the absolute path so that an added file is told apart from
                    // a scanned file of the same name, e.g. a.bin in /opt/alg gives "a.bin
                    // (/opt/alg/a.bin)".
                    if (selectedFile.exists()) {
                        String algAlias = selectedFile.getName() + " " + "(" + selectedFile.getAbsolutePath() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        Path algPath = Paths.get(selectedFile.getAbsolutePath());
                        // The map is static, so an added algorithm stays listed for later
                        // instances of this dialog while the class stays loaded. An alias that is
                        // already present is only selected again and is not stored again.
                        if (!algorithms.containsKey(algAlias)) {
                            algorithms.put(algAlias, algPath);
                            algorithmViewerLocal.getCombo().add(algAlias);
                            if (stIvtRecords != null) {
                                stIvtRecords.getIVTFlash().setAlgorithmName(algAlias);
                                IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
                                        stIvtRecords.getIVTFlash(), Messages.Flash_Configuration_Changed);
                            }
                        }
                        algorithmViewerLocal.getCombo().setText(algAlias);
                    }
                }
            }
        });

        // Port combo
        Label portLabel = new Label(dialogComposite, SWT.NONE);
        portLabel.setText(Messages.Flash_Port_Label);

        // Unlike the algorithm combo this one is editable, so a port can be typed. The commands
        // read the combo text directly, while the selection listener stores only ports picked from
        // the list.
        final ComboViewer portViewerLocal = new ComboViewer(dialogComposite, SWT.DROP_DOWN);
        setPortViewer(portViewerLocal);

        portViewerLocal.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        portViewerLocal.getCombo().addListener(SWT.KeyUp, new Listener() {

            @Override
            public void handleEvent(Event e) {
                // Prevent the access to the DropDown by pressing space
                if (e.keyCode == SWT.SPACE) {
                    Rectangle bounds = portViewerLocal.getCombo().getBounds();
                    Point point = new Point(bounds.x, bounds.x + bounds.width);
                    portViewerLocal.getCombo().setSelection(point);
                }
            }
        });

        portViewerLocal.setContentProvider(ArrayContentProvider.getInstance());
        portViewerLocal.setLabelProvider(new LabelProvider() {

            @Override
            public @Nullable String getText(Object element) {
                if (element instanceof String) {
                    return element.toString();
                } else {
                    return super.getText(element);
                }
            }
        });

        portViewerLocal.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(@Nullable SelectionChangedEvent event) {
                if (event != null) {
                    StructuredSelection selection = (StructuredSelection) event.getSelection();
                    Object firstElement = selection.getFirstElement();
                    if (stIvtRecords != null) {
                        if (firstElement != null && firstElement instanceof String) {
                            // Stores the picked port in the flash record and reports it as a
                            // CHANGE, the same way the algorithm listener does.
                            stIvtRecords.getIVTFlash().setPort(firstElement.toString());
                            IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
                                    stIvtRecords.getIVTFlash(), Messages.Flash_Configuration_Changed);
                        }
                    }
                }
            }
        });

        // Falls back to the first detected port when no stored port matches; with no detected
        // ports the combo is left empty.
        List<@NonNull String> availablePorts = getAvailablePorts();
        portViewerLocal.setInput(availablePorts.toArray());
        if (!availablePorts.isEmpty()) {
            if (stIvtRecords != null) {
                String portLoc = stIvtRecords.getIVTFlash().getPort();
                if (!portLoc.isEmpty() && availablePorts.contains(portLoc)) {
                    portViewerLocal.getCombo().setText(portLoc);
                } else {
                    portViewerLocal.getCombo().setText(availablePorts.get(0));
                }
            } else {
                portViewerLocal.getCombo().setText(availablePorts.get(0));
            }
        }

        // Spacer label
        Label spacer = new Label(dialogComposite, SWT.NONE);
        spacer.setText(""); //$NON-NLS-1$

        // Progress bar label
        final Label progressLabelLocal = new Label(parentComposite, SWT.SHADOW_IN);
        setProgressLabel(progressLabelLocal);
        progressLabelLocal.setVisible(false);

        // Progress bar
        final ProgressBar progressBarLocal = new ProgressBar(parentComposite, SWT.SHADOW_IN);
        setProgressBar(progressBarLocal);

        GridData progressBarData = new GridData(SWT.FILL, SWT.NONE, true, false);
        progressBarData.horizontalSpan = 2;

        progressBarLocal.setLayoutData(progressBarData);

        // Log text area
        Text textAreaLocal = new Text(parentComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        setTextArea(textAreaLocal);

        GridData textAreaData = new GridData(GridData.FILL_BOTH);
        textAreaData.horizontalSpan = 2;
        textAreaLocal.setLayoutData(textAreaData);
        textAreaLocal.getVerticalBar().setVisible(true);
        textAreaLocal.setEditable(false);

        // Flash button
        Composite flashContainer = new Composite(parentComposite, SWT.NONE);
        flashContainer.setLayout(new GridLayout(2, false));
        flashContainer.setLayoutData(new GridData(SWT.RIGHT, SWT.NONE, true, false));

        // Both buttons share this single GridData instance, so each gets a width hint of 100.
        GridData btData = new GridData();
        btData.widthHint = 100;
        final Button cancelBtLocal = new Button(flashContainer, SWT.NONE);
        setCancelBt(cancelBtLocal);

        cancelBtLocal.setLayoutData(btData);
        cancelBtLocal.setText(Messages.Btn_Cancel);

        final Button flashBtLocal = new Button(flashContainer, SWT.NONE);
        setFlashBt(flashBtLocal);

        SWTFactoryProxy.INSTANCE.setTestId(flashBtLocal, "ivtFlashButtonInsideDialog"); //$NON-NLS-1$

        flashBtLocal.setLayoutData(btData);
        flashBtLocal.setText(Messages.Btn_Flash);
        // Disabled when the stored blob path was missing; see the Browse handler for how it is
        // re-enabled.
        flashBtLocal.setEnabled(isBlobFileValid);

        // Cancel disposes the shell directly instead of calling close(), so it repeats close()'s
        // state change and interrupt itself. TERMINATING makes any queued
        // terminateFlashingWithMessages runnable return before it touches disposed widgets.
        cancelBtLocal.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                // Set state to terminating
                state = FlashState.TERMINATING;
                // Interrupt flash thread
                if (flashThread.get() != null) {
                    flashThread.get().interrupt();
                }

                // Close the dialog
                getFlashBt().getShell().dispose();
            }
        });

        flashBtLocal.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                // The button toggles: in NOT_FLASHING it starts a run, and in any other state it
                // acts as Stop.
                if (state.equals(FlashState.NOT_FLASHING)) {

                    // Update state
                    state = FlashState.FLASHING;
                    // Change flash button to stop button
                    flashBtLocal.setText(Messages.Btn_Stop);

                    // Change progress bar message to Progress
                    progressLabelLocal.setText(Messages.Flash_Porgress_Label_Progress);
                    progressLabelLocal.setVisible(true);

                    // Set progress bar state
                    progressBarLocal.setSelection(0);
                    progressBarLocal.setEnabled(true);
                    progressBarLocal.setState(SWT.NORMAL);

                    // Get max value for progress bar
                    progressBarLocal.setMaximum(getRuntimeFormattedCommands().size() + 1);

                    // Disable user selection
                    algorithmBrowseBtLocal.setEnabled(false);
                    portViewerLocal.getCombo().setEnabled(false);
                    algorithmViewerLocal.getCombo().setEnabled(false);
                    blobLocal.setEnabled(false);
                    blobBrowseBtLocal.setEnabled(false);

                    // layout
                    parentComposite.layout();

                    // Clear log text area
                    textAreaLocal.setText(""); //$NON-NLS-1$

                    // Create and start flash thread
                    flashThread.set(new Thread(() -> flash()));
                    // flash() runs off the UI thread, and every widget access it makes is posted
                    // back with Display.asyncExec.
                    flashThread.get().start();

                } else {
                    // Update state
                    state = FlashState.NOT_FLASHING;
                    // Change button to flash
                    flashBtLocal.setText(Messages.Btn_Flash);

                    // Stop sets NOT_FLASHING before interrupting, so when the worker catches
                    // InterruptedException its terminateFlashingWithMessages call is not skipped
                    // and shows the aborted message and error state. If the worker is between
                    // blocking calls, the interrupt flag stays set and its next wait or waitFor
                    // throws.
                    if (flashThread.get() != null) {
                        flashThread.get().interrupt();
                    }

                    // Enable user selection
                    portViewerLocal.getCombo().setEnabled(true);
                    algorithmBrowseBtLocal.setEnabled(true);
                    algorithmViewerLocal.getCombo().setEnabled(true);
                    blobLocal.setEnabled(true);
                    blobBrowseBtLocal.setEnabled(true);
                }
            }
        });

        parentComposite.layout(true);

        return parentComposite;
    }

    /** Creates no default buttons; only removes the button bar margin */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Cancel and Flash are built in createDialogArea, so no buttons are added to the button
        // bar.
        GridLayout layout = (GridLayout) parent.getLayout();
        layout.marginHeight = 0;
    }

    /**
     * Flash supported commands
     */
    public static enum FlashCommand {

        /** Initialization command */
        FLASH_INIT("{0}S32FlashTool -t {1} -a {2} -i uart -p {3}"), //$NON-NLS-1$

        /** Erase & write command */
        FLASH_ERASE_WRITE("{0}S32FlashTool -fprogram -t {1} -addr 0 -f {2} -i uart -p {3}"); //$NON-NLS-1$

        /**
         * MessageFormat pattern: {0} is the binaries directory prefix, {1} the target binary path,
         * {2} the quoted algorithm or blob path and {3} the port.
         */
        private String command;

        private FlashCommand(String command) {
            this.command = command;
        }

        /**
         * Returns the enum command
         *
         * @return the Command string
         */
        public String getCommand() {
            return this.command;
        }
    }

    /**
     * Supplies a list of generic command suppliers, initialized with values taken from the selected components (port,
     * binary&algorithm). Command suppliers are used to allow the system to get runtime values, as some may be using UI
     * selection.
     *
     * @return the list of commands, as {@link Supplier} objects.
     */
    List<@NonNull Supplier<@NonNull String>> getRuntimeFormattedCommands() {
        // Each supplier reads widgets, so it must run on the UI thread; flash() calls it through
        // asyncExec. Example with binary x.bin, algorithm mapped to flash/a.bin and port COM3 on a
        // "/" separator platform: the first supplier yields bin/S32FlashTool -t targets/x.bin -a
        // "flash/a.bin" -i uart -p COM3.
        String dir = BINARIES_DIR + File.separator;
        List<@NonNull Supplier<@NonNull String>> commandSuppliers = Arrays
                .asList(() -> MessageFormat.format(FlashCommand.FLASH_INIT.getCommand(), dir, getMcuBinaryPath(),
                        "\"" + algorithms.get(getAlgorithmViewer().getCombo().getText()) + "\"", //$NON-NLS-1$ //$NON-NLS-2$
                        getPortViewer().getCombo().getText()),
                        () -> MessageFormat.format(FlashCommand.FLASH_ERASE_WRITE.getCommand(), dir, getMcuBinaryPath(),
                                "\"" + getBlob().getText() + "\"", getPortViewer().getCombo().getText())); //$NON-NLS-1$ //$NON-NLS-2$
        return commandSuppliers;
    }

    /**
     * Posts the failure or abort display to the UI thread. It does nothing once TERMINATING is
     * set, because the shell is then closing or being disposed. Otherwise it resets state to
     * NOT_FLASHING, marks the bar with SWT.ERROR, appends the details to the log and re-enables
     * the controls.
     */
    void terminateFlashingWithMessages(String progressMessage, String detailsMessage) {
        Display.getDefault().asyncExec(() -> {

            // Actions only required while FLASHING state
            if (state == FlashState.TERMINATING) {
                return;
            }

            // Change button to flash
            getFlashBt().setText(Messages.Btn_Flash);

            // Update state
            state = FlashState.NOT_FLASHING;

            // Set Fail message to progress bar label
            getProgressLabel().setText(progressMessage);
            getProgressBar().setState(SWT.ERROR);

            // Add message to the log text area
            getTextArea().append(detailsMessage);

            // Enable all controls
            getFlashBt().setEnabled(true);
            getPortViewer().getCombo().setEnabled(true);
            getAlgorithmBrowseBt().setEnabled(true);
            getAlgorithmViewer().getCombo().setEnabled(true);
            getBlob().setEnabled(true);
            getBlobBrowseBt().setEnabled(true);
        });
    }

    /**
     * Starts one thread per stream that reads it as UTF-8 line by line until end of stream. Lines
     * are posted asynchronously, so some may reach the log after the completion or failure
     * messages.
     */
    void logProcessStream(@Nullable InputStream stream) {
        new Thread(() -> {
            try (BufferedReader stdInput = new BufferedReader(
                    new InputStreamReader(stream, Charset.forName("UTF-8")));) { //$NON-NLS-1$
                String line = null;
                while ((line = stdInput.readLine()) != null) {
                    // The line must be final to be used in a lambda expression
                    final String lineFinal = line;
                    // Empty lines are dropped and never reach the log.
                    if (!line.isEmpty()) {
                        Display.getDefault().asyncExec(() -> {
                            // Cancel or close may dispose the dialog before this queued update
                            // runs.
                            if (getTextArea().isDisposed()) {
                                return;
                            }
                            getTextArea().append(formatMessageString(lineFinal));
                            getTextArea().redraw();
                        });
                    }
                }
            } catch (IOException e) {
                LOGGER.severe("Could not read the process output!"); //$NON-NLS-1$
            }
        }).start();
    }

    /** Executes the process flows */
    void flash() {
        // Runs on the worker thread; every progress bar, label and log change below goes through
        // asyncExec.
        Display.getDefault().asyncExec(() -> {
            // Set progress bar selection to 1
            getProgressBar().setSelection(1);
        });

        List<@NonNull Supplier<@NonNull String>> commandSuppliers = getRuntimeFormattedCommands();

        for (Supplier<@NonNull String> commandSupplier : commandSuppliers) {
            // Hand-off from the UI thread: the supplier runs inside asyncExec, and its result
            // comes back through command, with commandLock used to signal it.
            AtomicReference<String> command = new AtomicReference<>();
            Object commandLock = new Object();

            Display.getDefault().asyncExec(() -> {
                synchronized (commandLock) {
                    command.set(commandSupplier.get());
                    commandLock.notify();
                }
            });

            synchronized (commandLock) {
                // The loop re-checks the value, so a result set before this thread reaches wait()
                // skips the wait, and a spurious wakeup waits again. An interrupt here from Stop,
                // Cancel or close ends the run before the process starts.
                while (command.get() == null) {
                    try {
                        commandLock.wait();
                    } catch (InterruptedException e) {
                        terminateFlashingWithMessages(UtilsText.safeString(Messages.Flash_Aborted_Message),
                                UtilsText.safeString(Messages.Flash_Aborted_Detailed_Message));
                        return;
                    }
                }
            }

            // Display command and setting message to the log text area
            String formattedFlashCommand = formatCommandStringForUI(command.get());
            Display.getDefault().asyncExec(() -> {
                getTextArea().append(formattedFlashCommand);
            });

            Process p = null;
            try {
                // The tool runs with the flash directory as its working directory, so relative
                // paths in its arguments, such as targets/ and flash/ entries or the default blob
                // name, resolve there. The argument array comes from the platform-specific
                // formatter.
                p = Runtime.getRuntime().exec(formatCommandStringForRunning(command.get()), null,
                        getFlashPath().toFile());
                // Standard output and standard error are each drained on their own thread before
                // waitFor, so the tool cannot stall on a full pipe.
                logProcessStream(p.getInputStream());
                logProcessStream(p.getErrorStream());

                // Blocks until the tool exits; an interrupt while waiting goes to the
                // InterruptedException handler, which destroys the process.
                int exitCode = p.waitFor();

                // Any non-zero exit stops the remaining commands. For example, if the init command
                // returns 1, erase/write never runs and the log gets "Process returned 1. Error
                // log:".
                if (exitCode != 0) {
                    StringBuilder detailedMessage = new StringBuilder()
                        .append("Process returned ") //$NON-NLS-1$
                        .append(exitCode)
                        .append(". Error log:\n"); //$NON-NLS-1$

                    terminateFlashingWithMessages(UtilsText.safeString(Messages.Flash_Failed_Message),
                            detailedMessage.toString());
                    return;
                }
            } catch (InterruptedException e) {
                p.destroy();
                terminateFlashingWithMessages(UtilsText.safeString(Messages.Flash_Aborted_Message),
                        UtilsText.safeString(Messages.Flash_Aborted_Detailed_Message));
                return;
            } catch (IOException e) {
                terminateFlashingWithMessages(UtilsText.safeString(Messages.Flash_Failed_Message),
                        UtilsText.safeString(e.getMessage()));
                LOGGER.severe("Process failed, reason:");
                LOGGER.severe(e.getMessage());
                return;
            }

            // Advances the bar by one for each command that exits with 0.
            Display.getDefault().asyncExec(() -> {
                getProgressBar().setSelection(getProgressBar().getSelection() + 1);
            });
        }

        // Reached only when every command has exited with 0.
        Display.getDefault().asyncExec(() -> {
            // Append flash completed message to the log text area
            getTextArea().append(Messages.Flash_Completed_Detailed_Message);

            // Set progress bar message to Completed
            getProgressLabel().setText(Messages.Flash_Completed_Message);
            getProgressBar().setEnabled(false);

            // Change flash button to flash
            getFlashBt().setEnabled(true);
            getFlashBt().setText(Messages.Btn_Flash);

            // Enable all controls and set state to not flashing
            getPortViewer().getCombo().setEnabled(true);
            getAlgorithmBrowseBt().setEnabled(true);
            getAlgorithmViewer().getCombo().setEnabled(true);
            getBlob().setEnabled(true);
            getBlobBrowseBt().setEnabled(true);

            // The state is reset last, in the same UI-thread runnable that re-enables the
            // controls, so the Flash handler never sees a half-updated dialog.
            state = FlashState.NOT_FLASHING;
        });
    }

    /**
     * Returns the FlashTool running directory.
     *
     * @return A path to the running directory
     */
    public static Path getFlashPath() {
        // Resolution order: the IDE variable when running in Eclipse; otherwise the FLASH_DIR
        // system property if it names an existing path; then <user directory>/S32FlashTool, unless
        // the no-data-update development setting is on.
        if (SWToolsPlatform.isRunningInEclipseIde()) {
            // In Eclipse, the location is taken from the IDE variable
            try {
                // Substitution runs with reporting of undefined variables turned on, so an
                // undefined variable raises CoreException and yields an empty path.
                return Paths
                      .get(VariablesPlugin.getDefault()
                                          .getStringVariableManager()
                                          .performStringSubstitution(IDE_FLASH_VARIABLE,true));
            } catch (CoreException e) {
                LOGGER.severe("Could not retrieve S32FlashTool location"); //$NON-NLS-1$
                return Paths.get(""); //$NON-NLS-1$
            }
        } else {
            // First check for custom system property
            String envDefined = System.getProperty("FLASH_DIR"); //$NON-NLS-1$
            // A property that names a missing path is ignored, not used.
            boolean envIsDefinedAndCorrect = envDefined != null && Paths.get(envDefined).toFile().exists();
            if (envIsDefinedAndCorrect) {
                return Paths.get(envDefined);
            }
            // Otherwise rely on the user directory representing the installation location
            if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
                return Paths.get(PEConfiguration.UserDirectory, FLASH_DIR);
            } else {
                return Paths.get("");
            }

        }
    }

    /**
     * Returns the flash algorithms available path.
     * @return A Path to the algorithms directory.
     */
    static Path getAlgorithmsPath() {
        // Resolves to <flash dir>/flash, which is scanned for algorithms at class load and also
        // used as the chooser's start folder for adding one.
        return Paths.get(getFlashPath().toString(), ALGORITHMS_DIR);
    }

    private static Path getMcuBinaryPath() {
        // The target binary comes from the IVT configuration's flash setting; without a setting an
        // empty path is passed as the -t argument.
        FlashSetting flashSetting = IVTController.getInstance().getIvtConfig().getIVTComponents().getFlashSetting();

        if (flashSetting == null) {
            return Paths.get(""); //$NON-NLS-1$
        }

        // Relative to the tool's working directory, e.g. targets/<binary file>.
        return Paths.get(TARGETS_DIR, flashSetting.getBinaryFile());
    }

    private static List<@NonNull String> getAvailablePorts() {
        return PlatformSpecificUtils.getAvailablePorts();
    }

    /**
     * Creates a {@link Map} of algorithms available in the S32FlashTool path.
     *
     * @return The available algorithms
     */
    private static Map<@NonNull String, @NonNull Path> getAvailableAlgorithms() {
        // Runs once, during static initialization of the class, so files added to the directory
        // later are not seen by later dialogs. Every directory entry, whether a file or a
        // directory, becomes a key by its bare name with the relative value flash/<name>. A
        // missing directory makes listFiles return null, which gives an empty map.
        Map<@NonNull String, Path> availableAlgorithms = new HashMap<>();

        final File[] algorithmFiles = getAlgorithmsPath().toFile().listFiles();
        if (algorithmFiles != null) {
            for (File algorithm : algorithmFiles) {
                Path algorithmPath = Paths.get(ALGORITHMS_DIR, algorithm.getName());
                availableAlgorithms.put(algorithm.getName(), algorithmPath);
            }
        }
        return availableAlgorithms;
    }

    /**
     * Adjusts the command for running by adding the correct prefix and processing the arguments
     * depending on the platform.
     *
     * @param command
     *            The module-relative command.
     * @return The command line, in the correct format for running.
     */
    private static @NonNull String[] formatCommandStringForRunning(String command) {
        // The absolute flash directory plus a trailing separator is passed to the platform
        // formatter as the prefix for the module-relative command.
        return PlatformSpecificUtils.formatCommandForRunning(command,
                getFlashPath().toFile().getAbsolutePath() + File.separator);
    }

    /**
     * Formats the given command according to the specifications
     *
     * @param command An input command to be formatted
     * @return       The formatted message
     */
    private static String formatCommandStringForUI(String command) {
        // For example, a command becomes "> bin/S32FlashTool ..." followed by a newline.
        return "> " + command + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Formats the given message according to the specifications
     *
     * @param string An input message to be formatted
     * @return       The formatted message
     */
    private static String formatMessageString(String string) {
        // For example, tool output "Done" becomes "- Done" followed by a newline.
        return "-" + " " + string + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Setting TERMINATING before interrupting makes any queued terminateFlashingWithMessages call
     * return early; the queued log updates check isDisposed for the same reason.
     */
    @Override
    public boolean close() {
        // Set state to terminating
        state = FlashState.TERMINATING;
        // Interrupt flash thread
        if (flashThread.get() != null) {
            flashThread.get().interrupt();
        }

        return super.close();
    }

    /**
     * Each getter throws NullPointerException if called before createDialogArea assigns the
     * widget; the matching setters are called only from there.
     */
    Text getBlob() {
        return Objects.requireNonNull(blob);
    }

    private void setBlob(Text blob) {
        this.blob = blob;
    }

    Button getBlobBrowseBt() {
        return Objects.requireNonNull(blobBrowseBt);
    }

    private void setBlobBrowseBt(Button blobBrowseBt) {
        this.blobBrowseBt = blobBrowseBt;
    }

    ComboViewer getAlgorithmViewer() {
        return Objects.requireNonNull(algorithmViewer);
    }

    private void setAlgorithmViewer(ComboViewer algorithmViewer) {
        this.algorithmViewer = algorithmViewer;
    }

    Button getAlgorithmBrowseBt() {
        return Objects.requireNonNull(algorithmBrowseBt);
    }

    private void setAlgorithmBrowseBt(Button algorithmBrowseBt) {
        this.algorithmBrowseBt = algorithmBrowseBt;
    }

    ComboViewer getPortViewer() {
        return Objects.requireNonNull(portViewer);
    }

    private void setPortViewer(ComboViewer portViewer) {
        this.portViewer = portViewer;
    }

    Label getProgressLabel() {
        return Objects.requireNonNull(progressLabel);
    }

    private void setProgressLabel(Label progressLabel) {
        this.progressLabel = progressLabel;
    }

    ProgressBar getProgressBar() {
        return Objects.requireNonNull(progressBar);
    }

    private void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    Text getTextArea() {
        return Objects.requireNonNull(textArea);
    }

    private void setTextArea(Text textArea) {
        this.textArea = textArea;
    }

    Button getFlashBt() {
        return Objects.requireNonNull(flashBt);
    }

    private void setFlashBt(Button flashBt) {
        this.flashBt = flashBt;
    }

    Button getCancelBt() {
        return Objects.requireNonNull(cancelBt);
    }

    private void setCancelBt(Button cancelBt) {
        this.cancelBt = cancelBt;
    }
}
