// Stand-in for the Unity engine's player, which is not rebuilt here: a view of one solid colour
// with only the members that UnityPlayerNativeActivity calls. The engine's own pause, resume and
// quit have nothing to do here.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}
}
