/* Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, not served here): a loaded animation
 * file; the stand-in keeps its bytes and does not render them. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
