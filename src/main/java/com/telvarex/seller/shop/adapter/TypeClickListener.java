/*
 * Handles a click on an AddTypeListAdapter row by position. It writes the clicked type's name and
 * id into the adapter, flips selection across the shared types list and asks the adapter to
 * redraw.
 */
package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.GoodsType;
import com.telvarex.seller.shop.ui.AddGoodsActivityClassify;
import com.telvarex.seller.util.LogUtils;

/**
 * Toggles isSelected on the clicked item and on every other item whose getName matches it
 * ignoring case. It then shares the list with the activity.
 */
class TypeClickListener implements View.OnClickListener {
	
	private final int position;
    final AddTypeListAdapter adapter;

    TypeClickListener(final AddTypeListAdapter adapter, final int pos) {
        super();
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(final View view) {
    	adapter.selectedName = ((GoodsType) adapter.types.get(position)).getName();
    	adapter.selectedClassId = ((GoodsType) adapter.types.get(position)).getId();
    	LogUtils.debug("tll_AddTypeListAdapter", "onclick name: "+adapter.selectedName + "  classId: "+ adapter.selectedClassId);
    	for(int i=0; i<adapter.types.size(); i++)
    	{
    		// Example: with names "Tea", "tea" and "Cake", clicking "Tea" flips each tea entry on
    		// its own and leaves "Cake" unchanged.
    		if(((GoodsType)adapter.types.get(i)).getName().equalsIgnoreCase(adapter.selectedName))
    		{
    			if(((GoodsType)adapter.types.get(i)).isSelected())
    			{
    				((GoodsType)adapter.types.get(i)).setSelected(false);
    			}
    			else
    			{
    				((GoodsType)adapter.types.get(i)).setSelected(true);
    			}
    		}
    	}
    	// The whole list is assigned, not just the selected items, so the activity sees these same
    	// objects.
    	AddGoodsActivityClassify.selectedTypes = adapter.types;
    	
    	adapter.notifyDataSetChanged();
    }
}
