/*
 * Fetches one OPD check-up by the "Print_id" extra, renders it as an HTML page in a WebView, and
 * passes that WebView to the system print service once the page has loaded. Control runs from
 * onCreate to the GetCheckup task, then to parseResponse, buildHtml and loadDataWithBaseURL. From
 * there onPageFinished triggers print. The printed flag keeps this to a single print job. On
 * failure a toast appears and the page stays blank with nothing printed.
 */
package laundry.splash.com.citihospital.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import laundry.splash.com.citihospital.R;
import laundry.splash.com.citihospital.utility.UrlPath;
import laundry.splash.com.citihospital.webservice.ServerClass;

public class PrintWebViewActivity extends AppCompatActivity {

    WebView webView;
    String printId;
    /**
     * onPageFinished can fire more than once for a page, so this flag limits the screen to a
     * single print job.
     */
    boolean printed = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.acc_print_checkup));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Appended directly to the fetch URL and also used in the print job name.
        printId = getIntent().getStringExtra("Print_id");
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!printed) {
                    printed = true;
                    print();
                }
            }
        });
        new GetCheckup().execute(UrlPath.opdCheckDetails + printId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    private void print() {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // When no print service is available, nothing happens and no message is shown.
        if (printManager == null) {
            return;
        }
        String jobName = "Checkup " + printId;
        // The named adapter exists only from Lollipop on. Older versions use the deprecated
        // no-argument variant, which is why the deprecation warning is suppressed.
        PrintDocumentAdapter adapter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? webView.createPrintDocumentAdapter(jobName) : webView.createPrintDocumentAdapter();
        // Runs only after the page has finished loading, so the adapter prints the rendered
        // check-up rather than an empty view.
        printManager.print(jobName, adapter, null);
    }

    /**
     * optString returns "" for missing keys, so missing or empty fields add no row. Labels are
     * constants from this class; values are HTML-encoded, so "<" and "&" become entities instead
     * of markup.
     */
    private static void row(StringBuilder html, String label, String value) {
        if (value != null && !value.equals("")) {
            html.append("<tr><th>").append(label).append("</th><td>").append(TextUtils.htmlEncode(value)).append("</td></tr>");
        }
    }

    private String buildHtml(JSONObject check) {
        StringBuilder html = new StringBuilder("<html><head><style>body{font-family:sans-serif}table{border-collapse:collapse;width:100%}"
                + "th,td{border:1px solid #999;padding:4px;text-align:left}</style></head><body>");
        html.append("<h2>").append(TextUtils.htmlEncode(getString(R.string.app_name))).append("</h2><h3>Patient check-up</h3><table>");
        row(html, "Date", check.optString("lastCheckupDate"));
        row(html, "Complaint", check.optString("complaint"));
        row(html, "On examination", check.optString("onExamination"));
        row(html, "BP", check.optString("bloodPressure"));
        row(html, "Temp", check.optString("temp"));
        row(html, "Weight", check.optString("weight"));
        row(html, "Prescription", check.optString("prescription"));
        row(html, "Next visit", check.optString("nextCheckDate"));
        html.append("</table>");
        // The medicines table is written only for a non-empty array. Entries that are not JSON
        // objects are skipped.
        JSONArray medicines = check.optJSONArray("prescriptionList");
        if (medicines != null && medicines.length() > 0) {
            html.append("<h3>Medicines</h3><table><tr><th>Medicine</th><th>Qty</th><th>Morning</th><th>Noon</th><th>Night</th></tr>");
            for (int i = 0; i < medicines.length(); i++) {
                JSONObject m = medicines.optJSONObject(i);
                if (m == null) {
                    continue;
                }
                html.append("<tr>");
                // The key order must match the header columns. Missing keys give empty cells,
                // which keeps the columns aligned.
                for (String key : new String[]{"medicineName", "quantity", "mrg", "noon", "night"}) {
                    html.append("<td>").append(TextUtils.htmlEncode(m.optString(key))).append("</td>");
                }
                html.append("</tr>");
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    private void parseResponse(String response) {
        try {
            JSONObject opdCheckResponse = new JSONObject(response).getJSONObject("opdCheckResponse");
            if ("SUCCESS".equals(opdCheckResponse.getString("status"))) {
                String html = buildHtml(opdCheckResponse.getJSONObject("opdCheck"));
                // The HTML is loaded as a string with a null base URL and UTF-8 encoding. Loading
                // it fires onPageFinished, which starts printing.
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    class GetCheckup extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PrintWebViewActivity.this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setMessage(getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception thrown while fetching becomes a null result, which onPostExecute
                // reports as a failure.
                return new ServerClass().getInternetData(strings[0], PrintWebViewActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // An empty body counts as a failure just like null.
            if (s == null || s.equals("")) {
                Toast.makeText(PrintWebViewActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                parseResponse(s);
            }
        }
    }
}
