/*
 * Combines the account balance string with the list of income and expense records, each an
 * ObBaseuserModel, as the wallet adapter expects.
 */
package com.prinonex.bean;

import java.util.List;

/**我的钱包**/
public class MyWalletModel {
	private String money; // 账户余额
	private List<ObBaseuserModel> moneyhand; // 收支记录

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<ObBaseuserModel> getMoneyhand() {
		return moneyhand;
	}

	public void setMoneyhand(List<ObBaseuserModel> moneyhand) {
		this.moneyhand = moneyhand;
	}
}
