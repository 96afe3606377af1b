/*
 * Applies remote calls for one app id to the car HMI held by that app's CoreManager. The
 * constructor resolves the manager and its list updater once. List content calls such as items,
 * text, images, checkmarks and focus go straight to the updater on the caller's thread. Most
 * widget, status bar, multimedia, playlist, navigation, phone and voice calls are posted as
 * Runnables with runOnCarThread and return before they take effect. Widgets are found by ident
 * with getObject and cast to the expected type. Failures inside those Runnables are mostly caught
 * and logged, though a connection error caused by a timeout is rethrown.
 */
package com.sysalio.connected.core.car.remoting;

import com.sysalio.connected.car.internal.remoting.CarCore;
import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.hmi.activity.BaseCarActivity;
import com.sysalio.connected.core.car.hmi.activity.FilterOptionsListCarActivity;
import com.sysalio.connected.core.car.hmi.activity.InputSearchCarActivity;
import com.sysalio.connected.core.car.hmi.util.CarListUpdater;
import com.sysalio.connected.core.car.hmi.util.VoiceRecorderClient;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.model.InstrumentClusterPlaylistItem;
import com.sysalio.connected.ui.model.MultimediaInfo;
import com.sysalio.connected.ui.widget.CarGauge;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;
import com.sysalio.connected.ui.widget.CarToolbarButton;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.id5.CarProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.etch.util.TimeoutException;

public class CarCoreRemoteInterfaceImpl implements CarCore {

	private static final Logger sLogger = Logger.getLogger("connected.car.core");

	private final String mAppId;
	private final CoreManager mCoreManager;
	private final CarListUpdater mCarListUpdater;
	/**
	 * Created on the first startVoiceRecorder run and then reused for later start and cancel
	 * calls; it is only read and written inside car-thread Runnables.
	 */
	private VoiceRecorderClient mVoiceRecorderClient;

	public CarCoreRemoteInterfaceImpl(String appId) {
		// The manager and its list updater are looked up once here, so every later call works on
		// the same objects for this app id.
		mCoreManager = CoreManagerProvider.INSTANCE.getManager(appId);
		mCarListUpdater = mCoreManager.getCarWidgetUpdater();
		this.mAppId = appId;
	}

