package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;
import com.ralvelor.s32ds.ext.ide.internal.refactoring.Messages;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextEdit;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.TextChange;
import org.eclipse.ltk.core.refactoring.TextEditChangeGroup;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.osgi.util.NLS;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.text.edits.TextEditGroup;

/**
 * Implementation of {@code Refactoring} that contains only {@code TextChange}.
 *
 */
@SuppressWarnings("restriction")
public class IdeTextRefactoring extends Refactoring {
    /**
     * Kept as the given list; createChange reads it when it runs.
     */
    private final List<IdeTextEdit> edits;

    /**
     * Initializes a new instance of {@code IdeTextRefactoring} class.
     *
     * @param edits the collection of {@code IdeTextEdit}
     */
    public IdeTextRefactoring(List<IdeTextEdit> edits) {
        this.edits = edits;
    }

    @Override
    public String getName() {
        return Messages.IdeTextRefactoring_change_text;
    }

    @Override
    public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
        // An empty edit list fails the initial check, so no empty change is ever offered.
        if (edits.isEmpty()) {
            return RefactoringStatus.createFatalErrorStatus(Messages.IdeTextRefactoring_no_changes_to_apply);
        }
        return new RefactoringStatus();
    }

    @Override
    public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
        return new RefactoringStatus();
    }

    @Override
    public Change createChange(IProgressMonitor monitor) throws CoreException, OperationCanceledException {
        IdeTextDocuments documents = new IdeTextDocuments();
        SubMonitor subMonitor = SubMonitor.convert(monitor, getName(), edits.size()).checkCanceled();

        CompositeChange compositeChange = new CompositeChange(getName());
        // Sorting with IdeTextEdit's natural order happens before grouping, and groupingBy keeps
        // encounter order, so each file's edits are added in sorted order. File order follows the
        // HashMap and is unspecified. Files whose change could not be built return null, and any
        // such file fails the whole change so that no partial set of edits is applied.
        TextChange[] changes = edits.stream()
                .sorted()
                .collect(
                        Collectors.groupingBy(m -> m.getMatch().getFile()))
                .entrySet()
                .stream()
                .map(e -> createFileChange(documents, e.getKey(), e.getValue(), subMonitor))
                .toArray(i -> new TextChange[i]);
        if (Arrays.asList(changes).contains(null)) {
            throw new CoreException(IdeRefactoringActivator.getInstance().createError("Cannot create text change.")); //$NON-NLS-1$
        }
        compositeChange.addAll(changes);

        return compositeChange;
    }

    private static TextChange createFileChange(IdeTextDocuments documents, IFile file, Collection<IdeTextEdit> edits,
            IProgressMonitor monitor) {
        // The context is closed once all offsets are computed, which disconnects a buffered one.
        // The change keeps only the text edits, not the document.
        try (IdeTextDocumentContext documentContext = documents.createDocumentContext(file, monitor)) {
            TextFileChange change = new TextFileChange(
                    NLS.bind(Messages.IdeTextRefactoring_changes_for_file_0, file.getName()), file);
            // A MultiTextEdit root lets several edits be added to one file change. Overlapping
            // edits make addEdit throw MalformedTreeException, which is not caught here.
            change.setEdit(new MultiTextEdit());

            for (IdeTextEdit edit : edits) {
                TextEdit textEdit = edit.createTextEdit(documentContext.getDocument());
                change.addEdit(textEdit);

                // A group per edit makes the preview list each edit separately under its own
                // description.
                TextEditChangeGroup textEditChangeGroup = new TextEditChangeGroup(change,
                        new TextEditGroup(edit.getDescription(), textEdit));
                change.addTextEditChangeGroup(textEditChangeGroup);
            }
            monitor.worked(1);
            return change;
        } catch (CoreException e) {
            IdeRefactoringActivator.getInstance().log(e.getStatus());
        } catch (BadLocationException e) {
            IdeRefactoringActivator.getInstance().logError("Cannot create text change.", e);  //$NON-NLS-1$
        }
        // Null marks a failed file, and createChange then fails the whole change.
        return null;
    }
}
