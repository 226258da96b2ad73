/*
 * Copies the selected problems of the active ProblemsView to the system clipboard as text. Each
 * selected tree item holding an IBaseProblem is rendered by ProblemUtils with the platform line
 * ending. The text is then put on the clipboard through a TextTransfer, and the clipboard is
 * disposed afterwards.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyProblemHandler extends AbstractHandler {

    private static Logger LOGGER = LogManager.getLogger(CopyProblemHandler.class);
    
    public @Nullable Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart activePart = HandlerUtil.getActivePart(event);

        // The command acts only when the problems view is the active part; otherwise it returns
        // without changes.
        if (!(activePart instanceof ProblemsView))
            return null;

        ProblemsView problemsView = (ProblemsView) activePart;
        ValidationProblemsTree problemsTree = problemsView.getViewContent().getTree();
        if (problemsTree == null)
            return null;

        Object itemData;
        StringBuilder dataToCopy = new StringBuilder();
        // Example: two selected problems give text1 EOL text2 EOL; a selected item without a
        // problem still adds an EOL, so only an empty selection leaves the builder empty.
        for (TreeItem item : ((Tree)problemsTree.getTree()).getSelection()) {
            itemData = item.getData();
            if (itemData instanceof IBaseProblem) {
                ProblemUtils.problemToText((IBaseProblem)itemData, dataToCopy, UtilsText.platformEOL);
            }
            // Append a delimiter after each selected item
            dataToCopy.append(UtilsText.platformEOL);
        }

        if (dataToCopy.length() == 0) {
         // if empty to copy, don't put anything to clipboard - do nothing
            LOGGER.warning("Trying to put into clipboard empty string");
            return null;
        }

        TextTransfer textTransfer = TextTransfer.getInstance();
        Transfer[] transfers = new Transfer[] { textTransfer };
        Object[] clipboardData = new Object[] { dataToCopy.toString() };

        // A Clipboard holds a native resource, so it is disposed in finally even when setContents
        // throws.
        Clipboard clipboard = new Clipboard(Display.getDefault());
        try {
            clipboard.setContents(clipboardData, transfers);
        }
        finally {
            clipboard.dispose();
        }

        // The handler reports no result value.
        return null;
    }
}
