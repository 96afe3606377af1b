/*
 * Base for a screen of up to five lists, each with a name label, that a waiting animation or an
 * error message can cover. Two flags make show and hide calls idempotent. Showing either overlay
 * hides all lists and snapshots label visibility. Hiding the waiting overlay restores lists and
 * labels only when no error is up, while hiding the error restores them unconditionally. Widget
 * changes are queued with runOnCarThread, so flags and the snapshot change at once while the
 * widgets change later. onStop drops both overlays and empties every list.
 */
package com.sysalio.connected.core.car.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarListAdapter;

import org.apache.etch.util.TimeoutException;

public abstract class ListCarActivity extends BaseCarActivity {

    /**
     * Every per-index loop and the activity-class table assume exactly this many lists, indices 0
     * to 4.
     */
    public static final int MAX_LIST_NUMBER = 5;

    protected final Logger sLogger = Logger.getLogger("connected.car.core");

    private CarLabel mWaitingHeader;

    private CarLabel mWaitingErrorBody;

    /**
     * Guards the waiting show and hide calls so repeated calls queue no extra widget work.
     */
    private boolean mIsWaitingAnimationVisible = false;

    /**
     * Works like the waiting flag, and hideWaitingAnimation also reads it to keep lists hidden
     * while an error is up.
     */
    private boolean mIsErrorMessageVisible = false;

    /**
     * Label visibility captured when lists are first covered; null means no snapshot is pending,
     * otherwise it holds MAX_LIST_NUMBER entries.
     */
    private boolean mListNamesVisibility[] = null;

    @Override
    public final String getIdent() {
        return "L";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Each listener carries its list index, so a click can be keyed by both list and item.
        // getListView must return a non-null list for every index here.
        for (int i = 0; i < MAX_LIST_NUMBER; i++) {
            CarList list = getListView(i);
            sLogger.d("setOnItemClickListener(listId = %d)", list.getId());
            list.setOnItemClickListener(new ListItemClickListener(i));
        }

        // Looked up after the list loop; subclasses whose label ids depend on state set by
        // getListView rely on this order.
        mWaitingHeader = (CarLabel) findWidgetById(getWaitingHeaderLabelId());
        mWaitingErrorBody = (CarLabel) findWidgetById(getWaitingErrorBodyLabelId());
    }

