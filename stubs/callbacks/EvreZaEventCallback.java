// Stand-in for the Honor CCC digital key SDK's EvreZaEventCallback: the app's listener for events of one digital key.
package callbacks;

public interface EvreZaEventCallback {
}
