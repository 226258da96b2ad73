/*
 * Builds the HTML pages of a collateral browser by filling text templates with data from a
 * CollateralRegistry. Each public generate method starts from setupTemplate, which loads the
 * shared page frame, marks one menu entry active, inserts breadcrumbs built from a chain of
 * NavigationLinkObject parents and drops in a page-specific template. The method then replaces
 * that page's %marker% strings with link lists, pack or feature blocks, or a resource viewer.
 * Templates are read through HtmlTemplateUtil from the stored server content path, and URLs come
 * from UrlUtil. init must run before any generate method, because every page reads the registry
 * and path it stores.
 */
package com.ralvelor.s32ds.rcp.collateral.generator.html;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.generator.IContentGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.Platform;

/**
 * 
 * Utility class used to generate the HTML content
 * 
 */
public class HtmlContentGenerator implements IContentGenerator 
{
	private static final String MP4 = ".mp4";
	private static final String PDF_EXTENSION = ".pdf";
	/**
	 * Markers for the two viewer slots in the resources template; one gets a template and the
	 * other is emptied, depending on whether the resource is treated as a video.
	 */
	private static final String ATTR_RES_FRAIM = "%iframe%";
	private static final String ATTR_RES_VIDEO = "%video%";
	/**
	 * CSS class used in two places: on the page-level selector when no pack is chosen, and on the
	 * selector block of the chosen pack.
	 */
	private static final String APP_SELECTED = "app-selected";
	private static final String ATTR_RES_TREE = "%res-tree%";
	private static final String ATTR_RES_TREE_ITEM_BLOCK = "res-tree-item-block";
	private static final String ATTR_RES_ITEM_CLASS = "%res-item-class%";
	private static final String ATTR_RES_ITEM_PACKID = "%res-item-packid%";
	private static final String ATTR_NAMERES_ITEM_ID = "%res-item-id%";
	private static final String ATTR_RES_ITEM_NAME = "%res-item-name%";
	/**
	 * Put into the %is-checked% slot of the tree category that holds the resource being shown;
	 * every other category gets "".
	 */
	private static final String ATTR_IS_CHECKED_DEFAULT = "checked";
	private static final String ATTR_RES_CAT_ITEMS = "%res-cat-items%";
	private static final String ATTR_IS_CHECKED = "%is-checked%";
	private static final String ATTR_RES_CAT_ID = "%res-cat-id%";
	private static final String ATTR_RES_CAT_NAME = "%res-cat-name%";
	private static final String ATTR_RES_TREE_CAT_BLOCK = "res-tree-cat-block";
	/**
	 * Resource shown by generateResources when it is called with a null resource id.
	 */
	private static final String RESOURCE_ID_DEFAULT = "com.ralvelor.s32ds.platform.ide.collateral.resources.resource.quickStart";
	private static final String COLLATERAL_TAG = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.";	
	private static final String ATTR_SELECTED_IMAGE_DEFAULT = "/res/images/app-selector-gears.png";
	private static final String ATTR_SELECTED_NAME_DEFAULT = "Select Package/Application";
	private static final String ATTR_PACKAGE_ID = "%package-id%";
	private static final String ATTR_APP_SELECTED_CLASS = "%app-selected-class%";
	private static final String ATTR_RESOURCE_URL = "%resource-url%";
	private static final String ATTR_RESOURCE_LINK = "%resource-link%";
	private static final String ATTR_RESOURCE_DESCRIPTION = "%resource-description%";
	private static final String ATTR_RESOURCE_TITLE = "%resource-title%";
	private static final String ATTR_SELECTED_NAME = "%app-selected-name%";
	private static final String ATTR_SELECTED_IMAGE = "%app-selected-image%";
	/**
	 * Category kept out of every category list, overview column and resource tree built here.
	 */
	private static final String HIDDEN_CAT_ID = "com.ralvelor.s32ds.platform.ide.collateral.resources.resourceType.dummyCat";
	private static final String TAG_PRODUCT_DOCUMENTS = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.productDocuments";
	private static final String TAG_SUPPORT = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.support";
	private static final String TAG_COMMUNITIES = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.communities";
	private static final String TAG_HARDWARE_MANUALS ="com.ralvelor.s32ds.platform.ide.collateral.tags.tag.hardwareManuals";
	private static final String TAG_SW_AND_TOOLS_GUIDES = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.SWandToolsGuides";
	private static final String TAG_TUTORIALS = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.tutorials";
	private static final String TAG_QUICK_START = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.quickStart";
	private static final String TAG_CREATE_NEW_PROJECT = "com.ralvelor.s32ds.platform.ide.collateral.tags.tag.createNewProject";
	/**
	 * Marker that isPDF and isMP4 look for in a resource URL, and the point where the PDF link is
	 * cut.
	 */
	private static final String PREFIX_S32DS = "S32DS";
	private static final String SHARP = "#";
	
