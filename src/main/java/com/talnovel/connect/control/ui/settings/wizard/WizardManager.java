package com.talnovel.connect.control.ui.settings.wizard;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.settings.wizard.alexa.AlexaLoginFlow;
import com.talnovel.connect.control.ui.settings.wizard.cableless.CablelessWizard;
import com.talnovel.connect.control.ui.settings.wizard.language.LanguageWizardPage;
import com.talnovel.connect.control.ui.settings.wizard.name.NameWizardPage;
import com.talnovel.connect.control.ui.settings.wizard.welcome.WelcomePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps track of the created wizard pages.
 *
 */

public abstract class WizardManager {

    /**
     * Keeps a list of all created pages
     */
    private static List pageStack = new ArrayList();


    /**
     * Maps a layout kind flag to the wizard page class handling it
     */
    public static Class getPageClass(int attach) {
        // Only exact single-bit values match; a combined kind such as 3 (1|2) returns null.
        switch (attach) {
            case 1: {
                return NameWizardPage.class;
            }
            case 2: {
                return WelcomePresenter.class;
            }
            case 4: {
                return CablelessWizard.class;
            }
            case 8: {
                return AlexaLoginFlow.class;
            }
            case 16: {
                return LanguageWizardPage.class;
            }
        }
        return null;
    }

    public static boolean hasFlag(int i) {
        // With no open target there is nothing to test, so every flag reads as absent.
        DataScreen scr = PageStack.openTarget();

        if(scr==null)
            return false;

        int sci = scr.getLayoutKind();
        // Zero asks whether the screen has any kind at all; otherwise the bits are ANDed, e.g.
        // kind 5 with i=4 gives 4, true, and with i=2 gives 0, false.
        if(i==0) {
            return sci != 0;
        }
        return (sci & i)>0;
    }

    /**
     * Finishes all
     */
    public static boolean finishAll() {

        // Each page is removed from the front after its listener is unregistered and reset runs,
        // which also calls clearPages. The method returns whether any page existed, and only then
        // calls scheduleMonitor.
        if(!pageStack.isEmpty()) {

            while(!pageStack.isEmpty()) {
                WizardPage page = (WizardPage)pageStack.get(0);
                page.unregisterNetworkListener();
                page.reset();
                pageStack.remove(page);
            }
            StartupController.scheduleMonitor();
            return true;
        }
        return false;
    }

    public static void removePage(WizardPage page) {
        AppLog.log("Wizard","clearMe :" + page.getClass().getCanonicalName());
        pageStack.remove(page);
    }

    /**
     * Lookup compares exact runtime classes, so a subclass does not match its parent. Creating a
     * page needs an accessible no-argument constructor; if creation fails, the error is logged and
     * null is returned.
     */
    public static WizardPage getOrCreatePage(Class t) {

        for(Object o: pageStack) {
            if(o.getClass()== t) {
                AppLog.log("Wizard", String.format(Locale.US,"found %s", o.getClass().getName()));
                return (WizardPage)o;
            }
        }
        try {
            AppLog.log("Wizard", String.format(Locale.US,"create %s", t.getName()));
            // newInstance runs the WizardPage constructor, which registers the page's interrupt
            // listener, so a newly created page is subscribed to network and UI events.
            WizardPage q = ((WizardPage)t.newInstance());
            pageStack.add(q);
            return q;
        } catch (Exception ex) {
            AppLog.logWithThrowable("Wizard", String.format(Locale.US,"Could not create %s", t.getName()),ex);
        }
        return null;
    }

    public static void startWizard() {
        // The step marks the wireless wizard as chained through the wizard_attachment_chained
        // extra, so isChained returns true. It shows the network check and returns 2, which
        // runExitChain counts as keeping the wizard open instead of calling finishAll.
        ChainedWizardAction chwa = new ChainedWizardAction() {
            @Override
            public int runStep() {

                CablelessWizard wiz = (CablelessWizard)WizardManager.getOrCreatePage(CablelessWizard.class);
                wiz.setExtra(R.id.wizard_attachment_chained,true);
                wiz.showMakeSureNetwork();
                return 2;
            }
        };

        // When no user is logged in, the welcome page receives the action through setup instead of
        // running it now.
        if(!UserManager.isLoggedIn()) {
            WelcomePresenter wp = (WelcomePresenter)getOrCreatePage(WelcomePresenter.class);
            wp.setup(chwa);
        } else {
            chwa.run();
        }

    }

}
