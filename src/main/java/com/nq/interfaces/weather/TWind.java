/*
 * Holds wind data as four strings indexed 1 to 4, read and written through plain accessors.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TWind {
	
	/**
	 * Speed is kept as text with its unit in a separate field, so no number is parsed here.
	 */
	@Index(1)
	public String speedValue;
	
	@Index(2)
	public String speedUnit;
	
	@Index(3)
	public String direction;
	
	@Index(4)
	public String phrase;

	public String getSpeedValue() {
		return speedValue;
	}

	public void setSpeedValue(String speedValue) {
		this.speedValue = speedValue;
	}

	public String getSpeedUnit() {
		return speedUnit;
	}

	public void setSpeedUnit(String speedUnit) {
		this.speedUnit = speedUnit;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

}
