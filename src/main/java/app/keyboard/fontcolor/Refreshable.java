package app.keyboard.fontcolor;

/**
 * Implementers re-read their stored settings and re-apply them to existing views.
 */
public interface Refreshable {

	/*
	 * refreshes data wherever this is implemented to update views accordingly 
	 */
	 
	public void refresh();

}
