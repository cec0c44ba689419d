/*
 * Builds an ImageView whose picture is decoded from the stream once, in the constructor; the
 * stream is read there and not kept.
 */
package com.SolbeRio;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the GIF read from the stream: its first frame, which BitmapFactory decodes.
 */
public class GifDecoderView extends ImageView {

	public GifDecoderView(Context context, InputStream stream) {
		super(context);
		// decodeStream gives null for data it cannot decode, which leaves the view without a
		// picture.
		setImageBitmap(BitmapFactory.decodeStream(stream));
	}
}
