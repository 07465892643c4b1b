package com.dortara.hapticmedia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.webkit.URLUtil;

import com.dortara.hapticmedia.aws.analytics.AnalyticsThread;
import com.dortara.hapticmedia.aws.analytics.InvalidTableException;
import com.dortara.hapticmedia.aws.pm.PolicyConfig;
import com.dortara.hapticmedia.aws.pm.PolicyManager;
import com.dortara.hapticmedia.content.EndpointWarp;
import com.dortara.hapticmedia.b.AnalyticsSender;
import com.dortara.hapticmedia.tracking.AnalyticsTracker;

import java.io.File;
import java.net.MalformedURLException;

/**
 * Haptic playback facade whose public calls return 0 on success and a negative code when the
 * current state forbids the call.
 */
public final class SyncPlayer {
    private static final String TAG = "SyncPlayer";
    private boolean disposed;
    private HandlerThread monitorThread;
    private Handler handler;
    private Context context;
    private PlaybackController controller;
    private PolicyManager policyManager;
    private AnalyticsTracker analyticsTracker;
    private HapticsMutedProperty mutedProperty;
    private VersionProperty versionProperty;
    private CustomerNameProperty customerProperty;
    private CallingPackageProperty callingPackageProperty;
    private StreamingProperty streamingProperty;

    /**
     * Starts the background sync thread and builds the analytics properties; failures in analytics
     * or policy setup are swallowed so construction still completes.
     */
    private SyncPlayer(Context context, Credentials credentials) {
        this.disposed = false;

        com.dortara.hapticmedia.a.Credentials identityProvider = new com.dortara.hapticmedia.a.Credentials(credentials.getAccessKey(), credentials.getSecretKey());
        this.context = context;
        AnalyticsSender analyticsSender = new AnalyticsSender(this.context, identityProvider, credentials.getRegion());
        PolicyConfig policyConfig = PolicyConfig.create(this.context, identityProvider, "HapticMediaSync - " + "v1.4.10");
        // Stays null when analytics setup fails, and the sender and tracker then run without it.
        AnalyticsThread analyticsThread = null;

        try {
            analyticsThread = new AnalyticsThread(this.context, "HMSDK", identityProvider, credentials.getRegion());
        } catch (com.dortara.hapticmedia.aws.analytics.MissingPermissionException e) {
            // analytics stay disabled
        } catch (InvalidTableException e) {
            // analytics stay disabled
        }

        try {
            this.policyManager = new PolicyManager();
            // only "major.minor" of the version is passed on
            this.policyManager.init(this.context, policyConfig, ("HapticMediaSync - " + "v1.4.10").substring(0, ("HapticMediaSync - " + "v1.4.10").indexOf('.') + 2));
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "Failed to initialize native policy manager");
            this.policyManager.release();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load native library " + "libImmEndpointWarp.so");
            this.policyManager.release();
        }

        analyticsSender.setPolicyManager(this.policyManager);
        if(analyticsThread != null) {
            analyticsSender.addListener(analyticsThread);
        }

