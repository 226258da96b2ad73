/*
 * Picks and opens a path-choosing dialog for a property view and returns the chosen path, or null
 * when nothing was chosen. Callers check usesStandardDialog first, because openStandardDialogFor
 * only handles view types 2 (file) and 3 (directory). For the file case with a project, it browses
 * a workbench tree of that project. Without a project it shows a text input dialog when Rap is
 * active, and otherwise an SWT FileDialog loaded by reflection. The directory case under Rap
 * reuses the file path with no extensions, and elsewhere loads DirectoryDialog by reflection.
 */
package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraintFile;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class StandardDialogs {
	/**
	 * Returns true only for view types 2 and 3, the two cases openStandardDialogFor handles.
	 */
	public static boolean usesStandardDialog ( IPropertyView property ) {
		switch ( property.getPropertyViewType() ) {
		case 2:
		case 3:
			return true;
		default:
			return false;
		}
	}
	
	public static Object openStandardDialogFor ( Shell parent, IPropertyView property ) {
		switch ( property.getPropertyViewType() ) {
		case 2: {
			IProject project = property.getProject();
			// The extensions are the masks of every PropertyConstraintFile on the property; with
			// no such constraint an empty array is passed, not null.
			return browseForFile ( parent, (String) property.getValue () , getFileExtensionsFromProperty ( property ),
									project );
		}
		case 3: {
			return browseForDirectory ( parent, (String) property.getValue () , property.getProject() );
		}
		default:
			// Reaching here means usesStandardDialog was skipped; with assertions off, the
			// property's current value is handed back unchanged.
			assert ( false ) : "StandardDialogs.usesStandardDialog(IPropertyView) should have been called first";
			return property.getValue();
		}
	}
	
	public static String browseForFile ( final Shell parent, final String initPath, final String[] filterExtensions, IProject project ) {
		// Without a project there is no workspace tree to browse, so the path is typed in or
		// picked from the file system.
		if ( project == null ) {
			if ( Rap.isActive () ) {
				InputDialog input = new InputDialog ( parent, "Select a file", "Enter a file path", initPath, null );
				input.open ();
				// InputDialog reports null here when the user cancels.
				return input.getValue ();
			} else {
				try {
					// FileDialog is looked up by name, so this class still loads where that widget
					// is absent; any reflective failure ends in the null return at the bottom.
					Class<?> fileDialogClass = Class.forName ( "org.eclipse.swt.widgets.FileDialog" );
					Object fileDialog = fileDialogClass.getConstructor ( parent.getShell ().getClass (), int.class ).newInstance ( parent.getShell (), SWT.OPEN );
					fileDialogClass.getDeclaredMethod ( "setText", String.class ).invoke ( fileDialog, "Choose a file" );
					if ( filterExtensions != null ) {
						// The cast to Object passes the array as the single argument instead of
						// spreading it over the varargs parameter.
						fileDialogClass.getDeclaredMethod ( "setFilterExtensions", filterExtensions.getClass () ).invoke ( fileDialog, (Object) filterExtensions );
					}
					fileDialogClass.getDeclaredMethod ( "setFileName", String.class ).invoke ( fileDialog, initPath );
					// open blocks until the user closes the dialog and yields the chosen path, or
					// null on cancel.
					return (String) fileDialogClass.getDeclaredMethod ( "open" ).invoke ( fileDialog );
				} catch ( Exception e ) {
					// dialog class not available on platform
					assert ( false );
				}
			}
		} else {
			// Subclassed only to attach a help context to the dialog's contents.
			ElementTreeSelectionDialog fd = new ElementTreeSelectionDialog ( parent.getShell(), new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider() ) {
	
				@Override
				protected Control createContents ( Composite parent ) {
					Control contents = super.createContents ( parent );
					PlatformUI.getWorkbench ().getHelpSystem ().setHelp ( contents, "com.ralvelor.swtools.ui.inspector.PropertyFileBrowse" );
					return contents;
				}
			};
			
			// initialize dialog
			fd.setInput ( project );
			fd.setAllowMultiple ( false );
			
			IFile file = null;
			try {
				// initPath is read as project-relative; any exception from getFile just leaves the
				// dialog without an initial selection.
				file = project.getFile ( initPath );
			} catch ( Exception e ) {}
			if ( file != null && file.exists () ) {
				fd.setInitialSelection ( file );
			}
			
			fd.setTitle ( "Choose a file" );
			fd.setMessage ( "Select a resource to open:" );
			fd.addFilter ( new ViewerFilter () {
	
				@Override
				public boolean select ( Viewer viewer, Object parentElement, Object element ) {
					if ( element instanceof IFile ) {
						// Under Rap with no extension list, which is how browseForDirectory calls
						// in, files are hidden so only folders can be picked.
						if ( Rap.isActive () && filterExtensions == null ) {
							return false;
						}
						
						// filter dot files
						return ! ( (IFile) element ).getName ().startsWith ( "." );
					}
					if ( element instanceof IFolder ) {
						// filter dot folders
						return ! ( (IFolder) element ).getName ().startsWith ( "." );
					}
					
					return true;
				}
			} );
			
			if ( fd.open () == Dialog.OK ) {
				IResource resource = (IResource) fd.getFirstResult ();
				if ( resource != null ) {
					// The result is project-relative, in the OS separator form, matching how
					// initPath is resolved above.
					return resource.getProjectRelativePath ().toOSString ();
				}
			}
		}
		return null;
	}

	public static String browseForDirectory ( Shell parent, String initPath, @Nullable IProject project ) {
		if ( Rap.isActive () ) {
			return browseForFile ( parent, initPath, null, project );
		} else {
			try {
				Class<?> directoryDialogClass = Class.forName ( "org.eclipse.swt.widgets.DirectoryDialog" );
				Object directoryDialog = directoryDialogClass.getConstructor ( parent.getClass (), int.class ).newInstance (parent, SWT.OPEN);
				// With no initial path the dialog opens at its own default folder.
				if ( initPath != null ) {
					directoryDialogClass.getDeclaredMethod ( "setFilterPath", String.class ).invoke ( directoryDialog, initPath );
				}
				directoryDialogClass.getDeclaredMethod ( "setText", String.class ).invoke ( directoryDialog, "Choose a directory" );
				return (String) directoryDialogClass.getDeclaredMethod ( "open" ).invoke ( directoryDialog );
			} catch ( Exception e ) {
				// dialog class not available on platform
				assert ( false );
				// A reflective failure returns null, the same as a cancel.
				return null;
			}
		}
	}
	
	/**
	 * Masks are gathered in constraint order, and duplicates are kept.
	 */
	private static String[] getFileExtensionsFromProperty ( IPropertyView property ) {
		Vector<String> filt = new Vector<String>();
		for ( PropertyConstraint constraint : property.getPropertyConstraints() ) {
			if ( constraint instanceof PropertyConstraintFile ) {
				for ( String mask : ((PropertyConstraintFile) constraint).getFileMask() ) {
					filt.add ( mask );
				}
			}
		}
		return filt.toArray ( new String[filt.size ()] );
	}
}
