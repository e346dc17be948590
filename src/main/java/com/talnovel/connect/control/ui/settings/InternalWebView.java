/*
 * Shows the URL held by a WebPage inside an embedded WebView, under the Amazon Alexa title. attach
 * starts loading the URL and raises progress overlay 16. The WebViewClient set in init dismisses
 * that overlay when the page finishes and on network, HTTP and SSL errors, so an error page also
 * clears it. WebPage is the screen that carries the URL and creates the view.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;

public class InternalWebView extends BaseDataView {
    private WebView webView;

    public static class WebPage extends DataScreen {
        /**
         * Passed in the constructor. attach loads it once for each attach.
         */
        private String url;

        @Override
        public String getTitle() {
            return AppResources.getString(R.string.amazon_alexa);
        }

        public WebPage(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public InternalWebView inflateView() {
            InternalWebView view = (InternalWebView) getInflater().inflate(getLayoutId(), null);
            view.init(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.settings_view_internal_web;
        }
    }

    @Override
    public DataScreen getDataSource() {
        return getWebPage();
    }

    public InternalWebView(Context context) {
        super(context);
    }

    public InternalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);
        webView = (WebView) findViewById(R.id.web);
        // Each of the four overrides first calls the default WebViewClient handling and then
        // dismisses overlay 16.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressController.dismiss(16);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ProgressController.dismiss(16);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                ProgressController.dismiss(16);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load on an SSL error. The progress is still
                // dismissed.
                super.onReceivedSslError(view, handler, error);
                ProgressController.dismiss(16);
            }
        });
        createBackButton();
    }

    @Override
    public void release() {
        // Only the reference is dropped. The WebView itself is left to the view hierarchy.
        webView = null;
        super.release();
    }

    @Override
    public void attach(DataScreen dataSource) {
        super.attach(dataSource);
        // Loading begins before the progress is raised. The finish and error callbacks come later
        // through the client, which then dismisses the overlay.
        webView.loadUrl(getWebPage().getUrl());
        ProgressController.raise(new ProgressController(16));
    }

    public WebPage getWebPage() {
        // Casts the parent's data source, so the view must be attached to a WebPage.
        return ((WebPage) super.getDataSource());
    }
}
