/*
 * Holds one reply to a work order as two strings, the reply time and the content, with setters
 * that can be chained. The time stays a String, so this class does no date parsing or formatting.
 * equals and hashCode cover both fields null-safely, and toString prints both.
 */
package com.garneno.im.core.entity;

/**
 * 回复工单对象
 */
public class RespondObj {
	/**
	 * 回复时间
	 */
	private String respondTime;
	/**
	 * 回复内容
	 */
	private String respondContent;

	public String getRespondTime() {
		return this.respondTime;
	}

	public String getRespondContent() {
		return this.respondContent;
	}

	public RespondObj setRespondTime(final String respondTime) {
		this.respondTime = respondTime;
		return this;
	}

	public RespondObj setRespondContent(final String respondContent) {
		this.respondContent = respondContent;
		return this;
	}

	@Override
	public String toString() {
		return "RespondObj(respondTime=" + this.getRespondTime() + ", respondContent=" + this.getRespondContent()
				+ ")";
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof RespondObj)) {
			return false;
		}
		final RespondObj other = (RespondObj) o;
		if (!other.canEqual((Object) this)) {
			return false;
		}
		final Object this$respondTime = this.getRespondTime();
		final Object other$respondTime = other.getRespondTime();
		if (this$respondTime == null) {
			if (other$respondTime != null) {
				return false;
			}
		}
		else if (!this$respondTime.equals(other$respondTime)) {
			return false;
		}
		final Object this$respondContent = this.getRespondContent();
		final Object other$respondContent = other.getRespondContent();
		if (this$respondContent == null) {
			if (other$respondContent != null) {
				return false;
			}
		}
		else if (!this$respondContent.equals(other$respondContent)) {
			return false;
		}
		return true;
	}

	/**
	 * A subclass can override this to refuse plain RespondObj instances, and equals consults it on
	 * the other object to stay symmetric.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof RespondObj;
	}

	/**
	 * Each field multiplies the result by 59 and adds its hash, or 43 when it is null. With both
	 * fields null: (1*59+43)*59+43 = 102*59+43 = 6061.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $respondTime = this.getRespondTime();
		result = result * 59 + (($respondTime == null) ? 43 : $respondTime.hashCode());
		final Object $respondContent = this.getRespondContent();
		result = result * 59 + (($respondContent == null) ? 43 : $respondContent.hashCode());
		return result;
	}
}
