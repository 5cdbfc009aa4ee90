package crashlytics;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import crashlytics.a_2;
import crashlytics.f_2;
import crashlytics.g_2;
import r8.b0_2;
import r8.d0_2;

/**
 * Forwards to the native component once the deferred component supplies it; until then the queries
 * answer false or with empty session files.
 */
public final class CrashlyticsNativeBridge implements a_2 {
    // Returned while no native component is available yet.
    private static final g_2 NO_OP_FILES;

    private final AtomicReference<a_2> nativeComponent;
    private final x9.a_2 deferredComponent;

    public CrashlyticsNativeBridge(x9.a_2 deferredComponent) {
        this.nativeComponent = new AtomicReference<>(null);
        this.deferredComponent = deferredComponent;
        // The callback receives the provider and stores its component for the methods below.
        deferredComponent.a(provider -> onNativeComponentAvailable(provider));
    }

    private void onNativeComponentAvailable(x9.b_2 provider) {
        f_2.f().b("Crashlytics native component now available.");
        this.nativeComponent.set((a_2) provider.get());
    }

    private static void deferOpenSession(String sessionId, String name, long timestamp, d0_2 sessionData, x9.b_2 provider) {
        ((a_2) provider.get()).b(sessionId, name, timestamp, sessionData);
    }

    @Override
    public g_2 a(String sessionId) {
        a_2 nativeComponent = this.nativeComponent.get();
        // NO_OP_FILES returns null for every file, so callers must handle null files while no
        // component is set.
        return nativeComponent == null ? NO_OP_FILES : nativeComponent.a(sessionId);
    }

    @Override
    public void b(String sessionId, String name, long timestamp, d0_2 sessionData) {
        f_2.f().i("Deferring native open session: " + sessionId);
        // Unlike the queries, opening a session is not dropped while the component is missing. It
        // is handed to the deferred component and runs with the provider.
        this.deferredComponent.a(provider -> deferOpenSession(sessionId, name, timestamp, sessionData, provider));
    }

    @Override
    public boolean c() {
        a_2 nativeComponent = this.nativeComponent.get();
        return nativeComponent != null && nativeComponent.c();
    }

    @Override
    public boolean d(String sessionId) {
        a_2 nativeComponent = this.nativeComponent.get();
        return nativeComponent != null && nativeComponent.d(sessionId);
    }

    private static final class NoOpSessionFiles implements g_2 {
        @Override
        public File a() {
            return null;
        }

        @Override
        public File b() {
            return null;
        }

        @Override
        public File c() {
            return null;
        }

        @Override
        public b0_2.a_2 d() {
            return null;
        }

        @Override
        public File e() {
            return null;
        }

        @Override
        public File f() {
            return null;
        }

        @Override
        public File g() {
            return null;
        }
    }

    static {
        NO_OP_FILES = new NoOpSessionFiles();
    }
}
