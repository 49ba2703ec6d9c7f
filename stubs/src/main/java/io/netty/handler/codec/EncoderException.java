// Stand-in for Netty's io.netty.handler.codec.EncoderException (host API, not the real library): thrown when a packet cannot be encoded.
package io.netty.handler.codec;

public class EncoderException extends RuntimeException {
    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
