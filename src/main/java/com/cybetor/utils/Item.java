/*
 * Layout-type codes that mixed list rows report through getItemType to choose a view.
 */
package com.cybetor.utils;

	public interface  Item{
	    int DATE=0,EVENT=1,OTHER=2,APPOINTMENT=5,BOOK=4,OPENING=3, SALON=6,USER=7,SALON_LOCATION=8,ICON_TILE=9,
            FULL_TILE=10,PROGRESS_TILE=11,LEADER=12,LINE=13,ICON_TILE_SR=14,ICON_TILE_TICKET=15,EVEN_TILE=16;
        int getItemType(); //this will return the ItemType

		}
