package com.cyvotia.app159922.history;

import java.util.Stack;

/**
 * Keeps earlier locations on a stack, while the current one is held apart in lastLocation and only
 * joins the stack when a newer one is added.
 */
public class History {
	
	private int maxHistory = 10;
	private final HistoryLocation holder = new HistoryLocation();
	private Stack<HistoryLocation> history;
	private HistoryLocation lastLocation;

	public History(){
		history = new Stack<HistoryLocation>();
	}
		
	/**
	 * Drops the oldest entries until size(), which counts the current one, is below maxHistory, or
	 * until only the current one is left.
	 * With the default of 10 that leaves at most 9 before the new one is added.
	 */
	public HistoryLocation add(String url, String section, int view){
		while(size() >= maxHistory && !history.isEmpty())
			history.remove(history.firstElement());
		HistoryLocation loc = new HistoryLocation();
		loc.url = url;
		loc.view = view;
		loc.section = section;
		
		if(lastLocation != null) 			
			history.add(lastLocation);
		lastLocation = loc;
		return loc;
	}
	
	/**
	 * The popped entry becomes the current one. The location being left is dropped, so there is no
	 * forward history.
	 */
	public HistoryLocation previous(){
		HistoryLocation location;
		if (history.size()==0){
			location= null;
		} else {
			lastLocation = history.pop();
			location = lastLocation;
		}
		return location;
	}
	
	public HistoryLocation peekPrevious(){
		return history.size() == 0 ? null : history.peek();
	}
	
	public final int size() {
		return history.size() + (lastLocation == null ? 0 : 1);
	}
	
	/**
	 * Synchronized because every caller shares the one holder instance.
	 */
	public final synchronized boolean contains(String url){
		holder.url = url;
		return contains(holder);
	}
	
	public final boolean contains(HistoryLocation location)
	{
		// Stack entries are matched with equals, but the current location is matched by url only.
		return history.contains(location)
				|| (lastLocation != null && lastLocation.url.equals(location.url));
	}

	public final int getMaxHistory() {
		return maxHistory;
	}

	public final void setMaxHistory(int maxHistory) {
		this.maxHistory = maxHistory;
	}
}
