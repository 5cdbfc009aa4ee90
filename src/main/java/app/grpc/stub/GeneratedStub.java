/*
 * Creates stubs through a caller-supplied factory, and always adds the blocking stub-type option
 * to the call options before passing them on.
 */
package app.grpc.stub;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.ClientCalls;

public abstract class GeneratedStub extends AbstractStub {
  protected GeneratedStub(Channel channel, CallOptions callOptions) {
    super(channel, callOptions);
  }

  public static <T extends AbstractStub> T newStub(AbstractStub.StubFactory<T> factory, Channel channel) {
    // Starts from the default call options, so the stub carries no settings other than the
    // blocking marker.
    return newStubWithOptions(factory, channel, CallOptions.DEFAULT);
  }

  // Stubs created here are marked as blocking.
  public static <T extends AbstractStub> T newStubWithOptions(
      AbstractStub.StubFactory<T> factory,
      Channel channel,
      CallOptions callOptions) {
    return factory.newStub(channel, callOptions.withOption(ClientCalls.STUB_TYPE_OPTION, ClientCalls.StubType.BLOCKING));
  }
}
