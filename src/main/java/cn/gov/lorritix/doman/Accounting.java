/*
 * Mutable holder for a balance, a totolcon value and a code, all strings that start as "", so
 * getters return null only after a setter is given null.
 */
package cn.gov.lorritix.doman;

public class Accounting {

	private String balance = "";
	private String totolcon = "";

	private String code = "";

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTotolcon() {
		return totolcon;
	}

	public void setTotolcon(String totolcon) {
		this.totolcon = totolcon;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
