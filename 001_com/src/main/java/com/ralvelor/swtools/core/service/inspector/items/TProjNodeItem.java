/*
 * Lists the names a project node item can take: the project's enabled components, then its target
 * processor, as chosen by flag bits in FShowProjNodes. check() requires the current text to be one
 * of those names. The flags are loaded from storage as three booleans.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

public class TProjNodeItem extends TVrntItem {

	/** Flags: 1 = show beans, 2 = show target CPU, 4 = show inherited beans. */
	public int FShowProjNodes = 0;

	public TProjNodeItem(@NonNull TInspList APrList) {
		super(APrList);
		itemClassName = "ProjNodeItem";
	}

	@Override
	public void init() {
		super.init();
		// After init only bit 1 is set, so components are listed but the target processor is not.
		FShowProjNodes = 1;
	}

	@Override
	public TStringList getItems(TImgIndxsArr AImgIndxs) {
		TStringList Result = new TStringList();
		TProject Proj;
		TCompnt Bean;
		TCpu TrgCPU;

		Proj = getServiceList().PE_Sts.Project;
		if (Proj != null) {
			Bean = null;
			// Starts the walk with null and asks for the next enabled component each time. When
			// components are hidden, Bean is null on the first pass and the loop ends at once.
			for (;;) {
				Bean = getShowBeans() ? Proj.getNextEnabledCompnt(Bean) : null;
				if (Bean == null)
					break;
				Result.add(Bean.getCompName());
				if (AImgIndxs != null)
					AImgIndxs.add(0);
			}
			// The target processor comes after all components and, like them, gets image index 0.
			TrgCPU = Proj.getTargetProcessor();
			if (getShowTargetCpu() && TrgCPU != null) {
				Result.add(TrgCPU.getCompName());
				if (AImgIndxs != null)
					AImgIndxs.add(0);
			}
		}
		return Result;
	}

	public boolean getShowBeans() {
		if ((1 & FShowProjNodes) != 0)
			return true;
		return false;
	}

	public void setShowBeans(boolean Show) {
		if (Show)
			FShowProjNodes |= 1;
		else
			FShowProjNodes &= ~1;
	}

	public boolean getShowTargetCpu() {
		if ((2 & FShowProjNodes) != 0)
			return true;
		return false;
	}

	public void setShowTargetCpu(boolean Show) {
		if (Show)
			FShowProjNodes |= 2;
		else
			FShowProjNodes &= ~2;
	}

	public boolean getShowInhrBeans() {
		// The inherited flag counts only together with bit 1: FShowProjNodes of 4 gives false, 5
		// gives true.
		if (((1 & FShowProjNodes) != 0) && ((4 & FShowProjNodes) != 0))
			return true;
		return false;
	}

	public void setShowInhrBeans(boolean Show) {
		if (Show)
			FShowProjNodes |= 4;
		else
			FShowProjNodes &= ~4;
	}

	@Override
	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		// The order matters, because the default for ShowInhrBeans comes from getShowInhrBeans,
		// which reads the bit 1 value loaded just before.
		setShowBeans(Strg.loadBoolean("ShowBeans", this.getShowBeans()));
		setShowTargetCpu(Strg.loadBoolean("ShowTargetCPU", this.getShowTargetCpu()));
		setShowInhrBeans(Strg.loadBoolean("ShowInhrBeans", this.getShowInhrBeans()));
	}

	@Override
	public void check() {
		super.check();
		// An empty text is an error; otherwise the text must be in the current list, which is
		// destroyed after the lookup.
		if (getText().length() == 0) {
			setError("No name selected");
		} else {
			TStringList Items = getItems(null);
			if (Items.indexOf(getText()) < 0)
				setError("Unknown name");
			Items.Destroy();
		}
	}

}
