package com.sysalio.connected.ui;

import android.os.Bundle;

import com.sysalio.connected.Version;
import com.sysalio.connected.ui.model.MultimediaInfo;
import com.sysalio.connected.ui.widget.CarEntryButton;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;
import com.sysalio.connected.ui.widget.CarPadView;

import java.util.List;

/**
 * The head unit's HMI as an app uses it: status bar texts and icons, popups, states, URLs, the
 * multimedia info, the instrument cluster, entry buttons and pad views, the HMI's version.
 */
public interface HmiManager {

    void notifyStatus(String text) throws CarUiException;

    void notifyStatus(int statusCode) throws CarUiException;

    void openURL(String url);

    void hidePopup(int id) throws CarUiException;

    void showPopup(int id, Bundle params) throws CarUiException;

    void setMultimediaInfo(MultimediaInfo mi) throws CarUiException, IllegalArgumentException;

    void setMultimediaInfoCover(byte[] coverBytes);

    void setMultimediaInfoProgress(int progress);

    void openState(int id) throws CarUiException;

    void showStatusBarIcon(int ociObjectId) throws CarUiException;

    void hideStatusBarIcon() throws CarUiException;

    CarInstrumentCluster getCarInstrumentCluster();

    List<CarEntryButton> getEntryButtons();

    CarPadView getCarPadView(int id);

    CarPadView getCarPadView(String ident);

    Version getVersion();
}
