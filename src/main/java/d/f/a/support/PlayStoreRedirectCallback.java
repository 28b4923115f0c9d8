/*
 * Result callback that passes a true outcome straight to the wrapped callback. Any other outcome
 * builds a VIEW intent for the Play Store details page of appId and hands the context, intent and
 * wrapped callback to v.a.
 */
package d.f.a.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.transfer.ResultCallback;
import r.z.v;

public final class PlayStoreRedirectCallback implements ResultCallback {

    public final ResultCallback callback;

    public final Context context;

    public final String appId;

    public PlayStoreRedirectCallback(ResultCallback resultCallback, Context context, String appId) {
        this.callback = resultCallback;
        this.context = context;
        this.appId = appId;
    }

    @Override
    // app.transfer.ResultCallback
    public void accept(Object obj) {
        if (obj != null) {
            // A non-Boolean argument throws ClassCastException here; null or false falls through
            // to the redirect.
            Boolean result = (Boolean) obj;
            if (result != null && result.booleanValue()) {
                ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.accept(true);
                    return;
                }
                // True with no wrapped callback just returns, so no redirect happens either.
                return;
            }
        }
        Context context = this.context;
        Intent intent = new Intent("android.intent.action.VIEW");
        // A null appId produces a URL with an empty id value.
        String str = this.appId == null ? "" : this.appId;
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
        v.a(context, intent, this.callback);
    }
}
