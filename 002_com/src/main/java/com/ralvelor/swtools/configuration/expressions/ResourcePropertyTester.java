package com.ralvelor.swtools.configuration.expressions;

import java.util.ArrayList;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * This class enables an evaluation of resource properties.
 *
 * The aim of this property tester is to evaluate some expression for resources - typically to check whether
 * some file exists under resource in question.
 */
public class ResourcePropertyTester extends PropertyTester {
    
    static class FileMaskVisitor implements IResourceVisitor {
        private String mask;
        private ArrayList<IResource> foundResources = new ArrayList<IResource>();
        
        public FileMaskVisitor(String mask) {
            this.mask = mask;
        }

        @Override
        public boolean visit(IResource resource) throws CoreException {
            // This converts the mask to a regex: "." becomes literal, "?" becomes an optional
            // single character and "*" becomes any run. For example, "*.mex" becomes ".*?\.mex",
            // and "a?.c" also matches "a.c". The regex is rebuilt for every visited resource.
            final String regex = mask.replace("\\", "/").replace(".", "\\.").replace("?", ".?").replace("*", ".*?"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            if(resource.getName().matches(regex)) {
                getFoundResources().add(resource);
            }
            // Returning true lets containers be descended into. With DEPTH_ONE, only the receiver
            // and its direct members are visited.
            return resource instanceof IContainer;
        }

        public ArrayList<IResource> getFoundResources() {
            return foundResources;
        }
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // The receiver must be an IContainer, because the cast happens before any property check.
        final IContainer resource = (IContainer)receiver;
        if( expectedValue == null ) {
            return false;
        }
        
        if("contains".equals(property))  { //$NON-NLS-1$
            // The expected value is a relative path, possibly with several segments, tried first
            // as a file and then as a folder.
            IFile file = resource.getFile(new Path(expectedValue.toString()));
            if(file.exists()) {
                return true;
            }
            IFolder fld = resource.getFolder(new Path(expectedValue.toString()));
            if(fld.exists()) {
                return true;
            }
        } else
        if("containsFileMask".equals(property))  { //$NON-NLS-1$
            final FileMaskVisitor maskVisitor = new FileMaskVisitor(expectedValue.toString());
            
            try {
                // accept also visits the receiver itself, so the receiver is dropped from the
                // hits afterwards.
                resource.accept(maskVisitor, IResource.DEPTH_ONE, 0);
            } catch(CoreException e) {
                // ignored, only the resources found so far are evaluated
            }
            
            maskVisitor.getFoundResources().remove(resource);
            if(maskVisitor.getFoundResources().size() > 0) {
                return true;
            }
            
            return false;
        }
        
        return false;
    }

}
