/*
 * Holds a tribe's name with its focus and participation counts; the constructor sets all three
 * together, and plain getters and setters read or change them.
 */
package cn.alrino.oggs.bean;

public class TribeModel {
	private String name;
	private int focusCount;
	private int participateCount;
	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public int getParticipateCount() {
		return participateCount;
	}

	public void setParticipateCount(int participateCount) {
		this.participateCount = participateCount;
	}

	/**
	 * There is no no-argument constructor, so every instance must be built with all three values.
	 */
	public TribeModel(String name,int focusCount,int participateCount){
		this.name = name;
		this.focusCount = focusCount;
		this.participateCount = participateCount;
	}
	
}
