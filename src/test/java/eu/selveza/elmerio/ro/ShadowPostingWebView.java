/*
 * A Robolectric shadow that replaces WebView.postUrl: instead of loading anything, it records the
 * URL and form bytes, which UserActions.playBrowser reads to replay the post.
 */
package eu.selveza.elmerio.ro;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps what a WebView was asked to post, for a test to play the browser's part. */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    /**
     * Package-private so tests here can read them directly; both are null until postUrl runs, and
     * each call overwrites the last.
     */
    String postedUrl;
    byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
