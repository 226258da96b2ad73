package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.shared.Utils_Array;

/**
 * Resizable array of image indexes, each with an optional description.
 */
public class TImgIndxsArr extends TObject {

	/**
	 * A null array means length 0. A slot stays null until one of its values is set, and the
	 * getters then report image index 0 and a null description.
	 */
	private ImgIndWithMsg[] items;

	@Override
	public void _init() {

		if (_init_called)
			return;
		super._init();
		items = null;
	}
	public TImgIndxsArr() {
		super();
		_init();

	}
	public TImgIndxsArr(int size) {
		super();
		_init();
		// A zero size keeps the array null, so len() matches the empty constructor.
		if (size == 0) {
			items = null;
		} else {
			items = new ImgIndWithMsg[size];
		}

	}

	@Override
	public void Destroy() {
		setLen(0);
		super.Destroy();
	}

	public int getImageIndex(int index) {
		ImgIndWithMsg imgMsg = items[index];
		return imgMsg != null ? imgMsg.imgInd : 0;
	}

	public @Nullable String getDescription(int index) {
		ImgIndWithMsg imgMsg = items[index];
		return imgMsg != null ? imgMsg.description : null;
	}

	/**
	 * Creates the entry on first write, and its description stays null.
	 */
	public void setImageIndex(int index,int value) {
		ImgIndWithMsg imgMsg = items[index];
		if (imgMsg == null) {
			imgMsg = new ImgIndWithMsg();
			items[index] = imgMsg;
		}
		imgMsg.imgInd =value;
	}

	public void setDescription(int index,@Nullable String value) {
		ImgIndWithMsg imgMsg = items[index];
		if (imgMsg == null) {
			imgMsg = new ImgIndWithMsg();
			items[index] = imgMsg;
		}
		imgMsg.description = value;
	}
	/**
	 * Shifts the items after the given index one position down.
	 *
	 * @param index
	 *            [IN] The index of a element inside of array.
	 */

	public void delete(int index) {

		int aLen = len();
		DelphiSystem.Assert(index < aLen, "TImgIndxsArr.delete: Ind < len");
		if (index < aLen) {
			// Shifts the items after index down by one and shortens len() by one. Example: index
			// 1 of length 4 copies items 2..3 to 1..2. The guard skips the copy if execution
			// carries on past the assertion.
			System.arraycopy(items, index + 1, items, index, aLen - index - 1);
			setLen(aLen - 1);
		}
	}

	public void add(int Value) {
		int DInd = len();
		setLen(DInd + 1);
		setImageIndex(DInd,Value);
	}

	public void add(int imageIndex,@Nullable String description) {
		int DInd = len();
		setLen(DInd + 1);
		setImageIndex(DInd,imageIndex);
		if (description != null) {
			setDescription(DInd, description);
		}
	}

	/**
	 * Shifts the items between the two positions and keeps the array length. Example: moving 1 to
	 * 3 copies items 2..3 down to 1..2, then puts the saved item at 3. Moving 3 to 1 copies 1..2
	 * up to 2..3, then puts it at 1.
	 */
	public void move(int srcIndex,int dstIndex) {
		if (srcIndex == dstIndex)
			return;
		assert (srcIndex < len() && dstIndex < len());

		ImgIndWithMsg value = items[srcIndex];

		if (srcIndex < dstIndex) {
			System.arraycopy(items, srcIndex + 1, items, srcIndex, dstIndex - srcIndex);
		} else {
			System.arraycopy(items, dstIndex, items, dstIndex + 1, srcIndex - dstIndex);
		}
		items[dstIndex] = value;
	}

	/**
	 * @return The number of items in the array.
	 */
	public int len() {

		return items == null ? 0 : items.length;
	}

	/**
	 * @param NewLen
	 *            The new required length of array.
	 */

	public void setLen(int NewLen) {

		// Zero drops the array rather than keeping an empty one, so len() reports 0.
		if (NewLen == 0) {
			items = null;
			return;
		}
		if (items == null) {
			items = new ImgIndWithMsg[NewLen];
		} else {
			ImgIndWithMsg[] resizeArray = Utils_Array.resizeArray(items, NewLen);
			items = resizeArray;

		}

	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("[");
		if (this.items != null) {
			boolean addComma = false;
			// Slots that were never set print as "null".
			for (ImgIndWithMsg val : this.items) {
				if (addComma)
					result.append(",");
				result.append(String.valueOf(val));
				addComma = true;
			}
		}
		result.append("]");

		return result.toString();
	}

}
