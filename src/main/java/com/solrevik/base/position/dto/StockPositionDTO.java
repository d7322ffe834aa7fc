/*
 * Mutable holder for one account's quantity of one stock, created by StockPositionDAOSQLServer
 * from a stored-procedure row and printable through toString.
 */
package com.solrevik.base.position.dto;

import com.belnenia.framework.application.dto.DataTransferObject;

public class StockPositionDTO implements DataTransferObject {
	private String acCode;
	private String stockCode;
	private int quantity;
	
	/**
	 * The stockId argument is stored as stockCode, which getStockCode returns.
	 */
	public StockPositionDTO(String acCode, String stockId, int quantity){
		this.acCode = acCode;
		this.stockCode = stockId;
		this.quantity = quantity;
	}
	
	/**
	 * Leaves acCode and stockCode null and quantity zero; toString then prints them as null and 0.
	 */
	public StockPositionDTO(){
		
	}
		
	public void setStockCode (String stockCode) {
		this.stockCode = stockCode;
	}

	public void setQuantity (int quantity) {
		this.quantity = quantity;
	}

	public String getStockCode(){
		return stockCode;
	}

	public int getQuantity(){
		return quantity;
	}

	public String toString(){
			StringBuffer sb = new StringBuffer();

			sb.append("StockPositionDTO:");
			sb.append(" acCode:")		.append(acCode);
			sb.append(" stockCode:")	.append(stockCode);
			sb.append(" quantity:")		.append(quantity);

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

}
