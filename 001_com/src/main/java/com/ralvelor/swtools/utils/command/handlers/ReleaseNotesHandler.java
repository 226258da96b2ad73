/*
 * Opens a resizable child window that shows release notes in a read-only text field. It searches
 * several candidate locations in turn for the main notes file. When the file is found, it appends
 * the notes that sit beside the board and kit templates and in the processor master tool
 * directories, keeping only those that pass the processor filter. Appended texts are normalized to
 * CRLF line endings, and each distinct text is added only once. When no file is found, an error
 * message naming the last path tried is shown instead.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.editor.EditorUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ReleaseNotesHandler extends AbstractHandler {

	@NonNull
	public static final String CRLF = "\r\n"; //$NON-NLS-1$

	@NonNull
	public static final String LF = "\n"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.TITLE | SWT.CLOSE | SWT.MAX | SWT.RESIZE);

		// Sizes are taken from the client area of the new shell's monitor. Example: 1000x800 gives an 800x640
		// window, offset by 100,80.
		Monitor monitor = shell.getMonitor();
		assert monitor != null;
		// The client area is read once for sizing and again below for the screen offset.
		int displayWidth = monitor.getClientArea().width;
		int displayHeight = monitor.getClientArea().height;

		shell.setText(Messages.get().ReleaseNotesHandler_Title);
		shell.setImage(Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()).getImage());

		// set width to 4/5 of the client area width
		int width = displayWidth * 4 / 5;
		// set height to 4/5 of the client area height
		int height = displayHeight * 4 / 5;
		shell.setSize(width, height);
		int y = (displayHeight - height) / 2;
		int x = (displayWidth - width) / 2;
		// Centres the window within the monitor's client area and adds that area's origin, so the
		// window lands on a monitor that is not at 0,0. For example, a monitor whose client area
		// starts at x=1920 with width 1000 gives x = 100 + 1920.
		shell.setLocation(x + monitor.getClientArea().x, y + monitor.getClientArea().y);

		shell.setLayout(new FillLayout());

		// FillLayout resizes the text to fill the shell, so these explicit bounds only apply until
		// the layout runs.
		Text styledText = new Text(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		styledText.setBounds(0, 0, width, height);

		// Everything below, including opening the shell, happens only when an install location is
		// known.
		Location location = Platform.getInstallLocation();
		if (location != null) {
			String loc = location.getURL().getPath();

			String rn_name = "ReleaseNotes"; //$NON-NLS-1$
			String extension = ".txt"; //$NON-NLS-1$
			File file = new File(loc + File.separator + rn_name + extension);
			// Search order: install dir, install dir with the _mcuxconf suffix, parent of the
			// install dir, system directory, system directory with the _UCT or _mcuxconf suffix,
			// then install dir again.
			if (!file.exists()) {
				file = new File(loc + File.separator + rn_name + "_mcuxconf" + extension); //$NON-NLS-1$
				// If still not found
				if (!file.exists()) {
					IPath path = new Path(loc);
					// test if setup is the parent root
					// remove 1 segment
					path = path.removeLastSegments(1);
					file = new File(path.toString() + File.separator + rn_name + extension);
					// if this one not working
					if (!file.exists()) {
						// go through data/ Directory
						String data_folder = PEConfiguration.getSystemDirectory();
						file = new File(data_folder + File.separator + rn_name + extension);
						// If RN not found on data dir, with/without Mex installation, UCT or standard mex
						if (!file.exists()) {
							if (!SwToolsProduct.isUctProduct()) {
								file = new File(data_folder + File.separator + rn_name + "_mcuxconf" + extension); //$NON-NLS-1$
							} else {
								file = new File(data_folder + File.separator + rn_name + "_UCT" + extension); //$NON-NLS-1$
							}
							// If RN still not found, fall back to the installation dir
							if (!file.exists()) {
								// Because the last fallback is the first candidate again, a failed
								// search reports the plain install-dir path in the error message.
								file = new File(loc + File.separator + rn_name + extension);
							}
						}
					}
				}
			}
			String rn_contentText;

			String fileName = file.toString();
			if ((fileName != null) && file.exists()) {
				StringBuilder rn_content = new StringBuilder(UtilsFile.readFileToString(fileName, null));

				SupportedDerivativesForSwTools derivatives = (SupportedDerivativesForSwTools) SupportedDerivativesForSwTools
						.getSupportedDerivativesForSwTools();
				// This set is shared by both passes below, so a master tool notes text identical
				// to a board's text is appended only once, in the position of its first
				// occurrence.
				HashSet<Integer> hashCodes = new HashSet<>();

				// get all boards list to lookup MEX release notes
				Collection<ITemplateInfo> localBoards = derivatives.getAllBoardsInfos();
				Collection<ITemplateInfo> localKits = derivatives.getAllKitsInfos();
				// Merges kits into the board collection so that one stream handles both.
				localBoards.addAll(localKits);
				localBoards.stream()
				.filter(b -> { // Filter out the boards based on master tools

					String master = b.getMasterToolName();
					// A template is kept when its master tool has no processor infos, or when at
					// least one of those infos passes PROCESSOR_FILTER.
					Collection<IProcessorMasterToolInfo> infos = derivatives.getProcessorMasterToolInfos(master).collect(CollectorsUtils.toList());
					if(infos.isEmpty()) {
						return true; //not found, accept as default
					}

					return infos.stream()
						.anyMatch(KExProcessorsProvider.PROCESSOR_FILTER) ;
				})
				.forEach(template -> {
					// Notes are looked up beside the template file. For example, the relative file
					// a/b/t.xml resolves to <dataDir>/a/b/ReleaseNotes.txt.
					File mexFile = new File(derivatives.getDataDir() + File.separator + template.getRelFileName());
					File mexParentFile = mexFile.getParentFile();


					if (mexParentFile != null) {
						String listedFilePath = mexParentFile.getPath() + File.separator + "ReleaseNotes.txt"; //$NON-NLS-1$
						String npi_content = null;

						if (new File(listedFilePath).exists()) {
							npi_content = UtilsFile.readFileToString(listedFilePath, null);
						}
						if (npi_content != null) {
							// Converting CRLF to LF first stops existing CRLF pairs from turning
							// into CR CR LF. The second replace then makes every LF a CRLF, so
							// copies that differ only in line endings hash the same.
							npi_content = npi_content.replace(CRLF, LF);
							npi_content = npi_content.replace(LF, CRLF);
							Integer hashForOne = npi_content.hashCode();
							// Duplicates are detected by comparing the String hashCode of the
							// normalized text.
							if (!hashCodes.contains(hashForOne)) {
								// Each appended block is separated from the previous text by a
								// blank line.
								rn_content.append(CRLF + CRLF + npi_content);
								hashCodes.add(hashForOne);
							}
						}
					}
				});

				//Get release notes from master tools
				derivatives.getAllProcessorMasterToolInfos()
					.filter(KExProcessorsProvider.PROCESSOR_FILTER)
					.forEach(processor -> {
					// The notes for a master tool are expected at
					// <dataDir>/<subDir>/ReleaseNotes.txt.
					File procRN = new File(derivatives.getDataDir() + File.separator + processor.getSubDir()
							+ File.separator + "ReleaseNotes.txt"); //$NON-NLS-1$

					String listedFilePath = procRN.getPath();
					String npi_content = null;
					if (procRN.exists()) {
						npi_content = UtilsFile.readFileToString(listedFilePath, null);
					}
					if (npi_content != null) {
						npi_content = npi_content.replace(CRLF, LF);
						npi_content = npi_content.replace(LF, CRLF);
						Integer hashForOne = npi_content.hashCode();
						if (!hashCodes.contains(hashForOne)) {
							rn_content.append(CRLF + CRLF + npi_content);
							hashCodes.add(hashForOne);
						}
					}
				});
				rn_contentText = rn_content.toString();
			} else {
				// The message is formatted with the path of the last candidate that was tried.
				rn_contentText = MessageFormat.format(Messages.get().ReleaseNotesHandler_error_fileNotFound, fileName);
			}
			// The text is read-only and uses the editor's source code font.
			styledText.setEditable(false);
			styledText.setFont(EditorUtils.getSourceCodeFont());
			styledText.setText(rn_contentText);
			shell.open();
		}
		return null;
	}
}
