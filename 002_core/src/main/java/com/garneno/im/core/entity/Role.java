/*
 * Holds a role record, made of name, roleNo, pid, pno and des, on top of BaseEntity, and is
 * Serializable with a fixed serialVersionUID. Each setter returns this so calls can be chained.
 * equals and hashCode cover only these five fields and call neither BaseEntity version, and
 * toString likewise prints only them.
 */
package com.garneno.im.core.entity;

import com.garneno.im.core.base.BaseEntity;

import java.io.Serializable;

public class Role extends BaseEntity implements Serializable {
	/**
	 * Pinning the id stops Java serialization from computing one from the class shape, so adding a
	 * field does not by itself make previously serialized Role objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String name;

	private String roleNo;

	private Integer pid;

	private String pno;

	private String des;

	public String getName() {
		return this.name;
	}

	public String getRoleNo() {
		return this.roleNo;
	}

	public Integer getPid() {
		return this.pid;
	}

	public String getPno() {
		return this.pno;
	}

	public String getDes() {
		return this.des;
	}

	public Role setName(final String name) {
		this.name = name;
		return this;
	}

	public Role setRoleNo(final String roleNo) {
		this.roleNo = roleNo;
		return this;
	}

	public Role setPid(final Integer pid) {
		this.pid = pid;
		return this;
	}

	public Role setPno(final String pno) {
		this.pno = pno;
		return this;
	}

	public Role setDes(final String des) {
		this.des = des;
		return this;
	}

	@Override
	public String toString() {
		return "Role(name=" + this.getName() + ", roleNo=" + this.getRoleNo() + ", pid=" + this.getPid() + ", pno="
				+ this.getPno() + ", des=" + this.getDes() + ")";
	}

	/**
	 * super.equals is never called, so two Roles that differ only in state inherited from
	 * BaseEntity compare equal. pid is checked first, then the four strings, each null-safely.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Role)) {
			return false;
		}
		final Role other = (Role) o;
		// Asking the other object's canEqual keeps equality symmetric if a subclass narrows which
		// types it accepts.
		if (!other.canEqual((Object) this)) {
			return false;
		}
		final Object this$pid = this.getPid();
		final Object other$pid = other.getPid();
		if (this$pid == null) {
			if (other$pid != null) {
				return false;
			}
		}
		else if (!this$pid.equals(other$pid)) {
			return false;
		}
		final Object this$name = this.getName();
		final Object other$name = other.getName();
		if (this$name == null) {
			if (other$name != null) {
				return false;
			}
		}
		else if (!this$name.equals(other$name)) {
			return false;
		}
		final Object this$roleNo = this.getRoleNo();
		final Object other$roleNo = other.getRoleNo();
		if (this$roleNo == null) {
			if (other$roleNo != null) {
				return false;
			}
		}
		else if (!this$roleNo.equals(other$roleNo)) {
			return false;
		}
		final Object this$pno = this.getPno();
		final Object other$pno = other.getPno();
		if (this$pno == null) {
			if (other$pno != null) {
				return false;
			}
		}
		else if (!this$pno.equals(other$pno)) {
			return false;
		}
		final Object this$des = this.getDes();
		final Object other$des = other.getDes();
		if (this$des == null) {
			if (other$des != null) {
				return false;
			}
		}
		else if (!this$des.equals(other$des)) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean canEqual(final Object other) {
		return other instanceof Role;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		// The result starts at 1 rather than super.hashCode(), matching equals, which also ignores
		// inherited state. A null pid, like any null field, adds 43.
		int result = 1;
		final Object $pid = this.getPid();
		result = result * 59 + (($pid == null) ? 43 : $pid.hashCode());
		final Object $name = this.getName();
		result = result * 59 + (($name == null) ? 43 : $name.hashCode());
		final Object $roleNo = this.getRoleNo();
		result = result * 59 + (($roleNo == null) ? 43 : $roleNo.hashCode());
		final Object $pno = this.getPno();
		result = result * 59 + (($pno == null) ? 43 : $pno.hashCode());
		final Object $des = this.getDes();
		result = result * 59 + (($des == null) ? 43 : $des.hashCode());
		return result;
	}
}
