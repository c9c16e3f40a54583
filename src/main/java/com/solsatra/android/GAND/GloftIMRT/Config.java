/*
 * Mutable static settings for the program: the screen size, key codes (negative custom values plus
 * Android's volume-up and D-pad-up codes) and a sound switch.
 */
package com.solsatra.android.GAND.GloftIMRT;

import android.view.KeyEvent;

class Config {
	public static int
			SCREEN_WIDTH  = 800,
			SCREEN_HEIGHT = 480,

			keyFire  = -6,
			keyClear = -7,  
			keyBack  = -5,  
			
			keySoftLeft  = -1,
			keySoftRight = -2,
			
			//numpad key codes
			keyStar  = -3,
			keyPound = -4,
			 
			keyVolumeUp = KeyEvent.KEYCODE_VOLUME_UP,
				 
			//Dpad key code
			keyUp = KeyEvent.KEYCODE_DPAD_UP; 
	public static boolean soundEnabled = true; 

}
