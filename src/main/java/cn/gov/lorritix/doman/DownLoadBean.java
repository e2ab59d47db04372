/*
 * Holds one download's state as two strings; file_current carries progress text such as "37%", as
 * DownloadTest sets it.
 */
package cn.gov.lorritix.doman;

/**
 * 一个下载任务：文件名和当前进度
 */
public class DownLoadBean {

	private String file_name;

	private String file_current;

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_current() {
		return file_current;
	}

	public void setFile_current(String file_current) {
		this.file_current = file_current;
	}

}
