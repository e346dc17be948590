/*
 * Lists the language names from LanguageWizardPage for single selection and hands the chosen name
 * back to the page when next is pressed. attach rebuilds the items each time and preselects the
 * page's current language. selectItem keeps one item checked and enables next only while one is.
 * Back is routed to the page's goBack only when the page is not chained.
 */
package com.talnovel.connect.control.ui.settings.wizard.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.pages.adapter.PresetOptionItem;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.settings.BaseSettingsListPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.List;

public class SelectLanguageView
 extends BaseDataListView {
    /**
     * Name of the last tapped item, copied into the page only on next; attach resets it to the
     * page's language, so pressing next without a tap keeps that choice.
     */
    private String selectedLanguage;
    private View nextButton;
    private LanguageWizardPage languageStep;

    public SelectLanguageView(Context context) {
        super(context);
        this.selectedLanguage = "";
    }

    public SelectLanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedLanguage = "";
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        nextButton = findViewById(R.id.next);
        // The language must be set before advance, because advance compares it with the locale's
        // name to choose between the warning and the change.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageStep.setLanguage(selectedLanguage);
                languageStep.advance();
            }
        });
        this.languageStep = (
                (LanguageWizardPage) WizardManager.getOrCreatePage(LanguageWizardPage.class));
        // A chained run gets no back button, and the back button and key also skip goBack()
        // then.
        if (!this.languageStep.isChained()) {
            createBackButton();
        }
    }

    @Override
    public void release() {
        // Unhooks the listener and drops the page reference; init must run again before the view
        // is used.
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;
        this.languageStep = null;
        super.release();
    }

    @Override
    public void attach(DataScreen newParent) {
        super.attach(newParent);

        this.selectedLanguage = this.languageStep.getLanguage();

        // The list is cleared first so that repeated attaches do not duplicate the items.
        clearItems();
        PresetOptionItem selectedItem = null;
        List<String> options = this.languageStep.getLanguageNames();
        for (String option : options) {
            final String name = option;
            final PresetOptionItem optionItem = new PresetOptionItem(option, 0);
            optionItem.setOnClick(new Runnable() {
                @Override
                public void run() {
                    selectItem(optionItem);
                    selectedLanguage = name;
                }
            });
            optionItem.setStyle(R.layout.item_preset_option);
            optionItem.setBackgroundRes(R.drawable.ap_background);
            addItem(optionItem);
            // The last item whose name equals the page's language, ignoring case, becomes the
            // preselection; with no match selectItem gets null and next stays disabled.
            if (StringUtils.equalsIgnoreCase(name, this.languageStep.getLanguage())) {
                selectedItem = optionItem;
            }
        }
        selectItem(selectedItem);
        onScanFinished();
    }

    /**
     * Marks only the given item selected. next ends up enabled exactly when item is non-null: with
     * null no option equals it, so every option is cleared; with an item the flag is forced true
     * even if the item is not in the list.
     */
    private void selectItem(BaseListItem item) {
        boolean selected = false;
        for (BaseListItem option : (List<BaseListItem>) getItems()) {
            selected = (option == item);
            option.setSelected(selected);
        }
        onScanFinished();

        if (item != null) {
            selected = true;
        }
        this.nextButton.setEnabled(selected);
    }

    @Override
    protected void onBackPressed() {
        if (!this.languageStep.isChained()) {
            this.languageStep.goBack();
        }
    }

    @Override
    public boolean onHardwareBack() {
        if (!this.languageStep.isChained()) {
            this.languageStep.goBack();
        }
        // Returns false whether or not goBack ran.
        return false;
    }

    /**
     * Screen passed to ViewNavigator.navigateTo by the page's list step; createView inflates the
     * layout and calls init with the same layout id.
     */
    public static class SelectLanguageViewFactory extends BaseSettingsListPage {
        @Override
        public BaseDataView createView() { return inflateView(); }

        public SelectLanguageView inflateView() {
            SelectLanguageView view = (SelectLanguageView) getInflater().inflate(getLayoutId(),
                    null);
            view.init(getLayoutId());
            return view;
        }
        @Override
        public String getTitle() {
            String title = AppResources.getString(R.string.change_alexa_language);
            return title;
        }

        @Override
        public int getLayoutKind() { return 16; }

        @Override
        public int getLayoutId() { return R.layout.wizard_view_select_language; }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }
}
