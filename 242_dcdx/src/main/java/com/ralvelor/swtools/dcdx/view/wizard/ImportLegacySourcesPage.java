/*
 * A wizard page for choosing one DCD file, either a C source for C_ARRAY or a .bin file otherwise,
 * which it parses at once with LegacyCodeParser. The result is exposed to the wizard through
 * getResultGroup. Typing in the field and picking a file with Browse both go through
 * parseSourceFile. That method drops the previous result, remembers the folder, parses only names
 * with the expected extension, sends each problem to the log view, and refreshes the status icon,
 * the message and page completeness. A data key on the text field stops the modify listener from
 * parsing a second time while parseSourceFile writes a browsed path into the field.
 */
package com.ralvelor.swtools.dcdx.view.wizard;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.LegacyCodeParser;
import com.ralvelor.swtools.dcdx.utils.ResultGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportLegacySourcesPage extends WizardPage {

  /**
   * The format decides the filters, title, labels, allowed extension and parser mode. Any value
   * other than C_ARRAY is treated as binary.
   */
  OutputFormatType format;

  private static final String EXT_BIN = ".bin"; //$NON-NLS-1$

  static final String[] FILTER_NAMES_C = { "C files (*.c)" }; //$NON-NLS-1$
  static final String[] FILTER_EXTS_C = { "*.c" }; //$NON-NLS-1$

  static final String[] FILTER_NAMES_BIN = { "binary files (*.bin)" }; //$NON-NLS-1$
  static final String[] FILTER_EXTS_BIN = { "*.bin" }; //$NON-NLS-1$

  /** Filter name */
  String[] filterNames;
  /** Filter ext */
  String[] filterExt;

  /**
   * This stays null until createControl runs, and getFileName returns an empty string until then.
   */
  @Nullable
  protected Text importText = null;

  @Nullable
  Label statusImage;

  @Nullable
  Text statusMessage;

  /**
   * Null until an acceptable file is parsed. It is also reset at the start of every parse, so it
   * never describes an earlier file.
   */
  @Nullable
  private ResultGroup resultGroup = null;

  /**
   * While importText holds non-null data under this key, parseSourceFile treats the text change as
   * made by itself and returns early.
   */
  private static final String DATA_DISABLE_LISTENER = "TextDatatListenerDisabled"; //$NON-NLS-1$

  /**
   * Constructor
   * @param pageName
   *          name of the page
   * @param format
   *          format of the file to import
   */
  //@formatter:off
  protected ImportLegacySourcesPage(String pageName, OutputFormatType format) {
    super(pageName);
    this.format = format;

    // The filters are fixed once from the format, and the Browse dialog reuses them.
    filterNames = isCFormat() ? FILTER_NAMES_C : FILTER_NAMES_BIN;
    filterExt = isCFormat() ? FILTER_EXTS_C : FILTER_EXTS_BIN;

    setTitle(isCFormat() ? Messages.get().ImportLegacySourcesPage_SelectLegacyDCDFile : Messages.get().ImportLegacySourcesPage_ImportBinary);
  }

  /** {@inheritDoc} */
  @Override
  public void createControl(@Nullable Composite parent) {
    final Composite pageComposite = new Composite(Objects.requireNonNull(parent), SWT.NONE);
    // The first grid row holds the label, the text field and the Browse button. The second holds
    // the status icon and the message, which spans the remaining two columns.
    pageComposite.setLayout(new GridLayout(3, false /*makeColumnsEqualWidth*/));
    pageComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    setControl(pageComposite);

    // Add widgets
    // Import text
    final Label importLabel = new Label(pageComposite, SWT.NONE);
    importLabel.setText(isCFormat() ? com.ralvelor.swtools.utils.Messages.get().ImportSourcesWizardPage_FileNames : Messages.get().ImportLegacySourcesPage_BinaryFile);

    final Text newImportText = new Text(pageComposite, SWT.BORDER);
    newImportText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    newImportText.setToolTipText(isCFormat() ? com.ralvelor.swtools.utils.Messages.get().ImportSourceWizardPage_SelectedSourcesToImport : Messages.get().ImportLegacySourcesPage_SelectBinaryToImport);
    newImportText.setEditable(true);
    // Every edit reparses whatever path is currently typed, so an incomplete name simply fails the
    // extension check.
    newImportText.addModifyListener(e -> parseSourceFile(getFileName()));
    importText = newImportText;

    // Browse button
    final Button findButton = new Button(pageComposite, SWT.NONE);
    findButton.setText(com.ralvelor.swtools.utils.Messages.get().ImportSourcesWizardPage_Browse);
    findButton.setToolTipText(Messages.get().ImportLegacySourcesPage_SelectFile);
    GridData gridData;
    gridData = new GridData();
    gridData.horizontalAlignment = SWT.RIGHT;
    findButton.setLayoutData(gridData);
    findButton.addSelectionListener(new SelectionAdapter() {

      @Override
      public void widgetSelected(@Nullable SelectionEvent e) {
        final FileDialog fd = new FileDialog(getShell(), SWT.OPEN);

        fd.setText(isCFormat() ? com.ralvelor.swtools.utils.Messages.get().ImportSourceWizard_DialogTitle_Import : Messages.get().ImportLegacySourcesPage_SelectBinaryFile);
        SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, filterExt, filterNames);

        SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());
        String fileName = fd.open();
        // A null name means the user cancelled the dialog, and the page is left unchanged.
        if (fileName == null) {
          return;
        }
        parseSourceFile(fileName);
      }
    });

    // Add status components
    final Label newStatusImage = new Label(pageComposite, SWT.H_SCROLL);
    // The icon is hidden until a parse result exists, and showStatus replaces the image then.
    newStatusImage.setImage(ToolsImages.getStatusIcon(1));
    newStatusImage.setVisible(false);
    newStatusImage.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP,
        false /*getGrabExcessHorizontalSpace*/, false /*getGrabExcessVerticalSpace*/));
    statusImage = newStatusImage;

    final Text newStatusText = new Text(pageComposite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL);
    // The 500x45 size hint leaves room for the two-paragraph status messages that showStatus
    // builds.
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).span(2, 1).hint(500, 45).applyTo(newStatusText);
    newStatusText.setBackground(pageComposite.getBackground());
    statusMessage = newStatusText;

    // With the field still empty, this marks the page incomplete and shows the invalid-file-name
    // error from the start.
    checkPageComplete();
  }

  /**
   * Try to parse the selected source file
   */
  protected void parseSourceFile(String fileName) {
    // The result is cleared before any check, so a rejected name never leaves an earlier result
    // behind.
    resultGroup = null;
    ResultGroup resultGroupLoc = null;

    String path = UtilsFile.getFilePath(fileName);
    // The folder is remembered even if the file itself is later rejected.
    if (!UtilsText.isEmpty(path)) {
      KEPreferences.setLastSaveFolderPath(path);
    }
    final Text importTextTmp = importText;
    if (importTextTmp != null) {
      // setText below fires the modify listener, which calls back in here. That nested call
      // returns at once, and the outer call goes on to parse.
      if (importTextTmp.getData(DATA_DISABLE_LISTENER) != null) {
        return;
      }
      if (!fileName.equals(importTextTmp.getText())) {
        // Any non-null value serves as the marker. It is removed again right after the text is
        // set.
        importTextTmp.setData(DATA_DISABLE_LISTENER, ""); //$NON-NLS-1$
        importTextTmp.setText(fileName);
        importTextTmp.setData(DATA_DISABLE_LISTENER, null);
      }
      // Only non-empty names with the allowed extension are parsed. For example, "a.txt" in C mode
      // leaves the result null, and the status controls are hidden.
      if (!fileName.isEmpty() && checkFile(fileName)) {
        resultGroupLoc = resultGroup = LegacyCodeParser.parse(fileName, format, Controller.getInstance().getProfile());

        logToLogView(resultGroupLoc);
      }
    }

    // A null result hides the icon and message, and checkPageComplete then decides the error text.
    showStatus(resultGroupLoc);
    checkPageComplete();
  }

  /**
   * Check validation of selected source files
   */
  protected void checkPageComplete() {
    final String fileNameLoc = getFileName();
    // Completeness depends only on the file name check. Parse errors are rejected by the wizard's
    // canFinish instead.
    boolean isValid = !fileNameLoc.isEmpty() ? checkFile(fileNameLoc) : false;
    setErrorMessage(isValid ? null : Messages.get().ImportLegacySourcesPage_InvalidFileName);
    setPageComplete(isValid);
  }

  public boolean checkFile(final String fileName) {
    // A single allowed extension is passed: ".c" for C_ARRAY, ".bin" otherwise.
    String allowedExts[] = { (isCFormat() ? ".c" : EXT_BIN) }; //$NON-NLS-1$
    String fileNames[] = { fileName };
    return ImportHelper.checkFiles(fileNames, allowedExts);
  }

  /**
   * Return full path and file name.
   */
  public String getFileName() {
    // Returns an empty string before createControl has created the field.
    return (importText != null) ? importText.getText() : ""; //$NON-NLS-1$
  }

  public @Nullable ResultGroup getResultGroup() {
    return resultGroup;
  }

  /**
   * Update status icon (color) and message view
   * @param group
   */
  private void showStatus(@Nullable ResultGroup group) {
    // Each problem pairs a severity level with a text. The log view treats 0 as info, 1 as warning
    // and 2 as error.
    final List<Pair<Integer, String>> problems = group != null ? group.getProblems()
        : CollectionsUtils.<Pair<Integer, String>> emptyList();

    // The most severe problem selects the message. For example, problems at levels 0 and 2 give 2,
    // the corrupted-code text, while no problems give -1, the correctly-parsed text.
    Optional<Pair<Integer, String>> max = problems.stream().max(Comparator.comparing(Pair::getFirst));
    int errorLevel = max != null && max.isPresent() ? max.get().getFirst() : -1;
    Text statusMessageLoc = statusMessage;
    if (statusMessageLoc != null) {
      String message;
      switch (errorLevel) { // higher value more important
      case 0:
        message = Messages.get().ImportLegacySourcesPage_InfoCodeMinorInconsistency + UtilsText.platformEOL
            + UtilsText.platformEOL + Messages.get().ImportLegacySourcesPage_SeeLogView;
        break;
      case 1:
        message = Messages.get().ImportLegacySourcesPage_WarningCodeIncompleteIncorrectArray
            + UtilsText.platformEOL + UtilsText.platformEOL + Messages.get().ImportLegacySourcesPage_SeeLogView;
        break;
      case 2:
        message = Messages.get().ImportLegacySourcesPage_ErrorCodeCorrupted + UtilsText.platformEOL
            + UtilsText.platformEOL + Messages.get().ImportLegacySourcesPage_SeeLogView;
        break;
      case -1:
      default:
        message = Messages.get().ImportLegacySourcesPage_CodeCorrectlyParsed;
        break;
      }

      // The message is shown only when a parse result exists.
      statusMessageLoc.setVisible(group != null);
      statusMessageLoc.setText(message);
    }

    // For the icon, -1 becomes 0, so a clean parse and an info-only parse show the same status
    // image.
    errorLevel = errorLevel == -1 ? 0 : errorLevel;
    Label statusImageLoc = statusImage;
    if (statusImageLoc != null) {
      statusImageLoc.setVisible(group != null);
      statusImageLoc.setImage(ToolsImages.getStatusIcon(errorLevel));
    }
  }

  /**
   * Log problems to log view
   * @param group
   */
  private void logToLogView(@Nullable ResultGroup group) {
    final List<Pair<Integer, String>> problems = group != null ? group.getProblems()
        : CollectionsUtils.<Pair<Integer, String>> emptyList();

    Label statusImageLoc = statusImage;
    // The display is taken from the status label, so nothing is logged if the controls were never
    // created.
    if (statusImageLoc != null) {
      Display diplay = statusImageLoc.getDisplay();
      // Problems with levels other than 0, 1 and 2 are not logged.
      for (Pair<Integer, String> problem : problems) {
        int errorLevel = problem.getFirst();
        if (errorLevel == 0) {
          UserLogger.info(problem.getSecond(), "DCDx", diplay);
        } else if (errorLevel == 1) {
          UserLogger.warning(problem.getSecond(), "DCDx", diplay);
        } else if (errorLevel == 2) {
          UserLogger.error(problem.getSecond(), "DCDx", diplay);
        }
      }
    }
  }

  boolean isCFormat() {
    // Only C_ARRAY counts as C format, and every other format takes the binary paths.
    return format == OutputFormatType.C_ARRAY ? true : false;
  }
}
