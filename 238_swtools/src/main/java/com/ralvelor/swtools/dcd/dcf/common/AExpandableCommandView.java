/*
 * Base vertical box for a command shown inside an image view that switches between an expanded and
 * a minimized form. It holds the command binder and the owning AImageView. The expanded state
 * lives in expandedProperty, which the header view's collapse button also drives through
 * setExpanded. Collapsing asks the minimized view's formatter to refresh its summary from the
 * binder. As a problem source, showing a problem expands the command and highlights its table row.
 * dispose releases both controls and clears the children through BootUtils.runAndWait.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.MinimizedFormatter;
import com.ralvelor.swtools.dcd.fx.configurator.CommandView;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChild;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

public abstract class AExpandableCommandView extends VBox
		implements PeerInsertingChild<Node>, IProblemUIContainer, IProblemSource {
	protected ACommandBinder<?> commandBinder;
	protected BooleanProperty expandedProperty = new SimpleBooleanProperty();
	@Nullable
	protected MinimizedCommandView minimizedCommandView;
	@Nullable
	protected Node expandedControl;
	protected AImageView imageView;
	/**
	 * getRowIndex returns this field. This class never assigns it, so it stays 0 unless a subclass
	 * sets it.
	 */
	protected int rowIndex;

	protected AExpandableCommandView(final AImageView container, final ACommandBinder<?> commandBinder) {
		this.imageView = container;
		this.commandBinder = commandBinder;
	}

	public void setExpanded(final boolean newState) {
		this.expandedProperty.set(newState);
		// The summary is refreshed only on collapse. If there is no minimized view or no
		// formatter, the summary is left unchanged.
		if (newState == false && this.minimizedCommandView != null) {
			final MinimizedFormatter formatter = this.minimizedCommandView.getMinimizedFormatter();
			if (formatter != null) {
				formatter.format(this.commandBinder);
			}
		}
	}

	public boolean isExpanded() {
		return this.expandedProperty.get();
	}

	@Override
	public @Nullable PeerInsertingChildListContainer<Node> getPeerInsertableContainer() {
		return this.imageView;
	}

	@Override
	public @Nullable Node toCommonType() {
		return this;
	}

	public ACommandBinder<?> getCommandBinder() {
		return this.commandBinder;
	}

	public @Nullable Node getExpandedControl() {
		return this.expandedControl;
	}

	public void dispose() {
		// The expanded control is cast to CommandView here, so any control stored in this field
		// must be one.
		if (this.expandedControl != null) {
			((CommandView) this.expandedControl).dispose();
		}
		this.expandedControl = null;
		if (this.minimizedCommandView != null) {
			this.minimizedCommandView.dispose();
		}
		this.minimizedCommandView = null;
		BootUtils.runAndWait(() -> {
			AExpandableCommandView.this.getChildren().clear();
		});
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public AImageView getImageView() {
		return this.imageView;
	}

	public void focusItem() {
		// The binder's position in the image view's table selects the row to highlight. A binder
		// in the third row gives index 2, while -1 means it is not listed and nothing is
		// highlighted.
		final int index = this.imageView.getTableView().getItems().indexOf(this.commandBinder);
		if (index != -1) {
			this.imageView.handleHighlight(index);
		}
	}

	public @Nullable String getInvalidFieldValue() {
		// The base class reports no invalid field value.
		return null;
	}

	/**
	 * Shows the problem by expanding this command and highlighting its row in the image view.
	 */
	@Override
	public void handleShowProblem(AUctProblem problem) {
		// Expansion comes before focusing, and both steps run together inside runAndWait.
		BootUtils.runAndWait(() -> {
			setExpanded(true);
			focusItem();
		});
	}

	public @Nullable MinimizedCommandView getMinimizedControl() {
		return this.minimizedCommandView;
	}
}
