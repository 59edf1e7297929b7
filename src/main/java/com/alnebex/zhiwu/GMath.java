package com.alnebex.zhiwu;

public class GMath{		

	/**
	 * Integer square root of value scaled by 10^6, i.e. sqrt(value) * 1000.
	 * Returns 0 for values that are not positive.
	 */
	public static final long sqrt(long value){
		if(value<=0){
			return 0;
		}
		long oldValue,newValue;
		// Scaling before the root gives three decimal places: value 2 returns 1414. Values above
		// about 9.2e12 overflow.
		value*=1000000;
		oldValue=value;
		newValue=(value/oldValue+oldValue)/2;
		while(newValue<oldValue){
			oldValue=newValue;
			newValue=(value/oldValue+oldValue)/2;
		}
		return oldValue;
	}
}
