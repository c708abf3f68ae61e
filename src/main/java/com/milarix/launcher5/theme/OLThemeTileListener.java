/*
 * Receives a tile's click, delete and apply actions and answers two flag queries.
 */
package com.milarix.launcher5.theme;

public interface OLThemeTileListener {
	public boolean isSelectable();

	public void onClick(OLThemeTileItem view);

	public void onDelete(OLThemeTileItem view);

	public void onApply(OLThemeTileItem view);
	
	public boolean isNamelessTheme();
}
