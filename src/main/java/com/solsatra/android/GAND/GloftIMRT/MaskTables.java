/*
 * Constants computed once, when the interface is first initialized, by GameState's mask and range
 * helpers with the arguments shown.
 */
package com.solsatra.android.GAND.GloftIMRT;

interface MaskTables {
	static final int 
		maskA0 	 = GameState.getMaskA(6, 0),
		maskB0   = GameState.getMaskB(6, 0),
		rangeA0  = GameState.getRangeA(6, 0, 5),
		rangeB0  = GameState.getRangeB(6, 0, 5),
		
		maskA1  = GameState.getMaskA(6, 1),
		maskB1  = GameState.getMaskB(6, 1),
		rangeA1 = GameState.getRangeA(6, 0, 5),
		rangeB1 = GameState.getRangeB(6, 0, 5);
}