	@Override
	public void callPhoneNumber(final String number) {
		// The call returns at once, and dialing happens later on the car thread; a CarUiException
		// there is only logged, and the remote caller never sees it.
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCoreManager.getApplication().getContactsManager()
							.callNumber(number);
				} catch (CarUiException e) {
					sLogger.w("callPhoneNumber() call failed");
				}
			}
		});
	}

	@Override
	public void hideWaitingAnimation() {
		// Runs on the caller's thread, not the car thread; with no current activity the call is
		// ignored.
		BaseCarActivity a = (BaseCarActivity) mCoreManager.getCurrentActivity();
		if (a != null) {
			a.hideWaitingAnimation();
		}
	}

	@Override
	public void navigateTo(final double lat, final double lon) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCoreManager.getApplication().getNavigationManager()
							.navigateToLocation(lat, lon);
				} catch (CarUiException e) {
					sLogger.w("navigateTo() call failed");
				}
			}
		});
	}

	@Override
	public void openPopup() {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				sLogger.d("openPopup()");

				// The current ident is stored as pending before the popup is shown, and the popup
				// event is looked up from the resources for this manager's version id.
				mCoreManager.setPendingIdent(mCoreManager.getCurrentIdent());

				mCoreManager
						.getApplication()
						.getHmiManager()
						.showPopup(
								CarResourceProvider.getVersion(
										mCoreManager.getVersionId())
										.getEvent("PopupEvent"), null);
			}
		});
	}

	@Override
	public void setCheckmark(String ident, boolean checked) {
		sLogger.d("setCheckmark(%s, %s)", ident, checked);
		mCarListUpdater.setCheckmark(ident, checked);
	}

	@Override
	public void setImage(String ident, int imageId) {
		mCarListUpdater.updateImage(ident, imageId);
	}

	@Override
	public void setDownloadPosition(String ident, final double downloadPosition) {

		// The lookup and cast run on the caller's thread; only a null lookup reaches the error log
		// below.
		final CarProgressBar progress = (CarProgressBar) mCoreManager.getObject(ident);

		if (progress != null) {

			mCoreManager.getApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					try {
						// The double position is narrowed to float; an IllegalArgumentException
						// from the progress bar is logged, not passed on.
						progress.setDownloadProgress((float) downloadPosition);
					} catch (IllegalArgumentException exception) {
						sLogger.w("setDownloadPosition(%s) call failed", ident);
					}
				}
			});
		} else {
			sLogger.e(
					"setDownloadPosition(%s, %s) failed. Could not cast to CarProgressBar",
					ident, downloadPosition);
		}
	}

	@Override
	public void setEnabled(String ident, final boolean enabled) {
		final CarWidget w = (CarWidget) mCoreManager.getObject(ident);

		sLogger.d("setEnabled(%s, %s) - w=%s", ident,
				enabled, w);

		if (w != null) {

			mCoreManager.getApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					try {
						w.setEnabled(enabled);
					} catch (ConnectionException e) {
						sLogger.w("setEnabled(%s) call failed", ident);
						// A connection error caused by a timeout leaves the Runnable and reaches
						// the car thread; other connection errors and permission denials are only
						// logged.
						if (e.getCause() instanceof TimeoutException) {
							throw e; // re-throw
						}
					} catch (PermissionDeniedException e) {
						sLogger.w("setEnabled(%s) call failed", ident);
					}
				}
			});
		}
	}

	@Override
	public void setFocus(String ident) {
		// Selection goes straight to the list updater on the caller's thread; the log line comes
		// after the update.
		mCarListUpdater.selectListItem(ident);
		sLogger.d("setFocus(%s)", ident);
	}

	@Override
	public void setItems(String ident, String[] lines, String[] lines2,
			String[] lines3, int[] iconSizes, byte[] icons) {
		sLogger.d(
				"setItems(ident=%s, lines=%s, lines2=%s, lines3=%s, iconSizes=%s, icons=%s)",
				ident, lines, lines2, lines3, iconSizes, icons);
		mCarListUpdater.setItems(ident, lines, lines2, lines3, iconSizes,
				icons);
	}

	@Override
	public void setMultimediaInfo(final String artist, final String album,
			final String title) {

		// The info object is built on the caller's thread before posting, and the Runnable uses
		// that captured instance.
		final MultimediaInfo info = new MultimediaInfo(artist, album, title);

		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCoreManager.getApplication().getHmiManager()
							.setMultimediaInfo(info);
				} catch (IllegalArgumentException | CarUiException e) {
					sLogger.w("setMultimediaInfo(%s, %s, %s) call failed",
							artist, album, title);
				}
			}
		});
	}

	@Override
	public void setMultimediaInfoCover(final byte[] cover) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				// No exception is caught here, so any failure in setting the cover surfaces on the
				// car thread.
				mCoreManager.getApplication().getHmiManager()
						.setMultimediaInfoCover(cover);
			}
		});
	}

	@Override
	public void setMultimediaInfoProgress(final int progressBarPosition) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				mCoreManager
						.getApplication()
						.getHmiManager()
						.setMultimediaInfoProgress(progressBarPosition);
			}

		});
	}

	@Override
	public void setOptions(String ident, String[] options, boolean[] selected,
			byte[] icons, byte[] selectedIcons) {

		BaseCarActivity currentActivity = (BaseCarActivity) mCoreManager
				.getCurrentActivity();
		// With no current activity nothing happens; only a FilterOptionsListCarActivity takes the
		// options, and any other activity type ignores them.
		if (currentActivity == null) {
			return;
		}
		if (currentActivity instanceof FilterOptionsListCarActivity) {
			((FilterOptionsListCarActivity) currentActivity).setOptionsList(
					ident, options, selected, icons, selectedIcons);
		}
	}

	@Override
	public void setPlaybackPosition(String ident, final double playbackPosition) {

		final CarProgressBar progress = (CarProgressBar) mCoreManager.getObject(ident);

		if (progress != null) {

			mCoreManager.getApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					try {
						progress.setPlaybackProgress((float) playbackPosition);
					} catch (IllegalArgumentException exception) {
						sLogger.w("setPlaybackPosition(%s) call failed", ident);
					}
				}
			});
		} else {
			sLogger.e(
					"setPlaybackPosition(%s, %s) failed. Could not cast to CarProgressBar",
					ident, playbackPosition);
		}
	}

	@Override
	public void setPlaylist(final String[] titles, final String[] artists,
			final String[] albums, final int selectedIndex) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {

			private List<InstrumentClusterPlaylistItem> buildPlaylist(
					String[] titles, String[] artists, String[] albums) {
				List<InstrumentClusterPlaylistItem> playlist = new ArrayList<InstrumentClusterPlaylistItem>();
				// The loop is bounded by titles, so artists and albums must be at least as long;
				// for example, 3 titles with 2 artists fails at index 2 on the car thread.
				for (int i = 0; i < titles.length; i++) {
					InstrumentClusterPlaylistItem item = new InstrumentClusterPlaylistItem(
							titles[i], artists[i], albums[i]);
					playlist.add(item);
				}
				return playlist;
			}

			@Override
			public void run() {
				CarInstrumentCluster cluster = mCoreManager.getApplication()
						.getHmiManager().getCarInstrumentCluster();
				// Without an instrument cluster the playlist is not built and the call is dropped.
				if (cluster != null) {
					List<InstrumentClusterPlaylistItem> playlist = buildPlaylist(
							titles, artists, albums);
					try {
						cluster.setPlaylist(playlist, selectedIndex);
					} catch (IllegalStateException e) {
						sLogger.w("setPlaylist() call failed");
					}
				}

			}
		});
	}

	@Override
	public void setPlaylistIndex(final int index) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				CarInstrumentCluster cluster = mCoreManager.getApplication()
						.getHmiManager().getCarInstrumentCluster();
				if (cluster != null) {
					try {
						cluster.setPlaylistSelectedIndex(index);
					} catch (IllegalStateException e) {
						sLogger.w("setPlaylistIndex() call failed");
					}
				}

			}
		});
	}

	@Override
	public void setPlaylistItems(String ident, String[] lines, String[] lines2,
			int[] iconSizes, byte[] icons, int[] secondIconSizes,
			byte[] secondIcons, int[] thirdIconSizes, byte[] thirdIcons,
			boolean[] selectable, boolean[] checkable) {

		mCarListUpdater.setPlaylistItems(ident, lines, lines2, iconSizes,
				icons, secondIconSizes, secondIcons, thirdIconSizes,
				thirdIcons, selectable, checkable);
	}

	@Override
	public void setPosition(final String ident, final int position) {
		// A null lookup fails the instanceof test below, so a missing ident and a non-gauge widget
		// are both skipped without a log beyond the debug line.
		CarWidget o = (CarWidget) mCoreManager.getObject(ident);

		sLogger.d("setPosition(%s, %s) - w=%s", ident,
				position, o);

		if (o instanceof CarGauge) {
			final CarGauge g = (CarGauge) o;

			mCoreManager.getApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Both UI errors and out-of-range values from the gauge are logged the
						// same way.
						g.setValue(position);
					} catch (CarUiException e) {
						sLogger.w("setPosition(%s) call failed", ident);
					} catch (IllegalArgumentException exception) {
						sLogger.w("setPosition(%s) call failed", ident);
					}
				}
			});
		}
	}

	@Override
	public void setSelectable(String ident, final boolean isSelectable) {
		final CarWidget w = (CarWidget) mCoreManager.getObject(ident);

		sLogger.d("setSelectable(%s, %s) - w=%s", ident,
				isSelectable, w);

		if (w != null) {
			mCoreManager.getApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					try {
						w.setSelectable(isSelectable);
					} catch (ConnectionException e) {
						sLogger.w("setSelectable(%s) call failed", ident);
						// As in setEnabled, only a timeout-caused connection error is rethrown.
						if (e.getCause() instanceof TimeoutException) {
							throw e; // re-throw
						}
					} catch (PermissionDeniedException e) {
						sLogger.w("setSelectable(%s) call failed", ident);
					}
				}
			});
		}
	}

	@Override
	public void setSpeechText(final String text) {
	}

	@Override
	public void setStatusBarText(final String text) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCoreManager.getApplication().getHmiManager()
							.notifyStatus(text);
				} catch (CarUiException e) {
					sLogger.w("setStatusBarText(%s) call failed", text);
				}
			}
		});
	}

	@Override
	public void setStatusBarTextId(final int textId) {
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCoreManager.getApplication().getHmiManager()
							.notifyStatus(textId);
				} catch (CarUiException e) {
					sLogger.w("setStatusBarTextId(%d) call failed", textId);
				}
			}
		});
	}

	@Override
	public void setSuggestionList(String ident, String[] suggestions) {
		// suggestions must not be null, since toString is called on it for the log before any
		// check.
		sLogger.d("setSuggestionList(%s, %s)", ident,
				suggestions.toString());
		Object o = mCoreManager.getObject(ident);
		// Here the ident resolves to an activity, not a widget; any other object, or none, is only
		// logged at debug level.
		if (o != null && o instanceof InputSearchCarActivity) {
			InputSearchCarActivity activity = (InputSearchCarActivity) o;
			activity.setSuggestionList(suggestions);
		} else {
			sLogger.d("InputCarActivity not found for ident = %s", ident);
		}
	}

	@Override
	public void setTarget(String ident, String target) {
		sLogger.d("setTarget(%s, %s)", ident, target);
		// An ident equal to the app id, ignoring case, sets the app's entry target; for appId
		// "Radio", ident "radio" takes this branch, and any other ident stores a target for that
		// ident in the manager.
		if (ident.equalsIgnoreCase(mAppId)) {
			mCoreManager.getApplication().setEntryTarget(target);
		} else {
			mCoreManager.putTargetIdent(ident, target);
		}
	}

	@Override
	public void setText(String ident, String text) {
		mCarListUpdater.updateText(ident, text);
	}

	@Override
	public void setTitle(String ident, final String title) {
		// The title is set on the caller's thread, not posted to the car thread.
		final BaseCarActivity a = (BaseCarActivity) mCoreManager.getObject(ident);
		sLogger.d("setTitle(%s, %s) - a=%s", ident, title, a);
		if (a != null) {
			a.setTitle(title);
		}
	}

	@Override
	public void setTooltip(String ident, final String tooltip) {
		CarWidget o = (CarWidget) mCoreManager.getObject(ident);
		sLogger.d("setTooltip(%s, %s) - w=%s", ident, tooltip, o);

		if (o != null) {
			// A null object is ignored without a log; a non-null object of another widget type is
			// logged with its class.
			if (o instanceof CarToolbarButton) {
				final CarToolbarButton button = (CarToolbarButton) o;
				mCoreManager.getApplication().runOnCarThread(new Runnable() {
					@Override
					public void run() {
						try {
							button.setToolTipText(tooltip);
						} catch (IllegalStateException ex) {
							sLogger.w("setTooltip(%s) call failed", ident);
						}
					}
				});
			} else {
				sLogger.e(
						"setTooltip(%s, %s) failed. Could not cast %s to CarToolbarButton",
						ident, tooltip, o.getClass());
			}
		}
	}

	@Override
	public void setVisible(String ident, final boolean isVisible) {
		final CarWidget w = (CarWidget) mCoreManager.getObject(ident);

		sLogger.d("setVisible(%s, %s) - w=%s", ident,
				isVisible, w);

		if (w != null) {
			mCoreManager.getApplication().runOnCarThread(new Runnable() {
				@Override
				public void run() {
					try {
						w.setVisible(isVisible);
					} catch (ConnectionException e) {
						sLogger.w("setVisible(%s) call failed", ident);
						if (e.getCause() instanceof TimeoutException) {
							// As in setEnabled, only a timeout-caused connection error is
							// rethrown.
							throw e; // re-throw
						}
					} catch (PermissionDeniedException e) {
						sLogger.w("setVisible(%s) call failed", ident);
					}
				}
			});
		}
	}

	@Override
	public void setImage(String ident, byte[] image) {
		mCarListUpdater.updateImage(ident, image);
	}

	@Override
	public void showError(String message) {
		// Runs on the caller's thread; with no current activity the message is dropped.
		BaseCarActivity currentActivity = (BaseCarActivity) mCoreManager
				.getCurrentActivity();
		if (currentActivity == null) {
			return;
		} else {
			currentActivity.showError(message);
		}
	}

	@Override
	public void showWaitingAnimation(String title, String message) {
		BaseCarActivity currentActivity = (BaseCarActivity) mCoreManager
				.getCurrentActivity();
		if (currentActivity == null) {
			return;
		} else {
			currentActivity.showWaitingAnimation(title, message);
		}
	}

	@Override
	public void startVoiceRecorder(final int maxDuration) {
		sLogger.d("startVoiceRecorder(%d)", maxDuration);
		mCoreManager.getApplication().runOnCarThread(new Runnable() {
			@Override
			public void run() {
				sLogger.d("startVoiceRecorder on car thread");
				try {
					// The client is created with the application name on first use, so the first
					// call pays the setup cost.
					if (mVoiceRecorderClient == null) {
						mVoiceRecorderClient = new VoiceRecorderClient(
								mCoreManager.getApplication()
										.getApplicationName());
					}
					// a duration of -1 cancels a running recording
					if (maxDuration != -1) {
						// Every value other than -1, including 0 and other negatives, goes to
						// start unchanged.
						mVoiceRecorderClient.start(maxDuration);
					} else {
						mVoiceRecorderClient.cancel();
					}
				} catch (RuntimeException e) {
					// Any runtime failure while creating, starting or cancelling is logged at
					// debug level only and is not passed on.
					sLogger.d("startVoiceRecorder() call failed");
				}
			}
		});

	}

	@Override
	public void updateItem(String ident, String line1, String line2,
			String line3, byte[] icon) {
		sLogger.d(
				"updateItem(ident=%s, line1=%s, line2=%s, line3=%s, icon=%s)",
				ident, line1, line2, line3, icon);
		// A single item is updated through the list updater on the caller's thread.
		mCarListUpdater.updateItem(ident, line1, line2, line3, icon);
	}

	@Override
	public void updatePlaylistItem(String ident, String line1, String line2,
			byte[] icon, byte[] secondIcon, byte[] thirdIcon,
			boolean selectable, boolean checkable) {

		// This is the single-item form of setPlaylistItems and goes straight to the list updater
		// on the caller's thread.
		mCarListUpdater.updatePlaylistItem(ident, line1, line2, icon,
				secondIcon, thirdIcon, selectable, checkable);
	}
}
