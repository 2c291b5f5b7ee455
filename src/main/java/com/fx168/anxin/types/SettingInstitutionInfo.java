/*
 * Holds one institution entry with its name, number, a check flag and a pinyin key taken from the
 * name on first read.
 */
package com.fx168.anxin.types;

import com.fx168.anxin.util.PinyinUtils;

public class SettingInstitutionInfo implements FX168Type{
	private String InstitutionName;
	private String InstitutionNo;
	private String py;
	
	private boolean ischeck = false;


	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	/**
	 * 
	 * @return 机构名称
	 */
	public String getInstitutionName() {
		return InstitutionName;
	}
	/**
	 * 
	 * @param institutionName 机构名称
	 */
	public void setInstitutionName(String institutionName) {
		InstitutionName = institutionName;
	}
	/**
	 * 
	 * @return 机构编号
	 */
	public String getInstitutionNo() {
		return InstitutionNo;
	}
	public void setInstitutionNo(String institutionNo) {
		InstitutionNo = institutionNo;
	}
	
	
	/**
	 * Derives py from InstitutionName on first call and caches it; with no setter, a non-null key
	 * stays fixed even if the name later changes.
	 */
	public String getPy() {
		if(py==null){
			py=PinyinUtils.getAlpha(InstitutionName);
		}
		return py;
	}
	 
	
}