	/**
	 * Registry read by every page; it stays null until init is called.
	 */
	private CollateralRegistry collaterallModel;
	/**
	 * Passed to each HtmlTemplateUtil lookup so templates are read from this location.
	 */
	private String serverContentPath;
	
	@Override
	public void init(CollateralRegistry collaterallModel, String serverContentPath)
	{
		this.collaterallModel = collaterallModel;
		this.serverContentPath = serverContentPath;
	}
		
		
	/**
	 * Returns the common page with the menu marked, breadcrumbs set and the named content template
	 * inserted; callers then fill that template's own markers.
	 */
	private String setupTemplate(String template, String toReplace, NavigationLinkObject navlink)
	{		
		String html = HtmlTemplateUtil.getTemplateContent("template", this.serverContentPath);
		
		// The menu markers are replaced before %content% is inserted, so a content template can
		// reuse a marker such as %packages% or %support% for its own data and it survives until
		// the calling method fills it.
		html = getMenuActiveChange(html, toReplace); // mark the given menu item as active
		html = html.replace("%breadcrumbs%", generateBreadcrumbs(navlink)); // set breadcrumbs
	    html = html.replace("%content%", HtmlTemplateUtil.getTemplateContent(template, this.serverContentPath)); // replace %content% with actual template		
		
		return html;
	}
	
	/**
	 * Each of the five menu markers becomes "active" when it is the one passed in and ""
	 * otherwise. For example, with "%support%" only the support entry gets "active" and the other
	 * four markers simply disappear; a value matching none clears all five.
	 */
	private String getMenuActiveChange(String template, String activeMenuItem)
	{
		template = template.replace("%getting-started%", (activeMenuItem=="%getting-started%" ? "active":""));
		template = template.replace("%packages%", (activeMenuItem=="%packages%" ? "active":""));
		template = template.replace("%collateral%", (activeMenuItem=="%collateral%" ? "active":""));
		template = template.replace("%support%", (activeMenuItem=="%support%" ? "active":""));
		template = template.replace("%resources%", (activeMenuItem=="%resources%" ? "active":""));
		
		return template;
	}
	
	/**
	 * Builds the trail from the root down: the loop walks up through the parents and prepends each
	 * link. For Features with parent pack and grandparent Packages, the result reads Packages,
	 * pack, Features. The current page always comes last, linked to "#" with the
	 * breadcrumbs-active class, so a navLink without a parent yields that single link.
	 */
	private String generateBreadcrumbs(NavigationLinkObject navLink)
	{
		String html = "";
		NavigationLinkObject parentIter = navLink.getParent();
		
		while (parentIter != null)
		{
			html = HtmlUtil.generateLink(parentIter.getLabel(), parentIter.getHref()) + html;
			parentIter = parentIter.getParent();
		}
		html = html + HtmlUtil.generateLink(navLink.getLabel(), SHARP, navLink.getLabel(), "breadcrumbs-active");
		
	    return html;
	}
	
	/**
	 * One list item per resource, linking its name to its URL in collection order. An empty
	 * collection gives "", which leaves the page's slot blank.
	 */
	private String generateLinksList(Collection<CollateralResource> crList)
	{
		String html = "";
		
		for (CollateralResource cr : crList)
		{
			html += HtmlUtil.wrapLiTag(
					HtmlUtil.generateLink(cr.getName(), cr.getUrlLink(), ""));			
		}
		
		return html;
	}

