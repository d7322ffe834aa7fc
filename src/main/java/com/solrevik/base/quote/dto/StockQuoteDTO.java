/*
 * Carries one stock quote row: a code, three names and eight numbers. StockQuoteDAOSQLServer fills
 * it through the twelve-argument constructor in the order it reads the result columns. Setters
 * allow changes after construction, and toString renders every field. Nothing here checks,
 * computes or relates the values, so priceChange is stored as given and is not derived from
 * nominalPrice and preClosePrice.
 */
package com.solrevik.base.quote.dto;

import com.belnenia.framework.application.dto.DataTransferObject;

/**
 * <p>Title: eServiceFramework</p>
 *
 * <p>Description: Data Transfer Object: Stock Quote</p>
 *
 */
public class StockQuoteDTO implements DataTransferObject {
    
    private String stockCode;//CmdyCode
    
    private String twName;//CmdyNameBig5
    
    private String enName;//CmdyName
    
    private String cnName;//CmdyNameGB
    
    private double preClosePrice;//PrvCloseQuote
    
    private double nominalPrice;//DayCloseQuote
    
    private double priceChange;//NetChange
    
    private double priceChangePercent;//PercentChange
    
    private double dayHigh;//HighestQuote
    
    private double dayLow;//LowestQuote
    
    /**
     * Like every numeric field, volume is a double that the DAO fills with ResultSet.getDouble,
     * which yields 0.0 for a SQL NULL, so a missing value cannot be told apart from a true zero.
     */
    private double volume;//ShareTurnOver
    
    private double turnover;//TurnOver
    
    /**
     * Leaves the four strings null and all eight numbers 0.0; callers must use setters to fill it.
     */
    public StockQuoteDTO() {
    	
    }

    /**
     * Arguments are matched by position only, and with eight doubles in a row, swapping dayHigh
     * and dayLow for example still compiles. New callers must follow this field order exactly, as
     * StockQuoteDAOSQLServer does.
     */
    public StockQuoteDTO(String stockCode,
                        String twName,
                        String enName,
                        String cnName,
                        double preClosePrice,
                        double nominalPrice,
                        double priceChange,
                        double priceChangePercent,
                        double dayHigh,
                        double dayLow,
                        double volume,
                        double turnover) {
        super();
        
        this.stockCode = stockCode;
        this.twName = twName;
        this.enName = enName;
        this.cnName = cnName;
        this.preClosePrice = preClosePrice;
        this.nominalPrice = nominalPrice;
        this.priceChange = priceChange;
        this.priceChangePercent = priceChangePercent;
        this.dayHigh = dayHigh;
        this.dayLow = dayLow;
        this.volume = volume;
        this.turnover = turnover;
    }

    //setters
    public void setStockCode(String stockCode) {
        // Setters assign without checks, so a stockCode set here is not trimmed the way the DAO
        // trims CmdyCode.
        this.stockCode = stockCode;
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
    
    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
    }
    
    public void setNominalPrice(double nominalPrice) {
        this.nominalPrice = nominalPrice;
    }
    
    public void setPriceChange(double priceChange) {
        this.priceChange = priceChange;
    }
    
    public void setPriceChangePercent(double priceChangePercent) {
        this.priceChangePercent = priceChangePercent;
    }
    
    public void setDayHigh(double dayHigh) {
        this.dayHigh = dayHigh;
    }
    
    public void setDayLow(double dayLow) {
        this.dayLow = dayLow;
    }
    
    public void setVolume(double volume) {
        this.volume = volume;
    }
    
    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }
    
    
    //getters
    public String getStockCode() {
        return stockCode;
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
    
    public double getPreClosePrice() {
        return preClosePrice;
    }
    
    public double getNominalPrice() {
        return nominalPrice;
    }
    
    public double getPriceChange() {
        return priceChange;
    }
    
    public double getPriceChangePercent() {
        return priceChangePercent;
    }
    
    public double getDayHigh() {
        return dayHigh;
    }
    
    public double getDayLow() {
        return dayLow;
    }
    
    public double getVolume() {
        return volume;
    }
    
    public double getTurnover() {
        return turnover;
    }
    
    //toString
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("StockQuoteDTO:");
    	sb.append(" stockCode:").append(this.stockCode);
    	sb.append(" twName:").append(this.twName);
    	sb.append(" enName:").append(this.enName);
    	sb.append(" cnName:").append(this.cnName);
    	sb.append(" preClosePrice:").append(this.preClosePrice);
    	sb.append(" nominalPrice:").append(this.nominalPrice);
    	sb.append(" priceChange:").append(this.priceChange);
    	sb.append(" priceChangePercent:").append(this.priceChangePercent);
    	sb.append(" dayHigh:").append(this.dayHigh);
    	sb.append(" dayLow:").append(this.dayLow);
    	sb.append(" volume:").append(this.volume);
    	sb.append(" turnover:").append(this.turnover);
    	
    	return sb.toString();
    }
}
