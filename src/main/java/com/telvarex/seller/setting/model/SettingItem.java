/*
 * Plain mutable holder for one setting's name, value, description, remark and int type. The name
 * has a setter but no getter, so this class offers no way to read it back.
 */
package com.telvarex.seller.setting.model;

public class SettingItem {
	private String name;
	private String value;
	private String description;
	private String remark;
	private int type;
	public String getValue() {
		return value;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
