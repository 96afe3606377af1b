/*
 * Keeps a typed word in step with a speller widget and reports each change. onCreate looks up the
 * widget by the subclass's speller id and wires its selection event to handleOnInputSelected.
 * onStart attaches the key listener; onStop detaches it and empties both the widget text and
 * mInputWord, so each start begins from an empty word. Key, delete and delete-all events edit
 * mInputWord, copy it into the widget, then send the whole word through mSender with the current
 * ident.
 */
package com.sysalio.connected.core.car.hmi.activity;

import android.os.Bundle;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarInput;

public abstract class InputCarActivity extends BaseCarActivity {

    private static final String EMPTY_STRING = "";

    protected static final Logger sLogger = Logger.getLogger("connected.car.core");

    /**
     * Set in onCreate, so onStart and onStop must not run before onCreate.
     */
    protected CarInput mCarInput;

    /**
     * Never null, since every path assigns it a string.
     */
    protected String mInputWord = EMPTY_STRING;

    @Override
    public void onCreate() {
        super.onCreate();

        mCarInput = (CarInput) findWidgetById(getSpellerId());

        mCarInput.setOnInputSelectedListener(new CarInput.OnInputSelectedListener() {

            @Override
            public void onInputSelected(CarInput caller) {
                handleOnInputSelected();
            }

        });
    }

    @Override
    public void onStart(Bundle args) {
        super.onStart(args);

        mCarInput.setOnInputKeyListener(mInputKeyListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        mCarInput.setOnInputKeyListener(null);
        mCarInput.setInputText(EMPTY_STRING);
        mInputWord = EMPTY_STRING;
    }

    public abstract void handleOnInputSelected();

    public abstract int getSpellerId();

    public abstract void notifyInputResult(int index);

    @Override
    public void registerWidgets() {
    }
    
    // Input key listener

    private final CarInput.OnInputKeyListener mInputKeyListener = new CarInput.OnInputKeyListener() {

            @Override
            public void onInputKey(CarInput caller, String letter) {
                handleOnInputKey(caller, letter);
            }

            @Override
            public void onInputDelete(CarInput caller) {
                handleOnInputDelete(caller);
            }

            @Override
            public void onInputDeleteAll(CarInput caller) {
                handleOnInputDeleteAll(caller);
            }
    };

    /**
     * The letter string is appended whole, e.g. "ca" plus "t" gives "cat", which is both shown and
     * sent.
     */
    public void handleOnInputKey(CarInput caller, String letter) {
        mInputWord += letter;

        updateInputText(caller);
        mSender.onInput(getCoreManager().getCurrentIdent(), mInputWord);
    }

    /**
     * Removes one character, so "cat" becomes "ca"; on an empty word nothing changes and nothing
     * is sent.
     */
    public void handleOnInputDelete(CarInput caller) {
        if (mInputWord.length() > 0) {
            mInputWord = mInputWord.substring(0, mInputWord.length() - 1);

            updateInputText(caller);
            mSender.onInput(getCoreManager().getCurrentIdent(), mInputWord);
        }
    }

    /**
     * Only a non-empty word is reset and reported, so repeated delete-all calls send a single
     * empty update.
     */
    public void handleOnInputDeleteAll(CarInput caller) {
        if (mInputWord.length() > 0) {
            mInputWord = EMPTY_STRING;

            updateInputText(caller);
            mSender.onInput(getCoreManager().getCurrentIdent(), mInputWord);
        }
    }

    private void updateInputText(CarInput caller) {
        caller.setInputText(mInputWord);
    }
    
}
