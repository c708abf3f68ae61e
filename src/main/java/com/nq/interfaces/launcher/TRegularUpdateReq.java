/*
 * Regular update request: a list of TProductFeature entries plus a request type code, numbered by
 * @Index 1 and 2.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TRegularUpdateReq {
	
	@Index(1)
	public List<TProductFeature> productFeatures;
	
	/**
	 * Request type code; 0 when unset.
	 */
	@Index(2)
	public int reqType;

	public List<TProductFeature> getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(List<TProductFeature> productFeatures) {
		this.productFeatures = productFeatures;
	}

	public int getReqType() {
		return reqType;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}
}
