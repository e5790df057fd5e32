/*
 * Handles clicks on a knowledge row's menu area. For a locked item, it asks KnowledgeAdapter to
 * flip the item's selected flag at the captured position, which expands or collapses that row's
 * detail; clicks on unlocked items do nothing.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.adapter;

import android.view.View;

import com.iflytek.elpmobile.parentassistant.ui.home.model.AbilityChange.MissionItem;

class MissionClickListener implements View.OnClickListener{

	    final MissionItem item;
	    final int position;
	    final KnowledgeAdapter adapter;
	    
	    MissionClickListener(KnowledgeAdapter adapter,MissionItem item,int position){
	    	this.adapter = adapter;
	    	this.item = item;
	    	this.position = position;
	    }
	    @Override
		public void onClick(View view) {
			if(item.isLocked()){
				if(item.isSelected()){
					adapter.setItemSelected(position, false);
				}else{
					adapter.setItemSelected(position, true);
				}
			}
		}
}
