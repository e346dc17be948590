/*
 * Wraps a wizard step as a chained task: run stores runStep's int so the chain runner reads it
 * through getResult.
 */
package com.talnovel.connect.control.ui.settings.wizard;

import com.talnovel.connect.control.CallbackRegistry;

public abstract class ChainedWizardAction extends CallbackRegistry.ChainedTask {
    private int result;

    @Override
    public void run() {
        result = runStep();
    }

    public abstract int runStep();

    public int getResult() {
        return result;
    }
}
