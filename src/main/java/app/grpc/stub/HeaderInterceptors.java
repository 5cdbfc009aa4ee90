/*
 * Builds a client interceptor that adds a fixed set of extra headers to every outgoing call. Each
 * intercepted call is wrapped, and when the call starts, the extra headers are merged into its own
 * headers before it proceeds.
 */
package app.grpc.stub;

import com.google.common.base.Preconditions;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

public abstract class HeaderInterceptors {
  public static ClientInterceptor newHeaderInterceptor(
      Metadata extraHeaders) {
    return new HeaderClientInterceptor(extraHeaders);
  }

  private static final class HeaderClientInterceptor implements ClientInterceptor {
    /**
     * Every call that this interceptor wraps shares this set. Each merge only reads from it and
     * never changes it.
     */
    private final Metadata extraHeaders;
    HeaderClientInterceptor(Metadata extraHeaders) {
      this.extraHeaders = Preconditions.checkNotNull(extraHeaders, "extraHeaders");
    }
    @Override
    public ClientCall interceptCall(
        MethodDescriptor method, CallOptions callOptions,
        Channel next) {
      return new HeaderForwardingCall(next.newCall(method, callOptions));
    }
    private final class HeaderForwardingCall extends ForwardingClientCall.SimpleForwardingClientCall {
      HeaderForwardingCall(ClientCall delegate) {
        super(delegate);
      }
      @Override
      public void start(ClientCall.Listener responseListener, Metadata headers) {
        // The merge must happen before delegating so that the extra headers are sent with the
        // call. Merging adds values, so any value already present under the same key is kept.
        headers.merge(extraHeaders);
        super.start(responseListener, headers);
      }
    }
  }
}
