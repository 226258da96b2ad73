package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helpers that find DOM elements by name under a filter, and write a document as indented UTF-8
 * XML.
 */
public class UtilsW3cXml {
  
  /**
   * Contract: accept is asked only about elements whose name matches. searchInside is asked about
   * every other element, including matches that accept rejected. An accepted element is never
   * searched inside.
   */
  public interface ISearchElemsFilter {
    /** Accepts given element to be included into result list
     * @param elem validated element candidate
     * @param filterData data needed for the filtering, as specified in method call.
     * @return true to accept element, false to ignore it */
    boolean accept(@NonNull Element elem, @Nullable Object filterData);
    
    /** Specifies if given element should be recursively searched. Called only for elements that didnt aspect the accept criterium.
     * @param elem validated element candidate
     * @param filterData data needed for the filtering, as specified in method call.
     * @return true to search inside this element, false to skip searching inside it.  */
    boolean searchInside(@NonNull Element elem, @Nullable Object filterData);
    
  } //end of 'ISearchElemsFilter'.
  
  
  /** Base filter that does not search recursively.*/
  public static abstract class SearchElemsNonRecursiveAdapter implements ISearchElemsFilter {
    @Override
    public boolean searchInside(Element elem, Object data) { return false; }
  } //end of 'SearchElemsNonRecursiveAdapter'.
  
  /** Base filter that searches recursively.*/
  public static abstract class SearchElemsRecursiveAdapter implements ISearchElemsFilter {
    @Override
    public boolean searchInside(Element elem, Object data) { return true; }
  } //end of 'SearchElemsRecursiveAdapter'.


  /** Filter that will search all elements with a name match, and does no search recursively.*/
  public static final @NonNull ISearchElemsFilter SEARCH_ALL_ELEMS_NONRECUSIVELY = 
      new SearchElemsNonRecursiveAdapter() {
      // Accepts every name match. With the non-recursive base, only direct children named elemName
      // are found.
      @Override
      public boolean accept(Element elem, Object data) { return true; }    
  }; // end of ISearchElemsFilter 'SEARCH_ALL_ELEMS_NONRECUSIVELY'.
  
  /** Filter will search all elements with a name match, and does recursively.*/
  public static final @NonNull ISearchElemsFilter SEARCH_ELEMS_RECUSIVELY = 
          new SearchElemsRecursiveAdapter() {
          // Descends into non-matching elements only. Elements nested inside a match are never
          // reached, because a match is not searched inside.
          @Override
          public boolean accept(Element elem, Object data) { return true; }    
      }; // end of ISearchElemsFilter 'SEARCH_ELEMS_RECUSIVELY'.
  
    /** Finds all XML elements
     * @param elem the current XML element to search inside.
     * @param elemName the element name to search for. 
     * @param result list that receives all found elements. 
     * @param filter filter that controls how deep the method will differ elements by names.
     * @param filterData user defined parameter passed to filter.
     */
    public static void findXmlElements(@NonNull Element elem, @NonNull String elemName, @NonNull List<@NonNull Element> result, @NonNull ISearchElemsFilter filter, @Nullable Object filterData) {
      // Only direct children are walked here; deeper levels come from the recursive call.
      W3cElementListIterator it = new W3cElementListIterator(elem.getChildNodes());
      while(it.hasNext()) {
        Element nodeElem = it.next();
        // Name is tested before accept, so the filter never sees other names. An accepted match is
        // added and not descended into.
        if(elemName.equals(nodeElem.getNodeName() ) && filter.accept(nodeElem, filterData)) {
          result.add(nodeElem);
        } else if(filter.searchInside(nodeElem, filterData)) {
          // Recursion depth follows document depth. Results come out in document order.
          findXmlElements(nodeElem, elemName, result, filter, filterData); //search inside (recursively).
        }
      }
    } //end of method 'findXmlElements'.
    
