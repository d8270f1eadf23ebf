/*
 * Turns a broadcast carrying URL parameters and a title into a system share sheet. ContentUtil
 * turns the parameters into a deep link, which is sent as plain text with the title as subject
 * through a chooser.
 */
package com.dalrinex.base.content.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrinex.base.R;
import com.dalrinex.base.content.util.ContentUtil;

/**
 * This is the broadcast receiver to share links out to other services and apps via the intent system
 */
public class ContentBroadcastReceiver extends BroadcastReceiver {

    public static final String EXTRA_URL_PARAMS = "ExtraURLParams";
    public static final String SHARE_TITLE = "ShareTitle";

    @Override
    public void onReceive(Context context, Intent intent) {
        String urlParams = intent.getStringExtra(EXTRA_URL_PARAMS);
        String title = intent.getStringExtra(SHARE_TITLE);
        // Either extra may be absent, in which case getStringExtra yields null and that null is
        // passed on unchanged.
        String url = new ContentUtil().generateDeeplink(urlParams);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        Intent shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.share_link));
        // A receiver's context is not an activity, so Android requires the new-task flag to start
        // the chooser from it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }
}
