/*
 * Bean with four settable update fields; version is an int, so two versions compare as numbers (10
 * is above 9), while the other three fields are strings.
 */
package cn.gov.lorritix.doman;

/**
 * 描述更新信息的bean类
 */
public class UpdateInfo {

	private int version;

	private String description;

	private String alterinfo;

	private String apkpath;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlterinfo() {
		return alterinfo;
	}

	public void setAlterinfo(String alterinfo) {
		this.alterinfo = alterinfo;
	}

	public String getApkpath() {
		return apkpath;
	}

	public void setApkpath(String apkpath) {
		this.apkpath = apkpath;
	}

}
