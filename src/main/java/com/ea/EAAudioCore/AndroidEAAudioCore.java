/*
 * Opens one streaming 16-bit PCM AudioTrack on the music stream at the device's native output rate
 * and hands it to native code through Init, and Shutdown flushes and releases it before calling
 * Release. The static sInit flag guards every entry point. A second Startup does nothing, and
 * pause, play and Shutdown do nothing before Startup has run.
 */
package com.ea.EAAudioCore;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AndroidEAAudioCore 
{
    public static void Startup()
    {
        // Defaults to two channels.
        Startup(2);
    }
    
    public static void Startup(int numChannels)
    {
        // Only initialize once
        if (true == sInit)
        {
            return;
        }
        
        // Clamp to stereo.
        if (2 < numChannels)
        {
            numChannels = 2;
        }

        final int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        // Only exactly 1 selects mono; any other count that passes the clamp selects stereo.
        final int channelConfig = (1 == numChannels ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO);
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        final int numBytesPerSampleFrame = numChannels * 2;
        final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Each 16-bit sample takes two bytes per channel, so a stereo minimum buffer of 4096 bytes
        // gives 4096 / (2 * 2) = 1024 sample frames for native code.
        final int sampleFramesPerBuffer = (bufferSize / numBytesPerSampleFrame);
        sAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        Init(sAudioTrack, sampleFramesPerBuffer, numChannels, sampleRate);
        // Set last, so an exception in any step above leaves sInit false and a later Startup tries
        // again.
        sInit = true;
    }

    public static void Shutdown()
    {
        if (sInit)
        {
            sAudioTrack.flush();
            sAudioTrack.release();
            // The native side is released only after the Java track has been flushed and released.
            Release();
            sInit = false;
        }
    }

    public static void pauseTrack()
    {
        if (sInit)
        {
            sAudioTrack.pause();
        }
    }

    public static void playTrack()
    {
        if (sInit)
        {
            sAudioTrack.play();
        }
    }

    private static native void Init(AudioTrack audioTrack, int sampleFramesPerBuffer, int numChannels, int sampleRate);

    private static native void Release();

    private static    boolean sInit = false;
    public static    AudioTrack sAudioTrack = null;
}
