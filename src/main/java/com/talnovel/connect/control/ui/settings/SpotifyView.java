/*
 * Shows an information screen with two HTML messages, whose links open in an in-app web page, and
 * an action button that either launches an installed package or opens its store listing. init
 * builds both messages from string resources, replaces each URLSpan with a restyled copy, and
 * installs a movement method that turns a tap on a link into navigation. attach registers for
 * interrupt events and sets up the button. A UI_RESUME event sets the button up again, so its
 * label follows the current install state. SpotifyPage is the screen that inflates this view.
 */
package com.talnovel.connect.control.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;

import java.util.Locale;

public class SpotifyView extends BaseDataView implements InterruptManager.InterruptListener {
    public SpotifyView(Context context) {
        super(context);
    }

    public SpotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView spotifyMessageView;
    private TextView premiumMessageView;
    private TextView actionButton;

    @Override
    public void attach(InterruptManager.InterruptEvent event) {
        if(event == InterruptManager.InterruptEvent.UI_RESUME) {
            updateActionButton();
        }
    }

    /**
     * Copies the text into a new SpannableString and swaps every URLSpan for a URLSpanChangeLook
     * with the same URL over the same range. The copy is then set back, so links still carry their
     * URLs but are drawn bold, dark and without an underline.
     */
    private void stripUrlSpans(TextView tx) {
        Spannable spans = new SpannableString(tx.getText());

        for(URLSpan urlSpan : spans.getSpans(0, spans.length(), URLSpan.class)) {
            int start = spans.getSpanStart(urlSpan);
            int end = spans.getSpanEnd(urlSpan);

            spans.removeSpan(urlSpan);
            spans.setSpan(new URLSpanChangeLook(urlSpan.getURL()), start, end, 0);
        }

        tx.setText(spans);
    }

    @Override
    public void init(int layoutId) {
        super.init(layoutId);

        final String strLink = getResources().getString(R.string.spotify_connect_link);
        final String strLearnMore = getResources().getString(R.string.learn_more);
        final String message = getResources().getString(R.string.spotify_message_2);
        // The link markup is built from the html_link format with the URL first and the link text
        // second, and is then placed into the message format.
        final String twoFormatted = String.format(Locale.US, getResources().getString(R.string.html_link), strLink, strLearnMore);
        final String messageFormatted = String.format(Locale.US, message, twoFormatted);
        this.spotifyMessageView = (TextView)findViewById(R.id.spotify_message_2);
        this.spotifyMessageView.setText(StringUtils.fromHtml(messageFormatted));
        // Must run after setText, because it rewrites the spans of the text that is already set.
        this.stripUrlSpans(this.spotifyMessageView);

        // A tap on a link opens its URL in an InternalWebView page that uses the spotify string as
        // its title.
        this.spotifyMessageView.setMovementMethod(new UrlClickMovementMethod() {
            @Override
            public void onUrlClick(final String url) {
                ViewNavigator.navigateTo(new InternalWebView.WebPage(url) {
                    @Override
                    public String getTitle(){
                        return AppResources.getString(R.string.spotify);
                    }
                });
            }
        });

        final String premiumName = getResources().getString(R.string.spotify_premium);
        final String premiumLink = getResources().getString(R.string.spotify_premium_link);
        final String message4 = getResources().getString(R.string.spotify_message_4);

        final String premFormatted = String.format(Locale.US, getResources().getString(R.string.html_link), premiumLink, premiumName);
        final String message4Formatted = String.format(Locale.US, message4, premFormatted);
        this.premiumMessageView = (TextView)this.findViewById(R.id.spotify_message_4);
        this.premiumMessageView.setText(StringUtils.fromHtml(message4Formatted));
        this.stripUrlSpans(this.premiumMessageView);

        this.premiumMessageView.setMovementMethod(new UrlClickMovementMethod() {
            @Override
            public void onUrlClick(final String url) {
                ViewNavigator.navigateTo(new InternalWebView.WebPage(url) {

                    @Override
                    public String getTitle() {
                        return AppResources.getString(R.string.spotify);
                    }

                });
            }
        });

        this.actionButton = (TextView)findViewById(R.id.next);
        this.createBackButton();
    }

