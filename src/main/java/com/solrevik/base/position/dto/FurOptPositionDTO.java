/*
 * Mutable holder for one futures or options position, filled positionally by an eleven-argument
 * constructor or field by field through setters, and rendered for logging by toString.
 * FurOptPositionDAOSQLServer creates one per stored-procedure row.
 */
package com.solrevik.base.position.dto;

import com.belnenia.framework.application.dto.DataTransferObject;

public class FurOptPositionDTO implements DataTransferObject {

	private String acCode;
	private int strikeQuote;  //strike index
	private String cmdyCode;  //contract symbol      
	/**
	 * In the DAO this receives CmdySerCName, enName receives CmdySerName and cnName is always the
	 * empty string.
	 */
	private String twName;  
	private String enName;
	private String cnName;
	/**
	 * Short and long quantities are kept separately, not netted; the DAO truncates both from
	 * double columns.
	 */
	private int shortQty;
	private int longQty;
	/**
	 * The DAO fills premium from TradeQuote and strikePrice from the raw double StrikeQuote, the
	 * same column whose truncated value goes into strikeQuote.
	 */
	private double premium;
	private double strikePrice;
	private String exchMrktCode;
	
	/**
	 * Leaves strings null and numbers zero until setters are called.
	 */
	public FurOptPositionDTO(){
		
	}
	
	/**
	 * Arguments are positional and several share a type, so swapping twName, enName and cnName,
	 * shortQty and longQty, or premium and strikePrice still compiles but stores values in the
	 * wrong fields.
	 */
	public FurOptPositionDTO(String acCode, int strikeQuote, String cmdyCode, 
	  String twName, String enName, String cnName, 
	  int shortQty, int longQty, double premium, double strikePrice, String exchMrktCode){
    
		this.acCode = acCode;
		this.strikeQuote = strikeQuote;
  		this.cmdyCode = cmdyCode;	
		this.twName = twName;
		this.enName = enName;
		this.cnName = cnName;
		this.shortQty = shortQty;
		this.longQty = longQty;	
		this.premium = premium;
		this.strikePrice = strikePrice;
		this.exchMrktCode = exchMrktCode;
	}
	
	public void setStrikeQuote(int strikeQuote){
		this.strikeQuote = strikeQuote;	
	}
	
	public void setCmdyCode(String cmdyCode){
		this.cmdyCode = cmdyCode;
	}
	
	public void setTwName(String twName){
		this.twName = twName;
	}
	
	public void setEnName(String enName){
		this.enName = enName;
	}
	
	public void setCnName(String cnName){
		this.cnName = cnName;
	}
	
	public void setShortQty(int shortQty){
		this.shortQty = shortQty;
	}
	
	public void setLongQty(int longQty){
		this.longQty = longQty;
	}
	
	public int getStrikeQuote(){
		return strikeQuote;	
	}
	
	public String getCmdyCode(){
		return cmdyCode;
	}
	
	public String getTwName(){
		return twName;
	}
	
	public String getEnName(){
		return enName;
	}
	
	public String getCnName(){
		return cnName;	
	}
	
	public int getShortQty(){
		return shortQty;
	}
	
	public int getLongQty(){
		return longQty;
	}
	
	/**
	 * Lists every field except exchMrktCode; StringBuffer appends null fields as the text null.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();

		sb.append("FutOptPositionDTO:")	;
		sb.append(" acCode:")		.append(acCode);
		sb.append(" strikeQuote:").append(strikeQuote);
		sb.append(" cmdyCode:")	.append(cmdyCode);
		sb.append(" twName:")	.append(twName);
		sb.append(" enName:")	.append(enName);
		sb.append(" cnName:")	.append(cnName);
		sb.append(" shortQty:")	.append(shortQty);
		sb.append(" longQty:")	.append(longQty);
		sb.append(" premium:")	.append(premium);
		sb.append(" strikePrice:")	.append(strikePrice);
		
		return sb.toString();
	}

	/**
	 * Returns the acCode.
	 * @return String
	 */
	public String getAcCode() {
		return acCode;
	}

	/**
	 * Sets the acCode.
	 * @param acCode The acCode to set
	 */
	public void setAcCode(String acCode) {
		this.acCode = acCode;
	}

	/**
	 * Returns the premium.
	 * @return double
	 */
	public double getPremium() {
		return premium;
	}

	/**
	 * Sets the premium.
	 * @param premium The premium to set
	 */
	public void setPremium(double premium) {
		this.premium = premium;
	}

	/**
	 * Returns the strikePrice.
	 * @return double
	 */
	public double getStrikePrice() {
		return strikePrice;
	}

	/**
	 * Sets the strikePrice.
	 * @param strikePrice The strikePrice to set
	 */
	public void setStrikePrice(double strikePrice) {
		this.strikePrice = strikePrice;
	}
	/**
	 * Returns the exchMrktCode.
	 * @return String
	 */
	public String getExchMrktCode() {
		return exchMrktCode;
	}

	/**
	 * Sets the exchMrktCode.
	 * @param exchMrktCode The exchMrktCode to set
	 */
	public void setExchMrktCode(String exchMrktCode) {
		this.exchMrktCode = exchMrktCode;
	}

}
