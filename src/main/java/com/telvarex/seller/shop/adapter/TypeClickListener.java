package com.telvarex.seller.shop.adapter;

import android.view.View;

import com.telvarex.seller.shop.model.Shipment;
import com.telvarex.seller.shop.ui.AddGoodsActivityClassify;
import com.telvarex.seller.util.LogUtils;

/**
 * Toggles isExpress on the clicked item and on every other item whose getTrackingNo matches it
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
    	// Assumes types is non-null and still holds position when the click arrives.
    	adapter.selectedName = ((Shipment) adapter.types.get(position)).getTrackingNo();
    	adapter.selectedClassId = ((Shipment) adapter.types.get(position)).getPackageCount();
    	LogUtils.debug("tll_AddTypeListAdapter", "onclick name: "+adapter.selectedName + "  classId: "+ adapter.selectedClassId);
    	for(int i=0; i<adapter.types.size(); i++)
    	{
    		if(((Shipment)adapter.types.get(i)).getTrackingNo().equalsIgnoreCase(adapter.selectedName))
    		{
    			if(((Shipment)adapter.types.get(i)).isExpress())
    			{
    				((Shipment)adapter.types.get(i)).setExpress(false);
    			}
    			else
    			{
    				((Shipment)adapter.types.get(i)).setExpress(true);
    			}
    		}
    	}
    	// Hands over the same list instance, so later toggles show through
    	// AddGoodsActivityClassify.selectedTypes too.
    	AddGoodsActivityClassify.selectedTypes = adapter.types;
    	
    	// Redraws the rows so the icons match the toggled flags.
    	adapter.notifyDataSetChanged();
    }
}
