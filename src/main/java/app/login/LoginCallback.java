/*
 * Reports a login's outcome as a ticket string, an error code with message, or cancellation.
 */
package app.login;

public interface LoginCallback {

	public void onSuccess(String ticket);

	public void onFailed(int code, String msg);

	public void onCancel();
}
