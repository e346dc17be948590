/*
 * Edits a device name with a text field and a list of preset names; next or an editor action sends
 * the text to NameWizardPage.saveName. attach fills the list from the page's preset once, shows
 * the current device name and installs filters that cap the name at 63 UTF-8 bytes and 63
 * characters. Typing and list taps keep the highlighted preset in step with the text through
 * selectMatchingItem and selectItem. The field blocks clipboard menus, and back reaches the page's
 * goBack only when needsName is true.
 */
package com.talnovel.connect.control.ui.settings.wizard.name;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.ui.BaseDataListView;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.components.AutoFitTextView;
import com.talnovel.connect.control.ui.components.TypefaceTextView;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.BaseSettingsListPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.util.List;
import java.util.Locale;

public class NameSetView extends BaseDataListView
        implements AdapterView.OnItemClickListener {
    private EditText nameEditText;
    private TypefaceTextView messageView;
    private AutoFitTextView nextButton;
    private NameWizardPage namePage;
    /**
     * Shared by the next button and the editor action, so both submit the same way; it reads the
     * field's current text, which the input filters have already capped.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewNavigator.applyToView(false, nameEditText);
            namePage.saveName(nameEditText.getText().toString());
        }
    };

    public NameSetView(Context context) {
        super(context);
    }

    public NameSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("NewApi")
    public void init(int layoutId) {
        super.init(layoutId);
        this.nameEditText = ((EditText) findViewById(R.id.name));
        // Kindle Fire devices get a Go key on the keyboard; any editor action still submits
        // through the listener below.
        if (AppInfo.isKindleFire()) {
            this.nameEditText.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        this.nameEditText
                .setTypeface(TypefaceTextView.loadTypeface(getContext(), 0, 0));
        this.nameEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId,
                                                  KeyEvent event) {
                        // Any editor action, not only Go or Done, submits the name; Enter submits
                        // once, on key down. Returning true consumes the event.
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                            submitListener.onClick(null);
                        }
                        return true;
                    }
                });
        this.nameEditText.setFocusable(true);
        this.nameEditText.setFocusableInTouchMode(true);
        // Returning false from onCreateActionMode cancels the text selection action mode, so no
        // cut, copy or paste bar appears; together with long click off and selection disabled, the
        // field offers no clipboard actions.
        this.nameEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        this.nameEditText.setLongClickable(false);
        this.nameEditText.setTextIsSelectable(false);
        this.messageView = ((TypefaceTextView) findViewById(R.id.message));

        this.namePage = ((NameWizardPage) WizardManager.getOrCreatePage(NameWizardPage.class));
        // The back button appears only when a name is required. onBackPressed and onHardwareBack
        // call goBack() under the same condition.
        if (this.namePage.needsName()) {
            createBackButton();
        }
        this.nextButton = ((AutoFitTextView) findViewById(R.id.next));

        this.nextButton.setOnClickListener(this.submitListener);
    }

    @Override
    public void attach(DataScreen newParent) {
        super.attach(newParent);
        // Presets are added only to an empty list, so attaching again does not duplicate them.
        if (isEmpty()) {
            this.namePage.populate(getItems());
        }
        String name = this.namePage.getDeviceName();
        this.nameEditText.setText(name);
        selectMatchingItem(name);
        this.nameEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Replaces any filters from an earlier attach rather than adding to them.
        this.nameEditText.setFilters(createInputFilters());
        if (this.messageView != null) {
            this.messageView.setText(this.namePage.getMessage());
        }
        this.nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Length in UTF-8 bytes: for example 1 for a, 2 for é and 3 for a CJK character. If the
     * encoding lookup throws, the platform default charset is used instead.
     */
    public static int utf8ByteCount(String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (Exception e) {
            AppLog.logWithThrowable("Name", "Input hook failed to get UTF-8 bytes", e);
            bytes = s.getBytes();
        }
        return bytes.length;
    }

    public InputFilter[] createInputFilters() {
        final InputFilter limitByteCount = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text the edit would produce: the part of dest before the replaced
                // range, the inserted source range, then the part of dest after it.
                String prefix = dest.toString().substring(0, dstart);
                String suffix = dest.toString().substring(dend);
                String middle = source.toString().substring(start, end);
                int len = utf8ByteCount(
                        String.format(Locale.US, "%s%s%s", new Object[]{prefix, middle, suffix}));
                AppLog.log("Name", String.format(Locale.US, "Name input hook: ByteCount:%d (%s) " +
                                "Src{%d:%d:%s} >> Dst{%d:%d:%s}",
                        new Object[]{Integer.valueOf(len), prefix + middle + suffix, Integer.valueOf(start),
                                Integer.valueOf(end),
                                source.toString(), Integer.valueOf(dstart), Integer.valueOf(dend),
                                dest.toString()}));
                // Too long: drop the last character of the inserted text until the result fits in
                // 63 bytes, and return the shortened text so the edit uses it instead of source.
                // For example, with 62 ASCII characters in the field, inserting é gives 64 bytes,
                // so the insert is cut to an empty string and the field keeps 62 bytes.
                if ((len > 63) || (prefix.length() + middle.length() + suffix.length() > 63)) {
                    do {
                        middle = !StringUtils.isEmpty(middle) ? middle.substring(0,
                                middle.length() - 1) : middle;
                        len = utf8ByteCount(String.format(Locale.US, "%s%s%s",
                                new Object[]{prefix, middle, suffix}));
                    } while (len > 63);
                    // Matching here uses the full resulting name with the trimmed inserted
                    // text.
                    selectMatchingItem(prefix + middle + suffix);

                    return middle;
                }
                // Fits: returning null makes Android accept the edit unchanged, and the preset
                // highlight follows the new text.
                selectMatchingItem(prefix + middle + suffix);
                return null;
            }
        };
        // The byte filter runs first, then LengthFilter also caps the text at 63 characters.
        return new InputFilter[]{
                limitByteCount, new InputFilter.LengthFilter(63)};
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    @SuppressLint("NewApi")
    public void release() {
        // Every listener set in init is removed and the references dropped, so init must run again
        // before the view is reused.
        this.nameEditText.setCustomSelectionActionModeCallback(null);
        this.nameEditText.setOnEditorActionListener(null);
        this.nameEditText.setOnFocusChangeListener(null);
        this.nameEditText = null;
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(null);
        }
        this.nextButton = null;
        this.messageView = null;
        this.namePage = null;
        super.release();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // A tap copies the item's title into the field, or an empty string when the adapter
        // returns no item, and marks that item as the only selected one.
        BaseListItem item = ((BaseListItem) getOrCreateAdapter().getItem(position));
        String text = item != null ? item.getTitle() : "";
        if (this.nameEditText != null) {
            this.nameEditText.setText(text);
            ViewNavigator.applyToView(false, this.nameEditText);
        }
        selectItem(item);
    }

    /**
     * Marks only the given item selected; null clears every item.
     */
    private void selectItem(BaseListItem item) {
        for (BaseListItem option : (List<BaseListItem>) getItems()) {
            boolean selected = option == item;
            option.setSelected(selected);
        }
        onScanFinished();
    }

    /**
     * Highlights and scrolls to the first option for which StringUtils.containsText(matchText,
     * title, false) holds; index counts the options passed over, so if the third option matches,
     * setSelection gets 2. With no match every selection is cleared.
     */
    private void selectMatchingItem(String matchText) {
        int index = 0;
        for (@SuppressWarnings("unchecked") BaseListItem option : (List<BaseListItem>) getItems()) {
            if (StringUtils.containsText(matchText, option.getTitle(), false)) {
                selectItem(option);
                getListView().setSelection(index);
                return;
            }
            index++;
        }
        selectItem(null);
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the name field each time the view is shown, after the base show.
        this.nameEditText.requestFocus();
    }

    @Override
    public void hide() {
        ViewNavigator.applyToView(false, this.nameEditText);
        super.hide();
    }

    @Override
    public boolean onHardwareBack() {
        // Returns false in both branches; goBack runs only when needsName is true, matching the
        // back button created in init.
        if (this.namePage.needsName()) {
            this.namePage.goBack();
            return false;
        }
        return false;
    }

    @Override
    protected void onBackPressed() {
        if (this.namePage.needsName()) {
            this.namePage.goBack();
        }
    }

    @Override
    protected int getSoftInputMode() {
        return 16;
    }

    /**
     * Screen for the name step. Its constructor hands getPreset() to the page, and since the base
     * getPreset returns null, which setPreset ignores, only a subclass that overrides getPreset
     * configures the page.
     */
    public static class NameSetViewFactory extends BaseSettingsListPage {
        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        /**
         * getPreset is called from this constructor, before a subclass's own fields are
         * initialized, so an override must not rely on them.
         */
        public NameSetViewFactory() {
            ((NameWizardPage) WizardManager.getOrCreatePage(NameWizardPage.class)).setPreset(getPreset());
        }

        public NameWizardPage.DeviceNamePreset getPreset() {
            return null;
        }

        public NameSetView inflateView() {
            NameSetView result = ((NameSetView) getInflater().inflate(getLayoutId(), null));
            result.init(getLayoutId());
            return result;
        }

        @Override
        public String getTitle() {
            String title = AppResources.getString(R.string.device_name);
            return title;
        }

        @Override
        public int getLayoutKind() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.wizard_view_name_set;
        }
    }

}
