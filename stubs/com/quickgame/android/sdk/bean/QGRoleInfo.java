/*
 * Stand-in for the QuickGame SDK's role information (sign-in and billing service: not rebuilt).
 */
package com.quickgame.android.sdk.bean;

public class QGRoleInfo
{
	private String mRoleId;
	private String mRoleLevel;
	private String mRoleName;
	private String mServerName;
	private String mVipLevel;

	public void setRoleId(String roleId)
	{
		mRoleId = roleId;
	}

	public void setRoleLevel(String roleLevel)
	{
		mRoleLevel = roleLevel;
	}

	public void setRoleName(String roleName)
	{
		mRoleName = roleName;
	}

	public void setServerName(String serverName)
	{
		mServerName = serverName;
	}

	public void setVipLevel(String vipLevel)
	{
		mVipLevel = vipLevel;
	}

	@Override
	public String toString()
	{
		return "QGRoleInfo{roleId=" + mRoleId + ", roleLevel=" + mRoleLevel + ", roleName=" + mRoleName
				+ ", serverName=" + mServerName + ", vipLevel=" + mVipLevel + "}";
	}
}
