package com.talnovel.connect.control.ui.settings.wizard;

import android.util.SparseArray;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;

import java.util.Locale;

/**
 * Base class for a wizard made of steps
 */
public abstract class WizardPage {
    private WizardStep currentStep;
    private InterruptManager.InterruptListener networkListener;
    private SparseArray extras;


    protected ChainedWizardAction chain;

    /**
     * Every page registers an interrupt listener on construction; goBack, finishAll and
     * runExitChain remove it.
     */
    public WizardPage() {
        registerNetworkListener();
    }

    /**
     * Does not remove the interrupt listener; callers do that first.
     */
    protected void reset() {
        if(extras!=null) {
            extras.clear();
            extras = null;
        }
        clearPages();
        chain= null;
        currentStep = null;
    }

    protected void registerNetworkListener() {
        networkListener = new InterruptManager.InterruptListener() {
            @Override
            public void attach(InterruptManager.InterruptEvent ev) {
                // Other events are ignored.
                switch (ev) {
                    case NETWORK_UP: {
                        onNetworkUp();
                        return;
                    }
                    case NETWORK_DOWN: {
                        onNetworkDown();
                        return;
                    }
                    case UI_PAUSE: {
                        onUiPause();
                        return;
                    }
                    case UI_RESUME: {
                        onUiResume();
                        return;
                    }
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }
        };
        InterruptManager.addListener(networkListener);
    }

    public void unregisterNetworkListener() {
        InterruptManager.removeListener(networkListener);
        networkListener = null;
    }

    protected WizardStep getCurrentStep() {
        return currentStep;
    }

    /**
     * Adds an action to the end of the exit chain
     * @param action
     */
    protected void appendToChain(ChainedWizardAction action) {
        if(action==null)
            return;

        // The first action becomes the head of the chain; later ones are appended to it. Null is
        // ignored.
        if(chain==null) {
            chain = action;
        } else {
            chain.append(action);
        }
    }

    /**
     * Default gets called wenn network comes up
     */
    protected void onNetworkUp() {

    }

    /**
     * Default gets called when network goes down
     */
    protected void onNetworkDown()
    {
        // By default a network loss finishes every wizard, not just this one.
        finishWizard();
    }

    /**
     * Default gets called when the GUI is paused
     */
    protected void onUiPause() {

    }
    /**
     * Default gets called when the GUI is resumed
     */
    protected void onUiResume() {

    }


    public abstract int getPageId();

    /**
     * save a value locally
     * @param id
     * @param value
     */
    public void setExtra(int id, Object value)
    {
        if(extras==null)
            extras = new SparseArray();

        // An existing id is overwritten.
        extras.append(id, value);
    }

    /**
     * Returns a object stored
     * @param id
     * @return
     */
    public Object getExtra(int id)
    {
        if(extras==null)
            return null;
        return extras.get(id);
    }

    /**
     * Whether this wizard was started as part of a chain
     */
    public boolean isChained() {
        // A missing extra counts as not chained.
        Boolean chained = (Boolean) getExtra(R.id.wizard_attachment_chained);
        return chained != null && chained;
    }


    /**
     * Exits the current wizard step
     */
    public boolean goBack() {
        // While a previous step exists, back stays inside this wizard and returns true; otherwise
        // the wizard is dropped and false is returned.
        if(currentStep!=null && currentStep.getPrevious()!=null)
        {
            currentStep = currentStep.getPrevious();

            ViewNavigator.goBack();

            AppLog.log("Wizard", String.format("back(%s) ", currentStep.getTitle()));
            return true;

        } else {
            unregisterNetworkListener();
            reset();
            WizardManager.removePage(this);

            DataScreen scr = PageStack.openTarget();
            if (scr != null) {

                int odd = scr.getLayoutKind();
                if (odd != 0) {
                    // If the screen underneath belongs to a wizard, that wizard's page is fetched
                    // and gets its listener registered again.
                    Class<?> cc = WizardManager.getPageClass(odd);
                    if(cc!=null) {
                        WizardPage wp = WizardManager.getOrCreatePage(cc);
                        if (wp.networkListener == null)
                            wp.registerNetworkListener();
                    }
                }

                ViewNavigator.showScreen(scr);

            } else {
                // With no screen left, control returns to the startup monitor.
                StartupController.scheduleMonitor();
            }
        }
        return false;
    }

    protected void finishWizard()
    {
        WizardManager.finishAll();
    }

    /**
     * Goes throug the chain of Tasks & runs them
     */
    protected void runExitChain() {
        AppLog.log("Wizard", String.format(Locale.US, "%s.exitInt ", getClass().getCanonicalName()));

        // The listener is removed before tasks run, so a network drop during the chain cannot call
        // finishWizard on this page.
        unregisterNetworkListener();

        ChainedWizardAction curTask = chain;
        int index = 0;
        int result = 0;

        AppLog.log("Wizard", "running onExitChainedRun");
        while (curTask != null) {
            curTask.run();
            int res = curTask.getResult();
            AppLog.log("Wizard", String.format(Locale.US,"- onExitChainedRun# %d result:%d", index++,res));
            // Any task returning 2 sets result to 1. Example: results 1, 2, 0 give 1 and wizards
            // stay; if no task returns 2, all are finished.
            result |= res == 2 ? 1 : 0;
            curTask = (ChainedWizardAction)curTask.getNext();
        }

        // The chain is cleared so a later exit does not rerun these tasks.
        chain = null;


        if (result==0) {
            WizardManager.finishAll();
        }
    }

    /**
     * Checks if page matches current view
     * @param page
     * @return
     */
    public boolean matchesScreen(DataScreen page) {
        return page != null && page.getLayoutKind() == getPageId();
    }

    /**
     * Clears all pages of this wizard's kind
     * @return true if the page found matches this wizard
     */
    protected boolean clearPages() {
        AppLog.log("Wizard", String.format("%s.clearPages() ", getClass().getCanonicalName()));

        NavigationPage pg = new NavigationPage() {
            @Override
            public boolean acceptsPage(DataScreen page) {
                // Accepts pages whose layout kind equals this wizard's page id.
                return getPageId() == page.getLayoutKind();
            }
        };
        PageStack.navigate(pg);
        return matchesScreen(pg.getFirstPage());
    }

    /**
     * Forwards to a view, sets it's previous to current page
     * @param step
     */
    protected void forwardTo(WizardStep step) {
        AppLog.log("Wizard", String.format("forwardInt(%s) ", step.getTitle()));
        // Linking the previous step before switching builds the back path that goBack walks.
        step.setPrevious(currentStep);
        currentStep = step;
        step.enter();
    }

}
