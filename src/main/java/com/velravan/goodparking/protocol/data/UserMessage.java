/*
 * Holds one pushed message: id, city, title, body, type, expiry, read state, creation time,
 * remark, image and link addresses and a clickable flag. It is deprecated and serializable, with a
 * getter and setter per field and a toString covering every field.
 */
package com.velravan.goodparking.protocol.data;

import java.io.Serializable;

/**
 * 推送消息
 * 
 */
@Deprecated
public class UserMessage implements Serializable {
	/**
	 * Fixed serialization version that Java checks when reading a stored object back.
	 */
	private static final long serialVersionUID = 1L;
	public String messageId;
	public String cityCode;
	/** 消息标题 **/
	public String messageName;
	public String content;
	/**
	 * messageType and isRead are ints while isClick is a string, so flags come in two forms.
	 */
	public int messageType;
	/**
	 * expireDate and createTime stay raw strings; nothing here parses or compares them.
	 */
	public String expireDate;
	public int isRead;
	public String createTime;
	public String messageRemark;
	/** 图片地址 **/
	public String messageImage;
	/** 链接地址 **/
	public String messageUrl;
	/** 是否可点击 **/
	public String isClick;

	/**
	 * Accessors read and write the public fields with no checks, so a direct field write has the
	 * same effect as a setter.
	 */
	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMessageRemark() {
		return messageRemark;
	}

	public void setMessageRemark(String messageRemark) {
		this.messageRemark = messageRemark;
	}

	public String getMessageImage() {
		return messageImage;
	}

	public void setMessageImage(String messageImage) {
		this.messageImage = messageImage;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getIsClick() {
		return isClick;
	}

	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}

	/**
	 * Lists every field in declaration order, so content and addresses appear in full in any log.
	 */
	@Override
	public String toString() {
		return "UserMessage [messageId=" + messageId + ", cityCode=" + cityCode + ", messageName=" + messageName + ", content=" + content
				+ ", messageType=" + messageType + ", expireDate=" + expireDate + ", isRead=" + isRead + ", createTime=" + createTime
				+ ", messageRemark=" + messageRemark + ", messageImage=" + messageImage + ", messageUrl=" + messageUrl + ", isClick=" + isClick
				+ "]";
	}
}
