/*
 * Supplies the editor-side presentation of a table description model object: its property-sheet
 * rows, tree label, icon and change notifications. The property sheet calls
 * getPropertyDescriptors, which fills a cached list on the first call, first with inherited
 * descriptors and then with the eight table-specific ones. Each add method builds a descriptor for
 * one model feature, with its label and description taken from the resource locator. notifyChanged
 * turns changes to certain features into label-only viewer refreshes and passes every other change
 * to the superclass.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.edit.providers;

import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TableDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.meta.PropertiesPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.sirius.properties.provider.AbstractWidgetDescriptionItemProvider;

/**
 * Inherits the widget-description behaviour and adds the descriptors, label and icon for table
 * descriptions.
 */
public class TableDescriptionItemProvider
	extends AbstractWidgetDescriptionItemProvider
{
	/**
	 * The factory is later cast to ComposeableAdapterFactory in every add method, so a factory of
	 * any other kind fails with ClassCastException when descriptors are first built.
	 */
	public TableDescriptionItemProvider(AdapterFactory adapterFactory)
	{
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
	{
		// The descriptor list is built once per provider and reused afterwards, so later calls
		// ignore the object argument.
		if (itemPropertyDescriptors == null)
		{
			// Must run before the add calls, since the superclass call creates the list they
			// append to and adds the inherited descriptors first.
			super.getPropertyDescriptors(object);

			// The order of these calls sets the row order in the property sheet.
			addValueExpressionPropertyDescriptor(object);
			addOnAddButtonExpressionPropertyDescriptor(object);
			addOnDoubleClickExpressionPropertyDescriptor(object);
			addShowAddButtonExpressionPropertyDescriptor(object);
			addShowDeleteButtonExpressionPropertyDescriptor(object);
			addColumnsNumberPropertyDescriptor(object);
			addColumnsLabelsPropertyDescriptor(object);
			addUpdateExpressionPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addValueExpressionPropertyDescriptor(Object object)
	{
		// The three booleans make the property settable, single-line and unsorted. The null
		// category and filter flags leave it uncategorised and unfiltered. The description string
		// is the generic description pattern filled with the feature label and the type label.
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_valueExpression_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_valueExpression_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__VALUE_EXPRESSION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addOnAddButtonExpressionPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_onAddButtonExpression_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_onAddButtonExpression_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__ON_ADD_BUTTON_EXPRESSION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addOnDoubleClickExpressionPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_onDoubleClickExpression_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_onDoubleClickExpression_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__ON_DOUBLE_CLICK_EXPRESSION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addShowAddButtonExpressionPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_showAddButtonExpression_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_showAddButtonExpression_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__SHOW_ADD_BUTTON_EXPRESSION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addShowDeleteButtonExpressionPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_showDeleteButtonExpression_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_showDeleteButtonExpression_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__SHOW_DELETE_BUTTON_EXPRESSION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * Built the same way as the expression descriptors, with the same generic value image and
	 * flags.
	 */
	protected void addColumnsNumberPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_columnsNumber_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_columnsNumber_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__COLUMNS_NUMBER, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addColumnsLabelsPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_columnsLabels_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_columnsLabels_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__COLUMNS_LABELS, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addUpdateExpressionPropertyDescriptor(Object object)
	{
		itemPropertyDescriptors
			.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				getResourceLocator(),
				getString("_UI_TableDescription_updateExpression_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_TableDescription_updateExpression_feature",
					"_UI_TableDescription_type"),
				PropertiesPackage.Literals.TABLE_DESCRIPTION__UPDATE_EXPRESSION, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * The superclass overlay is applied on top of the table icon loaded from the resource locator.
	 */
	@Override
	public Object getImage(Object object)
	{
		return overlayImage(object,
			getResourceLocator().getImage("full/obj16/TableDescription"));
	}

	@Override
	public String getText(Object object)
	{
		// The cast throws ClassCastException for anything that is not a TableDescription.
		String label = ((TableDescription)object).getName();
		// A null or empty name gives the type label alone; a name such as "users" gives the type
		// label, a space, then "users".
		return label == null || label.length() == 0 ? getString("_UI_TableDescription_type")
			: getString("_UI_TableDescription_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification)
	{
		// Runs before the switch so that cached child providers are brought up to date even when
		// the notification returns early below.
		updateChildren(notification);

		// Feature IDs are resolved against TableDescription, so IDs from any other class are
		// matched in the table's own numbering.
		switch (notification.getFeatureID(TableDescription.class))
		{
			// feature IDs of the table description's own attributes
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				// The flags ask viewers for a label update on the changed object without a content
				// refresh, which is enough for a change that does not alter the children.
				fireNotifyChanged(new ViewerNotification(notification,
					notification.getNotifier(), false, true));
				// Returning here keeps the superclass from handling the same notification a second
				// time.
				return;
		}
		// Changes to all other features, including inherited ones, are handled by the superclass.
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors,
		Object object)
	{
		// Offers only the child kinds the superclass collects; the table type adds none of its
		// own.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
}
