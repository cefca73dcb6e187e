/*
 * Holds one picture record as a mutable bean: six fields that MyBatis-Plus maps to table columns,
 * plus tableindex, which it skips. Values are read through getters and set through setters that
 * can be chained. equals, canEqual and hashCode are built over the same seven fields, so two
 * instances that agree on each of them, tableindex included, compare equal and hash alike, and
 * toString prints those seven as well. The fields are package-private, so other classes in this
 * package can read and write them without the setters.
 */
package com.garneno.im.core.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;

public class PicInfo {
	/**
	 * 主键标识别
	 */
	long id;
	/**
	 * 组名
	 */
	String groupname;
	/**
	 * 标识
	 */
	String flag;
	/**
	 * 创建时间
	 */
	Date createtime;
	/**
	 * 照片地址
	 */
	String remotefilename;
	/**
	 * 照片的md5信息
	 */
	String picmd5info;
	/**
	 * 表索引，不映射到数据库列
	 */
	@TableField(exist = false)
	String tableindex;

	public long getId() {
		return this.id;
	}

	public String getGroupname() {
		return this.groupname;
	}

	public String getFlag() {
		return this.flag;
	}

	public Date getCreatetime() {
		return this.createtime;
	}

	public String getRemotefilename() {
		return this.remotefilename;
	}

	public String getPicmd5info() {
		return this.picmd5info;
	}

	public String getTableindex() {
		return this.tableindex;
	}

	/**
	 * Each setter returns this so calls can be chained, as in new PicInfo().setId(1).setFlag(f);
	 * no setter checks or copies its argument.
	 */
	public PicInfo setId(long id) {
		this.id = id;
		return this;
	}

	public PicInfo setGroupname(String groupname) {
		this.groupname = groupname;
		return this;
	}

	public PicInfo setFlag(String flag) {
		this.flag = flag;
		return this;
	}

	public PicInfo setCreatetime(Date createtime) {
		this.createtime = createtime;
		return this;
	}

	public PicInfo setRemotefilename(String remotefilename) {
		this.remotefilename = remotefilename;
		return this;
	}

	public PicInfo setPicmd5info(String picmd5info) {
		this.picmd5info = picmd5info;
		return this;
	}

	public PicInfo setTableindex(String tableindex) {
		this.tableindex = tableindex;
		return this;
	}

	@Override
	public String toString() {
		return "PicInfo(id=" + this.getId() + ", groupname=" + this.getGroupname() + ", flag=" + this.getFlag()
				+ ", createtime=" + this.getCreatetime() + ", remotefilename=" + this.getRemotefilename()
				+ ", picmd5info=" + this.getPicmd5info() + ", tableindex=" + this.getTableindex() + ")";
	}

	/**
	 * Two instances are equal only when id matches as a primitive and each object field is either
	 * null on both sides or equal by its own equals. tableindex is compared too, even though it is
	 * never stored in the database.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof PicInfo)) {
			return false;
		}
		final PicInfo other = (PicInfo) o;
		// Asking the other object's canEqual keeps equality symmetric when a subclass overrides
		// canEqual to refuse plain PicInfo instances.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		if (this.getId() != other.getId()) {
			return false;
		}
		final Object this$groupname = this.getGroupname();
		final Object other$groupname = other.getGroupname();
		if (this$groupname == null) {
			if (other$groupname != null) {
				return false;
			}
		}
		else if (!this$groupname.equals(other$groupname)) {
			return false;
		}
		final Object this$flag = this.getFlag();
		final Object other$flag = other.getFlag();
		if (this$flag == null) {
			if (other$flag != null) {
				return false;
			}
		}
		else if (!this$flag.equals(other$flag)) {
			return false;
		}
		final Object this$createtime = this.getCreatetime();
		final Object other$createtime = other.getCreatetime();
		if (this$createtime == null) {
			if (other$createtime != null) {
				return false;
			}
		}
		else if (!this$createtime.equals(other$createtime)) {
			return false;
		}
		final Object this$remotefilename = this.getRemotefilename();
		final Object other$remotefilename = other.getRemotefilename();
		if (this$remotefilename == null) {
			if (other$remotefilename != null) {
				return false;
			}
		}
		else if (!this$remotefilename.equals(other$remotefilename)) {
			return false;
		}
		final Object this$picmd5info = this.getPicmd5info();
		final Object other$picmd5info = other.getPicmd5info();
		if (this$picmd5info == null) {
			if (other$picmd5info != null) {
				return false;
			}
		}
		else if (!this$picmd5info.equals(other$picmd5info)) {
			return false;
		}
		final Object this$tableindex = this.getTableindex();
		final Object other$tableindex = other.getTableindex();
		if (this$tableindex == null) {
			if (other$tableindex != null) {
				return false;
			}
		}
		else if (!this$tableindex.equals(other$tableindex)) {
			return false;
		}
		return true;
	}

	/**
	 * A subclass that adds state can override this to return false for plain PicInfo objects, and
	 * equals above then rejects the pair from either side.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof PicInfo;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final long $id = this.getId();
		// The long id is folded to an int by XORing its upper 32 bits into the lower ones. For id
		// 5 the upper half is 0, so the fold gives 5 and result becomes 1*59+5 = 64.
		result = result * 59 + (int) ($id >>> 32 ^ $id);
		final Object $groupname = this.getGroupname();
		// Each null field adds the fixed 43 instead of a hash. This keeps hashCode consistent with
		// equals, which treats two nulls as equal, and the 59 multiplier makes the result depend
		// on field order.
		result = result * 59 + (($groupname == null) ? 43 : $groupname.hashCode());
		final Object $flag = this.getFlag();
		result = result * 59 + (($flag == null) ? 43 : $flag.hashCode());
		final Object $createtime = this.getCreatetime();
		result = result * 59 + (($createtime == null) ? 43 : $createtime.hashCode());
		final Object $remotefilename = this.getRemotefilename();
		result = result * 59 + (($remotefilename == null) ? 43 : $remotefilename.hashCode());
		final Object $picmd5info = this.getPicmd5info();
		result = result * 59 + (($picmd5info == null) ? 43 : $picmd5info.hashCode());
		final Object $tableindex = this.getTableindex();
		result = result * 59 + (($tableindex == null) ? 43 : $tableindex.hashCode());
		return result;
	}
}
