/*
 * Reads the country table from a raw JSON resource once, at construction, into a list of Country
 * records and looks them up by code. Parsing skips any entry that lacks a code or a name or whose
 * files array cannot be read. If the whole document fails to parse, the list is empty. Each
 * Country can also map a file-name string to one of four bundled EULA raw resources. After clear,
 * the list is null, so getCountries and findCountry both return null.
 */
package com.talnovel.connect.control;

import com.talnovel.connect.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// TODO: Should make the class contain a HashMap
public class CountryList
{
    // Private Members
    /** @noinspection LanguageDetectionInspection*/
    private List countries = null;

    public CountryList()
    {
        countries = loadCountries();
    }

    // Returns the list of countries read from the raw countries resource
    /**
     * @noinspection LanguageDetectionInspection
     */
    private List loadCountries()
    {
        List countries = new ArrayList<>();

        String data = AppResources.readRawResourceOrEmpty(R.raw.countries);

        try {
            // The resource must be an object holding a countries array; if parsing it throws, the
            // outer catch logs the error and the list stays empty.
            JSONArray array = new JSONObject(data).getJSONArray("countries");
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject item = array.getJSONObject(i);

                    String countryCode = item.optString("code");
                    String name = item.optString("name");
                    // Only the first element of the files array is kept. A missing or empty files
                    // array throws here, before the code and name check, and the inner catch skips
                    // just this entry.
                    String files = item.optJSONArray("files").getString(0);
                    if (StringUtils.isEmpty(countryCode) || StringUtils.isEmpty(name)) {
                        continue;
                    }

                    // Any non-empty supported value marks the country supported; a missing key
                    // counts as unsupported.
                    boolean supported = ! StringUtils.isEmpty(item.optString("supported"));
                    Country country = new Country(countryCode).setName(name).setFiles(files).setSupported(supported);
                    countries.add(country);
                } catch (Exception ex) {
                    AppLog.logWithThrowable("Data", "Error reading country:", ex);
                }
            }
        } catch (Exception ex) {
            AppLog.logWithThrowable("Data", "Error reading countries:", ex);
        }

        return countries;
    }

    /**
     * @noinspection LanguageDetectionInspection
     */
    public List getCountries() {
        return countries;
    }

    /**
     * The list is emptied before the field is dropped, so a list already handed out by
     * getCountries becomes empty too.
     */
    public void clear()
    {
        if (countries != null) {
            countries.clear();
            countries = null;
        }
    }

    public Country findCountry(String countryCode)
    {
        Country ret = null;

        if (countries != null) {
            Iterator it = countries.iterator();
            // The loop stops at the first case-insensitive match, so with duplicate codes the
            // earliest entry in resource order wins; for example, us finds an entry coded US.
            while (ret == null && it.hasNext()) {
                Country country = (Country) it.next();
                if (StringUtils.equalsIgnoreCase(countryCode, country.code)) {
                    ret = country;
                }
            }
        }

        return ret;
    }

    //------------------------------------------------------------------------------------------------------------------
    // CountryList.Country
    //------------------------------------------------------------------------------------------------------------------
    public static class Country {
        // Public Members
        public String code;
        public String name;
        public String files;
        public String eulaName;

        public boolean supported;

        // Constructor
        public Country(String code)
        {
            this.code = code;
        }

        // Public Methods
        public Country setName(String name)
        {
            this.name = name;
            return this;
        }

        public Country setFiles(String files)
        {
            this.files = files;
            return this;
        }

        public Country setSupported(boolean supported)
        {
            this.supported = supported;
            return this;
        }

        // TODO: Resolve country resource file names
        public int getEulaResId(String filenames)
        {
            // Lower-cases the argument, checks the four known names in this fixed order and
            // returns the first one it contains; with none of them, it returns the North American
            // English resource. For example, EULA_EU_PP_EU_German.txt lowers to contain
            // eula_eu_pp_eu_german. The argument is whatever the caller passes, not this country's
            // files field, and a null argument throws on toLowerCase.
            String filenamesLower = filenames.toLowerCase(Locale.US);

            if (StringUtils.contains(filenamesLower, "eula_eu_pp_eu_english")) {
                return R.raw.eula_eu_pp_eu_english;
            }
            else if (StringUtils.contains(filenamesLower, "eula_na_pp_ca_english")) {
                return R.raw.eula_na_pp_ca_english;
            }
            else if (StringUtils.contains(filenamesLower, "eula_na_pp_na_english")) {
                return R.raw.eula_na_pp_na_english;
            }
            else if (StringUtils.contains(filenamesLower, "eula_eu_pp_eu_german")) {
                return R.raw.eula_eu_pp_eu_german;
            }


            // TODO: This is the default fall back for now
            return R.raw.eula_na_pp_na_english;
        }
    }
}