	/**
	 * Walks the categories in registry order and adds one link per visible category that has at
	 * least one resource in the pack. Each link points at that pack's category overview and
	 * carries the category description.
	 */
	private String generatePackageCategoriesList(String packageId)
	{
		String catListHtml = "";
		for (CollateralResourceType cat : collaterallModel.getAllResourceTypes())
		{
			if(catHasPackageResources(cat.getId(), packageId) == true && !categoryIsHidden(cat))
			{
				catListHtml += HtmlUtil.wrapLiTag(
						HtmlUtil.generateLink(cat.getName(), UrlUtil.getPackCategoryOverviewUrl(packageId, cat.getId()), cat.getDescription()));
			}
		}
		
		return catListHtml;
	}
	
	/**
	 * Same as the pack version, but membership is decided by catHasFeatureResources and links
	 * point at the feature's category overview.
	 */
	private String generateFeatureCategoriesList(String featureId)
	{
		String catListHtml = "";
		for (CollateralResourceType cat : collaterallModel.getAllResourceTypes())
		{
			if(catHasFeatureResources(cat.getId(), featureId) && !categoryIsHidden(cat))
			{
				catListHtml += HtmlUtil.wrapLiTag(
						HtmlUtil.generateLink(cat.getName(), UrlUtil.getFeatureCategoryOverviewUrl(featureId, cat.getId()), cat.getDescription()));
			}
		}
		
		return catListHtml;
	}
	