    /**
     * The label and the click target depend on whether ViewNavigator.checkPermission reports the
     * package. installed is captured when the button is set up, not when it is clicked.
     */
    private void updateActionButton() {
        final String packageName = AppResources.getString(R.string.spotify_package);
        final boolean installed = ViewNavigator.checkPermission(packageName);
        final int resId = installed ? R.string.spotify_installed : R.string.spotify_not_installed;
        actionButton.setText(AppResources.getString(resId));

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the package has no launch intent, or was not reported as installed, a store
                // intent is built instead: the amzn scheme when AppInfo.isKindleFire is true,
                // otherwise the market scheme.
                Intent actionIntent = ContextHolder.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);

                if(actionIntent == null || !installed) {
                    if(AppInfo.isKindleFire()) {
                        actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("amzn://apps/android?p=%s", packageName)));
                    } else {
                        actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", packageName)));
                    }
                }

                ViewNavigator.openIntent(actionIntent);
            }
        });
    }

    /**
     * Clears the movement methods and the click listener before dropping the references. All three
     * fields are dereferenced here, so release requires init to have run.
     */
    @Override
    public void release() {
        this.spotifyMessageView.setMovementMethod(null);
        this.spotifyMessageView = null;

        this.premiumMessageView.setMovementMethod(null);
        this.premiumMessageView = null;

        this.actionButton.setOnClickListener(null);
        this.actionButton = null;

        super.release();
    }

    @Override
    public void attach(DataScreen source) {
        super.attach(source);
        // This registration is paired with the removal in detach.
        InterruptManager.addListener(this);
        this.updateActionButton();
    }

    @Override
    public void detach() {
        InterruptManager.removeListener(this);
        super.detach();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    /**
     * Screen for this view: it inflates settings_view_spotify and calls init with the same id
     * before returning the view.
     */
    public static class SpotifyPage extends DataScreen {
        public SpotifyPage() {

        }

        @Override
        public BaseDataView createView() {
            return this.inflateView();
        }

        @SuppressWarnings("deprecation")
        public SpotifyView inflateView() {
            SpotifyView view = (SpotifyView) this.getInflater().inflate(this.getLayoutId(), null);
            view.init(this.getLayoutId());
            return view;
        }

        @Override
        public String getTitle(){
            return AppResources.getString(R.string.spotify);
    	}

        public int getLayoutId() {
            return R.layout.settings_view_spotify;
        }

    }

    /**
     * Keeps the URL of the span it replaces and changes only how the link is drawn. The color is
     * read once, at construction.
     */
    private class URLSpanChangeLook extends URLSpan {
        int color;

        public URLSpanChangeLook(String url) {
            super(url);
            this.color = AppResources.getColor(R.color.screen_text_dark);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(this.color);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Handles the touch-up action itself and passes every other action to LinkMovementMethod.
     */
    public abstract class UrlClickMovementMethod extends android.text.method.LinkMovementMethod {
        public UrlClickMovementMethod() {
        }

        public abstract void onUrlClick(String url);

        @Override
        public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {
            // Action value 1 is MotionEvent.ACTION_UP.
            if(event.getAction() != 1) {
                return super.onTouchEvent(textView, text, event);
            } else {
                // Converts the touch point to layout coordinates by removing the padding and
                // adding the scroll offset, then finds the character offset at that point. For
                // example, a touch at x 50 with left padding 10 and no scroll is looked up at
                // layout x 40.
                int x = (int)event.getX();
                int y = (int)event.getY();
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float)x);
                URLSpan[] link = text.getSpans(off, off, URLSpan.class);
                // If more than one span covers the offset, only the first URL is reported. The
                // touch-up is consumed (returns true) whether or not a link was hit.
                if(link.length != 0) {
                    this.onUrlClick(link[0].getURL());
                }

                return true;
            }
        }
    }
}
