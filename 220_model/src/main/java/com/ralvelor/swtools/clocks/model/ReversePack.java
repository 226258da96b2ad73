/*
 * Pairs a request with an optional scale and merges two such pairs. combineWith picks a path by
 * which sides carry a scale: with no scale or with equal scales the requests merge directly, and
 * different scales fail. With a single scale, the scaled side's window and values are mapped into
 * the unscaled side's terms before merging. Failures return null and, when an ErrorCode holder is
 * passed, record the reason; the holder is reset to None first so a stale code does not survive a
 * success.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;

public class ReversePack {
	@NonNull
	private Request request;
	/**
	 * Null marks an unscaled pack, which selects the branch taken in combineWith.
	 */
	@Nullable
	private ADivMul scale;
	@Nullable
	private BigRational setScale; // scale computed by combineWith() when only one side has a scale
	
	public ReversePack(@NonNull Request request) {
		this.request = request;
		this.scale = null;
		this.setScale = null;
	}
	
	public ReversePack(@NonNull Request request, @NonNull ADivMul scale) {
		this.request = request;
		this.scale = scale;
		this.setScale = null;
	}
	
	@NonNull
	public Request getRequest() {
		return request;
	}
	
	@Nullable
	public ADivMul getScale() {
		return scale;
	}
	
	/**
	 * True after this pack served as the scaled side of a one-sided combineWith; a later combine
	 * with no scale on either side clears it.
	 */
	public boolean isSetScaleSet() {
		if (setScale != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Nullable
	public ReversePack combineWith(@NonNull ReversePack revPack, @Nullable ErrorCode errCode) {
		if (errCode != null) {
			errCode.errCode = EErrorType.None;
		}
		ADivMul locScale = scale;
		if ((locScale == null) && (revPack.scale == null)) {
			setScale = null;
			// Neither side is scaled, so the call delegates to the request merge, and a null from
			// it means the windows could not be reconciled.
			Request res = request.combineWith(revPack.request);
			if (res == null) {
				if (errCode != null) {
					errCode.errCode = EErrorType.NoMatchNoScale;
				}
				return null;
			} else {
				return new ReversePack(res);
			}
		} else if (locScale != null) {
			if (revPack.scale != null) {
				// Scales are compared with equals; only equal scales let the requests merge as
				// they are, and the result keeps that scale.
				if (locScale.equals(revPack.scale)) {
					Request res = request.combineWith(revPack.request);
					if (res == null) {
						if (errCode != null) {
							errCode.errCode = EErrorType.NoMatchSameScales;
						}
						return null;
					} else {
						return new ReversePack(res, locScale);
					}
				} else {
					if (errCode != null) {
						errCode.errCode = EErrorType.DifferentScales;
					}
					return null;
				}
			} else {
				// Only this side is scaled: derive a concrete scale from the two averages, map
				// this window through the inverse operation, then clip it to the other window.
				BigRational reqAverage = request.getAverage();
				BigRational revPackAverage = revPack.request.getAverage();
				BigRational computedScale = locScale.getCScale(revPackAverage, reqAverage);
				BigRational newLow = locScale.evalInverseOp(computedScale, request.low);
				if (newLow.compareTo(revPack.request.low) < 0) {
					newLow = revPack.request.low;
				}
				BigRational newHi = locScale.evalInverseOp(computedScale, request.high);
				if (newHi.compareTo(revPack.request.high) > 0) {
					newHi = revPack.request.high;
				}
				// An empty clipped window means no single scale fits both requests.
				if (newLow.compareTo(newHi) > 0) {
					if (errCode != null) {
						errCode.errCode = EErrorType.NoConstSingleScale;
					}
					return null;
				}
				
				// The scale is recorded only after the window check passes, so a failing call
				// leaves setScale unchanged.
				setScale = computedScale;
				ArrayList<@NonNull BigRational> newValues = new ArrayList<>();
				for (BigRational value: request.getListVal()) {
					BigRational newVal = locScale.evalInverseOp(computedScale, value);
					if ((newVal.compareTo(newLow) >= 0) && (newVal.compareTo(newHi) <= 0)) {
						newValues.add(newVal);
					}
				}
				// The other side's values are used unmapped and join only if they lie inside the
				// window and are not already present; the returned pack carries no scale.
				for (BigRational newVal: revPack.request.getListVal()) {
					if ((newVal.compareTo(newLow) >= 0) && (newVal.compareTo(newHi) <= 0) && 
								!newValues.contains(newVal)) {
						newValues.add(newVal);
					}
				}
				ArrayList<@NonNull Node> newNodes = new ArrayList<>(request.getNodes());
				newNodes.addAll(revPack.request.getNodes());
				if (newValues.size() == 0) {
					BigRational val = newLow.add(newHi).divide(BigRational.TWO);
					Request newRequest = new RequestSingle(newNodes, val, newLow, newHi);
					return new ReversePack(newRequest);
				} else if (newValues.size() == 1) {
					Request newRequest = new RequestSingle(newNodes, newValues.get(0), newLow, newHi);
					return new ReversePack(newRequest);
				} else {
					Request newRequest = new RequestListAny(newNodes, newValues, newLow, newHi);
					return new ReversePack(newRequest);
				}
			}
		} else {
			if (revPack.scale != null) {
				// Swap so the scaled pack becomes the receiver; setScale is then recorded on
				// revPack, not on this pack.
				return revPack.combineWith(this, errCode);
			} else {
				return null;
			}
		}
	}
}
