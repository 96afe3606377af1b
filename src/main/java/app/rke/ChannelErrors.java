/*
 * Builds the error values of type RemoteKeylessEntryPigeonError passed back over a channel: a
 * fixed channel error for a named channel, the three-element list form of any throwable, or a list
 * holding a single value. The first three methods only forward to the later ones.
 */
package app.rke;

import android.util.Log;

import com.torvatec.evreza.rke.RemoteKeylessEntryPigeonError;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ChannelErrors {
    public static final RemoteKeylessEntryPigeonError channelError(String channelName) {
        return ChannelErrors.createChannelError(channelName);
    }

    public static final List toErrorList(Throwable throwable) {
        return ChannelErrors.throwableToList(throwable);
    }

    public static final List toSingletonList(Object element) {
        return ChannelErrors.wrapAsList(element);
    }

    public static final RemoteKeylessEntryPigeonError createChannelError(String channelName) {
        // The code is always "channel-error", the channel name is quoted inside the message, and
        // details is an empty string rather than null.
        return new RemoteKeylessEntryPigeonError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    // Pigeon errors keep their code, message and details; any other throwable is described by its class, text and stack trace
    public static final List throwableToList(Throwable throwable) {
        if (throwable instanceof RemoteKeylessEntryPigeonError) {
            return CollectionsKt.listOf(new Object[]{((RemoteKeylessEntryPigeonError) throwable).getCode(), ((RemoteKeylessEntryPigeonError) throwable).getMessage(), ((RemoteKeylessEntryPigeonError) throwable).getDetails()});
        }
        return CollectionsKt.listOf(new String[]{throwable.getClass().getSimpleName(), throwable.toString(), "Cause: " + throwable.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable)});
    }

    public static final List wrapAsList(Object element) {
        // Yields a one-element list, so a result value 5 becomes [5].
        return CollectionsKt.listOf(element);
    }
}
