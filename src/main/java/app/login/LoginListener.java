/*
 * Receives one login outcome per attempt, posted on the main thread by KwLoginManager.
 */
package app.login;

public interface LoginListener {

	/**
	 * 登录成功
	 */
	public void onUserLogin(UserInfo userInfo);

	/**
	 * 取消登录
	 */
	public void onCancel();

	/**
	 * 登录失败
	 */
	public void onFailed(int errorCode, String errorMsg);

}
