/*
 * Plain holder grouping category ids, two flags, a size and the RecommendAppsListener to notify.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import java.util.List;

public class GetRecommendAppTag {
	
	public List<Integer> category;
	public boolean single;
	public int size;
	public boolean reset;
	public RecommendAppsListener listener;

}
