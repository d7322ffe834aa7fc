/*
 * Carries one futures quote: a commodity code, three name strings and two prices. These are set
 * either all at once through the six-argument constructor or one by one through setters after the
 * no-argument one.
 */
package com.solrevik.base.quote.dto;

import com.belnenia.framework.application.dto.DataTransferObject;

public class FurturesQuoteDTO implements DataTransferObject {
	
	private String cmdCode;
	
	private String twName;
	
	private String enName;
	
	private String cnName;
	
	private double closePrice;
	
	private double preClosePrice;
	
	/**
	 * Arguments run closePrice then preClosePrice, the opposite of StockQuoteDTO, where the
	 * previous close comes first; swapping them still compiles since both are double.
	 */
	public FurturesQuoteDTO(String cmdCode, 
			String twName, 
			String enName, 
			String cnName, 
			double closePrice, 
			double preClosePrice) {
		super();
		this.cmdCode = cmdCode;
		this.twName = twName;
		this.enName = enName;
		this.cnName = cnName;
		this.closePrice = closePrice;
		this.preClosePrice = preClosePrice;
	}
	
    /**
     * Leaves the strings null and both prices 0.0 until setters run.
     */
    public FurturesQuoteDTO() {
    }

	public void setCmdCode(String cmdCode) {
		this.cmdCode = cmdCode;
	}

	public void setTwName(String twName) {
		this.twName = twName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public void setClosePrice(double closePrice) {
		this.closePrice = closePrice;
	}

	public void setPreClosePrice(double preClosePrice) {
		this.preClosePrice = preClosePrice;
	}
	
	public String getCmdCode() {
		return cmdCode;
	}

	public String getTwName() {
		return twName;
	}

	public String getEnName() {
		return enName;
	}

	public String getCnName() {
		return cnName;
	}

	public double getClosePrice() {
		return closePrice;
	}
	
	public double getPreClosePrice(){
		return this.preClosePrice;
	}
	
	/**
	 * Lists every field after a class label; for example, a null enName prints as "enName:null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("FurturesQuoteDTO:");
		sb.append(" cmdCode:").append(this.cmdCode);
		sb.append(" twName:").append(this.twName);
		sb.append(" enName:").append(this.enName);
		sb.append(" cnName:").append(this.cnName);
		sb.append(" closePrice:").append(this.closePrice);
		sb.append(" preClosePrice:").append(this.preClosePrice);
		
		return sb.toString();
	}
}
