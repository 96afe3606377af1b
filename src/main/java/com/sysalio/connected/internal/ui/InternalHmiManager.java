/*
 * Implements HmiManager by forwarding calls to an InternalApplication and, for multimedia and
 * pad-view features, to widgets looked up through that application's WidgetManager. Most trigger
 * calls turn an IllegalStateException into a CarUiException. setMultimediaInfo goes three ways in
 * turn: a JSON broadcast through the Android context, a multimedia event on the application, then
 * text on fixed widget ids. Each widget method reads mInternalApplication.mWidgetManager afresh on
 * every call, and does nothing or returns an empty or null result while it is null.
 */
package com.sysalio.connected.internal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysalio.connected.Version;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.HmiManager;
import com.sysalio.connected.ui.model.MultimediaInfo;
import com.sysalio.connected.ui.util.IOHelper;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarEntryButton;
import com.sysalio.connected.ui.widget.CarImage;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarPadView;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.id5.CarProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link HmiManager}.
 *
 */
public class InternalHmiManager implements HmiManager {

    /**
     * Used here only for the debug line that logs the multimedia broadcast payload.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.rhmi");

    /**
     * Every method delegates to this application, either by calling it directly or by reading its
     * mWidgetManager field.
     */
    private final InternalApplication mInternalApplication;
    /**
     * Only used to send the multimedia broadcast.
     */
    private final Context mAndroidContext;

    /**
     * Constructor.
     *
     * @param application
     *            the corresponding application
     * @param androidContext the android application context
     */
    public InternalHmiManager(InternalApplication application, Context androidContext) {
        mInternalApplication = application;
        mAndroidContext = androidContext;
    }

    @Override
    public final void notifyStatus(String text) throws CarUiException {
        try {
            mInternalApplication.triggerStatusEvent(text);
        } catch (IllegalStateException e) {
            // Only the message is kept; the original exception and its stack trace are dropped.
            throw new CarUiException(e.getMessage());
        }
    }

    @Override
    public final void notifyStatus(int statusCode) throws CarUiException {
        try {
            mInternalApplication.triggerStatusEvent(statusCode);
        } catch (IllegalStateException e) {
            throw new CarUiException(e.getMessage());
        }
    }

    @Override
    public final void openURL(String url) {
        // The URL is passed on unchecked as an OPEN action.
        mInternalApplication.triggerActionEvent(ActionType.OPEN, url);
    }

    @Override
    public final void hidePopup(int id) throws CarUiException {
        try {
            // Hiding passes no parameters; only showPopup forwards a Bundle.
            mInternalApplication.triggerPopupEvent(id, false, null);
        } catch (IllegalStateException e) {
            // The original exception message is replaced by one naming the popup id, formatted
            // with Locale.US.
            throw new CarUiException(
              String.format(Locale.US,
                "There is no popupEvent defined for the id = %d",
                  new Object[] {id}));
        }
    }

    @Override
    public final void showPopup(int id, Bundle params) throws CarUiException {
        try {
            mInternalApplication.triggerPopupEvent(id, true, params);
        } catch (IllegalStateException e) {
            throw new CarUiException(
              String.format(Locale.US,
                "There is no popupEvent defined for the id = %d",
                  new Object[] {id}));
        }
    }

    @Override
    public final void setMultimediaInfo(MultimediaInfo mi)
            throws CarUiException, IllegalArgumentException {
        // These empty defaults apply when mi is null, so the broadcast then carries empty title,
        // artist and album strings.
        String title = "";
        String artist = "";
        String album = "";

        if (mi != null) {
            // Each value is escaped because it is placed inside JSON quotes; an unescaped quote in
            // a title would end the string early.
            title = IOHelper.escapeForJson(mi.title);
            artist = IOHelper.escapeForJson(mi.artist);
            album = IOHelper.escapeForJson(mi.album);
        }

        // Notify all apps about the new multimediaData
        String multimediaData = "{\"multimedia\":"
                + "{\"title\":\"%s\",\"artist\":\"%s\",\"album\":\"%s\","
                + "\"source\":61}"
                + "}";

        Intent intent = new Intent("ACTION_QUERY_CDS_MULTIMEDIA_VALUE_UPDATE");
        intent.putExtra("EXTRA_QUERY_CDS_PROPERTY_NAME", CarData
          .toName(CarData.Entertainment.MULTIMEDIA));
        // With title "A", artist "B" and album "C" the extra is
        // {"multimedia":{"title":"A","artist":"B","album":"C","source":61}}.
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_RESULT",
                String.format(multimediaData, title, artist, album));

        sLogger.d("setMultimediaInfo sendBroadcast(%s)", String.format(multimediaData, title, artist, album));
        // The broadcast is sent before the application event, so it still goes out if
        // triggerMultimediaInfoEvent later throws.
        mAndroidContext.sendBroadcast(intent);

