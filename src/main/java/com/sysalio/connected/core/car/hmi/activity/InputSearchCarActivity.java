/*
 * Search speller that completes only through a picked suggestion; confirming the typed text alone
 * does nothing. setSuggestionList refills a text adapter and hands it to the widget on the car
 * thread. When the user picks an entry, its text becomes mInputWord and its index is reported
 * through mSender. The target activity for the current ident's ":0" key is then started, if one is
 * registered.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarInput;
import com.sysalio.connected.ui.widget.CarView;
import com.sysalio.connected.ui.widget.adapter.TextCarListAdapter;

import java.util.Arrays;

public class InputSearchCarActivity extends InputCarActivity {

    private TextCarListAdapter mSuggestionListAdapter;

    @Override
    public String getIdent() {
        return "Is";
    }

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout(
                        "InputSpellerSearch"));
    }

    @Override
    public int getSpellerId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getId("inputSpeller_search");
    }

    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("InputSpellerSearch");
    }

    @Override
    public void handleOnInputSelected() {
        // Do nothing because a suggestion has to be selected
        return;
    }

    /**
     * index must be valid for the adapter as last filled by setSuggestionList. The word is set
     * before notifying, so mInputWord holds the chosen text.
     */
    public void handleOnInputSuggestion(int index) {
        mInputWord = mSuggestionListAdapter.getItem(index);
        notifyInputResult(index);
    }

    @Override
    public void notifyInputResult(int index) {
        // Only the index is sent here, where the free-text speller sends the word.
        mSender.onSuggestionSelected(getCoreManager().getCurrentIdent(),
                index);
        
        // Open target activity
        String targetIdent = getCoreManager().getTargetIdent(getCoreManager().getCurrentIdent() + ":0");
        if (targetIdent != null) {
            Class target = getCoreManager().getTargetActivity(targetIdent);
            if (target != null) {
                startCarActivity(target, null);
            } else {
                sLogger.d("notifyInputResult - No target CarActivity found!");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mSuggestionListAdapter = new TextCarListAdapter();
        // mCarInput is assigned by super.onCreate, so this must follow that call. The adapter is
        // also created here, so setSuggestionList must not run before onCreate.
        mCarInput
                .setOnInputSuggestionListener(new CarInput.OnInputSuggestionListener() {

                    @Override
                    public void onInputSuggestion(CarInput caller, int index) {
                        handleOnInputSuggestion(index);
                    }
                });
    }

    /**
     * Sets the suggestion list shown by the speller.
     */
    public void setSuggestionList(String suggestions[]) {
        // suggestions must not be null, since it is dereferenced for this log.
        sLogger.d("setSuggestionList(%s)", suggestions.toString());

        mSuggestionListAdapter.clear();
        mSuggestionListAdapter.addItems(Arrays.asList(suggestions));

        // The adapter is filled on the calling thread, and only the hand-over to the widget runs
        // on the car thread. An IllegalStateException there is logged and not passed on.
        runOnCarThread(new Runnable() {

            @Override
            public void run() {
                sLogger.d("setSuggestionList - adapter size = %s",
                        mSuggestionListAdapter.size());
                try {
                    mCarInput.setInputSuggestions(mSuggestionListAdapter);
                } catch (IllegalStateException e) {
                    sLogger.w("setSuggestionList() call failed by wrong model type");
                }
            }
        });

    }


}
