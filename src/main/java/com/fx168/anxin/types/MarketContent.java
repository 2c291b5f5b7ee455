/*
 * Holds one market quote as strings and turns it into display values. Zero-like or empty prices
 * read back as "--" through their getters, and getChange and getChanges build on those getters to
 * give the price move and its percentage. The bid and ask helpers fall back to the current price
 * and return styled text coloured through PriceUtil.
 */
package com.fx168.anxin.types;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.fx168.anxin.interpolator.PriceUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MarketContent implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	/**
	 * Prices and the id start as "0", which their getters show as "--" until real values arrive.
	 */
	private String Name ="";
	private String Prices ="0";
	private String LastPrices ="0";
	private String ForeignID ="0";
	private String TradeCode;
	private int IsClick = 1;
	private int Isvol = 0;
	private String BidPrice1="0";
	private String AskPrice1="0";
	private String TotalAmount;
	public MarketContent()
	{
		
	}
	/**
	 * Sets the two prices the change and colour getters compare, and the quote's id.
	 */
	public MarketContent(String Prices,String LastPrices,String ForeignID)
	{
		this.Prices = Prices;
		this.LastPrices = LastPrices;
		this.ForeignID = ForeignID;
	}
	
	public String getTradeCode() {
		return TradeCode;
	}

	public void setTradeCode(String tradeCode) {
		TradeCode = tradeCode;
	}

	public int getPriceColor()
	{
		// Passes the raw current and last price strings, not the "--" forms that the getters
		// return.
		return PriceUtil.formatPriceColor(Prices, LastPrices);
	}
	public int getnewPriceColor()
	{
		return PriceUtil.newformatPriceColor(Prices, LastPrices);
	}
	public String getChange() {
		String s = "";
		// A missing or zero-like price on either side gives "--"; getChanges tests for this before
		// it divides.
		if( this.getPrices().equals("--")||this.getLastPrices().equals("--"))
			s = "--";
		else{
		 BigDecimal  b1=new  BigDecimal(this.getPrices());
         BigDecimal  b2=new  BigDecimal(this.getLastPrices());
         DecimalFormat df=new DecimalFormat();
         if(this.getPrices().indexOf(".")!=-1){
        	 // keep as many decimals as the current price has
        	 String Pattern="#####0.";
        	 for(int i=0;i<this.getPrices().length()-(this.getPrices().indexOf(".")+1);i++)
        		 Pattern+="0";
        	 df.applyPattern(Pattern);
        	 // The difference passes through float before formatting. For example, "1.2345" minus
        	 // "1.2300" uses the pattern "#####0.0000" and gives "0.0045".
        	 return df.format(b1.subtract(b2).floatValue());
         }
		else
        	s = ""+b1.subtract(b2).intValue();
		}
		// Without a decimal point, the difference is truncated to an int, so "105" minus "100.5"
		// gives 4.
		return s;
	}

	public String getChanges() {
		String s = "";
		// Calling getChange first screens out the "--" cases, including a LastPrices of "0",
		// "0.0", "0.00" or empty, before LastPrices is used as a divisor.
		if( !this.getChange().equals("--")){
			BigDecimal  b1=new  BigDecimal(Prices);
	        BigDecimal  b2=new  BigDecimal(LastPrices);
	        // Computes (current minus last) divided by last, times 100: 105 against 100 gives 5,
	        // which is passed to PriceUtil.formatTypePrice and suffixed with "%".
	        s = ""+PriceUtil.formatTypePrice((b1.subtract(b2).floatValue())/(Float.valueOf(LastPrices).floatValue())*100f)+"%";
		}
		else
			s = "--";
		return s;
	}
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPrices() {
		// Only the exact strings "0", "0.0", "0.00" and "" count as missing; anything else is
		// returned unchanged.
		return (Prices.equals("0")||Prices.equals("0.0")||Prices.equals("0.00")||Prices.equals(""))?"--":Prices;
	}
	public void setPrices(String prices) {
		Prices = prices;
	}
	public String getLastPrices() {
		return (LastPrices.equals("0")||LastPrices.equals("0.0")||LastPrices.equals("0.00")||LastPrices.equals(""))?"--":LastPrices;
	}
	public void setLastPrices(String lastPrices) {
		LastPrices = lastPrices;
	}
	public String getForeignID() {
		return (ForeignID.equals("0")||ForeignID.equals("0.0")||ForeignID.equals("0.00")||ForeignID.equals(""))?"--":ForeignID;
	}
	public void setForeignID(String foreignID) {
		ForeignID = foreignID;
	}
	public int getIsClick() {
		return IsClick;
	}
	public void setIsClick(int isClick) {
		IsClick = isClick;
	}
	public int getIsvol() {
		return Isvol;
	}
	public void setIsvol(int isvol) {
		Isvol = isvol;
	}
	public String getBidPrice1() {
		return BidPrice1;
	}
	
	public CharSequence  getBidPrice1CharSequence()
	{
		String mBidPrice1=BidPrice1;
		
		try {
			// A bid of zero, or one that cannot be parsed, falls back to getPrices, which may
			// itself be "--".
			if(Float.parseFloat(BidPrice1)==0f)
				mBidPrice1=this.getPrices();
		}catch (NumberFormatException e)
		{
			mBidPrice1 =this.getPrices();
		}
		SpannableString msp = new SpannableString(mBidPrice1);
		int s = 0;
		if(mBidPrice1.indexOf(".")!=-1)
			s = mBidPrice1.indexOf(".");
		// From the decimal point to the end, the text is drawn 1.4 times larger, so "1.2345"
		// enlarges ".2345"; with no point, s stays 0 and the whole string is enlarged.
		msp.setSpan(new RelativeSizeSpan(1.4f), s,mBidPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The colour comes from the current-versus-last comparison, not from the bid itself.
		msp.setSpan(new ForegroundColorSpan(this.getPriceColor()), 0,mBidPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	public void setBidPrice1(String bidPrice1) {
		BidPrice1 = bidPrice1;
	}
	public String getAskPrice1() {
		return AskPrice1;
	}
	public CharSequence  getAskPrice1CharSequence()
	{
		String mAskPrice1 = AskPrice1;
		try {
			// Same fallback as the bid: an ask of zero, or one that cannot be parsed, shows the
			// current price.
			if(Float.parseFloat(AskPrice1)==0f)
				mAskPrice1 = this.getPrices();
		}catch (NumberFormatException e)
		{
			mAskPrice1 = this.getPrices();
		}
		SpannableString msp = new SpannableString(mAskPrice1);
		int s = 0;
		if(mAskPrice1.indexOf(".")!=-1)
			s = mAskPrice1.indexOf(".");
		msp.setSpan(new RelativeSizeSpan(1.4f), s,mAskPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(this.getPriceColor()), 0,mAskPrice1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	public void setAskPrice1(String askPrice1) {
		AskPrice1 = askPrice1;
	}
	public String getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}
	
	
}