        try {
            if (mi != null) {
                // Title and artist are swapped back to their unescaped values, with null mapped to
                // "", for the event and the widgets below.
                title = mi.title != null ? mi.title : "";
                artist = mi.artist != null ? mi.artist : "";
            }
            mInternalApplication.triggerMultimediaInfoEvent(title, artist);
        } catch (IllegalStateException e) {
            throw new CarUiException(e.getMessage());
        }

        // If any cast below meets a widget of another type, it throws a ClassCastException after
        // the broadcast and event have already been sent.
        WidgetManager widgetManager = mInternalApplication.mWidgetManager;

        if (widgetManager != null) {
            // artist value
            CarWidget widget = widgetManager.findWidgetById(7001);
            if (widget != null && artist != null) {
                ((CarButton) widget).setText(artist);
            }

            // album value
            widget = widgetManager.findWidgetById(7002);
            if (widget != null && album != null) {
                ((CarButton) widget).setText(album);
            }

            // title label
            CarWidget label = widgetManager.findWidgetById(7006);
            if (label != null && title != null) {
                ((CarLabel) label).setText(title);
            }
        }
    }

    @Override
    public void setMultimediaInfoCover(byte[] coverBytes) {
        WidgetManager widgetManager = mInternalApplication.mWidgetManager;
        if (widgetManager != null) {
            // album cover
            CarWidget rhmiWidget = widgetManager.findWidgetById(7003);
            // Null bytes hide the cover, and setting an image shows it again.
            if (rhmiWidget != null) {
                if (coverBytes != null) {
                    ((CarImage) rhmiWidget).setImage(coverBytes);
                    rhmiWidget.setVisible(true);
                } else {
                    rhmiWidget.setVisible(false);
                }
            }
        }
    }

    @Override
    public void setMultimediaInfoProgress(int progress) {
        WidgetManager widgetManager = mInternalApplication.mWidgetManager;
        if (widgetManager != null) {
            // extended progress bar
            CarWidget rhmiWidget = widgetManager.findWidgetById(7004);
            if (rhmiWidget != null) {
                CarProgressBar progressBar = (CarProgressBar) rhmiWidget;
                // Progress is divided by 100, so a value of 45 becomes 0.45f.
                progressBar.setPlaybackProgress(progress / 100f);
                // The bar is made visible on every update, but this method has no path that hides
                // it again.
                progressBar.setVisible(true);
            }
        }
    }

    @Override
    public final void openState(int id) throws CarUiException {
        // Unlike the trigger methods, this call does not catch IllegalStateException to convert
        // it.
        mInternalApplication.openHMIState(id);
    }

    @Override
    public final void showStatusBarIcon(int ociObjectId) throws CarUiException {
        try {
            mInternalApplication.triggerNotificationIconEvent(ociObjectId, true);
        } catch (IllegalStateException e) {
            throw new CarUiException(e.getMessage());
        }
    }

    @Override
    public final void hideStatusBarIcon() throws CarUiException {
        try {
            // Hiding passes 0 as the object id together with false.
            mInternalApplication.triggerNotificationIconEvent(0, false);
        } catch (IllegalStateException e) {
            throw new CarUiException(e.getMessage());
        }
    }

    @Override
    public CarInstrumentCluster getCarInstrumentCluster() {
        return mInternalApplication.getCarInstrumentCluster();
    }

    @Override
    public List<CarEntryButton> getEntryButtons() {
        // Callers get an empty list, not null, while no WidgetManager exists.
        List<CarEntryButton> entryButtons = new ArrayList<CarEntryButton>();
        WidgetManager widgetManager = mInternalApplication.mWidgetManager;
        if (widgetManager != null) {
            // The empty list is replaced by the list the WidgetManager returns.
            entryButtons = widgetManager.findEntryButtons();
        }
        return entryButtons;
    }

    @Override
    public CarPadView getCarPadView(int id) {
        WidgetManager widgetManager = mInternalApplication.mWidgetManager;
        if (widgetManager == null) {
            return null;
        }
        CarWidget widget = widgetManager.findWidgetById(id);
        // A widget with this id that is not a CarPadView yields null instead of a cast failure.
        if (widget != null && widget instanceof CarPadView) {
            return (CarPadView) widget;
        } else {
            return null;
        }
    }

    @Override
    public CarPadView getCarPadView(String ident) {
        WidgetManager widgetManager = mInternalApplication.mWidgetManager;
        if (widgetManager == null) {
            return null;
        }
        // Lookup by ident is left entirely to the WidgetManager.
        return widgetManager.getPadViewByIdent(ident);
    }

    @Override
    public Version getVersion() {
        return mInternalApplication.getVersion();
    }
}
