package com.lib.hiyourtm.client;

/**
 * The codec connect() uses: the same length-prefixed UTF-8 frames as FrameCodecFactory.
 */
public class FrameCodecFactory2 extends FrameCodecFactory {
}
