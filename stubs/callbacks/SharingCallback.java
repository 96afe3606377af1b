// Stand-in for the Honor CCC digital key SDK's SharingCallback: the app's listener for events of one key sharing session.
package callbacks;

public interface SharingCallback {
}
