/*
 * Shows release notes as read-only text in a resizable child window of the active workbench
 * window. A main notes file is looked up through a fixed chain of candidate paths. The notes
 * beside each board or kit template, and under each processor directory, are then appended when
 * they pass the processor filter. The two append loops share one set of hash codes, so a text
 * already added is not added again. If no main file exists, an error message naming the last tried
 * path is shown instead. If the install location is null, the window is created but never opened.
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
import java.nio.charset.StandardCharsets;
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
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The Class ReleaseNotesHandler.<br>
 * Open a Shell and display in its area the content of the ReleaseNotes.txt file
 */
@SuppressWarnings("restriction")
public class ReleaseNotesHandler extends AbstractHandler {

	/**
	 * Appended notes are rewritten to use this line ending throughout.
	 */
	@NonNull
	public static final String CRLF =  "\r\n";
	@NonNull
	public static final String LF =  "\n";
	/**
	 * @throws ExecutionException
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = new Shell( Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getShell(), SWT.CLOSE | SWT.TITLE | SWT.MAX | SWT.RESIZE);
		final Monitor monitor = shell.getMonitor();
		assert monitor != null;
		// The dialog size is derived from the client area of the monitor the new shell is on.
		int displayWidth = monitor.getClientArea().width;
		int displayHeight = monitor.getClientArea().height;

		shell.setText(Messages.get().ReleaseNotesHandler_Title);
		shell.setImage((Objects.requireNonNull(Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getShell())).getImage());

		// The window takes four fifths of the monitor's client area and is centred in it. For
		// example, a 1920x1080 area at origin (0,0) gives a 1536x864 frame placed at (192,108).
		// The client area origin is added so the window lands on that monitor and not on the
		// primary one.
		final int frameW = displayWidth * 4 / 5;
		final int frameH = displayHeight * 4 / 5;
		shell.setSize(frameW, frameH);

		final int y = (displayHeight - frameH) / 2;
		final int x = (displayWidth - frameW) / 2;
		shell.setLocation(x + monitor.getClientArea().x, y + monitor.getClientArea().y);

		final FillLayout layout = new FillLayout();
		shell.setLayout(layout);

		final Text styledText = new Text(shell, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// set the location and size to match the parent
		styledText.setBounds(0, 0, frameW, frameH);
		Location location = Platform.getInstallLocation();
		if (location != null) {
			final String loc = location.getURL().getPath();

			String rnName = "ReleaseNotes";
			String extension = ".txt";

			// Candidates are tried in order until one exists. They are ReleaseNotes.txt in the
			// install location, then its _mcuxconf variant, then the same name in the parent
			// directory, then in the system directory, and then a product-specific variant in the
			// system directory.
			File file = new File(loc + File.separator + rnName + extension);

			if (!file.exists()) {
				file = new File(loc + File.separator + rnName + "_mcuxconf" + extension);
				if (!file.exists()) {
					IPath path = new Path(loc);
					// Drops the last segment so the lookup moves up to the parent of the install
					// location.
					path = path.removeLastSegments(1);
					file = new File(path.toString() + File.separator + rnName + extension);
					if (!file.exists()) {
						String dataFolder = PEConfiguration.getSystemDirectory();
						file = new File(dataFolder + File.separator + rnName + extension);
						if (!file.exists()) {
							// The UCT product looks for the _UCT suffix; any other product looks
							// for _mcuxconf.
							if (!SwToolsProduct.isUctProduct()) {
								file = new File(dataFolder + File.separator + rnName + "_mcuxconf" + extension);
							} else {
								file = new File(dataFolder + File.separator + rnName + "_UCT" + extension);
							}

							if (!file.exists()) {
								// When nothing exists, the path resets to the first candidate, so
								// the not-found message reports that primary location.
								file = new File(loc + File.separator + rnName + extension);
							}
						}
					}
				}
			}

			String rnContentText = null;
			String fileName = file.toString();
			if (fileName != null && file.exists()) {
				// The main file is read as UTF-8, while the appended notes are read with a null
				// charset argument.
				StringBuilder rnContent = new StringBuilder(Objects.requireNonNull(UtilsFile.readFileToString(fileName, StandardCharsets.UTF_8)));
				SupportedDerivativesForSwTools derivatives = (SupportedDerivativesForSwTools)SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				// Holds the hash codes of the texts appended by both loops below, so each distinct
				// text is appended only once.
				HashSet<Integer> hashCodes = new HashSet<>();
				Collection<ITemplateInfo> localBoards = derivatives.getAllBoardsInfos();
				Collection<ITemplateInfo> localKits = derivatives.getAllKitsInfos();
				// Kits are added into the boards collection, so one pass handles both kinds of
				// template.
				localBoards.addAll(localKits);
				//includes release notes only for supported, targeted, processors
				localBoards.stream().filter( b -> {
					String master = b.getMasterToolName();
					Collection<IProcessorMasterToolInfo> infos = derivatives.getProcessorMasterToolInfos(master).collect(CollectorsUtils.toList());
					// A template whose master tool has no processor information is kept.
					if(infos.isEmpty()) {
						return true;
					}
					return infos.stream().anyMatch(KExProcessorsProvider.PROCESSOR_FILTER);
					} ).forEach( template -> {
					File mexFile = new File(derivatives.getDataDir() + File.separator + template.getRelFileName());
					File mexParentFile = mexFile.getParentFile();
					if (mexParentFile != null) {
						// The notes are expected in the same directory as the template file.
						String listedFilePath = mexParentFile.getPath() + File.separator + "ReleaseNotes.txt";
						String npiContent = null;
						if (new File(listedFilePath).exists()) {
							npiContent = UtilsFile.readFileToString(listedFilePath, null);	
						}
						if(npiContent != null) {
							// The text is first reduced to LF so that existing CRLF pairs do not
							// become CR CR LF in the second replace. For example, "a\r\nb\nc"
							// becomes "a\nb\nc" and then "a\r\nb\r\nc". Identical notes with
							// different line endings then hash the same.
							npiContent = npiContent.replace(CRLF, LF);
							npiContent = npiContent.replace(LF, CRLF);
							Integer hashForOne = npiContent.hashCode();
							if(!hashCodes.contains(hashForOne)) {
								// A blank line separates each appended block from the text before
								// it.
								rnContent.append("\r\n\r\n" + npiContent) ;
								hashCodes.add(hashForOne);
							}
						}
					} 
				});
				//it includes release notes for supported, targeted, processors
				derivatives.getAllProcessorMasterToolInfos()
						.filter(KExProcessorsProvider.PROCESSOR_FILTER)
						.forEach( processor -> {
							// Processor notes live in the processor's own subdirectory under the
							// data directory.
							File  procRN = new File(derivatives.getDataDir() + File.separator + processor.getSubDir() + File.separator + "ReleaseNotes.txt");
						String listedFilePath = procRN.getPath();
						String npiContent = null;
						if (procRN.exists()) {
							npiContent = UtilsFile.readFileToString(listedFilePath, null);						
						}

						if(npiContent != null) { 
							npiContent = npiContent.replace(CRLF, LF);
							npiContent = npiContent.replace(LF, CRLF);
							Integer hashForOne = npiContent.hashCode();
							if(!hashCodes.contains(hashForOne)) {
								rnContent.append(CRLF + CRLF + npiContent);
								hashCodes.add(hashForOne);
							}
						}    
					});
				rnContentText = rnContent.toString();
			} else {
				// fileName is the last candidate tried, which is the primary path because of the
				// reset above.
				rnContentText = MessageFormat.format(Messages.get().ReleaseNotesHandler_error_fileNotFound, fileName);
			}

			// The text is made read-only before it is filled and the window is shown.
			styledText.setEditable(false);
			styledText.setFont(EditorUtils.getSourceCodeFont());
			styledText.setText(rnContentText);

			shell.open();
		}

		return null;
	}

}