        Thread syncThread = new Thread(new SyncTask(this, analyticsSender));
        syncThread.start();
        this.analyticsTracker = new AnalyticsTracker(analyticsThread);
        this.mutedProperty = new HapticsMutedProperty(this);
        this.versionProperty = new VersionProperty(this);
        this.customerProperty = new CustomerNameProperty(this, credentials.getAccessKey());
        this.callingPackageProperty = new CallingPackageProperty(this);
        // Must run inside this constructor so the stack walk finds the frame that called into the
        // SDK.
        this.callingPackageProperty.captureCallingPackage();
        this.streamingProperty = new StreamingProperty(this);
    }

    /**
     * The permission is checked after construction, so a missing permission still leaves the sync
     * thread already started; the policy manager is released.
     */
    public static SyncPlayer create(Context context, Credentials credentials) throws MissingLibraryException, MissingPermissionException {
        if(!EndpointWarp.isLoaded()) {
            throw new MissingLibraryException("Missing Native Library");
        } else if(context == null) {
            throw new NullPointerException("Failed to create instance. Null Context.");
        } else if(credentials == null) {
            throw new NullPointerException("Failed to create instance. Null credential");
        } else {
            SyncPlayer player = new SyncPlayer(context, credentials);
            boolean vibratePermission = PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission("android.permission.VIBRATE", context.getPackageName());
            if(!vibratePermission) {
                player.policyManager.release();
                throw new MissingPermissionException("No Vibrate Permission");
            } else {
                // Playback callbacks run on this dedicated looper thread rather than on the
                // caller's thread.
                player.monitorThread = new HandlerThread("SyncPlayerMonitor");
                player.monitorThread.start();
                player.handler = new Handler(player.monitorThread.getLooper());
                player.controller = new PlaybackController(player.handler, player.context, player.analyticsTracker, player.policyManager);
                Log.i(TAG, "Instance was created successfully");
                return player;
            }
        }
    }

    /**
     * The ping runs on its own thread, so true means only that the URL parsed.
     */
    private boolean pingUrl(String url) {
        UrlPinger pinger;
        try {
            pinger = new UrlPinger(this, url);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed Haptic URL");
            return false;
        }

        (new Thread(pinger, "ping url")).start();

        return true;
    }

    /**
     * Returns -4 for a null path or a non-file, -3 for an unreadable file, or the result of
     * entering INITIALIZED.
     */
    private int loadLocalFile(String url) {
        int errCode = -4;
        if(url == null) {
            Log.e(TAG, "invalid local hapt file url: null");
        } else {
            File f = new File(url);
            if(!f.isFile()) {
                Log.e(TAG, "invalid local hapt file url: directory");
            } else if(!f.canRead()) {
                Log.e(TAG, "could not access local hapt file: permission denied");
                errCode = -3;
            } else {
                // Local files are loaded with the "file:" prefix and not as a stream, so the
                // streaming flag is cleared before the event is queued.
                controller.load("file:" + url, false);
                streamingProperty.stopStreaming();
                analyticsTracker.getQueue().addEvent(streamingProperty);
                errCode = controller.setState(PlayerState.INITIALIZED);
            }
        }
        return errCode;
    }

    public final int setIntensity(int intensity) {
        PlayerState state = getState();
        // Allowed in every state except DISPOSED, NOT_INITIALIZED and STOPPED_DUE_TO_ERROR.
        if(state != PlayerState.DISPOSED && state != PlayerState.NOT_INITIALIZED && state != PlayerState.STOPPED_DUE_TO_ERROR) {
            return this.controller.setIntensity(intensity);
        } else {
            return -1;
        }
    }

    public final int seek(long position) {
        PlayerState state = getState();
        // Seeking while playing or paused by timeout resumes playback; seeking while paused or
        // buffering keeps the pause.
        if(state != PlayerState.PLAYING && state != PlayerState.PAUSED_DUE_TO_TIMEOUT) {
            if(state != PlayerState.PAUSED && state != PlayerState.PAUSED_DUE_TO_BUFFERING) {
                return -1;
            } else {
                this.controller.seek(position);
                return 0;
            }
        } else {
            this.controller.seek(position);
            return this.controller.setState(PlayerState.PLAYING);
        }
    }

    /**
     * Allowed only from STOPPED, NOT_INITIALIZED, INITIALIZED or STOPPED_DUE_TO_ERROR; the state
     * is reset before the URL is examined.
     */
    public final int load(String url) {
        int errCode;
        PlayerState state = getState();
        if(state != PlayerState.STOPPED && state != PlayerState.NOT_INITIALIZED && state != PlayerState.INITIALIZED && state != PlayerState.STOPPED_DUE_TO_ERROR) {
            return -1;
        } else {
            errCode = this.controller.setState(PlayerState.NOT_INITIALIZED);
            if(errCode == 0) {
                // A string that is not a valid URL is treated as a plain filesystem path.
                if(!URLUtil.isValidUrl(url)) {
                    errCode = this.loadLocalFile(url);
                } else if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    if(this.pingUrl(url)) {
                        this.controller.load(url, true);
                        this.streamingProperty.startStreaming();
                        this.analyticsTracker.getQueue().addEvent(this.streamingProperty);
                        errCode = this.controller.setState(PlayerState.INITIALIZED);
                    } else {
                        // -2 means the http(s) URL could not be parsed for pinging.
                        errCode = -2;
                    }
                } else if(URLUtil.isFileUrl(url)) {
                    errCode = this.loadLocalFile(android.net.Uri.parse(url).getPath());
                } else {
                    Log.e(TAG, "Could not access hapt file url: unsupported protocol");
                    // -5 means a valid URL whose scheme is neither http(s) nor file.
                    errCode = -5;
                }
            }

            return errCode;
        }
    }

    public final PlayerState getState() {
        // The disposed flag is checked first because dispose nulls the controller.
        return this.disposed?PlayerState.DISPOSED:this.controller.getState();
    }

    public final int play() {
        PlayerState state = getState();
        if(state != PlayerState.INITIALIZED && state != PlayerState.STOPPED) {
            return -1;
        } else {
            // Playing always starts from position 0; use resume to continue from the current
            // position.
            this.controller.seek(0L);
            return this.controller.setState(PlayerState.PLAYING);
        }
    }

    public final int resume() {
        PlayerState state = getState();
        if(state != PlayerState.PAUSED && state != PlayerState.PLAYING && state != PlayerState.STOPPED) {
            return -1;
        } else {
            this.controller.resume();
            return this.controller.setState(PlayerState.PLAYING);
        }
    }

    public final int pause() {
        PlayerState state = getState();
        return state != PlayerState.DISPOSED && state != PlayerState.STOPPED_DUE_TO_ERROR?this.controller.setState(PlayerState.PAUSED):-1;
    }

    public final int stop() {
        PlayerState state = getState();
        if(state != PlayerState.DISPOSED && state != PlayerState.NOT_INITIALIZED) {
            // The per-session properties are queued on every stop, so repeated stops queue them
            // again.
            this.analyticsTracker.getQueue().addEvent(this.mutedProperty);
            this.analyticsTracker.getQueue().addEvent(this.versionProperty);
            this.analyticsTracker.getQueue().addEvent(this.callingPackageProperty);
            this.analyticsTracker.getQueue().addEvent(this.customerProperty);
            return this.controller.setState(PlayerState.STOPPED);
        } else {
            return -1;
        }
    }

    public final void dispose() {
        // Calling this again does nothing; every other call then returns -1 or DISPOSED.
        if(this.getState() != PlayerState.DISPOSED) {
            this.controller.setState(PlayerState.NOT_INITIALIZED);
            this.monitorThread.quit();
            this.monitorThread = null;
            this.controller = null;
            this.policyManager.release();
            this.disposed = true;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            this.dispose();
        } finally {
            super.finalize();
        }

    }

    /**
     * Records the mute in both the tracker and the reported property, so later stop events report
     * MUTED.
     */
    public final int mute() {
        int errCode = 0;
        if(this.getState() != PlayerState.DISPOSED) {
            this.analyticsTracker.mute();
            this.mutedProperty.mute();
        } else {
            errCode = -1;
        }

        return errCode;
    }

    public final int unmute() {
        int errCode = 0;
        if(this.getState() != PlayerState.DISPOSED) {
            this.analyticsTracker.unmute();
            this.mutedProperty.unmute();
        } else {
            errCode = -1;
        }

        return errCode;
    }
}
