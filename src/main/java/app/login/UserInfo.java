/*
 * Holds a login result. KwLoginManager fills uid, name, avatar and sid with login type 1.
 * WebLoginController sets only the token, with login type 2, and leaves the other fields null.
 */
package app.login;

public class UserInfo {
	public int loginType;// 1-授权登录,2-登录加密串;
	public String token;// 登录加密串
	public String uid;
	public String name;// 用户昵称
	public String sid;
	public String avatar;// 头像

	public String getToken() {
		return token;
	}

	public void setLoginType(int type) {
		this.loginType = type;

	}

	public void setAvatar(String url) {
		avatar = url;

	}

	public String getSid() {
		return sid;
	}

	public void setName(String name) {
		this.name = name;

	}

	public int getLoginType() {
		return loginType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;

	}

}
