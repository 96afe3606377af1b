/*
 * Free-text speller: when the user confirms, the word built by the inherited key handling is sent
 * as the result. Then the activity mapped to the current ident's ":0" target is started, if one is
 * registered.
 */
package com.sysalio.connected.core.car.hmi.activity;

import com.sysalio.connected.car.internal.remoting.res.CarResourceProvider;
import com.sysalio.connected.ui.widget.CarView;

public class InputFreetextCarActivity extends InputCarActivity {

    @Override
    public String getIdent() {
        return "If";
    }

    @Override
    public CarView getLayoutView() {
        return (CarView) findWidgetById(CarResourceProvider
                .getVersion(getCoreManager().getVersionId()).getLayout(
                        "InputSpellerFreetext"));
    }

    @Override
    public int getSpellerId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getId("inputSpeller_freetext");
    }

    @Override
    public int getStateId() {
        return CarResourceProvider.getVersion(getCoreManager().getVersionId())
                .getLayout("InputSpellerFreetext");
    }

    @Override
    public void handleOnInputSelected() {
        // -1 because no list item is involved; notifyInputResult ignores the index here.
        notifyInputResult(-1);
    }

    @Override
    public void notifyInputResult(int index) {
        mSender.onInputResult(getCoreManager().getCurrentIdent(),
                mInputWord);
        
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

}
