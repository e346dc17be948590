package com.talnovel.connect.control.ui.settings.wizard;

/**
 * Class for implementing wizard steps
 *
 */
public abstract class WizardStep {
    /**
     * The step entered before this one; null for the first step, which makes goBack leave the
     * wizard.
     */
    private WizardStep previous;

    public void setPrevious(WizardStep prevCmd) {
        this.previous = prevCmd;
    }

    public WizardStep getPrevious()
    {
        return previous;
    }

    /**
     * Called on entering this command
     */
    public abstract void enter();

    /**
     * Return String label of action for display
     * @return
     */
    public abstract String getTitle();
}
