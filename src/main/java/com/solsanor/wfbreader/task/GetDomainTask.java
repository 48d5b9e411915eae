/*
 * Picks the API domain on a background thread and saves it. The fixed primary host is kept when
 * ApiHost.ping accepts it; otherwise ApiHost.getBackUpDomain supplies a replacement. onPostExecute
 * then writes the result to the domain preferences file under the key domain. As with any
 * AsyncTask, each instance can be executed only once.
 */
package com.solsanor.wfbreader.task;

import android.content.Context;
import android.os.AsyncTask;

import com.solsanor.wfbreader.utils.ApiHost;
import com.solsanor.wfbreader.utils.SharedPreferencesHelper;

import java.io.IOException;

public class GetDomainTask extends AsyncTask<Void, Void, String> {

    private Context mContext;

    public GetDomainTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String domain = "https://www.reader-app.example";
        if (!ApiHost.ping(domain)) {
            try {
                // If the backup lookup throws, domain still holds the primary host, so a value is
                // returned either way.
                domain = ApiHost.getBackUpDomain();
            } catch (IOException ex) {
                System.out.println("get domain error:" + ex.getMessage());
            } catch (Exception ex) {
                System.out.println("get domain error:" + ex.getMessage());
            }
        }
        return domain;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // This runs on the main thread. A null result, possible only when getBackUpDomain returns
        // null, leaves the stored domain unchanged.
        if (result != null) {
            SharedPreferencesHelper domain = new SharedPreferencesHelper(this.mContext, "domain");
            domain.put("domain", result);
        }
    }
}
