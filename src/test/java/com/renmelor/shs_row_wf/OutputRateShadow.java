package com.renmelor.shs_row_wf;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/** The host has no audio output; this one reports a device's usual 44.1 kHz rate. */
@Implements(AudioTrack.class)
public class OutputRateShadow extends ShadowAudioTrack {
    @Implementation
    protected static int native_get_output_sample_rate(int streamType) {
        return 44100;
    }
}
