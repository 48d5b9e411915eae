package com.solsanor.wfbreader;

import com.solsanor.wfbreader.utils.SharedPreferencesHelper;

/** The web screen on the search page of the stored domain. */
public class SearchActivity extends WebActivity {

    @Override
    protected String getUrl() {
        SharedPreferencesHelper domain = new SharedPreferencesHelper(this, "domain");
        return domain.getSharedPreference("domain", "") + "/search";
    }
}
