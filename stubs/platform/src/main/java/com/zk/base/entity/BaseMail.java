/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 待发或已发的邮件
 */
public class BaseMail implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String receiver;
	private String subject;
	private String content;
	private String attachments;
	private Timestamp createTime;
	private Timestamp sendTime;
	private Short status;

	public BaseMail() {
	}

	public BaseMail(String receiver, String subject, String content, String attachments, Timestamp createTime,
			Timestamp sendTime, Short status) {
		this.receiver = receiver;
		this.subject = subject;
		this.content = content;
		this.attachments = attachments;
		this.createTime = createTime;
		this.sendTime = sendTime;
		this.status = status;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttachments() {
		return attachments;
	}

	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getSendTime() {
		return sendTime;
	}

	public void setSendTime(Timestamp sendTime) {
		this.sendTime = sendTime;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
