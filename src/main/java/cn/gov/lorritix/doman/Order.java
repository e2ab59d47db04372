/*
 * Plain bean for one order entry, used as the element type of the cart list kept by UserInfo. All
 * its string fields start null and hold whatever text the setters receive, with no parsing or
 * checks, so the getters return exactly what was set.
 */
package cn.gov.lorritix.doman;

public class Order {

	public Object getJson() {
		return json;
	}

	public void setJson(Object json) {
		this.json = json;
	}

	private String isBuy;

	private String code;

	private String pagNum;

	private String pridce;

	private String title;

	private String seq;

	private String shujuku;

	/**
	 * Declared as Object, so callers must cast it to whatever type was stored.
	 */
	private Object json;

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPagNum() {
		return pagNum;
	}

	public void setPagNum(String pagNum) {
		this.pagNum = pagNum;
	}

	public String getPridce() {
		return pridce;
	}

	public void setPridce(String pridce) {
		this.pridce = pridce;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getShujuku() {
		return shujuku;
	}

	public void setShujuku(String shujuku) {
		this.shujuku = shujuku;
	}

}
