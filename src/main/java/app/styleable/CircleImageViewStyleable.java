/*
 * Gives index constants for the CircleImageView attribute array. Each constant is the position of
 * its attribute in that array, in order: border color 0, border overlay 1, border width 2, circle
 * background color 3.
 */
package app.styleable;

public final class CircleImageViewStyleable {
	public static final int CircleImageView_civ_border_color = 0;
	public static final int CircleImageView_civ_border_overlay = 1;
	public static final int CircleImageView_civ_border_width = 2;
	public static final int CircleImageView_civ_circle_background_color = 3;
	public static final int[] CircleImageView = new int[]{0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4};
}
