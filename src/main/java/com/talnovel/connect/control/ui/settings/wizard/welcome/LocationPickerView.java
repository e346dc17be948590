/*
 * Lists the supported countries as selectable rows and remembers which one was picked, leaving the
 * reaction to a pick to each subclass through onCountrySelected. The constructor builds one row
 * per supported country and stores that Country on the row, which is how updateSelection later
 * maps rows back to countries. selectCountry records the choice and then marks the matching row.
 */
package com.talnovel.connect.control.ui.settings.wizard.welcome;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CountryList;
import com.talnovel.connect.control.CountryList.Country;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.pages.adapter.PresetOptionItem;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.settings.BaseSettingsListPage;

public abstract class LocationPickerView extends BaseSettingsListPage {

    private Country selectedCountry = null;

    public abstract void onCountrySelected(Country country);

    @Override
    public int getLayoutKind() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_account_location;
    }

    @Override
    public String getTitle() {
        return AppResources.getString(R.string.select_your_location);
    }

    public LocationPickerView(CountryList countryList) {

        // Countries whose supported flag is false get no row at all.
        for (Object o : countryList.getCountries()) {
            Country country = (Country) o;
            if (country.supported) {
                PresetOptionItem item = new PresetOptionItem(country.name, 0);
                // The Country is kept on the row under R.id.country so updateSelection can read it
                // back without a separate lookup table.
                item.putExtra(R.id.country, country);
                item.setBackgroundRes(R.drawable.ap_background);
                addListener(item);
            }
        }
    }

    public void selectCountry(Country country) {
        selectedCountry = country;
        updateSelection(country);
    }

    /**
     * Rows are matched by country code, ignoring case, so every row is set: selected when its code
     * equals selection.code and deselected otherwise. The selection must be non-null because its
     * code is read for each row.
     */
    public void updateSelection(Country selection) {
        for (Object o : getListeners()) {
            BaseListItem item = (BaseListItem) o;
            Country country = (Country) item.getExtra(R.id.country);
            item.setSelected(StringUtils.equalsIgnoreCase(country.code, selection.code));
        }
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    @Override
    public BaseDataView createView() {
        return inflateView();
    }

    /**
     * The layout is inflated with no parent, and init receives the same layout id before the view
     * is returned.
     */
    public AccountLocationView inflateView() {
        AccountLocationView view = (AccountLocationView) getInflater().inflate(getLayoutId(), null);
        view.init(getLayoutId());
        return view;
    }
}
