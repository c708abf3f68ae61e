/*
 * Pairs an int response code with a list of TPaymentInfo entries, tagged @Index 1 and 2; the list
 * stays null until set and is not copied.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TBuyResourceResp {
	@Index(1)
	public int respCode;
	@Index(2)
	public List<TPaymentInfo> paymentInfoList;

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public List<TPaymentInfo> getPaymentInfoList() {
		return paymentInfoList;
	}

	public void setPaymentInfoList(List<TPaymentInfo> paymentInfoList) {
		this.paymentInfoList = paymentInfoList;
	}
}