	/*
	 * Checks if category will be on the menu or not
	 */
	private boolean categoryIsHidden(CollateralResourceType category)
	{
		if (category.getId().equals(HIDDEN_CAT_ID))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * A resource belongs to the pack when any feature of the pack lists it, compared with equals.
	 */
	private boolean isResourceInPackage(CollateralResource resource, CollateralPack pack)
	{
		for (CollateralFeature cf : pack.getFeatures())
		{
			for (CollateralResource cr : cf.getResources())
			{
				if (cr.equals(resource))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Linear search by id that returns null when no category matches.
	 */
	private CollateralResourceType getCategoryById(String categoryId)
	{
		for (CollateralResourceType crt : collaterallModel.getAllResourceTypes())
		{
			if (crt.getId().equals(categoryId))
			{
				return crt;
			}
		}
		return null;
	}
	
	/**
	 * Stops at the first resource of the category found in the pack. The pack is looked up again
	 * for each resource of that category, so the cost grows with the number of resources times the
	 * size of the pack.
	 */
	private boolean catHasPackageResources(String catId, String packageId)
	{
		for(CollateralResource cr : collaterallModel.getAllResources())
		{
			if (cr.getResourceType().getId().equals(catId))
			{
				if (isResourceInPackage(cr, collaterallModel.getPackById(packageId)))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Decides membership by the id of the resource's owning feature, not by the feature's resource
	 * list.
	 */
	private boolean catHasFeatureResources(String catId, String featureId)
	{
		for(CollateralResource cr : collaterallModel.getAllResources())
		{
			if (cr.getResourceType().getId().equals(catId))
			{
				if (cr.getFeature().getId().equals(featureId))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public String generateGettingStarted()
	{
		
		// Each section of the page is filled from the resources carrying the matching tag.
		String html = setupTemplate("getting-started", "%getting-started%", new NavigationLinkObject(Messages.LabelGettingStarted, "#", null));
		html = html.replace("%createNew%", generateLinksList(collaterallModel.getResourcesByTag(TAG_CREATE_NEW_PROJECT)));
		html = html.replace("%quickStart%", generateLinksList(collaterallModel.getResourcesByTag(TAG_QUICK_START)));
		html = html.replace("%tutorials%", generateLinksList(collaterallModel.getResourcesByTag(TAG_TUTORIALS)));

		return html;
	}
	
	@Override
	public String generatePackages()
	{
	    // The content template keeps its own %packages% marker, which survives the menu step in
	    // setupTemplate and is filled with the pack blocks below.
	    String html = setupTemplate("packages", "%packages%", new NavigationLinkObject(Messages.LabelPackages, "#", null));
	    String packagesHtml = "";
	    for (CollateralPack p : collaterallModel.getAllPacks())
	    {
	    	// Each pack becomes one feature-block with an empty feature class; when the pack has
	    	// no image path, its id is used as the image value.
	    	String pHtml = HtmlTemplateUtil.getTemplateContent("feature-block", this.serverContentPath);		
	    	pHtml = pHtml.replace("%feature-class%", "");
	    	String imgPath = p.getImagePath();
	    	if (imgPath == null)
	    	{
	    		imgPath = p.getId();
	    	}
	    	pHtml = pHtml.replace("%feature-image%", imgPath);
	    	pHtml = pHtml.replace("%feature-name%", p.getName());
	    	pHtml = pHtml.replace("%feature-description%", p.getDescription());
	    	pHtml = pHtml.replace("%feature-id%", p.getId());
	    	pHtml = pHtml.replace("%overview-link%", UrlUtil.getPackOverviewUrl(p.getId()));
	    	pHtml = pHtml.replace("%categories-list%", generatePackageCategoriesList(p.getId()));
	    	
	    	packagesHtml += pHtml; 
	    }	    
	    html = html.replace("%packages%", packagesHtml);
	    
	    return html;
	}
	
	@Override
	public String generatePackageOverview(String packageId)
	{
		String packageName = collaterallModel.getPackById(packageId).getName();
		String packageLink = UrlUtil.getPackagesUrl();
		// Breadcrumbs read Packages, then the pack name as the current page.
		NavigationLinkObject parent = new NavigationLinkObject(Messages.LabelPackages,  packageLink, null);
		NavigationLinkObject navLink = new NavigationLinkObject(packageName, "#",parent);				

		String html = setupTemplate("package-overview", "%packages%", navLink);
		html = html.replace("%package%", packageName);
		String column1Html = "";
		String column2Html = "";
		int iteratorInt = 0;
		for (final Iterator<CollateralResourceType> i = collaterallModel.getAllResourceTypes().iterator(); i.hasNext();) 
		{
			final CollateralResourceType cat = i.next();
			// Besides the hidden category, any category whose name is exactly "Videos" is left off
			// this page.
			if (!cat.getName().equals("Videos") && !categoryIsHidden(cat))
			{
				ArrayList<CollateralResource> clList = new ArrayList<CollateralResource>();
				// Collects this category's resources across all features of the pack, in feature
				// order.
				for (CollateralFeature cf : collaterallModel.getPackById(packageId).getFeatures())
				{
					for (CollateralResource cl : cf.getResources())
					{
						if (cl.getResourceType().equals(cat))
						{
							clList.add(cl);
						}
					}
				}
				
				String catHtml = HtmlTemplateUtil.getTemplateContent("content-block", this.serverContentPath);
				catHtml = catHtml.replace("%title%", cat.getName());
				catHtml = catHtml.replace("%description%", cat.getDescription());
				catHtml = catHtml.replace("%links-list%", generateLinksList(clList));
				
				// Only categories with links advance the counter, so non-empty categories
				// alternate between columns. With A (3 links), B (none) and C (2 links), A goes to
				// column 1, C to column 2 and B's block is built but dropped.
				if(clList.size() > 0)
				{
					if (iteratorInt % 2 == 0)
					{
						column1Html += catHtml;
					}
					else
					{
						column2Html += catHtml;
					}
					iteratorInt += 1;
				}
			}
		}
		html = html.replace("%column1%", column1Html);
		html = html.replace("%column2%", column2Html);
		return html;
	}
	
	@Override
	public String generatePackageFeatures(String packageId)
	{
		String packageName = collaterallModel.getPackById(packageId).getName();
		// The chain is built innermost first: Packages, then the pack linking to its overview,
		// then Features as the current page.
		NavigationLinkObject navLink = new NavigationLinkObject(Messages.LabelFeatures, "#", 
				new NavigationLinkObject(packageName,UrlUtil.getPackOverviewUrl(packageId), 
						new NavigationLinkObject(Messages.LabelPackages,  UrlUtil.getPackagesUrl(), null)));
		
		
		String html = setupTemplate("features", "%packages%", navLink);
		String featuresHtml = "";
		for(CollateralFeature f : collaterallModel.getPackFeatures(packageId))
		{
			String pHtml = HtmlTemplateUtil.getTemplateContent("feature-block", this.serverContentPath);		
			// Feature blocks use the the-feature class, an empty description and the feature id as
			// the image value.
			pHtml = pHtml.replace("%feature-class%", "the-feature");
			pHtml = pHtml.replace("%feature-image%", f.getId());
			pHtml = pHtml.replace("%feature-name%", f.getName());
			pHtml = pHtml.replace("%feature-description%", "");
			pHtml = pHtml.replace("%feature-id%", f.getId());
			pHtml = pHtml.replace("%overview-link%", UrlUtil.getPackFeatureOverviewUrl(f.getId()));
			pHtml = pHtml.replace("%categories-list%", generateFeatureCategoriesList(f.getId()));
			featuresHtml += pHtml;			
		}
		html = html.replace("%features%", featuresHtml);
		html = html.replace("%package-name%", packageName);
		
		return html;
	}
	
	@Override
	public String generatePackageFeatureOverview(String featureId)
	{
		CollateralFeature cf = collaterallModel.getFeatureById(featureId);
		
		// The pack entry links to the pack's features page, so the trail reads Packages, pack,
		// feature.
		NavigationLinkObject currPkgNL = new NavigationLinkObject(cf.getPack().getName(),
				UrlUtil.getPackFeaturesUrl(cf.getPack().getId()), 
				new NavigationLinkObject(Messages.LabelPackages,UrlUtil.getPackagesUrl(), null));
		NavigationLinkObject navLink = new NavigationLinkObject(cf.getName(),SHARP, currPkgNL);				

		// Reuses the package-overview template, with %package% showing the feature name.
		String html = setupTemplate("package-overview", "%packages%", navLink);
		html = html.replace("%package%", cf.getName());
		String column1Html = "";
		String column2Html = "";
		int iteratorInt = 0;
		for (final Iterator<CollateralResourceType> i = collaterallModel.getAllResourceTypes().iterator(); i.hasNext();) 
		{
			final CollateralResourceType cat = i.next();
			// Unlike the pack overview, no "Videos" exclusion applies, and the resources come from
			// a registry query by category and feature.
			if (!categoryIsHidden(cat))
			{
				ArrayList<CollateralResource> clList = new ArrayList<CollateralResource>();
				for (CollateralResource cl : collaterallModel.getResourcesByResourcesTypeIdAndFeatureId(cat.getId(), featureId))
				{					
					clList.add(cl);
				}
								
				String catHtml = HtmlTemplateUtil.getTemplateContent("content-block", this.serverContentPath);
				catHtml = catHtml.replace("%title%", cat.getName());
				catHtml = catHtml.replace("%description%", cat.getDescription());
				catHtml = catHtml.replace("%links-list%", generateLinksList(clList));
				
				// Same column alternation as in generatePackageOverview: only non-empty categories
				// advance the counter.
				if(clList.size() > 0)
				{
					if (iteratorInt % 2 == 0)
					{
						column1Html += catHtml;
					}
					else
					{
						column2Html += catHtml;
					}
					iteratorInt += 1;
				}
			}
		}
		
		html = html.replace("%column1%", column1Html);
		html = html.replace("%column2%", column2Html);
		return html;
	}
	
	@Override
	public String generatePackageCategoryOverview(String packageId, String categoryId)
	{
		CollateralResourceType cat = getCategoryById(categoryId);
		CollateralPack cp = collaterallModel.getPackById(packageId);
		// The pack entry links to the pack's features page.
		NavigationLinkObject currPkgNL = new NavigationLinkObject(cp.getName(), UrlUtil.getPackFeaturesUrl(packageId), 
				new NavigationLinkObject(Messages.LabelPackages,UrlUtil.getPackagesUrl(), null));
		String html = setupTemplate("category", "%packages%",new NavigationLinkObject(cat.getName(), "#", currPkgNL));
		ArrayList<CollateralResource> clList = new ArrayList<CollateralResource>();		
		// Keeps only the resources of the category that some feature of the pack contains.
		for (CollateralResource cr : collaterallModel.getResourcesByResourceType(categoryId))
		{
			if (isResourceInPackage(cr, cp))
			{
				clList.add(cr);
			}
		}
		html = html.replace("%category-content%", generateLinksList(clList));
		html = html.replace("%category-name%", cat.getName());
		html = html.replace("%category-description%", cat.getDescription());
		return html;
	}
	
	@Override
	public String generateFeatureCategoryOverview(String featureId, String categoryId)
	{
		CollateralResourceType cat = getCategoryById(categoryId);
		CollateralFeature cf = collaterallModel.getFeatureById(featureId);
		NavigationLinkObject currPkgNL = new NavigationLinkObject(cf.getPack().getName(), 
				UrlUtil.getPackFeaturesUrl(cf.getPack().getId()), 
				new NavigationLinkObject(Messages.LabelPackages,UrlUtil.getPackagesUrl(), null));
		// Trail reads Packages, pack, feature (linking to its overview), then the category.
		NavigationLinkObject currFtrNL = new NavigationLinkObject(cf.getName(), 
							UrlUtil.getPackFeatureOverviewUrl(featureId), currPkgNL);
		String html = setupTemplate("category", "%packages%",new NavigationLinkObject(cat.getName(), "#", currFtrNL));
		ArrayList<CollateralResource> clList = new ArrayList<CollateralResource>();		
		for (CollateralResource cr : collaterallModel.getResourcesByResourcesTypeIdAndFeatureId(categoryId, featureId))
		{			
			clList.add(cr);
		}
		html = html.replace("%category-content%", generateLinksList(clList));
		html = html.replace("%category-name%", cat.getName());
		html = html.replace("%category-description%", cat.getDescription());
		return html;
	}
	
	@Override
	public String generateCollateral()
	{
		String html = setupTemplate("collateral", "%collateral%", new NavigationLinkObject(Messages.LabelCollateral, SHARP, null));
	
		// The three sections are filled from resources tagged for tutorials, tools guides and
		// hardware manuals.
		html = html.replace("%tutorials%", generateLinksList(collaterallModel.getResourcesByTag(TAG_TUTORIALS)));
		html = html.replace("%tools%", generateLinksList(collaterallModel.getResourcesByTag(TAG_SW_AND_TOOLS_GUIDES)));
		html = html.replace("%hardware%", generateLinksList(collaterallModel.getResourcesByTag(TAG_HARDWARE_MANUALS)));
		
		return html;
	}
	
	@Override
	public String generateSupport()
	{
		String html = setupTemplate("support", "%support%", new NavigationLinkObject(Messages.LabelSupport, SHARP, null));
	
		html = html.replace("%communities%", generateLinksList(collaterallModel.getResourcesByTag(TAG_COMMUNITIES)));
		// This %support% is the content template's marker; the menu marker of the same name was
		// already replaced in setupTemplate before the content was inserted.
		html = html.replace("%support%", generateLinksList(collaterallModel.getResourcesByTag(TAG_SUPPORT)));
		html = html.replace("%product-documents%", generateLinksList(collaterallModel.getResourcesByTag(TAG_PRODUCT_DOCUMENTS)));
		
		return html;
	}
	
	
	@Override
	public String generateResources(String resourceId, String packageId)
	{
		// This first pass uses a one-level breadcrumb; it is rebuilt below once the resource is
		// found.
		String html = setupTemplate("resources", "%resources%", new NavigationLinkObject(Messages.LabelResources, "#", null));
		
		CollateralResource collateralResource = null;
		// if set to null use default
		if (resourceId == null)
		{
			resourceId = RESOURCE_ID_DEFAULT;
		}
		// The loop does not stop at the first match, so when ids repeat, the last matching
		// resource is the one shown.
		for (CollateralResource resource : collaterallModel.getAllResources())
		{
			if (resource.getId().equals(resourceId))
			{
				collateralResource = resource;
			}
		}
		
		// collateralResource is null when resourceId (or the default id) matched no resource. In that case
		// only the error is logged, and the page keeps the breadcrumbs and content from the first
		// setupTemplate call.
		if (collateralResource != null)
		{
			// Breadcrumbs read Resources (linking back to the resources page), then the resource's
			// category, then the resource itself.
			NavigationLinkObject resNVL = new NavigationLinkObject(Messages.LabelResources,"/?page=resources", null);
			NavigationLinkObject catNVL = new NavigationLinkObject (collateralResource.getResourceType().getName(), "#", resNVL);
			NavigationLinkObject currNVL = new NavigationLinkObject (collateralResource.getName(), "#", catNVL);
			//If collateralResource is not null, re-generate html content get IFrame tag in to or Video tag in to
			html = setupTemplate("resources", "%resources%",currNVL);
			
			
			// A resource counts as a video only when isMP4 holds; every other resource, PDFs
			// included, gets the iframe template. The viewer template goes in before the resource
			// markers are replaced, so the markers inside it are filled by the replacements that
			// follow.
			if(isMP4(collateralResource))
			{
				html = replaceToVidoeContent(html, collateralResource);
			} else
			{
				html = replaceToTextOrImageContent(html);
			}
			
			if(isPDF(collateralResource))
			{
				// isPDF has already found "S32DS" past index 0, so the link keeps the part from
				// that marker on, with a leading slash: "file:/opt/S32DS/doc.pdf" becomes
				// "/S32DS/doc.pdf". For non-video resources that fail isPDF, %resource-url% is not
				// replaced here.
				String currLink  = "/" + collateralResource.getUrlLink().substring(collateralResource.getUrlLink().indexOf(PREFIX_S32DS));
				
				html = html.replace(ATTR_RESOURCE_URL, currLink);
			}
			
			html = html.replace(ATTR_RESOURCE_TITLE, collateralResource.getName());
			html = html.replace(ATTR_RESOURCE_DESCRIPTION, collateralResource.getDescription());
			html = html.replace(ATTR_RESOURCE_LINK, collateralResource.getUrlLink());
			collateralResource.getFeature().getPack().getId();
		}
		else
		{
			HtmlGeneratorActivator.log(Messages.CollateralResourceNotDefined_Error);
		}
		
		// With a pack chosen, the selector shows its name and its image path, or its id when it
		// has no image path. Without one, it shows a fixed label and the gears image.
		if ((packageId != null) && (!packageId.isEmpty()))
		{
			CollateralPack currPack = collaterallModel.getPackById(packageId);
			html = html.replace(ATTR_SELECTED_NAME, currPack.getName());
			html = html.replace(ATTR_SELECTED_IMAGE, (currPack.getImagePath() != null ? currPack.getImagePath() : currPack.getId()));
		}
		else
		{
			html = html.replace(ATTR_SELECTED_NAME, ATTR_SELECTED_NAME_DEFAULT);
			html = html.replace(ATTR_SELECTED_IMAGE, ATTR_SELECTED_IMAGE_DEFAULT);			
		}
		
		// The page-level marker gets app-selected only when no pack is given. Each pack block
		// below gets it only when its id equals packageId.
		html = html.replace(ATTR_APP_SELECTED_CLASS, (((packageId != null)&&(!packageId.isEmpty())) ? "" : APP_SELECTED ));
		
		String packagesHtml = "";
	    // One app-selector-block per pack, using the pack id as the image value when the pack has
	    // no image path.
	    for (CollateralPack p : collaterallModel.getAllPacks())
	    {
	    	String pHtml = HtmlTemplateUtil.getTemplateContent("app-selector-block", this.serverContentPath);
	    	String imgPath = p.getImagePath();
	    	if (imgPath == null)
	    	{
	    		imgPath = p.getId();
	    	}
	    	pHtml = pHtml.replace("%feature-image%", imgPath);
	    	pHtml = pHtml.replace("%feature-name%", p.getName());
	    	pHtml = pHtml.replace(ATTR_PACKAGE_ID, p.getId());
	    	pHtml = pHtml.replace(ATTR_APP_SELECTED_CLASS, (p.getId().equals(packageId) ? APP_SELECTED:""));
	    	packagesHtml += pHtml; 
	    }
	    html = html.replace("%packages%", packagesHtml);
	    
		
	    String resTreeHtml = "";
	    // Builds the resource tree: one block per visible category that has at least one item
	    // passing the pack filter below.
	    for (final Iterator<CollateralResourceType> i = collaterallModel.getAllResourceTypes().iterator(); i.hasNext();) 
		{
	    	final CollateralResourceType cat = i.next();
	    
			if (!categoryIsHidden(cat))
			{
				Collection<CollateralResource> clList = collaterallModel.getResourcesByResourceType(cat.getId());
				if (!clList.isEmpty())
				{
					String catItemsHtml = "";
					for (CollateralResource cl : clList)
					{ 	
						// A null or empty packageId lists resources from every pack. Otherwise, only
						// resources whose feature belongs to that pack are listed.
						if ((cl.getFeature().getPack().getId().equals(packageId))||(packageId==null)||(packageId.isEmpty()))
						{
							String catItemHtml = HtmlTemplateUtil.getTemplateContent(ATTR_RES_TREE_ITEM_BLOCK, this.serverContentPath);
							catItemHtml = catItemHtml.replace(ATTR_RES_ITEM_NAME, cl.getName());
							catItemHtml = catItemHtml.replace(ATTR_NAMERES_ITEM_ID, cl.getId());
							
							// With a pack chosen, each item's markup gets "&package=" plus the
							// pack id; otherwise the marker is emptied.
							if ((packageId != null)&&(!packageId.isEmpty()))
							{
								catItemHtml = catItemHtml.replace(ATTR_RES_ITEM_PACKID, "&package="+packageId);
							}
							else
							{
								catItemHtml = catItemHtml.replace(ATTR_RES_ITEM_PACKID, "");
							}
							
							// The item currently shown in the viewer gets the class "current"; the
							// comparison is by id.
							if ((collateralResource != null) && (collateralResource.getId().equals(cl.getId())))
							{
								catItemHtml = catItemHtml.replace(ATTR_RES_ITEM_CLASS, "current");// mark the current item as active
							}
							else
							{
								catItemHtml = catItemHtml.replace(ATTR_RES_ITEM_CLASS, "");
							}
							
							catItemsHtml += catItemHtml;
						}
					}
					// A category whose resources all belong to other packs yields no items and is
					// left out of the tree.
					if (!catItemsHtml.isEmpty())
					{
						String catHtml = HtmlTemplateUtil.getTemplateContent(ATTR_RES_TREE_CAT_BLOCK, this.serverContentPath);
						catHtml = catHtml.replace(ATTR_RES_CAT_NAME, cat.getName());
						catHtml = catHtml.replace(ATTR_RES_CAT_ID, cat.getId());
						// Only the category of the shown resource is rendered checked; when no
						// resource was found, none is.
						if ((collateralResource != null) && ((collateralResource.getResourceType()).equals(cat)))
						{
							catHtml = catHtml.replace(ATTR_IS_CHECKED, ATTR_IS_CHECKED_DEFAULT);
						}
						else
						{
							catHtml = catHtml.replace(ATTR_IS_CHECKED, "");
						}
						catHtml = catHtml.replace(ATTR_RES_CAT_ITEMS, catItemsHtml);
						resTreeHtml += catHtml;
					}
				}
	        }
		}
	    html = html.replace(ATTR_RES_TREE, resTreeHtml);
		return html;
	}


	/**
	 * For non-video resources: empties the video slot and inserts the iframe template in the frame
	 * slot.
	 */
	private String replaceToTextOrImageContent(String html) 
	{
		String catHtml = HtmlTemplateUtil.getTemplateContent("iframe", this.serverContentPath);
		html = html.replace(ATTR_RES_VIDEO, "");
		html = html.replace(ATTR_RES_FRAIM,  catHtml);
		return html;
	}


	/**
	 * For videos: empties the frame slot, inserts the video template and sets %resource-url% to
	 * the full resource URL, unlike the PDF link, which is trimmed.
	 */
	private String replaceToVidoeContent(String html, CollateralResource collateralResource) 
	{
		String catHtml = HtmlTemplateUtil.getTemplateContent("video", this.serverContentPath);
		html = html.replace(ATTR_RES_FRAIM, "");
		html = html.replace(ATTR_RES_VIDEO, catHtml);
		html = html.replace(ATTR_RESOURCE_URL, collateralResource.getUrlLink());
		return html;
	}


	/**
	 * True only when the URL contains "S32DS" after its first character, contains ".pdf" anywhere,
	 * and Platform reports Windows or macOS. For example, "x/S32DS/a.pdf" gives true on Windows
	 * but false on Linux, and "S32DS/a.pdf" gives false because the marker is at index 0.
	 */
	private boolean isPDF(CollateralResource collateralResource) 
	{
		if(collateralResource.getUrlLink().indexOf(PREFIX_S32DS)>0)
		{
			if(collateralResource.getUrlLink().lastIndexOf(PDF_EXTENSION)> -1)
			{
				if(Platform.getOS().equals(Platform.OS_WIN32)||Platform.getOS().equals(Platform.OS_MACOSX))
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Same three checks with ".mp4". On any other operating system no resource counts as a video,
	 * so every resource gets the iframe viewer.
	 */
	private boolean isMP4(CollateralResource collateralResource)
	{
		if(collateralResource.getUrlLink().indexOf(PREFIX_S32DS)>0)
		{
			if(collateralResource.getUrlLink().lastIndexOf(MP4)> -1)
			{
				if(Platform.getOS().equals(Platform.OS_WIN32)||Platform.getOS().equals(Platform.OS_MACOSX))
				{
					return true;
				}
			}
		}
		return false;
	}
}
