/*
 * Holds one instrument's chart data: names and codes as strings, plus a list of OHLCEntity bars.
 * QuotationParser fills every field except UpdateDate. It leaves the bar list null when the reply
 * has no Quotes array.
 */
package com.fx168.anxin.types;

import com.fx168.anxin.charts.entity.OHLCEntity;

import java.io.Serializable;
import java.util.List;

public class Quotation implements FX168Type,Serializable  {

	private static final long serialVersionUID = 1L;
	
	private String Exchange;//合约名称
	private String BreedCode;//合约代码
	private String DataType;//数据类型
	private String UpdateDate;//日期
	/**
	 * The setter keeps the caller's list object itself; no copy is made.
	 */
	private List<OHLCEntity> ListOHLCEntity;
	
	public String getExchange() {
		return Exchange;
	}
	public void setExchange(String exchange) {
		Exchange = exchange;
	}
	public String getBreedCode() {
		return BreedCode;
	}
	public void setBreedCode(String breedCode) {
		BreedCode = breedCode;
	}
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public List<OHLCEntity> getListOHLCEntity() {
		return ListOHLCEntity;
	}
	public void setListOHLCEntity(List<OHLCEntity> listOHLCEntity) {
		ListOHLCEntity = listOHLCEntity;
	}
	
	

}
