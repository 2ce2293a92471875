/*
 * Shows the backend's event map page in a WebView with DOM storage and JavaScript enabled. A
 * progress dialog is set up when the view is created and is dismissed when the page finishes
 * loading.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.eventur.abacus.AppController.CustomVolleyRequestQueue;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

/**
 * A simple {@link Fragment} subclass.
 */
public class MapSidebar extends BaseFragment {

    private WebView mWebView;
    private ProgressDialog mapProgressDialog;
    public MapSidebar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_sidebar, container, false);
        mapProgressDialog = new ProgressDialog(getContext());
        Utility.setProgressbar(mapProgressDialog);
        mWebView =(WebView)view.findViewById(R.id.map_wab_view);
        // The event id is fixed in the query string.
        String url = "https://cms.app-backend.example/mobile_map?event_id=18";
        mWebView.getSettings().setDomStorageEnabled(true);
        startWebView(url);

        return view;
    }

    private void startWebView(String url) {

        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL keeps every followed link inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                 if (mapProgressDialog == null)
                mapProgressDialog.show();
            }
            // Dismisses the dialog once the page has loaded; any exception is only logged, so a
            // failure here cannot crash the screen.
            public void onPageFinished(WebView view, String url) {
                 try {
                    if (mapProgressDialog.isShowing()) {
                        mapProgressDialog.dismiss();
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        });

        // JavaScript is enabled before the load so that scripts run on the first page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The map page is the backend's, so it goes to the configured API base like every call.
        mWebView.loadUrl(CustomVolleyRequestQueue.rewriteUrl(url));
    }

}
