package com.lib.hiyourtm.client;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.nio.charset.StandardCharsets;

/**
 * Frames of the long connection. Each frame is a 4-byte big-endian length, then that many bytes
 * of UTF-8 text: one JSON request, reply or push, or a heartbeat word of HeartBeatMessageFactory.
 * The encoder writes message.toString() (the app writes Strings); the decoder hands on one String
 * per frame once all its bytes have arrived.
 */
public class FrameCodecFactory implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            // 256 is only the starting size; auto-expand grows the buffer for longer text.
            IoBuffer buffer = IoBuffer.allocate(256).setAutoExpand(true);
            // The prefix is the UTF-8 byte count, not the char count: "ping" goes out as 00 00 00
            // 04 then four bytes.
            buffer.putPrefixedString(message.toString(), 4, StandardCharsets.UTF_8.newEncoder());
            // flip moves the limit to the written end and the position to 0, so the whole frame is
            // written.
            buffer.flip();
            out.write(buffer);
        }
    };

    /**
     * One decoder is shared by all sessions. CumulativeProtocolDecoder keeps leftover bytes per
     * session, not in the instance.
     */
    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            // Waits, keeping the bytes, until the length and the whole text are there.
            if (!in.prefixedDataAvailable(4)) {
                return false;
            }
            // Takes exactly one frame. Returning true makes the decoder call again while bytes
            // remain, so several frames from one read each come out.
            out.write(in.getPrefixedString(4, StandardCharsets.UTF_8.newDecoder()));
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
