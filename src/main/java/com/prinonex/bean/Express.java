/*
 * Holds one express company. The checked flag is selection state that the company list adapter
 * draws, and Serializable lets instances be put into an intent or bundle.
 */
package com.prinonex.bean;

import java.io.Serializable;

/**快递公司**/
public class Express implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 公司id
	private String name; // 公司名称
	private boolean checked; // 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
