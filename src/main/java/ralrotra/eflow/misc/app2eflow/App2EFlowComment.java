/*
 * Serializable value holder for one comment brought in from an outside flow, set field by field
 * and read back through matching getters. Nothing checks the values, so ccUN, sign and date may be
 * null as well as content.
 */
package ralrotra.eflow.misc.app2eflow;

import java.io.Serializable;
import java.util.Date;

/**
 * 获取的外部流程中的一条意见（意见栏UN、签名、日期、内容）
 */
public class App2EFlowComment implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String ccUN;
	private String sign;
	private Date date;
	private String content;

	/**
	 * @param ccUN 设置意见栏UN
	 */
	public void setCcUN(String ccUN) {
		this.ccUN = ccUN;
	}

	/**
	 * @param sign 设置意见签名
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * @param date 设置意见日期
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @param content 设置意见内容，可为空
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public String getCcUN() {
		return ccUN;
	}

	public String getSign() {
		return sign;
	}

	public Date getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

}
