/*
 * Stands in for the Crashlytics native component until the deferred one is delivered. The
 * constructor registers a callback that stores the real component in an AtomicReference, and the
 * query methods read that reference, falling back to empty files or false while it is still null.
 * prepareNativeSession does not read the reference; it queues its arguments on the Deferred, so a
 * session opened before the component arrives is still passed to it once it does.
 */
package crashlytics;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsNativeBridge implements CrashlyticsNativeComponent {
    // Returned while no native component is available yet.
    private static final NativeSessionFileProvider NO_OP_FILES;

    /**
     * Null until the deferred component is delivered, then set once by the availability callback;
     * the atomic reference lets other threads read it safely.
     */
    private final AtomicReference<CrashlyticsNativeComponent> nativeComponent;
    /**
     * Kept so that later session openings can register their own callbacks.
     */
    private final Deferred<CrashlyticsNativeComponent> deferredComponent;

    public CrashlyticsNativeBridge(Deferred<CrashlyticsNativeComponent> deferredComponent) {
        this.nativeComponent = new AtomicReference<>(null);
        this.deferredComponent = deferredComponent;
        deferredComponent.whenAvailable(provider -> onNativeComponentAvailable(provider));
    }

    private void onNativeComponentAvailable(Provider<CrashlyticsNativeComponent> provider) {
        Logger.getLogger().d("Crashlytics native component now available.");
        // Every query method reads this reference, so they switch from the fallbacks to real
        // answers from this point on.
        this.nativeComponent.set(provider.get());
    }

    private static void deferOpenSession(String sessionId, String name, long timestamp, StaticSessionData sessionData, Provider<CrashlyticsNativeComponent> provider) {
        // Forwards the arguments captured by prepareNativeSession to the component that is now
        // available.
        provider.get().prepareNativeSession(sessionId, name, timestamp, sessionData);
    }

    @Override
    public NativeSessionFileProvider getSessionFileProvider(String sessionId) {
        CrashlyticsNativeComponent nativeComponent = this.nativeComponent.get();
        // Falls back to the shared provider whose methods all return null, so callers get no
        // session files instead of a null provider.
        return nativeComponent == null ? NO_OP_FILES : nativeComponent.getSessionFileProvider(sessionId);
    }

    @Override
    public void prepareNativeSession(String sessionId, String name, long timestamp, StaticSessionData sessionData) {
        Logger.getLogger().v("Deferring native open session: " + sessionId);
        // Each call registers its own callback, so every session opened is forwarded separately in
        // the order of registration.
        this.deferredComponent.whenAvailable(provider -> deferOpenSession(sessionId, name, timestamp, sessionData, provider));
    }

    @Override
    public boolean hasCrashDataForCurrentSession() {
        CrashlyticsNativeComponent nativeComponent = this.nativeComponent.get();
        // Reports no crash data while the component is absent.
        return nativeComponent != null && nativeComponent.hasCrashDataForCurrentSession();
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        CrashlyticsNativeComponent nativeComponent = this.nativeComponent.get();
        return nativeComponent != null && nativeComponent.hasCrashDataForSession(sessionId);
    }

    /**
     * Every getter returns null, meaning no native file exists for the session.
     */
    private static final class NoOpSessionFiles implements NativeSessionFileProvider {
        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getBinaryImagesFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public CrashlyticsReport.ApplicationExitInfo getApplicationExitInto() {
            return null;
        }

        @Override
        public File getAppFile() {
            return null;
        }

        @Override
        public File getDeviceFile() {
            return null;
        }

        @Override
        public File getOsFile() {
            return null;
        }
    }

    static {
        NO_OP_FILES = new NoOpSessionFiles();
    }
}
