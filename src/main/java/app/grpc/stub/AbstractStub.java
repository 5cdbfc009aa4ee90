/*
 * Holds an immutable channel and call-options pair for a client stub. Any change to the options,
 * such as a deadline, produces a fresh stub through the subclass's build method and leaves the
 * original stub untouched.
 */
package app.grpc.stub;

import java.util.concurrent.TimeUnit;

import com.google.common.base.Preconditions;

import io.grpc.CallOptions;
import io.grpc.Channel;

public abstract class AbstractStub<S extends AbstractStub> {
  private final Channel channel;
  private final CallOptions callOptions;

  protected AbstractStub(Channel channel, CallOptions callOptions) {
    this.channel = Preconditions.checkNotNull(channel, "channel");
    this.callOptions = Preconditions.checkNotNull(callOptions, "callOptions");
  }

  /**
   * Subclasses return a new instance of their own type that carries the given channel and options.
   */
  protected abstract S build(Channel channel, CallOptions callOptions);

  public final CallOptions getCallOptions() {
    return callOptions;
  }

  public final Channel getChannel() {
    return channel;
  }

  /**
   * The deadline is fixed relative to the moment this method runs, so it is already counting down
   * before any call is made.
   */
  public final AbstractStub withDeadlineAfter(long duration, TimeUnit unit) {
    return build(channel, callOptions.withDeadlineAfter(duration, unit));
  }

  public static interface StubFactory<T extends AbstractStub> {
    public T newStub(Channel channel, CallOptions callOptions);
  }
}
