/*
 * Stand-in for TalkingData's analytics SDK (an analytics service, not served on Maven Central):
 * it records each event as "eventId|label" and logs it, instead of sending it.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + "|" + label);
        Log.i("TCAgent", eventId + "|" + label);
    }
}
