/*
 * Turns each remote operation into an Etch request message and blocks the calling thread until the
 * matching reply comes back. Every outer method reads the shared AsyncCaller from calls2 and does
 * two things. Its begin method builds a message of one RemotingTypes message type, stores each
 * argument under a field key and passes it to _begincall, which returns a Mailbox. The paired end
 * method passes that Mailbox and the expected result type to _endcall, then returns the reply
 * value or rethrows the reply's exception. Code that needs overlapping calls can use calls2 or
 * asyncCaller directly, calling begin before end and giving each end the Mailbox its own begin
 * returned. Peer exceptions are narrowed to the checked remoting exceptions each method declares,
 * and every other failure surfaces unchecked.
 */
package de.torvatec.idrive;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Mailbox;

public final class RemoteProxy extends RemotingProxy {

	/**
	 * The single AsyncCaller that every synchronous wrapper below goes through. It is an inner
	 * instance, so all of its _newMessage, _begincall and _endcall calls run against this proxy.
	 * Field initializers run only after super(transport, vf) returns, so this field is still null
	 * while the RemotingProxy constructor is executing.
	 */
	public final AsyncCaller calls2 = new AsyncCaller();
	/**
	 * A second public name for the same AsyncCaller object, not a separate instance, so callers
	 * holding either field share one caller. It must stay below calls2: a field initializer may
	 * not read a field declared after it by simple name, so swapping the two declarations would
	 * not compile.
	 */
	public final AsyncCaller asyncCaller = calls2;

	/**
	 * Only forwards the delivery service and value factory to the superclass. Every message built
	 * and sent below goes through the inherited _newMessage, _begincall and _endcall helpers, not
	 * through fields of this class.
	 */
	public RemoteProxy(DeliveryService transport, ValueFactory vf) {
		super(transport, vf);
	}

