/*
 * Payment details for one charge: pay type, the points to consume and the user's current total,
 * SMS data (number, message, confirm keyword, texts to reconfirm before sending) and a unique
 * payment id, each field numbered by @Index 1 to 8.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TPaymentInfo{//thrift对应的Java类
    @Index(1)
    public int payType;//支付类型

    /**
     * Both point counts are plain ints defaulting to 0; a charge of 100 against a total of 80, for
     * example, is stored as is, because the class does no arithmetic.
     */
    @Index(2)
    public int consumePoints;//本次支付需要消耗的话费/NQ币

    @Index(3)
    public int totalPoints;//用户当前的话费/NQ币

    @Index(4)
    public String smsNumber;//短信支付接收短信的号码

    @Index(5)
    public String smsContent;//短信支付需要发送的短信

    @Index(6)
    public String confirmKeyWord;//短信支付需要确认的关键字

    /**
     * Null when unset; an empty list and null are different states for the caller.
     */
    @Index(7)
    public List<String> smsContentReconfirmList;//发短信之前需要确认的短信内容

    @Index(8)
    public String paymentId;//支付唯一id。

    public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getConsumePoints() {
		return consumePoints;
	}
	public void setConsumePoints(int consumePoints) {
		this.consumePoints = consumePoints;
	}
	public int getTotalPoints() {
		return totalPoints;
	}
	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
	public String getSmsNumber() {
		return smsNumber;
	}
	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}
	public String getSmsContent() {
		return smsContent;
	}
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	public String getConfirmKeyWord() {
		return confirmKeyWord;
	}
	public void setConfirmKeyWord(String confirmKeyWord) {
		this.confirmKeyWord = confirmKeyWord;
	}
	public List<String> getSmsContentReconfirmList() {
		return smsContentReconfirmList;
	}
	public void setSmsContentReconfirmList(List<String> smsContentReconfirmList) {
		this.smsContentReconfirmList = smsContentReconfirmList;
	}
	public String getPaymentId() {
		return paymentId;
	}
	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}
}
