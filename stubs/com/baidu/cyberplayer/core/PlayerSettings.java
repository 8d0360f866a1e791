// Stand-in settings for the Baidu cyberplayer BVideoView: nothing decodes media, so every video lasts this long
package com.baidu.cyberplayer.core;

public class PlayerSettings {
	public static final int DURATION_SECONDS = 30;
}
