// Stand-in for Netty's io.netty.handler.codec.DecoderException (host API, not the real library): thrown when a packet cannot be decoded.
package io.netty.handler.codec;

public class DecoderException extends RuntimeException {
    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
