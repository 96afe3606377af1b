// Stand-in for the connected SDK vendor's Etch extension OnDataTransportObserver: the bandwidth
// observer a provider may put into the transport resources. The transports of this stand-in report
// nothing to it.
package org.apache.etch.bindings.java.transport;

public interface OnDataTransportObserver {
}