    @Override
    public void onStart(Bundle args) {
        super.onStart(args);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clearLists is queued after any showLists that the two hide calls queue, so its hiding of
        // every list and label comes last in the queue.
        hideWaitingAnimation();
        hideError();
        clearLists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void registerWidgets() {
        for (int i = 0; i < MAX_LIST_NUMBER; i++) {
            // With current ident A, list 2's label is stored under "A:2<name>" and the list under
            // "A:2", the prefix that ListItemClickListener extends with an item index.
            getCoreManager().putObject(String.format("%s:%d<name>", getCoreManager().getCurrentIdent(), i),
                    getListLabel(i));
            getCoreManager().putObject(String.format("%s:%d", getCoreManager().getCurrentIdent(), i),
                    getListView(i));
        }
    }

    @Override
    public void registerActivityClasses() {
        sLogger.d("L registerActivityClasses() ident = %s", getIdent());
        // The five concrete list classes are registered together under the fixed ident "L" from
        // getIdent.
        getCoreManager().putActivityClasses(
                getIdent(),
                new Class[] {
                    ListCarActivity0.class,
                    ListCarActivity1.class,
                    ListCarActivity2.class,
                    ListCarActivity3.class,
                    ListCarActivity4.class
                });
    }

    @Override
    public void showWaitingAnimation(final String headerText, final String bodyText) {
        // Label visibility is snapshotted and the lists are queued for hiding before the texts are
        // set. A null body text becomes an empty string.
        if (!mIsWaitingAnimationVisible) {
            mIsWaitingAnimationVisible = true;
            showListNames(false);
            hideLists();
            runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mWaitingHeader.setText(headerText);
                        mWaitingErrorBody.setText((bodyText != null) ? bodyText
                                : "");

                        mWaitingHeader.setVisible(true);
                        mWaitingHeader.startWaitingAnimation();

                        mWaitingErrorBody.setVisible(true);
                    } catch (IllegalStateException e) {
                        sLogger.w("showWaitingAnimation() call failed");
                    } catch (ConnectionException e) {
                        sLogger.w("showWaitingAnimation() call failed");
                        // A ConnectionException is passed on only when a timeout caused it. Other
                        // connection and permission failures are just logged, and the flag stays
                        // set.
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("showWaitingAnimation() call failed");
                    }
                }

            }
            );
        }
    }

    @Override
    public void hideWaitingAnimation() {
        if (mIsWaitingAnimationVisible) {
            // The flag is cleared before the hide is queued, so a new showWaitingAnimation call is
            // accepted at once.
            mIsWaitingAnimationVisible = false;

            runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mWaitingHeader.stopWaitingAnimation();
                        mWaitingHeader.setVisible(false);

                        mWaitingErrorBody.setVisible(false);
                    } catch (ConnectionException e) {
                        sLogger.w("hideWaitingAnimation() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("hideWaitingAnimation() call failed");
                    }
                }
            });
            // Lists and names are restored after the hide is queued, unless an error is still
            // shown. showLists makes visible only lists whose adapter has items.
            if (!mIsErrorMessageVisible) {
                showLists();
                showListNames(true);
            }
        }
    }

    @Override
    public void showError(final String errorMsg) {
        // Only the body label is used for the error; the header label is not touched here.
        if (!mIsErrorMessageVisible) {
            mIsErrorMessageVisible = true;
            showListNames(false);
            hideLists();

            runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mWaitingErrorBody.setText(errorMsg);
                        mWaitingErrorBody.setVisible(true);
                    } catch (IllegalStateException e) {
                        sLogger.w("showError() call failed");
                    } catch (ConnectionException e) {
                        sLogger.w("showError() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("showError() call failed");
                    }
                }
            });
        }
    }

    private void hideError() {
        // Called here only from onStop. Lists and labels are restored without checking
        // mIsWaitingAnimationVisible.
        if (mIsErrorMessageVisible) {
            mIsErrorMessageVisible = false;
            showLists();
            showListNames(true);
            runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mWaitingErrorBody.setVisible(false);
                    } catch (IllegalStateException e) {
                        sLogger.w("hideError() call failed");
                    } catch (ConnectionException e) {
                        sLogger.w("hideError() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("hideError() call failed");
                    }
                }
            });

        }
    }

    /**
     * index runs from 0 to MAX_LIST_NUMBER - 1. The loops in this class use the result without a
     * null check.
     */
    public abstract CarList getListView(int index);

    public abstract CarLabel getListLabel(int index);

    public abstract int getWaitingHeaderLabelId();

    public abstract int getWaitingErrorBodyLabelId();


    /**
      * Show/hide list names for all lists before a waiting animation or error is shown or after
      * it is hidden.
      *
      * @param show True to show, false to hide.
      */
    private void showListNames(boolean show) {

        /* Nothing stored that could be restored */
        if (show && mListNamesVisibility == null) {
            return;
        }

        // A hide takes a snapshot only when none is stored; labels are already hidden otherwise.
        if (!show) {
            if (mListNamesVisibility != null) {
                return;
            }
            // For example, if labels 0 and 1 were visible, the snapshot becomes {true, true,
            // false, false, false}, and all five labels are queued for hiding.
            mListNamesVisibility = new boolean[MAX_LIST_NUMBER];
        }

        for (int i = 0; i < MAX_LIST_NUMBER; i++) {
            final CarLabel label = getListLabel(i);

            /* Store visibility state per list */
            boolean showLabel = show;
            if (!show) {
                mListNamesVisibility[i] = label.isVisible();
            } else {
                // On show, each label returns to its captured state instead of simply becoming
                // visible, so a label that was hidden before the overlay stays hidden.
                showLabel = mListNamesVisibility[i];
            }
            // Copied to a final local so the runnable can capture the value for this index.
            final boolean setVisible = showLabel;
            runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        label.setVisible(setVisible);
                    } catch (ConnectionException e) {
                        sLogger.w("showListNames() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("showListNames() call failed");
                    }
                }
            });
        }

        if (show) {
            /* Stored states have been restored */
            mListNamesVisibility = null;
        }
    }

    /**
     * Visibility is decided on the car thread when the task runs: a list is shown only if it has
     * an adapter with items, so an empty or adapter-less list stays hidden.
     */
    private void showLists() {
        runOnCarThread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < MAX_LIST_NUMBER; i++) {
                    CarListAdapter adapter = getListView(i).getAdapter();
                    try {
                        if (adapter != null) {
                            getListView(i).setVisible(!getListView(i).getAdapter().isEmpty());
                        } else {
                            getListView(i).setVisible(false);
                        }
                    } catch (ConnectionException e) {
                        sLogger.w("showLists() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("showLists() call failed");
                    }
                }
            }
        });
    }

    /**
     * Hides all lists without touching adapters, so showLists can bring back those that still hold
     * items.
     */
    private void hideLists() {
        runOnCarThread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < MAX_LIST_NUMBER; i++) {
                    try {
                        getListView(i).setVisible(false);
                    } catch (ConnectionException e) {
                        sLogger.w("hideLists() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("hideLists() call failed");
                    }
                }
            }
        });
    }

    /**
     * For each list, empties and notifies the adapter, blanks and hides the label, and hides the
     * list. A list without an adapter still gets its label and visibility reset.
     */
    private void clearLists() {
        sLogger.d("clearLists()");
        runOnCarThread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < MAX_LIST_NUMBER; i++) {
                    CarListAdapter adapter = getListView(i).getAdapter();
                    try {
                        if (adapter != null) {
                            adapter.clear();
                            adapter.notifyItemsChanged();
                        }
                        getListLabel(i).setText("");
                        getListLabel(i).setVisible(false);
                        getListView(i).setVisible(false);
                    } catch (IllegalStateException e) {
                        sLogger.w("clearLists() call failed");
                    } catch (ConnectionException e) {
                        sLogger.w("clearLists() call failed");
                        if (e.getCause() instanceof TimeoutException) {
                            throw e;
                        }
                    } catch (PermissionDeniedException e) {
                        sLogger.w("clearLists() call failed");
                    }
                }
            }
        });

    }

    /**
     * One instance per list index, created in onCreate.
     */
    public class ListItemClickListener implements CarList.OnItemClickListener {

        private final int mListIndex;

        public ListItemClickListener(int listIndex) {
            mListIndex = listIndex;
        }

        @Override
        public void onItemClick(CarList caller, int index) {
            sLogger.d("onItemClick(%d, %d)", caller.getId(), index);

            // The target key is the current ident, list index and item index, e.g. "A:1:3" for the
            // fourth item of list 1. ListCarActivity.this.getClass() passes the concrete subclass.
            startTargetActivity(ListCarActivity.this.getClass(), String.format("%s:%d:%d",
                    mCoreManager.getCurrentIdent(), mListIndex, index));
        }

    }

}
