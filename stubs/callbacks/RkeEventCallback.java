// Stand-in for the Honor CCC digital key SDK's RkeEventCallback: the app's listener for remote keyless entry events of one digital key.
package callbacks;

public interface RkeEventCallback {
}