	/**
	 * Makes one blocking MT_UPDATE_RADIO_PRESET round trip. The className argument is sent under
	 * FIELD_NAME, the same generic key that setLabel and setSourceName use, so only the message
	 * type separates these operations on the wire.
	 */
	public final void updateRadioPreset(java.lang.Integer handle,
			java.lang.String className, java.lang.Short refCount,
			java.lang.String instanceName)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		// The begin call is evaluated first, as the argument of the end call, so the request is
		// sent before this thread waits on the returned Mailbox. Every wrapper below follows this
		// same two-step pattern.
		AsyncCaller c = calls2;
		c.endUpdateRadioPreset(c.beginUpdateRadioPreset(handle, className,
				refCount, instanceName));
	}

	/**
	 * Declares no checked exceptions. Its end method rethrows any RuntimeException unchanged and
	 * wraps every other exception from the peer in a new RuntimeException, so callers only ever
	 * see unchecked failures.
	 */
	public final void releaseHandle(java.lang.Integer handle) {
		AsyncCaller c = calls2;
		c.endReleaseHandle(c.beginReleaseHandle(handle));
	}

	/**
	 * Sends handle, pos, size and data as four independent fields. Nothing here compares size with
	 * data.length, so, for example, size 10 with a 4-byte array reaches the peer exactly as given.
	 */
	public final void writeBlock(java.lang.Integer handle, java.lang.Integer pos,
			java.lang.Integer size, byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endWriteBlock(c.beginWriteBlock(handle, pos, size, data));
	}

	/**
	 * Declares no checked exceptions, so any checked peer failure arrives wrapped in a
	 * RuntimeException. The raw securityMap is placed into the message as the caller supplied it.
	 */
	public final void setVoicePriority(java.lang.Integer handle,
			BMWRemoting.VoicePriorityType voicePriorityType,
			java.util.Map securityMap) {
		AsyncCaller c = calls2;
		c.endSetVoicePriority(c.beginSetVoicePriority(handle, voicePriorityType,
				securityMap));
	}

	/**
	 * Returns the Integer that endRequestSession casts out of the MT_REQUEST_SESSION_RESULT reply.
	 * If the reply value is null, null is returned here, and unboxing it into an int at the call
	 * site would throw NullPointerException.
	 */
	public final java.lang.Integer requestSession(java.lang.Integer handle,
			java.lang.Integer pos, java.lang.String name,
			java.lang.Integer resourceId)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endRequestSession(c.beginRequestSession(handle, pos, name,
				resourceId));
	}

	/**
	 * Has the same unchecked-only contract as releaseHandle. Any checked exception from the peer
	 * becomes a RuntimeException whose cause is the original exception.
	 */
	public final void closeSession(java.lang.Integer handle) {
		AsyncCaller c = calls2;
		c.endCloseSession(c.beginCloseSession(handle));
	}

	/**
	 * Sends only handle and a FIELD_NAME string. FIELD_NAME is shared with requestSession,
	 * setSourceName, setNamedStatus and updateRadioPreset, so only the message type selects the
	 * operation.
	 */
	public final void setLabel(java.lang.Integer handle, java.lang.String name)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetLabel(c.beginSetLabel(handle, name));
	}

	/**
	 * Takes no arguments, so the MT_GET_CAPACITY message type alone identifies the request. Only
	 * the remoting Security and Service exceptions are declared; any other checked peer exception
	 * is wrapped by the end method.
	 */
	public final java.lang.Integer getCapacity()
			throws BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetCapacity(c.beginGetCapacity());
	}

	/**
	 * The enum mapMode is sent under FIELD_MODE, the same key that exchangeObject uses for its
	 * Integer mode. The peer must tell them apart by message type.
	 */
	public final void setMapMode(java.lang.Integer handle,
			BMWRemoting.MapMode mapMode)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetMapMode(c.beginSetMapMode(handle, mapMode));
	}

	/**
	 * Sends only the handle and blocks until MT_RESET_MAP_MODE_RESULT arrives or the peer reports
	 * one of the three declared remoting exceptions.
	 */
	public final void resetMapMode(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endResetMapMode(c.beginResetMapMode(handle));
	}

	/**
	 * Sends the handle and one SkipState enum value under FIELD_SKIP_STATE, then waits for the
	 * reply.
	 */
	public final void setSkipState(java.lang.Integer handle,
			BMWRemoting.SkipState skipState)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetSkipState(c.beginSetSkipState(handle, skipState));
	}

	/**
	 * Uses the same field layout as setNamedStatus: handle, FIELD_NAME and a Short under
	 * FIELD_REF_COUNT. Calling the wrong one of the two would still encode without error but would
	 * reach a different operation.
	 */
	public final void setSourceName(java.lang.Integer handle,
			java.lang.String name, java.lang.Short refCount)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetSourceName(c.beginSetSourceName(handle, name, refCount));
	}

	/**
	 * Sends the handle and a VolumeState enum value under FIELD_VOLUME_STATE, then waits for
	 * MT_SET_VOLUME_STATE_RESULT.
	 */
	public final void setVolumeState(java.lang.Integer handle,
			BMWRemoting.VolumeState volumeState)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetVolumeState(c.beginSetVolumeState(handle, volumeState));
	}

	/**
	 * Declares no checked exceptions, unlike most setters. Its size argument travels under
	 * FIELD_SIZE, the same key writeBlock uses for its byte count.
	 */
	public final void setVoiceMute(java.lang.Integer handle,
			java.lang.Integer size, java.lang.Boolean enabled) {
		AsyncCaller c = calls2;
		c.endSetVoiceMute(c.beginSetVoiceMute(handle, size, enabled));
	}

	/**
	 * Sends handle and text. It has the same layout as writeText and differs only in message type.
	 */
	public final void setTextContent(java.lang.Integer handle,
			java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetTextContent(c.beginSetTextContent(handle, text));
	}

	/**
	 * Returns the raw Map cast from the MT_FETCH_PERSISTENT_DATA_RESULT reply. The request carries
	 * no handle, only the resource type under FIELD_TYPE.
	 */
	public final java.util.Map fetchPersistentData(
			BMWRemoting.PersistentResourceType persistentResourceType)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endFetchPersistentData(c
				.beginFetchPersistentData(persistentResourceType));
	}

	/**
	 * Sends four fields: handle, targetId, an Integer under FIELD_VALUE and a Boolean under
	 * FIELD_ENABLED. FIELD_ENABLED is the same key that setEnabled and setVoiceMute use.
	 */
	public final void setVideoMode(java.lang.Integer handle,
			java.lang.Integer targetId, java.lang.Integer value,
			java.lang.Boolean enabled)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetVideoMode(c.beginSetVideoMode(handle, targetId, value, enabled));
	}

	/**
	 * Identifies the stored item by resource type and persistentId rather than by a handle. It
	 * pairs with fetchPersistentData, which sends the same type field.
	 */
	public final void storePersistentData(
			BMWRemoting.PersistentResourceType persistentResourceType,
			java.lang.Integer persistentId, byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endStorePersistentData(c.beginStorePersistentData(
				persistentResourceType, persistentId, data));
	}

	/**
	 * Returns the Integer from the reply. The ident and resourceName arguments are sent under
	 * FIELD_IDENT and FIELD_RESOURCE_NAME.
	 */
	public final java.lang.Integer openResource(java.lang.String ident,
			java.lang.String resourceName)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endOpenResource(c.beginOpenResource(ident, resourceName));
	}

	/**
	 * Sends the same two fields as getKeyIndex, FIELD_RESOURCE_NAME and FIELD_CONTENT, but under a
	 * different message type. Unlike getKeyIndex, it declares the three checked remoting
	 * exceptions.
	 */
	public final java.lang.Integer uploadFile(java.lang.String resourceName,
			byte[] content)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endUploadFile(c.beginUploadFile(resourceName, content));
	}

	/**
	 * Sends only a handle, like releaseHandle. Unlike releaseHandle, it declares the three checked
	 * remoting exceptions, so a peer rejection arrives under its own type instead of wrapped.
	 */
	public final void releaseResource(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endReleaseResource(c.beginReleaseResource(handle));
	}

	/**
	 * Uses the same handle, FIELD_TARGET_ID and FIELD_TEXT layout as setDataString; only the
	 * message type differs.
	 */
	public final void setLabelText(java.lang.Integer handle,
			java.lang.Integer targetId, java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetLabelText(c.beginSetLabelText(handle, targetId, text));
	}

	/**
	 * Sends a handle and a byte array under FIELD_DATA. It has the same layout as writeBuffer and
	 * differs only in message type.
	 */
	public final void setPayload(java.lang.Integer handle, byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetPayload(c.beginSetPayload(handle, data));
	}

	/**
	 * Declares no checked exceptions. Its end method wraps any checked peer exception in a
	 * RuntimeException, keeping the original as the cause.
	 */
	public final void setEnabled(java.lang.Integer handle, java.lang.Boolean enabled) {
		AsyncCaller c = calls2;
		c.endSetEnabled(c.beginSetEnabled(handle, enabled));
	}

	/**
	 * Sends a handle and a FIELD_DATA array and waits for MT_WRITE_BUFFER_RESULT. Its end method
	 * declares the three remoting exceptions.
	 */
	public final void writeBuffer(java.lang.Integer handle, byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endWriteBuffer(c.beginWriteBuffer(handle, data));
	}

	/**
	 * Sends only the handle and blocks until the stop request is answered or rejected.
	 */
	public final void stopPlayback(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endStopPlayback(c.beginStopPlayback(handle));
	}

	/**
	 * Sends seven ButtonState values. The parameter names are offset by one from the field keys:
	 * buttonState goes to FIELD_BUTTON_STATE_1 and buttonState6 goes to FIELD_BUTTON_STATE_7, as
	 * the begin method shows.
	 */
	public final void setButtonStates(java.lang.Integer handle,
			BMWRemoting.ButtonState buttonState,
			BMWRemoting.ButtonState buttonState1,
			BMWRemoting.ButtonState buttonState2,
			BMWRemoting.ButtonState buttonState3,
			BMWRemoting.ButtonState buttonState4,
			BMWRemoting.ButtonState buttonState5,
			BMWRemoting.ButtonState buttonState6)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetButtonStates(c.beginSetButtonStates(handle, buttonState,
				buttonState1, buttonState2, buttonState3, buttonState4,
				buttonState5, buttonState6));
	}

	/**
	 * Has exactly the same four-field layout as setResourceSize: handle, FIELD_ROW, FIELD_COLUMN
	 * and FIELD_TEXT. Only the message type separates the two.
	 */
	public final void setTextSize(java.lang.Integer handle,
			java.lang.Integer row, java.lang.Integer column,
			java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetTextSize(c.beginSetTextSize(handle, row, column, text));
	}

	/**
	 * Sends seven Integer regions. Unlike setButtonStates, parameter regionN maps directly to
	 * FIELD_REGION_N for N from 1 to 7.
	 */
	public final void setDisplayRegion(java.lang.Integer handle,
			java.lang.Integer region1, java.lang.Integer region2,
			java.lang.Integer region3, java.lang.Integer region4,
			java.lang.Integer region5, java.lang.Integer region6,
			java.lang.Integer region7)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetDisplayRegion(c.beginSetDisplayRegion(handle, region1, region2,
				region3, region4, region5, region6, region7));
	}

	/**
	 * Takes no arguments and returns the Integer cast from MT_GET_ACTIVE_ID_RESULT. Only the
	 * Security and Service exceptions are declared.
	 */
	public final java.lang.Integer getActiveId()
			throws BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetActiveId(c.beginGetActiveId());
	}

	/**
	 * Declares only the remoting IllegalArgument and Service exceptions. A remoting
	 * SecurityException from the peer is not tested by name in the end method, so it falls into
	 * the generic RuntimeException branches.
	 */
	public final void removeEntry(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endRemoveEntry(c.beginRemoveEntry(handle));
	}

	/**
	 * Sends a String key under FIELD_KEY and a raw Map under FIELD_MAP. FIELD_MAP is also the key
	 * setMapEntries uses.
	 */
	public final void setMapData(java.lang.Integer handle,
			java.lang.String key, java.util.Map map)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetMapData(c.beginSetMapData(handle, key, map));
	}

	/**
	 * Sends five fields: handle, id, text and two Booleans under FIELD_NOTIFICATION_FLAG and
	 * FIELD_NOTIFICATION_FLAG_2.
	 */
	public final void setNotification(java.lang.Integer handle,
			java.lang.Integer notificationId, java.lang.String notificationText,
			java.lang.Boolean notificationFlag, java.lang.Boolean notificationFlag2)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetNotification(c.beginSetNotification(handle, notificationId,
				notificationText, notificationFlag, notificationFlag2));
	}

	/**
	 * Sends the handle and a Boolean under FIELD_MUTE, then waits for MT_SET_PLAYBACK_MUTE_RESULT.
	 */
	public final void setPlaybackMute(java.lang.Integer handle,
			java.lang.Boolean mute)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetPlaybackMute(c.beginSetPlaybackMute(handle, mute));
	}

	/**
	 * Returns the Boolean cast from the reply. As with the Integer getters, a null reply value
	 * comes back as null rather than false.
	 */
	public final java.lang.Boolean isResourceReady(java.lang.Integer handle,
			BMWRemoting.RHMIResourceType rhmiResourceType,
			java.lang.String resourcePath, java.lang.Integer resourceId,
			byte[] resourceData)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endIsResourceReady(c.beginIsResourceReady(handle,
				rhmiResourceType, resourcePath, resourceId, resourceData));
	}

	/**
	 * Sends handle and text under the same keys as setTextContent, but as MT_WRITE_TEXT.
	 */
	public final void writeText(java.lang.Integer handle, java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endWriteText(c.beginWriteText(handle, text));
	}

	/**
	 * Declares only the IllegalArgument and Service exceptions. Any other checked peer exception
	 * is wrapped in a RuntimeException by endCancelRequest.
	 */
	public final void cancelRequest(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endCancelRequest(c.beginCancelRequest(handle));
	}

	/**
	 * Returns the Integer the peer assigns. The request carries the ident under FIELD_IDENT and
	 * the metadata under FIELD_META_DATA.
	 */
	public final java.lang.Integer registerApplication(java.lang.String ident,
			BMWRemoting.RHMIMetaData rhmiMetaData)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endRegisterApplication(c.beginRegisterApplication(ident,
				rhmiMetaData));
	}

	/**
	 * Sends the handle and a Boolean under FIELD_AVAILABLE and blocks for the reply.
	 */
	public final void setAvailable(java.lang.Integer handle,
			java.lang.Boolean available)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetAvailable(c.beginSetAvailable(handle, available));
	}

	/**
	 * Returns nothing even though it sends a request and waits for MT_GET_STATUS_RESULT.
	 * endGetStatus ignores whatever value _endcall returns.
	 */
	public final void getStatus(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endGetStatus(c.beginGetStatus(handle));
	}

	/**
	 * Sends the same FIELD_IDENT and FIELD_META_DATA pair as registerApplication, plus the version
	 * under FIELD_VERSION, and returns the Integer from the reply.
	 */
	public final java.lang.Integer registerVersionedApp(java.lang.String ident,
			BMWRemoting.RHMIVersion rhmiVersion,
			BMWRemoting.RHMIMetaData rhmiMetaData)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endRegisterVersionedApp(c.beginRegisterVersionedApp(ident,
				rhmiVersion, rhmiMetaData));
	}

	/**
	 * Sends the handle and a PlaybackState enum value under FIELD_PLAYBACK_STATE.
	 */
	public final void setPlaybackState(java.lang.Integer handle,
			BMWRemoting.PlaybackState playbackState)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetPlaybackState(c.beginSetPlaybackState(handle, playbackState));
	}

	/**
	 * Sends only the handle. This is the same single-field layout as getStatus, setColorMode,
	 * clearHandle and setPlayerState.
	 */
	public final void requestStatus(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endRequestStatus(c.beginRequestStatus(handle));
	}

	/**
	 * Sends only the handle, with no mode value, so everything beyond the handle is chosen by the
	 * message type alone.
	 */
	public final void setColorMode(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetColorMode(c.beginSetColorMode(handle));
	}

	/**
	 * Sends only the handle and waits for MT_CLEAR_HANDLE_RESULT. The three remoting exceptions
	 * are declared.
	 */
	public final void clearHandle(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endClearHandle(c.beginClearHandle(handle));
	}

	/**
	 * Returns the raw Map from the reply. The query string uses FIELD_QUERY, which getMapByName
	 * also uses without a handle.
	 */
	public final java.util.Map queryResource(java.lang.Integer handle,
			java.lang.String query)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endQueryResource(c.beginQueryResource(handle, query));
	}

	/**
	 * Sends the connection type under FIELD_CONNECTION_TYPE, the same key that setAvState and
	 * setAvConnection use.
	 */
	public final void setConnectionType(java.lang.Integer handle,
			BMWRemoting.AVConnectionType avConnectionType)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetConnectionType(c.beginSetConnectionType(handle, avConnectionType));
	}

	/**
	 * Sends the command enum under FIELD_PLAYLIST_COMMAND and its Integer argument under
	 * FIELD_PLAYLIST_VALUE.
	 */
	public final void sendPlaylistCommand(java.lang.Integer handle,
			BMWRemoting.PlaylistCommand command, java.lang.Integer value)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSendPlaylistCommand(c.beginSendPlaylistCommand(handle, command, value));
	}

	/**
	 * Sends six values: handle, step count, two Boolean flags, a tilt enum and a ButtonState under
	 * FIELD_ROTARY_BUTTON_STATE rather than the numbered button keys.
	 */
	public final void setRotaryState(java.lang.Integer handle,
			java.lang.Integer rotarySteps, java.lang.Boolean rotaryFlag,
			java.lang.Boolean rotaryFlag2, BMWRemoting.RotaryTilt rotaryTilt,
			BMWRemoting.ButtonState buttonState)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetRotaryState(c.beginSetRotaryState(handle, rotarySteps,
				rotaryFlag, rotaryFlag2, rotaryTilt, buttonState));
	}

	/**
	 * Sends only the handle. It is the counterpart of the Integer returned by registerApplication
	 * or registerVersionedApp, as far as both use a handle-typed Integer.
	 */
	public final void unregisterApplication(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endUnregisterApplication(c.beginUnregisterApplication(handle));
	}

	/**
	 * Returns the Integer cast from MT_LOOKUP_ID_RESULT. The request carries the ident, an index
	 * and a name.
	 */
	public final java.lang.Integer lookupId(java.lang.String ident, java.lang.Integer index,
			java.lang.String lookupName)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endLookupId(c.beginLookupId(ident, index, lookupName));
	}

	/**
	 * Has the same layout as setLabelText: handle, FIELD_TARGET_ID and FIELD_TEXT.
	 */
	public final void setDataString(java.lang.Integer handle, java.lang.Integer targetId,
			java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetDataString(c.beginSetDataString(handle, targetId, text));
	}

	/**
	 * Declares no checked exceptions and sends only the handle. Every checked peer failure is
	 * wrapped in a RuntimeException.
	 */
	public final void setPosition(java.lang.Integer handle) {
		AsyncCaller c = calls2;
		c.endSetPosition(c.beginSetPosition(handle));
	}

	/**
	 * Has the same field layout as setTextSize, including FIELD_TEXT, but is sent as
	 * MT_SET_RESOURCE_SIZE.
	 */
	public final void setResourceSize(java.lang.Integer handle, java.lang.Integer row,
			java.lang.Integer column, java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetResourceSize(c.beginSetResourceSize(handle, row, column, text));
	}

	/**
	 * Sends the connection type under FIELD_CONNECTION_TYPE and the player state under
	 * FIELD_PLAYER_STATE.
	 */
	public final void setAvState(java.lang.Integer handle,
			BMWRemoting.AVConnectionType avConnectionType, BMWRemoting.AVPlayerState avPlayerState)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetAvState(c.beginSetAvState(handle, avConnectionType,
				avPlayerState));
	}

	/**
	 * propertyValue is typed Object, so the compiler puts no limit on what is placed into the
	 * message. Whether the value can be encoded is left to the value factory at send time.
	 */
	public final void setPayloadObject(java.lang.Integer handle, java.lang.Integer property,
			java.lang.Object propertyValue)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetPayloadObject(c.beginSetPayloadObject(handle, property, propertyValue));
	}

	/**
	 * Sends the handle and a connection type under FIELD_CONNECTION_TYPE. This matches
	 * setConnectionType's layout exactly.
	 */
	public final void setAvConnection(java.lang.Integer handle,
			BMWRemoting.AVConnectionType avConnectionType)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetAvConnection(c.beginSetAvConnection(handle, avConnectionType));
	}

	/**
	 * Sends a row, a count and a raw Map. Nothing here checks that count matches map.size(); both
	 * are sent exactly as given.
	 */
	public final void setMapEntries(java.lang.Integer handle, java.lang.Integer row,
			java.lang.Integer count, java.util.Map map)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetMapEntries(c.beginSetMapEntries(handle, row, count, map));
	}

	/**
	 * Sends only the handle and waits for MT_SET_PLAYER_STATE_RESULT.
	 */
	public final void setPlayerState(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetPlayerState(c.beginSetPlayerState(handle));
	}

	/**
	 * Sends label, text and an entry id alongside the handle, and waits for the reply.
	 */
	public final void createTextEntry(java.lang.Integer handle, java.lang.String label,
			java.lang.String text, java.lang.Integer entryId)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endCreateTextEntry(c.beginCreateTextEntry(handle, label, text, entryId));
	}

	/**
	 * Sends the resource type under FIELD_TYPE and the bytes under FIELD_DATA.
	 */
	public final void setResourceData(java.lang.Integer handle,
			BMWRemoting.RHMIResourceType rhmiResourceType, byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetResourceData(c.beginSetResourceData(handle,
				rhmiResourceType, data));
	}

	/**
	 * Returns the Integer cast from the reply for a single FIELD_IDENT lookup.
	 */
	public final java.lang.Integer getIdByName(java.lang.String ident)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetIdByName(c.beginGetIdByName(ident));
	}

	/**
	 * Takes no arguments and returns the Integer from MT_GET_PAYLOAD_VALUE_RESULT. Only the
	 * Security and Service exceptions are declared.
	 */
	public final java.lang.Integer getPayloadValue()
			throws BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetPayloadValue(c.beginGetPayloadValue());
	}

	/**
	 * Sends a column under FIELD_COLUMN and the map under FIELD_INDEXED_MAP.
	 */
	public final void setIndexedMap(java.lang.Integer handle, java.lang.Integer column,
			java.util.Map indexedMap)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetIndexedMap(c.beginSetIndexedMap(handle, column, indexedMap));
	}

	/**
	 * Uses the same handle, FIELD_LABEL and FIELD_TEXT layout as setLabelEntry.
	 */
	public final void setConnectionState(java.lang.Integer handle,
			java.lang.String label, java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetConnectionState(c.beginSetConnectionState(handle, label, text));
	}

	/**
	 * Declares only the IllegalArgument and Service exceptions, and sends only the handle.
	 */
	public final void setMapRange(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetMapRange(c.beginSetMapRange(handle));
	}

	/**
	 * Sends the handle, label and text and waits for MT_SET_LABEL_ENTRY_RESULT.
	 */
	public final void setLabelEntry(java.lang.Integer handle,
			java.lang.String label, java.lang.String text)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetLabelEntry(c.beginSetLabelEntry(handle, label, text));
	}

	/**
	 * Returns the String cast from the reply. Only the IllegalArgument and Service exceptions are
	 * declared.
	 */
	public final java.lang.String getTextValue(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetTextValue(c.beginGetTextValue(handle));
	}

	/**
	 * Sends a style string under FIELD_STYLE in addition to label and text. setExtendedText sends
	 * the same four fields plus an image.
	 */
	public final void setTextStyle(java.lang.Integer handle,
			java.lang.String label, java.lang.String text, java.lang.String style)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetTextStyle(c.beginSetTextStyle(handle, label, text, style));
	}

	/**
	 * Returns the byte array from the reply. Only the IllegalArgument and Security exceptions are
	 * declared, so a remoting ServiceException is not caught under its own type.
	 */
	public final byte[] transformBytes(byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException {
		AsyncCaller c = calls2;
		return c.endTransformBytes(c.beginTransformBytes(data));
	}

	/**
	 * Sends handle, label, text and style, plus an image array under FIELD_IMAGE.
	 */
	public final void setExtendedText(java.lang.Integer handle,
			java.lang.String label, java.lang.String text, java.lang.String style,
			byte[] image)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetExtendedText(c.beginSetExtendedText(handle, label, text, style, image));
	}

	/**
	 * Sends a single byte array with no handle. It declares only the IllegalArgument and Security
	 * exceptions.
	 */
	public final void sendBytes(byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException {
		AsyncCaller c = calls2;
		c.endSendBytes(c.beginSendBytes(data));
	}

	/**
	 * Returns the reply value as a plain Object with no cast, so the caller must check its runtime
	 * type.
	 */
	public final java.lang.Object exchangeObject(java.lang.Object data,
			java.lang.Integer mode, java.lang.Integer length)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endExchangeObject(c.beginExchangeObject(data, mode, length));
	}

	/**
	 * The only call here that declares the remoting IllegalStateException. It declares no
	 * ServiceException.
	 */
	public final java.lang.String getVersionedText(byte[] data,
			BMWRemoting.VersionInfo versionInfo)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.IllegalStateException, BMWRemoting.SecurityException {
		AsyncCaller c = calls2;
		return c.endGetVersionedText(c
				.beginGetVersionedText(data, versionInfo));
	}

	/**
	 * Returns the raw Map for a FIELD_QUERY string sent without any handle.
	 */
	public final java.util.Map getMapByName(java.lang.String query)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetMapByName(c.beginGetMapByName(query));
	}

	/**
	 * Sends only the ident string and declares the IllegalArgument and Security exceptions.
	 */
	public final void clearName(java.lang.String ident)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException {
		AsyncCaller c = calls2;
		c.endClearName(c.beginClearName(ident));
	}

	/**
	 * Sends only the handle and declares the IllegalArgument and Service exceptions, the same set
	 * as cancelRequest.
	 */
	public final void cancelHandle(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endCancelHandle(c.beginCancelHandle(handle));
	}

	/**
	 * Takes no arguments and returns the Integer from MT_GET_TIMESTAMP_RESULT.
	 */
	public final java.lang.Integer getTimestamp()
			throws BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetTimestamp(c.beginGetTimestamp());
	}

	/**
	 * Takes no arguments and returns the Integer from MT_GET_COUNT_RESULT, with the Security and
	 * Service exceptions declared.
	 */
	public final java.lang.Integer getCount() throws BMWRemoting.SecurityException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		return c.endGetCount(c.beginGetCount());
	}

	/**
	 * Sends only the handle and declares all three remoting exceptions, unlike releaseHandle.
	 */
	public final void removeHandle(java.lang.Integer handle)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endRemoveHandle(c.beginRemoveHandle(handle));
	}

	/**
	 * Sends the handle and an Integer under FIELD_POS, the same key writeBlock and requestSession
	 * use.
	 */
	public final void setPair(java.lang.Integer handle,
			java.lang.Integer pos)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetPair(c.beginSetPair(handle, pos));
	}

	/**
	 * Sends the diagnostics type under FIELD_TYPE and a byte array under FIELD_DATA. Only the
	 * IllegalArgument and Service exceptions are declared.
	 */
	public final void runDiagnostics(java.lang.Integer handle,
			BMWRemoting.VDSDiagnosticsType vDSDiagnosticsType,
			byte[] data)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endRunDiagnostics(c.beginRunDiagnostics(handle, vDSDiagnosticsType,
				data));
	}

	/**
	 * Uses the same layout as setSourceName but is sent as MT_SET_NAMED_STATUS.
	 */
	public final void setNamedStatus(java.lang.Integer handle,
			java.lang.String name, java.lang.Short refCount)
			throws BMWRemoting.IllegalArgumentException,
			BMWRemoting.SecurityException, BMWRemoting.ServiceException {
		AsyncCaller c = calls2;
		c.endSetNamedStatus(c.beginSetNamedStatus(handle, name, refCount));
	}

	/**
	 * Sends the same two fields as uploadFile but declares no checked exceptions. It returns the
	 * Integer from the reply.
	 */
	public final java.lang.Integer getKeyIndex(java.lang.String resourceName, byte[] content) {
		AsyncCaller c = calls2;
		return c.endGetKeyIndex(c.beginGetKeyIndex(resourceName, content));
	}

	/**
	 * A non-static inner class, so every instance reaches its proxy through RemoteProxy.this and
	 * can only be created from a RemoteProxy. Each begin method returns the Mailbox as soon as
	 * _begincall has taken the request, so a caller can issue several requests before collecting
	 * their replies with the matching end methods.
	 */
	public final class AsyncCaller extends RemotingCalls {

		/**
		 * Holds no fields of its own, so another instance created from the same proxy would behave
		 * exactly like calls2.
		 */
		public AsyncCaller() {
			super();
		}

		/**
		 * Builds the MT_UPDATE_RADIO_PRESET request from four fields. className is stored under
		 * FIELD_NAME, not a dedicated key.
		 */
		public final Mailbox beginUpdateRadioPreset(java.lang.Integer handle,
				java.lang.String className, java.lang.Short refCount,
				java.lang.String instanceName) {
			// Creates an empty request of this message type through the enclosing proxy; the puts
			// below fill its fields.
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_UPDATE_RADIO_PRESET);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_NAME, className);
			_m0.put(RemotingTypes.FIELD_REF_COUNT, refCount);
			_m0.put(RemotingTypes.FIELD_INSTANCE_NAME, instanceName);
			// Sends the filled request and returns the Mailbox on which its reply will arrive.
			// That exact Mailbox must be passed to endUpdateRadioPreset.
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for the reply to a beginUpdateRadioPreset request. It returns normally on success
		 * and rethrows the peer's exception otherwise.
		 */
		public final void endUpdateRadioPreset(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				// _endcall waits on the Mailbox for a reply of the named result type and either
				// returns the reply value or throws the exception it carries. This operation is
				// void, so the value is ignored.
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_UPDATE_RADIO_PRESET_RESULT);
				return;
			} catch (Exception _ex) {
				// Each declared remoting exception is rethrown under its own type so callers can
				// catch it specifically rather than as a generic Exception.
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				// Reached only by a checked exception outside the declared set. It is wrapped with
				// the peer exception's text in the message and kept as the cause.
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a one-field MT_RELEASE_HANDLE request and returns the Mailbox for its reply.
		 */
		public final Mailbox beginReleaseHandle(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_RELEASE_HANDLE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Checks no remoting exception by name. A RuntimeException is rethrown as is, and any
		 * other exception is wrapped, so this method throws only unchecked exceptions.
		 */
		public final void endReleaseHandle(Mailbox _m0) {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_RELEASE_HANDLE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Puts handle, pos, size and data into the request in that order. Because fields are
		 * stored under keys, the order of the puts does not matter to the message.
		 */
		public final Mailbox beginWriteBlock(java.lang.Integer handle,
				java.lang.Integer pos, java.lang.Integer size, byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_WRITE_BLOCK);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_POS, pos);
			_m0.put(RemotingTypes.FIELD_SIZE, size);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests the remoting Security, Service and IllegalArgument exceptions in that order before
		 * the unchecked fallback.
		 */
		public final void endWriteBlock(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_WRITE_BLOCK_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Stores the priority enum and the raw security map next to the handle, then hands the
		 * request to _begincall.
		 */
		public final Mailbox beginSetVoicePriority(java.lang.Integer handle,
				BMWRemoting.VoicePriorityType voicePriorityType,
				java.util.Map securityMap) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_VOICE_PRIORITY);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_VOICE_PRIORITY_TYPE, voicePriorityType);
			_m0.put(RemotingTypes.FIELD_SECURITY_MAP, securityMap);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Declares no checked exceptions. Any checked peer failure is wrapped in a
		 * RuntimeException with the original as its cause.
		 */
		public final void endSetVoicePriority(Mailbox _m0) {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_VOICE_PRIORITY_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_REQUEST_SESSION with handle, pos, name and resourceId, four separate keys.
		 */
		public final Mailbox beginRequestSession(java.lang.Integer handle,
				java.lang.Integer pos, java.lang.String name,
				java.lang.Integer resourceId) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_REQUEST_SESSION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_POS, pos);
			_m0.put(RemotingTypes.FIELD_NAME, name);
			_m0.put(RemotingTypes.FIELD_RESOURCE_ID, resourceId);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer session value from the reply, or rethrows one of the three remoting
		 * exceptions.
		 */
		public final java.lang.Integer endRequestSession(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				// The cast sits inside the try, so a reply value of another type raises
				// ClassCastException, which the RuntimeException branch rethrows unchanged.
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_REQUEST_SESSION_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_CLOSE_SESSION.
		 */
		public final Mailbox beginCloseSession(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_CLOSE_SESSION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Throws only unchecked exceptions; a checked exception from the peer is wrapped.
		 */
		public final void endCloseSession(Mailbox _m0) {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_CLOSE_SESSION_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_LABEL with the label string under the shared FIELD_NAME key.
		 */
		public final Mailbox beginSetLabel(java.lang.Integer handle,
				java.lang.String name) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_LABEL);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_NAME, name);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Rethrows the remoting Security, Service or IllegalArgument exception from the reply
		 * under its own type.
		 */
		public final void endSetLabel(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_LABEL_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a request with no fields; the MT_GET_CAPACITY type alone identifies it.
		 */
		public final Mailbox beginGetCapacity() {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_CAPACITY);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Integer. Service is tested before Security, and any other
		 * checked exception is wrapped.
		 */
		public final java.lang.Integer endGetCapacity(Mailbox _m0)
				throws BMWRemoting.SecurityException,
				BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_CAPACITY_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Stores the MapMode enum under the general FIELD_MODE key next to the handle.
		 */
		public final Mailbox beginSetMapMode(java.lang.Integer handle,
				BMWRemoting.MapMode mapMode) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_MAP_MODE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_MODE, mapMode);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Rethrows Security, Service or IllegalArgument exceptions from the reply, and otherwise
		 * returns once MT_SET_MAP_MODE_RESULT arrives.
		 */
		public final void endSetMapMode(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_MAP_MODE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_RESET_MAP_MODE.
		 */
		public final Mailbox beginResetMapMode(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_RESET_MAP_MODE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests IllegalArgument first, then Service, then Security. The declared set is the same
		 * as endSetMapMode's, only the test order differs.
		 */
		public final void endResetMapMode(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_RESET_MAP_MODE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_SKIP_STATE with the handle and the SkipState enum.
		 */
		public final Mailbox beginSetSkipState(java.lang.Integer handle,
				BMWRemoting.SkipState skipState) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_SKIP_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_SKIP_STATE, skipState);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_SKIP_STATE_RESULT and rethrows any of the three declared remoting
		 * exceptions.
		 */
		public final void endSetSkipState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_SKIP_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_SOURCE_NAME with the name under FIELD_NAME and a Short under
		 * FIELD_REF_COUNT.
		 */
		public final Mailbox beginSetSourceName(java.lang.Integer handle,
				java.lang.String name, java.lang.Short refCount) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_SOURCE_NAME);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_NAME, name);
			_m0.put(RemotingTypes.FIELD_REF_COUNT, refCount);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Rethrows Security, Service or IllegalArgument exceptions in that test order. Other
		 * checked exceptions are wrapped.
		 */
		public final void endSetSourceName(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_SOURCE_NAME_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_VOLUME_STATE with the handle and the VolumeState enum.
		 */
		public final Mailbox beginSetVolumeState(java.lang.Integer handle,
				BMWRemoting.VolumeState volumeState) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_VOLUME_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_VOLUME_STATE, volumeState);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_VOLUME_STATE_RESULT and maps the reply's exception onto the three
		 * declared remoting types.
		 */
		public final void endSetVolumeState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_VOLUME_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Stores the size under FIELD_SIZE and the Boolean under FIELD_ENABLED along with the
		 * handle.
		 */
		public final Mailbox beginSetVoiceMute(java.lang.Integer handle,
				java.lang.Integer size, java.lang.Boolean enabled) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_VOICE_MUTE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_SIZE, size);
			_m0.put(RemotingTypes.FIELD_ENABLED, enabled);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Declares nothing checked. Any non-runtime exception from the peer surfaces as a
		 * RuntimeException with the peer exception as cause.
		 */
		public final void endSetVoiceMute(Mailbox _m0) {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_VOICE_MUTE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_TEXT_CONTENT from the handle and text.
		 */
		public final Mailbox beginSetTextContent(java.lang.Integer handle,
				java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_TEXT_CONTENT);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Rethrows the declared remoting exceptions, testing IllegalArgument before Service and
		 * Security.
		 */
		public final void endSetTextContent(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_TEXT_CONTENT_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a request with one field, the resource type under FIELD_TYPE, and no handle.
		 */
		public final Mailbox beginFetchPersistentData(
				BMWRemoting.PersistentResourceType persistentResourceType) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_FETCH_PERSISTENT_DATA);
			_m0.put(RemotingTypes.FIELD_TYPE, persistentResourceType);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to a raw Map. A reply value of another type raises
		 * ClassCastException, which is rethrown unchanged by the RuntimeException branch.
		 */
		public final java.util.Map endFetchPersistentData(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.util.Map) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_FETCH_PERSISTENT_DATA_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Puts four values into MT_SET_VIDEO_MODE, including an Integer under the generic
		 * FIELD_VALUE key.
		 */
		public final Mailbox beginSetVideoMode(java.lang.Integer handle,
				java.lang.Integer targetId, java.lang.Integer value,
				java.lang.Boolean enabled) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_VIDEO_MODE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TARGET_ID, targetId);
			_m0.put(RemotingTypes.FIELD_VALUE, value);
			_m0.put(RemotingTypes.FIELD_ENABLED, enabled);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_VIDEO_MODE_RESULT and rethrows the reply's exception if it is one of
		 * the three declared remoting types.
		 */
		public final void endSetVideoMode(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_VIDEO_MODE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Stores type, persistentId and data. There is no handle field, so the target is
		 * identified by the type and id.
		 */
		public final Mailbox beginStorePersistentData(
				BMWRemoting.PersistentResourceType persistentResourceType,
				java.lang.Integer persistentId, byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_STORE_PERSISTENT_DATA);
			_m0.put(RemotingTypes.FIELD_TYPE, persistentResourceType);
			_m0.put(RemotingTypes.FIELD_PERSISTENT_ID, persistentId);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns once MT_STORE_PERSISTENT_DATA_RESULT arrives, or rethrows a declared remoting
		 * exception.
		 */
		public final void endStorePersistentData(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_STORE_PERSISTENT_DATA_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_OPEN_RESOURCE from two strings under FIELD_IDENT and FIELD_RESOURCE_NAME.
		 */
		public final Mailbox beginOpenResource(java.lang.String ident,
				java.lang.String resourceName) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_OPEN_RESOURCE);
			_m0.put(RemotingTypes.FIELD_IDENT, ident);
			_m0.put(RemotingTypes.FIELD_RESOURCE_NAME, resourceName);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer cast from the reply, typically used as the handle argument of later
		 * calls that take one.
		 */
		public final java.lang.Integer endOpenResource(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_OPEN_RESOURCE_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_UPLOAD_FILE with the name and the content bytes, the same keys
		 * beginGetKeyIndex uses.
		 */
		public final Mailbox beginUploadFile(java.lang.String resourceName,
				byte[] content) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_UPLOAD_FILE);
			_m0.put(RemotingTypes.FIELD_RESOURCE_NAME, resourceName);
			_m0.put(RemotingTypes.FIELD_CONTENT, content);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer from MT_UPLOAD_FILE_RESULT, or rethrows one of the three declared
		 * remoting exceptions.
		 */
		public final java.lang.Integer endUploadFile(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_UPLOAD_FILE_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_RELEASE_RESOURCE.
		 */
		public final Mailbox beginReleaseResource(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_RELEASE_RESOURCE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Unlike endReleaseHandle, this recognises all three remoting exceptions and rethrows each
		 * under its own type.
		 */
		public final void endReleaseResource(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_RELEASE_RESOURCE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_LABEL_TEXT with the target id under FIELD_TARGET_ID and the text under
		 * FIELD_TEXT.
		 */
		public final Mailbox beginSetLabelText(java.lang.Integer handle,
				java.lang.Integer targetId, java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_LABEL_TEXT);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TARGET_ID, targetId);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_LABEL_TEXT_RESULT and maps the reply's exception onto the declared
		 * remoting types.
		 */
		public final void endSetLabelText(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_LABEL_TEXT_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_PAYLOAD with the handle and the byte array under FIELD_DATA.
		 */
		public final Mailbox beginSetPayload(java.lang.Integer handle,
				byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_PAYLOAD);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on a successful reply and otherwise rethrows IllegalArgument, Service or
		 * Security exceptions under their own types.
		 */
		public final void endSetPayload(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_PAYLOAD_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_ENABLED from the handle and a Boolean under FIELD_ENABLED.
		 */
		public final Mailbox beginSetEnabled(java.lang.Integer handle,
				java.lang.Boolean enabled) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_ENABLED);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_ENABLED, enabled);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Throws only unchecked exceptions; any checked peer exception is wrapped with its text in
		 * the message.
		 */
		public final void endSetEnabled(Mailbox _m0) {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_ENABLED_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_WRITE_BUFFER with the handle and the data array.
		 */
		public final Mailbox beginWriteBuffer(java.lang.Integer handle,
				byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_WRITE_BUFFER);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_WRITE_BUFFER_RESULT and rethrows the three declared remoting exceptions
		 * under their own types.
		 */
		public final void endWriteBuffer(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_WRITE_BUFFER_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_STOP_PLAYBACK.
		 */
		public final Mailbox beginStopPlayback(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_STOP_PLAYBACK);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns once the stop request is answered, or rethrows a declared remoting exception
		 * from the reply.
		 */
		public final void endStopPlayback(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_STOP_PLAYBACK_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_BUTTON_STATES from the handle and seven ButtonState values, each under its
		 * own numbered key.
		 */
		public final Mailbox beginSetButtonStates(java.lang.Integer handle,
				BMWRemoting.ButtonState buttonState,
				BMWRemoting.ButtonState buttonState1,
				BMWRemoting.ButtonState buttonState2,
				BMWRemoting.ButtonState buttonState3,
				BMWRemoting.ButtonState buttonState4,
				BMWRemoting.ButtonState buttonState5,
				BMWRemoting.ButtonState buttonState6) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_BUTTON_STATES);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			// Numbering shifts here: the unsuffixed buttonState fills FIELD_BUTTON_STATE_1, so
			// each following parameter lands one number higher than its suffix.
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_1, buttonState);
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_2, buttonState1);
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_3, buttonState2);
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_4, buttonState3);
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_5, buttonState4);
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_6, buttonState5);
			_m0.put(RemotingTypes.FIELD_BUTTON_STATE_7, buttonState6);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_BUTTON_STATES_RESULT and rethrows IllegalArgument, Service or Security
		 * exceptions.
		 */
		public final void endSetButtonStates(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_BUTTON_STATES_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_TEXT_SIZE from row, column and text; beginSetResourceSize uses the same
		 * keys.
		 */
		public final Mailbox beginSetTextSize(java.lang.Integer handle,
				java.lang.Integer row, java.lang.Integer column,
				java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_TEXT_SIZE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_ROW, row);
			_m0.put(RemotingTypes.FIELD_COLUMN, column);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows any of the three declared remoting exceptions.
		 */
		public final void endSetTextSize(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_TEXT_SIZE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_DISPLAY_REGION with region1 through region7 stored under FIELD_REGION_1
		 * through FIELD_REGION_7 in matching order.
		 */
		public final Mailbox beginSetDisplayRegion(java.lang.Integer handle,
				java.lang.Integer region1, java.lang.Integer region2,
				java.lang.Integer region3, java.lang.Integer region4,
				java.lang.Integer region5, java.lang.Integer region6,
				java.lang.Integer region7) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_DISPLAY_REGION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_REGION_1, region1);
			_m0.put(RemotingTypes.FIELD_REGION_2, region2);
			_m0.put(RemotingTypes.FIELD_REGION_3, region3);
			_m0.put(RemotingTypes.FIELD_REGION_4, region4);
			_m0.put(RemotingTypes.FIELD_REGION_5, region5);
			_m0.put(RemotingTypes.FIELD_REGION_6, region6);
			_m0.put(RemotingTypes.FIELD_REGION_7, region7);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_DISPLAY_REGION_RESULT and maps the reply's exception onto the declared
		 * remoting types.
		 */
		public final void endSetDisplayRegion(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_DISPLAY_REGION_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a request with no fields; the MT_GET_ACTIVE_ID type alone identifies it.
		 */
		public final Mailbox beginGetActiveId() {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_ACTIVE_ID);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Integer. Only the Service and Security exceptions are tested by
		 * name.
		 */
		public final java.lang.Integer endGetActiveId(Mailbox _m0)
				throws BMWRemoting.SecurityException,
				BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_ACTIVE_ID_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_REMOVE_ENTRY.
		 */
		public final Mailbox beginRemoveEntry(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_REMOVE_ENTRY);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests only Service and IllegalArgument by name; any other exception goes through the
		 * generic RuntimeException branches.
		 */
		public final void endRemoveEntry(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_REMOVE_ENTRY_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_MAP_DATA with a String key under FIELD_KEY and a raw Map under FIELD_MAP.
		 */
		public final Mailbox beginSetMapData(java.lang.Integer handle,
				java.lang.String key, java.util.Map map) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_MAP_DATA);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_KEY, key);
			_m0.put(RemotingTypes.FIELD_MAP, map);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_MAP_DATA_RESULT and rethrows the three declared remoting exceptions
		 * under their own types.
		 */
		public final void endSetMapData(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_MAP_DATA_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_NOTIFICATION from five values, including two Booleans under separate flag
		 * keys.
		 */
		public final Mailbox beginSetNotification(java.lang.Integer handle,
				java.lang.Integer notificationId, java.lang.String notificationText,
				java.lang.Boolean notificationFlag, java.lang.Boolean notificationFlag2) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_NOTIFICATION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_NOTIFICATION_ID, notificationId);
			_m0.put(RemotingTypes.FIELD_NOTIFICATION_TEXT, notificationText);
			_m0.put(RemotingTypes.FIELD_NOTIFICATION_FLAG, notificationFlag);
			_m0.put(RemotingTypes.FIELD_NOTIFICATION_FLAG_2, notificationFlag2);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and otherwise rethrows IllegalArgument, Service or Security
		 * exceptions.
		 */
		public final void endSetNotification(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_NOTIFICATION_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_PLAYBACK_MUTE from the handle and a Boolean under FIELD_MUTE.
		 */
		public final Mailbox beginSetPlaybackMute(java.lang.Integer handle,
				java.lang.Boolean mute) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_PLAYBACK_MUTE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_MUTE, mute);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_PLAYBACK_MUTE_RESULT and rethrows a declared remoting exception from
		 * the reply.
		 */
		public final void endSetPlaybackMute(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_PLAYBACK_MUTE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_IS_RESOURCE_READY from five fields; the resource type goes under the shared
		 * FIELD_TYPE key.
		 */
		public final Mailbox beginIsResourceReady(java.lang.Integer handle,
				BMWRemoting.RHMIResourceType rhmiResourceType,
				java.lang.String resourcePath, java.lang.Integer resourceId,
				byte[] resourceData) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_IS_RESOURCE_READY);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TYPE, rhmiResourceType);
			_m0.put(RemotingTypes.FIELD_RESOURCE_PATH, resourcePath);
			_m0.put(RemotingTypes.FIELD_RESOURCE_ID, resourceId);
			_m0.put(RemotingTypes.FIELD_RESOURCE_DATA, resourceData);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Boolean; a null value is returned as null and a value of
		 * another type raises ClassCastException.
		 */
		public final java.lang.Boolean endIsResourceReady(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Boolean) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_IS_RESOURCE_READY_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_WRITE_TEXT from the handle and the text.
		 */
		public final Mailbox beginWriteText(java.lang.Integer handle,
				java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_WRITE_TEXT);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows IllegalArgument, Service or Security exceptions under
		 * their own types.
		 */
		public final void endWriteText(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_WRITE_TEXT_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_CANCEL_REQUEST.
		 */
		public final Mailbox beginCancelRequest(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_CANCEL_REQUEST);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests only the Service and IllegalArgument exceptions by name. Other checked exceptions
		 * are wrapped.
		 */
		public final void endCancelRequest(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_CANCEL_REQUEST_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_REGISTER_APPLICATION from the ident and the metadata object.
		 */
		public final Mailbox beginRegisterApplication(java.lang.String ident,
				BMWRemoting.RHMIMetaData rhmiMetaData) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_REGISTER_APPLICATION);
			_m0.put(RemotingTypes.FIELD_IDENT, ident);
			_m0.put(RemotingTypes.FIELD_META_DATA, rhmiMetaData);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer from the reply, or rethrows one of the three declared remoting
		 * exceptions.
		 */
		public final java.lang.Integer endRegisterApplication(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_REGISTER_APPLICATION_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_AVAILABLE from the handle and a Boolean under FIELD_AVAILABLE.
		 */
		public final Mailbox beginSetAvailable(java.lang.Integer handle,
				java.lang.Boolean available) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_AVAILABLE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_AVAILABLE, available);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_AVAILABLE_RESULT and maps the reply's exception onto the declared
		 * types.
		 */
		public final void endSetAvailable(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_AVAILABLE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_GET_STATUS.
		 */
		public final Mailbox beginGetStatus(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_STATUS);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_GET_STATUS_RESULT but returns void, so whatever value the reply carries is
		 * not passed back to the caller.
		 */
		public final void endGetStatus(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_GET_STATUS_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_REGISTER_VERSIONED_APP from the ident, the version under FIELD_VERSION and the
		 * metadata under FIELD_META_DATA.
		 */
		public final Mailbox beginRegisterVersionedApp(java.lang.String ident,
				BMWRemoting.RHMIVersion rhmiVersion,
				BMWRemoting.RHMIMetaData rhmiMetaData) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_REGISTER_VERSIONED_APP);
			_m0.put(RemotingTypes.FIELD_IDENT, ident);
			_m0.put(RemotingTypes.FIELD_VERSION, rhmiVersion);
			_m0.put(RemotingTypes.FIELD_META_DATA, rhmiMetaData);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer cast from the reply, or rethrows one of the three declared remoting
		 * exceptions.
		 */
		public final java.lang.Integer endRegisterVersionedApp(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_REGISTER_VERSIONED_APP_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_PLAYBACK_STATE from the handle and the PlaybackState enum.
		 */
		public final Mailbox beginSetPlaybackState(java.lang.Integer handle,
				BMWRemoting.PlaybackState playbackState) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_PLAYBACK_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_PLAYBACK_STATE, playbackState);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows IllegalArgument, Service or Security exceptions from the
		 * reply.
		 */
		public final void endSetPlaybackState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_PLAYBACK_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_REQUEST_STATUS.
		 */
		public final Mailbox beginRequestStatus(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_REQUEST_STATUS);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_REQUEST_STATUS_RESULT and rethrows the declared remoting exceptions under
		 * their own types.
		 */
		public final void endRequestStatus(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_REQUEST_STATUS_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_SET_COLOR_MODE; no mode value is included.
		 */
		public final Mailbox beginSetColorMode(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_COLOR_MODE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns once the reply arrives, or rethrows a declared remoting exception.
		 */
		public final void endSetColorMode(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_COLOR_MODE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_CLEAR_HANDLE.
		 */
		public final Mailbox beginClearHandle(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_CLEAR_HANDLE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_CLEAR_HANDLE_RESULT and maps the reply's exception onto the declared
		 * remoting types.
		 */
		public final void endClearHandle(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_CLEAR_HANDLE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_QUERY_RESOURCE from the handle and the query string under FIELD_QUERY.
		 */
		public final Mailbox beginQueryResource(java.lang.Integer handle,
				java.lang.String query) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_QUERY_RESOURCE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_QUERY, query);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to a raw Map; any of the three declared remoting exceptions is
		 * rethrown under its own type.
		 */
		public final java.util.Map endQueryResource(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.util.Map) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_QUERY_RESOURCE_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_CONNECTION_TYPE with the enum under FIELD_CONNECTION_TYPE.
		 */
		public final Mailbox beginSetConnectionType(java.lang.Integer handle,
				BMWRemoting.AVConnectionType avConnectionType) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_CONNECTION_TYPE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_CONNECTION_TYPE, avConnectionType);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows IllegalArgument, Service or Security exceptions.
		 */
		public final void endSetConnectionType(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_CONNECTION_TYPE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SEND_PLAYLIST_COMMAND from the handle, the command enum and its Integer
		 * argument.
		 */
		public final Mailbox beginSendPlaylistCommand(java.lang.Integer handle,
				BMWRemoting.PlaylistCommand command, java.lang.Integer value) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SEND_PLAYLIST_COMMAND);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_PLAYLIST_COMMAND, command);
			_m0.put(RemotingTypes.FIELD_PLAYLIST_VALUE, value);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SEND_PLAYLIST_COMMAND_RESULT and rethrows a declared remoting exception
		 * from the reply.
		 */
		public final void endSendPlaylistCommand(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SEND_PLAYLIST_COMMAND_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_ROTARY_STATE from six values, each under its own FIELD_ROTARY_ key.
		 */
		public final Mailbox beginSetRotaryState(java.lang.Integer handle,
				java.lang.Integer rotarySteps, java.lang.Boolean rotaryFlag,
				java.lang.Boolean rotaryFlag2, BMWRemoting.RotaryTilt rotaryTilt,
				BMWRemoting.ButtonState buttonState) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_ROTARY_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_ROTARY_STEPS, rotarySteps);
			_m0.put(RemotingTypes.FIELD_ROTARY_FLAG, rotaryFlag);
			_m0.put(RemotingTypes.FIELD_ROTARY_FLAG_2, rotaryFlag2);
			_m0.put(RemotingTypes.FIELD_ROTARY_TILT, rotaryTilt);
			_m0.put(RemotingTypes.FIELD_ROTARY_BUTTON_STATE, buttonState);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and otherwise rethrows the three declared remoting exceptions under
		 * their own types.
		 */
		public final void endSetRotaryState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_ROTARY_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_UNREGISTER_APPLICATION.
		 */
		public final Mailbox beginUnregisterApplication(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_UNREGISTER_APPLICATION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_UNREGISTER_APPLICATION_RESULT and maps the reply's exception onto the
		 * declared types.
		 */
		public final void endUnregisterApplication(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_UNREGISTER_APPLICATION_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_LOOKUP_ID from the ident, an Integer index and a lookup name.
		 */
		public final Mailbox beginLookupId(java.lang.String ident, java.lang.Integer index,
				java.lang.String lookupName) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_LOOKUP_ID);
			_m0.put(RemotingTypes.FIELD_IDENT, ident);
			_m0.put(RemotingTypes.FIELD_INDEX, index);
			_m0.put(RemotingTypes.FIELD_LOOKUP_NAME, lookupName);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer cast from MT_LOOKUP_ID_RESULT, or rethrows a declared remoting
		 * exception.
		 */
		public final java.lang.Integer endLookupId(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_LOOKUP_ID_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_DATA_STRING with the same three keys as beginSetLabelText.
		 */
		public final Mailbox beginSetDataString(java.lang.Integer handle,
				java.lang.Integer targetId, java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_DATA_STRING);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TARGET_ID, targetId);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows IllegalArgument, Service or Security exceptions from the
		 * reply.
		 */
		public final void endSetDataString(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_DATA_STRING_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_SET_POSITION.
		 */
		public final Mailbox beginSetPosition(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_POSITION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Declares nothing checked; any non-runtime exception from the peer is wrapped in a
		 * RuntimeException.
		 */
		public final void endSetPosition(Mailbox _m0) {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_POSITION_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_RESOURCE_SIZE from row, column and text under the same keys
		 * beginSetTextSize uses.
		 */
		public final Mailbox beginSetResourceSize(java.lang.Integer handle,
				java.lang.Integer row, java.lang.Integer column,
				java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_RESOURCE_SIZE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_ROW, row);
			_m0.put(RemotingTypes.FIELD_COLUMN, column);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_RESOURCE_SIZE_RESULT and rethrows the three declared remoting
		 * exceptions.
		 */
		public final void endSetResourceSize(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_RESOURCE_SIZE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_AV_STATE with the connection type and the player state under separate
		 * keys.
		 */
		public final Mailbox beginSetAvState(java.lang.Integer handle,
				BMWRemoting.AVConnectionType avConnectionType,
				BMWRemoting.AVPlayerState avPlayerState) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_AV_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_CONNECTION_TYPE, avConnectionType);
			_m0.put(RemotingTypes.FIELD_PLAYER_STATE, avPlayerState);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and maps the reply's exception onto the declared remoting types.
		 */
		public final void endSetAvState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_AV_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_PAYLOAD_OBJECT with an Integer property key and an untyped value under
		 * FIELD_PROPERTY_VALUE.
		 */
		public final Mailbox beginSetPayloadObject(java.lang.Integer handle,
				java.lang.Integer property, java.lang.Object propertyValue) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_PAYLOAD_OBJECT);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_PROPERTY, property);
			_m0.put(RemotingTypes.FIELD_PROPERTY_VALUE, propertyValue);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_PAYLOAD_OBJECT_RESULT and rethrows IllegalArgument, Service or Security
		 * exceptions.
		 */
		public final void endSetPayloadObject(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_PAYLOAD_OBJECT_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_AV_CONNECTION from the handle and the connection type.
		 */
		public final Mailbox beginSetAvConnection(java.lang.Integer handle,
				BMWRemoting.AVConnectionType avConnectionType) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_AV_CONNECTION);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_CONNECTION_TYPE, avConnectionType);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows the three declared remoting exceptions under their own
		 * types.
		 */
		public final void endSetAvConnection(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_AV_CONNECTION_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_MAP_ENTRIES from a row, a count and a raw Map under FIELD_MAP.
		 */
		public final Mailbox beginSetMapEntries(java.lang.Integer handle,
				java.lang.Integer row, java.lang.Integer count,
				java.util.Map map) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_MAP_ENTRIES);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_ROW, row);
			_m0.put(RemotingTypes.FIELD_COUNT, count);
			_m0.put(RemotingTypes.FIELD_MAP, map);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_MAP_ENTRIES_RESULT and rethrows a declared remoting exception from the
		 * reply.
		 */
		public final void endSetMapEntries(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_MAP_ENTRIES_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_SET_PLAYER_STATE.
		 */
		public final Mailbox beginSetPlayerState(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_PLAYER_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns once the reply arrives, or rethrows IllegalArgument, Service or Security
		 * exceptions.
		 */
		public final void endSetPlayerState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_PLAYER_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_CREATE_TEXT_ENTRY from label, text and an Integer under FIELD_ENTRY_ID.
		 */
		public final Mailbox beginCreateTextEntry(java.lang.Integer handle,
				java.lang.String label, java.lang.String text,
				java.lang.Integer entryId) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_CREATE_TEXT_ENTRY);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_LABEL, label);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			_m0.put(RemotingTypes.FIELD_ENTRY_ID, entryId);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_CREATE_TEXT_ENTRY_RESULT and maps the reply's exception onto the declared
		 * types.
		 */
		public final void endCreateTextEntry(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_CREATE_TEXT_ENTRY_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_RESOURCE_DATA with the resource type under FIELD_TYPE and the bytes under
		 * FIELD_DATA.
		 */
		public final Mailbox beginSetResourceData(java.lang.Integer handle,
				BMWRemoting.RHMIResourceType rhmiResourceType, byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_RESOURCE_DATA);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TYPE, rhmiResourceType);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows the three declared remoting exceptions.
		 */
		public final void endSetResourceData(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_RESOURCE_DATA_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_GET_ID_BY_NAME with only the ident string.
		 */
		public final Mailbox beginGetIdByName(java.lang.String ident) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_ID_BY_NAME);
			_m0.put(RemotingTypes.FIELD_IDENT, ident);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the Integer cast from the reply, or rethrows IllegalArgument, Service or
		 * Security exceptions.
		 */
		public final java.lang.Integer endGetIdByName(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_ID_BY_NAME_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a request with no fields; the MT_GET_PAYLOAD_VALUE type alone identifies it.
		 */
		public final Mailbox beginGetPayloadValue() {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_PAYLOAD_VALUE);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Integer and tests only the Service and Security exceptions by
		 * name.
		 */
		public final java.lang.Integer endGetPayloadValue(Mailbox _m0)
				throws BMWRemoting.SecurityException,
				BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_PAYLOAD_VALUE_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_INDEXED_MAP from the handle, a column and the map under FIELD_INDEXED_MAP.
		 */
		public final Mailbox beginSetIndexedMap(java.lang.Integer handle,
				java.lang.Integer column, java.util.Map indexedMap) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_INDEXED_MAP);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_COLUMN, column);
			_m0.put(RemotingTypes.FIELD_INDEXED_MAP, indexedMap);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_INDEXED_MAP_RESULT and rethrows a declared remoting exception from the
		 * reply.
		 */
		public final void endSetIndexedMap(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_INDEXED_MAP_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_CONNECTION_STATE from two strings under FIELD_LABEL and FIELD_TEXT.
		 */
		public final Mailbox beginSetConnectionState(java.lang.Integer handle,
				java.lang.String label, java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_CONNECTION_STATE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_LABEL, label);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows the three declared remoting exceptions under their own
		 * types.
		 */
		public final void endSetConnectionState(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_CONNECTION_STATE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_SET_MAP_RANGE.
		 */
		public final Mailbox beginSetMapRange(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_MAP_RANGE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests only the Service and IllegalArgument exceptions by name; other checked exceptions
		 * are wrapped.
		 */
		public final void endSetMapRange(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_MAP_RANGE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_LABEL_ENTRY with the same handle, label and text keys as
		 * beginSetConnectionState.
		 */
		public final Mailbox beginSetLabelEntry(java.lang.Integer handle,
				java.lang.String label, java.lang.String text) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_LABEL_ENTRY);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_LABEL, label);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_LABEL_ENTRY_RESULT and maps the reply's exception onto the declared
		 * types.
		 */
		public final void endSetLabelEntry(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_LABEL_ENTRY_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_GET_TEXT_VALUE.
		 */
		public final Mailbox beginGetTextValue(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_TEXT_VALUE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to String. Only the Service and IllegalArgument exceptions are
		 * tested by name.
		 */
		public final java.lang.String endGetTextValue(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.ServiceException {
			try {
				return (java.lang.String) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_TEXT_VALUE_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_TEXT_STYLE from label, text and style, each under its own key.
		 */
		public final Mailbox beginSetTextStyle(java.lang.Integer handle,
				java.lang.String label, java.lang.String text,
				java.lang.String style) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_TEXT_STYLE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_LABEL, label);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			_m0.put(RemotingTypes.FIELD_STYLE, style);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows IllegalArgument, Service or Security exceptions from the
		 * reply.
		 */
		public final void endSetTextStyle(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_TEXT_STYLE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_TRANSFORM_BYTES with only the byte array under FIELD_DATA.
		 */
		public final Mailbox beginTransformBytes(byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_TRANSFORM_BYTES);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to byte[]. Only the IllegalArgument and Security exceptions are
		 * tested by name.
		 */
		public final byte[] endTransformBytes(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException {
			try {
				return (byte[]) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_TRANSFORM_BYTES_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_EXTENDED_TEXT from the four text-style fields plus an image array under
		 * FIELD_IMAGE.
		 */
		public final Mailbox beginSetExtendedText(java.lang.Integer handle,
				java.lang.String label, java.lang.String text,
				java.lang.String style, byte[] image) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_EXTENDED_TEXT);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_LABEL, label);
			_m0.put(RemotingTypes.FIELD_TEXT, text);
			_m0.put(RemotingTypes.FIELD_STYLE, style);
			_m0.put(RemotingTypes.FIELD_IMAGE, image);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_EXTENDED_TEXT_RESULT and rethrows the three declared remoting
		 * exceptions.
		 */
		public final void endSetExtendedText(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_EXTENDED_TEXT_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SEND_BYTES with only the byte array.
		 */
		public final Mailbox beginSendBytes(byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SEND_BYTES);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success. IllegalArgument and Security are rethrown under their own types, and
		 * other checked exceptions are wrapped.
		 */
		public final void endSendBytes(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SEND_BYTES_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_EXCHANGE_OBJECT from an untyped data value, an Integer mode under FIELD_MODE
		 * and an Integer under FIELD_LENGTH.
		 */
		public final Mailbox beginExchangeObject(java.lang.Object data,
				java.lang.Integer mode, java.lang.Integer length) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_EXCHANGE_OBJECT);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			_m0.put(RemotingTypes.FIELD_MODE, mode);
			_m0.put(RemotingTypes.FIELD_LENGTH, length);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns the reply value with no cast, so no ClassCastException can arise here.
		 */
		public final java.lang.Object endExchangeObject(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				// Unlike the other value-returning end methods, there is no cast, so whatever type
				// the reply carries is handed to the caller as Object.
				return RemoteProxy.this._endcall(_m0, RemotingTypes.MT_EXCHANGE_OBJECT_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_GET_VERSIONED_TEXT from the byte array and the version info under
		 * FIELD_VERSION_INFO.
		 */
		public final Mailbox beginGetVersionedText(byte[] data,
				BMWRemoting.VersionInfo versionInfo) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_VERSIONED_TEXT);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			_m0.put(RemotingTypes.FIELD_VERSION_INFO, versionInfo);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to String. It recognises the remoting IllegalArgument,
		 * IllegalState and Security exceptions, but no Service exception.
		 */
		public final java.lang.String endGetVersionedText(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.IllegalStateException,
				BMWRemoting.SecurityException {
			try {
				return (java.lang.String) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_VERSIONED_TEXT_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalStateException) {
					throw (BMWRemoting.IllegalStateException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_GET_MAP_BY_NAME with only the query string.
		 */
		public final Mailbox beginGetMapByName(java.lang.String query) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_MAP_BY_NAME);
			_m0.put(RemotingTypes.FIELD_QUERY, query);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to a raw Map, or rethrows one of the three declared remoting
		 * exceptions.
		 */
		public final java.util.Map endGetMapByName(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				return (java.util.Map) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_MAP_BY_NAME_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_CLEAR_NAME with only the ident string.
		 */
		public final Mailbox beginClearName(java.lang.String ident) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_CLEAR_NAME);
			_m0.put(RemotingTypes.FIELD_IDENT, ident);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows IllegalArgument or Security exceptions; every other
		 * checked exception is wrapped.
		 */
		public final void endClearName(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_CLEAR_NAME_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_CANCEL_HANDLE.
		 */
		public final Mailbox beginCancelHandle(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_CANCEL_HANDLE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests only the Service and IllegalArgument exceptions by name, like endCancelRequest.
		 */
		public final void endCancelHandle(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_CANCEL_HANDLE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a request with no fields; the MT_GET_TIMESTAMP type alone identifies it.
		 */
		public final Mailbox beginGetTimestamp() {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_TIMESTAMP);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Integer and tests the Service and Security exceptions by name.
		 */
		public final java.lang.Integer endGetTimestamp(Mailbox _m0)
				throws BMWRemoting.SecurityException,
				BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_TIMESTAMP_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds a request with no fields; the MT_GET_COUNT type alone identifies it.
		 */
		public final Mailbox beginGetCount() {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_COUNT);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Integer; a null value is returned as null.
		 */
		public final java.lang.Integer endGetCount(Mailbox _m0)
				throws BMWRemoting.SecurityException,
				BMWRemoting.ServiceException {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_COUNT_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Sends only the handle as MT_REMOVE_HANDLE.
		 */
		public final Mailbox beginRemoveHandle(java.lang.Integer handle) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_REMOVE_HANDLE);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests Security first, then Service and IllegalArgument, before the unchecked fallback.
		 */
		public final void endRemoveHandle(Mailbox _m0) throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_REMOVE_HANDLE_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_PAIR from the handle and an Integer under FIELD_POS.
		 */
		public final Mailbox beginSetPair(java.lang.Integer handle,
				java.lang.Integer pos) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_PAIR);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_POS, pos);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Waits for MT_SET_PAIR_RESULT and rethrows the three declared remoting exceptions under
		 * their own types.
		 */
		public final void endSetPair(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_PAIR_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_RUN_DIAGNOSTICS with the diagnostics type under FIELD_TYPE and the bytes under
		 * FIELD_DATA.
		 */
		public final Mailbox beginRunDiagnostics(java.lang.Integer handle,
				BMWRemoting.VDSDiagnosticsType vDSDiagnosticsType,
				byte[] data) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_RUN_DIAGNOSTICS);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_TYPE, vDSDiagnosticsType);
			_m0.put(RemotingTypes.FIELD_DATA, data);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Tests only the Service and IllegalArgument exceptions by name; other checked exceptions
		 * are wrapped.
		 */
		public final void endRunDiagnostics(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_RUN_DIAGNOSTICS_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_SET_NAMED_STATUS with the same handle, FIELD_NAME and FIELD_REF_COUNT keys as
		 * beginSetSourceName.
		 */
		public final Mailbox beginSetNamedStatus(java.lang.Integer handle,
				java.lang.String name, java.lang.Short refCount) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_SET_NAMED_STATUS);
			_m0.put(RemotingTypes.FIELD_HANDLE, handle);
			_m0.put(RemotingTypes.FIELD_NAME, name);
			_m0.put(RemotingTypes.FIELD_REF_COUNT, refCount);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Returns on success and rethrows Security, Service or IllegalArgument exceptions from the
		 * reply.
		 */
		public final void endSetNamedStatus(Mailbox _m0)
				throws BMWRemoting.IllegalArgumentException,
				BMWRemoting.SecurityException, BMWRemoting.ServiceException {
			try {
				RemoteProxy.this._endcall(_m0, RemotingTypes.MT_SET_NAMED_STATUS_RESULT);
				return;
			} catch (Exception _ex) {
				if (_ex instanceof BMWRemoting.SecurityException) {
					throw (BMWRemoting.SecurityException) _ex;
				} else if (_ex instanceof BMWRemoting.ServiceException) {
					throw (BMWRemoting.ServiceException) _ex;
				} else if (_ex instanceof BMWRemoting.IllegalArgumentException) {
					throw (BMWRemoting.IllegalArgumentException) _ex;
				} else if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

		/**
		 * Builds MT_GET_KEY_INDEX from the same two keys beginUploadFile uses.
		 */
		public final Mailbox beginGetKeyIndex(java.lang.String resourceName,
				byte[] content) {
			Message _m0 = RemoteProxy.this._newMessage(RemotingTypes.MT_GET_KEY_INDEX);
			_m0.put(RemotingTypes.FIELD_RESOURCE_NAME, resourceName);
			_m0.put(RemotingTypes.FIELD_CONTENT, content);
			return RemoteProxy.this._begincall(_m0);
		}

		/**
		 * Casts the reply value to Integer and declares no checked exceptions, so every checked
		 * peer failure surfaces wrapped in a RuntimeException.
		 */
		public final java.lang.Integer endGetKeyIndex(Mailbox _m0) {
			try {
				return (java.lang.Integer) RemoteProxy.this._endcall(_m0,
						RemotingTypes.MT_GET_KEY_INDEX_RESULT);
			} catch (Exception _ex) {
				if (_ex instanceof RuntimeException) {
					throw (RuntimeException) _ex;
				}
				throw new RuntimeException(
						"unexpected exception from peer: " + _ex, _ex);
			}
		}

	}

}