    /** Finds all XML elements
     * @param elem the current XML element to search inside.
     * @param elemName the element name to search for. 
     * @return list with all found elements. 
     * @param filter filter that controls how deep the method will differ elements by names.
     * @param filterData user defined parameter passed to filter.
     */
    public static @NonNull List<@NonNull Element> findXmlElements(@NonNull Element elem, @NonNull String elemName, @NonNull ISearchElemsFilter filter, @Nullable Object filterData) {
      List<@NonNull Element> result = new ArrayList<>();
      findXmlElements(elem, elemName, result, filter,filterData);
      return result;
    } //end of method 'findXmlElements'.
    
    /** Returns the first element with given name, or null if not found. See 'findXmlElements' to find all elements instead.
     * @param elem the current XML element to search inside.
     * @param elemName the element name to search for. 
     * @param filter filter that controls how deep the method will differ elements by names.
     * @param filterData user defined parameter passed to filter.
    */
    public static @Nullable Element findFirstElement(@NonNull Element elem, @NonNull String elemName, @NonNull ISearchElemsFilter filter, @Nullable Object filterData) {
      List<@NonNull Element> elems = findXmlElements(elem, elemName, filter, filterData);
      // The full search runs even though only the first element is used. Returns null when nothing
      // matches.
      return elems.isEmpty() ? null : elems.get(0);
    } //end of method 'findFirstElement'.
    
    
    /** Searches the elements that matches the path relative from given element.
     * @param elem parent of path.
     * @param elemNamePath path of elements, that will be searched in all sub levels. Each
     * name on path is separated by slash char, for example: "aa/bb/cc/dd". If no slash
     * is present, the method behaves same as 'findXmlElements'.
     * @param result list that receives all found elements. 
     * @param filter filter that controls how deep the method will differ elements by names.
     * @param filterPathData data for the path lookup (the "aa/bb/cc/dd" part). may be null.
     * @param filterData data for the filter  User defined parameter passed to filter. 
     */
    public static void findElementsOnPath(@NonNull Element elem, @NonNull String elemNamePath, @NonNull List<@NonNull Element> result, 
                                          @NonNull ISearchElemsFilter filter, @Nullable Object filterPathData, @Nullable Object filterData) {
      // The path is split at the first slash. For "aa/bb/cc", "aa" is matched among direct
      // children, then "bb/cc" is searched in each hit. A doubled or trailing slash gives an empty
      // segment, which matches no element name.
      int pos = elemNamePath.indexOf('/');
      if(pos>=0) {
        String folder = elemNamePath.substring(0, pos); //the first sub folder to search.
        List<@NonNull Element> subElems =new ArrayList<>();
        // Intermediate segments match direct children only, whatever the caller's searchInside
        // says. The caller's accept is still applied, but with filterPathData rather than
        // filterData.
        findXmlElements(elem, folder, subElems, new SearchElemsNonRecursiveAdapter() {
          @Override 
          public boolean accept(Element sElem, Object data) { return filter.accept(sElem, data); }
        }, filterPathData); 
        for(Element subElem : subElems) {
          findElementsOnPath(subElem, elemNamePath.substring(pos+1), result, filter, filterPathData, filterData);
        }
      } else { //search for elements with name 'elemNamePath'.
        // Only the last segment uses the caller's filter depth and filterData. With a recursive
        // filter it can match at any depth below the path.
        findXmlElements(elem,elemNamePath,result, filter, filterData);
      }
    } //end of recursive method 'findElementsOnPath'.
    
  /** Saves a XML document in a given formatting usually used for files in a project.
   * @param doc document that should be saved.
   * @param outStrm output stream to write the XML text to.
   * @throws TransformerException when the document was unable to save.
   */
  public static void saveXmlDocToPrjFile(@NonNull Document doc, @NonNull OutputStream outStrm) throws TransformerException {
    TransformerFactory factory = XsltTransformFactory.createSafeTransformerFactory(); 
    Transformer xformer = factory.newTransformer();
    xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
    // Namespaced key, so a transformer that does not know it ignores it instead of throwing. It
    // sets the indent to two spaces; INDENT alone may indent by zero.
    xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
    xformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
    xformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
    Result output = new StreamResult(outStrm);
    Source input = new DOMSource(doc);
    // outStrm is neither flushed nor closed here; the caller owns it.
    xformer.transform(input, output);
  } //end of 'saveXmlDocToPrjFile'.



} //end of class 'UtilsW3cXml'.
